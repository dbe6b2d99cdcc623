/*
 * Builds and sends the SDK's red-bag, bill, card, merchant and auth requests through one shared
 * RequestQueue, and keeps every sent request so it can be replayed or failed later. Each public
 * method fills a parameter bean and hands it to getDateBaseMethod or getHJBDateBaseMethod. Many
 * methods first transform sensitive fields with a key that SystemUtils.formatTime derives from a
 * fresh request time plus UrlParamsUtils.getUrlString(). The two send methods build the body
 * string, post it, and record the request in map4Retry keyed by that body; map4RetryTime holds the
 * request time and URL string. Later, retryRequestOperations resends all pending entries with
 * re-keyed fields, retryFail2Response fails them, and removeRetryParams or clearRetryMap drops
 * them.
 */
package com.obvalin.redpaper.utils;

import android.content.Context;

import com.obvalin.redpaper.bean.BaseReqBusiParams;
import com.obvalin.redpaper.bean.Bean4RetryParams;
import com.obvalin.redpaper.bean.CI;
import com.obvalin.redpaper.bean.ParamsCompeteGroupRedBag;
import com.obvalin.redpaper.bean.ParamsCompeteOnePerRedBag;
import com.obvalin.redpaper.bean.ParamsGetBillList;
import com.obvalin.redpaper.bean.ParamsGetReceivedList;
import com.obvalin.redpaper.bean.ParamsGetRedBagDetail;
import com.obvalin.redpaper.bean.ParamsGetRedBagDetailGrabList;
import com.obvalin.redpaper.bean.ParamsReport;
import com.obvalin.redpaper.bean.Response4HBBankCardInfo;
import com.obvalin.redpaper.bean.cash.CashGetHbTokenParams;
import com.obvalin.redpaper.bean.cash.CashGetMerchantBenefitParams;
import com.obvalin.redpaper.bean.cash.CashGetMerchantInfoParams;
import com.obvalin.redpaper.bean.cash.CashGetMerchantPayOrderParams;
import com.obvalin.redpaper.bean.cash.CashSendGroupRedBagParams;
import com.obvalin.redpaper.bean.cash.CashSendOnePerRedBagParams;
import com.obvalin.redpaper.bean.cash.CashUnbindCardParams;
import com.obvalin.redpaper.bean.flow.FlowGetOrderTokenParams;
import com.obvalin.redpaper.bean.flow.FlowRechargeParams;
import com.obvalin.redpaper.bean.flow.FlowSendGroupRedBagParams;
import com.obvalin.redpaper.bean.flow.FlowSendOnePerRedBagParams;
import com.obvalin.redpaper.bean.hbauth.HbAuthParams;
import com.obvalin.redpaper.network.UrlPath;
import com.obvalin.redpaper.network.RPJsonObjectRequest;
import com.redpaper.volley.RequestQueue;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Static-only holder: the queue and both retry maps are shared by every caller in the process.
 */
public class DataManager {
	/**
	 * Created from the Context given on the first send and reused for every later request;
	 * Contexts passed on later calls do not change it.
	 */
	private static RequestQueue mRequestQueue = null;
	private static final String TAG = "RPSDK_DataManager";
	/**
	 * Pending requests keyed by the exact body string that was posted. If an identical body is
	 * sent twice, the second entry overwrites the first, so only the latest listeners are kept.
	 */
	private static ConcurrentHashMap<String, Bean4RetryParams> map4Retry = new ConcurrentHashMap<String, Bean4RetryParams>();
	/**
	 * Uses the same keys as map4Retry and holds {request time, URL string at send time}. It is
	 * filled only for sends that carried a request time, and retryRequestOperations reads it to
	 * re-key fields.
	 */
	private static ConcurrentHashMap<String, String[]> map4RetryTime = new ConcurrentHashMap<String, String[]>();
	public static final String CODE_SUCCESS_NET = "CODE_SUCCESS_NET";
	public static final String CODE_FAILURE_NET = "CODE_FAILURE_NET";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private DataManager() {

	}

	/**
	 * Counts requests sent but not yet cleared. Entries leave only through removeRetryParams,
	 * clearRetryMap, retryFail2Response or a resend.
	 */
	public static int getRetrySize() {
		return map4Retry.size();
	}

	/**
	 * Both maps are cleared together, so no time entry is left without its request.
	 */
	public static void clearRetryMap() {
		map4Retry.clear();
		map4RetryTime.clear();
	}

	public static void retryRequestOperations() {
		// Each queued request is sent again (with the new token); the new send queues it anew.
		Context context = SdkInitManager4Red.getInstance().getContext();
		// The keys are copied first because each resend puts a new entry into map4Retry. Walking
		// the live key set could reach those new keys and resend them again in the same pass.
		for (String key : new java.util.ArrayList<String>(map4Retry.keySet())) {
			// Each entry is removed before it is resent, so the new send's body becomes the only
			// key for that request. When no Context is available, the removed entry is dropped and
			// its listeners are never called.
			Bean4RetryParams params = map4Retry.remove(key);
			String[] sent = map4RetryTime.remove(key);
			if (params == null || context == null) {
				continue;
			}
			// Only sends that recorded a request time have their fields re-keyed; the others are
			// resent with their bean unchanged.
			if (sent != null) {
				renewFieldKey(params.busiparams, sent[0], sent[1]);
			}
			// An identity check on the stored UrlPath sends the HJB token request back through its
			// own route, which builds a different URL and records no time.
			if (params.urlPath == UrlPath.getHjbTokenForH5) {
				getHJBDateBaseMethod(context, params.urlPath, params.busiparams, params.succListener, params.errorListener);
			} else {
				// The original request time is reused, so the re-keyed fields and the common
				// parameters still agree on the same time.
				getDateBaseMethod(context, params.urlPath, sent == null ? null : sent[0], params.busiparams, params.succListener, params.errorListener);
			}
		}
	}

	/**
	 * Fields encrypted with the key of the request time and the urlString of the session they were
	 * sent in are encrypted again with the key of the current session's urlString.
	 */
	private static void renewFieldKey(BaseReqBusiParams bean, String requestTime, String oldUrlString) {
		// Example: request time t and old string u give the key formatTime(t+u). The new key uses
		// the same t with the current getUrlString(), so only the URL-string part of the key
		// changes.
		String oldKey = SystemUtils.formatTime(requestTime + oldUrlString);
		String newKey = SystemUtils.formatTime(requestTime + UrlParamsUtils.getUrlString());
		// getFields returns public fields only, inherited ones included. Every non-null String
		// field is processed, whether or not it was transformed at send time.
		for (java.lang.reflect.Field field : bean.getClass().getFields()) {
			try {
				if (field.getType() == String.class && field.get(bean) != null) {
					String plain = SystemUtils.formatSrc(oldKey, (String) field.get(bean));
					// An empty result from formatSrc leaves the field as it was instead of
					// blanking it.
					if (!android.text.TextUtils.isEmpty(plain)) {
						field.set(bean, SystemUtils.formatUrlString(newKey, plain));
					}
				}
			} catch (Exception e) {
				// A failure on one field is logged, and the loop goes on to the next field.
				LogF.e(TAG, "renewFieldKey Exception = ", e);
			}
		}
	}

	public static void retryFail2Response() {
		// One try wraps the whole loop, so an exception thrown by a listener stops it, and the
		// entries not yet reached stay pending.
		try {
			if (map4Retry != null && map4Retry.size() > 0) {
				// Removing through the map while this iterator walks a ConcurrentHashMap key set
				// is allowed and throws no ConcurrentModificationException.
				Iterator<String> iterator = map4Retry.keySet().iterator();

				while (iterator.hasNext()) {
					String key = iterator.next();
					Bean4RetryParams bean4RetryParams = map4Retry.remove(key);
					map4RetryTime.remove(key);
					if (bean4RetryParams != null) {
						Response.ErrorListener errorListener = bean4RetryParams.errorListener;
						// Each listener gets a new VolleyError carrying the message below. Entries
						// without an error listener are simply dropped.
						if (errorListener != null) {
							Response.ErrorListener errorListenerTemp = errorListener;
							VolleyError volleyError = new VolleyError("认证失败,请重试");
							errorListenerTemp.onErrorResponse(volleyError);
						}
					}
				}
			}
		} catch (Exception e) {
			LogF.e(TAG, "retryFail2Response Exception = ", e);
		}

	}

	/**
	 * Overload for beans with no transformed fields. No time is recorded, so a later replay
	 * resends the bean unchanged.
	 */
	private static void getDateBaseMethod(Context context, UrlPath urlPathStr,
			BaseReqBusiParams bean,
			Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener) {
		getDateBaseMethod(context, urlPathStr, null, bean, responseListener,
				errorListener);
	}

	/**
	 * When requestTime is non-null, it must be the time used to key the bean's transformed fields.
	 * It goes to genCommonParams and is stored for re-keying on replay.
	 */
	private static void getDateBaseMethod(Context context, UrlPath urlPathStr,
			String requestTime, BaseReqBusiParams bean,
			Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener) {
		if (mRequestQueue == null) {
			mRequestQueue = UIUtils.getRequestQueue(context);
		}
		// The returned string is both the posted body and the retry key, so removeRetryParams must
		// be given this identical string.
		String postParam = UrlParamsUtils.genCommonParams(context, urlPathStr, requestTime,
				bean);

		// The URL is the base requestUrl, a slash, and the UrlPath's toString form.
		String requestUrl = UrlParamsUtils.requestUrl + "/"
				+ urlPathStr.toString();
		RPJsonObjectRequest request = new RPJsonObjectRequest(1,
				requestUrl, postParam, responseListener, errorListener);
		// Headers are set on the request before it is queued.
		UrlParamsUtils.setHeader(request);

		Bean4RetryParams bean4RetryParams = new Bean4RetryParams(urlPathStr,
				bean, responseListener, errorListener);

		// The URL string is captured now because renewFieldKey needs the one current at send time,
		// which may differ by the time of a replay.
		if (requestTime != null) {
			map4RetryTime.put(postParam, new String[]{requestTime, UrlParamsUtils.getUrlString()});
		}
		// The entry is stored before the request is queued, so it already exists when any response
		// callback for it runs.
		map4Retry.put(postParam, bean4RetryParams);

		LogF.e(TAG, "getDateBaseMethod params = " + postParam);

		// Sending is asynchronous; results arrive only through the two listeners.
		mRequestQueue.add(request);
	}


	/**
	 * Variant for the HJB token path: it uses a different base URL, passes no request time and
	 * writes no map4RetryTime entry.
	 */
	private static void getHJBDateBaseMethod(Context context, UrlPath urlPathStr,
			BaseReqBusiParams bean,
			Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener) {

		if (mRequestQueue == null) {
			mRequestQueue = UIUtils.getRequestQueue(context);
		}
		String postParam = UrlParamsUtils.genCommonParams(context, urlPathStr,
				null, bean);

		// Everything from the first "/trans" onward is cut from the base URL. For example, a base
		// of p/trans/q becomes p/rbh5ips/ followed by the path. If "/trans" does not occur, the
		// whole base is kept.
		String requestUrl = UrlParamsUtils.requestUrl.split("/trans")[0]
				+ "/rbh5ips/" + urlPathStr.toString();
		LogF.e(TAG, "getHJBDateBaseMethod url = " + requestUrl);

		RPJsonObjectRequest request = new RPJsonObjectRequest(1,
				requestUrl, postParam, responseListener, errorListener);
		UrlParamsUtils.setHeader(request);

		Bean4RetryParams bean4RetryParams = new Bean4RetryParams(urlPathStr,
				bean, responseListener, errorListener);

		// Keyed by body like the common path, so replay and removal treat both routes the same
		// way.
		map4Retry.put(postParam, bean4RetryParams);

		LogF.d(TAG, "getHJBDateBaseMethod params = " + postParam);

		mRequestQueue.add(request);
	}
	
	/**
	 * Lookup uses the exact body string; an unknown key leaves both maps unchanged.
	 */
	public static void removeRetryParams(String paramJson) {
		if (map4Retry != null) {
			map4Retry.remove(paramJson);
			map4RetryTime.remove(paramJson);

			LogF.d(TAG,"removeRetryParams--- leftSize = " + map4Retry.size());
		}
	}

	/**
	 * 查询流量余额 消费记录（查询充值流量的记录）
	 */
	public static void getLeftUseful(Context context,int pageIndex,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Uses the same bill-list endpoint as getFlowBillRecords and getMySendFlowInfo; the three
		// methods differ only in the single purposes value they send.
		ParamsGetBillList bean = new ParamsGetBillList();
		bean.pageindex = pageIndex;
		bean.purposes = new int[] { 14 };
		getDateBaseMethod(context, UrlPath.getFlowBillList, bean, listener,
				errorListener);

	}

	public static void getFlowBillRecords(Context context, int currentPage,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		ParamsGetBillList bean = new ParamsGetBillList();
		bean.pageindex = currentPage;
		bean.purposes = new int[] { 100 };
		getDateBaseMethod(context, UrlPath.getFlowBillList, bean, listener,
				errorListener);
	}

	/**
	 * 收到的流量红包
	 */
	public static void getMyReceiveFlow(Context context, int currentPage,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Only the page index is set; the caller decides whether pages start at 0 or 1, and the
		// value is passed through unchanged.
		ParamsGetReceivedList beanReceivedReq = new ParamsGetReceivedList();
		beanReceivedReq.pageindex = currentPage;
		getDateBaseMethod(context, UrlPath.getReceivedList, beanReceivedReq,
				listener, errorListener);
	}

    /**
     * 收到的话费红包
     */
    public static void getReceivedListForMoney(Context context, int currentPage,
                                         Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        // Same bean as getMyReceiveFlow; only the endpoint differs.
        ParamsGetReceivedList beanReceivedReq = new ParamsGetReceivedList();
        beanReceivedReq.pageindex = currentPage;
        getDateBaseMethod(context, UrlPath.getReceivedListForMoney, beanReceivedReq,
                listener, errorListener);
    }

	/**
	 * 查询我发出的流量红包
	 */
	public static void getMySendFlowInfo(Context context, int currentPage,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		ParamsGetBillList bean = new ParamsGetBillList();
		bean.pageindex = currentPage;
		bean.purposes = new int[] { -13 };
		getDateBaseMethod(context, UrlPath.getFlowBillList, bean, listener,
				errorListener);
	}

	public static void getMyFlowInfo(Context context,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		// An empty base bean: the request carries only what genCommonParams adds.
		BaseReqBusiParams bean = new BaseReqBusiParams();
		getDateBaseMethod(context, UrlPath.getMyRedBagInfo, bean, listener,
				errorListener);
	}

	public static void getAvailableFlow(Context context,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		BaseReqBusiParams bean = new BaseReqBusiParams();

		getDateBaseMethod(context, UrlPath.getAvailableFlow, bean, listener,
				errorListener);
	}

	public static void getMoneyAmount(Context context,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		BaseReqBusiParams bean = new BaseReqBusiParams();
		getDateBaseMethod(context, UrlPath.getMoneyAmount, bean, listener,
				errorListener);
	}

	public static void getMarkedWord(Context context,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		BaseReqBusiParams bean = new BaseReqBusiParams();

		getDateBaseMethod(context, UrlPath.getMarkedWord, bean, listener,
				errorListener);
	}

    public static void getMarkedWordForMoney(Context context,
                                       Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {

        BaseReqBusiParams bean = new BaseReqBusiParams();

        getDateBaseMethod(context, UrlPath.getMarkedWordForMoney, bean, listener,
                errorListener);
    }

	public static void reChargeMyFlow(Context context,int flowSize4Charge,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		FlowRechargeParams bean = new FlowRechargeParams();
		LogF.e(TAG, "reChargeMyFlow flowSize4Charge = "
				+ flowSize4Charge);
		bean.flow = flowSize4Charge;
		// flowSize4Charge is sent unchecked, and restype is fixed at 1.
		bean.restype = 1;

		getDateBaseMethod(context, UrlPath.rechargeFlows, bean, listener,
				errorListener);
	}

	public static void getRedPaperGrabResult(Context context,
			String signinfo, String enidentifier,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		ParamsGetRedBagDetail bean = new ParamsGetRedBagDetail();
		bean.signinfo = signinfo;
		// The fresh request time keys enidentifier and is also passed to getDateBaseMethod, so the
		// common parameters and any replay use the same time.
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			bean.enidentifier = SystemUtils.formatUrlString(formatTime,
					enidentifier);
		} catch (Exception e) {
			// If transforming the value throws, the raw value is sent instead and the request
			// still goes out.
			LogF.e(TAG, "getRedPaperGrabResult Exception = ",e);
			bean.enidentifier = enidentifier;
		}

		getDateBaseMethod(context, UrlPath.getRedBagDetail, reqTime, bean,
				listener, errorListener);
	}

	public static void getCashRedPaperGrabResult(Context context,
			String signinfo, String enidentifier,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		// Same flow as getRedPaperGrabResult, but posted to the ForMoney detail endpoint.
		ParamsGetRedBagDetail bean = new ParamsGetRedBagDetail();
		bean.signinfo = signinfo;
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			bean.enidentifier = SystemUtils.formatUrlString(formatTime,
					enidentifier);
		} catch (Exception e) {
			LogF.e(TAG, "getCashRedPaperGrabResult Exception = ",e);
			bean.enidentifier = enidentifier;
		}
		getDateBaseMethod(context, UrlPath.getRedBagDetailForMoney, reqTime,
				bean, listener, errorListener);
	}

	public static void getRedPaperGrabResultList(
			Context context, String signinfo,
			String enidentifier, int pageindex,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Adds a page index to the detail request; the identifier is keyed the same way as in the
		// detail methods.
		ParamsGetRedBagDetailGrabList bean = new ParamsGetRedBagDetailGrabList();
		bean.pageindex = pageindex;
		bean.signinfo = signinfo;
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			bean.enidentifier = SystemUtils.formatUrlString(formatTime,
					enidentifier);
		} catch (Exception e) {
			LogF.e(TAG, "getRedPaperGrabResultList Exception = ",e);
			bean.enidentifier = enidentifier;
		}
		getDateBaseMethod(context, UrlPath.getTakenList, reqTime, bean,
				listener, errorListener);
	}

    public static void getRedPaperGrabResultListForMoney(Context context,
                                                   String signinfo,
                                                   String enidentifier, int pageindex,
                                                   Response.Listener<JSONObject> listener,
                                                   Response.ErrorListener errorListener) {
        // Money counterpart of getRedPaperGrabResultList, using the same bean and the same keying.
        ParamsGetRedBagDetailGrabList bean = new ParamsGetRedBagDetailGrabList();
        bean.pageindex = pageindex;
        bean.signinfo = signinfo;
        String reqTime = SystemUtils.getRquestTime();
        try {
            String formatTime = SystemUtils.formatTime(reqTime
                    + UrlParamsUtils.getUrlString());
            bean.enidentifier = SystemUtils.formatUrlString(formatTime,
                    enidentifier);
        } catch (Exception e) {
            LogF.e(TAG, "getRedPaperGrabResultListForMoney Exception = ",e);
            bean.enidentifier = enidentifier;
        }
        getDateBaseMethod(context, UrlPath.getTakenListForMoney, reqTime, bean,
                listener, errorListener);
    }


	public static void generateRedBag4OnePer(Context context,
			String nickname, int flow, String words,
			String phoneNum, Response.Listener<JSONObject> successListener,
			Response.ErrorListener errorListener) {
		FlowSendOnePerRedBagParams bean = new FlowSendOnePerRedBagParams();
		bean.nickname = nickname;
		bean.rbtype = "1";
		bean.restype = "1";
		bean.flow = flow;
		bean.words = words;
		// Only the receiver number is keyed; nickname and words are sent as given. Quantity and
		// calltype are fixed to "1" for a single receiver, while the group send methods use
		// calltype "2".
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			bean.receivermsisdn = SystemUtils.formatUrlString(formatTime,
					phoneNum);
		} catch (Exception e) {
			LogF.e(TAG, "generateRedBag4OnePer Exception = ",e);
			bean.receivermsisdn = phoneNum;
		}
		bean.quantity = "1";
		bean.calltype = "1";
		getDateBaseMethod(context, UrlPath.generateRedBag, reqTime, bean,
				successListener, errorListener);
	}

	public static void generateCashRedBagOnePer(Context context,
			String nickname, double money, String words,
			String phoneNum, Response.Listener<JSONObject> successListener,
			Response.ErrorListener errorListener) {
		CashSendOnePerRedBagParams bean = new CashSendOnePerRedBagParams();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			bean.receivermsisdn = SystemUtils.formatUrlString(formatTime,
					phoneNum);
		} catch (Exception e) {
			LogF.e(TAG, "generateCashRedBagOnePer Exception = ",e);
			bean.receivermsisdn = phoneNum;
		}
		bean.nickname = nickname;
		bean.rbtype = "1";
		bean.restype = "1";
		bean.money = money;
		bean.words = words;
		bean.quantity = "1";
		bean.calltype = "1";
		// clientVerCode is read from SdkInitManager4Red for the Context passed in; money is a
		// double sent as given.
		bean.clientVerCode = SdkInitManager4Red
				.getInstance().getVersionCode(context);

		getDateBaseMethod(context, UrlPath.generateRedBagForMoney, reqTime,
				bean, successListener, errorListener);
	}

	public static void generateRedBag4Group(Context context,
			String nickname, String quantity, int flow, String words,
			String rbtype, String restype, String resid, String groupid,
			Response.Listener<JSONObject> successListener,
			Response.ErrorListener errorListener) {
		FlowSendGroupRedBagParams bean = new FlowSendGroupRedBagParams();
		// Only groupid is keyed; type, resource id and quantity come from the caller as strings
		// and are not checked.
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			bean.groupid = SystemUtils
					.formatUrlString(formatTime, groupid);
		} catch (Exception e) {
			LogF.e(TAG, "generateRedBag4Group Exception = ",e);
			bean.groupid = groupid;
		}

		bean.nickname = nickname;
		bean.rbtype = rbtype;
		bean.restype = restype;
		bean.resid = resid;
		bean.flow = flow;
		bean.words = words;
		bean.quantity = quantity;
		bean.calltype = "2";

		getDateBaseMethod(context, UrlPath.generateRedBag, reqTime, bean,
				successListener, errorListener);
	}

	public static void generateCashRedBag4Group(Context context,
			String nickname, String quantity, double money,
			String words, String rbtype, String restype, String resid,
			String groupid, Response.Listener<JSONObject> successListener,
			Response.ErrorListener errorListener) {
		// Money counterpart of generateRedBag4Group, which also adds clientVerCode.
		CashSendGroupRedBagParams bean = new CashSendGroupRedBagParams();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			bean.groupid = SystemUtils
					.formatUrlString(formatTime, groupid);
		} catch (Exception e) {
			LogF.e(TAG, "generateCashRedBag4Group Exception = ",e);
			bean.groupid = groupid;
		}
		bean.nickname = nickname;
		bean.rbtype = rbtype;
		bean.restype = restype;
		bean.resid = resid;
		bean.money = money;
		bean.words = words;
		bean.quantity = quantity;
		bean.calltype = "2";
		bean.clientVerCode = SdkInitManager4Red
				.getInstance().getVersionCode(context);

		getDateBaseMethod(context, UrlPath.generateRedBagForMoney, reqTime,
				bean, successListener, errorListener);
	}

	public static void grab4competeRedBagFromPer(Context context,
			String signinfo, String enidentifier, String nickname,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		ParamsCompeteOnePerRedBag beanReq = new ParamsCompeteOnePerRedBag();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			beanReq.enidentifier = SystemUtils.formatUrlString(
					formatTime, enidentifier);
		} catch (Exception e) {
			LogF.e(TAG,"grab4competeRedBagFromPer Exception = " , e);
			beanReq.enidentifier = enidentifier;
		}
		beanReq.signinfo = signinfo;
		beanReq.nickname = nickname;
		beanReq.calltype = "1";
		// resptype is set only by the one-person grab methods; the group grab methods do not set
		// it.
		beanReq.resptype = "1";

		getDateBaseMethod(context, UrlPath.competeRedBag, reqTime, beanReq, listener,
				errorListener);
	}

	// 群红包的
	public static void grab4competeRedBagFromGroup(Context context,
			String signinfo, String enidentifier, String nickname,
			String calltype, String groupid,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		ParamsCompeteGroupRedBag beanReq = new ParamsCompeteGroupRedBag();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			beanReq.enidentifier = SystemUtils.formatUrlString(
					formatTime, enidentifier);
			// Both fields are keyed from the same reqTime and URL string. If either step throws,
			// the catch resets both to their raw values, even one that was already transformed.
			beanReq.groupid = SystemUtils
					.formatUrlString(SystemUtils.formatTime(reqTime
							+ UrlParamsUtils.getUrlString()), groupid);
		} catch (Exception e) {
			LogF.e(TAG,"grab4competeRedBagFromGroup Exception = ", e);
			beanReq.enidentifier = enidentifier;
			beanReq.groupid = groupid;
		}
		beanReq.signinfo = signinfo;
		beanReq.nickname = nickname;
		beanReq.calltype = calltype;

		getDateBaseMethod(context, UrlPath.competeRedBag, reqTime, beanReq, listener,
				errorListener);
	}


	public static void grabCompeteCashRedBagFromPer(Context context,
			String signinfo, String enidentifier,
			String nickname, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		ParamsCompeteOnePerRedBag beanReq = new ParamsCompeteOnePerRedBag();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			beanReq.enidentifier = SystemUtils.formatUrlString(formatTime,
					enidentifier);
		} catch (Exception e) {
			LogF.e(TAG,"grabCompeteCashRedBagFromPer Exception = ", e);
			beanReq.enidentifier = enidentifier;
		}
		beanReq.signinfo = signinfo;
		beanReq.nickname = nickname;
		beanReq.calltype = "1";
		beanReq.resptype = "1";
		beanReq.clientVerCode = SdkInitManager4Red
				.getInstance().getVersionCode(context);

		getDateBaseMethod(context, UrlPath.competeRedBagForMoney, reqTime, beanReq,
				listener, errorListener);
	}

	public static void grabCompeteCashRedBagFromGroup(Context context,
			String signinfo, String enidentifier,
			String nickname, String remindStatus,
			String grouoId, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Like grab4competeRedBagFromGroup, but it posts to the money endpoint and adds
		// clientVerCode.
		ParamsCompeteGroupRedBag beanReq = new ParamsCompeteGroupRedBag();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			beanReq.enidentifier = SystemUtils.formatUrlString(formatTime,
					enidentifier);
			beanReq.groupid = SystemUtils.formatUrlString(SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString()), grouoId);
		} catch (Exception e) {
			LogF.e(TAG,"grabCompeteCashRedBagFromGroup Exception = ", e);
			beanReq.enidentifier = enidentifier;
			beanReq.groupid = grouoId;
		}
		beanReq.signinfo = signinfo;
		beanReq.nickname = nickname;
		// The caller's remindStatus is sent in the calltype field.
		beanReq.calltype = remindStatus;
		beanReq.clientVerCode = SdkInitManager4Red
				.getInstance().getVersionCode(context);

		getDateBaseMethod(context, UrlPath.competeRedBagForMoney, reqTime, beanReq,
				listener, errorListener);
	}

	public static void getRedBagDetailByStatus(Context context,
			String signinfo, String enidentifier,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Same keying as getRedPaperGrabResult, sent to the by-status detail endpoint.
		ParamsGetRedBagDetail beanReq = new ParamsGetRedBagDetail();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			beanReq.enidentifier = SystemUtils.formatUrlString(formatTime,
					enidentifier);
		} catch (Exception e) {
			LogF.e(TAG,"getRedBagDetailByStatus Exception = ", e);
			beanReq.enidentifier = enidentifier;
		}
		beanReq.signinfo = signinfo;
		getDateBaseMethod(context, UrlPath.getRedBagDetailByStatus, reqTime, beanReq,
				listener, errorListener);
	}

	public static void getRedBagDetailByStatusForMoney(Context context,
			String signinfo, String enidentifier,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Money counterpart of getRedBagDetailByStatus.
		ParamsGetRedBagDetail beanReq = new ParamsGetRedBagDetail();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());
			beanReq.enidentifier = SystemUtils.formatUrlString(formatTime,
					enidentifier);
		} catch (Exception e) {
			LogF.e(TAG,"getRedBagDetailByStatusForMoney Exception = ", e);
			beanReq.enidentifier = enidentifier;
		}
		beanReq.signinfo = signinfo;
		getDateBaseMethod(context, UrlPath.getRedBagDetailByStatusForMoney, reqTime,
				beanReq, listener, errorListener);
	}


	public static void getHbTokenForMoneyImpl(Context context, int restype,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		CashGetHbTokenParams bean = new CashGetHbTokenParams();
		bean.restype = restype;
		bean.ncOrderid = "";
		bean.clientVerCode = SdkInitManager4Red
				.getInstance().getVersionCode(context);
		// No field is keyed, so no time is recorded and a replay resends the bean as built.
		getDateBaseMethod(context, UrlPath.getHbTokenForMoneyImpl, bean,
				listener, errorListener);
	}

	public static void getHbTokenForThirdPartyBusiness(Context context, int restype,
			String mercId, String oprId, String billno,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		CashGetHbTokenParams bean = new CashGetHbTokenParams();
		bean.restype = restype;
		// oprId goes into ncOrderid and billno into sessionid. None of these is keyed, so the
		// values travel as given.
		bean.ncOrderid = oprId;
		bean.mercid = mercId;
		bean.sessionid = billno;
		bean.clientVerCode = SdkInitManager4Red
				.getInstance().getVersionCode(context);
		getDateBaseMethod(context, UrlPath.getHbTokenForMoneyImpl, bean,
				listener, errorListener);
	}

	/**
	 * 话费的收支明细
	 */
	public static void getSendMoneyRedBagList(Context context,
			int currentPage,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		ParamsGetBillList bean = new ParamsGetBillList();
		int pageindex = currentPage + 1;
		bean.pageindex = currentPage;
		// Same purposes value as getMySendFlowInfo, but posted to the money bill-list endpoint.
		bean.purposes = new int[] { -13 };
		getDateBaseMethod(context, UrlPath.getMoneyBillList, bean, listener,
				errorListener);
	}


	public static void getBankcardList(Context context,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		BaseReqBusiParams bean = new BaseReqBusiParams();
		getDateBaseMethod(context, UrlPath.getBankcardList, bean,
				listener, errorListener);
	}

	public static void unbundlingCard(Context context,
			Response4HBBankCardInfo responseBankInfo,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// responseBankInfo must not be null: a null would throw inside the try, and the catch
		// would then throw again when it reads the raw fields.
		CashUnbindCardParams bean = new CashUnbindCardParams();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime
					+ UrlParamsUtils.getUrlString());

			bean.agr_no = SystemUtils.formatUrlString(formatTime,
					responseBankInfo.agr_no);
			bean.crd_no_last = SystemUtils.formatUrlString(
					SystemUtils.formatTime(reqTime + UrlParamsUtils.getUrlString()),
					responseBankInfo.crd_no_last);
		} catch (Exception e) {
			LogF.e(TAG,"unbundlingCard Exception = ",e);
			bean.agr_no = responseBankInfo.agr_no;
			bean.crd_no_last = responseBankInfo.crd_no_last;
		}

		getDateBaseMethod(context, UrlPath.unbundlingCard, reqTime, bean,
				listener, errorListener);
	}


	public static void getHjbTokenForH5(Context context, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		BaseReqBusiParams bean = new BaseReqBusiParams();
		// In the shown code, this and the replay path are the only callers of
		// getHJBDateBaseMethod.
		getHJBDateBaseMethod(context, UrlPath.getHjbTokenForH5, bean,
				listener, errorListener);
	}

	public static void getOrderAndToken(Context context, int flow,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		FlowGetOrderTokenParams bean = new FlowGetOrderTokenParams();
		bean.ordtyp = 2;
		bean.amount = flow;
		bean.calltype = 1;
		// getCi collects fresh device data on every call; the order type and call type are fixed
		// values, and the amount is the flow argument.
		bean.ci = getCi(context);
		bean.clientVerCode = SdkInitManager4Red
				.getInstance().getVersionCode(context);

		getDateBaseMethod(context, UrlPath.getHbPayOrder, bean, listener,
				errorListener);
	}
	
	public static void getMercInfo(Context context, String mercid, String businessNum,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {

		CashGetMerchantInfoParams bean = new CashGetMerchantInfoParams();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime + UrlParamsUtils.getUrlString());
			bean.mercid = SystemUtils.formatUrlString(formatTime, mercid);
			// businessNum is sent in the oprno field. If either field fails to transform, both
			// fall back to their raw values.
			bean.oprno = SystemUtils.formatUrlString(SystemUtils.formatTime(reqTime + UrlParamsUtils.getUrlString()), businessNum);
		} catch (Exception e) {
			LogF.e(TAG,"getMercInfo Exception = ", e);
			bean.mercid = mercid;
			bean.oprno = businessNum;
		}
		bean.clientVerCode = SdkInitManager4Red.getInstance().getVersionCode(context);

		getDateBaseMethod(context,UrlPath.getMercInfo, reqTime,bean,listener,errorListener);
	}

	public static void getMercBenefit(Context context, String mercid, double totalamt, double disctoffamt, 
									Response.Listener<JSONObject> listener,Response.ErrorListener errorListener) {

		CashGetMerchantBenefitParams bean = new CashGetMerchantBenefitParams();
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime + UrlParamsUtils.getUrlString());
			bean.mercid = SystemUtils.formatUrlString(formatTime, mercid);
		} catch (Exception e) {
			LogF.e(TAG,"getMercBenefit Exception = ", e);
			bean.mercid = mercid;
		}
		// Only mercid is keyed; the two amounts are sent as plain doubles.
		bean.totalamt = totalamt;
		bean.disctoffamt = disctoffamt;
		bean.clientVerCode = SdkInitManager4Red.getInstance().getVersionCode(context);

		getDateBaseMethod(context,UrlPath.getMercBenefit, reqTime,bean,listener,errorListener);
	}

	public static void getMercPayOrder(Context context, double ordamt, String remark, String oprno,
								Response.Listener<JSONObject> listener,Response.ErrorListener errorListener) {

		CashGetMerchantPayOrderParams bean = new CashGetMerchantPayOrderParams();
		bean.ordamt = ordamt;
		String reqTime = SystemUtils.getRquestTime();
		try {
			String formatTime = SystemUtils.formatTime(reqTime + UrlParamsUtils.getUrlString());
			// remark and oprno are keyed with the same reqTime; ordamt is sent unchanged.
			bean.remark = SystemUtils.formatUrlString(formatTime, remark);
			bean.oprno = SystemUtils.formatUrlString(SystemUtils.formatTime(reqTime + UrlParamsUtils.getUrlString()), oprno);
		} catch (Exception e) {
			LogF.e(TAG,"getMercPayOrder Exception = ", e);
			bean.remark = remark;
			bean.oprno = oprno;
		}
		bean.clientVerCode = SdkInitManager4Red.getInstance().getVersionCode(context);

		getDateBaseMethod(context,UrlPath.getMercPayOrder, reqTime,bean,listener,errorListener);
	}


	public static void getActivityList(Context context,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		BaseReqBusiParams bean = new BaseReqBusiParams();
		getDateBaseMethod(context, UrlPath.getActivityList, bean, listener,
				errorListener);
	}

	public static void report(Context context,String tagId, 
							String triggerType, Response.Listener<JSONObject> listener, 
							Response.ErrorListener errorListener) {
		ParamsReport bean = new ParamsReport();
		bean.tagId = tagId;
		// triggerType is sent in the eventType field.
		bean.eventType = triggerType;
		getDateBaseMethod(context, UrlPath.report, bean, listener, errorListener);
	}

	public static void addHbAuth(Context context, int authstatus,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		HbAuthParams bean = new HbAuthParams();
		// authstatus is passed through unchecked.
		bean.authstatus = authstatus;
		getDateBaseMethod(context, UrlPath.addHbAuth, bean, listener,
				errorListener);
	}

	public static void queryHbAuth(Context context,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		BaseReqBusiParams bean = new BaseReqBusiParams();
		getDateBaseMethod(context, UrlPath.queryHbAuthStatus, bean,
				listener, errorListener);
	}

	// 获取公共参数
	private static CI getCi(Context context) {
		CI ci = new CI();
		ci.ip = SystemUtils.getPhoneIpAddress();
		// getWifiInfo is called again for each field, and rmac and tmac both take the same MAC
		// address.
		ci.wsid = SystemUtils.getWifiInfo(context).getSSID();
		ci.rmac = SystemUtils.getWifiInfo(context).getMacAddress();
		ci.os = "android";
		ci.osv = SystemUtils.getOSV();
		ci.imei = SystemUtils.getIMEICode(context);
		ci.tmac = SystemUtils.getWifiInfo(context).getMacAddress();
		ci.mm = SystemUtils.getMM();
		ci.mb = SystemUtils.getMB();
		if (SystemUtils.isPad(context))
			ci.ta = "1";// pad或手机 1 - Pad 2 - 手机 String
		else
			ci.ta = "2";
		return ci;
	}

}
