/*
 * Turns a RawContact into vCard 3.0 or 2.1 text, chosen by the type given to the constructor.
 * Lines come in a fixed order (N, FN, TEL, EMAIL, ORG and TITLE, ADR, BDAY, NOTE), each ends with
 * CRLF, and empty rows are skipped. Text values pass through escape so that separators inside them
 * survive, while numbers, mail addresses and dates are written raw.
 */
package com.chinamobile.icloud.im.vcard;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;

/** Writes a contact as one vCard entry (BEGIN:VCARD ... END:VCARD). */
public class VCardComposer {
    private static final String CRLF = "\r\n";

    private final Context mContext;
    private final int mType;
    private final boolean mCareHandlerErrors;

    public VCardComposer(Context context, int vcardType, boolean careHandlerErrors) {
        mContext = context;
        mType = vcardType;
        mCareHandlerErrors = careHandlerErrors;
    }

    /** The vCard text of the contact; the second argument (the entity reader of the provider) may be null. */
    public String createOneEntryInternalContact(RawContact contact, Object entityReader) {
        // Any type other than VCARD_TYPE_V30 produces 2.1.
        boolean v30 = mType == VCardConfig.VCARD_TYPE_V30;
        // In 2.1, lines that carry text get ";CHARSET=UTF-8"; in 3.0 the charset is left out.
        String charset = v30 ? "" : ";CHARSET=UTF-8";
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD").append(CRLF);
        sb.append("VERSION:").append(v30 ? "3.0" : "2.1").append(CRLF);
        StructuredNameKind name = contact.getStructuredName();
        if (name != null) {
            // N always has all five parts, with empty ones written as "", so family A and given B
            // give "N:A;B;;;" in 3.0.
            sb.append("N").append(charset).append(':')
                    .append(escape(name.getFamilyName())).append(';')
                    .append(escape(name.getGivenName())).append(';')
                    .append(escape(name.getMiddleName())).append(';')
                    .append(escape(name.getPrefix())).append(';')
                    .append(escape(name.getSuffix())).append(CRLF);
            String fn = name.getDisplayName();
            // Without a display name, FN falls back to family plus given, which matches what the
            // reader does for N.
            if (TextUtils.isEmpty(fn)) {
                fn = (nz(name.getFamilyName()) + nz(name.getGivenName()));
            }
            sb.append("FN").append(charset).append(':').append(escape(fn)).append(CRLF);
        }
        if (contact.getPhones() != null) {
            for (PhoneKind p : contact.getPhones()) {
                if (TextUtils.isEmpty(p.getNumber())) continue;
                sb.append("TEL").append(phoneType(p.getType(), v30)).append(':').append(p.getNumber()).append(CRLF);
            }
        }
        if (contact.getEmails() != null) {
            for (EmailKind e : contact.getEmails()) {
                if (TextUtils.isEmpty(e.getValue())) continue;
                // Every mail is marked as internet: ";TYPE=INTERNET" in 3.0 and ";INTERNET" in
                // 2.1.
                sb.append("EMAIL").append(v30 ? ";TYPE=INTERNET" : ";INTERNET").append(':').append(e.getValue()).append(CRLF);
            }
        }
        if (contact.getOrganizations() != null) {
            for (OrganizationKind o : contact.getOrganizations()) {
                // ORG is written only when company or department is present; a null company with
                // department D gives "ORG:;D".
                if (!TextUtils.isEmpty(o.getCompany()) || !TextUtils.isEmpty(o.getDepartment())) {
                    sb.append("ORG").append(charset).append(':').append(escape(o.getCompany()));
                    if (!TextUtils.isEmpty(o.getDepartment())) {
                        sb.append(';').append(escape(o.getDepartment()));
                    }
                    sb.append(CRLF);
                }
                // TITLE is written for each organization row, whether or not that row produced an
                // ORG line.
                if (!TextUtils.isEmpty(o.getTitle())) {
                    sb.append("TITLE").append(charset).append(':').append(escape(o.getTitle())).append(CRLF);
                }
            }
        }
        if (contact.getStructuredPostals() != null) {
            for (StructuredPostalKind a : contact.getStructuredPostals()) {
                if (TextUtils.isEmpty(a.getStreet())) continue;
                String t = a.getType() == 1 ? "WORK" : "HOME";
                // The street goes in the third of seven ADR parts; a 2.1 work address gives
                // "ADR;WORK;CHARSET=UTF-8:;;S;;;;".
                sb.append("ADR").append(v30 ? ";TYPE=" + t : ";" + t).append(charset).append(":;;")
                        .append(escape(a.getStreet())).append(";;;;").append(CRLF);
            }
        }
        if (contact.getEvents() != null) {
            for (EventKind ev : contact.getEvents()) {
                if (!TextUtils.isEmpty(ev.getValue())) {
                    // BDAY is written for every event, whatever its type, and without escaping.
                    sb.append("BDAY:").append(ev.getValue()).append(CRLF);
                }
            }
        }
        if (contact.getNotes() != null) {
            for (NoteKind n : contact.getNotes()) {
                if (!TextUtils.isEmpty(n.getNote())) {
                    sb.append("NOTE").append(charset).append(':').append(escape(n.getNote())).append(CRLF);
                }
            }
        }
        sb.append("END:VCARD").append(CRLF);
        return sb.toString();
    }

    /**
     * Maps Android phone types to vCard parameters. In 3.0 they go after TYPE= joined by commas,
     * so fax work gives ";TYPE=WORK,FAX", while 2.1 gives ";WORK;FAX". Type 0 and TYPE_MOBILE give
     * CELL, and any other unlisted type gives VOICE.
     */
    private static String phoneType(int type, boolean v30) {
        String t;
        switch (type) {
            case Phone.TYPE_HOME: t = "HOME"; break;
            case Phone.TYPE_WORK: t = "WORK"; break;
            case Phone.TYPE_FAX_WORK: t = "WORK;FAX"; break;
            case Phone.TYPE_FAX_HOME: t = "HOME;FAX"; break;
            case Phone.TYPE_PAGER: t = "PAGER"; break;
            case Phone.TYPE_MOBILE: t = "CELL"; break;
            default: t = type == 0 ? "CELL" : "VOICE"; break;
        }
        return v30 ? ";TYPE=" + t.replace(";", ",") : ";" + t;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Escapes backslashes first, so the backslashes added next aren't doubled, then ';' and ','.
     * CRLF is replaced before a lone LF so one line break yields one "\n"; for example "a;b" +
     * CRLF + "c" gives "a\;b\nc". Null gives "".
     */
    static String escape(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n");
    }
}
