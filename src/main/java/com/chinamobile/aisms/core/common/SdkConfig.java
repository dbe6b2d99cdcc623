/*
 * Holds one card's click and ad settings as public fields, with chained setters that each return
 * this so a config can be built in one expression and handed to ReportRecord.createAdClick, which
 * reads adPort, adName and adId. Defaults are enabled true, debugMode false, and sdkName set to
 * the same literal ReportRecord uses for packageName; port and adPort are linked through setPort,
 * so the order of setter calls decides adPort.
 */
package com.chinamobile.aisms.core.common;

public class SdkConfig {
    public int index;
    public String version = "2.9.4";
    public String adId;
    public String adName;
    public String adPort;
    public int level;
    public String adUrl;
    public int sourceType;
    public boolean enabled = true;
    public String sdkName = "mcontact_dxjx_hfxRCS_sdk_android";
    public boolean debugMode = false;

    public String port;
    public String templateId;
    public int eventType;
    public int action;
    public int priority;

    public SdkConfig() {
    }

    public SdkConfig setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public SdkConfig setAction(int action) {
        this.action = action;
        return this;
    }

    /** The sender port of the clicked card; also the port its ad click is reported under. */
    public SdkConfig setPort(String port) {
        this.port = port;
        this.adPort = port;
        return this;
    }

    public SdkConfig setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public SdkConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public SdkConfig setIndex(int index) {
        this.index = index;
        return this;
    }

    public SdkConfig setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public SdkConfig setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public SdkConfig setAdName(String adName) {
        this.adName = adName;
        return this;
    }

    /**
     * Called after setPort this replaces the adPort that setPort copied in, and called before it
     * the value is overwritten: setPort("1").setAdPort("2") leaves port "1" and adPort "2", while
     * setAdPort("2").setPort("1") leaves adPort "1".
     */
    public SdkConfig setAdPort(String adPort) {
        this.adPort = adPort;
        return this;
    }

    public SdkConfig setAdUrl(String adUrl) {
        this.adUrl = adUrl;
        return this;
    }

    public SdkConfig setLevel(int level) {
        this.level = level;
        return this;
    }
}
