/*
 * Immutable pair of an event type and an outcome text, both fixed at construction; neither is
 * checked for null.
 */
package com.cmcc.cmrcs.android.ui.utils;

/**
 * Event posted on the app's bus when a web page's share ends: its type ("share_web_page") and the outcome.
 */
public class WebPageEventResult {
    private final String type;
    private final String response;

    public WebPageEventResult(String type, String response) {
        this.type = type;
        this.response = response;
    }

    public String getType() {
        return type;
    }

    public String getResponse() {
        return response;
    }
}
