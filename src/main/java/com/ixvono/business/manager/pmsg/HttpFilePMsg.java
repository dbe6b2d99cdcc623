/*
 * Turns one incoming message, identified by dwMsgId, that carries an HTTP file payload into a
 * stored Message record. handleMsg reads the message attributes through the inherited mPMsgWrapper
 * and parses the XML content into HttpFileMsgContent. It then fills the record's file, thumbnail,
 * sender and box fields, and either adds the record to the inherited offlineList or inserts it
 * into the database. After an insert it sends a notification or queries chatbot details, downloads
 * the thumbnail if there is one, and downloads the full file for a fixed set of types. isInsideDir
 * stops the thumbnail file name from resolving outside the thumbnail directory.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.bean.HttpFileMsgContent;
import com.cmcc.cmrcs.android.ui.utils.MD5Util;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.BusinessChatbotLogic;
import com.ixvono.business.logic.BusinessFileLogic4Http;
import com.ixvono.business.logic.BusinessFileLogicX;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 文件消息处理类
 */
public class HttpFilePMsg extends BasePMsg {

    public HttpFilePMsg(Context context, int dwMsgId) {
        super(context, dwMsgId);
    }

    @Override
    public void handleMsg() {
        // msg collects every field below and is only stored, or put on the offline list, at the
        // end.
        Message msg = new Message();
        String convId = mPMsgWrapper.rcsImPMsgGetConvId(dwMsgId);
        String contId = mPMsgWrapper.rcsImPMsgGetContId(dwMsgId);
        boolean ccind = mPMsgWrapper.rcsImPMsgHasCcInd(dwMsgId);
        long timeStamp = mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId);
        boolean direct = mPMsgWrapper.rcsImPMsgHasDirectInd(dwMsgId);
        String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId);
        String xml = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        boolean isChatbotMsg = mPMsgWrapper.rcsImPMsgGetIsChatBot(dwMsgId);
        mPMsgWrapper.rcsImPMsgHasSilenceInd(dwMsgId);
        boolean offline = mPMsgWrapper.rcsImPMsgHasOffInd(dwMsgId);
        Bundle bundle = new Bundle();
        mPMsgWrapper.rcsImPMsgGetPartp(dwMsgId, bundle);
        String uri = bundle.getString("PPCURI");
        // uri keeps the raw participant URI, which is later used as the sender address for
        // ordinary incoming messages, while address may be normalized.
        String address = uri;
        if (!isChatbotMsg) {
            LogF.i(TAG, "HttpFilePMsg handleMsg: address begin: " + address);
            // For senders that are not chatbots, the user part of the URI is taken and formatted
            // into a number; chatbot senders keep the full URI as the address.
            address = NumberUtils.formatToUse(RcsUri.Rcs_UriGetUserPart(address));
            LogF.i(TAG, "HttpFilePMsg handleMsg: address end: " + address);
        }

        boolean isLocal = false;
        // isLocal records whether chatbot info for this address already exists locally; it later
        // decides between querying chatbot details and sending a notification.
        ChatBotInfo info = ChatbotUtils.getChatBotInfo(mContext, address);
        if (info != null) {
            isLocal = true;
        }
        // 获取json数据
        int orignMsgType = MtcIm.Mtc_ImPMsgGetContentType(dwMsgId);
        String sugJson = "";
        //判断是标准类型还是自定义MIME类型
        if (orignMsgType == 34) {//官方定义解析
            sugJson = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 31);
            xml = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 29);
        }
        HttpFileMsgContent hfmContent = HttpFileMsgContent.formatToHttpFileMsgContent(mContext, xml);
        int iSize = hfmContent.getSize();
        hfmContent.getValidity();
        String pcType = hfmContent.getType();
        String pcUrl = hfmContent.getUrl();
        String pcName = hfmContent.getName();
        hfmContent.getPath();
        String pcFileTid = hfmContent.getFileTid();
        String pcHashValue = hfmContent.getHashValue();
        boolean hasThumb = hfmContent.getHasThumb();
        int duration = hfmContent.getDuration();  //视频长度
        if (hasThumb) {
            int iThumbSize = hfmContent.getThumbSize();
            String pcThumbType = hfmContent.getThumbType();
            String pcThumbUrl = hfmContent.getThumbUrl();
            hfmContent.getThumbValidity();
            // 没有哈希值（或哈希值不能作为缩略图目录下的文件名）时使用缩略图url的MD5作为文件名
            String thumbDir = FileUtil.getThumbnailDir();
            // The thumbnail name is the hash with colons removed, for example "ab:cd" becomes
            // thumbDir + "/abcd"; the MD5 of the thumbnail URL is used instead when the hash is
            // empty or would resolve outside thumbDir.
            if (TextUtils.isEmpty(pcHashValue)
                    || !isInsideDir(thumbDir, pcHashValue.replace(":", ""))) {
                msg.setExtThumbPath(thumbDir + "/"
                        + MD5Util.getMD5(pcThumbUrl));
            } else {
                msg.setExtThumbPath(thumbDir + "/"
                        + pcHashValue.replace(":", ""));
            }
            msg.setExtThumbUrl(pcThumbUrl);
            msg.setExtThumbSize(iThumbSize);
            msg.setExtThumbType(pcThumbType);
        }
        long time = TimeUtil.currentTimeMillis(timeStamp);
        // The type is derived from the MIME type and the carbon-copy flag, and later decides
        // whether the file downloads automatically.
        int type = BusinessFileLogicX.getMessageTypeByMime(pcType, false, ccind);

        msg.setDate(time);
        msg.setTimestamp(time);
        msg.setStatus(2);
        msg.setMsgId(imdnMsgId);
        msg.setContributionId(contId);
        msg.setConversationId(convId);
        // The duration is divided by 1000 with integer division, so 65400 gives "65" and any
        // remainder is dropped.
        msg.setExtSizeDescript(duration / 1000 + "");
        msg.setXml_content(xml);
        msg.setType(type);
        // chatbot建议内容的json
        msg.setChatbotSugjson(sugJson);
        // 离线消息
        msg.setOffline(offline == true ? 1 : 0);

        // The short URL comes from the file transfer ID, or from a random UUID when that ID is
        // empty, so every record gets a value.
        if (TextUtils.isEmpty(pcFileTid)) {
            msg.setExtShortUrl(UUID.randomUUID().toString());
        } else {
            msg.setExtShortUrl(pcFileTid);
        }
        msg.setExtFileName(pcName);
        msg.setExtFilePath("/null/" + pcName);
        msg.setExtFileSize(iSize);
        msg.setExtFileUrl(pcUrl);
        // 判断是不是自己在PC上发送的信息
        if (direct) {
            // Messages sent by the user from a PC get "@pc" as both address and sender and are
            // left unread.
            msg.setAddress("@pc");
            msg.setSendAddress("@pc");
            msg.setBoxType(256);
            msg.setSeen(false);
            msg.setRead(false);
        } else {
            // Copies (ccind) use the local user name as the sender. Other messages use the raw
            // URI, and a message whose address is the user's own is dropped without being stored.
            if (!ccind) {
                if(MessageUtils.isSelf(address)){
                    LogF.i(TAG,"rcsImCbPMsgRecvMsg isSelf return");
                    return;
                }
                msg.setSendAddress(uri);
            } else {
                msg.setSendAddress(RcsCliDb.getUserName());
            }
            msg.setAddress(address);
            if (isChatbotMsg) {
                msg.setBoxType(8388608);
            } else {
                msg.setBoxType(1);
            }
            // Seen and read follow ccind: copies count as already read, ordinary incoming messages
            // as unread.
            msg.setSeen(ccind);
            msg.setRead(ccind);
        }

        // While offlineList is set, the message is only collected, and the revoke check, insert,
        // notification and downloads below are all skipped.
        if (offlineList != null){
            LogF.i(TAG,"add msg to offlineList: "+msg);
            offlineList.add(msg);
            return;
        }
        // 已撤回的消息以撤回样式保存
        if (RcsImServiceBinder.sRevokeIdMap.containsKey(msg.getMsgId())) {
            msg.setType(256);
            msg.setBody(RcsImServiceBinder.sRevokeIdMap.get(msg.getMsgId()));
            RcsImServiceBinder.sRevokeIdMap.remove(msg.getMsgId());
        }
        Uri u = MessageUtils.insertMessage(mContext, msg);
        // The database ID comes from the insert URI, and both downloads below are keyed by it.
        int databaseId = MessageUtils.getIdFromUri(u);
        msg.setId(databaseId);
        // A chatbot with no local info gets a detail query instead of a notification; every other
        // message gets a notification using its address and box type.
        if(!isLocal && isChatbotMsg){
            BusinessChatbotLogic.getInstence().queryChatbotDetailInfoWithOutToken(-1,address,0);
        } else {
            sendMsgNotification(msg.getAddress(),msg.getBoxType());
        }
        // The thumbnail download needs a positive database ID, so it runs only after a successful
        // insert.
        if (hasThumb && msg.getId() > 0) {
            BusinessFileLogic4Http.getInstence().downloadThumb((int) msg.getId(),
                    7,
                    msg.getExtThumbUrl(),
                    msg.getExtThumbPath(),
                    msg.getExtThumbType(),
                    msg.getExtThumbSize());
        }
        // 这些类型的文件自动下载
        if (type == 97 || type == 102 || type == 33 || type == 38 || type == 113 || type == 118) {
            // The download request carries the chat type and database ID in a bundle, so the file
            // logic can find the stored record.
            SendServiceMsg sendServiceMsg = new SendServiceMsg();
            Bundle sBundle = new Bundle();
            sBundle.putInt("CHAT_TYPE", 7);
            sBundle.putInt("DATABASE_ID", (int) msg.getId());
            sendServiceMsg.bundle = sBundle;
            BusinessFileLogic4Http.getInstence().downloadFile(sendServiceMsg);
        }
    }

    /**
     * Resolves both paths to canonical form and returns true only when the target starts with the
     * base plus a separator. For example, dir "/t" with name "../x" gives "/x", which returns
     * false; a name that resolves to dir itself also returns false; an IOException returns false.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
