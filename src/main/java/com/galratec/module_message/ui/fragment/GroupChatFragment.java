/*
 * Group-chat screen built on BaseChatFragment. Nearly every user action (text, media, location,
 * vcard, file, resend, withdraw, delete, forward, favorite, drafts, unread count) is passed
 * straight to a GroupChatContracts.Presenter. That presenter calls back into view methods such as
 * updateChatListView, showTitleName, sysMessage and showToast. initData works out whether the
 * logged-in user owns the group, starts a background subscription call, fills the toolbar and
 * starts the presenter, so initPresenter must have set mPresenter before initData runs. @-mentions
 * are kept per group address in the AtMemberManager singleton: inserted by the adapter callback,
 * guarded on delete by the key listener, and read then cleared by sendMessage.
 */
package com.galratec.module_message.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.MessageForwardUtil;
import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.fendarel.constvalue.MessageModuleConst;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.GroupSettingActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.NoRcsGroupMemberActivity;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.adapter.MessageChatListCursorAdapter;
import com.galratec.module_message.ui.adapter.message.ViewHolder;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.galratec.module_message.ui.constract.GroupChatContracts;
import com.galratec.module_message.ui.presenter.GroupChatPresenterImpl;
import com.galratec.module_message.utils.AtMemberManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.GroupMember;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.GroupOperationUtils;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群组聊天窗口
 */

@NBSInstrumented
public class GroupChatFragment extends BaseChatFragment {
    private static final String TAG = "GroupChatFragment";

    /**
     * Owner number taken from the "groupowner" bundle entry in initData; null when the bundle
     * lacks it.
     */
    protected String mGroupOwner;
    /**
     * Set to true only in initData when the formatted login number equals mGroupOwner; nothing
     * shown here sets it back to false.
     */
    protected boolean mIsGroupOwner;
    private GroupChatContracts.Presenter mPresenter;
    protected static String RM_MORE_NOT_TIP_KEY_GORUP = "rm_more_not_tip_key_group";

    public GroupChatFragment() {
    }

    /**
     * The bundle becomes the fragment arguments, which goToDetailPage later reads back and extends
     * before opening the settings page.
     */
    public static GroupChatFragment newInstance(Bundle bundle) {
        GroupChatFragment portholeChatFragment = new GroupChatFragment();
        portholeChatFragment.setArguments(bundle);
        return portholeChatFragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Every key event in the input box goes to AtMemberManager with this group's address, so a
        // delete key over a mention is handled against this group's list; its return value decides
        // whether the event is consumed.
        mEtSms.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return AtMemberManager.getInstance().onCheckDeleteKey(v, keyCode, event, mAddress);
            }
        });
    }

    @Override
    public void initData() {
        LogF.i(TAG, "GroupChatFragment init");
        super.initData();
        mGroupOwner = mBundle.getString("groupowner");
        // The login name is run through NumberUtils.formatToUse so it can be compared against the
        // stored owner string; if either side is empty the flag stays false.
        String userNumber = NumberUtils.formatToUse(MainProxy.g.getServiceInterface().getLoginUserName());
        if (!TextUtils.isEmpty(userNumber) && !TextUtils.isEmpty(mGroupOwner) && userNumber.equals(mGroupOwner)) {
            mIsGroupOwner = true;
        }

        // The subscription request goes off on its own thread, while the toolbar and presenter
        // start right away on the calling thread without waiting for it.
        sysSubInfos();
        initToolbar();
        mPresenter.start();

        mMessageChatListAdapter.setSelectAtMemberCallback(new MessageChatListAdapter.SelectAtCallback() {
            @Override
            public void selectAtMember(GroupMember gm) {
                if (gm != null) {
                    String nickName = gm.getPerson();
                    // Cursor position before insertion; it becomes the mention's start index.
                    int index = mEtSms.getSelectionStart();
                    String clickString = "@" + nickName + " ";
                    // The highlight bounds are 0 and length minus one: for a member named "Amy"
                    // the text is "@Amy " (5 chars), so the bounds passed are 0 and 4, the
                    // position of the trailing space.
                    SpannableStringBuilder spannableStringBuilder = AtMemberManager.createAtHighLineSpannable(mEtSms.getContext(), clickString, 0, clickString.length() - 1);
                    mEtSms.getText().insert(index, spannableStringBuilder);
                    // Read after the insert, when the cursor has moved past the new text, so end -
                    // 1 is the last inserted character; inserting "@Amy " at 10 gives end 15 and a
                    // stored range of 10 to 14.
                    int end = mEtSms.getSelectionStart();
                    AtMemberManager.AtMember atMember = new AtMemberManager.AtMember(index, end - 1, gm.getPerson(), spannableStringBuilder, gm.getAddress());
                    // The mention is registered under this group's address so sendMessage can
                    // later find its member address.
                    AtMemberManager.getInstance().addAtMember(atMember, mAddress);
                    mAtInput = true;
                    showKeyboard();
                }
            }
        });
    }

    @Override
    public ViewHolder.StrangerInfo getStrangerInfo() {
        // Group chats supply no stranger info, so callers get null here.
        return null;
    }

    protected void initToolbar() {
        mTvPerson.setText(mPerson);
        GlidePhotoLoader.getInstance(mContext).loadGroupPhoto(mContext, mIvHead, null, mAddress);
    }

    private void sysSubInfos() {

        // Runs on a plain new thread; its result is neither returned nor reported, and a failure
        // inside stays on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String groupUri = GroupChatUtils.getIdentify(mContext, mAddress);
                GroupOperationUtils.groupSubInfoU(groupUri);
            }
        }).start();
    }
    public void showGroupMsgTip() {
    }

    @Override
    public void onResume() {
        Log.e("time debug","time onResume ---" + System.currentTimeMillis());
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSEventTraceEngine.onOptionsItemSelectedEnter(item, this);
        NBSEventTraceEngine.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the settings page left the group (删除并退出): its chat closes
        if (resultCode == Activity.RESULT_OK && data != null && getActivity() != null
                && data.getBooleanExtra(MessageModuleConst.GroupSettingActivity.BUNDLE_KEY_EXIT_GROUP, false)) {
            getActivity().finish();
        }
    }

    @Override
    public void updateChatListView(int loadType, int selectionType, Bundle extra) {
        Log.e("time debug","time update ---" + System.currentTimeMillis());
        boolean fromMoreMsg = false;
        boolean hasMoreMsg = false;
        ArrayList<? extends BaseModel> listMessages = null;
        if (loadType == 4) {
            fromMoreMsg = true;
        }
        // With a null extra, hasMoreMsg stays false and the list stays null, and both values are
        // passed on as they are.
        if (extra != null) {
            hasMoreMsg = extra.getBoolean("extra_has_more", false);
            extra.getInt("extra_add_num", 0);
            // Unchecked cast of the serialized payload; a value of another type under this key
            // throws ClassCastException here.
            listMessages = (ArrayList<? extends BaseModel>) extra.getSerializable("extra_result_data");
        }
        Log.e(TAG, "time update --- fromMoreMsg ：" + fromMoreMsg + " loadType ：" + loadType);

        if (!fromMoreMsg && loadType == 0) {
            onFirstLoadDone(selectionType, listMessages, hasMoreMsg);
        }
    }

    @Override
    public void showTitleName(CharSequence mTitle) {
        Activity activity = getActivity();
        // The rename is applied only when hosted by MessageDetailActivity; under any other host
        // the title is ignored.
        if (activity != null && activity instanceof MessageDetailActivity) {
            // the group's new name: the title, and what the settings page opened from it shows
            mPerson = String.valueOf(mTitle);
            mBundle.putString("person", mPerson);
            mTvPerson.setText(mTitle);
        }
    }

    /**
     * Only item 1 is handled; all other values do nothing.
     */
    public void onEvent(int item) {
        switch (item) {
            case 1:
                openRichMediaGroupSmsItme();
                break;
        }
    }

    public void openRichMediaGroupSmsItme() {
    }


    @Override
    public void reSend(Message msg) {
        mPresenter.resend(msg);
    }

    @Override
    public void sendWithdrawnMessage(Message msg) {
        UmengUtil.buryPoint(mContext, "message_groupmessage_press_recall", "撤回", 0);
        mPresenter.sendWithdrawnMessage(msg);
    }

    @Override
    public void deleteMessage(Message msg) {
        UmengUtil.buryPoint(mContext, "message_groupmessage_press_delete", "删除", 0);
        mPresenter.deleteMessage(msg);
    }

    //批量删除消息
    @Override
    public void deleteMultiMessage(SparseBooleanArray selectList) {
        mPresenter.deleteMultiMessage(selectList);
    }

    @Override
    public void forwardMultiMessage(SparseBooleanArray selectList) {
        mPresenter.forwardMultiMessage(selectList);
    }

    @Override
    public void addToFavorite(Message message, int state, String address) {
        mPresenter.addToFavorite(message, state, address);
    }

    @Override
    public void sysMessage(int msg) {
        // A detached fragment has no activity to show a toast or start a screen from, so any code
        // is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (msg) {
            // Code 1 shows the no-authority toast, code 2 opens the member screen, and any other
            // code is ignored.
            case 1:
                Toast.makeText(mContext, mContext.getResources().getString(R.string.you_have_no_authority), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                String identify = GroupChatUtils.getIdentify(activity, mAddress);
                String title = GroupChatUtils.getPerson(activity, mAddress);
                // The member screen needs both the group URI and its name; if either lookup comes
                // back empty, nothing opens.
                if (TextUtils.isEmpty(identify) || TextUtils.isEmpty(title)) {
                    return;
                }
                Intent addNoRCSMember = new Intent(activity, NoRcsGroupMemberActivity.class);
                addNoRCSMember.putExtra(NoRcsGroupMemberActivity.GROUPID, mAddress);
                addNoRCSMember.putExtra(NoRcsGroupMemberActivity.GROUPURI, identify);
                addNoRCSMember.putExtra(NoRcsGroupMemberActivity.GROUPNAME, title);
                activity.startActivity(addNoRCSMember);
                break;
        }
    }

    @Override
    public void showToast(final String toast) {
        if (getActivity() != null) {
            // Posting to the UI thread lets the presenter call this from a background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the Runnable because the fragment may detach between
                    // posting and running; the application context is used for the toast itself.
                    if (getActivity() != null) {
                        BaseToast.show(MyApplication.getAppContext(), toast);
                    }
                }
            });
        }
    }

    @Override
    protected void loadMoreMessages() {
        mPresenter.loadMoreMessages();
    }

    @Override
    public void sendMessage() {
        // Without a group address there is nowhere to send, so the input is left untouched.
        if (TextUtils.isEmpty(mAddress)) {
            return;
        }
        String text = mEtSms.getText().toString();
        // A message with mentions is sent even when its text is blank, unlike the plain path
        // below.
        if (AtMemberManager.getInstance().hasAtMember(mAddress)) {
            if (AtMemberManager.getInstance().isAtAll(mAddress)) {
                mPresenter.sendMessageAtAll(text, null);
            } else {
                // Joins non-empty member addresses with ';' and drops the leading separator:
                // addresses "a", "" and "b" become ";a;b", then "a;b".
                StringBuilder builder = new StringBuilder();
                for (String atAddress : AtMemberManager.getInstance().acquireAtMemberAddresses(mAddress)) {
                    if (!TextUtils.isEmpty(atAddress)) {
                        builder.append(';').append(atAddress);
                    }
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(0);
                }
                mPresenter.sendMessageAt(text, null, builder.toString());
            }
            // The group's mentions are cleared after each mention send, so the next message starts
            // with none.
            AtMemberManager.getInstance().clearAtMember(mAddress);
        } else {
            // Plain text that is empty or only whitespace is not sent.
            if (!TextUtils.isEmpty(text.trim())) {
                mPresenter.sendMessage(text, null);
            }
        }
    }


    @Override
    protected void sendImgAndVideo(ArrayList<MediaItem> selectList) {
        // The single-argument form always sends with the original-photo flag false.
        mPresenter.sendImgAndVideo(selectList, false);
    }

    @Override
    protected void sendImgAndVideo(ArrayList<MediaItem> selectList, boolean isOriginalPhoto) {
        mPresenter.sendImgAndVideo(selectList, isOriginalPhoto);
    }

    @Override
    protected void sendEditImage(String filePath) {
        mPresenter.sendEditImage(filePath);
    }

    @Override
    protected void sendLocation(double lat, double lon, float zoom, String label, String imagePath) {
        mPresenter.sendLocation(lat, lon, zoom, label, imagePath);
    }

    @Override
    protected void sendVcard(String filepath) {
        // The picked contact's .vcf goes to the group like one-to-one chats send it.
        mPresenter.sendVcard(filepath);
    }

    @Override
    protected void sendFileMsg(Intent data) {
        mPresenter.sendFileMsg(data);
    }

    @Override
    protected void initPresenter(Bundle bundle) {
        // The presenter receives the host activity, this fragment as its view, the loader manager
        // and the launch bundle; every mPresenter call elsewhere depends on this having run.
        mPresenter = new GroupChatPresenterImpl(getActivity(), this, getLoaderManager(), bundle);
    }

    public MessageForwardUtil getMessageForwardUtil() {
        return null;
    }

    @Override
    protected Message getDraftMessage() {
        return mPresenter.getDraftMessage();
    }

    @Override
    protected void saveDraftMessage(boolean containAttachment, Message lastMessage) {
        mPresenter.saveDraftMessage(containAttachment, lastMessage);
    }

    @Override
    public int getChatType() {
        // Fixed chat type value for this fragment.
        return 1;
    }

    @Override
    protected void goToDetailPage(View v) {
        super.goToDetailPage(v);
        // Adds grouptype 2 to the fragment's own arguments bundle, so the change stays in that
        // bundle after the settings page opens.
        Bundle bundle = getArguments();
        bundle.putInt("grouptype", 2);
        GroupSettingActivity.start(getActivity(), bundle);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    protected void clearUnreadCount() {
        mPresenter.updateUnreadCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The conversation's notify value is reset to -1 only while an activity is still attached;
        // observers are unregistered either way.
        Activity activity = getActivity();
        if (activity != null) {
            ConversationUtils.setNotify(activity, mAddress, -1L);
        }
        unRegisterObserver();
        super.onDestroy();

    }

    @Override
    protected void changeMenu(int msg) {
    }

    public String getAddress() {
        return mPresenter.getAddress();
    }

    @Override
    public void sendSuperMessage(String mMenuText) {
    }

    @Override
    protected MessageChatListAdapter instantiateAdapter(Activity activity, BaseChatContract.Presenter presenter, Fragment parent) {
        return new MessageChatListCursorAdapter(activity, mAddress, mBoxType, presenter, parent);
    }

    @Override
    public void showToolBarMenu() {

    }

    protected void rmRedTipDisappear() {
    }

    public void unRegisterObserver() {
        // Only the GroupChatPresenterImpl implementation has an observer to unregister; a null
        // presenter skips the call.
        if (mPresenter != null && mPresenter instanceof GroupChatPresenterImpl) {
            ((GroupChatPresenterImpl) mPresenter).unRegisterObserver();
        }
    }

    /**
     * Codes 50 and 49 run the same check and differ only in the analytics source label; any other
     * code does nothing.
     */
    protected void dialMultipartyCall(int pos){
        if(pos == 50){//加号
            // Without call duration a dialog is shown in place of the analytics event; with
            // duration only the event is logged here.
            if(!MultiCallTipUtils.checkHasDuration(mContext)){
                MultiCallTipUtils.createAndfetionCallDialog(mContext);
            }else {
                //umeng 多方接入语音
                HashMap<String,String> multipartyPhoneMap = new HashMap<>();
                multipartyPhoneMap.put("source","群聊-加号-飞信电话");
                multipartyPhoneMap.put("click_name","飞信电话调起选择器");
                MobclickAgent.onEvent(mContext,"Multipartyphone_click",multipartyPhoneMap);
            }

        }else if(pos == 49){//群聊顶部
            if(!MultiCallTipUtils.checkHasDuration(mContext)){
                MultiCallTipUtils.createAndfetionCallDialog(mContext);
            }else{
                //umeng 多方接入语音
                HashMap<String,String> multipartyPhoneMap = new HashMap<>();
                multipartyPhoneMap.put("source","群聊顶部-飞信电话");
                multipartyPhoneMap.put("click_name","飞信电话调起选择器");
                MobclickAgent.onEvent(mContext,"Multipartyphone_click",multipartyPhoneMap);
            }
        }
    }

    protected void dialMultipartyCall() {
        // Same as the code 49 branch of the overload above, without taking a position.
        if(!MultiCallTipUtils.checkHasDuration(mContext)){
            MultiCallTipUtils.createAndfetionCallDialog(mContext);
        }else{
            //umeng 多方接入语音
            HashMap<String,String> multipartyPhoneMap = new HashMap<>();
            multipartyPhoneMap.put("source","群聊顶部-飞信电话");
            multipartyPhoneMap.put("click_name","飞信电话调起选择器");
            MobclickAgent.onEvent(mContext,"Multipartyphone_click",multipartyPhoneMap);
        }
    }

    protected void dialMultipartyVideo() {
        // 发 多方视频
        String  permissions[] = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };
        // The analytics point is recorded before the permission request, whatever the user then
        // grants.
        UmengUtil.buryPoint(getActivity(),"message_groupmessage_call_multipartyvideo","消息-群聊-电话-多方视频",0);
        ((BaseActivity)getActivity()).requestPermissions(new BaseActivity.OnPermissionResultListener(){
            @Override
            public void onAllGranted() {
                super.onAllGranted();
                LogF.d(TAG, "onAllGranted: ");
            }

            @Override
            public void onAnyDenied(String[] deniedP) {
                super.onAnyDenied(deniedP);
                LogF.d(TAG, "onAnyDenied: ");

            }

            // Only a permanent denial shows a dialog telling the user to enable the permissions in
            // settings; the granted and denied callbacks just log.
            @Override
            public void onAlwaysDenied(String[] alwaysDeniedP) {
                LogF.d(TAG, "onAlwaysDenied: ");
                String content = getActivity().getString(R.string.need_video_permission_setting_it);
                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(getActivity(), content);
                permissionDeniedDialog.show();
            }
        }, permissions);
    }
}
