/*
 * Sets up its views in initViews. There it registers for call-status reports and adds the SMS home
 * child fragment only when the child manager holds none under TAG_SMS_HOME, so a recreated tab
 * keeps its restored child. Each lazy resume re-evaluates the reminder bar. Every OK or dismiss
 * click re-evaluates it again, so the bar moves on to the next eligible reminder or hides.
 */
package com.galratec.module_message.ui.fragment;

import android.os.Build;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cmcc.cmrcs.android.ui.fragments.HomeFragment;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.listener.UpdateCallingViewListener;
import com.galratec.module_message.utils.CallViewListenerUtil;
import com.galratec.module_message.ui.view.DefaultSmsReminder;
import com.galratec.module_message.ui.view.DozeReminder;
import com.galratec.module_message.ui.view.Reminder;

/**
 * The home screen's message tab: the SMS home (conversations and discovery) under a reminder bar
 * that asks, while it applies, to make this the default SMS app or to let it run outside battery
 * optimisation. Each reminder, once confirmed or dismissed, stays away for the rest of the run
 * (the flags below). While a call is on, an in-call bar shows its time (the call screen's reports,
 * through CallViewListenerUtil).
 */
public class ConvListFragment extends HomeFragment implements UpdateCallingViewListener {

    /** The default-SMS reminder was confirmed or dismissed. */
    public static boolean hasDefaultSmsTip = false;
    /** The battery-optimisation reminder was confirmed or dismissed. */
    public static boolean hasBartteryTip = false;

    /**
     * Tag of the SMS home child, used to find it again after recreation.
     */
    private static final String TAG_SMS_HOME = "sms_home";
    private View mReminderView;
    private TextView mReminderTitle;
    private TextView mReminderText;
    private View mCallingView;
    private Chronometer mCallingTime;

    public static ConvListFragment newInstance() {
        return new ConvListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conv_list;
    }

    @Override
    protected int getPageIndex() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mReminderView = view.findViewById(R.id.reminder_layout);
        mReminderTitle = view.findViewById(R.id.reminder_title);
        mReminderText = view.findViewById(R.id.reminder_text);
        mCallingView = view.findViewById(R.id.calling_layout);
        mCallingTime = view.findViewById(R.id.calling_time);
        // From here on, call-status reports arrive in callStatus.
        CallViewListenerUtil.getInstance().setListener(this);
        FragmentManager fm = getChildFragmentManager();
        Fragment smsHome = fm.findFragmentByTag(TAG_SMS_HOME);
        // Adding only when missing avoids a second SMS home stacked on the restored one.
        if (smsHome == null) {
            // commitAllowingStateLoss lets the add go through even after state was saved. If it is
            // lost, the null check above adds it again on the next initViews.
            fm.beginTransaction().replace(R.id.sms_home_container, SmsHomeFragment.newInstantce(), TAG_SMS_HOME).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Eligibility is recomputed every time the tab comes back, not only when it is created.
        updateReminder();
    }

    /** 1001: a call is on since mTime (the call screen's chronometer base); 1002: it ended. */
    @Override
    public void callStatus(int mType, long mTime) {
        // Only a call in progress moves the chronometer base. An ended call keeps the old base,
        // and the bar is hidden anyway.
        if (mType == 1001) {
            mCallingTime.setBase(mTime);
        }
        // The bar is shown for 1001 and hidden for any other type. The decision goes through the
        // message UI interface, not through a direct call.
        MessageProxy.g.getUiInterface().showCallingView(this, mType == 1001);
    }

    public void showCallingView(boolean isShow) {
        mCallingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The chronometer ticks only while the bar is visible.
        if (isShow) {
            mCallingTime.start();
        } else {
            mCallingTime.stop();
        }
    }

    /** Shows the first reminder that applies, or none. */
    void updateReminder() {
        // Guards calls made before initViews or after the fragment is detached.
        if (mReminderView == null || getContext() == null) {
            return;
        }
        Reminder reminder = null;
        // Order matters: the default-SMS reminder wins. Example: the app is not the default SMS
        // app and is also battery-optimised. The SMS reminder shows first, and after OK or dismiss
        // the next updateReminder can pick the doze one.
        if (DefaultSmsReminder.isEligible(getContext())) {
            reminder = new DefaultSmsReminder(getContext());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DozeReminder.isEligible(getContext())) {
            reminder = new DozeReminder(getContext());
        }
        showReminder(reminder);
    }

    private void showReminder(final Reminder reminder) {
        if (reminder == null) {
            mReminderView.setVisibility(View.GONE);
            return;
        }
        mReminderView.setVisibility(View.VISIBLE);
        mReminderTitle.setText(reminder.getTitle());
        mReminderText.setText(reminder.getText());
        // Listeners are set again on every show, replacing the previous reminder's, so a click
        // always acts on the reminder now shown.
        mReminderView.findViewById(R.id.reminder_ok).setOnClickListener(v -> {
            if (reminder.getOkListener() != null) {
                reminder.getOkListener().onClick(v);
            }
            // Re-evaluates after the reminder's own action, so the bar goes on to the next
            // eligible reminder or hides.
            updateReminder();
        });
        mReminderView.findViewById(R.id.reminder_dismiss).setOnClickListener(v -> {
            if (reminder.getDismissListener() != null) {
                reminder.getDismissListener().onClick(v);
            }
            updateReminder();
        });
    }
}
