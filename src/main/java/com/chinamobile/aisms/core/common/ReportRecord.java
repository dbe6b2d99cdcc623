/*
 * Builds one analytics report record as a set of public string fields, filled through chained
 * setters or one of the static create* factories, each of which stamps a recordId such as
 * "mp_show", "ad_show" or "template_parse". A record is then flattened by buildPayload into an
 * "@@"-separated line or by buildPipeLine into a "|"-separated line. buildPayload writes the
 * current time into timestamp, and buildPipeLine reads that field without setting it, so calling
 * buildPayload first puts a fresh time into the pipe line as well. Both outputs turn unset fields
 * into empty slots.
 */
package com.chinamobile.aisms.core.common;

import android.text.TextUtils;

import com.chinamobile.aisms.adaction.BiLogManager;
import com.chinamobile.aisms.adaction.PrefsStore;
import com.chinamobile.aisms.util.SmsHelper;
import com.chinamobile.aisms.sdk.MpModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ReportRecord {

    public String recordId;
    /**
     * actionType, resultCode and netType start as "0", so they print as 0 rather than as an empty
     * slot unless a caller overrides them.
     */
    public String actionType = "0";
    public String resultCode = "0";
    public String port;
    public String templateId;
    public String appName;
    public String netType = "0";
    public String carrier;
    public String adId;
    public String adType;
    /**
     * Read from the static PrefsStore.sdkVersion each time a record is constructed, so each record
     * keeps the value that field held at that moment.
     */
    public String sdkTag = PrefsStore.sdkVersion;
    /**
     * Same literal as SdkConfig.sdkName; it fills the packageName slot of the payload.
     */
    public String packageName = "mcontact_dxjx_hfxRCS_sdk_android";
    public String clientTime;
    public String serviceId;
    public String sender;
    public String timestamp;
    public String deviceId;
    public String mpName;
    public String mpPort;
    public String mpMessage;
    public String sdkTypeFlag;
    public String imsi;
    public String receiver;
    public String network;
    public String reportType;
    public String portStatus;

    /**
     * Stamps timestamp with the current local time as fourteen digits, year down to second,
     * replacing any value given to setTimestamp, then appends the fields in fixed order.
     */
    public String buildPayload() {//构建上报数据
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        timestamp = df.format(new Date());
        // Positional format of 24 fields joined by "@@", ending with the shared
        // BiLogManager.biLogBuffer. Inserting or reordering a field shifts every later position.
        sb.append(recordId)
                .append("@@")
                .append(actionType)
                .append("@@")
                .append(resultCode)
                .append("@@")
                .append(port)
                .append("@@")
                .append(templateId)
                .append("@@")
                .append(sender)
                .append("@@")
                .append(receiver)
                .append("@@")
                .append(carrier)
                .append("@@")
                .append(appName)
                .append("@@")
                .append(adId)
                .append("@@")
                .append(adType)
                .append("@@")
                .append(mpName)
                .append("@@")
                .append(mpPort)
                .append("@@")
                .append(netType)
                .append("@@")
                .append(mpMessage)
                .append("@@")
                .append(network)
                .append("@@")
                .append(imsi)
                .append("@@")
                .append(sdkTag)
                .append("@@")
                .append(packageName)
                .append("@@")
                .append(deviceId)
                .append("@@")
                .append(timestamp)
                .append("@@")
                .append(clientTime)
                .append("@@")
                .append(serviceId)
                .append("@@")
                .append(BiLogManager.biLogBuffer);

        // An unset field is appended as the text null, and this removal turns it into an empty
        // slot, so a record from createActive begins "active@@0@@0@@@@". The match is on text
        // anywhere in the line, so a real value containing null or NULL loses those letters too,
        // while a mixed case such as Null is kept.
        return sb.toString().replaceAll("null", "").replaceAll("NULL", "");
    }

    /**
     * Joins twelve fields with "|"; unlike buildPayload it does not refresh timestamp, so that
     * slot holds whatever setTimestamp or an earlier buildPayload left there, or is empty.
     */
    public String buildPipeLine() {//构建上报数据
        StringBuilder sb = new StringBuilder();
        sb.append(recordId)//recordId
                .append("|")
                .append(timestamp)
                .append("|")
                .append(appName)
                .append("|")
                .append(port)
                .append("|")
                .append(reportType)
                .append("|")
                .append(portStatus)
                .append("|")
                .append(templateId)
                .append("|")
                .append(adId)
                .append("|")
                .append(adType)
                .append("|")
                .append(mpName)
                .append("|")
                .append(deviceId)
                .append("|")
                .append(mpPort);
        // Same null removal as buildPayload; a createActive record built before any timestamp is
        // set gives "active" followed by eleven "|" separators.
        return sb.toString().replaceAll("null", "").replaceAll("NULL", "");
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Sets recordId, the first slot of both output formats.
     */
    public ReportRecord setRecordId(String actionId) {
        this.recordId = actionId;
        return this;
    }

    public ReportRecord setActionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public ReportRecord setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public ReportRecord setPort(String port) {
        this.port = port;
        return this;
    }

    public ReportRecord setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public ReportRecord setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public ReportRecord setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ReportRecord setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public ReportRecord setMpName(String mpName) {
        this.mpName = mpName;
        return this;
    }

    public ReportRecord setMpPort(String mpPort) {
        this.mpPort = mpPort;
        return this;
    }

    public ReportRecord setMpMessage(String mpMessage) {
        this.mpMessage = mpMessage;
        return this;
    }

    public ReportRecord setSdkTypeFlag(String sdkTypeFlag) {
        this.sdkTypeFlag = sdkTypeFlag;
        return this;
    }

    /**
     * A value set here is used by buildPipeLine but replaced on the next buildPayload call.
     */
    public ReportRecord setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ReportRecord setPortStatus(String portStatus) {
        this.portStatus = portStatus;
        return this;
    }

    public ReportRecord setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ReportRecord setReportType(String reportType) {
        this.reportType = reportType;
        return this;
    }

    /**
     * Tags the record mp_show and maps the model's name to mpName, its portName to adId and its
     * port to appName, plus the given deviceId; the isEmpty check writes the same portName to adId
     * again, so adId ends as portName either way.
     */
    public static ReportRecord createMpShow(MpModel model, String deviceId) {
        ReportRecord record = new ReportRecord();
        record.setRecordId("mp_show").setMpName(model.getName()).setAdId(model.getPortName()).setAppName(model.getPort()).setDeviceId(deviceId);
        if (!TextUtils.isEmpty(model.getPortName())) {
            record.setAdId(model.getPortName());
        }
        return record;
    }

    /**
     * Same field mapping as createMpShow, tagged mp_click instead.
     */
    public static ReportRecord createMpClick(MpModel model, String deviceId) {
        ReportRecord record = new ReportRecord();
        record.setRecordId("mp_click").setMpName(model.getName()).setAdId(model.getPortName()).setAppName(model.getPort()).setDeviceId(deviceId);
        if (!TextUtils.isEmpty(model.getPortName())) {
            record.setAdId(model.getPortName());
        }
        return record;
    }

    public static ReportRecord createAdShow(HashMap<String, String> adInfo, String appName, String templateId) {
        ReportRecord record = new ReportRecord();
        // an ad with an image is reported as a photo ad, otherwise as a text ad
        String type = !TextUtils.isEmpty(adInfo.get("imageUrl")) ? "AD_PHOTO" : "AD_WORD";
        // The ad's definedAdId entry goes to mpPort and the ad kind to mpMessage, while appName
        // and templateId come straight from the caller.
        record.setRecordId("ad_show").setMpPort(adInfo.get("definedAdId")).setMpMessage(type).setAppName(appName).setTemplateId(templateId);
        return record;
    }

    public static ReportRecord createAdClick(SdkConfig config) {
        ReportRecord record = new ReportRecord();
        // adPort holds whatever setPort or setAdPort last wrote to the config; the config's adName
        // becomes appName and its adId becomes templateId.
        record.setRecordId("ad_click").setMpPort(config.adPort).setAppName(config.adName).setTemplateId(config.adId);
        return record;
    }

    public static ReportRecord createPortParse(String appName, String adId, String flag) {
        ReportRecord record = new ReportRecord();
        // With an empty or null adId only appName is set, so adId and adType stay empty in the
        // output.
        if (TextUtils.isEmpty(adId)) {
            record.setRecordId("port_parse").setAppName(appName);
        } else {
            // adType is "0" when flag is empty or null and "1" otherwise, e.g. ("app", "ad7",
            // null) gives adType "0" and ("app", "ad7", "x") gives "1".
            String adType = TextUtils.isEmpty(flag) ? "0" : "1";
            record.setRecordId("port_parse").setAppName(appName).setAdId(adId).setAdType(adType);
        }
        return record;
    }

    public static ReportRecord createTemplateParse(String appName, String port, String templateId, String reportType) {
        ReportRecord record = new ReportRecord();
        record.setRecordId("template_parse");
        // An empty templateId is skipped, leaving the field null so it prints as an empty slot.
        if (!TextUtils.isEmpty(templateId)) {
            record.setTemplateId(templateId);
        }
        record.setAppName(appName).setPort(port).setReportType(reportType);
        // port must be non-null, since equals is called on it. Only port "1" fills portStatus: "0"
        // when SmsHelper.isKnownPort accepts appName, "1" when it does not; any other port leaves
        // portStatus unset and empty in buildPipeLine.
        if (port.equals("1")) {
            if (SmsHelper.isKnownPort(appName)) {
                record.setPortStatus("0");
            } else {
                record.setPortStatus("1");
            }
        }
        return record;
    }

    public static ReportRecord createActive() {
        ReportRecord record = new ReportRecord();
        // Only recordId is set; the field defaults and the timestamp stamped by buildPayload fill
        // the rest.
        record.setRecordId("active");
        return record;
    }
}
