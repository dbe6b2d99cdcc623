/*
 * Base activity whose subclasses share two helpers: uploadMark hands a phone number, mark and
 * listener to a new MarkHttp and calls its runThread, and checkBlackList broadcasts the blacklist
 * flag as a boolean extra under a fixed action.
 */
package com.chinamobile.precall.coldcall;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.chinamobile.precall.common.OnCallShowListener;
import com.chinamobile.precall.netReq.MarkHttp;

/**
 * interface of mark update
 *
 */
//这个类的用途就是创建子类的时候方法重复性使用
public class MarkActivity extends FragmentActivity {

	protected void uploadMark(String phone_number, String mark, OnCallShowListener mCallback) {
		MarkHttp mMarkHttp = new MarkHttp(this, phone_number, mark, mCallback);
		mMarkHttp.runThread();
	}

	protected void checkBlackList(boolean blackListFlag) {
		Intent intent = new Intent();
		intent.setAction("precall_cold_call_black_list");
		intent.putExtra("ITEM_BLACK_LIST", blackListFlag);
		sendBroadcast(intent);
	}

}
