package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time picker dialog: a date picker and a time picker one above the other, limited to
 * the min/max dates given; OK reports the picked moment and closes if the listener accepts it,
 * cancel reports a cancel.
 */
public class SlideDateTimePicker {
    private static final String TAG = "SlideDateTimePicker";

    private final FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    private Date mInitialDate;
    private Date mMinDate;
    private Date mMaxDate;
    private boolean mIs24HourTime = true;
    private int mIndicatorColor;

    private SlideDateTimePicker(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.mPicker = this;
        fragment.show(mFragmentManager, TAG);
    }

    public static class Builder {
        private final SlideDateTimePicker mPicker;

        public Builder(FragmentManager fm) {
            mPicker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            mPicker.mListener = listener;
            return this;
        }

        public Builder setInitialDate(Date date) {
            mPicker.mInitialDate = date;
            return this;
        }

        public Builder setMinDate(Date date) {
            mPicker.mMinDate = date;
            return this;
        }

        public Builder setMaxDate(Date date) {
            mPicker.mMaxDate = date;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            mPicker.mIs24HourTime = is24HourTime;
            return this;
        }

        public Builder setIndicatorColor(int color) {
            mPicker.mIndicatorColor = color;
            return this;
        }

        public SlideDateTimePicker build() {
            return mPicker;
        }
    }

    public static class PickerFragment extends DialogFragment {
        SlideDateTimePicker mPicker;
        DatePicker mDatePicker;
        TimePicker mTimePicker;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (mPicker == null) {
                // recreated by the system without its picker: nothing to report to
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return new Dialog(requireContext());
            }
            Calendar c = Calendar.getInstance();
            if (mPicker.mInitialDate != null) {
                c.setTime(mPicker.mInitialDate);
            }
            LinearLayout layout = new LinearLayout(requireContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            mDatePicker = new DatePicker(requireContext());
            mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
            if (mPicker.mMinDate != null) {
                mDatePicker.setMinDate(mPicker.mMinDate.getTime() - 1000);
            }
            if (mPicker.mMaxDate != null) {
                mDatePicker.setMaxDate(mPicker.mMaxDate.getTime());
            }
            mTimePicker = new TimePicker(requireContext());
            mTimePicker.setIs24HourView(mPicker.mIs24HourTime);
            mTimePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(c.get(Calendar.MINUTE));
            layout.addView(mDatePicker);
            layout.addView(mTimePicker);
            AlertDialog picker = new AlertDialog.Builder(requireContext())
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        if (mPicker.mListener != null) {
                            mPicker.mListener.onDateTimeCancel();
                        }
                    })
                    .create();
            // OK closes the picker only when the listener accepts the moment (returns true).
            picker.setOnShowListener(dialog -> picker.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (mPicker.mListener == null || mPicker.mListener.onDateTimeSet(getPickedDate())) {
                    dismiss();
                }
            }));
            return picker;
        }

        Date getPickedDate() {
            Calendar c = Calendar.getInstance();
            c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                    mTimePicker.getHour(), mTimePicker.getMinute(), 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }
    }
}
