// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.emv.QPBOCModule (contactless quick
// PBOC), with the members com.newland.me.emv.QpbocModuleImpl implements.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.Module;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public interface QPBOCModule extends Module {
    EmvTransInfo startQPBOC(int transType, int accountType, BigDecimal amount, long timeout, TimeUnit unit);

    EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit unit);
}
