/*
 * Checks InputAwareLayout with a text box and two boards. Showing one board hides the other, the
 * attachment board reports each picked kind to its listener in click order, and showing the soft
 * keyboard leaves no board current and hides the one that was shown.
 */
package com.galratec.module_message.compoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galratec.module_message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputAwareLayoutTest {

    /** The composer's boards take turns under the text box; picking an attachment reports its kind; the keyboard closes the board. */
    @Test
    public void boardsTakeTurnsAndReportAttachmentKind() {
        // A bare activity is enough, because the container and boards are built directly rather
        // than from a layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputAwareLayout container = new InputAwareLayout(activity);
        EditText text = new EditText(activity);
        AttachmentSelectorBoard attachments = new AttachmentSelectorBoard(activity);
        EmojiBoard emoji = new EmojiBoard(activity);
        container.addView(text);
        container.addView(attachments);
        container.addView(emoji);
        activity.setContentView(container);
        // Collects the kinds the attachment board reports, in the order they were clicked.
        final List<Integer> picked = new ArrayList<>();
        attachments.setAttachmentClickedListener(picked::add);

        container.show(text, attachments);
        assertSame(attachments, container.getCurrentInput());
        assertEquals(View.VISIBLE, attachments.getVisibility());

        // The attachment board is now GONE, which shows that switching boards hides the previous
        // one rather than stacking them.
        container.show(text, emoji);
        assertSame(emoji, container.getCurrentInput());
        assertEquals(View.GONE, attachments.getVisibility());

        // The attachment board is shown again before the clicks, so its buttons are visible when
        // they are tapped.
        container.show(text, attachments);
        attachments.findViewById(R.id.attach_file).performClick();
        attachments.findViewById(R.id.attach_location).performClick();
        // The list must match in order, so the file kind is reported before the location kind.
        assertEquals(List.of(AttachmentSelectorBoard.ADD_FILE, AttachmentSelectorBoard.ADD_LOCATION), picked);

        // Hands the text box back to the keyboard, which leaves no board current.
        container.showSoftkey(text);
        assertNull(container.getCurrentInput());
        assertEquals(View.GONE, attachments.getVisibility());
    }
}
