/*
 * Builds a favourite card fragment from arguments as a caller passes them: the sender, a time in
 * epoch milliseconds and a vCard 3.0 body. The fragment must fill the sender line from a formatted
 * string resource, take the card's name from the FN line and its number from the TEL line.
 */
package com.galratec.module_aboutme.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galratec.module_aboutme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A favourite business card shows the sender and the card's name and number from its vCard. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCardFragmentTest {

    @Test
    public void cardShowsSenderNameAndNumber() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("person", "李雷");
        args.putLong("date", 1700000000000L);
        // Each vCard line ends in CRLF as the format requires; FN holds the display name and TEL
        // the number with its type parameter.
        args.putString("body", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:韩梅梅\r\nTEL;TYPE=CELL:13800000001\r\nEND:VCARD\r\n");
        FavoriteCardFragment fragment = new FavoriteCardFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The expected text is built from the same resource with the sender as its argument, so
        // the check does not depend on the locale's wording.
        assertEquals(activity.getString(R.string.collect_from, "李雷"),
                ((TextView) fragment.getView().findViewById(R.id.tv_from)).getText().toString());
        assertEquals("韩梅梅", ((TextView) fragment.getView().findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("13800000001", ((TextView) fragment.getView().findViewById(R.id.tv_card_number)).getText().toString());
    }
}
