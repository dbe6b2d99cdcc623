// Stand-in for the a_vcard library's ContactStruct (old Android vCard parser, not on a public registry).
package a_vcard.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VNode;

/**
 * The contact a vCard describes: name, phones, e-mail and postal addresses, organizations, notes, photo.
 * Phone and contact-method types use the numbers of android.provider.Contacts (phone: home 1, mobile 2,
 * work 3, work fax 4, home fax 5, pager 6, other 7; method kind: e-mail 1, postal 2; type: home 1,
 * work 2, other 3).
 */
public class ContactStruct {

    public static final int NAME_ORDER_TYPE_ENGLISH = 0;
    /** Family name first, no separator (Chinese / Japanese order). */
    public static final int NAME_ORDER_TYPE_JAPANESE = 1;

    public static class PhoneData {
        public int type;
        public String data;
        public String label;
        public boolean isPrimary;
    }

    public static class ContactMethod {
        public int kind;
        public int type;
        public String data;
        public String label;
        public boolean isPrimary;
    }

    public static class OrganizationData {
        public int type;
        public String companyName;
        public String positionName;
        public boolean isPrimary;
    }

    public String name;
    public String phoneticName;
    public List<String> notes;
    public String title;
    public byte[] photoBytes;
    public String photoType;
    public List<PhoneData> phoneList;
    public List<ContactMethod> contactmethodList;
    public List<OrganizationData> organizationList;

    public static ContactStruct constructContactFromVNode(VNode node, int nameOrderType) {
        ContactStruct c = new ContactStruct();
        String fullName = null;
        String composed = null;
        for (PropertyNode p : node.propList) {
            String name = p.propName;
            String value = p.propValue == null ? "" : p.propValue;
            if ("FN".equals(name)) {
                fullName = value.trim();
            } else if ("NAME".equals(name) && fullName == null) {
                fullName = value.trim();
            } else if ("N".equals(name)) {
                composed = composeName(p.propValue_vector, nameOrderType);
            } else if ("SORT-STRING".equals(name) || "X-PHONETIC-FIRST-NAME".equals(name)) {
                c.phoneticName = value;
            } else if ("TEL".equals(name)) {
                PhoneData d = new PhoneData();
                d.data = value.trim();
                d.type = phoneType(p.paramMap_TYPE);
                d.isPrimary = p.paramMap_TYPE.contains("PREF");
                if (c.phoneList == null) {
                    c.phoneList = new ArrayList<>();
                }
                c.phoneList.add(d);
            } else if ("EMAIL".equals(name) || "ADR".equals(name)) {
                ContactMethod m = new ContactMethod();
                m.kind = "EMAIL".equals(name) ? 1 : 2;
                m.data = "ADR".equals(name) ? joinNonEmpty(p.propValue_vector, " ") : value.trim();
                m.type = p.paramMap_TYPE.contains("HOME") ? 1 : p.paramMap_TYPE.contains("WORK") ? 2 : 3;
                m.isPrimary = p.paramMap_TYPE.contains("PREF");
                if (c.contactmethodList == null) {
                    c.contactmethodList = new ArrayList<>();
                }
                c.contactmethodList.add(m);
            } else if ("ORG".equals(name)) {
                OrganizationData o = new OrganizationData();
                o.type = 1;
                o.companyName = joinNonEmpty(p.propValue_vector, " ");
                if (c.organizationList == null) {
                    c.organizationList = new ArrayList<>();
                }
                c.organizationList.add(o);
            } else if ("TITLE".equals(name)) {
                c.title = value.trim();
            } else if ("NOTE".equals(name)) {
                if (c.notes == null) {
                    c.notes = new ArrayList<>();
                }
                c.notes.add(value);
            } else if ("PHOTO".equals(name) || "LOGO".equals(name)) {
                if (p.propValue_bytes != null && c.photoBytes == null) {
                    c.photoBytes = p.propValue_bytes;
                    for (String t : p.paramMap_TYPE) {
                        c.photoType = t;
                    }
                }
            }
        }
        // A title goes to the first organization without one (a vCard gives them on separate lines).
        if (c.title != null) {
            if (c.organizationList == null) {
                c.organizationList = new ArrayList<>();
                OrganizationData o = new OrganizationData();
                o.type = 1;
                c.organizationList.add(o);
            }
            for (OrganizationData o : c.organizationList) {
                if (o.positionName == null) {
                    o.positionName = c.title;
                    break;
                }
            }
        }
        c.name = fullName != null && !fullName.isEmpty() ? fullName : composed;
        return c;
    }

    /** The text to show the contact by: the name, else the first e-mail, else the first phone, else "". */
    public String displayString() {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        if (contactmethodList != null) {
            for (ContactMethod m : contactmethodList) {
                if (m.kind == 1 && m.data != null && !m.data.isEmpty()) {
                    return m.data;
                }
            }
        }
        if (phoneList != null && !phoneList.isEmpty()) {
            return phoneList.get(0).data;
        }
        return "";
    }

    /** N is family;given;middle;prefix;suffix. */
    private static String composeName(List<String> v, int order) {
        String family = at(v, 0), given = at(v, 1), middle = at(v, 2), prefix = at(v, 3), suffix = at(v, 4);
        List<String> parts = new ArrayList<>();
        if (order == NAME_ORDER_TYPE_JAPANESE) {
            parts.add(prefix);
            parts.add(family);
            parts.add(middle);
            parts.add(given);
            parts.add(suffix);
            return joinNonEmpty(parts, "");
        }
        parts.add(prefix);
        parts.add(given);
        parts.add(middle);
        parts.add(family);
        parts.add(suffix);
        return joinNonEmpty(parts, " ");
    }

    private static String at(List<String> v, int i) {
        return v != null && i < v.size() && v.get(i) != null ? v.get(i).trim() : "";
    }

    private static String joinNonEmpty(List<String> v, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String s : v) {
            if (s != null && !s.trim().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(sep);
                }
                sb.append(s.trim());
            }
        }
        return sb.toString();
    }

    private static int phoneType(Set<String> types) {
        if (types.contains("FAX")) {
            return types.contains("HOME") ? 5 : 4;
        }
        if (types.contains("CELL")) {
            return 2;
        }
        if (types.contains("PAGER")) {
            return 6;
        }
        if (types.contains("WORK")) {
            return 3;
        }
        if (types.contains("HOME")) {
            return 1;
        }
        return 7;
    }
}
