/*
 * Combined login payload holding stamps for ads, menus, messages and activities, display flags and
 * a forward URL. It also holds a ThreeBalance fee summary and per-resource usage in ReMainBean
 * with PlanBean breakdowns. ExtReMain carries usage and charge totals with MealInfoUpSource items,
 * alongside a BalanceAndFlow object. Lists and balanceAndFlow start non-null, while balance starts
 * null. toString omits notice and activity_stamp.
 */
package com.obvalin.onlinehall.http.response.bean;

import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginThreeResponse implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances matching across compatible field changes.
	 * The inner classes declare none, so theirs is computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public String adPosition_stamp;
	public ThreeBalance balance;
	public String forward_url;
	public String menu_stamp;
	public String msg_stamp;
	public String notice;
	public String phone_id;
	public String province_status;
	/**
	 * This is the only int field at this level, so it reads 0 when unset, while the string fields
	 * read null.
	 */
	public int show_page_type;
	public String show_type;
	public String sign_type;
	public List<ReMainBean> resourcesReMain = new ArrayList<ReMainBean>();
	public List<ExtReMain> resourcesExtReMain = new ArrayList<ExtReMain>();
	/**
	 * Created eagerly, so it is non-null even when no value is ever assigned.
	 */
	public BalanceAndFlow balanceAndFlow = new BalanceAndFlow();
	public String activity_stamp;



	@Override
	public String toString() {
		return "LoginThreeResponse [adPosition_stamp=" + adPosition_stamp + ", balance=" + balance + ", forward_url="
				+ forward_url + ", menu_stamp=" + menu_stamp + ", msg_stamp=" + msg_stamp + ", phone_id=" + phone_id
				+ ", province_status=" + province_status + ", resourcesReMain=" + resourcesReMain
				+ ", resourcesExtReMain=" + resourcesExtReMain + ", show_type=" + show_type + ", sign_type=" + sign_type
				+ ", show_page_type=" + show_page_type + ", balanceAndFlow=" + balanceAndFlow
				+ "]";
	}

	/**
	 * 余额,并且包括个人账户与家庭账户
	 *
	 */
	public class ThreeBalance implements Serializable  {
		/**
		 * Fee amounts are kept as strings, so any arithmetic on them needs parsing first, and a
		 * null or non-numeric value must be handled by the caller.
		 */
		public String oweFee;
		public String realFee;
		public String curFee;
		public String curFeeTotal;

		@Override
		public String toString() {
			return "ThreeBalance [curFee=" + curFee + ", curFeeTotal=" + curFeeTotal + ", oweFee=" + oweFee
					+ ", realFee=" + realFee + "]";
		}
	}

	/**
	 * 普通套餐
	 *
	 */
	public class ReMainBean implements Serializable{
		/**
		 * true:加油包 false: 套餐
		 */
		public String isRecomfuelPakg;
		/**
		 * Per-plan breakdown of this resource, starting empty. Each PlanBean repeats name, total,
		 * used, remaining and unit at plan level.
		 */
		public List<PlanBean> planResInfo = new ArrayList<PlanBean>();
		public String remainPerDayRes;
		public String remainRes;
		public String resourcesCode;
		public String resourcesName;
		public String totalRes;
		public String unit; // 单位
		public String usedPerDayRes;
		public String usedRes;

		public class PlanBean implements Serializable {
			public String planName; // 套餐名
			public String remainRes; // 剩余
			public String resName;
			public String totalRes; // 总共
			public String unit;
			public String usedRes; // 已使用

			@Override
			public String toString() {
				return "PlanBean [planName=" + planName + ", remainRes=" + remainRes + ", resName=" + resName
						+ ", totalRes=" + totalRes + ", unit=" + unit + ", usedRes=" + usedRes + "]";
			}
		}

		@Override
		public String toString() {
			return "ReMainBean [isRecomfuelPakg=" + isRecomfuelPakg + ", planResInfo=" + planResInfo
					+ ", remainPerDayRes=" + remainPerDayRes + ", remainRes=" + remainRes + ", resourcesCode="
					+ resourcesCode + ", resourcesName=" + resourcesName + ", totalRes=" + totalRes + ", unit=" + unit
					+ ", usedPerDayRes=" + usedPerDayRes + ", usedRes=" + usedRes + "]";
		}
	}

	/**
	 * 假的语音,短信,彩信
	 *
	 */
	public class ExtReMain implements Serializable  {
		public String mealInfoUpCode;
		public String usageAmountTotal;
		public String unit;
		public String chargingTotal;
		/**
		 * Unlike the other lists in this file, this one has no initializer. It stays null until
		 * assigned, so callers must check it before iterating.
		 */
		public List<MealInfoUpSource> mealInfoUpSource;

		@Override
		public String toString() {
			return "ExtReMain [mealInfoUpCode=" + mealInfoUpCode + ", usageAmountTotal=" + usageAmountTotal + ", unit="
					+ unit + ", chargingTotal=" + chargingTotal + ", mealInfoUpSource=" + mealInfoUpSource + "]";
		}

		public class MealInfoUpSource implements Serializable  {
			public String classify;
			public String unit;
			public String charging;
			public String usageAmount;

			@Override
			public String toString() {
				return "MealInfoUpSource [classify=" + classify + ", unit=" + unit +  ", charging=" + charging
						+ ", usageAmount=" + usageAmount + "]";
			}
		}
	}
}
