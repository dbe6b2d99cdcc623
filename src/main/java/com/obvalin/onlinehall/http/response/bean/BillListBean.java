/*
 * Row model for a two-level bill list. Rows of type 1 keep their second-level rows in secondList.
 * Each row can also carry third-level items typed as BillResponse's ThirdBillMaterialInfo. Both
 * lists start empty rather than null.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillListBean implements Serializable{
	public boolean isSelect;
	public String billEntries;
	public String billEntriesValue;
	public int type; // 1代表一级（账户信息），2代表二级（按账期）
	public List<BillResponse.BillRec.HistoryBillInfo.BillMaterial.ThirdBillMaterialInfo> thirdBillMaterialInfo = new ArrayList<>();
	public List<BillListBean> secondList = new ArrayList<>(); // 存放的是第二级list
	public String inBill;
	public String totalBill;

}
