/*
 * Pairs a view that receives a list of search results with a presenter that is configured through
 * setSourceAndFrom with a position, source, origin string and level, and is loaded through
 * initData.
 */
package com.galratec.module_message.ui.constract;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

import java.util.List;

/**
 * 查看更多搜索结果
 */

public interface SearchResultDetailContract {
    public interface View extends BaseView<Presenter> {
        void swapSearchData(List<AdapterData> data);
    }
    
    public interface Presenter extends BasePresenter {
        void initData();

        void setSourceAndFrom(int position, int source, String from,int level);
    }
}
