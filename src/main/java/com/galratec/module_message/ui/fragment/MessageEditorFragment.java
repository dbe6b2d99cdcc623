/*
 * Shows a one-to-one chat screen where the user sends either enhanced messages or SMS/MMS. The
 * mode changes from the options menu or when the login state changes. Most user actions (sending,
 * resending, withdrawing, deleting, forwarding, drafts, favorites) go to a
 * MessageEditorContracts.Presenter built in initPresenter. The fragment keeps the views and the
 * mSenderType flag, which picks the presenter send path. Each time the message cursor reloads,
 * onDataSetChange checks the message at the suggestion position; if it carries chatbot suggestion
 * JSON, a horizontal suggestion bar is animated in above the input, otherwise the bar is hidden. A
 * scroll listener, attached only while the bar is shown, expands or collapses it as the list
 * moves.
 */
package com.galratec.module_message.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.bean.ChatBotSuggestionList;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.MessageForwardUtil;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.ChatBotDetailActivity;
import com.galratec.module_message.ui.activity.StrangerContactDetailActivity;
import com.galratec.module_message.ui.adapter.ChatbotSuggestionAdapter;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.adapter.MessageChatListCursorAdapter;
import com.galratec.module_message.ui.adapter.message.ViewHolder;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.galratec.module_message.ui.constract.MessageEditorContracts;
import com.galratec.module_message.ui.presenter.MessageEditorPresenterImpl;
import com.galratec.module_message.utils.ViewHeightAnimatorHelper;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactCache;
import com.melnozo.utils.ContactHeadLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.ixvono.common.view.PopWindowFor10G;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;

/**
 * Acts as the chat view for the presenter and as a login state listener; it registers in initData
 * and unregisters in onDestroy.
 */
@NBSInstrumented
public class MessageEditorFragment extends BaseChatFragment implements LoginStateListener {

    private static final String TAG = "MessageEditorFragment";
    public static final int LOGIN_USERNAME_REQUEST = 200;
    private MenuItem callItem;
    private PopWindowFor10G m10GPopWindow;
    protected static String RM_MORE_NOT_TIP_KEY_SING = "rm_more_not_tip_key_sing";
    private View mPop10GDropView;
    private TextView tvTitle;
    private String mSmsNum;
    private int themeType = 0;
    /**
     * 0增强消息 1短信
     */
    private int mSenderType;
    public static final int MSG_SENDER_TYPE = 0; //增强消息
    public static final int SMS_SENDER_TYPE = 1; //短信消息
    private ViewHeightAnimatorHelper mViewHeightAnimatorHelper;
    private LinearLayout mChatbotSuggestion;
    private String mChatBotIcoUrl;
    private RecyclerView mRvSuggestion;
    private ChatbotSuggestionAdapter mSuggestionAdapter;
    /**
     * Id of the message whose suggestions are currently shown, or null while the bar is hidden. It
     * stops the show animation from replaying for the same message, and the scroll listener does
     * nothing while it is empty.
     */
    private String mLastMsgId;
    /**
     * Built in initChatbotSuggestionView and attached to the message list only while suggestions
     * are shown; goneSuggestionView detaches it.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    public MessageEditorFragment() {
        // Required for re-instantiation by the framework
    }

    /**
     * The bundle becomes the fragment arguments, so the framework hands it back when it re-creates
     * the fragment through the empty constructor.
     */
    public static MessageEditorFragment newInstance(Bundle bundle) {
        MessageEditorFragment fragment = new MessageEditorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // When suggestions are shown, the list gets bottom padding the height of the bar; turning
        // off clipping lets messages still draw and scroll through that padded strip instead of
        // being cut off.
        mRecyclerView.setClipToPadding(false);
        initChatbotSuggestionView(rootView);
    }

    private void initChatbotSuggestionView(View rootView) {
        mChatbotSuggestion = rootView.findViewById(R.id.chatbot_suggestion);
        mRvSuggestion = rootView.findViewById(R.id.rv_suggestion);
        mSuggestionAdapter = new ChatbotSuggestionAdapter(mContext);
        mRvSuggestion.setAdapter(mSuggestionAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // With a reversed horizontal layout, item 0 sits at the right end, so the later
        // scrollToPosition(getItemCount() - 1) brings the left start of the row into view.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSuggestion.setLayoutManager(linearLayoutManager);
        mSuggestionAdapter.setItemOnClickListener(new ChatbotSuggestionAdapter.OnSuggestionClickListener() {
            @Override
            public void onItemClick(View view, ChatBotSuggestionList.Suggestions item, int position) {
                hideKeyboard();
                // The conversation address is passed for both address arguments of
                // handleSuggestion.
                ChatbotUtils.handleSuggestion(getActivity(), item, mAddress, mAddress);
            }
        });
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            // Running total of dy since the last reset; it goes negative as the user scrolls back
            // toward older messages and is reset to 0 whenever the last item is fully visible.
            private int scrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d(TAG, "onScrolled: dx - " + dx + " dy - " + dy);
                scrollY += dy;
                //更新过消息 且在消息中有数据
                if (TextUtils.isEmpty(mLastMsgId)) {
                    return;
                }
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                //在最底部的时候进行拉动 scrolly + suggestionheight 得出了控件拉出来的真实高度
                if (lastCompletelyVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                    scrollY = 0;
                }
                // Uses the bar height and a 5dp margin, converted to pixels, as thresholds against
                // scrollY.
                int suggestionViewHeight = mRecyclerView.getResources().getDimensionPixelSize(R.dimen.d_chat_bot_suggestion_height);
                float suggestionLimit = recyclerView.getResources().getDisplayMetrics().density * 5;
                //当前位移为负的，并出现在最底部最后一条消息出现，出现向下滑动此时恢复
                if (scrollY + suggestionViewHeight + suggestionLimit >= 0 || (lastCompletelyVisibleItemPosition != -1 && lastCompletelyVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)) {
                    ViewHeightAnimatorHelper viewHeightAnimatorHelper = createAnimator();
                    viewHeightAnimatorHelper.startExpandAnimationInScrolling(mChatbotSuggestion);
                } else if (scrollY + suggestionViewHeight - suggestionLimit <= 0) {
                    ViewHeightAnimatorHelper viewHeightAnimatorHelper = createAnimator();
                    viewHeightAnimatorHelper.startCollapseAnimationInScrolling(mChatbotSuggestion);
                }
            }
        };
    }

    @Override
    public void initData() {
        LogF.d(TAG, "MessageEditorFragment init");
        super.initData();
        // Reads the SMS number and chatbot icon URL from the bundle before initToolbar, because
        // initToolbar uses the icon URL for the chatbot avatar.
        mSmsNum = mBundle.getString("sms_num");
        mChatBotIcoUrl = mBundle.getString("chatbot_icon_url");
        initToolbar();
        mPresenter.start();
        // Applies the current login state first so the sender mode and input hint are set before
        // later changes arrive through the listener.
        updateSenderTypeByState(MainProxy.g.getServiceInterface().getLoginState());
        MainProxy.g.getServiceInterface().setLoginStateListener(this);
    }

    protected void initToolbar() {
        mTvPerson.setText(mPerson);
        // Box type 8388608 takes the chatbot branch here, as in the menu, chat type and detail
        // page code.
        if (mBoxType == 8388608) {
            ContactHeadLoader.fetchChatBotPhotoLocalUri(mContext, mChatBotIcoUrl, mAddress, mIvHead);
        } else {
            Contact.SingContactData singContactData = ContactCache.getContactByNum(mAddress);
            // A number with no cached contact still gets a placeholder holding only the number, so
            // the head loader always has a number to work from.
            if (singContactData == null) {
                singContactData = new Contact.SingContactData();
                singContactData.setNum(mAddress);
            }
            ContactHeadLoader.fetchContactPhotoLocalUri(mContext, singContactData.getPhotoThumbUri(), singContactData.getDisplayName(), singContactData.getNum(), mIvHead);
        }
    }

    @Override
    public void onResume() {
        com.ixvono.common.utils.Log.e("time debug", "time onResume ---" + System.currentTimeMillis());
        super.onResume();
        SimpleContact contact = ContactsCache.getInstance().searchContactByNumberInHash(mAddress);
        // Updates the title only when the contacts cache knows the number and the title view
        // exists; otherwise the current title stays.
        if (contact != null && tvTitle != null) {
            String name = contact.getName();
            tvTitle.setText(name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is captured now because the background runnable runs after this method
        // returns; with no attached activity, nothing is posted.
        final Activity attachActivity = getActivity();

        if (null != attachActivity) {
            HandlerThreadFactory.runToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    ConversationUtils.setCallNotify(attachActivity, mAddress, -1);
                }
            });
        }
        // Matches the registration in initData, so login changes stop reaching this fragment once
        // it is destroyed.
        MainProxy.g.getServiceInterface().removeLoginStateListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * use new adapter
     */
    @Override
    protected MessageChatListAdapter instantiateAdapter(Activity context, BaseChatContract.Presenter operator, Fragment fragment) {
        // Supplies the cursor-backed adapter, built with this conversation's address and box type.
        return new MessageChatListCursorAdapter(context, mAddress, mBoxType, operator, fragment);
    }

    /**
     * 添加切换发送方式的菜单
     *
     * @param menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i(TAG, "onCreateOptionsMenu");
        // The menu is replaced only when the user is not logged out and the box is not the chatbot
        // type; otherwise the menu passed in stays as it is.
        if (!MainProxy.g.getServiceInterface().getLoginOutState() && mBoxType != 8388608) { // chatbot 或离线时，不显示更多
            MenuInflater menuInflater = getActivity().getMenuInflater();
            menu.clear();
            //初始化菜单文件
            menuInflater.inflate(R.menu.menu_message_detail, menu);
            // The first item's title names the mode that selecting it switches to, which is the
            // opposite of the current mSenderType.
            if (mSenderType == MSG_SENDER_TYPE) {
                menu.getItem(0).setTitle("切换为短信/彩信");
            } else {
                menu.getItem(0).setTitle("切换为增强消息");
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSEventTraceEngine.onOptionsItemSelectedEnter(item, this);
        com.ixvono.common.utils.Log.d(TAG, "onNewIntent: " + mBundle.getString("address"));
        int menuItemId = item.getItemId();
        // The alter_mode item toggles between the two sender types; every item, this one included,
        // returns false, so the selection is reported as not consumed here.
        if (menuItemId == R.id.alter_mode) {
            if (mSenderType == MSG_SENDER_TYPE) {
                updateSenderType(SMS_SENDER_TYPE);
            } else {
                updateSenderType(MSG_SENDER_TYPE);
            }
        }

        NBSEventTraceEngine.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onDataSetChange(Cursor cursor, int loadType, boolean needUpDate, int searchPos, int readCount, int sugPos) {
        super.onDataSetChange(cursor, loadType, needUpDate, searchPos, readCount, sugPos);
        // sugPos picks the message whose suggestions may be shown; the second argument is the last
        // cursor index.
        displayChatbotSuggestions(sugPos, cursor.getCount() - 1);
    }

    @Override
    public void updateChatListView(int loadType, int searchPos, Bundle readerData) {

    }

    /**
     * Hides the bar unless lastPos is greater than 0 and that message has non-empty suggestion
     * JSON, so position 0 and negative positions never show suggestions.
     */
    private void displayChatbotSuggestions(int lastPos, int count) {
        if (mChatbotSuggestion != null) {
            if (lastPos > 0) {
                //有建议的时候
                Message message = mMessageChatListAdapter.getItem(lastPos, false);
                final String sugJson = message.getChatbotSugjson();
                String msgId = message.getMsgId();
                if (!TextUtils.isEmpty(sugJson) && mSuggestionAdapter != null) {
                    //设置 recyclerview 向上偏移
                    mRecyclerView.setPadding(0, 0, 0, mRecyclerView.getResources().getDimensionPixelSize(R.dimen.d_chat_bot_suggestion_height));
                    // The fade and expand run only when the suggestion message changes; repeated
                    // reloads for the same message keep the bar as it is.
                    if (TextUtils.isEmpty(mLastMsgId) || !msgId.equals(mLastMsgId)) {
                        // The handler uses the calling thread's looper and waits 50ms before
                        // making the bar visible and starting the fade.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mChatbotSuggestion.setVisibility(View.VISIBLE);
                                ViewHeightAnimatorHelper viewHeightAnimatorHelper = createAnimator();
                                viewHeightAnimatorHelper.startAlphaAnimation(mChatbotSuggestion, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Suggestion data is loaded only after the fade ends, then
                                        // the bar returns to full alpha and expands.
                                        mSuggestionAdapter.setData(sugJson);
                                        mSuggestionAdapter.notifyDataSetChanged();
                                        mRvSuggestion.scrollToPosition(mSuggestionAdapter.getItemCount() - 1);
                                        mChatbotSuggestion.setAlpha(1);
                                        ViewHeightAnimatorHelper viewHeightAnimatorHelper = createAnimator();
                                        viewHeightAnimatorHelper.startExpandAnimation(mChatbotSuggestion);
                                        // Removing before adding keeps the listener registered
                                        // once, even when several suggestion messages arrive one
                                        // after another.
                                        mRecyclerView.removeOnScrollListener(mOnScrollListener);
                                        mRecyclerView.addOnScrollListener(mOnScrollListener);
                                    }
                                });
                            }
                        }, 50L);
                    }
                    // Set at once, before the delayed runnable runs, so a second reload within
                    // 50ms with the same id does not schedule another animation.
                    mLastMsgId = msgId;
                } else {
                    mLastMsgId = null;
                    goneSuggestionView();
                }
            } else {
                mLastMsgId = null;
                goneSuggestionView();
            }
        }
    }

    @Override
    public void showTitleName(CharSequence text) {
    }

    @Override
    public void reSend(Message m) {
        mPresenter.reSend(m);
    }

    @Override
    public void sendWithdrawnMessage(Message m) {

        // Records an analytics event before the presenter withdraws the message.
        UmengUtil.buryPoint(mContext, "message_p2pmessage_press_recall", "撤回", 0);

        mPresenter.sendWithdrawnMessage(m);
    }

    @Override
    public void deleteMessage(Message msg) {

        // Records an analytics event before the presenter deletes the message.
        UmengUtil.buryPoint(mContext, "message_p2pmessage_press_delete", "删除", 0);

        mPresenter.deleteMessage(msg);
    }

    @Override
    public void deleteMultiMessage(SparseBooleanArray checkedSet) {
        mPresenter.deleteMultiMessage(checkedSet);
    }

    @Override
    public void forwardMultiMessage(SparseBooleanArray checkedSet) {
        mPresenter.forwardMultiMessage(checkedSet);
    }

    @Override
    public void addToFavorite(Message message, int chatType, String address) {
        mPresenter.addToFavorite(message, chatType, address);
    }

    @Override
    public void sysMessage(int id) {
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    protected void loadMoreMessages() {
        mPresenter.loadMoreMessages();
    }

    @Override
    public void sendMessage() {
        String msg = mEtSms.getText().toString();
        // Text that is empty or whitespace-only sends nothing; otherwise the untrimmed text is
        // sent.
        if (TextUtils.isEmpty(msg.trim())) {
            return;
        }
        // SMS mode goes through sendSysSmsMessage to presenter.sendSysMessage; enhanced mode uses
        // presenter.sendMessage.
        if (mSenderType == SMS_SENDER_TYPE) {
            sendSysSmsMessage(msg);
        } else {
            mPresenter.sendMessage(msg);
        }
    }

    @Override
    public void sendVcard(String encodeVCardString) {
        mPresenter.sendVcard(encodeVCardString);
    }

    @Override
    protected void sendImgAndVideo(ArrayList<MediaItem> paths) {
        // This overload always takes the enhanced-message path with isOriginalFile false, whatever
        // the current sender type.
        mPresenter.sendImgAndVideo(paths, false);
    }

    /**
     * 当发送图片和视频的时候，可以发原图
     *
     * @param paths
     * @param isOriginalFile
     */
    @Override
    protected void sendImgAndVideo(ArrayList<MediaItem> paths, boolean isOriginalFile) {
        // A sender type other than the two constants sends nothing.
        if (mSenderType == MSG_SENDER_TYPE) {
            mPresenter.sendImgAndVideo(paths, isOriginalFile);
        } else if (mSenderType == SMS_SENDER_TYPE) {
            mPresenter.sendImgAndVideoForMms(paths);
        }
    }

    @Override
    protected void sendEditImage(String path) {
        mPresenter.sendEditImage(path);
    }

    @Override
    protected void sendLocation(final double lat, final double lng, final float elev, final String filePath, final String desc) {
        mPresenter.sendLocation(lat, lng, elev, filePath, desc);
    }

    @Override
    protected void sendFileMsg(Intent intent) {
        mPresenter.sendFileMsg(intent);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view plus the loader manager and saved state;
        // every delegating method here needs it, so nothing may call them before this runs.
        mPresenter = new MessageEditorPresenterImpl(getActivity(), this, getLoaderManager(), savedInstanceState);
        // getMessageForwardUtil returns null until this line has run.
        messageForwardUtil = new MessageForwardUtil(getActivity());
    }

    private MessageForwardUtil messageForwardUtil;

    public MessageForwardUtil getMessageForwardUtil() {
        return messageForwardUtil;
    }

    @Override
    protected Message getDraftMessage() {
        return mPresenter.getDraftMessage();
    }

    @Override
    protected void saveDraftMessage(boolean saveNow, Message message) {
        mPresenter.saveDraftMessage(saveNow, message);
    }

    @Override
    public int getChatType() {
        // Returns 7 for the chatbot box type and 0 for every other box type.
        if (mBoxType == 8388608) {
            return 7;
        }
        return 0;
    }

    @Override
    protected void clearUnreadCount() {
        mPresenter.updateUnreadCount();
    }

    @Override
    protected void changeMenu(int theme) {

    }

    @Override
    protected void sendSmsMessage(String text) {
        // Routes to presenter.sendSuperMessage, the same call sendSuperMessage makes.
        mPresenter.sendSuperMessage(text);
    }

    @Override
    protected void sendSysSmsMessage(String text) {
        mPresenter.sendSysMessage(text);
    }

    public String getAddress() {
        // Reads the address from the presenter, not from the mAddress field.
        return mPresenter.getAddress();
    }

    @Override
    public void sendSuperMessage(String textMessage) {
        mPresenter.sendSuperMessage(textMessage);
    }

    @Override
    public void showToolBarMenu() {
    }

    @Override
    public ViewHolder.StrangerInfo getStrangerInfo() {
        // Returns null, so callers get no stranger information from this screen.
        return null;
    }

    @Override
    public void onLoginStateChange(int state) {
        updateSenderTypeByState(state);
    }

    private void updateSenderTypeByState(int state) {
        // State 2 always selects enhanced messages; state 0 selects SMS except for the chatbot box
        // type, which stays on enhanced messages. Any other state leaves the mode unchanged.
        if (state == 2) {
            updateSenderType(MSG_SENDER_TYPE);
        } else if (state == 0) {
            if (mBoxType != 8388608) {
                updateSenderType(SMS_SENDER_TYPE);
            } else {
                updateSenderType(MSG_SENDER_TYPE);
            }
        }
    }

    private void updateSenderType(int type) {
        // The hint, the send button icon and mSenderType change together so the input always shows
        // the mode that sendMessage will use; values other than the two constants are ignored.
        if (type == SMS_SENDER_TYPE) {
            mEtSms.setHint("短信/彩信");
            mIbSmsSend.setImageDrawable(mContext.getResources().getDrawable(R.drawable.send_sms_btn_bg));
            mSenderType = SMS_SENDER_TYPE;
        } else if (type == MSG_SENDER_TYPE) {
            mEtSms.setHint("增强消息");
            mIbSmsSend.setImageDrawable(mContext.getResources().getDrawable(R.drawable.send_btn_bg));
            mSenderType = MSG_SENDER_TYPE;
        }
    }

    @Override
    public String getSmsNum() {
        return mSmsNum;
    }

    @Override
    public String getChatBotIconUrl() {
        return mChatBotIcoUrl;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed so other handlers still receive it.
        return false;
    }

    @Override //父类toolbar的item点击事件 跳转详情
    protected void goToDetailPage(View view) {
        super.goToDetailPage(view);
        // For ordinary chats, an uncached number opens the stranger detail page with an empty
        // name, and a known contact opens the system quick contact card by lookup key.
        if (mBoxType != 8388608) {
            String num = mAddress;
            Contact.SingContactData singContactData = ContactCache.getContactByNum(num);
            if (singContactData == null) {
                StrangerContactDetailActivity.show(getActivity(), "", num);
            } else {
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, singContactData.getLookUpKey());
                ContactsContract.QuickContact.showQuickContact(mContext, view, uri, ContactsContract.QuickContact.MODE_MEDIUM, null);
            }
        } else {
            // The cast requires mContext to be an Activity.
            ChatBotDetailActivity.show((Activity) mContext, mAddress);
        }
    }

    /**
     * 直接显示建议列表
     *
     * @param suggestions
     */
    private void setSuggestionData(String suggestions) {
        mSuggestionAdapter.setData(suggestions);
        mSuggestionAdapter.notifyDataSetChanged();
        mRvSuggestion.scrollToPosition(mSuggestionAdapter.getItemCount() - 1);
        mChatbotSuggestion.setVisibility(View.VISIBLE);
        ViewHeightAnimatorHelper viewHeightAnimtorHelper = createAnimator();
        viewHeightAnimtorHelper.restoreViewState(mChatbotSuggestion);
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    private void goneSuggestionView() {
        // Removing the padding first lets the list reclaim the space while the bar collapses.
        mRecyclerView.setPadding(0, 0, 0, 0);
        // Only a visible bar is animated closed; a bar that is already hidden is set to GONE at
        // once.
        if (mChatbotSuggestion.getVisibility() == View.VISIBLE) {
            ViewHeightAnimatorHelper viewHeightAnimatorHelper = createAnimator();
            viewHeightAnimatorHelper.startCollapseAnimation(mChatbotSuggestion);
        } else {
            mChatbotSuggestion.setVisibility(View.GONE);
        }
        // Detaching the listener stops later scrolls from expanding a bar that has no suggestions.
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }

    private ViewHeightAnimatorHelper createAnimator() {
        // Creates one helper lazily; the scroll, show and hide code all share this single
        // instance.
        if (mViewHeightAnimatorHelper == null) {
            mViewHeightAnimatorHelper = new ViewHeightAnimatorHelper();
        }
        return mViewHeightAnimatorHelper;
    }

    /**
     * Assigned in initPresenter and used by nearly every action method, so those methods depend on
     * initPresenter having run.
     */
    private MessageEditorContracts.Presenter mPresenter;

}
