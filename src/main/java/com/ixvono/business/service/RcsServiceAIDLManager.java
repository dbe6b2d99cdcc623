/*
 * Holds the call-UI state of the service process as a single shared instance and passes numbered
 * commands to and from the main process over AIDL. Setters record flags, the call type, a
 * Chronometer, a class name and an IP call number. replayCmd answers the main process's numbered
 * queries by reading that state or asking the native engine, and turns each answer into a string.
 * In the other direction, doCallMainCmd sends numbered commands to the main process through a
 * registered IServiceCallMainProcess callback. It caches a handle taken from the registered
 * callbacks and scans them again whenever no handle is cached.
 */
package com.ixvono.business.service;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.widget.Chronometer;

import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcConfDb;
import com.zenrimex.cmcc.app.lemon.MtcImFile;
import com.zenrimex.cmcc.app.lemon.MtcUtil;
import com.ixvono.business.aidl.IServiceCallMainProcess;
import com.ixvono.business.util.MtcProximity;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.XLogHelper;

/**
 * Only getInstance and doCallMainCmd are synchronized; the state fields are read and written
 * without locking.
 */
public class RcsServiceAIDLManager {

    /**
     * Created lazily on the first getInstance call and never replaced, so every caller in this
     * process shares one set of call flags.
     */
    private static RcsServiceAIDLManager mInstance;
    private final String TAG = "RcsServiceAIDLManager";

    private String mClassName;
    private Chronometer mChronometer;
    /**
     * Stored and returned exactly as given to setCallType; no value is checked here.
     */
    private int mCallType = 0;
    private boolean mIsVoiceCall = false;
    private boolean mIsMutilVideoCall = false;
    private boolean mIsVideoCall = false;
    private boolean mIsMultiCsCall = false;
    private boolean mIsShowFloatView = false;

    private boolean mIsMergeCall = false;
    private boolean mVideoMeetingCall = false;// 是否是视频跳转会议界面

    private boolean isCalling = false;
    private boolean hasFloatPermission = false;// 是否有悬浮权限
    private boolean mScreenSense = false;
    private String mIpCallNumber;
    /**
     * Query codes handled by replayCmd, sent from the main process; each value is the cmdType that
     * selects its case, running 1 to 19 without gaps.
     */
    public final static int MAIN_CALL_SERVICE_CMD_IS_MUTIL_VIDEO_CALL = 1;
    public final static int MAIN_CALL_SERVICE_CMD_IS_SINGLE_VIDEO_CALL = 2;
    public final static int MAIN_CALL_SERVICE_CMD_IS_SINGLE_VOICE_CALL = 3;
    public final static int MAIN_CALL_SERVICE_CMD_IS_SINGLE_MERGE_CALL = 4;
    public final static int MAIN_CALL_SERVICE_CMD_IS_VIDEO_MEETING = 5;
    public final static int MAIN_CALL_SERVICE_CMD_JUDGE_VIDEO_MEETING = 6;
    public final static int MAIN_CALL_SERVICE_CMD_JUDGE_LIMIT_USER = 7;
    public final static int MAIN_CALL_SERVICE_CMD_IS_SHOW_FLOAT_VIEW = 8;
    public final static int MAIN_CALL_SERVICE_CMD_GET_CALL_TYPE = 9;
    public final static int MAIN_CALL_SERVICE_CMD_GET_CALL_TIME = 10;
    public final static int MAIN_CALL_SERVICE_CMD_GET_CALL_VIEW_CLASS_NAME = 11;
    public final static int MAIN_CALL_SERVICE_CMD_IS_CALLING = 12;
    public final static int MAIN_CALL_SERVICE_CMD_UPDATE_VOICE_CALL_SCREEN_SENSE = 13;
    public final static int MAIN_CALL_SERVICE_CMD_HAS_FLOAT_PERMISSION = 14;
    public final static int MAIN_CALL_SERVICE_CMD_START_CONTACT_CACHE = 15;
    public final static int MAIN_CALL_SERVICE_CMD_FLUSH_LOG = 16;
    public final static int MAIN_CALL_SERVICE_CMD_IS_MULTI_CS_CALL = 17;
    public final static int MAIN_CALL_SERVICE_CMD_IS_FILE_TRANSFING = 18;
    public final static int MAIN_CALL_SERVICE_CMD_IP_CALL_NUMBER = 19;

    /**
     * synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized RcsServiceAIDLManager getInstance() {
        if (mInstance == null) {
            mInstance = new RcsServiceAIDLManager();
        }
        return mInstance;
    }

    /**
     * replay main process call service cmd
     *
     * @param cmdType cmd type
     * @param param   cmd parameter
     * @return reply string, empty if the cmd has no reply
     */
    public String replayCmd(int cmdType, String param) {
        // Stays empty for unknown codes and for commands that only act (13 and 16), so the caller
        // gets an empty string rather than an error.
        String result = "";
        switch (cmdType) {
            case MAIN_CALL_SERVICE_CMD_IS_MUTIL_VIDEO_CALL:
                // Integer flags become "1" or "0" by string concatenation; for example,
                // mIsMutilVideoCall true gives 1 and the reply "1".
                result = isMutilVideoCall() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_IS_SINGLE_VIDEO_CALL:
                result = isVideoCall() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_IS_SINGLE_VOICE_CALL:
                result = isVoiceCall() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_IS_SINGLE_MERGE_CALL:
                result = isMergeCall() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_IS_VIDEO_MEETING:
                result = isVideoMeetingCall() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_JUDGE_VIDEO_MEETING:
                // The engine's MCU prefix is passed back as the reply without conversion.
                result = judgeCode();
                break;
            case MAIN_CALL_SERVICE_CMD_JUDGE_LIMIT_USER:
                result = isLimitUser() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_IS_SHOW_FLOAT_VIEW:
                result = isShowFloatView() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_GET_CALL_TYPE:
                result = getCallType() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_GET_CALL_TIME:
                // Replies with the Chronometer's base time as a decimal millisecond count, or "0"
                // when no Chronometer has been set.
                result = getCallTime() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_GET_CALL_VIEW_CLASS_NAME:
                // The reply is whatever setClassName last stored; mClassName has no default value.
                result = getClassName();
                break;
            case MAIN_CALL_SERVICE_CMD_IS_CALLING:
                result = isCalling() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_HAS_FLOAT_PERMISSION:
                result = hasFloatPermisson() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_UPDATE_VOICE_CALL_SCREEN_SENSE:
                // Acts on param but leaves the reply empty; param must be non-null because
                // updateScreenSenseState calls equals on it.
                updateScreenSenseState(param);
                break;
            case MAIN_CALL_SERVICE_CMD_START_CONTACT_CACHE:
                // Replies "1" once startLoading returns, whatever that call did.
                ContactsCache.getInstance().startLoading();
                result = "1";
                break;
            case MAIN_CALL_SERVICE_CMD_FLUSH_LOG:
                flushLog();
                break;
            case MAIN_CALL_SERVICE_CMD_IS_MULTI_CS_CALL:
                result = isMultiCsCall() + "";
                break;
            case MAIN_CALL_SERVICE_CMD_IS_FILE_TRANSFING:
                // param is the file-transfer id handed to the engine.
                result = isFileTransfing(param) + "";
                break;
            case MAIN_CALL_SERVICE_CMD_IP_CALL_NUMBER:
                result = getIpCallNumber();
                break;
        }
        return result;
    }

    public int isMutilVideoCall() {
        return mIsMutilVideoCall ? 1 : 0;
    }

    private int isVideoCall() {
        return mIsVideoCall ? 1 : 0;
    }

    private int isMultiCsCall() {
        return mIsMultiCsCall ? 1 : 0;
    }

    /**
     * Collapses the engine's transfer state to a flag: state 0 gives 0, and any other value, such
     * as 2, gives 1.
     */
    private int isFileTransfing(String ftId) {
        int transState = MtcImFile.Mtc_ImFileGetTransState(ftId);
        return transState == 0 ? 0 : 1;
    }

    private int isVoiceCall() {
        return mIsVoiceCall ? 1 : 0;
    }

    public int isMergeCall() {
        return mIsMergeCall ? 1 : 0;
    }

    public int isVideoMeetingCall() {
        return mVideoMeetingCall ? 1 : 0;
    }

    public int isShowFloatView() {
        return mIsShowFloatView ? 1 : 0;
    }

    /**
     * Only "1" and "0" have any effect, and only while RcsService has a live instance to serve as
     * the Context. With "1", the static MtcProximity.mScreenSenseState decides whether the
     * proximity listener starts or stops; "0" always stops it. Any other value is ignored.
     */
    public void updateScreenSenseState(String param) {
        Context context = RcsService.getService();
        if (context != null) {
            if (param.equals("1")) {
                if (MtcProximity.mScreenSenseState) {
                    LogF.d("MtcProximity", "start");
                    MtcProximity.start(context);
                } else {
                    LogF.d("MtcProximity", "stop");
                    MtcProximity.stop();
                }
            } else if (param.equals("0")) {
                MtcProximity.stop();
                LogF.d("MtcProximity", "stop");
            }
        }
    }

    public int getCallType() {
        return mCallType;
    }

    /**
     * Reads the stored Chronometer each time, so the value follows any later setBase on it.
     */
    public long getCallTime() {
        return mChronometer == null ? 0 : mChronometer.getBase();
    }

    public String getClassName() {
        return mClassName;
    }

    public int isCalling() {
        return isCalling ? 1 : 0;
    }

    public int hasFloatPermisson() {
        return hasFloatPermission ? 1 : 0;
    }

    /**
     * @return the user state reported by the engine
     */
    public int isLimitUser() {
        // Returned raw from the engine; replayCmd turns it into the reply string for command 7.
        return MtcCliDb.Mtc_CliDbGetUserState();
    }

    public String judgeCode() {
        return MtcConfDb.Mtc_ConfGetMcuPrefix();
    }

    //刷新日志
    public void flushLog() {
        LogF.i(TAG, "-----flushLog-----");
        XLogHelper.flush(); // 刷新业务侧log，确保保存到log文件中
        MtcUtil.Mtc_AnyLogFlush(); // 刷新引擎侧log，确保保存到log文件中
    }

    public String getIpCallNumber() {
        return mIpCallNumber;
    }

    /**
     * These setters only store their value for later replayCmd queries and notify no one, except
     * setMergeCall, which also pushes the new state to the main process.
     */
    public void setVideoMeetingCall(boolean isVideoMeetingCall) {
        mVideoMeetingCall = isVideoMeetingCall;
    }

    public void setMutilVideoCall(boolean isMutilVideoCall) {
        mIsMutilVideoCall = isMutilVideoCall;
    }

    public void setVideoCall(boolean IsVideoCall) {
        mIsVideoCall = IsVideoCall;
    }

    public void setMultiCsCall(boolean isMultiCsl) {
        mIsMultiCsCall = isMultiCsl;
    }

    public void voiceCallStart(boolean IsVoiceCall) {
        mIsVoiceCall = IsVoiceCall;
    }

    public void setMergeCall(boolean isMergeCall) {
        // The local flag is set before the main process is told "1" or "0"; the reply is ignored,
        // and this call also waits for doCallMainCmd's lock.
        mIsMergeCall = isMergeCall;
        doCallMainCmd(SERVICE_CALL_MAIN_CMD_SET_UI_PROCESS_MERGE_CALL_STATE, isMergeCall ? "1" : "0");
    }

    public void setShowFloatView(boolean isShowFloatView) {
        mIsShowFloatView = isShowFloatView;
    }

    public void setCallType(int callType) {
        mCallType = callType;
    }

    public void setCallTime(Chronometer chronometer) {
        // Keeps a reference to the Chronometer itself rather than its current time, so getCallTime
        // always reports its current base.
        mChronometer = chronometer;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setCalling(boolean isCalling) {
        this.isCalling = isCalling;
    }

    public void setFloatPermission(boolean has) {
        hasFloatPermission = has;
    }

    public void setScreenSense(boolean mScreen) {
        this.mScreenSense = mScreen;
    }

    public void setIpCallNumber(String mIpCallNumber) {
        this.mIpCallNumber = mIpCallNumber;
    }

    /**
     * Holds the main process's callbacks; RemoteCallbackList drops entries whose process dies and
     * refuses to register the same binder twice.
     */
    final RemoteCallbackList<IServiceCallMainProcess> mCallBacks = new RemoteCallbackList<IServiceCallMainProcess>();

    public void registerCallMainProcessListener(IServiceCallMainProcess mIServiceCallMainProcess) {
        if (mCallBacks != null) {
            mCallBacks.register(mIServiceCallMainProcess);
        }
    }

    public void unRegisterCallMainProcessListener(IServiceCallMainProcess mIServiceCallMainProcess) {
        if (mCallBacks != null) {
            mCallBacks.unregister(mIServiceCallMainProcess);
        }
    }

    /**
     * Cached handle to the main process. It is filled from the callback list when null, and reset
     * to null after a RemoteException so that the next call scans the list again.
     */
    IServiceCallMainProcess mServiceCallMainProcess = null;

    //SERVICE_CALL_MAIN_CMD_
    public final static int SERVICE_CALL_MAIN_CMD_TEST_AIDL = 10000;
    /**
     * Command codes sent to the main process through doCallMainCmd start at 10000, apart from the
     * 1 to 19 query codes above.
     */
    public final static int SERVICE_CALL_MAIN_CMD_GET_NAME = 10001;
    public final static int SERVICE_CALL_MAIN_CMD_RESPONSE_REJOIN_MULTI_CALL = 10002;
    public final static int SERVICE_CALL_MAIN_CMD_RESPONSE_CLOSE_VOICE_INCOME_CALL_VIEW = 10003;
    public final static int SERVICE_CALL_MAIN_CMD_RESPONSE_SHOWE_VOICE_INCOME_CALL_VIEW = 10004;
    public final static int SERVICE_CALL_MAIN_CMD_SHOW_NOT_RCS_DIALOG = 10005;
    public final static int SERVICE_CALL_MAIN_CMD_SET_UI_PROCESS_MERGE_CALL_STATE = 10006;
    public final static int SERVICE_CALL_MAIN_CMD_UPDATE_MSG_CALL_VIEW = 10007;
    public final static int SERVICE_CALL_MAIN_CMD_SHOW_HOME_CALL_VIEW = 10008;
    public final static int SERVICE_CALL_MAIN_CMD_QUERY_MULTI_CALL_DURATION = 10009;
    public final static int SERVICE_CALL_MAIN_CMD_BURY_POINT = 10010;
    public final static int SERVICE_CALL_MAIN_CMD_HANDUPSHOWAD = 10011;
    public final static int SERVICE_CALL_MAIN_CMD_FINISH_ACTIVITY = 10012;
    public final static int SERVICE_CALL_MAIN_CMD_BURYING_POINT = 10013;
    public final static int SERVICE_CALL_MAIN_CMD_GET_PRE_CALL_SWITCH = 10014;
    public final static int SERVICE_CALL_MAIN_CMD_CLOSE_LAST_PRE_CALL_CARD = 10015;
    public final static int SERVICE_CALL_MAIN_CMD_GET_PHONE_CONTACT_NAME = 10016;

    /**
     * Sends one command to the main process and returns its reply, or an empty string when nothing
     * answered. With a cached handle it makes a single call. Without one it calls every registered
     * callback, keeps the last reply and leaves the last item cached. For example, with two
     * callbacks and nothing cached, both receive the command, the second one's reply is returned,
     * and later calls go only to the second. synchronized matters because RemoteCallbackList
     * broadcasts cannot be nested.
     */
    public synchronized String doCallMainCmd(int cmdType, String param) {
        String returnResult = "";
        if (mCallBacks != null) {
            //服务进程已获取主进程的IBinder句柄
            if (mServiceCallMainProcess != null) {
                try {
                    LogF.d(TAG, "serviceCallMainProcess.doCallMainProcessCmd, cmd = " + cmdType);
                    returnResult = mServiceCallMainProcess.doCallMainProcessCmd(cmdType, param);
                } catch (RemoteException e) {
                    // Dropping the failed handle sends the next call through the broadcast path;
                    // this call still returns the empty string.
                    mServiceCallMainProcess = null;
                    e.printStackTrace();
                    LogF.e(TAG, "serviceCallMainProcess.doCallMainProcessCmd exception,cmd = " + cmdType);
                }
            } else {//重新获取主进程的IBINDER句柄
                // beginBroadcast snapshots the registered callbacks and must be matched by
                // finishBroadcast after the loop; RemoteExceptions are caught per item so one
                // failing callback does not end the loop.
                int size = mCallBacks.beginBroadcast();
                for (int i = 0; i < size; i++) {
                    // Each item overwrites the cache, so after the loop it holds the last item;
                    // with zero callbacks it stays null and the reply stays empty.
                    mServiceCallMainProcess = mCallBacks.getBroadcastItem(i);
                    if (mServiceCallMainProcess != null) {
                        try {
                            LogF.d(TAG, "serviceCallMainProcess.doCallMainProcessCmd, cmd = " + cmdType);
                            returnResult = mServiceCallMainProcess.doCallMainProcessCmd(cmdType, param);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            LogF.e(TAG, "serviceCallMainProcess.doCallMainProcessCmd exception,cmd = " + cmdType);
                        }
                    }
                }
                mCallBacks.finishBroadcast();
            }
        }
        return returnResult;
    }
}
