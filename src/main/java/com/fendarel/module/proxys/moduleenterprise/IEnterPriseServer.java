/*
 * Declares the enterprise-side services other modules call: work tab visibility, creator lookup
 * and enterprise exit as RxJava Observables, logout and preloading hooks, and a lookup of an
 * enterprise id from a group id that answers through an okhttp3 Callback.
 */
package com.fendarel.module.proxys.moduleenterprise;

import android.content.Context;

import okhttp3.Callback;

import rx.Observable;

public interface IEnterPriseServer {
    /**
     * 获取工作台标签是否显示
     */
    boolean getWorkBranchTabVisible();

    /**
     * 设置工作台是否可见
     *
     * @param enabled
     */
    void setWorkBranchVisible(boolean enabled);

    /**
     * 请求企业创建者姓名
     */
    Observable<String> requestEnterpriseCreator(Context context, String creatorId);

    /**
     * 进入企业管理
     *
     * @param companyId
     * @param role
     */
    void gotoEnterpriseManager(Context context, String companyId, String role);

    /**
     * 退出企业
     */
    Observable<String> exitEnterprise(final Context context, final String companyID);

    /**
     * 登出企业相关
     */
    void logout(Context context);

    /**
     * startBrowserProcess, preloadEnterpriseData and registerLogoutListener each take only a
     * Context and return nothing, so any effect they have happens inside the implementation.
     */
    void startBrowserProcess(final Context mContext);

    void preloadEnterpriseData(final Context mContext);

    void registerLogoutListener(final Context mContext);

    /**
     * 获取信息的enterpriseId
     *
     * @param groupId groupId
     * @discription 获取信息的enterpriseId
     * @success enterpriseId的callback
     */
    void getEnterpriseIdByGoupId(String groupId, Callback callback);
}
