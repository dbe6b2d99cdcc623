/*
 * Serializable record of a recharge outcome that can only be made through its Builder: the
 * Builder's setters fill its fields, and build copies them into a new instance that offers only
 * getters. Fields never set keep Java defaults: false, 0 or null.
 */
package com.obvalin.onlinehall.mvp.recharge.model;

import java.io.Serializable;

public class RechargeReusltIntent implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean success;

	private int type;

	private String orderId;

	private String rechargePhone;
	
	private String rechargeGear;
	
	/**
	 * Its class is Serializable too, so the whole object, this bean included, can be serialized.
	 */
	private RechargeReusltBean reusltBean;
	
	
	public boolean isSuccess() {
		return success;
	}

	public int getType() {
		return type;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getRechargePhone() {
		return rechargePhone;
	}

	public String getRechargeGear() {
		return rechargeGear;
	}

	public RechargeReusltBean getReusltBean() {
		return reusltBean;
	}

	/**
	 * Private, so build is the only way to create an instance.
	 */
	private RechargeReusltIntent(Builder builder) {
		super();
		this.success = builder.success;
		this.type = builder.type;
		this.orderId = builder.orderId;
		this.rechargePhone = builder.rechargePhone;
		this.rechargeGear = builder.rechargeGear;
		this.reusltBean = builder.reusltBean;
	}

	public static class Builder {
		private boolean success;

		private int type;

		private String orderId;

		private String rechargePhone;

		private String rechargeGear;
		
		private RechargeReusltBean reusltBean;
		

		/**
		 * Each setter returns the builder itself so calls can be chained.
		 */
		public Builder setSuccess(boolean success) {
			this.success = success;
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public Builder setOrderId(String orderId) {
			this.orderId = orderId;
			return this;
		}

		public Builder setRechargePhone(String rechargePhone) {
			this.rechargePhone = rechargePhone;
			return this;
		}

		public Builder setRechargeGear(String rechargeGear) {
			this.rechargeGear = rechargeGear;
			return this;
		}

		public Builder setReusltBean(RechargeReusltBean reusltBean) {
			this.reusltBean = reusltBean;
			return this;
		}

		/**
		 * Copies the builder's current values; calling it again after more setters gives a
		 * separate instance and leaves earlier ones unchanged.
		 */
		public RechargeReusltIntent build() {
			return new RechargeReusltIntent(this);
		}
	}
}
