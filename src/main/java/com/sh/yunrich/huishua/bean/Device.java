/*
 * Table-mapped device row in table ClientAndDevice, read and written by TerminalsDataBases. Each
 * device is keyed by DEVICENO, tied to a login phone number in PHONENUE, and flagged by the
 * boolean ISDEFAULT as that phone's default device.
 */
package com.sh.yunrich.huishua.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ClientAndDevice")
public class Device {

    /**
     * DEVICENO is the key of the whole table, not per phone, so one serial number saved under two
     * phones maps to a single row.
     */
    @Id(column = "DEVICENO")
    private String DEVICENO;
    @Column(column = "DEVICEID")
    private String DEVICEID;
    @Column(column = "DEVICETYPE")
    private String DEVICETYPE;
    @Column(column = "PHONENUE")
    private String PHONENUE;
    @Column(column = "DEVICENAME")
    private String DEVICENAME;
    @Column(column = "FACTORY")
    private String FACTORY;
    /**
     * getDefaultDevice matches this column against "1" for true.
     */
    @Column(column = "ISDEFAULT")
    private boolean ISDEFAULT;
    /**
     * saveDecives sets state to "0" for every device it writes.
     */
    @Column(column = "state")
    private String state;
    public String getDEVICEID() {
        return DEVICEID;
    }

    public String getDEVICENAME() {
        return DEVICENAME;
    }

    public String getDEVICENO() {
        return DEVICENO;
    }

    public String getDEVICETYPE() {
        return DEVICETYPE;
    }

    public String getFACTORY() {
        return FACTORY;
    }

    public boolean getISDEFAULT() {
        return ISDEFAULT;
    }

    public String getPHONENUE() {
        return PHONENUE;
    }


    public void setDEVICEID(String DEVICEID) {
        this.DEVICEID = DEVICEID;
    }

    public void setDEVICENAME(String DEVICENAME) {
        this.DEVICENAME = DEVICENAME;
    }

    public void setDEVICENO(String DEVICENO) {
        this.DEVICENO = DEVICENO;
    }

    public void setDEVICETYPE(String DEVICETYPE) {
        this.DEVICETYPE = DEVICETYPE;
    }

    public void setFACTORY(String FACTORY) {
        this.FACTORY = FACTORY;
    }

    public void setISDEFAULT(boolean ISDEFAULT) {
        this.ISDEFAULT = ISDEFAULT;
    }

    public void setPHONENUE(String PHONENUE) {
        this.PHONENUE = PHONENUE;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
