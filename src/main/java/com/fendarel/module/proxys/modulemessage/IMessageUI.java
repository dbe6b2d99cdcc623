/*
 * Declares the UI side of the message module: methods that start message screens, build Intents or
 * Fragments for them, send notification broadcasts and change views shown inside Fragments. Code
 * gets an implementation from Module.getUiInterface. Some methods start a screen directly, while
 * their get…Intent partners return an Intent so the caller can decide how to launch it.
 */
package com.fendarel.module.proxys.modulemessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.callback.SendAudioTextCallBack;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;

/**
 * Each method takes a Context, Activity or Fragment from the caller, so an implementation works
 * inside the caller's screen instead of holding one of its own.
 */
public interface IMessageUI {

	/**
	 * fragmentIndex selects which Fragment to build, and paramsBundle carries its arguments. An
	 * implementation may return null, as DefaultModule does.
	 */
	Fragment getFragment(int fragmentIndex, Bundle paramsBundle);

	void updateCallingViewStatus(int statusTextId, long time);

	void goPictureEditActivity(Activity activity, Uri uriPath, String mImageFilePath, String fromWhere);

	Intent getSmsHomeActivityIntent(Context context);

	void showCallingView(Fragment convListFragment, boolean isShow);

	void goToSmsHomeActiviry(Context context, Bundle paramsBundle);

	Intent getNotifySmsActivityIntent(Context context, int id);

	Intent getMessageDetailActivityIntent(Context context);

	void onSendToFragmentPageEvent(Fragment fragment, int senssageType);

	void setAudioFragmentPageType(Fragment audioFragment, int pageType);

	void copyAndEditImageActivity(Activity activity, Uri uriPath, String mImageFilePath);

	/**
	 * Overloaded with a two-argument form below. This one also takes Intent flags to apply when
	 * the screen is started.
	 */
	void goMessageDetailActivity(Context context, Bundle bundle, int flags);

	Fragment getAudioTextFragment(SendAudioTextCallBack callBack);

	void previewOfficeFile(Context context, String mFileSavePath, Bundle paramsBundle);

	/**
	 * Answers for a destination path only. Callers ask this before trying to preview or open a
	 * file.
	 */
	boolean isSupport(String dstPath);

	void setCallMissedBadge(Fragment fragment, int badge);

	void startLocationActivityForResult(Activity activity, int requestCode, Bundle paramsBundle);

	void goMessageDetailActivity(Context context, Bundle bundle);

	void goMessageDetailActivityForSms(Context context, Bundle bundle);

	/**
	 * The two booleans are passed through unchanged to the restarted screen's behaviour, and each
	 * implementation decides how to use them.
	 */
	void reStartSmsHomeActivity(Context context, boolean isShowLoginView, boolean isKeepMulti);

	void goNoRcsGroupMemberActivity(Context mContext, String threadId, String snippetText);

	void goMessageSearchActivity(Context mContext,int type, String threadId, String hint,
								 int guType, String searchKey,int fromType);

	void goGroupStrangerActivity(Context context,String address,String name,String avatarPath,String groupId,
								 String groupName,String typeTab);

	void goMailMsgListActivity(Context mContext);

	Intent getMailMsgListActivityIntent(Context mContext);

	void goMailOAMsgListActivity(Context mContext, String url, int position, int addressEncode);

	Intent getMailOAMsgListActivityIntent(Context mContext, String subject, int position, int addressEncode);

	/**
	 * The int picks which activity the given one is compared against. The result is a plain yes or
	 * no.
	 */
	boolean isAppointedActivity(Activity mActivity, int backTransition);

	void goGroupPwrodAnalysisResultActivity(Context mActivity, Bundle mBundle);

	void goFavoriteImagePreviewActivity(Context mActivity, Bundle mBundle);

	/**
	 * Although it is named like the navigation methods, it returns an Intent, which
	 * implementations may leave null.
	 */
	Intent goNonEntryGroupActivity(Context mActivity, String threadId, String snippetText);

	void goOfflineMultiSmsActivity(Context context, ArrayList<BaseContact> numsData);

	/**
	 * Three overloads share this name and differ only in their third argument: none, a String, or
	 * an int.
	 */
	void sendMsgNotificationBroadcast(Context context, String mStringbody);

	void sendMsgNotificationBroadcast(Context context, String mStringbody, String currentnumber);

	void sendMsgNotificationBroadcast(Context context, String mStringbody, int mGroupId);

	/**
	 * id and sourceType identify the summary to show, and downFilePath points to a file already
	 * downloaded.
	 */
	Intent getMailOASummaryActivityIntent(Context context, String downFilePath, String sourceType, int id);

	Intent getGroupMassMsgListActivityIntent(Context context);

	void showStrangerContactDetail(Activity activity, String num, String name);

	boolean activityIsSmsHomeActivity(Activity activity);

	/**
	 * Receives a list of file paths to share. An implementation may ignore it, as DefaultModule
	 * does.
	 */
	void shareSystemFile(Context context, ArrayList<String> pathList);
}
