/*
 * Runs a chatbot file round trip over HTTP through a bound RcsService, with LemonEngine and an
 * SsoServerStandIn behind it. setUp resets the engine and the static singletons, points unified
 * auth at the SSO server and makes MainProxy report USER as signed in. It also creates and binds
 * RcsService, registers the engine callbacks, signs the engine in and records the chatbot. The
 * test sends a file and waits for a row of type 18 with status 2 and a row of type 17. It then
 * asks for that row's download and waits until its stored path holds the sent bytes. tearDown
 * restores the saved singletons and resets the engine and the main module.
 */
package com.ixvono.business.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.listener.BusinessMsgCbListener;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;
import com.zenrimex.cmcc.app.lemon.MtcCli;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * A file sent to a chatbot over HTTP as the chat screen sends it (action 160): uploaded with the unified-auth
 * token, its file-info sent to the chatbot and the row marked sent; the engine stand-in's loop-back brings the
 * file-info back as a message from the chatbot, whose file the chat screen's download (action 161) fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferHttpTest {

    private static final String BOT = "sip:bot1@botplatform.rcs.example";
    private static final String USER = "13800000000";
    private IBusinessService mService;
    private SsoServerStandIn mSso;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // Engine state left by an earlier test is cleared before anything registers with the
        // engine.
        LemonEngine.reset();
        // These static singletons are cleared so they are rebuilt around this test's application
        // rather than an earlier one.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        ReflectionHelpers.setStaticField(AuthnHelper.class, "helper", null);
        mApp = RuntimeEnvironment.getApplication();
        mSso = new SsoServerStandIn(0).start();
        // The auth helper reads its server URL from these preferences, so token requests during
        // the upload reach the local SSO server.
        mApp.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, mSso.getBaseUrl()).commit();
        final IMainServer base = new DefaultModule().getServiceInterface();
        final IMainServer user = (IMainServer) java.lang.reflect.Proxy.newProxyInstance(IMainServer.class.getClassLoader(),
                new Class<?>[]{IMainServer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only getLoginUserName is answered with USER; every other IMainServer
                        // call goes to the default module's server.
                        return "getLoginUserName".equals(method.getName()) ? USER : method.invoke(base, args);
                    }
                });
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                return user;
            }
        });
        // Runs before the service is created, so RcsService builds new instances of these
        // singletons. The previous values are kept in mEarlier for tearDown.
        swapServiceSingletons(false);
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        IBinder binder = service.onBind(new Intent("com.cmic.chatbotapp.business.service.RcsService"));
        // Registering the binder with the application's shadow makes a bindService to RcsService
        // by component receive this same binder. The test itself talks to the service through the
        // Stub interface.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, RcsService.class), binder);
        mService = IBusinessService.Stub.asInterface(binder);
        // the engine as RcsService leaves it once started: message and HTTP file callbacks registered, signed in
        ZenrimexGlobalWrapper.getInstance().initMessageCallback(BusinessMsgCbListener.getInstance(BusinessGlobalLogic.getInstantce()));
        ZenrimexGlobalWrapper.getInstance().initHttpFileCallback(BusinessGlobalLogic.getInstantce());
        MtcCli.Mtc_CliInit("profiles");
        MtcCli.Mtc_CliOpen(USER);
        MtcCli.Mtc_CliLogin(0, null);
        // Idling delivers whatever the engine's init, open and login posted to the main thread
        // before any file is sent.
        shadowOf(Looper.getMainLooper()).idle();
        ChatBotInfo bot = new ChatBotInfo();
        bot.setAddress(BOT);
        ChatbotUtils.insertChatbotInfo(mApp, bot); // a chatbot the user already knows
    }

    /** The service's singletons keep the service and context of the test that made them: this test makes its own. */
    private static final Object[][] SINGLETONS = {
            {com.ixvono.business.logic.common.BusinessLogicManager.class, "sInstance"},
            {ZenrimexGlobalWrapper.class, "mZenrimexGlobalWrapper"},
            {com.ixvono.business.listener.BusinessMsgCbListener.class, "sInstance"},
            {BusinessGlobalLogic.class, "mBusinessGlobalLogic"},
            {BusinessFileLogic4Http.class, "sFileLogic"}};
    /**
     * Slot i holds the value saved for row i of SINGLETONS.
     */
    private final Object[] mEarlier = new Object[SINGLETONS.length];

    /**
     * With back false, each field's current value is saved and the field set to null. With back
     * true, the saved value is written back. A restore without an earlier save writes null,
     * because mEarlier starts empty.
     */
    private void swapServiceSingletons(boolean back) {
        for (int i = 0; i < SINGLETONS.length; i++) {
            Class<?> c = (Class<?>) SINGLETONS[i][0];
            String field = (String) SINGLETONS[i][1];
            if (!back) {
                mEarlier[i] = ReflectionHelpers.getStaticField(c, field);
            }
            ReflectionHelpers.setStaticField(c, field, back ? mEarlier[i] : null);
        }
    }

    @After
    public void tearDown() {
        // The singletons are put back first, then the SSO server is stopped and the module and
        // engine cleared.
        swapServiceSingletons(true);
        mSso.stop();
        MainProxy.g.setModule(null);
        LemonEngine.reset();
    }

    /**
     * Returns the chatbot's first row of the given type, positioned on that row, or null when
     * there is none. Callers read _id, status, file name and file path by index 0 to 3 and must
     * close the cursor.
     */
    private Cursor row(String type) {
        Cursor c = mApp.getContentResolver().query(Conversations.Message.CONTENT_URI,
                new String[]{"_id", "status", "ext_file_name", "ext_file_path"}, "address=? AND type=?", new String[]{BOT, type}, null);
        return c != null && c.moveToFirst() ? c : null;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is polled, with main-looper work run and a 20 ms sleep each round, for up
        // to ten seconds. The final assertion calls it again, so a success that comes just at the
        // deadline still passes.
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private boolean status(String type, int status) {
        Cursor c = row(type);
        try {
            // True only when a row of that type exists and its status equals the given value. The
            // cursor is closed in every case.
            return c != null && c.getInt(1) == status;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void fileSentToAChatbotIsUploadedAndTheFileItReturnsIsDownloaded() throws Exception {
        byte[] bytes = "chart bytes".getBytes("UTF-8");
        File chart = new File(mApp.getFilesDir(), "chart.jpg");
        Files.write(chart.toPath(), bytes);
        SendServiceMsg send = new SendServiceMsg();
        send.action = 160;
        send.bundle.putInt("DATABASE_ID", -1);
        send.bundle.putInt("CHAT_TYPE", 7);
        send.bundle.putString("FILE_ADDRESS", BOT);
        send.bundle.putString("CHATBOT_ADDRESS", BOT);
        send.bundle.putString("FILE_TYPE", "image/jpeg");
        // FILE_NAME carries the absolute path of the file written above, while the file and
        // chatbot addresses are both the chatbot's SIP address.
        send.bundle.putString("FILE_NAME", chart.getAbsolutePath());
        mService.send(send);
        // The send counts as done when the type 18 row reaches status 2 and a type 17 row exists
        // for the same chatbot address.
        await(() -> status("18", 2) && row("17") != null);

        Cursor got = row("17");
        // The row of type 17 keeps only the base name, not the directory of the file that was
        // sent.
        assertEquals("chart.jpg", got.getString(2));
        int id = got.getInt(0);
        got.close();
        SendServiceMsg download = new SendServiceMsg();
        download.action = 161;
        // The download names the row of type 17 only by its _id, read above.
        download.bundle.putInt("DATABASE_ID", id);
        download.bundle.putInt("CHAT_TYPE", 7);
        mService.send(download);
        // Rows are queried again each round, because the path is written during the download. The
        // download counts as done when status is 2, the path ends in .jpg and the file there has
        // the sent length.
        await(() -> status("17", 2) && row("17").getString(3).endsWith(".jpg")
                && new File(row("17").getString(3)).length() == bytes.length);
        Cursor done = row("17");
        // Equal length alone is not enough, so the stored file is compared byte for byte with what
        // was sent.
        assertArrayEquals(bytes, Files.readAllBytes(new File(done.getString(3)).toPath()));
        done.close();
    }
}
