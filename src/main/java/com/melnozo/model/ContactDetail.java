/*
 * A data holder that ContactUtil fills from the Contacts provider: one optional name and
 * organization, plus lists of phones, emails and postal addresses. Every part extends Part, which
 * pairs a display label with a selected flag that starts true, so the user can drop parts before
 * the contact is shared. The list getters return the live lists, and filling is done by adding to
 * them; no copy is made.
 */
package com.melnozo.model;

import android.text.TextUtils;

import com.melnozo.utils.Selectable;

import java.util.ArrayList;
import java.util.List;

/**
 * A device contact as offered for sharing (vCard): name, phone numbers, emails, organization and
 * postal addresses, each part selectable. Everything starts selected.
 */
public class ContactDetail {
    /**
     * Null until setName is called; a second call replaces the first.
     */
    private Name name;
    /**
     * Final and created empty, so getPhoneNumbers never returns null. Callers add to this list
     * directly.
     */
    private final List<Phone> phoneNumbers = new ArrayList<>();
    private final List<Email> emails = new ArrayList<>();
    /**
     * Null until setOrganization is called; only one organization is held.
     */
    private Organization organization;
    private final List<PostalAddress> postalAddresses = new ArrayList<>();

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public List<Phone> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public List<PostalAddress> getPostalAddresses() {
        return postalAddresses;
    }

    /**
     * Shared base of every part: a fixed label set through the subclass constructor, and a mutable
     * selection flag. It is package-private, so only the nested part classes extend it.
     */
    abstract static class Part implements Selectable {
        /**
         * Starts true, so a part the user never touches counts as chosen.
         */
        private boolean selected = true;
        /**
         * The text shown for the part, such as a phone type label. ContactUtil gives Name an empty
         * label.
         */
        private final String label;

        Part(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Holds only the display name, with no separate given or family name.
     */
    public static class Name extends Part {
        private final String displayName;

        public Name(String displayName, String label) {
            super(label);
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public static class Phone extends Part {
        private final String number;
        private final int contactType;

        /** contactType: the ContactsContract Phone TYPE_* of the number. */
        public Phone(String number, int contactType, String label) {
            super(label);
            this.number = number;
            this.contactType = contactType;
        }

        public String getNumber() {
            return number;
        }

        public int getContactType() {
            return contactType;
        }
    }

    public static class Email extends Part {
        private final String email;
        private final int contactType;

        /** contactType: the ContactsContract Email TYPE_* of the address. */
        public Email(String email, int contactType, String label) {
            super(label);
            this.email = email;
            this.contactType = contactType;
        }

        public String getEmail() {
            return email;
        }

        public int getContactType() {
            return contactType;
        }
    }

    public static class Organization extends Part {
        private final String organization;
        private final String jobDescription;

        public Organization(String organization, String jobDescription, String label) {
            super(label);
            this.organization = organization;
            this.jobDescription = jobDescription;
        }

        public String getOrganization() {
            return organization;
        }

        public String getJobDescription() {
            return jobDescription;
        }
    }

    public static class PostalAddress extends Part {
        /**
         * Any of the five address parts may be null or empty.
         */
        private final String street;
        private final String city;
        private final String region;
        private final String postalCode;
        private final String country;

        public PostalAddress(String street, String city, String region, String postalCode, String country, String label) {
            super(label);
            this.street = street;
            this.city = city;
            this.region = region;
            this.postalCode = postalCode;
            this.country = country;
        }

        /** The address on one line per part that is set: street, city, region, postal code, country. */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{street, city, region, postalCode, country}) {
                // TextUtils.isEmpty treats null and "" alike, so parts that were never set are
                // skipped.
                if (!TextUtils.isEmpty(part)) {
                    // A newline goes only between two set parts. Street "1 Main St", an empty city
                    // and country "NZ" give "1 Main St\nNZ"; all parts empty give "".
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(part);
                }
            }
            return sb.toString();
        }
    }
}
