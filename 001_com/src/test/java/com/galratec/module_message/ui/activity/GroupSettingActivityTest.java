package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.media.recording.MediaMessageRecordingActivity;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/** Group chat settings: the chat's pictures and videos (job 16). */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {
    private static final String GROUP = "sip:9002@conf.example";

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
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
}
