// Stand-in for the Landi mPOS SDK's CA public key parameters (RID 9F06, index 9F22, modulus, ... as TLVs).
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosAddPublicKeyParameter implements MPosPackTLVInterface {

    private List<BERTLV> tlvs = new ArrayList<BERTLV>();

    public MPosAddPublicKeyParameter() {
    }

    public MPosAddPublicKeyParameter(List<BERTLV> tlvs) {
        this.tlvs = tlvs;
    }

    @Override
    public List<BERTLV> toTLVs() {
        return tlvs;
    }
}
