package com.obvalin.onlinehall.mvp.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvalin.onlinehall.OnlineHallConstants;
import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.mvp.home.fragment.LocalSDKFragment;
import com.obvalin.onlinehall.mvp.home.fragment.SkipH5Fragment;
import com.obvalin.onlinehall.mvp.message.OnlineHallMessageActivity;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home of the online hall (action OnlineHallConstants.HOME_ACTIVITY_NAME). It logs in with a fresh
 * host token, then shows the local home page (LocalSDKFragment) or, for show_page_type TYPE_3, the
 * H5 page the server names (SkipH5Fragment). A credential-expired event logs in again.
 */
public class OnlineHallHomeActivity extends AppCompatActivity implements HomeContract.LoginThreeView {

    private HomeContract.LoginPresenter presenter;
    private FrameLayout container;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_title);
        FrameLayout root = new FrameLayout(this);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        statusText = new TextView(this);
        statusText.setText(R.string.online_hall_loading);
        statusText.setGravity(android.view.Gravity.CENTER);
        root.addView(container, new FrameLayout.LayoutParams(-1, -1));
        root.addView(statusText, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);

        presenter = new StartOnlineHallPresenter(this);
        EventBus.getDefault().register(this);
        presenter.login(System.currentTimeMillis(), "");
    }

    @Override
    public void onLoginSuccess(final LoginThreeResponse response) {
        if (response.show_page_type == OnlineHallConstants.TYPE_3) {
            presenter.loadLoginH5Params(response.phone_id, new ISource.LoadDataCallback<LoginH5Response>() {
                @Override
                public void onResponse(LoginH5Response data) {
                    Bundle args = new Bundle();
                    args.putString("h5_URL", response.forward_url);
                    args.putString("mothod", data.bossInfo != null ? data.bossInfo.method : "");
                    args.putSerializable("skip_h5", data);
                    show(new SkipH5Fragment(), args);
                }

                @Override
                public void onFailue(String result) {
                    onLoginFailure(result);
                }
            });
        } else {
            Bundle args = new Bundle();
            args.putSerializable("local_sdk", response);
            args.putLong("local_sdk_time_stamp", System.currentTimeMillis());
            show(new LocalSDKFragment(), args);
        }
    }

    @Override
    public void onLoginNeedSelect(LoginThreeResponse response) {
        onLoginSuccess(response);
    }

    @Override
    public void onLoginFailure(String message) {
        if (isFinishing()) {
            return;
        }
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(TextUtils.isEmpty(message) ? getString(R.string.online_hall_load_url_failed) : message);
        ToastUtils2.showToast(this, getString(R.string.online_hall_load_url_failed));
    }

    private void show(Fragment fragment, Bundle args) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        statusText.setVisibility(View.GONE);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    /** The server answered 40052: the credential expired, so a new token is fetched. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (presenter != null) {
            presenter.login(System.currentTimeMillis(), "");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.online_hall_messages_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, OnlineHallMessageActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(HomeContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.execute();
        super.onDestroy();
    }
}
