/*
 * Maps an OA mail row onto its columns through @Column. It can set the access number and the box
 * type, and it can read the address, the box type and the sender number.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class MailOA extends BaseModel {
    @Column(name = "access_no")
    private String mAccessNo;
    public MailOA setAccessNo(String value) { this.mAccessNo = value; return this; }
    @Column(name = "address")
    private String mAddress;
    public String getAddress() { return mAddress; }
    @Column(name = "box_type")
    private int mBoxType;
    public int getBoxType() { return mBoxType; }
    public MailOA setBoxType(int value) { this.mBoxType = value; return this; }
    /**
     * Read-only here; no setter writes it.
     */
    @Column(name = "from_number")
    private String mFromNumber;
    public String getFromNumber() { return mFromNumber; }
}
