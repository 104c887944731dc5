// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.emv.CAPublicKey (one certification
// authority public key). No member of it is used by the code here.
package com.newland.mtype.module.common.emv;

public class CAPublicKey {
}
