/*
 * Supplies a Module whose UI and service interfaces are fixed, inert implementations: each method
 * in them either does nothing or returns null, false, zero, -1 or a blank Fragment. Both objects
 * are built once per DefaultModule instance, held in fields and handed out unchanged by
 * getUiInterface and getServiceInterface, so every caller of the same module shares them. Nothing
 * in either object keeps state, so calls may come in any order and any number of times. Callers
 * must still check for null Intents, Bundles, lists and strings, because most getters here return
 * null.
 */
package com.fendarel.module.proxys.modulemessage;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.callback.SendAudioTextCallBack;
import com.cmcc.cmrcs.android.ui.interfaces.AudioListener;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupMember;
import com.fendarel.module.base.Module;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

/**
 * The two type arguments bind this module to IMessageUI for its UI side and IMessageServer for its
 * service side, which is what getUiInterface and getServiceInterface return.
 */
public class DefaultModule extends Module<IMessageUI, IMessageServer> {

    /**
     * Created once per module instance and never reassigned, so repeated getUiInterface calls
     * return the same object and identity comparisons between them hold.
     */
    private IMessageUI mDefaultMessageUI = new IMessageUI() {


        // Nothing is launched, so no result for requestCode ever comes back to the calling
        // activity.
        @Override
        public void startLocationActivityForResult(Activity activity, int requestCode, Bundle Extras) {

        }

        @Override
        public Fragment getAudioTextFragment(SendAudioTextCallBack sendAudioTextCallBack) {
            // A new, empty Fragment is made on every call instead of null, so a caller can add it
            // to a transaction without a null check. The callback passed in is never stored or
            // invoked.
            return new Fragment();
        }

        @Override
        public void setAudioFragmentPageType(Fragment audioFragment, int pageType) {

        }

        @Override
        public void onSendToFragmentPageEvent(Fragment fragment, int eventType) {

        }

        @Override
        public Intent getNotifySmsActivityIntent(Context context, int uri) {
            // Always null whatever the id, so a caller must check the result before building a
            // PendingIntent or starting an activity with it.
            return null;
        }

        @Override
        public Intent getMessageDetailActivityIntent(Context context) {
            return null;
        }

        @Override
        public Fragment getFragment(int fragment, Bundle paramsBundle) {
            // Null for every index and bundle, unlike getAudioTextFragment, which returns a real
            // Fragment.
            return null;
        }

        @Override
        public void showCallingView(Fragment convListFragment, boolean isShow) {

        }

        @Override
        public void updateCallingViewStatus(int status, long callDuraction) {

        }

        @Override
        public void goMessageDetailActivity(Context mContext, Bundle mBundle, int flags) {

        }

        @Override
        public void goMessageDetailActivity(Context mContext, Bundle mBundle) {

        }

        @Override
        public void goMessageDetailActivityForSms(Context mContext, Bundle mBundle) {

        }

        @Override
        public boolean isAppointedActivity(Activity mActivity, int uriPrefix) {
            // Any activity and prefix yield false, so code branching on this treats every activity
            // as not the one asked about.
            return false;
        }

        @Override
        public void goNoRcsGroupMemberActivity(Context mContext, String groupId, String groupType) {

        }

        @Override
        public void goMessageSearchActivity(Context mContext, int fragment, String uriPrefix, String title, int maxfilterCount, String tag, int enterFlag) {

        }

        @Override
        public void goGroupStrangerActivity(Context mContext, String phoneNum, String nickname, String groupName, String groupId, String chatId, String chatName) {

        }

        @Override
        public void goMailMsgListActivity(Context mContext) {

        }

        @Override
        public Intent getMailMsgListActivityIntent(Context mContext) {
            return null;
        }

        @Override
        public void goMailOAMsgListActivity(Context mContext, String sec_category_name, int id, int mailBox) {

        }

        @Override
        public Intent getMailOAMsgListActivityIntent(Context mContext, String sec_category_name, int id, int mailBox) {
            return null;
        }

        @Override
        public void goGroupPwrodAnalysisResultActivity(Context mActivity, Bundle mBundle) {

        }

        @Override
        public int hashCode() {
            // Only delegates to Object, so the instance hashes by identity, the same as with no
            // override.
            return super.hashCode();
        }

        @Override
        public void goPictureEditActivity(Activity activity, Uri uri, String lastImageName, String from) {

        }

        @Override
        public void copyAndEditImageActivity(Activity activity, Uri uri, String lastImageName) {

        }

        @Override
        public Intent goNonEntryGroupActivity(Context mContext, String fragment, String paramsBundle) {
            // Despite its verb, it starts nothing and only returns a null Intent.
            return null;
        }

        @Override
        public void goToSmsHomeActiviry(Context context, Bundle bundle) {

        }

        @Override
        public void goFavoriteImagePreviewActivity(Context context, Bundle bundle) {

        }

        @Override
        public void previewOfficeFile(Context context, String imagePath, Bundle bundle) {

        }

        @Override
        public boolean isSupport(String dstPath) {
            // Every path, including null, counts as unsupported, because the argument is never
            // read.
            return false;
        }

        @Override
        public Intent getSmsHomeActivityIntent(Context context) {
            return null;
        }

        @Override
        public void goOfflineMultiSmsActivity(Context context, ArrayList<BaseContact> numsData) {

        }

        @Override
        public void sendMsgNotificationBroadcast(Context context, String conversationId) {

        }

        @Override
        public void setCallMissedBadge(Fragment fragment, int badge) {

        }

        @Override
        public void reStartSmsHomeActivity(Context context, boolean enterFlage, boolean isCanSearch) {

        }

        // This overload and the one taking an int both ignore their arguments, as does the
        // two-argument form above, so no broadcast is sent in any case.
        @Override
        public void sendMsgNotificationBroadcast(Context context, String conversationId, String url) {

        }

        @Override
        public void sendMsgNotificationBroadcast(Context context, String second_cate_signed, int sameCategory) {

        }

        @Override
        public Intent getMailOASummaryActivityIntent(Context context, String downFilePath, String sourceType, int id) {
            return null;
        }

        @Override
        public Intent getGroupMassMsgListActivityIntent(Context context) {
            return null;
        }

        @Override
        public void showStrangerContactDetail(Activity activity, String num, String name) {

        }

        @Override
        public boolean activityIsSmsHomeActivity(Activity activity) {
            // Because this is false for every activity, callers never see an activity reported as
            // the SMS home screen.
            return false;
        }

        @Override
        public void shareSystemFile(Context context, ArrayList<String> pathList) {

        }
    };

    /**
     * Built once alongside mDefaultMessageUI and returned unchanged by getServiceInterface, so
     * both interfaces live as long as the module.
     */
    private IMessageServer mDefaultMessageServer = new IMessageServer() {
        @Override
        public String getClassName(int activity) {
            return null;
        }

        @Override
        public boolean isShowCallView(Fragment fragment) {
            return false;
        }

        @Override
        public Intent getIntentToActivity(Context mContext, int type) {
            return null;
        }

        @Override
        public void RcsAudioPlayerStop(Context context) {

        }

        @Override
        public void RcsAudioPlayerPlay(Context context, String path, AudioListener audioListener) {

        }

        @Override
        public ArrayList<String> getListGroupMemberStr() {
            // Null rather than an empty list, so a caller that iterates the result must guard
            // against null first. getListGroupMember behaves the same way.
            return null;
        }

        @Override
        public ArrayList<GroupMember> getListGroupMember() {
            return null;
        }

        @Override
        public void clearMsgNotification(Context context) {

        }

        @Override
        public void setMsgMotifIsCurrentConvList(boolean isPcMessage) {

        }

        @Override
        public int hashCode() {
            // Only delegates to Object, so identity hashing is kept.
            return super.hashCode();
        }

        @Override
        public int getFinalRequestEditPictureStatus() {
            // Zero is returned for this status and for getFinalSendImageStatus, while the related
            // string getters return null.
            return 0;
        }

        @Override
        public String getFinalImageStatus() {
            return null;
        }

        @Override
        public String getFinalExtraImageSavePath() {
            return null;
        }

        @Override
        public int getFinalSendImageStatus() {
            return 0;
        }

        @Override
        public String getFinalFileNameExtensionMessageImage() {
            return null;
        }

        // Push setup is skipped entirely, and so is the connect call below; neither touches the
        // Application or Activity passed in.
        @Override
        public void InitPush(Application context) {

        }

        @Override
        public void HuaWeiPushConnect(Activity activiy) {

        }

        @Override
        public void finishStartingService(Service service, int startId) {

        }

        @Override
        public Bundle getBundleFromConv(Context context, Conversation conversation) {
            // Every Bundle factory in this object returns null whatever its arguments, including
            // those marked NonNull, so a caller passing the result on to an Intent gets no extras.
            return null;
        }

        @Override
        public Bundle getGroupBundle(Context context, String groupChatIds, String groupName, HashMap<String, Object> extra) {
            return null;
        }

        @Override
        public Bundle getGroupBundleFromAddress(Context context, String address) {
            return null;
        }

        @Override
        public Bundle getMessageEditBundle(Context context, String address, String body, HashMap<String, Object> extra) {
            return null;
        }

        @Override
        public Bundle getSMSBundle(Context context, String mAddress, String msgText, HashMap<String, Object> extra) {
            return null;
        }

        @Override
        public Bundle getPCBundle(Context context, @NonNull String pcuuId, String chatInfo, @Nullable HashMap<String, Object> extra) {
            return null;
        }

        @Override
        public Bundle getLabelGroupBundle(Context context, int groupId, String groupName, ArrayList<String> groupChatIds, @Nullable HashMap<String, Object> extra) {
            return null;
        }

        @Override
        public Bundle getPublicAccountBundle(Context context, @NonNull String number, String inputContent, String backStack, @Nullable HashMap<String, Object> extra) {
            return null;
        }

        @Override
        public void openMessageDetailActivity(Context context, Bundle data, Conversation mConversation) {

        }

        @Override
        public String getShowContent(Context context, Conversation conv) {
            return null;
        }

        @Override
        public long getThreadIdByRecipients(Context context, String address) {
            // The result is -1 for every address, which sets it apart from the zero returned by
            // the int getters in this object.
            return -1l;
        }

        @Override
        public void blockingMarkAllSmsMessagesAsSeen(Context context) {

        }

        @Override
        public int getGroupInviteCount() {
            // Zero invites are reported whatever the state of any group.
            return 0;
        }

        @Override
        public ChatBotInfo transDataToInfo(String data) {
            // The data string is never parsed, so the result is null for any input.
            return null;
        }

    };

    @Override
    public String getName() {
        // A constant name, the same for every instance of this module.
        return "MessageDefaultModule";
    }

    @Override
    public int getVersion() {
        // Version 0 is fixed and does not change with any state.
        return 0;
    }

    @Override
    public IMessageUI getUiInterface() {
        // The result is the same field instance on every call, never null.
        return mDefaultMessageUI;
    }

    @Override
    public IMessageServer getServiceInterface() {
        // The result is the field built at construction, shared by all callers and never replaced.
        return mDefaultMessageServer;
    }
}
