// Stand-in for the enterprise directory (ERP, "qytxl") server: a JDK HttpServer on 127.0.0.1 answering the
// app's JSON-RPC calls from an in-memory directory (enterprises, departments, members) that the caller fills.
// Answers are computed from each request: the caller's enterprises (by the "mobile" param), sub-departments and
// members of a department, name/number search with paging, colleague lookup by number (number and name
// AES-encrypted as the app's SameErpInfoRequestUtils reads them), the number cache of the caller's enterprises,
// the display templates of the enterprises asked for (version = a digest of their templates).
// A caller in no enterprise gets error 10004.
package com.ixvono.business.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ErpServerStandIn {

    private static final class Ent {
        String id, name;
    }

    private static final class Dept {
        String id, enterpriseId, parentId, name;
    }

    private static final class Member {
        String enterpriseId, departmentId, name, mobile, position, email;
    }

    private final HttpServer mServer;
    private final List<Ent> mEnterprises = new ArrayList<>();
    private final List<Dept> mDepartments = new ArrayList<>();
    private final List<Member> mMembers = new ArrayList<>();
    /** Display templates: {enterpriseId, templateType, paramName, showSort}. */
    private final List<String[]> mTemplates = new ArrayList<>();

    public ErpServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", ex -> {
            try {
                answer(ex);
            } finally {
                ex.close();
            }
        });
    }

    public ErpServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The address to put into the app's setting "erpServiceAddres". */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/qytxl/api";
    }

    /** A display template of an enterprise: the field paramName shown (dispaly "1") in place showSort. */
    public synchronized ErpServerStandIn addDisplayContent(String enterpriseId, String templateType, String paramName, String showSort) {
        mTemplates.add(new String[]{enterpriseId, templateType, paramName, showSort});
        return this;
    }

    public synchronized ErpServerStandIn addEnterprise(String id, String name) {
        Ent e = new Ent();
        e.id = id;
        e.name = name;
        mEnterprises.add(e);
        return this;
    }

    /** A department; an empty parent id puts it at the enterprise's top level. */
    public synchronized ErpServerStandIn addDepartment(String enterpriseId, String id, String parentId, String name) {
        Dept d = new Dept();
        d.enterpriseId = enterpriseId;
        d.id = id;
        d.parentId = parentId;
        d.name = name;
        mDepartments.add(d);
        return this;
    }

    public synchronized ErpServerStandIn addMember(String enterpriseId, String departmentId, String name, String mobile,
                                                   String position) {
        Member m = new Member();
        m.enterpriseId = enterpriseId;
        m.departmentId = departmentId;
        m.name = name;
        m.mobile = mobile;
        m.position = position;
        m.email = "";
        mMembers.add(m);
        return this;
    }

    private void answer(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, null);
            return;
        }
        JsonObject call;
        try {
            call = JsonParser.parseString(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(ex, 400, null);
            return;
        }
        JsonObject params = call.has("params") ? call.getAsJsonObject("params") : new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("jsonrpc", "3.0");
        out.add("id", call.get("id"));
        try {
            out.add("result", dispatch(call.get("method").getAsString(), params));
        } catch (ErpFault f) {
            JsonObject err = new JsonObject();
            err.addProperty("code", f.code);
            err.addProperty("message", f.getMessage());
            out.add("error", err);
        }
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final class ErpFault extends Exception {
        final String code;

        ErpFault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized JsonObject dispatch(String method, JsonObject p) throws ErpFault {
        String caller = str(p, "mobile");
        List<Ent> mine = enterprisesOf(caller);
        JsonObject r = new JsonObject();
        switch (method) {
            case "enterprise.list": {
                if (mine.isEmpty()) {
                    throw new ErpFault("10004", "not a member of any enterprise");
                }
                JsonArray list = new JsonArray();
                for (Ent e : mine) {
                    JsonObject o = new JsonObject();
                    o.addProperty("enterpriseId", e.id);
                    o.addProperty("name", e.name);
                    JsonArray depts = new JsonArray();
                    for (Member m : mMembers) {
                        if (m.enterpriseId.equals(e.id) && same(m.mobile, caller)) {
                            depts.add(m.departmentId);
                        }
                    }
                    o.add("departmentsOfUser", depts);
                    list.add(o);
                }
                r.add("enterprises", list);
                return r;
            }
            case "department.list": {
                String ent = str(p, "enterpriseId");
                String dept = str(p, "departmentId");
                if (!isIn(mine, ent)) {
                    throw new ErpFault("10003", "no access to this enterprise");
                }
                JsonArray depts = new JsonArray();
                for (Dept d : mDepartments) {
                    if (d.enterpriseId.equals(ent) && d.parentId.equals(dept)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("departmentId", d.id);
                        o.addProperty("name", d.name);
                        o.addProperty("parentId", d.parentId);
                        o.addProperty("enterpriseId", d.enterpriseId);
                        depts.add(o);
                    }
                }
                JsonArray items = new JsonArray();
                for (Member m : mMembers) {
                    if (m.enterpriseId.equals(ent) && m.departmentId.equals(dept)) {
                        items.add(member(m));
                    }
                }
                r.add("departments", depts);
                r.add("items", items);
                return r;
            }
            case "employee.search": {
                String key = str(p, "key");
                String ent = str(p, "enterpriseId");
                int offset = p.has("offset") ? p.get("offset").getAsInt() : 0;
                int count = p.has("count") ? p.get("count").getAsInt() : 20;
                List<Member> hits = new ArrayList<>();
                for (Member m : mMembers) {
                    boolean inScope = ent.isEmpty() ? isIn(mine, m.enterpriseId) : (m.enterpriseId.equals(ent) && isIn(mine, ent));
                    if (inScope && !key.isEmpty() && (m.name.contains(key) || m.mobile.contains(key))) {
                        hits.add(m);
                    }
                }
                JsonArray items = new JsonArray();
                for (int i = offset; i < hits.size() && i < offset + count; i++) {
                    items.add(member(hits.get(i)));
                }
                r.add("items", items);
                r.addProperty("totalCount", hits.size());
                return r;
            }
            case "employee.colleague": {
                String number = str(p, "number");
                for (Member m : mMembers) {
                    if (same(m.mobile, number) && isIn(mine, m.enterpriseId)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("mobile", m.mobile);
                        o.addProperty("name", m.name);
                        o.addProperty("enterpriseId", m.enterpriseId);
                        o.addProperty("enterpriseName", enterprise(m.enterpriseId).name);
                        o.addProperty("departmentName", departmentName(m));
                        o.addProperty("position", m.position);
                        o.addProperty("encryptedMobile", encrypt(m.mobile));
                        o.addProperty("encryptedName", encrypt(m.name));
                        return o;
                    }
                }
                throw new ErpFault("10006", "not a colleague");
            }
            case "cache.offline": {
                JsonArray items = new JsonArray();
                for (Member m : mMembers) {
                    if (isIn(mine, m.enterpriseId)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("mobile", m.mobile);
                        o.addProperty("name", m.name);
                        o.addProperty("enterpriseId", m.enterpriseId);
                        o.addProperty("enterpriseName", enterprise(m.enterpriseId).name);
                        o.addProperty("departmentName", departmentName(m));
                        o.addProperty("position", m.position);
                        o.addProperty("cacheType", "entr"); // the caller's own enterprises ("withVnet" would add v-net ones)
                        items.add(o);
                    }
                }
                r.add("items", items);
                return r;
            }
            case "display.contents": {
                JsonArray contents = new JsonArray();
                JsonArray asked = p.has("enterpriseIds") ? p.getAsJsonArray("enterpriseIds") : new JsonArray();
                for (int i = 0; i < asked.size(); i++) {
                    String id = asked.get(i).getAsString();
                    JsonArray list = new JsonArray();
                    StringBuilder all = new StringBuilder();
                    for (String[] t : mTemplates) {
                        if (t[0].equals(id)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("enterpriseId", id);
                            o.addProperty("templateType", t[1]);
                            o.addProperty("paramName", t[2]);
                            o.addProperty("paramIndex", String.valueOf(list.size()));
                            o.addProperty("showName", t[2]);
                            o.addProperty("showSort", t[3]);
                            o.addProperty("dispaly", "1");
                            o.addProperty("dataType", "0");
                            list.add(o);
                            all.append(String.join("|", t)).append(';');
                        }
                    }
                    if (list.size() == 0) {
                        continue;
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("enterpriseId", id);
                    info.addProperty("templateVersion", Integer.toHexString(all.toString().hashCode()));
                    info.addProperty("isDefault", false);
                    info.add("templateList", list);
                    contents.add(info);
                }
                r.add("displayContents", contents);
                return r;
            }
            default:
                throw new ErpFault("10001", "unknown method " + method);
        }
    }

    private JsonObject member(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("name", m.name);
        o.addProperty("regMobile", m.mobile);
        o.addProperty("positions", m.position);
        o.addProperty("departments", departmentName(m));
        o.addProperty("enterpriseId", m.enterpriseId);
        o.addProperty("enterpriseName", enterprise(m.enterpriseId).name);
        o.addProperty("contactId", m.enterpriseId + "-" + m.mobile);
        return o;
    }

    private Ent enterprise(String id) {
        for (Ent e : mEnterprises) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        Ent none = new Ent();
        none.id = id;
        none.name = "";
        return none;
    }

    private String departmentName(Member m) {
        for (Dept d : mDepartments) {
            if (d.enterpriseId.equals(m.enterpriseId) && d.id.equals(m.departmentId)) {
                return d.name;
            }
        }
        return "";
    }

    private List<Ent> enterprisesOf(String mobile) {
        List<Ent> out = new ArrayList<>();
        for (Ent e : mEnterprises) {
            for (Member m : mMembers) {
                if (m.enterpriseId.equals(e.id) && same(m.mobile, mobile)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private static boolean isIn(List<Ent> list, String id) {
        for (Ent e : list) {
            if (e.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Numbers compare without separators and the +86 prefix. */
    private static boolean same(String a, String b) {
        return a != null && b != null && norm(a).equals(norm(b));
    }

    private static String norm(String n) {
        String s = n.replaceAll("[\\s\\-]", "");
        return s.startsWith("+86") ? s.substring(3) : s;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** AES/ECB/PKCS5 with the MD5 of the app key, Base64 (what the app's SameErpInfoRequestUtils decrypts). */
    private static String encrypt(String value) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(ErpBaseParams.APP_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return value;
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
