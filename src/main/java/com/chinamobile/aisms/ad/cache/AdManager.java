package com.chinamobile.aisms.ad.cache;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.adaction.AppPrefs;
import com.chinamobile.aisms.adaction.ConfigKeys;
import com.chinamobile.aisms.adaction.PrefsStore;
import com.chinamobile.aisms.adaction.SdkRequestBuilder;
import com.chinamobile.aisms.adaction.ServerConfig;
import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.smsparsing.bean.ParsedCard;
import com.chinamobile.aisms.smsparsing.db.UploadAdvertisementDao;
import com.chinamobile.aisms.smsparsing.parser.TemplateParser;
import com.chinamobile.aisms.util.DeviceInfo;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.SmsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's template, ad and cloud-rule traffic with its server: downloads the card templates for the senders in
 * the inbox, keeps them up to date, uploads unmatched SMS for matching, fetches the ads of the ports and the cloud
 * rules (NetConfig), and submits approval answers.
 */
public class AdManager {
    /** The channel this SDK build reports; SMS upload is on when cloud rule 2016 lists it. */
    public static String clientChannel = "mcontact_dxjx_hfxRCS_sdk_android";

    private static AdManager instance;
    private final Context context;
    private int batchSize = 50;
    private int initialPortCount = 200;
    private int portLimit = 500;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public void setBatchSize(int size) {
        batchSize = size;
    }

    public void setInitialPortCount(int count) {
        initialPortCount = count;
    }

    public void setPortLimit(int limit) {
        portLimit = limit;
    }

    private String post(String path, JSONObject body) {
        ServerConfig.ensureInit(context);
        return HttpUtil.postJson(ServerConfig.buildUrl(path), body.toString());
    }

    /**
     * Downloads the templates of the service ports that sent SMS since lastTime (-1: the whole inbox, the first
     * initialPortCount senders), in requests of batchSize ports. True when every request succeeded; then the newest
     * SMS date read is kept as the next start.
     */
    public boolean fetchAds(Context ctx, long lastTime, boolean uploaded) {
        long[] maxDate = new long[]{-1};
        List<String> senders = SmsHelper.getRecipientAddresses(ctx, lastTime, maxDate,
                lastTime == -1 ? initialPortCount : portLimit);
        List<String> ports = new ArrayList<>();
        for (String sender : senders) {
            String port = SmsHelper.removeCarrierPrefix(sender);
            if (SmsHelper.isServiceNumber(port) && !ports.contains(port)) {
                ports.add(port);
            }
        }
        boolean ok = true;
        int step = Math.max(1, batchSize);
        int start = 0;
        do {
            List<String> batch = ports.subList(start, Math.min(start + step, ports.size()));
            try {
                JSONObject request = SdkRequestBuilder.buildAttributionRequest(ctx);
                request.put("ports", new JSONArray(batch));
                request.put("uploadSms", uploaded);
                String result = TemplateParser.getInstance().handleTemplateResponse(ctx, post(ServerConfig.templateDownloadPath, request), false);
                ok &= "success".equals(result);
            } catch (JSONException e) {
                ok = false;
            }
            start += step;
        } while (start < ports.size());
        if (ok && maxDate[0] != -1) {
            PrefsStore.getInstance(ctx).putLong2("last_conversation_max_date_for_template", maxDate[0]);
        }
        return ok;
    }

    /** Incremental update of the templates held, since the last operate time the server gave; "success" or the error. */
    public String fetchAds(Context ctx, boolean uploaded) {
        try {
            JSONObject request = SdkRequestBuilder.buildAttributionRequest(ctx);
            request.put("latestOperateTime", AppPrefs.getTemplateLatestOperateTime(ctx));
            request.put("uploadSms", uploaded);
            return TemplateParser.getInstance().handleTemplateResponse(ctx, post(ServerConfig.templateUpdatePath, request), false);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fetches the ads of the ports (port → ad ids, and the ads) changed since the last fetch. */
    public void initAds(Context ctx, RequestCallback callback) {
        String time = null;
        try {
            JSONObject request = SdkRequestBuilder.buildAttributionRequest(ctx);
            request.put("latestOperateTime", PrefsStore.getInstance(ctx).getString("adLatestOperateTime"));
            time = TemplateParser.getInstance().syncPortInfo(ctx, post(ServerConfig.portAdPath, request), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (time != null) {
            PrefsStore.getInstance(ctx).putString2("adLatestOperateTime", time);
            if (callback != null) {
                callback.success();
            }
        } else if (callback != null) {
            callback.failed();
        }
    }

    /**
     * Asks the ads of a port that has none; the port is recorded as asked (so it is asked again only after the
     * match window). True when the server answered with ads.
     */
    public boolean initUnmatchedAd(Context ctx, String port) {
        try {
            JSONObject request = SdkRequestBuilder.buildAttributionRequest(ctx);
            request.put("ports", new JSONArray().put(port));
            boolean[] noPortInfo = new boolean[]{true};
            String time = TemplateParser.getInstance().syncPortInfo(ctx, post(ServerConfig.unmatchedAdPath, request), noPortInfo);
            if (time == null) {
                return false;
            }
            UploadAdvertisementDao.getInstance(ctx).insertPort(port,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), 0);
            return !noPortInfo[0];
        } catch (JSONException e) {
            return false;
        }
    }

    /** Fetches every cloud rule group (ConfigKeys.configCodes) and replaces the stored ones; true on success. */
    public boolean syncCloudRules(Context ctx) {
        try {
            JSONObject request = SdkRequestBuilder.buildAttributionRequest(ctx);
            request.put("configNumbers", new JSONArray(java.util.Arrays.asList(ConfigKeys.configCodes)));
            String response = post(ServerConfig.netConfigPath, request);
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            JSONObject json = new JSONObject(response);
            if (!"1".equals(json.optString("result"))) {
                return false;
            }
            JSONArray configs = json.optJSONArray("configs");
            Map<String, List<NetConfig>> byNumber = new HashMap<>();
            for (String code : ConfigKeys.configCodes) {
                byNumber.put(code, new ArrayList<NetConfig>());
            }
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject c = configs.getJSONObject(i);
                NetConfig config = new NetConfig();
                config.configNumber = c.optString("configNumber");
                config.status = c.optString("status", "1");
                config.name = c.optString("name");
                config.paramName = c.optString("paramName");
                config.paramContent = c.optString("paramContent");
                List<NetConfig> list = byNumber.get(config.configNumber);
                if (list != null) {
                    list.add(config);
                }
            }
            for (Map.Entry<String, List<NetConfig>> entry : byNumber.entrySet()) {
                NetConfigDao.getInstance(ctx).replaceConfigs(entry.getKey(), entry.getValue());
            }
            return true;
        } catch (JSONException e) {
            Logger.e("syncCloudRules: " + e.getMessage());
            return false;
        }
    }

    /**
     * Uploads unmatched SMS (card.cardItems: port, id "msgId;date", msgContent) for matching; the templates
     * matched are stored and out receives "msgId;date" → template id. "success" or the server's error.
     */
    public String uploadMessages(Context ctx, ParsedCard card, Map<String, String> out) {
        try {
            JSONObject request = SdkRequestBuilder.buildAttributionRequest(ctx);
            request.put("encrypted", com.chinamobile.aisms.ad.cache.ConfigKeys.enabled);
            request.put("smsTemplate", card.cardItems == null ? new JSONArray() : card.cardItems);
            request.put(com.chinamobile.aisms.ad.cache.ConfigKeys.MOBILE_MODEL, DeviceInfo.getModel());
            return TemplateParser.getInstance().handleTemplateResponse(ctx, post(ServerConfig.templateMatchPath, request), true, out);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sends a yes/no answer to an approval request, on the SDK's worker; the callback tells the outcome. */
    public void submitApproval(final boolean yes, final String orderNo, final RequestCallback callback) {
        AISMSManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    JSONObject request = SdkRequestBuilder.buildAttributionRequest(context);
                    request.put("orderNo", orderNo);
                    request.put("answer", yes ? "Y" : "N");
                    String response = post(ServerConfig.approvalPath, request);
                    ok = !TextUtils.isEmpty(response) && "1".equals(new JSONObject(response).optString("result"));
                } catch (JSONException e) {
                    ok = false;
                }
                if (callback != null) {
                    if (ok) {
                        callback.success();
                    } else {
                        callback.failed();
                    }
                }
            }
        });
    }
}
