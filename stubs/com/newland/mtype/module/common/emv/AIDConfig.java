// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.emv.AIDConfig (one EMV application's
// parameters). No member of it is used by the code here.
package com.newland.mtype.module.common.emv;

public class AIDConfig {
}
