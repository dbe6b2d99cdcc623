/*
 * The comparator repeats ContactList's ordering rule through its indexWord and OTHER_WORD, so both
 * sorts agree. A change to the name step has to be made in both places.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.ixvono.business.contact.model.SimpleContact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Helpers for lists of contacts.
 */
public class ContactUtils {

    /**
     * Orders contacts as the contact lists show them: by index letter A-Z, "#" last, then by name (Chinese
     * names by their pinyin).
     */
    public static class ContactComparator implements Comparator<SimpleContact> {
        /**
         * Created once per comparator and reused for all its comparisons.
         */
        private final Collator mCollator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(SimpleContact a, SimpleContact b) {
            String wa = ContactList.indexWord(a);
            String wb = ContactList.indexWord(b);
            if (!wa.equals(wb)) {
                if (ContactList.OTHER_WORD.equals(wa)) {
                    return 1;
                }
                if (ContactList.OTHER_WORD.equals(wb)) {
                    return -1;
                }
                return wa.compareTo(wb);
            }
            // Null names compare as empty strings, so they sort first within their letter.
            String na = a.getName() == null ? "" : a.getName();
            String nb = b.getName() == null ? "" : b.getName();
            return mCollator.compare(na, nb);
        }
    }
}
