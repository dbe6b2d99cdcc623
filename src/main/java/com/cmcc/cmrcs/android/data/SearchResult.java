/*
 * Holds the results of one global search, with one field per category plus an optional stranger
 * contact, filled through setters and read through getters. size() counts entries across all
 * categories, treating unset lists as empty and a set stranger contact as one. clear() resets
 * every field to null rather than emptying the lists, so lists handed in by callers are not
 * modified.
 */
package com.cmcc.cmrcs.android.data;

import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.OAList;
import com.ixvono.business.model.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {
    /**
     * A single contact outside the lists, counted as one entry by size().
     */
    private SimpleContact strangerContact;
    private ArrayList<ConvSearch> convSearchList;
    private ContactList contactSearchList;
    private ArrayList<GroupInfo> groupSearchList;
    private ArrayList<PlatformInfo> platformInfos;
    private ArrayList<OAList> functionList;
    private List<Employee> employeeList;

    public SimpleContact getStrangerContact() {
        return strangerContact;
    }

    public void setStrangerContact(SimpleContact strangerContact) {
        this.strangerContact = strangerContact;
    }

    public ArrayList<ConvSearch> getConvSearchList() {
        return convSearchList;
    }

    public void setConvSearchList(ArrayList<ConvSearch> convSearchList) {
        this.convSearchList = convSearchList;
    }

    public ArrayList<GroupInfo> getGroupSearchList() {
        return groupSearchList;
    }

    public void setGroupSearchList(ArrayList<GroupInfo> groupSearchList) {
        this.groupSearchList = groupSearchList;
    }

    public ContactList getContactSearchList() {
        return contactSearchList;
    }

    public void setContactSearchList(ContactList contactSearchList) {
        this.contactSearchList = contactSearchList;
    }

    public ArrayList<PlatformInfo> getPlatformInfos() {
        return platformInfos;
    }

    public void setPlatformInfos(ArrayList<PlatformInfo> platformInfos) {
        this.platformInfos = platformInfos;
    }

    public ArrayList<OAList> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(ArrayList<OAList> functionList) {
        this.functionList = functionList;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }

    /**
     * For example, 3 conversation hits, 2 groups, the other lists null and a stranger set give 6.
     */
    public int size() {
        int size = 0;
        size += convSearchList == null ? 0 : convSearchList.size();
        size += groupSearchList == null ? 0 : groupSearchList.size();
        size += contactSearchList == null ? 0 : contactSearchList.size();
        size += platformInfos == null ? 0 : platformInfos.size();
        size += functionList == null ? 0 : functionList.size();
        size += employeeList == null ? 0 : employeeList.size();
        return size + (strangerContact == null ? 0 : 1);
    }

    /**
     * After this, size() returns 0 and every getter returns null, so callers must null-check.
     */
    public void clear() {
        convSearchList = null;
        groupSearchList = null;
        contactSearchList = null;
        platformInfos = null;
        functionList = null;
        strangerContact = null;
        employeeList = null;
    }
}
