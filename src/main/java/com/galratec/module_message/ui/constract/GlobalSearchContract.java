/*
 * Contract for a global search screen. The presenter runs a keyword search and hands results to
 * the view as adapter data or as a chatbot list. It attaches click handling to the results adapter
 * and has paired register and unregister calls for its actions.
 */
package com.galratec.module_message.ui.constract;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.galratec.module_message.ui.adapter.SearchMultiDataAdapter;
import com.ixvono.business.model.ChatBotInfo;

import java.util.ArrayList;
import java.util.List;

public interface GlobalSearchContract {

    interface View extends BaseView<Presenter> {

        void swapNetChatbotData(ArrayList<ChatBotInfo> chatbotData);

        void swapSearchData(List<AdapterData> searchData);

    }

    interface Presenter extends BasePresenter {

        void attachAdapteClickListener(SearchMultiDataAdapter adapter);

        void registerActions();

        void unRegisterActions();

        void search(String keyword);

    }

}
