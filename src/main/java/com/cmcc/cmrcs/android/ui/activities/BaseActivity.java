/*
 * Base screen class that the other activities extend. onCreate strips saved fragment state, builds
 * the status bar and progress dialog, and then runs the subclass hooks initContentView, findViews
 * and init, but only when the activity is exempt from the permission gate or already holds all the
 * permissions it checks. onResume reports font-scale changes and registers the shared login
 * listener, which turns login failure broadcasts into a one-time warning dialog. Permission
 * requests go through one request code counter and two maps keyed by that code, both settled in
 * onRequestPermissionsResult. A clipboard group-password flow shows the progress dialog, and
 * handleRest later closes it and routes to a result or conversation screen.
 */
package com.cmcc.cmrcs.android.ui.activities;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chinaMobile.MobileAgent;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.dialogs.GroupPasswordLoadDialog;
import com.cmcc.cmrcs.android.ui.dialogs.NoOrSimCarChangeDialog;
import com.cmcc.cmrcs.android.ui.interfaces.LoginListener;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.galvenor.fetion.zixing.activity.GroupQrApplyFragment;
import com.melnozo.utils.MmsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.GroupQrResult;
import com.ixvono.business.util.MsgContentBuilder;
import com.ixvono.common.utils.FontUtil;
import com.ixvono.common.utils.GroupPasswrodUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.permission.Func;
import com.ixvono.common.utils.permission.ResultFunc;
import com.ixvono.common.utils.permission.DeniedFunc;
import com.ixvono.common.utils.permission.PermissionUtil;
import com.ixvono.common.utils.statusbar.StatusBarCompat;
import com.fendarel.constvalue.LocalManageUtil;
import com.fendarel.constvalue.PermissionBuryPointHelper;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs its setup in a fixed order, and subclasses must implement findViews and init, which it
 * calls from onCreate.
 */
@NBSInstrumented
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables referenced from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = "BaseActivity";
    public static final String TAGFIND = "findaa";
    /**
     * Static, so it is shared by every activity built on this class: once any screen has shown the
     * login warning, handleLoginError shows nothing more. Nothing in this class resets it.
     */
    public static boolean hasTiped = false;
    Configuration config;

    protected Context mContext;

    /**
     * Counter for permission request codes. Each request adds one before use, so the first request
     * uses 1 and the second uses 2; the latest value is the only code the listener path in
     * onRequestPermissionsResult accepts.
     */
    private int mPermissionRequestCode = 0;
    /**
     * Created lazily and keyed by request code. Holds the helper objects for requests made through
     * requestPermissionsCommon until their result arrives.
     */
    private SparseArray<PermissionUtil.PermissionRequestObject> mPermissionRequestMap;

    /**
     * Last app font scale seen by onResume. It is compared with the current value to decide
     * whether onAppFontSizeChanged must run.
     */
    private float mFontScale = FontUtil.getFontScale();

    /**
     * Set in onCreate and cleared by the first onResume, so the first resume always reports the
     * font scale, even when it has not changed.
     */
    private boolean mResumeFromCreate = false;
    /**
     * Set once the window first gains focus and cleared in onDestroy.
     */
    private boolean focusFlag = false;

    public boolean isAnalysis = true;

    /**
     * True between onResume and onPause.
     */
    private boolean mIsForeground = false;


    /**
     * Created on first use in handleLoginError and reused after that; onDestroy dismisses it so no
     * dialog outlives its window.
     */
    NoOrSimCarChangeDialog mRemindDialog;

    /**
     * Built in onCreate through initMDialog. It is shown while a group password is resolved, and
     * handleRest treats 'still showing' as 'result still wanted'.
     */
    public GroupPasswordLoadDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing the saved fragment key means the support fragment manager recreates no
        // fragments after a process restart, so subclasses always build their fragments again in
        // init.
        if (savedInstanceState != null) {//不恢复系统fragment
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // Called only after the bundle is changed, because the superclass reads the fragment state
        // during this call.
        super.onCreate(savedInstanceState);
        LogF.i(TAG, "onCreate : " + this.getClass().getSimpleName());
        mContext = BaseActivity.this;
        // Consumed by the first onResume to force a font-scale callback.
        mResumeFromCreate = true;

        // Runs before the subclass hooks, so a subclass that sets its own colour in init wins over
        // this white default.
        setStateBarColor();

        // The dialog must exist before init runs, because subclasses may start the clipboard flow
        // from init.
        initMDialog();

        // The two permission-check screens and the launcher (which asks for the permissions)
        // always build their UI. Any other subclass finishes at once when a permission is missing,
        // so findViews() and init() never run. Finishing inside onCreate goes straight to
        // onDestroy, skipping onStart and onResume.
        if (this instanceof DefaultSmsAppCheckActivity || this instanceof PermissionCheckActivity
                || MainProxy.g.getUiInterface().isWelcomeActivity(this)) {
            initContentView();

            findViews();

            init();
        } else {
            if (MmsUtils.hasAllPermission(this)) {
                initContentView();

                findViews();

                init();
            } else {
                finish();
            }
        }

    }

    /**
     * Empty hook called before findViews. Subclasses that set their layout here have it in place
     * before views are looked up.
     */
    protected void initContentView() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen by LocalManageUtil, so every resource
        // lookup in the activity uses the app language rather than only the system one.
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only set to true here. Nothing in this class reads it, so it only records that focus was
        // gained at least once.
        focusFlag = true;
    }

    /**
     * Default status bar: white background with dark icons, since the light-status-bar flag
     * switches the icons to dark so they stay visible.
     */
    public void setStateBarColor() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_ffffff));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /*设置 font size 之后会触发*/
    protected void onAppFontSizeChanged(float fontScale) {
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces fontScale back to 1.0 whenever the system setting differs, so layouts ignore the
        // system font size. The app's own scale is tracked separately through FontUtil and
        // onAppFontSizeChanged.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Takes a colour resource, not a colour value. Below Lollipop it does nothing, because the
     * window status bar colour API does not exist there.
     */
    public void setStateBarColor(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * Called from onCreate after initContentView and before init, and only when the permission
     * gate lets setup run.
     */
    protected abstract void findViews();

    /**
     * Last setup step in onCreate. Views found in findViews are available here.
     */
    protected abstract void init();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View RootView) {
        super.setContentView(RootView);
    }


    /**
     * Subclasses that override this get the trace enter and exit calls only if they call super.
     */
    public void onClick(View v){
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogF.i(TAG, "onResume : " + this.getClass().getSimpleName());
        mIsForeground = true;

        // First resume after creation: store the current scale and always notify the subclass.
        if (mResumeFromCreate) {
            mResumeFromCreate = false;
            mFontScale = FontUtil.getFontScale();//第一次 onResume() 时，保存当前配置
            onAppFontSizeChanged(mFontScale);
        } else {
            // Floats are compared with a tolerance of 0.00001. For example, a stored 1.0 and a
            // current 1.15 fall outside it, so mFontScale becomes 1.15 and the callback runs; 1.0
            // and 1.000001 count as equal and trigger nothing.
            if (!(mFontScale > FontUtil.getFontScale() - 0.00001f && mFontScale < FontUtil.getFontScale() + 0.00001f)) {
                mFontScale = FontUtil.getFontScale();
                onAppFontSizeChanged(mFontScale);
            }
        }

        // Registered on every resume, so the activity in front receives login broadcasts and its
        // handleLoginAction is used.
        MainProxy.g.getServiceInterface().setLoginListener(mLoginListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
        // The extra analytics pause call runs only when the application flag enables that agent;
        // the other analytics page end and pause run every time.
        if (MyApplication.INCLUDE_YOUSHU) {
            MobileAgent.onPause(this);
        }
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed, so none stays attached to the window of a destroyed
        // activity.
        super.onDestroy();
        focusFlag = false;
        if (mRemindDialog != null) {
            mRemindDialog.dismiss();
        }
        // The progress dialog is dismissed only when it is showing; the reminder dialog is
        // dismissed whenever it exists.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Subclasses' only entry point for permissions. On one device model the request skips the
     * helper and its self-check and goes straight to the system.
     */
    public void requestPermissions(OnPermissionResultListener listener, final String... permissions) {
        LogF.d("Baseactivity Permission", "requestPermissions Build.MANUFACTURER = "+Build.MANUFACTURER);
        if(isViVOX9()){
            requestPermissionWithoutCheckSelf(listener, permissions);
        }else{
            requestPermissionsCommon(listener, permissions);
        }
    }

    /**
     * Matches Build.MODEL exactly, ignoring case, so other models of the same brand take the
     * common path.
     */
    protected boolean isViVOX9(){
        return "vivo X9".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * 不先检查权限状态，直接向系统请求权限，结果在 onRequestPermissionsResult 中回调 listener
     *
     * @param listener
     * @param permissions
     */
    public void requestPermissionWithoutCheckSelf(OnPermissionResultListener listener, final String[] permissions) {
        // Raises the request code and stores the listener under it. onRequestPermissionsResult
        // looks the listener up only under the latest code, so starting another request before
        // this one returns leaves this listener without a callback.
        mPermissionRequestCode++;
        mOnPermissionResultListenerArrayMap.put(mPermissionRequestCode, listener);
        ActivityCompat.requestPermissions(this, permissions, mPermissionRequestCode);
    }

    /**
     * Builds a PermissionUtil request with callbacks that report granted and denied permissions to
     * analytics and then forward them to the listener. The object is stored by request code so
     * onRequestPermissionsResult can hand it the system result.
     */
    private void requestPermissionsCommon(final OnPermissionResultListener listener, final String... permissions) {
        if (mPermissionRequestMap == null) {
            mPermissionRequestMap = new SparseArray<>();
        }
        mPermissionRequestCode++;

        // Copied into a final local because the denied callback's parameter, also named
        // permissions, hides the outer array inside that callback.
        final String[] requestPermissions = permissions;

        final PermissionUtil.PermissionRequestObject requestObject = PermissionUtil.with(this)
                .request(permissions)
                .onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        PermissionBuryPointHelper.onBuryPermissionGranted(permissions);
                        listener.onAllGranted();
                    }
                })
                .onAnyDenied(new DeniedFunc() {
                    @Override
                    protected void call(String[] permissions) {
                        // Compares each originally requested permission with the denied set, so
                        // every permission is reported exactly once as either denied or granted.
                        // For example, requesting CAMERA and STORAGE with only STORAGE denied
                        // reports CAMERA granted and STORAGE denied.
                        Set<String> deniedSet = new HashSet<>();
                        for (String permission : permissions) {
                            deniedSet.add(permission);
                        }
                        for (String re : requestPermissions) {
                            if (deniedSet.contains(re)) {
                                PermissionBuryPointHelper.onBuryPermissionDenied(new String[]{re});
                            } else {
                                PermissionBuryPointHelper.onBuryPermissionGranted(new String[]{re});
                            }
                        }
                        listener.onAnyDenied(permissions);
                    }
                })
                .onHasAlwaysDenied(new DeniedFunc() {
                    // Forwards the permissions the helper marks as always denied without reporting
                    // them to analytics. This path and onAnyDenied are separate callbacks on the
                    // helper.
                    @Override
                    protected void call(String[] permissions) {
                        listener.onAlwaysDenied(permissions);
                    }
                })
                .onResult(new ResultFunc() {
                    // Empty on purpose: the helper needs a result callback, but everything is
                    // handled by the callbacks above.
                    @Override
                    protected void call(String[] permissions, int[] grantResults) {
                    }
                });

        // Must be stored before ask is called, so the object can be found when the system result
        // comes back.
        mPermissionRequestMap.put(mPermissionRequestCode, requestObject);
        requestObject.ask(mPermissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles both request paths. The listener path covers requests made without the
        // self-check, and the map path covers requests made through the helper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogF.d("BaseactivityPermission", "onRequestPermissionsResult Build.MANUFACTURER = "+Build.MANUFACTURER);
        // Null arrays skip all handling, and the request object stays in the map.
        if (permissions != null && grantResults != null) {
            if (mPermissionRequestMap == null) {
                mPermissionRequestMap = new SparseArray<>();
            }

            // Only the most recent request code is looked up for a direct listener. Empty arrays,
            // which the system may deliver when a request is interrupted, leave the listener
            // stored.
            if (requestCode == mPermissionRequestCode && permissions.length > 0 && grantResults.length > 0) {
                boolean denied = false;
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                        break;
                    }
                }
                // For helper-based requests no listener is stored under this code, so this is null
                // and only the map path below runs.
                final OnPermissionResultListener resultListener = mOnPermissionResultListenerArrayMap.get(mPermissionRequestCode);
                if (resultListener != null) {
                    if (denied) {
                        Set<String> deniedSet = new HashSet<>();
                        // Stops at the shorter array, so arrays of different lengths cannot cause
                        // an index error.
                        for (int index = 0; index < permissions.length && index < grantResults.length; index++) {
                            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                                deniedSet.add(permissions[index]);
                            }
                        }
                        // Reports each permission separately as granted or denied, mirroring the
                        // analytics in requestPermissionsCommon. The listener then receives the
                        // full requested array, not just the denied ones.
                        for (String re : permissions) {
                            if (deniedSet.contains(re)) {
                                PermissionBuryPointHelper.onBuryPermissionDenied(new String[]{re});
                            } else {
                                PermissionBuryPointHelper.onBuryPermissionGranted(new String[]{re});
                            }
                        }
                        resultListener.onAnyDenied(permissions);

                    } else {
                        PermissionBuryPointHelper.onBuryPermissionGranted(permissions);
                        resultListener.onAllGranted();
                    }

                    // Removed only after a callback has run, so a code never fires its listener
                    // twice.
                    mOnPermissionResultListenerArrayMap.remove(mPermissionRequestCode);
                }
            }

            // Uses the incoming requestCode, not the latest counter value, so an older helper
            // request still gets its result and is then removed.
            PermissionUtil.PermissionRequestObject permissionRequestObject = mPermissionRequestMap.get(requestCode);
            if (permissionRequestObject != null) {
                permissionRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
                mPermissionRequestMap.remove(requestCode);
            }
        }
    }

    /**
     * All callbacks have empty default bodies, so callers override only the outcomes they care
     * about. onAlwaysDenied is called only through the helper path.
     */
    public static abstract class OnPermissionResultListener {
        public void onAllGranted() {

        }

        @SuppressWarnings("unused")
        public void onAnyDenied(String[] permissions) {

        }

        @SuppressWarnings("unused")
        public void onAlwaysDenied(String[] permissions) {

        }
    }

    /**
     * Declared after the methods that use it, but as an instance field initializer it is set
     * before any constructor body runs, so it is never null when a request is made.
     */
    private final ArrayMap<Integer, OnPermissionResultListener> mOnPermissionResultListenerArrayMap = new ArrayMap<>();

    /**
     * Avoid InputMethodManager leak.
     * after leave activity.
     *
     * @param destContext
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Field names of the input method manager that can hold a view. They are read by
        // reflection; a name missing on a platform version throws inside the try, is printed, and
        // the loop goes on.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }


                obj_get = f.get(imm);
                // The instanceof check also rejects null, so unset fields are skipped.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Only fields whose view belongs to the given context are cleared. As soon as
                    // a field holds a view from another context, the loop stops and the remaining
                    // fields are left as they are.
                    if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点

                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免context不一致导致exception
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * True only when the top activity of the first running task has exactly this class name. A
     * null context or an empty name returns false before any service call.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the class name of the top activity in the first running task, or an empty string
     * when the context is null or no task is returned.
     */
    private String topActivity(Context ct) {
        if (ct == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return cpn.getClassName();
        }
        return "";
    }


    /**
     * Held in a field, so each registration in onResume passes the same instance for this
     * activity.
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onReceiveAction(int action, Intent intent) {
            handleLoginAction(action, intent);
        }
    };


    /**
     * Decides from the action code and the int extras which warning text, if any, handleLoginError
     * shows. A missing extra reads as -1, which matches no case and so shows nothing. Subclasses
     * may override this to react differently.
     */
    protected void handleLoginAction(final int action, Intent intent) {
        LogF.i(getClass().getSimpleName(), "-----handleLoginAction----- action:" + action);
        // The login-state branch shows a warning only when loginState is 0, and only for the
        // listed state codes; any other code falls to default and shows nothing.
        if (action == 1001) {
            // login
            int loginState = intent.getIntExtra("loginState", -1);
            int stateCode = intent.getIntExtra("loginStateCode", -1);
            LogF.i(getClass().getSimpleName(), "-----LOGIN_STATE_ACTION----- stateCode:" + stateCode + " loginState:" + loginState);
            // login failure
            if (loginState == 0) {// error
                switch (stateCode) {
                    case 57603:
                    case 57604:
                    case 57608:
                        handleLoginError("服务器出错，无法收发增强信息，请稍后重新连接", stateCode + "");
                        break;
                    case 57616:
                        handleLoginError("你的账号在别处登录，无法收发增强信息，请重新连接", stateCode + "");
                        break;
                    case 57619:
                        handleLoginError("服务器出错，无法收发增强信息，请稍后重新连接", stateCode + "");
                        break;
                    case 57621:
                    case 57622:
                    case 57623:
                    case 57624:
                        handleLoginError("服务器出错，无法收发增强信息，请稍后重新连接", stateCode + "");
                        break;
                    default:
                        break;
                }
            }
        } else if (action == 9 || action == 265 || action == 304) {
            // status notice, if you need, you can handle here.

        } else if (action == 1002) {
            int errorCode = intent.getIntExtra("dmFailCode", -1);
            LogF.i(getClass().getSimpleName(), "-----DM_FAIL_ACTION----- errorCode:" + errorCode);
            // Here the default case also shows the generic server warning, so any DM failure code,
            // including the -1 of a missing extra, produces a dialog.
            switch (errorCode) {
                case 57348:
                case 57349:
                case 57347:
                    handleLoginError("号码出现异常，无法收发增强信息，请联系10086后重新连接", errorCode + "");
                    break;
                default:
                    handleLoginError("服务器出错，无法收发增强信息，请稍后重新连接", errorCode + "");
                    break;
            }
        } else if (action == 1003) {
            int errorCode = intent.getIntExtra("authFailCode", -1);
            LogF.i(TAG, "-----AUTH_FAIL_ACTION----- errorCode:" + errorCode);
            // Every auth failure code except -100 shows the generic server warning, and a missing
            // extra (-1) counts as a failure.
            if (errorCode != -100) {
                handleLoginError("服务器出错，无法收发增强信息，请稍后重新连接", errorCode + "");
            }
        } else if (action == 1004) {
            int errorCode = intent.getIntExtra("simErrorCode", -1);
            LogF.i(TAG, "-----KEY_SIM_ERROR_CODE----- errorCode:" + errorCode);
            // Only codes 8001 and 8002 show the SIM warning; these two codes also send the user
            // home from the confirm button in handleLoginError.
            if (errorCode == 8002 || errorCode == 8001) {// simCard is null or unavailable
                handleLoginError("未检测到可用sim卡，无法收发增强消息，请重新检查", errorCode + "");
            }
        }
    }


    /**
     * Shows at most one warning dialog across all activities per process, because the static
     * hasTiped is set before the dialog is posted. The error code is passed as a string so the
     * confirm button can pick the navigation.
     */
    protected void handleLoginError(final String msg, final String errorCode) {
        if (hasTiped == false) {
            hasTiped = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The constructor texts are overwritten at once by the title and content set
                    // below, so the message passed in is what the user sees.
                    if (mRemindDialog == null) {
                        mRemindDialog = new NoOrSimCarChangeDialog(BaseActivity.this,
                                getResources().getString(R.string.login_error),
                                getResources().getString(R.string.login_produce_error));
                    }
                    mRemindDialog.setTvTitle("提醒");
                    mRemindDialog.setBtnContent(getResources().getString(R.string.got_it));
                    mRemindDialog.setTvContent(msg);
                    mRemindDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // if DM faile with code 57616, then back to SmsHome Activity
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // For these three codes the confirm button opens the SMS home screen,
                            // unless the current activity already is that screen. For other codes
                            // it only runs the trace calls.
                            if (errorCode.equals("57616") || errorCode.equals("8001") || errorCode.equals("8002")) {

                                if (!MessageProxy.g.getUiInterface().activityIsSmsHomeActivity(BaseActivity.this)) {

                                    Bundle bundle = new Bundle();

                                    MessageProxy.g.getUiInterface().goToSmsHomeActiviry(BaseActivity.this, bundle);
                                }
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    mRemindDialog.show();
                }
            });
        }
    }


    /**
     * Creates the progress dialog once; later calls keep the existing instance. It can be
     * dismissed with back but not by touching outside.
     */
    public void initMDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new GroupPasswordLoadDialog(this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     *
     *  获取剪切板数据解析群口令
     *
     */
    public void getGroupPasswrod() {
        // Starts the group-password flow from the clipboard. Nothing happens unless the first clip
        // item has text containing the marker and at least two '#' characters. GroupPasswrodUtils
        // later reports its result through handleRest.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        if (data != null) {
            // Only the first clip item is checked; any other items are ignored.
            ClipData.Item item = data.getItemAt(0);
            if (item != null && item.getText() != null) {
                String content = item.getText().toString();
                LogF.i(TAG, "content length = " + content.length());
                if (content != null && !TextUtils.isEmpty(content) && content.contains("5G消息APP")) {
                    // Text is split on '#', and the password is the second piece. For example,
                    // "x#ab12#y" becomes ["x", "ab12", "y"], giving "ab12"; text with only one '#'
                    // yields fewer than three pieces and is ignored.
                    String[] ss = content.split("#");
                    if (ss != null && ss.length >= 3) {
                        String groupPassword = ss[1];
                        if (!TextUtils.isEmpty(groupPassword)) {
                            // 将剪切板设置为空
                            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                            if (cm.hasPrimaryClip()) {
                                cm.getPrimaryClip().getItemAt(0).getText();
                            }
                            if (!AndroidUtil.isNetworkConnected(this)) {
                                BaseToast.show(R.string.network_disconnect);
                            } else {
                                String groupName = "";
                                // The group name is the text between the first opening and the
                                // last closing curly quote, for example "join “Team A” now" gives
                                // "Team A". Without both quotes it stays empty.
                                if (content.contains("“") && content.contains("”")) {
                                    groupName = content.substring(content.indexOf("“") + 1, content.lastIndexOf("”"));
                                }
                                LogF.i(TAG, "groupName = " + groupName);

                                // The utility is set up with this activity before the lookup, and
                                // the progress dialog is shown first. handleRest uses the dialog's
                                // showing state to decide whether the result is still wanted.
                                GroupPasswrodUtils.groupPasswrodUtilsInit(this);
                                mProgressDialog.setTextViewContent(getResources().getString(R.string.group_password_distinguishing));
                                mProgressDialog.show();
                                GroupPasswrodUtils.getGroupInfoFromGp(groupPassword, groupName);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Callback for the password lookup. If the dialog is no longer showing, for example because
     * the user cancelled it with back, the result is dropped and no screen opens.
     */
    public void handleRest(int code, String groupInfo, String grpupPasswrod, String name) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            go(code, groupInfo, grpupPasswrod, name);
        }
    }

    /**
     * Builds the bundle for the result screen from the lookup code. On code 200 the group info is
     * parsed into a GroupQrResult; other codes keep a result that carries only the group name and
     * add a tip string.
     */
    private void go(int code, String groupInfo, String grpupPasswrod, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString(GroupQrApplyFragment.GPWORD, grpupPasswrod);
        GroupQrResult result = new GroupQrResult();
        result.setSubject(name);
        // Analytics record success for 200, and failure for 400, 403, 408, 410 and 500. The 10001
        // to 10003 and 10015 codes set a tip but send no analytics.
        if (code == 200) {
            UmengUtil.buryPointGroupPassWordAnalysis(mContext,"成功", String.valueOf(code));
            result = MsgContentBuilder.getGroupQrResult(groupInfo);
            int identity = result.getIdentity();
            bundle.putInt("identity", identity);
            // With identity 1 the matching conversation opens directly and the method returns
            // early, so the result screen is skipped and the bundle built so far is not used.
            if (identity == 1) {

                Bundle b = MessageProxy.g.getServiceInterface()
                        .getGroupBundle(this, result.getConversationId(), result.getSubject(), null);
                MessageProxy.g.getUiInterface().goMessageDetailActivity(this, b);
                return;
            }
        } else if (code == 400) {
            UmengUtil.buryPointGroupPassWordAnalysis(mContext,"失败", String.valueOf(code));
            bundle.putString("tips", getResources().getString(R.string.group_password_recognition_failure));
        } else if (code == 403) {
            UmengUtil.buryPointGroupPassWordAnalysis(mContext,"失败", String.valueOf(code));
            bundle.putString("tips", getResources().getString(R.string.group_password_recognition_failure));
        } else if (code == 408) {
            UmengUtil.buryPointGroupPassWordAnalysis(mContext,"失败", String.valueOf(code));
            bundle.putString("tips", getResources().getString(R.string.group_password_be_overdue));
        } else if (code == 410) {
            UmengUtil.buryPointGroupPassWordAnalysis(mContext,"失败", String.valueOf(code));
            bundle.putString("tips", getResources().getString(R.string.group_password_group_dissolution_nojoin));
        } else if (code == 500) {
            UmengUtil.buryPointGroupPassWordAnalysis(mContext,"失败", String.valueOf(code));
            bundle.putString("tips", getResources().getString(R.string.group_password_recognition_failure));
        }else if(code == 10001){
            bundle.putString("tips", getResources().getString(R.string.group_password_recognition_failure));
        }else if(code == 10002){
            bundle.putString("tips", getResources().getString(R.string.group_password_recognition_failure));
        }else if(code == 10003){
            bundle.putString("tips", getResources().getString(R.string.group_password_recognition_failure));
        }else if(code == 10015){
            bundle.putString("tips", getResources().getString(R.string.group_password_recognition_failure));
        }
        // The result is always attached: the parsed one on 200, otherwise the one carrying only
        // the group name.
        bundle.putSerializable("result", result);
        MessageProxy.g.getUiInterface().goGroupPwrodAnalysisResultActivity(this,bundle);
    }




}
