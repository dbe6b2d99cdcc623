/*
 * Defines the search-type bit flags, the callback interface through which search results reach a
 * presenter, and a holder for one search configuration. An instance keeps a context, a type mask,
 * the ISearchParam presenter and its own GlobalSearch. The mask can be read or replaced later, and
 * a result listener can be attached with setSearchFinishListener.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.content.Context;
import android.database.Cursor;

import com.cmcc.cmrcs.android.data.GlobalSearch;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.search.ISearchInfo;
import com.galratec.module_contact.interfaces.ISearchParam;
import com.ixvono.business.model.SearchDepartment;

import java.util.List;

import rx.Subscription;

public class GlobalSearchImpl {
    public static final String TAG = "GlobalSearchImpl";
    public static final int DEFAULT_ITEM_NUM = 50;
    public static int SEARCH_NUll;// 没有参数
    public static int SEARCH_GROUP; // 以下是所有类型
    public static int SEARCH_CONTACT;
    public static int SEARCH_STRANGER;
    public static int SEARCH_CONV;
    public static int SEARCH_FEATURE;
    public static int SEARCH_GIVEN_DATA; //自定义的StrangerContact, BaseContact, Employee 数据源
    public static int SEARCH_NORMAL;     // 搜索好友 + 企业 + 群组 + 会话取消陌生人

    public static int SEARCH_SHOW_ENTERPRISE;// 搜索结果以企业形式展示，即单独提取企业

    public static int SEARCH_ENTERPRISE;//  在搜索时发现查找企业数据? 数据展示形式按搜索结果的类型显示
    public static int SEARCH_PLATFORM;//  在搜索时发现查找平台号码? 数据展示形式按搜索结果的类型显示
    public static int SEARCH_DAPARTMENT;//  在搜索时发现查找部门数据? 数据展示形式按搜索结果的类型显示
    public static int SEARCH_CHATBOT;    // 会话机器人搜索
    public static int SEARCH_FROM_INTERNET;// 从服务器请求数据

    static {
        SEARCH_NUll = 0;
        SEARCH_GROUP = 1;
        SEARCH_CONTACT = 1 << 1;
        SEARCH_STRANGER = 1 << 2;
        SEARCH_CONV = 1 << 3;
        SEARCH_FEATURE = 1 << 4;
        SEARCH_GIVEN_DATA = 1 << 5;
        SEARCH_NORMAL = 1 << 6;

        SEARCH_SHOW_ENTERPRISE = 1 << 7;
        SEARCH_ENTERPRISE = 1 << 8;
        SEARCH_PLATFORM = 1 << 9;
        SEARCH_DAPARTMENT = 1 << 10;
        SEARCH_CHATBOT = 1 << 11;

        SEARCH_FROM_INTERNET = 1 << 12;
    }

    /**
     * Implementers must supply onFinish and onSearchCustomResult. The two notify methods have
     * empty defaults, so implementers override only the ones they use.
     */
    public interface OnSearchListener {
        void onFinish(SearchResult globalSearchResult, String key);

        /**
         * Returns the caller-held list to search when the type includes SEARCH_GIVEN_DATA-style
         * supplied data.
         */
        ContactList onSearchCustomResult(String key);

        /**
         * 通知搜索完成一个系列完成后
         *
         * @param result
         * @param key
         */
        default void notifyResult(SearchResult result, String key, int searchType) {

        }

        /**
         * 通知搜索到部门
         *
         * @param searchDepartments
         * @param key
         */
        default void notifyDepartment(List<SearchDepartment> searchDepartments, String key, int searchType) {

        }
    }

    private ISearchInfo<Cursor> searchImpl;
    private Context mContext;
    private GlobalSearch mGlobalSearch;
    /**
     * Starts as 0 (SEARCH_NUll) but is always overwritten by the constructor argument.
     */
    private int search_type = 0;
    private OnSearchListener searchFinishListener;
    private ISearchParam presenter;
    private Subscription mSubscription;

    /**
     * The GlobalSearch is created here, once per instance, and getGlobalSearch returns the same
     * object every time.
     */
    public GlobalSearchImpl(Context mContext, int searchType, ISearchParam presenter) {
        this.mContext = mContext;
        this.search_type = searchType;
        mGlobalSearch = new GlobalSearch();
        this.presenter = presenter;
        if ((SEARCH_CONV & searchType) != 0) {
        }

    }

    public int getSearchStype() {
        return search_type;
    }

    /**
     * Replaces the whole mask rather than adding bits; callers wanting to add a type must OR it
     * with getSearchStype() first.
     */
    public void setSearchStype(int stype) {
        this.search_type = stype;
    }

    public void search(String keyStr, int startIndex) {

    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setSearchFinishListener(OnSearchListener searchFinishListener) {
        this.searchFinishListener = searchFinishListener;

    }

    public GlobalSearch getGlobalSearch() {
        return mGlobalSearch;
    }
}
