/*
 * Tests the phone contacts list screen under Robolectric with two contacts loaded in setUp. The
 * screen is built from the intent goToContactsActivity starts on a plain home activity. The tests
 * read the adapter's data rather than its views, polling with await until loading or search has
 * updated it. Rows are clicked only after the list is measured and laid out, and the intents they
 * start are read from the activity's shadow.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Phone contacts, opened from the contacts tab: the list shows the device's contacts, the search
 * box narrows it, a row opens the contact's detail and "new contact" opens the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Before
    public void setUp() throws Exception {
        LabelContactsProvider provider = TestContacts.setUp();
        provider.addContact("李雷", "13800138000", false);
        provider.addContact("韩梅梅", "13900139000", false);
        TestContacts.loadContacts();
    }

    @SuppressWarnings("unchecked")
    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() instanceof RecyclerBaseAdapter) {
            for (Object item : ((RecyclerBaseAdapter<PureContact>) list.getAdapter()).getData()) {
                if (item instanceof PureContact && ((PureContact) item).getDisplayName() != null) {
                    names.add(((PureContact) item).getDisplayName());
                }
            }
        }
        return names;
    }

    /**
     * Polls up to 250 times, each round a 20 ms sleep and a main-looper idle, about five seconds,
     * stopping as soon as done holds. It returns either way, so a timeout shows up as the
     * following assertion failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theListShowsTheContactsAndSearchNarrowsIt() throws Exception {
        // the contacts tab's "phone contacts" row, from the home activity
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContactProxy.g.getUiInterface().getContactDetailActivityUI().goToContactsActivity(home);
        Intent start = shadowOf(home).getNextStartedActivity();
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> shownNames(list).size() >= 2);
        assertTrue(shownNames(list).contains("李雷"));
        assertTrue(shownNames(list).contains("韩梅梅"));

        ((EditText) activity.findViewById(R.id.et_search)).setText("韩");
        // Typing starts the search; waiting for exactly one name means the narrowed result has
        // been applied.
        await(() -> shownNames(list).size() == 1);
        assertEquals("韩梅梅", shownNames(list).get(0));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the single match; its rl_group_list_item child is the view that takes the
        // click.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_group_list_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the contact's number under CONTACT_NUMBER.
        assertEquals("13900139000", detail.getStringExtra(ContactModuleConst.CONTACT_NUMBER));

        activity.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewOrEditContactActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void clearingTheBoxWhileASearchRunsShowsAllContacts() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContactProxy.g.getUiInterface().getContactDetailActivityUI().goToContactsActivity(home);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> shownNames(list).size() >= 2);

        EditText box = activity.findViewById(R.id.et_search);
        // Typing starts a search whose answer is posted to the main thread.
        box.setText("韩");
        // the search answers on the main thread; the box is cleared before that answer is handled
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        // The box is cleared while that answer is still queued, so the empty text is set before it
        // is handled.
        box.setText("");
        // Running the queued answer after the clear must still leave both contacts shown, so a
        // late search result must not replace the full list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shownNames(list).size());
    }
}
