/*
 * Fetches and reshapes data for the multi-party call recharge pages: remaining call minutes, the
 * list of packages you can buy, a pre-order for one chosen package, and recent purchase history.
 * start() picks exactly one of these requests from the fromeWhere string given to the constructor.
 * Each request goes through the MulticallRechargeHttpImpl singleton with the logged-in number as
 * msisdn. Each callback parses the JSON with fastjson into PackageModel rows and hands them to the
 * View through updateUI, pastDataNeed and showLoadingViewOrN. The pay path reads mProductModel, so
 * setPackageModel must run before start() when fromeWhere is "rechargePay".
 */
package com.galratec.module_aboutme.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.MultiCallRechargeContract;
import com.galratec.module_aboutme.http.MulticallRechargeHttpImpl;
import com.galratec.module_aboutme.http.MulticallRechargeHttpInterface;
import com.galratec.module_aboutme.model.PackageModel;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.db.LoginDaoImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现获取跳转、实现页面的绑定、获取时长(时长查询的结果刷新UI)
 * 获取购买列表
 * 购买
 * 查询订购记录
 */

public class MultiCallRechargePresenter implements MultiCallRechargeContract.Presenter {
    private static final String TAG = "MultiCallRechargePresenter";
    /**
     * Maps a gift record's ChargeTime to its TotalBalance, so a bought package can be matched to
     * the free minutes granted at the same time.
     */
    private Map<String, String> mChargeFreeMap;
    private MultiCallRechargeContract.View mMultiCallRechargeContract;
    private Context mContext;
    /**
     * Created only in start() on the "rechargeList" path; queryProducts appends to it and does not
     * create it.
     */
    private ArrayList<PackageModel> mOrderList;
    private SimpleDateFormat sDateFormat;
    /**
     * These history lists are static, so every instance of the presenter shares them and each
     * query call replaces them.
     */
    private static List<PackageModel> mHistroys;
    private static List<List<PackageModel>> mHistroysThird;
    private static List<PackageModel> mHistroysFirst;
    private static List<PackageModel> mHistroysSecond;
    private PackageModel mProductModel;

    /**
     * Selects the request start() makes: "rechargeManager", "rechargeList", "rechargePay" or
     * "rechargeHistory"; any other value makes start() do nothing.
     */
    protected String fromeWhere = "";
    protected String mPayType = "";
    protected String mTotalFee = "";

    public MultiCallRechargePresenter(Context context, MultiCallRechargeContract.View mMultiCallRechargeContract, String where){
        mContext = context;
        this.mMultiCallRechargeContract = mMultiCallRechargeContract;
        this.fromeWhere = where;
    }

    @Override
    public void start() {
        if (TextUtils.equals(fromeWhere, "rechargeManager")){
            requestDuration();
        } else if (TextUtils.equals(fromeWhere, "rechargeList")){
            mOrderList = new ArrayList<PackageModel>();

            queryProducts();
        } else if (TextUtils.equals(fromeWhere, "rechargePay")){
            preOrderProduct();
        } else if (TextUtils.equals(fromeWhere, "rechargeHistory")){
            queryPayHistory();
        }
    }

    protected ArrayList<PackageModel> mDurationDetailsList;
    /**
     * Static, so the total is shared across instances; it stays -1 until a duration query succeeds
     * and is then reset to 0 and summed.
     */
    protected static int leftDuration = -1;

    /**
     * Queries the account's call-minute packages, builds one row per record, adds up the remaining
     * minutes, saves the total per user and pushes it to the View.
     */
    public void requestDuration() {
        mDurationDetailsList = new ArrayList<PackageModel>();

        String LangID = "1";
        final String Version = "1.0.1";
        final String reqPath = "/services/RCS300APIV1/QueryAcount";
        String msisdn = LoginDaoImpl.getInstance().queryLoginUser(mContext);

        MulticallRechargeHttpImpl.getInstance().queryDuration(mContext, reqPath, Version, "1", LangID, msisdn, new MulticallRechargeHttpInterface.PayResultListener() {
            @Override
            public void onSuccess(String jsonObj) {
                mDurationDetailsList.clear();
                // Reset before summing so that a repeated query does not add onto the last total.
                leftDuration = 0;
                LogF.i(TAG, " onSuccess jsonObj:" + jsonObj);
                JSONArray jsonArray = JSON.parseObject(jsonObj).getJSONArray("RecordList");
                PackageModel mPackageModel;
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        mPackageModel = new PackageModel();
                        JSONObject record = (JSONObject) jsonArray.get(i);
                        mPackageModel.setName(record.getString("PackageName"));
                        mPackageModel.setTotalDuraition(record.getString("TotalBalance"));
                        mPackageModel.setResidueDuration(record.getString("LeftBalance"));
                        // ExpiryDate is cut as a yyyyMMdd string, e.g. "YYYYMMDD" becomes
                        // "YYYY年MM月DD日"; a value shorter than six characters throws here.
                        mPackageModel.setExpiryDate(record.getString("ExpiryDate").substring(0, 4) + "年" + record.getString("ExpiryDate").substring(4, 6) + "月" + record.getString("ExpiryDate").substring(6) + "日");
                        mPackageModel.setFee(record.getString("Fee"));
                        mDurationDetailsList.add(mPackageModel);
                        // LeftBalance must be an integer string; a non-numeric value makes
                        // parseInt throw and stops the loop and the UI update.
                        int leftBalance = Integer.parseInt(record.getString("LeftBalance"));
                        leftDuration += leftBalance;
                    }
                }
                // The preference key is the number followed by "multi_call_duration_left", so each
                // logged-in user keeps a separate cached total.
                if (!TextUtils.isEmpty(msisdn)) {
                    SharePreferenceUtils.setParam(mContext, msisdn + "multi_call_duration_left", leftDuration);
                }

                mMultiCallRechargeContract.showLoadingViewOrN(false);
                mMultiCallRechargeContract.updateUI(leftDuration, mDurationDetailsList);
            }

            @Override
            public void onFail(String errorCode) {
                // On failure only the loading/empty view is toggled; the list and leftDuration
                // keep their previous values.
                mMultiCallRechargeContract.showLoadingViewOrN(true);
            }
        });
    }

    /**
     * Loads the buyable packages into mOrderList and then passes the pay type and the list to the
     * View.
     */
    public void queryProducts() {
        final String Version = "1.0.1";
        final String reqPath = "/services/RCS300APIV1/QueryProducts";
        String msisdn = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        // Read once before the request and captured by the callback, which uses it to filter
        // packages by type.
        boolean iscmcc = PhoneUtils.localNumIsCMCC();

        MulticallRechargeHttpImpl.getInstance().queryProducts(mContext, reqPath, Version, "1", msisdn, "1", "", new MulticallRechargeHttpInterface.PayResultListener() {
            @Override
            public void onSuccess(String jsonObj) {
                LogF.d(TAG, "   jsonObj:" + jsonObj);

                JSONObject jsonObject = JSON.parseObject(jsonObj);
                JSONArray meetingArray = jsonObject.getJSONArray("ProductList");
                for (int i = 0; i < meetingArray.size(); ++i) {
                    JSONObject object = (JSONObject) meetingArray.get(i);
                    String packageID = object.getString("PackageID");
                    String packageType = object.getString("PackageType");
                    // 非移动号码不展示类型为2的套餐
                    if (!iscmcc && packageType.equals("2")) {
                        continue;
                    }
                    String packageName = object.getString("PackageName");
                    String packageDesc = object.getString("PackageDesc");
                    String corpName = object.getString("CorpName");
                    String fee = object.getString("Fee");
                    String payCode = object.getString("PayCode");
                    String apId = object.getString("ApId");
                    String appId = object.getString("AppId");
                    String appKey = object.getString("AppKey");

                    PackageModel packageModel = new PackageModel();
                    packageModel.setName(packageName);
                    packageModel.setPackageID(packageID);
                    packageModel.setPrice(fee);
                    packageModel.setPackageType(packageType);
                    packageModel.setPackageDesc(packageDesc);
                    packageModel.setCorpName(corpName);
                    packageModel.setPayCode(payCode);
                    packageModel.setApId(apId);
                    packageModel.setAppId(appId);
                    packageModel.setAppKey(appKey);
                    // Only packages that pass the type filter are appended; the rows keep the
                    // server's order.
                    mOrderList.add(packageModel);
                    LogF.i(TAG, "  packageID:" + packageID
                            + "  packageType:" + packageType
                            + "  packageName:" + packageName
                            + "   packageDesc:" + packageDesc
                            + "   corpName:" + corpName
                            + "  fee:" + fee
                            + "  payCode:" + payCode
                            + "  apId:" + apId);
                }

                // PayType comes from the top level of the response, not from each product.
                mPayType = jsonObject.getString("PayType");
                mMultiCallRechargeContract.pastDataNeed(mPayType, mProductModel);
                mMultiCallRechargeContract.updateUI(0, mOrderList);
                // The argument is true when no package was added, e.g. when a non-CMCC number gets
                // only type "2" packages.
                mMultiCallRechargeContract.showLoadingViewOrN(mOrderList == null || mOrderList.size() <= 0);
            }

            @Override
            public void onFail(String errorCode) {
                LogF.e(TAG, "   errorCode:" + errorCode);
                mMultiCallRechargeContract.showLoadingViewOrN(true);
            }
        });
    }

    /**
     * Creates a pre-order for the package set by setPackageModel; the server's OutTradeID is
     * written back into that same model, which goes to the View.
     */
    private void preOrderProduct() {
        String LangID = "1";
        final String Version = "1.0.1";
        final String reqPath = "/services/RCS300APIV1/PreOrderProduct";
        String msisdn = LoginDaoImpl.getInstance().queryLoginUser(mContext);

        String appkey = mProductModel.getAppKey();
        String appId = mProductModel.getAppId();
        String payCode = mProductModel.getPayCode();

        // The formatter is created lazily and reused by later pre-orders from this instance.
        if (sDateFormat == null)
            sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // openTime is the local time of the request, in "yyyy-MM-dd HH:mm:ss" format.
        final String openTime = sDateFormat.format(new java.util.Date());
        LogF.i(TAG, "   appId:" + appId
                + "   payCode:" + payCode);

        MulticallRechargeHttpImpl.getInstance().preOrderProduct(mContext, reqPath, Version, appId, LangID, appkey, msisdn, "1", payCode, "1", "0", openTime, new MulticallRechargeHttpInterface.PayResultListener() {
            @Override
            public void onSuccess(String jsonObj) {
                LogF.i(TAG, "   jsonObj:" + jsonObj);

                JSONObject object = JSON.parseObject(jsonObj);
                object.getString("Referer_value");

                String outTradeID = object.getString("OutTradeID");
                mProductModel.setOutTradeID(outTradeID);
                // An empty pay type is passed here; the View gets the updated model with its
                // OutTradeID.
                mMultiCallRechargeContract.pastDataNeed("", mProductModel);
            }

            @Override
            public void onFail(String errorCode) {
                LogF.e(TAG, "   errorCode:" + errorCode);
                mMultiCallRechargeContract.toast(errorCode);
            }
        });
    }

    /**
     * Builds ten fixed sample rows of item type 2 and shows them without a network request.
     */
    private void queryPayHistory0000() {
        mHistroys = new ArrayList<>();
        PackageModel mPackageModel;
        for (int i = 0; i < 10; i++) {
            String mYearAmonth = 2015 + "0" + i + "99";
            mPackageModel = new PackageModel();
            String name = "同一月份1000分钟套餐" + i;
            String fee = "3";

            String yearAmonth = mYearAmonth.substring(0, 6);
            String mYear = "";
            if (mYearAmonth != null) {
                String year = mYearAmonth.substring(0, 4);
                String month = mYearAmonth.substring(4, 6);
                mYear = year + "年" + month + "月";
            }

            mPackageModel.setmItemType(2);
            mPackageModel.setName(name);
            mPackageModel.setFee(fee);
            mPackageModel.setDescribe("30034488");

            mHistroys.add(mPackageModel);
        }

        mMultiCallRechargeContract.updateUI(0, mHistroys);
    }

    /**
     * Requests the charge records for roughly the last six months, splits gift records from
     * purchases, formats fee and month for each purchase and labels it with any gift minutes given
     * at the same time.
     */
    public void queryPayHistory() {
        mHistroys = new ArrayList<>();
        mHistroysFirst = new ArrayList<>();
        mChargeFreeMap = new HashMap<>();
        PackageModel mPackageModel;

        // endTime is the current local time; startTime below reuses its "-dd HH:mm:ss" tail.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String endTime = sDateFormat.format(new java.util.Date());
        // 默认查询近6个月的
        Calendar calendar = Calendar.getInstance();
        int curyear = calendar.get(Calendar.YEAR);
        int curmon = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so in March (2) the else branch gives month 8 of the
        // previous year, and in August (7) the first branch gives month 1, which is written as
        // "01".
        if (curmon > 6) {
            curmon -= 6;
        } else {
            curyear -= 1;
            curmon += 6;
        }
        final String startTime;
        // A month of 10 or more is written as is, and a smaller one gets a leading zero, so
        // startTime always has a two-digit month.
        if (curmon >= 10) {
            startTime = curyear + "-" + curmon + endTime.substring(7);
        } else {
            startTime = curyear + "-0" + curmon + endTime.substring(7);
        }

        LogF.i(TAG, "  queryPayHistory() endTime:" + endTime + "     startTime:" + startTime);

        final String Version = "1.0.1";
        final String reqPath = "/services/RCS300APIV1/QueryChargeRecord";
        String payCode = "1";
        String msisdn = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        MulticallRechargeHttpImpl.getInstance().queryPayHistory(mContext, reqPath, Version, "1", payCode, msisdn, startTime, endTime, new MulticallRechargeHttpInterface.PayResultListener() {
            @Override
            public void onSuccess(String jsonObj) {
                // The lists are cleared in the callback as well, in case a second response arrives
                // for the same instance.
                mHistroys.clear();
                mChargeFreeMap.clear();
                LogF.e(TAG, " onSuccess jsonObj:" + jsonObj);

                JSONObject object = JSON.parseObject(jsonObj);
                JSONArray jsonArray = object.getJSONArray("RecordList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject record = (JSONObject) jsonArray.get(i);
                        String chargeType = record.getString("ChargeType");
                        // Records of ChargeType "3" are skipped completely and never shown.
                        if (chargeType.equals("3")) {
                            continue;
                        }

                        // Gift records are only put into the map and never become rows; a later
                        // gift with the same ChargeTime replaces the earlier one.
                        if (chargeType.equals("1")) {
                            // 赠送时长
                            String freePayTime = record.getString("ChargeTime");
                            String freeTotalBalance = record.getString("TotalBalance");
                            mChargeFreeMap.put(freePayTime, freeTotalBalance);
                            continue;
                        }


                        PackageModel mPackageModel = new PackageModel();
                        String name = record.getString("PackageName");
                        String payTime = record.getString("ChargeTime");
                        String fee = record.getString("Fee");
                        String totalBalance = record.getString("TotalBalance");

                        LogF.i(TAG, "  name:" + name
                                + "   payTime:" + payTime
                                + "   fee:" + fee + " desc:" + totalBalance);

                        // Inserts a decimal point two digits from the right: "150" becomes "1.50",
                        // "1500" becomes "15.00", "50" becomes "0.50" and "5" becomes "0.05"; any
                        // other length leaves an empty fee.
                        String mFee = "";
                        if (fee != null) {
                            if (fee.length() == 3) {
                                mFee = fee.charAt(0) + "." + fee.substring(1);
                            } else if (fee.length() == 4) {
                                mFee = fee.substring(0, 2) + "." + fee.substring(2);
                            } else if (fee.length() == 2) {
                                mFee = "0." + fee;
                            } else if (fee.length() == 1) {
                                mFee = "0.0" + fee.substring(0);
                            }
                        }

                        mPackageModel.setName(name);
                        mPackageModel.setPayDate(payTime);
                        mPackageModel.setTotalDuraition(totalBalance);
                        mPackageModel.setFee(mFee);
                        mPackageModel.setmItemType(2);

                        // ChargeTime must have at least seven characters, e.g. "YYYY-05…"; the
                        // zero in front of a month is dropped, so this gives "YYYY年5月".
                        String yearAmonth = payTime.substring(0, 7);
                        String mYear = "";
                        if (yearAmonth != null) {
                            String year = yearAmonth.substring(0, 4);
                            String month;
                            if (yearAmonth.charAt(5) == '0') {
                                month = String.valueOf(yearAmonth.charAt(6));
                            } else {
                                month = yearAmonth.substring(5, 7);
                            }
                            mYear = year + "年" + month + "月";
                        }
                        mPackageModel.setEffectDate(mYear);

                        mHistroys.add(mPackageModel);

                        LogF.i(TAG, "   obj.toString:" + record.toString());
                    }

                    // 购买对于的送了多少时长，列表展示
                    for (int i = 0; i < mHistroys.size(); i++) {
                        // Matching uses the exact ChargeTime string, so a purchase gets its gift
                        // label only when the gift record has the very same timestamp.
                        String key = mHistroys.get(i).getPayDate();
                        if (mChargeFreeMap.containsKey(key)) {
                            mHistroys.get(i).setDescribe(mContext.getResources().getString(R.string.send_more) + mChargeFreeMap.get(key) + mContext.getResources().getString(R.string.minute));
                        } else {
                            mHistroys.get(i).setDescribe(mHistroys.get(i).getTotalDuraition() + mContext.getResources().getString(R.string.minute) + mContext.getResources().getString(R.string.packge));
                        }
                    }
                }

                mMultiCallRechargeContract.updateUI(0, mHistroys);

                // The loading flag and the stored "query_pay_history" are true when at least one
                // purchase row exists.
                if (mHistroys.size() > 0) {
                    mMultiCallRechargeContract.showLoadingViewOrN(true);
                    SharePreferenceUtils.setDBParam(mContext, "query_pay_history", true);
                } else {
                    mMultiCallRechargeContract.showLoadingViewOrN(false);
                    SharePreferenceUtils.setDBParam(mContext, "query_pay_history", false);
                }
                // Set after every successful response, whether or not it had records.
                SharePreferenceUtils.setDBParam(mContext, "is_first_query_pay_history", false);
            }

            @Override
            public void onFail(String errorCode) {
                LogF.e(TAG, "  errorCode:" + errorCode);
                // A failure shows the same state as an empty result, without writing either
                // preference.
                mMultiCallRechargeContract.showLoadingViewOrN(false);
            }
        });
    }

    /**
     * Groups ten fixed sample rows into month headers (item type 1) followed by entries (item type
     * 2); each change of month flushes the pending group into mHistroys and clears mTotalFee.
     */
    private void queryPayHistory11111() {
        mHistroysFirst = new ArrayList<>();
        mHistroys = new ArrayList<>();
        PackageModel mPackageModel;
        String mOldyearAmonth = "";
        for (int i = 0; i < 10; i++) {
            String mYearAmonth = 2015 + "0" + i + "99";
            mPackageModel = new PackageModel();
            String name = "同一月份1000分钟套餐" + i;
            String fee = "3";

            mPackageModel.setFee(fee);
            mPackageModel.setDescribe("30034488");

            String yearAmonth = mYearAmonth.substring(0, 6);
            String mYear = "";
            if (mYearAmonth != null) {
                String year = mYearAmonth.substring(0, 4);
                String month = mYearAmonth.substring(4, 6);
                mYear = year + "年" + month + "月";
            }

            // A row in the same month as the one before is only added to the pending group and its
            // fee added to mTotalFee.
            if (TextUtils.equals(yearAmonth, mOldyearAmonth)) {
                mPackageModel.setmItemType(2);
                mPackageModel.setName(name);
                mTotalFee = (Integer.parseInt(mTotalFee) + Integer.parseInt(fee)) + "";
                mHistroysFirst.add(mPackageModel);
            } else {
                PackageModel mPackageModel2 = new PackageModel();
                mPackageModel2.setName(mYear);
                mPackageModel2.setFee(mTotalFee);
                mPackageModel2.setmItemType(1);
                mHistroysFirst.add(mPackageModel2);
                mPackageModel.setmItemType(2);
                mPackageModel.setName(name);
                mHistroysFirst.add(mPackageModel);
                mHistroys.addAll(mHistroysFirst);
                mTotalFee = "";
                mHistroysFirst.clear();
            }

            mOldyearAmonth = yearAmonth;
        }

        mMultiCallRechargeContract.updateUI(0, mHistroys);
    }

    @Override
    public void setPackageModel(PackageModel mModel){
        mProductModel = mModel;
    }
}
