// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.swiper.Account: the card's account.
package com.newland.mtype.module.common.swiper;

public class Account {
    private final String acctNo;
    private final String acctHashId;

    public Account(String acctNo, String acctHashId) {
        this.acctNo = acctNo;
        this.acctHashId = acctHashId;
    }

    public String getAcctNo() {
        return acctNo;
    }
}
