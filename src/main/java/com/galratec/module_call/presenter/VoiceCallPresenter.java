/*
 * Runs one voice or video call for the call screen. initManager sets up the session data and
 * audio, and dealCall either starts an outgoing call or presents an incoming one. The class then
 * reacts to session callbacks from BusinessCallCbListener and to the ZmfAudio and ZmfVideo
 * engines. An outgoing call first plays ring-back and checks whether the callee is an RCS user;
 * only then does dialling run through the MSG_SESS_CALL handler message, and a callee reported as
 * non-RCS is offered a normal call instead. mCurSessId and mCurSessState are shared across the
 * class, and many checks compare the state numerically. Ending goes termCall or peer end, then
 * rcsCallDelegateTermed (bubble code, log, hint), then MSG_SESS_TERM, then finish, which stops
 * audio, releases registrations and closes the activity.
 */
package com.galratec.module_call.presenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.HomeWatcher;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.cap.CheckOpeningIxvoNoUtil;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.NotificationChannels;
import com.galratec.module_call.R;
import com.galratec.module_call.contract.VoiceCallContract;
import com.galratec.module_call.listener.BusinessCallCbListener;
import com.galratec.module_call.logic.BusinessCallLogic;
import com.galratec.module_call.precall.manager.AndCallShowManager;
import com.galratec.module_call.ui.activity.SmartMergeCallActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallTranslucentActivity;
import com.galratec.module_call.ui.doodle.JCDoodle;
import com.galratec.module_call.ui.doodle.JCDoodleAction;
import com.galratec.module_call.ui.doodle.JCDoodleCallback;
import com.galratec.module_call.ui.doodle.doodle.DoodleLayout;
import com.galratec.module_call.utils.CallLogInfoUtil;
import com.galratec.module_call.utils.CallUtil;
import com.galratec.module_call.utils.MtcRing;
import com.galratec.module_call.utils.MtcVideo;
import com.galratec.module_call.utils.floatPermission.CallFloatViewManager;
import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.zenrimex.cmcc.app.zmf.ZmfAudio;
import com.zenrimex.cmcc.app.zmf.ZmfVideo;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.callmsgbuble.CallBubleMsgUtil;
import com.ixvono.business.callmsgbuble.CallMsgBean;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.logic.BusinessMsgLogic;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.service.RcsServiceAIDLManager;
import com.ixvono.business.util.MtcProximity;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.ixvono.core.juphoonwrapper.ICallWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsCliDb;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One instance serves one call. The constructor registers it as the session callback, initManager
 * registers it with the audio and video engines, and releaseManager undoes both, so callbacks stop
 * only after releaseManager has run.
 */
@NBSInstrumented
public class VoiceCallPresenter implements VoiceCallContract.ICallPresenter, ZmfAudio.Callback, BusinessCallCbListener.Callback, ZmfVideo.Callback {
    private static final String TAG = "VoiceCallPresenter";

    /**
     * 无效的会话ID
     */
    private static final int INVALID = -1;

    /**
     * Cast to Activity in finish, rcsCallDelegateCall and dealMtcCapResult, and to
     * SmartMergeCallActivity in startHomeWatch, so it must be the call activity itself rather than
     * an application context.
     */
    private Context mContext;
    private VoiceCallContract.IVoiceCallView mVoiceCallView;
    private ICallWrapper mCallWrapper;
    /**
     * Session id from the call wrapper. It stays INVALID until rcsSessCall or an incoming session
     * sets it, and goes back to INVALID once rcsCallDelegateTermed handles the current session.
     * Callbacks carrying a different id are treated as stray and mostly just schedule
     * MSG_SESS_TERM.
     */
    private int mCurSessId = INVALID;
    /**
     * Holds one CALL_STATE_ value, and the code compares it with < and >. For example, showFloat
     * treats 0 to 5 as before talking, and isTalking treats 6 to 9 as talking, so renumbering the
     * constants changes behaviour.
     */
    private int mCurSessState = 0;
    /**
     * Audio focus listener requested in setAudioCallMode and abandoned in clearCallMode. It takes
     * no action when focus changes.
     */
    private AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Bubble state code for the call message. rcsCallDelegateTermed picks it from the end code,
     * and saveCallLog stores it and maps it to the peer's bubble code.
     */
    private int bubbleType;
    /**
     * Set in initManager and set to null in clearCallMode. After that, setSpeaker,
     * setBlueToothState, voiceUp and voiceDown do nothing because each of them checks for null.
     */
    private AudioManager mAudioManager;
    /**
     * Call-log entry filled in during the call. saveCallLog hands it to a background insert and
     * then sets this field to null, so a second saveCallLog returns at once.
     */
    private VoiceCallLog mVoiceCallLog;

    /**
     * 30 000 ms that showAddVideoRspDialog waits for the user before the MSG_INVITE_VIDEO_CALL
     * message answers the peer's video request by refusing it.
     */
    private static final int VOICE_TO_VIDEO_OUTOFF_TIME = 30 * 1000; // 语转视超时

    /**
     * 无状态
     */
    private static final int CALL_STATE_NONE = 0;
    /**
     * 拨打中
     */
    private static final int CALL_STATE_CALLING = 1;
    /**
     * 已拨出
     */
    private static final int CALL_STATE_OUTGOING = 2;
    /**
     * 已来电
     */
    private static final int CALL_STATE_INCOMING = 3;

    /**
     * 对方已振铃
     */
    private static final int CALL_STATE_ALERTED = 4;
    /**
     * 正在接听中
     */
    private static final int CALL_STATE_ANSWERING = 5;
    /**
     * 正在拒绝中
     */
    private static final int CALL_STATE_DECLINING = 6;
    /**
     * 正在通话中
     */
    private static final int CALL_STATE_TALKING = 7;
    /**
     * 正在挂起中
     */
    private static final int CALL_STATE_HOLD = 8;
    /**
     * 已被挂起
     */
    private static final int CALL_STATE_HELD = 9;

    /**
     * 通话结束
     */
    private static final int CALL_STATE_ENDING = 10;

    /**
     * 挂断
     */
    private static final int MSG_SESS_TERM = 1;
    /**
     * 拨打
     */
    private static final int MSG_SESS_CALL = 0;
    /**
     * 设置呼叫名称
     */
    private static final int MSG_SET_NAME = 2;

    /**
     * 结束情况
     */
    private static final int MSG_UPDATE_STATE_TEXT_VIEW = 5;

    /**
     * 邀请视频通话30s未回应自动拒绝
     */
    private static final int MSG_INVITE_VIDEO_CALL = 6;

    /**
     * 语音转视频超时处理
     */
    private static final int MSG_SEND_INVITE_VIDEO_CALL = 7;

    /**
     * True while the call carries video. initManager sets it, and switchToVoice,
     * rcsCallCbAddVideoOk and rcsCallCbRmvVideoOk change it. It selects the texts, the log manner,
     * the toast margin, and whether ending the call stops video.
     */
    private boolean mVideoCall;

    /**
     * 本地预览视图
     */
    private SurfaceView mLocalView;

    /**
     * 远端视图
     */
    private SurfaceView mRemoteView;

    /**
     * true：本地预览为小窗，false：远端视图为小窗
     */
    private boolean isLocal;
    /**
     * The SurfaceView currently shown as the small window and moved by touchListener.
     * shrinkLocalPreview sets it to mLocalView and shrinkRemoteView sets it to mRemoteView.
     */
    private SurfaceView touchView;

    /**
     * Time of the last onSwitchCamera that passed the check. Any further request within 1000 ms of
     * it is ignored.
     */
    private long cameraSwitchTime;
    /**
     * Name of the capture device in use, taken from ZmfVideo.CaptureFront or CaptureBack. It is
     * passed to captureStart, renderAdd and rcsSessCameraAttach.
     */
    private String mCapture;

    /**
     * Peer number exactly as given to initManager. NumberUtils turns it into the dialable,
     * storable or matching form wherever one of those is needed.
     */
    private String mPhoneStr;
    /**
     * Peer display name set by setUserName, which falls back to mPhoneStr when the name is empty.
     * sendNotification uses it as the notification title.
     */
    private String mUserName;

    /**
     * 语音转视频等待超时
     */
    private static final int WAIT_VOICE_TO_VIDEO_TIMEOUT = 40 * 1000;
    /**
     * 8 000 ms that a non-RCS callee's normal-call choice view stays up before
     * SHOW_NORMAL_CALL_EIGHT_SECOND_FINISH closes the screen.
     */
    private static final int WAIT_EIGHT_RESPONSE_TIMEOUT = 8 * 1000;

    /**
     * 20 000 ms counted from the outgoing callback before TWENTY_SECOND_NO_RESPONSE_COUNT_TIME
     * shows the no-response overlay or toast.
     */
    private final int WAIT_FIFTY_RESPONSE_TIMEOUT = 20 * 1000;
    /**
     * Handler message that ticks the countdown shown by showCallDialog, once per second.
     */
    private static final int NORMAL_CALL = 8;

    /**
     * Handler message that shows the normal-call choice view for a callee found not to be an RCS
     * user.
     */
    private static final int SHOW_NORMAL_CALL_VIEW = 14;

    /**
     * The only dialog in use. showDialog and showCallDialog dismiss any dialog still showing
     * before replacing it, and finish and finishPresenter dismiss it too.
     */
    private AlertDialog dialog;
    private TextView tvCallTime;
    /**
     * Seconds left in the showCallDialog countdown. It starts at 6 and each NORMAL_CALL message
     * lowers it by one.
     */
    private int totalTime = 6;

    /**
     * Size of the main view, captured in shrinkLocalPreview. touchListener uses these values as
     * the limits when dragging the small window.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set when talking starts. saveCallLog and rcsCallDelegateTermed derive a duration from it
     * only while mIsSuccessTalk is true.
     */
    private long mCallStartTime;

    private String mLocation;
    /**
     * Floating call window manager, obtained in initManager with the application context. It shows
     * the call window while the screen is left, and is dismissed in releaseManager and
     * dealResumeState.
     */
    private CallFloatViewManager floatViewManager;
    /**
     * Makes dealResumeState run the float permission check on the first resume only.
     */
    private boolean floatCheck = false;

    /**
     * 活动名
     */
    private String className = "";
    /**
     * True once rcsCallDelegateTalking has run. It stops the no-answer timers and decides whether
     * a duration is recorded; saveCallLog clears it after using it.
     */
    private boolean mIsSuccessTalk = false;

    /**
     * True after the user answers, or after an outgoing call is picked up. It enables the hang-up
     * tone in releaseManager and the picked-up bubble codes in rcsCallDelegateTermed.
     */
    private boolean isAlreadyPicked;

    /**
     * Guards sendNotification, so the home-key notification is posted only once until
     * removeNotification clears the flag.
     */
    private boolean mShowNotification = false;
    /**
     * Set by shrinkRemoteView. It tells the next shrinkLocalPreview to restore the remote view to
     * full size and stack both views again.
     */
    private boolean isNeedShrinkPreview = false;

    /**
     * Call direction as set by setIsIncomingCall. It decides the caller/called order in the
     * bubble, which bubble codes are chosen, and whether the outgoing-only reporting runs.
     */
    private boolean isIncommingCall;
    /**
     * When true, releaseManager skips the hang-up tone. It is set on a local decline, on the 20 s
     * no-response timeout, and for some end codes.
     */
    private boolean isDeclineCall;
    /**
     * Key of the call used for the bubble message. For incoming calls it is compared with the
     * stored call_bubble_key, so the same key does not insert a bubble twice.
     */
    private String mCallId;

    /**
     * Public flag that finish sets, so code outside this class can see that the presenter has shut
     * down.
     */
    public boolean isRelease;

    private long toastNetWorkChangeTimeInterval = 0;
    /**
     * mCallerDecline marks that this side hung up, which becomes the reported end reason for
     * outgoing calls. mInCallDecline marks an incoming call declined here, so saveCallLog does not
     * log it as missed.
     */
    private boolean mCallerDecline;
    private boolean mInCallDecline;

    /**
     * Time at which the peer started alerting, recorded in rcsCallDelegateAlerted.
     */
    private long mNotificationBase;
    private boolean isUserResponed = false;//是否回应过邀请视频电话

    private static final int VIDEO_TALKING = 4;//视频通话
    private static final int VOICE_TALKING = 3;//语音通话

    /**
     * Last iType that rcsCallDelegateNetStaChanged stored for a video call. The bad-quality hint
     * is hidden only when this previous value was above -1.
     */
    private int mLastNetType;//上一次通话网络状态

    /**
     * Press and release times of a touch on the small window. Their difference must be under
     * timeSensitivity for the touch to count as a tap.
     */
    private long downTime = 0L;
    private long upTime = 0L;
    //滑动阈值
    private final int transSensitivity = 10;
    //时间阈值
    private final int timeSensitivity = 150;

    /**
     * sx and sy hold the previous pointer position, for step-by-step dragging. firstX and firstY
     * keep the press position, to measure the total movement when testing for a tap.
     */
    private int sx = 0, sy = 0;
    private int firstX = 0, firstY = 0;

    /**
     * Countdown values for the no-answer hint and the near-by overlay. Each is lowered once per
     * second by its own handler message and is not reset afterwards.
     */
    private int hintCountTime = 20;
    private int nearByCountTime = 20;

    /**
     * Handler message ids. All what values used by mHandler (0, 1, 2 and 5 to 15) are distinct, so
     * a new message needs an unused value.
     */
    private static final int NO_USER_ANSWER_COUNT_TIME = 9;
    private static final int NEAR_BY_COUNT_TIME = 10;
    private static final int SHOW_NORMAL_CALL_EIGHT_SECOND_FINISH = 13;

    //多方通话小圆点的id
    public static final int MULTIPARTY_CALL_NOTIFICATION_ID = 810 + 9;
    public static final String INTENT_FROM_NOTIFICATION = "notification_intent";
    /**
     * Used both as the notification id and as the PendingIntent request code in sendNotification.
     * removeNotification(HOME_KEY_NOTIFICATION_ID) cancels that notification.
     */
    public static final int HOME_KEY_NOTIFICATION_ID = 3;
    /**
     * Set to true by the home-key listener and to false by dealResumeState.
     */
    private boolean mIsHomeKeyPress = false;

    /**
     * 视频来电，开启本地预览
     */
    private static final int INCOMING_VIDEO_START = 11;

    /**
     * 视频通话，20秒未接通时显示遮盖层，非视频通话提示@string/switch_no_response
     */
    private static final int TWENTY_SECOND_NO_RESPONSE_COUNT_TIME = 12;

    /**
     * Cleared for end code 57878, so saveCallLog inserts no bubble for an incoming call.
     */
    private boolean isSendBubbleMsg = true;

    /**
     * Kept so that releaseManager unregisters the same listener instance that createPhoneListener
     * registered.
     */
    private OnePhoneStateListener phoneStateListener;

    /**
     * mDoodleLayout is created on the first setDoodleVisibility. mJCDoodle, created in
     * initManager, converts doodle actions to and from the strings sent with Mtc_SessInfo.
     */
    private DoodleLayout mDoodleLayout;
    private JCDoodle mJCDoodle;


    /**
     * 检测对方是否为RCS用户
     */
    private static final int SHOW_CHECK_RCS_USER_DELAY = 15;

    private boolean mRcsUser = false;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the presenter. It
     * orders the delayed call steps and timers; finish removes the countdown messages but leaves
     * others queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SESS_CALL:
                    // Delayed dialling posted by rcsCallDelegateCall. call() itself checks again
                    // that no session exists yet.
                    call();
                    break;
                case MSG_SESS_TERM:
                    finish();
                    break;
                case MSG_UPDATE_STATE_TEXT_VIEW:
                    mVoiceCallView.setHintText("");
                    break;
                case MSG_INVITE_VIDEO_CALL:
                    // Runs 30 s after showAddVideoRspDialog. If neither button was pressed, the
                    // dialog is closed and the request is answered the same way the cancel button
                    // answers it.
                    if (!isUserResponed) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        mCallWrapper.rcsSessUpdateRsp(mCurSessId, true, false);
                    }
                    break;
                case MSG_SEND_INVITE_VIDEO_CALL:
                    // Runs 40 s after switchToVideo if no add-video result has arrived. The view
                    // goes back to layout 1, the layout used for voice calls.
                    mVoiceCallView.changeMainView(1);
                    break;
                case NORMAL_CALL:
                    // Example starting from 6: the first tick shows "5s", and further ticks show
                    // 4s down to 1s one second apart. The tick that reaches 0 closes the dialog
                    // and calls normalCall, about five seconds after the dialog opened.
                    totalTime--;
                    if (totalTime == 0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mVoiceCallView.normalCall();
                    } else {
                        mHandler.sendEmptyMessageDelayed(NORMAL_CALL, 1000);
                        tvCallTime.setText(totalTime + "s");
                    }
                    break;
                case SHOW_NORMAL_CALL_VIEW:
                    mVoiceCallView.showNormalCallChooseView();
                    break;
                case SHOW_CHECK_RCS_USER_DELAY:
                    // Posted by dealCall for outgoing calls. It starts ring-back and the delayed
                    // RCS check.
                    checkRcs(mPhoneStr);
                    break;
                case NO_USER_ANSWER_COUNT_TIME:
                    // Once the call connects, the no-answer countdown stops rescheduling itself.
                    if (mIsSuccessTalk) {
                        mHandler.removeMessages(NO_USER_ANSWER_COUNT_TIME);
                        return;
                    }
                    // With hintCountTime at 20, the hint fires on the 20th tick. Video calls then
                    // show the near-by overlay and start its countdown at once; voice calls show a
                    // toast instead.
                    hintCountTime--;
                    if (hintCountTime > 0) {
                        //继续提示
                        mHandler.sendEmptyMessageDelayed(NO_USER_ANSWER_COUNT_TIME, 1000);
                    } else {
                        //视频通话显示遮盖层，非视频通话提示@string/user_not_nearby
                        if (mVideoCall) {
                            mVoiceCallView.setNearByLayout(true);
                            mHandler.sendEmptyMessageDelayed(NEAR_BY_COUNT_TIME, 0);
                        } else {
                            showToast(mContext.getString(R.string.user_not_nearby));
                        }
                    }
                    break;
                //用户靠近后倒计时
                case NEAR_BY_COUNT_TIME:
                    // The near-by overlay is hidden when the call connects or, for video calls,
                    // after nearByCountTime ticks, which is 20 s from the overlay's start.
                    if (mIsSuccessTalk) {
                        mVoiceCallView.setNearByLayout(false);
                        mHandler.removeMessages(NEAR_BY_COUNT_TIME);
                        return;
                    }
                    nearByCountTime--;
                    if (nearByCountTime > 0) {
                        mHandler.sendEmptyMessageDelayed(NEAR_BY_COUNT_TIME, 1000);
                    } else {
                        if (mVideoCall)//隐藏遮盖层
                            mVoiceCallView.setNearByLayout(false);
                    }
                    break;
                case SHOW_NORMAL_CALL_EIGHT_SECOND_FINISH:
                    // Closes the screen 8 s after a non-RCS callee's choice view appeared while
                    // the call activity was in front.
                    finish();
                    break;
                case TWENTY_SECOND_NO_RESPONSE_COUNT_TIME:
                    // Fires 20 s after the outgoing callback unless talking has started. It marks
                    // the call declined so no hang-up tone plays, and only informs the user; the
                    // call is not ended here.
                    if (mIsSuccessTalk) {
                        mHandler.removeMessages(TWENTY_SECOND_NO_RESPONSE_COUNT_TIME);
                        return;
                    }
                    isDeclineCall = true;
                    //视频通话显示遮盖层，非视频通话提示@string/switch_no_response
                    if (mVideoCall) {
                        mVoiceCallView.setNearByLayout(true);
                    } else {
                        showLongToast(mContext.getString(R.string.switch_no_response));
                    }
                    break;
                case INCOMING_VIDEO_START:
                    // Posted 500 ms after an incoming session whose peer offers video.
                    rcsCallDelegateStartPreview();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 小窗拖动，轻点时切换大小窗
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Drags the small video window, and treats a short, almost motionless touch as a tap that
        // swaps which stream is small. Returning true consumes every event it receives.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downTime = System.currentTimeMillis();
                    firstX = sx = (int) event.getRawX();
                    firstY = sy = (int) event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    upTime = System.currentTimeMillis();
                    long timeSpan = upTime - downTime;
                    int deltaX = (int) event.getRawX() - firstX;
                    int deltaY = (int) event.getRawY() - firstY;
                    // Tap test: under 10 px of movement on each axis and under 150 ms. For
                    // example, 4 px in 90 ms is a tap, but 4 px in 200 ms is not. A tap makes the
                    // currently large view the small one.
                    if (Math.abs(deltaX) < transSensitivity && Math.abs(deltaY) < transSensitivity && timeSpan < timeSensitivity) {
                        if (isLocal) {
                            shrinkRemoteView();
                            break;
                        }
                        shrinkLocalPreview();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // Moves by the change since the previous event and then stores the current
                    // position, so each MOVE shifts the view by the latest step only.
                    int dx = x - sx;
                    int dy = y - sy;
                    int l = touchView.getLeft();
                    int r = touchView.getRight();
                    int t = touchView.getTop();
                    int b = touchView.getBottom();
                    // Edges are pulled back inside 0..screenWidth and 0..screenHeight before the
                    // step is applied. Both limits come from shrinkLocalPreview, so they are 0
                    // until it has run.
                    if (l + dx < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - v.getHeight();
                    }
                    touchView.layout(l + dx, t + dy, r + dx, b + dy);
                    sx = (int) event.getRawX();
                    sy = (int) event.getRawY();
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Returns false, so touches on the full-size view are not consumed by this listener and the
     * view's own touch handling runs.
     */
    private View.OnTouchListener stopViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Registers this object as the BusinessCallCbListener callback at once, so session callbacks
     * can arrive before initManager has set mCallWrapper and mVoiceCallLog.
     */
    public VoiceCallPresenter(Context context, VoiceCallContract.IVoiceCallView voiceCallView) {
        mContext = context;
        mVoiceCallView = voiceCallView;
        BusinessCallCbListener.setCallback(this);
    }

    /**
     * Must run before the call flow. It sets the session id, number, call wrapper, log entry,
     * audio manager and float manager that the other methods use without null checks. Video calls
     * report call type 3 and the SmartMergeCallActivity name; voice calls report type 1 and the
     * translucent activity name, which the float window later receives.
     */
    @Override
    public void initManager(int callSessionId, String phoneNumber, boolean isVideo) {
        LogF.i(TAG, "initManager start");
        RcsServiceAIDLManager.getInstance().setCalling(true);
        mVideoCall = isVideo;
        // mDoodleCallback is a field declared further down, but instance field initialisers finish
        // before the constructor returns, so it is already set when this runs.
        mJCDoodle = JCDoodle.create(mDoodleCallback);
        if (mVideoCall) {
            RcsServiceAIDLManager.getInstance().setVideoCall(true);
            RcsServiceAIDLManager.getInstance().voiceCallStart(false);
            className = SmartMergeCallActivity.class.getSimpleName();
            RcsServiceAIDLManager.getInstance().setCallType(3);
        } else {
            RcsServiceAIDLManager.getInstance().setVideoCall(false);
            RcsServiceAIDLManager.getInstance().voiceCallStart(true);
            className = SmartMergeCallTranslucentActivity.class.getSimpleName();
            RcsServiceAIDLManager.getInstance().setCallType(1);
        }

        RcsServiceAIDLManager.getInstance().setClassName(className);
        mCurSessId = callSessionId;
        mPhoneStr = phoneNumber;
        mVoiceCallLog = new VoiceCallLog();
        mCallWrapper = SdkWrapperManager.getCallWrapper();
        // Registering with both engines is what delivers the audio and video callbacks below;
        // releaseManager removes both registrations.
        ZmfAudio.addCallback(this);
        ZmfVideo.addCallback(this);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        floatViewManager = CallFloatViewManager.getInstance(mContext.getApplicationContext());
        LogF.i(TAG, "initManager end");
    }

    /**
     * Undoes initManager's registrations and the phone listener, dismisses the float window and
     * the home notification, and plays the hang-up tone only for a call that was picked up and not
     * declined. The ring is stopped 1 s later through mHandler, which caps the tone at about one
     * second.
     */
    @Override
    public void releaseManager() {
        if (floatViewManager != null) {
            floatViewManager.dismissCallFloatView();
            floatViewManager.dismissDialog();
        }

        BusinessCallCbListener.termSess(mCurSessId);
        BusinessCallCbListener.setCallback(null);
        ZmfAudio.removeCallback(this);
        ZmfVideo.removeCallback(this);
        removeNotification(HOME_KEY_NOTIFICATION_ID);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        if (!isDeclineCall && isAlreadyPicked) {
            MtcRing.startRing(mContext, R.raw.hang_up_music);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MtcRing.stop();
            }
        }, 1000);
        LogF.i(TAG, "releaseManager");
    }

    @Override
    public void setIsIncomingCall(boolean isIncommingCall) {
        this.isIncommingCall = isIncommingCall;
    }

    /**
     * Dials only while no session exists and the state is CALLING, so a duplicate MSG_SESS_CALL
     * does nothing. When MtcCliDb reports no user registration, the SIP transport from the client
     * database is appended: 1 adds ";transport=tcp", 2 adds ";transport=tls", and any other value
     * adds nothing. A failed dial (INVALID id) ends the call with code 3.
     */
    @Override
    public void call() {
        if (mCurSessId == INVALID && mCurSessState == CALL_STATE_CALLING) {
            String uri = MtcUri.Mtc_UriFormatX(NumberUtils.getDialablePhoneWithCountryCode(mPhoneStr), false);
            if (!MtcCliDb.Mtc_CliDbGetUserReg()) {
                int tpt = MtcCliDb.Mtc_CliDbGetSipRegTpt();
                if (tpt == 1) {
                    uri += ";transport=tcp";
                } else if (tpt == 2) {
                    uri += ";transport=tls";
                }
            }
            mCurSessId = mCallWrapper.rcsSessCall(uri, null, true, mVideoCall);
            LogF.i(TAG, "rcsSessCall,呼出mCurSessId：" + mCurSessId);
            if (mCurSessId == INVALID) {
                termCall(3);
            }
        }
    }

    /**
     * Full shutdown: marks the presenter released, removes the timers, closes the dialog, ring and
     * audio routing, releases the registrations, clears the calling flag and call time, and
     * finishes the activity. It is reached from MSG_SESS_TERM, from the failure codes in
     * rcsCallDelegateTermed and from dialog buttons.
     */
    @Override
    public void finish() {
        isRelease = true;
        mCurSessState = CALL_STATE_ENDING;
        mHandler.removeMessages(NO_USER_ANSWER_COUNT_TIME);
        mHandler.removeMessages(NEAR_BY_COUNT_TIME);
        mHandler.removeMessages(TWENTY_SECOND_NO_RESPONSE_COUNT_TIME);
        mHandler.removeMessages(SHOW_NORMAL_CALL_EIGHT_SECOND_FINISH);
        RcsServiceAIDLManager.getInstance().setMergeCall(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        ringStop();
        // clearCallMode runs before releaseManager and sets mAudioManager to null, so any later
        // speaker or volume request from the view is ignored.
        clearCallMode();

        releaseManager();
        RcsServiceAIDLManager.getInstance().setCalling(false);
        RcsServiceAIDLManager.getInstance().setCallTime(null);
        LogF.i(TAG, "finish-context:" + mContext.hashCode());
        ((Activity) mContext).finish();
    }

    /**
     * Same teardown as finish, except that it leaves the activity open and does not set isRelease
     * or clear the call time.
     */
    public void finishPresenter() {
        mCurSessState = CALL_STATE_ENDING;
        mHandler.removeMessages(NO_USER_ANSWER_COUNT_TIME);
        mHandler.removeMessages(NEAR_BY_COUNT_TIME);
        mHandler.removeMessages(TWENTY_SECOND_NO_RESPONSE_COUNT_TIME);
        mHandler.removeMessages(SHOW_NORMAL_CALL_EIGHT_SECOND_FINISH);
        RcsServiceAIDLManager.getInstance().setMergeCall(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        ringStop();
        clearCallMode();
        releaseManager();
        RcsServiceAIDLManager.getInstance().setCalling(false);
        LogF.i(TAG, "finishPresenter-context:" + mContext.hashCode());
    }

    /**
     * With no session id this is an outgoing call. The log entry gets call type 2, with manner 0
     * for video or 3 for voice; the calling layout and text are shown, and the RCS check is
     * queued. Nothing is dialled here: dialling waits for checkRcs's result. With a session id the
     * call is incoming and rcsCallDelegateIncoming handles it. An empty number does nothing but
     * start the home watcher.
     */
    @Override
    public void dealCall() {
        if (mCurSessId == INVALID) {
            if (!TextUtils.isEmpty(mPhoneStr)) {
                if (mVoiceCallLog != null) {
                    mVoiceCallLog.setDate(System.currentTimeMillis());
                    mVoiceCallLog.setNumber(NumberUtils.getNumForStore(mPhoneStr));
                    mVoiceCallLog.setCallType(2);
                    if (mVideoCall) {
                        mVoiceCallLog.setCallManner(0);
                    } else {
                        mVoiceCallLog.setCallManner(3);
                    }
                }

                if (mVideoCall) {
                    mVoiceCallView.changeVideoView();
                    mVoiceCallView.setHintText(mContext.getString(R.string.video_calling_begin));
                } else {
                    mVoiceCallView.changeMainView(1);
                    mVoiceCallView.setHintText(mContext.getString(R.string.calling_begin));
                }

                LogF.i(TAG, "dealCall--SHOW_CHECK_RCS_USER_DELAY");
                mHandler.sendEmptyMessageDelayed(SHOW_CHECK_RCS_USER_DELAY, 0);
            }
        } else {
            rcsCallDelegateIncoming(mCurSessId);
        }
        startHomeWatch();
    }

    /**
     * Local hang-up. It records that this side declined the call (for incoming calls, so it is not
     * logged as missed), disables the buttons, and ends the call with code 0 after 200 ms.
     */
    @Override
    public void declineCall() {
        LogF.i(TAG, "declineCall()，会话ID-" + mCurSessId);
        isDeclineCall = true;
        mCallerDecline = true;
        if (isIncommingCall)
            mInCallDecline = true;
        mVoiceCallView.disableButtons();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                termCall(0);
            }
        }, 200);
    }

    /**
     * If a doodle engine exists, the local drawing is cleared and action type 19 (the type
     * mtcCallCbInfo treats as clear) is sent to the peer, then the session is asked to drop video.
     * mVideoCall is cleared at once, but the layout changes only when rcsCallCbRmvVideoOk or
     * rcsCallCbRmvVideoFailed arrives.
     */
    @Override
    public void switchToVoice() {
        LogF.i(TAG, "======switchVoice=====");
        if (mJCDoodle != null) {// 关闭涂鸦

            if (mDoodleLayout != null) {
                mDoodleLayout.clearDoodleView();
            }
            JCDoodleAction exitAction = new JCDoodleAction.Builder(19).build();
            MtcCall.Mtc_SessInfo(mCurSessId, mJCDoodle.stringFromDoodleAction(exitAction));
        }

        mCallWrapper.rcsSessUpdate(mCurSessId, true, false);
        mVideoCall = false;
    }

    /**
     * A result of 57874 from rcsSessUpdate only shows a hint toast. Otherwise the local preview
     * starts at once, and a 40 s timer returns to the voice layout unless rcsCallCbAddVideoOk or
     * rcsCallCbAddVideoFailed cancels it first.
     */
    @Override
    public void switchToVideo() {
        LogF.d(TAG, "======switchToVideo=====");
        if (mCallWrapper.rcsSessUpdate(mCurSessId, true, true) == 57874) {
            if (mContext != null) {
                showToast(mContext.getString(R.string.switch_to_video_hint));
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_SEND_INVITE_VIDEO_CALL, WAIT_VOICE_TO_VIDEO_TIMEOUT);
            rcsCallDelegateStartPreview();
        }
    }

    /**
     * Answers the incoming session. If the peer offers video the local preview starts; otherwise
     * the voice incoming overlay closes 1 s later. The accept tone plays while the thread sleeps
     * one second, then the audio mode is set and rcsSessAnswer runs; a non-zero result ends the
     * call with code 3. Finally the chronometer base is sent to command 10007 as "1001,<base>".
     */
    @Override
    public void answerCall() {
        LogF.v(TAG, "answerCall:");
        mCurSessState = CALL_STATE_ANSWERING;
        isAlreadyPicked = true;
        mVoiceCallView.showCallEndView();
        boolean isVideo = mCallWrapper.rcsSessPeerOfferVideo(mCurSessId);
        if (isVideo) {
            rcsCallDelegateStartPreview();
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_video_call");
        } else {
            closeVoiceIncomeCallView();
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_audio_call");
        }
        MtcRing.stop();
        MtcRing.startRing(mContext, R.raw.accept_music);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        setAudioCallMode();
        if (mCallWrapper.rcsSessAnswer(mCurSessId, 0, true, true) != 0) {
            termCall(3);
        }
        // 启动呼叫服务
        MtcRing.stop();
        String params = "1001," + mVoiceCallView.getChronometer().getBase();
        RcsServiceAIDLManager.getInstance().doCallMainCmd(10007, params);

    }

    /**
     * Posted to the main-thread handler with a 1000 ms delay. It closes the voice incoming-call
     * overlay owned by AndCallShowManager.
     */
    public void closeVoiceIncomeCallView() {
        HandlerThreadFactory.getMainThreadHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        AndCallShowManager.getInstance(MyApplication.getAppContext()).closeVoiceIncomeCallView();
                    }
                }, 1000);
    }

    /**
     * Only looks the number up in the local contacts and logs when a contact is found; it shows
     * nothing.
     */
    public void showVoiceIncomeCallView(String phone) {
        PureContact contact = PureContactAccessor.getInstance().queryPhoneContact(phone);
        if (contact != null) {
            LogF.i(TAG, "AndPhoneShowUtil-本地已有联系人" + phone);
        }
    }

    /**
     * Rejects an incoming call. It clears the picked-up flag so no hang-up tone plays, sends
     * "1002,0" to command 10007, and ends the call with code 2. termCall then sets ENDING, so the
     * DECLINING state set here lasts only until that call.
     */
    @Override
    public void refuseCall() {
        LogF.i(TAG, "refuseCall()：");
        isAlreadyPicked = false;

        // 关闭呼叫服务
        RcsServiceAIDLManager.getInstance().setCalling(false);
        String params = "1002,0";
        RcsServiceAIDLManager.getInstance().doCallMainCmd(10007, params);

        mCurSessState = CALL_STATE_DECLINING;
        mVoiceCallView.disableButtons();
        termCall(2);
    }

    /**
     * Ends the session locally with the given code. The state becomes ENDING before
     * rcsCallDelegateTermed runs, so no alert ring plays, and hints and bubble codes come from the
     * same switch a remote end uses. Example: termCall(2) on an incoming voice call gives
     * bubbleType 6 and turns the log's call type 1 into 3.
     */
    @Override
    public void termCall(int state) {
        // 关闭呼叫服务
        RcsServiceAIDLManager.getInstance().setCalling(false);
        String params = "1002,0";
        RcsServiceAIDLManager.getInstance().doCallMainCmd(10007, params);
        mCurSessState = CALL_STATE_ENDING;
        mCallWrapper.rcsSessTerm(mCurSessId, state);
        BusinessCallCbListener.termSess(mCurSessId);
        rcsCallDelegateTermed(mCurSessId, state);
    }

    /**
     * 设置音频通话模式
     */
    private void setAudioCallMode() {
        // Switches to MODE_IN_COMMUNICATION only if that is not already the mode, requests
        // voice-call audio focus with the empty listener, then starts the audio engine in the
        // background. It runs when an answered or connected call begins.
        int mode = AudioManager.MODE_IN_COMMUNICATION;
        if (null != mAudioManager) {
            if (mode != mAudioManager.getMode()) {
                mAudioManager.setMode(mode);
            }
        }

        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(listener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        audioStart();
    }

    /**
     * Starts the engine's input and output on an AsyncTask worker thread, each one only when
     * ZmfAudio reports it as pending.
     */
    private void audioStart() {
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                synchronized (this) {
                    if (ZmfAudio.isInputToStart()) {
                        ZmfAudio.inputStart();
                    }
                    if (ZmfAudio.isOutputToStart()) {
                        ZmfAudio.outputStart();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Replaces any showing dialog with one that cannot be cancelled by touch or back, so each
     * button listener must dismiss it. setContentView is called after show(), swapping in the
     * custom layout with the message and both buttons.
     */
    private void showDialog(String content, String cancel, String ok, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.call_dialog_common, null);

        dialog.setContentView(dialogView);
        TextView tvDialogMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
        tvDialogMessage.setText(content);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancel);
        btnCancel.setOnClickListener(cancelListener);

        TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_ok);
        btnOk.setText(ok);
        btnOk.setOnClickListener(okListener);
    }

    /**
     * Shows the countdown layout and starts the NORMAL_CALL ticks at once; tvCallTime is the text
     * those ticks update.
     */
    private void showCallDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_call_count_time, null);
        dialog.setContentView(view);
        tvCallTime = (TextView) view.findViewById(R.id.tv_count_time);
        mHandler.sendEmptyMessageDelayed(NORMAL_CALL, 0);
    }

    /**
     * Cancel closes the screen. Transfer starts a system ACTION_CALL to the number and closes this
     * screen one second later through MSG_SESS_TERM.
     */
    private void showVoIPInvalidDialog() {
        showDialog(mContext.getString(R.string.change_call_type),
                App.getAppContext().getString(R.string.btn_cancel), App.getAppContext().getString(R.string.transfer), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mPhoneStr));
                        mContext.startActivity(intent);
                        mHandler.sendEmptyMessageDelayed(MSG_SESS_TERM, 1 * 1000);
                    }
                });
    }

    /**
     * Restores normal audio: speaker off, Bluetooth SCO off if it was on, engine input and output
     * stopped, mode back to MODE_NORMAL, and focus abandoned. Because it then sets mAudioManager
     * to null, its body runs only once per presenter.
     */
    private void clearCallMode() {
        if (null != mAudioManager) {
            setSpeaker(false);
            if (mAudioManager.isBluetoothScoOn()) {
                mAudioManager.setBluetoothScoOn(false);// 关闭蓝牙
                mAudioManager.stopBluetoothSco();
            }
            synchronized (this) {
                ZmfAudio.inputStopAll();
                ZmfAudio.outputStopAll();
            }
            if (mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
            if (null != listener) {
                mAudioManager.abandonAudioFocus(listener);
            }
            mAudioManager = null;
        }
    }

    /**
     * Stores the call once. It fills in the duration, reports the call and builds the bubble
     * message, then inserts the log entry on a background task and drops the reference. Example: a
     * connected call of 65 400 ms is logged as 65 s. A call that never connected gets 0, and an
     * incoming one not declined here is logged as type 3.
     */
    @Override
    public void saveCallLog() {
        if (mVoiceCallLog == null) {
            return;
        }
        long duration = System.currentTimeMillis() - mCallStartTime;
        long sec = duration / 1000;
        long min = sec / 60;
        if (mIsSuccessTalk) {//通话成功
            mIsSuccessTalk = false;
            mVoiceCallLog.setDuration(sec);
        } else {
            //呼入未接通的记为未接来电
            if (isIncommingCall && !mInCallDecline) {
                mVoiceCallLog.setCallType(3);
            }
            mVoiceCallLog.setDuration(0);
            duration = 0;
        }

        String callMode = mVideoCall ? "2" : "1";
        // Outgoing calls send a report to command 10010 as "<mode text>,2,<duration>" plus a
        // bubble XML for the peer. The duration here stays in milliseconds, so the example above
        // ends in ",2,65400".
        if (!isIncommingCall) {
            // 发送埋点
            String mode = mVideoCall ? "视频通话" : "语音通话";
            mode += ",2,";
            mode += duration;
            RcsServiceAIDLManager.getInstance().doCallMainCmd(10010, mode);
            CallMsgBean callMsgBean = createCallMsgBean(callMode, bubbleType, duration, NumberUtils.getMinMatchNumber(RcsCliDb.getUserName()), NumberUtils.getMinMatchNumber(mPhoneStr), System.currentTimeMillis());
            // 计算被叫方的气泡类型
            int calledBubbleType = 9;
            switch (bubbleType) {
                case 1:
                    calledBubbleType = 6;
                    break;
                case 2:
                    calledBubbleType = 10;
                    break;
                case 3:
                    calledBubbleType = 7;
                    break;
                case 4:
                    calledBubbleType = 8;
                    break;
                case 5:
                    calledBubbleType = 9;
                    break;
                default:
                    break;
            }
            BusinessMsgLogic.getInstence().sendMessageBubbleXML(RcsCliDb.getUserName(), NumberUtils.getDialablePhoneWithCountryCode(mPhoneStr), mCallId,
                    callMode, duration, bubbleType, calledBubbleType);
            LogF.i(TAG, "sendMessageBubbleXML-callMsgId :" + mCallId + ", time :" + callMsgBean.mMsgTime + ", type :" + callMsgBean.mCallType + ", duration :" + callMsgBean.mCallDuration
                    + ", caller :" + callMsgBean.mCallerNumber + ", called :" + callMsgBean.mCalledNumber + ", status :" + callMsgBean.mCallState);
            // 插入消息
            CallBubleMsgUtil.insertCallBubleMsg(callMsgBean);
        } else {
            //无论通话成功与否，都生成气泡
            CallMsgBean callMsgBean = createCallMsgBean(callMode, bubbleType, duration, NumberUtils.getMinMatchNumber(mPhoneStr), NumberUtils.getMinMatchNumber(RcsCliDb.getUserName()), System.currentTimeMillis());
            // For incoming calls the last call id that produced a bubble is kept in
            // call_bubble_key. A bubble is inserted only while sending is allowed and this id
            // differs, so a second save for the same id inserts nothing.
            String callBubleKey = (String) SharePreferenceUtils.getDBParam(mContext, "call_bubble_key", "");
            LogF.i(TAG, "insertCallBubleMsg - isSendBubbleMsg : " + isSendBubbleMsg + ", callBubbleSp : " + callBubleKey + ", callId : " + mCallId +
                    ", isInsert : " + (isSendBubbleMsg && !callBubleKey.equals(mCallId)));
            if (isSendBubbleMsg && !callBubleKey.equals(mCallId)) {
                //需要存在对应的SP中
                SharePreferenceUtils.setDBParam(mContext, "call_bubble_key", mCallId);
                LogF.i(TAG, "insertCallBubleMsg-callMsgId :" + callMsgBean.msgId + ", time :" + callMsgBean.mMsgTime + ", type :" + callMsgBean.mCallType + ", duration :" + callMsgBean.mCallDuration +
                        ", caller :" + callMsgBean.mCallerNumber + ", called :" + callMsgBean.mCalledNumber + ", status :" + callMsgBean.mCallState + ", callId :" + mCallId);
                CallBubleMsgUtil.insertCallBubleMsg(callMsgBean);
            }
        }

        // The entry is copied to a final local and the field cleared before the background insert.
        // The task then works on its own reference, and a later saveCallLog returns early.
        final VoiceCallLog voiceCallLog = mVoiceCallLog;
        mVoiceCallLog = null;
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LogF.i(TAG, "saveCallLog:" + voiceCallLog);
                CallLogInfoUtil.getInstance().insertCallLog(voiceCallLog);
                LogF.i(TAG, "saveCallLog end===========");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        });

    }

    @Override
    public void setMute(boolean bMute) {
        mCallWrapper.rcsSessSetMicMute(mCurSessId, bMute);
    }

    /**
     * Changes the speakerphone only when the requested state differs from the current one. On with
     * true, or off with false, does nothing; on with false, or off with true, switches it.
     */
    @Override
    public void setSpeaker(boolean speakerON) {
        LogF.i(TAG, "setSpeaker: " + speakerON);
        if (mAudioManager != null) {
            if ((!mAudioManager.isSpeakerphoneOn() || !speakerON) && (mAudioManager.isSpeakerphoneOn() || speakerON)) {
                mAudioManager.setSpeakerphoneOn(speakerON);
            }
        }
    }

    /**
     * Turning off stops SCO at once. Turning on waits 1500 ms and then checks mAudioManager again,
     * because clearCallMode may have set it to null in the meantime.
     */
    @Override
    public void setBlueToothState(boolean state) {
        LogF.i(TAG, "setBlueToothState: " + state);
        if (mAudioManager != null) {
            if (!state) {
                if (mAudioManager.isBluetoothScoOn()) {
                    mAudioManager.setBluetoothScoOn(false);// 关闭蓝牙
                    mAudioManager.stopBluetoothSco();
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAudioManager != null) {
                            mAudioManager.setBluetoothScoOn(true);
                            mAudioManager.startBluetoothSco();
                        }
                    }
                }, 1500);
            }
        }
    }

    /**
     * Registers OnePhoneStateListener for cellular call-state changes; releaseManager unregisters
     * the same instance with LISTEN_NONE.
     */
    @Override
    public void createPhoneListener() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new OnePhoneStateListener();
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Leaving the screen posts the ongoing-call notification, and does so only once while it is
     * showing.
     */
    @Override
    public void dealPause() {
        sendNotification();
    }

    /**
     * Chooses the floating window from the state. States 0 to 5 (before talking) show it with base
     * 0, marked incoming or answering where that applies. TALKING shows it with the chronometer
     * base so its timer continues. Every other state dismisses it. The float call type is 3 for
     * video and 1 for voice.
     */
    @Override
    public void showFloat() {
        int calltype = 1;
        if (mVideoCall) {
            calltype = 3;
        }
        if (mCurSessState < CALL_STATE_DECLINING) {
            floatViewManager.showCallFloatView(calltype, 0L, className);
            if (mCurSessState == CALL_STATE_INCOMING) {
                floatViewManager.setIncomingStatus();
            }
            if (mCurSessState == CALL_STATE_ANSWERING) {
                floatViewManager.setAnsweringStatus();
            }

        } else if (mCurSessState == CALL_STATE_TALKING) {
            floatViewManager.showCallFloatView(calltype, mVoiceCallView.getChronometer().getBase(), className);
        } else {
            floatViewManager.dismissCallFloatView();
        }
    }

    @Override
    public void checkFloat() {
        floatViewManager.checkFloatPermission(mContext);
    }

    /**
     * Returning to the screen clears the home notification, runs the float permission check only
     * on the first resume, and hides the floating window.
     */
    @Override
    public void dealResumeState() {
        mIsHomeKeyPress = false;
        if (mShowNotification) {
            removeNotification(HOME_KEY_NOTIFICATION_ID);
        }
        if (!floatCheck) {
            floatCheck = true;
            checkFloat();
        }
        floatViewManager.dismissCallFloatView();
    }

    /**
     * Requires mContext to be a SmartMergeCallActivity, or a subclass of it, to reach its
     * HomeWatcher; any other class fails the cast. Short and long home presses behave the same:
     * while the state is between NONE and ENDING the notification is posted, and proximity
     * handling is stopped.
     */
    private void startHomeWatch() {
        ((SmartMergeCallActivity) mContext).getHomeWatcher().setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                mIsHomeKeyPress = true;
                boolean isTop = false;
                // isTopActiivty is consulted only below API level 21; on newer versions isTop
                // stays false.
                if (Build.VERSION.SDK_INT < 21) {//21之前
                    isTop = isTopActiivty();
                }

                if (mCurSessState < CALL_STATE_ENDING && mCurSessState > CALL_STATE_NONE && (mIsHomeKeyPress || !isTop)) {
                    sendNotification();
                }
                MtcProximity.stop();
            }

            @Override
            public void onHomeLongPressed() {
                mIsHomeKeyPress = true;
                boolean isTop = false;
                if (Build.VERSION.SDK_INT < 21) {//21之前
                    isTop = isTopActiivty();
                }

                if (mCurSessState < CALL_STATE_ENDING && mCurSessState > CALL_STATE_NONE && (mIsHomeKeyPress || !isTop)) {
                    sendNotification();
                }
                MtcProximity.stop();
            }
        });
    }

    /**
     * Posts the ongoing-call notification once, until removeNotification runs. The title is the
     * peer name and the text depends on the call type. Android O and later need a channel, taken
     * from NotificationChannels. The small icon is chosen by API level, and the content intent
     * reopens the activity class of mContext.
     */
    private void sendNotification() {
        if (!mShowNotification) {
            NotificationCompat.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8以上使用通知渠道
                mBuilder = new NotificationCompat.Builder(mContext, NotificationChannels.getMessagesChannel(mContext));
            } else {
                mBuilder = new NotificationCompat.Builder(mContext);
            }
            String title;
            if (mVideoCall)
                title = mContext.getResources().getString(R.string.video_call_notification_title);
            else
                title = mContext.getResources().getString(R.string.voice_call_notification_title);
            mBuilder.setContentTitle(mUserName);
            mBuilder.setContentText(title);
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setSmallIcon(R.drawable.logo_notify);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.logo_notify);
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_home_notification_small_white);
            }
            mBuilder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.logo_notify));
            mBuilder.setColor(Color.parseColor("#157CF8"));
            // Ticker text is set only for two device manufacturers matched by name.
            if (Build.MANUFACTURER.toLowerCase().contains("vivo") || Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                mBuilder.setTicker(title);
            }

            Intent resultIntent = new Intent(mContext, mContext.getClass());
            // FLAG_UPDATE_CURRENT with request code HOME_KEY_NOTIFICATION_ID reuses one
            // PendingIntent across posts, updating its extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, HOME_KEY_NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            Notification notification = mBuilder.build();

            NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(HOME_KEY_NOTIFICATION_ID, notification);
            mShowNotification = true;
        }
    }

    /**
     * Clears mShowNotification whatever id is cancelled, so cancelling any id lets
     * sendNotification post again.
     */
    @Override
    public void removeNotification(int id) {
        NotificationManager mNotifyMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(id);
        mShowNotification = false;
    }

    /**
     * True for states 6 to 9: DECLINING, TALKING, HOLD and HELD.
     */
    public boolean isTalking() {
        return mCurSessState > CALL_STATE_ANSWERING && mCurSessState < CALL_STATE_ENDING;
    }

    /**
     * Reads the top activity of the most recent task and compares its class name with a fixed
     * string. It returns false when the task list is null or the name differs.
     */
    private boolean isTopActiivty() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            String currentActivityName = cn.getClassName();
            if (currentActivityName.equals("com.ixvono.business.call.ui.activity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty name falls back to the number, and the result is also written into the call-log
     * entry while one exists.
     */
    @Override
    public void setUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            userName = mPhoneStr;
        }

        mUserName = userName;
        // 通话记录手动上报姓名
        if (mVoiceCallLog != null) {
            mVoiceCallLog.setName(userName);
        }
    }

    @Override
    public void findName() {
    }

    public void ringStop() {
        MtcRing.stop();
    }

    /**
     * Any ring is stopped first, then the voice-call stream is raised one step with the system
     * volume UI shown.
     */
    @Override
    public void voiceUp() {
        if (mAudioManager != null) {
            ringStop();
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Stops any ring, then lowers the voice-call stream one step with the system volume UI shown.
     */
    @Override
    public void voiceDown() {
        if (mAudioManager != null) {
            ringStop();
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Assigns a custom ring file to ring index 13 and plays it. ringBackStop stops that same index
     * when talking begins.
     */
    private void ringBack() {
        LogF.i(TAG, "ring-Back");
        com.zenrimex.cmcc.app.lemon.MtcRing.Mtc_RingSetCtmName(13, "RingBack.wav");
        com.zenrimex.cmcc.app.lemon.MtcRing.Mtc_RingPlay(-2147483635, 0);
    }

    private void ringBackStop() {
        com.zenrimex.cmcc.app.lemon.MtcRing.Mtc_RingStop(13);
    }

    /**
     * Assigns a file to ring index 12 and plays it, either looping with the given flag or once.
     * rcsCallDelegateTermed uses it when the call ends after alerting.
     */
    private void ringAlert(boolean bLoop, int flag) {
        com.zenrimex.cmcc.app.lemon.MtcRing.Mtc_RingSetCtmName(12, "Term.wav");
        if (bLoop) {
            com.zenrimex.cmcc.app.lemon.MtcRing.Mtc_RingPlay(-2147483636, flag);
        } else {
            com.zenrimex.cmcc.app.lemon.MtcRing.Mtc_RingPlayNoLoop(-2147483636);
        }
    }

    /**
     * Schedules dialling. It returns without action when a session already exists, the name is
     * empty, or the activity is finishing or destroyed. Otherwise the state becomes CALLING and
     * one MSG_SESS_CALL is queued 200 ms ahead; a message already pending is not duplicated.
     */
    @Override
    public void rcsCallDelegateCall(int contactId, String contactName, boolean isVideo) {
        if (mCurSessId != INVALID) {
            return;
        }
        if (TextUtils.isEmpty(contactName)) {
            return;
        }

        if (mContext != null && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }

        mCurSessState = CALL_STATE_CALLING;
        if (!mHandler.hasMessages(MSG_SESS_CALL)) {
            mHandler.sendEmptyMessageDelayed(MSG_SESS_CALL, 200);
        }
    }

    /**
     * Takes over an incoming session: pending end and dial messages are dropped, the id is stored,
     * the ringtone starts, and the log entry is marked type 1. The incoming text, log manner and
     * command 10013 report follow mVideoCall from initManager. The early preview, 500 ms later,
     * follows whether the peer actually offers video.
     */
    @Override
    public void rcsCallDelegateIncoming(int dwSessId) {
        LogF.v(TAG, "rcsCallDelegateIncoming：" + dwSessId);
        mCurSessState = CALL_STATE_INCOMING;
        if (mHandler.hasMessages(MSG_SESS_TERM)) {
            mHandler.removeMessages(MSG_SESS_TERM);
        }
        if (mHandler.hasMessages(MSG_SESS_CALL)) {
            mHandler.removeMessages(MSG_SESS_CALL);
        }
        BusinessCallLogic.getInstence().setCalling(true);
        mCurSessId = dwSessId;

        MtcString dnUtf8 = new MtcString();
        MtcString uriUtf8 = new MtcString();
        mCallWrapper.rcsSessGetPeerId(dwSessId, dnUtf8, uriUtf8);
        MtcRing.startRing(mContext, R.raw.ringtone_music_box);
        mVoiceCallLog.setDate(System.currentTimeMillis());
        mVoiceCallLog.setNumber(NumberUtils.getNumForStore(mPhoneStr));
        mVoiceCallLog.setCallType(1);

        if (mVideoCall) {
            mVoiceCallView.showCallInView(mContext.getString(R.string.invite_video_call));
            mVoiceCallLog.setCallManner(0);
            RcsServiceAIDLManager.getInstance().doCallMainCmd(10013, "2");
        } else {
            mVoiceCallView.showCallInView(mContext.getString(R.string.invite_voice_call));
            mVoiceCallLog.setCallManner(3);
            RcsServiceAIDLManager.getInstance().doCallMainCmd(10013, "1");
        }
        boolean isVideo = mCallWrapper.rcsSessPeerOfferVideo(mCurSessId);
        if (isVideo) {
            mHandler.sendEmptyMessageDelayed(INCOMING_VIDEO_START, 500);
        }
    }

    @Override
    public void rcsCallCbInfo(int dwSessId, String pData) {
        mtcCallCbInfo(dwSessId, pData);
    }

    /**
     * A callback for a different session closes the screen through MSG_SESS_TERM. For the current
     * session, video calls start the preview, the state becomes OUTGOING, and the 20 s no-response
     * timer starts.
     */
    @Override
    public void rcsCallDelegateOutgoing(int dwSessId) {
        LogF.i(TAG, "rcsCallDelegateOutgoing,呼出mCurSessId：" + mCurSessId);
        if (dwSessId != mCurSessId) {
            mHandler.sendEmptyMessage(MSG_SESS_TERM);
        } else {
            if (mVideoCall) {
                rcsCallDelegateStartPreview();
            }
            mCurSessState = CALL_STATE_OUTGOING;
            mHandler.sendEmptyMessageDelayed(TWENTY_SECOND_NO_RESPONSE_COUNT_TIME, WAIT_FIFTY_RESPONSE_TIMEOUT);
        }
    }

    /**
     * Records when alerting started for the current session; a callback for a different session
     * closes the screen.
     */
    @Override
    public void rcsCallDelegateAlerted(int dwSessId, int type) {
        if (dwSessId != mCurSessId) {
            mHandler.sendEmptyMessage(MSG_SESS_TERM);
        } else {
            mCurSessState = CALL_STATE_ALERTED;
            mNotificationBase = System.currentTimeMillis();
        }
    }

    /**
     * For outgoing calls, the accept tone plays for one second and the audio mode is set here;
     * answerCall does the same for incoming calls. For the current session it then cancels the
     * no-response timer, vibrates 123 ms if the state was past OUTGOING, and stops ring-back. It
     * stamps mCallStartTime, sets audio routing and views for video or voice, and sends the
     * chronometer base. A callback for a different session closes the screen after 2 s.
     */
    @Override
    public void rcsCallDelegateTalking(int dwSessId) {

        if (!isIncommingCall) {
            isAlreadyPicked = true;
            MtcRing.startRing(mContext, R.raw.accept_music);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            MtcRing.stop();
            setAudioCallMode();

        }
        LogF.i(TAG, "rcsCallDelegateTalking会话ID-" + mCurSessId);
        mIsSuccessTalk = true;
        mHandler.removeMessages(TWENTY_SECOND_NO_RESPONSE_COUNT_TIME);
        if (dwSessId != mCurSessId) {
            mHandler.sendEmptyMessageDelayed(MSG_SESS_TERM, 2000);
        } else {
            if (mCurSessState > CALL_STATE_OUTGOING) {
                //震动提示
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(123);
            }
            ringBackStop();
            mCallStartTime = System.currentTimeMillis();
            mCurSessState = CALL_STATE_TALKING;
            mVoiceCallView.setVoiceSwitchBtn(true);
            mVoiceCallView.showFlowFlag();

            clearHintText();
            boolean isVideo = mCallWrapper.rcsSessHasVideo(dwSessId);
            // Routing rule: a wired headset keeps the speaker off. Without a headset, A2DP
            // Bluetooth turns on SCO and keeps the speaker off. With neither, video calls use the
            // speaker and voice calls stay on the earpiece. rcsCallCbAddVideoOk and
            // rcsCallCbRmvVideoOk repeat a similar table, so changes need matching there.
            boolean isHeadSetConnected = mAudioManager.isWiredHeadsetOn();
            mVoiceCallView.setHeadsetConnected(isHeadSetConnected);
            boolean isTakeUp = mAudioManager.isBluetoothA2dpOn();

            if (isVideo) {
                mVoiceCallView.setSpeakMuteView(true, false);
                mVoiceCallView.changeMainView(2);
                if (isHeadSetConnected) {
                    if (isTakeUp) {
                        mVoiceCallView.setIsTakeUp(true, false);
                        mVoiceCallView.setBlueToothHeadSet(true);
                    } else {
                        mVoiceCallView.setBlueToothHeadSet(false);
                    }
                    mVoiceCallView.setHeadsetConnected(true);
                    mVoiceCallView.enableSpeaker(false);
                    setSpeaker(false);
                } else {
                    if (isTakeUp) {
                        mVoiceCallView.setSpeakerOn(true);
                        mAudioManager.setBluetoothScoOn(true);// 打开蓝牙
                        mAudioManager.startBluetoothSco();
                        mVoiceCallView.enableSpeaker(false);
                        setSpeaker(false);
                        mVoiceCallView.setBlueToothHeadSet(true);
                        mVoiceCallView.setHeadsetConnected(false);
                    } else {
                        setSpeaker(true); //视频通话默认打开扬声器
                        mVoiceCallView.enableSpeaker(true);
                        mVoiceCallView.setBlueToothHeadSet(false);
                        mVoiceCallView.setHeadsetConnected(false);
                    }
                }
                setMute(false);

                // 视频预览
                rcsCallDelegateStartVideo(dwSessId);
            } else {
                mVoiceCallView.showCallEndView();
                setSpeaker(false);
                setMute(false);
                mVoiceCallView.setSpeakMuteView(false, false);

                if (isHeadSetConnected) {
                    if (isTakeUp) {
                        mVoiceCallView.setIsTakeUp(true, false);
                        mVoiceCallView.setBlueToothHeadSet(true);
                    } else {
                        mVoiceCallView.setBlueToothHeadSet(false);
                    }
                    mVoiceCallView.setHeadsetConnected(true);
                    mVoiceCallView.enableSpeaker(false);
                } else {
                    if (isTakeUp) {
                        mAudioManager.setBluetoothScoOn(true);// 打开蓝牙
                        mAudioManager.startBluetoothSco();
                        mVoiceCallView.enableSpeaker(false);
                        mVoiceCallView.setHeadsetConnected(false);
                        mVoiceCallView.setBlueToothHeadSet(true);
                    } else {
                        mVoiceCallView.setHeadsetConnected(false);
                        mVoiceCallView.setBlueToothHeadSet(false);
                    }
                }
            }
            // If the floating window is already showing, its own timer starts now that talking has
            // begun.
            if (floatViewManager.isCallFloatViewShowing()) {
                floatViewManager.startChronometer();
            }
            // 启动呼叫服务
            String params = "1001," + mVoiceCallView.getChronometer().getBase();
            RcsServiceAIDLManager.getInstance().doCallMainCmd(10007, params);
        }
    }

    /**
     * Handles the end of a session, whether the peer ended it or termCall did. It stops video for
     * video calls and reports the end reason for outgoing calls. The listed failure codes close
     * the screen at once. For the current session it otherwise clears the id, picks bubbleType and
     * hint text from dwErrCode, saves the log, and queues MSG_SESS_TERM. A different session only
     * closes the screen after 500 ms.
     */
    @Override
    public void rcsCallDelegateTermed(int dwSessId, int dwErrCode) {
        LogF.i(TAG, "rcsCallDelegateTermed会话,dwSessId =" + dwSessId + ",dwStatCode = " + dwErrCode);

        // 关闭呼叫服务
        RcsServiceAIDLManager.getInstance().setCalling(false);
        String params = "1002,0";
        RcsServiceAIDLManager.getInstance().doCallMainCmd(10007, params);

        int termTime = 500;
        if (mVideoCall) { // 视频挂断
            rcsCallDelegateStopVideo(dwSessId);
        }

        if (dwSessId != mCurSessId) {
            mHandler.sendEmptyMessageDelayed(MSG_SESS_TERM, termTime);
        } else {
            if (mVoiceCallLog != null) {
                String CallMode = mContext.getString(R.string.net_voice_call);
                if (mVideoCall) {
                    CallMode = mContext.getString(R.string.net_video_call);
                }

                int duration = 0;
                if (mIsSuccessTalk) {
                    duration = (int) ((System.currentTimeMillis() - mCallStartTime) / 1000);
                }

                // Default bubble codes, set only while a log entry exists: 7 for incoming calls
                // and 3 for outgoing ones. The switch below may override them.
                bubbleType = isIncommingCall ? 7 : 3;
                LogF.d(TAG, "callRecordSensorsBuryPoint--" + CallMode + "--" + dwErrCode + "==" + duration + "==" + isIncommingCall);
                if (!isIncommingCall) {//主叫时上报
                    // The reported reason is the code as text unless the call connected or this
                    // side hung up. For example, code 0 after declineCall on a ringing call is
                    // reported with the caller-hang-up text.
                    String realEndReason = dwErrCode + "";
                    if (mIsSuccessTalk) {//被叫已接听
                        realEndReason = "被叫已接听";
                    } else if (mCallerDecline) {//主叫挂断
                        realEndReason = "主叫挂断";
                    }
                    CallUtil.callRecordSensorsBuryPoint(CallMode, realEndReason,
                            duration, 1, !isIncommingCall);
                }
            }

            // These end codes terminate the session again, save the log, show the call_end hint
            // and finish at once, skipping the switch below.
            if (dwErrCode == 57859 || dwErrCode == 57860
                    || dwErrCode == 57861 || dwErrCode == 57862
                    || dwErrCode == 57864 || dwErrCode == 57865
                    || dwErrCode == 57863 || dwErrCode == 57879) {
                // 通话失败，挂断当前会话
                mCallWrapper.rcsSessTerm(mCurSessId, 0);
                BusinessCallCbListener.termSess(mCurSessId);
                LogF.i(TAG, "rcsCallDelegateTermed，会话ID:" + mCurSessId + ",返回码：" + dwErrCode);

                if (mVoiceCallLog != null) {
                    saveCallLog();
                }

                if (mContext != null) {
                    mVoiceCallView.setHintText(mContext.getString(R.string.call_end));
                    showToast(mContext.getString(R.string.call_end));
                }
                finish();
                return;
            }
            // The alert ring plays only for states 4 to 9, meaning alerting or later and not
            // already ended here. termCall sets ENDING first, so a local end never rings.
            if (mCurSessState > CALL_STATE_INCOMING && mCurSessState < CALL_STATE_ENDING) {
                ringAlert(true, 2000);
            }
            mCurSessState = CALL_STATE_ENDING;
            if (mShowNotification) {
                removeNotification(HOME_KEY_NOTIFICATION_ID);
            }
            // Once the id is cleared, later callbacks for the old session take the branches for a
            // different session.
            mCurSessId = INVALID;
            int hintTime = 0;
            String hintText = "";
            // Example: an outgoing call ended with 0 before pickup gets bubbleType 5 and the
            // call_end hint; after pickup it gets 2, or 10 if incoming. Code 57878 keeps the
            // default bubble but stops the incoming bubble message.
            switch (dwErrCode) {
                case -3:
                    if (isAlreadyPicked) {
                        bubbleType = isIncommingCall ? 10 : 2;
                    }
                    hintText = mContext.getString(R.string.net_disconnect);
                    isDeclineCall = true;
                    break;
                case 0:
                    hintText = mContext.getString(R.string.call_end);
                    if (isAlreadyPicked) {
                        bubbleType = isIncommingCall ? 10 : 2;
                        break;
                    }
                    bubbleType = 5;
                    break;
                case 2:
                case 57878:
                    hintText = mContext.getString(R.string.call_end);
                    if (dwErrCode == 2) {
                        if (mVideoCall) {
                            bubbleType = !isIncommingCall ? 5 : 6;
                        } else {
                            bubbleType = 6;
                        }
                    } else {
                        isSendBubbleMsg = false;
                    }
                    // An incoming entry (type 1) that ends this way becomes type 3, with manner 0
                    // kept for video and 3 for voice.
                    if (mVoiceCallLog != null && mVoiceCallLog.getCallType() == 1) {
                        mVoiceCallLog.setCallType(3);
                        if (mVideoCall) {
                            mVoiceCallLog.setCallManner(0);
                        } else {
                            mVoiceCallLog.setCallManner(3);
                        }
                    }
                    break;
                case 3:
                case 57860://未接通
                    hintText = mContext.getString(R.string.no_response);
                    break;
                case 57867:
                    bubbleType = 3;
                    hintText = mContext.getString(R.string.out_line);
                    break;
                case 57872:
                case 58056:
                    isDeclineCall = true;
                    break;
                case 57877:
                case 57884:
                    hintText = mContext.getString(R.string.call_end);
                    bubbleType = isIncommingCall ? 10 : 2;
                    break;
                case 57879://对方无应答
                    bubbleType = 3;
                    hintText = mContext.getString(R.string.no_answer);
                    break;
                case 57880:
                    bubbleType = 4;
                    hintText = mContext.getString(R.string.call_busy);
                    break;
                case 57881:
                    bubbleType = 1;
                    hintText = mContext.getString(R.string.refuse_call);
                    break;
                case 57885:
                    showToast(mContext.getString(R.string.PC_calling));
                    break;
                default:
                    break;
            }

            // saveCallLog runs after bubbleType is final, and any exception is only logged, so the
            // screen still closes.
            try {
                saveCallLog();
            } catch (Exception e) {
                LogF.i(TAG, "VoiceCallPresenter--insert callLog wrong--" + e.toString());
            }
            mVoiceCallView.stopChronometer();
            if (!TextUtils.isEmpty(hintText)) {
                mVoiceCallView.setHintText(hintText);
                showToast(hintText);
            }
            // hintTime is 0, so finish runs on a later handler turn, after the hint toast has been
            // shown.
            mHandler.sendEmptyMessageDelayed(MSG_SESS_TERM, hintTime);
        }
    }

    @Override
    public void rcsNetErrRetryConnect() {
    }

    /**
     * 视频功能：
     * 开启视频预览
     */
    @Override
    public void rcsCallDelegateStartPreview() {
        //local
        ZmfVideo.captureListenRotation(0, 0);
        ZmfVideo.renderListenRotation(0, 0);

        // createVideoViews adds the two render views only when the remote view is absent, so
        // repeated calls reuse them. Each call selects the front camera, captures at 640x480 and
        // 30 fps into the hidden local view, and attaches the camera to the session.
        createVideoViews();// 创建视频窗口

        mCapture = ZmfVideo.CaptureFront();
        videoCaptureStart();

        mCallWrapper.rcsSessCameraAttach(mCurSessId, mCapture);//把摄像头attach到会话上
    }

    /**
     * 开启视频通话
     */
    @Override
    public void rcsCallDelegateStartVideo(int dwSessId) {
        // A callback for a different session ends the current call with code 3. Otherwise the
        // camera is attached again, video starts, and the peer's stream, named by rcsSessGetName,
        // is rendered into mRemoteView.
        if (dwSessId != mCurSessId) {
            termCall(3);
        } else {
            mCallWrapper.rcsSessCameraAttach(mCurSessId, mCapture);
            clearHintText();
            mCallWrapper.rcsSessVideoStart(dwSessId);
            ZmfVideo.renderAdd(mRemoteView, mCallWrapper.rcsSessGetName(dwSessId), 0, 0);
        }
    }

    /**
     * 关闭视频通话
     */
    @Override
    public void rcsCallDelegateStopVideo(int dwSessId) {
        // Detaches the camera, stops capture, removes both render views from the main layout and
        // sets them to null so the next preview creates them again, then unmutes the microphone. A
        // callback for a different session closes the screen after 2 s.
        if (dwSessId != mCurSessId) {
            mHandler.sendEmptyMessageDelayed(MSG_SESS_TERM, 2000);
        } else {
            mCallWrapper.rcsSessCameraDetach(dwSessId);
            ZmfVideo.captureStopAll();

            if (mLocalView != null) {// 关闭视频
                ZmfVideo.renderRemoveAll(mLocalView);
                ZmfVideo.renderStop(mLocalView);
                mLocalView.setOnTouchListener(null);
                mVoiceCallView.getMainView().removeView(mLocalView);
                mLocalView = null;
            }
            if (mRemoteView != null) {
                ZmfVideo.renderRemoveAll(mRemoteView);
                ZmfVideo.renderStop(mRemoteView);
                mVoiceCallView.getMainView().removeView(mRemoteView);
                mRemoteView = null;
            }
            mCallWrapper.rcsSessSetMicMute(mCurSessId, false);
        }
    }

    /**
     * 语音切视频成功
     */
    @Override
    public void rcsCallCbAddVideoOk(int dwSessId) {
        // The peer accepted video. The 40 s fallback is cancelled, the video layout shown and
        // video started, and the service is told this is now a video call. Audio is routed by the
        // headset and A2DP table, and proximity handling is stopped.
        LogF.d(TAG, "=rcsCallCbAddVideoOk=");
        if (mHandler.hasMessages(MSG_SEND_INVITE_VIDEO_CALL)) {
            mHandler.removeMessages(MSG_SEND_INVITE_VIDEO_CALL);
        }
        mVoiceCallView.changeMainView(2);
        rcsCallDelegateStartVideo(dwSessId);
        mVideoCall = true;

        RcsServiceAIDLManager.getInstance().setCallType(3);
        RcsServiceAIDLManager.getInstance().setVideoCall(true);

        boolean isHeadSetConnected = mAudioManager.isWiredHeadsetOn();
        mVoiceCallView.setHeadsetConnected(isHeadSetConnected);
        boolean isTakeUp = mAudioManager.isBluetoothA2dpOn();
        if (isHeadSetConnected) {
            if (isTakeUp) {
                mVoiceCallView.setIsTakeUp(true, false);
                mVoiceCallView.setBlueToothHeadSet(true);
            } else {
                mVoiceCallView.setBlueToothHeadSet(false);
            }
            mVoiceCallView.setHeadsetConnected(true);
            mVoiceCallView.enableSpeaker(false);
            setSpeaker(false);
        } else {
            if (isTakeUp) {
                mVoiceCallView.setSpeakerOn(true);
                mAudioManager.setBluetoothScoOn(true);// 打开蓝牙
                mAudioManager.startBluetoothSco();
                mVoiceCallView.enableSpeaker(false);
                setSpeaker(false);
                mVoiceCallView.setBlueToothHeadSet(true);
                mVoiceCallView.setHeadsetConnected(false);
            } else {
                setSpeaker(true);//视频通话默认打开扬声器
                mVoiceCallView.setBlueToothHeadSet(false);
                mVoiceCallView.setHeadsetConnected(false);
            }
        }

        setMute(false);
        mVoiceCallView.setSpeakMuteView(true, false);
        MtcProximity.stop();
        MtcProximity.mScreenSenseState = false;
    }

    /**
     * 语音切视频失败
     */
    @Override
    public void rcsCallCbAddVideoFailed(int dwSessId) {
        // Cancels the 40 s fallback and tears down the preview started by switchToVideo before
        // telling the user that the peer refused.
        LogF.d(TAG, "=rcsCallCbAddVideoFailed=");
        if (mHandler.hasMessages(MSG_SEND_INVITE_VIDEO_CALL)) {
            mHandler.removeMessages(MSG_SEND_INVITE_VIDEO_CALL);
        }
        rcsCallDelegateStopVideo(dwSessId);
        // 提示对方拒绝切换视频
        showToast(mContext.getString(R.string.refuse_switch_to_video));
    }

    /**
     * 视频切语音成功
     */
    @Override
    public void rcsCallCbRmvVideoOk(int dwSessId) {
        // Back to voice. The service gets type 1 and a "1001,<base>" update, and the voice layout
        // replaces the video views. Routing follows the headset and A2DP table, except that with
        // neither present the speaker is turned on.
        LogF.d(TAG, "=rcsCallCbRmvVideoOk=");
        RcsServiceAIDLManager.getInstance().setCallType(1);
        // 启动呼叫服务
        String params = "1001," + mVoiceCallView.getChronometer().getBase();
        RcsServiceAIDLManager.getInstance().doCallMainCmd(10007, params);
        mVideoCall = false;
        RcsServiceAIDLManager.getInstance().setVideoCall(false);
        // 切换布局
        mVoiceCallView.changeMainView(1);
        rcsCallDelegateStopVideo(dwSessId);
        mVoiceCallView.setHintText(mContext.getString(R.string.video_to_voicecall));
        clearHintText();
        boolean isHeadSetConnected = mAudioManager.isWiredHeadsetOn();
        mVoiceCallView.setHeadsetConnected(isHeadSetConnected);
        boolean isTakeUp = mAudioManager.isBluetoothA2dpOn();
        if (isHeadSetConnected) {
            if (isTakeUp) {
                mVoiceCallView.setIsTakeUp(true, false);
                mVoiceCallView.setBlueToothHeadSet(true);
            } else {
                mVoiceCallView.setBlueToothHeadSet(false);
            }
            mVoiceCallView.enableSpeaker(false);
            setSpeaker(false);
            mVoiceCallView.setHeadsetConnected(true);
        } else {
            if (isTakeUp) {
                mAudioManager.setBluetoothScoOn(true);// 打开蓝牙
                mAudioManager.startBluetoothSco();
                mVoiceCallView.enableSpeaker(false);
                setSpeaker(false);
                mVoiceCallView.setBlueToothHeadSet(true);
                mVoiceCallView.setHeadsetConnected(false);
            } else {
                setSpeaker(true);
                mVoiceCallView.setBlueToothHeadSet(false);
                mVoiceCallView.setHeadsetConnected(false);
            }
        }
        setMute(false);
        mVoiceCallView.setSpeakerOn(true);
        mVoiceCallView.setSpeakMuteView(true, false);
        mVoiceCallView.showCallEndView();
    }

    /**
     * 视频切语音失败：
     */
    @Override
    public void rcsCallCbRmvVideoFailed(int dwSessId) {
        // Even on failure the voice layout is shown and video is stopped, with the microphone
        // unmuted; the routing changes of the success path are skipped.
        LogF.d(TAG, "=rcsCallCbRmvVideoFailed=");
        mVoiceCallView.changeMainView(1);
        setMute(false);
        mVoiceCallView.setSpeakMuteView(true, false);
        rcsCallDelegateStopVideo(dwSessId);
    }

    /**
     * @desc dwSessId 会话ID
     * @desc bConnected 网络连接状态，断开时挂断当前会话
     */
    @Override
    public void rcsCallDelegateSetRtpConnectivity(int dwSessId, boolean bConnected) {
        LogF.d(TAG, "===rcsCallDelegateSetRtpConnectivity===mCurSessId===" + mCurSessId + "==dwSessId===="
                + "bConnected==" + bConnected);
        // Only a loss of RTP connectivity on the current session ends the call, with code 0;
        // reconnects and other sessions are ignored.
        if (mCurSessId == dwSessId && !bConnected) {
            LogF.d(TAG, "rcsCallDelegateSetRtpConnectivity，会话ID-" + mCurSessId);
            termCall(0);
        }
    }

    /**
     * bSend 指定媒体流发送/接收
     */
    @Override
    public void rcsCallDelegateNetStaChanged(int dwSessId, boolean bVideo, boolean bSend, final int iType) {

        // iType -3 ends the call through rcsCallDelegateTermed with the net_disconnect hint and no
        // hang-up tone. Other values matter only for video calls: -1 and -2 show the bad-quality
        // hint, and any other value hides it when the stored previous type is above -1. Voice
        // calls return before mLastNetType is updated.
        if (dwSessId == mCurSessId) {

            if (iType == -3) {// 关闭所有通道

                isDeclineCall = true;
                mCallWrapper.rcsSessTerm(dwSessId, 0);
                BusinessCallCbListener.termSess(dwSessId);
                rcsCallDelegateTermed(dwSessId, -3);

            } else {
                LogF.d(TAG, "网络变化iType-" + iType);
                LogF.d(TAG, "网络变化mLastNetType-" + mLastNetType);
                if (!mVideoCall) {
                    return;
                }
                if (iType != -2 && iType != -1) {
                    if (mLastNetType > -1) {
                        //隐藏通话质量差提示
                        mVoiceCallView.showBadCallQualityHint(false);
                    }
                } else {
                    //显示通话质量差提示
                    mVoiceCallView.showBadCallQualityHint(true);
                }

            }
            mLastNetType = iType;
        }
    }


    /**
     * 接收到邀请视频通话
     */
    @Override
    public void rcsCallDelegateAddVideoReq(int dwSessId) {
        // Shows the accept/decline dialog with its 30 s timeout. When RcsService is running and
        // the app is not in the background, the float manager also brings the call activity
        // forward.
        showAddVideoRspDialog(dwSessId);
        if (RcsService.getService() != null) {
            if (!CallUtil.isBackground(RcsService.getService())) {
                floatViewManager.turnToCallActivity();
            }
        }
    }

    /**
     * 视频状态改变
     */
    @Override
    public void rcsCallDelegateMdfyed(int dwSessId) {
        // Video is started or stopped, and the layout switched, to match the session's current video state.
        if (mCallWrapper.rcsSessHasVideo(dwSessId)) {
            mVoiceCallView.changeMainView(2);
            rcsCallDelegateStartVideo(dwSessId);
        } else {
            mVoiceCallView.changeMainView(1);
            rcsCallDelegateStopVideo(dwSessId);
        }
    }

    @Override
    public void inputRequestStart(String name, int sampleRate, int channels, int codec, int cancel) {
    }

    @Override
    public void inputRequestStop(String name) {
    }

    @Override
    public void inputDidStart(String name, int status, int errcode) {
    }

    @Override
    public void outputRequestStart(String name, int sampleRate, int channels) {
    }

    @Override
    public void outputRequestStop(String name) {
    }

    @Override
    public void outputDidStart(String name, int status, int errcode) {
        //重新设置音频模式
        int mode = AudioManager.MODE_IN_COMMUNICATION;
        // Each time the engine's output starts, MODE_IN_COMMUNICATION is applied again, but only
        // when the current mode differs.
        if (null != mAudioManager) {
            if (mode != mAudioManager.getMode()) {
                mAudioManager.setMode(mode);
            }
        }

    }

    @Override
    public void audioErrorOccurred(String name) {
    }

    @Override
    public void captureRequestStart(String name, int width, int height, int format) {
    }

    @Override
    public void captureRequestChange(String name, int width, int height, int format) {
    }

    @Override
    public void captureRequestStop(String name) {
    }

    @Override
    public void captureDidStart(String name, int status, int errcode, int width, int height) {

    }

    @Override
    public void captureStatus(String name, int param) {
    }

    @Override
    public void renderRequestAdd(String name, int startRender) {
    }

    /**
     * Any frame received makes the local preview visible; createVideoViews keeps it hidden until
     * then.
     */
    @Override
    public void renderDidReceive(View view, int status, String name, int width, int height) {
        if (mLocalView != null) {
            mLocalView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void renderDidResize(View view, int status, String name, int width, int height) {
    }

    /**
     * When the remote view starts rendering, the local preview is made visible and shrunk into the
     * small window.
     */
    @Override
    public void renderDidStart(View renderView, int renderId, String name, int width, int height) {
        if (renderView == mRemoteView) {
            if (mLocalView != null) {
                mLocalView.setVisibility(View.VISIBLE);
            }
            shrinkLocalPreview();
        }
    }

    @Override
    public void renderRequestRemove(View view, int renderId, String name) {
    }

    @Override
    public void videoErrorOccurred(String name) {
        LogF.w(TAG, "videoErrorOccurred :" + name);
        showToast(mContext.getString(R.string.camera_useless));
    }

    /**
     * The remote view goes to index 0, the bottom layer, at full size. The local view goes to
     * index 2 with setZOrderMediaOverlay, so its surface draws above the remote surface. Index 2
     * requires the main view to hold at least one other child besides the remote view, or addView
     * throws.
     */
    private void createVideoViews() {
        if (mRemoteView == null) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mRemoteView = ZmfVideo.renderNew(mContext);
            mRemoteView.setLayoutParams(flp);
            mVoiceCallView.getMainView().addView(mRemoteView, 0);// 设置到第一层
            ZmfVideo.renderStart(mRemoteView);

            mLocalView = ZmfVideo.renderNew(mContext);
            mLocalView.setLayoutParams(flp);
            mLocalView.setZOrderMediaOverlay(true);// 设置到第2层
            mVoiceCallView.getMainView().addView(mLocalView, 2);
            ZmfVideo.renderStart(mLocalView);

            // 开始隐藏预览窗口，是为了不让预览框显示在接听之前
            mLocalView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts capture from mCapture at 640x480 and 30 fps and shows it in mLocalView;
     * onSwitchCamera calls this again after stopping the old capture.
     */
    private void videoCaptureStart() {
        ZmfVideo.captureStart(mCapture, 640, 480, 30);
        ZmfVideo.renderAdd(mLocalView, mCapture, 0, 0);
    }

    /**
     * 缩小本地预览
     */
    private void shrinkLocalPreview() {
        // Sizes the local view as the small window from the session's local video size, placed at
        // the left-margin dimension and 347 dp down inside the main view. rcsSessGetVideoLocalSize
        // takes height before width. It returns early, touch listeners unchanged, when the view
        // already has that size. After a shrinkRemoteView, the remote view is restored to full
        // size and both views are added again in bottom and overlay order.
        LogF.i(TAG, "===shrinkPreview===");
        MtcNumber numWidth = new MtcNumber();
        MtcNumber numHeight = new MtcNumber();
        mCallWrapper.rcsSessGetVideoLocalSize(mCurSessId, numHeight, numWidth);

        //尺寸未变化时不处理
        if (mLocalView.getWidth() == numWidth.getValue() && mLocalView.getHeight() == numHeight.getValue())
            return;
        screenWidth = mVoiceCallView.getMainView().getWidth();
        screenHeight = mVoiceCallView.getMainView().getHeight();

        // 缩小本地预览尺寸
        int iX = (int) mContext.getResources().getDimension(R.dimen.video_call_logcalview_marginleft);
        int iY = (int) AndroidUtil.dip2px(mContext, 347);
        MtcVideo.ST_MTC_RECT rect = MtcVideo.setLocalViewLocal(iX, iY, numWidth.getValue(), numHeight.getValue(), screenWidth, screenHeight);
        MtcVideo.setViewRect(mLocalView, rect);
        if (isNeedShrinkPreview) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mRemoteView.setLayoutParams(flp);
            mVoiceCallView.getMainView().removeView(mLocalView);
            mVoiceCallView.getMainView().removeView(mRemoteView);
            mRemoteView.setZOrderMediaOverlay(false);
            mLocalView.setZOrderMediaOverlay(true);
            mVoiceCallView.getMainView().addView(mRemoteView, 0);
            mVoiceCallView.getMainView().addView(mLocalView, 2);
        }
        isLocal = true;
        touchView = mLocalView;
        mLocalView.setOnTouchListener(touchListener);
        mRemoteView.setOnTouchListener(stopViewTouchListener);
    }

    /**
     * Mirror of shrinkLocalPreview: the local view becomes the full-size bottom layer and the
     * remote view the draggable overlay, sized from the same local video size and position.
     * Setting isNeedShrinkPreview lets the next shrinkLocalPreview swap them back.
     */
    private void shrinkRemoteView() {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mLocalView.setLayoutParams(flp);

        mVoiceCallView.getMainView().removeView(mLocalView);
        mVoiceCallView.getMainView().removeView(mRemoteView);


        mLocalView.setZOrderMediaOverlay(false);
        mRemoteView.setZOrderMediaOverlay(true);

        mVoiceCallView.getMainView().addView(mLocalView, 0);
        mVoiceCallView.getMainView().addView(mRemoteView, 2);

        MtcNumber numWidth = new MtcNumber();
        MtcNumber numHeight = new MtcNumber();
        mCallWrapper.rcsSessGetVideoLocalSize(mCurSessId, numHeight, numWidth);
        int screenWidth = mVoiceCallView.getMainView().getWidth();
        int screenHeight = mVoiceCallView.getMainView().getHeight();
        // 缩小远端预览尺寸
        int iX = (int) mContext.getResources().getDimension(R.dimen.video_call_logcalview_marginleft);
        int iY = (int) AndroidUtil.dip2px(mContext, 347);
        MtcVideo.ST_MTC_RECT rect = MtcVideo.setLocalViewLocal(iX, iY, numWidth.getValue(), numHeight.getValue(), screenWidth, screenHeight);
        MtcVideo.setViewRect(mRemoteView, rect);

        touchView = mRemoteView;
        isLocal = false;
        mRemoteView.setOnTouchListener(touchListener);
        mLocalView.setOnTouchListener(stopViewTouchListener);
        isNeedShrinkPreview = true;
    }

    /**
     * Ignored within 1000 ms of the last switch. It toggles between front and back cameras; a
     * capture name matching neither changes nothing, though the timestamp is still updated. On a
     * change, the old render and capture are stopped, capture restarts, and the new camera is
     * attached to the session.
     */
    @Override
    public void onSwitchCamera() {
        if (System.currentTimeMillis() - cameraSwitchTime >= 1000) {
            boolean isChanged = false;
            if (mCapture.equals(ZmfVideo.CaptureFront())) {
                mCapture = ZmfVideo.CaptureBack();
                isChanged = true;
            } else if (mCapture.equals(ZmfVideo.CaptureBack())) {
                mCapture = ZmfVideo.CaptureFront();
                isChanged = true;
            }

            if (isChanged) {
                ZmfVideo.renderRemoveAll(mLocalView);
                ZmfVideo.captureStopAll();

                videoCaptureStart();
                mCallWrapper.rcsSessCameraAttach(mCurSessId, mCapture);
            }
            cameraSwitchTime = System.currentTimeMillis();
        }
    }

    /**
     * Cancels any pending MSG_UPDATE_STATE_TEXT_VIEW and blanks the hint right away.
     */
    private void clearHintText() {
        if (mHandler.hasMessages(MSG_UPDATE_STATE_TEXT_VIEW)) {
            mHandler.removeMessages(MSG_UPDATE_STATE_TEXT_VIEW);
        }
        mVoiceCallView.setHintText("");
    }

    /**
     * The title uses the peer name, or the number when no name is set. Cancel refuses video, and
     * accept starts the local preview before accepting. Both set isUserResponed, so the 30 s
     * MSG_INVITE_VIDEO_CALL check does nothing after either button.
     */
    public void showAddVideoRspDialog(final int dwSessId) {
        //弹框
        String userName = mUserName;
        if (TextUtils.isEmpty(userName)) {
            userName = mPhoneStr;
        }
        showDialog(mContext.getString(R.string.call_add_video_title, userName), mContext.getString(R.string.btn_cancel), mContext.getString(R.string.accept),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallWrapper.rcsSessUpdateRsp(dwSessId, true, false);
                        isUserResponed = true;
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isUserResponed = true;
                        dialog.dismiss();
                        rcsCallDelegateStartPreview();
                        mCallWrapper.rcsSessUpdateRsp(dwSessId, true, true);
                    }
                });
        mHandler.sendEmptyMessageDelayed(MSG_INVITE_VIDEO_CALL, VOICE_TO_VIDEO_OUTOFF_TIME);
    }

    /**
     * Inflates a custom toast layout anchored at the bottom; the margin depends on mVideoCall at
     * the moment of the call. showLongToast differs only in its duration.
     */
    private void showToast(String msg) {
        int marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.video_toast_margin);
        if (!mVideoCall)
            marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.d_toast_margin_b);

        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toast_view_ll, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(msg);
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.setGravity(Gravity.BOTTOM, 0, marginBottom);
        toast.show();
    }

    private void showLongToast(String msg) {
        int marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.video_toast_margin);
        if (!mVideoCall)
            marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.d_toast_margin_b);
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toast_view_ll, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(msg);
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        toast.setView(v);
        toast.setGravity(Gravity.BOTTOM, 0, marginBottom);
        toast.show();
    }

    /**
     * Parses session-info text from the peer into a doodle action. Type 16 shows the doodle layer,
     * 17 hides it, 19 clears the drawing, and any other type is ignored. isSend is false, so
     * nothing is echoed back to the peer.
     */
    private void mtcCallCbInfo(int dwSessId, String xml) {
        JCDoodleAction doodleAction = mJCDoodle.doodleActionFromString(xml);
        int type = doodleAction.getActionType(); // 获得 具体类型
        if (type == 16) {// 收到 0x10
            // 展示

            setDoodleVisibility(View.VISIBLE, false);
        } else if (type == 19) {// 收到 0x13
            if (mDoodleLayout != null) {
                mDoodleLayout.clearDoodleView();
            }
        } else if (type == 17) { // 收到0x11
            setDoodleVisibility(View.INVISIBLE, false);
        }
    }

    /**
     * Shows or hides the doodle layer, creating the DoodleLayout once and wiring it to mJCDoodle
     * and the controller listener. The entrance button takes the opposite visibility of the layer.
     * With isSend, the peer is told through a type 16 or 17 action.
     */
    @Override
    public void setDoodleVisibility(int visibility, boolean isSend) {
        mVoiceCallView.getDoodleLayer().setVisibility(visibility);
        // 创建
        if (mDoodleLayout == null) {
            mDoodleLayout = new DoodleLayout(mContext);
            mVoiceCallView.getDoodleLayer().addView(mDoodleLayout);
            mDoodleLayout.injectJCDoodle(mJCDoodle);
            mDoodleLayout.setDoodleControllerListener(mDoodleControllerListener);
            // 添加几个事件
            mJCDoodle.bindDoodleInteractor(mDoodleLayout);
        }
        // 显示时发送 0x10，隐藏时发送 0x11
        int type = visibility == View.VISIBLE ? 16 : 17;

        if (visibility == View.VISIBLE) {
            mVoiceCallView.showDoodleEntrance(false);
        } else {
            mVoiceCallView.showDoodleEntrance(true);
        }
        if (isSend) {// 通知对端
            JCDoodleAction doodleAction = new JCDoodleAction.Builder(type).build();
            MtcCall.Mtc_SessInfo(mCurSessId, mJCDoodle.stringFromDoodleAction(doodleAction));
        }
    }

    /**
     * Forwards each locally generated doodle action to the peer as session info; actions are
     * dropped while there is no session.
     */
    private final JCDoodleCallback mDoodleCallback = new JCDoodleCallback() {

        @Override
        public void onDoodleActionGenerated(JCDoodleAction doodleAction) {
            // 对端要收到内容
            if (mCurSessId != INVALID) {
                MtcCall.Mtc_SessInfo(mCurSessId, mJCDoodle.stringFromDoodleAction(doodleAction));
            }
        }
    };

    /**
     * 涂鸦控制
     */
    private final DoodleLayout.DoodleControllerListener mDoodleControllerListener = new DoodleLayout.DoodleControllerListener() {
        // Exiting hides the doodle layer and notifies the peer, but only while a session exists.
        @Override
        public void onExitDoodle() {
            if (mCurSessId != INVALID) {
                setDoodleVisibility(View.INVISIBLE, true);
                //发送消息
                JCDoodleAction exitAction = new JCDoodleAction.Builder(17).build();
                MtcCall.Mtc_SessInfo(mCurSessId, mJCDoodle.stringFromDoodleAction(exitAction));
            }
        }

        // Snapshots the peer's video into "<folder>/<millis>.jpg". 500 ms later it loads that file
        // scaled to the screen, draws the doodle bitmap over it, writes the result under the same
        // name, and shows the share layout with that path. If the snapshot cannot be read by then,
        // nothing is shared.
        @Override
        public void onShareDoodle(final Bitmap bitmap) {
            String picFolder = CallUtil.createBitmapPath();
            final String fileName = System.currentTimeMillis() + ".jpg";
            final String picPath = picFolder + "/" + fileName;
            String picName = mCallWrapper.rcsSessGetName(mCurSessId);
            // 调用该截图方法
            ZmfVideo.renderSnapshot(
                    picName, AndroidUtil.getScreenWidth(mContext), AndroidUtil.getScreenHeight(mContext), picPath);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap backgroundBitmap = CallUtil.getImageThumbnail(picPath, AndroidUtil.getScreenWidth(mContext), AndroidUtil.getScreenHeight(mContext));
                    if (backgroundBitmap == null) {
                        LogF.d(TAG, "backgroundBitmap不存在");
                        return;
                    }
                    try {
                        CallUtil.writeBitmap(picFolder, fileName, CallUtil.mergeThumbnailBitmap(backgroundBitmap, bitmap));
                        mVoiceCallView.showShareLayout(true, picPath);
                    } catch (Exception e) {
                        LogF.d(TAG, e.toString());
                    }
                }
            }, 500);
        }

        @Override
        public void onFaceMode() {

        }
    };

    /**
     * 检测对方是否为RCS用户
     */
    public void checkRcs(String phoneNumber) {
        // Plays ring-back at once and, 7000 ms later, runs the capability check without its cache;
        // the result goes to dealMtcCapResult.
        MtcRing.startRingBack(mContext, R.raw.ring_back);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckOpeningIxvoNoUtil.getInstance().checkOpeningIxvoNoSkipCache(phoneNumber, new CheckOpeningIxvoNoUtil.OnGetResultCodeListener() {
                    @Override
                    public void onGetResultCode(int resultCode) {
                        dealMtcCapResult(phoneNumber, resultCode);
                    }
                });
            }
        }, 7000);
    }

    /**
     * 处理RCS用户检测的结果
     * 1:RCS用户
     * 2:非RCS用户
     * 其他:未探测到
     */
    private void dealMtcCapResult(String phoneNumber, int mtcCapResult) {
        // 通话已结束则不处理
        if (!BusinessCallLogic.getInstence().isCalling()) {
            return;
        }

        // 带国家码的号码
        String tempPhone = NumberUtils.getDialablePhoneWithCountryCode(mPhoneStr);

        // Result 1 and any unknown result both dial through rcsCallDelegateCall with the dialable
        // number as the name, so a check that returns 0 still places the RCS call; only result 2
        // stops it.
        if (mtcCapResult == 1) {// rcs客户
            LogF.i(TAG, "dealMtcCapResult Rcs用户:" + phoneNumber);
            rcsCallDelegateCall(mCurSessId, tempPhone, false);

        } else if (mtcCapResult == 2) {// 非rcs用户
            LogF.i(TAG, "dealMtcCapResult 非rcs用户:" + phoneNumber);

            // 关闭呼叫服务
            String params = "1002,0";
            // For result 2, command 10007 receives "1002,0" and the choice view is shown. If the
            // activity is gone, nothing more happens. If the matching call activity is in front,
            // the screen closes after 8 s; otherwise command 10005 gets the number and the screen
            // closes now.
            RcsServiceAIDLManager.getInstance().doCallMainCmd(10007, params);

            mHandler.sendEmptyMessage(SHOW_NORMAL_CALL_VIEW);
            //页面不在前台时转主界面，否则8秒后结束
            if (mContext != null && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) return;
            if (!mVideoCall) {
                if (CallUtil.isForeground(mContext, SmartMergeCallTranslucentActivity.class.getName())) {
                    mHandler.sendEmptyMessageDelayed(SHOW_NORMAL_CALL_EIGHT_SECOND_FINISH, WAIT_EIGHT_RESPONSE_TIMEOUT);
                } else {
                    RcsServiceAIDLManager.getInstance().doCallMainCmd(10005, phoneNumber);
                    finish();
                }
            } else {
                if (CallUtil.isForeground(mContext, SmartMergeCallActivity.class.getName())) {
                    mHandler.sendEmptyMessageDelayed(SHOW_NORMAL_CALL_EIGHT_SECOND_FINISH, WAIT_EIGHT_RESPONSE_TIMEOUT);
                } else {
                    RcsServiceAIDLManager.getInstance().doCallMainCmd(10005, phoneNumber);
                    finish();
                }
            }

        } else { // 未探测到
            LogF.i(TAG, "dealMtcCapResult 未探测到:" + phoneNumber);
            rcsCallDelegateCall(mCurSessId, tempPhone, false);
        }
    }

    /**
     * Builds an indented XML request with root CCSCustomerService, a function element holding
     * checkMsisdn, and body/Msisdn holding the number. It returns the empty string if building or
     * transforming throws.
     */
    private String createXml(String phoneNumber) {
        String result = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            document.setXmlStandalone(true);

            Element CCSCustomerService = document.createElement("CCSCustomerService");
            document.appendChild(CCSCustomerService);

            Element function = document.createElement("function");
            function.setTextContent("checkMsisdn");
            CCSCustomerService.appendChild(function);

            Element body = document.createElement("body");
            CCSCustomerService.appendChild(body);

            Element Msisdn = document.createElement("Msisdn");
            Msisdn.setTextContent(phoneNumber);
            body.appendChild(Msisdn);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty("indent", "yes");
            DOMSource source = new DOMSource(document);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            StreamResult streamResult = new StreamResult(baos);
            transformer.transform(source, streamResult);
            result = baos.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析返回报文中的Status值
     */
    private int parseXML(String msisdn, String doc) {
        // Returns the integer in the first Status element anywhere below the root. It returns 0
        // when there is no such element, or when parsing or number conversion fails; entity
        // references are left unexpanded.
        int code = 0;
        try {
            StringReader sr = new StringReader(doc);
            InputSource is = new InputSource(sr);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 不展开实体引用
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(is);

            Element root = document.getDocumentElement();
            NodeList status = root.getElementsByTagName("Status");
            if (status.getLength() > 0) {
                Element statusElement = (Element) status.item(0);
                code = Integer.parseInt(statusElement.getTextContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "deal-parseXML 失败:" + e.toString());
        }
        return code;
    }

    /**
     * 组装气泡信息
     */
    private CallMsgBean createCallMsgBean(String callType, int callState, long callDuration, String callerNumber, String calledNumber, long date) {
        // callState receives the bubble code, such as bubbleType from rcsCallDelegateTermed, and
        // callType is "2" for video or "1" for voice.
        CallMsgBean callMsgBean = new CallMsgBean();
        callMsgBean.mCallType = callType;
        callMsgBean.mCallState = callState;
        callMsgBean.mCallDuration = callDuration;
        callMsgBean.mCallerNumber = callerNumber;
        callMsgBean.mCalledNumber = calledNumber;
        callMsgBean.mMsgTime = date;
        callMsgBean.msgId = -1; //id自增类型

        return callMsgBean;
    }

    /**
     * Ends this call when a cellular call interferes. RINGING ends it unless the active network is
     * Wi-Fi, and OFFHOOK ends it; each flag makes that end happen at most once per listener. IDLE
     * restores audio routing.
     */
    class OnePhoneStateListener extends PhoneStateListener {
        private boolean ringTerm = false;
        private boolean hookTerm = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // The view is told about the ringing cellular call even when the Wi-Fi check
                    // then keeps this call alive.
                    mVoiceCallView.setRingCancelCard(true);
                    ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // 来电提醒
                        return;
                    }
                    if (!ringTerm) {
                        ringTerm = true;
                        LogF.d(TAG, "CALL_STATE_RINGING，会话ID-" + mCurSessId);
                        termCall(0);
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!hookTerm) {
                        hookTerm = true;
                        LogF.d(TAG, "CALL_STATE_OFFHOOK，会话ID-" + mCurSessId);
                        termCall(0);
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    // When the cellular line is idle again, routing is restored: a wired headset
                    // turns the speaker off, A2DP turns the speaker off and re-enables SCO after
                    // 500 ms, and otherwise a video call turns the speaker on.
                    if (mAudioManager != null) {
                        if (mAudioManager.isWiredHeadsetOn()) {
                            setSpeaker(false);
                        } else if (mAudioManager.isBluetoothA2dpOn()) {
                            setSpeaker(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mAudioManager != null) {
                                        mAudioManager.setBluetoothScoOn(true);
                                        mAudioManager.startBluetoothSco();
                                    }
                                }
                            }, 500);
                        } else if (mVideoCall) {
                            setSpeaker(true);
                        }
                    }
                    break;

                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
