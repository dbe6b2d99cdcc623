/*
 * Shows the settings of one conversation, whose address comes from the fragment arguments: a
 * do-not-disturb switch, a pin-to-top switch and a link to search the chat history. A
 * do-not-disturb change goes to the server first through the presenter. The fragment hides the
 * switch behind a progress bar and flips it only when updateUndisturbFinish reports success, and
 * that flip fires mCheckListener, which saves the new value locally. The pin-to-top switch writes
 * straight through ConversationUtils and ConvCache and reverts itself if the write fails. The
 * listeners call the presenter that initData creates.
 */
package com.galratec.module_message.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.MessageSearchActivity;
import com.galratec.module_message.ui.constract.PcMessageSettingContract;
import com.galratec.module_message.ui.presenter.PcMessageSettingPresenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.common.utils.statusbar.StatusBarCompat;

@NBSInstrumented
public class PcMessageSettingFragment extends BaseFragment implements View.OnClickListener, PcMessageSettingContract.View, CompoundButton.OnCheckedChangeListener {

    RelativeLayout mSearchChatRecord;
    RelativeLayout mMessageUndisturb;
    SwitchCompat mSwitchUndisturb;
    SwitchCompat mChatSet2TopSwitch;
    private PcMessageSettingContract.Presenter mPresenter;
    private ProgressBar mNoMessageProgress;

    private int mBoxType;
    private String mAddress;
    private String mLoginUserAddress;

    /**
     * Fires whenever the checked state actually changes, including the flip in
     * updateUndisturbFinish and calls to setUndisturbSwitch, and saves that state locally.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mPresenter.setUndisturbSettingLocal(mAddress, isChecked);
        }
    };

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mSearchChatRecord = view.findViewById(R.id.tv_serarch_chat_record);
        mMessageUndisturb = view.findViewById(R.id.manage_switch_undisturb);
        mSwitchUndisturb = view.findViewById(R.id.switch_undisturb);
        mNoMessageProgress = view.findViewById(R.id.no_message_progress);
        mChatSet2TopSwitch = view.findViewById(R.id.chat_set_to_top_switch);

        view.findViewById(R.id.tv_serarch_chat_record).setOnClickListener(this);
        // read here too: the views are made before initData, and the flag lookup needs the address
        mAddress = getArguments().getString("address");
        if (ConversationUtils.isSlient(getActivity(), mAddress)) {
            mSwitchUndisturb.setChecked(true);
        } else {
            mSwitchUndisturb.setChecked(false);
        }

        // Attached only after the initial state is set above, so loading the stored flag does not
        // write it back.
        mSwitchUndisturb.setOnCheckedChangeListener(mCheckListener);
        // Returning true consumes every touch event, so the user can never toggle the switch
        // directly; its state changes only in updateUndisturbFinish or setUndisturbSwitch.
        mSwitchUndisturb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                    {
                        //免打扰
                        UmengUtil.buryPoint(getActivity(),"message_p2pmessage_setup_notdisturb", "消息免打扰", 0);
                        // The switch stays disabled and hidden until updateUndisturbFinish
                        // restores it, so no second request can start while one is pending.
                        mSwitchUndisturb.setEnabled(false);
                        mSwitchUndisturb.setVisibility(View.GONE);
                        mNoMessageProgress.setVisibility(View.VISIBLE);

                        // The request asks for the opposite of the shown state: a checked switch
                        // sends "off" and an unchecked one sends "on".
                        String state = mSwitchUndisturb.isChecked() ? "off" : "on";
                        mPresenter.setUndisturbSettingServer(mAddress, state);
                    }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(getActivity(),
            ContextCompat.getColor(getActivity(), R.color.color_2c2c2c));
        mAddress = getArguments().getString("address");
        // Passed unchanged to MessageSearchActivity.start as the box type for the search.
        mBoxType = 256;
        // Replaces any presenter given earlier through setPresenter.
        mPresenter = new PcMessageSettingPresenter(getContext(), this);
        mPresenter.getUndisturbSetting(mAddress);

        //将聊天窗置为顶层
        boolean isSet2Top = ConversationUtils.isTop(mContext, mAddress);
        // Set before the listener below is attached, so showing the stored state does not trigger
        // a write.
        mChatSet2TopSwitch.setChecked(isSet2Top);

        mChatSet2TopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                boolean current = ConversationUtils.isTop(mContext,mAddress);

                // Stops the re-entry caused by reverting the switch: after a failed pin,
                // setChecked(false) fires this listener again with false, which now equals the
                // stored state, so nothing is written.
                if(current == isChecked){
                    return;
                }
                if(isChecked){
                    // The current time is stored as the pin time and copied to every cache type,
                    // while -1L in the other branch clears the pin.
                    long topTime = System.currentTimeMillis();
                    boolean result = ConversationUtils.setTop(mContext, mAddress, topTime);
                    //通知cache更新
                    if (result){
                        ConvCache.getInstance().updateToTop(mAddress, ConvCache.CacheType.CT_ALL,topTime);
                    }else {
                        //设置置顶失败要还原按钮状态
                         mChatSet2TopSwitch.setChecked(false);
                    }
                }else{
                    boolean result = ConversationUtils.setTop(mContext, mAddress, -1L);
                    //通知cache更新
                    if (result){
                        ConvCache.getInstance().updateToTop(mAddress, ConvCache.CacheType.CT_ALL,-1L);
                    }else {
                        //设置置顶失败要还原按钮状态
                        mChatSet2TopSwitch.setChecked(true);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pc_message_setting;
    }

    /**
     * Returns the switch as shown, which is still the old value while a server request is pending.
     */
    public boolean getSilent() {
        return mSwitchUndisturb.isChecked();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_serarch_chat_record) {
            MessageSearchActivity.start(getContext(), mAddress, mBoxType);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mPresenter.setUndisturbSettingLocal(mAddress, isChecked);
    }

    @Override
    public void setUndisturbSwitch(boolean isChecked) {
        // Fires mCheckListener and so also saves locally, but only when the value differs from the
        // shown one.
        mSwitchUndisturb.setChecked(isChecked);
    }

    public void setPresenter(PcMessageSettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void updateUndisturbFinish(boolean isSuccess) {
        mSwitchUndisturb.setEnabled(true);
        mSwitchUndisturb.setVisibility(View.VISIBLE);
        mNoMessageProgress.setVisibility(View.GONE);
        // On success the switch is flipped to the state the request asked for. On failure it keeps
        // its old state and a toast is shown.
        if (isSuccess) {
            // 设置成功后切换开关状态
            boolean isChecked = mSwitchUndisturb.isChecked();
            mSwitchUndisturb.setChecked(!isChecked);
        } else {
            Toast.makeText(getActivity(), R.string.update_settings_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, request codes 100 and 101 both close the hosting activity; other codes
        // and other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getActivity().finish();
                    break;
                case 101:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
