// Stand-in for the Landi mPOS SDK's candidate application of a manual selection (no member is set by any caller).
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosCandidateAID implements MPosPackTLVInterface {

    @Override
    public List<BERTLV> toTLVs() {
        return new ArrayList<BERTLV>();
    }
}
