/*
 * Shows a grid whose first cell is the camera and whose other cells are the album photos held in
 * the PhotoUntils singleton. SelectPicturePresenter loads the photos and hands them to
 * updateUIWhenDataLoaded, which stores them in that singleton for the adapter to read. Taps go
 * back to the presenter, along with the results and saved state forwarded here, and it handles the
 * camera and the chosen photo. When it is done, updateUISuccess returns its intent with RESULT_OK.
 * The singleton is cleared on start and on destroy, so no photos or cells from another page show
 * up here.
 */
package com.galratec.module_aboutme.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.SelectPictureContract;
import com.galratec.module_aboutme.presenter.SelectPicturePresenter;
import com.galratec.module_aboutme.ui.view.AlbumItemView;
import com.galratec.module_aboutme.utils.PhotoUntils;
import com.ixvono.business.contact.photoselector.AlbumPicture;

import java.util.List;

/**
 * Picks a picture for my avatar: a camera tile and the recent album photos. The picked (or taken)
 * picture goes to the crop page; when it is done, this page returns RESULT_OK to its caller.
 */
public class SelectPictureActivity extends BaseActivity implements SelectPictureContract.View {

    private SelectPicturePresenter mPresenter;
    /**
     * Holds no data of its own: the count and the items are read from the PhotoUntils cache on
     * every call.
     */
    private final PhotoAdapter mAdapter = new PhotoAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_select_picture);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_select_picture);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((GridView) findViewById(R.id.gv_pictures)).setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        // Empties the shared photo and cell lists before the presenter fills them, so until then
        // the grid shows only the camera tile.
        PhotoUntils.getInstance().clear();
        mPresenter = new SelectPicturePresenter(this, this);
        mPresenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's state goes into the activity's bundle so it can be handed back after the
        // activity is recreated.
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the presenter whatever the request code is.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        PhotoUntils.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void updateUISuccess(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateUIWhenDataLoaded(final List<AlbumPicture> photos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoUntils.getInstance().setCachePhotoList(photos);
                // The cell list holds views bound to the old photos, so it is emptied before the
                // grid binds them again.
                PhotoUntils.getInstance().getPotoList().clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The camera tile first, then one cell per photo. */
    private class PhotoAdapter extends BaseAdapter implements AlbumItemView.onItemClickListener {

        @Override
        public int getCount() {
            // One more than the photo count, for the camera tile: 5 photos give 6 cells and no
            // photos give 1.
            return PhotoUntils.getInstance().getCachePhotoList().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : PhotoUntils.getInstance().getCachePhotoList().get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when the grid offers an AlbumItemView, and otherwise
            // creates one.
            AlbumItemView cell = convertView instanceof AlbumItemView ? (AlbumItemView) convertView
                    : new AlbumItemView(SelectPictureActivity.this);
            if (position == 0) {
                cell.setShowCamera(true);
                // -1 marks the camera tile, which onItemClick turns into a camera capture.
                cell.setOnclickListener(this, -1);
            } else {
                AlbumPicture photo = PhotoUntils.getInstance().getCachePhotoList().get(position - 1);
                cell.setShowCamera(false);
                cell.setImageDrawable(photo);
                cell.setChecked(photo.isChecked());
                // Photo index, one less than the grid position: cell 3 shows photo 2.
                cell.setOnclickListener(this, position - 1);
                // Each cell view is recorded once, so a recycled view bound to another photo is
                // not added twice.
                if (!PhotoUntils.getInstance().getPotoList().contains(cell)) {
                    PhotoUntils.getInstance().getPotoList().add(cell);
                }
            }
            return cell;
        }

        @Override
        public void onItemClick(int position) {
            if (position < 0) {
                mPresenter.cameraCapture();
                return;
            }
            List<AlbumPicture> photos = PhotoUntils.getInstance().getCachePhotoList();
            // Acts only on a photo whose checked flag is set, and only when the index is still
            // inside the current list.
            if (position < photos.size() && photos.get(position).isChecked()) {
                mPresenter.dealPictureIfNeed(photos.get(position));
            }
        }
    }
}
