/*
 * Reads and updates tags in a cloud-file message body with regular expressions rather than an XML
 * parser. parserYunFileXml fills a YunFile from the first file_name and local_path elements and
 * unescapes the five predefined entities. addLocalPath escapes the new path through
 * EnterpriseShareUtil.escape. It then either replaces the first local_path element or inserts one
 * before the last closing tag.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.text.TextUtils;

import com.ixvono.business.model.YunFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Body of a cloud-file message (XML): the file's name (file_name) and, once downloaded, where it lies on the device
 * (local_path, which addLocalPath writes into the body).
 */
public class YunFileXmlParser {
    /**
     * The optional underscore and CASE_INSENSITIVE accept filename, file_name, FileName and
     * similar forms. DOTALL lets the value span lines, and the lazy group stops at the first
     * closing tag.
     */
    private static final Pattern FILE_NAME = Pattern.compile("<file_?name>(.*?)</file_?name>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern LOCAL_PATH = Pattern.compile("<local_?path>(.*?)</local_?path>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static YunFile parserYunFileXml(String body) {
        YunFile yunFile = new YunFile();
        if (TextUtils.isEmpty(body)) {
            // An empty or null body gives a YunFile with neither field set.
            return yunFile;
        }
        yunFile.setFileName(unescape(find(FILE_NAME, body)));
        yunFile.setLocalPath(unescape(find(LOCAL_PATH, body)));
        return yunFile;
    }

    /** The body with local_path set (replaced, or added before the root's end tag). */
    public static String addLocalPath(String body, String localPath) {
        if (body == null) {
            return null;
        }
        String element = "<local_path>" + EnterpriseShareUtil.escape(localPath == null ? "" : localPath) + "</local_path>";
        Matcher m = LOCAL_PATH.matcher(body);
        if (m.find()) {
            return body.substring(0, m.start()) + element + body.substring(m.end());
        }
        // The last "</" is taken as the root's end tag: "<msg><file_name>a</file_name></msg>" gets
        // the element before "</msg>". With no closing tag at all, the element is appended.
        int end = body.lastIndexOf("</");
        return end >= 0 ? body.substring(0, end) + element + body.substring(end) : body + element;
    }

    private static String find(Pattern p, String body) {
        Matcher m = p.matcher(body);
        return m.find() ? m.group(1).trim() : null;
    }

    private static String unescape(String s) {
        if (s == null) {
            return null;
        }
        // &amp; is replaced last so that "&amp;lt;" becomes "&lt;" and not "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
