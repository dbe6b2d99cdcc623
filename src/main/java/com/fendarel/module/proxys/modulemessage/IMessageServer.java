/*
 * Declares the service side of the message module: push setup, audio playback, notification
 * clearing, lookups by conversation or address, and factories that pack chat parameters into
 * Bundles. Code reaches it through Module.getServiceInterface, and DefaultModule provides one
 * implementation. Extra maps and NonNull or Nullable marks on some parameters set what callers may
 * pass.
 */
package com.fendarel.module.proxys.modulemessage;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.interfaces.AudioListener;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupMember;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

/**
 * Implementations choose their own result for a missing item. DefaultModule, for example, returns
 * null for objects and -1 for getThreadIdByRecipients.
 */
public interface IMessageServer {

	String getShowContent(Context context, Conversation conv);

	boolean isShowCallView(Fragment fragment);

	void blockingMarkAllSmsMessagesAsSeen(Context context);

	void InitPush(Application mInstance);

	void finishStartingService(Service mHandlerService, int startId);

	int getGroupInviteCount();

	int getFinalSendImageStatus();

	String getFinalFileNameExtensionMessageImage();

	ArrayList<String> getListGroupMemberStr();

	ArrayList<GroupMember> getListGroupMember();

	void clearMsgNotification(Context mContext);

	void setMsgMotifIsCurrentConvList(boolean b);

	void RcsAudioPlayerStop(Context mContext);

	void RcsAudioPlayerPlay(Context mContext, String filePath, AudioListener playerListener);

	ChatBotInfo transDataToInfo(String mDataInfo);

	int getFinalRequestEditPictureStatus();

	String getFinalImageStatus();

	String getFinalExtraImageSavePath();

	/**
	 * The result is a long thread id. Callers must handle whatever value an implementation uses
	 * when no thread matches.
	 */
	long getThreadIdByRecipients(Context mContext, String formatStr);

	void HuaWeiPushConnect(Activity mInstance);

	String getClassName(int i);

	Intent getIntentToActivity(Context mContext, int type);

	void openMessageDetailActivity(Context mContext, Bundle mBundle, Conversation conv);

	/**
	 * pcuuId is marked NonNull and extra Nullable, so callers may omit the extras map but must
	 * always give an id.
	 */
	Bundle getPCBundle(Context context, @NonNull String pcuuId, String chatInfo, @Nullable HashMap<String, Object> extra);

	Bundle getGroupBundle(Context context, String groupChatId, String groupName, HashMap<String, Object> extra);

	Bundle getMessageEditBundle(Context context, String content, String address, HashMap<String, Object> extra);

	Bundle getGroupBundleFromAddress(Context context, String address);

	Bundle getSMSBundle(Context context, String address, String bodyText, HashMap<String, Object> extra);

	Bundle getBundleFromConv(Context context, Conversation conv);

	/**
	 * The label id is an int while the group ids come as a list of strings. An implementation may
	 * combine both into the returned Bundle.
	 */
	Bundle getLabelGroupBundle(Context context, int labelId, String labelName, ArrayList<String> groupIdList, @Nullable HashMap<String, Object> extra);

	/**
	 * number is NonNull and extra is Nullable, the same contract as getPCBundle.
	 */
	Bundle getPublicAccountBundle(Context context, @NonNull String number, String inputContent, String backStack, @Nullable HashMap<String, Object> extra);
}
