/*
 * Base of the preview pages. Subclasses set the presenter and activity in their constructors, and
 * bindView stores the message and position. The adapter calls init, startPlay and release as pages
 * come on and off the screen.
 */
package com.galratec.module_message.media.preview;

import android.view.View;

import com.galratec.module_message.ui.activity.PreviewMediaActivity;
import com.ixvono.business.model.Message;

/**
 * One page of the media preview.
 */
public abstract class MediaViewHolder {

    public final View itemView;
    protected Message mMessage;
    protected PreviewMediaPresenter mPresenter;
    protected PreviewMediaActivity mActivity;
    /**
     * The page index from the last bindView.
     */
    protected int position;

    public MediaViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void bindView(Message msg, int position);

    /** The page left the screen: stop what it shows. */
    public abstract void release();

    /** The page came back on screen. */
    public abstract void init();

    /** The view the shared-element transition flies to. */
    public abstract View getTransitionView();

    public abstract void startPlay();
}
