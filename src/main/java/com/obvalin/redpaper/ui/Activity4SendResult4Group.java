/*
 * Lists the results of a group send, reading a string list from the intent under EXTRA_RESULTS and
 * handing it to SendResultAdapter.
 */
package com.obvalin.redpaper.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.obvalin.red.R;

import java.util.ArrayList;

/**
 * Result of a group send: one row per packet sent.
 */
public class Activity4SendResult4Group extends BaseActivity {
    static final String EXTRA_RESULTS = "Extra_Results";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_send_result_group_result);
        actionBarTitle.setText(R.string.red_sdk_send_title);
        ArrayList<String> results = getIntent().getStringArrayListExtra(EXTRA_RESULTS);
        // A missing extra becomes an empty list, so the screen opens with no rows instead of
        // failing.
        if (results == null) {
            results = new ArrayList<String>();
        }
        ((ListView) findViewById(R.id.id_list_view)).setAdapter(
                new SendResultAdapter(this, this, results, R.layout.rp_item_listview_red));
    }
}
