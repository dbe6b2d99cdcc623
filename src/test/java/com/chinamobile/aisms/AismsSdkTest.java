/*
 * Tests the smart-SMS SDK through AISMSSDK against a local AismsServer. setUp fills an inbox with
 * a bank, a personal and an operator message and resets the SDK's static state. It then points the
 * SDK at the server's port, runs init, and waits until the bank's template, its menu models and
 * its port ad are stored, so every test starts from a synced device. Tests bind cards with
 * smsParsing2ViewBindData, parse messages into SmsTemplateData, drive menus, logs, debug mode and
 * approval answers, and read back what the server received with server.received(path). Matching
 * runs on SDK worker threads, so tests poll with await, bind again once a match is stored, and
 * tearDown stops those workers.
 */
package com.chinamobile.aisms;

import static com.chinamobile.aisms.AismsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.chinamobile.aisms.adaction.AppPrefs;
import com.chinamobile.aisms.adaction.PrefsStore;
import com.chinamobile.aisms.debug.DebugModeManager;
import com.chinamobile.aisms.mp.database.MediaPlatformDatabase;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpMenu;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.MpNameLogoCallback;
import com.chinamobile.aisms.sdk.SmsAdEventListener;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsTemplateData;
import com.chinamobile.aisms.sdk.SmsTemplateDataCallback;
import com.chinamobile.aisms.smsparsing.db.TemplateDao;
import com.chinamobile.aisms.stub.AismsServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The smart-SMS SDK's jobs, each from its public entry (AISMSSDK) as the app calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AismsSdkTest {
    /**
     * The bank's port and message are shared by most tests; the card number 1234 and balance
     * 1000.00 in the message are the values the cards and parsed data are checked for.
     */
    static final String BANK = "95588";
    static final String BANK_SMS = "您尾号1234的卡于3月1日10:00支出人民币50.00元，余额1000.00元。【示例银行】";

    private Application app;
    private AismsServer server;
    /**
     * Kept in a field so the callback lives as long as the test does.
     */
    private SmsTemplateDataCallback callback;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AismsTestSupport.server();
        AismsTestSupport.inbox(BANK, BANK_SMS, "13800138000", "晚上一起吃饭", "10086", "尊敬的客户，您本月已用话费20.50元，账户余额79.50元。");
        // the SDK also reports to the app's shared analytics store; these tests don't look at it
        com.chinaMobile.agent.MobileAgent.enabled = false;
        // Clears the SDK's singletons so state from an earlier test, such as a finished init, does
        // not carry over.
        AismsTestSupport.resetSdk(getClass().getClassLoader());
        // the SDK's test-server switch: same host as the app's setting, the stand-in's port
        AISMSSDK.getInstance().setIsOne(true);
        AISMSSDK.getInstance().setOnePort(app, server.port());
        AISMSSDK.getInstance().setBIIsDebug(app, false);
        AISMSSDK.getInstance().init(app, new AISMSOption());
        // init only starts the sync; the test waits until the template t95588a, the bank's menu
        // models and its port ad are all stored locally.
        await(() -> TemplateDao.getInstance(app).findById(app, "t95588a") != null
                && !MediaPlatformDatabase.getInstance(app).getModelsByPort(BANK).isEmpty()
                && com.chinamobile.aisms.smsparsing.db.PortAdDao.getInstance(app).hasPort(BANK));
    }

    @org.junit.After
    public void tearDown() throws Exception {
        // The worker threads are stopped so they can't write into the next test's fresh SDK state.
        AismsTestSupport.stopSdkWorkers(getClass().getClassLoader());
        com.chinaMobile.agent.MobileAgent.enabled = true;
    }

    /** Records what the card hands to the host. */
    static class Clicks implements SmsCardClickListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void openContent(MessageData messageData) {
            calls.add("content");
        }

        @Override
        public void copyData(String data) {
            calls.add("copy:" + data);
        }

        @Override
        public void callPhoneNumber(String data) {
            calls.add("call:" + data);
        }

        @Override
        public void sendSms(String phoneNumber, String data) {
            calls.add("sms:" + phoneNumber + ":" + data);
        }

        @Override
        public void openUrl(String content, String packageName, String downloadUrl) {
            calls.add("url:" + content + ":" + packageName);
        }
    }

    /**
     * Collects depth-first every TextView under the given view, the view itself included.
     */
    static List<TextView> texts(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The background matcher has tied the message to a template. */
    private boolean matched(long msgId) {
        // Templates tied to a message are stored under the message id as a string.
        return com.chinamobile.aisms.smsparsing.db.SmsTemplateDao.getInstance(app).queryTemplate(app, String.valueOf(msgId)) != null;
    }

    static TextView exact(View view, String text) {
        for (TextView t : texts(view)) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return null;
    }

    /**
     * An exact match is preferred, and only then a contained one; so "1234" returns a view showing
     * just "1234" when there is one, but also finds it inside a longer text.
     */
    static TextView text(View view, String text) {
        for (TextView t : texts(view)) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        for (TextView t : texts(view)) {
            if (t.getText().toString().contains(text)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void initSyncsCloudRulesTemplatesAndMenusOfTheInboxSenders() throws Exception {
        // init asked the server for the network configuration before the template sync.
        assertFalse(server.received("/aisms/netconfig/query").isEmpty());
        await(() -> AppPrefs.isInit(app));
        assertEquals("2", NetConfigDao.getInstance(app).getConfig("2014", "normalAdCount").paramContent);
        // The first template download names the service ports from the inbox, the bank and the
        // operator, but not the personal mobile number.
        String ports = server.received("/aisms/template/download").get(0).getJSONArray("ports").toString();
        assertTrue(ports, ports.contains(BANK) && ports.contains("10086"));
        assertFalse("a personal number is no service port", ports.contains("13800138000"));
        // The sender's display name comes from the synced menu models for its port.
        assertEquals("示例银行", MediaPlatformDatabase.getInstance(app).getModelsByPort(BANK).get(0).getPortName());
    }

    @Test
    public void smsFromASenderWithATemplateShowsAsACardWithItsClickActions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        // The list is set as the content view so the card is attached to a window.
        activity.setContentView(list);
        Clicks clicks = new Clicks();
        MessageData msg = new MessageData(201, BANK, BANK_SMS, 1700000001000L);
        // A one-element array so the card can be replaced later; the first bind returns a card
        // before the background match is done.
        final View[] card = {AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, null, msg, clicks)};
        assertNotNull(card[0]);
        list.addView(card[0]);
        // matched in the background; the list binds the message again and gets the template's card
        await(() -> matched(201));
        // The old card is passed back in as the view to reuse, and the SDK returns the template's
        // card.
        card[0] = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, card[0], msg, clicks);
        assertNotNull(exact(card[0], "卡号尾号"));
        assertNotNull(text(card[0], "1234"));
        assertNotNull(text(card[0], "1000.00"));
        assertNotNull(exact(card[0], "查看账户"));

        TextView original = text(card[0], "显示原文");
        // Showing the original text swaps the card's toggle to the show-card label.
        original.performClick();
        assertNotNull(text(card[0], "显示卡片"));
    }

    @Test
    public void verifyCodeCardCopiesTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        Clicks clicks = new Clicks();
        // A verification-code message needs no await: its card is built on the first bind.
        MessageData msg = new MessageData(202, BANK, "您的验证码是483920，5分钟内有效，请勿泄露。【示例银行】", 1700000002000L);
        View card = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, null, msg, clicks);
        assertNotNull(text(card, "483920"));
        // The copy button hands the code to the host through copyData.
        text(card, "复制验证码").performClick();
        assertTrue(clicks.calls.toString(), clicks.calls.contains("copy:483920"));
    }

    @Test
    public void smsTurnsIntoStructuredData() throws Exception {
        final SmsTemplateData[] later = new SmsTemplateData[1];
        MessageData msg = new MessageData(203, BANK, BANK_SMS, 1700000003000L);
        // the SDK holds the callback weakly: the test keeps it
        callback = new SmsTemplateDataCallback() {
            @Override
            public void updateTemplateData(SmsTemplateData data) {
                later[0] = data;
            }
        };
        SmsTemplateData now = AISMSSDK.getInstance().smsParsing2Data(app, msg, callback, false);
        // The immediate result counts only when it already carries a templateId; otherwise the
        // callback's later result is awaited.
        SmsTemplateData data = now != null && now.templateId != null ? now : null;
        if (data == null) {
            await(() -> later[0] != null);
            data = later[0];
        }
        assertEquals("t95588a", data.templateId);
        assertEquals("银行", data.industryType);
        // Key infos follow the template's order: index 0 is the card tail and index 3 is the
        // balance.
        assertEquals("卡号尾号", data.smsKeyInfos.get(0).key);
        assertEquals("1234", data.smsKeyInfos.get(0).value);
        assertEquals("1000.00", data.smsKeyInfos.get(3).value);
        // the server's ad for the bank's port goes with an SMS holding its keyword
        assertEquals("查看账户", data.smsTemplateTextAds.get(0).adTitle);
    }

    @Test
    public void senderMenuShowsTheSyncedItemsAndDispatchesClicks() throws Exception {
        MpMenu menu = AISMSSDK.getInstance().getMpInfo(app, BANK, BANK);
        assertNotNull(menu);
        final List<String> events = new ArrayList<>();
        // The model at index 1 of the bank's synced menu is handled, and the test only checks that
        // some listener was called.
        AISMSSDK.getInstance().menuHandle(app, MediaPlatformDatabase.getInstance(app).getModelsByPort(BANK).get(1), new MpEventListener() {
            @Override
            public void openSubMenu() {
                events.add("sub");
            }

            @Override
            public void openUrl(String name, String url) {
                events.add("url:" + url);
            }

            @Override
            public void search(String name, String key) {
                events.add("search:" + name);
            }

            @Override
            public void charge(String productName, String productID) {
                events.add("charge");
            }

            @Override
            public void call(String phoneNumber) {
                events.add("call:" + phoneNumber);
            }
        });
        assertFalse(events.isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View menuView = AISMSSDK.getInstance().getMpMenuView(activity, BANK, BANK, new MpMenuItemClickListener() {
            @Override
            public void openUrl(String name, String url) {
                events.add("menu-url:" + url);
            }

            @Override
            public void search(String name, String key) {
                events.add("menu-search:" + name);
            }

            @Override
            public void charge(String productName, String productID) {
                events.add("menu-charge");
            }

            @Override
            public void call(String phoneNumber) {
                events.add("menu-call:" + phoneNumber);
            }
        });
        assertNotNull(menuView);
        // A fixed 720 by 96 size gives the menu room to lay out its columns.
        activity.setContentView(menuView, new ViewGroup.LayoutParams(720, 96));
        // The menu's items arrive asynchronously, so the test waits for the column label.
        await(() -> text(menuView, "客服") != null);
        ((View) text(menuView, "客服").getParent()).performClick();
        assertTrue(events.toString(), events.contains("menu-call:95588"));

        // a column with items opens its sub-menu above it; a choice runs
        ((View) text(menuView, "账户").getParent()).performClick();
        // Idling shows the sub-menu popup; its content is then measured and laid out by hand
        // before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow sub = shadowOf(app).getLatestPopupWindow();
        assertTrue(sub.isShowing());
        View subMenu = sub.getContentView();
        subMenu.measure(0, 0);
        subMenu.layout(0, 0, subMenu.getMeasuredWidth(), subMenu.getMeasuredHeight());
        text(subMenu, "网点").performClick();
        // The item's URL is the one in the server's synced menu data.
        assertTrue(events.toString(), events.contains("menu-url:http://127.0.0.1:18614/branch"));
        // Choosing an item closes the sub-menu.
        assertFalse(sub.isShowing());
    }

    @Test
    public void senderNameAndLogoComeFromTheSyncedData() throws Exception {
        final MpNameLogo[] later = new MpNameLogo[1];
        MpNameLogo now = AISMSSDK.getInstance().getNameAndLogo(app, BANK, new MpNameLogoCallback() {
            @Override
            public void getResult(boolean success, String msg, MpNameLogo data) {
                later[0] = data;
            }
        }, false);
        // Same pattern as for structured data: an immediate result when the SDK already has one,
        // otherwise the callback's.
        MpNameLogo result = now != null ? now : null;
        if (result == null) {
            await(() -> later[0] != null);
            result = later[0];
        }
        assertEquals("示例银行", result.name);
        assertNotNull(result.icon);
    }

    @Test
    public void usageLogIsWrittenAndUploaded() throws Exception {
        // Counted first because init may already have uploaded logs; the test waits for one more
        // call and checks the latest.
        int before = server.received("/aisms/logs").size();
        AISMSSDK.getInstance().biActiveWrite(app);
        AISMSSDK.getInstance().uploadBI(app);
        await(() -> server.received("/aisms/logs").size() > before);
        JSONObject call = server.received("/aisms/logs").get(server.received("/aisms/logs").size() - 1);
        assertTrue(call.getString("method").startsWith("logs/"));
        assertFalse(call.getJSONObject("params").optString("logData").isEmpty());
    }

    private void writeDebugProperties(String content) throws Exception {
        // The debug file lives under external storage in a folder named after the package.
        File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "aisms_debug.property"))) {
            writer.write(content);
        }
    }

    @Test
    public void debugModeNeedsThePasswordTheServerAccepts() throws Exception {
        server.setDebugPassword("letmein");
        // A password the server rejects leaves closesdk off, even though the file asks for it.
        writeDebugProperties("password=wrong\nclosesdk=1\n");
        DebugModeManager.getInstance().start(app);
        assertFalse(DebugModeManager.getInstance().closeSdk);

        writeDebugProperties("password=letmein\nclosesdk=1\n");
        DebugModeManager.getInstance().start(app);
        assertTrue(DebugModeManager.getInstance().closeSdk);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the SDK closed, building a card view returns null even for the bank's message.
        assertNull(AISMSSDK.getInstance().smsParsing2View(activity, new FrameLayout(activity), null,
                new MessageData(204, BANK, BANK_SMS, 1700000004000L), null));
        // DebugModeManager is a singleton, so the flag and the server password are put back for
        // later tests.
        DebugModeManager.getInstance().closeSdk = false;
        server.setDebugPassword(null);
    }

    @Test
    public void templatesAreSyncedAfterAWifiBroadcastThatCameBeforeTheStart() throws Exception {
        // a fresh process: the SDK not started yet, so no server address
        AismsTestSupport.stopSdkWorkers(getClass().getClassLoader());
        AismsTestSupport.resetSdk(getClass().getClassLoader());
        org.robolectric.util.ReflectionHelpers.setStaticField(com.chinamobile.aisms.adaction.ServerConfig.class, "baseUrl", "");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Wi-Fi reports as connected so the connectivity broadcast describes a live network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // from 7.0 the receiver is off (the network callback the start registers takes its place); the test
        // runner still hands the broadcast to every receiver of the manifest
        assertTrue(app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty());
        // The download count is taken before the broadcast; only a sync after the later init may
        // raise it.
        int before = server.received("/aisms/template/download").size();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500); // the start comes later than any sync a receiver would begin

        AISMSSDK.getInstance().setIsOne(true);
        AISMSSDK.getInstance().setOnePort(app, server.port());
        AISMSSDK.getInstance().init(app, new AISMSOption());
        // The sync comes from the start itself, since no receiver of the broadcast ran.
        await(() -> server.received("/aisms/template/download").size() > before);
        assertTrue(PrefsStore.getInstance(app).getBoolean("useSmsTemplateFunction"));
    }

    @Test
    public void approvalCardAnswersOverTheNetworkOrBySms() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        Clicks clicks = new Clicks();
        String port = "1065512345";
        View card = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, null,
                new MessageData(205, port, "您有一条出差申请待审批，单号A1001，回复Y同意，回复N拒绝。", 1700000005000L), clicks);
        // The message carries an order number, so the answer goes to the server with orderNo and
        // answer fields.
        text(card, "同意").performClick();
        await(() -> !server.received("/aisms/approval/submit").isEmpty());
        JSONObject request = server.received("/aisms/approval/submit").get(0);
        assertEquals("A1001", request.getString("orderNo"));
        assertEquals("Y", request.getString("answer"));

        View noOrder = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, null,
                new MessageData(206, port, "您有一条请假申请待审批，回复Y同意，回复N拒绝。", 1700000006000L), clicks);
        // Without an order number the answer can't go over the network, so the card asks the host
        // to send N to the sender by SMS.
        text(noOrder, "拒绝").performClick();
        assertTrue(clicks.calls.toString(), clicks.calls.contains("sms:" + port + ":N"));
    }

    @Test
    public void adClickGoesToTheHostWithItsUrl() {
        SmsTemplateData.SmsTemplateTextAd ad = new SmsTemplateData.SmsTemplateTextAd();
        // openType and URL are passed to the host unchanged.
        ad.openType = 0;
        ad.adUrl = "http://127.0.0.1:18614/account";
        final List<String> opened = new ArrayList<>();
        AISMSSDK.getInstance().smsAdHandle(app, ad, new SmsAdEventListener() {
            @Override
            public void openUrl(int openType, String url, String appId) {
                opened.add(openType + ":" + url);
            }
        });
        assertEquals("0:http://127.0.0.1:18614/account", opened.get(0));
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void approvalFallsBackToAnSmsReplyWhenTheNetworkAnswerFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        Clicks clicks = new Clicks();
        String port = "1065512345";
        View card = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, null,
                new MessageData(207, port, "您有一条采购申请待审批，单号B2002，回复Y同意，回复N拒绝。", 1700000007000L), clicks);
        activity.setContentView(list);
        list.addView(card);
        int before = server.received("/aisms/approval/submit").size();
        // With the network switched off, the agree answer falls back to an SMS reply of Y, and no
        // submit request reaches the server; finally switches it back on.
        AISMSSDK.getInstance().setConnectNetwork(false);
        try {
            text(card, "同意").performClick();
            await(() -> clicks.calls.contains("sms:" + port + ":Y"));
            assertEquals(before, server.received("/aisms/approval/submit").size());
        } finally {
            AISMSSDK.getInstance().setConnectNetwork(true);
        }
    }

    @Test
    public void smsWithoutALocalTemplateIsMatchedByTheServerThenShownAsACard() throws Exception {
        // The server gets a template for a port with no local template; its pattern has capture
        // groups for the account and the income.
        server.addTemplate(new JSONObject().put("id", "t95566a").put("name", "t_到账_1").put("port", "95566")
                .put("templateContent", "您的账户(\\d{4})于(.+)收入([\\d.]+)元。(.*)")
                .put("keyvaluejson", "[{\"key\":\"账户\",\"value\":\"1\",\"index\":\"1\"},{\"key\":\"收入\",\"value\":\"3\",\"index\":\"2\"}]")
                .put("style", "100").put("type", "1").put("extend1", "银行").put("extend2", "到账")
                .put("latestOperateTime", "1700000000001").put("templateSource", "1"));
        // what the background matcher sends for an SMS no local template matches
        com.chinamobile.aisms.smsparsing.SmsCardManager cards = com.chinamobile.aisms.smsparsing.SmsCardManager.getInstance(app);
        com.chinamobile.aisms.smsparsing.bean.ParsedCard unmatched = new com.chinamobile.aisms.smsparsing.bean.ParsedCard();
        // buildUploadJson makes the record that the background matcher would send for message 208,
        // and sendCard posts it to the server's match endpoint.
        unmatched.cardItems = new org.json.JSONArray().put(cards.buildUploadJson(208, 1700000008000L, "95566", "您的账户5678于3月2日收入300.00元。【示例银行二】"));
        assertTrue(cards.sendCard(app, unmatched));

        JSONObject upload = server.received("/aisms/template/match").get(server.received("/aisms/template/match").size() - 1);
        // The upload is flagged encrypted, and the account digits 5678 don't appear in plain text.
        assertTrue("the SMS text goes up encrypted", upload.getBoolean("encrypted"));
        assertFalse(upload.getJSONArray("smsTemplate").toString().contains("5678"));
        // A record's id is the message id and the date in milliseconds, joined by a semicolon.
        assertEquals("208;1700000008000", upload.getJSONArray("smsTemplate").getJSONObject(0).getString("id"));
        assertNotNull("the template the server matched is kept", TemplateDao.getInstance(app).findById(app, "t95566a"));

        // from now on the SMS is matched on the device and shown as that template's card
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        Clicks clicks = new Clicks();
        MessageData msg = new MessageData(208, "95566", "您的账户5678于3月2日收入300.00元。【示例银行二】", 1700000008000L);
        final View[] card = {AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, null, msg, clicks)};
        // Binds again while waiting so the match is triggered, then binds once more to get the
        // matched card.
        AismsTestSupport.awaitRebinding(() -> matched(208),
                () -> card[0] = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, card[0], msg, clicks));
        card[0] = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, card[0], msg, clicks);
        assertNotNull(exact(card[0], "收入"));
        assertNotNull(exact(card[0], "5678"));
    }

    @Test
    public void smsForwardedToASecondaryNumberMatchesItsOriginalSenderAndShowsTheSubNumber() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        Clicks clicks = new Clicks();
        // The sender is 125831 followed by the bank's port, and the body starts with a bracketed
        // sub-number tag.
        MessageData msg = new MessageData(209, "125831" + BANK, "【副号1发送】" + BANK_SMS, 1700000009000L);
        final View[] card = {AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, null, msg, clicks)};
        await(() -> matched(209));
        card[0] = AISMSSDK.getInstance().smsParsing2ViewBindData(activity, list, card[0], msg, clicks);
        assertNotNull(exact(card[0], "卡号尾号"));
        // The card is matched against the bank's template and also shows the sub-number label
        // taken from that tag.
        assertNotNull(exact(card[0], "副号1"));
    }

    @Test
    public void tuningSettersAreIgnoredOutsideTheSdkDemoPackage() throws Exception {
        // The field is private, so it is read by reflection.
        java.lang.reflect.Field period = com.chinamobile.aisms.core.AISMSManager.class.getDeclaredField("smsPeriodMinutes");
        period.setAccessible(true);
        AISMSSDK.getInstance().setUpdateSmsPeriod(app, 15);
        // The setter is ignored here and the period stays at -1, because the app's package is not
        // the SDK demo package.
        assertEquals(-1, period.getInt(com.chinamobile.aisms.core.AISMSManager.getInstance()));
    }

    @Test
    public void aPersonalNumberGetsNoCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A personal number gets no card view and view type 0.
        assertNull(AISMSSDK.getInstance().smsParsing2ViewBindData(activity, new FrameLayout(activity), null,
                new MessageData(210, "13800138000", "晚上一起吃饭", 1700000010000L), new Clicks()));
        assertEquals(0, AISMSSDK.getInstance().getSmsViewType(app, new MessageData(210, "13800138000", "晚上一起吃饭", 1700000010000L)));
    }
}
