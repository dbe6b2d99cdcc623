/*
 * Implements an on-screen dial pad that turns key taps into strings sent to an
 * OnDialOnClickListener, which owns the number text. initView inflates the layout and routes every
 * key, delete, dial and toggle view to the single onClick, then adds long-press, focus and text
 * listeners. There are two levels of hiding. showKeyboard and hideKeyboard slide the whole view in
 * or out, and their animations toggle isCanClick. showTypeArea and hideTypeArea shift the view by
 * the key area's height and swap in the collapsed-mode buttons. Holding a delete button repeats
 * onDelete every 150 ms until a touch up or cancel, and a vertical swipe over 100 px hides the
 * pad.
 */
package com.galratec.module_call.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.galratec.module_call.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;

@NBSInstrumented
public class T9Keyboard extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "T9Keyboard";
    private OnDialOnClickListener mDialListener;
    private RelativeLayout mRL_KeyBoardInputArea;
    private RelativeLayout mRL_KeyBoardTypeArea;
    private FrameLayout mIvDeleteHide;
    private FrameLayout mIvKeyBoardShow;
    /**
     * Key presses never write into this field directly; they go to mDialListener. The only setText
     * in this class is in mHandler, so callers update the text through getT9InputView.
     */
    private KeyboardlessEditText edtInput;//输入框

    public KeyboardlessEditText getT9InputView() {
        return edtInput;
    }

    public T9Keyboard(Context context) {
        super(context);
        initView(context);
    }

    public T9Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private Context mContext; //当前上下文
    /**
     * Set only by a long press on the collapsed-mode delete button, so the repeat loop knows to
     * expand the key area once the text runs out. The loop clears it after doing so.
     */
    private boolean isLongDeleteHide;

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_t9_keyboard3, this);  //此处T9Keyboard会添加view_t9_keyboard中的组件children元素并，在onMeasure中测量children的尺寸
        ivVoiceCall = (ImageView) view.findViewById(R.id.ivVoiceCall);
        llt1 = (LinearLayout) view.findViewById(R.id.llt1);
        llt2 = (LinearLayout) view.findViewById(R.id.llt2);
        llt3 = (LinearLayout) view.findViewById(R.id.llt3);
        llt4 = (LinearLayout) view.findViewById(R.id.llt4);
        llt5 = (LinearLayout) view.findViewById(R.id.llt5);
        mRL_KeyBoardInputArea = (RelativeLayout) view.findViewById(R.id.keyboard_input_area);
        mRL_KeyBoardTypeArea = (RelativeLayout) view.findViewById(R.id.keyboard_type_area);
        mIvDeleteHide = (FrameLayout) view.findViewById(R.id.ivDeleteHide);
        mIvKeyBoardShow = (FrameLayout) view.findViewById(R.id.iv_keyboard_show);
        mIvDeleteHide.setOnClickListener(this);
        mIvKeyBoardShow.setOnClickListener(this);
        // A long press arms the repeat by clearing any first run still pending on mHandler and
        // posting a new one 150 ms later. Returning true consumes the gesture, so no click follows
        // the release.
        mIvDeleteHide.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mHandler != null) {
                    longTouchFlag = true;
                    isLongDeleteHide = true;
                    mHandler.removeCallbacks(mRunnable);
                    LogF.i(TAG, "onLongClick");
                    // Only this first run goes through mHandler; mRunnable posts its later runs on
                    // this view itself.
                    mHandler.postDelayed(mRunnable, 150);
                }
                return true;
            }
        });
        this.ivVoiceCall.setOnClickListener(this);
        view.findViewById(R.id.rlt0).setOnClickListener(this);
        view.findViewById(R.id.rlt1).setOnClickListener(this);
        view.findViewById(R.id.rlt2).setOnClickListener(this);
        view.findViewById(R.id.rlt3).setOnClickListener(this);
        view.findViewById(R.id.rlt4).setOnClickListener(this);
        view.findViewById(R.id.rlt5).setOnClickListener(this);
        view.findViewById(R.id.rlt6).setOnClickListener(this);
        view.findViewById(R.id.rlt7).setOnClickListener(this);
        view.findViewById(R.id.rlt8).setOnClickListener(this);
        view.findViewById(R.id.rlt9).setOnClickListener(this);
        view.findViewById(R.id.ivStar).setOnClickListener(this);
        view.findViewById(R.id.ivSharp).setOnClickListener(this);
        view.findViewById(R.id.iv_hide_keyboard).setOnClickListener(this);

        mIvDelete = view.findViewById(R.id.ivDelete);
        mIvDelete.setOnClickListener(this);
        // Same repeat as the collapsed-mode button, except that isLongDeleteHide is left
        // unchanged, so emptying the text from here never expands the key area.
        mIvDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mHandler != null) {
                    longTouchFlag = true;
                    mHandler.removeCallbacks(mRunnable);
                    LogF.i(TAG, "onLongClick");
                    mHandler.postDelayed(mRunnable, 150);
                }
                return true;
            }
        });
        edtInput = (KeyboardlessEditText) view.findViewById(R.id.edt_t9_keyboard);
        edtInput.setOnClickListener(this);
        // isCanClick turns true when the show animation starts and false when the hide animation
        // starts. Keys are therefore ignored from the moment the pad starts sliding away.
        mShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_in_from_bottom);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isCanClick = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. When the field is empty, focus moves to the
                // delete button, so tapping the field later gains focus again and fires the focus
                // listener.
                String inputText = edtInput.getText().toString();
                if (inputText.length() < 1) {//当输入框没有字符时，清除其焦点，将焦点设置在删除按钮身上
                    edtInput.clearFocus();
                    mIvDelete.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus expands a collapsed pad, matching what a tap on the field does in
                // onClick.
                if (hasFocus) {
                    if (!isTypeAreaVisible()) {
                        showTypeArea();
                    }
                }
            }
        });
        view.findViewById(R.id.rlt0).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on 0 sends "+" instead. Returning true suppresses the normal click,
                // so no "0" follows.
                refreshInputText("+");
                return true;
            }
        });
        mHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_out_to_bottom);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isCanClick = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Returns false so the button's own click and long-click handling still run. Up and cancel
        // clear longTouchFlag, which makes the next mRunnable run exit without deleting and ends
        // the chain.
        mIvDelete.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogF.i(TAG, "ACTION_DOWN");
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogF.i(TAG, "ACTION_MOVE");
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    longTouchFlag = false;
                    LogF.i(TAG, "ACTION_CANCEL");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    longTouchFlag = false;
                    LogF.i(TAG, "ACTION_UP");
                    mHandler.removeCallbacks(null);
                }
                return false;
            }
        });
        mIvDeleteHide.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogF.i(TAG, "ACTION_DOWN");
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogF.i(TAG, "ACTION_MOVE");
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    longTouchFlag = false;
                    LogF.i(TAG, "ACTION_CANCEL");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    longTouchFlag = false;
                    LogF.i(TAG, "ACTION_UP");
                    mHandler.removeCallbacks(null);
                }
                return false;
            }
        });

    }

    public void onAppFontSizeChanged(float fontSize) {

    }

    LinearLayout llt1;
    LinearLayout llt2;
    LinearLayout llt3;
    LinearLayout llt4;
    LinearLayout llt5;
    ImageView ivVoiceCall;
    private Animation mShowAnimation;
    private Animation mHideAnimation;

    /**
     * 长按删除键一直删除
     */
    boolean longTouchFlag = false;
    private View mIvDelete;
    /**
     * Replaces the field's entire text with msg.obj, which must be a String or the cast throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            edtInput.setText((String) msg.obj);
            super.handleMessage(msg);
        }
    };

    public void longTouchDelete() {
    }

    /**
     * Gates the digit keys, delete, dial and hide. The collapsed-mode delete, the expand button
     * and the field itself ignore this flag.
     */
    private boolean isCanClick = true;//键盘是否可以输入
    private String mMyPhone;

    /**
     * Forwards one key string to the listener. The string is dropped while isCanClick is false or
     * when no listener is set.
     */
    private void refreshInputText(String text) {
        if (isCanClick) {
            if (mDialListener != null) {
                mDialListener.onDigitClick(text);
            }
        }
    }

    /**
     * Acts only when the view is not visible, so repeated calls do not restart the animations.
     * Rows llt1 to llt5 each start one view height lower and slide up with a start delay of i*100
     * ms over 500 ms. For example, row 1 starts at 100 ms, and row 5 starts at 500 ms and settles
     * at 1000 ms. The dial button scales back to full size after 600 ms.
     */
    public void showKeyboard() {
        if (getVisibility() != View.VISIBLE) {
            if (mDialListener != null) {
                mDialListener.onKeyboardShow();
            }
            this.setVisibility(View.VISIBLE);
            this.startAnimation(mShowAnimation);
            for (int i = 1; i <= 5; i++) {
                View llt = null;
                switch (i) {
                    case 1:
                        llt = llt1;
                        break;
                    case 2:
                        llt = llt2;
                        break;
                    case 3:
                        llt = llt3;
                        break;
                    case 4:
                        llt = llt4;
                        break;
                    case 5:
                        llt = llt5;
                        break;
                }
                if (llt != null) {
                    llt.setTranslationY(getHeight());
                    llt.animate().translationY(0f).setStartDelay(i * 100).setInterpolator(new DecelerateInterpolator(3)).setDuration(500).start();
                }
            }
            setHint();
            ivVoiceCall.animate().scaleX(1f).scaleY(1f).setStartDelay(600);
        }
    }

    /**
     * Wraps the hint in an 18 dp absolute size span over its full length, so the hint's size does
     * not follow the field's text size. The field also keeps 68 dp of padding on both sides.
     */
    public void setHint() {
        String hint = mContext.getResources().getString(R.string.input_num);
        final SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);//设置字体大小 true表示按照dp为单位
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置hint的字体大小
        edtInput.setHint(ss);
        edtInput.setPadding(((int) AndroidUtil.dip2px(getContext(), 68f)), 0, ((int) AndroidUtil.dip2px(getContext(), 68f)), 0);
    }

    /**
     * Shrinks the dial button to zero at once and starts the slide-out animation. onKeyboardHidden
     * still reaches the listener through hideMultCallList even when the view was already
     * invisible.
     */
    public void hideKeyboard() {
        if (getVisibility() != View.INVISIBLE) {
            ivVoiceCall.animate().scaleX(0f).scaleY(0f).setStartDelay(0);
            this.setVisibility(View.INVISIBLE);
            this.startAnimation(mHideAnimation);
        }
        //隐藏多方通话记录
        hideMultCallList();
    }

    /**
     * 隐藏多方通话记录
     */
    public void hideMultCallList() {
        if (mDialListener != null) {
            mDialListener.onKeyboardHidden();
        }
    }

    /**
     * The collapsed-mode buttons are GONE exactly when the key area is expanded, so their
     * visibility serves as the state flag.
     */
    public boolean isTypeAreaVisible() {
        if (mIvDeleteHide.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Animates translationY from its current value to the key area's height over 300 ms, moving
     * the whole view down by that amount. The field grows to 56 dp, and the collapsed-mode delete
     * and expand buttons appear.
     */
    public void hideTypeArea() {
        float startY = getTranslationY();
        float endY = mRL_KeyBoardTypeArea.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", startY, endY);
        animator.setDuration(300);
        animator.start();
        mIvDeleteHide.setVisibility(View.VISIBLE);
        mIvKeyBoardShow.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParam = (LayoutParams) edtInput.getLayoutParams();
        layoutParam.height = (int) AndroidUtil.dip2px(mContext, 56);
        edtInput.setLayoutParams(layoutParam);
        hideMultCallList();
    }

    /**
     * Reverses hideTypeArea: it animates back to 0 over 300 ms, hides both collapsed-mode buttons
     * and sets the field to 54 dp. It does not check the current state, so calling it while
     * expanded animates from 0 to 0.
     */
    public void showTypeArea() {
        float startY = getTranslationY();
        float endY = 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", startY, endY);
        animator.setDuration(300);
        animator.start();
        mIvDeleteHide.setVisibility(View.GONE);
        mIvKeyBoardShow.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParam = (LayoutParams) edtInput.getLayoutParams();
        layoutParam.height = (int) AndroidUtil.dip2px(mContext, 54);
        edtInput.setLayoutParams(layoutParam);

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, at density 2.75, 10
     * dp gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    /**
     * onDigitClick receives exactly one of 0 to 9, *, # or +.
     */
    public interface OnDialOnClickListener {
        void onKeyboardShow();

        void onKeyboardHidden();

        void onDigitClick(String text);

        void onDelete();

        void onDeleteLongClick();

        void hideT9KeyBoard();

        void onDial();

        void onVoiceDial();
    }

    public void setDialListener(OnDialOnClickListener dialListener) {
        this.mDialListener = dialListener;
    }

    public interface OnMutiListOnClickListener {
        void currentNumber(String number);
    }

    /**
     * One handler serves every wired view and dispatches on its id. The dial and hide branches
     * return early while isCanClick is false, but call the tracing exit first so every enter keeps
     * its matching exit.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int vid = v.getId();
        if (vid == R.id.rlt0) {
            refreshInputText("0");
        } else if (vid == R.id.rlt1) {
            refreshInputText("1");
        } else if (vid == R.id.rlt2) {
            refreshInputText("2");
        } else if (vid == R.id.rlt3) {
            refreshInputText("3");
        } else if (vid == R.id.rlt4) {
            refreshInputText("4");
        } else if (vid == R.id.rlt5) {
            refreshInputText("5");
        } else if (vid == R.id.rlt6) {
            refreshInputText("6");
        } else if (vid == R.id.rlt7) {
            refreshInputText("7");
        } else if (vid == R.id.rlt8) {
            refreshInputText("8");
        } else if (vid == R.id.rlt9) {
            refreshInputText("9");
        } else if (vid == R.id.ivStar) {
            refreshInputText("*");
        } else if (vid == R.id.ivSharp) {
            refreshInputText("#");
        } else if (vid == R.id.ivVoiceCall) {
            if (!isCanClick) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            UmengUtil.buryPoint(mContext, "call_keypad_call", "拨号", 0);
            if (mDialListener != null) {
                mDialListener.onVoiceDial();
            }
        } else if (vid == R.id.iv_hide_keyboard) {
            if (!isCanClick) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (mDialListener != null) {
                mDialListener.hideT9KeyBoard();
            }
        } else if (vid == R.id.ivDelete) {
            if (mDialListener != null && isCanClick) {
                mDialListener.onDelete();
            }
        } else if (vid == R.id.ivDeleteHide) {
            if (mDialListener != null) {
                mDialListener.onDelete();
            }
            String inputText = edtInput.getText().toString();
            if (TextUtils.isEmpty(inputText)) {
                showTypeArea();
            }
        } else if (vid == R.id.iv_keyboard_show) {
            showTypeArea();
        } else if (vid == R.id.edt_t9_keyboard) {
            if (!isTypeAreaVisible()) {
                showTypeArea();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The Y positions of the down and up events in this view's own coordinates, compared by the
     * swipe test in onTouchEvent.
     */
    private float mY1;
    private float mY2;
    static final int MIN_DISTANCE = 100;

    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Each run deletes once and reposts itself 150 ms later on this view, which is about 6
            // to 7 deletes per second while held. Once longTouchFlag is false, a run does nothing
            // and the chain stops.
            if (longTouchFlag && mDialListener != null) {

                mDialListener.onDelete();

                // Only the collapsed-mode long press sets isLongDeleteHide, so only that path
                // expands the key area when the text runs out, and it does so once.
                if (isLongDeleteHide && TextUtils.isEmpty(edtInput.getText().toString())) {
                    showTypeArea();
                    isLongDeleteHide = false;
                }
                postDelayed(this, 150);
            }
        }
    };

    /**
     * Returning true on down is what lets this view receive the matching up. An up more than 100
     * px from the down, in either direction, hides the keyboard. For example, a down at 40 and an
     * up at 160 gives 120, which is over 100. onKeyboardHidden is then called both inside
     * hideKeyboard and directly here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mY1 = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                mY2 = event.getY();
                float deltaY = mY2 - mY1;
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    hideKeyboard();
                    if (mDialListener != null) {
                        mDialListener.onKeyboardHidden();
                    }
                }
                break;

        }
        return super.onTouchEvent(event);
    }
}
