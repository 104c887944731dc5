// Stand-in for the Newland ME3x SDK EMV command com.newland.me.message.emv.ClickHandlerHolder (imported by
// com.newland.me.emv.EmvModule2 under this name): the AID list commands; fetches are answered by
// AidConfigResponse.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtypex.command.SimpleCommand;

public class ClickHandlerHolder extends SimpleCommand {
    final String operation;
    final Object data;

    private ClickHandlerHolder(String operation, Object data) {
        this.operation = operation;
        this.data = data;
    }

    public static ClickHandlerHolder addAid(AIDConfig aidConfig) {
        return new ClickHandlerHolder("add", aidConfig);
    }

    public static ClickHandlerHolder addAidWithDataSource(byte[] aidConfig) {
        return new ClickHandlerHolder("add", aidConfig);
    }

    public static ClickHandlerHolder clearAllAid() {
        return new ClickHandlerHolder("clear", null);
    }

    public static ClickHandlerHolder deleteAid(byte[] aid) {
        return new ClickHandlerHolder("delete", aid);
    }

    public static ClickHandlerHolder fetchAid(byte[] aid) {
        return new ClickHandlerHolder("fetch", aid);
    }

    public static ClickHandlerHolder fetchAllAid() {
        return new ClickHandlerHolder("fetch", null);
    }
}
