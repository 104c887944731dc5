/*
 * Table-mapped city row for the xUtils ORM, stored in table YunRichCity2. Each row links an area's
 * id and name to its province's id and name, all as strings.
 */
package com.sh.yunrich.huishua.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "YunRichCity2")
public class City {
    /** id */
    @Id(column = "AREA")
    private String AREAID;
    /** 地区名字 */
    @Column(column = "AREANAME")
   private String AREANAME;
    /**  省份id */
    @Column(column = "PROVID")
    private String  PROVID;
    /** 省份名字 */
    @Column(column = "PROVNAME")
    private String  PROVNAME;

    /**
     * The key field AREAID maps to column AREA, not AREAID, so raw SQL against this table must use
     * AREA.
     */
    public String getAREAID() {
        return AREAID;
    }

    public String getAREANAME() {
        return AREANAME;
    }

    public String getPROVID() {
        return PROVID;
    }

    public String getPROVNAME() {
        return PROVNAME;
    }

    public void setAREAID(String AREAID) {
        this.AREAID = AREAID;
    }

    public void setAREANAME(String AREANAME) {
        this.AREANAME = AREANAME;
    }

    public void setPROVID(String PROVID) {
        this.PROVID = PROVID;
    }

    public void setPROVNAME(String PROVNAME) {
        this.PROVNAME = PROVNAME;
    }
}
