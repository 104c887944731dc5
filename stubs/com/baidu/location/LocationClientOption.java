// Stands in for the Baidu location SDK's com.baidu.location.LocationClientOption: the request
// settings (mode, coordinate type, scan interval) a LocationClient is given.
package com.baidu.location;

/**
 * These options are only stored. The stub's LocationClient never reads them.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
