/*
 * Runs one keyword search chosen by mSource (contacts, group chats, message records or chatbots).
 * The query runs off the main thread, and the results become AdapterData rows on the main thread
 * that go to the view through swapSearchData. setSourceAndFrom must run before initData, because
 * initData picks the search from mSource and every search reads mKeyWord. The presenter passes
 * itself to AdapterDataUtil as the click listener, so row clicks come back to onItemClick, where
 * mFrom decides between returning a picked contact to the calling screen and opening a
 * conversation, match list or chatbot.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.data.GlobalSearch;
import com.cmcc.cmrcs.android.ui.utils.ConvSearchSortCursor;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.galratec.module_message.ui.activity.MessageSearchDetailActivity;
import com.galratec.module_message.ui.adapter.ChatBotSearchResultAdapter;
import com.galratec.module_message.ui.adapter.ContactPickSearchAdapter;
import com.galratec.module_message.ui.adapter.ConvSearchListAdapter;
import com.galratec.module_message.ui.adapter.GroupListAdapter;
import com.galratec.module_message.ui.constract.SearchResultDetailContract;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.galratec.module_message.utils.ChatBotManager;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.melnozo.model.Contact;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

public class SearchResultDetailPresenterImpl implements SearchResultDetailContract.Presenter, AdapterDataUtil.OnMultItemClickListener {
    public static final String TAG = SearchResultDetailPresenterImpl.class.getSimpleName();
    private Context mContext;
    private SearchResultDetailContract.View mView;
    /**
     * Selects the search in initData; a value outside 0 to 3 runs no search and leaves the view
     * unchanged.
     */
    private int mSource;
    /**
     * Selects the click behaviour in onItemClick: 1 returns a picked contact as the activity
     * result, 0 opens screens, and any other value ignores clicks.
     */
    private int mFrom;
    private String mKeyWord;
    /**
     * Read only when mFrom is 1; a contact is returned only when this equals 6777.
     */
    private int mRequestCode;

    public SearchResultDetailPresenterImpl(Context context, SearchResultDetailContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void setSourceAndFrom(int key, int from, String keyWord,int requestCode)
    {
        // Only stores the values; nothing is searched until initData is called.
        mSource = key;
        mFrom = from;
        mKeyWord = keyWord;
        mRequestCode = requestCode;
    }

    @Override
    public void start() {
    }

    /**
     * key 0 :  单聊， 1：群聊， 2：聊天记录 3：机器人 默认为 0
     */
    @Override
    public void initData() {
        if (mSource == 0) {
            searchContact();
        } else if (mSource == 1) {
            searchGroup();
        } else if (mSource == 2) {
            searchConvSearch();
        } else if (mSource == 3) {
            searchChatBot();
        }
    }

    private void searchContact() {
        final GlobalSearch globalSearch = new GlobalSearch();
        // The value returned by the background function is passed to the main-thread function.
        // Because this first Func1 is raw, the compiler does not check that the query's result
        // matches the ArrayList type the second function declares.
        new RxAsyncHelper("").runInSingleFixThread(new Func1() {
            @Override
            public Object call(Object o) {
                return globalSearch.searchContact(mContext, mKeyWord);
            }
        }).runOnMainThread(new Func1<ArrayList<Contact.SingContactData>, Object>() {
            @Override
            public Object call(ArrayList<Contact.SingContactData> resultData) {
                // Passing this as the listener is what routes row clicks back to onItemClick.
                List<AdapterData> datas = AdapterDataUtil.getContactData(mContext,resultData,mKeyWord,SearchResultDetailPresenterImpl.this);
                // Replaces whatever list the view showed with this search's rows.
                mView.swapSearchData(datas);
                return null;
            }
        }).subscribe();
    }

    private void searchGroup() {
        final GlobalSearch globalSearch = new GlobalSearch();
        new RxAsyncHelper("").runInSingleFixThread(new Func1() {
            @Override
            public Object call(Object o) {
                // Same two-step chain as the contact search, with group chats as the result.
                return globalSearch.searchGroupChat(mContext, mKeyWord);
            }
        }).runOnMainThread(new Func1<ArrayList<GroupInfo>,Object>() {
            @Override
            public Object call(ArrayList<GroupInfo> resultData) {
                List<AdapterData> datas = AdapterDataUtil.getGroupChatListData(mContext,resultData,mKeyWord,SearchResultDetailPresenterImpl.this);
                mView.swapSearchData(datas);
                return null;
            }
        }).subscribe();
    }

    private void searchConvSearch() {
        final GlobalSearch globalSearch = new GlobalSearch();
        new RxAsyncHelper("").runInSingleFixThread(new Func1() {
            @Override
            public Object call(Object o) {
                // The message search yields a cursor paired with a map of SmsConvSearchItem keyed
                // by String, and both go to AdapterDataUtil together.
                return globalSearch.searchMessages(mContext, mKeyWord);
            }
        })
                .runOnMainThread(new Func1<Pair<Cursor, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem>>, Object>() {
                    @Override
                    public Object call(Pair<Cursor, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem>> resultData) {
                        List<AdapterData>  datas = AdapterDataUtil.getConvSearchListData(mContext,resultData,mKeyWord,SearchResultDetailPresenterImpl.this);
                        mView.swapSearchData(datas);
                        return null;
                    }
                }).subscribe();
    }

    private void searchChatBot() {
        final GlobalSearch globalSearch = new GlobalSearch();
        new RxAsyncHelper("").runInSingleFixThread(new Func1() {
            @Override
            public Object call(Object o) {
                // Same chain again, with chatbots as the result.
                return globalSearch.searchChatBot(mContext, mKeyWord);
            }
        }).runOnMainThread(new Func1<ArrayList<ChatBotInfo>, Object>() {
            @Override
            public Object call(ArrayList<ChatBotInfo> resultData) {
                List<AdapterData> datas = AdapterDataUtil.getChatbotListData(mContext,resultData,mKeyWord,SearchResultDetailPresenterImpl.this);
                mView.swapSearchData(datas);
                return null;
            }
        }).subscribe();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object o) {
        // Picking mode: only a contact row clicked with request code 6777 does anything. It puts
        // the number, display name and box type 1 into the result intent and finishes the screen.
        // The casts require mContext to be an Activity, otherwise a ClassCastException is thrown.
        if(mFrom == 1)
        {
            if(mRequestCode == 6777 && adapter instanceof ContactPickSearchAdapter)
            {
                Contact.SingContactData contact  = (Contact.SingContactData)o;
                Intent data = new Intent();
                data.putExtra("ADDRESS", contact.getNum());
                data.putExtra("PERSON", contact.getDisplayName());
                data.putExtra("BOX_TYPE", 1);
                ((Activity)mContext).setResult(Activity.RESULT_OK, data);
                ((Activity)mContext).finish();
            }

        }
        else if(mFrom == 0)
        {
            // Contact rows: a conversation for the contact's number is looked up or created with
            // thread id -1 and box type 1, then its detail screen opens.
            if (adapter instanceof ContactPickSearchAdapter) {
                Contact.SingContactData contact = (Contact.SingContactData) o;
                Conversation conv = SmsConvCache.getOrCreateConversationByAddressFromDb(mContext, true, contact.getNum(), -1,
                        1, contact.getDisplayName(), false);
                Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conv);
                MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conv);

            } else if (adapter instanceof GroupListAdapter) {
                // Group rows use the group address, its person value and box type 8 in the same
                // lookup.
                GroupInfo groupinfo = (GroupInfo) o;
                Conversation conv = SmsConvCache.getOrCreateConversationByAddressFromDb(mContext, true, groupinfo.getAddress(), -1,
                        8, groupinfo.getPerson(), false);
                Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conv);
                MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conv);

            } else if (adapter instanceof ConvSearchListAdapter) {
                ConvSearch convSearch = (ConvSearch) o;
                // With more than one hit in a conversation, a match list screen opens with the
                // keyword and the conversation's details. With a count of 1 or less, the
                // conversation opens directly, reusing the hit's own thread id and box type and
                // passing the message date into the bundle. For example, count 3 opens
                // MessageSearchDetailActivity and count 1 opens the chat.
                if (convSearch.count > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_WORD", ((ConvSearchListAdapter) adapter).getKeyWord());
                    bundle.putString("ADDRESS", convSearch.address);
                    bundle.putString("PERSON", convSearch.person);
                    bundle.putInt("BOX_TYPE", convSearch.boxType);
                    bundle.putLong("THREAD_ID", convSearch.thread_id);
                    bundle.putString("ICON_URL", convSearch.ico_url);
                    bundle.putSerializable("CONTACT", convSearch.getContact());
                    MessageSearchDetailActivity.show(mContext, bundle);
                } else {
                    Conversation conv = SmsConvCache.getOrCreateConversationByAddressFromDb(mContext, true, convSearch.address, convSearch.thread_id,
                            convSearch.boxType, convSearch.person, false);
                    Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conv, convSearch.date);
                    MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conv);
                }

            } else if (adapter instanceof ChatBotSearchResultAdapter) {
                ChatBotInfo chatbotinfo = (ChatBotInfo) o;
                // Chatbot rows are handed to ChatBotManager, again with mContext cast to Activity.
                ChatBotManager.onLocalChatBotClick((Activity)mContext,chatbotinfo);
            }

        }
    }

    /**
     * Header and footer row clicks are ignored on this screen.
     */
    @Override
    public void onOutHeadItemClick(RecyclerView.Adapter adapter) {

    }

    @Override
    public void onOutBottomItemClick(RecyclerView.Adapter adapter) {

    }

}
