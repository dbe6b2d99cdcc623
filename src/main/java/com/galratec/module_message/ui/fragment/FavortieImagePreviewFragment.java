/*
 * Shows a favorited image full screen, taking the image path, thumbnail path and the thumbnail's
 * on-screen rect from the launching intent's extras. ScaleView first animates from that rect, then
 * hands over to HDImageView when zoom-in finishes. A tap or long press closes the activity, and
 * when zoom-out finishes the activity closes with no transition.
 */
package com.galratec.module_message.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_message.R;
import com.galratec.module_message.image.HDImageView;
import com.galratec.module_message.image.ScaleView;
import com.ixvono.common.utils.statusbar.StatusBarCompat;

public class FavortieImagePreviewFragment extends BaseFragment{
	private final static String TAG = FavortieImagePreviewFragment.class.getSimpleName();
	private HDImageView mHDImageView;
	private ScaleView mScaleView;
	private Display mDisplay;


	@Override
	public int getLayoutId() {
		return R.layout.fragment_preview_favorite;
	}

	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		mHDImageView = (HDImageView) rootView.findViewById(R.id.hd_image_view);
		mScaleView = (ScaleView) rootView.findViewById(R.id.scaleview);
	}

	@Override
	public void initData() {
		// Darkens the status bar to match the black preview background.
		StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.statusbar_black));
		mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		// The three values are read from the launching intent's extras under these exact keys.
		Bundle bundle = getActivity().getIntent().getExtras();
		final String bitmapPath = bundle.getString("key_file_path");
		final String thumbPath = bundle.getString("key_thumb_path");
		final Rect rect = bundle.getParcelable("key_thumb_rect");
		mHDImageView.setOnClickListener(new HDImageView.OnClickListener() {
			@Override
			public void onClick() {
				onBackPressed();
			}

			@Override
			public void onLongClick() {
				onBackPressed();
			}
		});
		mScaleView.setZoomCallback(new ScaleView.ZoomCallback(){

            @Override
            public void onZoomInFinish() {
                // Once the zoom-in animation ends, the full-resolution view replaces the animating
                // copy.
                mHDImageView.setVisibility(View.VISIBLE);
				mScaleView.setVisibility(View.GONE);
            }

            @Override
            public void onZoomOutFinish(){
				mScaleView.setVisibility(View.GONE);
				Activity activity = getActivity();
				if(activity!=null) {
					activity.finish();
					// Zero transition resources stop a second exit animation from running on top
					// of the zoom-out.
					activity.overridePendingTransition(0, 0);
				}
            }
		});
		// The rect makes the zoom start where the thumbnail sat, and HDImageView loads the same
		// paths so it is ready when shown.
		mScaleView.setData(rect,bitmapPath,thumbPath);
		mHDImageView.setImagePathX(bitmapPath,thumbPath);
	}
	

	/**
	 * Closes the host activity, which removes this fragment with it; nothing happens once the
	 * fragment is detached.
	 */
	public void onBackPressed(){
		Activity activity = getActivity();
		if(activity!=null){
			activity.finish();
		}
	}

}
