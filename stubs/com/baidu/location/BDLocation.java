// Stands in for the Baidu location SDK's com.baidu.location.BDLocation: one location fix (type,
// latitude, longitude); type 61 is a GPS fix.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;

    private int locType;
    private double latitude;
    private double longitude;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "BDLocation[type=" + locType + ", latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
