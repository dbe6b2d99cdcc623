/*
 * Formats fees and phone numbers, and runs two server queries whose JSON replies end up in shared
 * preferences. Both queries go through the MulticallRechargeHttpImpl singleton with a service path
 * and fixed version arguments, then parse the reply's RecordList array inside the callback. The
 * duration query sums remaining minutes, stores them under a per-number key and reports them to a
 * listener. The history query reports nothing and only writes the query_pay_history, is_new_user
 * and is_first_query_pay_history flags.
 */
package com.galratec.module_aboutme.http.httputil;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmcc.cmrcs.android.ui.callback.MultiCallQueryListener;
import com.galratec.module_aboutme.http.MulticallRechargeHttpImpl;
import com.galratec.module_aboutme.http.MulticallRechargeHttpInterface;
import com.galratec.module_aboutme.model.PackageModel;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MulticallRechargeUtil {
    public static final String TAG = "MulticallRechargeUtil";

    /**
     * fee is a whole number of hundredths. Multiples of 100 above 100 drop the decimals, so 500
     * gives 5. Anything else keeps two decimals, so 150 gives 1.50 and 100 gives 1.00, while zero
     * gives 0. A fee that is not an integer string makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static String countPrice(String fee) {
        int i = Integer.valueOf(fee);
        String price = "";
        if (i > 100 && i % 100 == 0) {
            Double f = Double.valueOf(fee);
            f = f / 100;
            DecimalFormat df = new DecimalFormat("#0");
            if (f == 0.0) {
                price = "0";
            } else {
                String fss = df.format(f);
                price = fss;
            }
        } else {
            Double f = Double.valueOf(fee);
            f = f / 100;
            DecimalFormat df = new DecimalFormat("#0.00");
            if (f == 0.0) {
                price = "0";
            } else {
                String fss = df.format(f);
                price = fss;
            }
        }

        return price;
    }

    /**
     * Builds a tel URI carrying +86: 13800000000 becomes tel:+8613800000000, and +8613800000000
     * only gains the tel: prefix. Null or empty input is returned unchanged.
     */
    public static String getHeaderPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (phone.contains("+86")) {
                phone = "tel:" + phone;
            } else {
                phone = "tel:+86" + phone;
            }

        }
        return phone;
    }

    /**
     * 飞信电话时长查询
     *
     * @param context
     * @param num
     * @param listener
     */
    public static void queryMultiCallDuration(final Context context, final String num, final MultiCallQueryListener listener) {
        LogF.i(TAG, " requestMutilCallDuraction 飞信电话时长请求开始");
        // The callback runs when the reply arrives, and both branches notify the listener only if
        // it is not null.
        MulticallRechargeHttpImpl.getInstance().queryDuration(context, "/services/RCS300APIV1/QueryAcount", "1.0.1", "1", "1", num, new MulticallRechargeHttpInterface.PayResultListener() {
            @Override
            public void onFail(String errorCode) {
                LogF.i(TAG, " requestMutilCallDuraction 飞信电话时长请求失败onFail");
                if (listener != null) {
                    listener.onQueryDurationFail();
                }
            }

            @Override
            public void onSuccess(String jsonObj) {
                JSONArray jsonArray = JSON.parseObject(jsonObj).getJSONArray("RecordList");
                int leftDuration = 0;
                if (jsonArray != null && jsonArray.size() > 0) {
                    // Remaining minutes are the sum of LeftBalance over all records, so records
                    // with 100 and 200 give 300.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        if (obj != null) {
                            // LeftBalance must be an integer string; a missing or non-numeric
                            // value makes parseInt throw inside the callback.
                            int leftBalance = Integer.parseInt(obj.getString("LeftBalance"));
                            leftDuration = leftDuration + leftBalance;
                        }
                    }
                    LogF.i(TAG, " requestMutilCallDuraction 飞信电话时长请求-" + leftDuration);
                    // The key joins the number with a suffix, so each number keeps its own total.
                    // It is written only when records exist, so an empty reply leaves the earlier
                    // stored total while the listener still receives 0.
                    SharePreferenceUtils.setParam(context, num + "multi_call_duration_left", leftDuration);
                } else {
                    LogF.i(TAG, " requestMutilCallDuraction 飞信电话时长请求返回为null");

                }
                if (listener != null) {
                    listener.onQueryDurationSuccess(leftDuration);
                }
            }
        });
    }

    public static void queryPayHistory(final Context mContext, final String num) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String endTime = sDateFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();

        // These collectors are created per call and filled by the callback. The total is a
        // one-element array because the anonymous class can only capture effectively final
        // variables.
        final List<PackageModel> packageModelList = new ArrayList<>();//类型1和3的记录
        final Set<String> packageNameSet = new HashSet<>();//1和3的去重
        final int[] totalBalance = {0};//累加

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, and the result is written as the month number directly. In
        // October (9) the start becomes March of the same year. In July (6) or earlier it moves to
        // the previous year, so January (0) gives June. The month always ends in the range 1 to
        // 12.
        int month = calendar.get(Calendar.MONTH);
        if (month > 6) {
            month = month - 6;
        } else {
            year = year - 1;
            month = month + 6;
        }

        String startTime = "";
        if (month >= 10) {
            // substring(7) copies the day and time from endTime, so the two bounds differ only in
            // year and month. Months below 10 get a leading zero.
            startTime = year + "-" + month + endTime.substring(7);
        } else {
            startTime = year + "-0" + month + endTime.substring(7);
        }
        LogF.i(TAG, "  queryPayHistory() endTime:" + endTime + "     startTime:" + startTime);

        MulticallRechargeHttpImpl.getInstance().queryPayHistory(mContext, "/services/RCS300APIV1/QueryChargeRecord", "1.0.1", "1", "1", num, startTime, endTime, new MulticallRechargeHttpInterface.PayResultListener() {

            @Override
            public void onSuccess(String jsonObj) {
                LogF.e(TAG, " onSuccess jsonObj:" + jsonObj);
                JSONArray jsonArray = JSON.parseObject(jsonObj).getJSONArray("RecordList");
                boolean hasOrder = false;   //是否订购过
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    String chargeType = obj.getString("ChargeType");
                    // Gifted (3) and free (1) records are handled the same way: their TotalBalance
                    // is added to the running total, and their name goes into both the list and
                    // the set.
                    if (chargeType.equals(MulticallRechargeConstants.PRODUCT_CHARGETYPE_SYSTEM)) {
                        //充值类型为 3   calls_system_present_free
                        PackageModel packageModel = new PackageModel();
                        String packageName = obj.getString("PackageName");
                        String freeTotalBalance = obj.getString("TotalBalance");
                        totalBalance[0] = totalBalance[0] + Integer.parseInt(freeTotalBalance);
                        packageModel.setName(packageName);
                        packageModel.setTotalDuraition(freeTotalBalance);
                        packageNameSet.add(packageName);
                        packageModelList.add(packageModel);

                    } else if (chargeType.equals(MulticallRechargeConstants.PRODUCT_CHARGETYPE_FREE)) {
                        //充值类型为 1   calls_free
                        PackageModel packageModel = new PackageModel();
                        String packageName = obj.getString("PackageName");
                        String freeTotalBalance = obj.getString("TotalBalance");
                        totalBalance[0] = totalBalance[0] + Integer.parseInt(freeTotalBalance);
                        packageModel.setName(packageName);
                        packageModel.setTotalDuraition(freeTotalBalance);
                        packageNameSet.add(packageName);
                        packageModelList.add(packageModel);
                    } else {
                        //订购过
                        if (!hasOrder) {
                            // Any other ChargeType counts as a purchase.
                            hasOrder = true;
                        }
                    }
                }
                // query_pay_history is stored true only when at least one purchase record was
                // found; an empty or missing list stores false.
                if (hasOrder) {
                    SharePreferenceUtils.setDBParam(mContext, "query_pay_history", true);
                } else {
                    SharePreferenceUtils.setDBParam(mContext, "query_pay_history", false);
                }

                //判断是否是新用户：两条赠送记录，共300分钟，包名不同
                if (packageModelList.size() == 2 && totalBalance[0] == 300) {

                    // A new user has exactly two free or gifted records totalling 300, with two
                    // different non-empty names. Names A with 100 and B with 200 store true, while
                    // A twice makes a set of one and stores false. Every path that misses a
                    // condition stores false.
                    if (packageNameSet.size() == 2) {
                        if (!TextUtils.isEmpty(packageModelList.get(0).getName()) && !TextUtils.isEmpty(packageModelList.get(1).getName())) {
                            //判断两条记录的包名是否相同
                            if (!packageModelList.get(0).getName().equals(packageModelList.get(1).getName()) && packageNameSet.contains(packageModelList.get(0).getName()) && packageNameSet.contains(packageModelList.get(1).getName())) {
                                //不同是新用户
                                SharePreferenceUtils.setDBParam(mContext, "is_new_user", true);
                            } else {
                                //相同是旧用户
                                SharePreferenceUtils.setDBParam(mContext, "is_new_user", false);
                            }
                        } else {
                            SharePreferenceUtils.setDBParam(mContext, "is_new_user", false);
                        }
                    } else {
                        SharePreferenceUtils.setDBParam(mContext, "is_new_user", false);
                    }
                } else {
                    SharePreferenceUtils.setDBParam(mContext, "is_new_user", false);
                }
                // Only a parsed reply clears the first-query flag.
                SharePreferenceUtils.setDBParam(mContext, "is_first_query_pay_history", false);
            }

            @Override
            public void onFail(String errorCode) {
                LogF.e(TAG, "  errorCode:" + errorCode);
                // A failed request resets all three flags: no purchase, not a new user, and
                // is_first_query_pay_history set back to true.
                SharePreferenceUtils.setDBParam(mContext, "query_pay_history", false);
                SharePreferenceUtils.setDBParam(mContext, "is_first_query_pay_history", true);
                SharePreferenceUtils.setDBParam(mContext, "is_new_user", false);
            }
        });

    }
}
