/*
 * Shared base for the news-list row holders: the constructor hands the inflated row to the
 * subclass's initView, each subclass fills its views in update, and loadImage and the
 * click-listener interface are reused by all of them.
 */
package com.galratec.module_aboutme.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_aboutme.model.NewsBean;
import com.galratec.module_aboutme.utils.MMNewsUtils;

public abstract class MMNewsAbstractHolder extends RecyclerView.ViewHolder {

    protected static final String TAG = "MMNewsAbstractHolder";

    /**
     * Null until setOnItemClickListener is called; subclasses check it before calling, so earlier
     * clicks are ignored.
     */
    protected onHolderItemClickListener mOnItemClickListener = null;



    public MMNewsAbstractHolder(View itemView) {
        super(itemView);
        // initView runs inside this constructor, before subclass field initializers, so a subclass
        // field with an explicit initializer would overwrite what initView assigned.
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void update(NewsBean.NewsDetail newsInfo);

    protected void loadImage(String orginUrl, ImageView imageView ){

        String freeUrl = MMNewsUtils.changePictureUrlToFree(orginUrl);
        // When the converted URL is empty nothing is loaded, and the ImageView keeps whatever
        // image it held before.
        if (!TextUtils.isEmpty(freeUrl)) {
            Glide.with(App.getAppContext())
                    .load(freeUrl)
                    .into(imageView);
        }
    }

    public void setOnItemClickListener(onHolderItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface onHolderItemClickListener {
        void onItemClick(NewsBean.NewsDetail newsInfo, MMNewsAbstractHolder holder);
    }

}
