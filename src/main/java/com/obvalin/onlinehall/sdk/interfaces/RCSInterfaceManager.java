/*
 * Lets code reach host features (token, tracking, contact picking, recharge, sharing and RCS
 * screens) through a single shared manager. The host supplies an IOnlineHallListener once through
 * init, and each method then forwards to it. Until init runs, or if it was given null, every
 * method does nothing, and callbacks such as ITokenListener and IRechargeListener are then never
 * called.
 */
package com.obvalin.onlinehall.sdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.obvalin.onlinehall.utils.LogUtil2;

import java.util.HashMap;

public class RCSInterfaceManager {
    private static final String TAG = "Online_Hall_RCSInterfaceManager";
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static RCSInterfaceManager instance;
    private IOnlineHallListener mListener;

    private RCSInterfaceManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that passed the first check from each creating one.
     */
    public static RCSInterfaceManager getInstance() {
        if (instance == null) {
            synchronized (RCSInterfaceManager.class) {
                if (instance == null) {
                    instance = new RCSInterfaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * A later call replaces the earlier listener, so all later forwarding goes to the newest one.
     */
    public void init(IOnlineHallListener listener) {
        mListener = listener;
    }


    /**
     * 获取token
     */
    public void getToken(ITokenListener listener) {
        if (null != mListener) {
            mListener.getToken(listener);

        }
    }

    /**
     * 埋点
     */
    public void buriedPoint(String code){
        if (null != mListener) {
            // The one-argument form sends null properties to the host.
            mListener.buriedPoint(code, null);
        }
    }

    /**
     * 埋点
     */
    public void buriedPoint(String code,String properties){
        if (null != mListener) {
            mListener.buriedPoint(code, properties);
        }
    }

    /**
     * 联系人选择器
     */
    public void selectContact(Context context,int maxCount){
        if (null != mListener) {
            mListener.selectContact(context,maxCount);
        }
    }

    /**
     * 业务充值
     */
    public void rechargeForBusiness(Activity activity,int price,String receiveMsisdn,IRechargeListener listener){
        if (null != mListener) {
            // This form sends empty strings for productId and activityCode to the host, so the
            // host's rechargeForBusiness must accept them.
            mListener.rechargeForBusiness(activity,price,"",receiveMsisdn,"",listener);
        }
    }

    /**
     * 分享
     */
    public void showShareView(Activity activity,String shareUrl,
                              String sharetitle, String sharecontent,
                              String shareicon, OnShareComplete listener, HashMap<String, String> params){
        if (null != mListener) {
            mListener.showShareView(activity,shareUrl,sharetitle,sharecontent,shareicon,listener,params);
        }
    }


    /**
     * RCS多方通话
     */
    public void rcsMultiCall(Context context){
        // Logs even when no listener is set, which shows the call was made though nothing was
        // forwarded.
        LogUtil2.info(TAG,"rcsMultiCall");
        if(null != mListener){
            mListener.rcsMultiCall(context);
        }
    }

    /**
     * RCS我的联系人
     */
    public void rcsGoToRcsContacts(Context context){
        LogUtil2.info(TAG,"rcsGoToRcsContacts");
        if(null != mListener){
            mListener.rcsGoToRcsContacts(context);
        }
    }
}
