/*
 * A coupon with an id, a name, an integer amount and an expiry date held as a yyyyMMdd string. It
 * also stores a derived count of days left, computed when the date is set. It can travel both as a
 * Parcelable and as a Serializable. writeToParcel and CREATOR move the same four values in the
 * same order.
 */
package com.brinofen.ipos2.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinofen.ipos2.util.Global;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tickets
	implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String name;
	private int money;
	private String lasttime;
	private int lastDays; // 自定义字段 lasttime - now 
	
	public static final Parcelable.Creator<Tickets> CREATOR = new Creator<Tickets>(){
		// The reads must stay in the same order and types as writeToParcel: string, string, int,
		// string.
		public Tickets createFromParcel(Parcel source){
			Tickets tickets = new Tickets();
			tickets.id = source.readString();
			tickets.name = source.readString();
			tickets.money =source.readInt();
			// Goes through the setter rather than assigning the field. As a result, lastDays is
			// recomputed against the receiving side's current time instead of being copied.
			tickets.setLasttime(source.readString());
			return tickets;
		}
		public Tickets[] newArray(int size){
			return new Tickets[size];
		}
	};
	
	@Override
	public int describeContents() {
		
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
	/* *将类的数据写入外部提供的Parcel中  */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(money);
		dest.writeString(lasttime);
	}
	public String getLasttime() {
		return lasttime;
	}
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
		try {
			// The date is parsed as midnight of that day in the device's default time zone.
			Date enddate = new SimpleDateFormat("yyyyMMdd").parse(lasttime);
			Date nowdate = new Date();
			// The millisecond difference is divided by 86400000 and truncated toward zero. An
			// expiry 36 hours ahead gives 1, and one 12 hours past gives 0, the same as an expiry
			// later today.
			this.lastDays = (int)((enddate.getTime()-nowdate.getTime())/(1000*60*60*24));
		} catch (Exception e) {
					
		}

	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMoney() {
		return money;
	}
	/**
	 * Null is ignored silently. Text that Integer.parseInt rejects, such as "12.5", is logged
	 * through Global.error, and money keeps its previous value.
	 */
	public void setMoney(String moneyStr) {
		if(moneyStr != null){
			try {
				this.money = Integer.parseInt(moneyStr);
			} catch (Exception e) {
				Global.error("Tickets.setMoney() cause Exception ",e);
			}	
		}
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	public int getLastDays() {
		return lastDays;
	}
	
	@Override
	public String toString() {
		return "Tickets [id=" + id + ", lastDays=" + lastDays + ", lasttime="
				+ lasttime + ", money=" + money + ", name=" + name + "]";
	}
	
	
}
