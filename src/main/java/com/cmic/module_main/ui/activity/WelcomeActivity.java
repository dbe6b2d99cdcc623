/*
 * Startup screen that drives the launch flow. onCreate drops a duplicate launcher instance,
 * records the start time and builds the presenter, and onStart calls the presenter's start.
 * Shortly after the window attaches, the required permissions are requested. When they are all
 * granted, config is initialised, the service is started and bound, and the presenter is
 * initialised. The presenter then calls back into the view methods here to open splash, SMS login
 * or home, load caches, show SIM and network dialogs, or exit. Share intents are routed to
 * HomeActivity and the contact picker when home opens.
 */
package com.cmic.module_main.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.data.AppBrowserIntent;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.activities.TransitionActivity;
import com.cmcc.cmrcs.android.ui.dialogs.OpenAppPermissionDialog;
import com.cmcc.cmrcs.android.ui.utils.DeviceUtils;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_main.ui.constract.StartLoadingContract;
import com.cmic.module_main.ui.dialog.CanNotFindSimCardDialog;
import com.cmic.module_main.ui.presenter.StartLodingPresenterImpl;
import com.galratec.module_main.R;
import com.ixvono.common.sysetem.MetYouActivityManager;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SystemFileShare;
import com.ixvono.common.utils.SystemUtil;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;

/**
 * 启动页面
 */
public class WelcomeActivity extends BaseActivity implements StartLoadingContract.IView {

    private static final int REQUEST_CODE_PERMISSION_LIST = 10001;

    private final static String TAG = "WelcomeActivity";

    /**
     * Assigned in onCreate only after the duplicate-instance check passes; when that check calls
     * finish() inside onCreate, Android goes straight to onDestroy and skips onStart, where the
     * presenter is first used.
     */
    private StartLodingPresenterImpl mPresenter;
    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    /**
     * Held so dismisCanNotFindSimCardDialog can close the dialog that showCanNotFindSimCardDialog
     * opened; set back to null once dismissed.
     */
    private CanNotFindSimCardDialog mCanNotFindSimCardDialog;

    private String mSystemFileShareAction;
    private Bundle mSystemFileShareExtras;

    /**
     * 广告图片是否点击 默认false
     */
    private boolean isAdClick = false;
    /**
     * 广告图片是否正在展示
     */
    private boolean isShowAdImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogF.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // A launcher start into an existing task finishes this extra instance
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a MAIN intent with the LAUNCHER category counts as a duplicate; share or
            // browser intents that reach a non-root instance go on through the normal flow.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                LogF.d(TAG, "onCreate finish");
                finish();
                return;
            }
        }
        MyApplication.APP_START_TIME = System.currentTimeMillis();

        // The presenter gets this activity as its view, which is how its results come back through
        // the methods below.
        mPresenter = new StartLodingPresenterImpl(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_init_loading);
    }


    private void displayBackground() {

    }


    /**
     * Sizes the ad image to full width and four fifths of the usable height, with the navigation
     * bar subtracted first when one is detected; for example, a 2000 px display with a 120 px bar
     * gives 1880 * 4 / 5 = 1504 px, with integer division truncating. Any exception is printed,
     * and the view keeps its old layout.
     */
    private void setAdImageViewLayout(ImageView adView) {

        try {
            int screenHeight = ApplicationUtils.getDisplayHeight(mContext);
            if (ApplicationUtils.checkDeviceHasNavigationBar(this, screenHeight)) {
                screenHeight -= ApplicationUtils.getNavigationBarHeight(mContext);
            }
            ViewGroup.LayoutParams layoutparams = adView.getLayoutParams();
            layoutparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutparams.height = screenHeight * 4 / 5;
            LogF.d("WelcomeActivity-----", "设置广告图片高度：" + layoutparams.height);
            adView.setLayoutParams(layoutparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setStateBarColor() {

    }


    @Override
    protected void findViews() {
        LogF.d(TAG, "findViews");
    }

    @Override
    protected void init() {
        LogF.d(TAG, "init()");
        // Clears the home screen's static isLoadGroup flag each time this screen runs init.
        HomeActivity.isLoadGroup = false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen calls the presenter's start again.
        mPresenter.start();
        LogF.d(TAG, "onStart");
    }


    @Override
    protected void onResume() {
        LogF.d("tigger-for-performance", "-----WELCOME-----" + System.currentTimeMillis());
        super.onResume();
        LogF.d(TAG, "onResume");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogF.d("tigger-for-performance", "-----welcome activity onWindowFocusChanged-----" + System.currentTimeMillis());
        }
        // Runs on every focus change, both gained and lost, not only when focus is gained.
        SystemUtil.initStartBarHeight(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogF.d(TAG, "onPause");
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogF.d(TAG, "onStop");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogF.d(TAG, "onAttachedToWindow");
        // The request is posted 50 ms later on the main looper instead of being made inside the
        // attach callback; each attach posts one more request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPermissionsAndStartService(PermissionListActivity.REQUIRED_PERMISSION);
            }
        }, 50);

    }

    @Override
    public void startActivityByInten(Intent it) {
        startActivity(it);
        finish();
    }

    @Override
    public void startToSplashActivity() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public void changeToSmsLogin() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, SmsLoginActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void goToHomeActivity() {
        // 判断是否展示广告图片 状态
        if (isShowAdImage) {
            // The delayed runnable holds this activity until it fires, and startHomeActivity
            // checks isAdClick only then, so a click during the 1000 ms wait stops the launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHomeActivity();
                }
            }, 1000); // 设置广告图的显示时间 单位为ms
        } else {
            startHomeActivity();
        }
    }

    /**
     * Does nothing once the ad was clicked. For SEND or SEND_MULTIPLE it checks whether a
     * HomeActivity is still alive in the activity manager's list: if it is, a fresh home intent is
     * started and then the contact picker with the share data; if not, this intent is retargeted
     * to HomeActivity with the share bundle added, unless the bundle flags a big file, in which
     * case only a toast is shown. Any other intent is retargeted to HomeActivity with its extras
     * intact.
     */
    private void startHomeActivity() {
        if (!isAdClick) {
            LogF.d("tigger-for-performance", "-----goToHomeActivity2-----" + System.currentTimeMillis());
            DeviceUtils.getModel();
            // Reuses the launch intent so its action, data and extras carry over when setClass
            // changes its target.
            Intent intent = getIntent();
            // The non-short-circuit | runs both equals calls; with two booleans the result matches
            // ||.
            if (Intent.ACTION_SEND.equals(getIntent().getAction()) | Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
                boolean isHomeExist = false;
                ArrayList<Activity> activitys = MetYouActivityManager.getInstance().getAllActivitys();
                LogF.d(TAG, "activitys size = " + activitys.size());
                for (Activity activity : activitys) {
                    if (activity.getClass().equals(HomeActivity.class)) isHomeExist = true;
                }
                LogF.d(TAG, "isHomeExist = " + isHomeExist);

                if (isHomeExist) {
                    intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                    // Started after HomeActivity, so the contact picker is the later start and
                    // sits above it.
                    systemFileShare();
                    finish();
                } else {
                    SystemFileShare systemFileShare = new SystemFileShare(this);
                    Bundle bundle = systemFileShare.getShareBundle();
                    // The flag is false when the key is absent, so a bundle without it is treated
                    // as a normal share.
                    boolean isBigFile = bundle.getBoolean("share_big_file", false);
                    if (isBigFile) {
                        BaseToast.makeText(mContext, R.string.max_file_length, Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtras(bundle);
                    }
                    intent.setClass(this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // This path also calls finish(), like both share paths.
                intent.setClass(this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }


    @Override
    @SuppressLint("MissingPermission")
    public void requestPermissions(OnPermissionResultListener listener, String... permissions) {
        // When isViVOX9 is true and the device runs API 23, the system request is skipped. Reading
        // the device ID is used as the probe instead: success reports everything granted, and any
        // exception reports every requested permission as denied, not only the phone one.
        boolean isViVoX9 = isViVOX9();
        if (isViVoX9 && Build.VERSION_CODES.M == Build.VERSION.SDK_INT) {
            try {
                /*
                 *  解决部分vivo X9手机一次性授权不成功，授权后自动退出，但是在设置中心看已经被授权的问题
                 *  此种方式是通过手动获取电话权限来进行判断是否授权成功来解决此种问题的，授权成功执行逻辑，否则提示用户权限拒绝
                 */
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.getDeviceId();
                // A null listener makes the probe's outcome silent.
                if (listener != null) {
                    listener.onAllGranted();
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onAnyDenied(permissions);
                }
            }
        } else {
            // All other devices go through the base class's normal permission flow.
            super.requestPermissions(listener, permissions);
        }
    }

    /**
     * 请求权限并启动服务
     */
    private void requestPermissionsAndStartService(String[] permissions) {
        // On grant, config init, service start and AIDL bind are all issued before the presenter's
        // initialize runs, and that call is what begins the navigation decisions.
        requestPermissions(new OnPermissionResultListener() {
            @Override
            public void onAllGranted() {
                super.onAllGranted();
                LogF.i(TAG, "----权限通过----");
                MyApplication application = (MyApplication) getApplication();
                MyApplication.initConfig(WelcomeActivity.this);
                IPCUtils.getInstance().startService("WelcomeActivity start");
                IPCUtils.getInstance().bindAidlService();
                mPresenter.initialize();
            }


            @Override
            public void onAnyDenied(String[] denyPermissions) {
                super.onAnyDenied(denyPermissions);
                LogF.i(TAG, "----权限拒绝----");
                // On denial, the dialog's only button set here opens this app's details page in
                // Settings and finishes this screen.
                new OpenAppPermissionDialog
                        .Builder(WelcomeActivity.this)
                        .title(getString(R.string.s_permission_dialog_title))
                        .message(getString(R.string.s_open_app_permission_desc))
                        .setPositiveButton(getString(R.string.s_permission_go_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package-scheme URI with this app's package name picks its own
                                // details page.
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                                finish();
                            }
                        }).build().show();
            }
        }, permissions);
    }

    /**
     * 检查是否需要插入12560号码
     */
    private void checkNeedAddFetionNumber() {

        // Acts only when WRITE_CONTACTS is already granted, and does nothing otherwise; the insert
        // runs on a new plain thread, so the calling thread does not wait for it.
        if (ContextCompat.checkSelfPermission(MyApplication.getAppContext(), Manifest.permission.WRITE_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 插入12560号码
                    PureContactAccessor.getInstance().insert12560Numbers();
                }
            }).start();
        }
    }


    @Override
    public void showCanNotFindSimCardDialog() {
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread. The progress dialog is closed first only when there is no network; otherwise it
        // stays open under the SIM dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AndroidUtil.isNetworkConnected(WelcomeActivity.this)) {
                    dismisProgressDialog();
                }

                mCanNotFindSimCardDialog = new CanNotFindSimCardDialog(WelcomeActivity.this, getResources().getString(R.string.no_sim), getResources().getString(R.string.check_sim));
                mCanNotFindSimCardDialog.show();
            }
        });
    }

    @Override
    public void dismisCanNotFindSimCardDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes a repeated dismiss a no-op.
                if (mCanNotFindSimCardDialog != null) {
                    mCanNotFindSimCardDialog.dismiss();
                    mCanNotFindSimCardDialog = null;
                }

                // Once the SIM dialog is gone and there is still no network, a non-cancellable
                // progress dialog with the no-network title takes its place; with a network,
                // nothing more is shown.
                if (!AndroidUtil.isNetworkConnected(WelcomeActivity.this)) {
                    String title = getResources().getString(R.string.network_cannot_use_title);
                    String txt = getResources().getString(R.string.narmal_no_network_tip);
                    showProgressDialog(title, txt);
                }

            }
        });
    }

    @Override
    public void showProgressDialog(final String title, final String txt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new dialog, and the field keeps only the latest one.
                mProgressDialog = new ProgressDialog(WelcomeActivity.this);
                // 设置进度条风格，风格为圆形，旋转的
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // 设置ProgressDialog提示信息
                if (!TextUtils.isEmpty(title)) {
                    // A non-empty title also sets the presenter's isGettingSimInfoFromNetReOK
                    // flag, so a titled dialog, such as the no-network one above, changes
                    // presenter state as well as the UI.
                    mPresenter.isGettingSimInfoFromNetReOK = true;
                    mProgressDialog.setTitle(title);
                }
                mProgressDialog.setMessage(txt);
                // 设置ProgressDialog 是否可以按退回键取消
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setIndeterminate(false);
                // 讓ProgressDialog顯示
                if (!isFinishing()) {
                    // Skipped while the activity is finishing, but mProgressDialog still refers to
                    // the unshown dialog.
                    mProgressDialog.show();
                }
            }
        });

    }

    @Override
    public void dismisProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets this run safely with no dialog, and clearing the field stops
                // a second dismiss.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });

    }


    /**
     * msg is parsed as HTML, so markup in the error text is rendered; the Cancel button has no
     * listener and only closes the dialog.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton(context.getString(R.string.btn_sure), onClickListener);
        builder.setNegativeButton(context.getString(R.string.btn_cancel), null);
        return builder;
    }

    /**
     * A plain builder with the context's default dialog theme.
     */
    public static AlertDialog.Builder getDialog(Context context) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);

        return builder;
    }

    @Override
    public void initErrorExit(String errorInfo) {
        // Sure leads to systemExit; Cancel only closes the dialog and leaves this screen open.
        getConfirmDialog(this, errorInfo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                systemExit();
            }
        }).show();
    }

    @Override
    public void loadCacheAndGoToHomePage() {
        LogF.d("tigger-for-performance", "-----loadCacheAndGoToHomePage-----" + System.currentTimeMillis());
        SmsConvCache.getInstance().initCacheData(this, new SmsConvCache.SmsConvCacheLoadCallback() {
            @Override
            public void onLoadFinished() {
                LogF.d("tigger-for-performance", "-----loadCacheAndGoToHomePage onLoadFinished-----" + System.currentTimeMillis());
                if (!TransitionActivity.handleByIntent(WelcomeActivity.this, getIntent())) {
                    goToHomeActivity();
                }
            }
        });
    }

    @Override
    public void loadSmsCacheAndGoToHomePage() {
        LogF.d("tigger-for-performance", "-----loadSmsCacheAndGoToHomePage-----" + System.currentTimeMillis());
        SmsConvCache.getInstance().initCacheData(this, new SmsConvCache.SmsConvCacheLoadCallback() {
            @Override
            public void onLoadFinished() {
                if (!TransitionActivity.handleByIntent(WelcomeActivity.this, getIntent())) {
                    MessageProxy.g.getUiInterface().goToSmsHomeActiviry(WelcomeActivity.this,new Bundle());
                    finish();
                }
            }
        });
    }


    @Override
    public void systemExit() { 

        MetYouActivityManager.getInstance().killSelfProcess();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        fixInputMethodManagerLeak(this);
        LogF.d(TAG, "onDestroy");
    }


    /**
     * 系统共享文件处理
     */
    private void systemFileShare() {
        // Its only caller is the existing-home branch of startHomeActivity, which already checked
        // the action. A big share shows only a toast; otherwise the share bundle is added to the
        // contact select screen's intent.
        if (Intent.ACTION_SEND.equals(getIntent().getAction()) | Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
            SystemFileShare systemFileShare = new SystemFileShare(this);
            Bundle bundle = systemFileShare.getShareBundle();
            boolean isBigFile = bundle.getBoolean("share_big_file", false);
            if (isBigFile) {
                BaseToast.makeText(mContext, R.string.max_file_length, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(this);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    public String getSystemFileShareAction() {
        return mSystemFileShareAction;
    }

    public Bundle getSystemFileShareExtras() {
        return mSystemFileShareExtras;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is only stored in AppBrowserIntent; setIntent is not called, so
        // startHomeActivity and the cache callbacks still read the original launch intent.
        super.onNewIntent(intent);
        // 处理外部拉起的逻辑
        handleBrowserIntent(intent);
    }

    /**
     * 缓存从浏览器跳转进来的intent
     */
    private void handleBrowserIntent(Intent intent) {

        LogF.d(TAG, "handleBrowserIntent - " + (intent == null ? "" : intent.toString()));

        // A null intent is stored too; the null check above only affects the log text.
        AppBrowserIntent.getInstance().setIntent(intent);
    }

    @Override
    public void getGroupPasswrod() {

        LogF.d(TAG, "");

    }


}
