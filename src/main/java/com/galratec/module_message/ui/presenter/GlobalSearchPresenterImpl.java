/*
 * Runs one keyword search across five local sources at once, merges the hits into adapter rows for
 * the view, and then starts a network chatbot query tagged with a fresh random id. The local
 * search runs off the main thread on a five-thread pool, and its merged result is handed to the
 * view on the main thread. The network query first fetches an auth token, and its answer comes
 * back through a UI observer as action 305. Answers whose id no longer matches the newest query
 * are dropped, and bots already found locally are filtered out before the view gets them.
 * registerActions must run before a search for the network answer to be received. Item clicks
 * coming from the result adapters are routed to conversation, search-detail or chatbot screens.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.data.GlobalSearch;
import com.cmcc.cmrcs.android.ui.bean.ChatBotsList;
import com.cmcc.cmrcs.android.ui.control.ChatbotControl;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.ConvSearchSortCursor;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.ui.activity.MessageSearchDetailActivity;
import com.galratec.module_message.ui.activity.SearchResultDetailActivity;
import com.galratec.module_message.ui.adapter.ChatBotSearchResultAdapter;
import com.galratec.module_message.ui.adapter.ContactPickSearchAdapter;
import com.galratec.module_message.ui.adapter.ConvSearchListAdapter;
import com.galratec.module_message.ui.adapter.GroupListAdapter;
import com.galratec.module_message.ui.adapter.LatelyConvsSearchAdapter;
import com.galratec.module_message.ui.adapter.SearchMultiDataAdapter;
import com.galratec.module_message.ui.constract.GlobalSearchContract;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.galratec.module_message.utils.ChatBotManager;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melnozo.model.Contact;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.ObjectUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.functions.Func1;

/**
 * mKeyWord, mNetQueryId and mLocalChatBotInfos are shared between search, the auth callbacks, the
 * observer and the click handlers. mContext is cast to Activity in several places, so it must be
 * an Activity.
 */
@NBSInstrumented
public class GlobalSearchPresenterImpl implements GlobalSearchContract.Presenter, AdapterDataUtil.OnMultItemClickListener {

    private static final String TAG = "GlobalSearchPresenterImpl";

    private Context mContext;
    private GlobalSearchContract.View mView;
    /**
     * Holds the id of the newest network chatbot query, and is -1 until the first search. Auth
     * callbacks and observer answers carrying any other id are ignored.
     */
    private int mNetQueryId = -1;
    /**
     * The keyword of the latest search call. It is passed on when a conversation with several
     * matches is opened.
     */
    private String mKeyWord = "";

    public GlobalSearchPresenterImpl(Context context, GlobalSearchContract.View view){
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void attachAdapteClickListener(SearchMultiDataAdapter searchMultiDataAdapter) {
        // Without this call, onItemClick and onOutBottomItemClick never receive the adapter's
        // clicks.
        searchMultiDataAdapter.setOnItemClickListener(this);
    }

    @Override
    public void search(String keyWord) {
        // Stored before the async work starts, so a click made while results are loading already
        // uses the new keyword.
        mKeyWord = keyWord;
        // concurrentSearch blocks while it waits for the futures, so it runs on a background
        // thread. Only the merge and the view update run on the main thread.
        new RxAsyncHelper<>("").runInSingleFixThread(new Func1<Object, ResultData>() {
            @Override
            public ResultData call(Object s) {
                LogF.d(TAG, "start global search");
                return concurrentSearch(keyWord);
            }
        }).runOnMainThread(new Func1<ResultData, Object>() {
            @Override
            public Object call(ResultData data) {
                if(data != null){
                    // This list may be null if the local chatbot search failed or timed out.
                    // filterLocalInfos allows for that case.
                    mLocalChatBotInfos = data.getChatBotInfos();
                    // Any of the five sources may arrive as null when its search failed, returned
                    // null or timed out. They are passed to the merge as they are.
                    List<AdapterData> dataList = AdapterDataUtil.getGlobalSearchMergeData(mContext, data.getContactDatas(), data.getGroupInfos(), data.getConvSearches(),data.getConversations(), data.getChatBotInfos(), keyWord,GlobalSearchPresenterImpl.this);
                    mView.swapSearchData(dataList);

                    // A new id for every search makes earlier queries stale. Example: searching
                    // "a" gets id X, then "ab" gets id Y, so a late answer tagged X fails queryId
                    // == mNetQueryId and is dropped.
                    mNetQueryId = UUID.randomUUID().toString().hashCode();
                    // The network query starts only after the local results have been shown.
                    startQueryList(mNetQueryId, keyWord);
                }
                LogF.d(TAG, "end global search");
                return null;
            }
        }).subscribe();
    }

    /**
     * Collects one result per source. A field stays null when its source yields null, throws or
     * times out.
     */
    private class ResultData{
        ArrayList<Contact.SingContactData> contactDatas;
        ArrayList<GroupInfo> groupInfos;
        Pair<Cursor,HashMap<String,ConvSearchSortCursor.SmsConvSearchItem>> convSearchesPair;
        ArrayList<Conversation> conversations;
        ArrayList<ChatBotInfo> chatBotInfos;

        public void setContactDatas(ArrayList<Contact.SingContactData> contactDatas) {
            this.contactDatas = contactDatas;
        }

        public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
            this.groupInfos = groupInfos;
        }

        public void setConvSearches(Pair<Cursor,HashMap<String,ConvSearchSortCursor.SmsConvSearchItem>> convSearches) {
            this.convSearchesPair = convSearches;
        }

        public void setConversations(ArrayList<Conversation> conversations) {
            this.conversations = conversations;
        }

        public void setChatBotInfos(ArrayList<ChatBotInfo> chatBotInfos) {
            this.chatBotInfos = chatBotInfos;
        }

        public ArrayList<Contact.SingContactData> getContactDatas() {
            return contactDatas;
        }

        public ArrayList<GroupInfo> getGroupInfos() {
            return groupInfos;
        }

        public Pair<Cursor,HashMap<String,ConvSearchSortCursor.SmsConvSearchItem>> getConvSearches() {
            return convSearchesPair;
        }

        public ArrayList<Conversation> getConversations() {
            return conversations;
        }

        public ArrayList<ChatBotInfo> getChatBotInfos() {
            return chatBotInfos;
        }
    }

    /**
     * Submits the five searches to executorService, whose five threads let all of them run at
     * once. It then waits for each future in submission order. The position of a future in the
     * list decides which setter receives its result, so the add order below must match the index
     * branches.
     */
    private ResultData concurrentSearch(String keyWord){
        ResultData resultData = new ResultData();
        // A single GlobalSearch instance is shared by all five callables.
        final GlobalSearch globalSearch = new GlobalSearch();

        Callable contactCallable = new Callable<ArrayList<Contact.SingContactData>>(){
            @Override
            public ArrayList<Contact.SingContactData> call() throws Exception {
                return globalSearch.searchContact(mContext, keyWord);
            }
        };

        Callable groupCallable = new Callable<ArrayList<GroupInfo>>(){
            @Override
            public ArrayList<GroupInfo> call() throws Exception {
                return globalSearch.searchGroupChat(mContext, keyWord);
            }
        };

        Callable smsCallable = new Callable<Pair<Cursor,HashMap<String,ConvSearchSortCursor.SmsConvSearchItem>>>(){
            @Override
            public Pair<Cursor,HashMap<String,ConvSearchSortCursor.SmsConvSearchItem>> call() throws Exception {
                return globalSearch.searchMessages(mContext, keyWord);
            }
        };

        // The result is cast to ArrayList at index 3, so this call must return an ArrayList.
        Callable convCallable = new Callable<List<Conversation>>(){
            @Override
            public List<Conversation> call() throws Exception {
                return globalSearch.searchLatelyConvs(mContext, keyWord);
            }
        };

        // The result is cast to ArrayList at index 4, so this call must also return an ArrayList.
        Callable chatbotCallable = new Callable<List<ChatBotInfo>>(){
            @Override
            public List<ChatBotInfo> call() throws Exception {
                return globalSearch.searchChatBot(mContext, keyWord);
            }
        };

        ArrayList<Future> futures = new ArrayList<>();

        // The submission order fixes the indices: contacts are 0, groups 1, messages 2, recent
        // conversations 3 and chatbots 4.
        futures.add(executorService.submit(contactCallable));
        futures.add(executorService.submit(groupCallable));
        futures.add(executorService.submit(smsCallable));

        futures.add(executorService.submit(convCallable));
        futures.add(executorService.submit(chatbotCallable));

        for (int index=0; index<futures.size(); index++){
            try {
                Future future = futures.get(index);
                // Each wait lasts at most 2 seconds from the moment it starts. The searches run in
                // parallel, so the later waits usually return quickly, but the loop can take about
                // ten seconds if every source stalls.
                Object dataObj = future.get(2, TimeUnit.SECONDS);

                if(dataObj != null){
                    if(index == 0){
                        resultData.setContactDatas((ArrayList<Contact.SingContactData>)dataObj);
                    }else if(index == 1){
                        resultData.setGroupInfos((ArrayList<GroupInfo>)dataObj);
                    }else if(index == 2){
                        resultData.setConvSearches((Pair<Cursor,HashMap<String,ConvSearchSortCursor.SmsConvSearchItem>>)dataObj);
                    }else if(index == 3){
                        resultData.setConversations((ArrayList<Conversation>)dataObj);
                    }else if(index == 4){
                        resultData.setChatBotInfos((ArrayList<ChatBotInfo>)dataObj);
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }

        return resultData;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object data) {
        // data must be the item type of the adapter that raised the click. The casts below fail
        // otherwise.
        if(adapter instanceof LatelyConvsSearchAdapter){
            Conversation conversation = (Conversation) data;
            // Stays -1 when the thread id is missing or not a number, and the lookup below is then
            // made by address.
            long threadId = -1;
            try {
                threadId = Long.parseLong(conversation.getThreadId());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Fetches or creates the conversation for this address before opening it. The other
            // branches follow the same lookup-then-open pattern.
            conversation = SmsConvCache.getOrCreateConversationByAddressFromDb(
                    mContext, true, conversation.getAddress(), threadId, conversation.getBoxType(), conversation.getPerson(), false);
            Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conversation);
            MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conversation);
        }else if(adapter instanceof ContactPickSearchAdapter){
            Contact.SingContactData contact = (Contact.SingContactData) data;
            // Contacts have no thread, so -1 is passed, together with the fixed box type 1.
            Conversation conversation = SmsConvCache.getOrCreateConversationByAddressFromDb(
                    mContext,true,contact.getNum(),-1,1,contact.getDisplayName(),false);
            Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conversation);
            MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conversation);
        }else if(adapter instanceof GroupListAdapter){
            GroupInfo groupInfo = (GroupInfo) data;
            // Groups are looked up with thread id -1 and the fixed box type 8.
            Conversation conversation = SmsConvCache.getOrCreateConversationByAddressFromDb(
                    mContext, true, groupInfo.getAddress(), -1, 8, groupInfo.getPerson(), false);
            Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conversation);
            MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conversation);
        }else if(adapter instanceof ConvSearchListAdapter){
            ConvSearch convSearch = (ConvSearch) data;
            // When a conversation has several matching messages, a detail list of the matches for
            // mKeyWord opens. A single match opens the conversation itself, with that message's
            // date passed along.
            if(convSearch.count > 1){
                Bundle bundle = new Bundle();
                bundle.putString("KEY_WORD", mKeyWord);
                bundle.putString("ADDRESS", convSearch.address);
                bundle.putString("PERSON",convSearch.person);
                bundle.putInt("BOX_TYPE", convSearch.boxType);
                bundle.putLong("THREAD_ID", convSearch.thread_id);
                bundle.putString("ICON_URL", convSearch.ico_url);
                bundle.putSerializable("CONTACT", convSearch.getContact());
                MessageSearchDetailActivity.show(mContext, bundle);
            }else{
                Conversation conversation = SmsConvCache.getOrCreateConversationByAddressFromDb(
                        mContext, true, convSearch.address, convSearch.thread_id, convSearch.boxType, convSearch.person, false);
                Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conversation, convSearch.date);
                MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conversation);
            }
        }else if(adapter instanceof ChatBotSearchResultAdapter){
            ChatBotSearchResultAdapter chatBotSearchResultAdapter = (ChatBotSearchResultAdapter) adapter;
            // The adapter's own flag decides between network and local chatbot handling. The item
            // is a ChatBotInfo in both cases.
            if(chatBotSearchResultAdapter.isNetAdapter()){
                ChatBotInfo chatBotInfo = (ChatBotInfo) data;
                ChatBotManager.onNetChatBotClick((Activity) mContext, chatBotInfo);
            }else{
                ChatBotInfo chatBotInfo = (ChatBotInfo) data;
                ChatBotManager.onLocalChatBotClick((Activity) mContext, chatBotInfo);
            }
        }
    }

    /**
     * Header item clicks need no action here.
     */
    @Override
    public void onOutHeadItemClick(RecyclerView.Adapter adapter) {

    }

    /**
     * Opens the full result list for one section. The section is chosen by adapter type and sent
     * as SOURCE_KEY 0 to 3, with FROM_KEY always 0. A LatelyConvsSearchAdapter leads to no action.
     */
    @Override
    public void onOutBottomItemClick(RecyclerView.Adapter adapter) {
        if(adapter instanceof ContactPickSearchAdapter){
            Bundle bundle = new Bundle();
            bundle.putInt("SOURCE_KEY", 0);
            bundle.putInt("FROM_KEY", 0);
            // The keyword is read from the adapter, not from mKeyWord.
            bundle.putString("KEY_WORD_KEY", ((ContactPickSearchAdapter) adapter).getKeyWord());
            SearchResultDetailActivity.show((Activity) mContext, bundle);
        }else if(adapter instanceof GroupListAdapter){
            Bundle bundle = new Bundle();
            bundle.putInt("SOURCE_KEY", 1);
            bundle.putInt("FROM_KEY", 0);
            bundle.putString("KEY_WORD_KEY", ((GroupListAdapter) adapter).getKeyWord());
            SearchResultDetailActivity.show((Activity) mContext, bundle);
        }else if(adapter instanceof ConvSearchListAdapter){
            Bundle bundle = new Bundle();
            bundle.putInt("SOURCE_KEY", 2);
            bundle.putInt("FROM_KEY", 0);
            bundle.putString("KEY_WORD_KEY", ((ConvSearchListAdapter) adapter).getKeyWord());
            SearchResultDetailActivity.show((Activity) mContext, bundle);
        }else if(adapter instanceof ChatBotSearchResultAdapter){
            Bundle bundle = new Bundle();
            bundle.putInt("SOURCE_KEY", 3);
            bundle.putInt("FROM_KEY", 0);
            bundle.putString("KEY_WORD_KEY", ((ChatBotSearchResultAdapter) adapter).getKeyWord());
            SearchResultDetailActivity.show((Activity) mContext, bundle);
        }
    }

    /**
     * Returns null when the JSON cannot be parsed, after logging the error. The caller treats null
     * the same as an empty bot list.
     */
    private ChatBotsList parseChatBotsList(String queryData){
        // Only fields marked with Gson's @Expose annotation are read into ChatBotsList.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        ChatBotsList chatBotsList = null;
        try {
            chatBotsList = NBSGsonInstrumentation.fromJson(gson, queryData, ChatBotsList.class);
        }catch (Exception e){
            LogF.e(TAG,"parseChatBotsList error : " + e.getLocalizedMessage());
        }
        return chatBotsList;
    }

    /**
     * Fetches an auth token asynchronously, then sends the chatbot query tagged with queryId. The
     * answer arrives later in mUIObserver.
     */
    private void startQueryList(final int queryId, final String keyWord){

        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            // Only the token-only onSuccess overload below starts the query.
            @Override
            public void onSuccess(String userName, String token) {

            }

            @Override
            public void onFail(int errorCode) {
                // A newer search has replaced this one, so its failure must not show an error.
                if(queryId != mNetQueryId){
                    return;
                }

                loadError();
            }

            @Override
            public void onSuccess(String token) {
                if(queryId != mNetQueryId){
                    return;
                }
                // mUIObserver later matches the USER_ID extra of action 305 against mNetQueryId.
                ChatbotControl.queryChatbotLstInfo(queryId,token,keyWord);
            }
        });
    }

    /**
     * Starts empty and is replaced with the local chatbot results after each search.
     */
    private ArrayList<ChatBotInfo> mLocalChatBotInfos = new ArrayList<>();
    /**
     * Keeps the network bots whose address is not among the local ones, in their original order.
     * Example: local addresses {A, B} and network [B, C, C] give [C, C], since duplicates within
     * the network list are kept.
     */
    private ArrayList<ChatBotInfo> filterLocalInfos(ArrayList<ChatBotInfo> netDatas){
        Set<String> localAddressSet = new HashSet<>();
        // the local chatbot search may have failed or timed out
        if (mLocalChatBotInfos != null) {
            for (ChatBotInfo chatBotInfo : mLocalChatBotInfos){
                localAddressSet.add(chatBotInfo.getAddress());
            }
        }

        ArrayList<ChatBotInfo> filteredData = new ArrayList<>();

        for(ChatBotInfo chatBotInfo:netDatas){
            if(!localAddressSet.contains(chatBotInfo.getAddress())){
                filteredData.add(chatBotInfo);
            }
        }
        return filteredData;
    }

    /**
     * Runs on the UI thread because it may be called from the auth callback. The network chatbot
     * section is always replaced with an empty list.
     */
    private void loadError(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast text depends on whether a network connection exists right now.
                if(AndroidUtil.isNetworkConnected(mContext)){
                    BaseToast.show(mContext,"服务器出错了~");
                }else{
                    BaseToast.show(mContext,"现在没有网络连接了~");
                }
                mView.swapNetChatbotData(new ArrayList<ChatBotInfo>());
            }
        });
    }

    private UIObserver mUIObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(int action, Intent intent) {
            // Only action 305 is handled. The work is posted to the UI thread because it touches
            // the view.
            if(action == 305){
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Defaults to 0 when the extra is missing. Such an answer is then dropped
                        // unless mNetQueryId is also 0.
                        int queryId = intent.getIntExtra("USER_ID", 0);
                        if(queryId == mNetQueryId){
                            // A missing flag counts as a failed query.
                            boolean result = intent.getBooleanExtra("query_result", false);
                            if(result){
                                String queryData = intent.getStringExtra("query_data");
                                ChatBotsList chatBotsListBean = parseChatBotsList(queryData);
                                ArrayList<ChatBotInfo> bots = null;
                                if(!ObjectUtils.isNull(chatBotsListBean)){
                                    bots = (ArrayList<ChatBotInfo>) chatBotsListBean.getBots();
                                }

                                // A missing bean or a null or empty bot list gives the view an
                                // empty list, with no filtering.
                                if(ObjectUtils.isNull(chatBotsListBean) || ObjectUtils.isNull(bots) || bots.size() <= 0){
                                    bots = new ArrayList<>();
                                    mView.swapNetChatbotData(bots);
                                }else{
                                    // Removes bots that the local search already listed, so they
                                    // are not shown twice.
                                    bots = filterLocalInfos(bots);
                                    mView.swapNetChatbotData(bots);
                                }
                            }else{
                                intent.getIntExtra("query_state_code", -1);
                                // A failed query goes to the same error path as an auth failure.
                                loadError();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * The same list instance is passed to both register and unregister. Each registerActions call
     * appends 305 again.
     */
    ArrayList<Integer> actions = new ArrayList<Integer>();
    ExecutorService executorService = newSearchExecutor();

    /**
     * Idle threads end on their own, so a discarded presenter does not keep them alive.
     */
    private static ExecutorService newSearchExecutor() {
        // Five core and maximum threads, one per search source, with an unbounded queue and a
        // 2-second keep-alive.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public void registerActions() {
        actions.add(305);
        UIObserverManager.getInstance().registerObserver(mUIObserver, actions);
    }

    @Override
    public void unRegisterActions() {
        UIObserverManager.getInstance().unRegisterObserver(mUIObserver, actions);
    }
}
