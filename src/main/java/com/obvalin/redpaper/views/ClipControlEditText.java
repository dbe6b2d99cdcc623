/*
 * An edit field that passes cut, copy and paste menu choices to one optional listener instead of
 * acting on them. The three public methods can also be called directly to raise the same events.
 */
package com.obvalin.redpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obvalin.redpaper.listener.EditTextClipListener;

public class ClipControlEditText extends EditText {

    private EditTextClipListener mClipListener;

    private Context mContext;


    public ClipControlEditText(Context context) {
        this(context, null);
    }

    public ClipControlEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipControlEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // Every menu id returns true and super is never called, so the field itself never cuts,
        // copies, pastes or handles any other item; only the listener hears about the first three.
        switch (id) {
            case android.R.id.cut:
                onTextCut();
                break;
            case android.R.id.copy:
                onTextCopy();
                break;
            case android.R.id.paste:
                onTextPaste();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 在EditText里面添加监听开关
     */
    public void addClipListener(EditTextClipListener clipListener) {
        mClipListener = clipListener;
    }

    public void onTextCut() {
        if (mClipListener != null)
            mClipListener.onCut();
    }

    public void onTextCopy() {
        if (mClipListener != null)
            mClipListener.onCopy();
    }

    public void onTextPaste() {
        if (mClipListener != null)
            mClipListener.onPaste();
    }
}
