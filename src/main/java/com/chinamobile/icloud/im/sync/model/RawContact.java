/*
 * Gathers one contact: a name plus one list of rows for each kind. The name and every list start
 * as empty objects, so a reader can add rows straight to getPhones() and the other lists. The
 * setters replace these objects, and may replace them with null, which is why VCardComposer checks
 * the name and each list for null before using them.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

public class RawContact {
    /**
     * Starts at 0; the vCard reader never sets it.
     */
    private long contactId;
    private StructuredNameKind structuredName = new StructuredNameKind();
    /**
     * The getters return these live lists, not copies, so adding to a returned list changes this
     * contact.
     */
    private List<PhoneKind> phones = new ArrayList<>();
    private List<EmailKind> emails = new ArrayList<>();
    private List<OrganizationKind> organizations = new ArrayList<>();
    private List<NoteKind> notes = new ArrayList<>();
    private List<GroupMembershipKind> groups = new ArrayList<>();
    private List<StructuredPostalKind> structuredPostals = new ArrayList<>();
    private List<EventKind> events = new ArrayList<>();

    public long getContactId() { return contactId; }
    public void setContactId(long contactId) { this.contactId = contactId; }
    public StructuredNameKind getStructuredName() { return structuredName; }
    public void setStructuredName(StructuredNameKind structuredName) { this.structuredName = structuredName; }
    public List<PhoneKind> getPhones() { return phones; }
    public void setPhones(List<PhoneKind> phones) { this.phones = phones; }
    public List<EmailKind> getEmails() { return emails; }
    public void setEmails(List<EmailKind> emails) { this.emails = emails; }
    public List<OrganizationKind> getOrganizations() { return organizations; }
    public void setOrganizations(List<OrganizationKind> organizations) { this.organizations = organizations; }
    public List<NoteKind> getNotes() { return notes; }
    public void setNotes(List<NoteKind> notes) { this.notes = notes; }
    public List<GroupMembershipKind> getGroups() { return groups; }
    public void setGroups(List<GroupMembershipKind> groups) { this.groups = groups; }
    public List<StructuredPostalKind> getStructuredPostals() { return structuredPostals; }
    public void setStructuredPostals(List<StructuredPostalKind> structuredPostals) { this.structuredPostals = structuredPostals; }
    public List<EventKind> getEvents() { return events; }
    public void setEvents(List<EventKind> events) { this.events = events; }
}
