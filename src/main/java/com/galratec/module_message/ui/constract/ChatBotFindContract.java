/*
 * Declares the view and presenter pair for a chatbot discovery screen. The presenter loads the
 * added chatbots and can reload them, and the view receives separate hot and nearby lists, hides
 * its loading state or shows a load error.
 */
package com.galratec.module_message.ui.constract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.model.ChatBotInfo;

import java.util.List;

public interface ChatBotFindContract {
    interface View extends BaseView<ChatBotLocalContract.Presenter> {
        void refreshHotData(List<ChatBotInfo> chatBotInfos);

        void refreshNearByData(List<ChatBotInfo> chatBotInfos);

        void hideLoading();

        void loadError();
    }

    interface Presenter extends BasePresenter {
        /**
         * 初始化添加的机器人
         */
        void initChatBotDataList();

        void onDestroy();

        void reFreshChatBotDataList();
    }
}
