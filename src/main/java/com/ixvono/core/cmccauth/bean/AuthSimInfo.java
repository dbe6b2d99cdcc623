/*
 * Holds a snapshot of up to two SIM slots (operator code, IMSI, number, sub id, sim id), plus the
 * default data slot and the logged-in slot, and classifies the slots by whether each operator
 * equals CMCC. Slot selectors map 1 and 2 to slot one and slot two, while 0 and other values lean
 * on slot one. simType combines simCount with the CMCC checks into one SIM_* code. isSimChange
 * compares the IMSIs of two instances. The class is Serializable.
 */
package com.ixvono.core.cmccauth.bean;

import android.text.TextUtils;

import com.ixvono.common.utils.LogF;

import java.io.Serializable;

public class AuthSimInfo implements Serializable{
	
    public static final int  DEFAULT_UNLOGIN_SIM_ID = -1;  // 默认未登录卡
    
	public static final String CMCC = "CMCC";
	public static final String CUCC = "CUCC";
	public static final String CTCC = "CTCC";
	
	/**
	 * Codes returned by simType; it returns -1 instead when simCount is neither 1 nor 2.
	 */
	public static final int SIM_TWO_CMCC = 1;
	public static final int SIM_ONE_CMCC_ONE_OTHER = 2;
	public static final int SIM_TWO_OTHER = 3; // 全非CMCC
	public static final int SIM_ONE_CMCC = 4;
	public static final int SIM_ONE_OTHER = 5;
	
	/**
	 * Stays at DEFAULT_UNLOGIN_SIM_ID until setCrrentLoginSimId is called.
	 */
	private int curerntLoginSimId = DEFAULT_UNLOGIN_SIM_ID;
	private String curerntLoginSimImsi;
	
	private int simCount;
	private int sdkVersion;
	
	private int defaultDataSimId;
	private int simId1;
	private int simId2;
	
	private String operator1;
	private String operator2;
	
	private String imsi1;
	private String imsi2;
	
	private String num1;
	private String num2;
	
	private int subId1;
	private int subId2;

	public int getCrrentLoginSimId(){
	    return curerntLoginSimId;
	}
	
	public void setCrrentLoginSimId(int crrentLoginSimId){
	    this.curerntLoginSimId = crrentLoginSimId;
	}
	
	public void setCrrentLoginSimImsi(String curerntLoginSimImsi){
	    this.curerntLoginSimImsi = curerntLoginSimImsi;
	}
	
	public String getCrrentLoginSimImsi() {
		return curerntLoginSimImsi;
	}
	
	
	
	public int getSimCount() {
		return simCount;
	}
	public void setSimCount(int simCount) {
		this.simCount = simCount;
	}
	public int getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public int getDefaultDataSimId() {
		return defaultDataSimId;
	}
	public void setDefaultDataSimId(int defaultDataSimId) {
		this.defaultDataSimId = defaultDataSimId;
	}
	
	public String getDefaultDataImsi(){
	    // Goes through the getImsiBySimID mapping, so a default id of 0 falls back to imsi2 when
	    // imsi1 is empty.
	    return getImsiBySimID(defaultDataSimId);
	}
	
	public int getSimId1() {
		return simId1;
	}
	
	public void setSimId1(int simId1) {
		this.simId1 = simId1;
	}
	
	public int getSimId2() {
		return simId2;
	}
	
	public void setSimId2(int simId2) {
		this.simId2 = simId2;
	}
	
	public String getOperator1() {
		return operator1;
	}
	
	public void setOperator1(String operator1) {
		this.operator1 = operator1;
	}
	
	public String getOperator2() {
		return operator2;
	}
	
	public void setOperator2(String operator2) {
		this.operator2 = operator2;
	}
	
	public String getImsi1() {
		return imsi1;
	}
	public void setImsi1(String imsi1) {
		this.imsi1 = imsi1;
	}
	public String getImsi2() {
		return imsi2;
	}
	public void setImsi2(String imsi2) {
		this.imsi2 = imsi2;
	}
	
	public String getNum1() {
		// Null becomes an empty string here only; the field stays null, so toString still prints
		// null.
		return num1 == null ? "" : num1;
	}
	public void setNum1(String num1) {
		this.num1 = num1;
	}
	
	public String getNum2() {
		return num2 == null ? "" : num2;
	}
	public void setNum2(String num2) {
		this.num2 = num2;
	}
	
	public int getSubId1() {
		return subId1;
	}
	public void setSubId1(int subId1) {
		this.subId1 = subId1;
	}
	
	public int getSubId2() {
		return subId2;
	}
	public void setSubId2(int subId2) {
		this.subId2 = subId2;
	}
	
	
	public String getImsiBySimID(int simID){
	    String ret;
	    // Id 0 prefers imsi1 and falls back to imsi2 when imsi1 is null or empty; for example,
	    // imsi1 "" and imsi2 "X" gives "X".
	    if(simID == 0){
	        ret = TextUtils.isEmpty(imsi1) ? imsi2 : imsi1;
	    }else if(simID == 1){
	        ret = imsi1;
	    }else if(simID == 2){
	        ret = imsi2;
	    }else{
	        // Unknown ids such as -1 get imsi1, even when it is empty.
	        ret = imsi1;
	    }
	    return ret;
	}
	
	
	/**获取默认数据运营商是否是中国移动*/
	public boolean IsDefaultDataSimCmcc(){
		boolean result;
		// Unlike getImsiBySimID, id 0 has no fallback to slot two: with operator1 null and
		// operator2 "CMCC" the result is false.
		if (defaultDataSimId == 0) {
			result = isSim1IsCmcc();
		} else if (defaultDataSimId == 1) {
			result = isSim1IsCmcc();
		} else if (defaultDataSimId == 2) {
			result = isSim2IsCmcc();
		} else {
			result = isSim1IsCmcc();
		}
		return result;
	}
	
	/**卡一卡二都不是CMCC*/
	public boolean isOtherSipLogin() {
		// True when neither operator equals CMCC, which includes both operators being null or
		// empty.
		return !(!TextUtils.isEmpty(operator1) && operator1.equals(CMCC)
				|| !TextUtils.isEmpty(operator2) && operator2.equals(CMCC));
	}
	
	
	/**登录的为双卡且都是CMCC sim card*/
	public boolean isDoubleSimCMCC() {
		// Both slots must hold exactly "CMCC"; equals is case sensitive.
		return (!TextUtils.isEmpty(operator1) && operator1.equals(CMCC)
				&& !TextUtils.isEmpty(operator2) && operator2.equals(CMCC)) ? true
				: false;
	}
	
	
	@Override
	public String toString() {
		String ret = "  simcount:" + simCount + " version:" + sdkVersion +
				"  defaultDataSimId:" + defaultDataSimId + "  simId1:" + simId1 + "  simId2:" + simId2 +
				 "   oper1:" + operator1 + "   oper2:" + operator2 + 
				 "  imsi1:" + imsi1 + "  imsi2:" + imsi2+"  num1:"+num1+"  num2:"+num2
				 +"   currentLoginSimId:"+curerntLoginSimId
				 +"   currentLoginSimImsi:"+curerntLoginSimImsi;
		return ret;
	}

	/**判断当前卡是否与默认卡对应（含单卡情况下）*/
	public boolean isSimChange(AuthSimInfo mObj){
		boolean isIMSI1Ok=false;
		boolean isIMSI2Ok=false;
		
		// Empty IMSIs on both this object and mObj are overwritten with the text "null", so two
		// empty slots compare equal, and later reads of those fields return "null", not an empty
		// value.
		if(TextUtils.isEmpty(imsi1)){
			imsi1="null";
		}
		
		if(TextUtils.isEmpty(imsi2)){
			imsi2="null";
		}
		
		if(TextUtils.isEmpty(mObj.getImsi1())){
			mObj.setImsi1("null");
		}
		
		if(TextUtils.isEmpty(mObj.getImsi2())){
			mObj.setImsi2("null");
		}
		
		//SIM卡1
		if(mObj.getImsi1().equals(imsi1)){
			isIMSI1Ok=true;
		}
		
		//SIM卡2
		if(mObj.getImsi2().equals(imsi2)){
			isIMSI2Ok=true;
		}
		
		LogF.e("AuthSimInfo", "  im1:"+isIMSI1Ok+"   im2:"+isIMSI2Ok);
		// True only when slot one and slot two IMSIs both match mObj's.
		return (isIMSI1Ok&&isIMSI2Ok) ? true : false	;
		
	}
	
	
	
	public boolean isSim1IsCmcc(){
		return !TextUtils.isEmpty(operator1) && operator1.equals(CMCC);
	}
	
	public boolean isSim2IsCmcc(){
		return !TextUtils.isEmpty(operator2) && operator2.equals(CMCC);
	}
	
	public boolean isSim1NotCmcc(){
		// False for an empty operator, so this is not the plain negation of isSim1IsCmcc.
		return !TextUtils.isEmpty(operator1) && !operator1.equals(CMCC);
	}
	
	public boolean isSim2NotCmcc(){
		return !TextUtils.isEmpty(operator2) && !operator2.equals(CMCC);
	}
	
	/**登陆的为双卡有一卡是CMCC*/
	public boolean isOneCmccAndOneNot() {
		// Exactly one slot is CMCC; a slot with an empty operator counts as not CMCC here.
		return (!isSim1IsCmcc() && isSim2IsCmcc()
				|| isSim1IsCmcc() && !isSim2IsCmcc()) ? true
				: false;
	}
	/**获取当前卡类型*/
	public int simType(){
	    int ret = SIM_TWO_CMCC;
	    if(simCount == 1){
	        // With one SIM only operator1 is consulted; operator2 is ignored even when set.
	        ret = operator1.equals(CMCC) ? SIM_ONE_CMCC : SIM_ONE_OTHER;
	    }else if(simCount == 2){
	        
	        if(isDoubleSimCMCC()){
	            ret = SIM_TWO_CMCC;
	        }else if(isOneCmccAndOneNot()){
	            ret = SIM_ONE_CMCC_ONE_OTHER;
	        }else{
	            // Reached when neither slot is CMCC, including slots with empty operators.
	            ret = SIM_TWO_OTHER;
	        }
	        
	    }else{
	        LogF.e("AuthSimInfo", "   no sim card");
	        // A simCount of 0 or above 2 gives -1, which matches none of the SIM_* codes.
	        ret=-1;
	    }
	    return ret;
	}
}
