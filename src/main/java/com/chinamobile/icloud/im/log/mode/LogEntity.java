/*
 * Holds one row of the error-code log as a plain bean. Each field matches a column named in
 * LogSqlKey, and the getters and setters only copy values in and out with no checks, so null
 * strings and any status number pass through unchanged.
 */
package com.chinamobile.icloud.im.log.mode;

/** One recorded error of the contact-cloud SDK: module, operation, error code and message. */
public class LogEntity {
    /**
     * Row key; it stays 0 until set, because an int field starts at zero.
     */
    private int id;
    private String mode_type;
    private String mode_name;
    private String operate_type;
    private String erro_code;
    private String erro_msg;
    private int status;
    private String reserve;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getMode_type() { return mode_type; }
    public void setMode_type(String mode_type) { this.mode_type = mode_type; }
    public String getMode_name() { return mode_name; }
    public void setMode_name(String mode_name) { this.mode_name = mode_name; }
    public String getOperate_type() { return operate_type; }
    public void setOperate_type(String operate_type) { this.operate_type = operate_type; }
    public String getErro_code() { return erro_code; }
    public void setErro_code(String erro_code) { this.erro_code = erro_code; }
    public String getErro_msg() { return erro_msg; }
    public void setErro_msg(String erro_msg) { this.erro_msg = erro_msg; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getReserve() { return reserve; }
    public void setReserve(String reserve) { this.reserve = reserve; }
}
