/*
 * Base screen for the document viewers. `onCreate` reads the path and bundle extras, installs the
 * SDK license if none is set yet, and inflates the subclass layout into a shared frame with a
 * title, a back button and a menu button. It then calls `findViews` and `initData` in that order.
 * Subclasses call `loadDocument` with a controller. That method checks for encryption, asks for a
 * password if needed, and shows a progress bar for large files. Load callbacks are forwarded to
 * this class's own `LoadListener` methods. The app bar's visibility follows the screen orientation
 * and page taps.
 */
package com.galratec.module_message.office.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.cmcc.cmrcs.android.ui.dialogs.FileMenuDialog;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.DocumentViewController;
import com.lanrobex.sdk.LicenseData;
import com.lanrobex.sdk.LoadListener;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class OfficeBaseActivity extends AppCompatActivity implements LoadListener {

    protected static final String TAG = "OfficeBaseActivity";
    /**
     * 1 × 1024 × 1024 = 1,048,576 bytes; only files larger than this show the progress bar.
     */
    private static final int    LINE_LOAD_ANIM = 1 * 1024 * 1024; // 1M;
    protected            String mFilePath;   // 当前预览文件的本地路径
    protected            Bundle mBundle;     // 当前文件信息的详细数据
    protected            View   mAppBar;     // 导航栏布局

    protected            TextView    mFileNameView;

    protected ViewGroup   mContainer;

    protected            ProgressBar mProgressBar;
    protected            DocumentView mDocView;
    /**
     * Set at the end of `onCreate` and on each configuration change; `onPageClicked` reads it to
     * decide whether to show or toggle the app bar.
     */
    private              int mOldOritation;

    /**
     * The returned layout is inflated into `container_base` before `findViews` and `initData` run,
     * so subclasses can look up their views there.
     */
    protected abstract int getLayout(); // 获取布局
    protected abstract void findViews(); // 查找控件
    protected abstract void initData();  // 初始化数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IPCUtils.getInstance().startService("OfficeBaseActivity start");
        IPCUtils.getInstance().bindAidlService();
        // The path must be non-null, because `new File(mFilePath)` for the title throws on null.
        mFilePath = getIntent().getStringExtra("path");
        mBundle = getIntent().getBundleExtra("bundle");

        //将LICENSE数据设置进文档查看控件中
        if (!LicenseData.hasLicense()) {
            InputStream clicensingStream = null;
            try {
                clicensingStream = this.getAssets().open("com.cmic.chatbotapp.lic");
                // A single read of up to 1024 bytes; the count actually read is passed on with the
                // buffer.
                byte[] data = new byte[1024];
                int size   = clicensingStream.read(data);
                LicenseData.setLicense(data, 0, size);
            } catch (IOException e) {
                // A load failure is only logged, and the activity goes on creating its views.
                LogF.e(TAG, "load Office cert Failed!");
            } finally {
                if (clicensingStream != null) {
                    try {
                        clicensingStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //调用我们事先定义好的布局文件
        setContentView(R.layout.activity_base);
        ViewGroup container = (ViewGroup) findViewById(R.id.container_base);

        // `attachToRoot` is true, so the subclass layout is added as a child of the container.
        LayoutInflater.from(this).inflate(getLayout(), container, true);

        mAppBar = findViewById(R.id.appbar);
        mProgressBar = findViewById(R.id.progressbar);

        mFileNameView = findViewById(R.id.title);
        //返回键
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //菜单键
        View menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The dialog gets a copy of `mBundle`, or an empty bundle when none was passed, so
                // its arguments do not share the activity's bundle.
                FileMenuDialog fragment = new FileMenuDialog();
                Bundle         bundle   = new Bundle();
                if (mBundle != null) {
                    bundle.putAll(mBundle);
                }
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //标题
        mFileNameView.setText(new File(mFilePath).getName());

        //调用子类实现的方法
        findViews();
        initData();

        //记录当前屏幕方向
        mOldOritation = getResources().getConfiguration().orientation;
    }

    /**
     * The stream is opened only for the encryption check and is closed in `finally` on every path.
     * The password dialog answers later, after the close. The actual load then runs through
     * `controller.loadFile`, with either null or the typed password.
     */
    protected void loadDocument(final DocumentViewController controller) {
        //加载文件
        FileInputStream fis = null;
        final String    path1 = mFilePath;
        try {
            fis = new FileInputStream(path1);
            boolean pwdProtected = controller.checkEncrypted(fis, true);
            if (pwdProtected) {
                //文件加密之后，需要用户填入密码。这里调用AlertDialog输入密码。
                final EditText edittext = new EditText(this);
                edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // The dialog is asynchronous. "Open" starts the load with the typed text, and
                // "Cancel" closes the whole activity.
                new android.app.AlertDialog.Builder(this).setTitle("Please input the password:")
                        .setView(edittext)
                        .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                showProgressBar(path1);
                                //这里调用文本框中输入的密码加载文档
                                controller.loadFile(edittext.getText().toString(), mLoadListener);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            } else {
                showProgressBar(path1);
                // A null password is used for files that are not encrypted.
                controller.loadFile(null, mLoadListener);
            }
        } catch (IOException e) {
            Log.e(getPackageName(), "检查文件加密出错", e);
            ToastUtils.showShort(R.string.file_broken_or_lost);
            finish();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showProgressBar(String path) {
        // The size is read from disk when the load starts. A 2 MB file shows the bar; a 500 KB
        // file does not.
        if (mProgressBar != null && new File(path).length() > LINE_LOAD_ANIM) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each callback is passed to the matching method of this activity, which subclasses can
     * override, and then logged. Only `onDocumentLoaded` hides the progress bar first.
     */
    private LoadListener mLoadListener = new LoadListener() {
        @Override public void onProgressChanged(int progress) {
            OfficeBaseActivity.this.onProgressChanged(progress);
            Log.i(TAG, "onProgressChanged:" + progress);
        }

        @Override public void onWrongPassword() {
            OfficeBaseActivity.this.onWrongPassword();
            Log.i(TAG, "onWrongPassword:");
        }

        @Override public void onError(String errMsg, Throwable exception) {
            OfficeBaseActivity.this.onError(errMsg, exception);
            Log.i(TAG, "oError:" + errMsg);
        }

        @Override public void onDocumentLoaded() {
            hideProgressBar();
            OfficeBaseActivity.this.onDocumentLoaded();
            Log.i(TAG, "onDocumentLoaded");
        }
    };

    /**
     * The view is destroyed before `super.onDestroy` and then cleared to null.
     */
    @Override protected void onDestroy() {
        if (mDocView != null) {
            mDocView.destroy();
        }
        mDocView = null;
        super.onDestroy();
    }

    /**
     * In portrait a tap only shows the app bar; in landscape it toggles it. Any other orientation
     * value leaves the bar unchanged.
     */
    protected void onPageClicked() {
        if (mOldOritation == Configuration.ORIENTATION_PORTRAIT) {
            mAppBar.setVisibility(View.VISIBLE);
        } else if (mOldOritation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mAppBar.getVisibility() == View.VISIBLE) {
                mAppBar.setVisibility(View.GONE);
            } else {
                mAppBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs only when the activity handles configuration changes itself. Landscape hides the app
     * bar, portrait shows it, and the stored orientation is updated so that `onPageClicked`
     * behaves to match.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged: " + newConfig.orientation);
        mOldOritation = newConfig.orientation;
        if (mOldOritation == Configuration.ORIENTATION_PORTRAIT) {
            mAppBar.setVisibility(View.VISIBLE);
        } else if (mOldOritation == Configuration.ORIENTATION_LANDSCAPE) {
            mAppBar.setVisibility(View.GONE);
        }
    }
}
