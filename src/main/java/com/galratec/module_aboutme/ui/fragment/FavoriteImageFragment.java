/*
 * Shows one saved image item: initData reads the sender, date, image path and an optional Favorite
 * from the fragment arguments, fills the text views and loads the picture with Glide. When a
 * Favorite is present, the host activity's more-menu button opens an operation dialog whose action
 * codes either forward the stored file to a contact picker or delete the item after a
 * confirmation. Tapping the photo sends its file path, thumbnail path and on-screen bounds to a
 * preview screen. initData writes into the views that initViews looks up, so initViews must run
 * first.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.ui.activity.FavoriteImageActivity;
import com.galratec.module_aboutme.ui.view.imagewatcher.ImageWatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.model.Favorite;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoriteImageFragment extends BaseFragment {
    private TextView mTvFrom;
    private TextView mTvDate;
    private ImageView mIvPhoto;
    private ImageWatcher vImageWatcher;

    public ImageWatcher getvImageWatcher() {
        return vImageWatcher;
    }

    /**
     * Thumbnail path taken from the Favorite argument; it stays null when no Favorite was passed,
     * and the preview click listener reads it later.
     */
    private String extThumbPath;


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvFrom = (TextView) rootView.findViewById(R.id.tv_from);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mIvPhoto = (ImageView) rootView.findViewById(R.id.iv_photo);
    }

    @Override
    public void initData() {
        // With no arguments nothing is filled in and no click listeners are attached.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String person = arguments.getString("person");
            long date = arguments.getLong("date");
            path = arguments.getString("photo_path");
            Serializable favoritesa = arguments.getSerializable("favorite");
            // The instanceof test alone already rejects null, so any other Serializable under
            // "favorite" is ignored rather than cast.
            if (favoritesa != null && favoritesa instanceof Favorite) {
                Favorite favorite = (Favorite) favoritesa;
                // Assigned before both click listeners are created so that each of them sees the
                // thumbnail path.
                extThumbPath = favorite.getExtThumbPath();
                ((FavoriteImageActivity) getActivity()).getmTvMenuMore().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        favorite.getType();
                        final CommonOperationFragment dialogFragment = CommonOperationFragment.newInstance();
                        dialogFragment.show(getActivity().getSupportFragmentManager(), "Dialog");
                        // The callback is attached right after show(); the dialog's choices are
                        // only delivered through it, so it must be set before the user can tap.
                        dialogFragment.addCilckAction(new CommonOperationFragment.ClickCall() {
                            @Override
                            public void action(int which) {
                                switch (which) {
                                    case 17:
                                        // 单独转发二级消息
                                        final String ext_file_path = favorite.getExtFilePath();
                                        // Forwarding needs the full file on disk; if it is missing
                                        // a toast is shown and the picker is not opened.
                                        File file = new File(ext_file_path);
                                        if(!file.exists()){
                                            BaseToast.show(mContext, mContext.getString(com.cmic.module_base.R.string.toast_download_img));
                                            break;
                                        }
                                        Intent intentSelect = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(mContext, 2, 1);
                                        Bundle bundle = new Bundle();
                                        // The picker receives the message type code together with
                                        // the full and thumbnail file paths as extras.
                                        bundle.putInt("MESSAGE_TYPE", 18);
                                        bundle.putString("MESSAGE_FILE_PATH", ext_file_path);
                                        bundle.putString("MESSAGE_FILE_THUMB_PATH", favorite.getExtThumbPath());
                                        intentSelect.putExtras(bundle);
                                        mContext.startActivity(intentSelect);
                                        // This screen closes once the picker has been started.
                                        getActivity().finish();
                                        break;
                                    case 34:
                                        // 删除 强提示
                                        final CommomDialog commomDialog = new CommomDialog(mContext, null, mContext.getResources().getString(R.string.delete_or_note));
                                        commomDialog.setOnNegativeClickListener(new CommomDialog.OnClickListener() {
                                            @Override
                                            public void onClick() {
                                                commomDialog.dismiss();
                                            }
                                        });
                                        commomDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
                                            @Override
                                            public void onClick() {
                                                commomDialog.dismiss();
                                                // The item is deleted by message id, box type and
                                                // type, and the screen then closes because the item
                                                // it shows no longer exists.
                                                FavoriteUtil.getInstance().deleteByMsgId(mContext,favorite.getMsgId(),favorite.getBoxType(),favorite.getType());
                                                getActivity().finish();
                                            }
                                        });
                                        commomDialog.show();
                                        break;
                                }
                            }
                        });
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            // The collect_from format string takes the sender name as its only argument.
            mTvFrom.setText(getString(R.string.collect_from, person));
            mTvDate.setText(TimeUtil.getDate(date));
            List<ImageView> imageViews = new ArrayList<>();
            imageViews.add(mIvPhoto);
            List<String> filePaths = new ArrayList<>();
            filePaths.add(path);
            List<String> filePaths2 = new ArrayList<>();
            if (!TextUtils.isEmpty(extThumbPath)) {
                filePaths2.add(extThumbPath);
            }

            // endsWith is case-sensitive, so "a.gif" takes this branch but "a.GIF" loads through
            // the default request. For GIFs, DiskCacheStrategy.DATA keeps the original source
            // bytes in Glide's disk cache.
            if (path.endsWith(".gif")) {
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(getContext())
                        .load(path)
                        .apply(requestOptions)
                        .into(mIvPhoto);
            } else {
                Glide.with(getContext())
                        .load(path)
                        .into(mIvPhoto);
            }
            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_file_path", path);
                    bundle.putString("key_thumb_path", extThumbPath);
                    // The rect is built from the photo's screen position plus its size, e.g.
                    // location (40, 200) and a 300x400 view give Rect(40, 200, 340, 600).
                    int[] location = new int[2];
                    mIvPhoto.getLocationOnScreen(location);
                    Rect rect = new Rect(location[0], location[1], location[0] + mIvPhoto.getWidth(), location[1] + mIvPhoto.getHeight());
                    bundle.putParcelable("key_thumb_rect", rect);
                    // The preview screen is opened through the message module's proxy rather than
                    // with a direct Intent.
                    MessageProxy.g.getUiInterface().goFavoriteImagePreviewActivity(getActivity(), bundle);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Image path from the "photo_path" argument, read by the Glide load and the preview click
     * listener.
     */
    String path;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_photo;
    }

    boolean isGif = false;

    @Override
    public void onResume() {
        super.onResume();


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
