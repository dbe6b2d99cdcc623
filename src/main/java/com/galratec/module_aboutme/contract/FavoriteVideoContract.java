/*
 * The view owns the widgets and hands the presenter its SurfaceHolder and SeekBar. The presenter
 * pushes back the surface layout, the play state, the current and end time texts, and whether the
 * controller shows. saveVideo, onResume and onDestroy mirror activity lifecycle calls, so the view
 * must forward them.
 */
package com.galratec.module_aboutme.contract;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Contract of the favourite video player: the presenter drives a MediaPlayer on the view's surface
 * and seek bar.
 */
public class FavoriteVideoContract {

    public interface View extends BaseView<Presenter> {
        void updateSurfaceView(LinearLayout.LayoutParams layoutParams);

        SurfaceHolder getSurfaceHolder();

        void setControlViewPlay(boolean isplay);

        SeekBar getSeekBar();

        void updateCurrentTextView(String progress);

        void updateEndPositionTextView(String endProgress);

        void showVideController(boolean isplayStart);
    }

    public interface Presenter extends BasePresenter {
        void handleControl();

        void stop();

        void setDataSource(String path);

        /**
         * Takes the outgoing state bundle, so playback state can be written before the activity is
         * recreated.
         */
        void saveVideo(Bundle outState);

        void onResume();

        void onDestroy();
    }
}
