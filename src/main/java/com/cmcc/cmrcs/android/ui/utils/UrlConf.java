/*
 * Stores H5 addresses and feature switches sent by the server into the app's database-backed
 * preferences. A response is mapped by Gson onto UrlBody, or onto CSUrlBody for customer service.
 * It is then passed to updateServiceUrlConfig or updateCSUrlConfig, which copy each present item
 * into its own preference key, mostly through saveUrlItem. Items absent from a response leave
 * their earlier stored values in place, so settings persist until the server sends a replacement.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;

/**
 * Function outline : APP中H5的地址的统一配置
 */

public class UrlConf {
    /**
     * Preference key that holds the customer-service accessUrl; code that reads the address back
     * must use this same constant.
     */
    public static final String SP_KEY_ONLINE_CUSTOM_SERVICE = "url_online_custom_service";

    /**
     * Does nothing when the body is null or the context is null. An empty or null accessUrl also
     * leaves any stored address unchanged, because saveUrlItem is only reached for a non-empty
     * value.
     */
    public static void updateCSUrlConfig(Context context, CSUrlBody csUrlBody) {
        if (csUrlBody != null) {
            if (context == null) {
                return;
            }
            if (!TextUtils.isEmpty(csUrlBody.accessUrl)) {
                saveUrlItem(context, csUrlBody.accessUrl, SP_KEY_ONLINE_CUSTOM_SERVICE);
            }
        }
    }

    /**
     * Every non-null item overwrites only its own keys and null items are skipped, so a partial
     * response updates just what it carries. The steps run in a fixed order, but each touches
     * separate keys, except that scPointsMallCheck also triggers a bonus-points task.
     */
    public static void updateServiceUrlConfig(Context context, UrlBody urlContent) {
        if (urlContent != null) {
            if (context == null) {
                return;
            }
            // Items from here to scQRCode carry only an address, so their isopen value is ignored.
            if (urlContent.scMeyouRule != null) {
                saveUrlItem(context, urlContent.scMeyouRule.url, "url_scMeyouRule");
            }
            if (urlContent.scCircleIdent != null) {
                saveUrlItem(context, urlContent.scCircleIdent.url, "url_scCircleIdent");
            }
            if (urlContent.scIdentification != null) {
                saveUrlItem(context, urlContent.scIdentification.url, "url_scIdentification");
            }
            if (urlContent.scChumAdd != null) {
                saveUrlItem(context, urlContent.scChumAdd.url, "url_scChumAdd");
            }
            if (urlContent.scChumChange != null) {
                saveUrlItem(context, urlContent.scChumChange.url, "url_scChumChange");
            }
            if (urlContent.scChumDelete != null) {
                saveUrlItem(context, urlContent.scChumDelete.url, "url_scChumDelete");
            }
            if (urlContent.scChumSearch != null) {
                saveUrlItem(context, urlContent.scChumSearch.url, "url_scChumSearch");
            }
            if (urlContent.scVersionUpdate != null) {
                saveUrlItem(context, urlContent.scVersionUpdate.url, "url_scVersionUpdate");
            }
            if (urlContent.scNumCheck != null) {
                saveUrlItem(context, urlContent.scNumCheck.url, "url_scNumCheck");
            }
            if (urlContent.scProfile != null) {
                saveUrlItem(context, urlContent.scProfile.url, "url_scProfile");
            }
            if (urlContent.scPublic != null) {
                saveUrlItem(context, urlContent.scPublic.url, "url_scPublic");
            }
            if (urlContent.scQRCode != null) {
                saveUrlItem(context, urlContent.scQRCode.url, "url_scQRCode");
            }
            // For items with a switch, the url is saved only when non-empty, but the _open flag is
            // written whenever the item exists. For example, isopen "1" stores true, while "0",
            // "true" or null store false; "1".equals(null) is false, so it throws no exception. An
            // item with an empty url and isopen "1" therefore turns the switch on while the older
            // address stays.
            if (urlContent.scCoupon != null) {
                saveUrlItem(context, urlContent.scCoupon.url, "url_scCoupon");
                SharePreferenceUtils.setDBParam(context, "url_scCoupon_open", "1".equals(urlContent.scCoupon.isopen));
            }
            if (urlContent.scZeroCard != null) {
                saveUrlItem(context, urlContent.scZeroCard.url, "url_scZeroCard");
                SharePreferenceUtils.setDBParam(context, "url_scZeroCard_open", "1".equals(urlContent.scZeroCard.isopen));
            }
            if (urlContent.scServiceHall != null) {
                saveUrlItem(context, urlContent.scServiceHall.url, "url_scServiceHall");
                SharePreferenceUtils.setDBParam(context, "url_scServiceHall_open", "1".equals(urlContent.scServiceHall.isopen));
            }
            if (urlContent.scComplete != null) {
                saveUrlItem(context, urlContent.scComplete.url, "url_scComplete");
                SharePreferenceUtils.setDBParam(context, "url_scComplete_open", "1".equals(urlContent.scComplete.isopen));
            }
            if (urlContent.sclogUpload != null) {
                saveUrlItem(context, urlContent.sclogUpload.url, "url_sclogUpload");
                SharePreferenceUtils.setDBParam(context, "url_sclogUpload_open", "1".equals(urlContent.sclogUpload.isopen));
            }
            if (urlContent.scFeedBack != null) {
                saveUrlItem(context, urlContent.scFeedBack.url, "url_scFeedBack");
                SharePreferenceUtils.setDBParam(context, "url_scFeedBack_open", "1".equals(urlContent.scFeedBack.isopen));
            }
            if (urlContent.scMultiCallH5 != null) {
                saveUrlItem(context, urlContent.scMultiCallH5.url, "url_scMultiCallH5");
                SharePreferenceUtils.setDBParam(context, "url_scMultiCallH5_open", "1".equals(urlContent.scMultiCallH5.isopen));
            }
            if (urlContent.scMultiCallUseGuide != null) {
                saveUrlItem(context, urlContent.scMultiCallUseGuide.url, "url_scMultiCallUseGuide");
            }
            if (urlContent.rcsHelp != null) {
                saveUrlItem(context, urlContent.rcsHelp.url, "url_rcsHelp");
                SharePreferenceUtils.setDBParam(context, "url_rcsHelp_open", "1".equals(urlContent.rcsHelp.isopen));
            }
            // The field name and the stored key differ here. This item is saved under
            // url_rcsHKHelpAndFeed and url_rcsHKHelpAndFeed_open, so readers must use these key
            // strings rather than the field name.
            if (urlContent.scHKhelpandfeedback != null) {
                saveUrlItem(context, urlContent.scHKhelpandfeedback.url, "url_rcsHKHelpAndFeed");
                SharePreferenceUtils.setDBParam(context, "url_rcsHKHelpAndFeed_open", "1".equals(urlContent.scHKhelpandfeedback.isopen));
            }
            if(urlContent.rcsHelpAndFeed!=null){
                saveUrlItem(context,urlContent.rcsHelpAndFeed.url,"url_rcsHelpAndFeed");
                SharePreferenceUtils.setDBParam(context, "url_rcsHelpAndFeed_open",
                        "1".equals(urlContent.rcsHelpAndFeed.isopen));
            }

            if (urlContent.rcsNewbieGuide != null) {
                saveUrlItem(context, urlContent.rcsNewbieGuide.url, "url_rcsNewbieGuide");
                SharePreferenceUtils.setDBParam(context, "url_rcsNewbieGuide_open", "1".equals(urlContent.rcsNewbieGuide.isopen));
            }
            if (urlContent.rcsUpdate != null) {
                saveUrlItem(context, urlContent.rcsUpdate.url, "url_rcsUpdate");
                SharePreferenceUtils.setDBParam(context, "url_rcsUpdate_open", "1".equals(urlContent.rcsUpdate.isopen));
            }
            // The field is filled from the JSON key "rcsNewLogRecord" and stored under
            // url_log_record, so three different names refer to one setting.
            if (urlContent.rcsLogRecord != null) {
                saveUrlItem(context, urlContent.rcsLogRecord.url, "url_log_record");
                SharePreferenceUtils.setDBParam(context, "url_log_record_open", "1".equals(urlContent.rcsLogRecord.isopen));
            }
            if (urlContent.scNLUpload != null) {
                saveUrlItem(context, urlContent.scNLUpload.url, "url_scNLUpload");
                SharePreferenceUtils.setDBParam(context, "url_scNLUpload_open", "1".equals(urlContent.scNLUpload.isopen));
            }
            // From here on, keys use a key_ prefix instead of url_, and the switch key is still
            // the url key with _open appended.
            if (urlContent.scControlAbility != null) {
                saveUrlItem(context, urlContent.scControlAbility.url, "key_mul_control_ability");
                SharePreferenceUtils.setDBParam(context, "key_mul_control_ability_open", "1".equals(urlContent.scControlAbility.isopen));
            }
            // After storing the address and switch, this asks the bonus-points module to run
            // task_id_get_user_point. The request runs whenever the item is present, even if its
            // url is empty or isopen is not "1".
            if (urlContent.scPointsMallCheck != null) {
                saveUrlItem(context, urlContent.scPointsMallCheck.url, "key_user_total_point");
                SharePreferenceUtils.setDBParam(context, "key_user_total_point_open", "1".equals(urlContent.scPointsMallCheck.isopen));
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_get_user_point");
            }

            // The copywriter text is written directly instead of through saveUrlItem, so no empty
            // check applies. An empty or null copywriter is passed on as it is, rather than
            // keeping the previous hint.
            if (urlContent.rcsDayPoints != null) {
                SharePreferenceUtils.setDBParam(context, "key_point_text_hint", urlContent.rcsDayPoints.copywriter);
            }
            if (urlContent.scTaskCentreGetTasks != null) {
                saveUrlItem(context, urlContent.scTaskCentreGetTasks.url, "key_get_point_tasks");
                SharePreferenceUtils.setDBParam(context, "key_get_point_tasks_open", "1".equals(urlContent.scTaskCentreGetTasks.isopen));
            }
            if (urlContent.scTaskCentreCompleteMission != null) {
                saveUrlItem(context, urlContent.scTaskCentreCompleteMission.url, "key_get_complete_tasks");
                SharePreferenceUtils.setDBParam(context, "key_get_complete_tasks_open", "1".equals(urlContent.scTaskCentreCompleteMission.isopen));
            }
            if (urlContent.scPointSystem != null) {
                saveUrlItem(context, urlContent.scPointSystem.url, "key_get_point_task_h5_url");
                SharePreferenceUtils.setDBParam(context, "key_get_point_task_h5_url_open",
                        "1".equals(urlContent.scPointSystem.isopen));
            }
            // The last three items store only an address; there is no _open key for them, and
            // their isopen is not read.
            if(urlContent.rcsTeamManage!=null){
                saveUrlItem(context,urlContent.rcsTeamManage.url,"key_get_team_manager_enter");
            }
            if(urlContent.OAApproval!=null){
                saveUrlItem(context,urlContent.OAApproval.url,"key_oa_approval_url");
            }
            if(urlContent.OALog!=null){
                saveUrlItem(context,urlContent.OALog.url,"key_oa_log_url");
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a blank server value never erases an
     * address already stored under the key.
     */
    private static void saveUrlItem(Context context, String url, String sharePreferenceKey) {
        if (!TextUtils.isEmpty(url)) {
            SharePreferenceUtils.setDBParam(context, sharePreferenceKey, url);
        }
    }

    /**
     * updateCSUrlConfig reads only accessUrl; code and msg are carried along with it but never
     * checked here.
     */
    public static class CSUrlBody {
        public int code;
        public String msg;
        public String accessUrl;
    }

    /**
     * Outer response shape: data holds the UrlBody taken by updateServiceUrlConfig, and code is
     * not examined in this class.
     */
    public static class AuthUrlBody {
        public int code;
        public UrlBody data;
    }

    /**
     * Each field is bound to a JSON key through SerializedName, and most keys match the field
     * name. A key missing from the JSON leaves its field null under Gson, and
     * updateServiceUrlConfig treats null as no change for that setting.
     */
    public static class UrlBody {
        @SerializedName("scMeyouRule")
        public Item scMeyouRule;
        @SerializedName("scCircleIdent")
        public Item scCircleIdent;
        @SerializedName("scIdentification")
        public Item scIdentification;
        @SerializedName("scChumAdd")
        public Item scChumAdd;
        @SerializedName("scChumChange")
        public Item scChumChange;
        @SerializedName("scChumDelete")
        public Item scChumDelete;
        @SerializedName("scChumSearch")
        public Item scChumSearch;
        @SerializedName("scVersionUpdate")
        public Item scVersionUpdate;
        @SerializedName("scNumCheck")
        public Item scNumCheck;
        @SerializedName("scProfile")
        public Item scProfile;
        @SerializedName("scPublic")
        public Item scPublic;
        @SerializedName("scQRCode")
        public Item scQRCode;

        @SerializedName("scCoupon")
        public Item scCoupon;
        @SerializedName("scZeroCard")
        public Item scZeroCard;
        @SerializedName("scServiceHall")
        public Item scServiceHall;
        @SerializedName("scComplete")
        public Item scComplete;
        @SerializedName("sclogUpload")
        public Item sclogUpload;
        @SerializedName("scFeedBack")
        public Item scFeedBack;
        @SerializedName("scHKhelpandfeedback")
        public Item scHKhelpandfeedback;
        @SerializedName("rcsHelp")
        public Item rcsHelp;
        @SerializedName("rcsHelpAndFeed")
        public Item rcsHelpAndFeed;
        @SerializedName("rcsNewbieGuide")
        public Item rcsNewbieGuide;
        @SerializedName("scMultiCallH5")
        public Item scMultiCallH5;
        @SerializedName("scMultiCallUseGuide")
        public Item scMultiCallUseGuide;
        @SerializedName("rcsUpdate")
        public Item rcsUpdate;
        /**
         * JSON key and field name differ here; the code reads this value as rcsLogRecord.
         */
        @SerializedName("rcsNewLogRecord")
        public Item rcsLogRecord;
        @SerializedName("scNLUpload")
        public Item scNLUpload;
        @SerializedName("scControlAbility")
        public Item scControlAbility;
        @SerializedName("scPointsMallCheck")
        public Item scPointsMallCheck;
        @SerializedName("rcsDayPoints")
        public ItemDayPoint rcsDayPoints;
        @SerializedName("scTaskCentreGetTasks")
        public Item scTaskCentreGetTasks; //获取任务列表
        @SerializedName("scTaskCentreCompleteMission")
        public Item scTaskCentreCompleteMission; //完成任务
        @SerializedName("scPointSystem")
        public Item scPointSystem;
        @SerializedName("rcsTeamManage")
        public Item rcsTeamManage;  //团队管理
        /**
         * These two fields take their values from the JSON keys rcsHeApproveH5 and rcsHeReport,
         * not from keys named after the fields.
         */
        @SerializedName("rcsHeApproveH5")
        public Item OAApproval; //OA审批
        @SerializedName("rcsHeReport")
        public Item OALog; //OA日志

        /**
         * isopen is kept as a string and only the exact value "1" counts as on; url may be null or
         * empty, and saveUrlItem then skips it.
         */
        public static class Item {
            public String isopen;
            public String url;

            @Override
            public String toString() {
                // Prefixes Object's default class-name-and-hash text, so separate instances can be
                // told apart in logs.
                return super.toString() + "{isopen: " + isopen + ", url: " + url + "}";
            }
        }

        /**
         * Carries display text only, with no url or switch; updateServiceUrlConfig stores it under
         * key_point_text_hint.
         */
        public static class ItemDayPoint {
            public String copywriter;     //文案


            @Override
            public String toString() {
                return super.toString() + "{copywriter: " + copywriter + "}";
            }
        }
    }
}
