/*
 * Sends one buzzer command built from a count and timing values, and reports itself as the
 * standard common buzzer module with no extension type.
 */
package com.newland.me.buzzer;

import com.newland.me.message.settings.SwipeCountSettings;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.buzzer.Buzzer;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class BuzzerModule extends AbstractModule implements Buzzer {

    public BuzzerModule(DeviceContext deviceService) {
        super(deviceService);
    }

    @Override
    public void call(int frequency, int swipIntervalAndDuration, int swipDuration, int swipInterval) {
        // The local wait is the total beep time plus three seconds, with frequency multiplying one
        // duration-plus-interval cycle: frequency 3, swipDuration 1 and swipInterval 2 give (1 +
        // 2) * 3 + 3 = 12 seconds. swipIntervalAndDuration goes only into the settings.
        SwipeCountSettings swipeCountSettings = new SwipeCountSettings(frequency, swipIntervalAndDuration,swipDuration,swipInterval);
        this.sendCommandWithTimeout(swipeCountSettings,
                (swipDuration + swipInterval)*frequency + 3 ,
                TimeUnit.SECONDS);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_BUZZER;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }
}
