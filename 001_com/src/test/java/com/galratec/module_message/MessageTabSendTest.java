package com.galratec.module_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.ixvono.business.listener.BusinessMsgCbListener;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.Message;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.MessageUtils;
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
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

/** The end to end: from the message tab a signed-in user opens a conversation, sends a text and sees it in the list. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabSendTest {
    private static final String PEER = "13900000010";
    private boolean mWasLoggedOut;
    private int mLoginState;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        LemonEngine.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        IBinder binder = service.onBind(new Intent("com.cmic.chatbotapp.business.service.RcsService"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), IPCUtils.SERVICE_CLASS), binder);
        ZenrimexGlobalWrapper.getInstance().initMessageCallback(BusinessMsgCbListener.getInstance(BusinessGlobalLogic.getInstantce()));
        MtcCli.Mtc_CliInit("profiles");
        MtcCli.Mtc_CliOpen("13800000000");
        MtcCli.Mtc_CliLogin(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // signed in to RCS as the UI sees it (LoginUtils after action 1001 with state 2)
        mWasLoggedOut = LoginUtils.getInstance().getLoginOutState();
        mLoginState = LoginUtils.getInstance().getLoginState();
        LoginUtils.getInstance().setLoginOut(false);
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", 2);
    }

    @After
    public void tearDown() {
        LoginUtils.getInstance().setLoginOut(mWasLoggedOut);
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", mLoginState);
        LemonEngine.reset();
    }

    @Test
    public void openConversationSendTextSeeItInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message in = new Message();
        in.setAddress(PEER);
        in.setBody("lunch today?");
        in.setType(1);
        in.setBoxType(1);
        in.setDate(System.currentTimeMillis() - 60000);
        MessageUtils.insertMessage(app, in);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = MessageProxy.g.getUiInterface().getFragment(MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, null);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        waitForRow(home, "lunch today?").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.et_sms)).setText("yes, at noon");
        chat.findViewById(R.id.ib_sms_send).performClick();

        assertNotNull(waitForRow(home, "yes, at noon"));
    }

    private static View waitForRow(FragmentActivity home, String text) throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = home.findViewById(R.id.rv_sms_conv_list);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (hasText(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
