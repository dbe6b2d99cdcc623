/*
 * Checked failure of a DbUtils call, carrying a message or the underlying exception as cause.
 */
package com.chinamobile.precall.common.db.exception;

/** A DbUtils operation failed. */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
