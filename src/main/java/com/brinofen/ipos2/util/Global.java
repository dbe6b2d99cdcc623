/*
 * Holds the app's shared constants and mutable static state, and offers static helpers for
 * shutdown, logging, random digit codes, operator-based number lookup and request signing. Most
 * fields are string or int codes that are compared with server fields and intent extras, and a few
 * are static flags or values that other code sets and reads at run time. The static initializer
 * fills appSecret once at class load, and getHmacSigned later uses it as the HMAC-SHA1 key.
 * MD5SignData and signOrderBean build on cryptMd5, a hand-written HMAC-MD5 whose digest toHex
 * turns into lowercase hex. The logging helpers write only when IPOSApplication.STORE_BEAN.DEBUG
 * is set.
 */
package com.brinofen.ipos2.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.sys.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.raltevio.commons.code.Base64;
import org.brinofen.cmpay.api.BrinofenRSA;

/**
 * Extends Application, but every member is static, so callers use Global.X directly without an
 * instance, and its static state lasts as long as the process does.
 */
public class Global extends Application{
    //调试标记
    public static final boolean UAT_FLAG=false;
    /**
     * This is the tag passed to every Log call in the logging helpers below.
     */
    public static final String LOG_TAG="ipos2";
    public static final String DEVID="IPOS001";
    public static final String PLAT="3";

    /**
     * These values are mutable and have no setter here, so any class may assign them, and readers
     * see whatever was written last.
     */
    public static String pwd = "";
    public static String CVV2_PK = "";
    public static String UA = "TEMP_UA01";
    /**
     * One RSA helper instance, shared by all callers for the life of the process.
     */
    public static final BrinofenRSA BRINOFEN_RSA = new BrinofenRSA();
    public static final String payment_bank = "support";
    public static final String payment_bank_wcym = "";
    public static final String FROM_WCYM = "";
    public static final String YL_WCYM = "112";
    public static final String YL_PAY_SUCCESS = "0000";
    public static final String ACCOUNT_AUTH = "113";
    public static String getAuthenticaTel = null ;
    /**
     * These operator numbers start as null, and getAuthNumber returns CMCC, UNICOM or TELECOM, so
     * it yields null until code elsewhere assigns them.
     */
    public static String TELECOM = null;
    public static String UNICOM = null;
    public static String CMCC = null;
    // 短信收件箱
    public static Uri SMS_INBOX = Uri.parse("content://sms/");

    public static final String SavePathName = "/ipos.apk";

    public static final String CONSTANTS_FROMPAGE = "fromPage";
    /**
     * Payment-type codes. CONSTANTS_PAYTYPE_0 to _4 further down carry the same values 0 to 4, but
     * they are not final.
     */
    public static final String CONSTANTS_PAYTYPE_KJ = "0";// 快捷
    public static final String CONSTANTS_PAYTYPE_WG = "1";// 网关
    public static final String CONSTANTS_PAYTYPE_UPGRADE = "2";// 升级
    public static final String CONSTANTS_PAYTYPE_CHARGE = "3";// 充值
    public static final String CONSTANTS_PAYTYPE_CASH = "4";// 提现
    public static final String CONSTANTS_PAYTYPE_HBPAY = "5";// 红包支付


    public static final String CLLPAYTYPE = "2";
    public static final String CLLPAYTYPE_RE = "9";
    public static final String JFPAYTYPE = "1";
    public static final String JFPAYTYPE_RE = "8";
    public static final String JFCLLPAYTYPE_ZH="0";  //余额支付
    public static final String JFCLLPAYTYPE_WG="1";  //网关支付


    public static final String CONSTANTS_QUERYAGREEMENT_YES = "1";
    public static final String CONSTANTS_QUERYAGREEMENT_NO = "0";
    public static final String CONSTANTS_NAMEFLAG_NONEED = "1";
    public static final String CONSTANTS_NAMEFLAG_CHOOSEABLE = "2";
    public static final String CONSTANTS_NAMEFLAG_NEED = "3";
    public static final String CONSTANTS_LOGIN_NOTREGFLAG = "";
    public static final String CONSTANTS_LOGIN_NOREGISTER = "";
    public static final String CONSTANTS_CARDTYPE_DEPOSIT = "0";
    public static final String CONSTANTS_CARDTYPE_CREDIT = "1";

    //卡类型
    public static final String  CARD_RSKRT = "01" ;


    //是否可用网关支付
    public static final String  CONSTANTS_MAYWG_YES = "1" ;
    public static final String  CONSTANTS_MAYWG_NO = "0" ;


    //同步标志
    public static final String CONSTANTS_SYSNPFLG_YES = "1" ;
    public static final String CONSTANTS_SYSNPFLG_NO = "0" ;
    public static String CONSTANTS_USERNPFLG_YES ="1" ;
    public static String CONSTANTS_USERNPFLG_NO ="0" ;

    public static final String CONSTANTS_NAMEFLAG1 = "01" ;

    public static final String CONSTANTS_NAMEFLAG0 = "00" ;
    public static final String CONSTANTS_NAMEFLAG2 = "02" ;

    //用户手机号码与银行卡预留手机号家不一致
    public static final String CONSTANTS_MOBLPHONE_NOTSAME = "" ;
    //账号或者密码错误
    public static final String CONSTANTS_VERIFICATION_FAILURE= "" ;
    public static final String CONSTANTS_VERIFICATION_WRONG= "" ;
    //校验密码锁定及错误
    public static final String CONSTANTS_CHECKPWD_CLOCK= "" ;
    public static final String CONSTANTS_CHECKPWD_WRONG= "" ;




    public static final String CONSTANTS_SUPPORT_DEPOSIT= "1" ;
    public static final String CONSTANTS_SUPPORT_CREDIT= "1" ;

    public static final String CONSTANTS_SMSTYP_YES= "2" ;
    public static final String CONSTANTS_SMSTYP_NEEDAUTHENTICATION= "1" ;
    public static final String CONSTANTS_SMSTYP_NO= "0" ;    // 无需验证

    public static final String CONSTANTS_SMSFLAG_JUSTPAY = "2";
    public static final String CONSTANTS_SMSFLAG_NOSIGNED = "0";

    public static final String CONSTANTS_MAYQUICK_YES= "1" ;
    public static final String CONSTANTS_MAYQUICK_NO= "0" ;  // 不能快捷支付

    //凯捷协议
    public static final String CONSTANTS_KJAGREEMENT_YES= "0" ; //已经同意
    /**
     * Unlike most yes/no pairs here, this agreement flag uses 0 for agreed and 2 for not agreed,
     * so compare against these names rather than against literals.
     */
    public static final String CONSTANTS_KJAGREEMENT_NO= "2" ;  //未同意


    //重置密码类型
    public static final String CONSTANTS_SMSCODETYPE_SETPWD= "8" ;         // 初始化重置密码
    /**
     * The SMS-code type values are not consecutive (1, 3, 8, 9, 10, 99), so refer to them by name.
     */
    public static final String CONSTANTS_SMSCODETYPE_AUTH= "9" ;           // 初始化认证
    public static final String CONSTANTS_SMSCODETYPE_REG= "3" ;           // 注册
    public static final String CONSTANTS_SMSCODETYPE_OPENNOPWD= "10" ;        // 开通无密支付
    public static final String CONSTANTS_SMSCODETYPE_PAYPWDRESET_FOR_CARD= "99" ;  // 添加银行卡支持设置密码
    public static final String CONSTANTS_SMSCODETYPE_PAYPWDRESET= "1" ;    // 支持支付密码重置

    public static final String PAYMENT_FROM_RANDC = "2" ;    // 充值，提现
    public static final String PAYMENT_FROM_HBMINIPAYPAGE = "1" ;    // 支持小额支付


    //Flash页面
    public static final String GOTO_BANKLIST_FROM_LOGIN= "goto_bankList_from_login" ;



    //初始化银行卡支持类型
    public static final String QUERY_BANKS_TYPE_YY= "23" ;
    public static final String QUERY_BANKS_TYPE_WAPBANK= "25" ;

    //签约种类
    public static final String CONSTANTS_SIGNSTR = "";
    //商户标记
    public static final String CONSTANTS_ORDERTYPE_WXPAY = "";

    // 快捷支付
    public static final String CONSTANTS_CRDPROVTYP_NO= "0" ;
    public static final String CONSTANTS_CRDPROVTYP_Y= "1" ;
    public static final String CONSTANTS_CRDCITYTYP_NO= "0" ;
    public static final String CONSTANTS_CRDCITYTYP_Y= "1" ;

    /**
     * Upload result states 0 to 4 for an SMS check, all compared as strings.
     */
    public static final String SMS_RESULT_NOT_UPLOADED = "0";
    public static final String SMS_RESULT_ERROR_TIMES_NOT_OUT = "1";
    public static final String SMS_RESULT_ERROR_TIMES_OUT = "2";
    public static final String SMS_RESULT_OK = "3";
    public static final String SMS_RESULT_EXPIRED = "4";
    // 是否为新版本
    public static final String IS_NEW_VERSION = "1";

    /**
     * 手机号
     */
    public static final String CARD_PHONE = "CARD_PHONE";

    /**
     * 语音验证等待时间（毫秒）
     */
    public static final long VOICE_WIAT_TIME = 40000;
    //默认密码框
    public static String CONSTANTS_LOGIN_ERROR_REMOTE = "";
    //远程内错误密码框
    public static String CONSTANTS_LOGIN_ERROR_WRONGNUMBER = "";

    public static final String PWD_SETFLAG_M = "";
    public static final String PWD_SETFLAG_N = "";
    public static final String PWD_SETFLAG_Y = "";


    public static final int CHECK_PWD_REQ = 100001;
    public static final int CHECK_PWD_RESULT = 100002;

    public static String CONSTANTS_NOPASSWORDS_OPRFLG_YES = "1";//开通状态
    public static String CONSTANTS_NOPASSWORDS_OPRFLG_NO = "0"; //关闭状态


    /**
     * Each key string equals its own field name, so these keys cannot collide with one another.
     */
    public static String CONSTANTS_MINIMUM_PAYTYPE_TICKET = "CONSTANTS_MINIMUM_PAYTYPE_TICKET";
    public static String CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT = "CONSTANTS_MINIMUM_PAYTYPE_ACCOUNT";
    public static String CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO = "CONSTANTS_MINIMUM_PAYTYPE_HEJUBAO";
    public static String CONSTANTS_MINIMUM_PAYTYPE_BANKCARD = "CONSTANTS_MINIMUM_PAYTYPE_BANKCARD";
    public static String CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD = "CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD";
    public static String CONSTANTS_NOSUPPORT_PAYWAY = "CONSTANTS_NOSUPPORT_PAYWAY";
    public static String CONSTANTS_MINIMUM_PAYTYPE_STATE = "CONSTANTS_MINIMUM_PAYTYPE_STATE";
    public static String CONSTANTS_MINIMUM_PAYTYPE_ADDBANK = "CONSTANTS_MINIMUM_PAYTYPE_ADDBANK";
    public static String CONSTANTS_MINIMUM_PAYTYPE_MORE = "CONSTANTS_MINIMUM_PAYTYPE_MORE";

    public static final String CONSTANTS_BANKCARD_SMSTYPE_NONEED = "0"; // 无需验证,
    public static final String CONSTANTS_BANKCARD_SMSTYPE_AUTHNONEED = "1"; // "验证无需短信，支付需要验证
    public static final String CONSTANTS_BANKCARD_SMSTYPE_NEED = "2";  // 均需要验证

    public static String CONSTANTS_BANKCARD_CARDTYPE_DEBIT = "0";
    public static String CONSTANTS_BANKCARD_CARDTYPE_CREDIT = "1";

    public static String CONSTANTS_RESETPASSWORDSTYPE_NORMAL = "0";   // 正常
    public static String CONSTANTS_RESETPASSWORDSTYPE_QUESTION = "1"; // 密保
    public static String CONSTANTS_RESETPASSWORDSTYPE_MBLSMS = "2";   // 短信

    public static String CONSTANTS_PAYPASSWORDSSTS_NORMAL = "0";
    public static String CONSTANTS_PAYPASSWORDSSTS_LOCKED = "1";
    public static String CONSTANTS_PAYPASSWORDSSTS_INITED = "2";

    public static final String CONSTANTS_BANKCARDTYPE_DEPOSIT = "0";  // "储蓄卡
    public static final String CONSTANTS_BANKCARDTYPE_CREDIT = "1";  // "信用卡

    /**
     * Order type codes 0 to 7. Like the other non-final codes here, code elsewhere can reassign
     * them.
     */
    public static String CONSTANTS_ORDERTYPE_MERC = "0";   // 商品
    public static String CONSTANTS_ORDERTYPE_CMPAY = "1";  // 充值
    public static String CONSTANTS_ORDERTYPE_BILL = "2";
    public static String CONSTANTS_ORDERTYPE_PAY = "3";
    public static String CONSTANTS_ORDERTYPE_HEJUBAO = "4";//和聚宝
    public static String CONSTANTS_ORDERTYPE_TICKETS = "5";
    public static String CONSTANTS_ORDERTYPE_PAYBANK = "6";
    public static String CONSTANTS_ORDERTYPE_SWT= "7";

    public static String CONSTANTS_RESETTYPE_DER = "0";
    public static String CONSTANTS_RESETTYPE_QUES = "1";
    public static String CONSTANTS_RESETTYPE_PHONE = "2";
    public static String CONSTANTS_RESETTYPE_IDNO = "4";
    public static String CONSTANTS_RESETTYPE_ADDCARD = "5";


    public static String CONSTANTS_PAYTYPE_0= "0"; // 快捷
    public static String CONSTANTS_PAYTYPE_1= "1"; // 网关
    public static String CONSTANTS_PAYTYPE_2= "2"; // 升级
    public static String CONSTANTS_PAYTYPE_3= "3"; // 充值
    public static String CONSTANTS_PAYTYPE_4= "4"; // 提现


    public static String CONSTANTS_BANKBANDFLAG_BANDED="0";// 银行卡已绑定


    public static String CONSTANTS_BANKCARD_YKT="1"; //一卡通
    public static String CONSTANTS_BANKCARD_WKT="0";//无卡通



    public static String CONSTANTS_BANKUPGRADEFLAG_UPGRADE="0";



    // 和聚宝去充值
    public static String CONSTANTS_HEJUBAOPAY_UP="1";// 从上面跳过来
    public static String CONSTANTS_HEJUBAOPAY_DOWN="0";// 从下面跳过来


    public static String INTENT_GOTOPAYCHOOSE_FROMFLAG = "INTENT_GOTOPAYCHOOSE_FROMFLAG";
    public static String INTENT_GOTOPAYCHOOSE_FROMFLAG_PAYMENT = "INTENT_GOTOPAYCHOOSE_FROMFLAG_PAYMENT"; // 支付过来

    public static String INTENT_GOTOMINI_FORCHOOSEPAYMENT = "INTENT_GOTOMINI_FORCHOOSEPAYMENT";

    // 注册页面需要验证短信
    public static String INTENT_GOTOREG_FROMPAYCHOOSE = "INTENT_GOTOREG_FROMPAYCHOOSE";

    // 开通和聚宝需要重置密码
    public static String INTENT_GOTOSMS_FROMPAYUPGRADE = "INTENT_GOTOSMS_FROMPAYUPGRADE";


    public static String INTENT_GOTOLOGINSMS_PHONENO = "INTENT_GOTOLOGINSMS_PHONENO";
    public static String INTENT_GOTOLOGINSMS_PAYPSW = "INTENT_GOTOLOGINSMS_PAYPSW";
    public static String INTENT_GOTODETAILSPAYMENT_PAYPSW = "INTENT_GOTODETAILSPAYMENT_PAYPSW";
    public static String INTENT_GOTOCHANGEPWS_PHONENO = "INTENT_GOTOCHANGEPWS_PHONENO";
    public static String INTENT_GOTOCHANGEPWSCONDITION_QUES1 = "INTENT_GOTOCHANGEPWSCONDITION_QUES1";
    public static String INTENT_GOTOCHANGEPWSCONDITION_ANSW = "INTENT_GOTOCHANGEPWSCONDITION_ANSW";
    public static String INTENT_GOTOCHANGEPWSCONDITION_SECMBL = "INTENT_GOTOCHANGEPWSCONDITION_SECMBL";
    public static String INTENT_GOTOCHANGEPWSCONDITION_IDNO = "INTENT_GOTOCHANGEPWSCONDITION_IDNO";
    public static String INTENT_GOTOCHANGEPWSCONDITION_IDCARD = "INTENT_GOTOCHANGEPWSCONDITION_IDCARD";
    public static String INTENT_GOTOCHANGEPWSCONDITION_CARDNO = "INTENT_GOTOCHANGEPWSCONDITION_CARDNO";
    public static String INTENT_GOTOCHANGEPWSCONDITION_BNKNAME = "INTENT_GOTOCHANGEPWSCONDITION_BNKNAME";
    public static String INTENT_GOTOCHANGEPWSCONDITION_SMSCODE = "INTENT_GOTOCHANGEPWSCONDITION_SMSCODE";
    public static String INTENT_GOTOCHANGEPWS_RESETTYPE = "INTENT_GOTOCHANGEPWS_RESETTYPE";

    public static String INTENT_GOTOBACKMINIPAYMENT_PAYVO = "INTENT_GOTOBACKMINIPAYMENT_PAYVO";
    public static String INTENT_GOTOMINIPAYMENTSUCCESS_URL = "INTENT_GOTOMINIPAYMENTSUCCESS_URL";



    public static String INTENT_GOTOLOGIN_FROMFLAG = "INTENT_GOTOLOGIN_FROMFLAG";
    // 闪屏页面过去
    public static String INTENT_GOTOLOGIN_FROMFLASH = "INTENT_GOTOLOGIN_FROMFLASH";
    // 添加银行卡过去密码
    public static String INTENT_GOTOLOGIN_FROMADDCARD = "INTENT_GOTOLOGIN_FROMADDCARD";
    // 和聚宝开户登录，则成功之后自动跳到充值页面
    public static String INTENT_GOTOREG_FROMFLAG = "INTENT_GOTOLOGIN_FROMFLAG";

    // 闪屏页面过去
    public static String INTENT_GOTOREG_FROMFLASH = "INTENT_GOTOREG_FROMFLASH";

    // 来自小额支付返回的标记
    public static String FROM_MINIPAMENT = "FROM_MINIPAMENT";

    /**
     * Activity request codes 1 to 5. They are non-final ints, so code elsewhere can change them at
     * run time.
     */
    public static int CONSTANTS_REQUESTCODE_GOTOTICKETS = 1;
    public static int CONSTANTS_REQUESTCODE_GOTOSETPASSWORDS = 2;
    public static int CONSTANTS_REQUESTCODE_GOTOCHOOSEPAYTYPE = 3;
    public static int CONSTANTS_REQUESTCODE_GOTOINIT = 4;
    public static int CONSTANTS_REQUESTCODE_GOTOCHECKPASSWORDS = 5;


    public static final String CONCTANTS_LARGEPAY_NO="0";
    public static final String CONCTANTS_LARGEPAY_YES="1";

    public static final String CONCTANTS_ISFUNPAY_NO="0";
    public static final String CONCTANTS_ISFUNPAY_YES="1";

    /**
     * 输入银行卡号的页面  基本上为判断输入的卡号是否已经绑定
     */
    public static final String CONSTANTS_CAN_RETURN = "CONSTANTS_CAN_RETURN";

    /**
     * 不能返回, 首次登陆,为CONSTANTS_CAN_RETURN清0
     */
    public static final String CONSTANTS_CANNOT_RETURN = "CONSTANTS_CANNOT_RETURN";

    public static final String CONSTANTS_INITBINDFLAG_UNBIND = "0";  // 未绑定
    public static final String CONSTANTS_INITBINDFLAG_ISBIND = "1";  // 已绑定
    public static final String CONSTANTS_INITREGFLAG_CANREG = "1";
    public static final String CONSTANTS_INITREGFLAG_CANNOTREG = "0";


    public static final String CONSTANTS_VERSIONUPDATE_NONEWVERSION = "0"; // 无新版本
    public static final String CONSTANTS_VERSIONUPDATE_MANUAL = "1";       // 可手动升级
    public static final String CONSTANTS_VERSIONUPDATE_FORCEDUPDATE = "2"; // 强制升级


    // 是否显示公告
    public static boolean isShowNotice = true;


    public static final String INTENT_GOTORESETPWD_FROMLOGIN = "INTENT_GOTORESETPWD_FROMLOGIN";
    // 付款页面过来
    public static final String INTENT_GOTORESETPWD_FROMPAYPAGE = "INTENT_GOTORESETPWD_FROMPAYPAGE";
    // 闪屏或者其余页面进来
    public static final String INTENT_GOTORESETPWD_FROMFLAG = "INTENT_GOTORESETPWD_FROMFLAG";

    // 直接重置密码
    public static final String VIEW_FROM_DIRECT_RESETPWD = "VIEW_FROM_DIRECT_RESETPWD";
    // 闪屏重置或登录重置
    public static final String VIEW_FROM_CONDITION_RESETPWD = "VIEW_FROM_CONDITION_RESETPWD";
    // 短信重置
    public static final String VIEW_FROM_BANK_RESETPWD = "VIEW_FROM_BANK_RESETPWD";
    public static final String VIEW_FROM_INPUT_BANKINFO = "VIEW_FROM_INPUT_BANKINFO";
    // 直接重置密码包含姓名卡号重置
    public static final String INTENT_GOTORESETSMS_NEWPWD = "INTENT_GOTORESETSMS_NEWPWD";


    //修改密码页面状态值
    public static final String RESETPWD_IDNOFLAG_YES = "0";
    /**
     * Here YES is 0 and NO is 1, which is the reverse of the 1/0 convention used by most flags in
     * this class.
     */
    public static final String RESETPWD_IDNOFLAG_NO = "1";


    public static final String RESET_MOBILE = "RESET_MOBILE";

    public static final int RESULT_CODE_FOR_CHOOSEHB = 1002;

    public static final int RESULT_CODE_FOR_CHOOSEBANK = 1003;

    /**
     * A process-wide flag that stays false until code elsewhere sets it.
     */
    public static boolean isDpay = false;

    public static final int REQUEST_CODE_FOR_CHOOSEPAYMENT = 1001;

    public static enum FunctionType{
        payOrder,
        resetPwd,
        register,
        recharge,
        tiedCard,
        withdrawCash,
        redPacket,
        setPwd,
        bankCard,
        setPwdQus,
        addCardSetPwd,
        phoneBill,
        phoneFlow
    }

    /**
     * A process-wide Context that stays null until assigned, so any read before assignment gets
     * null.
     */
    public static Context context = null;

    public static String FromHBMinimumPayment = "FromHBMinimumPayment";
    public static String FromHBRechargeAndCash = "FromHBRechargeAndCash";
    public static String FromHBFlashActivity = "FromHBFlashActivity";

    public static String HBBankCardDetailActivity = "HBBankCardDetailActivity";

    public static String appSecret = null;
    static{
        // In debug builds the secret depends on which of two files exists, checked in order;
        // release builds take the last branch directly. In every branch appSecret ends up non-null
        // after class load, which getHmacSigned relies on because it calls trim on it.
        if(IPOSApplication.STORE_BEAN.DEBUG){
            File filePtc = new File("");
            if(filePtc.exists()){
                appSecret = new String("");
            }else{
                File filePrePtc = new File("");
                if(filePrePtc.exists()){
                    appSecret = new String("");
                }else{
                    appSecret = new String("");
                }
            }
        }else{
            appSecret = new String("");
        }
    }

    /**
     * Winds the app's flow down in three steps: it clears the stored pay-password choice, hands
     * the current result to the registered callback if there is one, then finishes each activity
     * recorded in BaseActivity.activityList.
     */
    public static void exit() {
        //清空支付密码标志
        IPOSApplication.STORE_BEAN.usePayPsw = null;
        // On the pay-service path (RemoteService) no callback is handed in: the result stays for
        // the IPay call that waits for it.
        if (IPOSApplication.payResultCall != null)
            IPOSApplication.payResultCall.payResult(ResultManager.getInstance().getResult());

        // Any exception thrown while finishing is printed and swallowed. exit then returns
        // normally, and the activities after the failing one in the list are not finished.
        try {
            int listSize = BaseActivity.activityList.size();
            for (int i = 0; i < listSize; i++) {
                BaseActivity.activityList.get(i).finish();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns whatever IPOSApplication.STORE_BEAN.IMEI holds as the machine id, null included,
     * without changing it.
     */
    public static String createMCID() {
        String mcId = IPOSApplication.STORE_BEAN.IMEI;
        return mcId;
    }

    /**
     * Builds a string of random decimal digits of the given length. Each pick is
     * floor(Math.random()*10), an index from 0 to 9 into the table, so every digit is equally
     * likely. For example, 0.734*10 = 7.34 gives index 7, which is '8'.
     */
    public static String createRandom(int length) {
        String strTable = "1234567890";
        int len = strTable.length();
        boolean bDone = true;
        String retStr = "";
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                double dblR = Math.random() * len;
                int intR = (int) Math.floor(dblR);
                char c = strTable.charAt(intR);
                // Every character in the table is a digit, so count always ends up equal to
                // length.
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }
                retStr += strTable.charAt(intR);
            }
            // The do-while ends only when this condition holds, and with a digit-only table that
            // requires length to be at least 2, so callers must pass 2 or more.
            if (count >= 2) {
                bDone = false;
            }
        } while (bDone);
        return retStr;
    }

    /**
     * 根据运营商代码返回对应的认证号码
     * @param number
     * @return
     */
    public static String getAuthNumber(String number) {
        // Maps a network operator code to a stored auth number: 46000 or 46002 gives CMCC, 46001
        // gives UNICOM and 46003 gives TELECOM. A null code, any other code, or a field that has
        // not been assigned yet gives null. For example, getAuthNumber("46002") returns
        // Global.CMCC.
        String AUTH_NUMBER = null;
        if (number != null && (number.equals("46000")||number.equals("46002"))) {//中国移动
            AUTH_NUMBER = Global.CMCC;
        } else if (number != null && number.equals("46001")) {//中国联通
            AUTH_NUMBER = Global.UNICOM;
        } else if (number != null && number.equals("46003")) {//中国电信
            AUTH_NUMBER = Global.TELECOM;
        }
        return AUTH_NUMBER;
    }


    /**
     * Writes info.toString() at debug level and forwards the same text to
     * IPOSApplication.payCall.setLog when a pay callback is registered. When info is null or DEBUG
     * is off, nothing happens and toString is never called.
     */
    public static void debug(Object info) {
            if (info != null) {
                if (IPOSApplication.STORE_BEAN.DEBUG) {
                    Log.d(LOG_TAG, info.toString());
                    if(IPOSApplication.payCall != null){
                        IPOSApplication.payCall.setLog(info.toString());
                    }
                }
            }
    }

    /**
     * A Throwable is not an Exception, so this call binds to error(Object, Throwable) rather than
     * error(String, Exception), and the output gets the ERROR: prefix and the stack trace.
     */
    public static void error(Throwable tr) {
        error("", tr);
    }

    /**
     * Despite the name, this logs at debug level through debug, so the message also reaches
     * payCall.
     */
    public static void error(Object msg) {
        debug(msg);
    }

    /**
     * Only an Exception, not any Throwable, selects this overload. When e is null, the
     * two-argument Log.e is used and no stack trace is printed.
     */
    public static void error(String msg, Exception e) {
        if (msg != null) {
            if (IPOSApplication.STORE_BEAN.DEBUG) {
                if (e == null) {
                    Log.e(LOG_TAG, msg);
                } else {
                    Log.e(LOG_TAG, msg, e);
                }
            }
        }
    }

    /**
     * Puts ERROR: in front of the text and passes tr so that Log.e appends its stack trace.
     */
    public static void error(Object info, Throwable tr) {
        if (info != null) {
            if (IPOSApplication.STORE_BEAN.DEBUG) {
                Log.e(LOG_TAG, "ERROR:" + info.toString(), tr);
            }
        }
    }

    /**
     * Signs requestData with HMAC-SHA1, keyed by the trimmed UTF-8 bytes of appSecret, and returns
     * the MAC Base64-encoded: the 20-byte result always becomes 28 characters. Crypto provider
     * errors reach the caller through the throws Exception clause.
     */
    public static String getHmacSigned(String requestData) throws Exception {
        String hashAlgorithmName = "HmacSHA1";
        // trim strips surrounding whitespace first, so a secret stored with stray spaces or a
        // trailing newline still yields the same key bytes.
        SecretKeySpec spec = new SecretKeySpec(appSecret.trim().getBytes("UTF-8"), hashAlgorithmName);
        Mac mac = Mac.getInstance(hashAlgorithmName);
        mac.init(spec);

        byte[] bytes = mac.doFinal(requestData.getBytes("UTF-8"));
        String Signature = new String(Base64.encodeBase64(bytes));
        return Signature;
    }

    /**
     * Signs in two passes. cryptMd5 first turns source into a 32-character lowercase hex digest
     * under the literal key shown; then that hex text, not the raw digest bytes, goes through
     * cryptMd5 again keyed with signKey. signKey must be non-null, because cryptMd5 calls getBytes
     * on it.
     */
    public static String MD5SignData(String source, String signKey){
        String temp = cryptMd5(source,"");
        String hmac = cryptMd5(temp,signKey);
        return hmac;
    }

    /**
     * Replaces the bean's sign with MD5SignData computed over whatever getSignStr returns at the
     * moment of the call.
     */
    public static void signOrderBean(OrderBean orderBean, String key){
        String signStr = orderBean.getSignStr();

        orderBean.setSign(MD5SignData(signStr,key));
    }

    /**
     * hmac 算法
     *
     * @param s
     *
     **/
    public static String cryptMd5(String s,String key)
	{
		// k_ipad and k_opad hold the key padded to MD5's 64-byte block and XORed with 0x36 and
		// 0x5c. A key longer than 64 bytes makes Arrays.fill throw IllegalArgumentException,
		// because its start index would then exceed 64.
		byte[] k_ipad = new byte[64];
		byte[] k_opad = new byte[64];
		byte[] keyb;
		byte[] value;
		try
		{
			// Both inputs become UTF-8 bytes, so non-ASCII text is hashed by its UTF-8 encoding.
			keyb = key.getBytes("UTF-8");
			value = s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			keyb = key.getBytes();
			value = s.getBytes();
		}

		// Bytes past the key get the bare pad value, which equals 0x00 XOR pad, so the effect is
		// the key zero-extended to 64 bytes. For example, a 3-byte key leaves indexes 3 to 63 as
		// 0x36 in one block and 0x5c in the other.
		Arrays.fill(k_ipad, keyb.length, 64, new Integer(0x36).byteValue());
		Arrays.fill(k_opad, keyb.length, 64, new Integer(0x5c).byteValue());

		// Only the first keyb.length bytes still need the key XORed in. For example, key byte 0x41
		// becomes 0x77 in the inner block and 0x1d in the outer one.
		for (int i = 0; i < keyb.length; i++)
		{
			k_ipad[i] = (byte) (keyb[i] ^ 0x36);
			k_opad[i] = (byte) (keyb[i] ^ 0x5c);
		}

		MessageDigest md;
		try
		{
			// If no MD5 provider is available, the method returns null instead of throwing.
			md = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			return null;
		}
		// Inner hash: MD5 of k_ipad followed by the message bytes.
		md.update(k_ipad);
		md.update(value);
		byte dg[] = md.digest();
		md.reset();
		// Outer hash: MD5 of k_opad followed by the inner digest. 16 is the full MD5 digest
		// length, so the whole inner result is fed in.
		md.update(k_opad);
		md.update(dg, 0, 16);
		dg = md.digest();
		// The 16-byte digest comes back as 32 lowercase hex characters.
		return toHex(dg);

	}

	/**
	 * Null input gives null; any other input gives two lowercase hex characters per byte, so an
	 * empty array gives an empty string.
	 */
	public static String toHex(byte input[])
	{
		if (input == null)
			return null;
		StringBuffer output = new StringBuffer(input.length * 2);
		for (int i = 0; i < input.length; i++)
		{
			// Masking with 0xff turns a signed byte into a value from 0 to 255. For example, byte
			// -1 becomes 255 and prints as ff.
			int current = input[i] & 0xff;
			// Values under 16 print as a single hex digit, so a 0 is added in front: byte 10 gives
			// 0a, and each byte stays exactly two characters.
			if (current < 16)
				output.append("0");
			output.append(Integer.toString(current, 16));
		}

		return output.toString();
	}

    /**
     * @param context
     * @return 返回签名
     */
    public static String getSignInfo(Context context) {
        // Returns RSAUtil.sha1 of the first signing certificate, read with GET_SIGNATURES. A null
        // array, a null first entry, or any exception gives null; the exceptions include an empty
        // array, whose index throws, and an unknown package name.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signature = info.signatures;
            // Only signature[0] is hashed, so when the package has several signers the others are
            // ignored.
            if(signature!=null&&signature[0]!=null){
                return RSAUtil.sha1(signature[0].toByteArray());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
