/*
 * Shows a bill history screen built in code: a text line of monthly totals, a six-column grid of
 * months and an expandable list for the chosen month. onCreate builds the views and asks the
 * presenter to load; the presenter answers through showChart and showBill, and showBill turns each
 * history entry into a month item holding its charges, then selects the newest. selectMonth
 * rebuilds the list adapter each time a month is picked, and the adapter's listener opens or shuts
 * a group. onDestroy calls the presenter's execute before the activity goes away.
 */
package com.obvalin.onlinehall.mvp.bill;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.ValueChangeListener;
import com.obvalin.onlinehall.http.response.bean.BillListBean;
import com.obvalin.onlinehall.http.response.bean.BillResponse;
import com.obvalin.onlinehall.utils.ToastUtils2;
import com.obvalin.onlinehall.view.chart.model.LineSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill history: the months of the last bills (tap one to see it), the month's total and its
 * charges, each charge opening onto its details; above them the totals per month.
 */
public class BillDescActivity extends AppCompatActivity implements BillContract.View2 {

    private BillContract.Presenter presenter;
    private TextView chartText;
    private GridView monthGrid;
    private ExpandableListView billList;
    /**
     * Filled only by showBill; selectMonth indexes into it, so grid positions match it one to one.
     */
    private final List<BillListBean> months = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_bill_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        chartText = new TextView(this);
        // 16 density-independent pixels in device pixels, truncated: at density 2.75 this is 44.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        chartText.setPadding(pad, pad, pad, pad);
        monthGrid = new GridView(this);
        // Six columns, so six months fit on one row and a seventh starts the next.
        monthGrid.setNumColumns(6);
        billList = new ExpandableListView(this);
        billList.setGroupIndicator(null);
        root.addView(chartText);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
        root.addView(monthGrid, new LinearLayout.LayoutParams(-1, -2));
        // Zero height with weight 1 lets the list take all the height the text and grid leave.
        root.addView(billList, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        // presenter is only assigned through setPresenter, so the next line relies on the
        // BillDescPresenter constructor calling it with itself; the new object is not stored here
        // otherwise.
        new BillDescPresenter(this);
        presenter.loadBill();
    }

    @Override
    public void showChart(LineSet set, List<BillResponse.BillRec.HistoryBillInfo> bills) {
        StringBuilder sb = new StringBuilder();
        String[] labels = set.getLabels();
        double[] values = set.getValues();
        for (int i = 0; i < set.size(); i++) {
            if (labels[i] == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("   ");
            }
            sb.append(labels[i]).append(' ').append(String.format("%.2f", values[i]));
        }
        chartText.setText(sb.toString());
        // The whole line takes the set's colour.
        chartText.setTextColor(set.getColor());
    }

    /** One month entry per bill; the newest (last after the presenter's reversal) is shown first. */
    @Override
    public void showBill(BillResponse response) {
        months.clear();
        // Needs response.billrec, its historyBillInfo and every billMaterial to be non-null; a
        // null anywhere throws NullPointerException.
        for (BillResponse.BillRec.HistoryBillInfo info : response.billrec.historyBillInfo) {
            BillListBean month = new BillListBean();
            // type 1 marks a month entry and type 2 a charge; selectMonth reuses type 1 for its
            // total row.
            month.type = 1;
            month.inBill = info.inBill;
            month.totalBill = info.totalBill;
            for (BillResponse.BillRec.HistoryBillInfo.BillMaterial material : info.billMaterial) {
                BillListBean charge = new BillListBean();
                charge.type = 2;
                charge.billEntries = material.billEntries;
                charge.billEntriesValue = material.billEntriesValue;
                charge.thirdBillMaterialInfo = material.thirdBillMaterialInfo;
                month.secondList.add(charge);
            }
            months.add(month);
        }
        // A new adapter on each answer; the click listener keeps this one to redraw the grid after
        // a selection.
        final BillAdapter monthAdapter = new BillAdapter(this, months);
        monthGrid.setAdapter(monthAdapter);
        monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMonth(position);
                // selectMonth only changes the isSelect flags and the list, so this redraw is what
                // shows the new highlight in the grid.
                monthAdapter.notifyDataSetChanged();
            }
        });
        // With no months nothing is selected and the list keeps whatever adapter it had.
        if (!months.isEmpty()) {
            selectMonth(months.size() - 1);
        }
    }

    /**
     * Marks exactly one month as selected, then fills the list with a total row followed by that
     * month's charges: a month with three charges gives four groups, the total at position 0. The
     * total row is a new object holding only the month's amounts, not the month entry itself.
     */
    private void selectMonth(int position) {
        for (int i = 0; i < months.size(); i++) {
            months.get(i).isSelect = i == position;
        }
        BillListBean month = months.get(position);
        List<BillListBean> rows = new ArrayList<>();
        BillListBean total = new BillListBean();
        total.type = 1;
        total.inBill = month.inBill;
        total.totalBill = month.totalBill;
        // The total row carries no third-level details.
        total.thirdBillMaterialInfo = null;
        rows.add(total);
        rows.addAll(month.secondList);
        // A new adapter each time, so every group starts collapsed after a month is picked.
        BillExpandableListAdapter adapter = new BillExpandableListAdapter(this, rows);
        adapter.setListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(int groupPosition, boolean isExpanded) {
                // isExpanded is the group's state before the tap, so an open group closes and a
                // closed one opens.
                if (isExpanded) {
                    billList.collapseGroup(groupPosition);
                } else {
                    billList.expandGroup(groupPosition);
                }
            }
        });
        billList.setAdapter(adapter);
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showToast(this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(BillContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the presenter is told while the activity still exists.
        presenter.execute();
        super.onDestroy();
    }
}
