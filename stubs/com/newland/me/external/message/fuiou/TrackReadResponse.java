// Stand-in for the Newland ME3x SDK reply com.newland.me.external.message.fuiou.TrackReadResponse: a card read.
package com.newland.me.external.message.fuiou;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtypex.protocol.CommandResponse;

public class TrackReadResponse extends CommandResponse {
    private SwipResultType resultType;
    private ModuleType moduleType;
    private Account account;
    private byte[] firstTrackData;
    private byte[] secondTrackData;
    private byte[] thirdTrackData;

    public SwipResultType getResultType() {
        return resultType;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    public Account getAccount() {
        return account;
    }

    public byte[] getFirstTrackData() {
        return firstTrackData;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }
}
