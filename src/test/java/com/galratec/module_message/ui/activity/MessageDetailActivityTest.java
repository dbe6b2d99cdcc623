/*
 * Opens a one-to-one SMS conversation through a bundle from MessageActivityHelper.getSMSBundle. It
 * checks that the chat screen attaches a MessageEditorFragment and shows the contact name given to
 * the bundle as its title.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.MessageEditorFragment;
import com.galratec.module_message.utils.MessageActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Opening an SMS conversation shows the chat screen (message editor) titled with the contact. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void smsConversationOpensTheEditor() {
        // Granted before setup, since the chat screen is built with these already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        // The empty map supplies no extra options, so only the number and name passed here shape
        // the screen.
        Bundle bundle = MessageActivityHelper.getSMSBundle(RuntimeEnvironment.getApplication(), "13800138000", "Li Lei", new java.util.HashMap<String, Object>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtras(bundle);

        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

        assertTrue(activity.getAttachFragment() instanceof MessageEditorFragment);
        TextView title = activity.findViewById(R.id.tv_title);
        // The title is read right after setup, so the name must be set while the activity is
        // built.
        assertEquals("Li Lei", title.getText().toString());
    }
}
