/*
 * Base for sectioned lists in which each entity reports, through getItemType, whether it is a
 * header row or a data row. Creation and binding both dispatch on that type: TYPE_HEADER goes to
 * the header factory and binder, and any other type goes to the item factory and binder along with
 * its value. Subclasses supply the four abstract methods. Their factories must return
 * HeadViewHolder or ItemViewHolder, since binding casts to those classes. Click and long-click
 * listeners live on the adapter and are read when each event fires.
 */
package com.cmcc.cmrcs.android.ui.adapter.headerrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的用于展示类型分区的adapter
 */

public abstract class BaseHeaderAdapter<K, T extends PinnedHeaderEntity<K>> extends RecyclerView.Adapter {
	public static final int TYPE_HEADER = 100;      //头部
	public static final int TYPE_DATA = 101;        //数据

	protected List<T> mData = new ArrayList<>();      //列表实体数据

	/**
	 * Stores the caller's list without notifying RecyclerView, so the caller must refresh the
	 * adapter after calling this.
	 */
	public void setData(List<T> data){
		this.mData = data;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_HEADER) {
			holder = headerViewHolder(parent);
		} else {
			// Any type other than TYPE_HEADER reaches itemViewHolder with its value, including
			// types other than TYPE_DATA. Subclasses can therefore use several data layouts.
			holder = itemViewHolder(parent, viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_HEADER) {
			bindHeaderViewHolder((HeadViewHolder) holder, mData.get(position));
		} else {
			bindItemViewHolder((ItemViewHolder) holder, mData.get(position), viewType);
		}
	}

	/**
	 * Final, so the row type always comes from the entity and the create and bind dispatch stay
	 * consistent.
	 */
	@Override
	public final int getItemViewType(int position) {
		return mData.get(position).getItemType();
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public K getItem(int position) {
		return mData.get(position).getData();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// Under a grid, a header must fill a whole row, so the existing span lookup is wrapped
		// rather than replaced.
		if (manager instanceof GridLayoutManager){
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
			final GridLayoutManager.SpanSizeLookup oldSizeLookup = gridLayoutManager.getSpanSizeLookup();
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Example: with span count 3, a header gets span 3. Other rows keep the span
					// from the previous lookup, or 1 if there was none.
					return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : (oldSizeLookup != null ? oldSizeLookup.getSpanSize(position) : 1);
				}
			});
		}
	}

	public class HeadViewHolder extends RecyclerView.ViewHolder {
		public View mHeaderView; //整个item

		public HeadViewHolder(View itemView) {
			super(itemView);
			mHeaderView = itemView;
		}
	}

	/**
	 * An inner class, so its handlers read the adapter's listener fields when each event fires. A
	 * listener set later still reaches existing holders.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		public View mItemView;   //整个item

		public ItemViewHolder(View itemView) {
			super(itemView);
			mItemView = itemView;
			mItemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mOnItemLongClickListener != null) {
						// getAdapterPosition returns -1 while the item has no adapter position,
						// for example during removal, so listeners may receive -1.
						mOnItemLongClickListener.onLongClickListener(v, getAdapterPosition());
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire when the finger lifts.
					return true;
				}
			});
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClickListener(v, getAdapterPosition());
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}

	/**
	 * RecyclerView头部viewholder
	 *
	 * @param parent
	 * @return
	 */
	protected abstract HeadViewHolder headerViewHolder(ViewGroup parent);

	/**
	 * RecyclerView数据viewholder
	 *
	 * @param parent
	 * @return
	 */
	protected abstract ItemViewHolder itemViewHolder(ViewGroup parent, final int viewType);

	/**
	 * RecyclerView头部绑定
	 *
	 * @param headViewHolder
	 * @param dataEntity
	 */
	protected abstract void bindHeaderViewHolder(HeadViewHolder headViewHolder, PinnedHeaderEntity<K> dataEntity);

	/**
	 * RecyclerView数据绑定
	 *
	 * @param itemViewHolder
	 * @param dataEntity
	 */
	protected abstract void bindItemViewHolder(ItemViewHolder itemViewHolder, PinnedHeaderEntity<K> dataEntity, int viewType);

	private OnLongClickListener mOnItemLongClickListener;
	private OnClickListener mOnItemClickListener;

	/**
	 * 长按事件
	 */
	public interface OnLongClickListener {
		void onLongClickListener(View view, int position);
	}


	/**
	 * 点击事件
	 */
	public interface OnClickListener {
		void onClickListener(View view, int position);
	}

	public void setOnItemLongClickListener(OnLongClickListener onItemLongClickListener) {
		mOnItemLongClickListener = onItemLongClickListener;
	}

	public void setOnItemClickListener(OnClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
}
