/*
 * Declares the image preview screen's presenter and view, which are wired to each other explicitly
 * through IPresenter.setView and IView.setPresenter, with IView extending the raw BaseView type.
 * The presenter holds the MediaSet and the current page. It acts on images by position to send,
 * save or edit them, and it checks for and handles a two-dimension code. The view is told about
 * file receipt, compression and progress, and is asked to update its totals.
 */
package com.galratec.module_message.ui.constract;

import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.cmcc.cmrcs.android.ui.model.MediaSet;
import com.ixvono.business.contact.model.SimpleContact;

public interface PreviewImageContract {
    public interface IPresenter extends BasePresenter {

       MediaSet getMediaSet();

       void setView(IView view);

       void setData(Bundle data);

       void setCurrentPage(int position);

       String getTransfId();

       int getFirstPositon();

       void sendImage(int position);

       void saveImage(int position);

       void editImage(int position);

       void handleTwoDimensionScan();

       void checkImageForTowDimension();

        boolean isNeedShowTowDimensionHint();

       void searchContactResult(SimpleContact simpleContact, String number);

        boolean isEditable();
    }

    public interface IView extends BaseView {

        void setPresenter(IPresenter presenter);

        void onFileRecvDone(boolean success);

        void onFileRecvFail(boolean success);

        void setProgress(int progress);

        void onFileCompressing(boolean success);

        void udpateView(int totalNum, int options);

        void onBackPressed();
    }
}
