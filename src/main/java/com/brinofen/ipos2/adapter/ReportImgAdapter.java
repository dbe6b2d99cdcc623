/*
 * Shows the images attached to a bug report in a RecyclerView. Items of type 0 render as an add
 * tile that opens the system image picker, and every other item shows its bitmap with a cancel
 * button. The picker result goes back to the hosting activity under
 * ReportBugActivity.RESULT_LOAD_IMAGE, and cancel calls that activity's removeItem. Both handlers
 * cast the context, so the adapter works only inside a ReportBugActivity.
 */
package com.brinofen.ipos2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinofen.ipos2.activity.ReportBugActivity;
import com.brinofen.ipos2.adapter.vo.BugsItemBean;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ReportImgAdapter extends RecyclerView.Adapter<ReportImgAdapter.MyViewHolder> {

	/**
	 * The caller's list is held by reference, not copied, so the item count always follows its
	 * current size.
	 */
	private List<BugsItemBean> data;
	/**
	 * Cast to Activity for the picker and to ReportBugActivity for removal, so it must be a
	 * ReportBugActivity.
	 */
	private Context context;

	public ReportImgAdapter(List<BugsItemBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	@SuppressLint("NewApi")
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		// Type 0 marks the add tile; any other type is treated as a picked image and must carry a
		// bitmap.
		if (data.get(position).getType() == 0) {
			holder.btn.setVisibility(View.GONE);
			// The background, visibility and listener are set on every bind because holders are
			// recycled between add tiles and image tiles.
			holder.image.setBackground(context.getResources().getDrawable(Resource.getDrawableByName(context, "addline")));
			holder.bugs_add.setVisibility(View.VISIBLE);
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// The result returns to the activity's onActivityResult with RESULT_LOAD_IMAGE
					// as the request code.
					Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					((Activity) context).startActivityForResult(i, ReportBugActivity.RESULT_LOAD_IMAGE);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			holder.btn.setVisibility(View.VISIBLE);
			holder.bugs_add.setVisibility(View.GONE);
			// Drops a picker listener left over when a holder that showed the add tile is reused
			// for an image.
			holder.image.setOnClickListener(null);
			holder.image.setBackground(new BitmapDrawable(context.getResources(), data.get(position).getBm()));
		}
		
		// The bind-time position is what removeItem receives; cancelling the third tile passes 2.
		final int index = position;
		holder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				((ReportBugActivity) context).removeItem(index);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		View view = LayoutInflater.from(context).inflate(Resource.getResourceByName(BaseActivity.mLayoutClass, "bugs_item"), null);
		return new MyViewHolder(view);
	}

	/**
	 * 缓存图片和按钮
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		private ImageView image;
		private Button btn;
		private ImageView bugs_add;

		public MyViewHolder(View view) {
			super(view);
			// View ids are resolved by name through BaseActivity.mIdClass.
			image = (ImageView) view.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "bugs_image"));
			btn = (Button) view.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "cancel_btn"));
			bugs_add = (ImageView) view.findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "bugs_add"));
		}
	}

}
