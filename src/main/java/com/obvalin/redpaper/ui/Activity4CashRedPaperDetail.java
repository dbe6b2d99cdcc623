/*
 * Cash version of the group receive-result screen. It plugs into Activity4ReceiveResult4Group by
 * overriding its hooks: the grab-list request, the amount format, the best-share flag and the
 * user's own result. It can be opened from a packet message's XML, from a taken list already
 * fetched, or from the packet's enidentifier and signinfo. Each of these becomes intent extras
 * handed to the inherited start.
 */
package com.obvalin.redpaper.ui;

import android.content.Context;
import android.content.Intent;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.Bean4GetTokenListBody;
import com.obvalin.redpaper.bean.Bean4TokenList;
import com.obvalin.redpaper.bean.Bean4XmlOpenLink;
import com.obvalin.redpaper.bean.Response4GetTakenList;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UIUtils;
import com.redpaper.volley.Response;

import org.json.JSONObject;

/**
 * Cash packet detail: the flow packet detail with money amounts and the cash taken list.
 */
public class Activity4CashRedPaperDetail extends Activity4ReceiveResult4Group {
    private static final String TAG = "RPSDK_Activity4CashRedPaperDetail";

    public static void getInstance(Context context, String xml) {
        Bean4XmlOpenLink link = parseLink(xml);
        // A message without a packet link only logs, and no screen opens.
        if (link == null) {
            LogF.e(TAG, "getInstance: no packet link in the message");
            return;
        }
        // link.e fills enidentifier and link.s fills signinfo, matching the three-argument
        // overload's parameter order.
        getInstance(context, link.e, link.s);
    }

    public static void getInstance(Context context, Response4GetTakenList takenList) {
        Intent intent = new Intent(context, Activity4CashRedPaperDetail.class);
        // The whole taken list goes in the intent, so it travels through the extras'
        // serialization.
        intent.putExtra(EXTRA_TAKEN_LIST, takenList);
        start(context, intent);
    }

    public static void getInstance(Context context, String enidentifier, String signinfo) {
        Intent intent = new Intent(context, Activity4CashRedPaperDetail.class);
        intent.putExtra(EXTRA_ENIDENTIFIER, enidentifier);
        intent.putExtra(EXTRA_SIGNINFO, signinfo);
        start(context, intent);
    }

    @Override
    void requestTakenList(String signinfo, String enidentifier, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        // Always asks for page 1 of the cash grab list. Note that signinfo comes before
        // enidentifier here, the reverse of the hook's order.
        DataManager.getRedPaperGrabResultListForMoney(this, signinfo, enidentifier, 1, listener, errorListener);
    }

    @Override
    String formatAmount(Bean4GetTokenListBody item) {
        // The double becomes text first (5.0 gives "5.0"), which getFormatDouble formats before
        // the cash unit string is appended.
        return UIUtils.getFormatDouble(String.valueOf(item.money)) + getString(R.string.red_sdk_cash_unit);
    }

    @Override
    boolean isBest(Bean4GetTokenListBody item) {
        // Only the value 1 marks the largest share; any other value shows as not best.
        return item.ismoneymax == 1;
    }

    @Override
    String formatMyResult(Bean4TokenList list) {
        double money = 0;
        // Without rbinfo the user's own result shows as zero in the cash unit.
        if (list.rbinfo != null) {
            money = list.rbinfo.moneyreceived;
        }
        return UIUtils.getFormatDouble(String.valueOf(money)) + getString(R.string.red_sdk_cash_unit);
    }
}
