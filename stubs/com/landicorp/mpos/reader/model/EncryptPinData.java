// Stand-in for the Landi mPOS SDK's PIN encryption parameters (no member is set by any caller).
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class EncryptPinData implements MPosPackTLVInterface {

    @Override
    public List<BERTLV> toTLVs() {
        return new ArrayList<BERTLV>();
    }
}
