// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.buzzer.Buzzer.
package com.newland.mtype.module.common.buzzer;

import com.newland.mtype.Module;

public interface Buzzer extends Module {
    void call(int count, int frequency, int duration, int interval);
}
