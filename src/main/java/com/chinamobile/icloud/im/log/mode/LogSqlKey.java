/*
 * Keeps the log table's name and its column names as string constants. SQL built on them and the
 * LogEntity fields then refer to the same columns by the same spelling.
 */
package com.chinamobile.icloud.im.log.mode;

/** Table and column names of the error-code log table. */
public class LogSqlKey {
    public static final String table_name = "erro_code_log";
    public static final String id = "_id";
    public static final String mode_type = "mode_type";
    public static final String mode_name = "mode_name";
    public static final String operate_type = "operate_type";
    public static final String erro_code = "erro_code";
    public static final String erro_msg = "erro_msg";
    public static final String status = "status";
    public static final String reserve = "reserve";
}
