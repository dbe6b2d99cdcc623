/*
 * Turns a message's XML body into a model in two steps. leaves flattens the document into a map
 * from leaf element name to trimmed text. bind then matches that map against the target's public
 * one-argument setters by name and converts each text to the setter's parameter type. getOAResult
 * reads the same map by fixed keys instead. An absent, blank or unparsable body gives null from
 * every public method, while a body that parses but matches no setter gives an empty model.
 */
package com.ixvono.business.util;

import android.util.Xml;

import com.ixvono.business.model.GroupQrResult;
import com.ixvono.business.model.MailAssistant;
import com.ixvono.business.model.MsgContent;
import com.ixvono.business.model.OAMessage;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the XML bodies of public-account, OA, mail and group-QR messages into their models: each leaf
 * element's text goes to the model's setter of the same name (tag "msg_uuid" to setMsg_uuid or setMsgUuid).
 */
public class MsgContentBuilder {

    public static MsgContent getMsgContent(String xml) {
        return bind(xml, new MsgContent());
    }

    public static OAMessage getOAResult(String xml) {
        Map<String, String> leaves = leaves(xml);
        if (leaves == null) {
            return null;
        }
        OAMessage message = new OAMessage();
        // An ActMsg is attached only if a title or summary element exists; otherwise the OAMessage
        // comes back without one.
        if (leaves.containsKey("title") || leaves.containsKey("summary")) {
            OAMessage.ActMsg act = new OAMessage.ActMsg();
            act.setTitle(leaves.get("title"));
            act.setSummary(leaves.get("summary"));
            // thumb_link wins whenever it is present, even if empty, over thumblink.
            act.setThumbLink(leaves.containsKey("thumb_link") ? leaves.get("thumb_link") : leaves.get("thumblink"));
            act.setUrl(leaves.get("url"));
            message.setActMsg(act);
        }
        return message;
    }

    public static MailAssistant getMail(String xml) {
        return bind(xml, new MailAssistant());
    }

    public static GroupQrResult getGroupQrResult(String xml) {
        return bind(xml, new GroupQrResult());
    }

    /** Leaf element name (lower case) -> its text; the first occurrence wins. Null for no or bad XML. */
    private static Map<String, String> leaves(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            return null;
        }
        Map<String, String> out = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            String name = null;
            StringBuilder text = null;
            // Only an element that closes right after its own start tag, with no child in between,
            // is recorded. For <msg><title> Hi </title></msg>, the title end tag stores "title" ->
            // "Hi" and clears name, so the msg end tag stores nothing. Text a parent holds before
            // its first child is dropped when the child starts.
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    text = new StringBuilder();
                } else if (ev == XmlPullParser.TEXT && text != null) {
                    text.append(parser.getText());
                } else if (ev == XmlPullParser.END_TAG) {
                    if (name != null && name.equals(parser.getName()) && text != null) {
                        String key = name.toLowerCase();
                        if (!out.containsKey(key)) {
                            // With duplicate tags at any depth, the first text is kept and later
                            // ones are ignored.
                            out.put(key, text.toString().trim());
                        }
                    }
                    name = null;
                    text = null;
                }
            }
        } catch (Exception e) {
            // Any parser error discards what was read so far, and callers see the same null as for
            // an empty body.
            return null;
        }
        return out;
    }

    private static <T> T bind(String xml, T target) {
        Map<String, String> leaves = leaves(xml);
        if (leaves == null) {
            return null;
        }
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1) {
                continue;
            }
            // setMsg_uuid gives "msg_uuid" and setMsgUuid gives "msguuid"; the keys in leaves are
            // already lower case, so matching ignores case.
            String prop = m.getName().substring(3).toLowerCase();
            String value = leaves.get(prop);
            if (value == null) {
                value = leaves.get(prop.replace("_", ""));
            }
            if (value == null) {
                // As a last fallback, each key is compared with '_' and '-' removed, so
                // setConversationId ("conversationid") finds <conversation-id>. If several keys
                // match, HashMap iteration order decides which one wins.
                for (Map.Entry<String, String> e : leaves.entrySet()) {
                    // element names may separate words with '_' or '-' (<conversation-id>)
                    if (e.getKey().replace("_", "").replace("-", "").equals(prop.replace("_", ""))) {
                        value = e.getValue();
                        break;
                    }
                }
            }
            if (value == null) {
                continue;
            }
            try {
                Class<?> t = m.getParameterTypes()[0];
                if (t == String.class) {
                    m.invoke(target, value);
                } else if (t == int.class || t == Integer.class) {
                    m.invoke(target, Integer.parseInt(value));
                } else if (t == long.class || t == Long.class) {
                    m.invoke(target, Long.parseLong(value));
                } else if (t == boolean.class || t == Boolean.class) {
                    // "1" and "true" in any case give true; any other text, "0" included, gives
                    // false.
                    m.invoke(target, "1".equals(value) || Boolean.parseBoolean(value));
                }
            } catch (Exception ignored) {
                // a value that does not parse leaves the field unset
            }
        }
        return target;
    }
}
