package com.galratec.module_message.office.activity;

import android.widget.TextView;

import com.galratec.module_message.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Text documents (.txt, .log, source files, .xml) are shown as text; Word files (.doc/.docx) are
 * offered to another app.
 */
public class WordActivity extends DocumentFallbackActivity {

    /** Shows at most this much of a text file. */
    private static final int MAX_TEXT_BYTES = 1024 * 1024;

    @Override
    protected void render(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            showMessage(getString(R.string.office_cannot_render));
            return;
        }
        byte[] buffer = new byte[(int) Math.min(file.length(), MAX_TEXT_BYTES)];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            ((TextView) findViewById(R.id.tv_content)).setText(new String(buffer, 0, read, StandardCharsets.UTF_8));
        } catch (IOException e) {
            showMessage(getString(R.string.file_broken_or_lost));
        }
    }
}
