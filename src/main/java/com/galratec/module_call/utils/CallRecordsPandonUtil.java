/*
 * Resolves call-record phone numbers to ContactPandorasBox info and keeps the results in one
 * static map shared by every caller. Numbers are normalised: numbers starting with 12583 lose
 * their first six characters, and the rest go through NumberUtils.getMinMatchNumber. Numbers
 * already cached, already queued, or found in ContactsCache are not queried. The remaining numbers
 * go to ContactPandorasBoxUtil. Each callback adds only boxes whose number is not yet a key, so a
 * first stored box is never replaced. Display text and single-number lookups then read only this
 * map and the contacts cache.
 */
package com.galratec.module_call.utils;

import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.galratec.module_call.ui.callrecords.fragment.CallRecordsListAdapter;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Util for loading and caching pandon info of call records numbers.
 */
public class CallRecordsPandonUtil {
    private static final String TAG = "CallRecordsPandonUtil";
    /**
     * Keyed by each returned box's getNumber(), not by the queried string, so a lookup hits only
     * if the caller's number matches that form.
     */
    public static HashMap<String, ContactPandorasBox> mCallRecordsInfo = new HashMap<>();
    /**
     * Set by the first preLoadPandonInfo call that passes isFullLoaded=true. Nothing shown resets
     * it, so later preloads do nothing for the life of the process.
     */
    private static boolean hasFirstFullLoaded = false;

    /**
     * 精确查询
     *
     * @param number    缓存中的号码
     * @param listener 查询结果回调
     */
    public static void getStrangerPairInfo(String number, final CallRecordsListAdapter.OnOpenBoxesListenerByCache listener) {
        // Reads the cache only and never starts a query. On a miss the listener gets
        // onOpenBoxesByCacheFailed, and a null listener makes both outcomes silent.
        ContactPandorasBox box = mCallRecordsInfo.get(number);
        if (box != null) {
            LogF.i(TAG, "getStrangerPairInfo : " + box.toString());
            if (listener != null) {
                listener.onOpenBoxes(Arrays.asList(box));
            }
        } else {
            if (listener != null) {
                listener.onOpenBoxesByCacheFailed();
            }
        }
    }

    /**
     * Queries boxes for the call-log groups from start to end inclusive, each group represented by
     * its first VoiceCallLog. Results are merged into the cache and, if the list is non-empty,
     * passed on to listener.
     */
    public static void getBatchPandonInfo(int start, int end, ArrayList<ArrayList<VoiceCallLog>> voiceCallLogList,
            final ContactPandorasBoxUtil.OnOpenBoxesListener listener) {
        // Requires 1 <= start <= end <= size, so group 0 is never included. Any other range does
        // nothing and leaves the listener uncalled.
        if (start > 0 && end <= voiceCallLogList.size() && start <= end) {
            List<String> numbers = new ArrayList<>();
            ContactsCache contactsCache = ContactsCache.getInstance();
            for (int i = start; i <= end; i++) {
                // end may equal size, so that one index is skipped. For example, start=1, end=3
                // with 3 groups reads groups 1 and 2 only.
                if (i != voiceCallLogList.size()) {
                    // 群发和VoLTE值会出现逗号
                    String callNum = voiceCallLogList.get(i).get(0).getNumber();
                    // Only the first log of a group is read, so its number and manner stand for
                    // the whole group.
                    int callManner = voiceCallLogList.get(i).get(0).getCallManner();// 获取呼叫方式
                    if (!TextUtils.isEmpty(callNum)) {
                        // For manners 2 and 4 the number field can hold several comma-separated
                        // numbers. Each one is normalised and filtered on its own.
                        if (callManner == 2 || callManner == 4) {
                            String[] group = callNum.split(",");
                            for (int j = 0; j < group.length; j++) {
                                // The first six characters are dropped, one more than the prefix
                                // length, so "12583" followed by "X138…" becomes "138…".
                                if (group[j].startsWith("12583") && group[j].length() > 5) {
                                    group[j] = group[j].substring(6);
                                }
                                group[j] = NumberUtils.getMinMatchNumber(group[j]);
                                // 已缓存或已在通讯录中的号码不用上传到服务器端查询
                                if (mCallRecordsInfo.get(group[j]) == null
                                        && !numbers.contains(group[j])
                                        && contactsCache.searchContactByNumber(group[j]) == null) {
                                    Log.d(TAG, "preFilterPandonMultiNumber : number: " + group[j]);
                                    numbers.add(group[j]);
                                }
                            }
                        } else {
                            if (callNum.startsWith("12583") && callNum.length() > 5) {
                                callNum = callNum.substring(6);
                            }
                            callNum = NumberUtils.getMinMatchNumber(callNum);
                            // 已缓存或已在通讯录中的号码不用上传到服务器端查询
                            if (mCallRecordsInfo.get(callNum) == null && !numbers.contains(callNum) &&
                                    contactsCache.searchContactByNumber(callNum) == null) {
                                Log.d(TAG, "getBatchPandonInfo : number: " + callNum);
                                numbers.add(callNum);
                            }
                        }
                    }
                }
            }

            // With nothing left after filtering, no query is made and the listener is not called.
            if (numbers.size() > 0) {
                ContactPandorasBoxUtil.getInstance()
                        .openContactPandorasBoxes(new ContactPandorasBoxUtil.OnOpenBoxesListener() {
                            @Override
                            public void onOpenBoxes(List<ContactPandorasBox> list) {
                                if (list != null && list.size() != 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i) != null) {
                                            // A number already present keeps its stored box, so
                                            // boxes are first-write-wins.
                                            if (mCallRecordsInfo.containsKey(list.get(i).getNumber())) {
                                                // old box still use, do nothing
                                            } else {
                                                Log.d(TAG, "getBatchPandonInfo : key: " + numbers.get(i) + ",box: "
                                                        + list.get(i));
                                                mCallRecordsInfo.put(list.get(i).getNumber(), list.get(i));
                                            }
                                        }
                                    }

                                    // The full returned list is forwarded, including entries that
                                    // were already cached and null entries. An empty or null
                                    // result reaches neither the cache nor the listener.
                                    if (listener != null) {
                                        listener.onOpenBoxes(list);
                                    }
                                }
                            }
                        }, numbers, 2, 5);
            }
        }
    }

    /**
     * 查询过滤，不查已经有名片的或者已经在通讯录中的号码
     * @param voiceCallLogs call logs to filter
     * @return numbers need to get pandon info
     */
    private static List<String> preFilterPandonNumber(List<VoiceCallLog> voiceCallLogs) {
        // Applies the same normalisation and filtering as getBatchPandonInfo, but to every log in
        // the list. The result has no duplicates and keeps first-seen order.
        List<String> numbers = new ArrayList<>();
        ContactsCache contactsCache = ContactsCache.getInstance();
        for (int i = 0; i < voiceCallLogs.size(); i++) {
            VoiceCallLog voiceCallLog = voiceCallLogs.get(i);
            String callNum = voiceCallLog.getNumber(); // 群发和VoLTE值会出现逗号
            int callManner = voiceCallLog.getCallManner(); // 获取呼叫方式
            if (!TextUtils.isEmpty(callNum)) {
                if (callManner == 2 || callManner == 4) {
                    String[] group = callNum.split(",");
                    for (int j = 0; j < group.length; j++) {
                        if (group[j].startsWith("12583") && group[j].length() > 5) {
                            group[j] = group[j].substring(6);
                        }
                        group[j] = NumberUtils.getMinMatchNumber(group[j]);
                        // 已缓存或已在通讯录中的号码不用上传到服务器端查询
                        if (mCallRecordsInfo.get(group[j]) == null && !numbers.contains(group[j])
                                && contactsCache.searchContactByNumber(group[j]) == null) {
                            Log.d(TAG, "preFilterPandonMultiNumber : number: " + group[j]);
                            numbers.add(group[j]);
                        }
                    }
                } else {
                    if (callNum.startsWith("12583") && callNum.length() > 5) {
                        callNum = callNum.substring(6);
                    }
                    callNum = NumberUtils.getMinMatchNumber(callNum);
                    // 已缓存或已在通讯录中的号码不用上传到服务器端查询
                    if (mCallRecordsInfo.get(callNum) == null && !numbers.contains(callNum) &&
                            contactsCache.searchContactByNumber(callNum) == null) {
                        Log.d(TAG, "preFilterPandonNumber : number: " + callNum);
                        numbers.add(callNum);
                    }
                }
            }
        }
        return numbers;
    }

    /**
     * preload pandon info for call recrds page
     *
     * @param voiceCallLogs logs need to get pandon info
     * @param isFullLoaded  is first full loaded
     */
    public static void preLoadPandonInfo(List<VoiceCallLog> voiceCallLogs, boolean
            isFullLoaded) {
        // A null or empty list returns before the flag is touched, so it cannot mark the full load
        // as done.
        if (hasFirstFullLoaded || voiceCallLogs == null || voiceCallLogs.size() == 0) {
            return;
        }

        // The flag is set before any query runs, so a later full-load call is skipped even if
        // these queries return nothing.
        if (isFullLoaded) {
            hasFirstFullLoaded = true;
        }

        List<String> numbers = preFilterPandonNumber(voiceCallLogs);
        Log.d(TAG, "preLoadPandonInfo numbers.size() : " + numbers.size());
        // Only the first 1000 numbers, in log order, are queried. The rest stay uncached until
        // another path looks them up.
        if (numbers.size() > 1000) {
            // 最多查询1000个号码
            numbers = numbers.subList(0, 1000);
        }

        if (numbers.size() > 0) {
            int size = numbers.size();
            if (size <= 30) {
                ContactPandorasBoxUtil.getInstance()
                        .openContactPandorasBoxes(new MyOnOpenBoxesListener(), numbers, 2, 5);
            } else {
                // Sends batches of 30 as sub-list views of numbers. For 75 numbers the loop sends
                // [0,30) and [30,60), leaving size 15, and the tail call sends [60,75). For 60
                // numbers, size reaches 30, the loop stops, and the tail call sends [30,60).
                int count = 0;
                // 每次查询30个
                while (size > 30) {
                    ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(
                            new MyOnOpenBoxesListener(), numbers.subList(count * 30, count * 30 + 30), 2, 5);
                    count++;
                    size -= 30;
                }
                if (size > 0) {
                    ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(
                            new MyOnOpenBoxesListener(), numbers.subList(count * 30, numbers.size()), 2, 5);
                }
            }
        }
    }

    /**
     * Cache-only callback used by preLoadPandonInfo. It merges non-null boxes first-write-wins and
     * does not notify anyone.
     */
    public static class MyOnOpenBoxesListener implements ContactPandorasBoxUtil.OnOpenBoxesListener {
        @Override
        public void onOpenBoxes(List<ContactPandorasBox> list) {
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        if (mCallRecordsInfo.containsKey(list.get(i).getNumber())) {
                            //old box still use, do nothing
                        } else {
                            Log.d(TAG, "preLoadPandonInfo box : " + list.get(i));
                            mCallRecordsInfo.put(list.get(i).getNumber(), list.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取显示用号码
     *
     * @param number 号码，多个号码用逗号分隔
     * @param isHide 大于0时隐藏号码
     * @return 显示用的名称或号码
     */
    public static String getRecordDisplayNum(String number,int isHide) {
        // Null or empty input is returned as is. Otherwise each comma-separated part becomes a
        // name or a formatted number, and the parts are rejoined with commas.
        if (!TextUtils.isEmpty(number)) {
            String[] split = number.split(",");
            String temp = "";
            for (String part : split) {
                if (part.startsWith("12583") && part.length() > 5) {
                    part = part.substring(6);
                }
                String minNumber = NumberUtils.getMinMatchNumber(part);
                // The cache lookup uses the min-match key. For example, "A,B" with A cached under
                // name "Li" and B unknown, with isHide=0, gives "Li," followed by
                // NumberUtils.getNumForStore(B).
                if (mCallRecordsInfo.containsKey(minNumber)) {
                    //缓存名称优先于通讯录
                    part = mCallRecordsInfo.get(minNumber).getName();
                } else {
                    // The contacts lookup uses the prefix-stripped part, not the min-match key.
                    SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(part);
                    if (contact != null) {
                        part = contact.getName();
                    } else {
                        //是否隐藏逻辑
                        if (isHide>0)
                            part = NumberUtils.toHideAsStar(part);
                        // Star-hiding runs first when isHide > 0, and the store-format conversion
                        // is applied in both cases.
                        part = NumberUtils.getNumForStore(part);
                    }
                }
                temp = temp + part + ",";
            }
            // Removes the comma appended after the last part.
            number = temp.substring(0, temp.length() - 1);
        }
        return number;
    }
}
