// Stands in for xUtils 2's com.lidroid.xutils.exception.DbException: the checked exception every
// DbUtils database call throws when SQLite fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
