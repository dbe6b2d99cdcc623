/*
 * Turns chatbot JSON into ChatBotInfo or ChatbotDetailInfo objects and converts the nested detail
 * structure into a flat ChatBotInfo. Parsing uses a Gson instance that reads only fields marked
 * with @Expose, passed through the instrumentation wrapper. Any parse failure is logged and yields
 * null. transformDetailInfoToChatBotInfo fills the result in two steps, top-level bot fields first
 * and then the nested organization fields. The singleton instance lives in a nested holder class,
 * so it is created on the first getInstance call.
 */
package com.galratec.module_message.utils;

import androidx.annotation.NonNull;

import com.cmcc.cmrcs.android.ui.bean.ChatbotDetailInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.common.utils.LogF;

import java.util.List;

/**
 * Description : 关于聊天机器人的json解析类
 */
@NBSInstrumented
public class ChatbotGsonUtil {
    private static final String TAG = ChatbotGsonUtil.class.getSimpleName();

    private ChatbotGsonUtil() {

    }

    public static ChatbotGsonUtil getInstance() {
        return SingletonHolder.M_CHAT_BOT_GSON_UTIL;
    }

    private static class SingletonHolder {
        private static final ChatbotGsonUtil M_CHAT_BOT_GSON_UTIL = new ChatbotGsonUtil();
    }

    /**
     * Returns null for malformed JSON or any other exception during parsing, after logging the
     * message.
     */
    public ChatBotInfo parseChatbotInfo(String chatbotJson) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        ChatBotInfo chatBotInfo = null;
        try {
            chatBotInfo = (ChatBotInfo) NBSGsonInstrumentation.fromJson(gson,chatbotJson, ChatBotInfo.class);
        } catch (Exception e) {
            LogF.e(TAG, "parseChatBotInfo error : " + e.getLocalizedMessage());
        }
        return chatBotInfo;
    }

    public ChatbotDetailInfo parseChatbotDetailInfo(String chatbotJson) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        ChatbotDetailInfo chatBotDetailInfo = null;
        try {
            chatBotDetailInfo = (ChatbotDetailInfo) NBSGsonInstrumentation.fromJson(gson,chatbotJson, ChatbotDetailInfo.class);
        } catch (Exception e) {
            LogF.e(TAG, "parseChatBotDetailInfo error : " + e.getLocalizedMessage());
        }
        return chatBotDetailInfo;
    }

    /**
     * Returns null when the detail has no botinfo. If an exception occurs after the ChatBotInfo is
     * created, the partly filled object is still returned with the fields set before the failure.
     */
    public ChatBotInfo transformDetailInfoToChatBotInfo(@NonNull ChatbotDetailInfo chatbotDetailInfo) {
        ChatBotInfo chatBotInfo = null;

        try {
            if (chatbotDetailInfo.getBotinfo() != null) {

                chatBotInfo = new ChatBotInfo();

                ChatbotDetailInfo.BotinfoBean botinfoBean = chatbotDetailInfo.getBotinfo();

                if (botinfoBean != null) {

                    chatBotInfo = parseBotInfoBean(chatBotInfo, botinfoBean);

                    ChatbotDetailInfo.BotinfoBean.PccBean pccBean = botinfoBean.getPcc();

                    chatBotInfo = parsePccBean(chatBotInfo, pccBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, "transformDetailInfoToChatBotInfo error : " + e.getLocalizedMessage());
        }
        return chatBotInfo;
    }

    private ChatBotInfo parseBotInfoBean(@NonNull ChatBotInfo chatBotInfo, ChatbotDetailInfo.BotinfoBean botinfoBean) {
        if (botinfoBean != null) {

            chatBotInfo.setProvider(botinfoBean.getProvider());
            // Integer.valueOf throws for a null or non-numeric version string; the caller's catch
            // stops filling at this point, leaving only the provider set.
            chatBotInfo.setVersion(Integer.valueOf(botinfoBean.getVersion()));
            chatBotInfo.setEmail(botinfoBean.getEmail());
        }
        return chatBotInfo;
    }

    /**
     * Fills the result in place and returns the same object. A null pccBean or a missing org
     * details section leaves those fields untouched.
     */
    private ChatBotInfo parsePccBean(@NonNull ChatBotInfo chatBotInfo, ChatbotDetailInfo.BotinfoBean.PccBean pccBean) {
        if (pccBean != null) {
            chatBotInfo.setServerType(pccBean.getPcctype());

            ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean orgdetailsBean = pccBean.getOrgdetails();

            if (orgdetailsBean != null) {
                chatBotInfo.setDescription(orgdetailsBean.getOrgdescription());

                List<ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.OrgnameBean> orgnameBeanList = orgdetailsBean
                        .getOrgname();

                if (orgnameBeanList != null && !orgnameBeanList.isEmpty()) {
                    // When several names are listed, the last non-null entry's display name wins.
                    for (ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.OrgnameBean orgnameBean :
                            orgnameBeanList) {
                        if (orgnameBean != null) {
                            chatBotInfo.setPerson(orgnameBean.getDisplayname());
                        }
                    }
                }

                ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.CommaddrBean commaddrBean = orgdetailsBean
                        .getCommaddr();

                if (commaddrBean != null) {

                    List<ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.CommaddrBean.UrientryBean>
                            urientryBeanList = commaddrBean.getUrientry();

                    if (urientryBeanList != null && !urientryBeanList.isEmpty()) {
                        for (ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.CommaddrBean.UrientryBean urientryBean : urientryBeanList) {
                            if (urientryBean != null) {
                                // Switching on a String throws NullPointerException for a null
                                // label. Any other label is ignored, and a later ServiceID or SMS
                                // entry overwrites the address from an earlier one.
                                switch (urientryBean.getLabel()) {
                                    case "ServiceID":
                                        chatBotInfo.setAddress(urientryBean.getAddruri());
                                        break;
                                    case "SMS":
                                        // Removes every "sms:" occurrence, so "sms:12345" becomes
                                        // "12345".
                                        String sms = urientryBean.getAddruri().replace("sms:", "");
                                        chatBotInfo.setAddress(sms);
                                        break;
                                }
                            }
                        }

                    }

                }

                ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.MedialistBean medialistBean = orgdetailsBean
                        .getMedialist();

                if (medialistBean != null) {

                    List<ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.MedialistBean.MediaentryBean>
                            mediaentryBeanList = medialistBean.getMediaentry();

                    if (mediaentryBeanList != null && !mediaentryBeanList.isEmpty()) {
                        for (ChatbotDetailInfo.BotinfoBean.PccBean.OrgdetailsBean.MedialistBean.MediaentryBean mediaentryBean : mediaentryBeanList) {
                            if (mediaentryBean != null) {
                                // Only entries labelled exactly "Icon" with media present set the
                                // icon, and the last one in the list wins.
                                if ("Icon".equals(mediaentryBean.getLabel())) {
                                    if (mediaentryBean.getMedia() != null) {
                                        chatBotInfo.setIcon(mediaentryBean.getMedia().getMediaurl());
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return chatBotInfo;
    }


}
