/*
 * Turns each page call into a call on the IJsBrideFunction bridge. The argument is first parsed
 * with fastjson into a JSONObject that is never null, so a missing or malformed argument reads
 * every field as null instead of throwing. Answers given directly here go through
 * JsInvoker.invokeJs(function, id, value). The "0" it sends back covers an empty audioUrl or a
 * non-numeric seek position. WebConfig supplies only the current team id for the colleague picker.
 * The methods keep no state of their own; a pending callback is held by the bridge.
 */
package com.galratec.module_enterprise.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_enterprise.bean.JsCallbackItem;
import com.galratec.module_enterprise.bean.ShareParam;
import com.galratec.module_enterprise.bean.UploadItem;
import com.galratec.module_enterprise.ui.interfaces.IJsBrideFunction;
import com.galratec.module_enterprise.web.JsInvoker;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The object pages reach as window.WebContainer. Every call takes at most one string: either a
 * plain value or a JSON object whose "backId"/"backFunc" name the page function that gets the
 * answer. Calls arrive on a WebView thread; the bridge (Internal) moves UI work to the UI thread.
 * Requests that open another screen (file pick, contact pick) remember their callback in the
 * bridge and are answered from its onActivityResult (request codes 8, 100, 512, 2048).
 */
public class WebContainer {

    private static final String TAG = "WebContainer";

    /**
     * The codes must all differ, because the result is told apart by its code.
     * selectEnterpriseContacts chooses 2048 or 512 depending on "detail", so one picker answers in
     * two formats.
     */
    static final int REQUEST_PICK_FILE = 8;
    static final int REQUEST_GENERAL_CONTACTS = 100;
    static final int REQUEST_ENTERPRISE_CONTACTS = 512;
    static final int REQUEST_ENTERPRISE_CONTACT_INFO = 2048;

    /** Play request of a page: where to report start, progress and the end. */
    public static class AudioParam extends JsInvokerParam {
        public String audioUrl;
        public String progressChangedFunc;
        public String finishBackFunc;
    }

    /** The page function and request id an answer goes to. */
    public static class JsInvokerParam {
        public String backId;
        public String backFunc;
    }

    private final JsInvoker mJsInvoker;
    private final IJsBrideFunction mFunction;
    private final WebConfig mConfig;

    public WebContainer(JsInvoker jsInvoker, IJsBrideFunction function, WebConfig config) {
        mJsInvoker = jsInvoker;
        mFunction = function;
        mConfig = config;
    }

    /**
     * Never returns null. Empty input, a parse that yields null and a parse error all become an
     * empty object, so callers read fields without checks and get null for each one.
     */
    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            JSONObject o = JSON.parseObject(json);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            LogF.e(TAG, "bad JSON from page: " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * Fills the two reply fields in place and returns the same object, so a subclass such as
     * AudioParam keeps its type for the fields set afterwards.
     */
    private static <T extends JsInvokerParam> T invokerParam(JSONObject o, T p) {
        p.backId = o.getString("backId");
        p.backFunc = o.getString("backFunc");
        return p;
    }

    /**
     * Accepts "1" or "true" in any case; null, "0", "yes" and everything else read as false.
     * Example: "TRUE" gives true and "2" gives false.
     */
    private static boolean isTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    // ---- page and title bar ----

    @JavascriptInterface
    public void setTitle(final String title) {
        // The bridge caches the title as given, possibly null. Only the displayed text replaces
        // null with an empty string.
        mFunction.cacheTitle(title);
        mFunction.setAppBarTitle(title == null ? "" : title);
    }

    @JavascriptInterface
    public void setTitleBarVisible(String visible) {
        mFunction.setAppTitleBarVisibility(isTrue(visible));
    }

    @JavascriptInterface
    public void closePage() {
        mFunction.closePage();
    }

    /** "1": back closes the page at once instead of going back in the page history. */
    @JavascriptInterface
    public void setIsDirectReturn(String directReturn) {
        mFunction.setIsDirectReturn(isTrue(directReturn));
    }

    @JavascriptInterface
    public void backToHomePage() {
        mFunction.backToHomePage();
    }

    @JavascriptInterface
    public void showSpinner() {
        mFunction.showSpinner();
    }

    @JavascriptInterface
    public void hideSpinner() {
        mFunction.hideSpinner();
    }

    /** The right-hand buttons of the title bar; the bridge parses the JSON. */
    @JavascriptInterface
    public void showUpRightButtons(String json) {
        mFunction.showUpRightButtons(json);
    }

    @JavascriptInterface
    public void showRightMoreButton(String showData) {
        mFunction.rcsShowRightMoreButton(showData);
    }

    // ---- share ----

    /** {"title","content","url","imageUrl"}: what the share button shares on this page. */
    @JavascriptInterface
    public void setShareParam(String json) {
        JSONObject o = parse(json);
        ShareParam param = new ShareParam();
        // Missing keys leave the matching field null. The bridge only stores this param for the
        // share button.
        param.mShareTitle = o.getString("title");
        param.mShareContent = o.getString("content");
        param.mShareUrl = o.getString("url");
        param.mShareImageUrl = o.getString("imageUrl");
        param.backId = o.getString("backId");
        param.backFunc = o.getString("backFunc");
        mFunction.setShareParam(param);
    }

    /** {"url","title","content","imageUrl","sessionId"}: opens the share sheet now. */
    @JavascriptInterface
    public void share(String json) {
        JSONObject o = parse(json);
        mFunction.showShareDialogFromJS(o.getString("url"), o.getString("title"), o.getString("content"),
                o.getString("imageUrl"), o.getString("sessionId"));
    }

    // ---- files ----

    /**
     * {"backId","backFunc","isNeedUpload","uploadUrl","uploadParams":{...}}: pick a file; with
     * isNeedUpload "1" it is posted to uploadUrl, and the page gets the status and the answer.
     */
    @JavascriptInterface
    public void selectFile(String json) {
        JSONObject o = parse(json);
        UploadItem upload = new UploadItem();
        upload.isNeedUpload = o.getString("isNeedUpload");
        upload.uploadUrl = o.getString("uploadUrl");
        Map<String, String> params = new HashMap<>();
        // The uploadParams values are flattened to strings, so a number 5 arrives as "5". A
        // missing uploadParams gives an empty map.
        JSONObject p = o.getJSONObject("uploadParams");
        if (p != null) {
            for (String key : p.keySet()) {
                params.put(key, p.getString(key));
            }
        }
        upload.uploaParams = params;
        JsCallbackItem item = new JsCallbackItem();
        item.backId = o.getString("backId");
        item.backFunc = o.getString("backFunc");
        item.tag = upload;
        // The callback is stored before the picker opens, because the picked file comes back later
        // through the bridge and is answered through this item.
        mFunction.setJsCallbackItem(item);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(o.getString("type")) ? "*/*" : o.getString("type"));
        mFunction.openPageForResult(intent, REQUEST_PICK_FILE);
    }

    // ---- contacts ----

    /**
     * {"backId","backFunc","maxCount","detail"}: pick colleagues of the current team; "detail"
     * "1" answers with their full cards.
     */
    @JavascriptInterface
    public void selectEnterpriseContacts(String json) {
        JSONObject o = parse(json);
        Intent intent = ContactProxy.g.getUiInterface().getEnterPriseContactSelectActivity(mFunction.getContext());
        // With no colleague picker available, the page is answered at once with an empty string,
        // so it is not left waiting.
        if (intent == null) {
            mJsInvoker.invokeJs(o.getString("backFunc"), o.getString("backId"), "");
            return;
        }
        intent.putExtra("key.clear.selected.data", true);
        // A maxCount that is zero, negative or missing (getIntValue gives 0) falls back to 50; a
        // value of 10 stays 10.
        intent.putExtra("INTENT_MAX_SELECT_COUNT", o.getIntValue("maxCount") > 0 ? o.getIntValue("maxCount") : 50);
        // The team id is added only when this page was opened for a team. Otherwise the picker
        // gets no team filter.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mEnterpriseId)) {
            intent.putExtra("INTENT_ENTERPRISE_ID", mConfig.mEnterpriseId);
        }
        // Unlike the file and local-contact picks, this request stores no JsCallbackItem. The
        // reply function and id go out as extras under the keys shown.
        intent.putExtra("INTENT_RESULE_TEMP", o.getString("backFunc"));
        intent.putExtra("INTEN_BACK_ID", o.getString("backId"));
        // A "detail" of "1" or "true" selects 2048; anything else, including a missing key,
        // selects 512.
        mFunction.openPageForResult(intent, isTrue(o.getString("detail")) ? REQUEST_ENTERPRISE_CONTACT_INFO : REQUEST_ENTERPRISE_CONTACTS);
    }

    /**
     * {"backId","backFunc","phones":[...],"maxCount"}: pick from the phone's contacts; the numbers in
     * phones show as already chosen and are not reported again.
     */
    @JavascriptInterface
    public void selectLocalContacts(String json) {
        JSONObject o = parse(json);
        ArrayList<String> phones = new ArrayList<>();
        // Numbers are kept as given and in order. A missing phones array gives an empty list.
        JSONArray arr = o.getJSONArray("phones");
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                phones.add(arr.getString(i));
            }
        }
        mFunction.setGeneralSelectorPhones(phones);
        JsCallbackItem item = new JsCallbackItem();
        item.backId = o.getString("backId");
        item.backFunc = o.getString("backFunc");
        mFunction.setJsCallbackItem(item);
        // source 31: the JS contact picker, flags 8 as the workbench's other multi-pick
        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(mFunction.getContext(), 31, 8);
        if (intent != null) {
            // Same rule as the colleague pick: a maxCount that is not positive becomes 50.
            intent.putExtra("MAX_CONTACT_COUNT", o.getIntValue("maxCount") > 0 ? o.getIntValue("maxCount") : 50);
            mFunction.openPageForResult(intent, REQUEST_GENERAL_CONTACTS);
        }
    }

    // ---- calls ----

    /** {"callerId","isGroupAddressBook","groupMembers"}: a voice call. */
    @JavascriptInterface
    public void voiceCall(String json) {
        JSONObject o = parse(json);
        // isGroupAddressBook goes through isTrue, while groupMembers is passed on as the raw
        // string.
        mFunction.voiceCallWithoutCheckLoginState(o.getString("callerId"), isTrue(o.getString("isGroupAddressBook")),
                o.getString("groupMembers"));
    }

    /** {"groupId","members":[...],"callType"}: a multiparty call of a group's members. */
    @JavascriptInterface
    public void multipartyCall(String json) {
        JSONObject o = parse(json);
        // A missing members array becomes an empty list, and a missing callType reads as 0 through
        // getIntValue.
        mFunction.multipartyCallWithoutCheckLoginState(o.getString("groupId"), toList(o.getJSONArray("members")),
                o.getIntValue("callType"));
    }

    /** {"phones":[...],"callType"}: a multiparty video call. */
    @JavascriptInterface
    public void multiVideoCall(String json) {
        JSONObject o = parse(json);
        mFunction.multiVideoCallWithoutCheckLoginState(toList(o.getJSONArray("phones")), o.getIntValue("callType"));
    }

    /**
     * Elements are converted with getString, so the number 42 comes out as "42" and a JSON null as
     * null. A null array gives an empty list.
     */
    private static ArrayList<String> toList(JSONArray arr) {
        ArrayList<String> list = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                list.add(arr.getString(i));
            }
        }
        return list;
    }

    // ---- dialogs and pickers ----

    /** {"type","backId","backFunc"}: the date/time picker; the page gets the picked value. */
    @JavascriptInterface
    public void forSetTime(String json) {
        JSONObject o = parse(json);
        mFunction.forSetTime(o.getString("type"), o.getString("backId"), o.getString("backFunc"));
    }

    /** Calendar item JSON to share or add. */
    @JavascriptInterface
    public void passDateContent(String json) {
        // The raw string is passed on without parsing; the bridge reads the calendar item itself.
        mFunction.passDateContent(json);
    }

    /** {"checkStr","backId","backFunc","isSingleCheck"}: a single- or multi-choice dialog. */
    @JavascriptInterface
    public void showCheckDialog(String json) {
        JSONObject o = parse(json);
        mFunction.showCheckDialog(o.getString("checkStr"), o.getString("backId"), o.getString("backFunc"),
                isTrue(o.getString("isSingleCheck")));
    }

    /** {"checkStr","backId","backFunc","needSet"}: a multi-choice list. */
    @JavascriptInterface
    public void forCheckMulti(String json) {
        JSONObject o = parse(json);
        mFunction.forCheckMulti(o.getString("checkStr"), o.getString("backId"), o.getString("backFunc"),
                isTrue(o.getString("needSet")));
    }

    // ---- team and workbench ----

    /** {"data","backId","backFunc"}: switch the workbench to another team. */
    @JavascriptInterface
    public void changeEnterprise(String json) {
        JSONObject o = parse(json);
        // getString returns a nested object as JSON text, so "data" reaches the bridge as a string
        // whatever its JSON type.
        mFunction.onChangeEnterprise(o.getString("data"), o.getString("backId"), o.getString("backFunc"));
    }

    /** {"data","backId","backFunc"}: switch the workbench app. */
    @JavascriptInterface
    public void changeApp(String json) {
        JSONObject o = parse(json);
        mFunction.oaChangeApp(o.getString("data"), o.getString("backId"), o.getString("backFunc"));
    }

    // ---- recording ----

    /** {"backId","backFunc","finishBackFunc","pauseBackFunc"}: starts recording (asks for the mic). */
    @JavascriptInterface
    public void startRecord(String json) {
        JSONObject o = parse(json);
        // Four reply targets go to the bridge: the immediate answer, plus separate functions for
        // finish and pause.
        mFunction.rcsStartRecord(o.getString("backId"), o.getString("backFunc"), o.getString("finishBackFunc"),
                o.getString("pauseBackFunc"));
    }

    @JavascriptInterface
    public void pauseRecord(String json) {
        JSONObject o = parse(json);
        mFunction.rcsPauseRecord(o.getString("backId"), o.getString("backFunc"));
    }

    @JavascriptInterface
    public void resumeRecord(String json) {
        JSONObject o = parse(json);
        mFunction.rcsResumeRecord(o.getString("backId"), o.getString("backFunc"));
    }

    @JavascriptInterface
    public void finishRecord(String json) {
        JSONObject o = parse(json);
        mFunction.rcsFinishRecord(o.getString("backId"), o.getString("backFunc"));
    }

    @JavascriptInterface
    public void cancelRecord(String json) {
        JSONObject o = parse(json);
        mFunction.rcsCancelRecord(o.getString("backId"), o.getString("backFunc"));
    }

    // ---- audio ----

    /** {"backId","backFunc","audioUrl","progressChangedFunc","finishBackFunc"}. */
    @JavascriptInterface
    public void playAudio(String json) {
        JSONObject o = parse(json);
        // invokerParam runs first, so the reply target is known before the URL check below needs
        // it.
        AudioParam p = invokerParam(o, new AudioParam());
        p.audioUrl = o.getString("audioUrl");
        p.progressChangedFunc = o.getString("progressChangedFunc");
        p.finishBackFunc = o.getString("finishBackFunc");
        // An empty or missing URL is answered with "0" at once, and playback never starts.
        if (TextUtils.isEmpty(p.audioUrl)) {
            mJsInvoker.invokeJs(p.backFunc, p.backId, "0");
            return;
        }
        mFunction.rcsPlayAudio(p);
    }

    @JavascriptInterface
    public void pauseAudio(String json) {
        // Pause, resume and stop carry only the reply target. With a missing argument, both of its
        // fields are null.
        mFunction.rcsPauseAudio(invokerParam(parse(json), new JsInvokerParam()));
    }

    @JavascriptInterface
    public void resumeAudio(String json) {
        mFunction.rcsResumeAudio(invokerParam(parse(json), new JsInvokerParam()));
    }

    @JavascriptInterface
    public void stopAudio(String json) {
        mFunction.rcsStopAudio(invokerParam(parse(json), new JsInvokerParam()));
    }

    /** {"backId","backFunc","position"}: position in ms. */
    @JavascriptInterface
    public void seekAudio(String json) {
        JSONObject o = parse(json);
        // The position stays a string and parseInt only checks it. "1500" seeks to 1.5 s. "1.5",
        // "", a missing key or a number beyond int range is answered with "0".
        String position = o.getString("position");
        JsInvokerParam p = invokerParam(o, new JsInvokerParam());
        try {
            Integer.parseInt(position);
        } catch (NumberFormatException e) {
            mJsInvoker.invokeJs(p.backFunc, p.backId, "0");
            return;
        }
        mFunction.rcsPlayAudioByPosition(p, position);
    }
}
