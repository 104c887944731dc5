// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.emv.EmvTagRef (how the reader knows one
// EMV tag). No member of it is used by the code here.
package com.newland.mtype.module.common.emv;

public class EmvTagRef {
}
