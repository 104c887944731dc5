/*
 * Shows text on the device LCD at a cell position for showTime and reports success or failure to
 * displayLinesHandler. When clear is set, the screen is wiped before drawing.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.lcd.Point;

class QianhaiDeviceImpl$28 implements Runnable {
    final QianhaiDeviceImpl owner;
    /**
     * Decides whether earlier screen content is wiped first.
     */
    final boolean clear;
    final int column;
    final int row;
    final String text;
    final int showTime;

    QianhaiDeviceImpl$28(QianhaiDeviceImpl qianhaiDeviceImpl, boolean clear, int column, int row, String text, int showTime) {
        this.owner = qianhaiDeviceImpl;
        this.clear = clear;
        this.column = column;
        this.row = row;
        this.text = text;
        this.showTime = showTime;
    }

    @Override
    public void run() {
        try {
            LCD lcd = (LCD) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
            if (this.clear) {
                lcd.clearScreen();
            }
            // Each text cell is 12 pixels wide and high.
            lcd.setCursorPosition(new Point(this.column * 12, this.row * 12));
            lcd.drawWithinTime(this.text, this.showTime);
            // Success is reported only after the draw call returns.
            this.owner.displayLinesHandler.onDisplayLinesSucc();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.displayLinesHandler.onDisplayLinesFailed();
        }
    }
}
