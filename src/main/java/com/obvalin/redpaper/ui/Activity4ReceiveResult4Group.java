/*
 * Shows one flow packet's detail: a list header with the sender, words, taken count and the user's
 * own result, then one row per taker. The static getInstance entries build the intent: the XML
 * entry pulls the packet link out of the chat message and falls through to the identifier entry.
 * onCreate builds the list, then either shows a taken list carried in the intent or asks the
 * server for one. show() is the single place where the header and mDetails are filled, and both
 * paths end there. Request failures only reveal tvErrorTips and leave the list empty.
 */
package com.obvalin.redpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;
import com.obvalin.redpaper.bean.Bean4GetTokenListBody;
import com.obvalin.redpaper.bean.Bean4GetTokenListHeader;
import com.obvalin.redpaper.bean.Bean4TokenList;
import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.obvalin.redpaper.bean.Bean4XmlOpenLink;
import com.obvalin.redpaper.bean.Response4GetTakenList;
import com.obvalin.redpaper.network.ResponseCode;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.MyImageLoaderUtils;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.XmlUtils;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow packet detail: the packet (sender, words, how many were taken) and who took how much. Opened with
 * the taken list already in hand, with the packet's chat XML, or with its identifier and signature
 * (then the taken list is asked of the server).
 */
public class Activity4ReceiveResult4Group extends BaseActivity {
    private static final String TAG = "RPSDK_Activity4ReceiveResult4Group";
    /**
     * Holds a Serializable Response4GetTakenList. When it has a resp_msg, onCreate shows it and
     * makes no request.
     */
    static final String EXTRA_TAKEN_LIST = "Extra_Taken_List";
    static final String EXTRA_ENIDENTIFIER = "Extra_Enidentifier";
    static final String EXTRA_SIGNINFO = "Extra_Signinfo";

    /**
     * This is the adapter's backing list, passed to it once in onCreate. show() clears and refills
     * this same instance, so it must never be reassigned.
     */
    private final List<Bean4GetTokenListBody> mDetails = new ArrayList<Bean4GetTokenListBody>();
    private CommonAdapter<Bean4GetTokenListBody> mAdapter;
    /**
     * show() looks up the header's views on every call, so this must be inflated before any
     * show(). onCreate does that before either branch can reach show().
     */
    private View mHeader;

    public static void getInstance(Context context, String xml) {
        Bean4XmlOpenLink link = parseLink(xml);
        // An unparseable message or one with no link logs and starts nothing.
        if (link == null) {
            LogF.e(TAG, "getInstance: no packet link in the message");
            return;
        }
        // The link's e and s become the identifier and signature, so this route always fetches the
        // taken list from the server.
        getInstance(context, link.e, link.s);
    }

    public static void getInstance(Context context, Response4GetTakenList takenList) {
        Intent intent = new Intent(context, Activity4ReceiveResult4Group.class);
        intent.putExtra(EXTRA_TAKEN_LIST, takenList);
        start(context, intent);
    }

    public static void getInstance(Context context, String enidentifier, String signinfo) {
        Intent intent = new Intent(context, Activity4ReceiveResult4Group.class);
        intent.putExtra(EXTRA_ENIDENTIFIER, enidentifier);
        intent.putExtra(EXTRA_SIGNINFO, signinfo);
        start(context, intent);
    }

    static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The {e, s} link of a packet's chat XML (its body's original_link), or null. */
    static Bean4XmlOpenLink parseLink(String xml) {
        try {
            // Only the first parsed body is used. Its original_link is itself JSON text, parsed a
            // second time into the link bean.
            List<Object> list = XmlUtils.parse(xml, Bean4XmlFromApp.class, "body");
            if (list != null && list.size() >= 1) {
                return new Gson().fromJson(((Bean4XmlFromApp) list.get(0)).getOriginal_link(), Bean4XmlOpenLink.class);
            }
        } catch (Exception e) {
            LogF.e(TAG, "parseLink Exception = ", e);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_receive_result_group_result);
        actionBarTitle.setText(R.string.red_sdk_detail);
        ListView listView = (ListView) findViewById(R.id.lv_grab_list);
        mHeader = LayoutInflater.from(this).inflate(R.layout.rp_header_receive_result_group_result, null);
        // The header is added before setAdapter because older platform ListViews reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(mHeader);
        mAdapter = new CommonAdapter<Bean4GetTokenListBody>(this, mDetails, R.layout.rp_item_listview_red) {
            @Override
            public void convert(ViewHolder2 holder, Bean4GetTokenListBody item) {
                // A taker with no nickname is shown by msisdn. A null gdatetime shows as empty
                // text rather than "null".
                holder.setText2(R.id.id_tv_name, TextUtils.isEmpty(item.nickname) ? item.msisdn : item.nickname);
                holder.setText2(R.id.id_tv_sender_time, item.gdatetime == null ? "" : item.gdatetime);
                // For a row with flow 30, this gives "30" followed by the unit string.
                holder.setText2(R.id.id_tv_get_flow_number, formatAmount(item));
                // The best-taker marker shows only for isflowmax exactly 1. Any other value hides
                // it.
                holder.setVisible(R.id.id_tv_is_best, isBest(item));
            }
        };
        listView.setAdapter(mAdapter);

        Response4GetTakenList takenList = (Response4GetTakenList) getIntent().getSerializableExtra(EXTRA_TAKEN_LIST);
        // A carried list without resp_msg counts as absent. The request branch then runs with
        // whatever identifier extras exist, which may be null.
        if (takenList != null && takenList.resp_msg != null) {
            show(takenList.resp_msg);
        } else {
            String enidentifier = getIntent().getStringExtra(EXTRA_ENIDENTIFIER);
            String signinfo = getIntent().getStringExtra(EXTRA_SIGNINFO);
            // The dialog is shown before the request. Both TakenListListener and
            // TakenListErrorListener dismiss it.
            showLoadingDialog(R.string.loading);
            requestTakenList(signinfo, enidentifier, new TakenListListener(), new TakenListErrorListener());
        }
    }

    void requestTakenList(String signinfo, String enidentifier, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        // The arguments go in signature-then-identifier order, the reverse of this method's
        // callers' getInstance order.
        DataManager.getRedPaperGrabResultList(this, signinfo, enidentifier, 1, listener, errorListener);
    }

    String formatAmount(Bean4GetTokenListBody item) {
        return item.flow + getString(R.string.red_sdk_send_per_unit);
    }

    boolean isBest(Bean4GetTokenListBody item) {
        return item.isflowmax == 1;
    }

    /**
     * Uses the list-level flow, which is the user's own share, not any row's.
     */
    String formatMyResult(Bean4TokenList list) {
        return list.flow + getString(R.string.red_sdk_send_per_unit);
    }

    void show(Bean4TokenList list) {
        Bean4GetTokenListHeader info = list.rbinfo;
        if (info != null) {
            ((TextView) mHeader.findViewById(R.id.tv_owner_name)).setText(
                    TextUtils.isEmpty(info.nickname) ? info.sendmsisdn : info.nickname);
            ((TextView) mHeader.findViewById(R.id.tv_bless_tips)).setText(
                    UIUtils.replaceSpecialChar(info.words));
            ((TextView) mHeader.findViewById(R.id.tv_info)).setText(info.receivenum + "/" + info.total);
            // Without a headpic, the avatar keeps whatever the header layout supplies.
            if (!TextUtils.isEmpty(info.headpic)) {
                MyImageLoaderUtils.getImageLoader(this).displayImage(info.headpic,
                        (ImageView) mHeader.findViewById(R.id.iv_owner_avatar), UIUtils.getRoundImageConfig());
            }
        }
        ((TextView) mHeader.findViewById(R.id.id_my_result)).setText(formatMyResult(list));
        // Clearing first makes a repeated show() replace the rows instead of appending. Null
        // details leave an empty list.
        mDetails.clear();
        if (list.details != null) {
            mDetails.addAll(list.details);
        }
        // The adapter reads mDetails directly, so it must be told the list changed before the rows
        // redraw.
        mAdapter.notifyDataSetChanged();
    }

    class TakenListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            // The dialog is dismissed before parsing, so every outcome closes it.
            dismissLoadingDialog();
            Response4GetTakenList result = null;
            try {
                // Parsing is tried only for a response that ResponseCode accepts. A Gson exception
                // is logged and leaves result null, which lands in the error branch.
                if (ResponseCode.isResponseRight(response)) {
                    result = new Gson().fromJson(response.toString(), Response4GetTakenList.class);
                }
            } catch (Exception e) {
                LogF.e(TAG, "taken list Exception = ", e);
            }
            if (result != null && result.resp_msg != null) {
                show(result.resp_msg);
            } else {
                // The server's message is shown when present, otherwise the generic
                // unknown-failure text.
                tvErrorTips.setText(response.optString("message", getString(R.string.fail_unknow)));
                tvErrorTips.setVisibility(View.VISIBLE);
            }
        }
    }

    class TakenListErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingDialog();
            // The retry map is cleared on a network failure, as the other error listeners in this
            // package also do.
            DataManager.clearRetryMap();
            tvErrorTips.setText(R.string.bad_network);
            tvErrorTips.setVisibility(View.VISIBLE);
        }
    }
}
