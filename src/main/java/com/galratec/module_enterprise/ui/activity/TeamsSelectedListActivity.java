/*
 * Lists the teams parsed with Gson from the cached JSON and marks the stored default with a
 * single-choice check. A tap asks EnterpriseRequestUtil to set that team. Both callback paths
 * redraw through showTeams, which rereads the stored id. After success the tapped row stays
 * checked; after failure the check goes back to the previous default. mTeams is filled once in
 * init and read by both the adapter and the click handler.
 */
package com.galratec.module_enterprise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.ui.util.EnterpriseRequestUtil;
import com.google.gson.Gson;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the default team (the one the contacts tab and the workbench open first) from the user's
 * teams as last fetched from the OA server (the cached "oaTitleNative" answer). A pick is sent to
 * the server; once it accepts, the id is kept under "oa_default_enterprise_id_key".
 */
public class TeamsSelectedListActivity extends BaseActivity {

    /**
     * Package-private, so other classes in this package can read the same preference key.
     */
    static final String KEY_DEFAULT_TEAM = "oa_default_enterprise_id_key";

    private ListView mListView;
    /**
     * The adapter wraps this list itself, so the row order is the list order and a row position
     * indexes straight into it.
     */
    private final List<EnterpriseResponseModel.OaTitleItem> mTeams = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, TeamsSelectedListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_teams_selected_list);
    }

    @Override
    protected void findViews() {
        mListView = (ListView) findViewById(R.id.lv_teams);
        findViewById(R.id.iv_teams_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        // A missing cache reads as the empty default and skips parsing, leaving the list empty.
        String cached = (String) SharePreferenceUtils.getDBParam(this, "oaTitleNative", "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                EnterpriseResponseModel.OaResponseBody body = new Gson().fromJson(cached, EnterpriseResponseModel.OaResponseBody.class);
                if (body != null && body.resultData != null) {
                    mTeams.addAll(body.resultData);
                }
            } catch (Exception e) {
                // a broken cache shows no teams
            }
        }
        // Decided once, because mTeams is filled only in init and never changes afterwards.
        findViewById(R.id.tv_teams_empty).setVisibility(mTeams.isEmpty() ? View.VISIBLE : View.GONE);
        showTeams();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the same mTeams the adapter shows, so it maps straight
                // to the tapped team.
                choose(mTeams.get(position));
            }
        });
    }

    private void showTeams() {
        // Read again on every call, so the checked row matches what is stored rather than what was
        // last tapped.
        final String current = (String) SharePreferenceUtils.getDBParam(this, KEY_DEFAULT_TEAM, "");
        mListView.setAdapter(new ArrayAdapter<EnterpriseResponseModel.OaTitleItem>(this,
                android.R.layout.simple_list_item_single_choice, mTeams) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // ArrayAdapter would show each item's toString(), so the text is replaced with
                // enterpriseName. The cast holds because simple_list_item_single_choice is a
                // single CheckedTextView.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setText(getItem(position).enterpriseName);
                return v;
            }
        });
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // If no team matches the stored id, no row is checked. In single-choice mode a later match
        // replaces an earlier one, so with duplicate ids the last row shows as checked.
        for (int i = 0; i < mTeams.size(); i++) {
            if (TextUtils.equals(current, mTeams.get(i).enterpriseId)) {
                mListView.setItemChecked(i, true);
            }
        }
    }

    private void choose(final EnterpriseResponseModel.OaTitleItem team) {
        EnterpriseRequestUtil.setDefaultTeam(this, team.enterpriseId, new EnterpriseRequestUtil.ResponseCallback<String>() {
            // the answer comes on the HTTP thread: the list is shown again on the main thread
            @Override
            public void onSuccess(String result) {
                // The id is stored only after the server accepts, so the following showTeams
                // checks the new team.
                SharePreferenceUtils.setDBParam(TeamsSelectedListActivity.this, KEY_DEFAULT_TEAM, team.enterpriseId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTeams();
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TeamsSelectedListActivity.this, R.string.s_default_team_failed, Toast.LENGTH_SHORT).show();
                        // Redrawing puts the check back on the stored default, undoing the
                        // ListView's own check of the tapped row.
                        showTeams();
                    }
                });
            }
        });
    }
}
