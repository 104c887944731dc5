/*
 * Runs a qPBOC transaction as one device command: buildRequest fills a new EmvQpbocPackage, which
 * is wrapped in a DatePickConfirmListener command and sent with the caller's timeout, and the
 * response's trans info is returned. The package carries a context list of the tags EmvTransInfo
 * relies on, encoded once at class load by EmvModule2.encodeTags and logged in hex. The request
 * sits in an instance field, set by buildRequest and read by the send that follows.
 */
package com.newland.me.emv;

import com.newland.me.message.emv.DatePickConfirmListener;
import com.newland.me.message.emv.QpbocResponse;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.util.Dump;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class QpbocModuleImpl extends com.newland.mtypex.AbstractDeviceModule implements QPBOCModule {
    private static DeviceLogger LOG = DeviceLoggerFactory.getLogger(QpbocModuleImpl.class);
    /**
     * Encoded once, and every request package refers to this same array.
     */
    private static byte[] TRANS_CONTEXT = EmvModule2.encodeTags(EmvTransInfo.getRelativeTags(EmvTransInfo.class));

    static {
        LOG.debug("trans context:" + Dump.getHexDump(TRANS_CONTEXT));
    }

    private EmvQpbocPackage requestPackage;

    public QpbocModuleImpl(com.newland.mtypex.AbstractDevice device) {
        super(device);
    }

    /**
     * Rounds to two decimals half up, then converts to minor units as a digit string, e.g. 12.345
     * becomes 12.35 and then "1235"; anything above 999999999999 throws IllegalArgumentException.
     */
    private String formatAmount(BigDecimal amount) {
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        BigInteger biAmount = amount.multiply(new BigDecimal("100")).toBigInteger();
        long maxBit = 999999999999L;
        if (biAmount.compareTo(BigInteger.valueOf(maxBit)) > 0) {
            throw new IllegalArgumentException("amt out of range:" + biAmount);
        }
        return biAmount.toString();
    }

    private void buildRequest(int transactionType, int accountType, BigDecimal amount) {
        requestPackage = new EmvQpbocPackage();
        requestPackage.setTransactionType(transactionType);
        requestPackage.setIntTag57212(accountType);
        // A null amount leaves the amount tag unset.
        if (amount != null) {
            requestPackage.setAmount(formatAmount(amount));
        }
        requestPackage.setBytesTag57141(TRANS_CONTEXT);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_QPBOC;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public EmvTransInfo startQPBOC(int tType, int accountType, BigDecimal amt,
                                   long timeOut, TimeUnit timeUnit) {
        buildRequest(tType, accountType, amt);
        return ((QpbocResponse) executeWithTimeout(new DatePickConfirmListener(requestPackage),
                timeOut, timeUnit)).getTransInfo();
    }


    @Override
    public EmvTransInfo startQPBOC(BigDecimal amt, long timeOut, TimeUnit timeUnit) {
        // Uses transaction type 0 and account type 11.
        buildRequest(0, 11, amt);
        return ((QpbocResponse) executeWithTimeout(new DatePickConfirmListener(requestPackage),
                timeOut, timeUnit)).getTransInfo();
    }

}
