// Stand-in for the Newland ME3x SDK class com.newland.mtype.DeviceInfo: the identity a reader reports.
package com.newland.mtype;

public class DeviceInfo {
    private final String sn;
    private final DeviceType pid;
    private final String appVer;
    private final String csn;

    public DeviceInfo(String sn, DeviceType pid, String appVer, String csn) {
        this.sn = sn;
        this.pid = pid;
        this.appVer = appVer;
        this.csn = csn;
    }

    public String getSN() {
        return sn;
    }

    public DeviceType getPID() {
        return pid;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getCSN() {
        return csn;
    }
}
