/*
 * Loads chatbot lists for a discovery screen and passes them to a view. Each request first fetches
 * an auth token from AuthWrapper and then starts a ChatbotControl query tagged with a numeric
 * query id. The result comes back later as action 305 on a UIObserver. The observer matches the
 * result's USER_ID extra against the current hot or nearby id and discards any other result. The
 * constructor registers the observer and onDestroy unregisters it, so that pair brackets the
 * presenter's useful life.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.bean.ChatBotsList;
import com.cmcc.cmrcs.android.ui.control.ChatbotControl;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.ui.constract.ChatBotFindContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.ObjectUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChatBotFindPresenterImpl implements ChatBotFindContract.Presenter {

    private static final String TAG = "ChatBotFindPresenterImpl";

    /**
     * Query ids double as cookies: hot queries start at 1000000 and nearby queries at 2000000, so
     * a result's USER_ID extra shows which list it belongs to; only the current value of each id
     * is honoured.
     */
    private int mHotQueryId = 1000000;
    private int mNearByQueryId =  2000000;

    private Context mContext;
    private ChatBotFindContract.View mView;
    /**
     * Holds the action ids this presenter listens for; onDestroy passes the same list when
     * unregistering, so it must stay the instance built in registerActions.
     */
    private ArrayList<Integer> actions;

    public ChatBotFindPresenterImpl(Context context, ChatBotFindContract.View view){
        mContext = context;
        mView = view;
        registerActions();
    }

    /**
     * Called from the constructor, so the observer is live as soon as the presenter exists and
     * receives action 305 until onDestroy removes it.
     */
    public void registerActions() {
        actions = new ArrayList<>();
        actions.add(305);
        UIObserverManager.getInstance().registerObserver(mUIObserver, actions);
    }

    @Override
    public void start() {
    }

    @Override
    public void initChatBotDataList() {
        // The first load uses the initial id 1000000 without incrementing it.
        startHotQueryList(mHotQueryId, "12520");
    }

    @Override
    public void reFreshChatBotDataList() {
        // Incrementing before the request makes every earlier hot request stale: after one refresh
        // the id is 1000001, so a late token or result carrying 1000000 fails the equality checks
        // and is ignored.
        ++mHotQueryId;
        startHotQueryList(mHotQueryId, "12520");
    }

    /**
     * Fetches a token first and issues the list query only after that; the list itself arrives
     * asynchronously through mUIObserver, not through this callback.
     */
    private void startHotQueryList(final int queryId, final String keyWord) {
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int code) {
                // Failures of a request that has since been superseded are dropped, so they cannot
                // show an error over a newer load.
                if (queryId == mHotQueryId) {
                    mView.loadError();
                }
            }

            @Override
            public void onSuccess(String token) {
                if (queryId == mHotQueryId) {
                    ChatbotControl.queryChatbotLstInfo(queryId, token, keyWord);
                }
            }

            @Override
            public void onSuccess(String account, String datatoken) {

            }
        });
    }

    /**
     * Uses the same token-then-query flow but is keyed on mNearByQueryId; a failure shows a toast
     * and hides loading instead of calling loadError, and code -100 gets its own message.
     */
    private void startNearByQueryList(final int queryId, final String keyWord) {
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int code) {
                if (queryId == mNearByQueryId) {
                    if(code == -100){
                        BaseToast.show(mContext, "请先打开增强消息功能");
                    }else{
                        BaseToast.show(mContext, "功能异常，请稍后尝试，或反馈给我们");
                    }
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(String token) {
                if (queryId == mNearByQueryId) {
                    ChatbotControl.queryChatbotLstInfo(queryId, token, keyWord);
                }
            }

            @Override
            public void onSuccess(String account, String datatoken) {

            }
        });
    }

    private ChatBotsList parseChatBotsList(String data) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        ChatBotsList jsonList = null;
        try {
            jsonList = NBSGsonInstrumentation.fromJson(gson, data, ChatBotsList.class);
        } catch (Exception e) {
            LogF.e(TAG, "parseChatBotsList error : " + e.getLocalizedMessage());
        }
        return jsonList;
    }

    @Override
    public void onDestroy() {
        // Removes the observer registered in the constructor, using the same action list, so later
        // query results no longer reach the view.
        UIObserverManager.getInstance().unRegisterObserver(mUIObserver, actions);
    }

    private void hideLoading() {
        mView.hideLoading();
    }

    private UIObserver mUIObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(final int action, final Intent intent) {
            // View updates are posted through runOnUiThread, which requires mContext to be an
            // Activity; any other Context makes the cast throw ClassCastException.
            if (action == 305) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The USER_ID extra echoes the query id. If the extra is missing, the
                        // value defaults to 0, which matches neither counter, so the event is
                        // ignored.
                        final int cookie = intent.getIntExtra("USER_ID", 0);

                            if (cookie == mHotQueryId) {
                                boolean result = intent.getBooleanExtra("query_result", false);
                                if (result) {
                                    String queryData = intent.getStringExtra("query_data");
                                    ChatBotsList chatbotLst = parseChatBotsList(queryData);
                                    List<ChatBotInfo> chatbots = null;
                                    if(!ObjectUtils.isNull(chatbotLst)){
                                        chatbots = chatbotLst.getBots();
                                    }
                                    // A null parse result, a null bot list and zero bots all end
                                    // with an empty list being shown, so a successful hot query
                                    // always refreshes the view.
                                    if(!ObjectUtils.isNull(chatbotLst) && !ObjectUtils.isNull(chatbots) && chatbots.size() >0){
                                        mView.refreshHotData(chatbots);
                                    } else {
                                        chatbots =  new ArrayList<>();
                                        mView.refreshHotData(chatbots);
                                    }
                                } else {
                                    intent.getIntExtra("query_state_code", -1);
                                    // A failed hot query reports a generic load error to the view.
                                    mView.loadError();
                                }

                            }else if(cookie == mNearByQueryId){
                                boolean result = intent.getBooleanExtra("query_result", false);
                                if (result) {
                                    String queryData = intent.getStringExtra("query_data");
                                    ChatBotsList chatbotLst = parseChatBotsList(queryData);
                                    List<ChatBotInfo> chatbots = null;
                                    if(!ObjectUtils.isNull(chatbotLst)){
                                        chatbots = chatbotLst.getBots();
                                    }
                                    // Nearby results reach refreshNearByData only when at least
                                    // one bot was parsed.
                                    if(!ObjectUtils.isNull(chatbotLst) && !ObjectUtils.isNull(chatbots) && chatbots.size() >0){
                                        mView.refreshNearByData(chatbots);
                                    }else{
                                        chatbots =  new ArrayList<>();
                                        mView.refreshHotData(chatbots);
                                }
                                } else {
                                    // Both state-code branches show the same toast, and the
                                    // loading indicator is hidden afterwards.
                                    int code = intent.getIntExtra("query_state_code", -1);
                                    if (code == -1) {
                                        BaseToast.show(mContext, "功能异常，请稍后尝试，或反馈给我们");
                                    } else {
                                        BaseToast.show(mContext, "功能异常，请稍后尝试，或反馈给我们");
                                    }
                                    hideLoading();
                                }
                            }
                    }
                });
            }
        }
    };
}
