/*
 * Shows a toast with a custom layout for a chosen number of seconds by re-posting one Runnable on
 * the main-thread Handler. All state is static and shared. init stores the text, duration and
 * video flag, and show starts the cycle. Each run shows the toast and takes up to 2 seconds off
 * mDuration. Once mDuration reaches 0, the next run calls hide.
 */
package com.galratec.module_call.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galratec.module_call.R;
import com.ixvono.common.utils.LogF;

public class GenericToast {
    private static final String TAG = "GenericToast";
    /**
     * Kept from the first getInstance call, so contexts passed to later calls are ignored.
     */
    private static Context mContext = null;
    private static Toast mToast = null;
    private static TextView mTextView = null;
    /**
     * Remaining display time in seconds, counted down by showRunnable. Setting it to 0 makes the
     * next run hide the toast.
     */
    public static int mDuration = 0;
    private static String mText = null;
    public static boolean mShow = false;
    private static GenericToast mInstance;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Builds the toast on first use and otherwise only swaps the text. It re-shows at intervals of
     * at most 2 seconds so the toast stays visible for the whole requested time.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {

            if (mToast != null) {
                mTextView.setText(mText);
            } else {
                LogF.d(TAG, "getToast");
                getToast();
            }
            if (mDuration != 0) {
                LogF.d(TAG, "mToast.show");
                mToast.show();

                // For duration 5: run 1 shows and waits 2s (3 left), run 2 shows and waits 2s (1
                // left), run 3 shows and waits 1s (0 left), and run 4 hides.
                if (mDuration > 2) {
                    mHandler.postDelayed(showRunnable, 2 * 1000);
                    mDuration = mDuration - 2;
                    LogF.d(TAG, "--" + mDuration);
                } else {
                    // The last 1-2 seconds: the next run hides the toast.
                    mHandler.postDelayed(showRunnable, mDuration * 1000);
                    mDuration = 0;
                    LogF.d(TAG, "else--" + mDuration);
                }
            } else {
                // Also reached when hide has already zeroed mDuration while a run was pending, so
                // that run cannot show the toast again.
                hide();
                LogF.d(TAG, "hide");
            }

        }
    };
    private static final int LENGTH_SHORT_TIME = 2 * 1000;
    private static final int TOAST_TEXTSIZE = 20;
    private static boolean mVideoCall;


    private GenericToast(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is stored.
     */
    public static GenericToast getInstance(Context context) {
        if (mInstance == null) {
            synchronized (GenericToast.class) {
                if (mInstance == null) {
                    mInstance = new GenericToast(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Must be called before show, because getToast reads mText and mVideoCall. The fields are
     * static, so every holder of the instance sees the new values.
     */
    public void init(String text, int duration, boolean isVideoCall) {
        this.mDuration = duration;
        this.mText = text;
        this.mVideoCall = isVideoCall;
    }

    /**
     * The bottom margin depends on mVideoCall only when the toast is first built. Because mToast
     * is then reused, later init calls change the text but not the margin.
     */
    private static void getToast() {
        int toastViewMargin = mContext.getResources().getDimensionPixelSize(R.dimen.video_toast_margin);

        if (!mVideoCall) {
            toastViewMargin = mContext.getResources().getDimensionPixelSize(R.dimen.d_toast_margin_b);
        }

        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toast_view_ll,
                null);
        mTextView = (TextView) v.findViewById(R.id.tv_toast);
        mTextView.setText(mText);
        mToast = Toast.makeText(mContext, mText, Toast.LENGTH_LONG);
        mToast.setView(v);
        mToast.setGravity(Gravity.BOTTOM, 0, toastViewMargin);
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Posts to the main looper, so the toast is built and shown on the main thread whichever
     * thread calls this.
     */
    public void show() {
        mShow = true;
        mHandler.post(showRunnable);
    }

    /**
     * Zeroing mDuration stops the countdown, and a run that is already scheduled will only hide
     * the toast again.
     */
    public void hide() {
        mDuration = 0;
        mShow = false;
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
