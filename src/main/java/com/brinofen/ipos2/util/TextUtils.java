/*
 * Formats amounts stored in fen (hundredths of a yuan) for display and builds colored spannable
 * text for coupon details and payment hints. The money helpers convert between fen integers and
 * yuan strings and return "0" or 0 when parsing fails. The span builders use them to format an
 * amount before coloring it.
 */
package com.brinofen.ipos2.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.brinofen.ipos2.beans.Tickets;

public class TextUtils {

	/**
	 * Span bounds come from scanning the built text for four marker characters, and each bound is
	 * the index just after its character. For "面额 12.34元，剩余有效期 5天", the money span runs from after
	 * 额 through 元, and the days span runs from after 期 through 天.
	 */
	public static SpannableStringBuilder getTicketsInfoStr(Tickets tickets){
		if(tickets == null)
			return null;
		int startMoney = 0;
		int endMoney = 0;
		int startDays = 0;
		int endDays = 0;
		String str = "面额 "+getMoneyAsStr(tickets.getMoney())+"元，剩余有效期 "+tickets.getLastDays()+"天";
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if(ch == '额'){
				startMoney = i + 1;
			}else if(ch == '元'){
				endMoney = i + 1;
			}else if(ch == '期'){
				startDays = i + 1;
			}else if(ch == '天'){
				endDays = i + 1;
			}
		}
		SpannableStringBuilder  styleStr = new SpannableStringBuilder(str);
		styleStr.setSpan(new ForegroundColorSpan(0xffee7a05), startMoney, endMoney, 
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
		styleStr.setSpan(new ForegroundColorSpan(0xff41ab00), startDays, endDays, 
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
		return styleStr;
	}
	
	/**
	 * A positive amount is shown in yuan followed by 元, and the span covers the whole text because
	 * the prefix is empty. Zero or a negative value shows the fixed confirmation text in the other
	 * color.
	 */
	public static SpannableStringBuilder getPayHelpMsg(long payHelp){
		String str = "";
		SpannableStringBuilder  styleStr = null;
		if(payHelp > 0){
			String prefix = "";
			str = prefix+getMoneyAsStr(payHelp)+"元";
			styleStr = new SpannableStringBuilder(str);
			styleStr.setSpan(new ForegroundColorSpan(0xffee7a05), prefix.length(), str.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			str = "确认付款，即可完成支付。";
			styleStr = new SpannableStringBuilder(str);
			styleStr.setSpan(new ForegroundColorSpan(0xff41ab00), 0, str.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return styleStr;
	}

	/**
	 * 根据分返回 元  保留两位数小数
	 * 
	 * @param moneyInt 金额（分）
	 * @return 金额（元）字符串
	 */
	public static String getMoneyAsStr(long moneyInt) {
		// Builds the yuan string from separate digits instead of floating point. For example,
		// 12345 fen gives my=123, mj=4, mf=5 and so "123.45", and 5 fen gives "0.05".
		Global.debug("moneyInt===" + moneyInt);
		try {
			String res = "";
			if (moneyInt == 0) {
				res = "0.00";
			} else {
				long mf = moneyInt % 10;
				long mj = (moneyInt / 10) % 10;
				long my = moneyInt / 100;
				res = my + "." + mj + mf;
			}
			return res;
		} catch (Exception ex) {
			Global.error("TextUtil.getMoneyAsStr Exception：", ex);
		}
		return "0";
	}
	
	/**
	 * 根据分返回 元  保留整数
	 */
	public static String getMoneyYuanAsStr(long moneyInt) {
		try {
			String res = "";
			if (moneyInt == 0) {
				res = "0";
			} else {
				// Integer division drops the fen part, so 199 gives "1".
				long my = moneyInt / 100;
				res = my + "";
			}
			return res;
		} catch (Exception ex) {
			Global.error("TextUtil.getMoneyAsStr Exception：", ex);
		}
		return "0";
	}

	/**
	 * 根据分返回 元  保留两位数小数
	 * 
	 * @param moneystr 金额（分）
	 * @return 金额（元）字符串，解析失败返回"0"
	 */
	public static String getMoneyAsStr(String moneystr) {
		try {
			// Integer.parseInt limits the input to the int range; a non-numeric or null string is
			// logged and returns "0".
			return getMoneyAsStr(Integer.parseInt(moneystr));
		} catch (Exception ex) {
			Global.error("TextUtil.getMoneyAsStr Exception：", ex);
		}
		return "0";
	}

	
	public static long getMoneyAsLong(String moneystr) {
		try {
			// Truncates to whole yuan, so "250" gives 2; unparsable input gives 0.
			return Long.parseLong(getMoneyYuanAsStr(Integer.parseInt(moneystr)));
		} catch (Exception ex) {
			Global.error("TextUtil.getMoneyAsStr Exception：", ex);
		}
		return 0;
	}

	/**
	 * @return 返回分
	 * */
	public static int getMoneyAsInt(String moneyStr) {
		try {

			double money = Double.parseDouble(moneyStr);
			// Rounding before the cast avoids double error: 0.29 × 100 is 28.999999999999996,
			// which a plain cast would turn into 28, but Math.round gives 29. Unparsable input
			// returns 0.
			return (int) Math.round(money * 100);
		} catch (Exception e) {
			Global.error("TextUtil.getMoneyAsInt Exception：", e);
		}
		return 0;
	}

	
	/**
	 * TextView 设置字体颜色和大小
	 * @param str 显示的字符串
	 * @param fromIndex 字符串开始设置的位置
	 * @param toIndex  字符串结束的位置
	 * @param size	字体大小
	 * @param colorRes 字体颜色 R.color.**
	 */
	public static void setTextSizeAndColor(TextView tv,String str,int fromIndex,int toIndex, Float size,Context context,int colorRes){
		// size multiplies the current text size rather than setting an absolute size. fromIndex
		// and toIndex must lie within str, or setSpan throws.
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorRes));

		SpannableString serviceRankingSS = new SpannableString(str);
		serviceRankingSS.setSpan(sizeSpan, fromIndex, toIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		serviceRankingSS.setSpan(colorSpan, fromIndex, toIndex,Spanned.SPAN_INCLUSIVE_INCLUSIVE); //Spanned.SPAN_INCLUSIVE_INCLUSIVE包含两端

		tv.setText(serviceRankingSS);
	}
}
