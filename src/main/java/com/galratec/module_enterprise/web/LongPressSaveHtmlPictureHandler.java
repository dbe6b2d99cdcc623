/*
 * Adds a "save image" item to the long-press context menu of a WebView and writes the pressed
 * image to external storage. The host must call onCreate first to register the view, then forward
 * its onCreateContextMenu here. A click either downloads an http-style image URL through Glide
 * into a bitmap, or decodes an inline data:image base64 URI directly. File writing runs on a
 * worker thread, and a success or failure toast is shown on the main thread.
 */
package com.galratec.module_enterprise.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.glide.GlideApp;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Func1;

/**
 * 使 WebView 内嵌的 HTML 图片支持长按保存到本地的能力。
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LongPressSaveHtmlPictureHandler {

    /**
     * Must be the same view the host activity registers and receives context-menu callbacks for.
     */
    private WebView mWebView;

    public LongPressSaveHtmlPictureHandler(WebView webView) {
        this.mWebView = webView;
    }

    /**
     * The activity only calls onCreateContextMenu for registered views, so without this call no
     * save item ever appears.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        activity.registerForContextMenu(mWebView);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // 弹出长按菜单
        WebView.HitTestResult webViewHitTestResult = mWebView.getHitTestResult();
        // Covers both a plain image and an image wrapped in a link; other hit types add no menu
        // item.
        if ((webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE)
                || (webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            // Group 0, item id 1, order 0; the listener handles the click itself.
            menu.add(0, 1, 0, com.cmic.module_base.R.string.s_save_imge)
                    .setOnMenuItemClickListener(new OnInternalMenuItemClickListener(webViewHitTestResult, mWebView.getContext()));
        }
    }

    @NBSInstrumented
    private static class OnInternalMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

        private WebView.HitTestResult webViewHitTestResult;
        private Context mContext;

        OnInternalMenuItemClickListener(WebView.HitTestResult webViewHitTestResult, Context context) {
            this.webViewHitTestResult = webViewHitTestResult;
            // The application context lets the async download and save outlive the activity
            // without holding a reference to it.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            NBSEventTraceEngine.onMenuItemClickEnter(item, this);
            // For image hit types the extra is the image's source, which may be a normal URL or a
            // data: URI.
            String downloadImageUrl = webViewHitTestResult.getExtra();
            // URLUtil.isValidUrl accepts schemes such as http, https, file and content but not
            // data:, so inline images fall through to the next branch.
            if (URLUtil.isValidUrl(downloadImageUrl)) {
                // 通过 Glide 下载图片
                GlideApp.with(mContext).asBitmap().load(downloadImageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // Glide delivers the bitmap on the main thread, so the file write is moved
                        // to a worker thread before the result toast returns to the main thread.
                        new RxAsyncHelper<>(resource)
                                .runInThread(new Func1<Bitmap, Boolean>() {
                                    @Override
                                    public Boolean call(Bitmap bitmap) {
                                        boolean status = false;
                                        if (bitmap != null) {
                                            try {
                                                // The file name is the current time in milliseconds,
                                                // for example 1700000000000.jpg at the external
                                                // storage root.
                                                Utils.saveBitmapToFile(
                                                        mContext,
                                                        bitmap,
                                                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                                                // Reached only if saveBitmapToFile did not throw;
                                                // any exception leaves status false and shows the
                                                // failure toast.
                                                status = true;
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        return status;
                                    }
                                }).runOnMainThread(new Func1<Boolean, Void>() {
                            @Override
                            public Void call(Boolean aBoolean) {
                                Toast.makeText(MyApplication.getApplication(), aBoolean ? com.cmic.module_base.R.string.s_save_img_success : com.cmic.module_base.R.string.s_save_img_failed, Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }).subscribe();
                    }
                });
                // 特殊类型的图片 URI
            } else if (isBase64ImageUri(downloadImageUrl)) {
                this.saveImageForDataImageUri(downloadImageUrl);
            } else {
                Toast.makeText(MyApplication.getApplication(),
                        com.cmic.module_base.R.string.s_save_img_failed, Toast.LENGTH_LONG)
                        .show();
            }
            NBSEventTraceEngine.onMenuItemClickExit();
            // Reports the click as not consumed.
            return false;
        }

        /**
         * 保存图片
         */
        private void saveImageForDataImageUri(final String imgUrl) {
            // Example: "data:image/png;base64,iVBOR..." loses "data:", splits on ";" into
            // ["image/png", "base64,iVBOR..."], yields suffix "png", and decodes the text after
            // the first comma. An extra parameter such as ";charset=x" before base64 leaves flag
            // false, and nothing is written.
            new RxAsyncHelper<>(imgUrl).runInThread(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    boolean flag = false;
                    String picUrl = imgUrl;
                    if (picUrl.startsWith("data:")) {
                        // 解析 data URI：取出图片类型与 base64 数据
                        picUrl = picUrl.replace("data:", "");
                        if (picUrl.startsWith("image/")) {
                            String[] photoData = picUrl.split(";");
                            String imgSuffix = photoData[0].replace("image/", "");
                            if (photoData.length > 1 && photoData[1].startsWith("base64,")) {
                                // The suffix comes straight from the page's MIME subtype, so it
                                // can contain any characters, including path separators.
                                String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + "." + imgSuffix;
                                BufferedOutputStream os = null;
                                try {
                                    // A missing payload after the comma, or invalid base64, throws
                                    // here and ends up as a false result.
                                    byte[] bytes = Base64.decode(photoData[1].split(",")[1].getBytes(), Base64.DEFAULT);
                                    File file = new File(fileUrl);
                                    // Rejects any path whose canonical form leaves external
                                    // storage, such as a suffix like "png/../../x". The return
                                    // still runs the finally block, which has no stream to close
                                    // at this point.
                                    if (!isInsideDirectory(file, Environment.getExternalStorageDirectory())) {
                                        return false;
                                    }
                                    File dir = file.getParentFile();
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    file.createNewFile();
                                    os = new BufferedOutputStream(new FileOutputStream(file));
                                    os.write(bytes);
                                    os.flush();
                                    // Asks the media scanner to index the new file so gallery apps
                                    // can see it.
                                    Intent intent_scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(file);
                                    intent_scan.setData(uri);
                                    mContext.sendBroadcast(intent_scan);
                                    flag = true;
                                } catch (Exception e) {
                                    flag = false;
                                } finally {
                                    if (os != null) {
                                        try {
                                            os.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return flag;
                }
            }).runOnMainThread(new Func1<Boolean, Object>() {
                @Override
                public Object call(Boolean aBoolean) {
                    Toast.makeText(MyApplication.getApplication(), aBoolean ? com.cmic.module_base.R.string.s_save_img_success : com.cmic.module_base.R.string.s_save_img_failed, Toast.LENGTH_LONG).show();
                    return null;
                }
            }).subscribe();
        }

        /**
         * An IOException from canonicalisation propagates to the caller's catch, which turns it
         * into a failed save.
         */
        private static boolean isInsideDirectory(File file, File dir) throws IOException {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator stops a sibling such as "/storage/emulated/0x" from matching
            // the prefix "/storage/emulated/0".
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        }
    }

    /**
     * Only checks the prefix; the media type and the base64 marker are parsed later in
     * saveImageForDataImageUri.
     */
    private static boolean isBase64ImageUri(String uri) {
        return uri != null && uri.startsWith("data:image/");
    }
}
