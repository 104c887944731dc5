package com.landicorp.mpos.reader.model;

import java.util.List;

/**
 * Result of application selection, holding candidate AIDs and a selection outcome. Both start as
 * null until a setter is called.
 */
public class MPosSelectApplicationResult {

    private List<MPosCandidateAID> aids = null;
    private MPosSelectApplicationResult$SelectApplication result = null;

    /**
     * Returns the stored list itself, so changes made by a caller are visible here.
     */
    public List<MPosCandidateAID> getAids() {
        return aids;
    }

    public MPosSelectApplicationResult$SelectApplication getResult() {
        return result;
    }

    public void setAids(List<MPosCandidateAID> aids) {
        this.aids = aids;
    }

    public void setResult(MPosSelectApplicationResult$SelectApplication result) {
        this.result = result;
    }

}
