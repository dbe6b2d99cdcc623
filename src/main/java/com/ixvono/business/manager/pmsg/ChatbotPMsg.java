/*
 * Stores a received message that may come from a chatbot, and splits rich cards into per-card
 * child rows. handleMsg reads the message fields from the SDK wrapper, reduces non-chatbot
 * addresses to a formatted number, and looks the address up in local chatbot info. Cc copies are
 * stored directly. Other messages get their type from the msgType passed to the constructor. Card
 * JSON is parsed by getChatBotRichCardDetail, and each card is written by insertChildCards before
 * the parent Message. Messages go to offlineList when it is set, otherwise into the database.
 * After a non-cc message, chatbot details are either fetched or a notification is broadcast.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.bean.ChatBotRichCardMessage;
import com.cmcc.cmrcs.android.ui.utils.MD5Util;
import com.google.gson.Gson;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.logic.BusinessChatbotLogic;
import com.ixvono.business.logic.BusinessFileLogic4Http;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.SubCardMessage;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@NBSInstrumented
public class ChatbotPMsg extends BasePMsg {
    /**
     * Content kind given by the caller: handleMsg maps 9 to plain text and 30 to a card, returns
     * on 29, and treats any other value as plain text.
     */
    private int mMsgType;


    public ChatbotPMsg(Context mContext, int dwMsgId, int msgType) {
        super(mContext, dwMsgId);
        this.mMsgType = msgType;
    }




    @Override
    public void handleMsg() {
        mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId);
        boolean ccind = mPMsgWrapper.rcsImPMsgHasCcInd(dwMsgId);
        String msgContent = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId);
        boolean isChatbotMsg = mPMsgWrapper.rcsImPMsgGetIsChatBot(dwMsgId);
        mPMsgWrapper.rcsImPMsgHasSilenceInd(dwMsgId);
        mPMsgWrapper.rcsImPMsgHasOffInd(dwMsgId);

        Bundle partp = new Bundle();
        mPMsgWrapper.rcsImPMsgGetPartp(dwMsgId, partp);

        // Chatbot addresses stay as the full participant URI; only person senders are reduced to a
        // formatted number.
        String address = partp.getString("PPCURI");
        if (!isChatbotMsg) {
            LogF.i(TAG,  "rcsImCbPMsgRecvMsg: address begin: " + address);
            address = RcsUri.Rcs_UriGetUserPart(address);

            // call number format
            address = NumberUtils.formatToUse(address);
            LogF.i(TAG,  "rcsImCbPMsgRecvMsg: address end: " + address);
        }

        ChatBotInfo botInfo = ChatbotUtils.getChatBotInfo(mContext, address);
        // isLocal decides later whether chatbot details still have to be fetched.
        boolean isLocal = (null != botInfo);
        int orignMsgType = MtcIm.Mtc_ImPMsgGetContentType(dwMsgId);
        LogF.d(TAG, "handleChatbotReceive() msgType = " + mMsgType + " orignMsgType : " + orignMsgType + " address : " + address);


        // 以下操作是收消息第三步:入库
        if (ccind) {
            LogF.i(TAG,"handleChatbotReceive: is ccind");
            Message msg = new Message();
            msg.setBody(msgContent);
            msg.setType(2);
            // The box type depends only on isChatbotMsg, and the non-cc branch below makes the
            // same choice.
            if (isChatbotMsg) {
                msg.setBoxType(8388608);
            } else {
                msg.setBoxType(1);
            }
            msg.setMsgId(imdnMsgId);
            msg.setStatus(2);
            msg.setAddress(address);
            msg.setSendAddress(RcsCliDb.getUserName());
            // Dates come from the device clock, not from the SDK timestamp.
            msg.setDate(System.currentTimeMillis());
            msg.setTimestamp(System.currentTimeMillis());
            if(null != offlineList){
                offlineList.add(msg);
            } else {
                MessageUtils.insertMessage(mContext, msg);
            }

        } else {

            // type starts at 1 so that unknown mMsgType values are stored as plain messages.
            int type = 1;
            String chatbotSugjson = "";
            if (mMsgType == 9) {
                // 普通的单聊消息
                type = 1;
            } else if (mMsgType == 29) {
                // 文件消息
                LogF.e(TAG, "handleChatbotReceive 目前不支持EN_MTC_PMSG_CONT_MSG_FTHTTP类型消息");
                // File transfer messages are dropped: nothing is stored or notified.
                return;
            } else if (mMsgType == 30) {
                // 卡片消息
                type = 449;
            }

            // When the SDK content type is 34, the suggestion JSON and the main content are read
            // as separate parts 31 and 30, replacing the content read earlier.
            if (orignMsgType == 34) {
                chatbotSugjson = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 31);
                msgContent = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 30);
            }

            // This check runs after the multi-part read, so an empty part 30 also aborts.
            if (TextUtils.isEmpty(msgContent)) {
                LogF.e(TAG, "msgContent is null");
                return;
            }

            Message msg = new Message();
            // The list stays empty for messages that are not cards.
            List<ChatBotRichCardMessage.Content> list = new ArrayList<>();
            // For cards the body is the first card's title, or empty when parsing yields no cards.
            // The child rows are inserted before the parent message.
            if (type == 449) {
                list = this.getChatBotRichCardDetail(msgContent);
                String title = "";
                if (list.size() > 0) {
                    title = list.get(0).getTitle();
                }
                msg.setBody(title);
                msg.setXml_content(msgContent);
                msg.setChatbotSugjson(chatbotSugjson);
                // Child rows share the parent's IMDN id and are told apart by their index.
                this.insertChildCards(imdnMsgId, list);
            }

            msg.setType(type);
            if (isChatbotMsg) {
                msg.setBoxType(8388608);
            } else {
                msg.setBoxType(1);
            }
            msg.setMsgId(imdnMsgId);
            msg.setStatus(2);
            msg.setAddress(address);
            msg.setSendAddress(address);
            msg.setDate(System.currentTimeMillis());
            msg.setSeen(false);
            msg.setRead(false);
            msg.setTimestamp(System.currentTimeMillis());
            // Queued messages still reach the fetch-or-notify step that follows.
            if (null != offlineList) {
                offlineList.add(msg);
            } else {
                MessageUtils.insertMessage(mContext, msg);
            }


            // 第四步: 如果没有下载, 下载聊天机器人信息
            if (!isLocal && isChatbotMsg) {
                // 只缓存聊天机器人的信息
                BusinessChatbotLogic.getInstence().queryChatbotDetailInfoWithOutToken(-1, address, 0);
            } else {
                // 本地有的话，不触发网络请求
                MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(mContext, msg.getAddress(), msg.getBoxType());
            }
        }
    }

    /**
     * Parses card JSON with Gson. A single general-purpose card gives a one-element list, and a
     * carousel gives its own content list. A single card is used if both forms are present.
     * Malformed JSON, or a message with neither form, yields an empty list.
     */
    public List<ChatBotRichCardMessage.Content> getChatBotRichCardDetail(String resultData) {
        List<ChatBotRichCardMessage.Content> list = new ArrayList<>();
        ChatBotRichCardMessage richCardMessage = null;
        // Parse exceptions are swallowed, so bad JSON leaves richCardMessage null.
        try {
            Gson gson = new Gson();
            richCardMessage = NBSGsonInstrumentation.fromJson(gson, resultData, ChatBotRichCardMessage.class);
        } catch (Exception e) {

        }
        if (richCardMessage != null) {
            if (null != richCardMessage.getMessage()) {
                if (null != richCardMessage.getMessage().getGeneralPurposeCard()) {
                    list.add(richCardMessage.getMessage().getGeneralPurposeCard().getContent());
                } else if (null != richCardMessage.getMessage().getGeneralPurposeCardCarousel()) {
                    list = richCardMessage.getMessage().getGeneralPurposeCardCarousel().getContent();
                }
            }
        }

        return list;
    }


    /**
     * Writes one SubCardMessage per card, with index i matching the card's position in the list. A
     * thumbnail download starts for each row that has a thumbnail URL and a positive row id.
     */
    private void insertChildCards(String msgId, List<ChatBotRichCardMessage.Content> list) {
        for (int i = 0; i < list.size(); i++) {
            ChatBotRichCardMessage.Content content = list.get(i);
            SubCardMessage childMessage = new SubCardMessage();
            childMessage.setMsgId(msgId);
            childMessage.setSubCardIndex(i);
            childMessage.setStatus(2);
            
            // A missing title or description becomes an empty string.
            childMessage.setExtTitle(TextUtils.isEmpty(content.getTitle()) ? "" : content.getTitle());
            childMessage.setBody(TextUtils.isEmpty(content.getDescription()) ? "" : content.getDescription());
            ChatBotRichCardMessage.Media media = content.getMedia();
            if (media != null) {
                if(!TextUtils.isEmpty(media.getThumbnailUrl())) {
                    // The thumbnail path is the MD5 of its URL under the thumbnail directory, so
                    // the same URL always maps to the same file.
                    childMessage.setExtThumbPath(FileUtil.getThumbnailDir() + "/" + MD5Util.getMD5(media.getThumbnailUrl()));
                    childMessage.setExtThumbUrl(media.getThumbnailUrl());
                    childMessage.setExtThumbType(media.getThumbnailContentType());
                }

                childMessage.setExtFileUrl(media.getMediaUrl());
                // A random UUID fills the short URL.
                childMessage.setExtShortUrl(UUID.randomUUID().toString());
                // The content type also sets the row type: audio 33, image 17, video 49, anything
                // else 65. A card without media gets type 1.
                String mediaContentType = media.getMediaContentType();
                childMessage.setExtFileType(mediaContentType);
                // The file name is the MD5 of the media URL plus a suffix chosen from the content
                // type.
                String uuid = MD5Util.getMD5(media.getMediaUrl());
                String fileName = uuid + FileUtil.getFilePostfixByMediaType(mediaContentType);
                childMessage.setExtFileName(fileName);
                childMessage.setExtFilePath("/null/" + fileName);

                // Size stays 1 when the media file size is missing or not a number; the parse
                // exception is only printed.
                long size = 1L;
                try {
                    size = Long.parseLong(content.getMedia().getMediaFileSize());
                } catch(Exception e) {
                    e.printStackTrace();
                }
                childMessage.setExtFileSize(size);

                // 根据 contenttype 设置不同的具体type
                if (FileUtil.isAudioMedia(mediaContentType)) {
                    childMessage.setType(33);
                } else if (FileUtil.isImageMedia(mediaContentType)) {
                    childMessage.setType(17);
                } else if (FileUtil.isVedioMedia(mediaContentType)) {
                    childMessage.setType(49);
                } else {
                    childMessage.setType(65);
                }
            } else {
                childMessage.setType(1);
            }

            Uri uri = MessageUtils.insertSubCardMessage(mContext, childMessage);
            LogF.i(TAG, "insertSubCardMessage uri : " + uri);

            // The id is taken from the returned URI, and the thumbnail download runs only when it
            // is positive.
            int id = MessageUtils.getIdFromUri(uri);
            // 如果有缩略图, 下载缩略图
            if (!TextUtils.isEmpty(childMessage.getExtThumbUrl()) && id > 0) {
                BusinessFileLogic4Http.getInstence().downloadThumb(true, id, 7, childMessage.getExtThumbUrl(),
                        childMessage.getExtThumbPath(), childMessage.getExtThumbType(), childMessage.getExtThumbSize());
            }

        }
    }
}
