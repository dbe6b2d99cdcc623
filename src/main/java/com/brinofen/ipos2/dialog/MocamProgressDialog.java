/*
 * Shows a centered loading animation with no text. Both constructors apply the "uniprogressdialog"
 * style. onCreate inflates the layout, centers the window and starts the frame animation taken
 * from the ImageView in that layout.
 */
package com.brinofen.ipos2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;

/**
 * 和包统一加载动画对话框
 *
 */
public class MocamProgressDialog extends Dialog {
    private String msg;

    public MocamProgressDialog(Context context, String msg) {
        super(context, Resource.getStyleByName(context, "uniprogressdialog"));
        // Logs through Global.debug each time this constructor builds a dialog.
        Global.debug("这是和包提供的统一替换加载框");
        this.msg = msg;
    }

    public MocamProgressDialog(Context context) {
        super(context, Resource.getStyleByName(context, "uniprogressdialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resource.getResourceByName(BaseActivity.mLayoutClass, "dialog_uniprocess"));
        // Sets the gravity on the window attributes during creation, before the window is shown,
        // so the dialog appears centered.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        ImageView imageView = (ImageView) findViewById(Resource.getResourceByName(BaseActivity.mIdClass, "infoProgressAnim"));
        // The cast requires the image's drawable to be an AnimationDrawable. The null check covers
        // an image with no drawable, in which case nothing animates.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }
}
