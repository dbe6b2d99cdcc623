package com.galratec.module_message.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galratec.module_message.R;
import com.galratec.module_message.office.activity.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class OfficeIntermediatorTest {

    /** A received text file opens in the document viewer, which shows its text. */
    @Test
    public void textFileOpensAndShowsItsText() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(chat.getCacheDir(), "notes.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("meeting at 10");
        }
        assertTrue(OfficeIntermediator.isSupport(file.getPath()));
        assertFalse(OfficeIntermediator.isSupport("movie.mp4"));

        OfficeIntermediator.previewFile(chat, file.getPath(), null);
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), started.getComponent().getClassName());

        WordActivity viewer = Robolectric.buildActivity(WordActivity.class, started).setup().get();
        assertEquals("notes.txt", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        assertEquals("meeting at 10", ((TextView) viewer.findViewById(R.id.tv_content)).getText().toString());
    }
}
