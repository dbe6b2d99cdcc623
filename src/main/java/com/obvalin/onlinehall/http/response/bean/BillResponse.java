/*
 * Nested model of billing history: billrec holds one HistoryBillInfo per period, each with totals,
 * cycle dates and BillMaterial entries. Each entry lists ThirdBillMaterialInfo name and value
 * pairs. Every list starts empty rather than null, but billrec itself starts null. All nested
 * classes are non-static inner classes.
 */
package com.obvalin.onlinehall.http.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillResponse implements Serializable{
	public BillRec billrec;

	public class BillRec implements Serializable {
		public List<HistoryBillInfo> historyBillInfo = new ArrayList<>();

		public class HistoryBillInfo implements Serializable{
			public String yearMonth;
			public String inBill;
			public String totalBill;
			public String billCycleStartDate;
			public String billCycleEndDate;
			public List<BillMaterial> billMaterial = new ArrayList<>();

			public class BillMaterial implements Serializable {
				public String billEntries;
				public String billEntriesValue;
				public List<ThirdBillMaterialInfo> thirdBillMaterialInfo = new ArrayList<>();

				public class ThirdBillMaterialInfo implements Serializable {
					public String thirdItemsName;
					public String thirdItemsValue;
				}
			}
		}
	}
}
