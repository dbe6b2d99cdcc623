/*
 * Wires the title bar and three share rows to the presenter, which supplies the share text and
 * does the WeChat and QQ sharing; the SMS case is handled here with a system intent. The presenter
 * is made in init and started at once. It fills the version through updateVersionName, which
 * writes to the mVersion view that findViews looks up.
 */
package com.galratec.module_aboutme.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.ShareAppContract;
import com.galratec.module_aboutme.presenter.ShareAppPresenter;

/**
 * The native "share the app" page (for Hong Kong numbers): the version, and sharing by SMS,
 * WeChat or QQ through the share presenter.
 */
public class ShareApplicationActivity extends BaseActivity implements ShareAppContract.View, View.OnClickListener {

    private ShareAppContract.Presenter mPresenter;
    private TextView mVersion;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_share_application);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_about_share_app_text);
        findViewById(R.id.me_host_back).setOnClickListener(this);
        mVersion = (TextView) findViewById(R.id.tv_share_version);
        findViewById(R.id.share_by_sms).setOnClickListener(this);
        findViewById(R.id.share_by_wechat).setOnClickListener(this);
        findViewById(R.id.share_by_qq).setOnClickListener(this);
    }

    @Override
    protected void init() {
        mPresenter = new ShareAppPresenter(this);
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.me_host_back) {
            finish();
        } else if (id == R.id.share_by_sms) {
            // SENDTO with a bare smsto: address leaves the choice of recipient to the user's
            // messaging app, and the sms_body extra prefills the presenter's share text.
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            sms.putExtra("sms_body", mPresenter.getShareMsg());
            startActivity(sms);
        } else if (id == R.id.share_by_wechat) {
            mPresenter.share2WX();
        } else if (id == R.id.share_by_qq) {
            // Unlike WeChat sharing, QQ sharing is handed this activity.
            mPresenter.share2QQ(this);
        }
    }

    /**
     * View callback the presenter uses to show the version line.
     */
    @Override
    public void updateVersionName(String versionName) {
        mVersion.setText(versionName);
    }
}
