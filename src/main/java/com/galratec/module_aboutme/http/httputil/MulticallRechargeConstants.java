/*
 * Collects the field names used in recharge requests and responses, together with the code values
 * that two of those fields carry. Only the ChargeType and PackageType constants are values; the
 * rest are key names. MulticallRechargeUtil compares a record's ChargeType against
 * PRODUCT_CHARGETYPE_SYSTEM and PRODUCT_CHARGETYPE_FREE to tell gifted or free minutes from
 * purchases.
 */
package com.galratec.module_aboutme.http.httputil;

public class MulticallRechargeConstants {

    //-----------------------业务参数定义start -------------------------

    //业务请求 接入码ApId
    public static final String PRODUCT_APID = "ApId";

    //业务请求 业务类型
    public static final String PRODUCT_SERVICETYPE = "ServiceType";

    //业务请求 应用ID
    public static final String PRODUCT_APPID = "AppId";

    //包月套餐订购接口-自定义参数
    public static final String PRODUCT_REFER = "Referer_value";

    //业务支付请求-业务ID
    public static final String PRODUCT_PACKAGEID = "PackageID";

    //业务请求-第三方商户唯一ID
    public static final String PRODUCT_OUTTRADEID = "OutTradeID";

    //业务请求-资费代码
    public static final String PRODUCT_PAYCODE = "PayCode";

    //资费类型
    public static final String PRODUCT_PAYTYPE = "PayType";

    //支付金额
    public static final String PRODUCT_FEE = "Fee";


    //AppKey密钥
    public static final String PRODUCT_APPKEY = "AppKey";

    //响应 -消息编号
    public static final String PRODUCT_RESULTCODE = "ResultCode";

    //充值类型
    public static final String PRODUCT_CHARGETYPE = "ChargeType";
    /**
     * ChargeType codes are strings and must be compared with equals against the text read from a
     * record. queryPayHistory treats 1 and 3 as free minutes and every other code as a purchase.
     */
    public static final String PRODUCT_CHARGETYPE_FREE = "1";   //1免费,
    public static final String PRODUCT_CHARGETYPE_MONEY = "2";  //2包月套餐
    public static final String PRODUCT_CHARGETYPE_SYSTEM = "3"; //3系统赠送
    public static final String PRODUCT_CHARGETYPE_PACKAGE = "9"; //9包年套餐

    //响应 - 应用名称
    public static final String PRODUCT_CORPNAME = "CorpName";

    //总余额
    public static final String PRODUCT_TOTALBALANCE = "TotalBalance";

    //剩余余额
    public static final String PRODUCT_LEFTBALANCE = "LeftBalance";
    //余额类型-免费和收费
    public static final String PRODUCT_BALANCETYPE = "BalanceType";

    //响应 - 消息描述
    public static final String DESC = "Desc";

    //包月区分-生效日期
    public static final String PRODUCT_EFFECTDATE = "EffectDate";
    //包月区分-失效日期
    public static final String PRODUCT_EXPIRYDATE = "ExpiryDate";
    /**
     * PackageType codes reuse the digits of ChargeType with other meanings: 1 here is the annual
     * package, while the annual ChargeType is 9. Check which field a value came from.
     */
    public static final String PRODUCT_PACKAGE_TYPE_ONE = "1";   //1包年套餐
    public static final String PRODUCT_PACKAGE_TYPE_MONTH = "2";   //2包月套餐
    public static final String PRODUCT_PACKAGENAME = "PackageName";
    public static final String PRODUCT_PACKAGEDESC = "PackageDesc";
    public static final String PRODUCT_PACKAGETYPE = "PackageType";

    //业务请求 -充值时间
    public static final String PRODUCT_CHARGETIME = "ChargeTime";
    //业务参数定义end
}
