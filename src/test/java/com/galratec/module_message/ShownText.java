/*
 * Searches a view tree for text and waits for a RecyclerView row showing it: waitForRow repeats
 * rowWith, and rowWith checks each laid-out row with hasText.
 */
package com.galratec.module_message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** What a screen shows, for the message tests: a text in a view tree, and the row of a list that shows it. */
public final class ShownText {

    private ShownText() {
    }

    /** Whether v or a view inside it shows text. */
    public static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text view inside v (or v itself) that shows exactly text; null when none does. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the loop condition keeps leaf views from reaching getChildCount.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list, laid out on a 480x1600 screen, that shows text; null when none does. */
    public static View rowWith(View view, String text) {
        // The cast throws ClassCastException if the id names a different kind of view, and a
        // missing view gives a NullPointerException on the next line.
        RecyclerView list = (RecyclerView) view;
        // Measuring and laying out the list makes the adapter's rows its children; only rows that
        // fit in the 1600 px height are checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int c = 0; c < list.getChildCount(); c++) {
            if (hasText(list.getChildAt(c), text)) {
                return list.getChildAt(c);
            }
        }
        return null;
    }

    /** Lets the main looper run until a row of the activity's list listId shows text (about 10 s: the list loads on the shared loader threads, which an earlier test may still hold); fails if none does. */
    public static View waitForRow(Activity activity, int listId, String text) throws InterruptedException {
        // The looper is idled before each check, so updates posted from the loader threads are
        // applied first; 200 rounds with 50 ms sleeps make up the 10 s bound.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View row = rowWith(activity.findViewById(listId), text);
            if (row != null) {
                return row;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row shows " + text);
    }
}
