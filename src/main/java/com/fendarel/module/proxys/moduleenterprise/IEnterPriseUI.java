/*
 * Declares the enterprise UI entry points other modules use. These include building Intents for an
 * enterprise page or shortcut, opening in-app browser pages from a team id, URL or WebConfig, and
 * opening the team creation and workbench screens. They also cover supplying the enterprise
 * Fragment, notifying of enterprise changes and registering team-creation listeners.
 */
package com.fendarel.module.proxys.moduleenterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.callback.Callback;
import com.cmcc.cmrcs.android.ui.view.HomeTab;

public interface IEnterPriseUI {
    /**
     * Returns an Intent rather than starting an activity, leaving the caller to decide how to use
     * it; createShortcutIntent follows the same pattern.
     */
    Intent getEnterPriseIntent(Context context, String teamId);

    Intent createShortcutIntent(Context context, String teamId);

    /**
     * 企业混合页面工单处理
     *
     * @param context   context
     * @param webConfig 网页配置
     */
    void gotoEnterpriseH5Activity(Context context, @NonNull WebConfig webConfig);

    void gotoEnterpriseH5ProcessActivity(Context context, @NonNull WebConfig webConfig);

    void jumpToBrowserOther(Context context, @NonNull WebConfig webConfig);

    /**
     * 跳转到带有分享功能的webview
     *
     * @param context 上下文
     * @param teamId  teamId
     */
    void jumpToBrowserWithShare(Context context, @NonNull String teamId);

    /**
     * Takes a URL where jumpToBrowserWithShare takes a team id, though both are plain Strings.
     */
    void jumpToCommonBrowserWithShare(Context mContext, @NonNull String url);

    void jumpToCreateTeamPage(Context context);

    void jumpToCreateTeamPageOther(Context context);

    /**
     * 跳转到一个在线浏览器加载指定ID的网页
     *
     * @param context context
     * @param teamId  id
     */
    void jumpToBrowser(Context context, @NonNull String teamId);

    /**
     * 跳转到一个在线浏览器加载指定ID的网页
     *
     * @param context context
     */
    void jumpToBrowser(Context context, @NonNull WebConfig webConfig);

    /**
     * 跳转到一个在线浏览器并返回结果
     *
     * @param activity activity
     */
    void jumpToBrowserForResult(@NonNull Activity activity, @NonNull WebConfig webConfig);

    /**
     * 首页跳转到工作台
     */
    void openWorkBranchHomePage(Context context);

    /**
     * 获取企业原生的界面
     *
     * @return 原生界面的Fragment
     */
    Fragment getEnterpriseNativeFragment();

    String getMoaFullUrl(Context context);


    /**
     * 回调所有fragment，重新查询部门列表
     *
     * @param context
     */
    void notifyEnterprisesChange(Context context);

    /**
     * 回调所有fragment，重新查询部门列表
     *
     * @param context
     */
    void notifyEnterprisesChangeAfterExitTeam(Context context);

    /**
     * 回调企业切换完成的监听
     *
     * @param currentManageId
     * @param fragment
     */
    void changeEnterprise(String currentManageId, Fragment fragment);

    /**
     * Pair each register call with unRegisterOnCreateTeamDoneListener, using the same Activity and
     * callback.
     */
    void registerOnCreateTeamDoneListener(Activity activity, Callback<String> callback);

    void unRegisterOnCreateTeamDoneListener(Activity context, Callback<String> callback);

    String getEnterpriseIcon(Context mContext, String mCurrentTeamId);

    boolean isDefaultWorkPlatform(Context mContext);

    /**
     * The synchronous and callback overloads share a name; the Callback<String> version delivers
     * the id later instead of returning it.
     */
    String getDefaultTeamEnterpriseId();

    void getDefaultTeamEnterpriseId(Callback<String> callback);

    void openDefaultTeamSettingPage();

    /**
     * Returns an int, unlike getEnterpriseIcon, which returns a String for the same team id.
     */
    int getEnterpriseAuthIcon(Context mContext, String mCurrentTeamId);

    void checkIfNeedShowDialog(Activity activity, HomeTab homeTab);
}
