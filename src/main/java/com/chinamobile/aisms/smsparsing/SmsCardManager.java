/*
 * Turns an incoming SMS into structured card data by checking it against verification-code
 * extraction, stored regex templates, rich-message rules and sender-number rules. The result is
 * either a SmsTemplateData for API callers or a SmsParseResult that the renderer turns into a card
 * view. Messages that match nothing are queued for a debounced background match; if that also
 * fails, their digit-masked text is batched for upload. When background work succeeds, the card
 * views cached in attachedViews and the callbacks in pendingCallbacks, both keyed by "msgId;date",
 * are rebuilt and re-notified. Most state is static and is only set up by getInstance, so every
 * other call must come after it.
 */
package com.chinamobile.aisms.smsparsing;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.core.common.ReportRecord;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.debug.DebugModeManager;
import com.chinamobile.aisms.adaction.AppPrefs;
import com.chinamobile.aisms.adaction.BiLogManager;
import com.chinamobile.aisms.adaction.MailBillCard;
import com.chinamobile.aisms.adaction.RcsMessageHelper;
import com.chinamobile.aisms.adaction.TemplateMatcher;
import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.ad.cache.AdManager;
import com.chinamobile.aisms.ad.cache.ConfigKeys;
import com.chinamobile.aisms.mp.MpSyncManager;
import com.chinamobile.aisms.smsparsing.bean.ParsedCard;
import com.chinamobile.aisms.smsparsing.bean.ParsedItem;
import com.chinamobile.aisms.smsparsing.card.CardConfig;
import com.chinamobile.aisms.smsparsing.card.VerifyCodeExtractor;
import com.chinamobile.aisms.smsparsing.db.AdvertisementDao;
import com.chinamobile.aisms.smsparsing.db.PortAdDao;
import com.chinamobile.aisms.smsparsing.db.SmsTemplateDao;
import com.chinamobile.aisms.smsparsing.db.TemplateDao;
import com.chinamobile.aisms.smsparsing.db.UploadAdvertisementDao;
import com.chinamobile.aisms.smsparsing.db.UploadMsgDbHelper;
import com.chinamobile.aisms.smsparsing.layout.LayoutRegistry;
import com.chinamobile.aisms.smsparsing.layout.ViewLayoutHelper;
import com.chinamobile.aisms.smsparsing.entity.Advertisement;
import com.chinamobile.aisms.smsparsing.entity.ElementInfo;
import com.chinamobile.aisms.smsparsing.entity.Template;
import com.chinamobile.aisms.smsparsing.parser.TemplateParser;
import com.chinamobile.aisms.util.CryptoUtil;
import com.chinamobile.aisms.util.SdkFileUtil;
import com.chinamobile.aisms.util.NetworkUtils;
import com.chinamobile.aisms.util.SmsHelper;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsPopCardClickListener;
import com.chinamobile.aisms.sdk.SmsTemplateData;
import com.chinamobile.aisms.sdk.SmsTemplateDataCallback;
import com.chinamobile.aisms.sdk.SmsTemplateOption;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  短信卡片的解析与展示
 *  收到短信时缓存回调函数，短信解析完成后，通过回调将结果传给客户端
 */

@NBSInstrumented
public class SmsCardManager {

    // 单例模式
    public static SmsCardManager instance = null;

    // 上传未匹配短信所用的AdManager
    private static AdManager smsSender = null;

    private static TemplateParser localStore = null; // 本地短信解析
    /**
     * Renderer created on the first getInstance call; applyCardStyle, setTextScale and every card
     * build call it directly, so it must not be reached before getInstance.
     */
    public static SmsCardRenderer viewBuilder = null; // 处理界面

    public static boolean enabled = false;

    /**
     * Alias table read by resolveNumber; lookups use the number with any leading +86 removed.
     */
    public static HashMap<String, String> numberAliases = new HashMap<String, String>();

    // 用来保存收到短信后的回调函数，在sms解析完成后需要进行回调
    private static Map<String, PendingCallback> pendingCallbacks = new ConcurrentHashMap<>();
    /**
     * Holds per-layout-file JSON split by renderViewJson so fillCardFields reads each asset only
     * once; applyCardStyle re-initialises it so cards pick up a new style.
     */
    private static ParseRuleCache viewJsonCache = new ParseRuleCache();

    // 上传短信数据队列
    private static final Boolean queueLock = false;
    /**
     * The upload batch: the JSON bodies and their message ids are appended together, and the
     * upload task swaps both to null under queueLock, so they must always change as a pair.
     */
    private static JSONArray pendingJson = new JSONArray();
    private static List<Long> pendingIds = new ArrayList<>();
    private static long lastUploadTime = 0;

    private static final Boolean disabledFlag = false;

    private static List<Template> templateList = new ArrayList<>();

    private static Map<String, String> extraParams = new HashMap<>();
    private static long lastSyncTime = 0;

    /**
     * Card roots keyed by buildMessageId; weak references let views of closed screens be
     * collected, so every reader null-checks get().
     */
    private static Map<String, WeakReference<View>> attachedViews = new ConcurrentHashMap<>();

    /**
     * Passed to UploadMsgDbHelper.isUploadedWithinInterval to decide whether a message was
     * uploaded recently enough to skip; stays -1 until setUploadCount is called.
     */
    private int uploadCount = -1;
    /**
     * Passed to UploadAdvertisementDao.isExpired to decide whether a port with no local ads should
     * be queried for ads again; -1 until setMatchWindow is called.
     */
    private int matchWindow = -1;

    private ExecutorService executor = null;

    // 异步引入广告防止重复查询接口
    private ConcurrentHashMap<String, Boolean> inFlightAdQueries = new ConcurrentHashMap<>(2);


    /**
     * Everything refreshCallbacks needs to re-run fetchTemplateData later: the callback is held
     * weakly so an abandoned caller is not kept alive, and includeLocal carries the caller's
     * forcedSync flag back into that call.
     */
    private class PendingCallback {
        WeakReference<SmsTemplateDataCallback> callback;
        Context context;
        MessageData messageData;
        boolean includeLocal;

        public PendingCallback(
                WeakReference<SmsTemplateDataCallback> callback,
                Context context,
                MessageData msg,
                boolean includeLocal) {
            this.callback = callback;
            this.context = context;
            this.messageData = msg;
            this.includeLocal = includeLocal;
        }
    }

    /**
     * Private so that instances only come from getInstance.
     */
    private SmsCardManager() {
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(5);
        }
    }

    public void setUploadCount(int count) {
        this.uploadCount = count;
    }

    public void setMatchWindow(int windows) {
        this.matchWindow = windows;
    }

    ///////////////////////// Card Template Config Begin ////////////////////////////

    public void applyCardStyle(Context context, CardStyle style){
        // Pushes the style to the renderer, resets the layout cache so later cards are rebuilt
        // with it, then persists it so getInstance restores it after restart.
        viewBuilder.applyConfig(style);
        viewJsonCache.init(context);

        CardStyle.saveConfig(context, style);
    }

    /**
     *  真正对外部调用的类和对象，通过此方法进行调用，保持单例
     */
    public synchronized static SmsCardManager getInstance(Context context) {
        // Synchronized so only one instance is made; the static uploader, parser and renderer are
        // built from the context of the first call only, and later contexts are ignored here.
        if (instance == null) {
            instance = new SmsCardManager();
            smsSender = AdManager.getInstance(context);
            localStore = TemplateParser.getInstance();
            viewBuilder = new SmsCardRenderer(context);

            // 加载本地缓存的配置
            CardStyle style = CardStyle.loadConfig(context);
            // Restores the persisted style; on first run loadConfig returns the CardStyle
            // defaults.
            instance.applyCardStyle(context, style);
        }

        return instance;
    }


    /**
     * Three display settings for cards; loadConfig passes each default as the fallback value, so
     * unset preferences keep these defaults.
     */
    public static class CardStyle {
        public String timeFormat = null;
        public boolean showViewTime = false;
        public String cardColor = "#198aff";

        public CardStyle() {}

        /**
         * Copies the SDK option fields one to one; a null option would throw.
         */
        public CardStyle(SmsTemplateOption option){
            this.timeFormat = option.timeFormat;
            this.showViewTime = option.isShowViewTime;
            this.cardColor = option.cardColor;
        }

        /**
         * Stores each field through AppPrefs under its own setting, the mirror of loadConfig
         * below.
         */
        private static void saveConfig(Context context, CardStyle style) {
            AppPrefs.setShowViewTime(context, style.showViewTime);
            AppPrefs.setSmsParsingTimeFormat(context, style.timeFormat);
            AppPrefs.setCardColor(context, style.cardColor);
        }

        private static CardStyle loadConfig(Context context) {
            CardStyle style = new CardStyle();
            style.showViewTime = AppPrefs.isShowViewTime(context, style.showViewTime);
            style.timeFormat = AppPrefs.getSmsParsingTimeFormat(context, style.timeFormat);
            style.cardColor = AppPrefs.getCardColor(context, style.cardColor);
            return style;
        }
    }

    ///////////////////////// Card Template Config End ////////////////////////////

    public SmsTemplateData getTemplateData(@NonNull Context context,
                                           @NonNull MessageData msg,
                                           SmsTemplateDataCallback callback,
                                           boolean forcedSync) {
        // Same as fetchTemplateData with syncMatch false: an unmatched message is handed to the
        // background queue instead of being matched inline, and the callback reports any later
        // result.
        return this.fetchTemplateData(context, msg, callback, forcedSync, false);
    }

    /**
     * Returns null when the message is invalid or nothing matched, yet still registers the
     * callback, so a background match that succeeds later can deliver the data through
     * refreshCallbacks.
     */
    public SmsTemplateData fetchTemplateData(@NonNull Context context,
                                             @NonNull MessageData msg,
                                             SmsTemplateDataCallback callback,
                                             boolean forcedSync,
                                             boolean syncMatch){
        //判断空
        if(isInvalidMessage(context, msg))
            return null;
        // 根据msg查询模板
        Map<String, Object> data = this.queryTemplateMap(context, msg, true, forcedSync, syncMatch);
        SmsTemplateData smsTemplateData = this.buildTemplateData(context, msg, data);
        // 将回调函数缓存下来
        if (callback != null) {
            // Bounds the map crudely: once more than 1000 callbacks wait, all are dropped at once
            // and those callers are never notified.
            if (pendingCallbacks.size() > 1000) {
                pendingCallbacks.clear();
            }

            // Same "msgId;date" key that bindCardView and the upload JSON use, which is how
            // refreshes find this entry.
            String key = this.buildMessageId(msg.msgId, msg.date);
            // Only the application context is kept, so a waiting entry does not hold an Activity.
            pendingCallbacks.put(key, new PendingCallback(
                    new WeakReference<>(callback), context.getApplicationContext(), msg, forcedSync));
        }
        return smsTemplateData;
    }

    /**
     * Converts the map from queryTemplateMap into SmsTemplateData; any parsing error below is
     * caught and the whole result becomes null rather than partial.
     */
    private SmsTemplateData buildTemplateData(@NonNull Context context,
                                              @NonNull MessageData msg,
                                              Map<String, Object> data){
        try {
            if(data == null || data.size() == 0)
                return null;

            SmsTemplateData smsTemplateData = new SmsTemplateData();
            smsTemplateData.messageData = msg;

            // 普通模版
            Template template = (Template) data.get("template");
            // The template's style string is its card type; a non-numeric style throws and,
            // through the outer catch, yields null.
            if(template != null) {
                smsTemplateData.templateId = template.templateId;
                smsTemplateData.templateName = template.templateName;
                if(!TextUtils.isEmpty(template.style)){
                    smsTemplateData.smsTemplateType = Integer.valueOf(template.style);
                }
            }
            // 验证码
            if(data.containsKey("verification") && (boolean) data.get("verification")) {
                // A verification-code match always wins over the template style.
                smsTemplateData.smsTemplateType = 121;
            }
            // Any positive type without a registered layout collapses to the generic 100; for
            // example style "999" with no layout becomes 100, while 0 stays 0.
            if(smsTemplateData.smsTemplateType > 0 && !isKnowCardType(smsTemplateData.smsTemplateType)) {
                smsTemplateData.smsTemplateType = 100;
            }


            // Each entry needs key, value and index; getString throws when one is missing, which
            // makes the method return null.
            JSONArray keyValueArray = (JSONArray) data.get("keyvaluejson");
            smsTemplateData.smsKeyInfos = new ArrayList<>();
            if(keyValueArray != null) {
                for (int i = 0; i < keyValueArray.length(); i++) {
                    JSONObject object = keyValueArray.getJSONObject(i);
                    String key = object.getString("key");
                    String value = object.getString("value");
                    String index = object.getString("index");

                    SmsTemplateData.SmsKeyInfo smsKeyInfo = new SmsTemplateData.SmsKeyInfo();
                    smsKeyInfo.key = key;
                    smsKeyInfo.value = value;

                    try {
                        // An empty index means 0; an unparseable one is logged and the field keeps
                        // its default.
                        smsKeyInfo.index = TextUtils.isEmpty(index) ? 0 : Integer.valueOf(index);
                    }catch (Exception e)  {
                        e.printStackTrace();
                    }
                    smsTemplateData.smsKeyInfos.add(smsKeyInfo);
                }
            }
            // extend1 and extend2 come from the template columns copied in buildMatchMap.
            smsTemplateData.industryType = (String) data.get("extend1");
            smsTemplateData.businessType = (String) data.get("extend2");

            // An ad with an imageUrl becomes the single image-text ad, so a later one replaces an
            // earlier one; all other ads are appended to the text-ad list, created on first use.
            List<HashMap<String, String>> definedAds = (List<HashMap<String, String>>) data.get("definedAds");
            if(definedAds != null) {
                for (HashMap<String, String> definedAd : definedAds) {
                    String definedAdId = definedAd.get("definedAdId");
                    String definedAdName = definedAd.get("definedAdName");
                    String definedAdUrl = definedAd.get("definedAdUrl");
                    String definedAdVersion = definedAd.get("definedAdVersion");
                    String openStyle = definedAd.get("openStyle");
                    String packageName = definedAd.get("packageName");
                    String downLoadLink = definedAd.get("downLoadLink");
                    String adParams = definedAd.get("adParams");
                    String imageUrl = definedAd.get("imageUrl");
                    String imageIntr= definedAd.get("imageIntr");

                    SmsTemplateData.SmsTemplateAd ad;
                    if(!TextUtils.isEmpty(imageUrl)) {
                        SmsTemplateData.SmsTemplateImageTextAd imageTextAd = new SmsTemplateData.SmsTemplateImageTextAd();
                        imageTextAd.imageUrl = imageUrl;
                        imageTextAd.adContent = imageIntr;
                        imageTextAd.adTitle = definedAdName;
                        imageTextAd.smsTemplateData = smsTemplateData;

                        ad = imageTextAd;
                        this.fillAdFields(definedAdId, definedAdUrl, openStyle, packageName, downLoadLink, ad);
                        smsTemplateData.smsTemplateImageTextAd = imageTextAd;
                    }else {
                        SmsTemplateData.SmsTemplateTextAd textAd = new SmsTemplateData.SmsTemplateTextAd();
                        textAd.adTitle = definedAdName;
                        textAd.smsTemplateData = smsTemplateData;
                        if(smsTemplateData.smsTemplateTextAds == null)
                            smsTemplateData.smsTemplateTextAds = new ArrayList<>(3);

                        ad = textAd;
                        this.fillAdFields(definedAdId, definedAdUrl, openStyle, packageName, downLoadLink, ad);
                        smsTemplateData.smsTemplateTextAds.add(textAd);
                    }
                }
            }
            // Debug mode may adjust the result before it is returned.
            DebugModeManager.getInstance().hookSmsTemplateData(msg, smsTemplateData);
            return smsTemplateData;
        }catch (JSONException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * openStyle is parsed leniently: null or non-numeric is logged and openType keeps its default;
     * openType 2 routes the URL to schemeUrl, any other value to adUrl.
     */
    private void fillAdFields(String definedAdId, String definedAdUrl, String openStyle, String packageName, String downLoadLink, SmsTemplateData.SmsTemplateAd ad){
        try {
            ad.openType = Integer.valueOf(openStyle);
        }catch (Exception e) {
            e.printStackTrace();
        }
        ad.adId = definedAdId;
        ad.appPackageName = packageName;
        ad.downAppUrl = downLoadLink;

        // openType为2时作为scheme跳转
        if(ad.openType == 2 && !TextUtils.isEmpty(definedAdUrl))
            ad.schemeUrl = definedAdUrl;
        else
            ad.adUrl = definedAdUrl;
    }

    /**
     * 本地数据
     */
    public Map<String, Object> queryTemplateMap(Context context, MessageData msg, boolean hash, boolean forcedSync, boolean syncMatch) {
        // Sender and body are copied because forwarded messages are rewritten below, while msg
        // keeps the original port for logging.
        String sender = msg.port;
        String body = msg.content;
        long id = msg.msgId;
        long receiveTime = msg.date;

        Map<String, Object> data = new HashMap<>();
        // Invalid input gives an empty map, not null, so callers can still test size.
        if(isInvalidMessage(context, msg))
            return data;

        //短信去除运营商标识 去除短信模板中的卡信息
        if(SmsHelper.matchesForwardedSms(sender, body)) {
            sender = SmsHelper.removeCarrierPrefix(sender);
            body = SmsHelper.stripForwardHeader(body);
        }

        // May return null when a stored template's regex fails to compile; the logging below
        // checks for that, and the null is passed back to the caller.
        data =  queryMatchesFor(context, sender, body, id, receiveTime, syncMatch);

        // The periodic log task is triggered on every query, match or not.
        BiLogManager.getInstance().timerTask(context);

        //打点日志
        if(hash) {
            // Logging only runs when hash is true; getTemplateType passes false so type probes are
            // not counted as parses.
            if (data != null && data.size() > 0) {
                String templateId = null;
                if(data.get("templateid") != null && !data.get("templateid").toString().isEmpty())
                    templateId =  data.get("templateid").toString();

                // "1" marks a forced-sync request in the parse log.
                String sdkStatus = forcedSync ? "1" : "0";
                BiLogManager.getInstance().saveLog(context, ReportRecord.createTemplateParse(msg.port, "1", templateId, sdkStatus));
                BiLogManager.getInstance().sendEvent(context, BiLogManager.templateParseOkEvent, ReportRecord.createTemplateParse(msg.port, "1", templateId, sdkStatus).buildPayload());
                List<HashMap<String, String>> definedAds = (List<HashMap<String, String>>) data.get("definedAds");

                //打点日志
                if(definedAds != null) {

                    // Every matched ad is reported, then logged once as shown.
                    MpSyncManager.uploadDefinedUrls(context, msg.port, definedAds);

                    for (HashMap<String, String> definedAd : definedAds) {
                        BiLogManager.getInstance().saveLog(context, ReportRecord.createAdShow(definedAd, msg.port, templateId));
                        BiLogManager.getInstance().sendEvent(context, BiLogManager.adShowEvent, ReportRecord.createAdShow(definedAd, msg.port, templateId).buildPayload());
                    }
                }
            } else if(SmsHelper.isServiceNumber(msg.port)) {
                // A miss is only logged for service numbers, so misses from ordinary contacts
                // leave no record.
                String sdkStatus = forcedSync ? "1" : "0";

                BiLogManager.getInstance().saveLog(context, ReportRecord.createTemplateParse(msg.port, "0", null, sdkStatus));
                BiLogManager.getInstance().sendEvent(context, BiLogManager.templateParseNotOkEvent, ReportRecord.createTemplateParse(msg.port, "0", null, sdkStatus).buildPayload());
            }
        }
        return data;
    }

    /**
     * Only context, port and content are checked; msg itself must not be null.
     */
    private boolean isInvalidMessage(Context context, MessageData msg) {
        if(context == null || TextUtils.isEmpty(msg.port) || TextUtils.isEmpty(msg.content)) {
            Log.d("aisms", "上下文，电话号码或短信内容存在为空的情况");
            return true;
        }
        return false;
    }

    /**
     * Cheap pre-check with the same sender rewriting as matchTemplates: service numbers qualify
     * with a verification code or a matching template, and other senders only when a rich-message
     * rule matches.
     */
    public boolean isKnownSender(Context c, String sender, String message) {
        if (!TextUtils.isEmpty(sender)) {
            if (RcsMessageHelper.getInstance().isLeaveMessageText(c, message))  {
                sender = RcsMessageHelper.serviceNumber;
            }
            if (MailBillCard.isBillSender(sender)) {
                sender = MailBillCard.fullBillCode;
            }
            if (SmsHelper.isServiceNumber(sender))  {
                if (VerifyCodeExtractor.getInstance(c).containsVerifyCode(message) ||
                    TemplateDao.getInstance(c).hasMatchingTemplate(c,sender, message)) {
                    return true;
                }
            } else if(RcsMessageHelper.getInstance().isRuleMatched(c, message)){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据号码和短信内容与本地模板匹配，得到匹配的模板及相关数据
     * 如果与本地模板匹配上(包含验证码信息)，对于匹配上的模板进行替换，最多这里一条匹配上
     */
    public Map<String, Object> matchTemplates(Context context,
                                              String phoneNumber,
                                              String body,
                                              Long id,
                                              long receiveTime,
                                              boolean syncMatch) {

        // A fresh mutable map is returned when nothing matches, so callers can add to it.
        Map<String, Object> data = new HashMap<>();
        if(TextUtils.isEmpty(phoneNumber))
            return data;

        // Leave-message texts and bill senders are mapped to fixed codes first, so the checks
        // below see those codes instead of the real sender.
        if (RcsMessageHelper.getInstance().isLeaveMessageText(context, body))
            phoneNumber = RcsMessageHelper.serviceNumber;
        if (MailBillCard.isBillSender(phoneNumber))
            phoneNumber = MailBillCard.fullBillCode;

        // Only service numbers go through verification and template matching; all other senders
        // only get the rich-message check.
        if(SmsHelper.isServiceNumber(phoneNumber)) {
            // 检查是否是验证码
            Map<String, String> verifyData
                    = VerifyCodeExtractor.getInstance(context).extractVerifyInfo(phoneNumber, body);
            // A verification code short-circuits template matching; yellow_page_name falls back
            // from _channelname to title_name and then to an empty string.
            if (verifyData != null) {
                data.put("verification", true);
                data.put("keyvaluejson", buildVerifyJson(verifyData));
                // 增加新的参数
                String yellowPageName = verifyData.get("_channelname");
                if(TextUtils.isEmpty(yellowPageName)) {
                    yellowPageName = !TextUtils.isEmpty(verifyData.get("title_name")) ? verifyData.get("title_name") : "";
                }
                data.put("yellow_page_name", yellowPageName);
            } else {
                // Reuses an earlier match saved for this message id, but only while the template's
                // latest operate time equals the one saved with it, so an edited template forces a
                // fresh match.
                ElementInfo info = SmsTemplateDao.getInstance(context).queryTemplate(
                        context, String.valueOf(id));
                if (info != null) {
                    Template t =  TemplateDao.getInstance(context).findById(context, info.value);
                    if (t != null && info.getUnit().equals(t.getLatestOperateTime())) {
                        Pattern p;
                        try{
                            // DOTALL lets "." span the line breaks of multi-line messages; a regex
                            // that fails to compile makes the whole method return null, not an
                            // empty map.
                            p = Pattern.compile(t.templateContent, Pattern.DOTALL);
                        }catch (Exception e){
                            e.printStackTrace();
                            return null;
                        }
                        Matcher m = p.matcher(body);
                        // matches() requires the pattern to cover the entire body, not a part of
                        // it.
                        if (m.matches()) {
                            data = buildMatchMap(m, t);
                        }
                    }
                }
                // With syncMatch the full template search runs even after a cached hit, and its
                // result replaces data only when save reports exactly one stored row.
                if (syncMatch) {
                    Template template = new Template();
                    Matcher m = TemplateDao.getInstance(context).matchTemplate(context, phoneNumber, body, template);
                    if (m != null && SmsTemplateDao.getInstance(context).save(id,
                            template.getTemplateId(), template.getLatestOperateTime()) == 1) {
                        data = buildMatchMap(m, template);
                    }
                } else if(data == null || data.isEmpty()) {
                    // 将ID保存下来
                    enqueueMessage(context, id, receiveTime, phoneNumber, body);
                }
                //小灰条
                collectDefinedAds(context, phoneNumber, body, data);
            }
        } else {
            // rcs
            JSONArray array = RcsMessageHelper.getInstance().buildRcsJson(context, body, id);
            // Non-service senders only get data when the rich-message helper builds an array;
            // rcs_short_url is the flag buildCardData checks.
            if (array != null) {
                data.put("rcs_short_url", true);
                data.put("keyvaluejson", array);
            }
        }
        return data;
    }

    /**
     * Thin wrapper used by both query paths so they share the same matching entry point.
     */
    private Map<String, Object> queryMatchesFor(Context context, String sender, String content, Long id, long receiveTime, boolean syncMatch) {
        Map<String, Object> data = matchTemplates(context, sender, content, id, receiveTime, syncMatch);
        return data;
    }

    /**
     * If the template has no key-value JSON, extractKeyValues returns null and the map stays
     * empty, which callers treat as no match.
     */
    public Map<String, Object> buildMatchMap(Matcher m, Template template) {
        Map<String, Object> mapData = new HashMap<>();

        Map<String, String> data = this.extractKeyValues(template, m, mapData);
        if (data != null) {
            mapData.put("verification", false);
            mapData.put("templatename", template.getTemplateName());
            mapData.put("templateid", template.getTemplateId());
            mapData.put("extend1", template.getExtend1());
            mapData.put("extend2", template.getExtend2());
            mapData.put("template", template);
        }
        return mapData;
    }

    /**
     * A type counts as known exactly when LayoutRegistry has a layout entry for it.
     */
    private boolean isKnowCardType(int cardType){
        LayoutRegistry.LayoutEntry layout = LayoutRegistry.getLayout(cardType);
        if(layout != null)
            return true;
        return false;
    }

    // 为没有合法index的项补上序号，返回最大的index
    private int assignIndexes(int templateId, JSONArray array) {
        // Unknown types are renumbered as layout 100 after every existing index is removed;
        // otherwise missing, empty or non-numeric indexes are filled after the largest valid one.
        // Example: a fixed layout with padding 4 and items with indexes "1" and "" gives maxIndex
        // 1, raised to 3, so the blank item gets 4 and 4 is returned.
        int result = 0;
        if(array != null) {
            // 增加index序号
            int tempId = templateId;
            // Removing all indexes first means unknown-type items are numbered only by their order
            // in the array.
            if(!isKnowCardType(tempId)) {
                tempId = 100;
                for(int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject.has("index")) {
                            jsonObject.remove("index");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 获取当前已经有的index
            List<Integer> indexes = new ArrayList<>();
            int maxIndex = 0;
            for(int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.has("index")) {
                        // Unparseable indexes are skipped silently here and replaced in the last
                        // loop.
                        int index = Integer.valueOf(jsonObject.getString("index"));
                        indexes.add(index);
                        if (index > maxIndex) {
                            maxIndex = index;
                        }
                    }
                } catch (Exception e) {
                }
            }

            LayoutRegistry.LayoutEntry layoutEntry = LayoutRegistry.getLayout(tempId);
            // Fixed layouts reserve slots up to padding - 1, so added items land after the fixed
            // positions.
            if(layoutEntry != null && layoutEntry.options != null){
                LayoutRegistry.LayoutOptions options = layoutEntry.options;
                // 固定布局下，需要补index
                if(options.fixed && maxIndex < (options.padding - 1))
                    maxIndex = options.padding - 1;
            }

            // Items are numbered in array order, each one after the current maximum.
            for(int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    boolean value = false;
                    if (!jsonObject.has("index")) {
                        value = true;
                    } else {
                        String index = jsonObject.getString("index");
                        if (index.isEmpty()) {
                            value = true;
                        } else {
                            try {
                                Integer.valueOf(index);
                            } catch (Exception e) {
                                value = true;
                            }
                        }
                    }
                    // 如果没有了，手动增加索引
                    if (value) {
                        maxIndex = maxIndex + 1;
                        jsonObject.put("index", maxIndex);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = maxIndex;
        }
        return result;
    }

    // 根据短信内容，返回短信对应的布局信息
    private SmsParseResult buildCardData(Context context, MessageData msg, boolean shouldCheckAd){
        // Unlike queryTemplateMap, the sender always goes through removeCarrierPrefix, while the
        // body is only stripped for forwarded messages.
        long id = msg.msgId;
        boolean isFwdmsg = SmsHelper.matchesForwardedSms(msg.port, msg.content);
        String sender = SmsHelper.removeCarrierPrefix(msg.port);
        String body = isFwdmsg ? SmsHelper.stripForwardHeader(msg.content) : msg.content;
        long time = msg.date;
        int msgType = msg.type;
        this.buildMessageId(id, time);

        // 0 means no card type resolved yet; the fallback chain below only runs while it stays 0.
        int cardType = 0;

        SmsParseResult parseResult = new SmsParseResult();

        // syncMatch is false, so a miss here can enqueue the message for background matching.
        Map<String, Object> data = queryMatchesFor(context, sender, body, id, time, false);
        if(data.containsKey("definedAds"))
            parseResult.records = (List<HashMap<String, String>>) data.get("definedAds");

        // Both verification and template matches set this key, true for verification; the sign
        // becomes the title of the first key-value item.
        if(data.containsKey("verification")) {
            if ((parseResult.success = (boolean) data.get("verification"))) {
                cardType = 121;
                try {
                    JSONArray array = (JSONArray) data.get("keyvaluejson");
                    JSONObject object = (JSONObject) array.get(0);
                    parseResult.sign = (String) object.get("key");
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // The template is loaded again by id to read its style; if it is missing, cardType
                // stays 0 and the sender-based fallback below decides.
                cardType = 0;

                // 如果不是，则获取模板信息
                String tid = (String) data.get("templateid");
                if(tid != null){
                    Template template = TemplateDao.getInstance(context).findById(context, tid);
                    if (template != null) {
                        String style = template.style;
                        try {
                            if(!TextUtils.isEmpty(style))
                                cardType = Integer.valueOf(style);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cardType = 0;
                        }

                        // A zero, unparseable or unregistered style becomes the generic type 100.
                        if (cardType == 0 || !isKnowCardType(cardType)) {
                            cardType = 100;
                        }
                    }
                    // Bill card types get bill ads appended (127 and 210) or inserted (122) into
                    // the ad records.
                    if (cardType == 127 || cardType == 210) {
                        parseResult.records = MailBillCard.getInstance().appendBillAd(context, parseResult.records, body, cardType);
                    }
                    if (cardType == 122) {
                        parseResult.records = MailBillCard.getInstance().insertBillAd(context, parseResult.records, body, cardType);
                    }
                    parseResult.sign = (String) data.get("templatename");
                    parseResult.templateId = tid;
                    parseResult.parser = (Template) data.get("template");
                    if (cardType != 0 && cardType != 127) {
                        if (data.containsKey("keyvaluejson")) {
                            JSONArray array = (JSONArray) data.get("keyvaluejson");
                        }
                    }
                }
            }
        } else if(data.containsKey("rcs_short_url")){
            // Rich messages use templateId "-1"; a true flag gives image card 126, otherwise the
            // fallback chain runs.
            boolean hasUrl = (boolean) data.get("rcs_short_url");

            parseResult.templateId = "-1";
            // 这里添加图片消息
            if(hasUrl)
                cardType = 126;
            else
                cardType = 0;
            parseResult.sign = "图片消息";
        } else{
            cardType = 0;
        }

        // 是否匹配到模板信息，根据实际类型做处理
        if (cardType == 0) {
            // Fallback order: the promo card (125) first; then a service number with msg.type 1
            // gives 128; a bill sender gets card 122 built from the body; TemplateMatcher numbers
            // give 124 or 123; other service numbers give 123; anything else returns null, meaning
            // no card.
            boolean found = false;
            int code = this.applyPromoCard(parseResult, id, sender, body);
            if(code >= 0) {
                cardType = code;
                found = true;
            }
            if(!found) {
                // 进一步匹配固定号码短信
                if (SmsHelper.isServiceNumber(sender) && msgType == 1) {
                    // 首先是固定号码
                    cardType = 128;
                } else if (MailBillCard.getInstance().isBillSender(sender)) {
                    // 账单固定邮件号码，特殊处理
                    try {
                        // The bill body is split into key-value items and ad records, then indexed
                        // as layout 122.
                        JSONArray array = new JSONArray();
                        List<HashMap<String, String>> records =
                                MailBillCard.getInstance().fillMailJson(body, array);
                        assignIndexes(122, array);

                        parseResult.records = records;
                        parseResult.keyInfos = array;
                        cardType = 122;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A bill that cannot be parsed yields no card at all.
                        return null;
                    }
                } else if (TemplateMatcher.isServiceNumber(sender)) {
                    // Numbers known to TemplateMatcher get 124 only when their body fits its
                    // templates, otherwise the plain detail card 123.
                    if (TemplateMatcher.matchesTemplate(context, body)) {
                        cardType = 124;
                    } else {
                        cardType = 123;
                    }
                } else if (SmsHelper.isServiceNumber(sender)) {
                    cardType = 123;
                } else {
                    // Ordinary senders with nothing matched get no card; callers treat null as no
                    // card.
                    return null;
                }
            }
        }

        // Key-value JSON from the match map takes precedence over keyInfos set above.
        if (data.containsKey("keyvaluejson")) {
            JSONArray array = (JSONArray) data.get("keyvaluejson");
            parseResult.keyInfos = array;
        }

        // Detail cards without a title fall back to the label "详情".
        if(cardType == 123 && parseResult.sign == null)
            parseResult.sign = "详情";
        // Short-code senders get variant 130 of the detail card.
        if (cardType == 123 && MailBillCard.isShortCode(sender)){
            cardType = 130;
        }
        parseResult.resultCode = cardType;
        // Attaches the layout JSON for the final type; unregistered types leave title and content
        // unset.
        this.fillCardFields(context, cardType, parseResult);

        // Add for Debug Mode！！
        DebugModeManager.getInstance().hookSmsAnalysisData(msg, parseResult);
        return parseResult;
    }

    // 获取解析结果
    public SmsParseResult getCardData(Context context, MessageData msg) {
        // Public entry point: same path with the ad check flag false.
        return this.buildCardData(context, msg, false);
    }


    /**
     * 以下函数是对外方法，给用户调用
     */
    public View getCardView(ViewGroup container, View parentView,
                            Context context, MessageData msg,
                            SmsCardClickListener listener,
                            MmsCardClickListener mmsClickListener,
                            boolean forcedSync) {

        // Invalid input returns null, and no parse is logged.
        if(isInvalidMessage(context, msg))
            return null;
        // 获取对应的parseResult数据
        SmsParseResult parseResult = getCardData(context, msg);

        // 记录日志
        BiLogManager.getInstance().parseTemplate(context, msg, forcedSync, parseResult);

        // The parse is logged before binding, even when parseResult is null.
        return bindCardView(container, parentView, context, msg, parseResult,
                listener, mmsClickListener, forcedSync);
    }

    /**
     * Reuses the first child of parentView as the recyclable view passed to the renderer, or wraps
     * a new card in a fresh RelativeLayout; the root gets a CardConfig tag and is registered in
     * attachedViews.
     */
    private View bindCardView(ViewGroup container, View parentView,
                              Context context, MessageData msg,
                              SmsParseResult parseResult,
                              SmsCardClickListener listener,
                              MmsCardClickListener mmsClickListener,
                              boolean forcedSync) {

        if (parseResult == null) {
            return null;
        }
        View view = null;
        // The old card is detached first so the renderer can rebuild it and add it back below.
        if (parentView != null && parentView instanceof ViewGroup) {
            view = ((ViewGroup) parentView).getChildAt(0);
            ((ViewGroup) parentView).removeView(view);
        }

        View child = viewBuilder.createCardWithMms(container, view, msg, context, parseResult,
                listener, mmsClickListener, forcedSync);

        // 创建一个大布局，用于承载所有的内容
        View parent = parentView;
        if (parentView == null) {
            ViewGroup.LayoutParams params = DynamicHelper.createLayoutParams(container);
            parent = new RelativeLayout(context);
            parent.setLayoutParams(params);
        }

        // 为大布局设置选中监听
        final View container2 = parent;
        // Long presses on the card are forwarded to the outer container so the host's long-press
        // handling covers the whole card.
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                container2.performLongClick();
                return true; // true to consume the long press event, false to propagate it
            }
        });
        ((ViewGroup)parent).addView(child);

        // refreshView reads this tag to rebuild the card with its original container, message and
        // listeners.
        parent.setTag(-1, new CardConfig(context, msg, container, listener, mmsClickListener));
        //缓存Session中的View
        attachedViews.put(buildMessageId(msg.msgId, msg.date), new WeakReference<View>(parent));
        // Returns the container, not the card itself, so callers attach and later pass back this
        // root.
        return parent;
    }

    /**
     * 直接将数字全部替换为1
     */
    public static String replaceDigits(String content) {
        // Masks every digit so codes and amounts are not uploaded; for example "code 4821" becomes
        // "code 1111".
        Pattern pattern = Pattern.compile("\\d");// 查找数字
        Matcher matcher = pattern.matcher(content);
        content = matcher.replaceAll("1");

        return content;
    }

    // 对未解析的短信加入队列，异步发送到服务器
    private void queueUpload(Context context, String message, String phoneNumber,
                             Long id, long time) {
        // Skips messages the upload DB reports as sent within the configured interval
        // (uploadCount).
        Long now = System.currentTimeMillis();
        if (UploadMsgDbHelper.getInstance(context).isUploadedWithinInterval(id, now, uploadCount)) {
            return;
        }

        // A message already in the current batch is not added twice.
        synchronized (queueLock) {
            if (pendingIds != null && pendingIds.contains(id)) {
                return;
            }
        }
        // The JSON, which may involve encryption, is built outside the lock.
        final JSONObject j = buildUploadJson(id, time, phoneNumber, message);

        synchronized (queueLock) {
            if (pendingJson == null || pendingIds == null) {
                pendingJson = new JSONArray();
                pendingIds = new ArrayList<>();
            }
            // Only the first item of an empty batch schedules the upload; later items join it
            // until the task takes the batch.
            boolean isAttached = (pendingJson.length() == 0) ? false : true;
            pendingJson.put(j);
            pendingIds.add(id);
            lastUploadTime = System.currentTimeMillis();
            if (!isAttached) {
                AISMSManager.getInstance().runAsync(new Runnable() {
                    @Override
                    public void run() {
                        // The task takes the whole batch and nulls both fields, so the next
                        // queueUpload starts a new batch and task.
                        ParsedCard card = new ParsedCard();
                        List<Long> smsIds = null;
                        synchronized (queueLock) {
                            card.cardItems = pendingJson;
                            smsIds = pendingIds.subList(0, pendingIds.size());
                            // 重新设置
                            pendingJson = null;
                            pendingIds = null;
                        }
                        // Sending happens outside the lock; only on success are the ids recorded,
                        // so failed ones can be queued again later.
                        boolean ok = sendCard(context, card);
                        if (ok) {
                            UploadMsgDbHelper.getInstance(context).insertUploadMsgs(smsIds, System.currentTimeMillis());
                        }
                    }
                });
            }
        }

    }

    // 重新绑定所有的动态试图
    private void refreshAllViews() {
        // Refreshes every cached card whose view still exists.
        for (WeakReference<View> f : attachedViews.values()) {
            View view = f.get();
            if(view != null) {
                this.refreshView(view);
            }
        }
    }

    // 重新绑定建立的view
    private void refreshView(final View view) {
        // isAttachedToWindow needs API 19; older devices are treated as attached.
        boolean isAttach = true;
        if (Build.VERSION.SDK_INT >= 19) {
            isAttach = view.isAttachedToWindow();
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The CardConfig tag set by bindCardView supplies everything needed to rebuild.
                CardConfig config = (CardConfig)view.getTag(-1);
                Context context = config.context;
                // Cards of a destroyed Activity are skipped; isDestroyed needs API 17.
                if(context instanceof Activity && Build.VERSION.SDK_INT >= 17) {
                    Activity act = (Activity) context;
                    if(act.isDestroyed()){
                        return;
                    }
                }

                // The pop-up top layout is detached before the rebuild and, for pop-up listeners,
                // rebuilt into the refreshed card.
                View dialog = ((ViewGroup)view).findViewById(DynamicHelper.getId(view.getContext(), "sms_dialog_top_layout"));
                if(dialog != null)  {
                    ((ViewGroup)dialog.getParent()).removeView(dialog);
                }
                // 重新刷新布局
                SmsCardManager.this.getCardView(config.container, view,
                        config.context, config.messageData,
                        config.smsClickListener, config.mmsClickListener,true);

                // Only pop-up style listeners need the top card reset and the dialog layout
                // rebuilt.
                boolean isPopWindows = config.smsClickListener != null &&
                        config.smsClickListener instanceof SmsPopCardClickListener;

                if(isPopWindows){
                    View top = ((ViewGroup)view).getChildAt(0);
                    if(top != null)
                        viewBuilder.resetCard(top, config.messageData.port, config.messageData.msgId);
                    // 刷新Card
                    if(dialog != null)
                        viewBuilder.createLayoutView(dialog, view, config.messageData.port);
                }
                // Widths are reset to MATCH_PARENT after the rebuild, then layout is requested and
                // a redraw follows 100 ms later.
                SmsCardManager.this.widenView(view);

                view.requestLayout();
                view.postInvalidateDelayed(100);
            }
        };
        // Detached views post to the main looper after 500 ms; attached views post on the view
        // itself after 10 ms.
        if(!isAttach){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(task, 500);
        }else
            view.postDelayed(task, 10);
    }

    // 处理插入的模板信息布局的宽度
    private void widenView(View view) {
        // Both the first child and the root are set to MATCH_PARENT; a root without children is
        // left alone.
        if(view != null && view instanceof ViewGroup){
            ViewGroup root = (ViewGroup)view;
            if(root.getChildCount() >= 1){
                ViewGroup.LayoutParams params = root.getChildAt(0).getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                root.getChildAt(0).setLayoutParams(params);

                params = root.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                root.setLayoutParams(params);
            }
        }
    }

    /**
     * Keys must be in buildMessageId form, the same as attachedViews and pendingCallbacks; keys
     * without a cached view are skipped for views but still used for callbacks.
     */
    private void refreshViewsFor(Set<String> keys) {

        for (String key : keys) {
            if (attachedViews.containsKey(key)) {
                WeakReference<View> w = attachedViews.get(key);
                View view = w.get();
                if(view == null)
                    continue;
                refreshView(view);
            }
        }

        // 通知等待中的回调
        if (!pendingCallbacks.isEmpty()) {
            refreshCallbacks(keys);
        }
    }

    // 上传未匹配的短信，成功后刷新对应的界面
    public boolean sendCard(Context context, ParsedCard card) {

        // The uploader fills map; its keys are then used as message keys to refresh matching views
        // and callbacks, and only the "success" code counts.
        Map<String, String> map = new HashMap<>();
        String code = smsSender.uploadMessages(context, card, map);
        boolean toUpdate = false;
        if (code != null && code.equals("success")) {
            toUpdate = true;
            if (map != null)
                this.refreshViewsFor(map.keySet());
        }
        return toUpdate;
    }

    // 重新显示界面
    private void refreshViewById(String key) {
        // Single-key form of refreshViewsFor, used after a background template match.
        if (attachedViews.containsKey(key)) {
            WeakReference<View> w = attachedViews.get(key);
            View view = w.get();
            if(view != null)
                refreshView(view);
        }
        // 通知短信解析完成的回调
        if (!pendingCallbacks.isEmpty()) {
            Set<String> keys = new HashSet<>();
            keys.add(key);
            refreshCallbacks(keys);
        }
    }

    /**
     * Builds a one-item array with the title as key, the code as value and fixed index "1", the
     * shape buildTemplateData and buildCardData read.
     */
    private JSONArray buildVerifyJson(Map<String, String> values) {
        JSONArray array = new JSONArray();

        JSONObject object = new JSONObject();
        try {
            object.put("key", values.get("title_name"));
            object.put("value", values.get("_verifycode"));
            object.put("index", "1");
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * The +86 prefix is only removed when the alias map is non-empty, so with no aliases
     * "+8613800000000" comes back unchanged; with aliases it is looked up as "13800000000" and
     * returned stripped if no alias exists.
     */
    public static String resolveNumber(String phone) {
        if (numberAliases != null && !numberAliases.isEmpty() && !TextUtils.isEmpty(phone)) {
            if (phone.startsWith("+86")) {
                phone = phone.substring(3);
            }
            if (numberAliases.get(phone) != null) {
                return numberAliases.get(phone);
            }
        }
        return phone;
    }


    // 后台进行初始化
    public void fetchConfig(@NonNull final Context context, final RequestCallback callback) {

        // Ad setup runs off the caller's thread; the callback is handed to AdManager.
        AISMSManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance(context).initAds(context, callback);
            }
        });
    }

    /**
     * Limit for non-main ads per message; the default of 2 is replaced once by the "normalAdCount"
     * network setting when it parses.
     */
    private int adCount = 2; // 低优先级，最多显示的广告个数
    private boolean adCountLoaded = false;

    public int getAdCount() {
        return adCount;
    }

    // 将匹配到的广告加入到 data 中，获取小灰条信息
    private void collectDefinedAds(Context context, String phoneNumber, String content, Map<String, Object> data) {

        // Ports with no stored ads may trigger an async fetch of ads for unmatched ports, at most
        // one in flight per number and only after the matchWindow check expires; a successful
        // fetch refreshes every view.
        List<Advertisement> ads =
                PortAdDao.getInstance(context).getAdIds(context, phoneNumber);
        if(ads == null || ads.size() == 0)  {
            UploadAdvertisementDao dao = UploadAdvertisementDao.getInstance(context);
            if(dao.isExpired(phoneNumber, System.currentTimeMillis(),  this.matchWindow)
                    && !inFlightAdQueries.containsKey(phoneNumber)) {
                if(!NetworkUtils.isNetworkAvailable(context)) {
                    Logger.e("没有网络，没必要上传未匹配广告端口: " + phoneNumber);
                }else {
                    AISMSManager.getInstance().runAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The in-flight marker is set when the task starts and cleared when it
                            // ends, whatever the fetch result.
                            inFlightAdQueries.put(phoneNumber, true);
                            if (AdManager.getInstance(context).initUnmatchedAd(context, phoneNumber)) {
                                refreshAll();
                            }
                            inFlightAdQueries.remove(phoneNumber);
                        }
                    });
                }
            }
        } else {
            // Only active ads are kept; none left means no ads for this message.
            List<Advertisement> sorted = AdvertisementDao.getInstance(context).filterActiveAds(ads);
            if(sorted.size() == 0) {
                return;
            }
            if(!adCountLoaded) {
                NetConfig netConfig = NetConfigDao.getInstance(context).getConfig("2014", "normalAdCount");
                if(!TextUtils.isEmpty(netConfig.paramContent)) {
                    try {
                        adCount = Integer.parseInt(netConfig.paramContent);
                        adCountLoaded = true;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // An ad matches when all words of any one keyword group appear in the content. Type
            // "1" main ads are placed first, at most one; others are appended up to adCount.
            // Example with adCount 2 and matching ads [normal A, main M, normal B]: A (1), M in
            // front, B (2), then stop, giving [M, A, B].
            int normalAdCount = 0;
            boolean hasInserted = false;
            boolean hasPut = false; // 是否匹配到主要广告
            List<HashMap<String, String>> definedAds = new ArrayList<>();
            for(Advertisement info: sorted) {
                String[][] keyWords = info.keyWords;
                if(keyWords != null && keyWords.length > 0) {
                    for(String[] keys : keyWords) {
                        boolean match = true;
                        // An empty keyword group never matches.
                        if(keys.length > 0){
                            for(String key : keys) {
                                match &= content.contains(key);
                            }
                        }else
                            match = false;

                        if(match) {
                            HashMap map = new HashMap<>();
                            map.put("definedAdId", info.adId);
                            map.put("definedAdName", info.adMaterielName);
                            map.put("definedAdUrl", info.adMaterielUrl);
                            map.put("openStyle", info.adMaterielOpenStyle);
                            map.put("packageName", info.adMaterielPackageName);
                            map.put("downLoadLink", info.adMaterielDownloadLink);
                            map.put("adParams", info.adMaterielAdParams);
                            map.put("priority", info.priority);
                            map.put("imageUrl", info.adMaterielLogo);
                            map.put("imageIntr", info.adMaterielInfo);

                            // 主要广告只插入一条并放在最前面，其余广告不超过adCount
                            if(info.adMaterielType.equals("1")) {
                                hasPut = true;
                                if(!hasInserted){
                                    hasInserted = true;
                                    definedAds.add(0, map);
                                }
                                // Each ad uses only its first matching keyword group.
                                break;
                            }else if(normalAdCount < adCount){
                                normalAdCount++;
                                definedAds.add(map);
                            }
                            break;
                        }
                    }
                }
                // 有主要广告需要判断两个值
                if(hasPut ? (hasInserted && normalAdCount == adCount) : (normalAdCount == adCount)) {
                    break;
                }
            }

            // The key is only added when at least one ad matched, so callers can use containsKey.
            if(definedAds.size() > 0) {
                data.put("definedAds", definedAds);
            }
        }
    }

    // 重新刷新所有session的view
    public void refreshAll() {
        refreshAllViews();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    ///////////// 下面是对json转换为key-value判断，参数等json组装，与索引的生成,发送短信等操作
    ////////////////////////////////////////////////////////////////////////////////////

    // 对提取到回来的消息进行处理
    private Map<String, String> extractKeyValues(Template template, Matcher m,
                                                Map<String, Object> data) {
        // Each template item names capture groups in its value: one number, or several joined by
        // "," or "-" whose groups are concatenated. Example: value "2,3" with group 2 "12" and
        // group 3 "30" gives "1230"; index is carried over unchanged.
        String keyValueJson = template.getKeyValueJson();
        Map<String, String> keyValues = null;
        if (!TextUtils.isEmpty(keyValueJson)) {
            try {
                JSONArray extractArray = new JSONArray();
                keyValues = new HashMap<>();
                JSONArray array = NBSJSONArrayInstrumentation.init(keyValueJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = new JSONObject();
                    ParsedItem item = new ParsedItem();
                    JSONObject json = array.getJSONObject(i);
                    Iterator<String> iterator = json.keys();
                    while (iterator != null && iterator.hasNext()) {
                        String key = iterator.next();
                        if ("key".equals(key)) {
                            item.title = json.optString(key);
                        } else if ("value".equals(key)) {
                            item.subtitle = json.optString(key);
                        } else if ("index".equals(key)) {
                            item.link = json.optString(key);
                        }
                    }
                    // "," is checked before "-", so a value containing both is split on commas.
                    if (item.subtitle.contains(",") || item.subtitle.contains("-")) {
                        StringBuffer buffer = new StringBuffer();
                        String[] keys = null;
                        if (item.subtitle.contains(","))
                            keys = item.subtitle.split(",");
                        else if (item.subtitle.contains("-"))
                            keys = item.subtitle.split("-");
                        if (keys != null) {
                            for (int j = 0; j < keys.length; j++) {
                                buffer.append(m.group(Integer.parseInt(keys[j])));
                            }
                        }
                        item.subtitle = buffer.toString();
                        object.put("key", item.title);
                        object.put("value", item.subtitle);
                        object.put("index", item.link);
                        extractArray.put(object);
                        keyValues.put(item.title, item.subtitle);
                    } else {
                        // A non-numeric group reference throws into the outer catch: keyvaluejson
                        // is then not stored, but the partly filled map is still returned.
                        item.subtitle = m.group(Integer.parseInt(item.subtitle));
                        object.put("key", item.title);
                        object.put("value", item.subtitle);
                        object.put("index", item.link);
                        extractArray.put(object);
                        keyValues.put(item.title, item.subtitle);
                    }
                }
                try {
                    // Indexes are filled using the template style as layout type; a non-numeric
                    // style leaves them as they are.
                    assignIndexes(Integer.valueOf(template.getStyle()), extractArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.put("keyvaluejson", extractArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyValues;
    }

    public boolean reloadConfig(Context context) {
        // 重新获取广告列表
        boolean sync = false;
        // Ads are fetched again, passing whether SMS upload is enabled; only "success" refreshes
        // the views and records the update time.
        String result = AdManager.getInstance(context).fetchAds(context,
                AISMSManager.getInstance().hasUploadedSms(context));

        if (result != null && result.equals("success")) {
            sync = true;
        }

        if (sync) {
            // 更新所有Session中显示的View
            refreshAll();
            AppPrefs.setUpdateLastTime(context, System.currentTimeMillis());
        }
        return sync;
    }

    // 读取布局文件，拆分出列表项的json
    // 获取转换后的json结果
    public static ParseRuleCache.CacheEntry renderViewJson(Context context, LayoutRegistry.LayoutEntry layoutEntry) {

        // For list layouts (options set) the first entry of the list container's "views" array is
        // taken as the item template and the array is emptied, returning (layout without items,
        // item template). Other layouts return the whole file and null; a parse error returns a
        // null layout.
        String keyInfo = SdkFileUtil.readAssetFile(layoutEntry.fileName, context);
        String content = null;

        if(layoutEntry.options != null) {
            try {
                JSONObject root = NBSJSONObjectInstrumentation.init(keyInfo);
                JSONObject views = ViewLayoutHelper.findListContainer(context, root);

                JSONArray array = views.getJSONArray("views");
                JSONObject first = array.getJSONObject(0);
                views.put("views", NBSJSONArrayInstrumentation.init("[]"));

                keyInfo = (root instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(root):root.toString();
                content = (first instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(first):(first.toString());
            }catch (JSONException e){
                keyInfo = null;
                e.printStackTrace();
            }catch (Exception e){
                keyInfo = null;
                e.printStackTrace();
            }
        }
        return new ParseRuleCache.CacheEntry(keyInfo, content);
    }

    // 填充布局
    // 需要标题和子标题
    public void fillCardFields(Context context, int templateId, SmsParseResult  parseResult){
        // Layout JSON is cached by file name, so types sharing a file share one entry.
        LayoutRegistry.LayoutEntry layoutEntry = LayoutRegistry.getLayout(templateId);
        if(layoutEntry != null){
            ParseRuleCache.CacheEntry entry = viewJsonCache.get(layoutEntry.fileName);

            if(entry != null){
                parseResult.title = entry.key;
                parseResult.content = entry.value;
            }else{

                entry = renderViewJson(context, layoutEntry);

                parseResult.title = entry.key;
                parseResult.content = entry.value;

                viewJsonCache.put(layoutEntry.fileName, entry);
            }
        }
    }

    public int getCardType(Context context, MessageData msg) {
        // Returns 0 when the message produces no card.
        SmsParseResult parseResult = this.buildCardData(context, msg, true);

        // 查询第一次返回时的resultCode
        return parseResult != null ? parseResult.resultCode : 0;
    }

    // 生成sessionId
    private String buildMessageId(long msgId2, long msgTime) {
        // Builds the shared key for views, callbacks and uploads; message 42 with date 123456
        // gives "42;123456".
        return String.valueOf(msgId2) + ";" + msgTime;
    }

    public JSONObject buildUploadJson(long msgId, long msgTime, String port, String genuineContent) {
        // Digits are masked before any encryption; when encryption is enabled, a failure sends the
        // fixed marker "AesEncryptFail" instead of the text.
        JSONObject j = new JSONObject();
        try {
            j.put("port", port);
            j.put("id", this.buildMessageId(msgId, msgTime));
            genuineContent = SmsCardManager.replaceDigits(genuineContent);
            if (ConfigKeys.enabled) {
                String encryptMsgContent = CryptoUtil.encryptDefault(genuineContent);
                if(encryptMsgContent != null) {
                    j.put("msgContent", encryptMsgContent);
                }else {
                    j.put("msgContent", "AesEncryptFail");
                }
            } else {
                j.put("msgContent", genuineContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    public String currentTimestamp() {
        // Formats the current time with the default locale, for example "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return sf.format(date);
    }

    // 对指定号码的本地短信展示推广卡片
    private int applyPromoCard(SmsParseResult parseResult, long id, String sender, String content) {
        // Only local messages (negative ids) from three fixed sender numbers get the promo card;
        // -1 means not applied.
        int code = -1;
        try {
            boolean localSms = id < 0;
            if (localSms && (sender.equals("106555100") || sender.equals("106555101") || sender.equals("106555102"))) {
                // Splits at a space: in "Promo hello world", group 1 "Promo hello" becomes the
                // sign and group 2 "world" the content.
                Pattern pattern = Pattern.compile("(.*) ([\\s\\S]*)");
                Matcher matcher = pattern.matcher(content);
                boolean found = matcher.find();
                if (found) {
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("key", "内容");
                    object.put("value", matcher.group(2));
                    array.put(object);
                    parseResult.sign = matcher.group(1);
                    parseResult.keyInfos = array;

                    // 这里直接给索引
                    assignIndexes(125, array);

                    // Each of the first two senders gets one fixed "点击体验" ad; the third gets an
                    // empty list.
                    List<HashMap<String, String>> definedAds = new ArrayList<>();
                    if(sender.equals("106555100")){
                        HashMap<String, String> definedAd = new HashMap<>();
                        definedAd.put("definedAdId", "-1");
                        definedAd.put("definedAdName", "点击体验");
                        definedAd.put("openStyle", "0");
                        definedAd.put("definedAdUrl", "http://promo-one.example/index.html?from=singlemessage&isappinstalled=1");

                        definedAds.add(definedAd);
                    }else if(sender.equals("106555101")){
                        HashMap<String, String> definedAd = new HashMap<>();
                        definedAd.put("definedAdId", "-1");
                        definedAd.put("definedAdName", "点击体验");
                        definedAd.put("openStyle", "0");
                        definedAd.put("definedAdUrl", "https://promo-two.example/t/sample?pano_id=000000");

                        definedAds.add(definedAd);
                    }
                    parseResult.records = definedAds;

                    // 125 is the promo card type read by buildCardData.
                    code = 125;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Probe only: no logging, no inline sync match and no callback, though a miss can still
     * enqueue the message for background matching.
     */
    public int getTemplateType(@NonNull Context context, @NonNull MessageData msg) {
        int type = 0;
        if(isInvalidMessage(context, msg))
            return type;

        Map<String, Object> map = queryTemplateMap(context, msg, false, false, false);
        SmsTemplateData templateData = buildTemplateData(context, msg, map);
        if(templateData != null)
            type = templateData.smsTemplateType;

        return type;
    }

    //============================异步查询Begin===================================
    volatile List<MessageData> pendingMessages = new LinkedList<>();
    /**
     * Time of the last enqueue; the worker waits until 200 ms pass without a newer one.
     */
    volatile long lastMessageTime = 0;

    private void enqueueMessage(final Context context, long id, long receiveTime, String phoneNumber, String body) {
        // Messages with an id already queued are ignored; when more than 10 are waiting the oldest
        // is dropped, so at most 11 are held.
        synchronized (pendingMessages) {
            for (MessageData msg: pendingMessages) {
                if (msg.msgId == id) {// 判断是否重复
                    return;
                }
            }
            if (pendingMessages.size() > 10) {
                pendingMessages.remove(0);
            }
            pendingMessages.add(new MessageData(id, phoneNumber, body, receiveTime));
            lastMessageTime = System.currentTimeMillis();
            // Only the add that makes the list size 1 starts a worker; the worker clears the list,
            // so the next message starts a new one.
            if (pendingMessages.size() == 1) {
                AISMSManager.getInstance().runAsync(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        // Debounce: keeps sleeping 10 ms while a message arrived in the last 200
                        // ms, so bursts are matched together.
                        while (start - lastMessageTime < 200) {
                            try {
                                Thread.sleep(10);
                                start = System.currentTimeMillis();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Object[] list = null;
                        synchronized (pendingMessages) {
                            // Snapshots and clears under the lock, so matching runs without
                            // blocking new enqueues.
                            list = pendingMessages.toArray();
                            pendingMessages.clear();
                        }
                        if (list != null) {
                            StringBuffer buffer = new StringBuffer();
                            for (Object object: list) {
                                MessageData msg = (MessageData) object;
                                buffer.append(msg.msgId);
                                buffer.append(",");
                                Template t = new Template();
                                Matcher m = TemplateDao.getInstance(context).matchTemplate(
                                        context, msg.port,
                                        msg.content, t);
                                // A saved match refreshes that message's card and callback; a miss
                                // is uploaded only when SMS upload is allowed and enabled.
                                if (m != null) {
                                    if (SmsTemplateDao.getInstance(context).save(msg.msgId,
                                            t.getTemplateId(), t.getLatestOperateTime()) == 1) {
                                        refreshViewById(buildMessageId(msg.msgId, msg.date));
                                    }
                                } else if (AISMSManager.getInstance().hasUploadedSms(context) &&
                                        AISMSManager.getInstance().isSmsEnabled()){
                                    queueUpload(context, msg.content, msg.port, msg.msgId, msg.date);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    // 用于批量处理回调
    private void refreshCallbacks(Set<String> msgIds) {
        // Results are delivered on the main thread. fetchTemplateData runs with syncMatch true and
        // registers the callback again under the same key, which the removal below then deletes; a
        // null result leaves it registered for a later retry.
        Handler handler = new Handler(Looper.getMainLooper());
        for (final String msgId : msgIds) {
            PendingCallback pending = pendingCallbacks.get(msgId);
            if(pending != null && pending.callback != null) {
                final SmsTemplateDataCallback cb = pending.callback.get();
                if (cb != null) {
                    final SmsTemplateData templateData = this.fetchTemplateData(
                            pending.context, pending.messageData, cb, pending.includeLocal, true);
                    if(templateData == null)
                        continue;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.updateTemplateData(templateData);
                        }
                    });
                    pendingCallbacks.remove(msgId);
                }
            }
        }
    }

    public void setTextScale(float scale){
        // Forwards the text scale to the renderer; getInstance must have run first.
        viewBuilder.setTextSize2(scale);
    }
}
