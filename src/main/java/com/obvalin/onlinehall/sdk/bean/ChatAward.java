/*
 * Exposes methods to a WebView page's JavaScript that parse share data sent as JSON, rewrite a
 * stored share URL with a list of edits, and pass the results to a ShareCallback. setShareUrl must
 * run before setShareData, and toRCSShareView needs the ShareBean that setShareData stores.
 * shareUrl is overwritten in place, so each edit, and any later setShareData call, works on the
 * URL left by earlier ones unless setShareUrl resets it. The other exposed methods either open RCS
 * screens through the RCSInterfaceManager singleton with the activity, or report lock changes to
 * the callback.
 */
package com.obvalin.onlinehall.sdk.bean;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obvalin.onlinehall.mvp.web.WebViewActivity;
import com.obvalin.onlinehall.mvp.web.share.ShareBean;
import com.obvalin.onlinehall.mvp.web.share.ShareCallback;
import com.obvalin.onlinehall.sdk.interfaces.OnShareComplete;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class ChatAward {
    private final String TAG = "Online_Hall_ChatAward";
    private WebViewActivity activity;
    private List<ShareBean.Param> params;
    private ShareCallback listener;
    private String shareUrl;
    private ShareBean shareBean;

    /**
     * The activity is handed to every RCS call, and the listener receives all share results and
     * lock events.
     */
    public ChatAward(WebViewActivity activity, ShareCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setShareUrl(String url) {
        shareUrl = url;
    }

    /**
     * Called from page JavaScript, it opens the RCS multi-call contact selector for the stored
     * activity.
     */
    @JavascriptInterface
    public void toRcsMultiCallContactSelector() {
        RCSInterfaceManager.getInstance().rcsMultiCall(activity);
    }

    @JavascriptInterface
    public void toRcsContactsController() {
        RCSInterfaceManager.getInstance().rcsGoToRcsContacts(activity);
    }

    @JavascriptInterface
    public void setShareData(String data) {
        LogUtil2.debug(TAG, "赋值接口" + data);
        // Nothing happens until setShareUrl has given a URL, or when data is empty.
        if (TextUtils.isEmpty(shareUrl)||TextUtils.isEmpty(data))
            return;
        Gson gson = new Gson();
        // The JSON supplies title, summary, imgURL and params, which is the ordered list of URL
        // edits applied below.
        shareBean = gson.fromJson(data, ShareBean.class);

        params = shareBean.params;

        // Edits run in list order, each on the URL left by the previous one. Unknown types are
        // ignored.
        for (int i = 0; i < params.size(); i++) {
            ShareBean.Param param = params.get(i);
            switch (param.type) {
                case "1":
                    replaceUri(param);
                    break;
                case "2":
                    addParams(param);
                    break;
                case "3":
                    replaceParams(param);
                    break;
                case "4":
                    removeParams(param);
                    break;
            }
        }
        // listener receives the URL after all edits.
        listener.shareContent(shareUrl,shareBean.title,shareBean.summary,shareBean.imgURL);
    }

    /**
     * Returns the index where "name=" begins, but only where it follows '&' or '?', so a match
     * inside a longer name is skipped. For example, with "a?xy=1&y=2" and name y, the first hit at
     * 3 follows 'x', so the search moves on to 7, which follows '&'. The result is -1 when there
     * is no such match.
     */
    private int findParam(String name) {
        String key = name + "=";
        int start = shareUrl.indexOf(key);
        while (start > 0 && shareUrl.charAt(start - 1) != '&' && shareUrl.charAt(start - 1) != '?') {
            start = shareUrl.indexOf(key, start + 1);
        }
        return start;
    }

    private void removeParams(ShareBean.Param param) {
        LogUtil2.debug(TAG, "removeParams");
        int start = findParam(param.name);
        if (start != -1) {
            StringBuilder sb = new StringBuilder();

            // This is the '&' that ends the pair, or -1 when the pair runs to the end of the URL.
            int next = shareUrl.indexOf("&", start);
            // When '&' comes before the pair, it is dropped along with the pair and the rest is
            // kept from the next '&'. Example: "a?x=1&y=2&z=3" minus y gives "a?x=1&z=3".
            if (shareUrl.charAt(start - 1) == '&') {
                sb.append(shareUrl.substring(0, start - 1));
                if (next != -1) {
                    sb.append(shareUrl.substring(next));
                }
            } else if (shareUrl.charAt(start - 1) == '?') {
                // After '?', the '?' is kept and the '&' following the pair is skipped instead.
                // For example, "a?y=2&z=3" minus y gives "a?z=3", and when the pair is last only
                // "a?" is left.
                sb.append(shareUrl.substring(0, start));
                if (next != -1) {
                    sb.append(shareUrl.substring(next + 1));
                }
            }
            shareUrl = sb.toString();
        }

    }

    private void replaceParams(ShareBean.Param param) {
        LogUtil2.debug(TAG, "replaceParams");
        int start = findParam(param.name);
        if (start != -1) {
            StringBuilder sb = new StringBuilder();
            // Only the old value, up to the next '&' or the end, is swapped. Example: "a?x=1&y=2"
            // with x=9 gives "a?x=9&y=2".
            sb.append(shareUrl.substring(0, start))
                    .append(param.name + "=")
                    .append(param.value);
            int next = shareUrl.indexOf("&", start);
            if (next != -1) {
                sb.append(shareUrl.substring(next));
            }
            shareUrl = sb.toString();
        }
    }

    /**
     * Appends at the end of the URL. For example, "a" plus x=1 gives "a?x=1", and then y=2 gives
     * "a?x=1&y=2".
     */
    private void addParams(ShareBean.Param param) {
        LogUtil2.debug(TAG, "addParams");
        StringBuilder sb = new StringBuilder();
        // The first parameter opens with '?' and later ones with '&'.
        if (!shareUrl.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append(param.name).append("=").append(param.value);
        shareUrl += sb.toString();
    }

    /**
     * Acts only when the name is "uri". The part before '?' is replaced by value and the query is
     * kept, so "h/p?x=1" with value "h/q" becomes "h/q?x=1". A URL with no '?' is replaced whole.
     */
    private void replaceUri(ShareBean.Param param) {
        LogUtil2.debug(TAG, "replaceUri" + param.value);
        int start = shareUrl.indexOf("?");
        StringBuilder sb = new StringBuilder();
        if (TextUtils.equals(param.name, "uri")) {
            if (start != -1) {
                sb.append(param.value).append(shareUrl.substring(start));
            } else {
                sb.append(param.value);
            }
            shareUrl = sb.toString();
        }
    }

    @JavascriptInterface
    public void toRCSShareView() {
        LogUtil2.info(TAG, "toRCSShareView");
        // Does nothing until setShareData has parsed share data.
        if(shareBean != null){
            // Uses the URL as left by the last edits. The share result code is passed on to
            // listener.onShareStateChanged.
            RCSInterfaceManager.getInstance()
            .showShareView(activity,shareUrl,shareBean.title,shareBean.summary,shareBean.imgURL
                    , new OnShareComplete() {
                @Override
                public void onShareComplete(int data) {
                    LogUtil2.info(TAG, "分享结果= " + data);
                    listener.onShareStateChanged(data);
                }
            }, null);
        }
    }

    @JavascriptInterface
    public void addShareLock() {
        LogUtil2.debug(TAG, "addShareLock");
        // Adding the lock reports onShareCancel, and removing it reports onShareSuccess.
        listener.onShareCancel();
    }

    @JavascriptInterface
    public void reMoveShareLock() {
        LogUtil2.debug(TAG, "reMoveShareLock");
        listener.onShareSuccess();
    }
}
