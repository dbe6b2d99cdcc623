/*
 * Binds an image message to its page, loading the file if present or else the thumbnail through
 * Glide, with a failure picture. A tap asks the presenter to switch the bars. A long press builds
 * a menu whose choices call back into the presenter with the bound message. The adapter's
 * lifecycle calls do nothing for an image page.
 */
package com.galratec.module_message.media.preview;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.cmrcs.android.glide.GlideApp;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.PreviewMediaActivity;
import com.ixvono.business.model.Message;

import java.io.File;

/**
 * An image page of the media preview: the picture (its thumbnail until the file is there); a tap
 * shows or hides the bars, a long press opens forward / save / collect / edit.
 */
public class ImageViewHolder extends MediaViewHolder {

    private final ImageView mImageView;

    public ImageViewHolder(PreviewMediaActivity activity, PreviewMediaPresenter presenter, View itemView) {
        super(itemView);
        mActivity = activity;
        mPresenter = presenter;
        mImageView = itemView.findViewById(R.id.hd_image_view);
        mImageView.setOnClickListener(v -> mPresenter.switchVideoControllerVisible(PreviewMediaPresenter.STATUS_SWITCH));
        mImageView.setOnLongClickListener(v -> {
            showMenu();
            return true;
        });
    }

    @Override
    public void bindView(Message msg, int position) {
        mMessage = msg;
        this.position = position;
        // setTransitionName exists only from API 21, so older devices get no shared-element name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With an anim id of 3 the name is "msg_3"; with a negative anim id and an id of 12 it
            // is "msg_1200".
            mImageView.setTransitionName("msg_" + (msg.getAnimId() >= 0 ? msg.getAnimId() : msg.getId() * 100L));
        }
        String path = msg.getExtFilePath();
        // Falls back to the thumbnail when the file path is empty or no file exists at it.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = msg.getExtThumbPath();
        }
        // A failed load shows preview_image_fail in place of the picture.
        GlideApp.with(itemView).load(path).error(R.drawable.preview_image_fail).into(mImageView);
    }

    private void showMenu() {
        final String forward = mActivity.getString(R.string.forwarld);
        final String save = mActivity.getString(R.string.sms_save_image);
        final String collect = mActivity.getString(R.string.collect);
        final String edit = mActivity.getString(R.string.sms_edit_image);
        // The edit entry appears only when the presenter reports the message as editable.
        String[] items = mPresenter.isEditable(mMessage)
                ? new String[]{forward, save, collect, edit}
                : new String[]{forward, save, collect};
        MessageOprationDialog dialog = new MessageOprationDialog(mActivity, null, items, null);
        // The dialog reports the chosen label and the branches match it by text. If two labels
        // were equal, the first matching branch would always win.
        dialog.setOnMessageItemClickListener((item, pos, info) -> {
            if (forward.equals(item)) {
                mPresenter.sendMedia(mMessage);
            } else if (save.equals(item)) {
                mPresenter.saveImage(mMessage);
            } else if (collect.equals(item)) {
                mPresenter.addToFavorite(mMessage);
            } else if (edit.equals(item)) {
                mPresenter.editImage(mMessage);
            }
        });
        dialog.show();
    }

    @Override
    public void release() {
    }

    @Override
    public void init() {
    }

    @Override
    public View getTransitionView() {
        return mImageView;
    }

    @Override
    public void startPlay() {
    }
}
