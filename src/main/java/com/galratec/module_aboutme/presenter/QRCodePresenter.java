/*
 * Shows the user's QR code image, fetching it from the server only when no code has been cached in
 * this process or the local image file is missing. load() either shows the local file or asks
 * AuthWrapper for a token, and the token is then used by execute2DCodeBitmap. That method fetches
 * a base64 string, writes it to the QR path as an image and passes the bitmap to the View. On an
 * "error" reply, one retry through load() is allowed before the page is closed with a failure
 * message.
 */
package com.galratec.module_aboutme.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.QRCodeContract;
import com.galvenor.fetion.zixing.activity.QueryQRCodeUtil;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;

import rx.functions.Func1;

public class QRCodePresenter implements QRCodeContract.Presenter {

    private static final String LOG_TAG = "QRCodePresenter";
    /**
     * Static, so once any instance has saved a code, later instances reuse the local file without
     * a new token request.
     */
    private static boolean mHasGetQR;
    private QRCodeContract.View view;
    private Context mContext;
    private String mToken;
    /**
     * Allows one retry after an "error" reply; it is cleared on success and after the second
     * failure.
     */
    private boolean mRetried;

    public QRCodePresenter(QRCodeContract.View view, Context mContext){
        this.view= view;
        this.mContext = mContext;
    }

    /**
     * The background step returns "error" or null; only "error" makes the main-thread step do
     * anything.
     */
    private void execute2DCodeBitmap() {
        new RxAsyncHelper<>("").debound(600).runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                String result = null;
                //判断二维码是否存在，如果不存在 数据还没有返回
                if(!QueryQRCodeUtil.isTwodimensionCodeExist(mContext)){
                    view.updateUIBefereQueryQR();
                }
                String st = QueryQRCodeUtil.getTwoDimensionCode(mContext, mToken);
                if (st != null) {
                    if (st.equals("error")) {
                        LogF.d(LOG_TAG, "error, try to reload qr code");
                        LogF.d("lgh--qrcode", "getTwoDimensionCode is error");
                        // Returned to the main-thread step below, which calls load() again and so
                        // fetches a fresh token once; a further "error" closes the page.
                        result = "error";
                    } else {
                        // The decoded image is written to getTwoDimensionPath(); if writing fails,
                        // the page closes without a message.
                        boolean isSuccessImage = QueryQRCodeUtil.base64code2img(mContext, st,QueryQRCodeUtil.getTwoDimensionPath());
                        if (isSuccessImage) {
                            Bitmap codebitmap = QueryQRCodeUtil.getLocal2dCodeNoQuery(mContext);
                            view.updateUIAfterQueryQR(codebitmap);
                            // Marks the code as cached so the next load() takes the local path.
                            mHasGetQR = true;
                            mRetried = false;
                        } else {
                            LogF.d("lgh--qrcode", "finishUI QueryQRCodeUtil.isTwodimensionCodeExist is false");
                            view.finishUI(null);
                        }
                    }
                } else {
                    LogF.d("lgh--qrcode", "finishUI getTwoDimensionCode code is null");
                    // A null reply closes the page with a failure message and is not retried.
                    view.finishUI(mContext.getString(R.string.toast_get_failed));
                }
                return result;
            }
        }).runOnMainThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                if (o!=null && o instanceof String ){
                    String result = (String) o;
                    if (result != null && result.equals("error") ){
                        if (!mRetried) {
                            mRetried = true;
                            Log.d(LOG_TAG, "retry to load");
                            load();
                        } else {
                            mRetried = false;
                            view.finishUI(mContext.getString(R.string.toast_get_failed));
                        }
                    }
                }
                return null;
            }
        }).subscribe();
    }

    @Override
    public void start() {
        load();
    }

    @Override
    public void setTwoDimensionCodeBitmap() {
        // 先设置成本地二维码
        RxAsyncHelper rxAsyncHelper = new RxAsyncHelper<>("");
        // Shows any bitmap already on disk, while load() below may fetch a newer one.
        rxAsyncHelper.runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                Bitmap codebitmap = QueryQRCodeUtil.getLocal2dCodeNoQuery(mContext);
                if (codebitmap != null) {
                    view.updateUIAfterQueryQR(codebitmap);
                }
                return null;
            }
        }).subscribe();

        load();
    }

    private void load() {
        // Both conditions are needed: the flag alone does not prove that the file still exists on
        // disk.
        if (mHasGetQR && QueryQRCodeUtil.isTwodimensionCodeExist(mContext)){
            view.updateUIAfterQueryQR(QueryQRCodeUtil.getLocal2dCodeNoQuery(mContext));
        }else {
            AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                @Override
                public void onSuccess(String appId, String appKey) {
                }

                @Override
                public void onSuccess(String token) {
                    // A null or empty token closes the page with the token-failure message and
                    // does not retry.
                    if (token==null||token.length()<=0){
                        LogF.e(LOG_TAG, "token is invalid");
                        view.finishUI(mContext.getString(R.string.toast_get_token_failed));
                    }else {
                        mToken = token;
                        execute2DCodeBitmap();
                    }
                }
                @Override
                public void onFail(int errorCode) {
                    LogF.e(LOG_TAG, "get token fail " + errorCode);
                    view.finishUI(mContext.getString(R.string.toast_get_token_failed));
                }
            });
        }
    }
}
