// Stand-in for the operator's public-group (XCAP) server behind group QR codes (not public): a JDK HttpServer on 127.0.0.1.
package com.galvenor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Groups live under /public-group/global/&lt;groupUri&gt;/index.xml. The app (setting
 * url_group_qr_address) sends "Authorization: UA token=..." (none or empty: 403) and
 * "X-3GPP-Intended-Identity: tel:&lt;user&gt;".
 * <ul>
 * <li>GET a group's path (the one a group QR code holds): 200 with the group's answer XML —
 * identity 1 when the user is a member, 2 when not; 410 for an unknown or dismissed group.</li>
 * <li>PUT .../public-group/list/entry[@uri="tel:x"]: the user joins (200, also when already in: the app takes only 200 as joined).</li>
 * <li>PUT .../entry[@uri="tel:x"]/qr-code: the group's QR image is stored (200; 403 for a
 * non-member).</li>
 * </ul>
 * Tests and the start-up seed groups with {@link #addGroup}.
 */
public class GroupQrServerStandIn {

    private static final Pattern GROUP = Pattern.compile("^/public-group/global/([^/]+)/index\\.xml(.*)$");
    private static final Pattern ENTRY = Pattern.compile("entry\\[@uri=\"([^\"]+)\"\\](/qr-code)?$");

    private static final class Group {
        final String conversationId;
        final String subject;
        final Set<String> members = new LinkedHashSet<>();
        String qrCode;
        boolean dismissed;

        Group(String conversationId, String subject) {
            this.conversationId = conversationId;
            this.subject = subject;
        }
    }

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private HttpServer server;

    public GroupQrServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/public-group/global/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A group (its uri as in the QR code) with its first members ("tel:..." uris). */
    public synchronized void addGroup(String groupUri, String conversationId, String subject, String... members) {
        Group group = new Group(conversationId, subject);
        for (String member : members) {
            group.members.add(member);
        }
        groups.put(groupUri, group);
    }

    public synchronized void dismiss(String groupUri) {
        Group group = groups.get(groupUri);
        if (group != null) {
            group.dismissed = true;
        }
    }

    public synchronized boolean isMember(String groupUri, String userUri) {
        Group group = groups.get(groupUri);
        return group != null && group.members.contains(userUri);
    }

    public synchronized String qrCodeOf(String groupUri) {
        Group group = groups.get(groupUri);
        return group == null ? null : group.qrCode;
    }

    private void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("UA token=\"") || auth.equals("UA token=\"\"")) {
            answer(ex, 403, "");
            return;
        }
        String user = ex.getRequestHeaders().getFirst("X-3GPP-Intended-Identity");
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        Matcher m = GROUP.matcher(path);
        if (!m.matches()) {
            answer(ex, 404, "");
            return;
        }
        String groupUri = m.group(1);
        synchronized (this) {
            Group group = groups.get(groupUri);
            if (group == null || group.dismissed) {
                answer(ex, 410, "");
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                boolean member = group.members.contains(user);
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><group-qr-result>"
                        + "<identity>" + (member ? 1 : 2) + "</identity>"
                        + "<conversation-id>" + group.conversationId + "</conversation-id>"
                        + "<subject>" + escape(group.subject) + "</subject>"
                        + "<member-count>" + group.members.size() + "</member-count>"
                        + "<group-type>1</group-type><is-enterprise-member>false</is-enterprise-member>"
                        + "<group-uri>" + escape(groupUri) + "</group-uri></group-qr-result>";
                answer(ex, 200, xml);
                return;
            }
            if ("PUT".equals(ex.getRequestMethod())) {
                Matcher entry = ENTRY.matcher(m.group(2));
                String body = read(ex.getRequestBody());
                if (!entry.find() || !entry.group(1).equals(user)) {
                    answer(ex, 403, "");
                    return;
                }
                if (entry.group(2) != null) {
                    if (!group.members.contains(user)) {
                        answer(ex, 403, "");
                        return;
                    }
                    group.qrCode = body;
                    answer(ex, 200, "");
                } else {
                    group.members.add(user);
                    answer(ex, 200, "");
                }
                return;
            }
        }
        answer(ex, 405, "");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            ex.close();
        }
    }
}
