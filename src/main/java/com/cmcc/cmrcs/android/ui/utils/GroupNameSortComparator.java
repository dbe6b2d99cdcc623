/*
 * Sorts contact labels with a Chinese-locale Collator, so Chinese names sort by their pinyin.
 * Labels that are null or have no name sort after all named ones.
 */
package com.cmcc.cmrcs.android.ui.utils;

import com.cmcc.cmrcs.android.data.group.data.GroupKind;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders contact labels by name (Chinese by pinyin); unnamed ones last.
 */
public class GroupNameSortComparator implements Comparator<GroupKind> {
    /**
     * The Collator is made once per comparator instance, not once per compare call.
     */
    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(GroupKind a, GroupKind b) {
        String na = a == null ? null : a.getName();
        String nb = b == null ? null : b.getName();
        if (na == null || nb == null) {
            // Example: na null and nb "Family" gives 1, so a goes after b. When both names are
            // null the result is 0 and the two count as equal.
            return na == null ? (nb == null ? 0 : 1) : -1;
        }
        return mCollator.compare(na, nb);
    }
}
