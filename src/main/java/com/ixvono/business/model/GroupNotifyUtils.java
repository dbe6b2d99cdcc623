/*
 * Reads and writes GroupNotify rows through the ContentResolver at
 * Conversations.GroupNotify.CONTENT_URI with static helpers. The insertSMS overloads build a
 * GroupNotify, stamp it with the current time and hand it to BeanUtils for conversion to
 * ContentValues. The updateSMS overloads match rows by _id or msg_id and set one column. getSMS
 * reads back the first row for a msg_id, and rawQueryGroupNotifyUnbmer counts the rows with status
 * 2 for an address.
 */
package com.ixvono.business.model;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.BeanUtils;

public class GroupNotifyUtils {

	/**
	 * Stores the group id as the row's address and puts the same millisecond value in date and
	 * timestamp; returns null for a null context, otherwise the Uri the resolver's insert gives
	 * back.
	 */
	@SuppressLint("InlinedApi")
	public static Uri insertSMS(Context context, String groupId, String body,
			int status) {
		if (context == null) {
			return null;
		}

		GroupNotify p = new GroupNotify();
		p.setAddress(groupId);
		p.setBody(body);
		long curTime = System.currentTimeMillis();
		p.setDate(curTime);
		p.setTimestamp(curTime);
		p.setStatus(status);
		ContentResolver resolver = context.getContentResolver();
		Uri itemUri = resolver.insert(
				Conversations.GroupNotify.CONTENT_URI,
				BeanUtils.fillContentValuesForInsert(p));

		return itemUri;
	}

	/**
	 * Same as the overload above, but also records the addressee through setSendeeName.
	 */
	@SuppressLint("InlinedApi")
	public static Uri insertSMS(Context context, String groupId, String body,
			String adderssee, int status) {
		if (context == null) {
			return null;
		}

		GroupNotify p = new GroupNotify();
		p.setAddress(groupId);
		p.setSendeeName(adderssee);
		p.setBody(body);
		long curTime = System.currentTimeMillis();
		p.setDate(curTime);
		p.setTimestamp(curTime);
		p.setStatus(status);
		ContentResolver resolver = context.getContentResolver();
		Uri itemUri = resolver.insert(
				Conversations.GroupNotify.CONTENT_URI,
				BeanUtils.fillContentValuesForInsert(p));
		return itemUri;
	}

	/**
	 * Writes msg_id on the row whose _id matches; for _id 5 the selection text is _id='5'. Returns
	 * false for a null context or when no row changed.
	 */
	@SuppressLint("InlinedApi")
	public static boolean updateSMS(Context context, int _id, String msgId) {
		if (context == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("msg_id", msgId);
		int updated = context.getContentResolver().update(
				Conversations.GroupNotify.CONTENT_URI,
				cv,
				String.format("%s='%s'",
						"_id", _id), null);
		if (updated <= 0)
			return false;
		return true;
	}

	/**
	 * Uses the same _id selection but writes status; returns true only if at least one row was
	 * updated.
	 */
	@SuppressLint("InlinedApi")
	public static boolean updateSMS(Context context, int _id, int status) {
		if (context == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		int updated = context.getContentResolver().update(
				Conversations.GroupNotify.CONTENT_URI,
				cv,
				String.format("%s='%s'",
						"_id", _id), null);
		if (updated <= 0)
			return false;
		return true;
	}

	/**
	 * Matches on msg_id through a bound argument; String.valueOf turns a null msgId into the text
	 * "null", so only rows whose msg_id is that text would match.
	 */
	@SuppressLint("InlinedApi")
	public static boolean updateSMS(Context context, String msgId, int status) {
		if (context == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		int updated = context.getContentResolver().update(
				Conversations.GroupNotify.CONTENT_URI,
				cv,
				"msg_id=?",
				new String[] { String.valueOf(msgId) });
		if (updated <= 0)
			return false;
		return true;
	}

	/**
	 * Unlike the other helpers this does not check context for null. It returns null when the
	 * query yields no cursor or no rows, and otherwise fills a GroupNotify from the first row
	 * only; the cursor is closed in finally.
	 */
	public static GroupNotify getSMS(Context context, String msgId) {
		Cursor cursor = context.getContentResolver()
				.query(Conversations.GroupNotify.CONTENT_URI,
						new String[] { "_id",
						"address",
						"body",
						"status",
						"date" },
						"msg_id=?",
						new String[] { String.valueOf(msgId) }, null);

		GroupNotify temp = null;

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					temp = new GroupNotify();
					temp.setId(cursor.getLong(cursor
							.getColumnIndex("_id")));
					temp.setAddress(cursor.getString(cursor
							.getColumnIndex("address")));
					temp.setBody(cursor.getString(cursor
							.getColumnIndex("body")));
					temp.setStatus(cursor.getInt(cursor
							.getColumnIndex("status")));
					temp.setDate(cursor.getLong(cursor
							.getColumnIndex("date")));
					// msg_id is not among the queried columns, so the argument is copied onto the
					// result instead.
					temp.setMsgId(msgId);
				}
			} finally {
				cursor.close();
			}
		}
		return temp;
	}

	/**
	 * Returns 0 for a null context, an empty address, a null cursor or any thrown exception or
	 * error; otherwise the number of rows with this address and status 2.
	 */
	public static int rawQueryGroupNotifyUnbmer(Context context, String address) {
		if(context==null || TextUtils.isEmpty(address))
			return 0;
		Cursor cur = null;
		int count = 0;
		try {
			cur = context.getContentResolver().query(
					Conversations.GroupNotify.CONTENT_URI,
					new String[] { "_id", "type",
					"address",
					"status",
					"date" },
					String.format("%s=? and %s='%s'",
							"address",
							"status",
							2),
					new String[] { address }, null);
			if(cur!=null){
				// Takes the count from the cursor without moving through its rows.
				count = cur.getCount();
			}
		} catch (Exception e) {
			// query failures count as no pending notifications
		} catch (Throwable e) {
			// errors are swallowed as well
		}finally{
			if(cur!=null){
				cur.close();
				cur = null;
			}
		}
		
		return count;
	}
}
