// Stand-in for the Newland ME3x SDK reply com.newland.me.message.emv.AidConfigResponse: AIDs read from the reader.
package com.newland.me.message.emv;

import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtypex.protocol.CommandResponse;

import java.util.ArrayList;
import java.util.List;

public class AidConfigResponse extends CommandResponse {
    private final List<AIDConfig> aidConfigs = new ArrayList<AIDConfig>();

    public List<AIDConfig> getAidConfigs() {
        return aidConfigs;
    }

    public AIDConfig getAidConfig() {
        return aidConfigs.isEmpty() ? null : aidConfigs.get(0);
    }
}
