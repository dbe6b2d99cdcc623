/*
 * Holds data about one incoming call number as a plain bean: mark text and mark count, enterprise,
 * position, image and icon, several of them paired with a companion Source string, plus a few
 * flags and a template JSON string. Nearly every member is a straight getter or setter. The one
 * derived value is the aim, which is stored as raw JSON in aimJson and turned into an Aim object
 * by getAim on first use. hasAim and getAim apply the same test, so an empty string or the literal
 * text null both count as no aim.
 */
package com.chinamobile.precall.entity;

import android.text.TextUtils;

import com.chinamobile.precall.common.db.annotation.Id;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 来电信息
 *
 */
@NBSInstrumented
public class InComingCallInfoEntity {
    @Id
    private String phone;
    private String mark;
    private String picFlag;
    private String enterprise;
    private String position;
    private String flag;
    private int nameCardFlag;
    private String source;
    private String markNum;// 标注人数
    /**
     * aim caches the parsed form of aimJson; it starts null and is filled only inside getAim, with
     * no setter of its own.
     */
    private Aim aim;
    private String aimJson;
    private String image;

    private boolean isNeedUpdate;
    private String templeJSON;

    private String markSource;
    private String iconSource;
    private String enterpriseSource;
    private String positionSource;
    private String signatureSource;
    private String imageSource;
    private String icon;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getNameCardFlag() {
        return nameCardFlag;
    }

    public void setNameCardFlag(int nameCardFlag) {
        this.nameCardFlag = nameCardFlag;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }


    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }


    public String getTempleJSON() {
        return templeJSON;
    }

    public void setTempleJSON(String templeJSON) {
        this.templeJSON = templeJSON;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPicFlag() {
        return picFlag;
    }

    public void setPicFlag(String picFlag) {
        this.picFlag = picFlag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String picture) {
        this.icon = picture;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMarkNum() {
        return markNum;
    }

    public void setMarkNum(String markNum) {
        this.markNum = markNum;
    }

    public boolean hasAim() {
        // Checks only the raw string and never parses it, so it returns true for malformed JSON
        // even though getAim will then return null.
        return !(TextUtils.isEmpty(aimJson) || "null".equals(aimJson));
    }

    public Aim getAim() {
        // Parsing happens only while nothing is cached. An aimJson of "null" or "" returns null
        // without calling Gson, while valid JSON is parsed once and reused on later calls.
        if (aim == null && !TextUtils.isEmpty(aimJson) && !"null".equals(aimJson)) {
            Gson gson = new Gson();
            try {
                aim = gson.fromJson(aimJson, Aim.class);
            } catch (Exception e) {
                // On a parse failure aim stays null, so the next getAim call tries to parse the
                // same string again.
                aim = null;
            }

        }
        return aim;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAimJson() {
        return aimJson;
    }

    /**
     * Does not clear the cached aim, so once getAim has parsed a value it keeps returning that
     * object even after aimJson changes.
     */
    public void setAimJson(String aimJsonStr) {
        this.aimJson = aimJsonStr;
    }

    public String getMarkSource() {
        return markSource;
    }

    public void setMarkSource(String markSource) {
        this.markSource = markSource;
    }

    public String getIconSource() {
        return iconSource;
    }

    public void setIconSource(String iconSource) {
        this.iconSource = iconSource;
    }

    public String getEnterpriseSource() {
        return enterpriseSource;
    }

    public void setEnterpriseSource(String enterpriseSource) {
        this.enterpriseSource = enterpriseSource;
    }

    public String getPositionSource() {
        return positionSource;
    }

    public void setPositionSource(String positionSource) {
        this.positionSource = positionSource;
    }

    public String getSignatureSource() {
        return signatureSource;
    }

    public void setSignatureSource(String signatureSource) {
        this.signatureSource = signatureSource;
    }

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    @Override
    public String toString() {
        // Prints the aim field rather than aimJson, so it shows null until getAim has run.
        // templeJSON, icon and aimJson are left out of the output.
        return "InComingCallInfoEntity{" +
                "phone='" + phone + '\'' +
                ", mark='" + mark + '\'' +
                ", picFlag='" + picFlag + '\'' +
                ", enterprise='" + enterprise + '\'' +
                ", position='" + position + '\'' +
                ", flag='" + flag + '\'' +
                ", nameCardFlag=" + nameCardFlag +
                ", source='" + source + '\'' +
                ", markNum='" + markNum + '\'' +
                ", aim=" + aim +
                ", image='" + image + '\'' +
                ", isNeedUpdate=" + isNeedUpdate +
                ", markSource='" + markSource + '\'' +
                ", iconSource='" + iconSource + '\'' +
                ", enterpriseSource='" + enterpriseSource + '\'' +
                ", positionSource='" + positionSource + '\'' +
                ", signatureSource='" + signatureSource + '\'' +
                ", imageSource='" + imageSource + '\'' +
                '}';
    }
}
