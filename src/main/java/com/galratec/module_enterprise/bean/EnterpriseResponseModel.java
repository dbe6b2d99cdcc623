/*
 * Gson-mapped data classes for the enterprise and OA service responses and message payloads. Most
 * responses share a resultCode/resultMsg/resultData envelope, with resultData typed per call: a
 * list of OaTitleItem, a MainItem, an EmptyItem or a bare String. MainItem nests lists of
 * BannerItem, DetailItem, EnterpriseItem and AdvertItem. Classes shown in lists implement
 * DiffCallBack.DiffContent, pairing identity-based areItemsTheSame with field-by-field
 * areContentsTheSame. DetailItem instead overrides equals and hashCode, and EnterpriseItem relies
 * on that when it compares its appConfigs. Java field names can change freely, but the
 * SerializedName strings are the JSON keys.
 */
package com.galratec.module_enterprise.bean;

import com.galratec.module_enterprise.ui.util.DiffCallBack;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class EnterpriseResponseModel {
    public static final String TAG = "EnterpriseResponseModel";

    /**
     * These are plain int ids, while DetailItem.appId is a String, so matching one needs a
     * conversion: String.valueOf(58) gives "58".
     */
    public static final int APP_ID_ONLINE_SERVICE = 2849;
    public static final int APP_ID_SUPER_MEETING = 58;
    public static final int APP_ID_MASS_MESSENGER = 88;
    public static final int APP_ID_ENTERPRISE_LIST = 6;
    public static final int APP_ID_MULTI_VIDEO_CALL = 1053;


    /**
     * Every field is a String, so ids and phone numbers are never parsed as numbers and keep
     * leading zeros.
     */
    public static class EnterpriseOACommitSelectedPerson {
        @SerializedName("enterpriseId")
        public String enterpriseId;

        @SerializedName("eUserId")
        public String eUserId;

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("position")
        public String position;

        @SerializedName("company")
        public String company;

        @SerializedName("phone")
        public String phone;

        @SerializedName("countryCode")
        public String countryCode;

        @SerializedName("email")
        public String email;

        @SerializedName("address")
        public String address;

        @SerializedName("headImg")
        public String headImg;

        @SerializedName("headColor")
        public String headColor;
    }

    public static class EnterpriseOACommitMsg {
        /**
         * The Java names differ from the short JSON keys "s2p" and "s2g". Renaming the fields
         * leaves the JSON unchanged, while editing an annotation changes it. A key missing from
         * the JSON reads as false.
         */
        @SerializedName("s2p")
        public boolean isShareToPerson;

        @SerializedName("s2g")
        public boolean isShareToGroup;

        /**
         * Gson leaves this null, not empty, when the key is absent.
         */
        @SerializedName("personList")
        public List<EnterpriseOACommitSelectedPerson> personList;

        @SerializedName("OAMsgType")
        public int OAMsgType;

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("iconUrl")
        public String iconUrl;

        @SerializedName("url")
        public String url;
    }

    public static class CardMsgToSession {

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("url")
        public String url;

        @SerializedName("imgUrl")
        public String imgUrl;

        @SerializedName("groupId")
        public String groupId;


        /**
         * Despite the singular key, this maps a JSON array of strings, and a lone string value in
         * that place fails to parse into a List.
         */
        @SerializedName("phone")
        public List<String> phone;

        @SerializedName("backFunc")
        public String backFunc;

        @SerializedName("backId")
        public String backId;
    }

    public static class OaTitleItem implements DiffCallBack.DiffContent<OaTitleItem> {

        /**
         * The asWishes and isDefault codes are Strings and must be compared with equals. "1"
         * appears both as MY_EXCLUSIVE_AS_WISHES_TYPE and as DEFAULT_TEAM, but the two constants
         * belong to different fields.
         */
        public static final String CUSTOM_ENTERPRISE_AS_WISHES_TYPE = "10";
        public static final String MY_EXCLUSIVE_AS_WISHES_TYPE = "1";

        public static final String FREQUENTLY_AS_WISHES_TYPE = "15";
        public static final String FREQUENTLY_APP_ENTERPRISE_ID = "frequently";

        public static final String DEFAULT_TEAM = "1";
        public static final String NOT_DEFAULT_TEAM = "0";

        @SerializedName("enterpriseId")
        public String enterpriseId;

        @SerializedName("enterpriseName")
        public String enterpriseName;

        @SerializedName("isDefault")
        public String isDefault;

        @SerializedName("firstDeptId")
        public String firstDeptId;

        @SerializedName("isCreator")
        public String isCreator;

        @SerializedName("isAdmin")
        public String isAdmin;

        @SerializedName("loginName")
        public String loginName;

        @SerializedName("contactId")
        public String contactId;

        @SerializedName("eUserId")
        public String eUserId;

        @SerializedName("authType")
        public String authType;

        @SerializedName("registrationNumber")
        public String registrationNumber;

        @SerializedName("isMoaUser")
        public String isMoaUser;

        @SerializedName("invisibleButtons")
        public String invisibleButtons;

        @SerializedName("version")
        public String version;

        @SerializedName("portalAddress")
        public String portalAddress;

        @SerializedName("enterpriseLogo")
        public String enterpriseLogo;

        @SerializedName("createChannel")
        public String createChannel;

        @SerializedName("specName")
        public String specName;

        @SerializedName("asWishes")
        public String asWishes;

        /**
         * Identity, so two separately parsed copies of the same enterprise never count as the same
         * item.
         */
        @Override
        public boolean areItemsTheSame(OaTitleItem item) {
            return item == this;
        }

        @Override
        public boolean areContentsTheSame(OaTitleItem o) {
            if (this == o) return true;
            // Every mapped field except isDefault is compared, so two items that differ only in
            // isDefault report equal contents.
            if (o == null || getClass() != o.getClass()) return false;
            OaTitleItem item = (OaTitleItem) o;
            return Objects.equals(this.enterpriseId, item.enterpriseId) && Objects.equals(this.enterpriseName, item.enterpriseName) && Objects.equals(this.firstDeptId, item.firstDeptId) && Objects.equals(this.isAdmin, item.isAdmin) && Objects.equals(this.isCreator, item.isCreator) && Objects.equals(this.loginName, item.loginName) && Objects.equals(this.contactId, item.contactId) && Objects.equals(this.eUserId, item.eUserId) && Objects.equals(this.authType, item.authType) && Objects.equals(this.registrationNumber, item.registrationNumber) && Objects.equals(this.isMoaUser, item.isMoaUser) && Objects.equals(this.invisibleButtons, item.invisibleButtons) && Objects.equals(this.version, item.version) && Objects.equals(this.portalAddress, item.portalAddress) && Objects.equals(this.enterpriseLogo, item.enterpriseLogo) && Objects.equals(this.createChannel, item.createChannel) && Objects.equals(this.specName, item.specName) && Objects.equals(this.asWishes, item.asWishes);
        }
    }

    public static class OaResponseBody {

        /**
         * A key missing from the JSON leaves resultCode 0 and the object fields null.
         */
        @SerializedName("resultCode")
        public int resultCode;

        @SerializedName("resultMsg")
        public String resultMsg;

        @SerializedName("resultData")
        public ArrayList<OaTitleItem> resultData;

        /**
         * Holds the same element type as resultData but is filled from its own key.
         */
        @SerializedName("resultExtendData")
        public ArrayList<OaTitleItem> resultExtendData;

    }

    public static class OaEmptyResponseBody {

        @SerializedName("resultCode")
        public int resultCode;

        @SerializedName("resultMsg")
        public String resultMsg;

        /**
         * Here resultData is a single object rather than a list, and registerGuideURL is its only
         * mapped field.
         */
        @SerializedName("resultData")
        public EmptyItem resultData;

        public static class EmptyItem {
            @SerializedName("registerGuideURL")
            public String registerGuideURL;
        }
    }

    public static class AdvertItem {

        /**
         * The JSON key is spelled "titile", so the annotation must keep that spelling for the
         * value to be read.
         */
        @SerializedName("titile")
        public String titile;

        @SerializedName("type")
        public int type;

        @SerializedName("position")
        public int position;

        /**
         * This count is a separate value from appConfigs; nothing here keeps it equal to
         * appConfigs.size().
         */
        @SerializedName("appConfigsNum")
        public int appConfigsNum;

        @SerializedName("url")
        public String url;

        @SerializedName("bannerConfig")
        public BannerItem bannerConfig;

        @SerializedName("appConfigs")
        public ArrayList<DetailItem> appConfigs;

        /**
         * An int, not a boolean, so a JSON true or false in this place would fail to parse.
         */
        @SerializedName("closed")
        public int closed;

        @SerializedName("label")
        public String label;
    }

    public static class DetailItem {

        /**
         * These match the codes listed on authType and are compared as Strings.
         */
        public static final String TYPE_SMAP_APP = "1";
        public static final String TYPE_TOKEN_APP = "2";

        /**
         * The alternate keys let this class also read module-info JSON, where "moduleCode" and
         * "moduleUrl" take the place of "appId" and "appJumpUrl". When writing, Gson always emits
         * the primary names.
         */
        @SerializedName(value = "appId", alternate = {"moduleCode"})
        public String appId;

        @SerializedName("appName")
        public String appName;

        @SerializedName("appIconUrl")
        public String appIconUrl;

        @SerializedName(value = "appJumpUrl", alternate = {"moduleUrl"})
        public String appJumpUrl;

        @SerializedName("appLocalUrl")
        public String appLocalUrl;

        /**
         * 1:smap 应用
         * 2：普通 token 访问 的应用
         */
        @SerializedName("authType")
        public String authType;

        @SerializedName("appType")
        public String appType;

        @SerializedName("moduleName")
        public String moduleName;

        /**
         * The JSON key is spelled "andriodSchemeUrl", unlike androidDownloadUrl, so the annotation
         * must keep that spelling.
         */
        @SerializedName("andriodSchemeUrl")
        public String andriodSchemeUrl;

        @SerializedName("androidDownloadUrl")
        public String androidDownloadUrl;

        @SerializedName("iOSSchemeUrl")
        public String iOSSchemeUrl;

        @SerializedName("iOSDownloadUrl")
        public String iOSDownloadUrl;

        @SerializedName("appTurnType")
        public String appTurnType;

        /**
         * 应用描述
         */
        @SerializedName("appShowContent")
        public String appShowContent;

        @SerializedName("isAllowEnter")
        public String isAllowEnter;

        /**
         * tip描述
         */
        @SerializedName("infoTips")
        public String infoTips;

        @SerializedName("markType")
        public String markType;

        @SerializedName("markInfo")
        public String markInfo;

        /**
         * Every field except appLocalUrl is compared null-safely, so two items that differ only in
         * their local URL are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DetailItem that = (DetailItem) o;
            return Objects.equals(this.appId, that.appId) && Objects.equals(this.appName, that.appName) && Objects.equals(this.appIconUrl, that.appIconUrl) && Objects.equals(this.appJumpUrl, that.appJumpUrl) && Objects.equals(this.authType, that.authType) && Objects.equals(this.appType, that.appType) && Objects.equals(this.moduleName, that.moduleName) && Objects.equals(this.andriodSchemeUrl, that.andriodSchemeUrl) && Objects.equals(this.androidDownloadUrl, that.androidDownloadUrl) && Objects.equals(this.iOSSchemeUrl, that.iOSSchemeUrl) && Objects.equals(this.iOSDownloadUrl, that.iOSDownloadUrl) && Objects.equals(this.appTurnType, that.appTurnType) && Objects.equals(this.appShowContent, that.appShowContent) && Objects.equals(this.isAllowEnter, that.isAllowEnter) && Objects.equals(this.markType, that.markType) && Objects.equals(this.markInfo, that.markInfo) && Objects.equals(this.infoTips, that.infoTips);
        }

        /**
         * Hashes a subset of the fields that equals compares, leaving out isAllowEnter and
         * infoTips, so equal items still hash alike. A field added here must also be compared in
         * equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(appId, appName, appIconUrl, appJumpUrl, authType, appType, moduleName, andriodSchemeUrl, androidDownloadUrl, iOSSchemeUrl, iOSDownloadUrl, appTurnType, appShowContent, markInfo, markType);
        }

        /**
         * Lists every field, appLocalUrl included, with each value quoted; a null field prints as
         * 'null'.
         */
        public String toString() {
            return "DetailItem{" +
                    "appId='" + appId + '\'' +
                    ", appName='" + appName + '\'' +
                    ", appIconUrl='" + appIconUrl + '\'' +
                    ", appJumpUrl='" + appJumpUrl + '\'' +
                    ", appLocalUrl='" + appLocalUrl + '\'' +
                    ", authType='" + authType + '\'' +
                    ", appType='" + appType + '\'' +
                    ", moduleName='" + moduleName + '\'' +
                    ", andriodSchemeUrl='" + andriodSchemeUrl + '\'' +
                    ", androidDownloadUrl='" + androidDownloadUrl + '\'' +
                    ", iOSSchemeUrl='" + iOSSchemeUrl + '\'' +
                    ", iOSDownloadUrl='" + iOSDownloadUrl + '\'' +
                    ", appTurnType='" + appTurnType + '\'' +
                    ", appShowContent='" + appShowContent + '\'' +
                    ", isAllowEnter='" + isAllowEnter + '\'' +
                    ", infoTips='" + infoTips + '\'' +
                    ", markType='" + markType + '\'' +
                    ", markInfo='" + markInfo + '\'' +
                    '}';
        }
    }

    public static class EnterpriseItem implements DiffCallBack.DiffContent<EnterpriseItem> {

        @SerializedName("moduleName")
        public String moduleName;

        @SerializedName("count")
        public int count;

        @SerializedName("appConfigs")
        public ArrayList<DetailItem> appConfigs;

        @Override
        public boolean areItemsTheSame(EnterpriseItem item) {
            return item == this;
        }

        @Override
        public boolean areContentsTheSame(EnterpriseItem o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EnterpriseItem that = (EnterpriseItem) o;
            // Objects.equals on the two lists calls ArrayList.equals, which checks the size and
            // then each DetailItem.equals in order. Swapping two apps therefore makes the contents
            // differ, while an app whose only change is appLocalUrl does not.
            return count == that.count && Objects.equals(moduleName, that.moduleName) && Objects.equals(appConfigs, that.appConfigs);
        }
    }

    public static class MainItem {

        @SerializedName("enterpriseId")
        public String enterpriseId;

        @SerializedName("enterpriseName")
        public String enterpriseName;

        @SerializedName("mobilePhone")
        public String mobilePhone;

        @SerializedName("fullMoaUrl")
        public String fullMoaUrl;

        @SerializedName("isCustomCompany")
        public String isCustomCompany;

        /**
         * Gson builds a HashMap of cookie names to values from a JSON object, so the original key
         * order is not kept.
         */
        @SerializedName("moaCookie")
        public HashMap<String, String> moaCookie;

        @SerializedName("version")
        public String version;

        @SerializedName("isNewVersion")
        public String isNewVersion;

        /**
         * Absent lists stay null; nothing here substitutes empty lists.
         */
        @SerializedName("bannerConfigs")
        public ArrayList<BannerItem> bannerConfigs;

        @SerializedName("workConfigs")
        public ArrayList<DetailItem> workConfigs;

        @SerializedName("enterpriseConfigs")
        public ArrayList<EnterpriseItem> enterpriseConfigs;

        @SerializedName("customAdvertises")
        public ArrayList<AdvertItem> customAdvertises;

    }

    public static class BannerItem {

        @SerializedName("imgUrl")
        public String imgUrl;

        @SerializedName("linkUrl")
        public String linkUrl;

        /**
         * The accessors read and write the same public fields that Gson fills, so direct field
         * access and the getters always agree.
         */
        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    public static class EnterpriseResponseBody {

        @SerializedName("resultCode")
        public int resultCode;

        @SerializedName("resultMsg")
        public String resultMsg;

        /**
         * The whole payload arrives as one MainItem object, unlike OaResponseBody, whose
         * resultData is a list.
         */
        @SerializedName("resultData")
        public MainItem resultData;

    }

    public static class EnterpriseIDItem {

        @SerializedName("resultCode")
        public int resultCode;

        @SerializedName("resultMsg")
        public String resultMsg;

        /**
         * Here resultData is a bare JSON string, and a JSON object in that place would fail to
         * parse.
         */
        @SerializedName("resultData")
        public String resultData;
    }
}
