/*
 * Holds the request parameters for a monthly-subscription payment as a plain mutable bean: every
 * field is a String with a getter that returns it unchanged and a setter that overwrites it. There
 * is no validation, conversion or defaulting, so each value stays null until it is set. No field
 * depends on another, so any subset can be set in any order. The existing comments group the
 * fields into subscription, continuous-monthly, short-term and book parameters, followed by
 * account and token values.
 */
package com.galratec.module_aboutme.internet_shop;

/**
 * 包月new
 */
public class PayMultiParams {
    /**
     * Numeric-looking values such as PeriodNum, DiscountRate and OrderCount are also stored as
     * String, so any parsing or range check has to happen outside this class.
     */
    private String Version;
    private String AccessType;
    /**
     * MSISDN and the Msisdn below are separate fields with separate accessors; setting one leaves
     * the other null, so a reader must use the same spelling the writer used.
     */
    private String MSISDN;
    private String Msisdn;
    private String ChrgUnit;
    private String Channeltype;
    private String StartTime;
    private String EndTime;
    private String OperType;
    private String PackageID;
    private String VersionID;//订购或退订产品版本号
    private String IsNextCycle;//下月将要生效的服务是否在本月退订
    private String ContentType;//订购或退订业务类型
    private String ApId;
    /**
     * PayWay here and payWap further down differ by one letter and are independent fields, each
     * with its own getter and setter.
     */
    private String PayWay;
    // 连续包月宝
    private String PeriodNum;// 订购或者退订周期数
    private String DiscountRate;// 折扣率，该参数需要应用在连续包月中，在连续包月重新修改订购关系的时候需要填入
    /** 连续包月参数****************** **************** ******** **/

    // 短期包宝
    private String OperTime; // 保留字段，暂无含义
    private String ApUserId; // 商户用户标识
    private String ApTransactionId;  // 商户交易流水号

    //图书
    private String AppId;
    /**
     * AppKey and the token fields below are held as plain strings and returned by their getters
     * without masking.
     */
    private String AppKey;
    private String PayCode;
    private String OrderCount;
    /**
     * NextCycle and IsNextCycle above are distinct fields with distinct accessors, and nothing
     * keeps them in sync.
     */
    private String NextCycle;
    private String ApContentId;

    /**
     * These lower-case fields share their setters' parameter names, so each setter must qualify
     * the field with this; an unqualified assignment would just assign the parameter to itself.
     */
    private String authtoken;
    private String passid;
    private String accessToken;
    private String uniqueId;
    private String payWap;

    public String getVersion() {
        return Version;
    }

    /**
     * Setters accept null and replace any earlier value, so a second call overwrites the first
     * rather than merging with it.
     */
    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getAccessType() {
        return AccessType;
    }

    public void setAccessType(String AccessType) {
        this.AccessType = AccessType;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    public String getMsisdn() {
        return Msisdn;
    }

    public void setMsisdn(String Msisdn) {
        this.Msisdn = Msisdn;
    }

    public String getChanneltype() {
        return Channeltype;
    }

    public void setChanneltype(String Channeltype) {
        this.Channeltype = Channeltype;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getOperType() {
        return OperType;
    }

    public void setOperType(String OperType) {
        this.OperType = OperType;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String PackageID) {
        this.PackageID = PackageID;
    }

    public String getVersionID() {
        return VersionID;
    }

    public void setVersionID(String VersionID) {
        this.VersionID = VersionID;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public String getPayCode() {
        return PayCode;
    }

    public void setPayCode(String PayCode) {
        this.PayCode = PayCode;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String OrderCount) {
        this.OrderCount = OrderCount;
    }

    public String getNextCycle() {
        return NextCycle;
    }

    public void setNextCycle(String NextCycle) {
        this.NextCycle = NextCycle;
    }

    public String getOperTime() {
        return OperTime;
    }

    /**
     * The parameter starts lower-case while the field starts upper-case, so this unqualified
     * assignment reaches the field; renaming the parameter to OperTime would make it a
     * self-assignment and leave the field unchanged.
     */
    public void setOperTime(String operTime) {
        OperTime = operTime;
    }

    public String getApTransactionId() {
        return ApTransactionId;
    }

    public void setApTransactionId(String apTransactionId) {
        ApTransactionId = apTransactionId;
    }

    public String getApContentId() {
        return ApContentId;
    }

    public void setApContentId(String apContentId) {
        ApContentId = apContentId;
    }

    public String getChrgUnit() {
        return ChrgUnit;
    }

    public void setChrgUnit(String chrgUnit) {
        ChrgUnit = chrgUnit;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getApId() {
        return ApId;
    }

    public void setApId(String apId) {
        ApId = apId;
    }

    public String getPayWay() {
        return PayWay;
    }

    public void setPayWay(String payWay) {
        PayWay = payWay;
    }

    public String getPayWap() {
        return payWap;
    }

    public void setPayWap(String payWap) {
        this.payWap = payWap;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public String getPassid() {
        return passid;
    }

    public void setPassid(String passid) {
        this.passid = passid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getApUserId() {
        return ApUserId;
    }

    public void setApUserId(String apUserId) {
        ApUserId = apUserId;
    }

    public String getPeriodNum() {
        return PeriodNum;
    }

    public void setPeriodNum(String periodNum) {
        PeriodNum = periodNum;
    }

    public String getIsNextCycle() {
        return IsNextCycle;
    }

    public void setIsNextCycle(String isNextCycle) {
        IsNextCycle = isNextCycle;
    }

    public String getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(String discountRate) {
        DiscountRate = discountRate;
    }
}
