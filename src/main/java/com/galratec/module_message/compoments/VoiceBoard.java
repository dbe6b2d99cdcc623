/*
 * A hold-to-record voice panel: pressing the button inflated on first show runs a small state
 * machine (not running, held, held-cancel) that reports press, release with duration, cancel or
 * missing permission to a listener. A one-second main-thread task, started on press, refreshes the
 * tip text and auto-sends at 60 seconds, and stops once send or cancel zeroes mStartTime.
 * animateRadius turns a volume into an animation of CurrentRadius, which onDraw uses to paint two
 * circles behind the button in a colour pair picked by state.
 */
package com.galratec.module_message.compoments;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcc.cmrcs.android.ui.utils.ServiceUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.Util;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.permission.PermissionUtils;

import java.util.concurrent.TimeUnit;

/**
 * 录音面板
 */

public class VoiceBoard extends FrameLayout implements InputAwareLayout.InputView, View.OnTouchListener {

    private static final String TAG = VoiceBoard.class.getSimpleName();
    @NonNull
    private State mState = State.NOT_RUNNING;
    private TextView mTvRecordTip;
    private ImageButton mIbVoice;
    private Paint mPaint1, mPaint2, mPaint3, mPaint4;
    private float mMaxRadius;
    private float mCurrentRadius;
    private float mMinRadius;
    /**
     * Reused for every volume pulse so a new pulse can cancel the one still running.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Zero means no recording is under way; the repeating timer stops when it reads zero.
     */
    private long mStartTime;
    private RecordEventListener mRecordEventListener;

    public VoiceBoard(@NonNull Context context) {
        super(context);
    }

    public VoiceBoard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw unless this is cleared, and the circles are painted there.
        setWillNotDraw(false);
        init();
    }


    @Override
    public void show(int height, boolean immediate) {
        // The layout is inflated only on first show, so the button and tip exist only after show
        // has run once.
        if (mIbVoice == null) {
            initView();
        }

        // Relies on the view already having layout params from its parent; only the height is
        // changed.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        Log.i(TAG, "showing VoiceBoard with height " + layoutParams.height);
        setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(boolean immediate) {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    private void init() {
        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.argb(255, 235, 252, 250));
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(Color.argb(255, 207, 249, 244));
        mPaint3 = new Paint();
        mPaint3.setAntiAlias(true);
        mPaint3.setColor(Color.argb(255, 255, 235, 242));
        mPaint4 = new Paint();
        mPaint4.setAntiAlias(true);
        mPaint4.setColor(Color.argb(255, 255, 212, 227));
        // The circles pulse between these radii: 95dp and 180dp diameters halved.
        mMinRadius = ViewUtil.dpToPx(getContext(), 95) / 2;
        mMaxRadius = ViewUtil.dpToPx(getContext(), 180) / 2;
        mCurrentRadius = mMinRadius;
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.voice_board, this, true);
        mIbVoice = ViewUtil.findById(root, R.id.ib_audio);
        mTvRecordTip = ViewUtil.findById(root, R.id.tv_recode_tip);
        mIbVoice.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Without the permission no state changes; the listener is only asked to obtain
                // it.
                if (PermissionUtils.hasAll(getContext(), Manifest.permission.RECORD_AUDIO)) {
                    mState = State.RUNNING_HELD;
                    if (mRecordEventListener != null) {
                        mRecordEventListener.onRecordPressed();
                    }

                    mStartTime = System.currentTimeMillis();
                    updateUI(mState);
                    invalidate();

                    // Ticks every second while mStartTime is nonzero; at 60 s or more it sends,
                    // otherwise it refreshes the countdown tip and re-posts itself.
                    Util.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long startTime = mStartTime;
                            if (startTime > 0) {
                                long timeDelta = System.currentTimeMillis() - startTime;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDelta);
                                if (seconds >= TimeUnit.MINUTES.toSeconds(1)) {
                                    // Auto-send also happens in the cancel state, matching the tip
                                    // shown there.
                                    sendAction();
                                } else {
                                    updateUI(mState);
                                    Util.runOnMainDelayed(this, TimeUnit.SECONDS.toMillis(1));
                                }
                            }
                        }
                    }, TimeUnit.SECONDS.toMillis(1));


                } else {
                    // Need record audio permission for this case
                    if (mRecordEventListener != null) {
                        mRecordEventListener.onRecordPermissionRequired();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // A release in the cancel zone discards the recording; in the held state it sends.
                if (mState == State.RUNNING_HELD) {
                    sendAction();
                } else if (mState == State.RUNNING_HELD_CANCEL) {
                    cancelAction();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (mState == State.RUNNING_HELD) {
                    // 计算滑动距离
                    if (event.getY() < -ViewUtil.dpToPx(getContext(), 60)) {
                        ServiceUtil.getVibrator(getContext()).vibrate(20);
                        mState = State.RUNNING_HELD_CANCEL;
                        updateUI(mState);
                    }
                } else if (mState == State.RUNNING_HELD_CANCEL) {
                    if (event.getY() > -ViewUtil.dpToPx(getContext(), 60)) {
                        mState = State.RUNNING_HELD;
                        updateUI(mState);
                    }
                }

                break;
        }

        // Returning false lets the button still run its own touch handling after these state
        // changes.
        return false;
    }

    public void cancelAction() {
        // Guarded so a second cancel after the recording ended fires no extra callback.
        if (mState != State.NOT_RUNNING) {
            mState = State.NOT_RUNNING;
            updateUI(mState);

            mStartTime = 0;

            if (mRecordEventListener != null) {
                mRecordEventListener.onRecordCanceled();
            }
        }
    }

    public void sendAction() {
        // Not guarded by state, since the timer calls it too; the later release then finds
        // NOT_RUNNING and does nothing.
        mState = State.NOT_RUNNING;
        updateUI(mState);
        long duration = System.currentTimeMillis() - mStartTime;
        mStartTime = 0;

        if (mRecordEventListener != null) {
            // Recordings of one second or less are dropped with a toast and reported as canceled,
            // e.g. a 900 ms press.
            if (duration > 1000) {
                mRecordEventListener.onRecordReleased(duration);
            } else {
                Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_LONG).show();
                mRecordEventListener.onRecordCanceled();
            }
        }
    }

    public void setRecordEventListener(@Nullable RecordEventListener mRecordEventListener) {
        this.mRecordEventListener = mRecordEventListener;
    }

    public void animateRadius(float volum) {
        // Maps volume logarithmically: volum 3276.8 gives log10(2)×1.5 ≈ 0.45, so radius ≈ min +
        // 0.45×(max−min); volum 32768 gives about 1.56 and is clamped to max.
        float sin = (float) Math.log10(1 + volum * 10 / 32768.0F) * 1.5f;
        float radius = mMinRadius + (mMaxRadius - mMinRadius) * sin;
        // Only a louder pulse than the current radius restarts the animation, so quiet samples let
        // the shrink continue.
        if (radius <= mCurrentRadius) {
            return;
        }
        if (radius > mMaxRadius) {
            radius = mMaxRadius;
        } else if (radius < mMinRadius) {
            radius = mMinRadius;
        }

        if (mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }

        // Grows to the target in 50 ms, then shrinks back to the minimum over 600 ms; the
        // "CurrentRadius" name resolves to the getter and setter below, so they must keep these
        // names and stay public.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "CurrentRadius", getCurrentRadius(), radius).setDuration(50);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "CurrentRadius", radius, mMinRadius).setDuration(600);
        mAnimatorSet.playSequentially(objectAnimator, objectAnimator1);
        mAnimatorSet.start();
    }

    public float getCurrentRadius() {
        return mCurrentRadius;
    }

    public void setCurrentRadius(float currentRadius) {
        this.mCurrentRadius = currentRadius;
        // Each animated value triggers a redraw so onDraw picks up the new radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = mIbVoice.getWidth();//button的宽度
        int height = mIbVoice.getHeight();//button的高度

        // Button position inside this layout, used to centre the circles on the button.
        float x = mIbVoice.getX();
        float y = mIbVoice.getY();

        if (mState == State.RUNNING_HELD) {

            canvas.drawCircle(width / 2 + x, height / 2 + y, mCurrentRadius, mPaint1);
            // Inner circle sits halfway between current and minimum radius, e.g. current 90 and
            // min 47.5 give 68.75.
            canvas.drawCircle(width / 2 + x, height / 2 + y, (float) ((mCurrentRadius + mMinRadius) * 0.5), mPaint2);
        } else if (mState == State.RUNNING_HELD_CANCEL) {

            canvas.drawCircle(width / 2 + x, height / 2 + y, mCurrentRadius, mPaint3);
            canvas.drawCircle(width / 2 + x, height / 2 + y, (float) ((mCurrentRadius + mMinRadius) * 0.5), mPaint4);
        }
        // Children draw after onDraw, so the circles stay behind the button.
        super.onDraw(canvas);
    }

    private void updateUI(State state) {
        if (state == State.NOT_RUNNING) {
            mIbVoice.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_voice_normal));
            mTvRecordTip.setTextColor(getContext().getResources().getColor(R.color.color_7E8185));
            mTvRecordTip.setText("按住说话");
        } else if (state == State.RUNNING_HELD) {

            mIbVoice.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_voice_pressed));
            mTvRecordTip.setTextColor(getContext().getResources().getColor(R.color.color_7E8185));
            long timeDelta = System.currentTimeMillis() - mStartTime;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDelta);
            // During the last ten seconds before auto-send the tip counts down, e.g. at 53 s it
            // shows 7.
            if (seconds >= 50) {
                mTvRecordTip.setText((60 - seconds) + "秒后自动发送，上滑取消");
            } else {
                mTvRecordTip.setText("松手发送，上滑取消");
            }
        } else if (state == State.RUNNING_HELD_CANCEL) {

            mIbVoice.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_voice_slide));
            mTvRecordTip.setTextColor(getContext().getResources().getColor(R.color.color_FC2449));
            long timeDelta = System.currentTimeMillis() - mStartTime;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDelta);
            if (seconds >= 50) {
                mTvRecordTip.setText((60 - seconds) + "秒后自动发送，松手取消");
            } else {
                mTvRecordTip.setText("松手取消");
            }
        }
    }


    enum State {
        NOT_RUNNING,
        RUNNING_HELD,
        RUNNING_HELD_CANCEL,
        RUNNING_LOCKED
    }

    /**
     * This class calls onRecordPressed, onRecordReleased, onRecordCanceled and
     * onRecordPermissionRequired.
     */
    public interface RecordEventListener {
        void onRecordLocked();
        void onRecordCanceled();
        void onRecordMoved(float direction, float percent);

        void onRecordPressed();

        void onRecordReleased(long duration);

        void onRecordPermissionRequired();
    }
}
