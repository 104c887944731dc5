// Stands in for xUtils 2's com.lidroid.xutils.db.sqlite.SqlInfo: an SQL statement with its bind
// arguments, run by DbUtils.execQuery / execNonQuery.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {

    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }

    /** The arguments as text, for SQLiteDatabase.rawQuery (a boolean as 1/0, as it is stored). */
    public String[] getBindArgsAsStrings() {
        String[] args = new String[bindArgs.length];
        for (int i = 0; i < bindArgs.length; i++) {
            Object value = bindArgs[i];
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            args[i] = value == null ? null : String.valueOf(value);
        }
        return args;
    }
}
