/*
 * Opens SmsHomeActivity's "more" popup, with SMS permissions and the default SMS app set up by the
 * rule. The first test checks the popup's rows against the title array, then taps the third row.
 * The second test taps the first row and follows the recorded intents through RcsFunctionActivity
 * to HomeActivity, then switches through its bottom tabs.
 */
package com.cmcc.cmrcs.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.galratec.module_message.ui.activity.RcsFunctionActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS home's "more" menu lists its entries and opens the one tapped; its first entry leads to the home with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ToolBarPopTest {
    /** SMS permissions and the default SMS app: the menu is for the default SMS app. */
    @Rule
    public final com.galratec.module_message.SignedInSmsApp smsApp = new com.galratec.module_message.SignedInSmsApp();

    @Test
    public void theMoreMenuOpensTheTappedEntry() {
        Application app = RuntimeEnvironment.getApplication();
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        home.findViewById(com.galratec.module_message.R.id.iv_more).performClick();

        // The popup is not part of the activity's view tree, so it is taken from Robolectric's
        // record of the latest popup window.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        LinearLayout items = pop.getContentView().findViewById(R.id.ll_item_layout);
        String[] titles = app.getResources().getStringArray(com.galratec.module_message.R.array.main_list_menu_items_title);
        // One row per title in the menu string array, in the same order.
        assertEquals(titles.length, items.getChildCount());
        assertEquals(titles[2], ((TextView) items.getChildAt(2).findViewById(R.id.tv_item)).getText().toString());

        // The third entry must open RcsAboutActivity and dismiss the popup.
        items.getChildAt(2).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(com.galratec.module_message.ui.activity.RcsAboutActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(false, pop.isShowing());
    }

    @Test
    public void theFirstEntryOpensTheHomeWithItsTabs() {
        Application app = RuntimeEnvironment.getApplication();
        SmsHomeActivity sms = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        sms.findViewById(com.galratec.module_message.R.id.iv_more).performClick();
        LinearLayout items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_item_layout);
        items.getChildAt(0).performClick();

        // Robolectric only records started activities, so each intent is used to build the next
        // screen by hand.
        Intent functions = shadowOf(sms).getNextStartedActivity();
        RcsFunctionActivity page = Robolectric.buildActivity(RcsFunctionActivity.class, functions).setup().get();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // HomeActivity is built from the exact intent RcsFunctionActivity sent, so any extras it
        // carries take effect.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        int[] tabs = {com.galratec.module_main.R.id.home_tab_call, com.galratec.module_main.R.id.home_tab_contact,
                com.galratec.module_main.R.id.home_tab_work_branch, com.galratec.module_main.R.id.home_tab_me};
        HomeTab.BottomTab[] shown = {HomeTab.BottomTab.TAB_CALL, HomeTab.BottomTab.TAB_CONTACT,
                HomeTab.BottomTab.TAB_WORK_BRANCH, HomeTab.BottomTab.TAB_ME};
        // Each tab click is followed by draining the main looper, in case the tab switch is
        // posted, before the current tab is checked.
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(shown[i], home.getCurrentTab());
        }
    }
}
