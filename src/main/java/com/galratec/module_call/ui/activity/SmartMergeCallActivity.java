package com.galratec.module_call.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.app.utils.HomeWatcher;
import com.galratec.module_call.contract.VoiceCallContract;
import com.galratec.module_call.listener.BusinessCallCbListener;
import com.galratec.module_call.presenter.VoiceCallPresenter;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.common.utils.PopWindowFor10GUtil;

/**
 * The one-to-one call screen (video calls; the voice screen SmartMergeCallTranslucentActivity is the same screen).
 * Extras: video, number, contact_id, name, path, sess_id and incoming (a call coming in), key_pandoras_box (what is
 * known about the caller), termed (the call ended before the screen came up), notification_intent /
 * voice_notification_intent (back from the notification).
 * VoiceCallPresenter drives the call; this screen shows its states and passes the user's taps to it.
 */
public class SmartMergeCallActivity extends Activity implements VoiceCallContract.IVoiceCallView {
    /** changeMainView modes: 1 voice call, 2 video call. */
    public static final int MAIN_VIEW_VOICE = 1;
    public static final int MAIN_VIEW_VIDEO = 2;

    protected VoiceCallPresenter mPresenter;
    private HomeWatcher mHomeWatcher;

    private FrameLayout mMainView;
    private FrameLayout mDoodleLayer;
    private TextView mNameView;
    private TextView mBoxView;
    private TextView mHintView;
    private TextView mFlowFlag;
    private TextView mQualityHint;
    private Chronometer mChronometer;
    private LinearLayout mIncomingBar;
    private LinearLayout mTalkingBar;
    private Button mMuteButton;
    private Button mSpeakerButton;
    private Button mSwitchVoiceButton;
    private Button mSwitchVideoButton;
    private Button mCameraButton;
    private Button mDoodleButton;
    private Button mHangUpButton;

    private boolean mMuted;
    private boolean mSpeakerOn;
    private boolean mIncoming;
    private boolean mVideo;
    private int mMainViewMode;
    private String mShareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(BusinessCallCbListener.TERMED, false)) {
            finish();
            return;
        }
        setContentView(buildView());
        mHomeWatcher = new HomeWatcher(this);

        mVideo = intent.getBooleanExtra(BusinessCallCbListener.VIDEO, false);
        mIncoming = intent.getBooleanExtra(BusinessCallCbListener.IS_INCOMING, false);
        updateModeButtons();
        String number = intent.getStringExtra(BusinessCallCbListener.NUMBER);
        int sessId = intent.getIntExtra(BusinessCallCbListener.SESS_ID, -1);
        String name = intent.getStringExtra(BusinessCallCbListener.ENRICH_NAME);

        mPresenter = new VoiceCallPresenter(this, this);
        mPresenter.initManager(sessId, number, mVideo);
        mPresenter.createPhoneListener();
        mPresenter.setIsIncomingCall(mIncoming);
        if (!TextUtils.isEmpty(name)) {
            mPresenter.setUserName(name);
        } else {
            mNameView.setText(number);
            mPresenter.findName();
        }
        showPandorasBox((ContactPandorasBox) intent.getParcelableExtra("key_pandoras_box"));
        mIncomingBar.setVisibility(mIncoming ? View.VISIBLE : View.GONE);
        mTalkingBar.setVisibility(mIncoming ? View.GONE : View.VISIBLE);
        if (mIncoming) {
            setHintText(mVideo ? "邀请你进行视频通话" : "邀请你进行语音通话");
        }
        mPresenter.dealCall();
        // the home key puts the call in a notification (the presenter's listener, set by dealCall)
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra(BusinessCallCbListener.TERMED, false) && mPresenter != null) {
            mPresenter.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.dealPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.dealResumeState();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // the call goes on in the float window
        if (mPresenter != null) {
            mPresenter.checkFloat();
        }
    }

    public HomeWatcher getHomeWatcher() {
        return mHomeWatcher;
    }

    public VoiceCallPresenter getPresenter() {
        return mPresenter;
    }

    public String getHintText() {
        return mHintView.getText().toString();
    }

    public boolean isMuted() {
        return mMuted;
    }

    public String getShownName() {
        return mNameView.getText().toString();
    }

    public int getMainViewMode() {
        return mMainViewMode;
    }

    public boolean isIncomingBarShown() {
        return mIncomingBar.getVisibility() == View.VISIBLE;
    }

    private View buildView() {
        int pad = dp(16);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#FF1C2430"));
        mMainView = new FrameLayout(this);
        // the (transparent) voice layer: a video call puts the peer's video under it (index 0) and the local
        // preview above both (index 2)
        mMainView.addView(new View(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mMainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDoodleLayer = new FrameLayout(this);
        mDoodleLayer.setVisibility(View.GONE);
        root.addView(mDoodleLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setGravity(Gravity.CENTER_HORIZONTAL);
        top.setPadding(pad, dp(64), pad, pad);
        mNameView = text(28);
        mBoxView = text(16);
        mBoxView.setVisibility(View.GONE);
        mHintView = text(16);
        mChronometer = new Chronometer(this);
        mChronometer.setTextColor(Color.WHITE);
        mChronometer.setVisibility(View.GONE);
        mFlowFlag = text(12);
        mFlowFlag.setText(com.galratec.module_call.R.string.using_mobile_data);
        mFlowFlag.setVisibility(View.GONE);
        mQualityHint = text(14);
        mQualityHint.setText("当前通话质量不佳");
        mQualityHint.setVisibility(View.GONE);
        top.addView(mNameView);
        top.addView(mBoxView);
        top.addView(mHintView);
        top.addView(mChronometer);
        top.addView(mFlowFlag);
        top.addView(mQualityHint);
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(pad, pad, pad, dp(48));

        mTalkingBar = new LinearLayout(this);
        mTalkingBar.setOrientation(LinearLayout.VERTICAL);
        LinearLayout controls = row();
        mMuteButton = button("静音", v -> {
            mPresenter.setMute(!mMuted);
            setSpeakMuteView(mSpeakerOn, !mMuted);
        });
        mSpeakerButton = button("免提", v -> {
            mPresenter.setSpeaker(!mSpeakerOn);
            setSpeakerOn(!mSpeakerOn);
        });
        mCameraButton = button("切换摄像头", v -> mPresenter.onSwitchCamera());
        controls.addView(mMuteButton);
        controls.addView(mSpeakerButton);
        controls.addView(mCameraButton);
        LinearLayout modes = row();
        mSwitchVoiceButton = button("切到语音", v -> mPresenter.switchToVoice());
        mSwitchVideoButton = button("切到视频", v -> mPresenter.switchToVideo());
        mDoodleButton = button("共享白板", v -> mPresenter.setDoodleVisibility(View.VISIBLE, true));
        mDoodleButton.setVisibility(View.GONE);
        modes.addView(mSwitchVoiceButton);
        modes.addView(mSwitchVideoButton);
        modes.addView(mDoodleButton);
        modes.addView(button("小窗", v -> mPresenter.showFloat()));
        mHangUpButton = button("挂断", v -> mPresenter.declineCall());
        mHangUpButton.setBackgroundColor(Color.parseColor("#FFE54545"));
        mTalkingBar.addView(controls);
        mTalkingBar.addView(modes);
        mTalkingBar.addView(mHangUpButton);

        mIncomingBar = row();
        Button refuse = button("拒绝", v -> mPresenter.refuseCall());
        refuse.setBackgroundColor(Color.parseColor("#FFE54545"));
        Button answer = button("接听", v -> {
            mIncomingBar.setVisibility(View.GONE);
            mTalkingBar.setVisibility(View.VISIBLE);
            mPresenter.answerCall();
        });
        answer.setBackgroundColor(Color.parseColor("#FF2CC56F"));
        mIncomingBar.addView(refuse);
        mIncomingBar.addView(answer);

        bottom.addView(mTalkingBar);
        bottom.addView(mIncomingBar);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateModeButtons();
        return root;
    }

    /**
     * The caller's box as the calls tab's rows show it (CallRecordsListAdapter.setEnterpriseStrangerMsg): an
     * enterprise contact by name with the company, a stranger with the company, else the mark; no box shows nothing.
     */
    private void showPandorasBox(ContactPandorasBox box) {
        if (box == null) {
            return;
        }
        String info = null;
        if (box.getType() == ContactPandorasBox.BOX_TYPE_ENTERPRISE_CACHE_CONTACT) {
            mNameView.setText(box.getName());
            info = box.getCompany();
        } else if (box.getType() == ContactPandorasBox.BOX_TYPE_STRANGER_CALL) {
            info = !TextUtils.isEmpty(box.getCompany()) ? box.getCompany() : box.getmMarkContent();
        }
        mBoxView.setText(info);
        mBoxView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private TextView text(int sp) {
        TextView t = new TextView(this);
        t.setTextColor(Color.WHITE);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private LinearLayout row() {
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setGravity(Gravity.CENTER);
        return l;
    }

    private Button button(String label, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(listener);
        return b;
    }

    private void updateModeButtons() {
        boolean video = mMainViewMode == MAIN_VIEW_VIDEO || (mMainViewMode == 0 && mVideo);
        mSwitchVoiceButton.setVisibility(video ? View.VISIBLE : View.GONE);
        mCameraButton.setVisibility(video ? View.VISIBLE : View.GONE);
        mSwitchVideoButton.setVisibility(video ? View.GONE : View.VISIBLE);
    }

    // ---------------------------- IVoiceCallView ----------------------------

    @Override
    public void loadUserInfo() {
        mNameView.setText(getIntent().getStringExtra(BusinessCallCbListener.NUMBER));
    }

    @Override
    public void showFlowFlag() {
        mFlowFlag.setVisibility(PopWindowFor10GUtil.isOnMobileData(this) ? View.VISIBLE : View.GONE);
    }

    /** Starts the call time once: switching between voice and video keeps it running. */
    @Override
    public void startCountTime() {
        if (mChronometer.getVisibility() == View.VISIBLE) {
            return;
        }
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.setVisibility(View.VISIBLE);
        mChronometer.start();
    }

    @Override
    public void stopChronometer() {
        mChronometer.stop();
    }

    @Override
    public void normalCall() {
        // the call goes on as a normal phone call through the system dialer
        String number = getIntent().getStringExtra(BusinessCallCbListener.NUMBER);
        if (!TextUtils.isEmpty(number)) {
            Intent call = new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:" + number));
            call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(call);
            } catch (RuntimeException e) {
                setHintText("无法拨打普通电话");
            }
        }
        mPresenter.finish();
    }

    @Override
    public void showNormalCallChooseView() {
        setHintText("对方未开通网络通话，可改用普通电话");
        mTalkingBar.setVisibility(View.VISIBLE);
        mSwitchVideoButton.setVisibility(View.GONE);
        mSwitchVoiceButton.setVisibility(View.GONE);
        mCameraButton.setVisibility(View.GONE);
        Button normal = button("普通电话", v -> normalCall());
        mTalkingBar.addView(normal, 0);
    }

    @Override
    public void setSpeakMuteView(boolean isSpeakerOn, boolean isMuted) {
        mSpeakerOn = isSpeakerOn;
        mMuted = isMuted;
        mSpeakerButton.setText(isSpeakerOn ? "免提(开)" : "免提");
        mMuteButton.setText(isMuted ? "静音(开)" : "静音");
    }

    @Override
    public void setRingCancelCard(boolean show) {
        mQualityHint.setVisibility(View.GONE);
    }

    /**
     * The talking layout, the one with the end-call button (the presenter shows it when a voice call connects,
     * is answered or goes back from video to voice): the in-call controls and the running call time.
     */
    @Override
    public void showCallEndView() {
        mIncomingBar.setVisibility(View.GONE);
        mTalkingBar.setVisibility(View.VISIBLE);
        showTalking();
    }

    /** A talking call: its running time, and the whiteboard entrance while the whiteboard is closed. */
    private void showTalking() {
        startCountTime();
        showDoodleEntrance(mDoodleLayer.getVisibility() != View.VISIBLE);
    }

    @Override
    public void showCallInView(String cardContent) {
        setHintText(cardContent);
    }

    @Override
    public void setBlueToothHeadSet(boolean isBlueHeadset) {
        mSpeakerButton.setEnabled(!isBlueHeadset);
    }

    @Override
    public void changeVideoView() {
        mMainViewMode = MAIN_VIEW_VIDEO;
        mMainView.setBackgroundColor(Color.BLACK);
        updateModeButtons();
    }

    @Override
    public void enableSpeaker(boolean isOpenSpeaker) {
        mSpeakerButton.setEnabled(isOpenSpeaker);
    }

    @Override
    public void setSpeakerOn(boolean originalVoiceOn) {
        mSpeakerOn = originalVoiceOn;
        mSpeakerButton.setText(originalVoiceOn ? "免提(开)" : "免提");
    }

    @Override
    public void setIsTakeUp(boolean isTakeUp, boolean isBothSideSupportVideo) {
        mSwitchVideoButton.setEnabled(isBothSideSupportVideo || mMainViewMode == MAIN_VIEW_VIDEO);
    }

    @Override
    public Chronometer getChronometer() {
        return mChronometer;
    }

    @Override
    public ViewGroup getMainView() {
        return mMainView;
    }

    @Override
    public FrameLayout getDoodleLayer() {
        return mDoodleLayer;
    }

    @Override
    public void showDoodleEntrance(boolean show) {
        mDoodleButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVoiceSwitchBtn(boolean isShowing) {
        mSwitchVoiceButton.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableButtons() {
        mHangUpButton.setEnabled(false);
        mMuteButton.setEnabled(false);
        mSpeakerButton.setEnabled(false);
        mSwitchVideoButton.setEnabled(false);
        mSwitchVoiceButton.setEnabled(false);
        for (int i = 0; i < mIncomingBar.getChildCount(); i++) {
            mIncomingBar.getChildAt(i).setEnabled(false);
        }
    }

    @Override
    public void setHintText(String hintText) {
        mHintView.setText(hintText);
    }

    @Override
    public void setNearByLayout(boolean isShow) {
        if (isShow) {
            setHintText(getString(com.galratec.module_call.R.string.user_not_nearby));
        }
    }

    @Override
    public void showBadCallQualityHint(boolean show) {
        mQualityHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHeadsetConnected(boolean connected) {
        mSpeakerButton.setEnabled(!connected);
    }

    @Override
    public void showShareLayout(boolean show, String text) {
        mShareText = show ? text : null;
        if (show && !TextUtils.isEmpty(text)) {
            setHintText(text);
        }
    }

    @Override
    public void changeMainView(int view) {
        // the video layout is shown once a video call talks (connected or switched from voice)
        if (view == MAIN_VIEW_VIDEO) {
            showTalking();
        }
        mMainViewMode = view;
        mMainView.setBackgroundColor(view == MAIN_VIEW_VIDEO ? Color.BLACK : Color.TRANSPARENT);
        updateModeButtons();
    }
}
