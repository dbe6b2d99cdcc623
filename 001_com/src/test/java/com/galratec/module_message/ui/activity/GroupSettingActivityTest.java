package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.media.recording.MediaMessageRecordingActivity;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.galvenor.fetion.zixing.activity.QRCodeUtil;
import com.galvenor.stub.GroupQrServerStandIn;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.net.URI;
import java.util.HashMap;

/** Group chat settings: the chat's pictures and videos (job 16), the group's QR code (job 19). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSettingActivityTest {
    private static final String GROUP = "sip:9002@conf.example";
    private static final String ME = "13912345678";
    private GroupQrServerStandIn server;
    private SsoServerStandIn sso;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        try {
            server = new GroupQrServerStandIn().start(URI.create(app.getString(R.string.url_group_qr_address)).getPort());
        } catch (BindException e) {
            server = null;
        }
        // signed in; the token comes from unified auth (the sign-in stand-in)
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", ME);
        ApplicationUtils.setMobileByLogin(app, ME);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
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
        LoginUtils.getInstance().reset(true);
    }

    /** The group chat's title opens its settings. */
    static GroupSettingActivity openSettings(String group, String name) {
        HashMap<String, Object> map = new HashMap<>();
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
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = gallery.findViewById(R.id.chat_file_list);
        assertEquals(2, grid.getAdapter().getItemCount()); // the date row and the picture
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(PreviewMediaActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("MediaMessageRecordingActivity", preview.getStringExtra(PreviewMediaActivity.EXTRA_FROM));
        assertEquals("/sdcard/none.jpg", ((Message) preview.getSerializableExtra(PreviewMediaActivity.EXTRA_MESSAGE)).getExtFilePath());
    }

    /** The QR row sets the group's code on the group server and shows it; the code is the group's path a scan asks. */
    @Test
    public void qrRowSetsTheGroupsCodeAndShowsIt() throws Exception {
        Assume.assumeTrue("the group server setting's port is taken", server != null);
        GroupChatUtils.insert(RuntimeEnvironment.getApplication(), new GroupInfo().setAddress(GROUP).setIdentify("g-70").setPerson("Team"));
        server.addGroup("g-70", GROUP, "Team", "tel:" + ME);

        GroupQRActivity page = openQr();
        ImageView code = page.findViewById(R.id.iv_qr_code);
        for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = "/public-group/global/g-70/index.xml";
        assertEquals("<qr-code>" + path + "</qr-code>", server.qrCodeOf("g-70"));
        assertEquals(path, QRCodeUtil.decodeQRCode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    /** The server refuses the node (not a member there): the page closes. */
    @Test
    public void refusedQrCodeClosesThePage() throws Exception {
        Assume.assumeTrue("the group server setting's port is taken", server != null);
        GroupChatUtils.insert(RuntimeEnvironment.getApplication(), new GroupInfo().setAddress(GROUP).setIdentify("g-71").setPerson("Team"));
        server.addGroup("g-71", GROUP, "Team", "tel:13800000000");

        GroupQRActivity page = openQr();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(null, server.qrCodeOf("g-71"));
    }

    private static GroupQRActivity openQr() {
        GroupSettingActivity settings = openSettings(GROUP, "Team");
        settings.findViewById(R.id.tv_group_qr).performClick();
        return Robolectric.buildActivity(GroupQRActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }
}
