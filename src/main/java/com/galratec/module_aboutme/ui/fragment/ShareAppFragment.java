/*
 * Shows a share screen with SMS, QQ and WeChat targets for sharing the app. A presenter given
 * through setPresenter must exist before initData, which starts it and attaches the click
 * listeners. Each tap records an analytics event and triggers the bonus-points share task. The SMS
 * and QQ taps also build a message: it uses an ad-configured title when one is active, and
 * otherwise text assembled from string resources. A listener reports the QQ share result as a
 * success, failure or cancel toast.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cmcc.cmrcs.android.ui.bean.AdResponseConfig;
import com.cmcc.cmrcs.android.ui.bean.ShareBean;
import com.cmcc.cmrcs.android.ui.contracts.ShareContract;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.AdConfigRequestUtil;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.statusbar.StatusBarCompat;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class ShareAppFragment extends BaseFragment implements View.OnClickListener, ShareContract.View {
    /**
     * Base text sizes in sp; setTextSize treats a plain float as sp.
     */
    private final float APP_VERSION_TEXT_FONT_SIZE = 16f;
    private final float SHARE_TEXT_FONT_SIZE = 16f;
    private final float SHARE_2_TEXT = 12f;
    /**
     * Must be set through setPresenter before initData runs, since initData starts it and QQ taps
     * call it.
     */
    private ShareContract.Presenter mPresenter;
    View mContactView;
    View mWechatView;
    View mQQView;
    TextView mAppVersion;
    TextView mShareText;

    public static ShareAppFragment newInstance() {
        return new ShareAppFragment();
    }

    @Override
    public void setPresenter(@NonNull ShareContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // View and string ids are qualified with this module's R, because the imported R belongs
        // to the base module and only supplies the toast strings.
        mContactView = rootView.findViewById(com.galratec.module_aboutme.R.id.layout_contact);
        mWechatView = rootView.findViewById(com.galratec.module_aboutme.R.id.layout_wechat);
        mQQView = rootView.findViewById(com.galratec.module_aboutme.R.id.layout_QQ);
        mAppVersion = (TextView) rootView.findViewById(com.galratec.module_aboutme.R.id.tv_version);
        mShareText = (TextView) rootView.findViewById(com.galratec.module_aboutme.R.id.tv_share);
    }

    @Override
    protected void onAppFontSizeChanged(float fScale) {
        super.onAppFontSizeChanged(fScale);
        // With a scale of 1.25, both texts become 16 × 1.25 = 20 sp.
        mAppVersion.setTextSize(APP_VERSION_TEXT_FONT_SIZE * fScale);
        mShareText.setTextSize(SHARE_TEXT_FONT_SIZE * fScale);
    }


    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(com.galratec.module_aboutme.R.color.color_2c2c2c));
        mPresenter.start();
        // The listeners are attached only after the presenter has started, so taps cannot reach it
        // earlier.
        mContactView.setOnClickListener(this);
        mWechatView.setOnClickListener(this);
        mQQView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return com.galratec.module_aboutme.R.layout.fragment_share_app;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == com.galratec.module_aboutme.R.id.layout_contact) {
            UmengUtil.buryPoint(getActivity(), "me_share_sms", "我tab-分享客户端-短信", 0);
            share2SMS();
            // The points task is triggered whether or not an SMS app was found.
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
        } else if (id == com.galratec.module_aboutme.R.id.layout_QQ) {
            UmengUtil.buryPoint(getActivity(), "me_share_qq", "我tab-分享客户端-QQ", 0);
            ShareBean shareBean = new ShareBean();
            shareBean.title = getActivity().getString(com.galratec.module_aboutme.R.string.qq_title);
            //分享到QQ
            shareBean.description = getWXShareMsg();
            // The description comes from getWXShareMsg, which leaves out the URL. The link is sent
            // in its own url field instead.
            shareBean.url = getActivity().getString(com.galratec.module_aboutme.R.string.share_app_msg_url);
            shareBean.imageUrl = getActivity().getString(com.galratec.module_aboutme.R.string.qq_image_url);
            mPresenter.share2QQ(getActivity(), shareBean, qqListener);
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
        } else if (id == com.galratec.module_aboutme.R.id.layout_wechat) {
            UmengUtil.buryPoint(getActivity(), "me_share_WeChat", "我tab-分享客户端-微信", 0);
            Bundle umengExtras = new Bundle();
            umengExtras.putString("me_share_WeChat_success", "me_share_WeChat_success");
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void share2SMS() {
        String smsBody = getShareMsg();
        // A view intent with the SMS MIME type is tried first. If no activity handles it, a SENDTO
        // intent on the same smsto: URI is tried. If that also fails, a short toast says that no
        // messaging app was found.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);
        intent.setType("vnd.android-dir/mms-sms");
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            // fall back to the default SMS app
            Intent itent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            itent.putExtra("sms_body", smsBody);
            try {
                startActivity(itent);
            } catch (android.content.ActivityNotFoundException exx) {
                Toast.makeText(getContext(), getString(com.galratec.module_aboutme.R.string.not_found_msg_app), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void shareByMiyou() {
        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(getContext(), 12, 1);
        startActivity(intent);
    }

    /**
     * Returns the ad title when getShareTitle accepts one. Otherwise it joins three resource
     * strings with no separator: the intro, the message text and the app URL.
     */
    public String getShareMsg() {
        String shareTitle = getShareTitle(getActivity());
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getActivity().getString(com.galratec.module_aboutme.R.string.share_app_me) + getActivity().getString(com.galratec.module_aboutme.R.string.share_app_msg_text) + getActivity().getString(com.galratec.module_aboutme.R.string.share_app_msg_url);
        }
        return shareTitle;
    }

    /**
     * Same as getShareMsg, except that the fallback text leaves out the URL string.
     */
    public String getWXShareMsg() {
        String shareTitle = getShareTitle(getActivity());
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getActivity().getString(com.galratec.module_aboutme.R.string.share_app_me) + getActivity().getString(com.galratec.module_aboutme.R.string.share_app_msg_text);
        }
        return shareTitle;
    }

    /**
     * Returns the ad title only if every check passes. The share-ad status must equal 0, and the
     * ad data and its rule must exist. The title and both time bounds must be non-empty, and both
     * bounds must parse as "yyyy-MM-dd HH:mm:ss". The current time must lie strictly between the
     * bounds. Any failed check returns null, so callers fall back to resource text.
     */
    private String getShareTitle(Context context) {
        String shareTitle = null;
        int shareAdStatus = AdConfigRequestUtil.getShareAdStatus(context);
        if (shareAdStatus != 0) {
            return null;
        }
        AdResponseConfig.AdvertDataBean shareAdData = AdConfigRequestUtil.getShareAdData(context);
        if (shareAdData == null) {
            return null;
        }
        shareTitle = shareAdData.title;
        if (TextUtils.isEmpty(shareTitle)) {
            return null;
        }
        AdResponseConfig.AdvertRuleBean rule = shareAdData.rule;
        if (rule == null) {
            return null;
        }
        String effectiveBeginTime = rule.effectiveBeginTime;
        String effectiveEndTime = rule.effectiveEndTime;
        if (TextUtils.isEmpty(effectiveBeginTime) || TextUtils.isEmpty(effectiveEndTime)) {
            return null;
        }
        // The pattern is parsed in the device's default time zone.
        SimpleDateFormat fmdata = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date beginDate = fmdata.parse(effectiveBeginTime);
            Date endDate = fmdata.parse(effectiveEndTime);
            long exposureTime = System.currentTimeMillis();
            // Both bounds are exclusive, so at exactly the begin or the end millisecond the title
            // is rejected.
            if (exposureTime > beginDate.getTime() && exposureTime < endDate.getTime()) {
            } else {
                return null;
            }
        } catch (ParseException e) {
            // A bound that cannot be parsed is treated as having no title.
            e.printStackTrace();
            return null;
        }
        return shareTitle;

    }


    /**
     * Each callback looks up the activity when it runs and shows a short toast for the outcome.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            BaseToast.makeText(getActivity(), R.string.share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            BaseToast.makeText(getActivity(), R.string.share_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            BaseToast.makeText(getActivity(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
        }
    };
}
