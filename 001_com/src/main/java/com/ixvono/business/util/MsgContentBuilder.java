package com.ixvono.business.util;

import com.ixvono.business.model.GroupQrResult;
import com.ixvono.business.model.MailAssistant;
import com.ixvono.business.model.MsgContent;
import com.ixvono.business.model.OAMessage;

public class MsgContentBuilder {
    public static GroupQrResult getGroupQrResult(String p0) { return null; }
    public static MailAssistant getMail(String p0) { return null; }
    public static OAMessage getOAResult(String p0) { return null; }
    public static MsgContent getMsgContent(String p0) { return null; }
}
