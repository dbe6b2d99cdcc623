/*
 * Plain data holders for messages. The base class holds fields shared by every message kind, and
 * the nested subclasses add text, file, location or HTTP-file data. Fields are public and assigned
 * directly, and there is no behavior beyond storage.
 */
package com.zenrimex.rcs.jrsdk;

class MtcMessageItem {
    public int msgType;
    public boolean isGroup; // 是否群消息
    public String sessIdentity; //会话ID
    public String imdnId;// 消息的唯一标识
    public int msgId;
    public long timeStamp;
    public String senderNumber;
    public String recvNumber;
    /**
     * Holds a direction code set from whether the message was received or sent.
     */
    public int direction;  // 收到消息设置为收到否则为发送

    public boolean imdnDeli; // 是否需要发送deli回执
    /**
     * Paired with imdnDeli: one flag says a delivery receipt is required, the other records that
     * one was sent successfully.
     */
    public boolean imdnDipOk; // 是否成功发送过deli 回执

    public boolean isBurn; // 是否阅后即焚
    public boolean isOffline; // 是否离线消息
    public boolean isCc;
    public String groupChatId;
    public int state;


    public boolean isDirect;
    public boolean isChatbot; // 是否是chatbot消息
    public String chatbotSuggestion;
    public boolean isSilence;

    /**
     * Text message with its own cookie and conversation id, plus content type, IMDN type and an
     * at-mention flag.
     */
    public static class TextMsgItem extends MtcMessageItem {
        public Object cookie;
        public String convId;
        public String content;
        public String font;
        public int contentType;
        public int imdnType;
        public boolean isAt;
    }

    /**
     * 存储普通的File Message
     */
    public static class FileMsgItem extends MtcMessageItem {
        public String convId;
        public String fileTransId;
        public String fileType;
        public String fileName;
        public String fileThumbPath;
        public String filePath;
        public int fileTransSize;
        public int fileSize;
        public int fileDuration;
        /**
         * Raw thumbnail bytes, kept next to fileThumbPath.
         */
        public byte[] fileThumbData;
    }


    /**
     * 地理位置消息
     */
    public static class GeoMessageItem extends MtcMessageItem {
        public String convId;
        public String geoTransId;
        public String label;
        public double longitude;
        public double latitude;
        public float radius;
    }


    /**
     * Http文件传输消息
     */
    public static class HttpFileMessageItem extends MtcMessageItem {
        public String fileTransId;
        public String filePath;
        public String fileThumbPath;
        public String fileName;
        public String fileType;
        public int fileTransSize;
        public int fileSize;
        public int fileDuration;
        public String fileUrl;
        public int thumbSize;
        public String thumbUrl;
        public int contentType;
        public String content; //消息内容
        public String geoTransId;
        public String label;
        public double longitude;
        public double latitude;
        public float  radius;

    }
}
