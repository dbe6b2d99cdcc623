/*
 * Runs a chat screen: a message list backed by an adapter, and an input bar whose text box,
 * send/voice toggle and lazily inflated attachment, emoji and voice boards sit inside an
 * input-aware container. initViews finds the views and wires the listeners, and initData then
 * reads the arguments bundle, builds the presenter and adapter, and restores any draft; initData
 * uses views that initViews assigns, so initViews must run first. The presenter reports loads
 * through onFirstLoadDone and onDataSetChange. The scroll and global-layout listeners call
 * onLoadMore, and mHasMore together with mIsLoadMore keeps more than one page request from running
 * at once. Results from the gallery, camera, contact, file, location and @-member pickers come
 * back in onActivityResult by request code and become calls to the abstract send methods that
 * subclasses implement.
 */
package com.galratec.module_message.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ToastUtils;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.audio.AudioRecorder;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.IFragmentBack;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.NoDoubleClickUtils;
import com.cmcc.cmrcs.android.ui.utils.ServiceUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.utils.concurrent.ListenableFuture;
import com.cmcc.cmrcs.android.ui.view.Stub;
import com.cmcc.cmrcs.android.widget.AnimatingToggle;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmcc.cmrcs.android.widget.ContactSharePopWindow;
import com.cmcc.cmrcs.android.widget.emoji.EmojiEditText;
import com.cmcc.cmrcs.android.widget.emoji.EmojiParser;
import com.galratec.module_message.R;
import com.galratec.module_message.compoments.AttachmentSelectorBoard;
import com.galratec.module_message.compoments.AttachmentToggle;
import com.galratec.module_message.compoments.EmojiBoard;
import com.galratec.module_message.compoments.EmojiToggle;
import com.galratec.module_message.compoments.InputAwareLayout;
import com.galratec.module_message.compoments.VoiceBoard;
import com.galratec.module_message.ui.activity.ChooseLocalFileActivity;
import com.galratec.module_message.ui.activity.GalleryActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.VideoRecordActivity;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.adapter.MessageChatListCursorAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.galratec.module_message.ui.notifications.MessageNotifier;
import com.galratec.module_message.ui.presenter.BaseChatPresenterImpl;
import com.galratec.module_message.utils.AtMemberManager;
import com.galratec.module_message.utils.MessageCursorLoader;
import com.galratec.module_message.utils.RcsAudioPlayer;
import com.melnozo.model.ContactDetail;
import com.melnozo.utils.ContactUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Message;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PopWindowFor10GUtil;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import rx.functions.Func1;

/**
 * The class implements the click, long-click and voice-record callbacks itself, so one instance
 * listens to the input-bar buttons, the header views and the voice board. Subclasses supply the
 * presenter, message sending, draft storage, paging and the chat type through the abstract methods
 * declared further down.
 */
@NBSInstrumented
public abstract class BaseChatFragment extends BaseFragment implements IFragmentBack, BaseChatContract.View,
        View.OnTouchListener, View.OnClickListener, View.OnLongClickListener,
        VoiceBoard.RecordEventListener {

    private static final String TAG = "BaseChatFragment";
    public static final String EXTRA_IMAGE_SAVE_PATH = "image_save_path";
    /**
     * Request codes are passed to startActivityForResult and matched in onActivityResult. The
     * location picker instead uses the literal code 1, which does not collide with these 100–108
     * values or with 150.
     */
    public static final int OPEN_VIDEO_REQUEST = 100;
    public static final int OPEN_CAMERA_REQUEST = 101;
    public static final int OPEN_GALLERY_REQUEST = 102;
    public static final int SELECT_AT_MEMBER_REQUEST = 103;
    public static final int VCARD_SEND_REQUEST = 104;
    public static final int SELECT_FILE_REQUEST = 105;
    public static final int OPEN_SMS_REQUEST = 106;
    public static final int PREVIEW_IMAGE_REQUEST = 107;
    public static final int FORWARD_REQUEST_CODE = 108;

    public static final int REQUEST_EDIT_PICTURE = 150;
    /**
     * Has the same value as Activity.RESULT_OK, so a picker's normal success result matches this
     * constant in onActivityResult.
     */
    public static final int RESULT_OK = -1;

    private static final String PREF_KEY_INPUT_METHOD_HEIGHT = "pref_key_input_method_height";

    private final static int MIN_HEIGHT = 500;
    private final static int MAX_HEIGHT = 1200;

    private final static int MIN_HEIGHT_DP = 257;
    private final static int MAX_HEIGHT_DP = 400;
    /**
     * Holds 5 × 1000 = 5000 characters. Once the box holds that many, every further change shows a
     * toast, and an @-member result is refused and sets mTextExceeded.
     */
    protected static final int TEXT_LIMIT = 5 * 1000;
    /**
     * Holds 500 × 1024 × 1024 = 524,288,000 bytes, which still fits in an int before widening to
     * long. A chosen file strictly smaller than this makes onActivityResult show
     * PopWindowFor10GUtil's toast before the file is sent.
     */
    public static final long MAX_FILE_LENGTH = 500 * 1024 * 1024;
    protected String mPerson;
    protected String mAddress;
    protected int mBoxType;
    protected Toolbar mToolbar;
    protected Bundle mBundle;
    /**
     * Set in initData when the arguments carry a positive "loadtime". onFirstLoadDone then scrolls
     * to the search position instead of staying at the newest message.
     */
    protected boolean mIsFromSearch = false;
    protected boolean mIsInputMethodHeightDirty = false;
    /**
     * Set once a load reports older history. Both the scroll listener and the global-layout
     * listener require it to be true, with mIsLoadMore false, before they call onLoadMore.
     */
    protected boolean mHasMore = false;
    /**
     * Set by onLoadMore and cleared only when onDataSetChange receives loadType 4. Until then,
     * further scroll or layout events cannot start a second page request.
     */
    protected boolean mIsLoadMore = false;
    /**
     * Set when a draft is restored, before setText fires the text watcher. It makes that first
     * onTextChanged pass skip the @ handling, so an "@" inside the draft does not open the member
     * picker, and the pass then resets it.
     */
    protected boolean mIsFirstTextInit = false;

    protected ImageView mIvBack;
    protected ImageView mIvHead;
    protected TextView mTvPerson;
    protected RecyclerView mRecyclerView;
    protected WrapContentLinearLayoutManager mLinearLayoutManager;

    protected MessageChatListAdapter mMessageChatListAdapter;
    private View mActivityRootView;
    /**
     * Created in initData after the subclass's initPresenter and handed to the adapter factory.
     * The fragment itself is passed in as the contract view.
     */
    private BaseChatContract.Presenter mBasePresenter;
    protected EmojiEditText mEtSms;

    protected AnimatingToggle mAtSend;
    protected ImageButton mIbSmsSend;
    protected ImageButton mIbAudio;
    protected AttachmentToggle mIbAttach;
    protected EmojiToggle mIbEmoji;
    protected LinearLayout mLayoutSmsPanel;
    /**
     * Each board stub inflates on its first get(). resolved() is checked before that call so that
     * listeners and toggles are attached only once, the first time a board is used.
     */
    private Stub<AttachmentSelectorBoard> mAttachmentSelectorStub;
    private Stub<VoiceBoard> mVoiceBoardStub;
    private Stub<EmojiBoard> mEmojiBoardStub;
    private InputAwareLayout mContainer;
    protected ViewGroup mRootLayout;
    protected View mComposeDivider;
    /**
     * Becomes true when the box holds text at onResume or a draft is saved. When it is set,
     * emptying the box before onStop makes updateDraftMessage clear the stored draft instead of
     * leaving it.
     */
    private boolean mHasDraftMessage;
    /**
     * Created in initData. It is started by onRecordPressed and stopped by onRecordReleased or
     * onRecordCanceled; its stopRecording result carries the file path and the recorded duration.
     */
    private AudioRecorder audioRecorder;

    protected String mMessageContent;

    /**
     * Set when an @-member result arrives while the text is already at TEXT_LIMIT, which keeps a
     * typed "@" from reopening the picker. The text watcher clears it once the length falls below
     * the limit.
     */
    private boolean mTextExceeded;

    /**
     * Kept in a field so that onDestroyView can unregister the same instance from the root
     * layout's view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * 返回
     */
    @Override
    public boolean onFragmentBack() {
        boolean ret;
        // A back press first closes whatever board or soft keyboard is open and returns false.
        // Only when nothing is shown does it finish the host activity and return true.
        // getContext() is cast to Activity, so the fragment must be attached to an activity.
        if (mContainer.getCurrentInput() != null) {
            mContainer.hideCurrentInput(mEtSms);
            ret = false;
        } else {
            ((Activity) getContext()).finish();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogF.d(TAG, "BaseChatFragment onCreate");
    }

    @Override
    public void initData() {
        LogF.i(TAG, "BaseChatFragment init");
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        setHasOptionsMenu(true);
        //init AudioRecorder
        audioRecorder = new AudioRecorder(getActivity());
        // The arguments are read without a null check, so the fragment must be created with a
        // bundle. "address" keys drafts, @-member tracking and the notifier for this conversation.
        mBundle = getArguments();
        mAddress = mBundle.getString("address");
        mPerson = mBundle.getString("person");
        mBoxType = mBundle.getInt("box_type");
        mMessageContent = mBundle.getString("messageContent");
        // 如果有草稿，打开界面会显示草稿
        String draftMsg = mBundle.getString("draft");
        // A restored draft is rendered with emoji spans sized at the text size plus 3 dp. For
        // example, a 42 px font at density 3 gives 42 + 9 = 51 px. Saved @ mentions are
        // re-highlighted against this address, and the caret is placed after the last character.
        if (!TextUtils.isEmpty(draftMsg)) {
            mIsFirstTextInit = true;
            mEmojiconSize = (int) mEtSms.getTextSize() + (int) AndroidUtil.dip2px(getContext(), 3);
            SpannableStringBuilder draftMsgAfterSetEmojis = EmojiParser.getInstance().replaceAllEmojis(getActivity(), draftMsg, mEmojiconSize);
            AtMemberManager.getInstance().checkIfNeedHighlightDraft(mEtSms.getContext(), draftMsgAfterSetEmojis, mAddress);
            mEtSms.setText(draftMsgAfterSetEmojis);
            mEtSms.setSelection(mEtSms.getText().length());
        }

        // If both a draft and "messageContent" are present, this setText replaces the draft text.
        // The plain string gets no emoji replacement here.
        if (!TextUtils.isEmpty(mMessageContent)) {
            mEtSms.setText(mMessageContent);
        }

        // Enables send explicitly for preset content. The text watcher also runs on setText, and
        // with no SIM it would have left send disabled.
        if (!TextUtils.isEmpty(mMessageContent)) {
            mIbSmsSend.setEnabled(true);
        }
        long loadTime = mBundle.getLong("loadtime", 0);
        mIsFromSearch = (loadTime > 0);
        // The subclass presenter is set up first, from the same bundle. The shared presenter and
        // the adapter are created afterwards, so subclasses can rely on their state when the
        // adapter factory runs.
        initPresenter(mBundle);
        mBasePresenter = new BaseChatPresenterImpl(getActivity(), this);
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // bar, instead of the top.
        mLinearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter comes from an overridable factory. onDataSetChange casts it to
        // MessageChatListCursorAdapter, so cursor-based loads need a factory that returns that
        // subclass.
        mMessageChatListAdapter = instantiateAdapter(getActivity(), mBasePresenter, this);
        mMessageChatListAdapter.setmRecyclerView(mRecyclerView);
        // Stable ids must be set before setAdapter, because RecyclerView rejects this change while
        // observers are registered.
        mMessageChatListAdapter.setHasStableIds(true);
        mMessageChatListAdapter.setChatType(getChatType());
        mRecyclerView.setAdapter(mMessageChatListAdapter);
        mRecyclerView.setItemAnimator(null);
        // Computed again outside the draft branch, because that branch only sets mEmojiconSize
        // when a draft exists. Emoji inserted later from the emoji board use this size as well.
        mEmojiconSize = (int) mEtSms.getTextSize() + (int) AndroidUtil.dip2px(getContext(), 3);

        mEtSms.setEmojiconSize(mEmojiconSize);
        //设置聊天页消息未读为0
        clearUnreadCount();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getViewByTransitionName(String transitionName) {
        // Looks through the currently laid-out rows and returns the first image or video thumbnail
        // whose transition name matches, or null when no visible row has one.
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            View childrenView = mLinearLayoutManager.findViewByPosition(i);
            if (childrenView != null) {
                ImageView view = childrenView.findViewById(R.id.imageview_msg_image);
                View thumb = view;
                if (thumb != null) {
                    if (transitionName.equals(view.getTransitionName()))
                        return thumb;
                }
                // Each row is checked for a message image first and then for a video thumbnail, so
                // a row holding both returns its image when the names match.
                thumb = childrenView.findViewById(R.id.video_thumb);
                if (thumb != null) {
                    if (transitionName.equals(thumb.getTransitionName()))
                        return thumb;
                }
            }
        }
        return null;
    }

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public List<Pair<View, String>> getTransitionPairs() {
        // Builds the shared-element pairs for every visible row. For each row it adds, in order,
        // the images of the visible rich-card items in a nested list, the message image, then the
        // video thumbnail, each paired with its own transition name.
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        List<Pair<View, String>> list = new ArrayList<>();
        for (int i = firstPosition; i <= lastPosition; i++) {
            View childrenView = mLinearLayoutManager.findViewByPosition(i);
            if (childrenView != null) {
                RecyclerView recyclerView = childrenView.findViewById(R.id.rlv_rich_card);
                if (recyclerView != null) {
                    // Assumes the nested rich-card list is laid out by a LinearLayoutManager; only
                    // its visible positions are walked.
                    LinearLayoutManager cLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int cfirstPosition = cLinearLayoutManager.findFirstVisibleItemPosition();
                    int clastPosition = cLinearLayoutManager.findLastVisibleItemPosition();
                    for (int j = cfirstPosition; j <= clastPosition; j++) {
                        View cChildrenView = cLinearLayoutManager.findViewByPosition(j);
                        if (cChildrenView != null) {
                            ImageView imageView = cChildrenView.findViewById(R.id.rich_card_image);
                            if (imageView != null) {
                                Pair p = new Pair<>(imageView, imageView.getTransitionName());
                                list.add(p);
                            }
                        }
                    }
                }

                ImageView imageView = childrenView.findViewById(R.id.imageview_msg_image);
                if (imageView != null) {
                    Pair p = new Pair<>(imageView, imageView.getTransitionName());
                    list.add(p);
                }

                View thumb = childrenView.findViewById(R.id.video_thumb);
                if (thumb != null) {
                    Pair p = new Pair<>(thumb, thumb.getTransitionName());
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * An override point for subclasses that need a different adapter type. The base version builds
     * a plain MessageChatListAdapter.
     */
    protected MessageChatListAdapter instantiateAdapter(Activity activity, BaseChatContract.Presenter presenter, Fragment fragment) {
        return new MessageChatListAdapter(getActivity(), mBasePresenter, BaseChatFragment.this);
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mToolbar = (Toolbar) ViewUtil.findById(view, R.id.id_toolbar);
        mIvBack = (ImageView) ViewUtil.findById(view, R.id.back_arrow);
        mIvHead = (ImageView) ViewUtil.findById(view, R.id.iv_head);
        mTvPerson = (TextView) ViewUtil.findById(view, R.id.tv_title);
        mRecyclerView = (RecyclerView) ViewUtil.findById(view, R.id.rv_message_chat);
        mLayoutSmsPanel = (LinearLayout) ViewUtil.findById(view, R.id.layout_sms_pannel);
        mEtSms = (EmojiEditText) ViewUtil.findById(view, R.id.et_sms);
        mAtSend = ViewUtil.findById(view, R.id.at_send);
        mIbSmsSend = ViewUtil.findById(view, R.id.ib_sms_send);
        mIbAudio = ViewUtil.findById(view, R.id.ib_audio);
        // Send stays disabled until the text watcher sees content, and the box starts empty.
        mIbSmsSend.setEnabled(false);
        mIbAttach = ViewUtil.findById(view, R.id.ib_attach);
        mIbEmoji = ViewUtil.findById(view, R.id.ib_emoji);
        mAttachmentSelectorStub = ViewUtil.findStubById(view, R.id.attachment_selector_stub);
        mVoiceBoardStub = ViewUtil.findStubById(view, R.id.voice_board_stub);
        mEmojiBoardStub = ViewUtil.findStubById(view, R.id.emoji_board_stub);
        // The container decides whether the soft keyboard or one of the boards occupies the space
        // below the input bar. Every show/hide call in this class goes through it.
        mContainer = ViewUtil.findById(view, R.id.layout_container);
        mRootLayout = ViewUtil.findById(view, R.id.message_editor_layout);
        mComposeDivider = ViewUtil.findById(view, R.id.compose_divider);
        mActivityRootView = getActivity().getWindow().getDecorView();

        // All of these views share this fragment as their click listener. onClick tells them apart
        // by view id.
        mIbSmsSend.setOnClickListener(this);
        mIbAudio.setOnClickListener(this);
        mIbAttach.setOnClickListener(this);
        mIbEmoji.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvPerson.setOnClickListener(this);
        mEtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogF.d(TAG, "beforeTextChanged s:" + s + " start:" + start + " count:" + count + " after:" + after);
                // Reports each replacement range to AtMemberManager before the text changes, keyed
                // by conversation address, so it can keep its recorded mention ranges in step with
                // edits.
                AtMemberManager.getInstance().onCheckAtMemberTextChanged(mAddress, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the toast on every change while the length is 5000 or more. The flag below
                // is cleared only once the text drops back under the limit.
                if (s.length() >= TEXT_LIMIT) {
                    ToastUtils.showShort(getString(R.string.s_send_msg_so_long));
                }

                if (s.length() < TEXT_LIMIT) {
                    mTextExceeded = false;
                }

                // The input bar has three states. With text and at least one SIM, send shows and
                // is enabled. With an empty box, the voice button shows. With text but no SIM,
                // send shows while both send and voice are disabled.
                if (s.length() > 0 && MainProxy.g.getServiceInterface().getSimInfo(mContext).getSimCount() > 0) {
                    displayTogglingView(mIbSmsSend);
                    mIbSmsSend.setEnabled(true);
                    mIbAudio.setEnabled(true);
                } else if (s.length() <= 0) {
                    displayTogglingView(mIbAudio);
                    mIbSmsSend.setEnabled(false);
                    mIbAudio.setEnabled(true);
                } else {
                    displayTogglingView(mIbSmsSend);
                    mIbSmsSend.setEnabled(false);
                    mIbAudio.setEnabled(false);
                }
                // 只有群聊处理@
                if (getChatType() != 1) {
                    return;
                }

                // A positive count means characters were inserted. For a multi-character insert,
                // such as a paste, the last character of the whole text is tested; for one typed
                // character, the character at start is tested. For example, typing "@" at index 3
                // checks s.charAt(3).
                if (s != null && s.length() >= 1 && count > 0) {
                    char tempChar;
                    if (count > 1) {
                        tempChar = s.charAt(s.length() - 1);
                    } else {
                        tempChar = s.charAt(start);
                    }
                    String temp = String.valueOf(tempChar);
                    LogF.d(TAG, "onTextChanged temp:" + temp);
                    // The checks are tried in order: the draft-restore pass is skipped, then an
                    // insert that AtMemberManager reports for this start/before/count, and only a
                    // bare "@" with the limit not exceeded opens the picker.
                    if (mIsFirstTextInit) {
                        //ignore beacuse this is draft msg
                    } else if (TextUtils.isEmpty(temp)) {
                        //temp is "" down do nothing
                    } else if (isInsertAtPerson(start, before, count)) {
                        //remove no need show @ pic if @ str is inserted
                    } else if (temp.equals("@") && !mTextExceeded) {
                        // Opens the contact selector for this group and passes the logged-in user,
                        // the group id, the group type from the arguments and the owner flag. The
                        // result returns as SELECT_AT_MEMBER_REQUEST.
                        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(getActivity(), 10, 1);
                        intent.putExtra("my_num", LoginDaoImpl.getInstance().queryLoginUser(getActivity()));
                        intent.putExtra("group_chat_id", mAddress);

                        int grouptype = getArguments().getInt("grouptype");
                        intent.putExtra("grouptype", grouptype);
                        intent.putExtra("isShowNumber", false);
                        // The cast needs the concrete fragment to be a GroupChatFragment whenever
                        // getChatType() returns 1, because only that branch reaches here.
                        intent.putExtra("GROUP_OWNER", ((GroupChatFragment) BaseChatFragment.this).mIsGroupOwner);
                        intent.putExtra("isEpGroup", false);

                        startActivityForResult(intent, SELECT_AT_MEMBER_REQUEST);
                    }
                    // Cleared after the first insertion pass, so only the text set from the
                    // restored draft is exempt from @ handling.
                    mIsFirstTextInit = false;
                } else if (count == 0) {
                    // A change with count 0 is a pure deletion. The mention check still runs with
                    // these values, and its result is not used.
                    isInsertAtPerson(start, before, count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // On finger-up the list jumps to the newest message. Returning false leaves the event
        // unconsumed, so the EditText still takes focus and places the caret.
        mEtSms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        moveToEnd();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // While mAtInput is set, down and move events on the list are consumed so the list does
        // not react to them. Otherwise a touch on the list closes the keyboard or board, and
        // lifting the finger clears mAtInput.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean returnVal = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (mAtInput) {
                            returnVal = true;
                        } else {
                            hideKeyboard();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mAtInput = false;
                        break;
                }
                return returnVal;
            }
        });

        // Covers lists that fit on screen and so never scroll. After any layout in which the first
        // item is visible, more history is requested under the same mHasMore and !mIsLoadMore gate
        // as the scroll listener.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (mHasMore && !mIsLoadMore) {
                        onLoadMore();
                        LogF.d(TAG, "-------LoadMore when onGlobalLayout");
                    }
                }
            }
        };
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        // The scroll listener both drives paging at the top and updates the divider shown above
        // the input area.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * onScrolled records the first visible position. When scrolling then settles to idle with that
     * position at 0, an older page is requested, as long as one exists and none is already
     * loading.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int firstVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0 && mHasMore && !mIsLoadMore) {
                onLoadMore();
                LogF.d(TAG, "-------LoadMore");
            } else {
                LogF.d(TAG, "-------onScrollStateChanged");
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            updateElevation();
        }
    };

    /**
     * The divider fades out over 300 ms to INVISIBLE when the list is empty or no item after the
     * first is fully visible at the top; otherwise it fades in over 100 ms.
     * findFirstCompletelyVisibleItemPosition returns -1 when no item fits entirely, and -1 > 0 is
     * false, so that case also hides it.
     */
    private void updateElevation() {
        boolean isNotTop = getListLayoutManager().getChildCount() > 0 &&
                getListLayoutManager().findFirstCompletelyVisibleItemPosition() > 0;
        if (!isNotTop) {
            ViewUtil.fadeOut(mComposeDivider, 300, View.INVISIBLE);
        } else {
            ViewUtil.fadeIn(mComposeDivider, 100);
        }
    }

    private LinearLayoutManager getListLayoutManager() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager());
    }

    private void updateDraftMessage() {
        // Without an address there is no conversation to attach a draft to, so nothing is saved or
        // cleared.
        if (TextUtils.isEmpty(mAddress))
            return;
        boolean cleanConv = false;
        Editable text = mEtSms.getText();
        String content = null;
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            content = text.toString();
            // Whitespace-only text becomes "", which counts as empty below. So "   " typed over an
            // earlier draft clears that draft instead of saving blanks.
            if (TextUtils.isEmpty(content.trim())) {
                content = "";
            }
        }
        if (mHasDraftMessage)
            cleanConv = true;
        // Non-empty text is stored as a Message of type 3 with status 2, the current time, and
        // marked read and seen. An empty box only calls the clear path if a draft was known to
        // exist.
        if (!TextUtils.isEmpty(content)) {
            mHasDraftMessage = true;
            Message draftMessage = new Message();
            draftMessage.setType(3);
            draftMessage.setStatus(2);
            draftMessage.setBody(content);
            draftMessage.setDate(System.currentTimeMillis());
            draftMessage.setRead(true);
            draftMessage.setSeen(true);
            saveDraftMessage(true, draftMessage);

        } else if (cleanConv) {
            saveDraftMessage(false, null);
        }
    }


    @Override
    public void onResume() {
        LogF.d(TAG, "BaseChatFragment onResume");
        super.onResume();
        // Text still in the box when the screen returns is treated as a pending draft. The
        // keyboard is opened so the user can keep typing.
        Editable text = mEtSms.getText();
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            mHasDraftMessage = true;
            showKeyboard();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks this address as current in MessageNotifier between onStart and onStop, and onStop
        // clears it.
        MessageNotifier.setCurrentAddress(mAddress);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any recording in progress when the screen loses focus. The resolved() check
        // keeps the voice board from being inflated just to cancel.
        if (mVoiceBoardStub.resolved()) {
            mVoiceBoardStub.get().cancelAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the screen stops, the draft is saved or cleared and the unread count is
        // cleared, so both reflect what the user last saw.
        updateDraftMessage();
        clearUnreadCount();
        MessageNotifier.clearCurrentAddress();
    }

    public void onFirstLoadDone(int searchPos, ArrayList<? extends BaseModel> list, boolean hasMoreData) {
        // Loads the list-based first page and refreshes the whole adapter. With more history the
        // adapter is switched to load-more and mHasMore is set; without it, the search target
        // moves one lower. For example, searchPos 20 with no more data scrolls to 19.
        mMessageChatListAdapter.setSourceDataForMessageOnly(null, list);
        if (hasMoreData) {
            LogF.d(TAG, "setCanLoadMore mIsFromSearch " + mIsFromSearch);
            mMessageChatListAdapter.setCanLoadMore();
            mHasMore = true;
        } else {
            searchPos--;
        }
        mMessageChatListAdapter.notifyDataSetChanged();
        LogF.d(TAG, "notifyDataSetChanged : ------------ onFirstLoadDone");
        if (mIsFromSearch) {
            LogF.d(TAG, "onFirstLoadDone mIsFromSearch " + mIsFromSearch + "  searchPos " + searchPos);
            moveToSearchPos(searchPos);
        }
    }

    public void onLoadMore() {
        // The flag is set before anything else so that layout or scroll callbacks triggered by the
        // jump to position 0 cannot request the same page twice.
        mIsLoadMore = true;
        mLinearLayoutManager.scrollToPosition(0);
        loadMoreMessages();
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls bracket the whole dispatch, so each click is
        // recorded once.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int viewId = view.getId();
        if (viewId == R.id.ib_sms_send) {
            // 发消息
            sendMessage();
            // The box is cleared after sendMessage, so sendMessage must read mEtSms itself.
            // Clearing it also makes the text watcher switch back to the voice button.
            mEtSms.setText("");
        } else if (viewId == R.id.ib_audio) {
            handleAudioAction();
        } else if (viewId == R.id.back_arrow) {
            getActivity().onBackPressed();
        } else if (viewId == R.id.iv_head) {
            goToDetailPage(view);
        } else if (viewId == R.id.tv_title) {
            goToDetailPage(view);
        } else if (viewId == R.id.ib_attach) {
            handleAttach();
        } else if (viewId == R.id.ib_emoji) {
            handleEmojiToggle();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void handleAttach() {

        // On first use the attachment board is inflated, its selection listener installed and the
        // toggle linked to it. The button then switches between that board and the soft keyboard.
        if (!mAttachmentSelectorStub.resolved()) {
            mAttachmentSelectorStub.get().setAttachmentClickedListener(new AttachmentTypeListener());
            mIbAttach.attach(mAttachmentSelectorStub.get());
        }
        if (mContainer.getCurrentInput() == mAttachmentSelectorStub.get()) {
            mContainer.showSoftkey(mEtSms);
        } else
            mContainer.show(mEtSms, mAttachmentSelectorStub.get());
        moveToEnd();

    }

    protected void handleEmojiToggle() {
        // Works the same way as the attachment toggle. On first inflation the emoji board gets a
        // listener that inserts or deletes text in the message box.
        if (!mEmojiBoardStub.resolved()) {
            mEmojiBoardStub.get().setOnResultToMessageFragment(new EmojiHandleResultListener());
            mIbEmoji.attach(mEmojiBoardStub.get());

        }

        if (mContainer.getCurrentInput() == mEmojiBoardStub.get()) {
            mContainer.showSoftkey(mEtSms);
        } else
            mContainer.show(mEtSms, mEmojiBoardStub.get());
        moveToEnd();
    }

    protected void handleAudioAction() {
        // The voice board reports press, release, cancel and permission events back to this
        // fragment, which then drives the audio recorder.
        if (!mVoiceBoardStub.resolved()) {
            mVoiceBoardStub.get().setRecordEventListener(BaseChatFragment.this);
        }

        // Pressing again while the voice board is shown switches back to the keyboard, and any
        // other state shows the voice board. Each case ends by scrolling to the newest message.
        if (mContainer.getCurrentInput() == mVoiceBoardStub.get()) {
            mContainer.showSoftkey(mEtSms);
        } else
            mContainer.show(mEtSms, mVoiceBoardStub.get());
        moveToEnd();
    }

    /**
     * An empty hook, reached by tapping the avatar or title, for subclasses that open a detail
     * page.
     */
    protected void goToDetailPage(View v) {
    }

    protected boolean mAtInput;
    protected int mEmojiconSize;

    private void setSoftInputMode(int mode) {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null)
                window.setSoftInputMode(mode);
        }
    }

    /**
     * 显示键盘
     */
    protected void showKeyboard() {
        // Keyboard display goes through the container so it can first dismiss any board that is
        // occupying the same space.
        mContainer.showSoftkey(mEtSms);
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        mContainer.hideCurrentInput(mEtSms);
    }

    @Override
    public void hideboards() {
        // The contract's hideboards maps onto hideKeyboard, which hides whichever input is
        // current, keyboard or board.
        hideKeyboard();
    }

    @Override
    public void forceToEnd() {
        moveToEnd();
    }

    public void forceStopRecyclerViewScroll() {
        // 创建一个滑动事件取消RecyolerView的滑动
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mRecyclerView.dispatchTouchEvent(event);
    }

    public void moveToEnd() {
        LogF.d(TAG, "---------to end -------");
        // Jumps to the last adapter position (itemCount − 1, so 9 for ten messages) with a fixed
        // −40000 px offset. It then cancels any scroll still running so that a fling cannot pull
        // the list away from the newest message.
        mLinearLayoutManager.scrollToPositionWithOffset(mLinearLayoutManager.getItemCount() - 1, -40000);
        forceStopRecyclerViewScroll();
    }

    @Override
    public void moveToOffsetEnd() {
        // The contract method only logs here, and no scrolling is done.
        LogF.d(TAG, "---------to offset end -------");
    }

    protected void moveToSearchPos(int searchPos) {
        // Scrolls just enough to bring searchPos on screen; subclasses may override it to position
        // the row differently.
        mLinearLayoutManager.scrollToPosition(searchPos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_chat;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed when the view goes away so it cannot fire against a destroyed
        // layout. The null checks cover a view that was never fully initialized.
        if (mRootLayout != null && mOnGlobalLayoutListener != null) {
            mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is destroyed, AtMemberManager may drop this conversation's tracking,
        // and the shared audio player is released.
        AtMemberManager.getInstance().removeIfNotHaveAtMember(mAddress);
        RcsAudioPlayer.getInstence(mContext).release();
    }

    /**
     * 数据集变化
     *
     * @param cursor
     */
    @Override
    public void onDataSetChange(Cursor cursor, int loadType, boolean canLoadMore, int addNum, int loadMoreNum) {
        // The five-argument form passes 0 as sugPos, which the six-argument version does not read.
        onDataSetChange(cursor, loadType, canLoadMore, addNum, loadMoreNum, 0);
    }

    /**
     * 数据集变化
     *
     * @param cursor
     */
    @Override
    public void onDataSetChange(Cursor cursor, int loadType, boolean canLoadMore, int addNum, int loadMoreNum, int sugPos) {
        // Load type 0 is the initial cursor load. Here loadMoreNum carries a target row, reduced
        // by one when there is no more history, and the list scrolls to that value plus 1 only if
        // it is still positive. For example, 5 with more history scrolls to 6, 5 without scrolls
        // to 5, and 1 without does not scroll.
        if (loadType == 0) {
            ((MessageChatListCursorAdapter) mMessageChatListAdapter).swapCursor(cursor);
            if (canLoadMore) {
                mMessageChatListAdapter.setCanLoadMore();
                mHasMore = true;
            } else {
                loadMoreNum--;
            }
            mMessageChatListAdapter.notifyDataSetChanged();
            LogF.d(TAG, "notifyDataSetChanged : ------------ onFirstLoadDone");

            if (loadMoreNum > 0) {//有指定位置
                int searchPos = loadMoreNum;
                LogF.d(TAG, "onFirstLoadDone mIsFromSearch " + mIsFromSearch + "  searchPos " + searchPos);
                moveToSearchPos(searchPos + 1);
            }
        } else if (loadType == 4) {
            // 如果是多选模式，此时需要处理多选结果
            if (mMessageChatListAdapter.getIsMultiSelectMode()) {
                // 更新多选位置
                SparseBooleanArray selectList = mMessageChatListAdapter.getSelectedList();
                // The old selection is copied before clearing because the shifted keys are written
                // back into the same SparseBooleanArray the adapter keeps.
                SparseBooleanArray oldSelectList = selectList.clone();
                selectList.clear();
                if (oldSelectList.size() != 0) {
                    for (int i = 0; i < oldSelectList.size(); i++) {
                        int position = oldSelectList.keyAt(i);
                        if (!canLoadMore) {
                            selectList.put(position + loadMoreNum - 1, true);
                        } else {
                            selectList.put(position + loadMoreNum, true);
                        }
                    }
                }
            }
            ((MessageChatListCursorAdapter) mMessageChatListAdapter).swapCursor(cursor, false);
            // The load-more state is turned off, then the new rows are announced as an insertion
            // at 0 and the state is turned back on if more remains. mIsLoadMore is cleared last,
            // which re-arms paging.
            mMessageChatListAdapter.setCanNotLoadMore();
            mMessageChatListAdapter.notifyItemRangeInserted(0, loadMoreNum);
            if (!canLoadMore) {
                mHasMore = false;
            } else {
                mMessageChatListAdapter.setCanLoadMore();
            }
            mIsLoadMore = false;
        } else {
            // Any other load type is a refresh, such as a new or updated message. The list follows
            // to the bottom only if the user was already looking at the last row and rows were
            // added or the last message changed status.
            boolean shouldToEnd = false;
            boolean isAddMessage = addNum > 0 ? true : false;
            boolean isCard = false;
            ArrayList<Message> dataList = (ArrayList<Message>) mMessageChatListAdapter.getDataList();
            Cursor oldCursor = ((MessageChatListCursorAdapter) mMessageChatListAdapter).getCursor();
            Message oldMessage = null;
            // The last old message is read from the old cursor before it is swapped out. A status
            // change counts only when the new cursor has no "transport_type" column and its last
            // row has the same box type and id.
            if (cursor != null && cursor.getCount() > 0 && oldCursor != null && oldCursor.getCount() > 0) {
                oldMessage = ((MessageChatListCursorAdapter) mMessageChatListAdapter).getItem(oldCursor.getCount() - 1);
                cursor.moveToLast();
                int columnIndex = cursor.getColumnIndex("transport_type");
                if (columnIndex < 0) {
                    // Box type 8 makes the cursor row be read as an SMS when it is turned into a
                    // Message.
                    boolean isSms = mBoxType == 8;
                    Message message = (Message) MessageCursorLoader.getValueFromCursor(cursor, Message.class, isSms);
                    if (message.getBoxType() == oldMessage.getBoxType()) {
                        if (message.getId() == oldMessage.getId()) {
                            if (oldMessage.getStatus() != message.getStatus()) {
                                isCard = true;
                            }
                        }
                    }
                }
            }
            // 在接受完消息后刷新界面，判断当前RecyclerView的位置，是否是滚动到底部。
            // 如果是底部，则代表需要自动刷新到底部。
            int currentPos = mLinearLayoutManager.findLastVisibleItemPosition();
            int last = mLinearLayoutManager.getItemCount() - 1;
            if ((isAddMessage || isCard) && currentPos == last) {
                shouldToEnd = true;
            }
            ((MessageChatListCursorAdapter) mMessageChatListAdapter).swapCursor(cursor, false);
            mMessageChatListAdapter.notifyDataSetChanged();
            LogF.d(TAG, "notifyDataSetChanged : ------------ onNormalLoadDone");

            if (shouldToEnd) {
                moveToEnd();
            }
        }
    }

    private void sendVcardByContactDetail(ContactDetail contactDetail) {
        // A contact without a display name produces no card. Otherwise a RawContact is built from
        // the name, the organization only if it is selected and non-empty, and only the selected
        // phone numbers and emails; the lists are set even when empty.
        if (contactDetail.getName() != null && !TextUtils.isEmpty(contactDetail.getName().getDisplayName())) {
            RawContact rawContact = new RawContact();
            rawContact.getStructuredName().setDisplayName(contactDetail.getName().getDisplayName());
            List<OrganizationKind> organizations = new ArrayList<>();
            if (contactDetail.getOrganization() != null && !TextUtils.isEmpty(contactDetail.getOrganization().getOrganization()) && contactDetail.getOrganization().isSelected()) {
                OrganizationKind organizationKind = new OrganizationKind();
                organizationKind.setCompany(contactDetail.getOrganization().getOrganization());
                organizationKind.setTitle(contactDetail.getOrganization().getJobDescription());
                organizationKind.setLabel(contactDetail.getOrganization().getLabel());
                organizations.add(organizationKind);
            }
            rawContact.setOrganizations(organizations);
            List<PhoneKind> phoneKinds = new ArrayList<>();
            for (ContactDetail.Phone phone : contactDetail.getPhoneNumbers()) {
                if (phone.isSelected()) {
                    PhoneKind phoneKind = new PhoneKind();
                    phoneKind.setNumber(phone.getNumber());
                    phoneKind.setLabel(phone.getLabel());
                    phoneKind.setType(phone.getContactType());
                    phoneKinds.add(phoneKind);
                }
            }
            rawContact.setPhones(phoneKinds);
            List<EmailKind> emailKinds = new ArrayList<>();
            for (ContactDetail.Email email : contactDetail.getEmails()) {
                if (email.isSelected()) {
                    EmailKind emailKind = new EmailKind();
                    emailKind.setAddress(email.getEmail());
                    emailKind.setLabel(email.getLabel());
                    emailKind.setType(email.getContactType());
                    emailKinds.add(emailKind);
                }
            }
            rawContact.setEmails(emailKinds);
            // The assembled contact is turned into vCard text and handed on to be written to a
            // file and sent.
            String vcardString = ContactUtil.createdVcardString(mContext, rawContact);
            handleVcard(vcardString);
        }
    }

    private void handleVcard(String vcardString) {
        // Empty vCard text sends nothing. Otherwise the text goes to a new file, named with a
        // random UUID and ".vcf", in the card clip directory.
        if (!TextUtils.isEmpty(vcardString)) {

            UUID uuid = UUID.randomUUID();
            String filename = uuid + ".vcf";
            File card_clip = FileUtil.getCardClip(mContext);

            LogF.d(TAG, " card_clip path = " + card_clip.getAbsolutePath());
            File fvcf = new File(card_clip, filename);
            // try-with-resources closes the writer even if write fails. An IOException is only
            // printed, and sendVcard is still called with the file path afterwards.
            try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(fvcf))) {
                osw.write(vcardString);
                osw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String filepath = fvcf.getAbsolutePath();
            LogF.d(TAG, "filepath: " + filepath + " vcardString:" + vcardString);
            sendVcard(filepath);
        }

    }


    @Override
    public void finish() {
        // Finishes the host activity when one is attached; with no activity it does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Empty hooks that subclasses may override to send plain text by SMS.
     */
    protected void sendSmsMessage(String content) {

    }

    protected void sendSysSmsMessage(String content) {

    }

    /**
     * Called from onClick before the box is cleared, so an implementation must read the text from
     * mEtSms itself.
     */
    protected abstract void sendMessage();

    /**
     * Called at the end of initData and again in every onStop.
     */
    protected abstract void clearUnreadCount();

    /**
     * Receives the same arguments bundle initData read. It runs before the shared presenter and
     * the adapter are created.
     */
    protected abstract void initPresenter(Bundle bundle);

    /**
     * Called with true and a built draft to store it, or with false and null to clear a stored
     * draft.
     */
    protected abstract void saveDraftMessage(boolean cleanConv, Message draftMessage);

    protected abstract Message getDraftMessage();

    /**
     * mIsLoadMore stays true until onDataSetChange receives loadType 4. The loaded page must be
     * delivered that way for scroll or layout paging to trigger again.
     */
    protected abstract void loadMoreMessages();

    /**
     * Type 1 turns on @-mention handling. The value also goes to the adapter, the file chooser and
     * the audio sender.
     */
    public abstract int getChatType();

    public MessageChatListAdapter getAdapter() {
        return mMessageChatListAdapter;
    }

    @Override
    public String getSmsNum() {
        return null;
    }

    @Override
    public String getChatBotIconUrl() {
        return null;
    }

    @Override
    public int getBoxType() {
        return mBoxType;
    }

    protected abstract void changeMenu(int selectionSize);

    public File mCameraPicture;

    private class EmojiHandleResultListener implements EmojiBoard.OnResultToMessageFragment {
        @Override
        public void getResultFrofragment(String msg) {
            // Focus is requested first so there is a caret. The emoji-rendered text goes in at the
            // selection start, or is appended when there is no selection (-1).
            if (msg != null) {
                SpannableStringBuilder spannableStringBuilder = EmojiParser.getInstance().replaceAllEmojis(getActivity(), msg, mEmojiconSize);
                mEtSms.requestFocus();
                int cursor = mEtSms.getSelectionStart();
                if (cursor < 0) {
                    mEtSms.append(spannableStringBuilder);
                } else
                    mEtSms.getText().insert(cursor, spannableStringBuilder);
            }
        }

        @Override
        public void deleteTextButton() {
            // Sends a synthetic DEL key-down to the box, so the board's delete button removes text
            // the same way the keyboard's backspace key would.
            mEtSms.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(0, KeyEvent.KEYCODE_DEL));
        }
    }

    private class AttachmentTypeListener implements AttachmentSelectorBoard.AttachmentClickedListener {
        @Override
        public void onClick(int selected) {
            // Forwards the board's numeric selection to addAttachment, which picks the flow.
            addAttachment(selected);
        }
    }

    private void addAttachment(int selected) {
        LogF.i(TAG, "Selected: " + selected);
        // The selection codes are: 1 gallery, 2 video or camera, 3 file, 4 contact card, 5
        // location. Any other value does nothing.
        switch (selected) {
            case 1://相册
                // A double-click guard keeps a quick second tap from opening the gallery twice.
                // The address goes along with it, and the result returns as OPEN_GALLERY_REQUEST.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("address", mAddress);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, OPEN_GALLERY_REQUEST);
                }
                break;
            case 2://摄像
                // Recording is refused during a call. Otherwise both camera and microphone
                // permissions are requested, and startVideo runs only when both are granted; a
                // denial shows a toast, and a permanent denial shows a dialog.
                if (IPCUtils.getInstance().isCalling()) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, getActivity().getResources().getString(R.string.calling_can_not_use_action), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ((BaseActivity) getActivity()).requestPermissions(new BaseActivity.OnPermissionResultListener() {
                        @Override
                        public void onAllGranted() {
                            super.onAllGranted();
                            startVideo();
                        }

                        @Override
                        public void onAnyDenied(String[] deniedPermissions) {
                            BaseToast.makeText(getActivity(), getActivity().getString(R.string.need_voice_pic_permission), 1).show();
                        }

                        @Override
                        public void onAlwaysDenied(String[] deniedPermissions) {
                            String message = getActivity().getString(R.string.need_voice_pic_permission);
                            PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(getActivity(), message);
                            permissionDeniedDialog.show();
                        }
                    }, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
                }
                break;
            case 4://名片
                // This pick is started from the activity rather than the fragment, so its result
                // is delivered to the host activity's onActivityResult. The VCARD_SEND_REQUEST
                // branch here runs only if the activity passes it on.
                Intent intent = new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                getActivity().startActivityForResult(intent, VCARD_SEND_REQUEST);
                break;
            case 3://文件
                chooseFile();
                break;
            case 5://位置
                // The location picker is started with request code 1, which onActivityResult
                // matches for any result code as long as data is present.
                MessageProxy.g.getUiInterface().startLocationActivityForResult(getActivity(), 1, null);

                break;

        }
    }

    private void displayTogglingView(View view) {
        // The toggle shows exactly one of its children, here either the send button or the voice
        // button.
        mAtSend.display(view);
    }

    protected abstract void sendLocation(double latitude, double longitude, float range, String specificAddress, String
            locationAddress);

    protected abstract void sendImgAndVideo(ArrayList<MediaItem> selectedItems);

    protected abstract void sendImgAndVideo(ArrayList<MediaItem> selectedItems, boolean isOriginalPhoto);

    protected abstract void sendFileMsg(Intent data);

    /**
     * 发送编辑图片消息
     *
     * @param imagePath
     */
    protected abstract void sendEditImage(String imagePath);

    /**
     * 发送名片消息
     *
     * @param filepath
     */
    protected abstract void sendVcard(String filepath);

    @Override
    public void onRecordCanceled() {
        // A 50 ms vibration marks the cancel, and keep-screen-on is dropped. The finished
        // recording file is then deleted on a pool thread and nothing is sent; a failure to stop
        // is ignored.
        ServiceUtil.getVibrator(mContext).vibrate(50);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ListenableFuture<Pair<String, Long>> future = audioRecorder.stopRecording();
        future.addListener(new ListenableFuture.Listener<Pair<String, Long>>() {
            @Override
            public void onSuccess(Pair<String, Long> result) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // The deletion is skipped when the fragment has already detached or the
                        // recorder returned no result.
                        if (result != null && getActivity() != null) {
                            String filepath = result.first;
                            File file = new File(filepath);
                            file.delete();
                        }
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onFailure(ExecutionException e) {

            }
        });

    }

    @Override
    public void onRecordLocked() {

    }

    @Override
    public void onRecordMoved(float x, float absoluteX) {

    }

    @Override
    public void onRecordPermissionRequired() {
        ((BaseActivity) getActivity()).requestPermissions(new BaseActivity.OnPermissionResultListener() {
            // Lets a permanent denial suppress the short toast. If onAlwaysDenied runs before
            // onAnyDenied, the user sees only the dialog.
            boolean isAlwaysDenied = false;

            @Override
            public void onAllGranted() {
                super.onAllGranted();
            }

            @Override
            public void onAnyDenied(String[] deniedPermissions) {
                super.onAnyDenied(deniedPermissions);

                if (!isAlwaysDenied) {
                    BaseToast.show(getActivity(), getString(R.string.need_voice_permission));
                }
            }

            @Override
            public void onAlwaysDenied(String[] deniedPermissions) {
                super.onAlwaysDenied(deniedPermissions);
                isAlwaysDenied = true;

                String message = getActivity().getString(R.string.need_voice_permission);
                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(getActivity(), message);
                permissionDeniedDialog.show();
            }
        }, android.Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onRecordPressed() {
        // A 20 ms vibration marks the start, and the screen is kept on while recording.
        ServiceUtil.getVibrator(mContext).vibrate(20);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecording();
        // 录音期间按音量刷新动画
        mVoiceBoardStub.get().post(new Runnable() {
            @Override
            public void run() {
                float volum = audioRecorder.getMaxAmplitude();
                mVoiceBoardStub.get().animateRadius(volum);
                if (audioRecorder.isRecording()) {
                    mVoiceBoardStub.get().postDelayed(this, 50);
                }
            }
        });
    }

    @Override
    public void onRecordReleased(final long elapsedTime) {
        // Stopping is asynchronous. The file path and the recorder's duration arrive in the
        // future's callback, and a failure shows a toast.
        ServiceUtil.getVibrator(mContext).vibrate(20);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ListenableFuture<Pair<String, Long>> future = audioRecorder.stopRecording();

        future.addListener(new ListenableFuture.Listener<Pair<String, Long>>() {
            @Override
            public void onSuccess(@NonNull Pair<String, Long> result) {
                if (!TextUtils.isEmpty(mAddress)) {
                    // The longer of the recorder's duration and the press time is sent, cast to
                    // int. For example, 2900 against 3100 gives 3100. Nothing is sent without an
                    // address.
                    long finalDuration = result.second;
                    if (finalDuration < elapsedTime) {
                        finalDuration = elapsedTime;
                    }
                    ComposeMessageActivityControl.sendAudio(getChatType(),
                            mAddress, mAddress, result.first, "", (int) finalDuration, -1, null);
                }

            }

            @Override
            public void onFailure(ExecutionException e) {
                Toast.makeText(getActivity(), "无法录音！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recorded clip comes back as a MediaItem. If its file exists, a media-scan broadcast is
        // sent for it, and it is re-wrapped as type 1 with its measured duration or as type 0
        // otherwise, then sent after scrolling to the end. data must be non-null for RESULT_OK.
        if (requestCode == OPEN_VIDEO_REQUEST && resultCode == RESULT_OK) {//录制视频
            mContainer.hideAttachedInput(true);
            MediaItem mediaItem = (MediaItem) data.getSerializableExtra("key_image_list");
            String videoPath = mediaItem.getLocalPath();
            File videoPathFile = new File(videoPath);
            if (videoPathFile != null && videoPathFile.exists()) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(videoPathFile.getAbsolutePath())));
                getContext().sendBroadcast(scanIntent);

                MediaItem item;
                if (mediaItem.getMediaType() == 1) {
                    item = new MediaItem(videoPathFile.getAbsolutePath(), 1);
                    item.setSelected(true);
                    item.setLocalPath(videoPathFile.getAbsolutePath());
                    item.setDuration(FileUtil.getDuring(videoPathFile.getAbsolutePath()));
                } else {
                    item = new MediaItem(videoPathFile.getAbsolutePath(), 0);
                    item.setSelected(true);
                    item.setLocalPath(videoPathFile.getAbsolutePath());
                }
                ArrayList<MediaItem> items = new ArrayList<>();
                items.add(item);

                moveToEnd();
                sendImgAndVideo(items);
                PopWindowFor10GUtil.showToast(getActivity());
            }
        }

        if (requestCode == OPEN_GALLERY_REQUEST) {//相册
            if (resultCode == RESULT_OK) {
                mContainer.hideAttachedInput(true);
                // Items whose non-empty path no longer points to an existing file are removed,
                // with an image or video toast according to media type. Items with an empty path
                // are kept, and the list is sent as-is even when null.
                ArrayList<MediaItem> selectedItems = (ArrayList<MediaItem>) data.getSerializableExtra("SelectedItems");
                boolean isOriginalPhoto = data.getBooleanExtra("originPhoto", false);

                if (selectedItems != null) {
                    Iterator<MediaItem> iterator = selectedItems.iterator();
                    while (iterator.hasNext()) {
                        MediaItem item = iterator.next();
                        String localPath = item.getLocalPath();
                        boolean isEmpty = localPath == null || localPath.isEmpty();
                        if (!isEmpty) {
                            File file = new File(localPath);
                            if (file != null && file.exists()) {
                                //do nothing
                            } else {
                                iterator.remove();
                                if (item.getMediaType() == 0) {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.img_not_exit), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.video_not_exit), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                sendImgAndVideo(selectedItems, isOriginalPhoto);
            } else if (resultCode == MessageProxy.g.getServiceInterface().getFinalRequestEditPictureStatus()) {//点击编辑然后点击发送
                int imgEditorStatus = data.getIntExtra(MessageProxy.g.getServiceInterface().getFinalImageStatus(), -1);
                if (imgEditorStatus == -1) {//图片无改变
                    return;
                }
                String imageSavePath = data.getStringExtra(MessageProxy.g.getServiceInterface().getFinalExtraImageSavePath());
                sendEditImage(imageSavePath);
            }
        }

        if (requestCode == SELECT_AT_MEMBER_REQUEST && resultCode == RESULT_OK && data != null) {
            // At or over the limit, the mention is refused and mTextExceeded is set, so the next
            // typed "@" does not open the picker again.
            if (mEtSms.getText().length() >= TEXT_LIMIT) {
                ToastUtils.showShort(getString(R.string.s_send_msg_so_long));
                mTextExceeded = true;
                return;
            } else {
                mTextExceeded = false;
            }
            boolean atAllFlg = data.getBooleanExtra("at_member_all", false);
            int start = 0, end = 0;
            SpannableStringBuilder atHighlightContent = null;
            if (atAllFlg) {
                if (getActivity() == null) {
                    return;
                }
                // For "all", the character just before the caret, normally the typed "@", is
                // removed and reinserted in front of the "all" label plus a space. The highlight
                // covers every character but that trailing space, and the mention is recorded from
                // start to caret − 1.
                start = mEtSms.getSelectionStart();
                CharSequence atCharSequence = "";
                if (start > 0) {
                    atCharSequence = mEtSms.getText().subSequence(start - 1, start);
                    mEtSms.getText().delete(start - 1, start);
                }
                start = mEtSms.getSelectionStart();
                String atAllContent = atCharSequence + getResources().getString(R.string.contact_name_at_all) + " ";
                atHighlightContent = AtMemberManager.createAtHighLineSpannable(mEtSms.getContext(), atAllContent, 0, atAllContent.length() - 1);
                mEtSms.getText().insert(start, atHighlightContent);
                AtMemberManager.AtMember atMember = AtMemberManager.AtMember.createAtAllMember(start, mEtSms.getSelectionStart() - 1, atAllContent, atHighlightContent);
                AtMemberManager.getInstance().addAtMember(atMember, mAddress);
            } else {
                ArrayList<BaseContact> list = data.getParcelableArrayListExtra("at_member_list");
                if (list == null) {
                    return;
                }
                // The first named contact replaces the character before the caret with itself plus
                // the name and a space, and later contacts add "@name " at the caret. For example,
                // a contact named xy after "hi @" with the caret at 4 removes index 3 and inserts
                // "@xy " at 3, so the caret lands at 7.
                boolean firstFlag = true;
                for (BaseContact data2 : list) {
                    String name = data2.getName();
                    String number = data2.getNumber();
                    if (!TextUtils.isEmpty(name)) {
                        start = mEtSms.getSelectionStart();
                        if (firstFlag) {
                            firstFlag = false;
                            CharSequence atCharSequence = "";
                            if (start > 0) {
                                atCharSequence = mEtSms.getText().subSequence(start - 1, start);
                                mEtSms.getText().delete(start - 1, start);
                            }
                            start = mEtSms.getSelectionStart();
                            //第一个替换@
                            String atPersonContent = atCharSequence + name + " ";
                            atHighlightContent = AtMemberManager.createAtHighLineSpannable(mEtSms.getContext(), atPersonContent, 0, atPersonContent.length() - 1);
                            mEtSms.getText().insert(start, atHighlightContent);
                        } else {
                            String atPersonContent = "@" + name + " ";
                            atHighlightContent = AtMemberManager.createAtHighLineSpannable(mEtSms.getContext(), atPersonContent, 0, atPersonContent.length() - 1);
                            mEtSms.getText().insert(start, atHighlightContent);
                        }
                        end = mEtSms.getSelectionStart();
                    }
                    // A mention is recorded only for contacts with a number, spanning start
                    // through end − 1. In the example above that is 3 to 6, so the range includes
                    // the trailing space.
                    if (!TextUtils.isEmpty(number)) {
                        AtMemberManager.AtMember atMember = new AtMemberManager.AtMember(start, end - 1, name, atHighlightContent, number);
                        AtMemberManager.getInstance().addAtMember(atMember, mAddress);
                    }
                }
            }
        }

        if (requestCode == VCARD_SEND_REQUEST && resultCode == RESULT_OK) {

            Uri contactUri = data.getData();
            // The contact is read from the system contacts on a worker thread. On the main thread
            // a null result shows an error toast; otherwise a share popup lets the user choose
            // fields, and the edited result is turned into a vCard and sent.
            new RxAsyncHelper<>("").runInThread(new Func1<Object, ContactDetail>() {
                @Override
                public ContactDetail call(Object o) {
                    ContactDetail contactDetail = ContactUtil.getContactFromSystemContacts(getActivity(), ContactUtil.getContactIdFromUri(contactUri));
                    return contactDetail;
                }
            }).runOnMainThread(new Func1<ContactDetail, Object>() {
                @Override
                public Object call(ContactDetail model) {
                    if (model == null) {
                        BaseToast.show(getActivity(), getActivity().getResources().getString(R.string.ContactShareEditActivity_error_contact));
                    } else {
                        ContactSharePopWindow.show(getActivity(), model, new ContactSharePopWindow.OnEditVcardFinishListener() {
                            @Override
                            public void onEditVcardFinish(ContactDetail contactDetail) {
                                sendVcardByContactDetail(contactDetail);
                            }
                        }, 0);
                    }
                    return null;
                }
            }).subscribe();

        }
        if (requestCode == SELECT_FILE_REQUEST && resultCode == RESULT_OK) {
            // The board is hidden, then the chosen file's real path is resolved and URI-decoded.
            // An existing file under 500 MB triggers PopWindowFor10GUtil's toast, and the file is
            // sent whenever data is present, even if no path resolved.
            mContainer.hideAttachedInput(true);
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String uriPath = FileUtil.getMediaRealPath(mContext, uri);
                    uriPath = Uri.decode(uriPath);
                    if (!StringUtil.isEmpty(uriPath)) {
                        File file = new File(uriPath);
                        if (file.exists()) {
                            if (file.length() < MAX_FILE_LENGTH) {// 500MB
                                PopWindowFor10GUtil.showToast(getActivity());
                            }
                        }
                    }
                }
                sendFileMsg(data);
            }
        }
        // Code 1 is the location picker and is handled for any result code when data is present.
        // Missing coordinates default to 0.0, and the range is fixed at 1000.
        if (requestCode == 1 && data != null) {
            double latitude = data.getDoubleExtra("intent_key_for_latitude", 0.0d);
            double longitude = data.getDoubleExtra("intent_key_for_logitude", 0.0d);
            String locationAddress = data.getStringExtra("intent_key_for_location_address");
            String specificAddress = data.getStringExtra("intent_key_for_location_special_address");
            final float range = 1000.0f;
            sendLocation(latitude, longitude, range, specificAddress, locationAddress);
        }
    }

    private void chooseFile() {
        Intent intent = new Intent(getActivity(), ChooseLocalFileActivity.class);
        // The chat type goes to the file chooser, and the result returns as SELECT_FILE_REQUEST.
        intent.putExtra("chatType", getChatType());
        startActivityForResult(intent, SELECT_FILE_REQUEST);
    }

    private void startVideo() {
        // Storage must be both ready and available, and each failing check shows its own toast. A
        // collection is requested before the video recorder opens, and the recorder slides in from
        // the bottom.
        if (AndroidUtil.isSdcardReady()) {
            if (AndroidUtil.isSdcardAvailable()) {
                try {
                    System.gc();
                    Intent it = new Intent();
                    it.setClass(getContext(),
                            VideoRecordActivity.class);
                    startActivityForResult(it, OPEN_VIDEO_REQUEST);
                    Activity activity = getActivity();
                    if (activity != null)
                        getActivity().overridePendingTransition(R.anim.anim_in_from_bottom_gif,
                                R.anim.anim_fake);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getString(R.string.open_camera_defail),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_sd_card),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_sd_card_),
                    Toast.LENGTH_LONG).show();
        }
    }

    private boolean isInsertAtPerson(int start, int before, int count) {
        // Asks AtMemberManager whether this edit at start/before/count touches a recorded mention
        // in this conversation.
        return AtMemberManager.getInstance().checkAtMemberValid(start, before, count, mAddress);
    }

    public void stopMsgAudio() {
        // Stops any message audio in the adapter. When the host is MessageDetailActivity and its
        // wake lock is held, that lock is released too; a detached fragment returns after stopping
        // playback.
        mMessageChatListAdapter.stopAudioForActivity();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MessageDetailActivity) {
            if (((MessageDetailActivity) activity).mWakeLock != null && ((MessageDetailActivity) activity).mWakeLock.isHeld()) {
                ((MessageDetailActivity) activity).mWakeLock.release();
            }
        }
    }
}
