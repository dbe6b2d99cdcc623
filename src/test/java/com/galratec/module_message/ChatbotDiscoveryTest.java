package com.galratec.module_message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.galratec.module_message.ui.activity.GlobalSearchActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.ixvono.business.http.ChatbotDirectoryServerStandIn;
import com.ixvono.business.listener.BusinessMsgCbListener;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Chatbot discovery: the SMS home's discover tab asks the RCS service for the hot chatbots (action 305 with a
 * sign-in token), the engine asks the chatbot directory, and the answer fills the tab; the home's search asks the
 * directory for the keyword the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotDiscoveryTest {
    private SsoServerStandIn sso;
    private ChatbotDirectoryServerStandIn directory;
    private int mLoginState;

    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        LemonEngine.reset();
        Application app = RuntimeEnvironment.getApplication();
        RcsServiceTestSupport.bind(app);
        ZenrimexGlobalWrapper.getInstance().initMessageCallback(BusinessMsgCbListener.getInstance(BusinessGlobalLogic.getInstantce()));
        sso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        directory = new ChatbotDirectoryServerStandIn(ChatbotDirectoryServerStandIn.DEFAULT_PORT).start()
                .addBot("sip:125200001@botplatform.rcs", "Hall 12520", "bills and data", "operator", 0, 0)
                .addBot("sip:106580001@botplatform.rcs", "Weather", "forecasts", "weather co", 0, 0);
        // signed in to RCS as the UI sees it (LoginUtils after action 1001 with state 2): the tab loads at once
        mLoginState = LoginUtils.getInstance().getLoginState();
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800000000");
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", 2);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", mLoginState);
        sso.stop();
        directory.stop();
        LemonEngine.reset();
    }

    @Test
    public void discoverTabListsTheDirectorysHotChatbots() throws Exception {
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp_content)).setCurrentItem(1);

        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shows(home.findViewById(R.id.rv_content), "Hall 12520");
        }
        assertTrue(shown);
        assertTrue(shows(home.findViewById(R.id.rv_content), "bills and data"));
        assertFalse(shows(home.findViewById(R.id.rv_content), "Weather"));
    }

    @Test
    public void globalSearchListsTheDirectorysChatbotsForTheKeyword() throws Exception {
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        home.findViewById(R.id.iv_search).performClick();
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("forecasts");

        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shows(search.findViewById(R.id.rv_content), "Weather");
        }
        assertTrue(shown);
        assertFalse(shows(search.findViewById(R.id.rv_content), "Hall 12520"));
    }

    private static boolean shows(View v, String text) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 1600);
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
