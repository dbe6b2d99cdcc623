/*
 * Builds Volley requests for BaseRequestControl and models a call's XML body as a tree of BodyNode
 * elements. toXml writes that tree out recursively.
 */
package core.httpmail.control.requestbuild;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.helper.net.BaseJsonRequest;

/** Builds mail server requests and their XML bodies. */
public class RequestBuilder {

    /** One XML element of a call's body: &lt;tag attributeName="attributeValue"&gt;text or children&lt;/tag&gt;. */
    public static class BodyNode {
        /**
         * Written into the XML unescaped; a null tag prints as "null".
         */
        private String tag;
        private String attributeName;
        private String attributeValue;
        private String text;
        /**
         * Child elements, written after the text in the order they were added.
         */
        private final List<BodyNode> bodyNodes = new ArrayList<>();

        public BodyNode() {
        }

        public BodyNode(String tag, String attributeName, String attributeValue, String text) {
            this.tag = tag;
            this.attributeName = attributeName;
            this.attributeValue = attributeValue;
            this.text = text;
        }

        public void setTag(String tag) { this.tag = tag; }
        public void setAttributeName(String attributeName) { this.attributeName = attributeName; }
        public void setAttributeValue(String attributeValue) { this.attributeValue = attributeValue; }
        public void setText(String text) { this.text = text; }

        public void addBodyNodes(BodyNode node) {
            bodyNodes.add(node);
        }

        public String toXml() {
            StringBuilder sb = new StringBuilder();
            sb.append('<').append(tag);
            // The attribute is written only when its name is non-empty. A null value is written as
            // an empty, escaped string.
            if (!TextUtils.isEmpty(attributeName)) {
                sb.append(' ').append(attributeName).append("=\"")
                        .append(TextUtils.htmlEncode(attributeValue == null ? "" : attributeValue)).append('"');
            }
            sb.append('>');
            if (text != null) {
                // Text is HTML-escaped, so "<" becomes "&lt;". Text and children may both appear;
                // text is written first.
                sb.append(TextUtils.htmlEncode(text));
            }
            for (BodyNode child : bodyNodes) {
                // Recursion: each child writes its own subtree. For example, a node ("object",
                // null, null, null) with child ("string", "name", "fid", "1") gives
                // <object><string name="fid">1</string></object>.
                sb.append(child.toXml());
            }
            sb.append("</").append(tag).append('>');
            return sb.toString();
        }

        @Override
        public String toString() {
            // The same XML as toXml, so logging a node prints its body.
            return toXml();
        }
    }

    public BaseJsonRequest newRequest(String url, int method, Response.Listener<JSONObject> listener,
                                      Response.CommonListener errorListener, HashMap<String, String> headers,
                                      String body) {
        // The headers map may be null; see BaseJsonRequest for what null means.
        BaseJsonRequest request = new BaseJsonRequest(method, url, headers, listener, errorListener);
        // Set after construction because this constructor takes no body. A null body leaves
        // Volley's default body.
        request.setBody(body);
        return request;
    }
}
