/*
 * One cell of a three-column photo-picker grid, showing either a camera tile or an album picture,
 * with single selection shared through PhotoUntils. The constructor sizes the cell from the screen
 * width and hooks touch handling on the photo. setImageDrawable shows a placeholder and then loads
 * the file with Glide. On the photo, a press tints it grey and release runs doClick, which toggles
 * selection, keeps the shared index and the AlbumPicture flags in step, and notifies the listener.
 * The context must be an Activity, since initData casts it.
 */
package com.galratec.module_aboutme.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.glide.GlideApp;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.utils.PhotoUntils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.photoselector.AlbumPicture;
import com.ixvono.common.utils.LogF;

import java.util.List;
import java.util.Random;

@NBSInstrumented
public class AlbumItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Supplied with position through setOnclickListener; position indexes the cached picture list
     * in PhotoUntils.
     */
    private onItemClickListener listener;
    private int position;
    private CheckBox checkBox;
    private ImageView ivPhoto;
    private AlbumPicture photo;
    private boolean isCheckAll;
    private Context mContext;
    private static final String TAG = AlbumItemView.class.getSimpleName();
    private RelativeLayout cameraLayout;
    private RelativeLayout pictrueLayout;


    public AlbumItemView(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {
        mContext = context;
        setOnClickListener(this);

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int screenPadding = (int) AndroidUtil.dip2px(context, 16);
        // Square cell side is (screen width minus 16dp) / 3; e.g. 1080 px at density 3 gives (1080
        // - 48) / 3 = 344 px.
        AbsListView.LayoutParams mParams = new AbsListView.LayoutParams((width - screenPadding)/3, (width - screenPadding)/3);
        // With attachToRoot true, inflate returns this view, so the square params apply to the
        // cell itself.
        LayoutInflater.from(context).inflate(R.layout.asp_select_album_picture_item, this, true)
                .setLayoutParams(mParams);

        cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);
        pictrueLayout = (RelativeLayout) findViewById(R.id.picture_layout);

        ivPhoto = (ImageView) findViewById(R.id.album_picture);
        // Taps on the photo are handled by onTouch and doClick rather than by onClick.
        ivPhoto.setOnTouchListener(this);
        checkBox = (CheckBox) findViewById(R.id.album_checkbox);
        checkBox.setOnCheckedChangeListener(this);
    }

    public View getCheckBox() {
        return checkBox;
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public boolean getChecked() {
        return checkBox.isChecked();
    }

    public void setShowCamera(boolean isFlag) {
        // The two layouts are mutually exclusive; INVISIBLE keeps each cell's space.
        cameraLayout.setVisibility(isFlag ? VISIBLE : INVISIBLE);
        pictrueLayout.setVisibility(!isFlag ? VISIBLE : INVISIBLE);
    }

    public void setImageDrawable(final AlbumPicture photo) {
        this.photo = photo;
        // The placeholder shows at once; the Glide load runs 0 to 9 ms later on a Handler of the
        // calling thread, and failures are only logged.
        ivPhoto.setImageResource(R.drawable.asp_photo_item_default_picture);
        new Handler().postDelayed(new Runnable(){
            public void run() {
                try {
                    GlideApp.with(mContext).load("file://" + photo.getOriginalPath()).into(ivPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogF.e(TAG, "setImageDrawable fail :" + e.getMessage());
                }
            }
        }, new Random().nextInt(10));
    }

    public void setOnclickListener(onItemClickListener listener, int position) {

        this.listener = listener;
        this.position = position;

    }

    public interface onItemClickListener {

        public void onItemClick(int position);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A tap on the cell notifies the listener only when the camera tile is showing.
        if(cameraLayout.getVisibility() == VISIBLE && listener != null) {
            listener.onItemClick(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void doClick(View view) {
        // On the camera tile, selection is skipped but the tint is still cleared and the listener
        // still notified.
        if (cameraLayout.getVisibility() == VISIBLE) {
        } else {
            List<AlbumPicture> list = PhotoUntils.getInstance().getCachePhotoList();
            List<AlbumItemView> photoList = PhotoUntils.getInstance().getPotoList();
            if (list == null) {
                return;
            }
            // A stale position past the cached list ends the tap without clearing the tint or
            // notifying.
            if (position >= list.size()) {
                return;
            }
            AlbumPicture photo = list.get(position);
            if (photo == null) {
                return;
            }
            // Tapping a checked cell unchecks it but leaves the stored index unchanged.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                photo.setChecked(false);
            } else {
                // Unchecks every cell view first, so at most one stays checked.
                for (int i = 0;i < photoList.size();i++) {
                    photoList.get(i).setChecked(false);
                }
                // Index -1 means nothing has been picked yet.
                if (PhotoUntils.getInstance().getIndex() == -1) {
                    PhotoUntils.getInstance().setIndex(position);
                } else if (PhotoUntils.getInstance().getIndex() != position) {
                    // Clears the previous picture's flag before moving the index; e.g. index 3 and
                    // tapping 5 unchecks picture 3, stores 5 and checks picture 5. An out-of-range
                    // stored index ends the tap unselected.
                    int index = PhotoUntils.getInstance().getIndex();
                    if (index >= list.size()) {
                        return;
                    }
                    if (list.get(index).isChecked()) {
                        list.get(index).setChecked(false);
                    }
                    PhotoUntils.getInstance().setIndex(position);
                }
                photo.setChecked(true);
                checkBox.setChecked(true);
            }
        }
        // Removes the grey tint applied on ACTION_DOWN.
        ivPhoto.clearColorFilter();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ivPhoto.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            doClick(view);
        } else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            ivPhoto.clearColorFilter();
        }
        // Consuming every event keeps the press tint and release handling in this listener.
        return true;
    }
    public void updatePaddingTop(boolean isFlag) {
        setPaddingTop(pictrueLayout, isFlag);
    }
    /**
     * Sets a 4dp or zero top padding, only while the view is visible.
     */
    private void setPaddingTop(View view, boolean isFlag) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (isFlag) {
                view.setPadding(view.getPaddingLeft(), (int)AndroidUtil.dip2px(getContext(), 4), view.getPaddingRight(), view.getPaddingBottom());
            } else {
                view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }
}
