package com.sh.yunrich.huishua;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.bean.JiaoyiRecord;

/**
 * Migrates the database to schema version 5 as requested by HuiShuaApp.getDbUtils.
 */
class DbUpgradeHandler implements DbUtils.DbUpgradeListener {

    final HuiShuaApp app;

    DbUpgradeHandler(HuiShuaApp app){
        this.app = app;
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        System.out.println("执行更新操作,老版本-->>" + oldVersion + " 新版本-->>" + newVersion);
        try {
            // Each step runs for every old version up to its own, so older databases apply all
            // later steps in order; any SQL error is printed and the upgrade carries on.
            if (oldVersion <= 2) {
                String sql = "ALTER TABLE " + TableUtils.getTableName(JiaoyiRecord.class) + " ADD COLUMN feeamt TEXT";
                db.execNonQuery(sql);
                System.out.println("执行sql语句为-->>" + sql);
            }
            if (oldVersion <= 3) {
                String sql = "ALTER TABLE " + TableUtils.getTableName(Device.class) + " ADD COLUMN state TEXT";
                db.execNonQuery(sql);
                System.out.println("执行sql语句为-->>" + sql);
            }
            // Rebuilding the table discards all stored Device rows.
            if (oldVersion <= 4) {
                db.dropTable(Device.class);
                db.createTableIfNotExist(Device.class);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
