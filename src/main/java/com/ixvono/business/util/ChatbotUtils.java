/*
 * Reads and writes chatbot records through the content provider at
 * Conversations.ChatBotInfo.CONTENT_URI, and turns chatbot suggestion taps into actions. The
 * lookups query a fixed nine-column projection and copy each row into a ChatBotInfo. The insert
 * builds its values with BeanUtils.fillContentValuesForInsert, and the two update methods each
 * change one column for the rows matched by address. handleSuggestion checks a suggestion's reply
 * first, then its action. For an action it tries open-URL, dial and map location in that order,
 * acting on the first one that is filled in.
 */
package com.ixvono.business.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.bean.ChatBotSuggestionList;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;

public class ChatbotUtils {
	private static final String TAG = "ChatbotUtils";
	public static final String MCCMNC = "460002";

	/**
	 * fillContentValuesForInsert leaves an _id of -1 out of the values. Missing input returns
	 * null; otherwise the method returns the Uri the resolver gives back.
	 */
	public static Uri insertChatbotInfo(Context context, ChatBotInfo chatBotInfo) {
		if (context == null || chatBotInfo == null) {
			LogF.e(TAG, "context=" + context + "  chatBotInfo=" + chatBotInfo);
			return null;
		}
		ContentResolver cr = context.getContentResolver();
		return cr.insert(Conversations.ChatBotInfo.CONTENT_URI, BeanUtils.fillContentValuesForInsert(chatBotInfo));
	}

	/**
	 * Returns only the first row matching the address. The result is null when the input is
	 * missing, the query yields no cursor or no row matches. The cursor is closed once the row has
	 * been copied.
	 */
	public static ChatBotInfo getChatBotInfo(Context context, String chatbotaddress) {
		if (context == null || TextUtils.isEmpty(chatbotaddress)) {
			LogF.e(TAG, "context=" + context + "  address=" + chatbotaddress);
			return null;
		}

		String where = "address=?";
		Cursor c = context.getContentResolver().query(Conversations.ChatBotInfo.CONTENT_URI, new String[] { "_id", "address",
				"version", "person", "active", "state", "update_time", "icon_url", "sms_num" }, where, new String[] { chatbotaddress }, null);
		ChatBotInfo chatBotInfo = null;
		if (c != null) {
			if (c.moveToFirst()) {
				chatBotInfo = new ChatBotInfo();
				chatBotInfo.setId(c.getLong(c.getColumnIndex("_id")));
				chatBotInfo.setAddress(c.getString(c.getColumnIndex("address")));
				chatBotInfo.setVersion(c.getInt(c.getColumnIndex("version")));
				chatBotInfo.setPerson(c.getString(c.getColumnIndex("person")));
				chatBotInfo.setActive(c.getInt(c.getColumnIndex("active")));
				chatBotInfo.setState(c.getInt(c.getColumnIndex("state")));
				chatBotInfo.setUpdateTime(c.getLong(c.getColumnIndex("update_time")));
				chatBotInfo.setIcon(c.getString(c.getColumnIndex("icon_url")));
				chatBotInfo.setSmsNum(c.getString(c.getColumnIndex("sms_num")));
				LogF.d(TAG, "getChatBotInfo(Context context, String address) info:" + chatBotInfo.toString());
			}
			c.close();
		}
		return chatBotInfo;
	}

	/**
	 * Uses the same mapping as getChatBotInfo, but matches the row on the sms_num column.
	 */
	public static ChatBotInfo getChatBotInfoByNum(Context context, String smsNum) {
		if (context == null || TextUtils.isEmpty(smsNum)) {
			LogF.e(TAG, "context=" + context + "  smsNum=" + smsNum);
			return null;
		}

		String where = "sms_num=?";
		Cursor c = context.getContentResolver().query(Conversations.ChatBotInfo.CONTENT_URI, new String[] { "_id", "address",
				"version", "person", "active", "state", "update_time", "icon_url", "sms_num" }, where, new String[] { smsNum }, null);

		ChatBotInfo chatBotInfo = null;
		if (c != null) {
			if (c.moveToFirst()) {
				chatBotInfo = new ChatBotInfo();
				chatBotInfo.setId(c.getLong(c.getColumnIndex("_id")));
				chatBotInfo.setAddress(c.getString(c.getColumnIndex("address")));
				chatBotInfo.setVersion(c.getInt(c.getColumnIndex("version")));
				chatBotInfo.setPerson(c.getString(c.getColumnIndex("person")));
				chatBotInfo.setActive(c.getInt(c.getColumnIndex("active")));
				chatBotInfo.setState(c.getInt(c.getColumnIndex("state")));
				chatBotInfo.setUpdateTime(c.getLong(c.getColumnIndex("update_time")));
				chatBotInfo.setIcon(c.getString(c.getColumnIndex("icon_url")));
				chatBotInfo.setSmsNum(c.getString(c.getColumnIndex("sms_num")));
				LogF.d(TAG, "getChatBotInfoByNum(Context context, String smsNum) info:" + chatBotInfo.toString());
			}
			c.close();
		}
		return chatBotInfo;
	}

	/**
	 * Sets state on every row whose address matches and reports whether at least one row changed.
	 * String.valueOf turns a null address into the text "null" rather than raising an error.
	 */
	public static boolean updateChatBotState(Context context, String address, int state) {
		String where = "address=?";
		ContentValues values = new ContentValues();
		values.put("state", state);
		int rows = context.getContentResolver().update(Conversations.ChatBotInfo.CONTENT_URI, values, where, new String[] { String.valueOf(address) });
		return (rows > 0);
	}

	/**
	 * Writes the state argument into the active column, not the state column; matching and result
	 * are the same as in updateChatBotState.
	 */
	public static boolean updateChatBotActive(Context context, String address, int state) {
		String where = "address=?";
		ContentValues values = new ContentValues();
		values.put("active", state);
		int rows = context.getContentResolver().update(Conversations.ChatBotInfo.CONTENT_URI, values, where, new String[] { String.valueOf(address) });
		return (rows > 0);
	}

	/**
	 * Collects every row whose state is 1. The list is empty, never null, when nothing matches or
	 * no cursor comes back, and the finally block closes the cursor even if reading a row throws.
	 */
	public static ArrayList<ChatBotInfo> getSubscribeChatbotInfos(Context context){
		ArrayList<ChatBotInfo> chatbotInfos = new ArrayList<>();
		String where = "state=1";
		Cursor c = context.getContentResolver().query(Conversations.ChatBotInfo.CONTENT_URI, new String[] { "_id", "address",
				"version", "person", "active", "state", "update_time", "icon_url", "sms_num" }, where, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						ChatBotInfo chatBotInfo = new ChatBotInfo();
						chatBotInfo.setId(c.getLong(c.getColumnIndex("_id")));
						chatBotInfo.setAddress(c.getString(c.getColumnIndex("address")));
						chatBotInfo.setVersion(c.getInt(c.getColumnIndex("version")));
						chatBotInfo.setPerson(c.getString(c.getColumnIndex("person")));
						chatBotInfo.setActive(c.getInt(c.getColumnIndex("active")));
						chatBotInfo.setState(c.getInt(c.getColumnIndex("state")));
						chatBotInfo.setUpdateTime(c.getLong(c.getColumnIndex("update_time")));
						chatBotInfo.setIcon(c.getString(c.getColumnIndex("icon_url")));
						chatBotInfo.setSmsNum(c.getString(c.getColumnIndex("sms_num")));
						chatbotInfos.add(chatBotInfo);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}
		return chatbotInfos;
	}

	/**
	 * 处理自定义向导事件
	 * @param activity
	 * @param suggestions
	 * @param myAddress
	 * @param address
	 */
	public static void handleSuggestion(Activity activity, ChatBotSuggestionList.Suggestions suggestions,String myAddress,String address) {
		// Returns at once without an activity; the browser, dialer, map and toast branches need
		// it.
		if (activity == null){
			return;
		}
		// A reply with non-empty postback data takes precedence over any action. The data is sent,
		// with the display text passed alongside it; an empty display text falls back to the data.
		if (suggestions.getReply() != null && suggestions.getReply().getPostback()!=null && !TextUtils.isEmpty(suggestions.getReply().getPostback().getData())){
			String sendText = suggestions.getReply().getPostback().getData();
			String showText = suggestions.getReply().getDisplayText();
			if (TextUtils.isEmpty(showText)){
				showText = sendText;
			}
			ComposeMessageActivityControl.sendChatBot(myAddress,address,sendText,showText,2,false);
		}else if (suggestions.getAction() != null){
			if (suggestions.getAction().getUrlAction() != null
					&& suggestions.getAction().getUrlAction().getOpenUrl() != null
					&& !TextUtils.isEmpty(suggestions.getAction().getUrlAction().getOpenUrl().getUrl())){
				// 打开URL
				String url = suggestions.getAction().getUrlAction().getOpenUrl().getUrl();
				EnterPriseProxy.g.getUiInterface().jumpToCommonBrowserWithShare(activity, url);
			}else if (suggestions.getAction().getDialerAction() != null &&
					suggestions.getAction().getDialerAction().getDialPhoneNumber() != null &&
					!TextUtils.isEmpty(suggestions.getAction().getDialerAction().getDialPhoneNumber().getPhoneNumber())){
				// 调起电话应用拨打电话号码
				String number = suggestions.getAction().getDialerAction().getDialPhoneNumber().getPhoneNumber();
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				activity.startActivity(intent);
			} else if (suggestions.getAction().getMapAction() != null &&
					suggestions.getAction().getMapAction().getShowLocation() != null &&
					suggestions.getAction().getMapAction().getShowLocation().getLocation() != null){
				String latitude = suggestions.getAction().getMapAction().getShowLocation().getLocation().getLatitude();
				String logitude = suggestions.getAction().getMapAction().getShowLocation().getLocation().getLongitude();
				String fallbackUrl = suggestions.getAction().getMapAction().getShowLocation().getFallbackUrl();
				// Coordinates take precedence over the fallback URL, and both latitude and
				// longitude must be non-empty. Double.valueOf throws NumberFormatException for
				// non-numeric text, and this method does not catch it.
				if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(logitude)) {
					Bundle bundle = new Bundle();
					bundle.putDouble("intent_key_for_latitude", Double.valueOf(latitude));
					bundle.putDouble("intent_key_for_logitude", Double.valueOf(logitude));
					bundle.putBoolean("intent_key_for_display_map", true);
					bundle.putBoolean("intent_key_for_get_address_name", true);
					MessageProxy.g.getUiInterface().startLocationActivityForResult(activity, 2, bundle);
				}else if(!TextUtils.isEmpty(fallbackUrl)){
					// 打开URL
					String url = fallbackUrl;
					EnterPriseProxy.g.getUiInterface().jumpToCommonBrowserWithShare(activity, url);
				}else {
					// 提示信息
					BaseToast.show(activity,"\u67e5\u8be2\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25");
				}
			}
		}
	}
}
