package com.fendarel.module.proxys.moduleredpager;

import android.app.Activity;

import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;

/**
 * @Description: 红包和卡包server
 */
public interface IRedpagerServer {
    /**
     * 发送单人普通红包
     *
     * @param activityContext
     * @param nickname
     * @param receivePhoneNum
     */
    public void sendPerRedPacket(final Activity activityContext, String nickname, String receivePhoneNum);

    /**
     * 发送群普通红包
     *
     * @param activityContext
     * @param nickname
     * @param groupId
     */
    public void sendGroupRedPacket(final Activity activityContext, String nickname, String groupId);

    /**
     * Unlike the send methods, this one reports through a recharge listener. The no-op version in
     * DefaultModule never calls it. Values accepted for type are not defined on this interface.
     */
    public void payForThirdPartyBusiness(Activity context, int type, String phoneNum,
                                         String secondTitle, String url,
                                         IRechargeListener listener);


    /**
     * 发送单人卡包红包
     *
     * @param activityContext
     * @param nickName
     * @param receivePhoneNum
     */
    public void sendPerCardBagRedPacket(final Activity activityContext, String nickName, String receivePhoneNum);

    /**
     * 发送群卡包红包
     *
     * @param activityContext
     * @param nickName
     * @param groupId
     */
    public void sendGroupCardBagRedPacket(final Activity activityContext, String nickName, String groupId);
}
