/*
 * Holds the outcome of application selection as a SelectApplication value plus a list of
 * MPosCandidateAID entries, with plain getters and setters.
 */
package com.landicorp.mpos.reader.model;

import java.util.List;

public class MPosSelectApplicationResult {

    public enum SelectApplication {
        SELECT_COMPLETE, SELECT_MANUAL, IC_CARD_FALLBACK
    }

    /**
     * Both fields stay null until set, and the class does not check that the result kind and the
     * aids list agree.
     */
    private List<MPosCandidateAID> aids = null;
    private SelectApplication result = null;

    public List<MPosCandidateAID> getAids() {
        return aids;
    }

    public SelectApplication getResult() {
        return result;
    }

    public void setAids(List<MPosCandidateAID> aids) {
        this.aids = aids;
    }

    public void setResult(SelectApplication result) {
        this.result = result;
    }

}
