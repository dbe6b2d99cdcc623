package com.fendarel.module.proxys.moduleonlinehall;

import android.content.Context;

public interface IOnlinehallUI {
    /**
     * Request code value 1. It clashes with any other request code of 1 handled by the same
     * activity.
     */
    public static final int SELECTCONTACT_REQUESTCODE = 1;
    void initOnlineHall(Context ctx);

    /**
     * 显示在线网厅网厅首页
     *
     * @param ctx
     */
    void startOnlineHallHomeActivity(Context ctx);

    /**
     * 打开网厅网页
     *
     * @param ctx
     * @param mobile
     * @param type
     * @param channel
     */
    void startWebViewActivity(Context ctx, String mobile, int type, String channel);


    /**
     * 获取余额流量
     *
     * @param ctx
     * @param listener
     */
    void getRemainMoneyAndFlow(Context ctx, GetRemainMoneyAndFlowListener listener);

    /**
     * 余额明细
     *
     * @param ctx
     */
    void startBalanceDetailActivity(Context ctx);

    /**
     * 网厅卡密充值
     *
     * @param ctx
     */
    void startChargeCallByCardPayActivity(Context ctx);

    /**
     * 流量充值中心
     *
     * @param ctx
     */
    void startFlowRechargeActivity(Context ctx);

    /**
     * Money and flow both arrive as strings. The default module never invokes this listener.
     */
    interface GetRemainMoneyAndFlowListener {
        void onResponse(String money, String flow);
    }

}
