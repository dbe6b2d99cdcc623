package com.galratec.module_message.compoments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galratec.module_message.R;

/**
 * The attachment board: picture, camera, file, contact card, location.
 */
public class AttachmentSelectorBoard extends FrameLayout implements InputAwareLayout.InputView {

    public static final int ADD_GALLERY = 1;
    public static final int TAKE_PHOTO = 2;
    public static final int ADD_FILE = 3;
    public static final int ADD_CONTACT_INFO = 4;
    public static final int ADD_LOCATION = 5;

    /** Reports which attachment was picked (1 gallery, 2 camera, 3 file, 4 card, 5 location). */
    public interface AttachmentClickedListener {
        void onClick(int selected);
    }

    /**
     * Null until setAttachmentClickedListener is called, and clicks before then are dropped.
     */
    private AttachmentClickedListener mListener;

    public AttachmentSelectorBoard(Context context) {
        super(context);
        init();
    }

    public AttachmentSelectorBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing true attaches the layout to this board, which must happen before the bind calls
        // because they look the buttons up among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.attachment_selector_board, this, true);
        bind(R.id.attach_gallery, ADD_GALLERY);
        bind(R.id.attach_camera, TAKE_PHOTO);
        bind(R.id.attach_file, ADD_FILE);
        bind(R.id.attach_vcard, ADD_CONTACT_INFO);
        bind(R.id.attach_location, ADD_LOCATION);
    }

    /**
     * Each id must exist in the inflated layout, because findViewById returns null otherwise and
     * setOnClickListener then throws. type is captured per button, so the gallery button always
     * reports 1.
     */
    private void bind(int viewId, final int type) {
        findViewById(viewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(type);
                }
            }
        });
    }

    public void setAttachmentClickedListener(AttachmentClickedListener listener) {
        mListener = listener;
    }

    @Override
    public void show(int height, boolean immediate) {
        // The params are null until the board is added to a parent. In that case only the
        // visibility changes and the height stays as laid out.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void hide(boolean immediate) {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        // GONE and INVISIBLE both count as not showing.
        return getVisibility() == VISIBLE;
    }
}
