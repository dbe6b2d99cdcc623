/*
 * ListView adapter for the ticket selection screen. The caller sets the list through
 * setTicketsList, and a null or empty list shows no rows. Each inflated row keeps one
 * TicketItemHolder in its tag, and that holder is rebound on every getView.
 */
package com.brinofen.ipos2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinofen.ipos2.activity.TicketsSelectActivity;
import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;

import java.util.List;

public class TicketListAdapter extends BaseAdapter {

	private TicketsSelectActivity activity;

	private LayoutInflater layoutInflater;

	private List<Tickets> ticketsList = null;

	public TicketListAdapter(TicketsSelectActivity activity) {

		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0, so getView is never asked for a row until a list is set.
		return (ticketsList != null && ticketsList.size() > 0) ? ticketsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when there is no list; otherwise the index must be in range.
		return ((ticketsList != null && ticketsList.size() > 0) ? ticketsList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketItemHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "tickets_select_item"), null);

			// The holder is created once per inflated view and stored as its tag, so recycled
			// views skip the id lookups.
			holder = new TicketItemHolder(activity, this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TicketItemHolder) convertView.getTag();
		}
		// Rebinds on every call, because a recycled view may still show another ticket.
		holder.setHolderView(ticketsList.get(position));
		return convertView;
	}

	public List<Tickets> getTicketsList() {
		return ticketsList;
	}

	/**
	 * Takes the caller's list by reference; getCount and getView read it directly on each call.
	 */
	public void setTicketsList(List<Tickets> ticketsList) {
		this.ticketsList = ticketsList;
	}

}
