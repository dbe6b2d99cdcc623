/*
 * Looks up company and name details for phone numbers through ContactPandorasBoxUtil and caches
 * the results in a static map whose key is a number joined to the local number.
 * getStrangerPairInfo answers straight from the cache on a hit and otherwise sends a single-number
 * query; loadStrangerPairInfo sends a batch query. MyInComingListsner receives the results, caches
 * the boxes that have both a company and a name, and posts the full list to the caller's listener
 * on the main thread. A separate per-number preference flag records whether the save-to-contacts
 * prompt should be skipped.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：陌生人企业工具类
 */
public class StrangerEnterpriseUtil {
    private static final String TAG = "StrangerEnterpriseUtil";

    /**
     * Every read and write of this map goes through mLock, because results arrive on callback
     * threads.
     */
    private static HashMap<String, ContactPandorasBox> mEnterPriseInfo
            = new HashMap<String, ContactPandorasBox>();

    private static Object mLock = new Object();

    private static final String STRANGER_ENTERPRISE_SP_KEY = "stranger_enterprise_sp_key";

    /**
     * 是否提示保存通讯录
     */
    public static void setNotTipState(String strangeNum, boolean notNeedTip) {
        // The key is the prefix joined with the number, so each number has its own flag;
        // getNotTipState returns false for a number that has never been set.
        SharePreferenceUtils.setParam(MyApplication.getAppContext(), STRANGER_ENTERPRISE_SP_KEY + strangeNum, notNeedTip);
    }

    /**
     * 是否提示保存通讯录
     */
    public static boolean getNotTipState(String strangeNum) {
        return (boolean) SharePreferenceUtils.getParam(MyApplication.getAppContext(), STRANGER_ENTERPRISE_SP_KEY + strangeNum, false);
    }


    /**
     * 获取陌生人对应关系
     *
     * @param phoneNumber
     * @param localPhoneNumber
     * @param showListener
     */
    public static void getStrangerPairInfo(Context context, String phoneNumber, String localPhoneNumber, ContactPandorasBoxUtil.OnOpenBoxesListener showListener) {
        ContactPandorasBox contactPandorasBox = null;
        synchronized (mLock) {
            // This looks up the raw numbers as given, while entries are stored under the box's own
            // number joined with the min-match local number.
            contactPandorasBox = mEnterPriseInfo.get(phoneNumber + localPhoneNumber);
        }

        // On a cache hit the listener is called right away on the calling thread, not posted to
        // the main thread.
        if (contactPandorasBox != null) {
            if (showListener != null) {
                List<ContactPandorasBox> boxes = Arrays.asList(contactPandorasBox);
                showListener.onOpenBoxes(boxes);
            }
        } else {
            LogF.i(TAG, "phoneNumber = " + phoneNumber + ",localPhoneNumber = " + localPhoneNumber);
            phoneNumber = NumberUtils.getMinMatchNumber(phoneNumber);
            localPhoneNumber = NumberUtils.getMinMatchNumber(localPhoneNumber);
            ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(new MyInComingListsner(Arrays.asList(phoneNumber), localPhoneNumber, showListener),
                    Arrays.asList(phoneNumber), 2);
        }
    }


    /**
     * 加载短信对应企业信息
     *
     * @param phoneNumberList
     */
    public static void loadStrangerPairInfo(ArrayList<String> phoneNumberList, String localNum, ContactPandorasBoxUtil.OnOpenBoxesListener listener) {
        // A null or empty list returns without ever calling the listener.
        if (phoneNumberList == null || phoneNumberList.size() == 0) {
            return;
        }
        ArrayList<String> hasNotRealName = new ArrayList<>();
        for (String phoneNum : phoneNumberList) {
            phoneNum = NumberUtils.getMinMatchNumber(phoneNum);
            hasNotRealName.add(phoneNum);
        }
        localNum = NumberUtils.getMinMatchNumber(localNum);
        ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(new MyInComingListsner(hasNotRealName, localNum, listener), hasNotRealName, 2);
    }


    private static class MyInComingListsner implements ContactPandorasBoxUtil.OnOpenBoxesListener {
        private ContactPandorasBoxUtil.OnOpenBoxesListener mListener;
        private List<String> phoneNums;
        private String localNum;

        public MyInComingListsner(List<String> phoneNums, String localNum, ContactPandorasBoxUtil.OnOpenBoxesListener listener) {
            mListener = listener;
            this.phoneNums = phoneNums;
            this.localNum = localNum;
        }

        @Override
        public void onOpenBoxes(final List<ContactPandorasBox> boxes) {
            // A null or empty result never reaches the caller's listener.
            if (boxes == null) {
                LogF.e(TAG, "box is null,localphoneNum = " + localNum);
                return;
            }
            if (boxes.size() == 0) {
                return;
            }
            for (int i = 0; i < boxes.size(); i++) {
                ContactPandorasBox box = boxes.get(i);
                // Boxes without both a company and a name are left out of the cache but are still
                // passed on to the listener.
                if (TextUtils.isEmpty(box.getCompany()) || TextUtils.isEmpty(box.getName())) {
                    //去除无效信息
                    continue;
                }
                synchronized (mLock) {
                    mEnterPriseInfo.put(box.getNumber() + localNum, box);
                }
            }
            if (mListener != null) {
                // The listener runs on the main thread and receives the full list, not just the
                // cached entries.
                HandlerThreadFactory.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onOpenBoxes(boxes);
                    }
                });
            }
        }
    }
}
