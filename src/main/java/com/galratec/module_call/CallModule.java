/*
 * Registers the call module with the module framework and exposes two implementations of its
 * interfaces. The ICallUI side builds intents and starts the call, meeting, multiparty and
 * call-record screens. The ICallServer side registers call callback listeners with the engine
 * wrapper and forwards call-log reads, writes and deletes to SystemCalllogDao and VoiceCallLogDao.
 * Both objects are created once per CallModule, hold no fields of their own and are handed out by
 * getUiInterface and getServiceInterface. The only method with real logic of its own is
 * getMissedVoiceCallSize, which counts missed calls newer than a timestamp stored in preferences.
 */
package com.galratec.module_call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.galratec.module_call.dao.SystemCalllogDao;
import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.listener.BusinessCallCbListener;
import com.galratec.module_call.listener.BusinessMultipartyCallCbListener;
import com.galratec.module_call.listener.BusinessVideoCbListener;
import com.galratec.module_call.logic.BusinessCallLogic;
import com.galratec.module_call.logic.BusinessMultipartyCallLogic;
import com.galratec.module_call.precall.AndPhoneShowUtil;
import com.galratec.module_call.ui.activity.CallRecordsListActivity;
import com.galratec.module_call.ui.activity.CalllogBannerActivity;
import com.galratec.module_call.ui.activity.DialogActivity;
import com.galratec.module_call.ui.activity.MultiVideoActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallTranslucentActivity;
import com.galratec.module_call.ui.activity.VideoMeetingActivity;
import com.galratec.module_call.ui.callrecords.detail.FuhaoSelectActivity;
import com.galratec.module_call.ui.callrecords.fragment.CallRecordsListFragment;
import com.galratec.module_call.ui.multipartycall.MultipartyCallActivity;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulecall.ICallServer;
import com.fendarel.module.proxys.modulecall.ICallUI;

import java.util.ArrayList;
import java.util.List;

public class CallModule extends Module<ICallUI, ICallServer> {

    @Override
    public String getName() {
        return "CallModule";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    private static final String TAG = "CallModule";

    /**
     * Screen navigation for other modules. Several methods return early on a null context, but
     * backToCallActivityFromMsg, goToCalllogBannerActivity and goToFuhaoSelectActivity use the
     * context as given.
     */
    private ICallUI mICallUI = new ICallUI() {

        @Override
        public void goToVideoMeetingActivity(Context context, String code) {
            if (context != null) {
                Intent intent = new Intent(context, VideoMeetingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (!TextUtils.isEmpty(code)) {
                    intent.putExtra("MEETING_CODE", code);
                }
                intent.putExtra("ACTIVE_JOIN", true);
                context.startActivity(intent);
            }
        }

        @Override
        public void backToCallActivityFromMsg(Context mContext, int callStreamFlag, String className) {
            Class<?> clazz = null;
            String INTENT_FROM_NOTIFICATION = null;
            if (callStreamFlag == 2) {
                clazz = MultipartyCallActivity.class;
                INTENT_FROM_NOTIFICATION = "multicall_notification_intent";
            } else if (callStreamFlag == 4) {
                clazz = MultiVideoActivity.class;
                INTENT_FROM_NOTIFICATION = "multivideocall_notification_intent";

            }else if (callStreamFlag == 7){
                // This branch leaves INTENT_FROM_NOTIFICATION unset.
                clazz = VideoMeetingActivity.class;
            }else if (callStreamFlag == 3) {
                if (!TextUtils.isEmpty(className)) {
                    if (className.equals("SmartMergeCallTranslucentActivity")) {
                        clazz = SmartMergeCallTranslucentActivity.class;
                    } else if (className.equals("SmartMergeCallActivity")) {
                        clazz = SmartMergeCallActivity.class;
                    }
                }
                INTENT_FROM_NOTIFICATION = "notification_intent";
            } else if (callStreamFlag == 5) {
                if (!TextUtils.isEmpty(className)) {
                    if (className.equals("SmartMergeCallTranslucentActivity")) {
                        clazz = SmartMergeCallTranslucentActivity.class;
                    } else if (className.equals("SmartMergeCallActivity")) {
                        clazz = SmartMergeCallActivity.class;
                    }
                }
                INTENT_FROM_NOTIFICATION = "notification_intent";
            } else if (callStreamFlag == 1) {
                if (!TextUtils.isEmpty(className)) {
                    if (className.equals("SmartMergeCallTranslucentActivity")) {
                        clazz = SmartMergeCallTranslucentActivity.class;
                    } else if (className.equals("SmartMergeCallActivity")) {
                        clazz = SmartMergeCallActivity.class;
                    }
                }
                INTENT_FROM_NOTIFICATION = "voice_notification_intent";
            } else if (callStreamFlag == 6) {
                if (!TextUtils.isEmpty(className)) {
                    if (className.equals("SmartMergeCallTranslucentActivity")) {
                        clazz = SmartMergeCallTranslucentActivity.class;
                    } else if (className.equals("SmartMergeCallActivity")) {
                        clazz = SmartMergeCallActivity.class;
                    }
                }
                INTENT_FROM_NOTIFICATION = "voice_notification_intent";
            } else if (callStreamFlag == 8) {
                if (!TextUtils.isEmpty(className)) {
                    if (className.equals("SmartMergeCallTranslucentActivity")) {
                        clazz = SmartMergeCallTranslucentActivity.class;
                    } else if (className.equals("SmartMergeCallActivity")) {
                        clazz = SmartMergeCallActivity.class;
                    }
                }
                INTENT_FROM_NOTIFICATION = "voice_notification_intent";
            }


            // Reached for any other flag, or when className is empty or matches neither SmartMerge
            // activity; nothing is started.
            if (clazz == null) {
                LogF.e(TAG, "backToCallActivityFromMsg 没有匹配到对应的返回activity");
                return;
            }
            // 跳转到当前正在展示的通话界面
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(INTENT_FROM_NOTIFICATION, true);
            // Only NEW_TASK is added here, so an activity already in the back stack is not
            // cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @Override
        public void goToCalllogBannerActivity(Context mContext, String bannerId) {
            // No null check and no NEW_TASK flag, so the context passed in must be able to start
            // an activity without that flag, such as an Activity.
            Intent intent = new Intent(mContext, CalllogBannerActivity.class);
            intent.putExtra("BANNER_CODE", bannerId);
            mContext.startActivity(intent);
        }

        /**
         * @param streamFlag   1-SmartMergeCallTranslucentActivity 2-SmartMergeCallActivity
         */
        @Override
        public void goToActivity(Context context, Bundle intentParams, int streamFlag) {
            // Any streamFlag other than 1 or 2 starts nothing. When intentParams is given, all of
            // its entries are copied into the intent as extras.
            if (context != null) {
                if (streamFlag == 1) {
                    Intent intent = new Intent(context, SmartMergeCallTranslucentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (intentParams != null) {
                        intent.putExtras(intentParams);
                    }
                    context.startActivity(intent);
                } else if (streamFlag == 2) {
                    Intent intent = new Intent(context, SmartMergeCallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (intentParams != null) {
                        intent.putExtras(intentParams);
                    }
                    context.startActivity(intent);
                }
            }
        }


        @Override
        public void gotoMultiPartyActivity(Context context, String name, ArrayList<String> number, int isHideNum, String groupId) {
            if (context != null) {
                Intent intent = new Intent(context, MultipartyCallActivity.class);
                intent.putStringArrayListExtra("multiparty_participant_numbers", number);
                intent.putExtra("multiparty_participant_names", name);
                intent.putExtra("multiparty_participant_ishidenum", isHideNum);
                intent.putExtra("multiparty_group_id", groupId);
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoMultiPartyActivity(Context context, String name, ArrayList<String> number, int isHideNum, int source, String idOrLabel) {
            if (context != null) {
                Intent intent = new Intent(context, MultipartyCallActivity.class);
                intent.putStringArrayListExtra("multiparty_participant_numbers", number);
                intent.putExtra("multiparty_participant_names", name);
                intent.putExtra("multiparty_participant_ishidenum", isHideNum);
                intent.putExtra("multiparty_group_id", idOrLabel);
                intent.putExtra("SOURCE", source);
                context.startActivity(intent);
            }
        }

        @Override
        public void backToMultiPartyActivity(Context context, List<BaseContact> contactList) {
            if (context != null) {
                Intent intent = new Intent(context, MultipartyCallActivity.class);
                // contactList is cast to ArrayList, so callers must pass an ArrayList of
                // Parcelable contacts or the cast fails.
                intent.putParcelableArrayListExtra("KEY_INTENT_RESULT_CODE", (ArrayList<? extends Parcelable>) contactList);
                context.startActivity(intent);
            }
        }

        @Override
        public void backToMultiVideoActivity(Context context, List<BaseContact> contactList) {
            if (context != null) {
                Intent intent = new Intent(context, MultiVideoActivity.class);
                // Same contract as backToMultiPartyActivity, including the ArrayList cast, but
                // opens MultiVideoActivity.
                intent.putParcelableArrayListExtra("KEY_INTENT_RESULT_CODE", (ArrayList<? extends Parcelable>) contactList);
                context.startActivity(intent);
            }
        }

        @Override
        public Fragment getCallRecordsListFragment() {
            // Returns a new fragment on every call; the caller owns and attaches it.
            return new CallRecordsListFragment();
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Intent goToFuhaoSelectActivity(Context context, Bundle intentParams) {
            Intent intent = new Intent(context, FuhaoSelectActivity.class);
            if (intentParams != null) {
                intent.putExtras(intentParams);
            }
            return intent;
        }

        @Override
        public Intent getIntentToActivity(Context context, int pageName) {
            Intent intent = null;
            if (null == context) {
                        /* do nothing */
            } else {
                switch (pageName) {
                    case 401: {
                         intent = new Intent(context, DialogActivity.class);
                        break;
                    }
                }
            }
            return intent;
        }

        @Override
        public void gotoCallRecordsActivity(Context mContext) {
            // The intent is built before the null check; with a null context nothing is started.
            Intent intent = new Intent(mContext, CallRecordsListActivity.class);
            if (mContext != null) {
                mContext.startActivity(intent);
            }
        }
    };
    /**
     * Backend wiring and call-log access; each DAO method fetches its DAO singleton through the
     * given context and passes the result on unchanged.
     */
    private ICallServer mICallServer = new ICallServer() {
        @Override
        public void initCallLogic() {
            // Called only to create both logic singletons; the returned instances are not kept
            // here.
            BusinessCallLogic.getInstence();
            BusinessMultipartyCallLogic.getInstence();
        }

        @Override
        public void initCallCbListener() {
            // Each init*Listener method registers one listener singleton with the engine wrapper
            // for a single callback type.
            ZenrimexGlobalWrapper.getInstance().initCallCallback(BusinessCallCbListener.getInstance());
        }

        @Override
        public void initVideoCbListener() {
            ZenrimexGlobalWrapper.getInstance().initMultiVideoCallCallback(BusinessVideoCbListener.getInstance());
        }

        @Override
        public void initMultiCsListener() {
            // The multiparty listener is built with the global business logic instance.
            ZenrimexGlobalWrapper.getInstance().initMultipartyCallCallback(BusinessMultipartyCallCbListener.getInstance(BusinessGlobalLogic.getInstantce()));
        }


        @Override
        public int getMissedVoiceCallSize(Context context) {
            if (null == context) {
                return 0;
            }

            int size = 0;
            if (CallRecordsUtils.isEnterCallRecords) {
                // The baseline is kept in the "misscallinfo" preferences under "timestamp", and
                // the else branch reads it back.
                SharePreferenceUtils.setParam("misscallinfo", context, "timestamp", System.currentTimeMillis());
            } else {
                /**
                 * 如果没查询到系统通话记录，则使用本应用的未接通话记录。
                 */
                List<VoiceCallLog> callLogList = new ArrayList<VoiceCallLog>();
                // A failed system query leaves the list empty, which sends it to the app's own log
                // below.
                try {
                    // A null timestamp with page size "150" reads from the newest system entries.
                    callLogList = SystemCalllogDao.getInstance(context).getAllCallLogByTimestamp(null, "150");
                } catch (Exception e) {
                    LogF.d(TAG, "getMissedVoiceCallSize Exception : " + e.getMessage());
                }

                // The app's own missed-call log is used only when the system log gave no entries.
                if (callLogList.size() == 0) {
                    callLogList = VoiceCallLogDao.getInstance(context).getAllMissedVoiceLog();
                }

                // The stored value must be a Long. When no baseline has been saved, the default is
                // the current time, so almost no entry is newer and the count is near 0.
                Long timestamp = (Long) SharePreferenceUtils.getParam("misscallinfo", context, "timestamp", System.currentTimeMillis());
                // A zero baseline counts as unset and returns 0 without scanning.
                if (timestamp == null || timestamp == 0L) {
                    return 0;
                }
                int callLogSize = callLogList.size();
                // Each entry is checked against the same baseline; entries dated exactly at it are
                // not counted.
                for (int i = 0; i < callLogSize; i++) {
                    VoiceCallLog callLog = callLogList.get(i);
                    //  未接来电
                    if (callLog.getCallType() == 3 && callLog.getDate() > timestamp) {
                        size++;
                    }
                }
            }

            return size;
        }

        @Override
        public void updateAllMissedVoiceCallToRead(Context context) {
            // Acts only on the app's own voice log, not on the system call log.
            VoiceCallLogDao.getInstance(context).updateAllMissedCalltoRead();
        }

        @Override
        public List<VoiceCallLog> getAllVoiceLogByNum(Context context, String number) {
            return VoiceCallLogDao.getInstance(context).getAllVoiceLogByNum(number);
        }

        @Override
        public List<VoiceCallLog> getAllCsCallByNum(Context context, int streamFlag) {
            return SystemCalllogDao.getInstance(context).getCallLogsByPhoneNum(streamFlag);
        }

        @Override
        public void deleteAllVoiceLogBySubordinateNumber(Context context, String number) {
            VoiceCallLogDao.getInstance(context).deleteAllBySubordinateNumber(number);

        }

        @Override
        public List<VoiceCallLog> getAllVoiceCallLogByTimestamp(Context context, String timestamp) {
            // Same system query as getCallLogByTimestamp below, but without a page size.
            return SystemCalllogDao.getInstance(context).getAllCallLogByTimestamp(timestamp);
        }

        @Override
        public List<VoiceCallLog> getCallLogByTimestamp(Context context, String timestamp, String pageSize) {
            return SystemCalllogDao.getInstance(context).getAllCallLogByTimestamp(timestamp, pageSize);
        }

        @Override
        public long getLastDateByPhone(Context mContext, String phoneNum) {
            return SystemCalllogDao.getInstance(mContext).getLastDateByPhone(phoneNum);
        }

        @Override
        public void batchDeleteVoiceCallLog(Context context, List<VoiceCallLog> callLogList) {
            // Deletes from the system call log through SystemCalllogDao; deleteVoiceLog below
            // deletes from the app's own log instead.
            SystemCalllogDao.getInstance(context).batchDeleteCallLog(context, callLogList);
        }

        @Override
        public void deleteVoiceLog(Context context, List<VoiceCallLog> callLogList) {
            VoiceCallLogDao.getInstance(context).delete(callLogList);
        }

        @Override
        public void deleteAllSysLog(Context context) {
            // Clears the system call log records handled by SystemCalllogDao; the app's own voice
            // log is not touched here.
            SystemCalllogDao.getInstance(context).deleteAll(context);
        }

        @Override
        public void insertVoiceCallLog(Context context, VoiceCallLog log) {
            VoiceCallLogDao.getInstance(context).insert(log);
        }

        @Override
        public void updateMultiCallLog(Context context, VoiceCallLog callLog, long insertDate) {
            VoiceCallLogDao.getInstance(context).updateMultiCallLog(callLog, insertDate);
        }

        @Override
        public void dealPreCallReceiver(Intent intent) {
            try {
                if (MyApplication.getApplication() == null) {
                    LogF.i(TAG, "dealPreCallReceiver--MyApplication.getApplication()--null");
                    return;
                }

                AndPhoneShowUtil.onReceive(MyApplication.getAppContext(), intent);
            } catch (Exception e) {
                LogF.i(TAG, "dealPreCallReceiver--" + e.toString());
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    @Override
    public ICallUI getUiInterface() {
        return mICallUI;
    }

    @Override
    public ICallServer getServiceInterface() {
        return mICallServer;
    }
}
