// Stand-in for the enterprise OA server (not public): a JDK HttpServer on 127.0.0.1 with its own books of teams.
package com.galratec.module_enterprise.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The OA server the workbench asks (EnterpriseEndpoint's paths, at the setting enterprise_oa_server_url, the
 * preference of that name or by default R.string.enterprise_oa_server_url, port {@link #DEFAULT_PORT}).
 * Every JSON POST must carry the signing headers (clientId, SystemTime, Authorization), else it answers
 * resultCode 404 (signature refused). Its books are teams (id, name, creator, members, apps, group ids, MOA
 * flag), the default team and default login state per number, and the logs received. Answers, in the shapes
 * EnterpriseResponseModel / EnterpriseModuleInfoResponse / SmapResponse read:
 * <ul>
 * <li>getEnterpriseAccountInfos.do {mobilePhone}: the teams the number is in (isDefault, isCreator, isAdmin,
 * isMoaUser from the books), or resultCode 302 with the create-team guide page when it is in none;</li>
 * <li>getAccountIndexData.do {mobilePhone, enterpriseId}: the team's organization entry, banner, apps (and a
 * "MOA专区" section for a MOA team); 403 for a number not in the team;</li>
 * <li>getModuleInfos.do: the team's navigation modules; logStorage.do: the log is kept, "10200";</li>
 * <li>getSessionData.do {rule, mobile, iv, appId} (AES under the rule): a session for a known number, else 10401;</li>
 * <li>queryEnterpriseIdByGroupId.do {groupId}: the team holding the group, else 300;</li>
 * <li>quitForRefactor.do {enterpriseId, mobilePhone}: the number leaves the team (a creator may not: 500);</li>
 * <li>get/setDefaultLoginState.do {mobile[, defaultState]} and setDefaultEnterprise.do {mobile, enterpriseId};</li>
 * <li>any GET: a small HTML page naming the path (team pages, apps, create-team page); its Date header is the
 * server time the app signs with.</li>
 * </ul>
 */
public class OaServerStandIn {

    public static final int DEFAULT_PORT = 18620;
    public static final String ORGANIZATION_APP = "组织架构";

    /** A team in the books. */
    public static class Team {
        public final String enterpriseId;
        public final String name;
        public final String creator;
        final Set<String> members = Collections.synchronizedSet(new LinkedHashSet<>());
        final Map<String, String> apps = Collections.synchronizedMap(new LinkedHashMap<>());
        final Set<String> groups = Collections.synchronizedSet(new LinkedHashSet<>());
        volatile boolean moa;

        Team(String enterpriseId, String name, String creator) {
            this.enterpriseId = enterpriseId;
            this.name = name;
            this.creator = creator;
            members.add(creator);
        }

        public Team join(String phone) { members.add(norm(phone)); return this; }
        public Team app(String appId, String appName) { apps.put(appId, appName); return this; }
        public Team group(String groupId) { groups.add(groupId); return this; }
        public Team moa() { moa = true; return this; }
        public boolean hasMember(String phone) { return members.contains(norm(phone)); }
    }

    private final Map<String, Team> teams = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> defaultTeams = new ConcurrentHashMap<>();
    private final Map<String, Integer> loginStates = new ConcurrentHashMap<>();
    private final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> pagesServed = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public static OaServerStandIn start(int port) throws IOException {
        OaServerStandIn s = new OaServerStandIn();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() { server.stop(0); }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public Team addTeam(String enterpriseId, String name, String creatorPhone) {
        Team t = new Team(enterpriseId, name, norm(creatorPhone));
        teams.put(enterpriseId, t);
        return t;
    }

    public Team team(String enterpriseId) { return teams.get(enterpriseId); }
    public String defaultTeam(String phone) { return defaultTeams.get(norm(phone)); }
    public Integer loginState(String phone) { return loginStates.get(norm(phone)); }
    public List<JsonObject> logs() { return new ArrayList<>(logs); }
    public List<String> pagesServed() { return new ArrayList<>(pagesServed); }

    static String norm(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return d.length() > 11 ? d.substring(d.length() - 11) : d;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod())) {
            pagesServed.add(ex.getRequestURI().toString());
            send(ex, "text/html; charset=utf-8", "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>");
            return;
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.trim().startsWith("{") ? new Gson().fromJson(text, JsonObject.class) : new JsonObject();
        JsonObject out = new JsonObject();
        if (!path.endsWith("logStorage.do") && !path.endsWith("getSessionData.do") && (ex.getRequestHeaders().getFirst("Authorization") == null
                || ex.getRequestHeaders().getFirst("clientId") == null || ex.getRequestHeaders().getFirst("SystemTime") == null)) {
            out.addProperty("resultCode", 404);
            out.addProperty("resultMsg", "signature refused");
        } else if (path.endsWith("getEnterpriseAccountInfos.do")) {
            accountInfos(norm(str(body, "mobilePhone")), out);
        } else if (path.endsWith("getAccountIndexData.do")) {
            indexData(norm(str(body, "mobilePhone")), teams.get(str(body, "enterpriseId")), out);
        } else if (path.endsWith("getModuleInfos.do")) {
            moduleInfos(norm(str(body, "mobilePhone")), teams.get(str(body, "enterpriseId")), out);
        } else if (path.endsWith("logStorage.do")) {
            logs.add(body);
            out.addProperty("resultCode", "10200");
        } else if (path.endsWith("getSessionData.do")) {
            session(body, out);
        } else if (path.endsWith("queryEnterpriseIdByGroupId.do")) {
            Team t = teamOfGroup(str(body, "groupId"));
            out.addProperty("resultCode", t == null ? 300 : 200);
            out.addProperty("resultData", t == null ? "" : t.enterpriseId);
        } else if (path.endsWith("quitForRefactor.do")) {
            Team t = teams.get(str(body, "enterpriseId"));
            String phone = norm(str(body, "mobilePhone"));
            boolean left = t != null && !phone.equals(t.creator) && t.members.remove(phone);
            out.addProperty("resultCode", left ? 200 : 500);
        } else if (path.endsWith("getDefaultLoginState.do")) {
            out.addProperty("resultCode", "200");
            out.addProperty("resultData", loginStates.getOrDefault(norm(str(body, "mobile")), 0));
        } else if (path.endsWith("setDefaultLoginState.do")) {
            loginStates.put(norm(str(body, "mobile")), Integer.parseInt(str(body, "defaultState")));
            out.addProperty("resultCode", "200");
        } else if (path.endsWith("setDefaultEnterprise.do")) {
            Team t = teams.get(str(body, "enterpriseId"));
            String phone = norm(str(body, "mobile"));
            if (t != null && t.hasMember(phone)) {
                defaultTeams.put(phone, t.enterpriseId);
            }
            out.addProperty("resultCode", t != null && t.hasMember(phone) ? "200" : "500");
        } else {
            out.addProperty("resultCode", 400);
            out.addProperty("resultMsg", "unknown request " + path);
        }
        send(ex, "application/json; charset=utf-8", out.toString());
    }

    private void accountInfos(String phone, JsonObject out) {
        JsonArray list = new JsonArray();
        for (Team t : teamsOf(phone)) {
            JsonObject item = new JsonObject();
            item.addProperty("enterpriseId", t.enterpriseId);
            item.addProperty("enterpriseName", t.name);
            item.addProperty("isDefault", t.enterpriseId.equals(defaultTeams.get(phone)) ? "1" : "0");
            item.addProperty("firstDeptId", t.enterpriseId + "-1");
            item.addProperty("isCreator", phone.equals(t.creator) ? "1" : "0");
            item.addProperty("isAdmin", phone.equals(t.creator) ? "1" : "0");
            item.addProperty("contactId", t.enterpriseId + "-" + phone);
            item.addProperty("eUserId", "u" + phone);
            item.addProperty("authType", "1");
            item.addProperty("isMoaUser", t.moa ? "1" : "0");
            item.addProperty("createChannel", "001");
            item.addProperty("version", String.valueOf(t.apps.hashCode()));
            item.addProperty("enterpriseLogo", baseUrl() + "/logo/" + t.enterpriseId + ".png");
            list.add(item);
        }
        if (list.size() == 0) {
            JsonObject guide = new JsonObject();
            guide.addProperty("registerGuideURL", baseUrl() + "/rcsoa/enterprise/registerview.do");
            out.addProperty("resultCode", 302);
            out.add("resultData", guide);
        } else {
            out.addProperty("resultCode", 200);
            out.add("resultData", list);
            out.add("resultExtendData", new JsonArray());
        }
    }

    private void indexData(String phone, Team t, JsonObject out) {
        if (t == null || !t.hasMember(phone)) {
            out.addProperty("resultCode", 403);
            out.addProperty("resultMsg", "not a member");
            return;
        }
        JsonObject main = new JsonObject();
        main.addProperty("enterpriseId", t.enterpriseId);
        main.addProperty("enterpriseName", t.name);
        main.addProperty("mobilePhone", phone);
        main.addProperty("isCustomCompany", "0");
        main.addProperty("version", String.valueOf(t.apps.hashCode()));
        JsonArray work = new JsonArray();
        work.add(app(t, "6", ORGANIZATION_APP, "工作管理"));
        main.add("workConfigs", work);
        JsonArray banners = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.addProperty("imgUrl", baseUrl() + "/banner/" + t.enterpriseId + ".png");
        banner.addProperty("linkUrl", baseUrl() + "/banner/" + t.enterpriseId);
        banners.add(banner);
        main.add("bannerConfigs", banners);
        JsonArray sections = new JsonArray();
        if (t.moa) {
            JsonObject moa = new JsonObject();
            moa.addProperty("moduleName", "MOA专区");
            moa.add("appConfigs", new JsonArray());
            sections.add(moa);
        }
        JsonObject section = new JsonObject();
        JsonArray apps = new JsonArray();
        synchronized (t.apps) {
            for (Map.Entry<String, String> a : t.apps.entrySet()) {
                apps.add(app(t, a.getKey(), a.getValue(), "团队应用"));
            }
        }
        section.addProperty("moduleName", "团队应用");
        section.addProperty("count", apps.size());
        section.add("appConfigs", apps);
        sections.add(section);
        main.add("enterpriseConfigs", sections);
        out.addProperty("resultCode", 200);
        out.add("resultData", main);
    }

    private JsonObject app(Team t, String appId, String name, String module) {
        JsonObject a = new JsonObject();
        a.addProperty("appId", appId);
        a.addProperty("appName", name);
        a.addProperty("appIconUrl", baseUrl() + "/icon/" + appId + ".png");
        a.addProperty("appJumpUrl", baseUrl() + "/app/" + appId + "?team=" + t.enterpriseId);
        a.addProperty("appLocalUrl", ""); // a web app: no native page
        a.addProperty("authType", "2");
        a.addProperty("isAllowEnter", "1");
        a.addProperty("moduleName", module);
        return a;
    }

    private void moduleInfos(String phone, Team t, JsonObject out) {
        if (t == null || !t.hasMember(phone)) {
            out.addProperty("resultCode", 403);
            return;
        }
        JsonArray modules = new JsonArray();
        String[][] codes = {{"1001", "工作台"}, {"1002", "通讯录"}, {"1004", "管理"}};
        for (String[] c : codes) {
            JsonObject m = new JsonObject();
            m.addProperty("moduleCode", c[0]);
            m.addProperty("moduleName", c[1]);
            m.addProperty("moduleUrl", baseUrl() + "/module/" + c[0] + "?team=" + t.enterpriseId);
            modules.add(m);
        }
        out.addProperty("resultCode", 200);
        out.add("resultData", modules);
    }

    /** The session fields come AES/CBC encrypted with the rule as key (cut or zero-padded to 16 bytes). */
    private void session(JsonObject body, JsonObject out) {
        String phone = null;
        String appId = null;
        try {
            byte[] key = key16(str(body, "rule"));
            byte[] iv = key16(str(body, "iv"));
            phone = norm(decrypt(key, iv, str(body, "mobile")));
            appId = decrypt(key, iv, str(body, "appId"));
        } catch (Exception e) {
            phone = null;
        }
        if (phone == null || teamsOf(phone).isEmpty()) {
            out.addProperty("resultCode", "10401");
            return;
        }
        out.addProperty("resultCode", "10200");
        out.addProperty("resultData", "session:" + appId + ":" + phone);
    }

    private static String decrypt(byte[] key, byte[] iv, String data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static byte[] key16(String s) {
        byte[] src = s.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[16];
        System.arraycopy(src, 0, out, 0, Math.min(16, src.length));
        return out;
    }

    private List<Team> teamsOf(String phone) {
        List<Team> list = new ArrayList<>();
        synchronized (teams) {
            for (Team t : teams.values()) {
                if (t.hasMember(phone)) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    private Team teamOfGroup(String groupId) {
        synchronized (teams) {
            for (Team t : teams.values()) {
                if (t.groups.contains(groupId)) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
