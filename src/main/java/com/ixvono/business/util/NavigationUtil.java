/*
 * Fetches a navigation XML document for an account and caches its addresses and expiry in the
 * "navigation" preference store. sendRequest first normalizes the account with a country code and
 * reads the cached expiry. Only when that expiry has passed does it enqueue a GET on the singleton
 * client. The callback parses the XML and stores h5_address, ap_address and config_expired_date
 * under keys that join a fixed prefix with the normalized number, so each account keeps its own
 * cache. Errors are only logged and leave the previous entries, including the old expiry, so the
 * next call requests again.
 */
package com.ixvono.business.util;

import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 获取导航服务地址及其过期时间
 */
@NBSInstrumented
public class NavigationUtil {
    private static final String TAG = "NavigationUtil";

    private static final String URL_NAVIGATION_ASSISTANT = "http://nav.navigation.example/navigator/tel:";
    /**
     * These are key prefixes. The normalized account is appended, e.g. NAVIGATION_EXPIRED_TIME
     * followed by the dialable number, so entries for different accounts never collide.
     */
    private static final String NAVIGATION_EXPIRED_TIME = "NAVIGATION_EXPIRED_TIME";
    private static final String NAVIGATION_READ_DETAIL_ADDRESS = "NAVIGATION_READ_DETAIL_ADDRESS";
    private static final String NAVIGATION_AP_ADDRESS = "NAVIGATION_AP_ADDRESS";

    private static NavigationUtil mNavigationUtil = null;

    private OkHttpClient okHttpClient;

    private NavigationUtil() {

        // Uses longer timeouts than LoadAuthUrlUtil's client: 30 s connect, 20 s read and 60 s
        // write.
        okHttpClient = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two clients.
     */
    public static synchronized NavigationUtil getInstance() {
        if (mNavigationUtil == null) {
            mNavigationUtil = new NavigationUtil();
        }
        return mNavigationUtil;
    }

    public void sendRequest(String account) {
        // The request URL and all preference keys use this normalized form, so spellings that
        // normalize to the same number share one cache entry.
        final String fAccount = NumberUtils.getDialablePhoneWithCountryCode(account);

        // The default of 0 means an account with no stored expiry always passes the check below,
        // so its first call always sends a request.
        long expiredTime = (long) SharePreferenceUtils.getDBParam("navigation", MyApplication.getApplication(),
                NAVIGATION_EXPIRED_TIME + fAccount, 0L);
        //已过有效期才重新请求
        if (System.currentTimeMillis() >= expiredTime) {
            String url = URL_NAVIGATION_ASSISTANT + fAccount;
            // the setting url_navigation_assistant stands for the fixed address
            url = MyApplication.getApplication().getString(com.cmic.module_base.R.string.url_navigation_assistant) + fAccount;
            // GET must carry no body in OkHttp, so null is passed together with the method name.
            RequestBody body = null;
            Request.Builder builder = new Request.Builder();
            builder.method("GET", body);
            builder.addHeader("User-Agent", "XDM-client/OMA2.1 APP/15.11.05");
            builder.addHeader("Accept", "application/xml");
            LogF.d(TAG, "sendRequest() url=" + url);
            builder.url(url);
            Request request = builder.build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogF.d(TAG, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful accepts any 2xx code; any other code is only logged and changes
                    // nothing in the cache.
                    if (response.isSuccessful()) {
                        String content = response.body().string();
                        LogF.d(TAG, "sendRequest() onResponse() " + content);
                        // An empty body skips parsing and leaves every cached value as it was,
                        // including the expiry.
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                //1.解析xml
                                StringReader sr = new StringReader(content);
                                InputSource is = new InputSource(sr);
                                // Inside the callback, this local DocumentBuilder shadows the
                                // Request.Builder named builder in the enclosing method.
                                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                //不解析外部实体
                                builder.setEntityResolver(new EntityResolver() {
                                    @Override
                                    public InputSource resolveEntity(String publicId, String systemId) {
                                        // An empty source makes every external entity resolve to
                                        // nothing, so systemId is never fetched.
                                        return new InputSource(new StringReader(""));
                                    }
                                });
                                Document doc = builder.parse(is);
                                Element rootElement = doc.getDocumentElement();

                                //2.获取到innerServers节点
                                NodeList innerServersNodes = rootElement.getElementsByTagName("innerServers");

                                //3.获取到内置服务子节点
                                if (innerServersNodes.getLength() > 0) {
                                    // getElementsByTagName searches the whole tree, so
                                    // innerServers elements at any depth are visited, but only
                                    // their direct children are checked for address tags. When
                                    // several carry h5_address, the last one in document order
                                    // wins because each write replaces the same key.
                                    for (int i = 0; i < innerServersNodes.getLength(); i++) {
                                        Node innerServersNode = innerServersNodes.item(i);
                                        NodeList childNodeList = innerServersNode.getChildNodes();

                                        //4.获取到h5_address
                                        for (int j = 0; j < childNodeList.getLength(); j++) {
                                            Node childNode = childNodeList.item(j);

                                            //详情
                                            if ("h5_address".equals(childNode.getNodeName())) {
                                                // getTextContent joins the text of all descendants
                                                // and keeps surrounding whitespace, and the value is
                                                // stored exactly as returned.
                                                String h5_address = childNode.getTextContent();
                                                SharePreferenceUtils.setDBParam("navigation", MyApplication.getApplication(),
                                                        NAVIGATION_READ_DETAIL_ADDRESS + fAccount, h5_address);
                                            } else if ("ap_address".equals(childNode.getNodeName())) {//接口
                                                String ap_address = childNode.getTextContent();
                                                SharePreferenceUtils.setDBParam("navigation", MyApplication.getApplication(),
                                                        NAVIGATION_AP_ADDRESS + fAccount, ap_address);
                                            }
                                        }
                                    }
                                }

                                //parameters获取过期时间
                                NodeList parametersNodes = rootElement.getElementsByTagName("parameters");
                                if (parametersNodes.getLength() > 0) {
                                    for (int i = 0; i < parametersNodes.getLength(); i++) {
                                        Node parametersNode = parametersNodes.item(i);

                                        NodeList childNodeList = parametersNode.getChildNodes();

                                        for (int j = 0; j < childNodeList.getLength(); j++) {
                                            Node childNode = childNodeList.item(j);
                                            if ("config_expired_date".equals(childNode.getNodeName())) {
                                                // sendRequest compares this value directly with
                                                // System.currentTimeMillis, so it is treated as
                                                // epoch milliseconds; a value 5000 greater than now
                                                // suppresses requests for the next 5 seconds.
                                                // Non-numeric or whitespace-padded text makes
                                                // Long.valueOf throw. The catch below then logs it,
                                                // the addresses already written above stay stored,
                                                // and the old expiry remains, so the next call
                                                // requests again.
                                                long date = Long.valueOf(childNode.getTextContent());
                                                SharePreferenceUtils.setDBParam("navigation", MyApplication.getApplication(),
                                                        NAVIGATION_EXPIRED_TIME + fAccount, date);
                                            }
                                        }
                                    }
                                }


                                //6.获取到externalServers节点
                                NodeList externalServersNodes = rootElement.getElementsByTagName("externalServers");
                                if (externalServersNodes.getLength() > 0) {
                                    for (int i = 0; i < externalServersNodes.getLength(); i++) {
                                        Node innerServersNode = externalServersNodes.item(i);
                                        NodeList childNodeList = innerServersNode.getChildNodes();

                                        //7.获取到内置服务子节点
                                        for (int j = 0; j < childNodeList.getLength(); j++) {
                                            Node childNode = childNodeList.item(j);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parser setup, XML syntax and number errors all end here, and
                                // only the preference writes made before the failure take effect.
                                LogF.e(TAG, "Exception:" + e.getMessage());
                            }
                        }
                    } else {
                        // A failed response leaves the cached expiry untouched, so the next
                        // sendRequest for this account retries.
                        LogF.d(TAG, "sendRequest() onResponse fail");
                    }
                }
            });
        }
    }
}
