/*
 * Full-screen ViewPager of a conversation's images and videos, started from one message and driven
 * by PreviewMediaPresenter. The presenter receives page changes and button presses, and it calls
 * back through the IPreviewMediaView methods to show download progress, retry, play state and the
 * video bar. onCreate builds the adapter and presenter together. It then either postpones the
 * shared-element enter transition or tells the presenter at once that the entry animation is done.
 * A half-second ticker refreshes the video time while playing, and an edited picture coming back
 * from the editor is sent as a file to the same conversation.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.fendarel.module.proxys.modulemessage.IMessageServer;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;
import com.galratec.module_message.media.preview.IPreviewMediaView;
import com.galratec.module_message.media.preview.MediaViewHolder;
import com.galratec.module_message.media.preview.PreviewMediaAdapter;
import com.galratec.module_message.media.preview.PreviewMediaPresenter;
import com.galratec.module_message.utils.ChatSendHelper;
import com.ixvono.business.model.Message;
import com.ixvono.common.utils.LogF;

import java.util.List;
import java.util.Locale;

/**
 * Full-screen preview of a conversation's images and videos, paged from the one the user tapped:
 * video play/pause and seek, download progress with retry, and the more-menu (forward, save,
 * collect, edit, QR code in an image). The work is PreviewMediaPresenter's.
 */
public class PreviewMediaActivity extends AppCompatActivity implements IPreviewMediaView {

    private static final String TAG = "PreviewMediaActivity";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_FROM = "from";

    PreviewMediaPresenter mPresenter;
    View mRetryBtn;
    /**
     * Set true whenever the presenter calls setPageIndex.
     */
    boolean hasDataLoaded;
    /**
     * Set true in onCreate when there is no shared-element enter transition.
     */
    boolean isEnterAnimDone;

    private ViewPager mViewPager;
    private PreviewMediaAdapter mAdapter;
    private View mTopBar;
    private View mVideoBar;
    private ImageView mPlayBtn;
    private SeekBar mSeekBar;
    private TextView mTvTime;
    private View mProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread every 500 ms from onCreate until onDestroy removes it. It updates
     * the time only while the presenter reports playing, but it always reschedules itself.
     */
    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            if (mPresenter != null && mPresenter.isPlaying()) {
                int position = mPresenter.getVideoProgress();
                int duration = mPresenter.getMediaPlayer().getDuration();
                updateVideoPlayText(position, duration);
            }
            mHandler.postDelayed(this, 500);
        }
    };

    /**
     * Opens the preview at msg. transitionPairs (API 21+) make the tapped thumbnail fly into the
     * page; from tells the presenter where the list of media comes from.
     */
    public static void startPreviewForResult(Activity activity, Message msg, int chatType, int requestCode,
                                             List<Pair<View, String>> transitionPairs, String from) {
        Intent intent = new Intent(activity, PreviewMediaActivity.class);
        intent.putExtra(EXTRA_MESSAGE, msg);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_FROM, from);
        Bundle options = null;
        // Scene transitions need API 21, so older devices, or a null or empty list, start without
        // options. The androidx pairs are copied into platform pairs because
        // makeSceneTransitionAnimation takes the platform type.
        if (transitionPairs != null && !transitionPairs.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            @SuppressWarnings("unchecked")
            android.util.Pair<View, String>[] pairs = new android.util.Pair[transitionPairs.size()];
            for (int i = 0; i < pairs.length; i++) {
                pairs[i] = android.util.Pair.create(transitionPairs.get(i).first, transitionPairs.get(i).second);
            }
            options = ActivityOptions.makeSceneTransitionAnimation(activity, pairs).toBundle();
        }
        // A null options bundle starts the activity with the default animation.
        activity.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_media);
        Message msg = (Message) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // A missing message finishes before the views and presenter exist, so onPause, onResume
        // and onDestroy check for a null presenter.
        if (msg == null) {
            LogF.e(TAG, "no message to preview");
            finish();
            return;
        }
        int chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);

        mViewPager = findViewById(R.id.vp_content);
        mTopBar = findViewById(R.id.toolbar);
        mVideoBar = findViewById(R.id.layout_container);
        mPlayBtn = findViewById(R.id.btn_start);
        mSeekBar = findViewById(R.id.progress_bar);
        mTvTime = findViewById(R.id.tv_time);
        mProgressLayout = findViewById(R.id.loading_layout);
        mProgressBar = findViewById(R.id.progressbar);
        mTvProgress = findViewById(R.id.tv_content);
        mRetryBtn = findViewById(R.id.btn_ok);

        mAdapter = new PreviewMediaAdapter(this);
        // The adapter and presenter refer to each other, so the adapter receives its presenter
        // only after both exist.
        mPresenter = new PreviewMediaPresenter(this, this, chatType, msg, mAdapter);
        mAdapter.setPresenter(mPresenter);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new PreviewMediaActivityPageChangeListener(this));

        mRetryBtn.setOnClickListener(new PreviewMediaActivityRetryClickListener(this));
        mPlayBtn.setOnClickListener(new PreviewMediaActivityPlayClickListener(this));
        findViewById(R.id.iv_more).setOnClickListener(new PreviewMediaActivityMoreClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        mSeekBar.setOnSeekBarChangeListener(new PreviewMediaActivitySeekBarListener(this));

        // postponeEnterTransition holds the animation until startPostponedEnterTransition is
        // called. The pre-draw and transition listeners registered here are tied to that wait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow().getSharedElementEnterTransition() != null) {
            postponeEnterTransition();
            View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(new PreviewMediaActivityPreDrawListener(this, decor));
            Transition transition = getWindow().getSharedElementEnterTransition();
            transition.addListener(new PreviewMediaActivityTransitionListener(this));
        } else {
            // no enter animation: the media lists may load right away
            mPresenter.onAnimatorInComplete();
            isEnterAnimDone = true;
        }
        // Page 0 is reported at startup, and setPageIndex can move to another page later.
        mPresenter.onCreate();
        mPresenter.onPageChanged(0);
        mHandler.post(mProgressTicker);
    }

    /** The retry button: download the media again. */
    void onRetryClick(View view) {
        mPresenter.onRetryClicked();
    }

    /** The play/pause button of a video. */
    void onPlayClick(View view) {
        mPresenter.onPlayButtonClicked();
    }

    /** The more-menu of the page on screen. */
    void onMoreClick(View view) {
        // The menu is built for the page on screen and quietly does nothing when the adapter has
        // no item there.
        final Message msg = mAdapter.getItem(getCurrentPageIndex());
        if (msg == null) {
            return;
        }
        final String forward = getString(R.string.forwarld);
        // The save label depends on whether the page is a video, and the same check chooses
        // saveVideo or saveImage when that item is clicked.
        final String save = mAdapter.getItemViewType(getCurrentPageIndex()) == PreviewMediaAdapter.VIEW_TYPE_VIDEO
                ? getString(R.string.save_video) : getString(R.string.sms_save_image);
        final String collect = getString(R.string.collect);
        final String edit = getString(R.string.sms_edit_image);
        final String qr = getString(R.string.sms_scan_qr_code);
        java.util.ArrayList<String> items = new java.util.ArrayList<>();
        items.add(forward);
        items.add(save);
        items.add(collect);
        // Edit and QR entries are added only when the presenter allows them for this message, so
        // the list has three to five items.
        if (mPresenter.isEditable(msg)) {
            items.add(edit);
        }
        if (mPresenter.isQRCode(msg)) {
            items.add(qr);
        }
        MessageOprationDialog dialog = new MessageOprationDialog(this, null, items, null);
        dialog.setOnMessageItemClickListener((item, pos, info) -> {
            // Clicks are matched by label text rather than position, because the optional entries
            // change the positions.
            if (forward.equals(item)) {
                mPresenter.sendMedia(msg);
            } else if (save.equals(item)) {
                if (mAdapter.getItemViewType(getCurrentPageIndex()) == PreviewMediaAdapter.VIEW_TYPE_VIDEO) {
                    mPresenter.saveVideo(msg);
                } else {
                    mPresenter.saveImage(msg);
                }
            } else if (collect.equals(item)) {
                mPresenter.addToFavorite(msg);
            } else if (edit.equals(item)) {
                mPresenter.editImage(msg);
            } else if (qr.equals(item)) {
                mPresenter.handleTwoDimensionScan(msg);
            }
        });
        dialog.show();
    }

    public MediaViewHolder getCurrentHolder() {
        return mAdapter.getHolder(getCurrentPageIndex());
    }

    @Override
    public int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setPageIndex(int index) {
        hasDataLoaded = true;
        // Setting the current item to its present value fires no page-selected event, so the
        // presenter is told directly in that case.
        if (mViewPager.getCurrentItem() == index) {
            mPresenter.onPageChanged(index);
        } else {
            // the page listener reports the change to the presenter
            mViewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public boolean isDiplayLoadingView() {
        return mProgressLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRetryEnable(boolean enable) {
        mRetryBtn.setEnabled(enable);
        // A disabled retry button is also removed from the layout.
        mRetryBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMessageProgressStatus(boolean show, int percent) {
        mProgressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressBar.setProgress(percent);
        // Locale.ROOT keeps ASCII digits, so 42 shows as 42%.
        mTvProgress.setText(String.format(Locale.ROOT, "%d%%", percent));
    }

    @Override
    public void updatePlayBtnStatus(boolean playing) {
        mPlayBtn.setImageResource(playing ? R.drawable.preview_video_pause : R.drawable.preview_video_play);
    }

    @Override
    public void updateVideoPlayStatus(boolean showBar, boolean showClose) {
        mVideoBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        mTopBar.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateVideoPlayText(int position, int duration) {
        // Negative values are clamped to 0, so an unknown duration of -1 gives an empty seek bar.
        mSeekBar.setMax(Math.max(duration, 0));
        mSeekBar.setProgress(Math.max(position, 0));
        mTvTime.setText(formatTime(position) + "/" + formatTime(duration));
    }

    private static String formatTime(int millis) {
        // Minutes are not rolled into hours: 3725000 ms gives 3725 s, which shows as 62:05.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The picture editor's answer: an edited picture (status 1, its saved path) goes to the conversation it came from. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IMessageServer server = MessageProxy.g.getServiceInterface();
        // The request code is not checked. Only the editor's result code counts, together with a
        // status other than -1, so an unchanged picture or a missing status extra sends nothing.
        if (resultCode == server.getFinalRequestEditPictureStatus() && data != null && data.getIntExtra(server.getFinalImageStatus(), -1) != -1) {
            String path = data.getStringExtra(server.getFinalExtraImageSavePath());
            Message msg = (Message) getIntent().getSerializableExtra(EXTRA_MESSAGE);
            // The file goes to the address of the message the preview opened with, using the
            // launch chat type. image/jpeg is passed as the default type.
            ChatSendHelper.sendFile(getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0), msg.getAddress(), path, null, ChatSendHelper.mimeOf(path, "image/jpeg"), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before the activity begins finishing or running its return
        // transition.
        mPresenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removing the ticker first keeps it from calling into the presenter after that presenter
        // is destroyed.
        mHandler.removeCallbacks(mProgressTicker);
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
        super.onDestroy();
    }
}
