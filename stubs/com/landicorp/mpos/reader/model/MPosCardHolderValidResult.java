// Stand-in for the Landi mPOS SDK's cardholder validation result sent to continue a trade.
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosCardHolderValidResult implements MPosPackTLVInterface {

    private CardHolderValidationStep step;
    private MPosEMVProcessResult.CardHolderAuthentication way;

    public void setStep(CardHolderValidationStep step) {
        this.step = step;
    }

    public void setWay(MPosEMVProcessResult.CardHolderAuthentication way) {
        this.way = way;
    }

    /** FF6D step, FF6C way. */
    @Override
    public List<BERTLV> toTLVs() {
        List<BERTLV> list = new ArrayList<BERTLV>();
        if (step != null) {
            list.add(new BERTLV("FF6D", new byte[] {step.value()}));
        }
        if (way != null) {
            list.add(new BERTLV("FF6C", new byte[] {way.value()}));
        }
        return list;
    }
}
