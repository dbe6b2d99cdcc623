/*
 * Filters a multi-selection of chat messages down to those that can be forwarded, then re-sends
 * each one to a chosen contact or group. getForwardMseeages must run first. It checks each
 * selected message by its type code, for example a complete local file, a non-empty body or
 * parsable cloud-file XML. It keeps the accepted ones in mSelectList and flags whether any were
 * rejected. handleMessageForward then copies each kept message into a fresh Message with a
 * normalized type and target address on a worker thread. sendMessage routes that copy by type to a
 * one-to-one or group send call, and sendTextMessage posts plain text over IPC.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.control.GroupChatControl;
import com.cmcc.cmrcs.android.ui.utils.message.LocationUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.YunFile;
import com.ixvono.business.util.OAUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Holds one selection at a time: each getForwardMseeages call replaces the list, so a later
 * forward sends whatever the most recent filtering call kept.
 */
public class MessageForwardUtil {
    static final String TAG = "MessageForwardUtil";
    /**
     * Used for the error toast, group location sends and resolving a file from a message body.
     */
    private Context mContext;

    /**
     * Messages accepted by the latest getForwardMseeages call; null until that method first runs,
     * in which case handleMessageForward does nothing.
     */
    private List<Message> mSelectList;

    public MessageForwardUtil(Context context) {
        mContext = context;
    }

    /**
     * Returns a two-element array: index 0 is the List<Message> of forwardable messages in
     * ascending position order, and index 1 is a Boolean that is true when at least one selected
     * message was rejected. Only the keys of selectList are read, as positions; their boolean
     * values are not checked. The kept list is also stored in mSelectList.
     */
    public Object[] getForwardMseeages(List mDataList, SparseBooleanArray selectList, boolean canLoadMore) {
        List<Message> newSelectList = new ArrayList<>();
        boolean isNotSupport = false;
        Message chooseMsg;
        Object[] objects = new Object[2];
        for (int i = 0; i < selectList.size(); i++) {
            int position = selectList.keyAt(i);
            chooseMsg = null;
            try {
                // When canLoadMore is true the key is shifted down by one, so key 5 reads
                // mDataList index 4; otherwise it reads index 5. An out-of-range index or a
                // non-Message element lands in the catch below.
                chooseMsg = (Message) mDataList.get(canLoadMore ? position - 1 : position);
            } catch (Exception e) {
                BaseToast.makeText(mContext, "未知错误，请重新操作", 1000).show();
                LogF.e(TAG, "Exception = " + e.toString());
                LogF.e(TAG, "mDataList = " + mDataList.size() + " selectList = " + selectList.size() + "  position = " + position + "  canLoadMore = " + canLoadMore);
            }
            // A failed lookup stops the whole loop: later selections are dropped, messages already
            // accepted are still returned, and isNotSupport is not set for the dropped ones.
            if (chooseMsg == null) {
                break;
            }
            int type = chooseMsg.getType();
            // Each type code is accepted outright, accepted only after a content check, or
            // rejected; a rejection sets isNotSupport but the loop carries on with the next
            // selection.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 177:
                case 178:
                case 210:
                case 273:
                case 274:
                case 305:
                case 306:
                case 321:
                case 322:
                case 147456:
                case 2998272:
                    //以上类型,直接存进集合
                    newSelectList.add(chooseMsg);
                    break;
                case 17:
                case 49:
                case 65:
                case 97:
                case 113:
                    //本地文件存在且已下载完成才可转发
                    String reFilePath = chooseMsg.getExtFilePath();
                    if (null != reFilePath) {
                        File file = null;
                        try {
                            file = new File(reFilePath);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // A partly downloaded file is rejected, e.g. ExtDownSize 300 against
                        // ExtFileSize 1000 sets isNotSupport. The break here leaves the switch,
                        // the same as the break below.
                        if (file == null || !file.exists() || (chooseMsg.getExtDownSize() < chooseMsg.getExtFileSize())) {
                            isNotSupport = true;
                            break;
                        } else {
                            newSelectList.add(chooseMsg);
                        }
                    } else {
                        isNotSupport = true;
                    }
                    break;
                case 18:
                case 22:
                case 50:
                case 54:
                case 66:
                case 72:
                case 98:
                case 102:
                case 114:
                case 118:
                    // These types need only an existing local file; unlike the group above, the
                    // downloaded size is not compared.
                    String extFilePath = chooseMsg.getExtFilePath();
                    if (null != extFilePath) {
                        File file = null;
                        try {
                            file = new File(extFilePath);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (file == null || !file.exists()) {
                            isNotSupport = true;
                        } else {
                            newSelectList.add(chooseMsg);
                        }
                    } else {
                        isNotSupport = true;
                    }
                    break;
                case 33:
                case 34:
                case 38:
                    // Accepted only with a non-empty body, which handleMessageForward resends as
                    // text.
                    String body = chooseMsg.getBody();
                    if (TextUtils.isEmpty(body)) {
                        isNotSupport = true;
                    } else {
                        newSelectList.add(chooseMsg);
                    }
                    break;
                case 69:
                case 70:
                    //云盘文件需本地已有完整文件才可转发
                    YunFile yunfile = YunFileXmlParser.parserYunFileXml(chooseMsg.getBody());
                    if (yunfile == null) {
                        isNotSupport = true;
                        break;
                    }
                    LogF.i(TAG, "msg getLocalPath : " + yunfile.getLocalPath());
                    File localfile = null;
                    try {
                        // A null local path makes the File constructor throw NullPointerException,
                        // leaving localfile null so the check below rejects the message.
                        localfile = new File(yunfile.getLocalPath());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // The local copy must be at least the size the cloud record declares, e.g. 800
                    // bytes on disk against a declared 1024 is rejected.
                    if (localfile == null || !localfile.exists() || (localfile.length() < yunfile.getFileSize())) {
                        isNotSupport = true;
                    } else {
                        // Writes the resolved path onto the selected Message itself, because
                        // handleMessageForward copies ExtFilePath for these types.
                        chooseMsg.setExtFilePath(localfile.getAbsolutePath());
                        newSelectList.add(chooseMsg);
                    }
                    break;
                case 161:
                case 162:
                case 181:
                case 182:
                case 189:
                case 190:
                case 193:
                case 197:
                case 201:
                case 217:
                case 225:
                case 226:
                case 241:
                case 242:
                case 289:
                case 290:
                case 433:
                case 434:
                    //以上类型,不支持转发
                    isNotSupport = true;
                    break;
                case 257:
                case 258:
                case 262:
                    // A body is required because sendMessage parses the location title, text and
                    // coordinates from it.
                    String msgBody = chooseMsg.getBody();
                    if (TextUtils.isEmpty(msgBody)) {
                        isNotSupport = true;
                    } else {
                        newSelectList.add(chooseMsg);
                    }
                    break;
                // Other type codes are dropped without setting isNotSupport, so the caller is not
                // told about them.
                default:
                    break;
            }
        }
        mSelectList = newSelectList;
        objects[0] = newSelectList;
        objects[1] = isNotSupport;
        return objects;
    }

    public List<Message> getmSelectList() {
        return mSelectList;
    }

    /**
     * description ：处理选完联系人后的转发
     *
     * @param isGroup 是否为群聊
     */
    public void handleMessageForward(final String number, final boolean isGroup) {
        // Returns quietly when getForwardMseeages has not run or kept nothing.
        if (mSelectList == null || mSelectList.size() == 0) {
            return;
        }
        // The list reference is captured before the thread starts, so a later getForwardMseeages
        // call that assigns a new list does not change what this run sends.
        final List<Message> selectList = mSelectList;
        RxAsyncHelper<String> rxAsyncHelper = new RxAsyncHelper<>("");
        // The loop runs on a worker thread through RxAsyncHelper and is started by subscribe();
        // its return value is unused.
        rxAsyncHelper.runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                for (int i = 0; i < selectList.size(); i++) {
                    Message selectMsg = selectList.get(i);
                    String address = number;
                    int type = selectMsg.getType();
                    // A fresh Message is built for each send, so only the fields that the matching
                    // sendMessage case reads are set.
                    Message msg = new Message();
                    // Every type accepted by getForwardMseeages maps to one of 2, 18, 66, 98, 114,
                    // 178, 258, 274 or 306, the values sendMessage switches on.
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 210:
                        case 321:
                        case 322:
                        case 147456:
                            String message = selectMsg.getBody();
                            String textSize = selectMsg.getTextSize();
                            if (!TextUtils.isEmpty(message)) {
                                msg.setBody(message);
                            }
                            // The text size is copied even when the body is empty.
                            msg.setTextSize(textSize);
                            msg.setType(2);
                            break;
                        case 17:
                        case 18:
                        case 22:
                            msg.setExtFilePath(selectMsg.getExtFilePath());
                            msg.setExtThumbPath(selectMsg.getExtThumbPath());
                            msg.setType(18);
                            break;
                        case 33:
                        case 34:
                        case 38:
                            String content = selectMsg.getBody();
                            if (!TextUtils.isEmpty(content)) {
                                msg.setBody(content);
                            }
                            // These types always send with text size "16" instead of a size taken
                            // from the source.
                            msg.setTextSize("16");
                            msg.setType(2);
                            break;
                        case 49:
                        case 50:
                        case 54:
                            msg.setExtFilePath(selectMsg.getExtFilePath());
                            msg.setExtThumbPath(selectMsg.getExtThumbPath());
                            msg.setType(18);
                            break;
                        case 65:
                        case 66:
                        case 72:
                            msg.setExtFilePath(selectMsg.getExtFilePath());
                            msg.setExtThumbPath(selectMsg.getExtThumbPath());
                            msg.setType(66);
                            break;
                        case 69:
                        case 70:
                            msg.setExtFilePath(selectMsg.getExtFilePath());
                            msg.setExtThumbPath(selectMsg.getExtThumbPath());
                            msg.setType(66);
                            LogF.i(TAG, "msg ExtFilePath : " + msg.getExtFilePath());
                            break;
                        case 97:
                        case 98:
                        case 102:
                            msg.setExtFilePath(selectMsg.getExtFilePath());
                            msg.setExtThumbPath(selectMsg.getExtThumbPath());
                            msg.setType(98);
                            break;
                        case 113:
                        case 114:
                        case 118:
                            LogF.i(TAG, "msg ExtFilePath : " + selectMsg.getExtFilePath());
                            LogF.i(TAG, "msg Body : " + selectMsg.getBody());
                            msg.setExtFilePath(selectMsg.getExtFilePath());
                            // The body is copied too, because sendMessage skips the send when it
                            // is empty and falls back to resolving the file from it when the path
                            // is empty.
                            msg.setBody(selectMsg.getBody());
                            msg.setType(114);
                            break;
                        case 177:
                        case 178:
                        case 2998272:
                            // Card-style messages are forwarded by their XML content rather than
                            // the body.
                            msg.setXml_content(selectMsg.getXml_content());
                            msg.setType(178);
                            break;
                        case 189:
                        case 190:
                            msg.setXml_content(selectMsg.getXml_content());
                            msg.setType(190);
                            break;
                        case 193:
                            msg.setXml_content(selectMsg.getXml_content());
                            break;
                        case 197:
                            msg.setXml_content(selectMsg.getXml_content());
                            break;
                        case 257:
                        case 258:
                        case 262:
                            msg.setBody(selectMsg.getBody());
                            msg.setXml_content(selectMsg.getXml_content());
                            msg.setType(258);
                            break;
                        case 273:
                        case 274:
                            msg.setXml_content(selectMsg.getXml_content());
                            msg.setType(274);
                            break;
                        case 305:
                        case 306:
                            msg.setXml_content(selectMsg.getXml_content());
                            msg.setType(306);
                            break;
                        default:
                            break;
                    }
                    //电话号码转为带国家码的可拨号码
                    if (StringUtil.isPhoneNumber(address)) {
                        msg.setAddress(NumberUtils.getDialablePhoneWithCountryCode(address));
                    } else {
                        msg.setAddress(address);
                    }


                    // Messages go out one at a time with a 500 ms pause after each, so ten
                    // messages spend five seconds sleeping. An interrupt only cuts the current
                    // pause short. An exception thrown by sendMessage leaves the loop, so the
                    // remaining messages are not sent.
                    sendMessage(msg, isGroup);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                return null;
            }
        }).subscribe();

    }

    /**
     * description ：详细的发送实现
     *
     * @param isGroup 是否为群聊
     */
    public void sendMessage(Message msg, boolean isGroup) {
        // Routes by the normalized type and isGroup. Text and card sends go through
        // sendTextMessage or ComposeMessageActivityControl one-to-one and through GroupChatControl
        // for groups. File sends pass isGroup as 1 or 0. Any other type sends nothing.
        int type = msg.getType();
        switch (type) {
            case 2:
                if (!isGroup) {
                    sendTextMessage(msg.getBody(), msg.getAddress(), msg.getTextSize());
                } else {
                    GroupChatControl.rcsImSessMsgSend(msg.getAddress(), msg.getBody(), msg.getTextSize());
                }
                break;
            case 18:
            case 50:
            case 98:
                // The duration FileUtil reads from the file is truncated to int, and the thumbnail
                // path is passed along, unlike the type 66 branch below.
                ComposeMessageActivityControl.sendFile(isGroup ? 1 : 0, msg.getAddress(), msg.getExtFilePath(), msg.getExtThumbPath(), null, (int) FileUtil.getDuring(msg.getExtFilePath()), -1);
                break;
            case 66:
                if (isGroup) {
                    //发送文件
                    ComposeMessageActivityControl.sendFile(1, msg.getAddress(), msg.getExtFilePath(), null, null, 0, -1);
                } else {
                    ComposeMessageActivityControl.sendFile(0, msg.getAddress(), msg.getExtFilePath(), null, null, 0, -1);
                }
                break;
            case 114:
                // Nothing is sent when the body is empty, even if a file path is set.
                if (!TextUtils.isEmpty(msg.getBody())) {
                    //如果本地文件存在就直接发送
                    if (!TextUtils.isEmpty(msg.getExtFilePath())) {
                        ComposeMessageActivityControl.sendFile(isGroup ? 1 : 0, msg.getAddress(),
                                msg.getExtFilePath(), null, null, 0, -1);
                    } else {
                        //根据body中的信息获取本地文件
                        ComposeMessageActivityControl.sendFile(isGroup ? 1 : 0, msg.getAddress(),
                                VcardContactUtils.getFilePath(mContext, msg.getBody()), null, null, 0, -1);
                    }
                }
                break;
            case 178:
            case 193:
            case 197:
                //可以在卡片的key中统一替换onclick的值
                String cardcontent = OAUtils.replaceDisplayMode(msg.getXml_content());
                if (!isGroup) {
                    ComposeMessageActivityControl.rcsImMsgSendCard(msg.getAddress(), cardcontent);
                } else {
                    GroupChatControl.rcsImSessMsgSendD(msg.getAddress(), cardcontent);
                }
                break;
            case 190:
                String oacontent = OAUtils.replaceDisplayMode(msg.getXml_content());
                if (!isGroup) {
                    ComposeMessageActivityControl.rcsImMsgSendOA(msg.getAddress(), oacontent);
                } else {
                    GroupChatControl.rcsImSessMsgSendOA(-1, msg.getAddress(), oacontent);
                }
                break;
            case 257:
            case 258:
                // Title, free text and coordinates all come from the body. Double.valueOf throws
                // NumberFormatException for a non-numeric coordinate string, which ends the
                // forwarding loop in handleMessageForward.
                String loc_body = LocationUtil.parseFreeText(msg.getBody());
                String loc_title = LocationUtil.parseTitle(msg.getBody());
                double longitude = Double.valueOf(LocationUtil.parseLongitude(msg.getBody()));
                double latitude = Double.valueOf(LocationUtil.parseLatitude(msg.getBody()));
                if (!isGroup) {
                    ComposeMessageActivityControl.sendLocation(msg.getPerson(), -1, msg.getAddress(), latitude, longitude, (float) 1000.0, loc_title, loc_body);
                } else {
                    GroupChatControl.rcsImSendLocation(mContext, msg.getAddress(), -1, latitude, longitude, (float) 1000.0, loc_title, loc_body);
                }
                break;
            case 274:
                String activityCarContent = OAUtils.replaceDisplayMode(msg.getXml_content());
                if (!isGroup) {
                    ComposeMessageActivityControl.rcsImMsgSendDateActivity(msg.getAddress(), activityCarContent);
                } else {
                    GroupChatControl.rcsImSessMsgSendDateActivity(-1, msg.getAddress(), activityCarContent);
                }
                break;
            case 306:
                //企业分享
                String enterPrisesCarContent = OAUtils.replaceDisplayMode(msg.getXml_content());
                if (!isGroup) {
                    ComposeMessageActivityControl.rcsImMsgSendEnterpriesShare(msg.getAddress(), enterPrisesCarContent);
                } else {
                    GroupChatControl.rcsImSessMsgSendEnterpriseShare(-1, msg.getAddress(), enterPrisesCarContent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * descripton : 发送文本消息
     */
    public void sendTextMessage(String message, String address, String textsize) {
        // Packs a text send into a SendServiceMsg bundle holding the address, the content, message
        // type 2 (the same text type sendMessage switches on), user id -1 and the text size
        // string, then hands it to the IPCUtils singleton.
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 25;
        msg.bundle.putString("PARTICIPANT_URI", address);
        msg.bundle.putString("MESSAGE_CONTENT", message);
        msg.bundle.putInt("MESSAGE_TYPE", 2);
        msg.bundle.putInt("USER_ID", -1);
        msg.bundle.putString("MESSAGE_SIZE", textsize);

        IPCUtils.getInstance().send(msg);
    }

}
