/*
 * Builds the XML body of a card message as one string. Each public method chooses a service type
 * and passes its own values to build. build always writes the same six elements in the same order:
 * service type, title, main text, source link, original link and thumb link. A value that is
 * missing still gets its element, left empty. Every value is escaped on its way in, so the text
 * cannot break the XML.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;

/**
 * Bodies of the app's card messages, in the app-message XML its receivers parse (msg/body with service_type,
 * title, main_text, source_link, thumb_link...): a shared page of the workbench, a recommended-award share and a
 * date activity.
 */
public class EnterpriseShareUtil {
    public static final String SERVICE_TYPE_ENTERPRISE_SHARE = "enterpriseShare";
    public static final String SERVICE_TYPE_RECOMMENDED_AWARD = "recommendedAward";
    public static final String SERVICE_TYPE_DATE_ACTIVITY = "dateActivity";

    public static String createEnterpriseShareXML(Context context, String title, String description, String url,
                                                  String imageUrl) {
        // The page's url fills both the source link and the original link elements.
        return build(SERVICE_TYPE_ENTERPRISE_SHARE, title, description, url, imageUrl);
    }

    public static String createRecommendedAwardShareXML(Context context, String title, String content, String url) {
        return build(SERVICE_TYPE_RECOMMENDED_AWARD, title, content, url, null);
    }

    /** A date activity card: the activity's JSON as the main text. */
    public static String createDateActivityXML(Context context, String json) {
        // The card has no title, links or image, so those elements come out empty. The JSON is
        // escaped, so its quotes arrive as &quot;.
        return build(SERVICE_TYPE_DATE_ACTIVITY, null, json, null, null);
    }

    private static String build(String serviceType, String title, String text, String url, String imageUrl) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><msg><body>");
        element(sb, "service_type", serviceType);
        element(sb, "title", title);
        element(sb, "main_text", text);
        element(sb, "source_link", url);
        element(sb, "original_link", url);
        element(sb, "thumb_link", imageUrl);
        sb.append("</body></msg>");
        return sb.toString();
    }

    /**
     * A null value still writes the element, as an empty pair of tags such as <title></title>.
     * Receivers therefore always see every element.
     */
    private static void element(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>');
        if (value != null) {
            sb.append(escape(value));
        }
        sb.append("</").append(name).append('>');
    }

    /**
     * Replaces the five XML special characters with their entities and copies every other
     * character as it is. For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;". s must not be null,
     * which element makes sure of before calling it.
     */
    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
