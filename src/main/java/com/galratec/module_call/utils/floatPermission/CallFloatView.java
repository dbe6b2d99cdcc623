/*
 * Shows a small overlay with the current call's kind and a timer, which the user can drag, snap to
 * the nearest screen edge, or tap to reopen the call screen. onTouchEvent passes each movement
 * delta to the CallFloatViewManager singleton, which owns the window layout params and moves the
 * window. On release it either treats the gesture as a tap or picks the closest edge and asks the
 * manager to snap there. Call type and target screen name are kept in static fields so the static
 * turnToCallActivity can read them, so setCallType and setCallClassName must run before a tap for
 * the right screen to open.
 */
package com.galratec.module_call.utils.floatPermission;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galratec.module_call.R;
import com.galratec.module_call.ui.activity.MultiVideoActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallTranslucentActivity;
import com.galratec.module_call.ui.activity.VideoMeetingActivity;
import com.galratec.module_call.ui.multipartycall.MultipartyCallActivity;
import com.ixvono.common.utils.LogF;

public class CallFloatView extends LinearLayout {
    static final String TAG = CallFloatView.class.getSimpleName();
    /**
     * Call kinds accepted by setCallType and turnToCallActivity; any other value shows the
     * voice-call label and makes a tap open no screen.
     */
    public static final int FloatViewCallType_Voice = 0X01;
    public static final int FloatViewCallType_Multi = 0X02;
    public static final int FloatViewCallType_Video = 0X03;
    public static final int FloatViewCallType_Multi_Video = 0X04;
    public static final int FloatViewCallType_Video_Meeting = 0X05;

    /**
     * Static, so every instance and the static turnToCallActivity share it; the initial 0 matches
     * no call kind, so a tap before setCallType opens nothing.
     */
    private static int callType = 0;
    /**
     * Only "SmartMergeCallTranslucentActivity" and "SmartMergeCallActivity" are recognised, and
     * only for voice and video calls; any other name leaves those calls with no screen to open.
     */
    private static String callClassName = "";

    /** 悬浮窗高度 */
    public int mHeight;

    /** 悬浮窗宽度 */
    public int mWidth;
    private TextView callTypeText;

    /** 通话计时器 */
    private Chronometer callDuration;
    private CallFloatViewManager manager;
    /**
     * Last raw touch position, refreshed on every move event so that each move passes only the
     * distance since the previous event.
     */
    private int preX;
    private int preY;
    /**
     * Touch-down position and time, compared on release to tell a tap from a drag.
     */
    private int firstX = 0;
    private int firstY = 0;
    private long downTime = 0;
    private long upTime = 0;
    /**
     * A release counts as a tap only if the finger moved under 10 px on both axes from the down
     * point and was held under 150 ms: 6 px in 120 ms is a tap, while 12 px or 200 ms is a drag
     * and snaps instead.
     */
    private final int transSensitivity = 10;
    private final int timeSensitivity = 150;


    /** 悬浮窗是否近贴边显示 */
    public enum NearSide {
        NearLeft, NearRight, NearTop, NearBottom
    }
    ;
    /**
     * Edge chosen at the last release; it is recomputed on every drag release.
     */
    private NearSide nearSide = NearSide.NearLeft;

    public CallFloatView(Context context) {
        this(context, null);
    }

    public CallFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The root's declared layout-param width and height become mWidth and mHeight, which the
        // manager uses as the window size and for the right and bottom snap positions.
        LayoutInflater.from(context).inflate(R.layout.layout_call_float_view, this);
        callTypeText = (TextView) findViewById(R.id.txt_call_type);
        callDuration = (Chronometer) findViewById(R.id.time_call_float);
        // If this is the first getInstance call, it also records the display size that the
        // snapping logic reads.
        manager = CallFloatViewManager.getInstance(context);
        View rootView = findViewById(R.id.root_call_float_view);
        mWidth = rootView.getLayoutParams().width;
        mHeight = rootView.getLayoutParams().height;
    }

    /**
     * A base of 0 means not yet connected: it shows the calling label and leaves the timer
     * stopped. Any other base is treated as an elapsedRealtime start point, and counting starts
     * from it.
     */
    public void setBase(long base) {
        if (callDuration != null) {
            callDuration.setBase(base);
            if (base == 0) {
                callDuration.setText("呼叫中");
            } else {
                callDuration.start();
            }
        }
    }

    /**
     * Relies on the base left by setBase: if it is still 0, the waiting-to-answer label is shown;
     * a nonzero base resumes counting instead.
     */
    public void setIncomingStatus() {
        if (callDuration != null) {
            if (callDuration.getBase() == 0) {
                callDuration.setText("待接听");
            } else {
                callDuration.start();
            }
        }
    }

    /**
     * Same rule as setIncomingStatus, with the connecting label shown while the base is 0.
     */
    public void setAnsweringStatus() {
        if (callDuration != null) {
            if (callDuration.getBase() == 0) {
                callDuration.setText("接通中");
            } else {
                callDuration.start();
            }
        }
    }

    public void startChronometer() {
        if (callDuration != null) {
            // Setting the base to the current elapsedRealtime makes the displayed duration start
            // at zero.
            callDuration.setBase(SystemClock.elapsedRealtime());
            callDuration.start();
        }
    }

    public void stopChronometer() {
        if (callDuration != null) {
            callDuration.stop();
        }
    }

    public void setCallClassName(String className) {
        callClassName = className;
    }

    /**
     * Stores the type for turnToCallActivity and shows the matching label; unknown types fall back
     * to the voice-call label.
     */
    public void setCallType(int type) {
        callType = type;

        if (callTypeText != null) {
            if (FloatViewCallType_Voice == type) {
                callTypeText.setText(getResources().getText(R.string.smart_voice_call));
            } else if (FloatViewCallType_Multi == type) {
                callTypeText.setText(getResources().getText(R.string.multiparty_call));
            } else if (FloatViewCallType_Video_Meeting == type) {
                callTypeText.setText(getResources().getText(R.string.video_meeting_call));
            } else if (FloatViewCallType_Video == type) {
                callTypeText.setText(getResources().getText(R.string.video_call));
            } else if (FloatViewCallType_Multi_Video == type) {
                callTypeText.setText(getResources().getText(R.string.multi_video_call_toolbar_title));
            } else {
                callTypeText.setText(getResources().getText(R.string.smart_voice_call));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view itself moves while dragged; view-local
        // coordinates would shift under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                firstX = x;
                firstY = y;
                preX = x;
                preY = y;
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                long time = upTime - downTime;
                int movedX = x - firstX;
                int movedY = y - firstY;
                // Tap test: both offsets and the press duration must be under their thresholds.
                if (Math.abs(movedX) < transSensitivity && Math.abs(movedY) < transSensitivity && time < timeSensitivity) {
                    turnToCallActivity(getContext());
                } else {
                    //松手时吸附到离松手点最近的一边
                    int midWidth = CallFloatViewManager.getDisplayWidth() / 2;
                    // The screen is split into four quadrants around its centre, and in each
                    // quadrant the distances to its two nearest edges are compared, with the
                    // smaller one winning. Example: on a 1080x1920 display a release at (100, 300)
                    // is in the top-left quadrant, and since 100 < 300 the left edge is chosen.
                    int midHeight = CallFloatViewManager.getDisplayHeight() / 2;
                    // Movement since the last move event; it is applied before snapping so the
                    // axis that is not pinned keeps the final bit of the drag.
                    int dx = x - preX;
                    int dy = y - preY;
                    if (x < midWidth) {
                        if (y < midHeight) {
                            if (x < y) {
                                nearSide = NearSide.NearLeft;
                            } else {
                                nearSide = NearSide.NearTop;
                            }
                        } else {
                            // Bottom-left quadrant: the distance to the left edge (x) is compared
                            // with the distance to the bottom edge (height - y).
                            if (x < CallFloatViewManager.getDisplayHeight() - y) {
                                nearSide = NearSide.NearLeft;
                            } else {
                                nearSide = NearSide.NearBottom;
                            }
                        }
                    } else {
                        if (y < midHeight) {
                            // Top-right quadrant: the distance to the right edge (width - x) is
                            // compared with the distance to the top edge (y).
                            if (CallFloatViewManager.getDisplayWidth() - x < y) {
                                nearSide = NearSide.NearRight;
                            } else {
                                nearSide = NearSide.NearTop;
                            }
                        } else {
                            // Bottom-right quadrant: the right and bottom edge distances are
                            // compared, and ties go to the bottom edge.
                            if ((CallFloatViewManager.getDisplayWidth() - x) < (CallFloatViewManager.getDisplayHeight() - y)) {
                                nearSide = NearSide.NearRight;
                            } else {
                                nearSide = NearSide.NearBottom;
                            }
                        }
                    }
                    manager.adsorbOneSide(this, nearSide, dx, dy);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Incremental delta; preX and preY are updated after the move so the next event
                // measures from here.
                int moveX = x - preX;
                int moveY = y - preY;

                manager.move(this, moveX, moveY);
                preX = x;
                preY = y;
                break;
            default:
                break;
        }
        // Returning true on every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * 进入通话界面
     */
    public static void turnToCallActivity(Context context) {
        // Picks the activity from the static callType, and for voice and video calls also from
        // callClassName. Each kind except video meeting adds its own boolean extra set to true.
        LogF.d("CallFloatView","turnToCallActivity callType:"+callType);
        Class<?> cls = null;
        String INTENT_FROM_NOTIFICATION = null;
        if (callType == FloatViewCallType_Multi) {//多人通话

            cls = MultipartyCallActivity.class;
            INTENT_FROM_NOTIFICATION = "multicall_notification_intent";
        } else if(callType == FloatViewCallType_Multi_Video){
            cls =  MultiVideoActivity.class;
            INTENT_FROM_NOTIFICATION = "multivideocall_notification_intent";
        } else if (callType == FloatViewCallType_Video_Meeting) {
            cls =  VideoMeetingActivity.class;
        } else if (callType == FloatViewCallType_Video) {//视频通话
            // An empty or unrecognised name leaves cls null, so the method returns early below.
            if (!TextUtils.isEmpty(callClassName)) {
                if (callClassName.equals("SmartMergeCallTranslucentActivity")) {
                    cls = SmartMergeCallTranslucentActivity.class;
                } else if (callClassName.equals("SmartMergeCallActivity")) {
                    cls =  SmartMergeCallActivity.class;//视频通话
                }
            }
            INTENT_FROM_NOTIFICATION = "notification_intent";
        } else if (callType == FloatViewCallType_Voice) {//语音通话
            if (!TextUtils.isEmpty(callClassName)) {
                if (callClassName.equals("SmartMergeCallTranslucentActivity")) {
                    cls = SmartMergeCallTranslucentActivity.class;
                } else if (callClassName.equals("SmartMergeCallActivity")) {
                    cls = SmartMergeCallActivity.class;//语音通话
                }
            }
            INTENT_FROM_NOTIFICATION = "voice_notification_intent";
        }
        // An unknown call type or screen name has no screen to return to (as in CallModule's
        // backToCallActivityFromMsg).
        if (cls == null) {
            LogF.e("CallFloatView", "turnToCallActivity: no call screen for type " + callType);
            return;
        }
        Intent intent = new Intent(context, cls);
        if (INTENT_FROM_NOTIFICATION != null) intent.putExtra(INTENT_FROM_NOTIFICATION, true);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the context
        // the manager stored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        // These lifecycle overrides only log.
        super.onAttachedToWindow();
        LogF.d(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogF.d(TAG, "onDetachedFromWindow");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogF.d(TAG, "onWindowVisibilityChanged:" + visibility);
    }
}
