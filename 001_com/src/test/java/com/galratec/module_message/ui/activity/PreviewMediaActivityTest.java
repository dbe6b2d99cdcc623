package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.galratec.module_message.R;
import com.ixvono.business.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a picture in a chat opens the media preview on that picture; without a message it closes. */
@RunWith(RobolectricTestRunner.class)
public class PreviewMediaActivityTest {

    @Test
    public void picturePageIsShown() {
        // a picture message of a conversation, as the chat screen stores it (the page loads the conversation's media)
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("address", "13800000001");
        row.put("type", 17);
        row.put("status", 2);
        row.put("ext_file_path", "/sdcard/none.jpg");
        row.put("date", System.currentTimeMillis());
        android.net.Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(com.ixvono.business.provider.Conversations.Message.CONTENT_URI, row);
        Message msg = new Message();
        msg.setId(android.content.ContentUris.parseId(uri));
        msg.setAddress("13800000001");
        msg.setType(17);
        msg.setExtFilePath("/sdcard/none.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewMediaActivity.class)
                .putExtra(PreviewMediaActivity.EXTRA_MESSAGE, msg);

        PreviewMediaActivity activity = Robolectric.buildActivity(PreviewMediaActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.vp_content);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void noMessageCloses() {
        PreviewMediaActivity activity = Robolectric.buildActivity(PreviewMediaActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
