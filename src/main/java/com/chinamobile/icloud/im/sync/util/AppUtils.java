/*
 * Static helpers around the device contacts provider and device state. hasRightReadWrite probes
 * contact access by inserting a named raw contact, scanning the Data table for its id, deleting it
 * as a sync adapter, then scanning again. delPermissionCheckData runs that same delete for a given
 * id. The private file pair keeps raw contact ids as a JSON array string under
 * NO_RIGHT_RAWCONTACTID and later replays each one through delPermissionCheckData. Other helpers
 * test whether another package's activity is on top and whether the device brand or manufacturer
 * names Xiaomi.
 */
package com.chinamobile.icloud.im.sync.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.icloud.im.monitor.utils.FileUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AppUtils {
	//通讯录读写权限检测完删除插入的数据
	public static void delPermissionCheckData(Context context, long rawContactId) {
			// Marking the delete URI as coming from a sync adapter makes the provider remove the
			// raw contact outright instead of only flagging it as deleted.
			ArrayList<ContentProviderOperation> delList = new ArrayList<ContentProviderOperation>();
			// 准备删除
			delList.add(ContentProviderOperation
					.newDelete(
							ContentUris
									.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId)
									.buildUpon()
									.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
											"true").build()).withYieldAllowed(true).build());
			try {
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, delList);
			} catch (Exception e) {
				// Failures are only printed, so the caller cannot tell whether the row is gone.
				e.printStackTrace();
			} finally {
				delList.clear();
			}
	}

	//检测手机的读写权限，false没有权限，true有权限
	public static boolean hasRightReadWrite(Context context) {
		Context app = context.getApplicationContext();
		// Initialising ContactManager here lets the getInstance() logging calls below work.
		ContactManager.init(app);
		// Stays 0 if the insert throws, so the later scans then look for raw contact id 0.
		long rawContactId = 0;
		try {
			ContentValues values = new ContentValues();
			Uri rawContactUri = app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
			rawContactId = ContentUris.parseId(rawContactUri);
			values.clear();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "和通讯录权限检测记录");
			app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->插入数据",0);
		}catch (Exception e){
			ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->插入数据异常" + e.getMessage(),0);
		}
		// The result becomes true only when the inserted row is read back, and it stays true only
		// if the row is absent after the delete.
		boolean hasRightRead = false;
		try {
			//查询之前插入的数据
			Cursor cursor = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					long column = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
					if (column == rawContactId) {
						hasRightRead = true;
						ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->读取插入数据成功，有读取权限",0);
						break;
					}
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			hasRightRead = false;
			ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->读取插入数据失败" + e.getMessage(), 0);
		}

		// The probe row is removed whether or not the read succeeded, so the check leaves no
		// visible contact behind.
		try {
			ArrayList<ContentProviderOperation> delList = new ArrayList<ContentProviderOperation>();
			// 删除插入的检测数据
			delList.add(ContentProviderOperation
					.newDelete(
							ContentUris
									.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId)
									.buildUpon()
									.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
											"true").build()).withYieldAllowed(true).build());
			try {
				app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, delList);
				ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据", 0);
			} catch (Exception e) {
				e.printStackTrace();
				ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据失败111" + e.getMessage(), 0);
			} finally {
				delList.clear();
			}
		}catch (Exception e) {
			hasRightRead = false;
			ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据失败222" + e.getMessage(), 0);
		}
		// A second scan checks that the delete took effect. For example, insert gives id 57, the
		// first scan finds 57 (true), and the delete removes it, so no match here returns true. A
		// remaining 57 would force false.
		try {
			Cursor cursor = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					long column = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
					if (column == rawContactId) {
						ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据成功",0);
						hasRightRead = false;
					}
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			hasRightRead = false;
			ContactManager.getInstance().writeToLogJson("hasRightReadWrite-->删除插入数据失败" + e.getMessage(), 0);
		}
		return hasRightRead;
	}

	//App是否在后台
	public static boolean isAppBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// An empty task list falls through and reports the app as not in the background.
		if (!tasks.isEmpty()) {//应用程序位于堆栈的顶层
			ComponentName topActivity = tasks.get(0).topActivity;
			// Any top activity from a different package counts as background, including another
			// app's screen over this one.
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isXiaoMi() {
		boolean isXiaoMi;
		try {
			//小米:"Xiaomi"
			String brand = Build.BRAND;
			// Lowercasing lets "Xiaomi" and "XIAOMI" both match the contains test.
			brand = brand.toLowerCase();
			ContactManager.getInstance().writeToLogJson("syncsdk isXiaoMi: BRAND="+brand, 0);
			if (brand.contains("xiaomi")){
				isXiaoMi = true;
			}else {
				// The manufacturer is consulted only when the brand does not match.
				String manufacturer = Build.MANUFACTURER;
				manufacturer = manufacturer.toLowerCase();
				ContactManager.getInstance().writeToLogJson("syncsdk isXiaoMi: MANUFACTURER="+manufacturer, 0);
				if (manufacturer.contains("xiaomi")){
					isXiaoMi = true;
				}else {
					isXiaoMi = false;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null brand or manufacturer, is logged and treated as not
			// Xiaomi.
			ContactManager.getInstance().writeToLogJson("syncsdk isXiaoMi: e="+e.getMessage(), 0);
			isXiaoMi = false;
		}
		return isXiaoMi;
	}


	/**
	 * 保存没有读写权限的rawContactId至文件
	 */
	private void saveContactIdByFile(String contactid, String s) {
		try {
			JSONArray jsonArray = null;
			// The file holds one JSON object whose NO_RIGHT_RAWCONTACTID value is itself a
			// serialized array string, so the value is parsed twice.
			String temp = FileUtil.readFromFile(s);
			if(!TextUtils.isEmpty(temp)){
				JSONObject resultJOnj = new JSONObject(temp);
				String noRightIds = resultJOnj.optString("NO_RIGHT_RAWCONTACTID", "");
				if (!TextUtils.isEmpty(noRightIds)) {
					jsonArray = new JSONArray(noRightIds);
				}
			}
			if (jsonArray == null) {
				jsonArray = new JSONArray();
			}
			// The whole file is rewritten with the id appended. For example, "[\"12\"]" becomes
			// "[\"12\",\"34\"]". An id that is already stored is added again.
			jsonArray.put(""+contactid);
			JSONObject contactjson = new JSONObject();
			contactjson.put("NO_RIGHT_RAWCONTACTID",jsonArray.toString());
			FileUtil.writeToFile(s, contactjson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getcontactIdByFile(Context context,String s) {
		try {
			// The stored ids are deleted but not removed from the file, so a later call repeats
			// the deletes.
			String temp = FileUtil.readFromFile(s);
			String noRightIds = "";
			if(!TextUtils.isEmpty(temp)) {

				JSONObject resultJOnj = new JSONObject(temp);
				noRightIds = resultJOnj.optString("NO_RIGHT_RAWCONTACTID", "");
			}

			if (!TextUtils.isEmpty(noRightIds)){
				JSONArray jsonArray = new JSONArray(noRightIds);
				for (int i=0;i<jsonArray.length();i++) {
					String rawContactId = jsonArray.getString(i);
					// A non-numeric entry throws here, and the silent catch below skips every id
					// after it.
					delPermissionCheckData(context,Long.valueOf(rawContactId));
				}
			}
		}catch (Exception e) {

		}
	}
}
