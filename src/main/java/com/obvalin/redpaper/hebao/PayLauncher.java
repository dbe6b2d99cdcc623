/*
 * Turns server responses into an HBOrderBean and starts the payment activity built by
 * EnterIposs.getPayIntent. Each method fills the token, merchant id, request time and signature
 * from its arguments, adds the phone number from UrlParamsUtils.getMsisdn(), and sets a
 * Global.FunctionType for the operation; startOrderByType does so only for types 1, 12 and 13. The
 * same hbTokenSign goes into both the front sign and SIGKEY, and each call creates a new PayBack
 * that is passed along with the caller's PayCallback. The methods share no state;
 * startRedPacketPay reads its fields directly, while the others read them from resp_msg.
 */
package com.obvalin.redpaper.hebao;

import android.app.Activity;
import android.content.Intent;

import com.obvalin.redpaper.bean.Response4GenerateRbCash;
import com.obvalin.redpaper.bean.Response4HBCashToken;
import com.obvalin.redpaper.bean.Response4HBOrderAndToken;
import com.obvalin.redpaper.bean.Response4MerchantPayOrderInfo;
import com.obvalin.redpaper.hebao.callback.PayBack;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.brinofen.ipos2.EnterIposs;
import com.brinofen.ipos2.beans.HBOrderBean;
import com.brinofen.ipos2.interf.PayCallback;
import com.brinofen.ipos2.util.Global;

public class PayLauncher {

    /**
     * Pays an order: ordId serves as both order number and session id, the numeric order type is
     * passed as a string, and the back URL is forwarded.
     */
    public static void startOrderPay(Activity act, Response4HBOrderAndToken result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.token);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.ordId);
        bean.setOrderSessionId(result.resp_msg.ordId);
        bean.setOrderType(String.valueOf(result.resp_msg.ordType));
        bean.setFunctionType(Global.FunctionType.payOrder);
        bean.setBackUrl(result.resp_msg.backUrl);

        // The phone number comes from UrlParamsUtils.getMsisdn() rather than from the response, as
        // in every method here.
        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        // The SDK receives the same hbTokenSign as both front sign and SIGKEY.
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        // A new PayBack is created for this launch and passed next to hbCallback.
        PayBack payBack = new PayBack();
        // getPayIntent bundles the bean and both callbacks; act starts the resulting activity, so
        // act must not be null.
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);

    }
    /**
     * Recharge: merchantId fills the merchant, order number and session id slots, with function
     * type recharge.
     */
    public static void startRecharge(Activity act,Response4HBCashToken result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.hbToken);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.merchantId);
        bean.setOrderSessionId(result.resp_msg.merchantId);
        bean.setFunctionType(Global.FunctionType.recharge);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);

    }

    /**
     * Withdraw uses the same field mapping as recharge and differs only in the function type
     * withdrawCash.
     */
    public static void startWithdraw(Activity act,Response4HBCashToken result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.hbToken);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.merchantId);
        bean.setOrderSessionId(result.resp_msg.merchantId);
        bean.setFunctionType(Global.FunctionType.withdrawCash);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);

    }

    /**
     * Set-password uses the recharge field mapping with the function type setPwd.
     */
    public static void startSetPassword(Activity act,Response4HBCashToken result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.hbToken);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.merchantId);
        bean.setOrderSessionId(result.resp_msg.merchantId);
        bean.setFunctionType(Global.FunctionType.setPwd);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);

    }

    /**
     * Reset-password uses the recharge field mapping with the function type resetPwd.
     */
    public static void startResetPassword(Activity act,Response4HBCashToken result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.hbToken);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.merchantId);
        bean.setOrderSessionId(result.resp_msg.merchantId);
        bean.setFunctionType(Global.FunctionType.resetPwd);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);

    }

    /**
     * Card binding uses the recharge field mapping with the function type tiedCard.
     */
    public static void startBindCard(Activity act,Response4HBCashToken result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.hbToken);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.merchantId);
        bean.setOrderSessionId(result.resp_msg.merchantId);
        bean.setFunctionType(Global.FunctionType.tiedCard);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);

    }

    /**
     * Red packet pay reads the GenerateRbCashInfo fields directly, sets no order number, and takes
     * the session id from orderSessionId.
     */
    public static void startRedPacketPay(Activity act, Response4GenerateRbCash.GenerateRbCashInfo result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.hbToken);
        bean.setMercid(result.merchantId);
        bean.setFunctionType(Global.FunctionType.redPacket);

        bean.setReqTime(result.reqTime);
        bean.setOrderSessionId(result.orderSessionId);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setFrontSign(result.hbTokenSign);
        bean.setSIGKEY(result.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);
    }

    /**
     * Merchant pay takes the merchant id from the caller, uses credt as request time and tokenid
     * as session id, and sets no order number.
     */
    public static void startMerchantPay(Activity act, String merchantId, Response4MerchantPayOrderInfo result, PayCallback hbCallback) {
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.token);
        bean.setMercid(merchantId);
        bean.setFunctionType(Global.FunctionType.payOrder);

        bean.setReqTime(result.resp_msg.credt);
        bean.setOrderSessionId(result.resp_msg.tokenid);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(act, bean, hbCallback, payBack);
        act.startActivity(intent);
    }

    /**
     * The bank card flow uses the recharge field mapping with the function type bankCard.
     */
    public static void startBankCardPay(Activity activity, Response4HBCashToken result,PayCallback callback){
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.hbToken);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.merchantId);
        bean.setOrderSessionId(result.resp_msg.merchantId);
        bean.setFunctionType(Global.FunctionType.bankCard);

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(activity, bean, callback, payBack);
        activity.startActivity(intent);
    }
    /**
     * The type chooses the function: 1 is payOrder, 12 phoneBill and 13 phoneFlow; any other value
     * leaves the function type unset. hbOrderid fills the order number and session id, and this is
     * the only method that sets the app name.
     */
    public static void startOrderByType(Activity activity, Response4HBCashToken result,int type,PayCallback callback){
        HBOrderBean bean = new HBOrderBean();
        bean.setToken(result.resp_msg.hbToken);
        bean.setMercid(result.resp_msg.merchantId);
        bean.setOrderNo(result.resp_msg.hbOrderid);
        bean.setOrderSessionId(result.resp_msg.hbOrderid);
        if(type==1){
            bean.setFunctionType(Global.FunctionType.payOrder);
        }else if(type==12){
            bean.setFunctionType(Global.FunctionType.phoneBill);
        }else if(type==13){
            bean.setFunctionType(Global.FunctionType.phoneFlow);
        }

        bean.setMobilePhone(UrlParamsUtils.getMsisdn());
        bean.setAppName(result.resp_msg.appName);
        bean.setReqTime(result.resp_msg.reqTime);

        bean.setFrontSign(result.resp_msg.hbTokenSign);
        bean.setSIGKEY(result.resp_msg.hbTokenSign);

        PayBack payBack = new PayBack();
        Intent intent = new EnterIposs().getPayIntent(activity, bean, callback, payBack);
        activity.startActivity(intent);
    }

}
