/*
 * Reads the WebConfig before creation, then in findViews builds the page through a
 * WebViewController inside the container layout. It forwards resume, stop, activity results,
 * permission results, back and destroy to that controller. A missing config finishes the activity
 * at once and leaves the controller null, which is why each forwarding method checks it. A
 * WebPageEventBus callback is registered in init and unregistered in onDestroy.
 */
package com.galratec.module_enterprise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.WebPageEventBus;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.ui.fragment.WebViewController;
import com.galratec.module_enterprise.web.RcsWebView;

/**
 * The in-app H5 browser: shows the page of the WebConfig passed under
 * "EnterpriseH5Activity.bundle.key.url" through a WebViewController (title bar, loading and
 * reload views, JS bridge "WebContainer", share). Back goes back in the page history first.
 * Pages may also be loaded from outside through WebPageEventBus while it is open.
 */
public class EnterpriseH5Activity extends BaseActivity {

    /**
     * Also the key EnterpriseH5ProcessActivity uses, since it inherits this activity's setup.
     */
    public static final String BUNDLE_KEY_URL = "EnterpriseH5Activity.bundle.key.url";

    /** The page's web view, once the controller has built it. */
    RcsWebView mEnterpriseWebView;

    private WebViewController mController;
    private WebConfig mConfig;
    private EnterpriseH5WebEventCallback mWebEventCallback;

    public static void start(Context context, WebConfig config) {
        Intent intent = new Intent(context, EnterpriseH5Activity.class);
        intent.putExtra(BUNDLE_KEY_URL, config);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as a service,
            // needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page for a result; the request code is the config's mRequestCode. */
    public static void startForResult(Activity activity, WebConfig config) {
        Intent intent = new Intent(activity, EnterpriseH5Activity.class);
        intent.putExtra(BUNDLE_KEY_URL, config);
        // The result comes back to the caller's onActivityResult under config.mRequestCode.
        activity.startActivityForResult(intent, config.mRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the config is already set when the base class runs its
        // creation steps; findViews depends on it.
        mConfig = getIntent().getParcelableExtra(BUNDLE_KEY_URL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_enterprise_h5);
    }

    @Override
    protected void findViews() {
        if (mConfig == null) {
            finish();
            return;
        }
        ViewGroup container = (FrameLayout) findViewById(R.id.enterprise_h5_container);
        mController = new WebViewController(this, mConfig, true);
        // The controller inflates the page for the container. The page is added next, and
        // onViewCreated runs only after the page is in place.
        View page = mController.onCreateView(getLayoutInflater(), container);
        container.addView(page);
        // The web view is found by the swipe_target id inside the page the controller built.
        mEnterpriseWebView = (RcsWebView) page.findViewById(R.id.swipe_target);
        mController.onViewCreated(page);
    }

    @Override
    protected void init() {
        mWebEventCallback = new EnterpriseH5WebEventCallback(this);
        WebPageEventBus.getInstance().register(mWebEventCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mController != null) {
            mController.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mController != null) {
            mController.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mController != null) {
            mController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mController != null) {
            mController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // When the controller's onBackPressed returns true, it has handled back and the activity
        // stays.
        if (mController != null && mController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the controller is destroyed, so no page event reaches a torn-down
        // page.
        if (mWebEventCallback != null) {
            WebPageEventBus.getInstance().unregister(mWebEventCallback);
        }
        if (mController != null) {
            mController.onDestroy();
        }
        // The reference is dropped so the activity does not keep the destroyed web view.
        mEnterpriseWebView = null;
        super.onDestroy();
    }
}
