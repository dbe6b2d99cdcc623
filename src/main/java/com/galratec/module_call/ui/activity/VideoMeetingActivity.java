package com.galratec.module_call.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galratec.module_call.R;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;

/**
 * Video meeting joined with a meeting code (extras MEETING_CODE, ACTIVE_JOIN: the user asked to join). The
 * conference is joined through the engine's multiparty wrapper; leaving ends the screen.
 */
public class VideoMeetingActivity extends Activity {
    public static final String EXTRA_MEETING_CODE = "MEETING_CODE";
    public static final String EXTRA_ACTIVE_JOIN = "ACTIVE_JOIN";

    private TextView mState;
    private String mCode;
    private int mJoinResult = Integer.MIN_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#FF1C2430"));
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        title.setText(R.string.video_meeting_call);
        mState = new TextView(this);
        mState.setTextColor(Color.WHITE);
        Button leave = new Button(this);
        leave.setText("离开会议");
        leave.setOnClickListener(v -> finish());
        root.addView(title);
        root.addView(mState);
        root.addView(leave);
        setContentView(root);
        join(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_MEETING_CODE)) {
            join(intent);
        }
    }

    private void join(Intent intent) {
        mCode = intent.getStringExtra(EXTRA_MEETING_CODE);
        if (TextUtils.isEmpty(mCode)) {
            mState.setText("会议码为空");
            return;
        }
        if (!intent.getBooleanExtra(EXTRA_ACTIVE_JOIN, false)) {
            mState.setText("会议码 " + mCode);
            return;
        }
        mJoinResult = SdkWrapperManager.getMultipartyCallWrapper().rcsConfJoinX(0, null, mCode);
        mState.setText(mJoinResult == 0 ? "已加入会议 " + mCode : "加入会议失败 " + mCode);
    }

    public String getMeetingCode() {
        return mCode;
    }

    public int getJoinResult() {
        return mJoinResult;
    }
}
