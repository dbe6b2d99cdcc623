/*
 * Sends HTTP requests to the group QR service, whose base address comes from the string resource
 * url_group_qr_address. Each request carries the token as UA token="…" in Authorization and names
 * the user as tel:<number> in X-3GPP-Intended-Identity. Each request is enqueued on a fresh client
 * with a 10-second connect and 20-second read timeout. The caller's Callback gets the response.
 * QrResultRequest sends a GET to a caller-given path, QrImageRequest sends a PUT with
 * caller-supplied XML to the user's qr-code node, and applyEnterGroup sends a PUT with a member
 * entry that it builds.
 */
package com.galvenor.fetion.zixing.activity;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@NBSInstrumented 
public class GroupQrUtil {
    private static final String TAG = "GroupQrUtil";


    /**
     * Content type for both PUT bodies below.
     */
    private static MediaType REQUEST_XML = MediaType
            .parse("application/xcap-el+xml; charset=\"utf-8\"");


    static public void QrResultRequest(Context context,String tk,String url,okhttp3.Callback back){


        // The login number comes from the "login_info" preferences with an empty default; an empty
        // number yields the user URI "tel:".
        String mobileNo = (String) SharePreferenceUtils.getDBParam(
                "login_info", context, "login_account", "");

        if(TextUtils.isEmpty(mobileNo)){
            mobileNo =(String) SharePreferenceUtils.getDBParam(
                    "login_info", context, "login_account", "");

        }
        String userUri = String.format("tel:%s", mobileNo);

        String address =  context.getResources().getString(R.string.url_group_qr_address);
        String requestUrl = address+url;
        LogF.d(TAG,"requestUrl:"+requestUrl);
        // A token of abc becomes the header value UA token="abc".
        String token = "UA token=\"" + tk + "\"";


        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        requestBuilder.addHeader("Authorization", token);
        requestBuilder.addHeader("X-3GPP-Intended-Identity", userUri);
        requestBuilder.addHeader("If-None-Match","0");
        Request request = requestBuilder.build();
        // No request body is set, so this is a GET; its callback runs on an OkHttp worker thread,
        // not the main thread.
        okhttp3.Call call =  NBSOkHttp3Instrumentation.builderInit().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build().newCall(request);
        call.enqueue(back);



    }
    static public void QrImageRequest(Context context,String tk,String groupId,String requsetbodyStr,okhttp3.Callback back) {
        // Unlike QrResultRequest, this takes the number from the main module's login user name.
        String mobileNo = MainProxy.g.getServiceInterface().getLoginUserName();
        String userUri = String.format("tel:%s", mobileNo);

        // The group URI is looked up from the locally stored group by groupId.
        String groupUri = GroupChatUtils.getIdentify(context,groupId);
        // %5b, %22 and %5d are the URL-encoded [, " and ], so a user tel:123 selects
        // entry[@uri="tel:123"]/qr-code.
        String url = "/public-group/global/" + groupUri + "/index.xml/~~/public-group/list/entry%5b@uri=%22" + userUri + "%22%5d/qr-code";

        String address =  context.getResources().getString(R.string.url_group_qr_address);
        String requestUrl = address+url;
        LogF.d(TAG,"requestUrl:"+requestUrl);
        String token = "UA token=\"" + tk + "\"";



        // The body is sent exactly as the caller gives it, so the caller must supply complete XML.
        RequestBody requestBody = RequestBody.create(REQUEST_XML,
                requsetbodyStr);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        requestBuilder.addHeader("Authorization",token);
        requestBuilder.addHeader("X-3GPP-Intended-Identity", userUri);
        requestBuilder.put(requestBody);
        Request request = requestBuilder.build();
        Call call =  NBSOkHttp3Instrumentation.builderInit().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build().newCall(request);
        call.enqueue(back);

    }

    static public void applyEnterGroup(Context context,String groupUri,String referUri,String tk,String uuid,String reson,String name,okhttp3.Callback back  ) {

        String mobileNo = MainProxy.g.getServiceInterface().getLoginUserName();
        String userUri = String.format("tel:%s", mobileNo);
        String address =  context.getResources().getString(R.string.url_group_qr_address);
        // The same entry selector as QrImageRequest, without the /qr-code suffix, so the PUT
        // targets the member entry itself.
        String requestUrl = address+"/public-group/global/" + groupUri + "/index.xml/~~/public-group/list/entry%5b@uri=%22" + userUri + "%22%5d";


        LogF.d(TAG,"requestUrl:"+requestUrl);
        String token = "UA token=\"" + tk + "\"";

        OkHttpClient httpClient = NBSOkHttp3Instrumentation.builderInit().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();



        // The option value is fixed at 3; a null argument is written as the text null, so a null
        // name gives <display-name>null</display-name>.
        String body = "<entry uri=\"" + escapeXml(userUri) + "\"><display-name>" + escapeXml(name) + "</display-name><info>"
                + escapeXml(reson) + "</info><option>3</option><refer-by>" + escapeXml(referUri) + "</refer-by><uuid>" + escapeXml(uuid) + "</uuid></entry>";

        LogF.d(TAG,"request body:"+body);

        RequestBody requestBody = RequestBody.create(REQUEST_XML,
                body);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        requestBuilder.addHeader("Authorization",token);
        requestBuilder.addHeader("X-3GPP-Intended-Identity", userUri);
        // Sent together with the PUT body, as the header pair If-Match: 0.
        requestBuilder.addHeader("If-Match","0");
        requestBuilder.put(requestBody);
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(back);


    }

    // Escapes markup characters so values cannot alter the request XML; null stays null.
    private static String escapeXml(String text) {
        // htmlEncode also encodes quotes, which matters because userUri sits inside the uri
        // attribute.
        return text == null ? null : TextUtils.htmlEncode(text);
    }


}
