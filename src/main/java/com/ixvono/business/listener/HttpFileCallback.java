/*
 * Receives callbacks from the MtcImFthttp HTTP file transfer layer and mirrors each transfer event
 * into the stored message row and, for downloads, onto the app. Each callback resolves the handle
 * dwFtHttpId into its thumbnail flag, path, transaction id and the FileCookie attached when the
 * transfer began. The cookie names the row to update: databaseId, or subCardDatabaseId for card
 * media on downloads. Its chatType chooses the helper: 1 means GroupChatUtils, anything else means
 * MessageUtils. Download events also send a Bundle with an action code through
 * BusinessGlobalLogic, and a finished card download goes through parseCardMessage, which may
 * rewrite the file, insert messages and save a contact on a background thread.
 */
package com.ixvono.business.listener;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.cmic.module_base.R;
import com.zenrimex.cmcc.app.lemon.MtcImFthttp;
import com.zenrimex.cmcc.app.lemon.callback.MtcImFtCb;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.db.dao.MessageDao;
import com.ixvono.business.logic.BusinessFileLogic4Http;
import com.ixvono.business.logic.BusinessFileLogicX;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.logic.common.FileCookie;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.util.RcsCliDb;
import com.fendarel.constvalue.MainModuleConst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * http文件传输返回
 * 
 */
public class HttpFileCallback implements MtcImFtCb.Callback {
    private final static String TAG = "HttpFileCallback";
    /**
     * Used for every database helper call and for the string resource in parseCardMessage; it is
     * held for as long as this callback lives.
     */
    private Context mContext;
    /**
     * Receives every Bundle sent to the app layer: download progress, completion and failure, plus
     * the saved-contact notice.
     */
    private BusinessGlobalLogic mGlobalLogic;

    public HttpFileCallback(Context context, BusinessGlobalLogic logic) {
        this.mContext = context;
        this.mGlobalLogic = logic;
    }

    /**
     * Invoked when the http file progress changed.
     * 
     * @param dwFtHttpId
     * @param iRecvSize
     * @param iTotalSize
     */
    @Override
    public void mtcImCbFtHttpDownloading(int dwFtHttpId, int iRecvSize,
            int iTotalSize) {
        // Thumbnail progress is ignored entirely, so only the main file updates its row and
        // notifies the app.
        boolean bThumb = MtcImFthttp.Mtc_ImFtHttpIsThumb(dwFtHttpId);
        // The fields of this FileCookie are read directly below, so a cookie must be attached to
        // any handle that reports download progress.
        FileCookie cookie = (FileCookie)MtcImFthttp.Mtc_ImFtHttpGetCookie(dwFtHttpId);
        String filePath = MtcImFthttp.Mtc_ImFtHttpGetPath(dwFtHttpId);
        LogF.d(TAG, "mtcImCbFtHttpDownloading: " + dwFtHttpId + ",progress="
                + iRecvSize + "/" + iTotalSize + "isThumb:" + bThumb + "Cookie: " + cookie + " ," + filePath);
        if (!bThumb) {
            // A fresh Message carries only status 1, the received byte count and the id chosen
            // below before it goes to an update helper.
            Message msg = new Message();
            msg.setStatus(1);
            msg.setExtDownSize(iRecvSize);
            // Card media rows are addressed by subCardDatabaseId through updateSubCardMessage.
            // Other rows use databaseId, and chatType 1 picks the group helper over the one-to-one
            // helper.
            if (!cookie.isCardMedia) {
                msg.setId(cookie.databaseId);
                if (cookie.chatType == 1) { //群组聊天
                    GroupChatUtils.update(mContext, msg);
                } else {
                    MessageUtils.updateMessage(mContext, msg); //更新数据库
                }
            } else {
                msg.setId(cookie.subCardDatabaseId);
                MessageUtils.updateSubCardMessage(mContext, msg);
            }

            // The transaction id lets the app match this progress report to the message it shows.
            String fileTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(dwFtHttpId);
            // 文件接收下载进度，发送给界面更新下载进度
            Bundle bundleApp = new Bundle();
            // Action 178 carries the received and total sizes, for example 512 of 2048 bytes,
            // together with the transaction id and path.
            bundleApp.putInt("action", 178);
            bundleApp.putString("FILE_TRANSFER_ID", fileTransId);
            bundleApp.putString("FILE_TRANSFER_FILE_PATH", filePath);
            bundleApp.putInt("FILE_RECV_SIZE", iRecvSize);
            bundleApp.putInt("FILE_TOTAL_SIZE", iTotalSize);
            mGlobalLogic.sendMsgToApp(bundleApp);
        }
    }

    /**
     * Invoked when the http file download success.
     * 
     * @param dwFtHttpId
     * @param iRecvSize
     * @param iTotalSize
     */
    @Override
    public void mtcImCbFtHttpDownloadOk(int dwFtHttpId, int iRecvSize,
            int iTotalSize) {
        boolean isThumb = MtcImFthttp.Mtc_ImFtHttpIsThumb(dwFtHttpId);
        String strTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(dwFtHttpId);
        String filePath = MtcImFthttp.Mtc_ImFtHttpGetPath(dwFtHttpId);
        String fileType = MtcImFthttp.Mtc_ImFtHttpGetType(dwFtHttpId);
        // The MIME type becomes a message type, and only the values 113 and 118 below send the
        // file through card parsing.
        int type = BusinessFileLogicX.getMessageTypeByMime(fileType, false, false);
        FileCookie cookie = (FileCookie)MtcImFthttp.Mtc_ImFtHttpGetCookie(dwFtHttpId);
        LogF.d(TAG, "mtcImCbFtHttpDownloadOk: " + dwFtHttpId + ",progress=" + iRecvSize + "/" + iTotalSize
                    + "isThumb:" + isThumb + "Cookie: " + cookie);

        Message msg = new Message();
        msg.setId(cookie.databaseId);
        // 是缩略图
        if (isThumb) {
            msg.setExtThumbStatus(2);
        } else { // 不是缩略图
            msg.setStatus(2);
        }
        //如果下载的是卡片,那么解析当前xml
        if (type == 113 || type == 118) {
            parseCardMessage(msg, filePath, fileType, strTransId);
        }

        // The same row routing as for progress applies, so a card media download updates its
        // sub-card row instead of the message row.
        if (!cookie.isCardMedia) {
            msg.setId(cookie.databaseId);
            if (cookie.chatType == 1) { //群组聊天
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg); //更新数据库
            }
        } else {
            msg.setId(cookie.subCardDatabaseId);
            MessageUtils.updateSubCardMessage(mContext, msg);
        }
        // 文件接收下载成功，发送给界面处理
        Bundle bundleApp = new Bundle();
        // Action 181 is sent for thumbnails and main files alike, unlike progress, which is sent
        // only for main files.
        bundleApp.putInt("action", 181);
        bundleApp.putString("FILE_TRANSFER_ID", strTransId);
        bundleApp.putString("FILE_TRANSFER_FILE_PATH", filePath);
        bundleApp.putInt("FILE_TOTAL_SIZE", iTotalSize);
        bundleApp.putInt("FILE_RECV_SIZE", iRecvSize);
        mGlobalLogic.sendMsgToApp(bundleApp);
    }

    /**
     * 名片消息处理
     * @param msg
     * @param filePath
     * @param fileType
     * @param strTransId
     */
    private void parseCardMessage(Message msg, String filePath, String fileType, String strTransId) {
        // The whole file is read as UTF-8 and then handled in one of three cases. Text containing
        // AGREE:YES is split into a card and a reply. A text/x-vcard file containing NOTE is saved
        // as a contact. Anything else becomes the body unchanged.
        StringBuilder stringBuilder = new StringBuilder(); //将收到的数组转为string
        try {
            InputStreamReader read = new InputStreamReader(
                    new FileInputStream(new File(filePath)), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = null;
            try {
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    // Every line is joined with "\r" instead of its original terminator, so
                    // "A\r\nB" becomes "A\rB\r". The split markers and the phone extraction below
                    // depend on this.
                    stringBuilder.append((lineTxt) + "\r");
                }
                read.close();
                bufferedReader.close();
                String result = stringBuilder.toString();
                LogF.i(TAG, "rcsImCbFileRecvDone card = " + result + "  fileType = " + fileType);
                if (!TextUtils.isEmpty(result) && result.contains("AGREE:YES")) {
                    LogF.i(TAG, "rcsImCbFileRecvDone APP 同意  ");
                    String resultCard = "";
                    String resultSend = "";
                    // The text is cut at "APPLYVCARD:\r" into the card part and the part to send
                    // back. Any count other than exactly two pieces leaves both empty, so the body
                    // becomes empty and no contact, reply or greeting follows.
                    String[] strings = result.split("APPLYVCARD:\r");
                    if (strings != null && strings.length == 2) {
                        LogF.i(TAG, "rcsImCbFileRecvDone  strings size = 2 ");
                        resultCard = strings[0];
                        resultSend = strings[1];
                    }
                    if (!TextUtils.isEmpty(resultCard) && resultCard.contains("AGREE:YES")) {
                        // The marker is removed and the cleaned card overwrites the downloaded
                        // file, so the stored file holds the card without AGREE:YES.
                        resultCard = resultCard.replace("AGREE:YES", "");
                        //重新保存名片到文件中
                        FileOutputStream fos = new FileOutputStream(new File(filePath));
                        fos.write(resultCard.getBytes());
                        fos.flush();
                        fos.close();
                    }

                    // Everything from the first NOTE: on is dropped and END:VCARD is appended. For
                    // example, "BEGIN:VCARD\rFN:A\rNOTE:hi\rEND:VCARD\r" becomes
                    // "BEGIN:VCARD\rFN:A\rEND:VCARD".
                    if (!TextUtils.isEmpty(resultSend) && resultSend.contains("NOTE:")) {
                        String[] resultSends = resultSend.split("NOTE:");
                        resultSend = resultSends[0] + "END:VCARD";
                    }
                    LogF.i(TAG, "rcsImCbFileRecvDone  resultCard : " + resultCard);
                    msg.setBody(resultCard);
                    //拿到同意名片中是否包含手机号
                    String[] ss = resultCard.split("VOICE:");
                    if (ss == null || ss.length != 2) {
                        LogF.i(TAG, "rcsImCbFileRecvDone  ss size = 2 ");
                        ss = resultCard.split("CELL:");
                    }
                    if (ss != null && ss.length == 2 && !TextUtils.isEmpty(ss[1])) {
                        // The number runs up to the next "\r", so "VOICE:123\rEND" gives "123"
                        // before it is turned into a dialable number with a country code.
                        String phone = (NumberUtils.getDialablePhoneWithCountryCode(ss[1].substring(0, ss[1].indexOf("\r"))));
                        LogF.i(TAG, "rcsImCbFileRecvDone phone = " + phone);
                        if (!TextUtils.isEmpty(phone)) {
                            // The contact is saved on its own thread, so this callback goes on
                            // without waiting for the insert.
                            saveContacts(mContext, resultCard);
                            // 保存联系人到通讯录
                            Bundle bundleApp = new Bundle();
                            // Action 301 hands the app the normalised number of the contact being
                            // saved.
                            bundleApp.putInt("action", 301);
                            bundleApp.putString(MainModuleConst.HomeActivityConst.save_contact_hpone, phone);
                            mGlobalLogic.sendMsgToApp(bundleApp);
                            // The row of this transfer supplies the time that anchors the two
                            // inserted messages, so they sort around the card message.
                            long id = MessageUtils.getIdByTransId(mContext, strTransId);
                            long date = System.currentTimeMillis();
                            long dateApplyCard = 0;
                            long dateHint = 0;

                            // When the row is found, the reply is dated 1 s before it and the
                            // greeting 0.5 s after, so a date of 10000 gives 9000 and 10500. If
                            // the id is 0, both dates stay 0. If the query throws, the current
                            // time is used instead, so 10000 gives 6000 and 10500.
                            try {
                                if (id != 0) {
                                    SQLiteDatabase db = MessageDao.getDbHelper(mContext).getReadableDatabase();
                                    String sql = "select date from Message where _id = " + id;
                                    Cursor cursor = db.rawQuery(sql, null);
                                    if (cursor != null) {
                                        if (cursor.moveToFirst()) {
                                            // If the cursor has no row, date keeps the current
                                            // time taken above.
                                            date = cursor.getLong(cursor.getColumnIndex("date"));
                                        }
                                        cursor.close();
                                    }
                                    dateApplyCard = date - 1000;
                                    dateHint = date + 500;
                                }
                            } catch (Exception e) {
                                dateApplyCard = date - 1000 - 3000;
                                dateHint = date + 500;
                            }
                            // 手机号码
                            //插入一条申请交换名片的回复数据
                            String mePhone = RcsCliDb.getUserName();
                            LogF.i(TAG, "rcsImCbFileRecvDone mePhone = " + mePhone);
                            LogF.i(TAG, "rcsImCbFileRecvDone  resultSend : " + resultSend);
                            // The reply is inserted only when a send part exists. It has type 114,
                            // is addressed to the card's phone, and is already seen, read and at
                            // status 2.
                            if (!TextUtils.isEmpty(resultSend)) {
                                int replyId = -1;
                                Message replyMessage = new Message();
                                replyMessage.setBody(resultSend);
                                replyMessage.setType(114);
                                replyMessage.setAddress(NumberUtils.getPhone(phone));
                                //发件人为自己
                                replyMessage.setSendAddress(mePhone);
                                replyMessage.setDate(dateApplyCard);
                                replyMessage.setId(replyId);
                                replyMessage.setSeen(true);
                                replyMessage.setRead(true);
                                replyMessage.setStatus(2);
                                // The insert returns a URI whose id is parsed back, set on the
                                // message and written again with updateMessage.
                                replyId = MessageUtils.getIdFromUri(MessageUtils.insertMessage(mContext, replyMessage));
                                replyMessage.setId(replyId);
                                MessageUtils.updateMessage(mContext, replyMessage);
                            }
                            //插入一条短信
                            int messageId = -1;
                            // After any valid phone, a type 0 message with the localized greeting
                            // is always inserted, dated dateHint, with the same sender, recipient
                            // and flags as the reply.
                            Message message = new Message();
                            message.setBody(mContext.getResources().getString(R.string.exchange_calling_card_say_hello));
                            message.setType(0);
                            //手机号
                            message.setAddress(NumberUtils.getPhone(phone));
                            message.setSendAddress(mePhone);
                            message.setDate(dateHint);
                            message.setId(messageId);
                            message.setSeen(true);
                            message.setRead(true);
                            message.setStatus(2);
                            //插入一条标识
                            messageId = MessageUtils.getIdFromUri(MessageUtils.insertMessage(mContext, message));
                            message.setId(messageId);
                            MessageUtils.updateMessage(mContext, message);
                        }
                    }
                } else if (!TextUtils.isEmpty(fileType) && fileType.equals("text/x-vcard") && !TextUtils.isEmpty(result) && result.contains("NOTE")) {
                    LogF.i(TAG, "rcsImCbFileRecvDone PC 同意  result =" + result);
                    msg.setBody(result);
                    //保存联系人到通讯录
                    saveContacts(mContext, result);
                } else {
                    // The plain case stores the full text, with its "\r" separators, as the body.
                    LogF.i(TAG, "rcsImCbFileRecvDone 普通的名片发送  result =" + result);
                    msg.setBody(result);
                }
                LogF.i(TAG, "rcsImCbFileRecvDone card msgBody = " + msg.getBody());
            } catch (IOException e) {
                LogF.e(TAG, "rcsImCbFileRecvDone card e : " + e.getLocalizedMessage());
            }
        } catch (FileNotFoundException e) {
            LogF.e(TAG, "rcsImCbFileRecvDone card:file not found " + e.getLocalizedMessage());
        } catch (UnsupportedEncodingException e) {
            LogF.e(TAG, "rcsImCbFileRecvDone card:UnsupportedEncodingException " + e.getLocalizedMessage());
        }
    }

    /**
     * 保存联系人到通讯录
     * @param context
     * @param vcarinfo
     */
    private void saveContacts(final Context context, final String vcarinfo) {
        // With no context or an empty card, nothing is saved and only a log line is written.
        if (context == null || TextUtils.isEmpty(vcarinfo)) {
            LogF.i(TAG, "saveContacts context is null or vcarinfo = " + vcarinfo);
            return;
        }
        // The vCard is parsed into a DetailContact and inserted from a new thread. A parse or
        // insert failure is only logged, and the caller never learns the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DetailContact mDetailContact = VcardContactUtils.getInstance().cardStringToDetailContact(context, vcarinfo);
                if (mDetailContact == null) {
                    LogF.e(TAG, " saveContacts mDetailContact is null ");
                    return;
                }
                boolean result = PureContactAccessor.getInstance().insert(mDetailContact);
                if (result == false) {
                    LogF.e(TAG, " saveContacts 保存联系人失败");
                }
            }
        }).start();
    }

    /**
     * Invoked when the http file download failed.
     * 
     * @param dwFtHttpId
     * @param dwStatCode
     */
    @Override
    public void mtcImCbFtHttpDownloadFailed(int dwFtHttpId, int dwStatCode) {
        // The cookie is read without a null check, so a failing download must still have its
        // FileCookie attached.
        boolean isThumb = MtcImFthttp.Mtc_ImFtHttpIsThumb(dwFtHttpId);
        FileCookie cookie = (FileCookie)MtcImFthttp.Mtc_ImFtHttpGetCookie(dwFtHttpId);
        String filePath = MtcImFthttp.Mtc_ImFtHttpGetPath(dwFtHttpId);
        LogF.d(TAG, "mtcImCbFtHttpDownloadFailed: " + dwFtHttpId + ",errorCode= "
                + dwStatCode + "isThumb:" + isThumb + "Cookie: " + cookie + " ," + filePath);
        Message msg = new Message();
        msg.setId(cookie.databaseId);
        // Code 59975 sets status 255 on the thumbnail or the main file. Code 59978 and every other
        // code set 4.
        if (dwStatCode == 59975) {
            if (isThumb) {
                msg.setExtThumbStatus(255);
            } else {
                msg.setStatus(255);
            }
        } else if (dwStatCode == 59978) {
            if (isThumb) {
                msg.setExtThumbStatus(4);
            } else {
                msg.setStatus(4);
            }
        } else {//下载文件失败
            if (isThumb) {
                msg.setExtThumbStatus(4);
            } else {
                msg.setStatus(4);
            }
        }
        // For any code except 59975, status 4 is set again on the thumbnail or main field,
        // matching the branches above; 59975 keeps 255.
        if (isThumb && dwStatCode != 59975) {
            msg.setExtThumbStatus(4);
        } else if (dwStatCode != 59975) {
            msg.setStatus(4);
        }

        // The row routing matches the download success path, including sub-card rows for card
        // media.
        if (!cookie.isCardMedia) {
            msg.setId(cookie.databaseId);
            if (cookie.chatType == 1) { //群组聊天
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg); // 更新数据库
            }
        } else {
            msg.setId(cookie.subCardDatabaseId);
            MessageUtils.updateSubCardMessage(mContext, msg);
        }

        String fileTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(dwFtHttpId);
        // 文件接收下载失败，上报到UII处理
        BusinessFileLogic4Http.getInstence().onTransfFinish(fileTransId);
        Bundle bundleApp = new Bundle();
        // Action 176 always reports MSG_STATUS 4 to the app, even when the row was given 255.
        bundleApp.putInt("action", 176);
        bundleApp.putString("FILE_TRANSFER_FILE_PATH", filePath);
        bundleApp.putString("FILE_TRANSFER_ID", fileTransId);
        bundleApp.putInt("MSG_STATUS", 4);
        mGlobalLogic.sendMsgToApp(bundleApp);
    }

    @Override
    public void mtcImCbFtHttpUploading(int dwFtHttpId, int iSentSize, int iTotalSize) {

        // Only non-thumbnail uploads update the row. The sent size reuses the ext down size field,
        // and no Bundle goes to the app. Uploads have no sub-card branch.
        boolean isThumb = MtcImFthttp.Mtc_ImFtHttpIsThumb(dwFtHttpId);
        FileCookie cookie = (FileCookie)MtcImFthttp.Mtc_ImFtHttpGetCookie(dwFtHttpId);
        String filePath = MtcImFthttp.Mtc_ImFtHttpGetPath(dwFtHttpId);
        LogF.d(TAG, "mtcImCbFtHttpUploading: " + dwFtHttpId + ", size="
                + iSentSize + "/" + iTotalSize + ",path" + filePath + ", chatType = " + cookie.chatType);
        if (!isThumb) {
            Message msg = new Message();
            msg.setStatus(1);
            msg.setExtDownSize(iSentSize);
            msg.setId(cookie.databaseId);
            if (cookie.chatType == 1) { //群组聊天
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg); // 更新数据库
            }
        }
    }

    /**
     * The last-chunk event does nothing, so the row keeps the size from the last progress update.
     */
    @Override
    public void mtcImCbFtHttpUploadLast(int dwFtHttpId, int iSentSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbFtHttpUploadOk(int dwFtHttpId, int iSentSize,
                                      int iTotalSize) {
        String filePath = MtcImFthttp.Mtc_ImFtHttpGetPath(dwFtHttpId);
        LogF.d(TAG, "mtcImCbFtHttpUploadOk: " + dwFtHttpId + ", size="
                + iSentSize + "/" + iTotalSize + ",path" + filePath);

        FileCookie cookie = (FileCookie) MtcImFthttp.Mtc_ImFtHttpGetCookie(dwFtHttpId);
        String infoXml = MtcImFthttp.Mtc_ImFtHttpGetFileInfoXml(dwFtHttpId);

        // The row stays at status 1 with the full sent size. sendFileContent is then given the
        // file info XML, the cookie's address, chat type and row id.
        Message msg = new Message();
        msg.setStatus(1);
        msg.setExtDownSize(iSentSize);
        msg.setId(cookie.databaseId);
        if (cookie.chatType == 1) { //群组聊天
            GroupChatUtils.update(mContext, msg);
        } else {
            MessageUtils.updateMessage(mContext, msg); // 更新数据库
        }

        BusinessFileLogic4Http.getInstence().sendFileContent(infoXml, cookie.address, cookie.chatType, cookie.databaseId);

        //上传成功后，清空cookie
        MtcImFthttp.Mtc_ImFtHttpSetCookie(dwFtHttpId, null);

        String transId = MtcImFthttp.Mtc_ImFtHttpGetTransId(dwFtHttpId);
        // onTransfFinish comes last, after the content has been handed on.
        BusinessFileLogic4Http.getInstence().onTransfFinish(transId);

    }

    @Override
    public void mtcImCbFtHttpUploadFailed(int dwFtHttpId, int dwStatCode) {

        boolean isThumb = MtcImFthttp.Mtc_ImFtHttpIsThumb(dwFtHttpId);
        FileCookie cookie = (FileCookie)MtcImFthttp.Mtc_ImFtHttpGetCookie(dwFtHttpId);
        String filePath = MtcImFthttp.Mtc_ImFtHttpGetPath(dwFtHttpId);
        LogF.d(TAG, "mtcImCbFtHttpDownloadFailed: " + dwFtHttpId + ",errorCode= "
                + dwStatCode + "isThumb:" + isThumb + "Cookie: " + cookie + " ," + filePath + ", chatType = " + cookie.chatType);

        Message msg = new Message();
        msg.setId(cookie.databaseId);
        // For status code 1, the count on the attached FileCookie allows one silent retry. The
        // first failure raises retryTimes from 0 to 1 and returns without touching the row or
        // finishing the transfer. The next code 1 failure falls through to status 4.
        if (dwStatCode == 1) {
            // 首次失败时只计数，不更新状态
            if (cookie.retryTimes < 1) {
                cookie.retryTimes++;
                return;
            } else {
                msg.setStatus(4);
            }
        } else {//上传文件失败
            msg.setStatus(4);
        }
        // Every path that reaches here has already set the main status to 4, so a failed thumbnail
        // marks both its thumbnail status and the main status as 4.
        if (isThumb) {
            msg.setExtThumbStatus(4);
        } else {
            msg.setStatus(4);
        }
        if (cookie.chatType == 1) { //群组聊天
            GroupChatUtils.update(mContext, msg);
        } else {
            MessageUtils.updateMessage(mContext, msg); // 更新数据库
        }
        // Every failure that is not absorbed by the retry finishes the transfer, whatever its
        // code.
        String transId = MtcImFthttp.Mtc_ImFtHttpGetTransId(dwFtHttpId);
        BusinessFileLogic4Http.getInstence().onTransfFinish(transId);
    }

    /**
     * A successful refresh changes neither the row nor the app.
     */
    @Override
    public void mtcImCbFtHttpRefreshOk(int dwFtHttpId) {
    }

    /**
     * A failed refresh is ignored as well, so no status is written and the transfer is not
     * finished here.
     */
    @Override
    public void mtcImCbFtHttpRefreshFailed(int dwFtHttpId, int dwStatCode) {
    }
}
