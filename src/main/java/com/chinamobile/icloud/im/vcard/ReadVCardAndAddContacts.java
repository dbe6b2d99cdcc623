/*
 * Parses vCard text line by line into a RawContact. First unfold joins continuation lines; then
 * each line is split at its first colon into a head (the property name and its parameters) and a
 * value. Quoted-printable values are decoded, escapes are undone, and the property name chooses
 * which contact row is filled. Only the first BEGIN:VCARD to END block is read, and properties the
 * switch doesn't know are skipped.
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads a vCard text (2.1 or 3.0) into a contact. */
public class ReadVCardAndAddContacts {

    /** The first entry of the vCard text as a contact, or null when the text holds none. */
    public static RawContact createdVcardStringToContact(Context context, String vcard) {
        if (TextUtils.isEmpty(vcard)) {
            return null;
        }
        List<String> lines = unfold(vcard);
        RawContact contact = null;
        OrganizationKind org = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            // A line with no colon, or one that starts with a colon, carries no property name and
            // is skipped.
            if (colon <= 0) continue;
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1);
            String[] params = head.split(";");
            // Names compare case-insensitively: the name is upper-cased, and a group prefix before
            // a dot is dropped, so "item1.TEL" counts as TEL.
            String key = params[0].toUpperCase();
            int dot = key.indexOf('.');
            if (dot >= 0) key = key.substring(dot + 1);
            // Parameters are matched later by substring on this upper-cased head, so ";TYPE=WORK"
            // and ";WORK" both count as WORK.
            String upperHead = head.toUpperCase();
            // Decoding runs before escapes are undone, so an encoded backslash still acts as an
            // escape afterwards.
            if (upperHead.contains("QUOTED-PRINTABLE")) {
                value = decodeQuotedPrintable(value);
            }
            // A new BEGIN starts a fresh contact and drops the open organization, so later TITLE
            // lines don't attach to an earlier row.
            if ("BEGIN".equals(key) && "VCARD".equalsIgnoreCase(value.trim())) {
                contact = new RawContact();
                org = null;
                continue;
            }
            // Lines before the first BEGIN are ignored.
            if (contact == null) continue;
            // END stops the whole parse, whatever its value, so any later entries in the text are
            // never read.
            if ("END".equals(key)) {
                break;
            }
            switch (key) {
                case "N": {
                    // N holds family;given;middle;prefix;suffix, and missing or empty parts become
                    // null; for example "A;B;;;" sets family A and given B and leaves the rest
                    // null.
                    List<String> parts = split(value, ';');
                    StructuredNameKind n = contact.getStructuredName();
                    n.setFamilyName(part(parts, 0));
                    n.setGivenName(part(parts, 1));
                    n.setMiddleName(part(parts, 2));
                    n.setPrefix(part(parts, 3));
                    n.setSuffix(part(parts, 4));
                    // The display name is filled only while it is empty, so an earlier FN wins and
                    // a later FN overwrites this value; "A;B" with no FN gives "AB".
                    if (TextUtils.isEmpty(n.getDisplayName())) {
                        n.setDisplayName(nz(n.getFamilyName()) + nz(n.getGivenName()));
                    }
                    break;
                }
                case "FN":
                    contact.getStructuredName().setDisplayName(unescape(value));
                    break;
                case "TEL": {
                    PhoneKind p = new PhoneKind();
                    // The number is only trimmed, never unescaped.
                    p.setNumber(value.trim());
                    p.setType(phoneType(upperHead));
                    contact.getPhones().add(p);
                    break;
                }
                case "EMAIL": {
                    EmailKind e = new EmailKind();
                    e.setAddress(value.trim());
                    contact.getEmails().add(e);
                    break;
                }
                case "ORG": {
                    List<String> parts = split(value, ';');
                    // ORG and TITLE share one organization row per entry, created by whichever of
                    // them comes first; a second ORG overwrites company and department instead of
                    // adding a row.
                    if (org == null) {
                        org = new OrganizationKind();
                        contact.getOrganizations().add(org);
                    }
                    org.setCompany(part(parts, 0));
                    org.setDepartment(part(parts, 1));
                    break;
                }
                case "TITLE":
                    if (org == null) {
                        org = new OrganizationKind();
                        contact.getOrganizations().add(org);
                    }
                    org.setTitle(unescape(value));
                    break;
                case "NOTE": {
                    NoteKind n = new NoteKind();
                    n.setNote(unescape(value));
                    contact.getNotes().add(n);
                    break;
                }
                case "ADR": {
                    List<String> parts = split(value, ';');
                    StructuredPostalKind a = new StructuredPostalKind();
                    // ADR parts are pobox;extended;street;...; only the third part, the street, is
                    // kept, and it is null when empty.
                    a.setStreet(part(parts, 2));
                    // Any head that contains WORK gives type 1; every other head gives 0.
                    a.setType(upperHead.contains("WORK") ? 1 : 0);
                    contact.getStructuredPostals().add(a);
                    break;
                }
                case "BDAY": {
                    EventKind ev = new EventKind();
                    // The birthday text is stored as given, only trimmed, and its type stays 0.
                    ev.setValue(value.trim());
                    contact.getEvents().add(ev);
                    break;
                }
                default:
                    break;
            }
        }
        // When the text has BEGIN:VCARD but no END, the contact built so far is still returned;
        // with no BEGIN the result is null.
        return contact;
    }

    /**
     * Picks the Android phone type by substring tests in a fixed order: FAX first, then CELL,
     * HOME, WORK and PAGER, so a head with both HOME and WORK counts as home. "TEL;TYPE=WORK,FAX"
     * gives fax work, and a bare "TEL" gives mobile.
     */
    private static int phoneType(String head) {
        if (head.contains("FAX")) return head.contains("HOME") ? Phone.TYPE_FAX_HOME : Phone.TYPE_FAX_WORK;
        if (head.contains("CELL")) return Phone.TYPE_MOBILE;
        if (head.contains("HOME")) return Phone.TYPE_HOME;
        if (head.contains("WORK")) return Phone.TYPE_WORK;
        if (head.contains("PAGER")) return Phone.TYPE_PAGER;
        return Phone.TYPE_MOBILE;
    }

    /** Joins folded lines (a line starting with a blank continues the one before). */
    private static List<String> unfold(String text) {
        List<String> out = new ArrayList<>();
        // Splits on CRLF, LF or CR; trailing empty lines are dropped by String.split.
        for (String raw : text.split("\r\n|\n|\r")) {
            // A leading space or tab marks a continuation line: that one character is dropped and
            // the rest is appended to the previous line. A space-led first line has nothing to
            // join, so it stays a line of its own.
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && !out.isEmpty()) {
                out.set(out.size() - 1, out.get(out.size() - 1) + raw.substring(1));
            } else if (!out.isEmpty() && out.get(out.size() - 1).endsWith("=")
                    && out.get(out.size() - 1).toUpperCase().contains("QUOTED-PRINTABLE")) {
                // Quoted-printable soft break: when the previous line ends in "=" and mentions
                // QUOTED-PRINTABLE, the "=" is removed and this line is appended, so "...:=41="
                // followed by "=42" becomes "...:=41=42".
                String prev = out.get(out.size() - 1);
                out.set(out.size() - 1, prev.substring(0, prev.length() - 1) + raw);
            } else {
                out.add(raw);
            }
        }
        return out;
    }

    /**
     * Splits at separators that aren't escaped. A backslash keeps itself and the next character
     * together, so "a\;b;c" gives "a;b" and "c", because each piece is unescaped only after the
     * split. The last piece is always added, so "" gives one empty piece and "a;" gives "a" and
     * "".
     */
    private static List<String> split(String value, char sep) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash at the very end has no next character and is kept as a literal.
            if (c == '\\' && i + 1 < value.length()) {
                cur.append(c).append(value.charAt(++i));
            } else if (c == sep) {
                out.add(unescape(cur.toString()));
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        out.add(unescape(cur.toString()));
        return out;
    }

    private static String part(List<String> parts, int i) {
        // An index past the end, or an empty piece, gives null, so absent fields stay null instead
        // of "".
        return i < parts.size() && parts.get(i).length() > 0 ? parts.get(i) : null;
    }

    /**
     * Backslash followed by n or N becomes a newline, and any other escaped character stands for
     * itself, so "\," gives ","; a lone trailing backslash is kept.
     */
    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' || n == 'N' ? '\n' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Turns each "=XX" hex pair into one byte, writes other characters as single bytes, then reads
     * all the bytes as UTF-8; "=41=42" gives "AB".
     */
    private static String decodeQuotedPrintable(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Needs two characters after the '='; an '=' too near the end, or one followed by
            // non-hex, is written as it is.
            if (c == '=' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (Exception e) {
                    // not an escape: keep the character
                }
            }
            out.write(c);
        }
        try {
            return out.toString("UTF-8");
        } catch (Exception e) {
            // If decoding fails, the raw text is returned.
            return s;
        }
    }

    /**
     * Turns null into "" so name parts can be joined.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
