/*
 * Defines one Presenter shared by the selector activity view and three fragment views: local,
 * recent and label group. Each view is typed on that Presenter through BaseView. The activity view
 * handles search, selection counts, the letter index and dialogs, while the fragment views mainly
 * take data and loading-state calls. The presenter answers selection queries such as the limit,
 * multi-select mode and whether a target may be chosen.
 */
package com.galratec.module_contact.contracts;

import android.content.Intent;

import androidx.loader.app.LoaderManager;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.group.data.GroupList;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface ContactSelectorContract {
    //通讯录选择器、群组、成员选择器
    interface ActivityView extends BaseView<ContactSelectorContract.Presenter>{

        /**
         * Receives the selected contacts plus a flag for the head view's selected state.
         */
        void updateSearchBar(List<BaseContact> selectedContacts, boolean headViewSelecteStare);

        /**
         * Takes the current count alongside the limit, the same kind of value the presenter's
         * getLimitCount returns.
         */
        void updateConfirmView(int selectedCount, int limitCount);

        LoaderManager getActivityLoaderManager();

        /**
         * firstLetterList is a LinkedHashMap, so its letters keep insertion order while each maps
         * to an Integer.
         */
        void setAdapterData(List<AdapterData> adapterData, LinkedHashMap<String, Integer> firstLetterList);

        void setSueBtnText(int sureBtnTextId);

        void setTitleText(int titleTextId);

        void updateAllSelectView(int selectedCount, boolean allSelectTextGroup);

        void setNetBroadcastReceiver();

        void updateListSelectState(int position, boolean selected);

        void heighlighIndexLavel(String letter);

        void hideLoadingView();
//-------查询界面是否含有查询Fragment等--------------------------
        void addFragment(String hint);

        void setSearchResultShowMore(boolean show);

        String getSearchKey();

        void setSearchKey(String searchKey);

        void showSearchView(int searchPosition, SearchResult result, String newText, int type);
//-----------------特殊群组人数限制，文字提示item------------------

        void showNonProgressiveGroupHintView(String title, String hint);

        void showLoadingView();

        void showMultiCallTimeHintView();

        void show10GPopWindowForMutilVideoCall(ArrayList<String> mList, int callType, String message);

        void show10GPopWindoForVC(String recentTip, String serviceTip);

        void showVcardExportDialog(String[] groupName, RawContact contact, String con);

        void setMultiTime(boolean show);
    }

    /**
     * Adds nothing to BaseView beyond tying the local fragment to the shared Presenter.
     */
    interface LocalFragmentView extends BaseView<ContactSelectorContract.Presenter>{

    }

    interface RecentFrgmentView extends BaseView<ContactSelectorContract.Presenter>{

        void updateView();
        void setRecentContactData(List<ContactClickBean> contactClickBeans, List<Conversation> conversations);

        void hideLoadingView();
        /**
         * Declared here as well as on ActivityView, with the same parameters.
         */
        void showVcardExportDialog(String[] groupName, RawContact contact, String con);

    }
    interface LabelGroupFragmentView extends BaseView<ContactSelectorContract.Presenter>{

        void hideLoadingView();
        void updateView();
        void setLabelGroupData(GroupList groupList);
    }
    interface Presenter extends BasePresenter{
        void initFragment();
        Intent getIntent();
        void getDataList(String hint);
        void resultFromEnterpriseActivity(Intent data);

        void resetSearchType();
        void backSearch();
        void search(String newText, int tabId);
        void setPermission(boolean hasPermission);
        void jump2EnterpriseSearch(String sendData);
        void onActivityResume();
        int getLimitCount();
        /**
         * Takes the clicked item as a plain Object with its list position and returns a boolean
         * for each click.
         */
        boolean onClickItem(Object data, int position);

        void onRemoveSelectItem(BaseContact selectItem);

        int getSoure();

        int getSearchHint();

        void handleOnScrolled(int mSelectedPosition);

        boolean isMultiSelect();

        int getSearchLevel();

        void onClickAllSelect(boolean allSelectTextGroup);

        void destroy();

        /**
         * canSelect and matchStrangerRule both take the target as a string and answer with a
         * boolean.
         */
        boolean canSelect(String to);

        boolean matchStrangerRule(String to);

        void multiSelectSure();

        boolean isHideStar();


    }


}
