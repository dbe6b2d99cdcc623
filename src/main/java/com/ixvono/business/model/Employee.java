/*
 * Represents one enterprise-directory member. Fields with @Column map to table columns, while
 * fields with only @Expose, such as positions, email, tels and departmentRenderNames, have no
 * column mapping. toBaseContact and toSimpleContact turn a member into the contact types other
 * screens take. clone gives a copy whose position and email lists can be changed without touching
 * the original.
 */
package com.ixvono.business.model;

import android.text.TextUtils;

import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.google.gson.annotations.Expose;
import com.ixvono.business.db.orm.annotation.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * A member of an enterprise directory (ERP JSON, read by Gson into the public fields; the Employee table of
 * the message database through the @Column fields). The public fields are the values: the getters and
 * setters read and write them.
 */
public class Employee extends BaseModel implements Cloneable {

    @Expose
    @Column(name = "_id")
    public long id = -1;
    @Expose
    @Column(name = "reg_mobile")
    public String regMobile;
    @Expose
    @Column(name = "name")
    public String name;
    @Expose
    @Column(name = "departments")
    public String departments;
    /** Job titles as one text (ERP "positions"). */
    @Expose
    public String positions;
    /** Job titles as a list (web bridge "position"). */
    @Expose
    public List<String> position;
    @Expose
    public List<String> email;
    /** E-mail addresses as one text, comma-separated. */
    @Expose
    public String emails;
    @Expose
    @Column(name = "contact_id")
    public String contactId;
    @Expose
    @Column(name = "enterprise_name")
    public String enterpriseName;
    @Expose
    @Column(name = "enterprise_id")
    public String enterpriseId;
    @Expose
    @Column(name = "address")
    public String address;
    @Expose
    @Column(name = "birthday")
    public String birthday;
    @Expose
    @Column(name = "euser_id")
    public String euserId;
    @Expose
    @Column(name = "area_code")
    public String areaCode;
    @Expose
    @Column(name = "member_group_id")
    public String memberGroupId;
    /**
     * An int, so a member read without this value holds 0.
     */
    @Expose
    @Column(name = "member_level")
    public int memberLevel;
    /** Short (virtual network) number; shown only when {@link #sameGroup} is "1". */
    @Expose
    public String vNumber;
    @Expose
    public String sameGroup;
    /** Office phones, comma-separated. */
    @Expose
    public String tels;
    /** Other phones, comma-separated. */
    @Expose
    public String otherPhones;
    /** Group short numbers, comma-separated. */
    @Expose
    public String groupCornets;
    /** For each department the employee is in, its path of names from the top. */
    @Expose
    public List<List<String>> departmentRenderNames;

    /**
     * Overrides the BaseModel getter with the public id field, which is -1 for an instance that
     * was never given an id.
     */
    @Override
    public long getId() {
        return id;
    }

    public String getRegMobile() {
        return regMobile;
    }

    public Employee setRegMobile(String value) {
        this.regMobile = value;
        return this;
    }

    public String getName() {
        return name;
    }

    public Employee setName(String value) {
        this.name = value;
        return this;
    }

    public String getDepartments() {
        return departments;
    }

    public Employee setDepartments(String value) {
        this.departments = value;
        return this;
    }

    /**
     * Keeps the given list itself; clone is what copies it.
     */
    public Employee setPosition(List<String> value) {
        this.position = value;
        return this;
    }

    public Employee setEmail(List<String> value) {
        this.email = value;
        return this;
    }

    public Employee setContactId(String value) {
        this.contactId = value;
        return this;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public Employee setEnterpriseName(String value) {
        this.enterpriseName = value;
        return this;
    }

    public Employee setEnterpriseId(String value) {
        this.enterpriseId = value;
        return this;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public Employee setAddress(String value) {
        this.address = value;
        return this;
    }

    public Employee setBirthday(String value) {
        this.birthday = value;
        return this;
    }

    public Employee setEuserId(String value) {
        this.euserId = value;
        return this;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public Employee setAreaCode(String value) {
        this.areaCode = value;
        return this;
    }

    /** The group (short-number group) the member belongs to. */
    public String getMemberGroupId() {
        return memberGroupId;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    /** The same employee as a contact to select or show: name, mobile, enterprise, first e-mail, titles. */
    public BaseContact toBaseContact() {
        BaseContact contact = new BaseContact();
        contact.setName(name);
        contact.setNumber(regMobile);
        contact.setContactId(contactId);
        contact.setEnterpriseName(enterpriseName);
        contact.seteUserId(euserId);
        // Only a non-null area code is passed on; otherwise the contact keeps whatever area code a
        // new BaseContact starts with.
        if (areaCode != null) {
            contact.setAreaCode(areaCode);
        }
        // The positions text wins over the list. With positions empty and position ["A", "B"], the
        // title is "A"; with both empty, no title is set.
        if (!TextUtils.isEmpty(positions)) {
            contact.setPosition(positions);
        } else if (position != null && !position.isEmpty()) {
            contact.setPosition(position.get(0));
        }
        // Here the order is reversed and the email list wins over the emails text. With email null
        // and emails "x,y", the split gives "x". No trimming is done, so "x, y" still gives "x"
        // but " x,y" keeps the leading space.
        if (email != null && !email.isEmpty()) {
            contact.setEmail(email.get(0));
        } else if (!TextUtils.isEmpty(emails)) {
            contact.setEmail(emails.split(",")[0]);
        }
        return contact;
    }

    /** The same employee as a plain contact (name and mobile), e.g. to forward a message to. */
    public SimpleContact toSimpleContact() {
        // Copies only name and mobile; enterprise, contact id, titles and e-mail are left out.
        SimpleContact contact = new SimpleContact();
        contact.setName(name);
        contact.setNumber(regMobile);
        return contact;
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies fields one for one, so the copy shares every String and the
            // departmentRenderNames list with this object. Only position and email are rebuilt as
            // new ArrayLists holding the same elements.
            Employee copy = (Employee) super.clone();
            if (position != null) {
                copy.position = new ArrayList<>(position);
            }
            if (email != null) {
                copy.email = new ArrayList<>(email);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Employee implements Cloneable, so Object.clone does not throw here; the
            // AssertionError only marks a state that cannot arise.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Prints a subset of the fields; phones, e-mails, birthday, address and euserId are left
        // out of the text.
        return "Employee{name=" + name + ", regMobile=" + regMobile + ", contactId=" + contactId
                + ", enterpriseId=" + enterpriseId + ", enterpriseName=" + enterpriseName
                + ", departments=" + departments + ", positions=" + positions + ", areaCode=" + areaCode + "}";
    }
}
