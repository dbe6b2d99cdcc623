/*
 * Base for the SDK's dialogs. The self-referencing type parameter lets showAnim be chained in the
 * subclass's own type. onCreate builds the content view once through onCreateView and clears the
 * window background; each onStart then calls setUiBeforShow and plays the enter animation on that
 * view. showAnim has to be called before the dialog starts for the animation to play on that
 * showing.
 */
package com.obvalin.redpaper.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obvalin.redpaper.utils.BounceEnter;

/**
 * Base of the SDK's animated dialogs: the subclass builds its view in onCreateView and binds it in
 * setUiBeforShow; showAnim sets the enter animation played when the dialog shows.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context context;
    private BounceEnter mShowAnim;
    private View mContentView;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Called once, from onCreate; the view it returns is the one the enter animation plays on.
     */
    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes first because a window feature has to be requested before content is set, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
        if (getWindow() != null) {
            // Transparent so that only the content view's own background shows, not the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every showing, after the view exists, so whatever is bound here is refreshed
        // each time the dialog is shown again.
        setUiBeforShow();
        if (mShowAnim != null && mContentView != null) {
            mShowAnim.playOn(mContentView);
        }
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BounceEnter showAnim) {
        mShowAnim = showAnim;
        // The unchecked cast holds when T is the subclass itself, as the type bound intends.
        return (T) this;
    }
}
