/*
 * Turns an fthttp XML body into one object in a single forward pass of a pull parser, with no tree
 * built. Two pieces of parser state drive the pass. The first is the current element name, set on
 * each start tag and cleared on each end tag. The second is a flag saying whether the current
 * file-info is the thumbnail, which routes size, type, url and validity into the thumb fields.
 * Values come both from attributes (data url and until, hash value) and from element text (size,
 * type, name, hash, playing length). The transfer id is derived from the main download url.
 */
package com.cmcc.cmrcs.android.ui.bean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.ixvono.common.utils.LogF;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * The file description of an RCS file transfer over HTTP (GSMA fthttp XML): a <file> with one
 * <file-info type="file"> (size, name, content type, download url and validity, hash, playing
 * length) and an optional <file-info type="thumbnail">.
 */
public class HttpFileMsgContent {

    private static final String TAG = "HttpFileMsgContent";

    private int size;
    private String validity;
    private String type;
    private String url;
    private String name;
    private String path;
    private String fileTid;
    private String hashValue;
    private boolean hasThumb;
    private int duration;
    private int thumbSize;
    private String thumbType;
    private String thumbUrl;
    private String thumbValidity;

    /**
     * Parses the XML; what is missing or unreadable stays empty (0, null, no thumbnail).
     */
    public static HttpFileMsgContent formatToHttpFileMsgContent(Context context, String xml) {
        // A new object is returned even for empty input, so this never returns null and callers
        // read defaults instead.
        HttpFileMsgContent content = new HttpFileMsgContent();
        if (TextUtils.isEmpty(xml)) {
            return content;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            boolean inThumb = false;
            String tag = null;
            // Starts at the current event, the document start, and advances with next(). Any parse
            // error jumps to the catch and keeps whatever fields were read so far.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // Namespace prefixes are dropped, so a prefixed element such as x:file-size
                    // matches file-size.
                    tag = localName(parser.getName());
                    if ("file-info".equals(tag)) {
                        // Set on every file-info start, so the flag holds for the elements inside
                        // it until the next file-info. A missing type attribute counts as the main
                        // file.
                        inThumb = "thumbnail".equals(parser.getAttributeValue(null, "type"));
                        if (inThumb) {
                            content.hasThumb = true;
                        }
                    } else if ("data".equals(tag)) {
                        // Attributes are read at the start tag. A missing attribute comes back as
                        // null and is stored as null.
                        String dataUrl = parser.getAttributeValue(null, "url");
                        String until = parser.getAttributeValue(null, "until");
                        if (inThumb) {
                            content.thumbUrl = dataUrl;
                            content.thumbValidity = until;
                        } else {
                            content.url = dataUrl;
                            content.validity = until;
                            // Only the main file's url yields a transfer id; the thumbnail url is
                            // never used for it.
                            content.fileTid = tidOf(dataUrl);
                        }
                    } else if ("hash".equals(tag) && !inThumb) {
                        String value = parser.getAttributeValue(null, "value");
                        if (!TextUtils.isEmpty(value)) {
                            content.hashValue = value;
                        }
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    String text = parser.getText().trim();
                    // Whitespace-only text between child elements trims to empty and is skipped.
                    if (text.isEmpty()) {
                        continue;
                    }
                    switch (tag) {
                        case "file-size":
                            if (inThumb) {
                                // Unparsable numbers become 0 through toInt; for example, a size
                                // of "12kB" gives 0.
                                content.thumbSize = toInt(text);
                            } else {
                                content.size = toInt(text);
                            }
                            break;
                        case "content-type":
                            if (inThumb) {
                                content.thumbType = text;
                            } else {
                                content.type = text;
                            }
                            break;
                        case "file-name":
                            content.name = text;
                            break;
                        case "hash":
                            content.hashValue = text;
                            break;
                        // Worked example: text 12 gives a duration of 12000, and text that is not
                        // a number gives 0.
                        case "playing-length":
                            // seconds in the XML, milliseconds here
                            content.duration = toInt(text) * 1000;
                            break;
                        default:
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so a malformed body yields a partly filled object
            // instead of an exception.
            LogF.e(TAG, "formatToHttpFileMsgContent failed: " + e.getMessage());
        }
        return content;
    }

    private static String localName(String name) {
        // Splits at the first colon: "a:b" gives "b", and a name without a colon comes back
        // unchanged.
        int i = name.indexOf(':');
        return i >= 0 ? name.substring(i + 1) : name;
    }

    /**
     * Returns 0 for any non-integer text, including values beyond the int range, so a missing size
     * and an unreadable one look the same.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The transfer id of a download url: its "tid" or "id" parameter, else its last path segment. */
    private static String tidOf(String dataUrl) {
        // No url means no transfer id.
        if (TextUtils.isEmpty(dataUrl)) {
            return null;
        }
        Uri uri = Uri.parse(dataUrl);
        String tid = null;
        // Query parameters are read only from hierarchical uris, because Uri.getQueryParameter
        // throws on an opaque uri.
        if (uri.isHierarchical()) {
            tid = uri.getQueryParameter("tid");
            if (TextUtils.isEmpty(tid)) {
                // tid wins over id; id is tried only when tid is absent or empty.
                tid = uri.getQueryParameter("id");
            }
        }
        if (TextUtils.isEmpty(tid)) {
            // Worked example: a path ending in /files/abc with no tid or id query gives abc, while
            // a query of tid=7 gives 7 whatever the path. The last path segment can itself be null
            // when the url has no path.
            tid = uri.getLastPathSegment();
        }
        return tid;
    }

    public int getSize() {
        return size;
    }

    public String getValidity() {
        return validity;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFileTid() {
        return fileTid;
    }

    public String getHashValue() {
        return hashValue;
    }

    public boolean getHasThumb() {
        return hasThumb;
    }

    public int getDuration() {
        return duration;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public String getThumbType() {
        return thumbType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumbValidity() {
        return thumbValidity;
    }
}
