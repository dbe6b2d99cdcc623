/*
 * Shows one OA mail's title, date and text, and is reached two ways. startMailOASummaryActivity
 * passes a title, body and date taken from a Conversation, while getIntent builds an intent
 * carrying only a downloaded file path, a source type and an id. onCreate uses the passed body and
 * reads the file as the body only when no body came and the path names an existing file. Missing
 * parts fall back: the title to the OA label and the date to blank.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chinamobile.app.utils.TimeUtil;
import com.galratec.module_message.R;
import com.ixvono.business.model.Conversation;

import java.io.File;

/**
 * The summary of one OA mail: its sender, time and text (from the conversation, or from the
 * downloaded summary file a notification points at).
 */
public class MailOASummaryActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_FILE_PATH = "down_file_path";
    public static final String EXTRA_SOURCE_TYPE = "source_type";
    public static final String EXTRA_ID = "id";

    public static void startMailOASummaryActivity(Context context, Conversation conversation) {
        Intent intent = new Intent(context, MailOASummaryActivity.class);
        // The title is the person's name, or the address when the name is empty.
        String title = TextUtils.isEmpty(conversation.getPerson()) ? conversation.getAddress() : conversation.getPerson();
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BODY, conversation.getBody());
        intent.putExtra(EXTRA_DATE, conversation.getDate());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This intent carries no title, body or date, so the screen shows the default title, no date
     * and the file's text.
     */
    public static Intent getIntent(Context context, String downFilePath, String sourceType, int id) {
        Intent intent = new Intent(context, MailOASummaryActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, downFilePath);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_oa_summary);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String body = intent.getStringExtra(EXTRA_BODY);
        String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        // The file is read only when no body was passed and the path is an existing regular file.
        // For example, a file intent whose file is gone shows empty content, as does a
        // conversation start with an empty body.
        if (TextUtils.isEmpty(body) && !TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
            body = readFile(filePath);
        }
        long date = intent.getLongExtra(EXTRA_DATE, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.oa_message) : title);
        ((TextView) findViewById(R.id.tv_date)).setText(date > 0 ? TimeUtil.formatTime(date) : "");
        ((TextView) findViewById(R.id.tv_content)).setText(body);
    }

    /**
     * Reads the whole file as UTF-8. On an I/O error it returns null, which the content view shows
     * as empty text.
     */
    private static String readFile(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
