/*
 * Sends four two-byte parameters under command code 0x1D, 0x01, with SettingsBase as the reply.
 * Their labels describe beep count, beep frequency, length of each beep and the gap between beeps.
 * The constructor converts each int argument with ISOUtils.intToBytes into the two-byte form that
 * the fixed-length fields require.
 */
package com.newland.me.message.settings;

import com.newland.me.message.codec.BytesCodec;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;

@CommandEntity(commandCode = {0x1D, 0x01}, responseClass = SettingsBase.class)
public class SwipeCountSettings extends SimpleCommand {
    @CommandField(name = "蜂鸣次数", index = 0, maxLen = 2, minLen = 2, codec = BytesCodec.class)
    byte[] count;
    @CommandField(name = "蜂鸣频率", index = 1, maxLen = 2, minLen = 2, codec = BytesCodec.class)
    byte[] frequency;
    @CommandField(name = "每次蜂鸣时间", index = 2, maxLen = 2, minLen = 2, codec = BytesCodec.class)
    byte[] swipeTime;
    @CommandField(name = "两次蜂鸣时间间隔", index = 3, maxLen = 2, minLen = 2, codec = BytesCodec.class)
    byte[] swipeInterval;

    // Arguments map in order to count, frequency, swipeTime and swipeInterval, which carry indexes
    // 0 to 3.
    public SwipeCountSettings(int count, int frequency, int swipeTime,
            int swipeInterval) {
        this.count = ISOUtils.intToBytes(count, 2, true);
        this.frequency = ISOUtils.intToBytes(frequency, 2, true);
        this.swipeTime = ISOUtils.intToBytes(swipeTime, 2, true);
        this.swipeInterval = ISOUtils.intToBytes(swipeInterval, 2, true);
    }

}
