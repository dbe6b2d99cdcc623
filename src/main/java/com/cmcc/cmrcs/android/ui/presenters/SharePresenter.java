/*
 * Builds share payloads from a ShareBean or a bare URL and hands them to QQ, WeChat, the SMS app,
 * the contact picker, the clipboard or an external viewer. generateShareParam runs a script in a
 * WebView, splits its delimited result into title, description and image URL, and passes a new
 * ShareBean to a consumer; displaySharePanel then shows a dialog whose click type selects one of
 * the share methods. start() must run before share2WX(ShareBean, int) and shareText2WX, because
 * those read the WeChat API field that start() creates and do nothing while it is null. The
 * InternalListener, built only by the two-argument constructor, is registered on the app bus in
 * start(), unregistered in destroy(), and receives QQ results both from the panel and through
 * onActivityResult.
 */
package com.cmcc.cmrcs.android.ui.presenters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.glide.GlideApp;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.bean.ShareBean;
import com.cmcc.cmrcs.android.ui.contracts.ShareContract;
import com.cmcc.cmrcs.android.ui.fragments.ShareDialogFragment;
import com.cmcc.cmrcs.android.ui.utils.EnterpriseShareUtil;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.WebPageEventResult;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePresenter implements ShareContract.Presenter {
    public static final String TAG = "devlogSharePresenter";
    /**
     * JavaScript expression that evaluates to the page's whole outer HTML as one string.
     */
    public static final String GET_ALLDOC = "(function (){return document.documentElement.outerHTML})();";
    /**
     * Request code used when share2MeetYou starts the contact picker for a result.
     */
    private static final int REQUEST_CODE_FORWARD_RECOMMEND_AWARD = 0x700;
    /**
     * WECHAT_FRIEND_SHARE and WECHAT_MOMENTS_SHARE are the type values read by share2WX(Activity,
     * String, int); the three WX_SHARE_TYPE_* values are read by share2WX(ShareBean, int) and
     * shareText2WX. WX_SHARE_TYPE_CHAT and WECHAT_FRIEND_SHARE are both 0x11 (17), but the two
     * moments values differ: 0x12 (18) and 0x22 (34).
     */
    public static final int WECHAT_FRIEND_SHARE = 0x11;
    public static final int WX_SHARE_TYPE_CHAT = 0x11;
    public static final int WX_SHARE_TYPE_MOMENT = 0x22;
    public static final int WX_SHARE_TYPE_FAVORITE = 0x33;
    public static final int WECHAT_MOMENTS_SHARE = 0x12;
    /**
     * Passed to the WeChat and Tencent SDK factories. The empty-id checks in the WeChat methods
     * only show a toast and do not return.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static boolean WX_SHARE_FLAG = false;
    public static final String EVALUATE_JS = "(function () {\n" +
            "\tfunction isEmpty(str){  \n" +
            "\t\tif(str == null || typeof str == \"undefined\" || str == \"\"){  \n" +
            "\t\t\treturn true;  \n" +
            "\t\t}  \n" +
            "\t\treturn false;  \n" +
            "\t};  \n" +
            "\tvar title = \"null\";\n" +
            "\tvar description = \"null\";\n" +
            "\tvar imgUrl = \"null\";\n" +
            "\tvar split = \"#####\"\n" +
            "\tif (document.title !== null) {\n" +
            "\t\ttitle = document.title;\n" +
            "\t\tif(isEmpty(title)){\n" +
            "\t\t\ttitle = \"null\"\n" +
            "\t\t}\n" +
            "\t}\n" +
            "\n" +
            "\tvar meta = document.getElementsByTagName('meta');\n" +
            "\tfor (i in meta) {\n" +
            "\t\tif (typeof meta[i].name != \"undefined\" && meta[i].name.toLowerCase() == \"description\") {\n" +
            "\t\t\tdescription = meta[i].content;\n" +
            "\t\t\tif(isEmpty(description)){\n" +
            "\t\t\t\tdescription = \"null\"\n" +
            "\t\t\t}\n" +
            "\t\t\n" +
            "\t\t}\n" +
            "\t}\n" +
            "\tvar images = document.getElementsByTagName(\"img\");\n" +
            "\tif (images.length > 0) {\n" +
            "\t\tfor (var i = 0; i < images.length; i++) {\n" +
            "\t\t\timgUrl = images[i].src;\n" +
            "\t\t\tif(isEmpty(imgUrl)){\n" +
            "\t\t\t\timgUrl = \"null\"\n" +
            "\t\t\t}\n" +
            "\t\t\tbreak;\n" +
            "\t\t}\n" +
            "\t}\n" +
            "\n" +
            "    var shareImg = document.getElementById(\"shareImage\");\n" +
            "    if(shareImg !=null && (shareImg.tagName === \"IMG\")){\n" +
            "        imgUrl = shareImg.src;\n" +
            "    }\n" +
            "\n" +
            "\n" +
            "    if(imgUrl.startsWith(\"//\")){\n" +
            "        imgUrl = \"http:\"+imgUrl;\n" +
            "    }\n" +
            "\tvar together = document.documentElement.outerHTML + \"split_out_whole_doc_andfetion\" + title + split + description + split + imgUrl;\n" +
            "\treturn together;\n" +
            "})();";

    /**
     * Created in start(). share2WX(ShareBean, int) and shareText2WX skip all work while it is
     * null.
     */
    IWXAPI api;

    /**
     * Application context taken when the object is built. Install checks, toasts and string
     * lookups in the ShareBean-based methods use it instead of the calling activity.
     */
    private Context context = MyApplication.getAppContext();


    /**
     * Set only by the two-argument constructor. Share type 51 reloads through it, and it is also
     * handed to the InternalListener.
     */
    private ShareContract.IWebShareClient mWebShareClient;

    /**
     * Stays null unless the two-argument constructor ran, so start() and destroy() guard the bus
     * calls and the QQ panel path may pass null as its listener.
     */
    private InternalListener mInternalListener;

    @Override
    public void start() {
        // Creates and registers the WeChat API used by the field-based WeChat methods; without
        // this call those methods return silently.
        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
        api.registerApp(WEIXIN_APP_ID);

        // Registers on the bus only when a listener exists. destroy() applies the same guard, so
        // register and unregister stay paired.
        if (mInternalListener != null) {
            MyApplication.getBus().register(mInternalListener);
        }
    }

    @Override
    public void destroy() {
        if (mInternalListener != null) {
            MyApplication.getBus().unregister(mInternalListener);
        }
    }

    /**
     * Leaves the web client and listener null, so the bus steps in start() and destroy() are
     * skipped and share type 51 does nothing.
     */
    public SharePresenter(ShareContract.View v) {

    }

    /**
     * Builds the listener from the application context and the given client, so QQ results can be
     * turned into a bus event for the web page.
     */
    public SharePresenter(ShareContract.View v, ShareContract.IWebShareClient shareClient) {
        mWebShareClient = shareClient;
        mInternalListener = new InternalListener(context, mWebShareClient);
    }

    /**
     * Same state as the single-argument constructor: no web client and no internal listener.
     */
    public SharePresenter() {

    }

    // 分享urlSource
    @Override
    public void share2QQ(final Activity activity, ShareBean shareBean, IUiListener listener) {
        // Either the full or the lite QQ package counts as installed. The network is checked only
        // after that, and the Bundle is built only when both checks pass.
        boolean isInstall = AndroidUtil.checkApkExist(context, "com.tencent.mobileqq");
        boolean isInstallLite = AndroidUtil.checkApkExist(context, "com.tencent.qqlite");
        if (!isInstall && !isInstallLite) {
            BaseToast.show(context, context.getString(R.string.qq_unistall));
        } else {
            if (!AndroidUtil.isNetworkConnected(context)) {
                BaseToast.show(R.string.network_invalid);
            } else {
                Bundle params = new Bundle();
                // Default QQ share type: a link card with title, summary, target URL and image
                // URL, each copied unchanged from the bean.
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.title);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.description);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.url);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.imageUrl);
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.qq_app_name));
                // A new Tencent instance is created on every call.
                final Tencent tencent = Tencent.createInstance(QQ_APP_ID, context);


                // Runs on the caller's thread, and the result goes only to the listener passed in,
                // such as mInternalListener from the share panel.
                tencent.shareToQQ(activity, params, listener);
            }
        }
    }

    // 分享urlSource
    @Override
    public void share2QQ(final Activity activity, ShareBean shareBean) {
        // Same install and network checks as the listener overload. This overload supplies its own
        // result handling instead of taking a listener.
        boolean isInstall = AndroidUtil.checkApkExist(context, "com.tencent.mobileqq");
        boolean isInstallLite = AndroidUtil.checkApkExist(context, "com.tencent.qqlite");
        if (!isInstall && !isInstallLite) {
            BaseToast.show(context, context.getString(R.string.qq_unistall));
        } else {
            if (!AndroidUtil.isNetworkConnected(context)) {
                BaseToast.show(R.string.network_invalid);
            } else {
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.title);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.description);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.url);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.imageUrl);
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.qq_app_name));
                final Tencent tencent = Tencent.createInstance(QQ_APP_ID, context);


                // Posted to the activity's UI thread, so the share call runs on the main thread
                // even when this method is called from elsewhere.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tencent.shareToQQ(activity, params, new IUiListener() {
                            @Override
                            public void onError(UiError uiError) {
                                // The error toast shows the SDK's code, message and detail joined
                                // into one string.
                                BaseToast.show(activity, "onError" + "  code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);

                            }

                            @Override
                            public void onComplete(Object response) {
                                BaseToast.show(activity, getString(R.string.errcode_success));

                                // A completed share also triggers the bonus-point task
                                // "task_id_share_app"; cancel and error do not.
                                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
                            }

                            @Override
                            public void onCancel() {
                                BaseToast.show(activity, getString(R.string.errcode_cancel));
                            }
                        });
                    }
                });


            }
        }
    }


    //分享webView链接和图文消息
    @Override
    public void share2WX(ShareBean shareBean, final int WXShareType) {
        // An empty app id only produces a toast; the method still carries on to the API checks.
        if (TextUtils.isEmpty(WEIXIN_APP_ID)) {
            BaseToast.show(context, context.getString(R.string.wx_appid_invalid));
        }
        // A null api means start() was not called, and the method then does nothing at all.
        if (api != null) {
            if (!api.isWXAppInstalled()) {
                BaseToast.show(context, context.getString(R.string.wx_unistall));
            } else {
                if (!AndroidUtil.isNetworkConnected(context)) {
                    BaseToast.show(R.string.network_invalid);
                } else {

                    // The webpage object carries the link, and the message adds title and
                    // description from the bean. The thumbnail is filled in only after the image
                    // loads.
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareBean.url;
                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareBean.title;
                    msg.description = shareBean.description;

                    // Glide loads the bean's image asynchronously and the request is sent from its
                    // callback, so this method returns before WeChat opens.
                    GlideApp.with(context).asBitmap()
                            .load(shareBean.imageUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Log.d(TAG, "onResourceReady: SimpleTarget");
                                    // Scaled to 120×120 without keeping the aspect ratio. Passing
                                    // true to bmpToByteArray recycles the scaled copy once its PNG
                                    // bytes are taken.
                                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 120, 120, true);

                                    msg.thumbData = bmpToByteArray(thumbBmp, true);
                                    SendMessageToWX.Req req;
                                    req = new SendMessageToWX.Req();
                                    // The current time in milliseconds makes each transaction
                                    // string distinct, for example "Req1700000000000".
                                    req.transaction = "Req" + System.currentTimeMillis();
                                    req.message = msg;

                                    // Maps the share type to a WeChat scene. Any unknown value
                                    // falls back to a chat session.
                                    switch (WXShareType) {
                                        case WX_SHARE_TYPE_CHAT:
                                            req.scene = SendMessageToWX.Req.WXSceneSession;
                                            break;
                                        case WX_SHARE_TYPE_MOMENT:
                                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                            break;
                                        case WX_SHARE_TYPE_FAVORITE:
                                            req.scene = SendMessageToWX.Req.WXSceneFavorite;
                                            break;
                                        default:
                                            req.scene = SendMessageToWX.Req.WXSceneSession;
                                            break;
                                    }

                                    api.sendReq(req);

                                }

                                // When the image cannot be loaded, the same message is sent
                                // without thumbData, so the share still goes ahead without a
                                // preview image.
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    SendMessageToWX.Req req;
                                    req = new SendMessageToWX.Req();
                                    req.transaction = "Req" + System.currentTimeMillis();
                                    req.message = msg;

                                    switch (WXShareType) {
                                        case WX_SHARE_TYPE_CHAT:
                                            req.scene = SendMessageToWX.Req.WXSceneSession;
                                            break;
                                        case WX_SHARE_TYPE_MOMENT:
                                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                            break;
                                        case WX_SHARE_TYPE_FAVORITE:
                                            req.scene = SendMessageToWX.Req.WXSceneFavorite;
                                            break;
                                        default:
                                            req.scene = SendMessageToWX.Req.WXSceneSession;
                                            break;
                                    }

                                    api.sendReq(req);
                                }
                            });
                }
            }
        }
    }

    @Override
    public void share2SMS(final Activity activity, ShareBean shareBean) {
        String smsBody = shareBean.title + shareBean.url;

        Uri smsToUri = Uri.parse("smsto:");
        // setType clears the data URI set by the constructor, so this first intent is resolved by
        // its MIME type plus the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);
        intent.setType("vnd.android-dir/mms-sms");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            // Fallback when no activity handles the first intent: an smsto: SENDTO intent. If that
            // also fails, a toast is shown instead of throwing.
            Intent i = new Intent(Intent.ACTION_SENDTO, smsToUri);
            i.putExtra("sms_body", smsBody);
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException anf2) {
                Toast.makeText(activity, activity.getString(R.string.not_found_msg_app), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 将bitmap转换成byte数组
     *
     * @param bmp         Bitmap图片
     * @param needRecycle bitmap是否需要回收
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the output keeps every pixel and its size depends on the image
        // content.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is safe here because the compressed bytes are already in the stream. Callers
        // must not use bmp again when needRecycle is true.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Any exception from close() is printed and the bytes are still returned.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the quoted values assigned between {@code var ori_head_img_url} and {@code var msg_link}.
     *
     * @param html      the page source used for searching.
     * @return          the List<String> of the assigned values.
     */
    public static List<String> getWxHtmlShareStrings(String html) {
        String start = "var ori_head_img_url";
        String end = "var msg_link";

        // The lazy group takes the shortest text between the two markers. Because "." does not
        // match a newline, both markers must be on the same line.
        String rex1 = start + "(.*?)" + end;
        // Captures each value written as ` = "…";`. For `var ori_head_img_url = "h";var a =
        // "t";var b = "d";var c = "i";` this yields [h, t, d, i], which generateShareParam reads
        // as image fallback, title, description and image.
        String rex2 = " = \"(.*?)\";";

        // The returned group is null when the markers are absent. "start + null" then becomes "var
        // ori_head_img_urlnull", which matches nothing, so the method returns an empty list.
        String sub = getFirstMatchString(html, rex1);
        // The start marker is put back in front, and escaped quotes are unescaped. The WebView
        // result is JSON-escaped, so the assignments arrive as \" before this step.
        sub = (start + sub).replace("\\\"", "\"");
        // Writes the extracted fragment to standard output.
        System.out.println(sub);

        return getMatchStrings(sub, rex2);
    }

    public static String removeUTFCharacters(String data) {
        Pattern p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher m = p.matcher(data);
        StringBuffer buf = new StringBuffer(data.length());
        while (m.find()) {
            String ch = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        m.appendTail(buf);
        return buf.toString();
    }





    /**
     * Returns the String which is the first match regular String for the given params.
     *
     * @param params    the target serachExpressionString used for searching.
     * @param rgex      the regex expression used for matching.
     * @return          the String which match ExpressionStrings.
     */
    public static String getFirstMatchString(String params, String rgex) {
        String result = null;
        // The pattern is compiled on every call and must contain at least one capturing group,
        // because group(1) is read.
        Pattern pattern = Pattern.compile(rgex);
        Matcher m = pattern.matcher(params);
        // The loop exits after the first find, so this returns group 1 of the earliest match, or
        // null when nothing matches.
        while (m.find()) {
            result = m.group(1);
            break;
        }
        return result;
    }

    /**
     * Returns the list of {@code String} regular ExpressionStrings.
     *
     * @param params    the target serachExpressionString used for searching.
     * @param rgex      the regex expression used for matching.
     * @return          the List<String> which matché regular ExpressionStrings.
     */
    public static List<String> getMatchStrings(String params, String rgex)
    {
        // Returns group 1 of every match in order, or an empty list when nothing matches; the
        // result is never null.
        List<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(rgex);
        Matcher m = pattern.matcher(params);
        while (m.find())
        {
            list.add(m.group(1));
        }
        return list;
    }
    @Override
    public void generateShareParam(WebView webView, final String url,
                                   final String title, @NonNull final ShareContract.Consumer consumer) {
        // evaluateJavascript is asynchronous, so the consumer is called later from the callback
        // and not before this method returns.
        webView.evaluateJavascript(EVALUATE_JS, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String html) {

                // The script's string result comes back JSON-encoded and wrapped in quotes. Only
                // the outer pair is removed, and inner escapes such as \" stay in place.
                if(html.indexOf("\"") == 0 && html.lastIndexOf("\"") == html.length() - 1) {
                    html = html.substring(1);
                    html = html.substring(0, html.length() - 1);
                }
                LogF.d(TAG, "devlog onReceiveValue: html = " + html);

                // Exactly two parts are required. If the marker is missing (for example when the
                // result is "null") or appears more than once, the consumer is never called.
                String[] strings = html.split("split_out_whole_doc_andfetion");
                if (strings.length == 2) {
                    final String doc = strings[0];
                    html = strings[1];
                    String extractTitle = "";
                    String extractContent = "";
                    String extractImageUrl = "";
                    // Without exactly three fields, title, content and image all stay empty. A
                    // field holding the script's "null" sentinel also maps to an empty string.
                    final String[] stringsFromHtml = html.split("#####");
                    if (stringsFromHtml != null && stringsFromHtml.length == 3) {
                        if (!stringsFromHtml[0].equals("null")) {
                            extractTitle = stringsFromHtml[0];
                        }
                        if (!stringsFromHtml[1].equals("null")) {
                            extractContent = stringsFromHtml[1];
                        }
                        if (!stringsFromHtml[2].equals("null")) {
                            extractImageUrl = stringsFromHtml[2];
                        }
                    }

                    // 传入的标题优先于网页标题
                    if (!TextUtils.isEmpty(title)) {
                        extractTitle = title;
                    }


                    //获取微信的img、title、description
                    if (!TextUtils.isEmpty(url) && url.contains("mp.weixin.qq.com")) {
                        List<String> list = getWxHtmlShareStrings(doc);
                        if (list != null && list.size() >= 4) {
                            if (!TextUtils.isEmpty(list.get(1))) {
                                extractTitle = list.get(1);
                            }
                            if (!TextUtils.isEmpty(list.get(2))) {
                                extractContent = list.get(2);
                            }
                            //优先获取img地址，再获取sdk分享图片
                            if (!TextUtils.isEmpty(list.get(3))) {
                                extractImageUrl = list.get(3);
                            } else if (!TextUtils.isEmpty(list.get(0))) {
                                extractImageUrl = list.get(0);
                            }
                        }
                    }
                    // The caller's url is always used unchanged; only title, description and image
                    // come from the page.
                    ShareBean param = new ShareBean();
                    param.url = url;
                    param.title = extractTitle;
                    param.description = extractContent;
                    param.imageUrl = extractImageUrl;
                    consumer.accept(param);
                }
            }
        });
    }

    @Override
    public void displaySharePanel(final FragmentActivity activity, @NonNull final ShareBean shareBean,
                                  final int shareType, final int enterpriseType, final boolean isShowShare) {
        // The contact-picker intent is built up front and reused by share type 17 on every click
        // of the dialog.
        final Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(context, 2, 1);
        //清除之前选择的人
        i.putExtra("key.clear.selected.data", true);
        Bundle bundle = new Bundle();
        bundle.putInt("SOURCE", 2);
        // A shareType of -1 selects the default message type 178, and an enterpriseType of -1
        // omits the from_work_branch extra.
        if (shareType != -1) {
            bundle.putInt("MESSAGE_TYPE", shareType);
        } else {
            bundle.putInt("MESSAGE_TYPE", 178);
        }
        if (enterpriseType != -1) {
            // 企业消息类型
            i.putExtra("from_work_branch", enterpriseType);
        }
        //组 XML
        String xmlContent = EnterpriseShareUtil.createEnterpriseShareXML(activity, shareBean.title, shareBean.description,
                shareBean.url, shareBean.imageUrl);
        bundle.putString("MESSAGE_XML_CONTENT", xmlContent);
        i.putExtras(bundle);
        // The dialog is shown first and the click callback attached afterwards. Each click reuses
        // the shareBean and intent captured here.
        ShareDialogFragment fragment = ShareDialogFragment.newInstance(isShowShare);
        fragment.show(activity.getSupportFragmentManager(), "Dialog");
        fragment.addCilckCall(new ShareDialogFragment.ClickCall() {
            @Override
            public void action(int type) {
                LogF.d(TAG, "action: shareBean.url = " + shareBean.url);
                // shareBean.url must be non-null here because contains is called on it. For URLs
                // with this marker, types 17, 102, 119 and 85 record a "recommend" analytics event
                // with a channel label, and any other type records nothing.
                if (shareBean.url.contains("http://share.example/huodong/shareAct")) {

                    LogF.d(TAG, "action: 推荐分享开始埋点");
                    String channel = "";

                    // 根据类型添加对应的channel
                    switch (type) {
                        case 17:
                            channel = "朋友";
                            break;
                        case 102:
                            channel = "朋友圈";
                            break;
                        case 119:
                            channel = "qq好友";
                            break;
                        case 85:
                            channel = "微信好友";
                            break;
                    }

                    if (!TextUtils.isEmpty(channel)) {
                        try {
                            LogF.d(TAG, "action: 推荐分享神策埋点");
                            JSONObject properties = new JSONObject();
                            properties.put("recommend_channel", channel);
                            SensorsUtils.buryPoint("recommend", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Dispatch on the clicked type: 17 opens the contact picker, 102 and 85 share to
                // WeChat moments and chat, 119 shares to QQ with the internal listener, and 136
                // opens SMS. 34 copies the URL, 68 opens it with ACTION_VIEW, 51 reloads the web
                // client if present, and any other value is ignored.
                switch (type) {
                    case 17:
                        // 发送给联系人
                        i.putExtra("KEY_GROUP_MEMBER_NUMBER", true);
                        activity.startActivity(i);
                        break;
                    case 102:
                        share2WX(shareBean, WX_SHARE_TYPE_MOMENT);
                        break;
                    case 119:
                        share2QQ(activity, shareBean, mInternalListener);
                        break;

                    case 136:
                        share2SMS(activity, shareBean);
                        break;
                    case 85:
                        share2WX(shareBean, WX_SHARE_TYPE_CHAT);
                        break;
                    case 34:
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("simple text", shareBean.url);
                        clipboard.setPrimaryClip(clip);
                        BaseToast.makeText(activity, activity.getString(R.string.content_to_clipboard), Toast.LENGTH_SHORT).show();
                        break;
                    case 68:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(shareBean.url));
                        // No ActivityNotFoundException handling here, unlike the SMS path.
                        activity.startActivity(intent);
                        break;
                    case 51:
                        if (mWebShareClient != null) {
                            mWebShareClient.reload();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void displaySharePanel(FragmentActivity activity, @NonNull ShareBean shareBean, boolean isShowShare) {
        // Uses the default message type and enterprise type 5, so the from_work_branch extra is
        // always set on this path.
        displaySharePanel(activity, shareBean, -1, 5, isShowShare);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 分享回调的请求码
        if (requestCode == 10103) {
            // Only request code 10103 is forwarded. The SDK reports the outcome to
            // mInternalListener, which shows a toast and posts a share_web_page event.
            Tencent.onActivityResultData(requestCode, resultCode, data, mInternalListener);
        }
    }

    //分享图文消息
    public void share2WX(Activity activity, String url, final int type) {
        // Creates and registers its own local API, shadowing the field, so this overload works
        // without start().
        IWXAPI api = WXAPIFactory.createWXAPI
                (activity, WEIXIN_APP_ID, false);
        api.registerApp(WEIXIN_APP_ID);
        if (TextUtils.isEmpty(WEIXIN_APP_ID)) {
            BaseToast.show(activity, activity.getString(R.string.wx_appid_invalid));
        }
        if (!api.isWXAppInstalled()) {
            BaseToast.show(activity, activity.getString(R.string.wx_unistall));
        } else {
            if (!AndroidUtil.isNetworkConnected(activity)) {
                BaseToast.show(R.string.network_invalid);
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // Title comes from a string resource and description from getWXShareMsg. Unlike
                // the bean overload, no thumbnail is attached.
                msg.title = activity.getString(R.string.eight_gigabyte);
                msg.description = getWXShareMsg(activity);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "text" + System.currentTimeMillis();
                req.message = msg;

                // Only 0x11 and 0x12 set a scene. Any other type sends the request without
                // assigning scene.
                if (type == WECHAT_FRIEND_SHARE) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (type == WECHAT_MOMENTS_SHARE) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
            }
        }
    }

    private static String getWXShareMsg(Activity activity) {
        // Given name and family name are joined without a separator, then followed by the share
        // text resource.
        String name = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(activity);
        name += AboutMeProxy.g.getServiceInterface().getMyProfileFamilyName(activity);
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name + activity.getString(R.string.share_app_msg_text);
    }

    /**
     * Resolves against the application context, which the anonymous QQ listeners also use for
     * their toast text.
     */
    private String getString(int strRes) {
        return context.getString(strRes);
    }


    //分享HTML消息
    public void share2QQ(final Activity activity, String url) {
        // Same checks as the bean-based QQ share but against the activity. Title, summary and
        // image come from resources, and success does not trigger the bonus task.
        boolean isInstall = AndroidUtil.checkApkExist(activity, "com.tencent.mobileqq");
        boolean isInstallLite = AndroidUtil.checkApkExist(activity, "com.tencent.qqlite");
        if (!isInstall && !isInstallLite) {
            BaseToast.show(activity, activity.getString(R.string.qq_unistall));
        } else {
            if (!AndroidUtil.isNetworkConnected(activity)) {
                BaseToast.show(R.string.network_invalid);
            } else {
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

                params.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.eight_gigabyte));
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, getWXShareMsg(activity));
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getString(R.string.qq_image_url));
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.qq_app_name));
                final Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity);
                // Called on the current thread, and its listener only shows toasts.
                tencent.shareToQQ(activity, params, new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                        BaseToast.show(activity, "onError" + "  code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                    }

                    @Override
                    public void onComplete(Object response) {
                        BaseToast.show(activity, getString(R.string.errcode_success));
                    }

                    @Override
                    public void onCancel() {
                        BaseToast.show(activity, getString(R.string.errcode_cancel));
                    }
                });
            }
        }
    }


    public void share2SMS(final Activity activity, String url) {
        // The body is the profile share text, a full-width colon, then the URL.
        String smsBody = getWXShareMsg(activity) + "：" + url;

        // Same two-step intent fallback as share2SMS(Activity, ShareBean), but with a different
        // not-found string.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);
        intent.setType("vnd.android-dir/mms-sms");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Intent i = new Intent(Intent.ACTION_SENDTO, smsToUri);
            i.putExtra("sms_body", smsBody);
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException anf2) {
                Toast.makeText(activity, getString(R.string.can_not_found_msg_app), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void share2MeetYou(Activity activity, String url) {
        // Opens the contact picker with message type 338 and recommended-award XML built from
        // resource title, profile text and the URL.
        Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(activity, 2, 1);
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", 338);

        // 组 XML
        String title = getString(R.string.eight_gigabyte);
        String content = getWXShareMsg(activity);
        String xmlContent = EnterpriseShareUtil.createRecommendedAwardShareXML(activity, title, content, url);
        bundle.putString("MESSAGE_XML_CONTENT", xmlContent);

        i.putExtras(bundle);
        // Started for a result using REQUEST_CODE_FORWARD_RECOMMEND_AWARD.
        activity.startActivityForResult(i, REQUEST_CODE_FORWARD_RECOMMEND_AWARD);
    }

    /**
     * Plain-text counterpart of share2WX(ShareBean, int). It needs start() to have run, uses the
     * same scene mapping, and has no image step, so it sends at once.
     */
    public void shareText2WX(String text, final int WXShareType) {
        if (TextUtils.isEmpty(WEIXIN_APP_ID)) {
            BaseToast.show(context, context.getString(R.string.wx_appid_invalid));
        }
        if (api != null) {
            if (!api.isWXAppInstalled()) {
                BaseToast.show(context, context.getResources().getString(R.string.group_password_app_no_install));
            } else {
                if (!AndroidUtil.isNetworkConnected(context)) {
                    BaseToast.show(R.string.network_invalid);
                } else {
                    WXTextObject textPage = new WXTextObject();
                    textPage.text = text;
                    final WXMediaMessage msg = new WXMediaMessage(textPage);
                    msg.mediaObject = textPage;
                    // The text is copied into description as well as into the text object.
                    msg.description = text;

                    SendMessageToWX.Req req;
                    req = new SendMessageToWX.Req();
                    req.transaction = "Req" + System.currentTimeMillis();
                    req.message = msg;

                    switch (WXShareType) {
                        case WX_SHARE_TYPE_CHAT:
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            break;
                        case WX_SHARE_TYPE_MOMENT:
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            break;
                        case WX_SHARE_TYPE_FAVORITE:
                            req.scene = SendMessageToWX.Req.WXSceneFavorite;
                            break;
                        default:
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            break;
                    }

                    api.sendReq(req);

                }
            }
        }
    }

    /**
     * 分享文本到QQ
     *
     * @param context 上下文
     * @param content 分享内容
     */
    public void shareText2QQ(Context context, String content) {
        // Only the install check is made, with no network check, before building a text/plain SEND
        // intent.
        boolean isInstall = AndroidUtil.checkApkExist(context, "com.tencent.mobileqq");
        boolean isInstallLite = AndroidUtil.checkApkExist(context, "com.tencent.qqlite");
        if (!isInstall && !isInstallLite) {
            BaseToast.show(context, context.getResources().getString(R.string.group_password_app_no_install));
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            sendIntent.setType("text/plain");
            try {
                // Points the intent at QQ's JumpActivity and wraps it in a chooser. Any exception
                // falls back to starting the bare send intent.
                ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                sendIntent.setClassName(comp.getPackageName(), comp.getClassName());
                Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
                if (chooserIntent != null) {
                    context.startActivity(chooserIntent);
                }
            } catch (Exception e) {
                context.startActivity(sendIntent);
            }
        }
    }

    /**
     * IUiListener that turns QQ results into a toast plus a WebPageEventResult on the app bus. Its
     * context is the application context, given by the presenter.
     */
    private static class InternalListener implements IUiListener {
        private final Context mContext;
        private final ShareContract.IWebShareClient mIWebShareClient;

        public InternalListener(Context context, ShareContract.IWebShareClient IWebShareClient) {
            this.mContext = context;
            this.mIWebShareClient = IWebShareClient;
        }

        @Override
        public void onComplete(Object response) {
            BaseToast.makeText(mContext, R.string.share_success, Toast.LENGTH_SHORT).show();
            notifyShareResult("success");
        }

        @Override
        public void onError(UiError uiError) {
            BaseToast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
            notifyShareResult("fail");
        }

        @Override
        public void onCancel() {
            BaseToast.makeText(mContext, R.string.share_cancel, Toast.LENGTH_SHORT).show();
            notifyShareResult("cancel");
        }

        /**
         * Posts "success", "fail" or "cancel" under the "share_web_page" event name for bus
         * subscribers.
         */
        private void notifyShareResult(String response) {
            WebPageEventResult result = new WebPageEventResult("share_web_page", response);
            MyApplication.getBus().post(result);
        }
    }

}
