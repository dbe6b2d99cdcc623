/*
 * Prepares the shared payment state held in IPOSApplication and returns the Intent that opens the
 * payment screens, leaving the caller to start it. Each entry method first stores the application
 * context, because the device-probing helpers read it. getPayIntent turns an HBOrderBean into a
 * new OrderBean and always targets HBFlashActivity. IPay validates a caller-supplied OrderBean,
 * normalises its order type and returns a FlashActivity Intent or null. Both methods overwrite the
 * static callbacks, public key and STORE_BEAN fields, so the last call wins.
 */
package com.brinofen.ipos2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.beans.HBOrderBean;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.hb_activity.HBFlashActivity;
import com.brinofen.ipos2.interf.PayCallback;
import com.brinofen.ipos2.interf.PayResultCallback;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.RSAUtil;
import com.brinofen.ipos2.util.ResultBean;
import com.brinofen.ipos2.util.ResultManager;
import com.brinofen.ipos2.util.ValidateUtil;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;

public class EnterIposs {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Application context saved by getPayIntent and IPay; getWifiMacAddress, getUA and
     * wakeActivityByInvoked dereference it, so they can only run after one of those entry methods
     * has assigned it.
     */
    Context context;

    /**
     * 外速支付接口
     *
     * @param activity
     * @param hbOrderBean
     * @param payCallback
     * @param payResultCallback
     * @return 启动HBFlashActivity的Intent
     */

    public Intent getPayIntent(Activity activity, HBOrderBean hbOrderBean, PayCallback payCallback, PayResultCallback payResultCallback) {

        // DEBUG is set first because the public-key choice below depends on it; payCallback must
        // not be null here.
        IPOSApplication.STORE_BEAN.DEBUG = payCallback.getDEBUGFLAG();// true--DEBUG模式，false--RELEASE模式

        // Must come before getWifiMacAddress, which reads context.
        context = activity.getApplicationContext();
        getWifiMacAddress();
        IPOSApplication.STORE_BEAN.VERSION = "4.7.3.1.5";

        // Callbacks live in static fields, so a later call to either entry method replaces these.
        IPOSApplication.payResultCall = payResultCallback;
        IPOSApplication.payCall = payCallback;
        IPOSApplication.STORE_BEAN.hbOrderBean = hbOrderBean;
        // hbOrderBean must not be null; this is its first use.
        IPOSApplication.STORE_BEAN.MobilePhone = hbOrderBean.getMobilePhone();

        //公钥指数及模数
        if (IPOSApplication.STORE_BEAN.DEBUG) {
            //测试环境
            IPOSApplication.STORE_BEAN.PUBILC_KEY = "30818902818100EE9D3074A90B35A780F0138ADEA6CFD055E77E4480D89755AFE01AE9CE3C0EBB6AF73355A9B269039D0C5E2C6113C75D7ABAE5D3E51E2AF0C8E8F37B2F637638472EF3CB54EB042F6B3814EEA50E3D8919ED96F0E3AAF7BF8E76EBC40C205704C98EA70C0264FB96D0016FD1F0A9B657AE6DF30E48A35EF63B9C5AA20B4AFE390203010001";
        } else {
            //生产环境
            IPOSApplication.STORE_BEAN.PUBILC_KEY = "30818902818100ACCD90667A78B74B955EB0F0A5D7A63D5A6CA5794D189CF26C3A537CB192E48F95A287C33A776DBFC2893113AC6502FAC6DE9FCB5855F4EDB459F50CB8E7C4C8BEB72DC06E49C8102647E1637D66179BEA57F3B8277A8450F4C239F142A816D7CCBE5A7FE29EDC8E5E5E7B88E31BA7ADF72C9693F36C0E8D185640036B8CA4030203010001";
        }

        // Copied before the new OrderBean is built, so the flash screen sees the function type of
        // this order.
        IPOSApplication.STORE_BEAN.functionType = hbOrderBean.getFunctionType();

        // 由hbOrderBean的数据生成新的OrderBean
        OrderBean newOrderBean = new OrderBean();
        newOrderBean.setOrderSessionId(hbOrderBean.getOrderSessionId());
        // The mobile phone number is used as the user token of the derived bean.
        newOrderBean.setUserToken(hbOrderBean.getMobilePhone());
        newOrderBean.setMerId(hbOrderBean.getMercid());
        newOrderBean.setAppName(hbOrderBean.getAppName());
        // Replaces any OrderBean left by an earlier IPay call.
        IPOSApplication.STORE_BEAN.orderBean = newOrderBean;

        Intent intent = new Intent(activity, HBFlashActivity.class);
        // Always "0" on this path.
        intent.putExtra("isFromResetPwd", "0");

        return intent;
    }

    /**
     * 外速支付接口
     *
     * @param activity
     * @param orderBean
     * @param payResultCallBack
     * @param payCallBack
     * @return 启动FlashActivity的Intent，无需启动时为null
     * @throws RemoteException
     */
    public Intent IPay(Activity activity, OrderBean orderBean, PayResultCallback payResultCallBack, PayCallback payCallBack) throws RemoteException {

        // Set before getWifiMacAddress and getUA, which both read context.
        context = activity.getApplicationContext();

        IPOSApplication.payCall = payCallBack;
        IPOSApplication.payResultCall = payResultCallBack;

        getWifiMacAddress();
        IPOSApplication.STORE_BEAN.MBL_OS = getOS();
        // Builds the user-agent string and, as a side effect, stores the Android ID in STORE_BEAN.
        Global.UA = getUA();

        // From here STORE_BEAN.orderBean and orderBean are the same object, so the setters below
        // write into the caller's bean.
        IPOSApplication.STORE_BEAN.orderBean = orderBean;
        Global.debug("订单=" + IPOSApplication.STORE_BEAN.orderBean);
        String resultCheckOrderBean = ValidateUtil.checkOrderBean(orderBean);
        // A validation message other than "ok" is reported as result 6001 with that message;
        // control then reaches the final return null.
        if (!"ok".equals(resultCheckOrderBean)) {
            ResultManager.getInstance().setResult(new ResultBean("6001", resultCheckOrderBean));
        } else if (orderBean != null) {

            // Only a token that passes checkMobilePhone is copied; otherwise both phone fields are
            // cleared so a value from an earlier order is not reused.
            if (orderBean.getUserToken() != null && ValidateUtil.checkMobilePhone(orderBean.getUserToken())) {
                // 把orderBean中的用户令牌赋值给ICCIDMobilePhone和SHMobilePhone
                IPOSApplication.STORE_BEAN.ICCIDMobilePhone = orderBean.getUserToken();
                IPOSApplication.STORE_BEAN.SHMobilePhone = orderBean.getUserToken();
            } else {
                IPOSApplication.STORE_BEAN.ICCIDMobilePhone = null;
                IPOSApplication.STORE_BEAN.SHMobilePhone = null;
            }

            //公钥指数及模数
            if (IPOSApplication.STORE_BEAN.DEBUG) {
                //测试环境
                IPOSApplication.STORE_BEAN.PUBILC_KEY = "30818902818100EE9D3074A90B35A780F0138ADEA6CFD055E77E4480D89755AFE01AE9CE3C0EBB6AF73355A9B269039D0C5E2C6113C75D7ABAE5D3E51E2AF0C8E8F37B2F637638472EF3CB54EB042F6B3814EEA50E3D8919ED96F0E3AAF7BF8E76EBC40C205704C98EA70C0264FB96D0016FD1F0A9B657AE6DF30E48A35EF63B9C5AA20B4AFE390203010001";
            } else {
                //生产环境
                IPOSApplication.STORE_BEAN.PUBILC_KEY = "30818902818100ACCD90667A78B74B955EB0F0A5D7A63D5A6CA5794D189CF26C3A537CB192E48F95A287C33A776DBFC2893113AC6502FAC6DE9FCB5855F4EDB459F50CB8E7C4C8BEB72DC06E49C8102647E1637D66179BEA57F3B8277A8450F4C239F142A816D7CCBE5A7FE29EDC8E5E5E7B88E31BA7ADF72C9693F36C0E8D185640036B8CA4030203010001";
            }
            // Any other business type skips the launch and falls through to return null without
            // setting a result.
            if (orderBean.getBusinessType() == null || orderBean.getBusinessType().equals("0")) {
                // 业务类型为空或"0"时才发起支付
                if (orderBean.getCmpayOrderId() != null) {
                    // 带cmpayOrderId的订单
                    if (Global.CONSTANTS_ORDERTYPE_MERC.equals(orderBean.getOrderType())) {
                        // Each known order type is written back unchanged; the final else replaces
                        // any unrecognised or null type with the merchant type.
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
                    } else if (Global.CONSTANTS_ORDERTYPE_CMPAY.equals(orderBean.getOrderType())) {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_CMPAY);
                    } else if (Global.CONSTANTS_ORDERTYPE_BILL.equals(orderBean.getOrderType())) {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_BILL);
                    } else if (Global.CONSTANTS_ORDERTYPE_PAY.equals(orderBean.getOrderType())) {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_PAY);
                    } else if (Global.CONSTANTS_ORDERTYPE_HEJUBAO.equals(orderBean.getOrderType())) {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_HEJUBAO);
                    } else if (Global.CONSTANTS_ORDERTYPE_TICKETS.equals(orderBean.getOrderType())) {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_TICKETS);
                    } else if (Global.CONSTANTS_ORDERTYPE_PAYBANK.equals(orderBean.getOrderType())) {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_PAYBANK);
                    } else {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
                    }
                    // These copies go to the same object, so they keep the caller's order id, date
                    // and amount.
                    IPOSApplication.STORE_BEAN.orderBean.setCmpayOrderId(orderBean.getCmpayOrderId());
                    IPOSApplication.STORE_BEAN.orderBean.setOrderDate(orderBean.getOrderDate());
                    IPOSApplication.STORE_BEAN.orderBean.setTxnAmt(orderBean.getTxnAmt());
                    Global.debug("订单1=" + IPOSApplication.STORE_BEAN.orderBean);
                    // cmpayOrderId takes priority: an order with both ids follows this branch.
                    return wakeActivityByInvoked();
                } else if (orderBean.getOrderSessionId() != null) {
                    // 带orderSessionId的订单
                    if (Global.CONSTANTS_ORDERTYPE_SWT.equals(orderBean.getOrderType())) {
                        // Only the SWT type and "I" are kept; every other type becomes the
                        // merchant type.
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_SWT);
                    } else if ("I".equals(orderBean.getOrderType())) {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType("I");
                    } else {
                        IPOSApplication.STORE_BEAN.orderBean.setOrderType(Global.CONSTANTS_ORDERTYPE_MERC);
                    }
                    IPOSApplication.STORE_BEAN.orderBean.setOrderSessionId(orderBean.getOrderSessionId());
                    Global.debug("订单2=" + IPOSApplication.STORE_BEAN.orderBean);
                    return wakeActivityByInvoked();
                } else {
                    // With neither id the order type is kept as given and no screen is opened.
                    IPOSApplication.STORE_BEAN.orderBean.setOrderType(orderBean.getOrderType());
                    return null;
                }
            }
        } else {
            // Reached only when validation returned "ok" for a null bean.
            ResultManager.getInstance().setResult(new ResultBean("6001"));
            return null;
        }
        // Reached after a failed validation or a non-zero business type.
        return null;
    }

    /**
     * Most recent MAC from getMac, also mirrored into STORE_BEAN.MAC.
     */
    private String macAddress = null;

    /**
     * Collects telephony identifiers into STORE_BEAN; if the TelephonyManager is unavailable
     * nothing is updated, including the MAC.
     */
    private void getWifiMacAddress() {
        TelephonyManager mTelephonyMgr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (mTelephonyMgr != null) {
            String IMSI = mTelephonyMgr.getSubscriberId();
            if (IMSI != null) {
                try {
                    // Only the SHA-1 result is stored; a failure leaves the earlier IMSI value in
                    // place.
                    IPOSApplication.STORE_BEAN.IMSI = RSAUtil.sha1(IMSI);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String NET_OP = mTelephonyMgr.getSimOperator();
            if (NET_OP != null) {
                IPOSApplication.STORE_BEAN.NET_OP = NET_OP;
            } else {
                // An empty string stands in for a missing operator, so NET_OP is never left null
                // by this method.
                IPOSApplication.STORE_BEAN.NET_OP = "";
            }
            String IMEI = mTelephonyMgr.getDeviceId();
            // A null IMEI keeps whatever value STORE_BEAN already had.
            if (IMEI != null) {
                IPOSApplication.STORE_BEAN.IMEI = IMEI;
            }

            macAddress = getMac();
            IPOSApplication.STORE_BEAN.MAC = macAddress;
        }
    }

    // android6.0版本以后获取MAC地址，默认返回是02:00:00:00:00:00
    public String getMac() {
        // Tries three sources in turn and stops at the first non-empty one: the wlan0 sysfs file
        // through a shell, the eth0 sysfs file, then the wlan0 NetworkInterface.
        String macSerial = "";
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Only the first line is used; the loop ends at it, or when readLine returns null on
            // empty output.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                // Upper-cased and cut to 17 characters, the length of six hex pairs joined by
                // colons; a shorter string makes substring throw, which is caught and leaves
                // macSerial empty.
                macSerial = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Only wlan0 is considered; if it is absent the loop ends and the default
                    // below applies.
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // A wlan0 interface without a hardware address yields "" rather than the
                        // default.
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case hex digits and a colon; a negative byte
                        // such as -1 prints as FF, so bytes 0x0A and 0xFF give "0A:FF:".
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        // Drops the trailing colon, turning "0A:FF:" into "0A:FF".
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    macSerial = res1.toString();
                    return macSerial;
                }
            } catch (Exception ex) {
            }
        }
        if (macSerial == null || "".equals(macSerial)) {
            // Used when every source produced nothing.
            macSerial = "02:00:00:00:00:00";
        }
        return macSerial;
    }

    private Intent wakeActivityByInvoked() {
        // Built from the application context; IPay returns it for the caller to start.
        return new Intent(context, FlashActivity.class);
    }

    /**
     * Reads the whole file through loadReaderAsString; a missing file throws from the FileReader
     * constructor.
     */
    public static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // read returns -1 only at end of stream, so chunks of up to 4096 chars are appended until
        // then; an empty reader gives "".
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    private String getOS() {
        StringBuilder mBuffer = new StringBuilder();
        // For example, release "10" gives "Android_10".
        mBuffer.append("Android" + "_" + android.os.Build.VERSION.RELEASE);
        Global.debug(mBuffer.toString());
        return mBuffer.toString();
    }

    private String getUA() {
        String ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        // A null Android ID is stored as "" so later readers need not check for null.
        IPOSApplication.STORE_BEAN.Android_ID = ANDROID_ID == null ? "" : ANDROID_ID;
        int VERSION = android.os.Build.VERSION.SDK_INT;
        StringBuilder mBuffer = new StringBuilder();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Format is Android_SDK-height*width-model with hyphens in the model replaced by
        // underscores, so SDK 29, a 2340 by 1080 display and model "AB-12" give
        // "Android_29-2340*1080-AB_12".
        mBuffer.append("Android" + "_" + VERSION + "-" + display.getHeight() + "*" + display.getWidth() + "-" + android.os.Build.MODEL.replace('-', '_'));
        return mBuffer.toString();
    }
}
