/*
 * Inflates a list-row layout once and stores itself as the row's tag so an adapter can reuse the
 * row; obtain either builds a new holder or recovers one from a recycled view, and the setters
 * reach child views through an id cache.
 */
package com.obvalin.redpaper.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder2 {
	private SparseArray<View> views;
	private int position;
	private View convertView;
	private int layoutId;
	private Context context;

	public ViewHolder2(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.context = context;
		this.layoutId = layoutId;
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// The tag is what obtain reads back when this row view is recycled.
		convertView.setTag(this);
	}

	public static ViewHolder2 obtain(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		ViewHolder2 holder = null;
		if (convertView == null) {
			holder = new ViewHolder2(context, parent, layoutId, position);
		} else {
			// Assumes any recycled view was made by this class; a tag of another type throws
			// ClassCastException.
			holder = (ViewHolder2) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}

	// 缓存查找过的子控件
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public ViewHolder2 setText2(int viewId, String text) {
		TextView textView = getView(viewId);
		textView.setText(text);
		return this;
	}
	
	public ViewHolder2 setVisible(int viewId, boolean visible){
		View v = getView(viewId);
		// Hidden views use GONE, so they also give up their layout space.
		v.setVisibility(visible?View.VISIBLE:View.GONE);
		return this;
	}

}
