/*
 * Records analytics events in memory. Every bury method builds a JSON properties object and passes
 * it to buryPoint(String, JSONObject). That method wraps the properties with the event name and a
 * timestamp, and with the login id after buryLogin has run, then appends the event to a
 * process-wide synchronized list and logs it. getEvents returns a snapshot copy of that list.
 * buryProfile only keeps and logs the profile; it is never attached to events.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;

import com.ixvono.common.utils.LogF;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Analytics facade: each bury call makes one event (name and properties) and records it. The events are kept in
 * order (getEvents) and logged; the analytics SDK itself is not part of the app.
 */
public class SensorsUtils {
    private static final String TAG = "SensorsUtils";
    /**
     * Holds every event for the life of the process; nothing here removes entries.
     */
    private static final List<JSONObject> sEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    /**
     * Set by buryLogin and written as distinct_id on every later event. Events recorded before
     * login have no distinct_id.
     */
    private static String sLoginId;
    private static JSONObject sProfile;

    /** The same event with its properties given as a map of strings. */
    public static void buryPoint(String eventName, java.util.Map<String, String> properties) {
        // A null map becomes null, which buryPoint then replaces with an empty object.
        buryPoint(eventName, properties != null ? new JSONObject(properties) : null);
    }

    public static void buryPoint(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            // An empty object stands in for null, so every event has a properties key.
            event.put("properties", properties != null ? properties : new JSONObject());
            // Wall-clock milliseconds at the moment of recording.
            event.put("time", System.currentTimeMillis());
            if (sLoginId != null) {
                event.put("distinct_id", sLoginId);
            }
        } catch (JSONException e) {
            LogF.e(TAG, "buryPoint " + eventName, e);
            // A failed put logs the error and drops the event, so it never reaches the list.
            return;
        }
        sEvents.add(event);
        LogF.d(TAG, "buryPoint " + event);
    }

    public static void buryEnterMessagePoint(String messageType, String source, String entrance) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("message_type", messageType);
            properties.put("source_page", source);
            properties.put("entrance", entrance);
        } catch (JSONException e) {
            // If a property cannot be set, no event is recorded at all.
            return;
        }
        buryPoint("EnterMessage", properties);
    }

    public static void burySendMessagePoint(String groupId, int chatType, String messageType, boolean isEnterpriseGroup,
                                            boolean isCrt, boolean isPtp) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("group_id", groupId);
            properties.put("chat_type", chatType);
            properties.put("message_type", messageType);
            properties.put("is_enterprise_group", isEnterpriseGroup);
            properties.put("is_crt", isCrt);
            properties.put("is_ptp", isPtp);
        } catch (JSONException e) {
            return;
        }
        buryPoint("SendMessage", properties);
    }

    public static void buryFTFCreatinggroupPoint(boolean success, String reason) {
        buryResult("FTFCreatinggroup", success, reason);
    }

    public static void buryFTFEnterphotowallPoint(boolean success, String reason) {
        buryResult("FTFEnterphotowall", success, reason);
    }

    public static void buryFTFJoinGroupPoint(String source, String page, String action) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("source", source);
            properties.put("page", page);
            properties.put("action", action);
        } catch (JSONException e) {
            return;
        }
        buryPoint("FTFJoinGroup", properties);
    }

    public static void buryLogin(String account) {
        // The id is set before the Login event is built, so that event already carries it as
        // distinct_id.
        sLoginId = account;
        buryPoint("Login", new JSONObject());
    }

    public static void buryProfile(Context context, String nickName, String account) {
        JSONObject profile = new JSONObject();
        try {
            profile.put("nick_name", nickName);
            profile.put("account", account);
        } catch (JSONException e) {
            return;
        }
        // Replaces any earlier profile. No event is recorded for it.
        sProfile = profile;
        LogF.d(TAG, "buryProfile " + profile);
    }

    public static List<JSONObject> getEvents() {
        // Copies while holding the list's own lock, the one synchronizedList uses, so the copy
        // cannot race with a concurrent add.
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    /**
     * Shared by the FTF result events: an is_success flag plus a reason.
     */
    private static void buryResult(String eventName, boolean success, String reason) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", success);
            properties.put("reason", reason);
        } catch (JSONException e) {
            return;
        }
        buryPoint(eventName, properties);
    }
}
