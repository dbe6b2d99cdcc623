/*
 * Opens the conversation search screen for one conversation picked from global search. It
 * translates the global-search extras into the keys that the inherited search screen reads through
 * getSearchBundle.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * From the global search: one conversation's messages that match the keyword (the bundle of
 * GlobalSearchPresenterImpl: KEY_WORD, ADDRESS, PERSON, BOX_TYPE, ...), searched and opened as in
 * the in-conversation search.
 */
public class MessageSearchDetailActivity extends MessageSearchActivity {

    /**
     * The caller's bundle is copied into the intent unchanged. A context that is not an activity
     * gets FLAG_ACTIVITY_NEW_TASK, which startActivity requires outside an activity.
     */
    public static void show(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MessageSearchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected Bundle getSearchBundle() {
        // With no extras, an empty bundle stands in, so every lookup below returns null or its
        // default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Bundle bundle = new Bundle();
        bundle.putString("address", extras.getString("ADDRESS"));
        // BOX_TYPE defaults to 1 when absent, while "from" is always 2 for this screen.
        bundle.putInt("boxtype", extras.getInt("BOX_TYPE", 1));
        bundle.putString("keyword", extras.getString("KEY_WORD"));
        bundle.putString("title", extras.getString("PERSON"));
        bundle.putInt("from", 2);
        return bundle;
    }
}
