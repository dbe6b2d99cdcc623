/*
 * Inflates fragment_chatbot_local through BaseFragment's getLayoutId and keeps the presenter given
 * to setPresenter; initData and setUserVisibleHint add nothing beyond the base class.
 */
package com.galratec.module_message.ui.fragment;

import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.constract.ChatBotLocalContract;

public class ChatBotLocalFragment extends BaseFragment implements ChatBotLocalContract.View {
    private static final String TAG = "ChatBotLocalFragment";
    private ChatBotLocalContract.Presenter mPresenter;

    /**
     * Takes no arguments, so the presenter has to be attached separately through setPresenter.
     */
    public static ChatBotLocalFragment newInstantce(){
        return new ChatBotLocalFragment();
    }

    public void setPresenter(ChatBotLocalContract.Presenter presenter) {
        this.mPresenter=presenter;
    }



    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatbot_local;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
