// Stand-in for the Newland ME3x SDK class com.newland.mtypex.emv.tlv.packager.EmvPackager: the reader's table of
// known EMV tags. Nothing in this tree registers tags, so the table starts empty.
package com.newland.mtypex.emv.tlv.packager;

import com.newland.mtype.module.common.emv.EmvTagRef;

import java.util.HashMap;
import java.util.Map;

public class EmvPackager {
    private final Map<Integer, EmvTagRef> tagRefs = new HashMap<Integer, EmvTagRef>();

    public Map<Integer, EmvTagRef> getTagRefs() {
        return tagRefs;
    }
}
