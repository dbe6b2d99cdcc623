/*
 * Gathers the constants for the main module. These are its base screen codes, the welcome screen's
 * routing type and URL keys, home screen keys and a request code, plus the preference file name,
 * keys and type codes used around login. Fields that are static but not final, such as
 * INTENT_TYPE, BROWSER_URL and save_contact, are read at run time and can be reassigned by any
 * caller.
 */
package com.fendarel.constvalue;

/**
 * @ClassName: MainModuleConst
 * @PackageName: com.fendarel.constvalue
 * @Description: 主模块的常量定义，主要是MainActivity里面的fragment
 **/
public class MainModuleConst {

    //--------------类Const的简单介绍---------
    /*用于静态定义一个类中的常量，比如界面里面用到的intent相关的常量*/

    public static final int Main_FRAGMENT = 8000;
    /**
     * 8000 and 9000 are the highest bases among this package's module blocks.
     */
    public static final int Main_ACTIVITY = 9000;

    /**
     * Welcome界面需要用到的常量值
     */
    public static class WelcomeActivityConst {
        //跳转到H5浏览器
        public static final int GO_BROWSER_INTENT_TYPE = 1;
        //跳转到main
        public static final int GO_MAIN_INTENT_TYPE = 2;

        //----------以下是所有的动态的Const-----

        public static String INTENT_TYPE = "go_intent_type";
        public static String BROWSER_URL = "browser_url";
        //----------动态Const结束---------
    }
    public static class HomeActivityConst {
        /**
         * Request code 10 for the screen that picks a call type.
         */
        public static final int CALL_TYPE_SELECT_ACTIVITY_REQUEST_CODE = 10;// 选择呼叫类型的activity
        public static String save_contact = "SAVECONTACT";
        public static String save_contact_hpone = "HPONE";
        public final static String KEY_BUNDLE_ENTERPRISE_ID = "key_enterprise_id";
        public final static String GO_TO_WORK_PLATFORM = "go_to_work_platform";


        /**
         * JS-callNative方式， 带给js参数，让js点击返回
         */
        public static final String FROM_WEBVIEW_JS= "from_webview_js";

    }

    public static class LoginUtils {
        public static final String SP_FILENAME_LOGIN_INFO = "login_info";
        public static final String SP_EC_SUCCESS_FLAG = "sp_ec_success_flag";

        public static final String LOGIN_ACCOUNT = "login_account";//登陆账号
        public static final String LOGIN_PASSWORD = "login_password";//登陆密码
        public static final String LOGIN_TOKEN = "login_token";//token登陆
        public static final String LOGIN_SIM_IMSI="login_sim_imsi";
        //sim卡信息
        public static final String LOGIN_SIM_INFO="login_sim_info";
        /**静默gbi登录的方式*/
        public static final String LOGIN_SOURCE_KEY="login_source_key";
        /**
         * LOGIN_SOURCE_SMS and LOGIN_TYPE_SMS_AUTH are both 1, but one is a source value and the
         * other a login type.
         */
        public static final int LOGIN_SOURCE_SMS = 1;

        /**登录的类型*/
        public  static final int LOGIN_TYPE_UNKNOW  = -1;//unknow
        /**
         * Login types run -1 unknown, 0 automatic and 1 SMS check. Because automatic is 0, an int
         * that was never set reads as the automatic type.
         */
        public  static final int LOGIN_TYPE_AUTO  = 0;//自动登录 gbi  vgbi
        public  static final int LOGIN_TYPE_SMS_AUTH  = 1;// 短信验证


        public static final String HAS_READ_SERVICE_AGREEMENT = "has_read_service_agreement";


    }
}
