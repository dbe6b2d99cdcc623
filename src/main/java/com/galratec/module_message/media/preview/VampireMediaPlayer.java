/*
 * Extends the platform MediaPlayer so it also records the path last passed to setDataSource and
 * whether prepare has finished. Both values are set only after the superclass call returns, so a
 * call that throws leaves them unchanged. reset and release clear both values. setPrepared lets a
 * caller mark readiness reached another way, since prepareAsync is not overridden here.
 */
package com.galratec.module_message.media.preview;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The preview's one media player, shared by all video pages: it remembers which file it holds and
 * whether it has been prepared, so a page can tell whether the player's state is its own.
 */
public class VampireMediaPlayer extends MediaPlayer {

    /**
     * Null until setDataSource succeeds, and null again after reset or release.
     */
    private String mDataSource;
    private boolean mPrepared;

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        mDataSource = path;
    }

    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        super.prepare();
        mPrepared = true;
    }

    @Override
    public void reset() {
        super.reset();
        mDataSource = null;
        mPrepared = false;
    }

    @Override
    public void release() {
        super.release();
        mDataSource = null;
        mPrepared = false;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    /**
     * This is the only way to mark the player ready when prepare was not called on this class.
     */
    public void setPrepared(boolean prepared) {
        mPrepared = prepared;
    }
}
