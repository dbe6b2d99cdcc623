/*
 * Contacts come in through the constructors or helpers. sortAndCreateCache then orders them and
 * fills two caches, the index words in list order and the first position of each. The getters
 * rebuild the caches only when they are empty and the list is not, so after any change to a built
 * list createCache must run again.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import android.text.TextUtils;

import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A list of contacts as the lists and the index bar show them: in pinyin order, with the index words present
 * (A-Z, then "#") and the first position of each. showPhone tells the list to show numbers and search them.
 */
public class ContactList extends ArrayList<SimpleContact> {
    public static final String OTHER_WORD = "#";
    /**
     * Public and mutable. copyFromContactList carries it across from the other list, and the
     * constructors leave it true.
     */
    public boolean showPhone = true;
    /**
     * Kept in list order, for example A, B, #. It is filled together with the map below, so both
     * always hold the same words.
     */
    private final ArrayList<String> mValidWordCache = new ArrayList<>();
    private final HashMap<String, Integer> mIndexPositions = new HashMap<>();

    public ContactList() {
    }

    /** The device contacts given, in their order, as list entries. */
    public ContactList(List<PureContact> contacts) {
        if (contacts != null) {
            for (PureContact contact : contacts) {
                if (contact != null) {
                    add(new SimpleContact(contact));
                }
            }
        }
    }

    /**
     * Appends without sorting or rebuilding the index.
     */
    public void addAllContacts(List<SimpleContact> contacts) {
        if (contacts != null) {
            addAll(contacts);
        }
    }

    /**
     * Clears first, so passing null leaves this list empty. In that case showPhone keeps its old
     * value.
     */
    public void copyFromContactList(ContactList other) {
        clear();
        if (other != null) {
            addAll(other);
            showPhone = other.showPhone;
        }
    }

    /** The index word of a contact: the upper-case first letter of its pinyin, or "#". */
    public static String indexWord(SimpleContact contact) {
        String key = null;
        if (contact != null && contact.getPinyin() != null) {
            key = contact.getPinyin().getIndexKey();
        }
        // Example: the key "zhang" gives Z, "3abc" gives #, and a contact with no pinyin gives #.
        if (TextUtils.isEmpty(key)) {
            return OTHER_WORD;
        }
        char c = Character.toUpperCase(key.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : OTHER_WORD;
    }

    /** Sorts by index word ("#" last), then by name, then builds the index. */
    public void sortAndCreateCache() {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(this, new Comparator<SimpleContact>() {
            @Override
            public int compare(SimpleContact a, SimpleContact b) {
                String wa = indexWord(a);
                String wb = indexWord(b);
                // When the words differ, # goes after every letter and letters follow code order,
                // so B comes before Z and Z before #. When they match, names are compared by the
                // collator.
                if (!wa.equals(wb)) {
                    if (OTHER_WORD.equals(wa)) {
                        return 1;
                    }
                    if (OTHER_WORD.equals(wb)) {
                        return -1;
                    }
                    return wa.compareTo(wb);
                }
                return collator.compare(sortText(a), sortText(b));
            }
        });
        createCache();
    }

    /** The name; the Chinese collator orders Chinese names by their pinyin. */
    private static String sortText(SimpleContact contact) {
        return contact.getName() == null ? "" : contact.getName();
    }

    /** Records the index words in list order and the first position of each. */
    public void createCache() {
        mValidWordCache.clear();
        mIndexPositions.clear();
        for (int i = 0; i < size(); i++) {
            String word = indexWord(get(i));
            // Only the first occurrence is recorded. In a sorted list that is where the group
            // starts, for example [Amy, Ann, Bob] gives A at 0 and B at 2.
            if (!mIndexPositions.containsKey(word)) {
                mIndexPositions.put(word, i);
                mValidWordCache.add(word);
            }
        }
    }

    public ArrayList<String> getValidWordCache() {
        // An empty list returns the empty cache without rebuilding it.
        if (mValidWordCache.isEmpty() && !isEmpty()) {
            createCache();
        }
        return mValidWordCache;
    }

    /** First position of the index word (any case), or null when no contact has it. */
    public Integer getIndexPosition(String word) {
        if (word == null) {
            return null;
        }
        if (mIndexPositions.isEmpty() && !isEmpty()) {
            createCache();
        }
        // Upper-cased with the US locale to match the stored keys: "b" finds B, and "#" stays #.
        return mIndexPositions.get(word.toUpperCase(Locale.US));
    }
}
