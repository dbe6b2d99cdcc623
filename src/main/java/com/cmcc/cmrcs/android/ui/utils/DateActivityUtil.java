/*
 * Turns a JSON activity description into an RCS active-message XML template string. The title,
 * thumbnail URL, summary and type come from the JSON. The inviter name is the local user's profile
 * name when the activity is signed, and the author's name otherwise. All values are HTML-escaped
 * before they go into otherwise fixed template elements.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约 会xml消息模板
 */
@NBSInstrumented
public class DateActivityUtil {

    /**
     * Returns null if any required key (doitTitle, url, doitSummary, doitType, authorName, signed)
     * is missing or has the wrong type, because getString and getInt throw JSONException and it is
     * caught below.
     */
    public static String createDateActivityXML(Context context, String activityContent) {
        String xmlContent = null;

        try {
            JSONObject activityObj = NBSJSONObjectInstrumentation.init(activityContent);
            String summary = activityObj.getString("doitTitle");
            String imgUrl = activityObj.getString("url");
            // Required field, though its value is not used
            activityObj.getString("doitSummary");
            String doitType = activityObj.getString("doitType");
            String authorName = activityObj.getString("authorName");
            boolean signed;
            // Only the value 1 counts as signed; 0, 2 or any other number uses authorName.
            if (activityObj.getInt("signed") == 1) {
                signed = true;
            } else {
                signed = false;
            }
            String title;
            if (signed) {
                String userName = AboutMeProxy.g.getServiceInterface().getMyProfileFamilyName(context)
                        + AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(context);
                // If the joined family and given name is empty, the stored login account is used,
                // with an empty string as its default.
                if (userName == null || "".equals(userName)) {
                    userName = (String) SharePreferenceUtils.getDBParam("login_info", context, "login_account", "");
                }
                // The chosen name is inserted into the invite_date_activity resource string.
                title = context.getResources().getString(R.string.invite_date_activity, userName);
            } else {
                title = context.getResources().getString(R.string.invite_date_activity, authorName);
            }
            StringBuffer sbXML = new StringBuffer();
            sbXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sbXML.append("<commontemplate xmlns=\"urn:ietf:params:xml:ns:templateInfo\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:cp=\"urn:ietf:params:xml:ns:capacity\">");
            sbXML.append("<extensionType>ActiveMessage</extensionType>");
            sbXML.append("<extensionVer>V1.0</extensionVer>");
            sbXML.append("<extensionInfo>");
            sbXML.append("<Forwardable>0</Forwardable>");
            sbXML.append("<AccessNo>12560040000000202</AccessNo>");
            sbXML.append("<DisplayMode>1</DisplayMode>");
            sbXML.append("<ActMsg>");
            sbXML.append("<Version>V1.0</Version>");
            sbXML.append("<Title>");
            // htmlEncode escapes characters that are special in XML, such as angle brackets,
            // ampersands and quotes, so user text cannot break the template markup.
            sbXML.append(TextUtils.htmlEncode(title));
            sbXML.append("</Title>");
            sbXML.append("<ThumbLink>");
            sbXML.append(TextUtils.htmlEncode(imgUrl));
            sbXML.append("</ThumbLink>");
            sbXML.append("<Summary>");
            sbXML.append(TextUtils.htmlEncode(summary));
            sbXML.append("</Summary>");
            // The timestamp, access number, display mode, forwardable flag and media type are
            // fixed and do not depend on the input.
            sbXML.append("<Timestamp>2017-07-15 10:20:41</Timestamp>");
            sbXML.append("<MediaType>text</MediaType>");
            sbXML.append("<MeetYouType>").append(TextUtils.htmlEncode(doitType)).append("</MeetYouType>");
            sbXML.append("</ActMsg>");
            sbXML.append("</extensionInfo>");
            sbXML.append("</commontemplate>");
            xmlContent = sbXML.toString();
            return xmlContent;
        } catch (JSONException e) {
            // After a parse failure xmlContent is still null, so callers must handle a null
            // result.
            e.printStackTrace();
        }
        return xmlContent;
    }

}
