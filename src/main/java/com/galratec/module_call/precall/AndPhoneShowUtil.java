/*
 * Handles phone-state broadcasts and drives the caller overlays around a cellular call, plus a few
 * direct entry points that open or close those overlays. On ringing, onReceive stores the number
 * and sets mRing, then csCallIncomingShow checks the float-window permission, looks up contact
 * boxes and shows CustomRingingCallView. On idle, onReceive closes the open views and, only if
 * mRing was set by an earlier ringing broadcast, builds an after-call card from the enterprise
 * display configuration. The static fields mPhoneNumber, mRing and mHasFloatPermission are written
 * during ringing and read at idle, so the idle branch depends on that order.
 * getInfoByConfiguration turns a sorted configuration list and a box into the ordered strings both
 * paths display.
 */
package com.galratec.module_call.precall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.ringbackshow.RingBackViewShowListener;
import com.ixvono.common.utils.ApplicationUtils;
import com.chinamobile.precall.utils.LogUtils;
import com.chinamobile.precall.utils.SPUtils;
import com.chinamobile.precall.view.RingingCallView;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.galratec.module_call.precall.manager.AndCallShowManager;
import com.galratec.module_call.ui.view.CustomRingingCallView;
import com.galratec.module_call.utils.floatPermission.FloatWindowPermissionChecker;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpInfoReqListener;
import com.ixvono.business.http.ErpInfoResult;
import com.ixvono.business.listener.GetGenericsListener;
import com.ixvono.business.model.DisplayContent;
import com.ixvono.business.model.DisplayContentInfo;
import com.ixvono.business.util.SameErpInfoRequestUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class AndPhoneShowUtil {

    /**
     * Assigned only by previousLogic, which stores the raw result of the latest successful
     * colleague lookup there.
     */
    public static ErpInfoResult mEntity;
    /**
     * Set from the last ringing broadcast with a non-empty number and read by the idle branch. It
     * keeps any +86 prefix as received.
     */
    private static String mPhoneNumber;
    /**
     * Set to true on ringing and cleared by the first idle broadcast that follows. previousLogic
     * also reads it to drop results that arrive after the call ended.
     */
    private static boolean mRing;
    public static final String TAG = "AndPhoneShowUtil";
    /**
     * Written only by csCallIncomingShow during ringing and read at idle. The after-call card
     * therefore follows the permission state seen when the phone rang.
     */
    private static boolean mHasFloatPermission;

    /**
     * 处理手机来电广播
     */
    public static void onReceive(Context context, Intent intent) {

        // A null intent is ignored, so callers may pass whatever the receiver got.
        if(intent == null)
            return;

        String action = intent.getAction();
        if ("android.intent.action.PHONE_STATE".equals(action)) {
            //来电\挂断广播
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state is read from TelephonyManager at the time of handling, not from the
            // intent, so each branch acts on the current call state.
            int callstate = telephonyManager.getCallState();
            // States other than the three handled below fall through without any action.
            switch (callstate) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // All three views are closed before the after-call card is considered, so
                    // nothing from the ringing phase stays on screen.
                    AndCallShowManager.getInstance(context).closeVoiceIncomeCallView();
                    AndCallShowManager.getInstance(context).closeIncomeCallView();//cs来电秀-关闭来电展示界面
                    AndCallShowManager.getInstance(context).closeRingbackView();
                    //来电挂断推出电后名片
                    LogF.i(TAG, "电后名片-呼出电话-" + mRing);
                    // mRing is cleared before any early return below. A repeated idle broadcast
                    // therefore cannot show the card twice, and an idle state with no earlier
                    // ringing shows nothing.
                    if (mRing) {
                        mRing = false;
                        // Without the permission recorded at ringing time, no lookup is made and
                        // no card is shown.
                        if (!mHasFloatPermission) {
                            LogF.i(TAG, "TelephonyManager.CALL_STATE_IDLE电话挂断-无悬浮窗权限");
                            return;
                        }
                        // A number already in the local contacts gets no card; only unknown
                        // numbers continue.
                        PureContact pureContact = PureContactAccessor.getInstance().queryPhoneContact(mPhoneNumber);
                        if (pureContact != null) {
                            // 本地已有联系人
                            LogF.i(TAG, "AndPhoneShowUtil-本地已有联系人" + mPhoneNumber);
                            return;
                        }
                        if (!getIncomeCallShowSwitch()) { // 来电秀开关关闭,保存来电秀记录,不展示UI
                            // With the switch off, only a record is built and written on a worker
                            // thread through RxAsyncHelper. The returned value is discarded, and
                            // no subscriber handles the result.
                            String incomingShow = LogUtils.getIncomingShow(mPhoneNumber, "", "来电秀设置开关关", "");
                            RxAsyncHelper<String> rxAsyncHelper = new RxAsyncHelper<>("");
                            rxAsyncHelper.runInThread(new Func1<String, Object>() {
                                @Override
                                public Object call(String s) {
                                    LogUtils.savePreCallData(context, incomingShow);
                                    return null;
                                }
                            }).subscribe();
                            return; // 保存后即返回,保证不会展示来电秀界面
                        }
                        // The lookup is asynchronous; everything below runs in the listener after
                        // this call returns, and mPhoneNumber is read again inside it.
                        ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(new ContactPandorasBoxUtil.OnOpenBoxesListener() {

                            @Override
                            public void onOpenBoxes(List<ContactPandorasBox> pandorasBoxes) {
                                if (pandorasBoxes == null || pandorasBoxes.size() == 0) {
                                    return;
                                }
                                // Only the first box is used, even if several come back.
                                ContactPandorasBox box = pandorasBoxes.get(0);

                                // Type 0 only logs, and types 2, 3 and 4 go on to the enterprise
                                // configuration. Any other type leaves the listener without
                                // showing anything.
                                if (box.getType() == 0) {
                                    //不展示
                                    Log.d(TAG, "电后名片查询明远接口数据返回为空, 号码 : "+mPhoneNumber);
                                } else if (box.getType() == 4 || box.getType() == 2 || box.getType() == 3) {
                                    //展示
                                    // 获取企业配置
                                    final String identifier = box.getEnterpriseID();
                                    // The enterprise ID keys the display-content request; a box
                                    // with a null ID shows nothing.
                                    if (identifier != null) {
                                        ContactProxy.g.getServiceInterface()
                                                .getDisplayContents(identifier, new GetGenericsListener<DisplayContentInfo>() {
                                            @Override
                                            public void onResult(DisplayContentInfo result) {
                                                if (result != null) {
                                                    List<DisplayContent> templateList = result.getTemplateList();
                                                    if (templateList != null) {
                                                        // The chain keeps the matching entries, sorts them,
                                                        // then delivers them as one list. toSortedList emits
                                                        // once after all items, so an empty template list
                                                        // still reaches the subscriber as an empty list.
                                                        Observable.from(templateList)
                                                                // 01电后名片  dispaly true
                                                                .filter(new Func1<DisplayContent, Boolean>() {
                                                                    @Override
                                                                    public Boolean call(DisplayContent displayContent) {
                                                                        return ("1".equals(displayContent.getDispaly()) && "01".equals(displayContent.getTemplateType()));
                                                                    }
                                                                }).toSortedList(new Func2<DisplayContent, DisplayContent, Integer>() {
                                                                    @Override
                                                                    public Integer call(DisplayContent displayContent, DisplayContent displayContent2) {
                                                                        // Sort keys are parsed as integers, so the order is
                                                                        // numeric: showSort "9" comes before "10", unlike a
                                                                        // string comparison.
                                                                        return Integer.valueOf(displayContent.getShowSort()) - Integer.valueOf(displayContent2.getShowSort());
                                                                    }
                                                                })
                                                                .subscribe(new Action1<List<DisplayContent>>() {
                                                                    @Override
                                                                    public void call(List<DisplayContent> displayContents) {
                                                                        // The configuration decides which box fields appear
                                                                        // and in what order. For example, sorted entries
                                                                        // position then userName, with an empty title, yield
                                                                        // just the name.
                                                                        ArrayList<String> infos = getInfoByConfiguration(displayContents, box);

                                                                        // An empty result, from no matching entries or
                                                                        // all-empty fields, shows nothing.
                                                                        if (infos.size() > 0) {
                                                                            // Both outcomes of the hang-up view are received but
                                                                            // ignored.
                                                                            AndCallShowManager.getInstance(context).showCustomHangupViewByVNetInfo(infos, box, new AndCallShowManager.HangUpShowListener() {
                                                                                @Override
                                                                                public void showSuccess() {

                                                                                }

                                                                                @Override
                                                                                public void showFailed() {

                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                }, new Action1<Throwable>() {
                                                                    // Errors from the chain are received here and
                                                                    // dropped, so a failure shows nothing and is not
                                                                    // logged.
                                                                    @Override
                                                                    public void call(Throwable throwable) {

                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }, Arrays.asList(mPhoneNumber), 2, 3, 4);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Only the incoming view closes on answer. mRing stays true, so the idle state
                    // after an answered call still leads to the after-call card.
                    AndCallShowManager.getInstance(context).closeIncomeCallView();//cs来电秀-关闭来电展示界面
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // The incoming number extra can be missing or empty. Then nothing is shown,
                    // and mRing is left as it is, since the same ringing can also arrive once with
                    // the number, before or after.
                    String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        Log.d(TAG, "来电号码获取为null ");
                        return;
                    }
                    // The flag and number are stored before the overlay logic runs, so the later
                    // idle broadcast can use them even if the lookup below shows nothing.
                    mRing = true;
                    LogF.i(TAG, "电后名片-呼出电话-" + mRing);
                    mPhoneNumber = phoneNumber;
                    // Views left from an earlier call are closed before a new incoming display is
                    // attempted.
                    AndCallShowManager.getInstance(context).closeVoiceIncomeCallView();
                    AndCallShowManager.getInstance(context).closeCardShow();
                    if (!TextUtils.isEmpty(mPhoneNumber)) {
                        csCallIncomingShow(context, mPhoneNumber);//cs来电展示逻辑
                    }
                    break;
            }
        }

    }

    /**
     * Builds the display strings by walking the configuration entries in the given order and
     * mapping each paramName to one box field. Unknown names are skipped, and so are fields that
     * are null or empty. The output order therefore follows the sorted configuration, not the box.
     */
    private static ArrayList<String> getInfoByConfiguration(List<DisplayContent> displayContents,ContactPandorasBox  box) {
        ArrayList<String> infos = new ArrayList<>();
        for (DisplayContent displayContent : displayContents) {
            switch (displayContent.getParamName()) {
                case "userName":
                    if(!TextUtils.isEmpty(box.getName())) {
                        infos.add(box.getName());
                    }
                    break;
                case "departmentName":
                    if(!TextUtils.isEmpty(box.getDepartment())) {
                        infos.add(box.getDepartment());
                    }
                    break;
                case "enterpriseName":
                    if(!TextUtils.isEmpty(box.getCompany())) {
                        infos.add(box.getCompany());
                    }
                    break;
                case "position":
                    if(!TextUtils.isEmpty(box.getTitle())) {
                        infos.add(box.getTitle());
                    }
                    break;
                case "mobile":
                    if(!TextUtils.isEmpty(box.getNumber())) {
                        infos.add(box.getNumber());
                    }
                    break;
                case "otherPhone":
                    if(!TextUtils.isEmpty(box.getOtherNumber())) {
                        infos.add(box.getOtherNumber());
                    }
                    break;
                case "email":
                    if(!TextUtils.isEmpty(box.getEmail())) {
                        infos.add(box.getEmail());
                    }
                    break;
            }
        }
        return infos;
    }

    //获取cs来电秀开关
    public static boolean getIncomeCallShowSwitch() {
        String mobile = ApplicationUtils.getMobileByLogin(MyApplication.getAppContext());
        boolean flag = (boolean) SPUtils.get(MyApplication.getAppContext(), "key_switch_incomeshow" + mobile, true);
        Log.d("Precall1.4", "getIncomeCallShowSwitch() mobile = " + "key_switch_incomeshow" + mobile);
        Log.d("Precall1.4", "getIncomeCallShowSwitch() flag = " + flag);
        return flag;
    }

    private static void invokeCallbackshow(Context context, String phone) {
        // The logged-in mobile is preferred; the SIM line number is used only when it is empty.
        String local_phone_number = ApplicationUtils.getMobileByLogin(context);
        if (TextUtils.isEmpty(local_phone_number)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            local_phone_number = telephonyManager.getLine1Number();
        }

        // replace removes every "+86" in the string, not just a leading one. For example,
        // "+8610001" becomes "10001".
        if (!TextUtils.isEmpty(local_phone_number) && local_phone_number.contains("+86"))
            local_phone_number = local_phone_number.replace("+86", "");
        // Both listener outcomes are ignored.
        AndCallShowManager.getInstance(context).showRingbackView(phone, local_phone_number, new RingBackViewShowListener() {
            @Override
            public void onSucess() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * cs来电秀开关逻辑以及展示逻辑
     */
    public static void csCallIncomingShow(final Context context, String phoneNum) {
        // vivo devices use a separate permission check; every other manufacturer uses the generic
        // checker.
        boolean hasPermission;
        if("vivo".equals(Build.MANUFACTURER)){
            hasPermission = FloatWindowPermissionChecker.getVIVOFloatPermissionStatus(context);
        }else{
            hasPermission = FloatWindowPermissionChecker.checkFloatWindowPermission();
        }
        // The result is recorded either way, because the idle branch of onReceive reads it later
        // to decide on the after-call card.
        if(!hasPermission) {
            mHasFloatPermission = false;
            LogF.i(TAG, "csCallIncomingShow-无悬浮窗权限");
        }
        else {
            mHasFloatPermission = true;
            LogF.i(TAG, "csCallIncomingShow-有悬浮窗权限");
            String mobile = ApplicationUtils.getMobileByLogin(MyApplication.getAppContext());
            // Same per-account switch and default as getIncomeCallShowSwitch, read inline here.
            boolean flag = (boolean) SPUtils.get(MyApplication.getAppContext(), "key_switch_incomeshow" + mobile, true);
            LogF.i(TAG, "通话秀开关-" + flag);
            if (flag) {
                // Only a leading +86 triggers the strip, but replace then removes every occurrence
                // in the number.
                if (phoneNum.startsWith("+86"))
                    phoneNum = phoneNum.replace("+86", "");
                // phoneNum is reassigned above, so it cannot be captured by the anonymous
                // listener; this final copy is what the callbacks use.
                final String vNetNum = phoneNum;
                ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(new ContactPandorasBoxUtil.OnOpenBoxesListener() {
                    @Override
                    public void onOpenBoxes(List<ContactPandorasBox> pandorasBoxes) {
                        if (pandorasBoxes == null || pandorasBoxes.size() == 0) {
                            return;
                        }
                        ContactPandorasBox box = pandorasBoxes.get(0);

                        // Type 0 only logs, type 5 is shown straight from the box, and types 2, 3
                        // and 4 use the enterprise configuration. Any other type shows nothing.
                        if (box.getType() == 0) {
                            //不展示
                            Log.d(TAG, "来电秀请求明远接口数据返回为空, 号码 : "+vNetNum);
                        } else if (box.getType() == 5) {
                            // Type 5 skips the configuration lookup and lists the non-empty fields
                            // in a fixed order: name, number, company, department, title, other
                            // number, email.
                            final ArrayList<String> infos = new ArrayList<>();
                            if(!TextUtils.isEmpty(box.getName()))
                                infos.add(box.getName());
                            if(!TextUtils.isEmpty(box.getNumber()))
                                infos.add(box.getNumber());
                            if(!TextUtils.isEmpty(box.getCompany()))
                                infos.add(box.getCompany());
                            if(!TextUtils.isEmpty(box.getDepartment()))
                                infos.add(box.getDepartment());
                            if(!TextUtils.isEmpty(box.getTitle()))
                                infos.add(box.getTitle());
                            if(!TextUtils.isEmpty(box.getOtherNumber()))
                                infos.add(box.getOtherNumber());
                            if(!TextUtils.isEmpty(box.getEmail()))
                                infos.add(box.getEmail());

                            if(infos.size() > 0) {
                                // BadTokenException is thrown when the overlay window cannot be
                                // added. Catching it keeps the lookup callback from crashing and
                                // just skips the display.
                                try {
                                    CustomRingingCallView.getInstance(context).show(infos, vNetNum);
                                }catch (WindowManager.BadTokenException e) {
                                    Log.e(TAG, "展示陌电黄页信息时,CustomRingingCallView获取悬浮窗权限出错,拦截异常");
                                }
                            }
                        } else if (box.getType() == 4 || box.getType() == 2 || box.getType() == 3) {
                            //展示
                            // 获取企业配置
                            String identifier = box.getEnterpriseID();
                            if (identifier != null) {
                                final String identifier1 = identifier;
                                ContactProxy.g.getServiceInterface()
                                        .getDisplayContents(identifier1, new GetGenericsListener<DisplayContentInfo>() {
                                            @Override
                                            public void onResult(DisplayContentInfo result) {
                                                if (result != null) {
                                                    List<DisplayContent> templateList = result.getTemplateList();
                                                    if (templateList != null) {
                                                        Observable.from(templateList)
                                                                // 00来电展示  dispaly true
                                                                .filter(new Func1<DisplayContent, Boolean>() {
                                                                    @Override
                                                                    public Boolean call(DisplayContent displayContent) {
                                                                        // Incoming display uses template type "00" where the
                                                                        // idle path uses "01"; the same visibility check and
                                                                        // numeric showSort ordering apply.
                                                                        return ("1".equals(displayContent.getDispaly()) && "00".equals(displayContent.getTemplateType()));
                                                                    }
                                                                }).toSortedList(new Func2<DisplayContent, DisplayContent, Integer>() {
                                                                    @Override
                                                                    public Integer call(DisplayContent displayContent, DisplayContent displayContent2) {
                                                                        return Integer.valueOf(displayContent.getShowSort()) - Integer.valueOf(displayContent2.getShowSort());
                                                                    }
                                                                })
                                                                .subscribe(new Action1<List<DisplayContent>>() {
                                                                    @Override
                                                                    public void call(final List<DisplayContent> displayContents) {
                                                                        final ArrayList<String> infos = getInfoByConfiguration(displayContents, box);

                                                                        // As on the idle path, nothing is shown when no
                                                                        // configured field has a value.
                                                                        if(infos.size() > 0) {
                                                                            try {
                                                                                CustomRingingCallView.getInstance(context).show(infos, vNetNum);
                                                                            }catch (WindowManager.BadTokenException e) {
                                                                                Log.e(TAG, "CustomRingingCallView获取悬浮窗权限出错,拦截异常");
                                                                            }
                                                                        }
                                                                    }
                                                                }, new Action1<Throwable>() {
                                                                    @Override
                                                                    public void call(Throwable throwable) {

                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }, Arrays.asList(phoneNum), 2, 3, 4, 5);
            }
        }
    }

    /**
     * 以前的来电秀逻辑
     */
    private static void previousLogic(final Context context, String phoneNum) {
        // Sends the colleague lookup for the number; the result is handled asynchronously in the
        // listener below.
        SameErpInfoRequestUtils.getInstance(context).getCallingColleagueInfo(phoneNum, new ErpInfoReqListener() {
            @Override
            public void onFail(ErpError erpError) {
                LogF.i(TAG, "getCallingColleagueInfo-onFail-" + erpError.toString());
            }

            @Override
            public void onHttpFail(int statusCode) {
                LogF.i(TAG, "getCallingColleagueInfo-onHttpFail-" + statusCode);
            }

            @Override
            public void onSuccess(ErpInfoResult erpInfoResult) {
                LogF.i(TAG, "previousLogic电话已挂断，不显示延后请求完成的陌电弹屏" + mRing);

                // The response can arrive after hang-up. Since idle clears mRing, a late result is
                // dropped instead of opening a window for a finished call.
                if (!mRing) {
                    LogF.i(TAG, "previousLogic电话已挂断，不显示延后请求完成的陌电弹屏");
                    return;
                }
                if (null == erpInfoResult) {
                    LogF.i(TAG, "getCallingColleagueInfo-onSuccess-result为null");
                    return;
                }
                LogF.i(TAG, erpInfoResult.toString());
                try {
                    final InComingCallInfoEntity entity = new InComingCallInfoEntity();
                    entity.setPhone(SameErpInfoRequestUtils.aesDecrypt(erpInfoResult.mobile, false));
                    entity.setEnterprise(erpInfoResult.enterpriseName);
                    // The position text depends on the department path. An empty path gives the
                    // position alone, or "" if that is empty too. Otherwise the path comes first,
                    // then two spaces and the position, for example "A/B" and "C" giving "A/B  C".
                    if (TextUtils.isEmpty(erpInfoResult.departmentNamePath)) //部门路径为空，只显示职位
                    {
                        if (!TextUtils.isEmpty(erpInfoResult.position))
                            entity.setPosition(erpInfoResult.position);
                        else
                            entity.setPosition("");
                    } else {   //部门路径不为空，部门路径和职位都显示。format：部门路径 + 空格 + 职位
                        if (!TextUtils.isEmpty(erpInfoResult.position))
                            entity.setPosition(erpInfoResult.departmentNamePath + "  " + erpInfoResult.position);
                        else
                            entity.setPosition(erpInfoResult.departmentNamePath);
                    }
                    entity.setMark(SameErpInfoRequestUtils.aesDecrypt(erpInfoResult.name, false));
                    // The raw result is stored before the view is posted, so the field is set even
                    // if showing the view later fails.
                    mEntity = erpInfoResult;
                    // Posting to the main-thread handler runs the view work on the main thread,
                    // whichever thread delivers onSuccess. Exceptions there are caught and logged
                    // inside the runnable.
                    HandlerThreadFactory.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                RingingCallView.getInstance(context).show(entity);
                            } catch (Exception e) {
                                LogF.i(TAG, "显示悬浮窗出现异常-" + e.toString());
                            }
                        }
                    });
                } catch (Exception e) {
                    LogF.i(TAG, e.toString());
                }
            }
        });
    }
    /**
     * 老版cs来电展示逻辑
     */
    private static void oldCsCallShow(Context context, String phone) {
        // Strips +86 (every occurrence, once a leading one is found) before logging and display.
        if (!TextUtils.isEmpty(phone) && phone.startsWith("+86"))
            phone = phone.replace("+86", "");

        LogF.i(TAG, "cs来电秀，呼入号码:" + phone);
        String loginMobileNumber = ApplicationUtils.getMobileByLogin(context);
        // When the login mobile is empty, the stored login user from LoginDaoImpl is used instead.
        if (TextUtils.isEmpty(loginMobileNumber))
            loginMobileNumber = LoginDaoImpl.getInstance().queryLoginUser(context);//手机由于卡的问题，电话可能为空
        LogF.i(TAG, "cs来电秀，登录用户号码:" + loginMobileNumber);

        // Without any local number the incoming view is not shown.
        if (!TextUtils.isEmpty(loginMobileNumber))
            AndCallShowManager.getInstance(context).showIncomeCallView(phone, loginMobileNumber);

    }

    public static void closeIpCallShow(Context context, String phone) {
        // The number is saved under "key_sp_coming_phone" before the three views are closed.
        SPUtils.put(context, "key_sp_coming_phone", phone);
        AndCallShowManager.getInstance(context).closeVoiceIncomeCallView();
        AndCallShowManager.getInstance(context).closeIncomeCallView();
        AndCallShowManager.getInstance(context).closeRingbackView();
    }

    public static void invokeVoiceComingshow(Context context, String phone) {
        // The ringback view is closed first, so it does not stay under the voice incoming view.
        AndCallShowManager.getInstance(context).closeRingbackView();
        // Same local-number resolution as invokeCallbackshow: the login mobile first, then the SIM
        // line number, with every "+86" removed.
        String local_phone_number = ApplicationUtils.getMobileByLogin(context);
        if (TextUtils.isEmpty(local_phone_number)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            local_phone_number = telephonyManager.getLine1Number();
        }

        if (!TextUtils.isEmpty(local_phone_number) && local_phone_number.contains("+86"))
            local_phone_number = local_phone_number.replace("+86", "");
        AndCallShowManager.getInstance(context).showVoiceIncomeCallView(phone, local_phone_number);
    }

    /**
     * 通话挂断时，通话记录回调展示
     */
    public static void invokeHandupshow(Context context, String phone) {
        // Closes all three call views, resolves the local number the same way as the other entry
        // points, then asks AndCallShowManager for the hang-up view.
        Log.d("Precall1.4", "电后名片 ");
        //关闭正在展示的通话秀和回铃音
        AndCallShowManager.getInstance(context).closeVoiceIncomeCallView();
        AndCallShowManager.getInstance(context).closeIncomeCallView();
        AndCallShowManager.getInstance(context).closeRingbackView();

        String local_phone_number = ApplicationUtils.getMobileByLogin(context);
        if (TextUtils.isEmpty(local_phone_number)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            local_phone_number = telephonyManager.getLine1Number();
        }

        if (!TextUtils.isEmpty(local_phone_number) && local_phone_number.contains("+86"))
            local_phone_number = local_phone_number.replace("+86", "");
        Log.d("Precall1.4", "invokeHandupshow local_phone_number=" + local_phone_number);
        Log.d("Precall1.4", "invokeHandupshow phone=" + phone);

        // The third argument is passed as null, and both listener outcomes are ignored.
        AndCallShowManager.getInstance(context).showHandupCallView(phone, local_phone_number, null, new AndCallShowManager.HangUpShowListener() {
            @Override
            public void showSuccess() {
            }

            @Override
            public void showFailed() {
            }
        });

    }
}
