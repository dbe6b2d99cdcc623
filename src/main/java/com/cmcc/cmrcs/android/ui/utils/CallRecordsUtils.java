/*
 * Static helpers that start calls from UI screens and format call-log data. Carrier calls go
 * through a runtime permission request on the Activity, which must be a BaseActivity because it is
 * cast, and then chooseNumberCall, which picks a SIM phone account and fires ACTION_CALL. In-app
 * voice, video, meeting and multi-video calls run guard checks (such as network, a login state of
 * 2, an idle telephony state and no IPCUtils call) before a permission request whose grant
 * callback sends a SendServiceMsg through IPCUtils; multiparty calls open a screen through
 * CallProxy instead. Because dialing happens inside callbacks, the boolean results report only
 * that a request was issued. The static mGroupId is shared state that setGroupId stores and a
 * later multiparty or multi-video launch reads and clears, while the remaining methods format
 * durations and timestamps, group adjacent call-log entries and send analytics events through
 * SensorsUtils.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.CommonUtils;
import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.permission.PermissionUtils;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordsUtils {

    private static final String TAG = "CallRecordsUtils";
    private static final String DEFAULT_MULTI_CALL_INSTRUCTION_URL = "http://203.0.113.164:7073/v999/sys-datacenter/moduleInfo/get/";
    private static long lastTimeofCall = 0;
    private static long lastTimeofUpdate = 0;
    private static long threshold_time = 2000;
    /**
     * Group id handed from setGroupId to the next multiparty or multi-video launch. It is reset to
     * empty after any launch that reaches its send step, even a multi-video launch that used an
     * explicit labelOrGroupId instead, so a stored id applies to one launch at most. If the
     * permission request for a multi-video call is denied, the reset never runs and the id stays
     * for the next launch.
     */
    private static String mGroupId = "";
    public static boolean isEnterCallRecords = false;
    public static final String IS_NEW_USER = "is_new_user";
    public static final String IS_SHOW_CALL_TIP = "is_show_call_tip";
    public static final String QUERY_PAY_HISTORY = "query_pay_history";
    public static final String FIRST_QUERY_PAY_HISTORY = "is_first_query_pay_history";
    public static final String MULTI_CALL_DURATION_LEFT = "multi_call_duration_left";
    //普通电话，直接使用原号码拨打
    public static boolean mainNormalCall(final Activity activity, final String dialNum) {
        // Returns true once the permission request has been issued, not once the call is placed;
        // dialing happens later in onAllGranted. Unlike normalCall, the number goes to
        // chooseNumberCall unchanged: no # or * rejection, no self-call check and no
        // AndMultiNumberManager mapping.
        boolean isCallCSD = false;
        // An empty number only shows a toast and the method returns false without asking for
        // permissions.
        if( StringUtil.isEmpty(dialNum)){
            // 电话号码为空
            BaseToast.show(R.string.num_empty);
        }else {
            //检测是否打开拨号权限
            ((BaseActivity) activity).requestPermissions(new BaseActivity.OnPermissionResultListener
                    () {
                @Override
                public void onAllGranted() {
                    super.onAllGranted();
                    long curTimeofCall = System.currentTimeMillis();
                    String dialAndNum = dialNum;

                    //获取当前登录用户的卡ID,单卡直接拨打
                    //如果是双卡，则用当前登录的卡拨打
                    AuthSimInfo simInfo = MainProxy.g.getServiceInterface().getSimInfo(activity);
                    // Without SIM info the login card id falls back to -1, and the slot below
                    // stays -1.
                    int uid = simInfo == null?-1:simInfo.getCrrentLoginSimId();
                    //注册的卡是哪张卡，判断当前登录的是哪张卡
                    int what = -1;
                    // what encodes the slot for chooseNumberCall: -2 for a single card, 0 or 1
                    // when the logged-in card id equals the first or second SIM id, and -1 when
                    // SIM info is missing or the id matches neither. Only 0 and 1 make
                    // chooseNumberCall pin a phone account; the other values leave the choice to
                    // the system.
                    if(simInfo != null){
                        if(simInfo.getSimCount() == 1){
                            what = -2;//表示单卡
                            LogF.d(TAG,"normalCall"  + "单卡");
                        }else {
                            if (uid == simInfo.getSimId1()) {
                                what = 0;
                            } else if (uid == simInfo.getSimId2()) {
                                what = 1;

                            }
                            LogF.d(TAG,"normalCall" + "获取sim卡id:" + what);
                        }
                    }
                    // Runs only after both CALL_PHONE and READ_CALL_LOG are granted;
                    // chooseNumberCall also needs READ_PHONE_STATE on M and later, which this
                    // request does not ask for, and it aborts with a toast when that one is
                    // missing.
                    chooseNumberCall(activity,what,dialAndNum);

                }

                @Override
                public void onAnyDenied(String[] permissions) {
                    super.onAnyDenied(permissions);
                    // A denial this time only shows a long toast; nothing is retried.
                    BaseToast.makeText(activity, activity.getResources().getString(R.string
                                    .need_call_permission),
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onAlwaysDenied(String[] permissions) {
                    super.onAlwaysDenied(permissions);
                    // A permanent denial shows the same message in a PermissionDeniedDialog
                    // instead of a toast.
                    String message = activity.getResources().getString(R.string.need_call_permission);
                    PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(activity, message);
                    permissionDeniedDialog.show();
                }
            }, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
            // Set synchronously, before the permission result arrives, so true does not mean the
            // call went out.
            isCallCSD = true;
        }

        return isCallCSD;

    }
    /**
     * 功能描述: 普通电话
     *
     * @param activity 当前界面的activity
     * @param dialNum  普通电话拨打的号码
     * @return boolean
     */
    public static boolean normalCall(final Activity activity, final String dialNum) {
        // Same result meaning as mainNormalCall: true only says the permission request was issued
        // after all input checks passed.
        boolean isCallCSD = false;
        if( StringUtil.isEmpty(dialNum)){
            // 电话号码为空
            BaseToast.show(R.string.num_empty);
        }else if(dialNum.contains("#") || dialNum.contains("*")){
            // Numbers containing # or * are rejected before any permission request, so such codes
            // never reach the dialer through this path.
            BaseToast.show(R.string.normal_call_num_err);
        }else{
            // The self-call check compares the stored login user with
            // NumberUtils.getMinMatchNumber(dialNum); an empty login user skips the check, and a
            // match shows a toast and returns false.
            String uid = LoginDaoImpl.getInstance().queryLoginUser(activity);
            String callPhone = NumberUtils.getMinMatchNumber(dialNum);
            if(!TextUtils.isEmpty(uid) && uid.equals(callPhone)){
                BaseToast.show(R.string.call_self);
            }else{
                //检测是否打开拨号权限
                ((BaseActivity) activity).requestPermissions(new BaseActivity.OnPermissionResultListener() {
                    @Override
                    public void onAllGranted() {
                        super.onAllGranted();
                        // The dialled string is replaced by AndMultiNumberManager's mapping of
                        // dialNum, and that mapped value, not dialNum itself, is what reaches the
                        // dialer.
                        String dialAndNum = AndMultiNumberManager.getInstance().getAndNumByOriginNum(dialNum);
                        //注册的卡是哪张卡，判断当前登录的是哪张卡
                        AuthSimInfo simInfo = MainProxy.g.getServiceInterface().getSimInfo(activity);
                        // Slot selection is the same as in mainNormalCall: -2 single card, 0 or 1
                        // for the matching SIM id, -1 otherwise.
                        int uid = simInfo == null?-1:simInfo.getCrrentLoginSimId();
                        int what = -1;
                        if(simInfo != null){
                            if(simInfo.getSimCount() == 1){
                                what = -2;//表示单卡
                                LogF.d(TAG,"normalCall"  + "单卡");
                            }else{
                                if (uid == simInfo.getSimId1()) {
                                    what = 0;
                                } else if (uid == simInfo.getSimId2()) {
                                    what = 1;

                                }
                                LogF.d(TAG,"normalCall" + "获取sim卡id:" + what);
                            }
                        }
                        chooseNumberCall(activity,what,dialAndNum);
                    }

                    @Override
                    public void onAnyDenied(String[] permissions) {
                        super.onAnyDenied(permissions);
                        BaseToast.makeText(activity, activity.getResources().getString(R.string.need_call_permission),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAlwaysDenied(String[] permissions) {
                        super.onAlwaysDenied(permissions);
                        String message = activity.getResources().getString(R.string
                                .need_call_permission);
                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(activity, message);
                        permissionDeniedDialog.show();
                    }
                }, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
                // True means the request was issued; the call itself depends on the later grant.
                isCallCSD = true;
            }
        }

        return isCallCSD;

    }

    /**
     * 功能描述: 语音电话/视频电话
     *
     * @param activity  当前界面的activity
     * @param dialNum   电话或视频拨打的号码
     * @param isVideo   是否拨打视频电话
     * @param name      备注
     * @return boolean
     */
    public static boolean voiceCall(final Activity activity,final String dialNum,
                                    final boolean isVideo,String name) {
        // With no network the toast uses R.string.unlogin, and any login state other than 2 shows
        // call_err_hint; both return false before any number validation runs.
        if (!AndroidUtil.isNetworkConnected(activity)) {
            BaseToast.show(R.string.unlogin);
            return false;
        }else if(MainProxy.g.getServiceInterface().getLoginState() != 2){
            BaseToast.show(R.string.call_err_hint);
            return false;
        }else{
            // After these two checks the work and the return value come entirely from
            // voiceCallWithoutCheckLoginState.
            return voiceCallWithoutCheckLoginState(activity,dialNum,isVideo,name);
        }

    }

    /**
     * 功能描述: 语音电话/视频电话
     *
     * @param activity  当前界面的activity
     * @param dialNum   电话或视频拨打的号码
     * @param isVideo   是否拨打视频电话
     * @param name      备注
     * @return boolean
     */
    public static boolean voiceCallWithoutCheckLoginState(final Activity activity,final String dialNum,
                                    final boolean isVideo,String name) {
        // Checks run in this order: empty number, PhoneUtils.isPhoneNumber, network, self call,
        // telephony call state, then an in-app call via IPCUtils. Each failure shows a toast and
        // leaves the result false; only when all pass is a permission request issued and true
        // returned.
        boolean intentCall = false;
        if( StringUtil.isEmpty(dialNum)){
            // 电话号码为空
            BaseToast.show(R.string.num_empty);
        }else if ( !PhoneUtils.isPhoneNumber(dialNum)) {
            // 电话号码非法
            BaseToast.show(R.string.num_wrong);
        } else if(!AndroidUtil.isNetworkConnected(activity)){
            //网络连接错误
            BaseToast.show(R.string.network_disconnect);
        }else{

            String uid = LoginDaoImpl.getInstance().queryLoginUser(activity);
            String callPhone = NumberUtils.getMinMatchNumber(dialNum);
            if(!TextUtils.isEmpty(uid) && uid.equals(callPhone)){
                BaseToast.show(R.string.call_self);
            }else{
                //判断是否有电话/视频电话
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // Any carrier call state other than idle, that is ringing or off-hook, blocks a
                // new in-app call.
                if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    //当前已经有语音电话/视频电话
                    CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
                } else {
                    // The telephony check covers carrier calls; this one asks IPCUtils whether an
                    // in-app call is already running.
                    if (IPCUtils.getInstance().isCalling()) {
                        //检测当前应用是否有通话
                        CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
                    } else {
                        //没有电话或者电话接听,权限申请
                        String[] permissions = null;
                        // Both branches request CAMERA and RECORD_AUDIO and differ only in order,
                        // so even a voice call needs camera permission before it starts.
                        if (isVideo) {
                            //视频电话
                            permissions = new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO};
                        } else {
                            //语音电话
                            permissions = new String[]{Manifest.permission
                                    .RECORD_AUDIO, Manifest.permission.CAMERA};
                        }
                        ((BaseActivity) activity).requestPermissions(new BaseActivity
                                .OnPermissionResultListener() {
                            @Override
                            public void onAnyDenied(String[] permissions) {
                                super.onAnyDenied(permissions);
                                // A one-time denial is only logged; the user sees no toast on this
                                // path.
                                Log.d(TAG, "onAnyDenied: ");
                            }

                            @Override
                            public void onAlwaysDenied(String[] permissions) {
                                Log.d(TAG, "onAlwaysDenied: ");
                                // A permanent denial shows a dialog with the video-permission
                                // message for both voice and video calls.
                                String message = activity.getString(R.string.need_video_permission_setting_it);
                                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog
                                        (activity, message);
                                permissionDeniedDialog.show();
                            }

                            @Override
                            public void onAllGranted() {
                                super.onAllGranted();
                                Log.d(TAG, "onAllGranted: ");
                                // When the manufacturer string, lower-cased, contains either of
                                // the two names tested here, granted permissions are re-checked
                                // through PermissionUtils before sending. The call goes out if the
                                // PermissionUtils model check passes or both camera and recording
                                // permission are present; otherwise the denial dialog is shown and
                                // no message is sent.
                                if(Build.MANUFACTURER.toLowerCase().contains("vivo") || Build.MANUFACTURER.toLowerCase().contains("oppo")){
                                    if(PermissionUtils.isViVOX9() ||  (PermissionUtils.isHasCameraPermission() && PermissionUtils.isHasRecordPermission(activity))){
                                        SendServiceMsg msg = new SendServiceMsg();
                                        // The call request travels as a SendServiceMsg with action
                                        // 217 and a bundle holding the number, display name, an
                                        // empty enterprise path and the video flag; IPCUtils
                                        // delivers it.
                                        msg.action = 217;
                                        msg.bundle.putString("PHONE_NUMBER", dialNum);
                                        msg.bundle.putString("user_name", name);
                                        msg.bundle.putString("enterprisepath", "");
                                        msg.bundle.putBoolean("IS_VIDEO_CALL",isVideo);
                                        IPCUtils.getInstance().send(msg);
                                    } else {
                                        String message = activity.getString(R.string.need_video_permission_setting_it);
                                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog
                                                (activity, message);
                                        permissionDeniedDialog.show();
                                    }
                                } else {
                                    // Devices that don't match the manufacturer test send the same
                                    // action 217 message without the extra re-check.
                                    SendServiceMsg msg = new SendServiceMsg();
                                    msg.action = 217;
                                    msg.bundle.putString("PHONE_NUMBER", dialNum);
                                    msg.bundle.putString("user_name", name);
                                    msg.bundle.putString("enterprisepath", "");
                                    msg.bundle.putBoolean("IS_VIDEO_CALL",isVideo);
                                    IPCUtils.getInstance().send(msg);
                                }
                            }
                        }, permissions);
                        // True means the permission request was issued; the call only starts from
                        // onAllGranted.
                        intentCall = true;
                    }
                }
            }
        }
        return intentCall;
    }


    public static boolean voiceCallForBubble(final Activity activity,final String dialNum,
                                    final boolean isVideo,String name) {
        // Runs the same network and login-state gates as voiceCall, then the voice-call checks,
        // but without a second network test. It also handles an in-app call that is already
        // running differently, as shown below.
        boolean intentCall = false;
        if (!AndroidUtil.isNetworkConnected(activity)) {
            BaseToast.show(R.string.unlogin);
            return false;
        }else if(MainProxy.g.getServiceInterface().getLoginState() != 2){
            BaseToast.show(R.string.call_err_hint);
            return false;
        }
        if( StringUtil.isEmpty(dialNum)){
            // 电话号码为空
            BaseToast.show(R.string.num_empty);
        }else if ( !PhoneUtils.isPhoneNumber(dialNum)) {
            // 电话号码非法
            BaseToast.show(R.string.num_wrong);
        } else{
            String uid = LoginDaoImpl.getInstance().queryLoginUser(activity);
            String callPhone = NumberUtils.getMinMatchNumber(dialNum);
            if(!TextUtils.isEmpty(uid) && uid.equals(callPhone)){
                BaseToast.show(R.string.call_self);
            }else{
                //判断是否有电话/视频电话
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    //当前已经有语音电话/视频电话
                    CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
                } else {
                    if (IPCUtils.getInstance().isCalling()) {
                        //检测当前应用是否有通话
                        if(IPCUtils.getInstance().isMergeCall()){
                            String cmccipcallcard = IPCUtils.getInstance().getIpCallNumber();
                            if(dialNum.equals(cmccipcallcard)){
                                //与正在通话的号码相同，回到通话界面
                                boolean isVoiceCall = IPCUtils.getInstance().isVoiceCall();
                                // A call that is not a voice call returns to
                                // SmartMergeCallActivity, and a voice call returns to the
                                // translucent variant.
                                String activityName = !isVoiceCall ? "SmartMergeCallActivity" : "SmartMergeCallTranslucentActivity";
                                CallProxy.g.getUiInterface().backToCallActivityFromMsg(MyApplication.getAppContext(), 8,activityName);
                            }else{
                                //在别的电话界面
                                CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
                            }
                        }else{
                            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
                        }
                    } else {
                        //没有电话或者电话接听,权限申请
                        String[] permissions = null;
                        // As in voiceCallWithoutCheckLoginState, both permission arrays hold
                        // camera and audio, and only their order differs.
                        if (isVideo) {
                            //视频电话
                            permissions = new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO};
                        } else {
                            //语音电话
                            permissions = new String[]{Manifest.permission
                                    .RECORD_AUDIO, Manifest.permission.CAMERA};
                        }
                        ((BaseActivity) activity).requestPermissions(new BaseActivity
                                .OnPermissionResultListener() {
                            @Override
                            public void onAnyDenied(String[] permissions) {
                                super.onAnyDenied(permissions);
                                Log.d(TAG, "onAnyDenied: ");
                            }

                            @Override
                            public void onAlwaysDenied(String[] permissions) {
                                Log.d(TAG, "onAlwaysDenied: ");
                                String message = activity.getString(R.string.need_video_permission_setting_it);
                                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog
                                        (activity, message);
                                permissionDeniedDialog.show();
                            }

                            @Override
                            public void onAllGranted() {
                                super.onAllGranted();
                                Log.d(TAG, "onAllGranted: ");
                                // Same manufacturer-specific re-check and action 217 message as in
                                // voiceCallWithoutCheckLoginState.
                                if(Build.MANUFACTURER.toLowerCase().contains("vivo") || Build.MANUFACTURER.toLowerCase().contains("oppo")){
                                    if(PermissionUtils.isViVOX9() ||  (PermissionUtils.isHasCameraPermission() && PermissionUtils.isHasRecordPermission(activity))){
                                        SendServiceMsg msg = new SendServiceMsg();
                                        msg.action = 217;
                                        msg.bundle.putString("PHONE_NUMBER", dialNum);
                                        msg.bundle.putString("user_name", name);
                                        msg.bundle.putString("enterprisepath", "");
                                        msg.bundle.putBoolean("IS_VIDEO_CALL",isVideo);
                                        IPCUtils.getInstance().send(msg);
                                    } else {
                                        String message = activity.getString(R.string.need_video_permission_setting_it);
                                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog
                                                (activity, message);
                                        permissionDeniedDialog.show();
                                    }
                                } else {
                                    SendServiceMsg msg = new SendServiceMsg();
                                    msg.action = 217;
                                    msg.bundle.putString("PHONE_NUMBER", dialNum);
                                    msg.bundle.putString("user_name", name);
                                    msg.bundle.putString("enterprisepath", "");
                                    msg.bundle.putBoolean("IS_VIDEO_CALL",isVideo);
                                    IPCUtils.getInstance().send(msg);
                                }
                            }
                        }, permissions);
                        // As in the other voice paths, true only reports that the permission
                        // request was issued.
                        intentCall = true;
                    }
                }
            }
        }
        return intentCall;
    }

    /**
     * 重新加入多方电话
     * @param confId 会议ID
     */
    public static void reJoinMultiPartCall(String confId) {
        // No guard checks run here: the conference id is sent straight away as an action 240
        // message, and a null or empty confId is passed through as given.
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 240;
        msg.bundle.putString("multiparty_join_again_conf_id", confId);
        IPCUtils.getInstance().send(msg);
    }

    /**
     *
     * @param activity          调出多方通话的activity
     * @param names             表示名称的字符串 例如 "A,B,12345678910"
     * @param numberArrayList   号码的List ，用于多方通话界面展示从通讯录选取的联系人
     * @param source            来源
     * @param labelOrGroupId    群组Id 或者 标签名
     */
    public static void multipartyCall(final Activity activity, String names, ArrayList<String> numberArrayList, int source, String labelOrGroupId) {
        // Checks run in this order: network (unlogin toast), login state 2 (call_user_not_login
        // toast), an in-app call, single-number validity, then the telephony state. Each failure
        // returns with a toast and no screen is opened.
        if (!AndroidUtil.isNetworkConnected(activity)) {
            //无法创建会议
            BaseToast.show(R.string.unlogin);
            return;
        }
        if (MainProxy.g.getServiceInterface().getLoginState() != 2) {
            //用户未登录
            BaseToast.show(R.string.call_user_not_login);
            return;
        }
        if (IPCUtils.getInstance().isCalling()) {
            //当前已经有正在进行的电话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
            return;
        }
        //如果是选择了单个联系人 ， 号码格式需要校验 ,如果正确，则跳转多方通话界面
        if (numberArrayList.size() == 1 && !PhoneUtils.isPhoneNumber(numberArrayList.get(0))) {
            BaseToast.show(R.string.num_wrong);
            return;
        }
        //判断是否有电话/视频电话
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            //当前已经有语音电话/视频电话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
        } else {
            // Passes a hide flag of 0 together with the caller's source and labelOrGroupId;
            // mGroupId is neither read nor cleared on this path.
            CallProxy.g.getUiInterface().gotoMultiPartyActivity(activity,
                    names, numberArrayList, 0, source, labelOrGroupId);
        }
    }


    /**
     * 多方通话
     *
     * @param activity          打开会议的提交页面
     * @param names             格式 "张三,李四,13100000000"
     * @param numberArrayList   联系人的ArrayList
     * @param source            来源
     * @param labelOrGroupId    群组Id 或者 标签名
     * @param isHide            是否需要隐藏拨打电话
     */
    public static void multipartyCall(final Activity activity, String names, ArrayList<String>
            numberArrayList, int source, String labelOrGroupId, final int isHide) {
        // Same checks as the overload above except that a single number is not validated, and the
        // caller's isHide is forwarded instead of 0.
        if (!AndroidUtil.isNetworkConnected(activity)) {
            //无法创建会议
            BaseToast.show(R.string.unlogin);
            return;
        }
        if (MainProxy.g.getServiceInterface().getLoginState() != 2) {
            //用户未登录
            BaseToast.show(R.string.call_user_not_login);
            return;
        }
        if (IPCUtils.getInstance().isCalling()) {
            //当前已经有正在进行的电话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
            return;
        }
        //判断是否有电话/视频电话
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            //当前已经有语音电话/视频电话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
        } else {
            CallProxy.g.getUiInterface().gotoMultiPartyActivity(activity, names, numberArrayList, isHide,
                    source, labelOrGroupId);
        }
    }

    /**
     * @param activity
     * @param names         表示名称的字符串 例如 "A,B,12345678910"
     * @param numberArrayList       号码的List ，用于多方通话界面展示从通讯录选取的联系人
     */
    public static void multipartyCall(final Activity activity, String names, ArrayList<String> numberArrayList) {
        // Delegates with a hide flag of 0, so all checks of the four-argument overload apply.
        multipartyCall(activity, names, numberArrayList, 0);
    }

    /**
     *
     * @param activity
     * @param names         表示名称的字符串 例如 "A,B,12345678910"
     * @param numberArrayList       号码的List ，用于多方通话界面展示从通讯录选取的联系人
     * @param isHide            是否隐藏按钮
     */
    public static void multipartyCall(final Activity activity, String names, ArrayList<String> numberArrayList,int isHide) {
        // Checks network and login state 2, then a self call, and only then hands off to
        // multipartyCallWithoutCheckLoginState; the login failure here uses call_err_hint, not
        // call_user_not_login.
        if (!AndroidUtil.isNetworkConnected(activity)) {
            //无法创建会议
            BaseToast.show(R.string.unlogin);
            return;
        }
        if (MainProxy.g.getServiceInterface().getLoginState() != 2) {
            //用户未登录
            BaseToast.show(R.string.call_err_hint);
            return;
        }
        //如果拨打的是自己,则返回
        if (numberArrayList != null && numberArrayList.size() == 1
                && LoginDaoImpl.getInstance().queryLoginUser(activity).equals(numberArrayList.get(0))) {
            // The self check compares the raw single entry with the login user, without
            // getMinMatchNumber, so only an exact string match is caught here.
            BaseToast.show(R.string.call_self);
            return;
        }
        // The telephony and in-app call checks are left to the delegate.
        multipartyCallWithoutCheckLoginState(activity,names,numberArrayList,isHide);
    }

    /**
     *
     * @param activity
     * @param names         表示名称的字符串 例如 "A,B,12345678910"
     * @param numberArrayList       号码的List ，用于多方通话界面展示从通讯录选取的联系人
     */
    public static void multipartyCallWithoutCheckLoginState(final Activity activity, String names, ArrayList<String> numberArrayList,int isHide) {
        //判断是否有电话/视频电话
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony state is checked before the IPCUtils call, the reverse of the other
        // multiparty overloads; either busy case shows the same toast.
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            //当前已经有语音电话/视频电话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
        } else {
            /**
             * 防止出现单通中拨打多方
             */
            if (IPCUtils.getInstance().isCalling()) {
                //当前已经有正在进行的电话
                CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
                return;
            }
            // Opens the multiparty screen with the stored mGroupId and resets it to empty right
            // after. A group id therefore has to be set through setGroupId just before this call
            // and affects this launch only.
            CallProxy.g.getUiInterface().gotoMultiPartyActivity(activity,
                    names, numberArrayList, isHide, mGroupId);
            mGroupId = "";
        }
    }



    /**
     * 通话记录的通话类型描述
     *
     * @param context
     * @param callType 通话记录的通话类型
     * @return
     */
    public static String getCallTypeString(Context context, int callType) {
        // Starts from the incoming label, so any type other than the three handled ones, for
        // example CallLog.Calls.VOICEMAIL_TYPE, is shown as incoming.
        String returnString = context.getString(R.string.call_in);
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                returnString = context.getString(R.string.call_in);
                break;

            case CallLog.Calls.OUTGOING_TYPE:
                returnString = context.getString(R.string.call_out);
                break;

            case CallLog.Calls.MISSED_TYPE:
                returnString = context.getString(R.string.call_missed);
                break;

            //缺省情况
            default:
                break;
        }

        return returnString;
    }

    /**
     * 输入通话秒数，返回格式化字符串
     * 目前只用到时分秒
     * 2時2分3秒
     * @param duration 通话秒数
     * @return  格式化后字符串
     */
    public static String getDurationStringByDate(long duration) {

        int hour, minute, second;
        String returnsString = "";

        // Splits the seconds with integer division. For example, 3723 gives hour 1, minute 2 and
        // second 3, and the result is 1 plus the hour label and 2 plus the minute label. 45 gives
        // only 45 plus the second label, 3600 gives only the hour part, and 0 or any negative
        // value gives an empty string.
        hour = (int) (duration / 3600);
        if (hour > 0) {
            returnsString += hour + MyApplication.getAppContext().getString(R.string.hour);
        }
        minute = (int) ((duration - hour * 3600) / 60);
        if (minute > 0) {
            returnsString += minute + MyApplication.getAppContext().getString(R.string.min);
        }
        // Seconds are appended only when there are no hours, so 3723 drops its 3 seconds while 123
        // keeps them as 2 minutes 3 seconds.
        second = (int) (duration - hour * 3600 - minute * 60);
        /** 如果通话时间大于1小时则不显示秒 */
        if (hour == 0 && second > 0) {
            returnsString += second + MyApplication.getAppContext().getString(R.string.sec);
        }
        return returnsString;
    }

    /**
     * 获取简单展示的时间 用于首页通话记录列表的时间展示
     *
     * 例如：刚刚
     *      20:15
     *      昨天
     *      周六
     *      18/09/03
     * @param date
     * @return
     */
    public static String getSimpleTimeStringByDate(long date) {
        // The branches below are tested in order, each against the current time, so an earlier
        // branch decides any time that would also match a later one.
        DateTime dateTime = new DateTime(date);
        DateTime nowTime = new DateTime();
        String timeString = null;
        if (nowTime.isBefore(dateTime)) {
            //未来时间
            DateTimeFormatter sdf = DateTimeFormat.forPattern("yy/MM/dd");
            // A time after now is printed as a yy/MM/dd date.
            timeString = sdf.print(dateTime);
        } else if (nowTime.minusMinutes(1).isBefore(dateTime) && nowTime.plusMinutes(1).isAfter(dateTime)){
            //最近一分钟通话时间
            timeString = MyApplication.getAppContext().getString(R.string.just_now);
        } else if (nowTime.minusDays(1).withTime(0,0,0,0).isBefore(dateTime) && nowTime.withTime(0,0,0,0).isAfter(dateTime)){
            //昨天的
            timeString = MyApplication.getAppContext().getString(R.string.yesterday);
        } else if (nowTime.minusDays(1).isBefore(dateTime) && nowTime.minusMinutes(1).isAfter(dateTime)){
            // Reached only for times within the last 24 hours that are more than a minute old and
            // not in yesterday's calendar day, which means earlier today. At 10:00, for example,
            // 08:30 today prints 08:30, while 23:30 yesterday has already been labelled yesterday.
            DateTimeFormatter sdf = DateTimeFormat.forPattern("HH:mm");
            timeString = sdf.print(dateTime);
        }else if (nowTime.minusDays(7).isBefore(dateTime) && nowTime.minusDays(1).isAfter(dateTime)) {
            //7天内的
            switch (dateTime.getDayOfWeek()) {
                // Weekday labels cover times after now minus seven days that were not caught
                // above, which means before yesterday's midnight. For example, on Wednesday at
                // 10:00 a call on Monday at 15:00 shows Monday's label.
                case DateTimeConstants.MONDAY:
                    timeString = MyApplication.getApplication().getString(R.string.mon);
                    break;
                case DateTimeConstants.TUESDAY:
                    timeString = MyApplication.getApplication().getString(R.string.tues);
                    break;
                case DateTimeConstants.WEDNESDAY:
                    timeString = MyApplication.getApplication().getString(R.string.wed);
                    break;
                case DateTimeConstants.THURSDAY:
                    timeString = MyApplication.getApplication().getString(R.string.thur);
                    break;
                case DateTimeConstants.FRIDAY:
                    timeString = MyApplication.getApplication().getString(R.string.fri);
                    break;
                case DateTimeConstants.SATURDAY:
                    timeString = MyApplication.getApplication().getString(R.string.sat);
                    break;
                case DateTimeConstants.SUNDAY:
                    timeString = MyApplication.getApplication().getString(R.string.sun);
                    break;
            }
        } else if (nowTime.minusDays(7).isAfter(dateTime)) {
            //7天外的
            DateTimeFormatter sdf = DateTimeFormat.forPattern("yy/MM/dd");
            // Times more than seven days old print as a yy/MM/dd date, such as 18/09/03.
            timeString = sdf.print(dateTime);
        }
        // Null when no branch matches, for example a time exactly seven days before now (neither
        // before nor after that bound) or exactly one minute before now outside yesterday.
        return timeString;
    }

    /**
     * 获取通话详情页列表的时间展示
     *
     * 例如：刚刚
     *      20:15
     *      昨天11:08
     *      周六 12:05
     *      18/09/03 12:05
     * @param date
     * @return
     */
    public static String getDetailTimeByDate(long date) {
        // Starts from the HH:mm clock time and adds a date, yesterday or weekday prefix depending
        // on the same branch order as getSimpleTimeStringByDate; the just-now case drops the clock
        // time entirely.
        DateTime dateTime = new DateTime(date);
        DateTime nowTime = new DateTime();
        DateTimeFormatter sdf = DateTimeFormat.forPattern("HH:mm");
        String timeString = sdf.print(dateTime);
        // A future time gets its full date prefixed, for example 18/09/03 12:05.
        if (nowTime.isBefore(dateTime)) {
            //未来时间
            DateTimeFormatter sdf_total = DateTimeFormat.forPattern("yy/MM/dd");
            timeString = sdf_total.print(dateTime) + " " +timeString;
        } else if (nowTime.minusMinutes(1).isBefore(dateTime) && nowTime.plusMinutes(1).isAfter(dateTime)) {
            //最近一分钟通话时间
            timeString = MyApplication.getApplication().getString(R.string.just_now);
        } else if (nowTime.minusDays(1).withTime(0,0,0,0).isBefore(dateTime) && nowTime.withTime(0,0,0,0).isAfter(dateTime)) {
            //昨天的
            timeString = MyApplication.getApplication().getString(R.string.yesterday) + timeString;
        } else if (nowTime.minusDays(1).isBefore(dateTime) && nowTime.minusMinutes(1).isAfter(dateTime)) {
            //1天内、1分钟之前的，只显示时分
        } else if (nowTime.minusDays(7).isBefore(dateTime) && nowTime.minusDays(1).isAfter(dateTime)) {
            //7天内的
            String weekDay = null;
            // The weekday label, a space and the clock time give results such as Saturday's label
            // followed by 12:05.
            switch (dateTime.getDayOfWeek()) {
                case DateTimeConstants.MONDAY:
                    weekDay = MyApplication.getApplication().getString(R.string.mon);
                    break;
                case DateTimeConstants.TUESDAY:
                    weekDay = MyApplication.getApplication().getString(R.string.tues);
                    break;
                case DateTimeConstants.WEDNESDAY:
                    weekDay = MyApplication.getApplication().getString(R.string.wed);
                    break;
                case DateTimeConstants.THURSDAY:
                    weekDay = MyApplication.getApplication().getString(R.string.thur);
                    break;
                case DateTimeConstants.FRIDAY:
                    weekDay = MyApplication.getApplication().getString(R.string.fri);
                    break;
                case DateTimeConstants.SATURDAY:
                    weekDay = MyApplication.getApplication().getString(R.string.sat);
                    break;
                case DateTimeConstants.SUNDAY:
                    weekDay = MyApplication.getApplication().getString(R.string.sun);
                    break;
            }
            timeString = weekDay + " " + timeString;
        } else if (nowTime.minusDays(7).isAfter(dateTime)) {
            //7天外的
            DateTimeFormatter sdf_total = DateTimeFormat.forPattern("yy/MM/dd");
            timeString = sdf_total.print(dateTime) + " " +timeString;
        } else {
            // When no range matches (the exact boundary cases of getSimpleTimeStringByDate), null
            // is returned instead of the plain clock time.
            timeString = null;
        }
        return timeString;
    }

    /**
     * 针对原始数据，把满足一定条件的数据归为一组，这样在列表展示时进行二级列表展示
     *
     * @param voiceCallLogList 原始数据
     * @return 分组之后的结果
     */
    public static ArrayList<ArrayList<VoiceCallLog>> mergeCallLog(List<VoiceCallLog> voiceCallLogList) {
        // Adjacent entries are compared pairwise, so only consecutive records with the same
        // number, call manner and call type share a group. For example, [A, A, B] becomes [[A, A],
        // [B]], while [A, B, A] becomes three single groups. An empty list returns an empty
        // result.
        ArrayList<ArrayList<VoiceCallLog>> mergeCallLogList = new ArrayList<ArrayList<VoiceCallLog>>();
        // A one-element list never enters the loop below, which needs at least two entries, so it
        // is wrapped here.
        if (voiceCallLogList.size() == 1) {
            //只有一条记录时，直接作为一组
            ArrayList<VoiceCallLog> tempCallLogList = new ArrayList<VoiceCallLog>();
            tempCallLogList.add(voiceCallLogList.get(0));
            mergeCallLogList.add(tempCallLogList);
        }
        // Invariant: after each iteration the last group ends with element i + 1, so the next
        // comparison can extend that group or start a new one.
        for (int i = 0; i < voiceCallLogList.size() - 1; i++) {
            VoiceCallLog voiceCallLog = voiceCallLogList.get(i);
            VoiceCallLog oldVoiceCallLog = voiceCallLogList.get(i + 1);
            if (isCallRecordShouldMerge(voiceCallLog, oldVoiceCallLog)) {
                //这两条记录可以合并
                ArrayList<VoiceCallLog> tempCallLogList = new ArrayList<VoiceCallLog>();
                // At i == 0 no group exists yet, so both entries start the first group. Later, the
                // previous iteration already placed element i last in the final group, so only
                // oldVoiceCallLog is appended.
                if (i == 0) {
                    tempCallLogList.add(voiceCallLog);
                    tempCallLogList.add(oldVoiceCallLog);
                    mergeCallLogList.add(tempCallLogList);
                } else {
                    //之前有合并过的属于同一个号码的数据
                    mergeCallLogList.get(mergeCallLogList.size() - 1).add(oldVoiceCallLog);
                }
            } else {
                //这两条记录不可以合并
                if (i == 0) {
                    //第一次加入这个号码的记录
                    ArrayList<VoiceCallLog> tempCallLogList = new ArrayList<VoiceCallLog>();
                    // At i == 0 the first entry also needs its own group before the second one
                    // gets a new group.
                    tempCallLogList.add(voiceCallLog);
                    mergeCallLogList.add(tempCallLogList);
                }
                ArrayList<VoiceCallLog> tempCallLogList = new ArrayList<VoiceCallLog>();
                tempCallLogList.add(oldVoiceCallLog);
                mergeCallLogList.add(tempCallLogList);
            }
        }
        // Group order follows the input order, and each input entry appears in exactly one group.
        return mergeCallLogList;
    }

    /**
     * 判断两条同属性的通话记录能否合并
     *
     * @param callLog1 第一条通话记录
     * @param callLog2 第二条通话记录
     * @return 可以合并返回true
     */
    private static boolean isCallRecordShouldMerge(VoiceCallLog callLog1, VoiceCallLog callLog2) {
        // Numbers are compared with String.equals on the first log's number, so a null number
        // there throws NullPointerException. Call manner and call type must also match exactly.
        return callLog1.getNumber().equals(callLog2.getNumber())
                && callLog1.getCallManner() == callLog2.getCallManner() && callLog1.getCallType() == callLog2.getCallType();

    }

    /**
     * 功能描述: 普通电话卡选择
     *
     * @param context
     * @param what    卡位置，-1 或 -2 表示不指定
     * @param telNum
     */
    @SuppressLint("MissingPermission")
    public static void chooseNumberCall(Context context, int what, String telNum) {
        // Before Lollipop the call is fired without any slot choice, in the else branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context
                    .TELECOM_SERVICE);
            if (telecomManager != null) {
                List<PhoneAccountHandle> phoneAccountHandleList = null;
                // Phone accounts are read only on M and later, and only with READ_PHONE_STATE
                // granted; without it a toast is shown and no call is started. On Lollipop the
                // list stays null, so no account is pinned there.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission
                            .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        BaseToast.makeText(context, MyApplication.getApplication().getString(R.string.need_call_permission),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + telNum));
                    // Only slot 0 or 1 selects an account, used directly as a list position. A
                    // position the list lacks throws inside the try, the exception is logged, and
                    // no call starts.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && what > -1) {
                        if(phoneAccountHandleList != null) {
                            // The extra key is the string value of
                            // TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, which tells the system
                            // dialer which SIM account to use.
                            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(what));
                        }
                    }
                    // ACTION_CALL dials immediately without a confirmation screen; any exception
                    // from starting it is caught and logged.
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogF.i(TAG, "chooseNumberCall-" + e.toString());
                }
            }
        } else {
            // This pre-Lollipop launch sits outside any try, so an exception from startActivity
            // propagates to the caller.
            Intent intentcall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
            context.startActivity(intentcall);
        }
    }

    //进入视讯会议
    public static void videoMeetingCall(final Activity activity,final String meetingCode){
        // No login-state check is made here: network, telephony state and an IPCUtils call are
        // checked, and then camera and audio permissions are requested.
        if (!AndroidUtil.isNetworkConnected(activity)) {
            BaseToast.show(R.string.unlogin);
            return;
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            //当前已经有语音电话/视频电话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
            return;
        }
        if (IPCUtils.getInstance().isCalling()) {
            //检测当前应用是否有通话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
            return;
        }
        //没有电话或者电话接听,权限申请
        String [] permissions = new String[]{Manifest.permission.CAMERA,Manifest.permission
                .RECORD_AUDIO};
        ((BaseActivity) activity).requestPermissions(new BaseActivity.OnPermissionResultListener() {
            @Override
            public void onAnyDenied(String[] permissions) {
                super.onAnyDenied(permissions);
                Log.d(TAG, "onAnyDenied: ");
            }

            @Override
            public void onAlwaysDenied(String[] permissions) {
                Log.d(TAG, "onAlwaysDenied: ");
                String message = activity.getString(R.string.need_video_permission_setting_it);
                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(activity, message);
                permissionDeniedDialog.show();
            }

            @Override
            public void onAllGranted() {
                super.onAllGranted();
                Log.d(TAG, "onAllGranted: ");

                SendServiceMsg msg = new SendServiceMsg();
                // The meeting join is sent as an action 238 message with the meeting code and an
                // active-join flag set to true.
                msg.action = 238;
                msg.bundle.putString("MEETING_CODE",meetingCode);
                msg.bundle.putBoolean("ACTIVE_JOIN",true);
                IPCUtils.getInstance().send(msg);

            }
        }, permissions);
    }

    /**
     * Checks network and login state 2, then calls the three-argument overload, which checks the
     * login state again, with a hide flag of 0.
     */
    public static void multiVideoCall(final Activity activity, ArrayList<String> numberArrayList) {
        if (!AndroidUtil.isNetworkConnected(activity)) {
            BaseToast.show(R.string.unlogin);
            return;
        }
        if (MainProxy.g.getServiceInterface().getLoginState() != 2) {
            BaseToast.show(R.string.call_err_hint);
        } else {
            multiVideoCall(activity, numberArrayList, 0);
        }
    }

    /**
     * A login state other than 2 shows call_err_hint; this overload does no network check of its
     * own and leaves it to the final overload.
     */
    public static void multiVideoCall(final Activity activity, ArrayList<String> numberArrayList, int isHide) {
        if (MainProxy.g.getServiceInterface().getLoginState() != 2) {
            BaseToast.show(R.string.call_err_hint);
        } else {
            multiVideoCallWithoutCheckLoginState(activity, numberArrayList, isHide);
        }
    }

    public static void multiVideoCallWithoutCheckLoginState(final Activity activity, ArrayList<String> numberArrayList, int isHide){
        // A source of -1 and an empty id make the final overload send the stored mGroupId.
        multiVideoCallWithoutCheckLoginState(activity, numberArrayList, isHide, -1, "");
    }

    /**
     *
     * @param activity
     * @param numberArrayList
     * @param isHide
     * @param source 来源，-1 表示使用已设置的群组Id
     * @param labelOrGroupId
     */
    public static void multiVideoCallWithoutCheckLoginState(final Activity activity, ArrayList<String> numberArrayList, int isHide, int source, String labelOrGroupId){
        // A network failure here shows network_disconnect, not the unlogin message used by the
        // other entry points.
        if (!AndroidUtil.isNetworkConnected(activity)) {
            BaseToast.show(R.string.network_disconnect);
            return;
        }

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            //当前已经有语音电话/视频电话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
            return;
        }
        if (IPCUtils.getInstance().isCalling()) {
            //检测当前应用是否有通话
            CommonUtils.showToast(activity.getString(R.string.calling_is_on), activity);
            return;
        }
        //没有电话或者电话接听,权限申请
        String [] permissions = new String[]{Manifest.permission.CAMERA,Manifest.permission
                .RECORD_AUDIO};
        ((BaseActivity) activity).requestPermissions(new BaseActivity.OnPermissionResultListener() {
            @Override
            public void onAnyDenied(String[] permissions) {
                super.onAnyDenied(permissions);
                Log.d(TAG, "onAnyDenied: ");
            }

            @Override
            public void onAlwaysDenied(String[] permissions) {
                Log.d(TAG, "onAlwaysDenied: ");
                String message = activity.getString(R.string.need_video_permission_setting_it);
                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(activity, message);
                permissionDeniedDialog.show();
            }

            @Override
            public void onAllGranted() {
                super.onAllGranted();
                Log.d(TAG, "onAllGranted: ");
                // The caller's own number is sent next to the participant list, and the hide flag
                // is passed through unchanged.
                String myPhone = LoginDaoImpl.getInstance().queryLoginUser(activity);
                SendServiceMsg msg = new SendServiceMsg();
                // The multi-video request goes out as an action 239 message, the same IPCUtils
                // channel used by the other in-app calls.
                msg.action = 239;
                msg.bundle.putStringArrayList("PARTICIPANT_NUMBERS",numberArrayList);
                msg.bundle.putString("PHONE_NUMBER",myPhone);
                msg.bundle.putInt("isHide", isHide);

                // A source of -1 or an empty labelOrGroupId sends the stored mGroupId with no
                // SOURCE entry; otherwise the explicit id and source are sent and mGroupId is
                // ignored.
                if (source == -1 || TextUtils.isEmpty(labelOrGroupId)) {
                    msg.bundle.putString("GROUP_CHAT_ID", mGroupId);
                } else {
                    msg.bundle.putString("GROUP_CHAT_ID", labelOrGroupId);
                    msg.bundle.putInt("SOURCE", source);
                }
                IPCUtils.getInstance().send(msg);
                // Cleared only after a grant, so a denied request leaves the stored group id for
                // the next launch.
                mGroupId = "";
            }
        }, permissions);
    }

    /**
     * Must be called right before a multiparty or multi-video launch that should carry this id;
     * the next launch to reach its send step consumes it.
     */
    public static void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /**
     * 检测拨打电话的条件是否满足
     * @param activity
     * @param dialNum
     * @return
     */
    public static boolean checkCallPhone(final Activity activity, final String dialNum) {
        // Runs the same input checks as the call paths but requests no permission and starts
        // nothing; true means the number is present, valid, not the user's own, and the network is
        // up.
        boolean checkPass = false;
        if (StringUtil.isEmpty(dialNum)) {
            // 电话号码为空
            BaseToast.show(R.string.num_empty);
        } else {
                boolean isFixedPhone = false;
                // Fixed-line numbers in the mainland China or Hong Kong format are accepted even
                // when PhoneUtils.isPhoneNumber rejects them.
                if(NumberUtils.isChinaFixedPhoneNumber(dialNum) || NumberUtils.isHongKongFixedPhoneNumber(dialNum)){
                    isFixedPhone = true;
                }
                if (!PhoneUtils.isPhoneNumber(dialNum) && !isFixedPhone) {
                    // 电话号码非法
                    BaseToast.show(R.string.num_wrong);
                } else if (!AndroidUtil.isNetworkConnected(activity)) {
                    //网络无连接
                    BaseToast.show(R.string.unlogin);
                } else{
                    //如果是己方账号
                    String uid = LoginDaoImpl.getInstance().queryLoginUser(activity);
                    String callPhone = NumberUtils.getMinMatchNumber(dialNum);
                    // An empty login user skips the self check, so the result can be true without
                    // comparing numbers.
                    if(!TextUtils.isEmpty(uid) && uid.equals(callPhone)){
                        BaseToast.show(R.string.call_self);
                    } else {
                        checkPass = true;
                    }
                }
        }
        return checkPass;
    }

    /**
     * 发起电话埋点
     * @param callType
     * @param fromModule
     * @param startEntry
     * @param number
     */
    public static void startCallSensorsBuryPoint(String callType, String fromModule,String startEntry,int number) {
        try {

            JSONObject properties = new JSONObject();
            // is_first_time is always sent as true, whatever the call history.
            properties.put("is_first_time", true);
            properties.put("call_Conversation_type", callType);
            properties.put("call_start_Modular", fromModule);
            properties.put("call_start_entry", startEntry);
            properties.put("call_number", number);

            // Every event goes to SensorsUtils.buryPoint under a fixed event name; a JSONException
            // from building the properties only prints a stack trace and sends nothing.
            SensorsUtils.buryPoint("startcall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起多方电话埋点
     * @param callMudule
     * @param callEntry
     * @param callNumber
     */
    public static void startMultiCallBuryPoint(String callMudule, String callEntry,int callNumber) {
        try {
            JSONObject properties = new JSONObject();
            // Same startcall event as startCallSensorsBuryPoint, but the conversation type is
            // fixed by this method instead of coming from the caller.
            properties.put("is_first_time", true);
            properties.put("call_Conversation_type", "飞信电话");
            properties.put("call_start_Modular", callMudule);
            properties.put("call_start_entry", callEntry);
            properties.put("call_number", callNumber);

            SensorsUtils.buryPoint("startcall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 多方电话管理
     * @param callNumber
     * @param callMangerType
     * @param callResult
     */
    public static void mangerMultiCallBuryPoint(int callNumber,String callMangerType,String callResult) {
        try {
            JSONObject properties = new JSONObject();

            properties.put("call_number", callNumber);
            properties.put("call_manage_type", callMangerType);
            // cm_call_result is added only when callResult is non-empty, so a null or empty result
            // sends just the count and manage type.
            if(!TextUtils.isEmpty(callResult))
                properties.put("cm_call_result", callResult);

            SensorsUtils.buryPoint("callmanage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 多方电话埋点
     * @param callNumber
     * @param isCaller
     * @param callDuration
     * @param callResult
     */
    public static void multiCallResultBuryPoint(int callNumber, boolean isCaller, long callDuration,int callResult) {
        try {

            JSONObject properties = new JSONObject();
            // Reports the outcome of a multiparty call under the callresult event, with the
            // duration and result code passed through unchanged.
            properties.put("is_first_time", true);
            properties.put("call_Conversation_type", "飞信电话");
            properties.put("call_number", callNumber);
            properties.put("is_caller", isCaller);
            properties.put("call_duration", callDuration);
            properties.put("call_result", callResult);

            SensorsUtils.buryPoint("callresult", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void keypadClickBuryPoint(String dailWay, int dailCount,String callType,String calledNumberType) {
        try {
            JSONObject properties = new JSONObject();

            // The property names are sent exactly as spelled here, so changing them changes the
            // reported event fields.
            properties.put("dail_way", dailWay);
            properties.put("dail_count", dailCount);

            properties.put("call_type", callType);
            properties.put("called_number_type", calledNumberType);
            SensorsUtils.buryPoint("KeypadClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * CS电话埋点
     * @param callMudule
     * @param callEntry
     * @param number
     */
    public static void startCsCallBuryPoint(String callMudule, String callEntry,String number) {

        // A one-element array lets the anonymous listener assign the label, since a captured local
        // must be effectively final.
        final String[] callObjectType = new String[1];
        List<String> phoneNumber = Collections.singletonList(NumberUtils.getMinMatchNumber(number));
        // The contact lookup is asynchronous, so the event is sent from the callback, not before
        // this method returns.
        ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(new ContactPandorasBoxUtil.OnOpenBoxesListener() {
            @Override
            public void onOpenBoxes(List<ContactPandorasBox> boxDatas) {
                // When the lookup finds no box, nothing is reported at all, not even a stranger
                // label.
                if(boxDatas != null && boxDatas.size() != 0){
                    ContactPandorasBox box = boxDatas.get(0);
                    // Box type 1 maps to the local-contact label and type 3 to the
                    // enterprise-contact label; any other type is reported with the stranger
                    // label.
                    if(box.getType() == 1){
                        //本地通讯录
                        callObjectType[0] = MyApplication.getAppContext().getString(R.string
                                .local_contact_list);
                    }else if(box.getType() == 3){
                        //企业名片
                        callObjectType[0] = MyApplication.getAppContext().getString(R.string
                                .s_enterprise_contact);
                    }else{
                        //陌生人
                        callObjectType[0] = MyApplication.getAppContext().getString(R.string
                                .strange_person);
                    }
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("is_first_time", true);
                        properties.put("call_Conversation_type", "普通电话");
                        properties.put("call_start_Modular", callMudule);
                        properties.put("call_start_entry", callEntry);
                        // A carrier call always counts one callee, so call_number is fixed at 1.
                        properties.put("call_number", 1);
                        properties.put("call_object_type", callObjectType[0]);
                        SensorsUtils.buryPoint("startcall", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, phoneNumber,1,3);
    }
}
