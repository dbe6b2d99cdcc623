/*
 * Serializable message record with public fields. The four-argument constructor sets port,
 * content, date and msgId, while the message parts, subject, subjectEncode and type are left for
 * callers to fill. toString prints only msgId, port, content and date.
 */
package com.chinamobile.aisms.sdk;

import java.io.Serializable;
import java.util.ArrayList;

@Keep2
public class MessageData implements Serializable {
    public String port;
    public String content;
    public long date;
    public long msgId;
    public ArrayList<MessagePartBean> messagePartBeanArrayList;
    public String subject;
    public String subjectEncode;
    public int type;

    public MessageData() {
    }

    public MessageData(long msgId, String port, String content, long date) {
        this.msgId = msgId;
        this.port = port;
        this.content = content;
        this.date = date;
    }

    @Override
    public String toString() {
        // Produces {mesasgeData;msgId=..;port=..;content=..;date=..}, and null fields print as
        // "null".
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("mesasgeData;");
        builder.append("msgId=");
        builder.append(msgId);
        builder.append(";");
        builder.append("port=");
        builder.append(port);
        builder.append(";");
        builder.append("content=");
        builder.append(content);
        builder.append(";");
        builder.append("date=");
        builder.append(date);
        builder.append("}");
        return builder.toString();
    }
}
