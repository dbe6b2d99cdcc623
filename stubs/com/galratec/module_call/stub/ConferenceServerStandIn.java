// Stand-in for the multiparty call conference server (REST under /andFetion/v1/conference): a JDK
// HttpServer on 127.0.0.1 that keeps each conference it creates and answers from that state: create (201 with
// conferenceId), hang up, invite, kick, mute/restore one or all, and the getConferenceInfo long poll (conference-info
// XML, version grows on each change, 504 when nothing changed). Requests need Authorization "Basic base64(121)" and
// a Token header. Callees answer on the next poll unless marked busy or not answering. The app's setting
// R.string.multi_call_url (http://127.0.0.1:18619) points at it.
package com.galratec.module_call.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConferenceServerStandIn {
    public static final int DEFAULT_PORT = 18619;
    private static final String BASE = "/andFetion/v1/conference";
    private static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("121".getBytes(StandardCharsets.UTF_8));

    /** One member: its status and whether muted. */
    private static final class Member {
        String status = "Ringing";
        boolean muted;
        final boolean chairman;

        Member(boolean chairman) {
            this.chairman = chairman;
        }
    }

    /** One conference. */
    public static final class Conference {
        final String id;
        final String sponsor;
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
        int version = 1;
        boolean ended;
        final long startTime = System.currentTimeMillis();

        Conference(String id, String sponsor) {
            this.id = id;
            this.sponsor = sponsor;
        }

        public synchronized String statusOf(String telUri) {
            Member m = members.get(telUri);
            return m == null ? null : (m.muted && !"HangUp".equals(m.status) ? "Mute" : m.status);
        }

        /** Each member's uri and status, in order. */
        public synchronized Map<String, String> statuses() {
            Map<String, String> out = new LinkedHashMap<String, String>();
            for (String uri : members.keySet()) {
                out.put(uri, statusOf(uri));
            }
            return out;
        }

        public synchronized int version() {
            return version;
        }

        public synchronized boolean isEnded() {
            return ended;
        }
    }

    private final HttpServer server;
    private final Map<String, Conference> conferences = new LinkedHashMap<String, Conference>();
    private final Set<String> busy = new HashSet<String>();
    private final Set<String> noAnswer = new HashSet<String>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    public ConferenceServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    public static ConferenceServerStandIn start(int port) throws IOException {
        ConferenceServerStandIn s = new ConferenceServerStandIn(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** number (without "tel:") is in another call: creating a conference with it answers 500 SVC2000. */
    public synchronized void setBusy(String number) {
        busy.add(number);
    }

    /** number never answers: it stays Ringing, then Noanswer. */
    public synchronized void setNoAnswer(String number) {
        noAnswer.add(number);
    }

    public synchronized Conference conference(String id) {
        return conferences.get(id);
    }

    public synchronized Conference lastConference() {
        Conference last = null;
        for (Conference c : conferences.values()) {
            last = c;
        }
        return last;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        String method = ex.getRequestMethod();
        if (!AUTH.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            error(ex, 401, "SVC1802");
            return;
        }
        String token = ex.getRequestHeaders().getFirst("Token");
        if (token == null || token.trim().isEmpty()) {
            error(ex, 403, "SVC1803");
            return;
        }
        try {
            if (path.isEmpty() || "/".equals(path)) {
                if ("POST".equals(method)) {
                    create(ex, body);
                } else {
                    send(ex, 405, "");
                }
                return;
            }
            String[] parts = path.substring(1).split("/");
            Conference c;
            synchronized (this) {
                c = conferences.get(parts[0]);
            }
            if (c == null || c.isEnded()) {
                error(ex, 404, "SVC0404");
                return;
            }
            if (parts.length == 1 && "DELETE".equals(method)) {
                synchronized (c) {
                    c.ended = true;
                    for (Member m : c.members.values()) {
                        m.status = "HangUp";
                    }
                    c.version++;
                    c.notifyAll();
                }
                send(ex, 204, "");
            } else if (parts.length == 2 && "participant".equals(parts[1]) && "POST".equals(method)) {
                Matcher m = Pattern.compile("uri=\"(tel:[^\"]+)\"").matcher(body);
                synchronized (c) {
                    while (m.find()) {
                        Member member = new Member(false);
                        c.members.put(m.group(1), member);
                    }
                    c.version++;
                    c.notifyAll();
                }
                send(ex, 204, "");
            } else if (parts.length == 3 && "participant".equals(parts[1])) {
                synchronized (c) {
                    Member member = c.members.get(parts[2]);
                    if (member == null) {
                        error(ex, 404, "SVC0404");
                        return;
                    }
                    if ("DELETE".equals(method)) {
                        member.status = "HangUp";
                    }
                    c.version++;
                    c.notifyAll();
                }
                send(ex, 204, "");
            } else if (parts.length == 4 && "participant".equals(parts[1]) && ("mute".equals(parts[3]) || "restore".equals(parts[3]))) {
                synchronized (c) {
                    Member member = c.members.get(parts[2]);
                    if (member == null) {
                        error(ex, 404, "SVC0404");
                        return;
                    }
                    member.muted = "mute".equals(parts[3]);
                    c.version++;
                    c.notifyAll();
                }
                send(ex, 204, "");
            } else if (parts.length == 2 && ("multimute".equals(parts[1]) || "multirestore".equals(parts[1]))) {
                boolean mute = "multimute".equals(parts[1]);
                JSONArray list = new JSONObject(body).getJSONObject(parts[1]).getJSONArray("participants");
                synchronized (c) {
                    for (int i = 0; i < list.length(); i++) {
                        Member member = c.members.get(list.getJSONObject(i).getString("number").trim());
                        if (member != null && !member.chairman) {
                            member.muted = mute;
                        }
                    }
                    c.version++;
                    c.notifyAll();
                }
                send(ex, 200, "{}");
            } else if (parts.length == 2 && "getConferenceInfo".equals(parts[1])) {
                poll(ex, c, body);
            } else {
                send(ex, 404, "");
            }
        } catch (JSONException | RuntimeException e) {
            error(ex, 400, "SVC0400");
        }
    }

    private void create(HttpExchange ex, String body) throws IOException, JSONException {
        JSONObject create = new JSONObject(body).getJSONObject("createConference");
        String sponsor = create.getString("sponsor");
        JSONArray participants = create.getJSONArray("participants");
        synchronized (this) {
            for (int i = 0; i < participants.length(); i++) {
                String n = participants.getString(i).replace("tel:", "");
                if (busy.contains(n) || busy.contains(n.replace("+86", ""))) {
                    error(ex, 500, "SVC2000");
                    return;
                }
            }
        }
        String id = "conf" + nextId.incrementAndGet();
        Conference c = new Conference(id, sponsor);
        for (int i = 0; i < participants.length(); i++) {
            String uri = participants.getString(i);
            Member m = new Member(uri.equals(sponsor));
            if (m.chairman) {
                m.status = "Connected";
            }
            c.members.put(uri, m);
        }
        synchronized (this) {
            conferences.put(id, c);
        }
        send(ex, 201, new JSONObject().put("conferenceId", id).toString());
    }

    /** Long poll: answers at once when the client's version is old, else waits a moment for a change (504 if none). */
    private void poll(HttpExchange ex, Conference c, String body) throws IOException {
        Matcher vm = Pattern.compile("<version>([^<]*)</version>").matcher(body);
        int clientVersion = 0;
        if (vm.find()) {
            try {
                clientVersion = Integer.parseInt(vm.group(1).trim());
            } catch (NumberFormatException e) {
                clientVersion = 0;
            }
        }
        String xml;
        synchronized (c) {
            // callees that were ringing answer now (or give up), one step per poll
            boolean changed = false;
            for (Map.Entry<String, Member> e : c.members.entrySet()) {
                Member m = e.getValue();
                String n = e.getKey().replace("tel:", "");
                if ("Ringing".equals(m.status)) {
                    m.status = noAnswer.contains(n) ? (clientVersion > 0 ? "Noanswer" : "Ringing") : "Connected";
                    changed |= !"Ringing".equals(m.status);
                }
            }
            if (changed) {
                c.version++;
            }
            if (clientVersion >= c.version) {
                try {
                    c.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (clientVersion >= c.version) {
                    send(ex, 504, "");
                    return;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                    .append("<conference-info entity=\"").append(c.id).append("\" state=\"full\" version=\"")
                    .append(c.version).append("\" reqtimeout=\"5\">")
                    .append("<sponsor>").append(c.sponsor).append("</sponsor>")
                    .append("<confStatus>").append(c.ended ? "end" : "active").append("</confStatus>")
                    .append("<startTime>").append(c.startTime).append("</startTime>")
                    .append("<duration>").append((System.currentTimeMillis() - c.startTime) / 1000).append("</duration>")
                    .append("<users>");
            for (Map.Entry<String, Member> e : c.members.entrySet()) {
                Member m = e.getValue();
                sb.append("<user entity=\"").append(e.getKey()).append("\">")
                        .append("<participantStatus>").append(m.status).append("</participantStatus>")
                        .append("<speakStatus>").append(m.muted ? "Mute" : "Speak").append("</speakStatus>")
                        .append("<chairman>").append(m.chairman).append("</chairman>")
                        .append("</user>");
            }
            sb.append("</users></conference-info>");
            xml = sb.toString();
        }
        ex.getResponseHeaders().add("Content-Type", "application/getfull+xml");
        send(ex, 200, xml);
    }

    /** Errors come as JSON, except for the long poll, whose answers (errors too) are XML. */
    private static void error(HttpExchange ex, int code, String messageId) throws IOException {
        String body;
        if (ex.getRequestURI().getPath().endsWith("/getConferenceInfo")) {
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><requestError><serviceException><messageId>"
                    + messageId + "</messageId></serviceException></requestError>";
        } else {
            body = "{\"requestError\":{\"serviceException\":{\"messageId\":\"" + messageId + "\"}}}";
        }
        send(ex, code, body);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 0) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
        ex.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
