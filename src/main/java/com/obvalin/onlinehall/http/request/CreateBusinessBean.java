/*
 * Fills the phone_id and token fields of a BusinessBean from the app's CacheStore, either into a
 * new bean or into one the caller already built. A third factory prefers the values passed in and
 * falls back to the cache separately for each one that is null or empty.
 */
package com.obvalin.onlinehall.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.obvalin.onlinehall.utils.CacheStore;

public class CreateBusinessBean {

	public static BusinessBean createBusinessBean(Context mContext) {
		BusinessBean businessBean = new BusinessBean();
		CacheStore cacheStore = CacheStore.getInstance(mContext);
		businessBean.phone_id = cacheStore.getString("phone_number", "");
		businessBean.token = cacheStore.getToken();
		return businessBean;
	}

	/**
	 * Changes the given bean in place, overwriting any phone_id or token it already held with the
	 * cached values.
	 */
	public static void createBusinessBean(Context mContext, BusinessBean businessBean) {
		CacheStore cacheStore = CacheStore.getInstance(mContext);
		businessBean.phone_id = cacheStore.getString("phone_number", "");
		businessBean.token = cacheStore.getToken();
	}
	/**
	 * 
	 * 外部传入参数后 判断为空后从缓存中取值
	 */
	public static BusinessBean createBusinessBeanByToken(Context context, String token, String phone) {
		BusinessBean businessBean = new BusinessBean();
		businessBean.phone_id = phone;
		CacheStore cacheStore = CacheStore.getInstance(context);
		if (TextUtils.isEmpty(businessBean.phone_id)) {
			businessBean.phone_id = cacheStore.getString("phone_number", "");
		}
		businessBean.token = token;
		if (TextUtils.isEmpty(businessBean.token)) {
			businessBean.token = cacheStore.getToken();
		}
		return businessBean;
	}

}
