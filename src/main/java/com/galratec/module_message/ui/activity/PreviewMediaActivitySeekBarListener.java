/*
 * Relays seek bar progress to the preview activity's presenter.
 */
package com.galratec.module_message.ui.activity;

import android.widget.SeekBar;

class PreviewMediaActivitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PreviewMediaActivity activity;

    PreviewMediaActivitySeekBarListener(PreviewMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags and taps are forwarded; progress set from code reports fromUser false
        // and is ignored.
        if (fromUser) {
            activity.mPresenter.onSeekbarChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
