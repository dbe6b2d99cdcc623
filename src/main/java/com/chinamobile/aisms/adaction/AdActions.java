package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.SmsAdEventListener;
import com.chinamobile.aisms.sdk.SmsTemplateData;

/**
 * What a click on an ad of a card, or on an item of a sender's menu, does.
 */
public class AdActions {

    /**
     * An ad with a scheme URL (openType 2) or of an installed app is opened directly; anything else goes to the
     * host's listener with its open type, URL (the download link when it has no URL) and app package.
     */
    public static void handleAdClick(Context context, SmsTemplateData.SmsTemplateAd ad, SmsAdEventListener listener) {
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.schemeUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.schemeUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                context.startActivity(intent);
                return;
            }
        }
        if (!TextUtils.isEmpty(ad.appPackageName) && TextUtils.isEmpty(ad.adUrl)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(ad.appPackageName);
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        if (listener != null) {
            String url = !TextUtils.isEmpty(ad.adUrl) ? ad.adUrl : ad.downAppUrl;
            listener.openUrl(ad.openType, url, ad.appPackageName);
        }
    }

    /**
     * Dispatches a menu item by its type: view (open its link), search (search the item's name with its link as
     * key), click (send the item's name as keyword), call, chongzhi (recharge), app (launch the package or open its
     * download link). An item of no such type is a parent menu: its sub menu opens.
     */
    public static void handleMenuClick(Context context, MpModel model, MpEventListener listener) {
        if (model == null || listener == null) {
            return;
        }
        if (model.isViewType()) {
            listener.openUrl(model.getName(), model.getUrl());
        } else if (model.isSearchType()) {
            listener.search(model.getName(), model.getUrl());
        } else if (model.isClickType()) {
            listener.search(model.getName(), model.getPort());
        } else if (model.isCallType()) {
            listener.call(!TextUtils.isEmpty(model.getUrl()) ? model.getUrl() : model.getNumber());
        } else if (model.isChongZhi()) {
            listener.charge(model.getName(), model.getUrl());
        } else if (model.isApp()) {
            Intent launch = TextUtils.isEmpty(model.getPackageName()) ? null
                    : context.getPackageManager().getLaunchIntentForPackage(model.getPackageName());
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                listener.openUrl(model.getName(), model.getDownLoadLink());
            }
        } else {
            listener.openSubMenu();
        }
    }
}
