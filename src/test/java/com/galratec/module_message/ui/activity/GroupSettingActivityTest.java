/*
 * Drives the group chat settings page end to end through Robolectric. Rename, pin and leave build
 * the real message tab with the RCS service bound, create a group, open its chat from its row and
 * open the settings from the chat's title. They then watch the conversation list react. The
 * pictures and QR tests skip the tab and open settings from a chat intent built with
 * MessageActivityHelper. The QR tests talk to a GroupQrServerStandIn on the port of the app's
 * group QR address, and sign-in tokens come from an SsoServerStandIn started fresh for each test
 * and torn down after it.
 */
package com.galratec.module_message.ui.activity;

import static com.galratec.module_message.ShownText.rowWith;
import static com.galratec.module_message.ShownText.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.ShownText;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.media.recording.MediaMessageRecordingActivity;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.galvenor.fetion.zixing.activity.QRCodeUtil;
import com.galvenor.stub.GroupQrServerStandIn;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.service.RcsServiceTestSupport;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Group chat settings: the chat's pictures and videos, the group's QR code; rename, pin, leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSettingActivityTest {
    /**
     * Group address used by the tests that open settings through openSettings instead of creating
     * a group.
     */
    private static final String GROUP = "sip:9002@conf.example";
    /**
     * The signed-in account; the QR test also registers it as the group's member so the server
     * accepts it.
     */
    private static final String ME = "13912345678";
    /**
     * Stays null when the QR port is already bound; the QR tests then skip through Assume instead
     * of failing.
     */
    private GroupQrServerStandIn server;
    private SsoServerStandIn sso;

    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes IPCUtils build a new instance for this test's application.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        // Granted before any activity starts, since the chat and settings screens are built with
        // these already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        try {
            // The port is read from the app's url_group_qr_address string, so the activities' QR
            // requests reach this server.
            server = new GroupQrServerStandIn().start(URI.create(app.getString(R.string.url_group_qr_address)).getPort());
        } catch (BindException e) {
            server = null;
        }
        // signed in; the token comes from unified auth (the sign-in stand-in)
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", ME);
        ApplicationUtils.setMobileByLogin(app, ME);
        // Clears any login state left by an earlier test before marking the user as not logged
        // out.
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // Dropping the cached AuthWrapper makes it get built again, so it reads the server URL
        // stored below.
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        // Port 0 lets the system pick a free port. The resulting base URL is stored with commit,
        // which writes before returning, so the setting is in place before any activity asks for a
        // token.
        sso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        sso.stop();
        // Resets the login and engine singletons so state from this test does not carry into the
        // next one.
        LoginUtils.getInstance().reset(true);
        LemonEngine.reset();
    }

    /** Rename: the new name is stored and shown by the chat, its settings and the group's row in the message tab. */
    @Test
    public void renameIsKeptByTheChatItsSettingsAndTheMessageTab() throws Exception {
        SmsHomeActivity home = homeWithService();
        MessageDetailActivity chat = openNewGroup(home, "Choir Tuesday");
        GroupSettingActivity settings = settingsOf(chat);
        settings.findViewById(R.id.tv_name).performClick();
        // The click on the name opens the rename dialog, which is the latest dialog shown.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ShownText.withText(rename.getWindow().getDecorView(), "Choir Tuesday")).setText("Choir Thursday");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settings.finish();

        // Waiting for the new name in the message tab shows that the rename reached the
        // conversation list.
        waitForRow(home, R.id.rv_sms_conv_list, "Choir Thursday");
        TextView title = chat.findViewById(R.id.tv_title);
        // Polls the chat title up to 40 times, about 2 s, because the title updates after the
        // stored name changes, not inside the click.
        for (int i = 0; i < 40 && !"Choir Thursday".equals(title.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Choir Thursday", title.getText().toString());
        // A fresh settings page is opened, so the name is read again from storage and not from the
        // old page's view.
        assertEquals("Choir Thursday", ((TextView) settingsOf(chat).findViewById(R.id.tv_name)).getText().toString());
    }

    /** Pin: 置顶聊天 puts the group's row above a newer chat; switched off, the rows go back by date. */
    @Test
    public void pinMovesTheGroupsRowToTheTopUntilUnpinned() throws Exception {
        SmsHomeActivity home = homeWithService();
        MessageDetailActivity chat = openNewGroup(home, "Choir Tuesday");
        Message in = new Message();
        in.setAddress("13998887766");
        in.setBody("see you at rehearsal");
        in.setType(1);
        in.setBoxType(1);
        // Dated one second ahead so this chat is newer than the group and sits above it while the
        // group is not pinned.
        in.setDate(System.currentTimeMillis() + 1000);
        MessageUtils.insertMessage(RuntimeEnvironment.getApplication(), in);
        // Confirms the date order before pinning, so the later moves can only come from the
        // switch.
        assertTrue(waitUntilAbove(home, "see you at rehearsal", "Choir Tuesday"));

        GroupSettingActivity settings = settingsOf(chat);
        View top = settings.findViewById(R.id.chat_set_to_top_switch);
        // Waits until the switch has its change listener set by reflection on
        // mOnCheckedChangeListener. A click before that would flip the switch without running the
        // pin code.
        for (int i = 0; i < 40 && ReflectionHelpers.getField(top, "mOnCheckedChangeListener") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The first click pins the group above the newer chat; the second click unpins it and the
        // rows go back to date order.
        top.performClick();
        assertTrue(waitUntilAbove(home, "Choir Tuesday", "see you at rehearsal"));
        top.performClick();
        assertTrue(waitUntilAbove(home, "see you at rehearsal", "Choir Tuesday"));
    }

    /** Leave: 删除并退出 closes the chat and, once the engine reports the leave, the group leaves the message tab and the group list. */
    @Test
    public void leavingClosesTheChatAndTheGroupLeavesTheMessageTab() throws Exception {
        SmsHomeActivity home = homeWithService();
        MessageDetailActivity chat = openNewGroup(home, "Choir Tuesday");
        ((EditText) chat.findViewById(R.id.et_sms)).setText("Rehearsal moved to seven");
        chat.findViewById(R.id.ib_sms_send).performClick();
        waitForRow(home, R.id.rv_sms_conv_list, "Rehearsal moved to seven");
        // The group address is read from the chat's intent before leaving, for the final isGroup
        // check.
        String group = chat.getIntent().getStringExtra("address");

        chat.findViewById(R.id.tv_title).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, open).setup().get();
        settings.findViewById(R.id.btn_exit_group).performClick();
        // Handing the settings page's result code and intent back to the chat plays the return
        // from the settings screen; the chat must then be finishing.
        shadowOf(chat).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(chat.isFinishing());

        // Polls up to 80 times, 50 ms apart (about 4 s), because the row only goes once the engine
        // reports the leave.
        for (int i = 0; i < 80 && rowWith(home.findViewById(R.id.rv_sms_conv_list), "Choir Tuesday") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(rowWith(home.findViewById(R.id.rv_sms_conv_list), "Choir Tuesday"));
        assertFalse(GroupChatUtils.isGroup(RuntimeEnvironment.getApplication(), group));
    }

    /** The message tab with the RCS service bound and the engine signed in, as the app runs them. */
    private static SmsHomeActivity homeWithService() {
        // Clearing UIObserverManager stops observers registered by an earlier test from receiving
        // this test's updates.
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        LemonEngine.reset();
        RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        RcsServiceTestSupport.signInWithMessages();
        ZenrimexGlobalWrapper.getInstance().initJRCallback();
        // The login state is set straight on LoginUtils so the tab starts signed in without a
        // sign-in flow.
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", 2);
        return Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
    }

    /** Creates the group on the "new group" page (two members) and opens its chat from its row in the message tab. */
    private static MessageDetailActivity openNewGroup(SmsHomeActivity home, String name) throws Exception {
        // The group is created from a name and two phone numbers passed as the extras the "new
        // group" page reads.
        Intent edit = new Intent(home, EditGroupPageActivity.class).putExtra("group_name", name)
                .putStringArrayListExtra("phones", new ArrayList<>(Arrays.asList("13512348801", "13612348802")));
        Robolectric.buildActivity(EditGroupPageActivity.class, edit).setup().get().findViewById(R.id.btn_create_group).performClick();
        // Clicking the group's row makes the tab start the chat; that started intent is what
        // builds the returned activity.
        waitForRow(home, R.id.rv_sms_conv_list, name).performClick();
        return Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The settings page the chat's title opens. */
    private static GroupSettingActivity settingsOf(MessageDetailActivity chat) {
        chat.findViewById(R.id.tv_title).performClick();
        return Robolectric.buildActivity(GroupSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** Whether, within about 4 s, the message tab shows the row with upper above the row with lower. */
    private static boolean waitUntilAbove(SmsHomeActivity home, String upper, String lower) throws InterruptedException {
        // Up to 80 rounds of 50 ms. Comparing getTop of the two row views gives their order on
        // screen, and both rows must be laid out.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View a = rowWith(home.findViewById(R.id.rv_sms_conv_list), upper);
            View b = rowWith(home.findViewById(R.id.rv_sms_conv_list), lower);
            if (a != null && b != null && a.getTop() < b.getTop()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The group chat's title opens its settings. */
    static GroupSettingActivity openSettings(String group, String name) {
        HashMap<String, Object> map = new HashMap<>();
        // These keys, with "slient" spelled as it stands, are the options getGroupBundle puts into
        // the chat's extras.
        map.put("slient", false);
        map.put("loadtime", 0L);
        map.put("unread", 0);
        map.put("grouptype", 1);
        map.put("sweepcode", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtras(MessageActivityHelper.getGroupBundle(RuntimeEnvironment.getApplication(), group, name, map));
        Activity chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        chat.findViewById(R.id.tv_title).performClick();
        return Robolectric.buildActivity(GroupSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    @Test
    public void picturesRowListsTheChatsPictureAndPreviewsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Message picture = new Message();
        picture.setAddress(GROUP);
        // A type 17 message with a file path is what the gallery lists. The file itself is never
        // opened, since the preview check only reads the path back.
        picture.setType(17);
        picture.setStatus(2);
        picture.setExtFilePath("/sdcard/none.jpg");
        picture.setDate(System.currentTimeMillis());
        GroupChatUtils.insert(app, picture);

        GroupSettingActivity settings = openSettings(GROUP, "Team");
        settings.findViewById(R.id.tv_video_img).performClick();
        Intent galleryIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MediaMessageRecordingActivity.class.getName(), galleryIntent.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(MediaMessageRecordingActivity.class, galleryIntent).setup().get();
        // Idling lets the gallery load the chat's media before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = gallery.findViewById(R.id.chat_file_list);
        assertEquals(2, grid.getAdapter().getItemCount()); // the date row and the picture
        // Position 1 is the picture, because position 0 holds the date row.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(PreviewMediaActivity.class.getName(), preview.getComponent().getClassName());
        // EXTRA_FROM names the gallery as the caller, and EXTRA_MESSAGE carries the whole Message,
        // so its path can be compared.
        assertEquals("MediaMessageRecordingActivity", preview.getStringExtra(PreviewMediaActivity.EXTRA_FROM));
        assertEquals("/sdcard/none.jpg", ((Message) preview.getSerializableExtra(PreviewMediaActivity.EXTRA_MESSAGE)).getExtFilePath());
    }

    /** The QR row sets the group's code on the group server and shows it; the code is the group's path a scan asks. */
    @Test
    public void qrRowSetsTheGroupsCodeAndShowsIt() throws Exception {
        Assume.assumeTrue("the group server setting's port is taken", server != null);
        // The identify value links the local group row to the server's group of the same id, with
        // the signed-in account as its member.
        GroupChatUtils.insert(RuntimeEnvironment.getApplication(), new GroupInfo().setAddress(GROUP).setIdentify("g-70").setPerson("Team"));
        server.addGroup("g-70", GROUP, "Team", "tel:" + ME);

        GroupQRActivity page = openQr();
        ImageView code = page.findViewById(R.id.iv_qr_code);
        // Polls up to 100 times, 50 ms apart (about 5 s), until the code image is set.
        for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = "/public-group/global/g-70/index.xml";
        // The server stores the code wrapped in qr-code tags, and decoding the shown bitmap must
        // give the same group path.
        assertEquals("<qr-code>" + path + "</qr-code>", server.qrCodeOf("g-70"));
        assertEquals(path, QRCodeUtil.decodeQRCode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    /** The server refuses the node (not a member there): the page closes. */
    @Test
    public void refusedQrCodeClosesThePage() throws Exception {
        Assume.assumeTrue("the group server setting's port is taken", server != null);
        GroupChatUtils.insert(RuntimeEnvironment.getApplication(), new GroupInfo().setAddress(GROUP).setIdentify("g-71").setPerson("Team"));
        // The only member here is a different account, so the server refuses the request for this
        // group's code.
        server.addGroup("g-71", GROUP, "Team", "tel:13800000000");

        GroupQRActivity page = openQr();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        // A refused request leaves no code stored for the group.
        assertEquals(null, server.qrCodeOf("g-71"));
    }

    /**
     * Opens the QR page the way a user does, through the settings page's QR row and the intent it
     * starts.
     */
    private static GroupQRActivity openQr() {
        GroupSettingActivity settings = openSettings(GROUP, "Team");
        settings.findViewById(R.id.tv_group_qr).performClick();
        return Robolectric.buildActivity(GroupQRActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }
}
