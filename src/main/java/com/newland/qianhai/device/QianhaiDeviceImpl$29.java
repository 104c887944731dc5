/*
 * Holds a table from ModuleType ordinal to case numbers. Only COMMON_SWIPER (1) and COMMON_ICCARD
 * (2) are set; all other entries stay 0.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;

class QianhaiDeviceImpl$29 {
    static final int[] $SwitchMap$com$newland$mtype$ModuleType = new int[ModuleType.values().length];

    static {
        try {
            $SwitchMap$com$newland$mtype$ModuleType[ModuleType.COMMON_SWIPER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$newland$mtype$ModuleType[ModuleType.COMMON_ICCARD.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
