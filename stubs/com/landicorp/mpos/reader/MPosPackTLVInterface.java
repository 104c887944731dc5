// Stand-in for the Landi mPOS SDK's interface of parameter beans that pack themselves as BER-TLV items.
package com.landicorp.mpos.reader;

import com.landicorp.mpos.util.BERTLV;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface MPosPackTLVInterface {

    List<BERTLV> toTLVs() throws UnsupportedEncodingException;
}
