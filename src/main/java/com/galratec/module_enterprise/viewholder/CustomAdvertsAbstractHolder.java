/*
 * Base for advert view holders. The constructor hands the inflated row to initView so subclasses
 * find their views at once, and update binds an AdvertItem on each use. loadImage is a shared
 * helper that loads a URL as a bitmap and shows it with rounded corners.
 */
package com.galratec.module_enterprise.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cmcc.cmrcs.android.glide.GlideApp;
import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;

public abstract class CustomAdvertsAbstractHolder extends RecyclerView.ViewHolder{

    protected static final String TAG = "CustomAdvertsAbstractHolder";

    public CustomAdvertsAbstractHolder(View itemView) {
        super(itemView);
        // initView runs before any subclass constructor body or field initializer, so a subclass
        // must not rely on its own fields there.
        initView(itemView);
    }

    public abstract void initView(View itemView);
    public abstract void update(EnterpriseResponseModel.AdvertItem adv);

    protected void loadImage(String url, ImageView imageView){
        final Context context = itemView.getContext();
        // A null or empty URL starts no request and leaves the ImageView as it was.
        if(!TextUtils.isEmpty(url)){
            // The request is bound to the application context, while the corner radius still comes
            // from the row view's resources.
            GlideApp.with(App.getAppContext())
                    .asBitmap()
                    .load(url)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(context.getResources().getDimension(
                                    com.cmic.module_base.R.dimen.dp4));// 设置圆角弧度
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }
}
