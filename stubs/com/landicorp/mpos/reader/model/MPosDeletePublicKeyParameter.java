// Stand-in for the Landi mPOS SDK's delete-public-key parameter (no member is set by any caller).
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosDeletePublicKeyParameter implements MPosPackTLVInterface {

    @Override
    public List<BERTLV> toTLVs() {
        return new ArrayList<BERTLV>();
    }
}
