/*
 * Shows the quit sheet inside a real Robolectric activity and checks that the creator flag given
 * to newInstance decides which buttons appear and which listener callback each tap reaches.
 * showSheet builds and themes the activity, shows the sheet, and then flushes pending fragment
 * transactions and the main looper so that getView returns the laid-out sheet. Each listener
 * method appends a tag to calls, so the tests read both which callbacks ran and their order from
 * that one list.
 */
package com.galratec.module_contact.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_contact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuitEnterPriseDialogFragmentTest {

    /**
     * JUnit builds a new test instance for every test method, so this list starts empty in each
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    private View showSheet(String isCreator) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() runs onCreate, so the Material widgets
        // in the sheet's layout inflate under a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AppCompatActivity activity = controller.setup().get();
        QuitEnterPriseDialogFragment sheet = QuitEnterPriseDialogFragment.newInstance(isCreator);
        sheet.setOnQuitListener(new QuitEnterPriseDialogFragment.OnQuitListener() {
            @Override public void onQuitClick() { calls.add("quit"); }
            @Override public void onManageEnterprise() { calls.add("manage"); }
            @Override public void onDissolvedEnterprise() { calls.add("dissolve"); }
        });
        sheet.show(activity.getSupportFragmentManager(), "quit");
        // show() only commits a fragment transaction; running it here, before idling the looper,
        // makes sure the sheet's view exists when getView is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return sheet.getView();
    }

    @Test
    public void creatorGetsManageAndDissolve() {
        View view = showSheet("1");
        TextView confirm = view.findViewById(R.id.quit_confirm_tv);
        TextView cancel = view.findViewById(R.id.quit_cancel_tv);
        assertEquals(view.getContext().getString(R.string.enterprise_manage), confirm.getText().toString());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Cancel is tapped before confirm, so "dissolve" at index 0 and "manage" at index 1 show
        // that each button maps to its own callback.
        cancel.performClick();
        confirm.performClick();
        assertEquals("dissolve", calls.get(0));
        assertEquals("manage", calls.get(1));
    }

    @Test
    public void memberGetsOnlyQuit() {
        View view = showSheet("0");
        TextView confirm = view.findViewById(R.id.quit_confirm_tv);
        assertEquals(View.GONE, view.findViewById(R.id.quit_cancel_tv).getVisibility());
        assertEquals(view.getContext().getString(R.string.quit_enterprise), confirm.getText().toString());
        confirm.performClick();
        // A size of exactly one shows the confirm tap reached onQuitClick alone, with no manage or
        // dissolve call alongside it.
        assertEquals(1, calls.size());
        assertEquals("quit", calls.get(0));
    }
}
