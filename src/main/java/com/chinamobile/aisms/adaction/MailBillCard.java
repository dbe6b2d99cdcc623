package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.smsparsing.SmsParseResult;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;
import com.chinamobile.aisms.util.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cards of the 139 mailbox's SMS: new-mail notices (card 122) and bills (127/210) from the mailbox's ports
 * 1065813900… (all shown under the full code 10658139), and the short code 1258 (card 130). Each gets a
 * "查看" button opening the mail app (package cn.cj.pe) or its link; the cloud rule 2011 "billCardSwitch" ("0")
 * turns the bill button off, rule 2013 "mailLinkPattern" says how to find the mail link in the text.
 */
public class MailBillCard {
    public static String fullBillCode = "10658139";
    public static String btnResName = "layout_139_btn";
    public static String billAdBgResName = "iv_139_bill_ad_bg";
    public static String titleBgResName = "iv_139_title_bg";
    private static final String MAIL_PACKAGE = "cn.cj.pe";
    private static final String SHORT_CODE = "1258";
    private static final Pattern DEFAULT_LINK = Pattern.compile("(https?://\\S+|\\b[a-zA-Z0-9.]+\\.139\\.com/\\S*)");

    private static MailBillCard instance;
    private volatile boolean billEnabled = true;
    private volatile Pattern linkPattern = DEFAULT_LINK;

    public static synchronized MailBillCard getInstance() {
        if (instance == null) {
            instance = new MailBillCard();
        }
        return instance;
    }

    /** Reads the 139 rules from the cloud config a few seconds after start, when the first sync has run. */
    public void scheduleDelayedLoad(final Context context) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRules(app);
            }
        }, 5000);
    }

    void loadRules(Context context) {
        NetConfig bill = NetConfigDao.getInstance(context).getConfig("2011", "billCardSwitch");
        billEnabled = bill == null || !"0".equals(bill.paramContent);
        NetConfig link = NetConfigDao.getInstance(context).getConfig("2013", "mailLinkPattern");
        if (link != null && !TextUtils.isEmpty(link.paramContent)) {
            try {
                linkPattern = Pattern.compile(link.paramContent);
            } catch (Exception e) {
                linkPattern = DEFAULT_LINK;
            }
        }
    }

    /** A sub port of the mailbox (1065813900…), not the full code itself. */
    public static boolean isBillSender(String port) {
        return port != null && port.startsWith(fullBillCode) && port.length() > fullBillCode.length();
    }

    public static boolean isFullBillCode(String port) {
        return fullBillCode.equals(port);
    }

    public static boolean isShortCode(String port) {
        return SHORT_CODE.equals(port);
    }

    /** The layout has the bill's ad background. */
    public static boolean hasBillAdBackground(String layoutJson) {
        return layoutJson != null && layoutJson.contains(billAdBgResName);
    }

    public static String getSourceId() {
        return AuthTokenHelper.sourceId == null ? "" : AuthTokenHelper.sourceId;
    }

    private String findLink(String body) {
        if (body == null) {
            return null;
        }
        Matcher m = linkPattern.matcher(body);
        return m.find() ? m.group(m.groupCount() > 0 ? 1 : 0) : null;
    }

    private HashMap<String, String> buttonRecord(String name, String body) {
        HashMap<String, String> record = new HashMap<>();
        String link = findLink(body);
        record.put("definedAdId", "139mail");
        record.put("definedAdName", name);
        record.put("definedAdUrl", link == null ? "" : link);
        record.put("openStyle", "2");
        record.put("packageName", MAIL_PACKAGE);
        record.put("downLoadLink", link == null ? "" : link);
        return record;
    }

    /**
     * Fills key/value rows (发件人, 主题, and the rest of the text as 内容) of a new-mail notice into array, and
     * returns the card's button records.
     */
    public List<HashMap<String, String>> fillMailJson(String body, JSONArray array) throws JSONException {
        String[][] fields = {{"发件人", "发件人[:：]\\s*([^\\s，,；;]+)"}, {"主题", "主题[:：]\\s*([^\\n，,；;]+)"}};
        int index = 0;
        for (String[] field : fields) {
            Matcher m = Pattern.compile(field[1]).matcher(body);
            if (m.find()) {
                JSONObject row = new JSONObject();
                row.put("key", field[0]);
                row.put("value", m.group(1).trim());
                row.put("index", String.valueOf(++index));
                array.put(row);
            }
        }
        if (index == 0) {
            JSONObject row = new JSONObject();
            row.put("key", "内容");
            row.put("value", body);
            row.put("index", String.valueOf(++index));
            array.put(row);
        }
        List<HashMap<String, String>> records = new ArrayList<>();
        records.add(buttonRecord("查看邮件", body));
        return records;
    }

    /** Bills (127, 210): the "查看账单" button after the ads. */
    public List<HashMap<String, String>> appendBillAd(Context context, List<HashMap<String, String>> records, String body, int type) {
        List<HashMap<String, String>> result = records == null ? new ArrayList<HashMap<String, String>>() : new ArrayList<>(records);
        if (billEnabled) {
            result.add(buttonRecord("查看账单", body));
        }
        return result;
    }

    /** Mail notices (122): the "查看邮件" button before the ads. */
    public List<HashMap<String, String>> insertBillAd(Context context, List<HashMap<String, String>> records, String body, int type) {
        List<HashMap<String, String>> result = records == null ? new ArrayList<HashMap<String, String>>() : new ArrayList<>(records);
        result.add(0, buttonRecord("查看邮件", body));
        return result;
    }

    private static View find(View root, JsonCardViewHolder holder, String name) {
        return holder.containViewId(name) ? root.findViewById(holder.getViewId(name)) : null;
    }

    /** Mail cards sit flush with the list: no side margins on the base container. */
    public void adjustContainerMargin(View card, JsonCardViewHolder holder) {
        View base = find(card, holder, "layout_base_container");
        if (base != null && base.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) base.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            base.setLayoutParams(params);
        }
    }

    /** Short-code cards with buttons get 8dp below the content. */
    public void adjustBaseMargins(ViewGroup card, JsonCardViewHolder holder) {
        View content = find(card, holder, "layout_content_container");
        if (content != null && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            params.bottomMargin = DensityUtils.dpToPx(card.getContext(), 8);
            content.setLayoutParams(params);
        }
    }

    /** The original text of a mailbox SMS is indented like the card's rows (16dp). */
    public void applyTextPadding(MessageData data, TextView text, View card, JsonCardViewHolder holder) {
        if (text == null || data == null) {
            return;
        }
        if (isBillSender(data.port) || isFullBillCode(data.port) || isShortCode(data.port)) {
            int p = DensityUtils.dpToPx(card.getContext(), 16);
            text.setPadding(p, text.getPaddingTop(), p, text.getPaddingBottom());
        }
    }

    /** Bill card: its button opens the bill link in the mail app (or the host's browser) when the text has one, else hides. */
    public void bindBillCard(ViewGroup card, SmsParseResult result, MessageData data, SmsCardClickListener listener) {
        JsonCardViewHolder holder = (JsonCardViewHolder) card.getTag(com.cmic.chatbotapp.R.drawable.aax);
        if (holder == null) {
            return;
        }
        View button = find(card, holder, btnResName);
        if (button == null) {
            return;
        }
        String link = findLink(data.content);
        if (link == null || !billEnabled) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        final String url = link.startsWith("http") ? link : "http://" + link;
        final SmsCardClickListener clickListener = listener;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context.getPackageManager().getLaunchIntentForPackage(MAIL_PACKAGE) != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(MAIL_PACKAGE)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (clickListener != null) {
                    clickListener.openUrl("0", url, "139邮箱");
                }
            }
        });
    }

    /** Mail notice card: the title background shows only when the layout has one. */
    public void bindMailCardViews(ViewGroup card, JsonCardViewHolder holder) {
        View title = find(card, holder, titleBgResName);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
    }
}
