package com.obvalin.onlinehall.sdk.interfaces;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 用于外部获取token
 */
public interface IOnlineHallListener {
    /**
     * 获取Token
     */
    void getToken(ITokenListener listener);

    /**
     * 埋点
     */
    void buriedPoint(String code,String properties);
    /**
     * 联系人选择器
     * @param maxCount 最大可选数量
     */
    void selectContact(Context context, int maxCount);

    /**
     * 分享
     *
     * @param shareUrl 分享的链接地址
     * @param sharetitle 分享标题
     * @param sharecontent 分享内容
     * @param shareicon 分享小图标路径
     */
    void showShareView(Activity activity, String shareUrl,
                       String sharetitle, String sharecontent,
                       String shareicon, OnShareComplete listener, HashMap<String, String> params);

    /**
     * 业务充值
     *
     * @param price         价格
     * @param productId     商品id
     * @param receiveMsisdn 商品充值msisdn
     * @param activityCode  营销活动码
     */
    void rechargeForBusiness(Activity activity, int price, String productId, String receiveMsisdn, String activityCode
            , IRechargeListener listener);
    /**
     * rcs网页多方通话
     * @param context
     *          上下文，启动页面需要
     */
    void rcsMultiCall(Context context);

    /**
     * rcs网页通讯录
     * @param context
     *          上下文，启动页面需要
     */
    void rcsGoToRcsContacts(Context context);
}
