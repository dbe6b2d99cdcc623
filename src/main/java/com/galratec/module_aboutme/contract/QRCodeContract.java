/*
 * The presenter has a single action. The view gets a before call to show loading, then either an
 * after call with the bitmap or finishUI.
 */
package com.galratec.module_aboutme.contract;

import android.graphics.Bitmap;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Contract of "my QR code": the presenter fetches the code image, the view shows it or closes with
 * a message (null: close silently).
 */
public class QRCodeContract {

    public interface View extends BaseView<Presenter> {
        void updateUIBefereQueryQR();

        void updateUIAfterQueryQR(Bitmap bitmap);

        void finishUI(String message);
    }

    public interface Presenter extends BasePresenter {
        void setTwoDimensionCodeBitmap();
    }
}
