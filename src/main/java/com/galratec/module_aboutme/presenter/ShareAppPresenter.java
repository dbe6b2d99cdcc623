/*
 * Shares an invitation to this app through QQ or WeChat and supplies the version name and share
 * text to the view. start must run first: it creates and registers the WeChat API object, and both
 * share2WX methods do nothing while it is null. Each share checks in turn that the target app is
 * installed and the network is up, and builds its message from string resources. The message text
 * comes from getShareTitle, which uses a configured advert title only while its effective time
 * window is open and otherwise falls back to fixed strings. Toasts and resources use the
 * application context, not the caller's activity.
 */
package com.galratec.module_aboutme.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.CommonUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.bean.AdResponseConfig;
import com.cmcc.cmrcs.android.ui.utils.AdConfigRequestUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.galratec.module_aboutme.contract.ShareAppContract;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * name：分享应用
 */
@NBSInstrumented
public class ShareAppPresenter implements ShareAppContract.Presenter {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private ShareAppContract.View view;
    /**
     * Application context taken from MyApplication, so the QQ listener and toasts do not hold on
     * to an activity.
     */
    private Context context;


    /**
     * Passed to shareToQQ; each outcome (complete, error, cancel) shows exactly one short toast.
     */
    private IUiListener qqListener = new IUiListener(){
        @Override
        public void onComplete(Object o) {
            BaseToast.makeText(context,R.string.share_success,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            BaseToast.makeText(context,R.string.share_fail,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            BaseToast.makeText(context,R.string.share_cancel,Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void start() {
        // The installed version name is formatted into the version_name resource before the view
        // shows it.
        String versionName = context.getString(com.galratec.module_aboutme.R.string.version_name ,
                CommonUtils.getVersionName(context));
        view.updateVersionName(versionName);

        // The WeChat API object is created and registered here, not in the constructor, so calling
        // share2WX before start finds it null and sends nothing.
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
    }

    public ShareAppPresenter(ShareAppContract.View view) {
        this.view = view;
        context = MyApplication.getAppContext();
    }

    IWXAPI api ;

    @Override
    public void share2QQ(Activity activity) {
        // Either the full or the lite QQ package is enough to continue.
        boolean isInstall = AndroidUtil.checkApkExist(
                context, "com.tencent.mobileqq");
        boolean isInstallLite = AndroidUtil.checkApkExist(
                context, "com.tencent.qqlite");

        if(!isInstall && !isInstallLite){
           // 您还未安装QQ
            BaseToast.show(context,context.getString(com.galratec.module_aboutme.R.string.qq_unistall));
            return ;
        }

        if(!AndroidUtil.isNetworkConnected(context)){
            BaseToast.show(com.galratec.module_aboutme.R.string.network_invalid);
            return ;
        }
        // The summary reuses the WeChat text, which carries no URL, because the link travels
        // separately as targetUrl.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", context.getString(com.galratec.module_aboutme.R.string.qq_title));
        //分享的标题。注：PARAM_TITLE、PARAM_IMAGE_URL、PARAM_SUMMARY不能全为空，最少必须有一个是有值的。
        params.putString("summary",getWXShareMsg());
        //分享的摘要。注：PARAM_TITLE、PARAM_IMAGE_URL、PARAM_SUMMARY不能全为空，最少必须有一个是有值的。
        params.putString("targetUrl",context.getString(com.galratec.module_aboutme.R.string.share_app_msg_url));
        //这条分享消息被好友点击后的跳转URL。
        params.putString("imageUrl",context.getString(com.galratec.module_aboutme.R.string.qq_image_url) );
        //分享图片的URL或者本地路径
        params.putString("appName" , context.getString(com.galratec.module_aboutme.R.string.qq_app_name));

        // A fresh Tencent instance is built on each call, while the caller's activity hosts the
        // share UI and qqListener receives the result.
        Tencent mTencent = Tencent.createInstance(QQ_APP_ID ,context);
        mTencent.shareToQQ(activity,params,qqListener);
    }

    @Override
    public void share2WX() {
        if (TextUtils.isEmpty(WX_APP_ID)) {
            BaseToast.show(context, context.getString(com.galratec.module_aboutme.R.string.wx_appid_invalid));
        }
        // With api still null, this method returns without any toast.
        if (null != api) {
            boolean isInstall = api.isWXAppInstalled();
            if (!isInstall) {
                BaseToast.show(context, context.getString(com.galratec.module_aboutme.R.string.wx_unistall));
                return ;
            }
            if(!AndroidUtil.isNetworkConnected(context)){
                BaseToast.show(com.galratec.module_aboutme.R.string.network_invalid);
                return ;
            }
            // The message is a webpage link to the app URL, titled with the app name and described
            // by getWXShareMsg.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = context.getString(com.galratec.module_aboutme.R.string.share_app_msg_url);

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = context.getString(com.galratec.module_aboutme.R.string.app_name);
            msg.description = getWXShareMsg();

            // The app icon is decoded and converted to PNG bytes for the thumbnail; the bitmap is
            // recycled, since it is not used again.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources() , com.galratec.module_aboutme.R.drawable.and_fetion_icon ) ;
            msg.thumbData = bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current time in milliseconds gives each request its own transaction
            // string.
            req.transaction = "Req" + System.currentTimeMillis();
            req.message = msg;
            // WXSceneSession sends the link into a chat rather than to the timeline.
            req.scene =  SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public void share2WX(Bundle bundle) {
        if (TextUtils.isEmpty(WX_APP_ID)) {
            BaseToast.show(context, context.getString(com.galratec.module_aboutme.R.string.wx_appid_invalid));
        }
        if (null != api) {
            boolean isInstall = api.isWXAppInstalled();
            if (!isInstall) {
                BaseToast.show(context, context.getString(com.galratec.module_aboutme.R.string.wx_unistall));
                return ;
            }
            if(!AndroidUtil.isNetworkConnected(context)){
                BaseToast.show(com.galratec.module_aboutme.R.string.network_invalid);
                return ;
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = context.getString(com.galratec.module_aboutme.R.string.share_app_msg_url);

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = context.getString(com.galratec.module_aboutme.R.string.app_name);
            msg.description = getWXShareMsg();

            Bitmap thumb = BitmapFactory.decodeResource(context.getResources() , com.galratec.module_aboutme.R.drawable.and_fetion_icon ) ;
            msg.thumbData = bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "Req" + System.currentTimeMillis();
            req.message = msg;
            req.toBundle(bundle);
            req.scene =  SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    /**
     * Compresses the bitmap to PNG, where the quality argument of 100 does not change the lossless
     * output, and returns the bytes. With needRecycle true the bitmap is recycled, so the caller
     * must not use it afterwards. A null bitmap throws. The bytes are copied before close, so a
     * close failure is only logged and the result is still returned.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            LogF.e("LP" ,e.getMessage()  );
        }

        return result;
    }

    @Override
    public String  getShareMsg(){
        String shareTitle = getShareTitle(context);
        if (TextUtils.isEmpty(shareTitle)){
            shareTitle = context.getString(com.galratec.module_aboutme.R.string.share_app_me) + context.getString(com.galratec.module_aboutme.R.string.share_app_msg_text) + context.getString(com.galratec.module_aboutme.R.string.share_app_msg_url) ;
        }
        return shareTitle ;
    }

    @Override
    public String getWXShareMsg() {
        String shareTitle = getShareTitle(context);
        if (TextUtils.isEmpty(shareTitle)){
            shareTitle = context.getString(com.galratec.module_aboutme.R.string.share_app_me) + context.getString(com.galratec.module_aboutme.R.string.share_app_msg_text) ;
        }
        return shareTitle ;
    }

    /**
     * Returns the advert title only when the share advert status is 0, advert data exists, its
     * title is non-empty, the rule and both times are present, and both times parse as "yyyy-MM-dd
     * HH:mm:ss" in the device time zone. Every other case returns null. For example, a window that
     * began an hour ago and ends in an hour yields the title.
     */
    private String getShareTitle(Context context) {
        int shareAdStatus = AdConfigRequestUtil.getShareAdStatus(context);
        if (shareAdStatus == 0){
            AdResponseConfig.AdvertDataBean advertDataBean = AdConfigRequestUtil.getShareAdData(context);
            String shareTitle = null ;
            if (advertDataBean != null) {
                shareTitle = advertDataBean.title;
                if (TextUtils.isEmpty(shareTitle)){
                    return null;
                }
                AdResponseConfig.AdvertRuleBean rule = advertDataBean.rule;
                if (rule != null) {
                    String effectiveBeginTime = rule.effectiveBeginTime;
                    String effectiveEndTime = rule.effectiveEndTime;
                    if (!TextUtils.isEmpty(effectiveBeginTime) && !TextUtils.isEmpty(effectiveEndTime)) {
                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date startDate = date.parse(effectiveBeginTime);
                            Date endDate = date.parse(effectiveEndTime);
                            long currentTime =  System.currentTimeMillis() ;
                            // Both bounds are strict, so at exactly the begin or end millisecond
                            // the title is not used.
                            if (currentTime > startDate.getTime() && currentTime < endDate.getTime() ){
                                return shareTitle ;
                            }
                        } catch (ParseException e) {
                            LogF.e("LP" , e.getMessage()) ;
                            // A time string in another format lands here and makes the caller fall
                            // back to the fixed text.
                            return null ;
                        }
                    }
                }
            }
        }
        return null ;
    }

}
