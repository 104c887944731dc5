// Stand-in for the Newland Qianhai library's logger com.newland.qianhai.device.DebugLog (missing from the first
// commit), written to android.util.Log.
package com.newland.qianhai.device;

import android.util.Log;

class DebugLog {
    static void log(String message) {
        Log.d("Qianhai", message);
    }
}
