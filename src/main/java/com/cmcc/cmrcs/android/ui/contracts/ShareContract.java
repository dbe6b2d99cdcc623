/*
 * Declares the view and presenter contract for sharing: the presenter turns a WebView page into a
 * ShareBean handed to a Consumer, shows a share panel, and sends to the QQ, WX and SMS targets,
 * with onActivityResult forwarding activity results and destroy ending its use.
 */
package com.cmcc.cmrcs.android.ui.contracts;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cmcc.cmrcs.android.ui.bean.ShareBean;
import com.tencent.tauth.IUiListener;

/**
 * 分享Contract
 */
public interface ShareContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        /**
         * The ShareBean is delivered through the Consumer instead of being returned, so callers
         * act on it inside accept.
         */
        void generateShareParam(WebView webView, String url,  String sharedType, @NonNull Consumer consumer);

        void displaySharePanel(FragmentActivity activity,@NonNull ShareBean shareBean, boolean isWebAppPC);

        /**
         * Overload that adds menuSymbol and menuNumber to the shorter panel call; both forms take
         * isWebAppPC.
         */
        void displaySharePanel(FragmentActivity activity, @NonNull ShareBean shareBean, int menuSymbol, int menuNumber, boolean isWebAppPC);

        void share2QQ(Activity activity, ShareBean shareBean);

        /**
         * Overload taking an IUiListener from the Tencent SDK to receive the QQ share outcome.
         */
        void share2QQ(Activity activity, ShareBean shareBean,IUiListener listener);

        void share2WX(ShareBean shareBean, int shareTarget);

        void share2SMS(Activity activity, ShareBean shareBean);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void destroy();
    }

    interface Consumer {
        void accept(ShareBean shareBean);
    }

    //定义平台内客户端提供的分享能力
    interface IWebShareClient {
        void reload();
    }
}
