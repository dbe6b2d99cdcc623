/*
 * Base class for the app's screens: it tracks every live activity in a static list, funnels UI
 * work (progress, message, confirm and toast dialogs, plus CALL_FUNCTION callbacks) through one
 * Handler, and fixes the startup order in onCreate to findViews, then addAction, then initData.
 * Network replies come back through onDone, which handles connection, parse and timeout errors and
 * the two security-authentication requests itself, and returns false for anything else. The
 * authentication flow runs gotoAuth, then either an SMS to a server-supplied number or an ID-card
 * upload prompt, then polls the result and replays the caller's requestID. Screenshots observed
 * while resumed trigger a feedback prompt, at most once every 10 seconds.
 */
package com.brinofen.ipos2.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.AuthResultActivity;
import com.brinofen.ipos2.activity.HBInputUserInfoActivity;
import com.brinofen.ipos2.activity.IdCardUploadActivity;
import com.brinofen.ipos2.activity.ReportBugActivity;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.beans.req.AuthenticationReq;
import com.brinofen.ipos2.beans.req.GetAuthenticaTelReq;
import com.brinofen.ipos2.beans.resp.AuthenticationResp;
import com.brinofen.ipos2.beans.resp.GetAuthenticaTelResp;
import com.brinofen.ipos2.dialog.ConfirmDialog;
import com.brinofen.ipos2.dialog.MessageDialog;
import com.brinofen.ipos2.dialog.MocamProgressDialog;
import com.brinofen.ipos2.dialog.OrderInfoDialog;
import com.brinofen.ipos2.interf.ScreenshotContentObserverLisetenr;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.ResultBean;
import com.brinofen.ipos2.util.ResultManager;
import com.brinofen.ipos2.util.ScreenshotContentObserver;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends Activity implements ProcessListener, ScreenshotContentObserverLisetenr {

    /**
     * These String result flags hide Activity.RESULT_OK inside subclasses, so code that needs the
     * platform's int result must use the literal -1, as onActivityResult does.
     */
    public final static String RESULT_OK = "1";
    public final static String RESULT_FAILD = "0";
    /**
     * Static and shared by every subclass: onCreate adds each instance, onDestroy removes it, and
     * an empty list marks the point where onDestroy may record a result.
     */
    public static LinkedList<Activity> activityList;
    public final static String DEBIT_CARD = "0";//借取卡标识
    public final static String CREDIT_CARD = "1";//信用卡标识
    public final static String ACCOUNT = "999";//虚账户
    public final static String GATEWAY = "888";//网关

    /**
     * 是否从浏览器启动
     */
    @SuppressWarnings("unused")
    protected boolean isComeFromBrowser = false;

    protected OrderBean orderBean;
    /**
     * Set to true in onDestroy; the handler, call, showMessageDialog, showErrorDialog and
     * showProgressDialog all check it so no dialog is built for a dead window.
     */
    protected boolean activityIsFinish;
    /**
     * Gate for the screenshot feedback dialog: 0 lets CALL_SCRENN show a dialog and 1 blocks it
     * until a button is pressed or onPause dismisses it.
     */
    private Integer isShowScreenDia = 0;
    /**
     * Time in milliseconds of the last screenshot that was forwarded, used by onScreenshotChange
     * to drop events less than 10000 ms apart.
     */
    private long timedelay = 0;
    /**
     * Toggled by setCanReport; when false, screenshots produce no feedback prompt.
     */
    private boolean isCanScreen = true;
    /**
     * 保证，变量的唯一性
     */
    public static int FIRST_VALUE = 10000;
    /**
     * Static initializers run in textual order, so CALL_FUNCTION is 10000, SHOW_PROGRESS_DIALOG
     * 10001, and so on, ending with UPLOAD_IDCARD at 10038. Because they are not compile-time
     * constants, they are compared with if/else rather than switch.
     */
    public static final int CALL_FUNCTION = FIRST_VALUE++;
    public static final int SHOW_PROGRESS_DIALOG = FIRST_VALUE++;
    public static final int CANCEL_PROGRESS_DIALOG = FIRST_VALUE++;
    public static final int SHOW_ERROR_DIALOG = FIRST_VALUE++;
    public static final int SHOW_MESSAGE_DIALOG = FIRST_VALUE++;
    public static final int SHOW_TOAST_TEXT = FIRST_VALUE++;
    public static final int SHOW_CONFIRM_DIALOG = FIRST_VALUE++;
    public static final int CLOSE_ACTIVITY = FIRST_VALUE++;
    public static final int CALL_FUNCTION_CANCEL = FIRST_VALUE++;
    public static final int ACTIVITYFORRESULT_RESULT_SUCCESS = FIRST_VALUE++;
    public static final int CHOOSECITYSUCCESS = FIRST_VALUE++;
    public static final int RESULT_KYPAY_SUCCESS = FIRST_VALUE++;
    public static final int RESULT_KYPAY_FAILD = FIRST_VALUE++;
    public static final int REQ_ADD_BY_VOICE = FIRST_VALUE++;
    public static final int RESULT_ADD_BYWAPBANK_SUCCESS = FIRST_VALUE++;
    public static final int UPDATE_BANK_LIST = FIRST_VALUE++;
    /**
     * Evaluates to 10016; the CALL_ID_TIME_OUT branch passes it straight to setResult as the
     * activity's int result code.
     */
    public static final int RESULT_TIME_OUT = FIRST_VALUE++;
    public static final int RESULT_GIVEUP_VOICE = FIRST_VALUE++;
    public static final int RESULT_GIVEUP_VOICE_SIGNED = FIRST_VALUE++;
    public static final int RESULT_SUCCESS_VOICE = FIRST_VALUE++;
    public static final int RESULT_GW_KJ_FAILD = FIRST_VALUE++;
    public static final int RESULT_GW_KJ_SUCCESS = FIRST_VALUE++;
    public static final int RESET_SUCCESS = FIRST_VALUE++;
    public static final int MSG_SEND_SUCCESS = FIRST_VALUE++;
    public static final int CALLID_PAY_SUCCESS = FIRST_VALUE++;
    public static final int CALLID_PAY_FAILD = FIRST_VALUE++;
    public static final int UPDATE_COUNT = FIRST_VALUE++;
    public static final int COUNT_OVER = FIRST_VALUE++;
    public static final int SHOW_ORDER_INFO_DIALOG = FIRST_VALUE++;
    public static final int RESET_REQUEST = FIRST_VALUE++;
    public static final int REMOVE_BANKCARD = FIRST_VALUE++;
    public static final int REMOVE_BANKCARDSUCC = FIRST_VALUE++;
    public static final int CALL_ID_TIME_OUT = FIRST_VALUE++;
    public final static int CALL_ID_ON_DONE = FIRST_VALUE++;
    public final static int CALL_SCRENN = FIRST_VALUE++;
    public final static int CALL_AUTH_NUMBER = FIRST_VALUE++;
    public final static int CALL_AUTH_FAIL = FIRST_VALUE++;
    /**
     * Evaluates to 10037 and doubles as the request code for AuthResultActivity, which
     * onActivityResult checks for.
     */
    public final static int UPLOAD_SUCCESS = FIRST_VALUE++;
    public final static int UPLOAD_IDCARD = FIRST_VALUE++;

    /**
     * Stays false from cancelProgressDialog until the next showProgressDialog; proTimer reads it
     * 500 ms later to decide whether to dismiss.
     */
    private boolean isShowProcess = true;
    /**
     * True while a progress dialog has been requested and not yet cancelled by proTimer, so
     * repeated showProgressDialog calls post at most one SHOW_PROGRESS_DIALOG.
     */
    private boolean isExist = false;
    private MocamProgressDialog progressDialog = null;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the activity,
     * normally the main thread, so the send helpers can be called from worker threads while all
     * dialog code runs on the UI thread.
     */
    protected Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == SHOW_PROGRESS_DIALOG) {
                String message;
                if (msg.obj != null) message = (String) msg.obj;
                else message = "请稍后...";
                // A null obj falls back to the default wait text; the new dialog replaces the one
                // referenced by progressDialog.
                progressDialog = new MocamProgressDialog(BaseActivity.this, message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else if (msg.what == CANCEL_PROGRESS_DIALOG) {
                try {
                    // Exceptions from dismiss are caught and printed, so a cancel message that
                    // arrives as the window goes away does not crash.
                    if (!activityIsFinish && null != progressDialog) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == SHOW_ERROR_DIALOG) {

                // Error, message and confirm dialogs first take down a visible progress dialog so
                // the two are not stacked.
                if (!activityIsFinish && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String errorMsg = (String) msg.obj;
                new MessageDialog(BaseActivity.this, "提示", errorMsg).show();
            } else if (msg.what == SHOW_TOAST_TEXT) {
                String info_toast_text = (String) msg.obj;
                Toast toast = Toast.makeText(BaseActivity.this, info_toast_text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (msg.what == SHOW_MESSAGE_DIALOG) {

                if (!activityIsFinish && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String info = (String) msg.obj;
                new MessageDialog(BaseActivity.this, "", info).show();
            } else if (msg.what == SHOW_CONFIRM_DIALOG) {

                if (!activityIsFinish && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String info_confirm = (String) msg.obj;
                new ConfirmDialog(BaseActivity.this, "确认", info_confirm, null, null).show();
            } else if (msg.what == CALL_FUNCTION) {
                // The callback ID travels in arg1 and the argument array in obj, matching
                // runCallFunctionInHandler.
                if (msg.obj == null) call(msg.arg1, null);
                else call(msg.arg1, (Object[]) msg.obj);
            } else if (msg.what == CLOSE_ACTIVITY) {
                finish();
            } else if (msg.what == CALL_ID_TIME_OUT) {
                // A timed-out request closes the screen with int result 10016 and a ResultBean
                // built from code "2001".
                setResult(RESULT_TIME_OUT);
                ResultManager.getInstance().setResult(new ResultBean("2001"));
                finish();
            } else if (msg.what == CALL_SCRENN && isShowScreenDia == 0) {
                isShowScreenDia = 1;
                final String filePath = (String) msg.obj;
                // Kept in the dia field so onPause can dismiss it; both buttons reset
                // isShowScreenDia to 0, and the feedback button passes the screenshot path to
                // ReportBugActivity as "filePath".
                dia = new ConfirmDialog(BaseActivity.this, "", "您是否遇到了问题?请马上告诉我们哈", "反馈", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        Intent t = new Intent(BaseActivity.this, ReportBugActivity.class);
                        t.putExtra("filePath", filePath);
                        startActivity(t);
                        isShowScreenDia = 0;
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, "放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        isShowScreenDia = 0;
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                dia.show();


            }
        }
    };

    private ConfirmDialog dia;

    /**
     * Runs on its own thread from cancelProgressDialog. Example: cancel at t=0, then
     * showProgressDialog at t=200 sets isShowProcess back to true while isExist is still true, so
     * no new dialog is posted; at t=500 the check fails and the existing dialog simply stays up.
     */
    private Runnable proTimer = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
                if (!isShowProcess) {
                    sendMessageToHanler(CANCEL_PROGRESS_DIALOG);
                    isExist = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Hands the request to ProcessManager with this activity as listener, so the reply arrives in
     * onDone.
     */
    public void addProcess(RequestBean requestBean) {
        ProcessManager.getInstance().addProcess(this, requestBean, this);
    }

    public void showToastText(String text) {
        sendMessageToHanler(SHOW_TOAST_TEXT, text);
    }


    /**
     * Returns "" rather than null when the view or its Editable is missing.
     */
    protected String getTextFromEditText(EditText editText) {
        String s = "";

        if (editText == null) return s;

        Editable editable = editText.getText();
        if (editable != null) s = editable.toString();

        return s;
    }

    protected void setTextToEditText(EditText editText, String str) {
        if (editText == null || str == null) return;
        editText.setText(str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activityIsFinish turns true right after this post, so the handler will skip the dismiss;
        // the direct dismiss two lines down is what actually closes a showing dialog.
        sendMessageToHanler(CANCEL_PROGRESS_DIALOG);
        activityIsFinish = true;

        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        getActivityList().remove(this);

        // Only when the last tracked activity dies, and only for an order whose type is set and is
        // not "I", is result code "0001" recorded.
        if (getActivityList().size() == 0) {
            if (IPOSApplication.STORE_BEAN.orderBean == null ||
                    (IPOSApplication.STORE_BEAN.orderBean.getOrderType() == null ||
                            "I".equals(IPOSApplication.STORE_BEAN.orderBean.getOrderType()))) {

            } else {
                ResultManager.getInstance().setResult(new ResultBean("0001"));
            }
        }
    }

    /**
     * Runs on the UI thread when reached through CALL_FUNCTION, and subclasses may override it for
     * their own IDs. The IDs shown here drive the authentication dialogs, and any other ID does
     * nothing.
     */
    public void call(int callID, Object[] args) {

        // Once the activity is destroyed, every callback is dropped, including the dialogs below.
        if (activityIsFinish) return;
        if (callID == CALL_AUTH_NUMBER) {
            String str = "检测到登录账号存在交易风险，请先进行\n安全认证\n（可能产生通讯费，由运营商收取）";
            ConfirmDialog dia = new ConfirmDialog(BaseActivity.this, "",
                    str.toString(), "安全认证",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            sendAuthSms();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, "取消",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
            dia.show();
        } else if (callID == CALL_AUTH_FAIL) {
            gotoIDcardUpload("安全认证失败！您还可以通过上传身份证来解除账户风险");
        } else if (callID == UPLOAD_IDCARD) {
            // UPLOAD_IDCARD requires a non-null args array whose first element is the prompt;
            // gotoIDcardUpload always supplies one.
            String content = args[0].toString();
            ConfirmDialog dia = new ConfirmDialog(BaseActivity.this, "",
                    content, "身份证上传",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // A USRUPDFLG of "1" opens the user-info entry screen; any other value
                            // opens the ID-card upload with isRealName set.
                            if ("1".equals(IPOSApplication.STORE_BEAN.loginRespBean.getUSRUPDFLG())) {
                                Intent t = new Intent(BaseActivity.this, HBInputUserInfoActivity.class);
                                startActivity(t);
                            } else {
                                Intent t = new Intent(BaseActivity.this, IdCardUploadActivity.class);
                                t.putExtra("isRealName", true);
                                startActivity(t);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
            dia.show();
        } else if (callID == EXIT_DIA_LOG) {
            ConfirmDialog confirmDialog = new ConfirmDialog(BaseActivity.this, getResources().getString(
                    Resource.getStringByName(getApplicationContext(),
                            "authenticationactivity_prompt")), getResources().getString(
                    Resource.getStringByName(getApplicationContext(), "authenticationactivity_giveup")),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Confirming records result "2001" before Global.exit is called; the
                            // second listener only closes the dialog.
                            ResultManager.getInstance().setResult(new ResultBean("2001"));
                            Global.exit();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            confirmDialog.show();
        }
    }


    public void runCallFunctionInHandler(int callID, Object[] args) {
        sendMessageToHanler(CALL_FUNCTION, args, callID);
    }

    /**
     * 发送消息到主线程
     *
     * @see #call(int, Object[])
     */
    public void sendMessageToHanler(int what, int addF) {
        // Every sendMessageToHanler overload takes a Message from the handler's pool and posts it
        // to the handler's queue, so callers on any thread get their work run later on the handler
        // thread.
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = addF;
        message.sendToTarget();
    }

    /**
     * 发送消息到主线程
     *
     * @see #call(int, Object[])
     */
    public void sendMessageToHanler(int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.sendToTarget();
    }

    /**
     * 发送消息到主线程
     *
     * @see #call(int, Object[])
     */
    public void sendMessageToHanler(int what, Object object) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = object;
        message.sendToTarget();
    }

    /**
     * 发送消息到主线程
     *
     * @see #call(int, Object[])
     */
    public void sendMessageToHanler(int what, Object object, int addF) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = object;
        message.arg1 = addF;
        message.sendToTarget();
    }

    /**
     * 显示信息对话框
     *
     * @param message 信息内容
     */
    public void showMessageDialog(String message) {
        // Only queues the dialog while the activity is alive; the handler itself does not recheck
        // activityIsFinish for this message.
        if (!activityIsFinish) sendMessageToHanler(SHOW_MESSAGE_DIALOG, message);
    }

    /**
     * 显示错误警告对话框
     *
     * @param message 警告内容
     */
    public void showErrorDialog(String message) {
        if (!activityIsFinish) sendMessageToHanler(SHOW_ERROR_DIALOG, message);
    }

    /**
     * 显示进度条对话框
     *
     * @param message 提示内容
     */
    public void showProgressDialog(String message) {
        // Marking the dialog wanted comes before the isExist check so that a pending proTimer run
        // sees it and leaves an existing dialog in place.
        isShowProcess = true;
        if (!isExist && !activityIsFinish) {
            sendMessageToHanler(SHOW_PROGRESS_DIALOG, message);
            isExist = true;
        }
    }

    /**
     * 取消进度条对话框
     */
    public void cancelProgressDialog() {
        // Dismissal is deferred 500 ms on a new thread so that a show call following right after a
        // cancel reuses the same dialog instead of flickering.
        isShowProcess = false;
        new Thread(proTimer).start();
    }

    public void close() {
        sendMessageToHanler(CLOSE_ACTIVITY);
    }

    @Override
    public boolean onDone(ResponseBean respBean) {
        // True means the reply was handled here; subclasses can override onDone, call this, and
        // handle the reply themselves when it returns false.
        boolean isProcess = true;

        if (!respBean.isOk())
            IPOSApplication.STORE_BEAN.responseIsOk = false;
        else
            IPOSApplication.STORE_BEAN.responseIsOk = true;
        // The progress dialogs opened by gotoAuth and waitAuthRunnable are cancelled for these two
        // request keys before the finished check, so the cancel is queued even after destruction.
        if ("701001".equals(respBean.getRequestKey()) || "801243".equals(respBean.getRequestKey())) {
            cancelProgressDialog();
        }

        // A destroyed activity reports the reply as handled without showing anything.
        if (activityIsFinish) return isProcess;

        // Connection, parse and timeout failures are tested before the request key, so an
        // authentication request that failed this way never reaches its branch below.
        if (respBean.isNetError()) {
            showMessageDialog("您的网络连接可能存在问题,请检查网络设置");
        } else if (respBean.isParserError()) {
            showMessageDialog("解析异常");
        } else if (respBean.isTimeOut()) {
            sendMessageToHanler(CALL_ID_TIME_OUT);
        } else if ("701001".equals(respBean.getRequestKey())) {
            // The GetAuthenticaTelResp fields are copied into Global, and Global.CMCC is later the
            // number sendAuthSms texts.
            if (respBean.isOk()) {
                GetAuthenticaTelResp resp = (GetAuthenticaTelResp) respBean;
                Global.getAuthenticaTel = resp.toString();
                Global.TELECOM = resp.getTELECOM();
                Global.UNICOM = resp.getUNICOM();
                Global.CMCC = resp.getCMCC();
            } else {
                Global.debug(getResources().getString(
                        Resource.getStringByName(getApplicationContext(), "flashactivity_smsnumfail")));
            }
            // The prompt is posted whether or not the fetch succeeded; after a failure Global.CMCC
            // may be null, and sendAuthSms then shows the send-failure message.
            runCallFunctionInHandler(CALL_AUTH_NUMBER, null);
        } else if ("801243".equals(respBean.getRequestKey())) {
            AuthenticationResp resp = (AuthenticationResp) respBean;
            if (resp.isOk()) {
                // Only ISBIND "1" counts as success, which marks the session authenticated with
                // the current MobilePhone; any other value or a failed reply posts CALL_AUTH_FAIL,
                // which offers ID-card upload.
                if ("1".equals(resp.getISBIND())) {
                    // 成功
                    IPOSApplication.STORE_BEAN.isAuthentication = true;
                    IPOSApplication.STORE_BEAN.authenticationPhone = IPOSApplication.STORE_BEAN.MobilePhone;
                    Intent t = new Intent(this, AuthResultActivity.class);
                    // Request code UPLOAD_SUCCESS (10037) lets onActivityResult replay the
                    // requestID saved by gotoAuth once that screen returns -1.
                    startActivityForResult(t, UPLOAD_SUCCESS);
                } else {
                    runCallFunctionInHandler(CALL_AUTH_FAIL, null);
                }
            } else {
                runCallFunctionInHandler(CALL_AUTH_FAIL, null);
            }
        } else isProcess = false;
        return isProcess;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The shared store is saved under "store" so it can be rebuilt if the static field is
        // lost.
        if (IPOSApplication.STORE_BEAN != null)
            outState.putSerializable("store", IPOSApplication.STORE_BEAN);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved copy is only used when the static store is null; a live store is never
        // overwritten.
        if (savedInstanceState != null && IPOSApplication.STORE_BEAN == null) {
            IPOSApplication.STORE_BEAN = (IPOSApplication.Store) savedInstanceState.getSerializable("store");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, so it comes ahead of findViews,
        // where subclasses set their layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 取消系统标题

        getActivityList().add(this);

        isComeFromBrowser = getIntent().getBooleanExtra("isComeFromBrowser", false);
        if (Global.context == null)
            Global.context = getApplicationContext();

        Log.i("han", "oncreate 方法");

        // The R inner classes are loaded by name into static fields; if one is missing, the
        // exception is printed and that field and every one after it stay null.
        try {
            mLayoutClass = Class.forName(getPackageName() + ".R$layout");
            mIdClass = Class.forName(getPackageName() + ".R$id");
            mColorClass = Class.forName(getPackageName() + ".R$color");
            mDimensClass = Class.forName(getPackageName() + ".R$dimen");
            mDrawableClass = Class.forName(getPackageName() + ".R$drawable");
            mStringClass = Class.forName(getPackageName() + ".R$string");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // setStatusBarColor exists from API 21 on; any failure, such as a missing "blue"
            // color, is caught so startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(
                        Resource.getColorByName(this, "blue")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subclass hooks run last and in a fixed order: findViews, then addAction, then initData,
        // so listeners and data can rely on the views already being bound.
        cancelScreenshotActivity();
        findViews();
        addAction();
        initData();
    }

    @Override
    public void onScreenshotChange(String filepath) {
        if (isCanScreen) {
            // Throttle example: a screenshot at 20000 ms is sent, one at 25000 ms is dropped
            // (difference 5000), and one at 30001 ms is sent again.
            if (System.currentTimeMillis() - timedelay > 10000) {
                timedelay = System.currentTimeMillis();
                sendMessageToHanler(CALL_SCRENN, filepath);
            }
        }
    }

    private void cancelScreenshotActivity() {
        // Opening any screen other than ReportBugActivity finishes every open ReportBugActivity in
        // the shared list.
        if (!(this instanceof ReportBugActivity)) // 如果不是反馈Activity
            for (Activity v : getActivityList()) {
                if (v instanceof ReportBugActivity)
                    v.finish();
            }
    }

    /**
     * 显示订单信息对话框
     */
    public void showOrderInfoDialog() {
        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(BaseActivity.this);
        orderInfoDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i("han", "onResume 方法");

        ScreenshotContentObserver.resumeObserve(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i("han", "onPause方法");

        // Dismissing here and resetting the flag keeps a stale feedback dialog from blocking the
        // next screenshot prompt after the screen returns.
        if (dia != null && dia.isShowing()) {
            dia.dismiss();
            isShowScreenDia = 0;
        }

        ScreenshotContentObserver.pauseObserve();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public static void addActivity(Activity activity) {
        // addActivity and getActivityList create the list on first use, so callers never see null.
        if (activityList == null) activityList = new LinkedList<Activity>();
        activityList.add(activity);
    }

    public static LinkedList<Activity> getActivityList() {
        if (activityList == null) activityList = new LinkedList<>();
        return activityList;
    }

    protected abstract void addAction();

    protected abstract void initData();

    protected abstract void findViews();


    /**
     * The cast is unchecked; a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    protected <T extends android.view.View> T findMyViewById(int id) {
        return (T) findViewById(id);
    }

    protected <T extends android.view.View> T findMyViewById(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    protected void setCanReport(boolean o) {
        isCanScreen = o;
    }


    /**
     * Filled in reflectively by onCreate from the package's R classes, and shared by all
     * instances.
     */
    public static Class mLayoutClass = null;
    public static Class mIdClass = null;
    public static Class mColorClass = null;
    public static Class mDimensClass = null;
    public static Class mStringClass = null;
    public static Class mDrawableClass = null;


    /**
     * Holds the callback ID given to gotoAuth, replayed through call after a successful
     * authentication.
     */
    private int requestID;
    private SmsManager sms;
    private TelephonyManager telephonyManager;
    private List<String> messages;

    protected static final int EXIT_DIA_LOG = FIRST_VALUE++;

    /**
     * Run on a background thread after the SMS parts are sent. It shows a wait dialog, sleeps 10
     * seconds, then queries the authentication result; the finally block runs even when the catch
     * returns after an interrupt, so the query is always sent.
     */
    private Runnable waitAuthRunnable = new Runnable() {

        @Override
        public void run() {
            showProgressDialog(getResources()
                    .getString(
                            Resource.getStringByName(getApplicationContext(), "authenticationactivity_sendmessage")));
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            } finally {
                // Cancel followed at once by show keeps the existing dialog up, because
                // isShowProcess is true again before proTimer's 500 ms check, and isExist blocks a
                // new one, so the wait text stays showing.
                cancelProgressDialog();
                AuthenticationReq authenticationReq = new AuthenticationReq();
                showProgressDialog("正在查询安全认证结果...");
                addProcess(authenticationReq);
            }
        }
    };


    /**
     * Entry point of the authentication flow; requestID is kept for replay after
     * AuthResultActivity succeeds.
     */
    protected void gotoAuth(int requestID) {
        this.requestID = requestID;
        // Only an MBLTYP of "1" takes the SMS path by fetching the target numbers; every other
        // value, including null, goes to ID-card upload.
        if ("1".equals(IPOSApplication.STORE_BEAN.loginRespBean.getMBLTYP())) {
            showProgressDialog("加载中，请稍候...");
            addProcess(new GetAuthenticaTelReq());
        } else if ("2".equals(IPOSApplication.STORE_BEAN.loginRespBean.getMBLTYP())) {
            gotoIDcardUpload("检测到登录账号存在交易风险，请先进行身份证上传");
        } else if ("3".equals(IPOSApplication.STORE_BEAN.loginRespBean.getMBLTYP())) {
            gotoIDcardUpload("检测到登录账号存在交易风险，请先进行身份证上传");
        } else {
            gotoIDcardUpload("检测到登录账号存在交易风险，请先进行身份证上传");
        }
    }

    /**
     * Runs from the security-check dialog's confirm button. When StreamsUtils.isStrNotBlank
     * rejects MAC, nothing is sent and no message is shown.
     */
    private void sendAuthSms() {
        sms = SmsManager.getDefault();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (StreamsUtils.isStrNotBlank(IPOSApplication.STORE_BEAN.MAC)) {
            try {
                // The comma-joined device fields are split by divideMessage into parts that each
                // fit one SMS, and the parts are sent in order.
                messages = sms.divideMessage(IPOSApplication.STORE_BEAN.VERSION + "," + IPOSApplication.STORE_BEAN.MAC + ","
                        + IPOSApplication.STORE_BEAN.IMEI + "," + IPOSApplication.STORE_BEAN.IMSI + ",");
                String mobile = Global.CMCC;
                // With no target number stored from the 701001 reply, the failure message is shown
                // instead of sending.
                if (mobile != null) {
                    for (String message : messages) {
                        sms.sendTextMessage(mobile, null, message, null, null);
                    }
                    // The result poll starts only after every part has been handed to SmsManager;
                    // an exception during sending shows the failure message instead.
                    new Thread(waitAuthRunnable).start();
                } else {
                    showMessageDialog(getResources().getString(
                            Resource.getStringByName(getApplicationContext(), "authenticationactivity_sendsmsfail")));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showMessageDialog(getResources().getString(
                        Resource.getStringByName(getApplicationContext(), "authenticationactivity_sendsmsfail")));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, which the String RESULT_OK field hides here.
        if (requestCode == UPLOAD_SUCCESS && resultCode == -1) {
            runCallFunctionInHandler(requestID, null);
        }
    }

    protected void showGiveupDialog() {
        runCallFunctionInHandler(EXIT_DIA_LOG, null);

    }

    /**
     * The message is wrapped as args[0] for the UPLOAD_IDCARD branch of call.
     */
    protected void gotoIDcardUpload(String s) {
        runCallFunctionInHandler(UPLOAD_IDCARD, new Object[]{s});
    }


    /**
     * Both overloads pass the result to the ResultManager singleton; this one first wraps the code
     * in a ResultBean.
     */
    protected void setPayCallBackResult(String resultCode) {
        ResultBean result = new ResultBean(resultCode);
        ResultManager.getInstance().setResult(result);
    }

    protected void setPayCallBackResult(ResultBean result) {
        ResultManager.getInstance().setResult(result);
    }
}
