package com.galratec.module_call.ui.callrecords.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galratec.module_call.contract.MultipartyCallDetailContract;
import com.galratec.module_call.presenter.MultipartyCallDetailPresenter;
import com.ixvono.business.model.VoiceCallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a group of multiparty call records (extra "call_logs"): when, with whom, how long.
 */
public class MultipartyCallDetailActivity extends Activity implements MultipartyCallDetailContract.IView {
    public static final String EXTRA_CALL_LOGS = "call_logs";
    public static final String EXTRA_PHONE = "phone";

    private MultipartyCallDetailPresenter mPresenter;
    private LinearLayout mList;
    private final List<VoiceCallLog> mShown = new ArrayList<VoiceCallLog>();

    /** Opens the detail of logs (phone: the group's number, may be null). */
    public static void launch(Activity activity, String phone, ArrayList<VoiceCallLog> logs) {
        Intent intent = new Intent(activity, MultipartyCallDetailActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putParcelableArrayListExtra(EXTRA_CALL_LOGS, logs);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        scroll.addView(mList);
        setContentView(scroll);
        mPresenter = new MultipartyCallDetailPresenter(this, getIntent().getStringExtra(EXTRA_PHONE));
        mPresenter.start();
        ArrayList<VoiceCallLog> logs = getIntent().getParcelableArrayListExtra(EXTRA_CALL_LOGS);
        loadData(logs == null ? new ArrayList<VoiceCallLog>() : logs);
    }

    @Override
    protected void onDestroy() {
        mPresenter.release();
        super.onDestroy();
    }

    @Override
    public void loadData(List<VoiceCallLog> list) {
        mList.removeAllViews();
        mShown.clear();
        mShown.addAll(list);
        for (VoiceCallLog log : list) {
            TextView t = new TextView(this);
            t.setPadding(32, 24, 32, 24);
            t.setTextColor(Color.BLACK);
            t.setText(DateFormat.format("yyyy-MM-dd HH:mm", log.getDate()) + "  " + log.getName() + "\n"
                    + log.getNumber() + "  " + log.getDuration() + "秒");
            mList.addView(t);
        }
    }

    public List<VoiceCallLog> getShown() {
        return mShown;
    }
}
