/*
 * Picks the card-reader controller that matches a manufacturer code and records in the "userInfo"
 * preferences whether that code was recognised. All three known codes and the default return a
 * DeviceApi, so callers never receive null.
 */
package com.sh.yunrich.huishua.devices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public class DeviceControllerFactory implements DeviceFactory {

    @Override
    public DeviceApi create(String code, Handler handler, Context context) {
        DeviceApi apiInstance;
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE).edit();
        // code must be non-null, because a switch on a null String throws NullPointerException.
        switch (code) {
            case "XDL":
                apiInstance = new NewlandDeviceController(context, handler);
                prefsEditor.putBoolean("NO_SUPPORT", false);
                break;
            case "HX":
                apiInstance = new DeviceOperator(handler, context);
                prefsEditor.putBoolean("NO_SUPPORT", false);
                break;
            case "LD":
                apiInstance = new LianDiReaderManager(handler, context);
                prefsEditor.putBoolean("NO_SUPPORT", false);
                break;
            // Unknown codes still get a LianDiReaderManager so the caller has something to drive,
            // but NO_SUPPORT is set to true to mark the code as unrecognised.
            default:
                apiInstance = new LianDiReaderManager(handler, context);
                prefsEditor.putBoolean("NO_SUPPORT", true);
        }
        // commit writes synchronously, so the flag is stored before the controller is returned.
        prefsEditor.commit();
        return apiInstance;
    }
}
