// Stands in for the Baidu location SDK's com.baidu.location.LocationClient (a device/network service
// that cannot run here): on start() it reports one GPS fix (type 61) to the registered listeners on
// the main looper, taken from the system properties location.latitude / location.longitude
// (default 31.2304, 121.4737).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation();
            location.setLocType(BDLocation.TypeGpsLocation);
            location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "31.2304")));
            location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "121.4737")));
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports one fix per start, whatever the scan span. Baidu's client repeats when the span is
     * 1000 ms or more.
     */
    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(report);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }
}
