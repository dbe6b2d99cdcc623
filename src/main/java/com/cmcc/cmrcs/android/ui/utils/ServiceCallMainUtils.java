/*
 * Dispatches numbered commands, each carrying one string message, to handlers that run in the main
 * process: contact-name lookups, incoming-call view control, activity finishing, preference reads
 * and MobclickAgent analytics events. mainProcessReplayCmd is the single entry point and returns
 * the handler's string, or an empty string for handlers with no result and for unknown codes.
 * Several handlers pass their work to a new thread, an Rx helper or a delayed main-thread post, so
 * they return before that work is done. The only shared state is the calling flag written by
 * command 10006 and read through isCallingState.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.precall.CallShowManager;
import com.chinamobile.precall.CardDialogAc;
import com.ixvono.common.utils.ApplicationUtils;
import com.chinamobile.precall.utils.SPUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.interfaces.ShowCallingViewListener;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.util.EmployeeUtils;
import com.ixvono.common.sysetem.MetYouActivityManager;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import rx.functions.Func1;

/**
 * <P>功能:  用来执行从service process里跳转过来的方法的工具类
 */
public class ServiceCallMainUtils {

    private static final String TAG = "ServiceCallMainUtils";
    /**
     * Written only by setMergeCallState and read by isCallingState; being static, it lasts as long
     * as the process.
     */
    private static boolean mIsCallingState = false;

    /**
     * Unknown codes fall through the switch and return the empty string; the handlers for 10005 to
     * 10010, 10012, 10013 and 10015 produce no result, so those codes also return it.
     */
    public static String mainProcessReplayCmd(int cmd, String message) {
        String returnResult = "";
        switch (cmd) {
            case 10000:
                returnResult = testServiceCallMain(message);
                break;
            case 10001:
                returnResult = getUserName(message);
                break;
            case 10002:
                returnResult = reJoinCallToast(message);
                break;

            case 10003:
                returnResult = closeVoiceIncomeCallView(message);
                break;
            case 10004:
                returnResult = showVoiceIncomeCallView(message);
                break;
            case 10005:
                showNotRcsDialog(message);
                break;
            case 10006:
                setMergeCallState(message);
                break;
            case 10007:
                updateMsgCallView(message);
                break;
            case 10008:
                showCallingView();
                break;
            case 10009:
                queryMultiCallDuration();
                break;

            case 10010:
                // The message must be "callType,person,durationMillis"; the third field is parsed
                // as a long duration in milliseconds.
                String[] params = message.split(",");
                buryPoint(params[0], params[1], Long.parseLong(params[2]));
                break;
            case 10011:
                returnResult = hangUpShowAd(message);
                break;

            case 10012:
                finishActivity(message);
                break;

            case 10013:
                buryingPointIncomingCall(message);
                break;

            case 10014:
                returnResult = getPreCallSwitch();
                break;

            case 10015:
                closeLastPreCallCard();
                break;

            case 10016:
                returnResult = getPhoneContactName(message);
                break;
        }
        return returnResult;
    }

    private static String hangUpShowAd(String adRequest) {
        AdConfigRequestUtil.hangUpShowAd(MyApplication.getAppContext());
        return "";
    }

    private static String testServiceCallMain(String message) {
        Log.i(TAG, "main process has received service call,the params = " + message);
        return "";
    }

    /**
     * Falls back in order: the cached contact's name, then the employee name for the number as
     * given, then the employee name for its minimum-match form; if all of these are empty, the
     * number itself is returned.
     */
    private static String getUserName(String phoneStr) {

        String name = phoneStr;
        SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumber(phoneStr);
        if (simpleContact != null && !TextUtils.isEmpty(simpleContact.getName())) {
            name = simpleContact.getName();
        } else {
            String tmp = EmployeeUtils.getEmployeeName(MyApplication.getAppContext(), phoneStr);
            if (!TextUtils.isEmpty(tmp)) {
                name = tmp;
            } else {
                tmp = EmployeeUtils.getEmployeeName(MyApplication.getAppContext(), PhoneUtils.getMinMatchNumber(phoneStr));
                if (!TextUtils.isEmpty(tmp)) {
                    name = tmp;
                }
            }
        }
        return name;
    }

    /**
     * Consults only the contacts cache, with no employee lookup, and echoes the number back when
     * no named contact exists.
     */
    private static String getPhoneContactName(String phoneStr) {
        SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumber(phoneStr);
        if (simpleContact != null && !TextUtils.isEmpty(simpleContact.getName())) {
            phoneStr = simpleContact.getName();
        }
        return phoneStr;
    }


    private static void buryPoint(final String callType, final String personNum, final long duiration) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                HashMap<String, String> multiMap = new HashMap<String, String>();
                map.put("call_type", callType);
                map.put("person", personNum);
               // Talk time is reported in whole minutes, rounded up and capped at 100: 61000 ms is
               // 1 full minute plus a remainder, so it gives 2; 120000 ms gives exactly 2;
               // anything of 100 minutes or more reports 100.
               long mins =  duiration / 60000;
                if (mins >= 100) {
                    map.put("talk_time", "100");
                    multiMap.put("talk_time","100");
                } else {
                    if (duiration % 60000 == 0) {
                        map.put("talk_time", mins + "");
                        multiMap.put("talk_time", mins + "");
                    }else {
                        // The pre-increment has already updated mins, so the second map receives
                        // the same rounded-up value.
                        map.put("talk_time", ++mins + "");
                        multiMap.put("talk_time", mins + "");
                    }
                }
                multiMap.put("click_name", "通话结束");
                MobclickAgent.onEvent(MyApplication.getAppContext(), "Multipartyphone_click", multiMap);
                MobclickAgent.onEvent(MyApplication.getAppContext(), "Call_event", map);
            }
        }).start();
    }


    private static String closeVoiceIncomeCallView(String msg) {
        // The close runs one second later on the main thread, so this returns before the view is
        // closed.
        HandlerThreadFactory.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CallShowManager.getInstance(MyApplication.getApplication()).closeVoiceIncomeCallView();
            }
        }, 1000);
        return "";
    }

    private static String showVoiceIncomeCallView(String phoneNumber) {
        // The incoming view receives both the calling number from the message and the logged-in
        // user's own mobile number.
        CallShowManager.getInstance(MyApplication.getApplication()).showVoiceIncomeCallView(phoneNumber, ApplicationUtils.getMobileByLogin(MyApplication.getApplication()));
        return "";
    }

    private static String reJoinCallToast(final String result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Looper is prepared on this worker thread because Toast needs one on the thread
                // that shows it; the caller gets the result string back unchanged straight away.
                Looper.prepare();
                Toast.makeText(MyApplication.getAppContext(), "重新加入飞信电话" + result, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
        return result;
    }

    private static void showNotRcsDialog(String phoneNumber) {
        // The target activity is chosen by the code 401 passed to the call module's UI interface,
        // and the number travels as the call_number extra.
        Intent intent = CallProxy.g.getUiInterface().getIntentToActivity(MyApplication.getAppContext(), 401);
        intent.putExtra("call_number", phoneNumber);
        // This flag is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(intent);
    }

    /**
     * Only "1" and "0" change the flag; an empty or any other value leaves the previous state in
     * place.
     */
    private static void setMergeCallState(String state) {
        if (!TextUtils.isEmpty(state)) {
            if (state.equals("1")) {
                mIsCallingState = true;
            } else if (state.equals("0")) {
                mIsCallingState = false;
            }

        }
    }

    private static void queryMultiCallDuration() {
        AboutMeProxy.g.getServiceInterface().requestMultiCallDuration(MyApplication.getAppContext(), null);
    }

    public static boolean isCallingState() {
        return mIsCallingState;
    }

    /**
     * Expects exactly "status,startTime"; String.split drops trailing empty fields, so "1," fails
     * the length check. Any malformed or unparsable part is logged and the update is skipped.
     */
    public static void updateMsgCallView(String params) {
        String[] strs = params.split(",");
        int status;
        if (strs.length != 2) {
            LogF.e(TAG, "params.split str:" + params);
            return;
        }
        if (TextUtils.isEmpty(strs[0])) {
            LogF.e(TAG, "Integer.parseInt str:" + strs[0] + ",is empty");
            return;
        }
        try {
            status = Integer.parseInt(strs[0]);
        } catch (Exception e) {
            LogF.e(TAG, "Integer.parseInt str:" + strs[0] + ",error:" + e.getMessage());
            return;
        }

        long startTime;
        if (TextUtils.isEmpty(strs[1])) {
            LogF.e(TAG, "Long.parseLong str:" + strs[1] + ",is empty");
            return;
        }
        try {
            startTime = Long.parseLong(strs[1]);
        } catch (Exception e) {
            LogF.e(TAG, "Long.parseLong str:" + strs[1] + ",error:" + e.getMessage());
            return;
        }


        MessageProxy.g.getUiInterface().updateCallingViewStatus(status, startTime);
    }


    /**
     * Does nothing when no listener is registered with HomeCallViewListenerUtil.
     */
    public static void showCallingView() {
        ShowCallingViewListener listener = HomeCallViewListenerUtil.getInstance().getShowCallingViewListener();

        if (listener != null) {
            listener.showCallingView();
        }
    }

    /**
     * The message is a fully qualified class name resolved by reflection; an empty name, or a
     * class that cannot be loaded, finishes nothing.
     */
    private static void finishActivity(String className) {
        Class cls = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (cls != null) {
            MetYouActivityManager.getInstance().finishActivity(cls);
        }
    }

    private static void buryingPointIncomingCall(final String type) {
        RxAsyncHelper asyncHelper = new RxAsyncHelper("");
        // Handed to RxAsyncHelper.runInThread and subscribed right away; only the type codes "1",
        // "2" and "3" send a Calls_shells event, each with its own call_type label, and any other
        // value sends none.
        asyncHelper.runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                if (type.equals("3")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("call_type", "多方视频");
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "Calls_shells", map);
                } else if (type.equals("2")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("call_type", "视频通话");
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "Calls_shells", map);
                } else if (type.equals("1")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("call_type", "语音通话");
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "Calls_shells", map);
                }
                return null;
            }
        }).subscribe();

    }

    private static String getPreCallSwitch() {
        String localMobile = ApplicationUtils.getMobileByLogin(MyApplication.getAppContext());
        // The switch is stored per logged-in number by appending that number to the preference
        // key, and it counts as on when never set; it is returned as the string "1" or "0" because
        // every command result is a string.
        boolean state = (Boolean) SPUtils.get(MyApplication.getAppContext(), "key_switch_incomeshow" + localMobile, true);
        LogF.i(TAG, "通话秀-电后名片开关" + state);
        return state ? "1" : "0";
    }

    private static void closeLastPreCallCard() {
        // Asks MetYouActivityManager to finish CardDialogAc, whatever the message content.
        MetYouActivityManager.getInstance().finishActivity(CardDialogAc.class);
    }




}
