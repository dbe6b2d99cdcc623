/*
 * Routes a tap on a chatbot to either its detail screen or its message conversation. A bot from
 * the network has its SMS number normalized and is looked up in local storage by address. An
 * unknown bot is stored first and then shown in detail, a stored bot with active value 1 opens the
 * conversation, and any other stored bot opens the detail screen. A bot that is already local goes
 * straight to its conversation.
 */
package com.galratec.module_message.utils;

import android.app.Activity;
import android.os.Bundle;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.galratec.module_message.ui.activity.ChatBotDetailActivity;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.util.ChatbotUtils;

public class ChatBotManager {

    public static final String TAG = "ChatBotManager";

    public static void onNetChatBotClick(Activity activity, ChatBotInfo info) {
        info.setSmsNum(NumberUtils.formatToUse(info.getSmsNum()));
        ChatBotInfo botInfo = ChatbotUtils.getChatBotInfo(activity, info.getAddress());
        if (botInfo == null) {
            ChatbotUtils.insertChatbotInfo(activity, info);
            goToChatBotDetail(activity, info.getAddress());
        } else if (botInfo.getActive() == 1) {
            goToChatBotConversation(activity, botInfo.getAddress());
        } else {
            goToChatBotDetail(activity, botInfo.getAddress());
        }
    }

    public static void onLocalChatBotClick(Activity activity, ChatBotInfo info) {
        goToChatBotConversation(activity, info.getAddress());
    }

    public static void goToChatBotDetail(Activity activity, String address) {
        ChatBotDetailActivity.show(activity, address);
    }

    /**
     * Fetches or creates the conversation for the address from the database with fixed arguments,
     * then builds the launch bundle from it and opens the message detail screen.
     */
    public static void goToChatBotConversation(Activity activity, String address) {
        Conversation conv = SmsConvCache.getOrCreateConversationByAddressFromDb(activity, true, address,
                -1L, 8388608);
        Bundle bundle = MessageActivityHelper.getBundleFromConv(activity, conv);
        MessageActivityHelper.openMessageDetailActivity(activity, bundle, conv);
    }
}
