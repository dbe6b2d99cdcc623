/*
 * Holds one conversation search result as mostly public fields, filled by either constructor and
 * then by setters for logo, thread id, contact and icon URL.
 */
package com.ixvono.business.model;

public class ConvSearch {

    public int type;
    public String address;
    public String body;
    public int boxType;
    public int count;
    public long date;
    public String logo;
    public String ico_url;
    public long thread_id;
    /**
     * The only private field; it is read and written through getContact and setContact.
     */
    private com.melnozo.model.Contact.SingContactData contact;
    public String person;
    public int groupType;
    public long top_date;
    public String sendAddress;

    public ConvSearch(int type, String address, String body, int boxType, int count, long date, int groupType, String person) {
        this.type = type;
        this.address = address;
        this.body = body;
        this.boxType = boxType;
        this.count = count;
        this.date = date;
        this.groupType = groupType;
        this.person = person;
    }

    /**
     * Leaves groupType at 0, and person and the other unset references at null; the longer
     * constructor also sets groupType and person.
     */
    public ConvSearch(int type, String address, String body, int boxType, int count, long date) {
        this.type = type;
        this.address = address;
        this.body = body;
        this.boxType = boxType;
        this.count = count;
        this.date = date;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Has no matching getter; the value is read through the public thread_id field.
     */
    public void setThread_id(long thread_id) {
        this.thread_id = thread_id;
    }

    public void setContact(com.melnozo.model.Contact.SingContactData contact) {
        this.contact = contact;
    }

    public com.melnozo.model.Contact.SingContactData getContact() {
        return contact;
    }

    /**
     * Writes the public ico_url field; there is no matching getter.
     */
    public void setIcoUrl(String url) {
        this.ico_url = url;
    }

}
