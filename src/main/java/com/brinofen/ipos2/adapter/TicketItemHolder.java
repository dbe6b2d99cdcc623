/*
 * Binds one row of the ticket selection list and keeps its selection in application-wide state in
 * IPOSApplication. Tapping the row either deselects the ticket or selects it, but selection is
 * allowed only within the store's amount and count limits. The tap then calls the activity's
 * updateUI. setHolderView must run before any tap, because the click handler acts on the ticket it
 * stored.
 */
package com.brinofen.ipos2.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.TicketsSelectActivity;
import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.ValidateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TicketItemHolder {

	private LinearLayout linearLayoutContent;
	private CheckBox checkboxTicket;
	private TextView textViewTicketAmt;
	private TextView textViewTicketInfo;
	private TextView textViewTime;

	/**
	 * The ticket currently shown; it is replaced on each setHolderView as rows are recycled.
	 */
	private Tickets ticket;

	private TicketsSelectActivity context;

	private TicketListAdapter adapter;

	public TicketItemHolder(TicketsSelectActivity context, TicketListAdapter adapter, View convertView) {

		this.context = context;
		this.adapter = adapter;

		this.linearLayoutContent = (LinearLayout) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "linearLayoutContent"));
		this.checkboxTicket = (CheckBox) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "ticket_sel_item_check"));
		this.textViewTicketAmt = (TextView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "ticket_sel_item_name"));
		this.textViewTicketInfo = (TextView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "ticket_sel_item_info"));
		this.textViewTime = (TextView) convertView.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "ticket_sel_item_vialday"));
		// The whole content area takes the tap, because the checkbox itself is made non-clickable
		// below.
		this.linearLayoutContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// 如果是选中状态
				if (checkboxTicket.isChecked()) {
					IPOSApplication.setTicketSelected(ticket, false);
					// 没有选中
				} else {
					// A ticket is added only while the selected amount is below ticketCanUse and
					// the selected count is below ticketCanUseCount. A count limit of -1 lifts
					// the count check, and a null selection list counts as nothing selected.
					if (IPOSApplication.getSelctedTicketsMoney() < IPOSApplication.STORE_BEAN.ticketCanUse
							&& (IPOSApplication.getTicketListSelected() == null
							|| IPOSApplication.getTicketListSelected().size() < IPOSApplication.STORE_BEAN.ticketCanUseCount
							|| IPOSApplication.STORE_BEAN.ticketCanUseCount == -1
							)){
						// For example, with ticketCanUse at 5000 and 3000 already selected,
						// another ticket is added whatever its own value, because only the current
						// total is compared; with ticketCanUseCount at 2 and two tickets selected,
						// the tap is refused.
						IPOSApplication.setTicketSelected(ticket, true);
					} else {
						Global.debug("devuser 电子劵不能再选");
						// Forces the box unchecked so a refused row still shows as not selected.
						checkboxTicket.setChecked(false);
					}
				}

				// Runs after both branches, refused taps included.
				context.updateUI();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// With the checkbox not clickable, taps fall through to the row listener, which is the
		// only place selection changes.
		this.checkboxTicket.setClickable(false);
	}

	public void setHolderView(Tickets ticket) {

		this.ticket = ticket;

		// The checked state comes from the global selection on every bind, so a recycled row never
		// keeps the previous ticket's state.
		if (IPOSApplication.isTicketSelected(ticket)) {
			checkboxTicket.setChecked(true);
		} else {
			checkboxTicket.setChecked(false);
		}
		// The stored amount goes through getMoneyAsYuan before the 元 suffix is added.
		textViewTicketAmt.setText(ValidateUtil.getMoneyAsYuan(Long.valueOf(ticket.getMoney())) + "元");
		textViewTicketInfo.setText(ticket.getName());
		textViewTime.setText("剩余有效期：" + ticket.getLastDays() + "天");

	}

}
