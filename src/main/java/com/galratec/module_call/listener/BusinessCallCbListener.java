/*
 * Receives call-session events from the call SDK as one shared listener and turns them into
 * actions on the call screens. Each incoming session is screened first. A call from the logged-in
 * number, or one that arrives while another app call or a phone call is active, is ended at once.
 * An accepted call opens the video or voice call activity after a contact lookup. Most other
 * events are only logged, and some are passed on to a Callback that the UI registers through
 * setCallback and that is held only weakly.
 */
package com.galratec.module_call.listener;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.galratec.module_call.R;
import com.galratec.module_call.ui.activity.SmartMergeCallActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallTranslucentActivity;
import com.galratec.module_call.utils.CallUtil;
import com.zenrimex.cmcc.app.lemon.MtcConf;
import com.zenrimex.cmcc.app.lemon.MtcRing;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.service.RcsServiceAIDLManager;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.juphoonwrapper.ICallWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.listener.CallCallbackListener;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 音视频监听类，主页面监听
 */
public class BusinessCallCbListener implements CallCallbackListener {
    private static final String TAG = "==BusinessCallCbListener==";
    /**
     * Call SDK wrapper taken once in the constructor and never refreshed; the incoming path uses
     * it to read the peer, check for video and end sessions.
     */
    private ICallWrapper mCallWrapper;
    /**
     * Intent extra keys; the call activities must read extras under these same strings for the
     * values put here to reach them.
     */
    public static final String CONTACT_ID = "contact_id";
    public static final String NUMBER = "number";
    public static final String VIDEO = "video";
    public static final String STAT_CODE = "stat_code";
    public static final String IS_INCOMING = "incoming";
    public static final String DWCONF_ID = "dwConfId";
    public static final String TERMED = "termed";
    public static final String SESS_ID = "sess_id";
    public static final String ENRICH_PATH = "path";
    public static final String ENRICH_NAME = "name";
    public static final String ENRICH_TYPE = "type";
    public static final String ENRICH_LINK = "link";
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static BusinessCallCbListener sBusinessCallCbListener;
    /**
     * Session ids seen by this listener, stored as both key and value. Incoming and outgoing
     * events add ids and termSess removes them.
     */
    private static SparseArray<Long> sMap = new SparseArray<>();
    /**
     * Weak, so a registered screen can still be garbage collected without unregistering. After
     * that, getCallback returns null and each event takes its no-callback path.
     */
    private static WeakReference<Callback> sCallback;
    /**
     * Video flag of the most recently launched call screen, written by callVoiceActivity and the
     * incoming path. rcsCallCbTermed reads it to pick which activity class to target.
     */
    private static boolean mHasVideo;

    /**
     * Removes a session id from sMap. An id that is not in the map leaves it unchanged.
     */
    public static void termSess(int dwSess) {
        Long aLong = sMap.get(dwSess);
        if (aLong != null) {
            sMap.remove(dwSess);
        }
    }

    /**
     * Null clears the callback; any other value replaces the earlier one, so only one receiver
     * gets events at a time.
     */
    public static void setCallback(BusinessCallCbListener.Callback callback) {
        BusinessCallCbListener.sCallback = (callback == null ? null : new WeakReference<BusinessCallCbListener.Callback>(callback));
    }

    /**
     * Returns null both when no callback was set and when the referenced one has been collected,
     * which is why every forwarding site checks for null.
     */
    public static BusinessCallCbListener.Callback getCallback() {
        return sCallback == null ? null : sCallback.get();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private BusinessCallCbListener() {
        mCallWrapper = SdkWrapperManager.getCallWrapper();
    }

    public static BusinessCallCbListener getInstance() {
        if (null == sBusinessCallCbListener) {
            sBusinessCallCbListener = new BusinessCallCbListener();
        }
        return sBusinessCallCbListener;
    }

    /**
     * Receiver that a call screen implements. The listener forwards part of the SDK events to it,
     * keyed by the session id the SDK reports.
     */
    public interface Callback {
        void rcsCallDelegateCall(int dwSessId, String pcCalleeNum, boolean bVideo);

        void rcsCallDelegateTermed(int dwSessId, int dwStatCode);

        void rcsCallDelegateOutgoing(int dwSessId);

        void rcsCallDelegateAlerted(int dwSessId, int dwAlertType);

        void rcsCallDelegateTalking(int dwSessId);

        void rcsCallDelegateSetRtpConnectivity(int dwSessId, boolean bConnected);

        void rcsCallDelegateNetStaChanged(int dwSessId, boolean bVideo, boolean bSend, int iType);

        void rcsCallDelegateAddVideoReq(int dwSessId);

        void rcsCallDelegateStopVideo(int dwSessId);

        void rcsCallDelegateStartVideo(int dwSessId);

        void rcsCallDelegateStartPreview();

        void rcsCallDelegateMdfyed(int dwSessId);

        void rcsCallDelegateIncoming(int dwSessId);

        void rcsCallCbAddVideoOk(int dwSessId);

        void rcsCallCbAddVideoFailed(int dwSessId);

        void rcsCallCbRmvVideoOk(int dwSessId);

        void rcsCallCbRmvVideoFailed(int dwSessId);

        void rcsNetErrRetryConnect();

        void rcsCallCbInfo(int dwSessId, String strInfo);
    }

    /**
     * 启动通话页面
     */
    public static void callVoiceActivity(int contactId, String number, boolean video, String name, String path) {
        // Set before launching, so that if the session ends with no callback registered,
        // rcsCallCbTermed targets the same activity class.
        mHasVideo = video;
        Intent intent;
        // Video calls use SmartMergeCallActivity and voice calls the translucent variant. The
        // incoming and termination paths repeat the same choice.
        if (video) {
            intent = new Intent(RcsService.getService(), SmartMergeCallActivity.class);
        } else {
            intent = new Intent(RcsService.getService(), SmartMergeCallTranslucentActivity.class);
        }
        // NEW_TASK is needed because the service context is not an activity. CLEAR_TOP together
        // with SINGLE_TOP hands the intent to a running instance of the screen instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(VIDEO, video);
        intent.putExtra(NUMBER, number);
        // Unlike the incoming path, no SESS_ID or IS_INCOMING extra is set here.
        intent.putExtra(CONTACT_ID, contactId);
        intent.putExtra(ENRICH_NAME, name);
        intent.putExtra(ENRICH_PATH, path);
        Context context = RcsService.getService();
        context.startActivity(intent);
    }

    /**
     * Handles a new incoming session. It resolves the caller number, reports an analytics event,
     * and then either ends the session or opens the call screen.
     */
    @Override
    public void rcsCallCbIncoming(final int dwSessId) {
        // Output holders filled by rcsSessGetPeerId. Only the URI is used, and its user part
        // becomes the caller number.
        MtcString ppcDispName = new MtcString();
        MtcString ppcUri = new MtcString();
        mCallWrapper.rcsSessGetPeerId(dwSessId, ppcDispName, ppcUri);
        String incomingNum = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
        final String number = incomingNum;
        String localNumber = getLocalNumber();
        // Obtained through the service, so RcsService.getService() must return a live service
        // whenever the SDK delivers this event.
        final TelephonyManager tm = (TelephonyManager) RcsService.getService().getSystemService(Context.TELEPHONY_SERVICE);

        // Read once and captured for the missed-call logs and the deferred launch below.
        final boolean isVideo = mCallWrapper.rcsSessHasVideo(dwSessId);
        if (isVideo) {
            // Reports the event labeled with the video or voice string resource. It runs before
            // screening, so calls that are rejected below are reported too.
            CallUtil.acceptIpCallSensorsBuryPoint(MyApplication.getAppContext().getString(R.string.net_video_call), "app主叫端", "app主叫端", 1);
        } else {
            CallUtil.acceptIpCallSensorsBuryPoint(MyApplication.getAppContext().getString(R.string.net_voice_call), "app主叫端", "app主叫端", 1);
        }
        // Rejects a call whose number equals the logged-in number, both with "+86" removed. Each
        // rejection branch ends the session and plays a one-shot ring.
        if (localNumber.equals(NumberUtils.getNumForStore(incomingNum))) {
            mCallWrapper.rcsSessTerm(dwSessId, 1);
            LogF.i(TAG, "BusinessCallCbListener号码相同，会话ID-" + dwSessId);
            termSess(dwSessId);
            MtcRing.Mtc_RingPlayNoLoop(-2147483636);
        } else if (RcsServiceAIDLManager.getInstance().isCalling() == 1) {
            mCallWrapper.rcsSessTerm(dwSessId, 1);
            LogF.i(TAG, "BusinessCallCbListener有其他通话正在进行，会话ID-" + dwSessId);
            termSess(dwSessId);
            MtcRing.Mtc_RingPlayNoLoop(-2147483636);
            if (isVideo) {
                CallUtil.insertMissingCallLog(number, "miss_video_call");
            } else {
                CallUtil.insertMissingCallLog(number, "miss_voice_call");
            }
            return;
        } else if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING || tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            mCallWrapper.rcsSessTerm(dwSessId, 1);
            LogF.i(TAG, "BusinessCallCbListener正在普通电话，会话ID-" + dwSessId);
            termSess(dwSessId);
            MtcRing.Mtc_RingPlayNoLoop(-2147483636);
            if (isVideo) {
                CallUtil.insertMissingCallLog(number, "miss_video_call");
            } else {
                CallUtil.insertMissingCallLog(number, "miss_voice_call");
            }
        } else {
            // Accepted call: the screen is opened only inside the lookup listener, after
            // openContactPandorasBoxes reports its result for this single number.
            ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(new ContactPandorasBoxUtil.OnOpenBoxesListener() {
                @Override
                public void onOpenBoxes(List<ContactPandorasBox> boxes) {
                    ContactPandorasBox box = null;
                    // Only the first box is used, and a box of type 0 counts as none. The screen
                    // therefore receives null for that case, for a null list and for an empty
                    // list.
                    if (boxes != null && boxes.size() > 0) {
                        box = boxes.get(0);
                        if (box.getType() == 0) {
                            box = null;
                        }
                    }
                    // Written inside the lookup listener, so until it runs, mHasVideo still holds
                    // the value from the previous launch.
                    mHasVideo = isVideo;
                    Intent intent;
                    // The application context plus NEW_TASK lets this listener start an activity
                    // without having an activity of its own.
                    Context context = RcsService.getService().getApplicationContext();
                    if (isVideo) {
                        intent = new Intent(context, SmartMergeCallActivity.class);
                    } else {
                        intent = new Intent(context, SmartMergeCallTranslucentActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(SESS_ID, dwSessId);
                    intent.putExtra(NUMBER, number);
                    // Video is asked of the SDK again at launch time rather than taken from
                    // isVideo, so it reflects the session as it stands when the lookup completes.
                    intent.putExtra(VIDEO, SdkWrapperManager.getCallWrapper().rcsSessHasVideo(dwSessId));
                    intent.putExtra(IS_INCOMING, true);
                    intent.putExtra("key_pandoras_box", box);
                    context.startActivity(intent);
                    LogF.d(TAG, "新建语音activity");
                }
            }, Arrays.asList(number), 2, 3, 4, 5);
        }
        // Reached by the self-call, phone-busy and accepted branches. Only the app-busy branch
        // returns before this line.
        sMap.append(dwSessId, (long) dwSessId);
    }

    /**
     * Forwards the outgoing event and records the session in sMap, from which termination later
     * removes it.
     */
    @Override
    public void rcsCallCbOutgoing(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbOutgoing --> dwSessId : " + dwSessId);
        }

        BusinessCallCbListener.Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateOutgoing(dwSessId);
        }
        sMap.append(dwSessId, (long) dwSessId);
    }

    /**
     * Forwards ringing-state changes. dwAlertType is passed through without being interpreted.
     */
    @Override
    public void rcsCallCbAlerted(int dwSessId, int dwAlertType) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAlerted --> dwSessId : " + dwSessId + "--> dwAlertType : " + dwAlertType);
        }

        Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateAlerted(dwSessId, dwAlertType);
        }
    }

    /**
     * Like the other events below that are handled only by logging, this one exists to satisfy
     * CallCallbackListener and changes no state.
     */
    @Override
    public void rcsCallCbPracked(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbPracked --> dwSessId : " + dwSessId);
        }
    }

    /**
     * Logged even when debug logging is off, unlike most events here.
     */
    @Override
    public void rcsCallCbTalking(int dwSessId) {
        LogF.d(TAG, "rcsCallCbTalking --> dwSessId : " + dwSessId);
        Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateTalking(dwSessId);
        }
        sMap.get(dwSessId);
    }

    /**
     * With a callback registered, the screen receives the termination. With none, the listener
     * itself launches the most recently chosen call activity with TERMED set to true.
     */
    @Override
    public void rcsCallCbTermed(int dwSessId, int dwStatCode) {
        LogF.d(TAG, "rcsCallCbTermed --> dwSessId : " + dwSessId + "--> dwStatCode : " + dwStatCode);

        Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateTermed(dwSessId, dwStatCode);
            LogF.d(TAG, "BusinessCallCbListener--sdk回调，会话ID-" + dwSessId);
        } else {
            LogF.d(TAG, "BusinessCallCbListener--sdk回调太快，关闭通话页面，会话ID-" + dwSessId);
            Context context = RcsService.getService();
            // getService may return null here, and in that case nothing is launched.
            if (context != null) {
                Intent intent;
                // Because mHasVideo picks the class, the intent goes to the kind of screen opened
                // last. With CLEAR_TOP and SINGLE_TOP, a running instance receives it.
                if (mHasVideo) {
                    intent = new Intent(context, SmartMergeCallActivity.class);
                } else {
                    intent = new Intent(context, SmartMergeCallTranslucentActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(TERMED, true);
                context.startActivity(intent);
            }
        }
        // Runs on both paths, so the session leaves sMap whether or not a callback exists.
        termSess(dwSessId);
    }

    @Override
    public void rcsCallCbMdfyAcpt(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbMdfyAcpt --> dwSessId : " + dwSessId);
        }
    }

    /**
     * Modification results are forwarded, while modification requests and acceptances below are
     * only logged.
     */
    @Override
    public void rcsCallCbMdfyed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbMdfyed --> dwSessId : " + dwSessId);
        }

        Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateMdfyed(dwSessId);
        }
    }

    @Override
    public void rcsCallCbMdfyReq(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbMdfyReq --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbHoldOk(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbHoldOk --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbHoldFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbHoldFailed --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbUnHoldOk(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbUnHoldOk --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbUnHoldFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbUnHoldFailed --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbHeld(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbHeld --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbUnHeld(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbUnHeld --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbAddAudioOk(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddAudioOk --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbAddAudioFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddAudioFailed --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbRmvAudioOk(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbRmvAudioOk --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbRmvAudioFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbRmvAudioFailed --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbAddAudioReq(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddAudioReq --> dwSessId : " + dwSessId);
        }
    }

    /**
     * The four video add and remove results are forwarded under the same method names on Callback,
     * while the other forwarded events use the Delegate-prefixed names.
     */
    @Override
    public void rcsCallCbAddVideoOk(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddVideoOk --> dwSessId : " + dwSessId);
        }

        BusinessCallCbListener.Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallCbAddVideoOk(dwSessId);
        }
    }

    @Override
    public void rcsCallCbAddVideoFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddVideoFailed --> dwSessId : " + dwSessId);
        }

        BusinessCallCbListener.Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallCbAddVideoFailed(dwSessId);
        }
    }

    @Override
    public void rcsCallCbRmvVideoOk(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbRmvVideoOk --> dwSessId : " + dwSessId);
        }

        BusinessCallCbListener.Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallCbRmvVideoOk(dwSessId);
        }
    }

    @Override
    public void rcsCallCbRmvVideoFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbRmvVideoFailed --> dwSessId : " + dwSessId);
        }

        BusinessCallCbListener.Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallCbRmvVideoFailed(dwSessId);
        }
    }

    /**
     * The peer's request to add video is forwarded as rcsCallDelegateAddVideoReq. This listener
     * does not answer the request itself.
     */
    @Override
    public void rcsCallCbAddVideoReq(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddVideoReq --> dwSessId : " + dwSessId);
        }

        BusinessCallCbListener.Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateAddVideoReq(dwSessId);
        }
    }

    @Override
    public void rcsCallCbRefered(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbRefered --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbTrsfAcpt(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbTrsfAcpt --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbTrsfTerm(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbTrsfTerm --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbTrsfFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbTrsfFailed --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbRedirect(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbRedirect --> dwSessId : " + dwSessId);
        }
    }

    /**
     * Forwarded with the raw info string; nothing here parses it.
     */
    @Override
    public void rcsCallCbInfo(int dwSessId, String info) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbInfo --> dwSessId : " + dwSessId + "-->info : " + info);
        }

        Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallCbInfo(dwSessId, info);
        }
    }

    /**
     * Info addressed by URI rather than by session is only logged and never reaches the callback.
     */
    @Override
    public void rcsCallCbInfoX(String pcUri, String info) {
        LogF.d(TAG, "rcsCallCbInfoX -> pcUri:" + pcUri + "-->info : " + info);
    }

    @Override
    public void rcsCallCbReplaced(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbReplaced --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbReplaceOk(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbReplaceOk --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbReplaceFailed(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbReplaceFailed --> dwSessId : " + dwSessId);
        }
    }

    /**
     * RTP connectivity changes go to the callback unchanged, together with the session id.
     */
    @Override
    public void rcsCallCbSetRtpConnectivity(int dwSessId, boolean bConnected) {

        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbSetRtpConnectivity --> dwSessId : " + dwSessId + "--> bConnected: " + bConnected);
        }

        Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateSetRtpConnectivity(dwSessId, bConnected);
        }
    }

    @Override
    public void rcsCallCbCamDisconned(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbCamDisconned --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbVideoSize(int dwSessId, int dwWidth, int dwHeight, int dwOrientation) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbVideoSize --> dwSessId : " + dwSessId + "-->dwWidth : " + dwWidth + "-->dwHeight : " + dwHeight + "-->iOrientation : " + dwOrientation);
        }
    }

    /**
     * Network state changes are forwarded with the media kind, the direction flag and the type
     * value exactly as received.
     */
    @Override
    public void rcsCallCbNetStaChanged(int dwSessId, boolean bVideo, boolean bSend, int iType) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbNetStaChanged --> dwSessId : " + dwSessId + "-->bVideo : " + bVideo + "-->bSend : " + bSend + "-->iType : " + iType);
        }

        Callback callback = getCallback();
        if (callback != null) {
            callback.rcsCallDelegateNetStaChanged(dwSessId, bVideo, bSend, iType);
        }
    }

    /**
     * The video status, capture and conference events from here on are logged without being
     * forwarded or stored.
     */
    @Override
    public void rcsCallCbVideoIncomingSta(int dwSessId, int dwParm1, int dwParm2) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbVideoIncomingSta --> dwSessId : " + dwSessId + "-->dwParm1 : " + dwParm1 + "-->dwParm2 : " + dwParm2);
        }
    }

    @Override
    public void rcsCallCbVideoOutgoingSta(int dwSessId, int dwParm1, int dwParm2) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbVideoOutgoingSta --> dwSessId : " + dwSessId + "-->dwParm1 : " + dwParm1 + "-->dwParm2 : " + dwParm2);
        }
    }

    @Override
    public void rcsCallCbVideoProtectSta(int dwSessId, int dwParm1, int dwParm2) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbVideoProtectSta --> dwSessId : " + dwSessId + "-->dwParm1 : " + dwParm1 + "-->dwParm2 : " + dwParm2);
        }
    }

    @Override
    public void rcsCallCbCaptureFramerate(int dwSessId, int dwParm) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbCaptureFramerate --> dwSessId : " + dwSessId + "-->dwParm : " + dwParm);
        }
    }

    @Override
    public void rcsCallCbCaptureSize(int dwSessId, int dwWidth, int dwHeight) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbCaptureSize --> dwSessId : " + dwSessId + "-->dwWidth : " + dwWidth + "-->dwHeight : " + dwHeight);
        }
    }

    @Override
    public void rcsCallCbPartpUpdted(int dwConfId, int dwStatCode, String uri) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbPartpUpdted --> dwConfId : " + dwConfId + "-->dwStatCode : " + dwStatCode + " -->uri : " + uri);
        }
    }

    @Override
    public void rcsCallCbSetError(int dwSessId, int dwStatCode) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbSetError --> dwSessId : " + dwSessId + "--> dwStatCode: " + dwStatCode);
        }
    }

    @Override
    public void rcsCallCbAddAudioCancel(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddAudioCancel --> dwSessId : " + dwSessId);
        }
    }

    @Override
    public void rcsCallCbAddVideoCancel(int dwSessId) {
        if (LogF.isDebug()) {
            LogF.d(TAG, "rcsCallCbAddVideoCancel --> dwSessId : " + dwSessId);
        }
    }

    /**
     * Returns the user part of the conference initiator's URI. The URI is filled the same way
     * rcsSessGetPeerId fills the caller URI in the incoming path.
     */
    private String getChairmanNum(int dwConfId) {
        MtcString ppcDispName = new MtcString();
        MtcString ppcUri = new MtcString();
        MtcConf.Mtc_ConfGetInitiatorUri(dwConfId, ppcDispName, ppcUri);
        return MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
    }

    /**
     * Gives the login number in the form rcsCallCbIncoming compares against
     * NumberUtils.getNumForStore output.
     */
    private String getLocalNumber() {
        // Reads the login number saved once registered. The result is "" when no login is stored.
        String localNumber = (String) SharePreferenceUtils.getDBParam("login_info", RcsService.getService(), "login_account", "");
        //判断登录的号码中是否有+86，只要有，就需要替换掉，以便比对电话号码
        if (localNumber.startsWith("+86")) {
            // replace removes every occurrence, not only the leading one; for example "+86123"
            // becomes "123".
            localNumber = localNumber.replace("+86", "");
        }
        return localNumber;
    }

}
