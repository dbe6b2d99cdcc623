/*
 * Shows entry of a four-digit code in four slots, each with a placeholder dot and a digit label,
 * plus a message line and a progress bar. Typed digits go into a buffer whose length picks the
 * slot to update: adding a digit swaps that slot's dot for its label, and deleting swaps it back.
 * Once four digits are in, common codes are rejected with a message, and a handler clears the
 * slots 600 ms later.
 */
package com.galratec.module_message.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.galratec.module_message.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NumberKeyShowView extends RelativeLayout {

    private View mView;
    private Context mContent;

    private View spotOne, spotTwo, spotTherr, spotFour;
    private TextView numberTvOne, numberTvTwo, numberTvTherr, numberTvFour;
    private TextView errorTv;
    private ProgressBar bar;

    //1111 2222 3333 1234
    private String s_1111 = "1111";
    private String s_2222 = "2222";
    private String s_3333 = "3333";
    private String s_1234 = "1234";

    /**
     * Holds the digits typed so far; its length is the index of the next slot to fill.
     */
    private StringBuffer unmberSb = new StringBuffer();

    /**
     * Parallel lists: index i in each is slot i, filled in init with four entries each.
     */
    private ArrayList<TextView> numberTvS = new ArrayList<>();
    private ArrayList<View> postViewS = new ArrayList<>();
    private MyHandler mHandler;

    public NumberKeyShowView(Context context) {
        super(context);
        init(context);
    }

    public NumberKeyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberKeyShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContent = context;
        // Because this view is the root, the layout is attached here and inflate returns this, so
        // mView is this view itself.
        mView = LinearLayout.inflate(context, R.layout.view_number_key_show_layout, this);

        errorTv = (TextView) mView.findViewById(R.id.error_stip_tv);

        spotOne = mView.findViewById(R.id.spot_one);
        spotTwo = mView.findViewById(R.id.spot_two);
        spotTherr = mView.findViewById(R.id.spot_therr);
        spotFour = mView.findViewById(R.id.spot_four);

        numberTvOne = (TextView) mView.findViewById(R.id.number_one);
        numberTvTwo = (TextView) mView.findViewById(R.id.number_two);
        numberTvTherr = (TextView) mView.findViewById(R.id.number_therr);
        numberTvFour = (TextView) mView.findViewById(R.id.number_four);
        bar = (ProgressBar) mView.findViewById(R.id.progress_bar);

        postViewS.add(spotOne);
        postViewS.add(spotTwo);
        postViewS.add(spotTherr);
        postViewS.add(spotFour);

        numberTvS.add(numberTvOne);
        numberTvS.add(numberTvTwo);
        numberTvS.add(numberTvTherr);
        numberTvS.add(numberTvFour);
        // The handler uses the Looper of the thread that builds this view, so the delayed clear
        // runs on that thread.
        mHandler = new MyHandler(this);

    }

    /**
     * Returns true only when the fourth digit completes a code that is not one of the four
     * rejected ones. Entering 5, 8, 2, 9 returns false three times, then true; entering 1, 2, 3, 4
     * shows the error and clears the slots 600 ms later.
     */
    public boolean setNumderKey(int number) {
        if (unmberSb.length() < 5) {
            if (unmberSb.length() >= 0 && unmberSb.length() < numberTvS.size()) {
                // Only indexes 0 to 3 have a slot. A fifth digit typed before a clear runs is
                // stored but not shown, and later calls return false until the buffer is cleared.
                postViewS.get(unmberSb.length()).setVisibility(View.INVISIBLE);
                numberTvS.get(unmberSb.length()).setVisibility(VISIBLE);
                numberTvS.get(unmberSb.length()).setText(String.valueOf(number));
            }
            unmberSb.append(String.valueOf(number));
            if (unmberSb.length() < 4) {
                errorTv.setVisibility(GONE);
            } else {
                if (unmberSb.toString().equals(s_1111) || unmberSb.toString().equals(s_2222) || unmberSb.toString()
                        .equals(s_3333) || unmberSb.toString().equals(s_1234)) {
                    errorTv.setText("数字过于简单，请重新输入");
                    errorTv.setVisibility(VISIBLE);
                    mHandler.sendEmptyMessageDelayed(MyHandler.EMPTY_NUMBERKEY, 600);
                    // Reports the rejection through SensorsUtils with the reason text.
                    SensorsUtils.buryFTFEnterphotowallPoint(false, "数字过于简单");
                } else {
                    if (unmberSb.length() == 4) return true;
                }
            }
        }
        return false;
    }

    public void deletNumberEky() {
        if (unmberSb.length() > 0) {
            // After the last digit is removed, the new length is the index of the slot that must
            // show its dot again.
            unmberSb.deleteCharAt(unmberSb.length() - 1);
            if (unmberSb.length() >= 0 && unmberSb.length() < numberTvS.size()) {
                numberTvS.get(unmberSb.length()).setVisibility(View.INVISIBLE);
                postViewS.get(unmberSb.length()).setVisibility(VISIBLE);
            }
        }
    }

    public void emptyNumberKeyDelayed() {
        mHandler.sendEmptyMessageDelayed(MyHandler.EMPTY_NUMBERKEY, 600);
    }

    public void emptyNumberKey() {
        unmberSb.delete(0, unmberSb.length());
        // Resets all four slots to dots; the delayed handler message runs this same method.
        for (int j = 0; j < postViewS.size(); j++) {
            numberTvS.get(j).setVisibility(View.INVISIBLE);
            postViewS.get(j).setVisibility(VISIBLE);
        }
    }

    public int getNumberKey() {
        int key = 0;
        // Parsing as an int drops leading zeros, so "0123" gives 123, and an empty buffer gives 0,
        // the same as "0000".
        if (unmberSb.length() > 0) key = Integer.valueOf(unmberSb.toString());
        return key;
    }

    public void setErrorText(String errorText, boolean isError) {
        if (errorText == null || TextUtils.isEmpty(errorText)) return;
        setErrorTvColor(isError);
        errorTv.setText(errorText);
        errorTv.setVisibility(VISIBLE);
        // Only an error clears the digits, after 600 ms; any other message leaves them in place.
        if (isError) emptyNumberKeyDelayed();
    }

    public void setErrorText(String errorText) {
        if (errorText == null || TextUtils.isEmpty(errorText)) return;
        setErrorTvColor(true);
        errorTv.setText(errorText);
        errorTv.setVisibility(VISIBLE);
    }

    public void setErrorTvGONE() {
        errorTv.setVisibility(GONE);
    }

    public void setErrorTvINVISIBLE() {
        errorTv.setVisibility(INVISIBLE);
    }

    public void setBarVISIBLE() {
        bar.setVisibility(VISIBLE);
    }

    public void setBarGONE() {
        bar.setVisibility(GONE);
    }

    public void setErrorTvColor(boolean isError) {
        if (isError) {
            errorTv.setTextColor(mContent.getResources().getColor(R.color.color_fc2449));
        } else {
            errorTv.setTextColor(mContent.getResources().getColor(R.color.color_6f6f6f));
        }
    }

    /**
     * 静态内部类handler
     */
    private static class MyHandler extends Handler {
        /**
         * Message code for the delayed clear, and the only code handleMessage acts on.
         */
        private static final int EMPTY_NUMBERKEY = 1007;
        /**
         * 弱引用
         */
        private WeakReference<NumberKeyShowView> activityWeakReference;

        public MyHandler(NumberKeyShowView activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view is held weakly so a pending delayed message does not keep it alive; if the
            // view has been collected, the message is dropped.
            NumberKeyShowView activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case EMPTY_NUMBERKEY:
                        activity.emptyNumberKey();
                        break;
                }
            }
        }
    }
}
