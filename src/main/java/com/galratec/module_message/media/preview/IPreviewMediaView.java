/*
 * The screen side of the preview. Through these calls the presenter reads and moves the page
 * index, and pushes the download progress, the retry button's state and the video controls' icon,
 * bars and position text.
 */
package com.galratec.module_message.media.preview;

/**
 * The media preview screen as PreviewMediaPresenter drives it.
 */
public interface IPreviewMediaView {

    int getCurrentPageIndex();

    void setPageIndex(int index);

    /** True while the download progress is on screen. */
    boolean isDiplayLoadingView();

    void setRetryEnable(boolean enable);

    /** Shows (or hides) the download progress with its percentage. */
    void updateMessageProgressStatus(boolean show, int percent);

    /** true: the video plays (pause icon), false: it is paused (play icon). */
    void updatePlayBtnStatus(boolean playing);

    /** showBar: the video's seek bar; showClose: the top bar with close and menu. */
    void updateVideoPlayStatus(boolean showBar, boolean showClose);

    void updateVideoPlayText(int position, int duration);
}
