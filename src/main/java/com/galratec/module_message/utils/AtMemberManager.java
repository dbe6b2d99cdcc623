/*
 * Tracks the @-mentions typed into a message input box for each conversation address, keeping each
 * mention's character range in step with edits and removing a mention whole once its text is
 * touched. One shared instance holds two maps keyed by conversation address: a list of AtMember
 * entries and an at-all flag. Edit positions passed to checkAtMemberValid,
 * onCheckAtMemberTextChanged and onCheckDeleteKey drop the affected mentions and clear the at-all
 * flag when an at-all mention goes. The highlighting helpers color mention text with one fixed
 * foreground color.
 */
package com.galratec.module_message.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galratec.module_message.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AtMemberManager {

    /**
     * Mentions per conversation address, in insertion order; onCheckDeleteKey treats the last
     * element as the most recently added mention.
     */
    private final HashMap<String, ArrayList<AtMember>> mMapForMemberList = new
        HashMap<String, ArrayList<AtMember>>();
    /**
     * At-all flag per address; an address missing from the map reads as false in isAtAll.
     */
    private final HashMap<String, Boolean> mAtAllMap = new HashMap<String, Boolean>();
    private static final AtMemberManager sInstance = new AtMemberManager();

    private AtMemberManager() {
    }

    public static AtMemberManager getInstance() {
        return sInstance;
    }

    public boolean isAtAll(String address) {
        Boolean result = mAtAllMap.get(address);
        return result == null ? false : result.booleanValue();
    }

    public static SpannableStringBuilder createAtHighLineSpannable(Context context, String text,
        int start, int end) {
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(context.getResources()
            .getColor(R.color.color_FF157CF8));
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(foregroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * Lazily creates and stores an empty list for an unknown address, so every caller gets a
     * non-null, live list that it can change in place. Even read-only callers such as hasAtMember
     * leave an empty entry behind, which removeIfNotHaveAtMember later drops.
     */
    private ArrayList<AtMember> createAtMemberLengthList(String address) {
        ArrayList<AtMember> memberLengths = mMapForMemberList.get(address);
        if (memberLengths == null) {
            memberLengths = new ArrayList<AtMember>();
            mMapForMemberList.put(address, memberLengths);
        }
        return memberLengths;
    }

    /**
     * Appends without a duplicate check; an at-all member also sets the address's flag to true.
     */
    public void addAtMember(AtMember member, String address) {
        ArrayList<AtMember> memberLengths = createAtMemberLengthList(address);
        memberLengths.add(member);
        if (member.isAtAll) {
            mAtAllMap.put(address, true);
        }
    }

    /**
     * Creates an empty entry for an unseen address as a side effect, then reports whether any
     * mention is stored.
     */
    public final boolean hasAtMember(String address) {
        ArrayList<AtMember> memberLengths = createAtMemberLengthList(address);
        return memberLengths != null && memberLengths.size() > 0;
    }

    /**
     * Only an existing but empty list is removed, and its flag is reset to false; a null or empty
     * address and a non-empty list are left alone.
     */
    public final void removeIfNotHaveAtMember(String address) {
        if (!TextUtils.isEmpty(address)) {
            ArrayList<AtMember> memberLengths = mMapForMemberList.get(address);
            if (memberLengths != null && memberLengths.isEmpty()) {
                mAtAllMap.put(address, false);
                mMapForMemberList.remove(address);
            }
        }
    }

    /**
     * Updates mention ranges after an edit at offset start that removed before characters and
     * inserted count characters. It returns true once a mention is hit. An edit strictly inside a
     * mention removes it and stops, so later mentions are not shifted. Mentions at or after the
     * edit point move: with a mention at 3..8, an insert at 2 with count 4 moves it to 7..12. A
     * pure deletion with count 0 and before 2 moves it to 1..6.
     */
    public boolean checkAtMemberValid(int start, int before, int count, String address) {
        ArrayList<AtMember> atMemberList = createAtMemberLengthList(address);
        Iterator<AtMember> whatIterator = atMemberList.iterator();
        boolean retVal = false;

        while (whatIterator.hasNext()) {
            AtMember atMember = whatIterator.next();
            // Strict bounds mean an edit exactly at a mention's start shifts it instead of
            // removing it, and an edit at or past its end leaves it unchanged.
            if (start > atMember.start && start < atMember.end) {
                // Removal goes through the list rather than the iterator, so the loop must break
                // at once. Because AtMember.equals compares only addresses, the first entry with
                // the same address is the one removed.
                atMemberList.remove(atMember);
                if (atMember.isAtAll) {
                    mAtAllMap.put(address, false);
                }
                retVal = true;
                break;
            } else if (start <= atMember.start) {
                if (count > 0) {
                    atMember.start += count;
                    atMember.end += count;
                } else if (count == 0 && before > 0) {
                    atMember.start -= before;
                    atMember.end -= before;
                }
            }
        }
        return retVal;
    }

    private List<AtMember> acquireAtMembers(String address) {
        return createAtMemberLengthList(address);
    }

    /**
     * Returns a new list of each mention's address in insertion order, including repeats, and the
     * at-all marker address for an at-all mention.
     */
    public List<String> acquireAtMemberAddresses(String address) {
        ArrayList<AtMember> atMembers = createAtMemberLengthList(address);
        List<String> results = new ArrayList<String>();
        if (atMembers != null) {
            for (AtMember atMember : atMembers) {
                results.add(atMember.address);
            }
        }

        return results;
    }

    /**
     * Empties the live list but keeps the map entry, and resets the at-all flag.
     */
    public void clearAtMember(String address) {
        createAtMemberLengthList(address).clear();
        mAtAllMap.put(address, false);
    }

    /**
     * Collects the display text of each mention that has a spannable; mentions without one are
     * skipped.
     */
    private ArrayList<String> getAtTexts(String address) {
        ArrayList<String> arrayList = new ArrayList<String>();
        List<AtMember> atMembers = acquireAtMembers(address);
        if (atMembers != null) {
            for (AtMember atMember : atMembers) {
                if (atMember.spannable != null) {
                    arrayList.add(atMember.spannable.toString());
                }
            }
        }
        return arrayList;
    }

    /**
     * Handles a delete key press only while the caret is at or beyond the end of the text, and
     * only for the most recently added mention. It returns false in every path, so the key event
     * is never consumed by this method.
     */
    public boolean onCheckDeleteKey(View v, int keyCode, KeyEvent event, String address) {
        if (keyCode == android.view.KeyEvent.KEYCODE_DEL && v instanceof EditText
            && event.getAction() == KeyEvent.ACTION_DOWN) { // 删除text
            EditText inputView = (EditText) v;
            String input = inputView.getText().toString();

            int currentPosition = inputView.getSelectionStart();
            int length = input.length();
            if (currentPosition < length) {
                return false;
            }
            List<AtMember> atMembers = acquireAtMembers(address);
            if (atMembers.isEmpty()) {
                return false;
            }
            AtMember atMember = atMembers.get(atMembers.size() - 1);
            String atText = null;
            if (atMember.spannable != null) {
                atText = atMember.spannable.toString();
            }
            if (atText == null) {
                return false;
            }

            // The mention must be the very end of the input. Example: input "hi @Bob" with mention
            // text "@Bob" gives index 3 and end 6.
            if (input.endsWith(atText)) {
                int index = input.lastIndexOf(atText);
                int end = index + atText.length() - 1;

                try {
                    // Deletes index up to but not including end, so the trace above removes "@Bo"
                    // and leaves "hi b". If delete throws, the remove below is skipped and the
                    // member stays stored.
                    inputView.getText().delete(index, end);
                    atMembers.remove(atMember);
                    if (atMember.isAtAll) {
                        mAtAllMap.put(address, false);
                    }
                } catch (Exception e) {
                }
            }
        }

        return false;
    }

    /**
     * Colors only the first occurrence of each stored mention text in the draft; texts not found
     * are skipped.
     */
    public void checkIfNeedHighlightDraft(Context context, SpannableStringBuilder ssb,
        String address) {
        ArrayList<String> arrayList = getAtTexts(address);
        for (String text : arrayList) {
            int index = ssb.toString().indexOf(text);
            if (index != -1) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(context
                    .getResources()
                    .getColor(R.color.color_FF157CF8));
                ssb.setSpan(foregroundSpan, index, index + text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * hanlde At member's edit text changed,because At member is a whole, so need delete the
     * members totally
     * but not only delete the one char
     */
    public void onCheckAtMemberTextChanged(String address, CharSequence s, int start, int count,
        int after) {
        // Only a SpannableStringBuilder can have its color spans stripped, so other CharSequence
        // types are ignored.
        if (s instanceof SpannableStringBuilder) {
            List<AtMember> atMembers = acquireAtMembers(address);
            String text = s.toString();
            SpannableStringBuilder spannable = (SpannableStringBuilder) s;
            List<AtMember> deleteAtMembers = new ArrayList<AtMember>();
            for (AtMember atMember : atMembers) {
                if (atMember.spannable != null) {
                    String atText = atMember.spannable.toString();
                    // Locates each mention by its first occurrence in the current text, so
                    // repeated mention text always matches the earliest copy.
                    int atIndexStart = text.indexOf(atText);
                    int atIndexEnd = atIndexStart + atText.length() - 1;
                    // The edit must land after the first character and at or before the last one.
                    // For "@Ann " at index 10, atIndexEnd is 14 and starts 11 to 14 qualify. An
                    // edit at 10, just before the mention, does not.
                    if (atIndexStart != -1 && start > atIndexStart
                        && start <= atIndexEnd) {
                        if (count > 0 || after > 0) {
                            // The member is dropped only when a color span is still present in the
                            // range; it stays stored if no span is found.
                            ForegroundColorSpan[] spans = spannable.getSpans(atIndexStart,
                                atIndexEnd, ForegroundColorSpan.class);
                            if (spans != null && spans.length > 0) {
                                for (ForegroundColorSpan span : spans) {
                                    spannable.removeSpan(span);
                                }
                                deleteAtMembers.add(atMember);
                                if (atMember.isAtAll) {
                                    mAtAllMap.put(address, false);
                                }
                            }
                        }
                    }
                }

            }
            // Removal is deferred until after the loop so the list is not changed during
            // iteration. removeAll matches by address, so any other entries sharing that address
            // are removed too.
            atMembers.removeAll(deleteAtMembers);

        }
    }

    /**
     * One mention: its character range in the input, display name, target address and the
     * highlighted text used to find it again.
     */
    public static class AtMember {

        private static final String ADDRESS_AT_ALL = "AtMember@all";
        public int start;
        public int end;
        public String person; //number's name is used to display
        public String address;

        public SpannableStringBuilder spannable;
        /**
         * Set only through createAtAllMember; members built with the public constructor never
         * count as at-all.
         */
        private boolean isAtAll;

        public AtMember(int start, int end, String person, SpannableStringBuilder spannable,
            String address) {
            this.start = start;
            this.end = end;
            this.person = person;
            this.address = address;
            this.spannable = spannable;
        }

        /**
         * Every at-all member shares the same marker address, so by equals any two at-all members
         * are equal.
         */
        public static AtMember createAtAllMember(int start, int end, String person,
            SpannableStringBuilder spannable) {
            AtMember atMember = new AtMember(start, end, person, spannable, ADDRESS_AT_ALL);
            atMember.isAtAll = true;
            return atMember;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AtMember)) {
                return false;
            }

            AtMember atMember = (AtMember) o;

            // Equality and hashCode use only the address, ignoring range and text, so list remove
            // and removeAll treat two mentions of the same person as interchangeable.
            return address != null ? address.equals(atMember.address) : atMember.address == null;
        }

        @Override
        public int hashCode() {
            return address != null ? address.hashCode() : 0;
        }
    }
}
