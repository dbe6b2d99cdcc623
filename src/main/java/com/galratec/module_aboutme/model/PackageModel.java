/*
 * Mutable bean filled through setters from three different server replies. An instance has only
 * its own source's fields set; the others stay null, and mItemType stays 0 unless set. Durations,
 * dates, price and fee are kept as strings exactly as received, so parsing and arithmetic are left
 * to the reader.
 */
package com.galratec.module_aboutme.model;

/**
 * One multi-call minute package: a bought or free package with its minutes (total, left, expiry)
 * from QueryAcount / QueryChargeRecord, or a product on sale (id, price, description, pay codes) from
 * QueryProducts. mItemType tells the list adapters a header row (2) from a package row.
 */
public class PackageModel {

    /**
     * Defaults to 0, which is not the header value 2, so a model never given a type is not a
     * header row.
     */
    private int mItemType;
    private String name;
    /**
     * The spelling is as declared, and the getter and setter follow it, so a rename touches both
     * accessors and all their callers.
     */
    private String totalDuraition;
    private String residueDuration;
    private String expiryDate;
    private String effectDate;
    private String payDate;
    private String fee;
    private String describe;
    private String packageID;
    private String price;
    private String packageType;
    private String packageDesc;
    private String corpName;
    private String payCode;
    private String apId;
    private String appId;
    private String appKey;
    private String outTradeID;

    /**
     * Accessor names keep the m prefix (getmItemType/setmItemType), which matters for any code
     * that finds properties by method name.
     */
    public int getmItemType() {
        return mItemType;
    }

    public void setmItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalDuraition() {
        return totalDuraition;
    }

    public void setTotalDuraition(String totalDuraition) {
        this.totalDuraition = totalDuraition;
    }

    /**
     * Minutes left as a string beside totalDuraition, so both must be parsed to get a share; for
     * example, 30 of 100 is 30%.
     */
    public String getResidueDuration() {
        return residueDuration;
    }

    public void setResidueDuration(String residueDuration) {
        this.residueDuration = residueDuration;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    /**
     * The price as received; parse it before comparing or summing.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getOutTradeID() {
        return outTradeID;
    }

    public void setOutTradeID(String outTradeID) {
        this.outTradeID = outTradeID;
    }

    public String getApId() {
        return apId;
    }
}
