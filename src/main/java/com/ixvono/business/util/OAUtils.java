/*
 * Fetches the OA account list for an access number from a service over HTTP, stores each parsed
 * entry through the Conversations.OAList content provider, and offers static lookups that read
 * those rows back by address. getOAList first asks AuthWrapper for a token. It then builds an XML
 * query body and headers, posts them asynchronously with the shared okHttpClient, and passes a
 * non-empty reply to parseBody. The singleton's addressList holds the access numbers that have a
 * request in flight, so a second call for the same number returns at once. Every exit path (token
 * failure, HTTP failure, response handled) removes the number again.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.ixvono.business.http.XCAPRequestUtils;
import com.ixvono.business.model.OAList;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.db.bean.DMAdressBean;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/***
 * OA号码同步类
 *
 */
public class OAUtils {
    private final static String TAG = "OAUtils";

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one object.
     */
    private static OAUtils oautil;
    /**
     * Access numbers with a pending request. A number is added before the token request and
     * removed in onFail, onFailure or after onResponse, so it stays blocked only while a request
     * is outstanding.
     */
    private ArrayList<String> addressList = new ArrayList<String>();

    public static synchronized OAUtils getInstance() {
        if (oautil == null) {
            oautil = new OAUtils();
        }
        return oautil;
    }

    public final static String OA_NO = "125600400000001@oa.iap.example";
    public final static String OA_DEFAULT_VERSION = "0";

    /**
     * 主动请求OA号码列表
     *
     * @param context
     * @param oldVersion
     */
    public void getOAList(final Context context, final String oldVersion, final String accessNo) {
        // Duplicate guard: a call for an access number already in addressList only logs and
        // returns, so that caller gets no request of its own.
        if (addressList.contains(accessNo)) {
            LogF.d(TAG, "request oalist is running");
            return;
        } else {
            addressList.add(accessNo);
        }

        // Everything below runs inside the token callback, and the token becomes the value of the
        // Authorization header.
        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String token) {
                // The result of queryDMInfo is dereferenced directly, so it must not be null here.
                DMAdressBean dmAdress = LoginDaoImpl.getInstance().queryDMInfo(context);
                String serviceAddres = dmAdress.getIapServiceAddres();
                LogF.d(TAG, "serviceAddres = " + serviceAddres);
                serviceAddres = TextUtils.isEmpty(serviceAddres) ? "203.0.113.10:8090" : serviceAddres;
                // the setting url_oa_default_service stands for the fixed default address
                serviceAddres = TextUtils.isEmpty(dmAdress.getIapServiceAddres()) ? context.getString(com.cmic.module_base.R.string.url_oa_default_service) : serviceAddres;
                // The body is a querycorpreq element carrying the access number and the caller's
                // version, both inserted as they are without XML escaping.
                StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                        .append("<querycorpreq>").append("<access_no>").append(accessNo).append("</access_no>")
                        .append("<version>").append(oldVersion).append("</version>")
                        .append("</querycorpreq>");
                LogF.d(TAG, "requestbody : " + body.toString());
                Map<String, String> request_heards = new HashMap<>();

                // Host 头不带协议前缀，请求地址仍使用原始地址
                String hostAddress = serviceAddres;
                if (!TextUtils.isEmpty(serviceAddres) && serviceAddres.startsWith("http://")) {
                    hostAddress = serviceAddres.substring("http://".length(), serviceAddres.length());
                } else if (!TextUtils.isEmpty(serviceAddres) && serviceAddres.startsWith("https://")) {
                    hostAddress = serviceAddres.substring("https://".length(), serviceAddres.length());
                }
                request_heards.put("Host", hostAddress);
                request_heards.put("User-Agent", "XDM-client/OMA2.1 APP/15.11.05");
                // The Date header uses English day and month names and is always expressed in GMT,
                // whatever the device locale and time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date startDate = new Date();
                String formatedDate = formatter.format(startDate);
                request_heards.put("Date", formatedDate);
                String phoneNum = LoginDaoImpl.getInstance().queryLoginUser(context);
                String XUI;
                // The identity always gets the "tel:" prefix; a number that already starts with
                // "+86" is kept as it is, and any other value has "+86" put in front.
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.startsWith("+86")){
                    XUI = "tel:" + phoneNum;
                }else {
                    XUI = "tel:" + "+86" + phoneNum;
                }
                request_heards.put("X-3GPP-Intended-Identity", XUI);
                request_heards.put("Content-Type", "text/xml");
                request_heards.put("Authorization", "UA token=\"" + token + "\"");

                request_heards.put("Content-Length", body.toString().getBytes().length + "");
                Request.Builder builder = new Request.Builder();
                if (!TextUtils.isEmpty(serviceAddres) && (serviceAddres.startsWith("http://") || serviceAddres.startsWith("https://"))) {
                    builder.url(serviceAddres + "/iap/querycorp");
                } else {
                    builder.url("http://" + serviceAddres + "/iap/querycorp");
                }
                LogF.d(TAG, "request oa url : " + serviceAddres);
                // Every collected header is copied onto the request, and only the Authorization
                // value is masked in the log.
                if (request_heards != null && !request_heards.isEmpty()) {
                    for (Map.Entry<String, String> entry : request_heards.entrySet()) {
                        builder.header(entry.getKey(), entry.getValue());

                        LogF.d(TAG, "header : " + entry.getKey() + "   " + ("Authorization".equals(entry.getKey()) ? "***" : entry.getValue()));
                    }
                }
                // The media type comes from the Content-Type header set above, so the body is sent
                // as text/xml.
                String content_type = request_heards.get("Content-Type");
                MediaType mediaType = null;
                if (content_type != null) {
                    mediaType = MediaType.parse(content_type);
                }
                // If encoding throws, the exception is swallowed and the request is built without
                // a POST body, which leaves the builder's default GET method.
                try {
                    RequestBody body1 = RequestBody.create(mediaType, body.toString().getBytes("UTF-8"));
                    builder.post(body1);
                } catch (Exception e) {
                }
                Request request = builder.build();
                // enqueue returns immediately, and OkHttp invokes the callbacks below on its own
                // worker threads, not on the caller's thread.
                Call call = XCAPRequestUtils.okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    public void onResponse(Call call, Response response) throws IOException {
                        // The status code is only logged; parseBody runs for any non-empty body,
                        // whatever the code.
                        int code = response.code();
                        response.header("Etag");
                        ResponseBody body = response.body();
                        // The finally block releases the access number even when reading the body
                        // or parsing throws.
                        try {
                            if (body != null) {
                                String string = body.string();
                                Log.d(TAG, "onResponse: " + string);
                                if (!TextUtils.isEmpty(string)) {
                                    parseBody(string, context,accessNo);
                                }
                                LogF.d(TAG, "XCAPRequest onResponse " + string + " code:" + code);

                            }
                        } finally {
                            if(addressList.contains(accessNo)){
                                addressList.remove(accessNo);
                                LogF.d(TAG, "request oalist remove accessNo = "+accessNo);
                            }
                        }
                    }

                    // On a network failure the access number is released, so a later call can
                    // retry it.
                    public void onFailure(Call call, IOException e) {
                        LogF.d(TAG, "XCAPRequest Failure ! Request : " + call.toString() + " Exception :" + e.toString());
                        if(addressList.contains(accessNo)){
                            addressList.remove(accessNo);
                            LogF.d(TAG, "request oalist remove accessNo = "+accessNo);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onFail(int errorCode) {
                // On a token failure the access number is released and no HTTP request is sent.
                if(addressList.contains(accessNo)){
                    addressList.remove(accessNo);
                    LogF.d(TAG, "request oalist remove accessNo = "+accessNo);
                }
            }
        });
    }

    /**
     * OA更新,解析返回的body
     *
     * @param str
     */
    private void parseBody(String str, Context context, String oldAddress) {
        // Parses the reply into a DOM and walks the direct children of the root element. Any
        // exception, including malformed XML, is swallowed, and rows already inserted stay in
        // place.
        try {
            StringReader strReader = new StringReader(str);
            InputSource source = new InputSource(strReader);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // With DOCTYPE declarations disallowed and entity expansion off, a reply
                // containing a DTD fails to parse. A parser that lacks the feature is tolerated.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(source);
            NodeList root = document.getDocumentElement().getChildNodes();
            // Collects app access numbers across every corp element in this reply. It is never
            // cleared between corps, so each corp's syncTemp2Message call receives all app numbers
            // seen so far.
            LinkedList<String> addressApplist =  new LinkedList<String>();
            for (int i = 0; i < root.getLength(); i++) {
                Node item = root.item(i);
                String itemName = item.getNodeName();
                // A result child of "1" or "2" ends parsing at once; corps that appear before it
                // in document order are already stored, and later ones are not.
                if (itemName.equals("result")) {
                    String textContent = item.getTextContent();
                    if (!TextUtils.isEmpty(textContent)) {
                        if (textContent.equals("1") || textContent.equals("2")) {
                            return;
                        }
                    }
                }
                // Each corp element becomes one OAList row, filled from its child elements in
                // document order.
                if (itemName.equals("corp")) {
                    NodeList corp = item.getChildNodes();
                    OAList oaList = new OAList();
                    for (int j = 0; j < corp.getLength(); j++) {
                        Node corpItem = corp.item(j);
                        String corpItemName = corpItem.getNodeName();
                        // The timestamp is reset on every child, so it ends up as the time the
                        // last child was processed; app rows copy whatever value it holds when
                        // their applist is reached.
                        oaList.setTimestamp(System.currentTimeMillis());
                        if (corpItemName.equals("version")) {
                            oaList.setVersion(corpItem.getTextContent());
                        }
                        if (corpItemName.equals("access_no")) {
                            // The corp's access number fills both address and sendAddress.
                            oaList.setAddress(corpItem.getTextContent());
                            oaList.setSendAddress(corpItem.getTextContent());
                        }
                        if (corpItemName.equals("logo")) {
                            oaList.setLogo(corpItem.getTextContent());
                        }
                        if (corpItemName.equals("name")) {
                            oaList.setName(corpItem.getTextContent());
                        }
                        if (corpItemName.equals("intro")) {
                            oaList.setIntro(corpItem.getTextContent());
                        }
                        if(corpItemName.equals("display_type")){
                        }
                        // Each appinfo copies the corp's timestamp, version and address as set so
                        // far. App rows get full values only if version and access_no appear
                        // before applist inside the corp element.
                        if (corpItemName.equals("applist")) {
                            NodeList applist = corpItem.getChildNodes();
                            for (int k = 0; k < applist.getLength(); k++) {
                                Node appItem = applist.item(k);
                                String appItemName = appItem.getNodeName();
                                if (appItemName.equals("appinfo")) {
                                    NodeList appinfo = appItem.getChildNodes();
                                    OAList appaddress = new OAList();
                                    appaddress.setTimestamp(oaList.getTimestamp());
                                    appaddress.setVersion(oaList.getVersion());
                                    appaddress.setSendAddress(oaList.getAddress());
                                    for(int l = 0; l < appinfo.getLength(); l++){
                                        Node access = appinfo.item(l);
                                        String accessName = access.getNodeName();
                                        if (accessName.equals("access_no")) {
                                            String appNum = access.getTextContent();
                                            addressApplist.add(appNum);
                                            appaddress.setAddress(appNum);
                                        }
                                        if (accessName.equals("name")) {
                                            appaddress.setName(access.getTextContent());
                                        }
                                        if (accessName.equals("logo")) {
                                            appaddress.setLogo(access.getTextContent());
                                        }
                                    }
                                    // Each app row is inserted as soon as its appinfo has been
                                    // read, so it lands before its corp row.
                                    context.getContentResolver().insert(Conversations.OAList.CONTENT_URI, BeanUtils.fillContentValuesForInsert(appaddress));
                                }
                            }
                        }
                    }
                    // The corp row is inserted only after all its children have been read, and
                    // then the logo and the collected app numbers are synced for its address.
                    context.getContentResolver().insert(Conversations.OAList.CONTENT_URI, BeanUtils.fillContentValuesForInsert(oaList));
                    MessageUtils.syncMailOALogo(context,oaList.getAddress(),oaList.getLogo());
                    MessageUtils.syncTemp2Message(context,oaList.getAddress(),addressApplist);
                }
            }

        } catch (Exception e) {
        }
    }



    /**
     * 获取号码OA版本
     *
     * @param context
     * @param address
     * @return
     */
    public static OAList getUpdateOA(Context context, String address) {
        // Reads timestamp, version and sendAddress from the first row whose address matches. It
        // returns null when no row matches or the cursor is null, so callers must check for null.
        Cursor query = context.getContentResolver().query(Conversations.OAList.CONTENT_URI, new String[]{"timestamp", "version", "send_address"}, String.format("%s=?", "address"), new String[]{String.valueOf(address)}, null);
        OAList oa = null;
        try {
            if (query != null && query.moveToFirst()) {
                oa = new OAList();
                long updateTime = query.getLong(query.getColumnIndex("timestamp"));
                String version = query.getString(query.getColumnIndex("version"));
                String access_no = query.getString(query.getColumnIndex("send_address"));
                oa.setTimestamp(updateTime);
                oa.setVersion(version);
                oa.setSendAddress(access_no);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return oa;
    }

    /**
     * 获取指定的OA名称、标识
     *
     * @return
     */
    public static OAList getOA(Context context, String address) {
        // Unlike getUpdateOA, this always returns a non-null OAList; name and logo stay unset when
        // no row matches.
        Cursor query = context.getContentResolver().query(Conversations.OAList.CONTENT_URI, new String[]{"name", "logo"}, String.format("%s=?", "address"), new String[]{String.valueOf(address)}, null);
        OAList oa = new OAList();
        try {
            if (query != null && query.moveToFirst()) {
                String name = query.getString(query.getColumnIndex("name"));
                String logo = query.getString(query.getColumnIndex("logo"));
                oa.setName(name);
                oa.setLogo(logo);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return oa;
    }

    /**
     * Returns the stored name for the address and falls back to the address itself when no row
     * matches or the cursor is null. A matching row with a null name yields null.
     */
    public static String getOAName(Context context, String address) {
        Cursor query = context.getContentResolver().query(Conversations.OAList.CONTENT_URI, new String[]{"name", "logo"}, String.format("%s=?", "address"), new String[]{String.valueOf(address)}, null);
        String name = "";
        try {
            if (query != null && query.moveToFirst()) {
                name = query.getString(query.getColumnIndex("name"));
            }else {
                name = address;
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return name;
    }

    /***
     * 将text/html的DisplayMode参数0替换成1以显示图片
     */
    public static String replaceDisplayMode(String bodyString){
        // Only the exact text "<DisplayMode>0</DisplayMode>" is rewritten, every occurrence of it.
        // Null or empty input, and any other content, is returned unchanged.
        if(!TextUtils.isEmpty(bodyString)){
            if(bodyString.contains("<DisplayMode>0</DisplayMode>")){
                return bodyString.replace("<DisplayMode>0</DisplayMode>","<DisplayMode>1</DisplayMode>");
            }
        }
        return bodyString;
    }

}
