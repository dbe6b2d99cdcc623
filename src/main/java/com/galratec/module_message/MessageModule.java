/*
 * Plugs the message feature into the module framework. One MessageUI and one MessageServer,
 * neither with fields, are created with the module and returned on every
 * getUiInterface/getServiceInterface call. The UI side mostly builds Intents for this module's
 * activities or starts them through the shared startActivity helper. The server side hands Bundle
 * building and conversation opening to MessageActivityHelper, maps type indices to class names and
 * Intents, and answers many queries with fixed values such as 0, empty lists or null.
 */
package com.galratec.module_message;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.callback.SendAudioTextCallBack;
import com.cmcc.cmrcs.android.ui.interfaces.AudioListener;
import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulemessage.IMessageServer;
import com.fendarel.module.proxys.modulemessage.IMessageUI;
import com.galratec.module_message.office.OfficeIntermediator;
import com.galratec.module_message.ui.broadcast.MsgNotificationReceiver;
import com.galratec.module_message.ui.activity.EditGroupPageActivity;
import com.galratec.module_message.ui.activity.FacetofaceGroupBuildingActivity;
import com.galratec.module_message.ui.activity.GroupChatListSearchActivity;
import com.galratec.module_message.ui.activity.GroupSettingActivity;
import com.galratec.module_message.rcspublicaccount.PublicAccountsListActivity;
import com.galratec.module_message.ui.activity.FavoriteImagePreviewActivity;
import com.galratec.module_message.ui.activity.StrangerContactDetailActivity;
import com.galratec.module_message.ui.activity.GroupMassMsgListActivity;
import com.galratec.module_message.ui.activity.MailMsgListActivity;
import com.galratec.module_message.ui.activity.MailOAMsgListActivity;
import com.galratec.module_message.ui.activity.MailOASummaryActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.MessageSearchActivity;
import com.galratec.module_message.ui.activity.NotifySmsMergeActivity;
import com.galratec.module_message.ui.activity.PictureEditActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.galratec.module_message.ui.fragment.BaseChatFragment;
import com.galratec.module_message.ui.fragment.ConvListFragment;
import com.galratec.module_message.ui.fragment.GroupChatFragment;
import com.galratec.module_message.ui.fragment.MessageEditorFragment;
import com.galratec.module_message.ui.fragment.PcMessageFragment;
import com.galratec.module_message.ui.listener.UpdateCallingViewListener;
import com.galratec.module_message.ui.notifications.MessageNotifier;
import com.galratec.module_message.utils.CallViewListenerUtil;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.galratec.module_message.utils.MsgForwardUtil;
import com.galratec.module_message.utils.RcsAudioPlayer;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.annotation.Nullable;

/**
 * The message module that MessageProxy loads by name ("com.galratec.module_message.MessageModule"):
 * its UI side opens the SMS home, the chat screens and the office viewer; its service side builds
 * the chat screens' Bundles and routes conversations through MessageActivityHelper.
 */
public class MessageModule extends Module<IMessageUI, IMessageServer> {

    /** Chat fragments named by getClassName: 0 group, 1 public account, 2 SMS, 3 label group, 4 PC, 5 one-to-one. */
    static final String[] CHAT_CLASS_NAMES = {
            GroupChatFragment.class.getName(),
            "com.galratec.module_message.ui.fragment.PublicAccountChatFragment",
            MessageEditorFragment.class.getName(),
            "com.galratec.module_message.ui.fragment.LabelGroupChatFragment",
            PcMessageFragment.class.getName(),
            MessageEditorFragment.class.getName(),
    };

    /**
     * Created once per module instance, so every caller of the getters shares the same two
     * objects.
     */
    private final IMessageUI mUi = new MessageUI();
    private final IMessageServer mServer = new MessageServer();

    public MessageModule() {
    }

    @Override
    public String getName() {
        // A fixed name, the same for every instance.
        return "module_message";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public IMessageUI getUiInterface() {
        return mUi;
    }

    @Override
    public IMessageServer getServiceInterface() {
        return mServer;
    }

    /**
     * Starting an Activity from a non-Activity Context such as an Application or a Service needs
     * FLAG_ACTIVITY_NEW_TASK, or Android throws. From an Activity the new screen stays in that
     * Activity's task.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static class MessageUI implements IMessageUI {

        @Override
        public Fragment getFragment(int fragmentIndex, Bundle paramsBundle) {
            // An unknown index returns null, so a caller must handle a missing fragment.
            switch (fragmentIndex) {
                case MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT:
                    // the message tab: the SMS home under the default-SMS / battery reminders
                    return ConvListFragment.newInstance();
                case MessageModuleConst.FragmentType.GROUP_CHAT_FRAGMENT:
                    return GroupChatFragment.newInstance(paramsBundle);
                // The SMS type and the editor type both get a MessageEditorFragment built from the
                // same Bundle.
                case MessageModuleConst.FragmentType.MSM_SMS_FRAGMENT:
                case MessageModuleConst.FragmentType.MESSAGE_EDITOR_FRAGMENG:
                    return MessageEditorFragment.newInstance(paramsBundle);
                default:
                    return null;
            }
        }

        @Override
        public void updateCallingViewStatus(int statusTextId, long time) {
            // Only the listener that CallViewListenerUtil holds at this moment is told. With none
            // registered, the status and time are dropped.
            UpdateCallingViewListener listener = CallViewListenerUtil.getInstance().getmListener();
            if (listener != null) {
                listener.callStatus(statusTextId, time);
            }
        }

        @Override
        public void goPictureEditActivity(Activity activity, Uri uriPath, String mImageFilePath, String fromWhere) {
            // The editor gets the source Uri as its data and the output path and origin as extras.
            // Its result comes back to the activity under OPEN_GALLERY_REQUEST.
            Intent intent = new Intent(activity, PictureEditActivity.class).setData(uriPath)
                    .putExtra(PictureEditActivity.EXTRA_OUTPUT_PATH, mImageFilePath)
                    .putExtra(PictureEditActivity.EXTRA_FROM, fromWhere);
            // the chat reads the editor's answer among its gallery results
            activity.startActivityForResult(intent, BaseChatFragment.OPEN_GALLERY_REQUEST);
        }

        @Override
        public Intent getSmsHomeActivityIntent(Context context) {
            return new Intent(context, SmsHomeActivity.class);
        }

        @Override
        public void showCallingView(Fragment convListFragment, boolean isShow) {
            if (convListFragment instanceof ConvListFragment) {
                ((ConvListFragment) convListFragment).showCallingView(isShow);
            }
        }

        @Override
        public void goToSmsHomeActiviry(Context context, Bundle paramsBundle) {
            Intent intent = new Intent(context, SmsHomeActivity.class);
            // A null Bundle opens the home with no extras; otherwise every key of paramsBundle is
            // copied into the Intent.
            if (paramsBundle != null) {
                intent.putExtras(paramsBundle);
            }
            startActivity(context, intent);
        }

        @Override
        public Intent getNotifySmsActivityIntent(Context context, int id) {
            return NotifySmsMergeActivity.getIntent(context);
        }

        @Override
        public Intent getMessageDetailActivityIntent(Context context) {
            return new Intent(context, MessageDetailActivity.class);
        }

        @Override
        public void onSendToFragmentPageEvent(Fragment fragment, int senssageType) {
        }

        @Override
        public void setAudioFragmentPageType(Fragment audioFragment, int pageType) {
        }

        @Override
        public void copyAndEditImageActivity(Activity activity, Uri uriPath, String mImageFilePath) {
        }

        @Override
        public void goMessageDetailActivity(Context context, Bundle bundle, int flags) {
            Intent intent = new Intent(context, MessageDetailActivity.class);
            // setFlags replaces all flags, so the Intent carries exactly these flags, plus
            // NEW_TASK when startActivity adds it for a non-Activity Context.
            intent.setFlags(flags);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(context, intent);
        }

        @Override
        public Fragment getAudioTextFragment(SendAudioTextCallBack callBack) {
            return new Fragment();
        }

        @Override
        public void previewOfficeFile(Context context, String mFileSavePath, Bundle paramsBundle) {
            // Preview and support check both go to OfficeIntermediator, so a caller can test a
            // path with isSupport before previewing it.
            OfficeIntermediator.previewFile(context, mFileSavePath, paramsBundle);
        }

        @Override
        public boolean isSupport(String dstPath) {
            return OfficeIntermediator.isSupport(dstPath);
        }

        @Override
        public void setCallMissedBadge(Fragment fragment, int badge) {
        }

        @Override
        public void startLocationActivityForResult(Activity activity, int requestCode, Bundle paramsBundle) {
            // The request code and Bundle go to LocationActivity unchanged, so the result comes
            // back to this activity's onActivityResult under that requestCode.
            com.galratec.module_message.ui.activity.LocationActivity.startForResult(activity, requestCode, paramsBundle);
        }

        @Override
        public void goMessageDetailActivity(Context context, Bundle bundle) {
            // Both overloads launch with FLAG_ACTIVITY_CLEAR_TOP, so screens stacked above an
            // existing MessageDetailActivity in the task are closed.
            goMessageDetailActivity(context, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        @Override
        public void goMessageDetailActivityForSms(Context context, Bundle bundle) {
            goMessageDetailActivity(context, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        @Override
        public void reStartSmsHomeActivity(Context context, boolean isShowLoginView, boolean isKeepMulti) {
            // The home's conversation list shows the login tip from the login state itself.
            Intent intent = new Intent(context, SmsHomeActivity.class);
            // CLEAR_TOP together with SINGLE_TOP returns to an existing SmsHomeActivity and closes
            // the screens above it. The Intent then goes to that instance through onNewIntent
            // instead of a new instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(context, intent);
        }

        @Override
        public void goNoRcsGroupMemberActivity(Context mContext, String threadId, String snippetText) {
        }

        @Override
        public void goMessageSearchActivity(Context mContext, int type, String threadId, String hint, int guType, String searchKey, int fromType) {
            // As the search screens call it (GlobalSearchMessagePresenter): the conversation's box type and
            // address, the keyword, its hit count and the conversation's name; the search runs at once.
            Intent intent = new Intent(mContext, MessageSearchActivity.class);
            intent.putExtra("address", threadId);
            intent.putExtra("boxtype", type);
            intent.putExtra("keyword", hint);
            intent.putExtra("count", guType);
            intent.putExtra("title", searchKey);
            intent.putExtra("from", fromType);
            // This is the same NEW_TASK rule as the startActivity helper, written inline.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        @Override
        public void goGroupStrangerActivity(Context context, String address, String name, String avatarPath, String groupId, String groupName, String typeTab) {
        }

        @Override
        public void goMailMsgListActivity(Context mContext) {
            // Both starting the mail list and building its Intent use MailMsgListActivity's own
            // factory methods, so the extras it reads are set in one place.
            MailMsgListActivity.startMailMsgListActivity(mContext);
        }

        @Override
        public Intent getMailMsgListActivityIntent(Context mContext) {
            return MailMsgListActivity.getIntent(mContext);
        }

        @Override
        public void goMailOAMsgListActivity(Context mContext, String url, int position, int addressEncode) {
            // (address, box type, position), as MessageActivityHelper opens it
            MailOAMsgListActivity.startActivity(mContext, url, position, addressEncode);
        }

        @Override
        public Intent getMailOAMsgListActivityIntent(Context mContext, String subject, int position, int addressEncode) {
            return MailOAMsgListActivity.getIntent(mContext, subject, position, addressEncode);
        }

        @Override
        public boolean isAppointedActivity(Activity mActivity, int backTransition) {
            return mActivity instanceof SmsHomeActivity || mActivity instanceof MessageDetailActivity;
        }

        @Override
        public void goGroupPwrodAnalysisResultActivity(Context mActivity, Bundle mBundle) {
            // A copied group password the server found (code 200, identity 2) opens the same join page as a
            // scanned group QR code; otherwise the bundle's "tips" says why not.
            if (mBundle.getInt("code") != 200) {
                // Any code other than 200 only shows the Bundle's tips as a toast. A Bundle
                // without "code" reads 0 and also takes this branch.
                com.cmcc.cmrcs.android.widget.BaseToast.show(mActivity, mBundle.getString("tips"));
                return;
            }
            // The Intent is built by the about-me module's service for type 4001; the extras added
            // next choose the fragment and the toolbar title it shows.
            Intent intent = com.fendarel.module.proxys.moduleaboutme.AboutMeProxy.g.getServiceInterface().getIntentToActivity(mActivity, 4001);
            // The whole server answer is copied first, so the "fragment" and "title" extras set
            // after it override any keys of the same name in the Bundle.
            intent.putExtras(mBundle);
            intent.putExtra("fragment", com.galvenor.fetion.zixing.activity.GroupQrApplyFragment.class.getName());
            intent.putExtra("title", mActivity.getString(com.cmic.module_base.R.string.toolbar_title_qr_join_group_chat));
            if (!(mActivity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mActivity.startActivity(intent);
        }

        @Override
        public void goFavoriteImagePreviewActivity(Context mActivity, Bundle mBundle) {
            FavoriteImagePreviewActivity.show(mActivity, mBundle);
        }

        @Override
        public Intent goNonEntryGroupActivity(Context mActivity, String threadId, String snippetText) {
            return null;
        }

        @Override
        public void goOfflineMultiSmsActivity(Context context, ArrayList<BaseContact> numsData) {
        }

        @Override
        public void sendMsgNotificationBroadcast(Context context, String mStringbody) {
            // the callers pass the conversation's address
            context.sendBroadcast(MsgNotificationReceiver.newIntent(context, mStringbody));
        }

        @Override
        public void sendMsgNotificationBroadcast(Context context, String mStringbody, String currentnumber) {
            // The three overloads share MsgNotificationReceiver.newIntent and differ only in the
            // extra they add: none, the sending address, or the group id.
            context.sendBroadcast(MsgNotificationReceiver.newIntent(context, mStringbody)
                    .putExtra(MsgNotificationReceiver.EXTRA_SEND_ADDRESS, currentnumber));
        }

        @Override
        public void sendMsgNotificationBroadcast(Context context, String mStringbody, int mGroupId) {
            context.sendBroadcast(MsgNotificationReceiver.newIntent(context, mStringbody)
                    .putExtra(MsgNotificationReceiver.EXTRA_GROUP_ID, mGroupId));
        }

        @Override
        public Intent getMailOASummaryActivityIntent(Context context, String downFilePath, String sourceType, int id) {
            return MailOASummaryActivity.getIntent(context, downFilePath, sourceType, id);
        }

        @Override
        public Intent getGroupMassMsgListActivityIntent(Context context) {
            return GroupMassMsgListActivity.getIntent(context);
        }

        @Override
        public void showStrangerContactDetail(Activity activity, String num, String name) {
            // Arguments are passed on as (name, num), the reverse of this method's own order.
            StrangerContactDetailActivity.show(activity, name, num);
        }

        @Override
        public boolean activityIsSmsHomeActivity(Activity activity) {
            return activity instanceof SmsHomeActivity;
        }

        @Override
        public void shareSystemFile(Context context, ArrayList<String> pathList) {
            MsgForwardUtil.shareSystemFile(context, pathList);
        }
    }

    static class MessageServer implements IMessageServer {

        @Override
        public String getShowContent(Context context, Conversation conv) {
            // The text shown for a conversation comes from MessageActivityHelper.
            return MessageActivityHelper.getShowContent(context, conv);
        }

        @Override
        public boolean isShowCallView(Fragment fragment) {
            // Answers false for every fragment.
            return false;
        }

        @Override
        public void blockingMarkAllSmsMessagesAsSeen(Context context) {
        }

        @Override
        public void InitPush(Application mInstance) {
        }

        @Override
        public void finishStartingService(Service mHandlerService, int startId) {
            // stopSelf(startId) stops the service only if startId belongs to its latest start
            // request, so a newer onStartCommand keeps it running.
            mHandlerService.stopSelf(startId);
        }

        @Override
        public int getGroupInviteCount() {
            // Fixed answers: the invite count is 0 and the image status is 0.
            return 0;
        }

        @Override
        public int getFinalSendImageStatus() {
            return 0;
        }

        @Override
        public String getFinalFileNameExtensionMessageImage() {
            // Every saved message image gets the fixed ".jpg" extension.
            return ".jpg";
        }

        @Override
        public ArrayList<String> getListGroupMemberStr() {
            // Each call returns a new empty list, so a caller may change it without affecting
            // later calls.
            return new ArrayList<>();
        }

        @Override
        public ArrayList<GroupMember> getListGroupMember() {
            return new ArrayList<>();
        }

        @Override
        public void clearMsgNotification(Context mContext) {
        }

        @Override
        public void setMsgMotifIsCurrentConvList(boolean b) {
            // The flag is a static field in MessageNotifier, so one value is shared by the whole
            // process.
            MessageNotifier.sIsCurrentConvList = b;
        }

        @Override
        public void RcsAudioPlayerStop(Context mContext) {
            // Stop and play both go through the player that getInstence(mContext) returns;
            // stopping calls release() on it.
            RcsAudioPlayer.getInstence(mContext).release();
        }

        @Override
        public void RcsAudioPlayerPlay(Context mContext, String filePath, AudioListener playerListener) {
            RcsAudioPlayer.getInstence(mContext).play(filePath, playerListener);
        }

        @Override
        public ChatBotInfo transDataToInfo(String mDataInfo) {
            return null;
        }

        @Override
        public int getFinalRequestEditPictureStatus() {
            return Activity.RESULT_FIRST_USER; // neither RESULT_OK (picked) nor RESULT_CANCELED
        }

        @Override
        public String getFinalImageStatus() {
            // These two return fixed Intent extra keys, so whoever sends the image result and
            // whoever reads it must use the same strings.
            return "image_status";
        }

        @Override
        public String getFinalExtraImageSavePath() {
            return "image_save_path";
        }

        @Override
        public long getThreadIdByRecipients(Context mContext, String formatStr) {
            // getOrCreateThreadId takes a set of recipients. Here it holds the single address
            // formatStr, so the answer is that one address's thread, created if it doesn't exist.
            HashSet<String> recipients = new HashSet<>();
            recipients.add(formatStr);
            try {
                return Telephony.Threads.getOrCreateThreadId(mContext, recipients);
            } catch (Exception e) {
                // Any failure from the provider call returns -1 instead of passing the exception
                // to the caller.
                return -1;
            }
        }

        @Override
        public void HuaWeiPushConnect(Activity mInstance) {
        }

        @Override
        public String getClassName(int i) {
            // An index out of range gives null. For example, 2 and 5 both give
            // MessageEditorFragment's name, while 6 or -1 give null.
            return i >= 0 && i < CHAT_CLASS_NAMES.length ? CHAT_CLASS_NAMES[i] : null;
        }

        @Override
        public Intent getIntentToActivity(Context mContext, int type) {
            // Unlisted types return null. The face-to-face and group-chat-search types use their
            // activity's own getIntent factory instead of a bare class Intent.
            switch (type) {
                case MessageModuleConst.ActivityType.MESSAGEDETAIL_ACTIVITY:
                    return new Intent(mContext, MessageDetailActivity.class);
                case MessageModuleConst.ActivityType.EDITGROUPPAGE_ACTIVITY:
                    return new Intent(mContext, EditGroupPageActivity.class);
                case MessageModuleConst.ActivityType.GROUPSETTING_ACTIVITY:
                    return new Intent(mContext, GroupSettingActivity.class);
                case MessageModuleConst.ActivityType.GROUPCHATLISTMERGA_ACTIVITY:
                    return new Intent(mContext, com.galratec.module_message.ui.activity.LocalGroupChooseActivity.class);
                case MessageModuleConst.ActivityType.MAILOASUMMARY_ACTIVITY:
                    return new Intent(mContext, MailOASummaryActivity.class);
                case MessageModuleConst.ActivityType.PublicAccountsList_Activity:
                    return new Intent(mContext, PublicAccountsListActivity.class);
                case MessageModuleConst.ActivityType.FaceToFaceBG_Activity:
                    return FacetofaceGroupBuildingActivity.getIntent(mContext);
                case MessageModuleConst.ActivityType.GROUPCHATSEARCH_ACTIVITY:
                    return GroupChatListSearchActivity.getIntent(mContext);
                default:
                    return null;
            }
        }

        @Override
        public void openMessageDetailActivity(Context mContext, Bundle mBundle, Conversation conv) {
            // Opening a conversation is left entirely to MessageActivityHelper, which gets the
            // Bundle and the conversation unchanged.
            MessageActivityHelper.openMessageDetailActivity(mContext, mBundle, conv);
        }

        @Override
        public Bundle getPCBundle(Context context, @NonNull String pcuuId, String chatInfo, @Nullable HashMap<String, Object> extra) {
            // All the Bundle builders pass their arguments straight to MessageActivityHelper, so
            // the keys each chat screen reads are defined there and not in this class.
            return MessageActivityHelper.getPCBundle(context, pcuuId, chatInfo, extra);
        }

        @Override
        public Bundle getGroupBundle(Context context, String groupChatId, String groupName, HashMap<String, Object> extra) {
            return MessageActivityHelper.getGroupBundle(context, groupChatId, groupName, extra);
        }

        @Override
        public Bundle getMessageEditBundle(Context context, String content, String address, HashMap<String, Object> extra) {
            // Callers pass (number, name): the helper's (address, name) order.
            return MessageActivityHelper.getMessageEditBundle(context, content, address, extra);
        }

        @Override
        public Bundle getGroupBundleFromAddress(Context context, String address) {
            return MessageActivityHelper.getGroupBundleFromAddress(context, address);
        }

        @Override
        public Bundle getSMSBundle(Context context, String address, String bodyText, HashMap<String, Object> extra) {
            return MessageActivityHelper.getSMSBundle(context, address, bodyText, extra);
        }

        @Override
        public Bundle getBundleFromConv(Context context, Conversation conv) {
            return MessageActivityHelper.getBundleFromConv(context, conv);
        }

        @Override
        public Bundle getLabelGroupBundle(Context context, int labelId, String labelName, ArrayList<String> groupIdList, @Nullable HashMap<String, Object> extra) {
            // The label id, name and group id list are passed through unchanged; extra may be
            // null.
            return MessageActivityHelper.getLabelGroupBundle(context, labelId, labelName, groupIdList, extra);
        }

        @Override
        public Bundle getPublicAccountBundle(Context context, @NonNull String number, String inputContent, String backStack, @Nullable HashMap<String, Object> extra) {
            // The number, input text and back stack are passed on in the same order; extra may be
            // null.
            return MessageActivityHelper.getPublicAccountBundle(context, number, inputContent, backStack, extra);
        }
    }
}
