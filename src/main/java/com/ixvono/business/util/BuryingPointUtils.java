/*
 * Reports message-area user actions to MobclickAgent as the "Message_mode" event, building a fresh
 * parameter map for each call.
 */
package com.ixvono.business.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class    BuryingPointUtils {

    /**
     * Sends the given ref with a fixed click_name label; the action variant below differs only in
     * its keys.
     */
    public static void messageEntrybPuryingPoint(Context mContext,String ref){
        Map<String, String> map = new HashMap<String, String>();
        map.put("ref", ref);
        map.put("click_name", "消息入口");
        MobclickAgent.onEvent(mContext, "Message_mode", map);
    }

    public static void messageManipulationPuryingPoint(Context mContext,String action_name){
        Map<String, String> map = new HashMap<String, String>();
        map.put("action_name", action_name);
        map.put("click_name", "消息操作");
        MobclickAgent.onEvent(mContext, "Message_mode", map);
    }


}
