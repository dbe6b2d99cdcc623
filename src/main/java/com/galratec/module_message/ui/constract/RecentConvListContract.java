/*
 * Declares the recent-conversation list's view and presenter. The presenter loads conversations,
 * runs searches and handles clicks on elements given as data, type and a card click type. The view
 * keeps two adapters, one for the conversation list and one for search results. Each adapter is
 * refreshed by its own swap method taking a list of AdapterData.
 */
package com.galratec.module_message.ui.constract;

import android.os.Bundle;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.galratec.module_message.ui.adapter.RecentConvListAdapter;
import com.galratec.module_message.ui.adapter.SearchMultiDataAdapter;

import java.util.List;

public interface RecentConvListContract {
    public interface Presenter extends BasePresenter{
        void initConversationData();
        void search(String cancelStr);
        void handleElementClick(String data, String type, int cardClickType);
        void setArguments(Bundle arguments);
    }
    public interface View extends BaseView<Presenter> {
        RecentConvListAdapter getAdapter();
        SearchMultiDataAdapter getSearchAdapter();
        void swapData(List<AdapterData> list);
        void swapSearchData(List<AdapterData> data);
        void handleFinish();
    }
}
