// Stand-in for the a_vcard library's VCardParser (old Android vCard parser, not on a public registry).
package a_vcard.android.syncml.pim.vcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;

/**
 * Reads vCard 2.1 / 3.0 text: unfolds continuation lines, splits each line into name, parameters and
 * value, decodes QUOTED-PRINTABLE (in the given or the line's CHARSET) and BASE64 values, and adds one
 * VNode per BEGIN:VCARD .. END:VCARD block to the builder.
 */
public class VCardParser {

    /**
     * @return true when at least one vCard was read
     * @throws VCardException when a vCard is not closed, or END comes without BEGIN
     */
    public boolean parse(String text, String charset, VDataBuilder builder) throws VCardException, IOException {
        if (text == null) {
            return false;
        }
        List<String> lines = unfold(text);
        VNode current = null;
        int read = 0;
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                if (current != null) {
                    throw new VCardException("Line without ':' in vCard: " + line);
                }
                continue;
            }
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1);
            String[] parts = head.split(";");
            String name = parts[0].trim().toUpperCase(Locale.US);
            int dot = name.indexOf('.');
            if (dot >= 0) {
                name = name.substring(dot + 1); // group prefix such as "item1."
            }
            if ("BEGIN".equals(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                if (current != null) {
                    throw new VCardException("BEGIN:VCARD inside a vCard");
                }
                current = new VNode();
                current.VName = "VCARD";
                continue;
            }
            if ("END".equals(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                if (current == null) {
                    throw new VCardException("END:VCARD without BEGIN:VCARD");
                }
                builder.vNodeList.add(current);
                current = null;
                read++;
                continue;
            }
            if (current == null) {
                continue;
            }
            PropertyNode node = new PropertyNode();
            node.propName = name;
            String encoding = null;
            String lineCharset = charset;
            for (int i = 1; i < parts.length; i++) {
                String p = parts[i].trim();
                int eq = p.indexOf('=');
                String key = eq < 0 ? "TYPE" : p.substring(0, eq).trim().toUpperCase(Locale.US);
                String val = eq < 0 ? p : p.substring(eq + 1).trim();
                if (eq < 0 && isEncodingName(val)) {
                    key = "ENCODING";
                }
                if ("TYPE".equals(key)) {
                    for (String t : val.split(",")) {
                        node.paramMap_TYPE.add(t.trim().toUpperCase(Locale.US));
                    }
                } else {
                    node.paramMap.put(key, val);
                    if ("ENCODING".equals(key)) {
                        encoding = val.toUpperCase(Locale.US);
                    } else if ("CHARSET".equals(key)) {
                        lineCharset = val;
                    }
                }
            }
            if ("QUOTED-PRINTABLE".equals(encoding)) {
                value = decodeQuotedPrintable(value, lineCharset);
            } else if ("BASE64".equals(encoding) || "B".equals(encoding)) {
                node.propValue_bytes = Base64.getMimeDecoder().decode(value.trim());
            }
            node.propValue = value;
            for (String v : value.split("(?<!\\\\);", -1)) {
                node.propValue_vector.add(unescape(v));
            }
            current.propList.add(node);
        }
        if (current != null) {
            throw new VCardException("vCard not closed by END:VCARD");
        }
        return read > 0;
    }

    private static boolean isEncodingName(String v) {
        String u = v.toUpperCase(Locale.US);
        return "QUOTED-PRINTABLE".equals(u) || "BASE64".equals(u) || "8BIT".equals(u) || "7BIT".equals(u);
    }

    /** Joins folded lines (a leading space or tab) and quoted-printable soft breaks (a trailing '='). */
    private static List<String> unfold(String text) {
        String[] raw = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        List<String> out = new ArrayList<>();
        StringBuilder cur = null;
        boolean softBreak = false;
        for (String r : raw) {
            if (cur != null && softBreak) {
                cur.append(r);
            } else if (cur != null && (r.startsWith(" ") || r.startsWith("\t"))) {
                cur.append(r.substring(1));
            } else {
                if (cur != null) {
                    out.add(cur.toString());
                }
                cur = new StringBuilder(r);
            }
            softBreak = cur.toString().toUpperCase(Locale.US).contains("QUOTED-PRINTABLE") && r.endsWith("=");
            if (softBreak) {
                cur.setLength(cur.length() - 1);
            }
        }
        if (cur != null) {
            out.add(cur.toString());
        }
        return out;
    }

    private static String decodeQuotedPrintable(String value, String charset) throws UnsupportedEncodingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length()) {
                int hi = Character.digit(value.charAt(i + 1), 16);
                int lo = Character.digit(value.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) {
                    bytes.write((hi << 4) | lo);
                    i += 2;
                    continue;
                }
            }
            bytes.write((byte) c);
        }
        return bytes.toString(charset == null ? "UTF-8" : charset);
    }

    private static String unescape(String v) {
        return v.replace("\\,", ",").replace("\\;", ";").replace("\\n", "\n").replace("\\N", "\n").replace("\\\\", "\\");
    }
}
