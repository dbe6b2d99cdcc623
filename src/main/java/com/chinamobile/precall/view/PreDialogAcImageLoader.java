/*
 * Runnable that fills an ImageView for PreDialogAc through Glide, after first calling
 * activity.play(0). Glide's into() must be called on the main thread, so run() has to execute
 * there. Glide.with(activity) ties each load to the activity's lifecycle.
 */
package com.chinamobile.precall.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.precall.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PreDialogAcImageLoader implements Runnable {
    final PreDialogAc activity;
    final String type;
    final String staticLink;
    final ImageView imageView;
    final String mVideoUri;

    PreDialogAcImageLoader(PreDialogAc activity, String type, String staticLink, ImageView imageView, String mVideoUri) {
        this.activity = activity;
        this.type = type;
        this.staticLink = staticLink;
        this.imageView = imageView;
        this.mVideoUri = mVideoUri;
    }

    public void run() {
        activity.play(0);

        // Type "12" loads staticLink as a still image; any other type loads mVideoUri as an
        // animated GIF instead.
        if("12".equals(type)){
            RequestOptions options = new RequestOptions().placeholder(R.drawable.precall_plug_in_loading).error(R.drawable.precall_plug_in_loading);
            Glide.with(activity).load(staticLink).apply(options).into(imageView);
            // Only a non-empty mVideoUri makes the image tappable; otherwise it only shows the
            // picture.
            if((!TextUtils.isEmpty(mVideoUri))){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The flag is set before launching, so it is recorded even when the launch
                        // below fails.
                        activity.redirectBtnClicked = "有";
                        try{
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(mVideoUri);
                            intent.setData(content_url);
                            activity.startActivity(intent);
                        }catch(Exception e){

                        }
                        // Any exception from parsing or starting the view intent is dropped, and
                        // the activity finishes either way.
                        activity.finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }else{
            RequestOptions options = new RequestOptions().placeholder(R.drawable.precall_plug_in_loading).error(R.drawable.precall_plug_in_loading);
            Glide.with(activity).asGif().load(mVideoUri).apply(options).into(imageView);
        }
    }
}
