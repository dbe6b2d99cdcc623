/*
 * Drives a swipeable preview of a chat's image and video messages. The constructor shows the
 * tapped message at once, then a background thread loads the full list from a content provider,
 * waits on a latch for the entry animation, and swaps the list in on the UI thread. One shared
 * player serves every page: each page change resets it, and its callbacks drive the view's play
 * button, time text and controller bar. Download state lives in the loaded Message objects;
 * updateFileTransf starts or resumes transfers, and a registered UIObserver applies transfer
 * broadcasts and refreshes the current page. Each shown image is scanned for a QR code in the
 * background, and the cached text is later routed to vCard, group, browser or scan-result screens.
 */
package com.galratec.module_message.media.preview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.vcard.ReadVCardAndAddContacts;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.presenter.PreviewImagePresenter;
import com.galratec.module_message.utils.MsgForwardUtil;
import com.galvenor.fetion.zixing.activity.QRCodeManager;
import com.galvenor.fetion.zixing.activity.QRCodeScanResultActivity;
import com.galvenor.fetion.zixing.activity.QueryQRCodeUtil;
import com.galvenor.fetion.zixing.activity.QRCodeUtil;
import com.google.common.io.Files;
import com.lzy.okgo.utils.HttpUtils;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Func1;

/**
 * The hosting screen must forward onPause, onAnimatorInComplete, onPageChanged, onBackPressed and
 * onDestory. After onDestory the player field is null, and only isPlaying, getVideoProgress and
 * onPageChanged check for that.
 */
public class PreviewMediaPresenter
{
    private static final String TAG = "PreviewMediaPresenter";
    private PreviewMediaAdapter mAdapter;
    private Message mMessage;
    /**
     * One player is shared by all pages. Its listeners are installed once in the constructor, and
     * onDestory releases it and sets the field to null.
     */
    private VampireMediaPlayer mMediaPlayer = new VampireMediaPlayer();
    private IPreviewMediaView mView;
    /**
     * Starts with only the opening message, so the observer and the page handler work before the
     * full list arrives. A loader then replaces it as a whole. onPageChanged indexes it by adapter
     * position, so its order must match the adapter's pages.
     */
    private List<Message> mData = new ArrayList<>();
    private Activity mActivity;
    /**
     * Set from the player's getDuration once prepared. On completion it is shown as both elapsed
     * and total time.
     */
    private int mVideoDuration = 0;
    /**
     * Values accepted by switchVideoControllerVisible: 0 shows the bar, 1 hides it and 2 selects
     * the close-only state. Any other value, such as STATUS_SWITCH, flips between shown and hidden
     * based on the last stored state.
     */
    public static final int STATUS_SWITCH = -1;
    public static final int STATUS_SHOW_CLOSE_HIDE_BAR = 2;
    private static final int STATUE_SHOW_BAR = 0;
    private static final int STATUE_HIDE_BAR = 1;
    /**
     * Chat type 1 reads the group table, 3 the platform table, and anything else the message
     * table. The same value is passed on to downloads and favorites.
     */
    private int mChatType = 0;
    private Context mContext;
    /**
     * Transfer action codes the observer is registered for, one per case in mUIObserver's switch.
     * The same list is used to unregister in onDestory.
     */
    private ArrayList<Integer> mActions = new ArrayList<>();
    private int mVideoControllerShowStatus = STATUE_HIDE_BAR;
    /**
     * Has a count of one and is released by onAnimatorInComplete. The loader waits at most 2000 ms
     * on it, and any later wait returns at once.
     */
    private CountDownLatch mLatch = new CountDownLatch(1);
    /**
     * When set, the type filter in getMediaList is narrowed, and every page change re-runs
     * updateFileTransf, including the first.
     */
    private boolean isFromMediaMessageRecordingActivity = false;
    private boolean isFromChatBotRichCardMedias = false;//是否来自Chatbot富媒体卡片

    /**
     * Counts page changes that passed the null checks. Zero means the opening page: only then does
     * video autoplay, and only at 0 or 1 does a finished download start playing.
     */
    private int mPageChangedTimes = 0;


    /**
     * Listeners are installed before any playback can begin. The loader thread then starts, and
     * the adapter gets a one-item list, so the tapped item shows at once and the full list
     * replaces it later on the UI thread.
     */
    public PreviewMediaPresenter(IPreviewMediaView view , Activity activity, int chatType, Message msg, PreviewMediaAdapter adpter)
    {
        this.mView = view;
        this.mActivity = activity;
        this.mContext = mActivity;
        this.mChatType = chatType;
        this.mMessage = msg;
        this.mAdapter = adpter;
        mData.add(mMessage);
        // These six codes match the cases handled in mUIObserver.onReceiveAction; a code missing
        // here would never reach it.
        mActions.add(172);
        mActions.add(181);
        mActions.add(178);
        mActions.add(176);
        mActions.add(180);
        mActions.add(173);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener and reset the controls.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            //播放器错误,不进行处理
            return true;
        });

        // The new size goes to the page shown now, so the adapter can fit that page's video
        // surface.
        mMediaPlayer.setOnVideoSizeChangedListener((mp,videoWidth,videoHeight)->{
            android.util.Log.i(TAG, "OnVideoSizeChanged: " + mView.getCurrentPageIndex() );
            mAdapter.onVideoSizeChanged(videoWidth, videoHeight, mView.getCurrentPageIndex());
        });

        // At the end, the bar is shown and the time text is pinned at duration of duration: a
        // 15000 ms clip shows 15000 of 15000.
        mMediaPlayer.setOnCompletionListener(mp -> {
            mView.updatePlayBtnStatus(false);
            switchVideoControllerVisible(STATUE_SHOW_BAR);
            mView.updateVideoPlayText(mVideoDuration,mVideoDuration);
            mAdapter.onMediaPlayerComplete();
        });

        // The prepared flag set here is what onPlayButtonClicked and getVideoProgress check before
        // they touch playback. Each new video starts with the bar hidden and the text at 0 of its
        // duration.
        mMediaPlayer.setOnPreparedListener(mp->{
            mVideoDuration = mMediaPlayer.getDuration();
            switchVideoControllerVisible(STATUE_HIDE_BAR);

            mView.updateVideoPlayText(0,mVideoDuration);
            mMediaPlayer.setPrepared(true);
            android.util.Log.i( TAG , "onPrepared!!" );
        });

        // Only the first-frame rendering event is passed to the adapter for the current page.
        // Returning true consumes every info event.
        mMediaPlayer.setOnInfoListener((mp,what,extra)->{
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                mAdapter.onRenderStart(mView.getCurrentPageIndex());
            }
            return true;
        });

        mMediaPlayer.setScreenOnWhilePlaying(true);

        Intent intent = activity.getIntent();
        // The "from" extra picks the data source: chatbot rich card previews use only the passed
        // message instead of querying the conversation.
        isFromChatBotRichCardMedias = intent != null && "FromChatBotRichCardMedias".equals(intent.getStringExtra("from"));

        // Runs off the main thread because both loaders block for up to 2000 ms in mLatch.await
        // before posting results.
        new Thread("UpdateMessage"){
            public void run() {
                if(!isFromChatBotRichCardMedias){
                    getMediaList(mActivity, mChatType, mMessage.getAddress(), mMessage.getId());
                }else{
                    getChatbotRichCardMediaList(mMessage);
                }
            }
        }.start();

        isFromMediaMessageRecordingActivity = intent != null &&"MediaMessageRecordingActivity".equals(intent.getStringExtra("from"));

        // On the recording-screen path this first transfer check is skipped; onPageChanged runs
        // updateFileTransf for every page in that mode.
        if(!isFromMediaMessageRecordingActivity){
            updateFileTransf(mMessage,mChatType);
            mAdapter.updateVideoSupernatant();
        }

        // The adapter gets a one-item list now; the loader later calls setData with the full list
        // on the UI thread.
        List<Message> list = new ArrayList<>();
        list.add(mMessage);
        mAdapter.setData(list);
    }



    public void onPause()
    {
        // Pauses rather than resets, so the player stays prepared and the play button resumes from
        // the same position.
        mMediaPlayer.pause();
        mAdapter.updateAllView();
    }

    public void onResume()
    {
        
    }

    public void onCreate() {
        
    }

    public void onAnimatorInComplete()
    {
        // Frees the loader thread, so the full list is not swapped in while the entry animation
        // runs. If this is never called, the wait ends after 2000 ms.
        mLatch.countDown();
    }

    public void onBackPressed(){
        if(mMediaPlayer != null){
            // Stops the shared player as the screen is left by back, before onDestory releases it.
            mMediaPlayer.reset();
        }
    }

    public void onDestory()
    {
        // Unregistering comes first, so no transfer broadcast is matched against this presenter's
        // data during or after teardown.
        UIObserverManager.getInstance().unRegisterObserver(mUIObserver, mActions);
        
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * Called on each page selection, and directly by the loader when the target page is index 0.
     * It hides video controls, resets the player, makes the message at position current, refreshes
     * download state and progress, starts a QR scan, and autoplays on the first call only.
     */
    public void onPageChanged(int position){
        LogF.i(TAG, "onPageChanged:"+position+","+ mPageChangedTimes);
        // Loader posts and pager callbacks can arrive after the activity is gone; this stops them
        // from touching views.
        if(mActivity.isDestroyed()){
            return;
        }
        // For adapter view type 1, both parts of the video control are hidden before the new page
        // is set up.
        if (mAdapter.getItemViewType(position) == 1)
        {
            mView.updateVideoPlayStatus(false,false);//隐藏
        }
        mAdapter.onPageChanged(position,false);

        if(mMediaPlayer !=  null) {
            // Reset on every switch, so the previous page's video cannot keep playing under the
            // new page.
            mMediaPlayer.reset();
        }
        if(mData == null){
            LogF.e(TAG,"FatalError: *******************************************************************************************"+position);
            return;
        }
        // The position must index mData. Before the full list loads, mData holds only the opening
        // message.
        Message msg = mData.get(position);
        if(msg == null){
            LogF.e(TAG,"onPageChanged: null->"+position);
            return;
        }

        mMessage = msg;
        // In recording mode the constructor skipped the transfer check, so it runs here on every
        // page; the next line may run it a second time for later pages.
        if(isFromMediaMessageRecordingActivity)
            updateFileTransf(msg,mChatType);

        // On the normal path the constructor already checked the first page, so only later pages
        // run updateFileTransf here.
        if(mPageChangedTimes != 0) updateFileTransf(msg,mChatType);

        //更新进度显示
        updateFileTransfView();

        mAdapter.updateVideoSupernatant();

        // Each shown page is decoded for a QR code in the background; isQRCode reads the cached
        // result.
        checkImageForTowDimension(msg);
        //视频自动播放
        if(mPageChangedTimes == 0) {
            // First page only: type 50 always plays; types 54 and 49 play only when fully
            // downloaded. For example, 1048576 of 1048576 bytes plays, while 524288 of 1048576
            // does not.
            if (msg.getType() == 50
                || ((msg.getType() == 54
                || msg.getType() == 49)
                && msg.getExtDownSize() >= msg.getExtFileSize())) {
                mAdapter.playVideo(position);
            }
        }
        mPageChangedTimes ++;
    }


    /**
     * Chooses per status whether to start a download, resume one, or do nothing; types 50 and 18
     * are skipped. Status is set to 1 before each request so the progress view and observer treat
     * it as in progress. Chatbot card messages use the chatbot calls, keyed only by message id.
     */
    private void updateFileTransf(Message msg,int chatType){
        if(msg == null){
            return;
        }
        if(msg.getType() != 50 && msg.getType() != 18){
            LogF.d(TAG, "updateFileTransf:"+msg.getStatus()+","+msg.getExtDownSize()+"/"+msg.getExtFileSize()+","+msg.getExtFilePath()+","+msg.getExtShortUrl());
            // Status 2 with the full size recorded but no file at the path starts a new download.
            // Status 2 with fewer bytes than the size also starts one.
            if(msg.getStatus() == 2){
                if(msg.getExtFileSize()<=msg.getExtDownSize()){
                    if(new File(msg.getExtFilePath()).exists()){
                        //加载下来的文件，则什么都不需要去做
                    }else{
                        msg.setStatus(1);
                        if(isFromChatBotRichCardMedias)
                            ComposeMessageActivityControl.downloadChatbotRichCardFile(chatType, (int)msg.getId());
                        else
                            ComposeMessageActivityControl.downloadFile(chatType, msg.getAddress(), msg.getExtFileName(), msg.getType(), msg.getExtShortUrl(), (int)msg.getId());
                    }
                }else{
                    msg.setStatus(1);
                    if(isFromChatBotRichCardMedias)
                        ComposeMessageActivityControl.downloadChatbotRichCardFile(chatType, (int)msg.getId());
                    else
                        ComposeMessageActivityControl.downloadFile(chatType, msg.getAddress(), msg.getExtFileName(), msg.getType(), msg.getExtShortUrl(), (int)msg.getId());
                }
            }else if(msg.getStatus() == 1 || msg.getStatus() == 255){
                //正在下载的文件，则什么都不需要去做
            }else if(msg.getStatus() == 3){
                // Status 3 always leads to a new download from the start.
                msg.setStatus(1);
                if(isFromChatBotRichCardMedias)
                    ComposeMessageActivityControl.downloadChatbotRichCardFile(chatType, (int)msg.getId());
                else
                    ComposeMessageActivityControl.downloadFile(chatType, msg.getAddress(), msg.getExtFileName(), msg.getType(), msg.getExtShortUrl(), (int)msg.getId());
            }else if(msg.getStatus() != 10){
                //这个消息有可能是未下载，正在下载是被中断成未下载
                //也有可能是下载成功，下载成功被中断成未下载
                msg.setStatus(1);
                // Any status other than 1, 2, 3, 255 or 10: if a file exists at the path the
                // transfer is resumed, otherwise a new download starts. Status 10 is left
                // untouched.
                if(!new File(msg.getExtFilePath()).exists()){
                    if(isFromChatBotRichCardMedias)
                        ComposeMessageActivityControl.downloadChatbotRichCardFile(chatType, (int)msg.getId());
                    else
                        ComposeMessageActivityControl.downloadFile(chatType, msg.getAddress(), msg.getExtFileName(), msg.getType(), msg.getExtShortUrl(), (int)msg.getId());
                }else{
                    if(isFromChatBotRichCardMedias)
                        ComposeMessageActivityControl.resumeChatbotRichCardFile(chatType, (int)msg.getId());
                    else
                        ComposeMessageActivityControl.resumeFileTransmission(msg,chatType);
                }
            }
        }
    }

    /**
     * Reads the current message only. Types 18 and 50 never show progress. A complete transfer
     * always reports false. Otherwise the first argument is true only for status 4 or 1.
     */
    private void updateFileTransfView(){
        Message msg = mMessage;
        if(msg.getType() == 18 || msg.getType() == 50){
            mView.updateMessageProgressStatus(false,0);
            return;
        }

        // Uses long arithmetic so large sizes do not overflow: 3000000 of 12000000 gives 300000000
        // / 12000000 = 25. A file size of 0 gives 0 instead of dividing by zero.
        int percent = msg.getExtFileSize() > 0 ? (int)(msg.getExtDownSize()*100L/msg.getExtFileSize()) : 0;
        if(msg.getExtFileSize()<=msg.getExtDownSize()){
            mView.updateMessageProgressStatus(false,percent);
        }else if(msg.getStatus() == 4){
            mView.updateMessageProgressStatus(true,percent);
        }else if(msg.getStatus() == 1){
            mView.updateMessageProgressStatus(true,percent);
        }else if(msg.getStatus() == 255){
            mView.updateMessageProgressStatus(false,percent);
        }else{
            mView.updateMessageProgressStatus(false,percent);
        }
    }

    public boolean isDisplayLoadingView(){
        return mView.isDiplayLoadingView();
    }

    public void onPlayButtonClicked()
    {
        // Types 54 and 49 need a complete download; other types only need the file to exist on
        // disk.
        if ((mMessage.getType() != 54
            && mMessage.getType() != 49)
                || mMessage.getExtDownSize() >= mMessage.getExtFileSize()) {
            if (new File(mMessage.getExtFilePath()).exists()) {

                // An unprepared player, as after a page change or back-press reset, is not
                // toggled; the adapter's playVideo for the current page is called instead.
                if (mMediaPlayer.isPrepared()) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mView.updatePlayBtnStatus(false);
                    } else {
                        mMediaPlayer.start();
                        mView.updatePlayBtnStatus(true);
                    }
                    mAdapter.updateAllView();
                }else {
                    mAdapter.playVideo(mView.getCurrentPageIndex());
                }
            }
        }
    }

    public void onSeekbarChanged(int progress)
    {
        mMediaPlayer.seekTo(progress);
    }

    public int getVideoProgress()
    {
        // Returns 0 when the player is released or not prepared, so a polling seek bar never
        // queries position from an unprepared player.
        return (mMediaPlayer!=null&&mMediaPlayer.isPrepared()) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public VampireMediaPlayer getMediaPlayer()
    {
        return mMediaPlayer;
    }

    public boolean isPlaying(){
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    /**
     * A type-50 message whose file is missing is first marked 255. Status 255 or 10 then forces
     * state 2, whatever was requested.
     */
    public void switchVideoControllerVisible(int status)
    {
        if(mMessage.getType() == 50 && !new File(mMessage.getExtFilePath()).exists()){
            mMessage.setStatus(255);
        }

        if(mMessage.getStatus() == 255 || mMessage.getStatus() == 10){
            status = STATUS_SHOW_CLOSE_HIDE_BAR;
        }

        if(status == STATUS_SHOW_CLOSE_HIDE_BAR){
            mView.updateVideoPlayStatus(false,true);
            mVideoControllerShowStatus = STATUS_SHOW_CLOSE_HIDE_BAR;
        }else if(status == STATUE_HIDE_BAR){
            mView.updateVideoPlayStatus(false,false);
            mVideoControllerShowStatus = STATUE_HIDE_BAR;
        }else if(status == STATUE_SHOW_BAR){
            mView.updateVideoPlayStatus(true,true);
            mVideoControllerShowStatus = STATUE_SHOW_BAR;
        }else{
            // Toggle example: with the stored state 1, a call with -1 shows the bar and stores 0;
            // the next such call hides it and stores 1 again.
            if(mVideoControllerShowStatus == STATUE_HIDE_BAR) {
                mView.updateVideoPlayStatus(true,true);
                mVideoControllerShowStatus = STATUE_SHOW_BAR;
            }else {
                mView.updateVideoPlayStatus(false,false);
                mVideoControllerShowStatus = STATUE_HIDE_BAR;
            }
        }
    }

    public void onRetryClicked(){
        // Retries only when a network is connected. Disabling retry stops repeated requests until
        // a status-4 broadcast for the current page enables it again.
        if(AndroidUtil.isNetworkConnected(mActivity)){
            updateFileTransf(mMessage,mChatType);
            mView.setRetryEnable(false);
        }else{
            BaseToast.show(R.string.current_no_network_tip);
        }
    }

    /**
     * Applies transfer broadcasts to the loaded messages. It matches FILE_TRANSFER_ID against each
     * message's ExtShortUrl and ignores ids not in mData. Then it refreshes the UI on the main
     * thread.
     */
    private UIObserver mUIObserver = new UIObserver(){
        @Override protected void onReceiveAction(int action, Intent intent){
            // Missing extras fall back to total 1, received 0 and status 4.
            int totalSize = intent.getIntExtra("FILE_TOTAL_SIZE",1);
            int recvSize = intent.getIntExtra("FILE_RECV_SIZE",0);
            String id = intent.getStringExtra("FILE_TRANSFER_ID");
            String path = intent.getStringExtra("FILE_TRANSFER_FILE_PATH");
            int status = intent.getIntExtra("MSG_STATUS",4);

            Message curMsg = null;
            // The first match wins, so if two messages share one short URL only the earlier one is
            // updated.
            for(Message msg:mData){
                if(id.equals(msg.getExtShortUrl())){
                    curMsg = msg;
                    break;
                }
            }
            if(curMsg == null){
                return;
            }

            // Worked out when the broadcast arrives, against the message current at that moment,
            // not when the posted UI block later runs.
            final boolean isCurrentPage = mMessage.getExtShortUrl().equals(id);
            switch(action){
                // Progress: stores the received bytes and keeps the message in status 1.
                case 178:
                    curMsg.setExtDownSize(recvSize);
                    curMsg.setStatus(1);
                    break;
                case 172:
                    // The path and the broadcast status are applied only when a path is given.
                    // This case returns without a UI refresh.
                    if(!TextUtils.isEmpty(path)){
                        curMsg.setExtFilePath(path);
                        curMsg.setStatus(status);
                    }
                    return;
                case 181:
                    // Completion: setting down size to the total makes updateFileTransfView see a
                    // full transfer.
                    curMsg.setExtDownSize(totalSize);
                    curMsg.setStatus(2);
                    break;
                case 173:
                    // Status 255 is kept; any other value becomes 4, which the UI block below
                    // treats as a failure with retry.
                    if(status == 255){
                        curMsg.setStatus(255);
                    }else{
                        curMsg.setStatus(4);
                    }
                    break;
                case 176:
                case 180:
                    curMsg.setStatus(4);
                    break;
            }
            // All view work is posted to the main thread, and it is skipped once the activity is
            // destroyed.
            if(!mActivity.isDestroyed()){
                mActivity.runOnUiThread(()->{
                    if(isCurrentPage){
                        updateFileTransfView();

                        // On completion, types 49 and 54 autoplay only while at most one page
                        // change has happened. Types 17 and 22 get a QR scan now that the file is
                        // on disk.
                        if (action == 181) {
                            if (mMessage.getType() == 49 || mMessage.getType() == 54) {
                                if (mPageChangedTimes <= 1)
                                    mAdapter.playVideo(mView.getCurrentPageIndex());
                            } else
                            if(mMessage.getType() == 17 || mMessage.getType() == 22){
                                checkImageForTowDimension(mMessage);
                            }
                        }

                        // Status 4 on the current page enables retry and shows a video or image
                        // failure toast by type.
                        if(mMessage.getStatus() == 4){
                            mView.setRetryEnable(true);
                            if(mMessage.getType() == 49 || mMessage.getType() == 54){
                                BaseToast.show(R.string.downloading_fail_video);
                            }else{
                                BaseToast.show(R.string.downloading_fail_image);
                            }
                        }
                    }
                    // Every page is refreshed, including for transfers not on the current page.
                    mAdapter.updateAllView();
                });
            }
        }
    };



    /**
     * Runs on the loader thread. It picks the table by chat type and queries this address's media
     * types, oldest first. It drops status -100 rows and notes the kept index of fileId. It then
     * registers the observer, publishes the list, waits on the latch and posts the UI update.
     * Returns that index, or 0 when the activity is gone or no rows were kept.
     */
    private int getMediaList(Context context, int chatType, String address , long fileId) {

        Uri mCur;
        if(chatType == 1){
            mCur = Conversations.Group.CONTENT_URI;
        }else if(chatType == 3){
            mCur = Conversations.Platform.CONTENT_URI;
        }else{
            mCur = Conversations.Message.CONTENT_URI;
        }
        String[] columns = { "_id", "ext_file_name", "ext_file_path", "ext_thumb_path",
                "ext_down_size", "ext_file_size", "ext_short_url"
                , "thread_id", "type", "status",
                "address", "msg_id", "ext_size_descript", "box_type", "send_address"};
        String where;
        String[] whereArgs;
        // Recording mode leaves out types 97, 98 and 102.
        if(isFromMediaMessageRecordingActivity){ // 从MediaMessageRecordingActivity进入
            where = "(address=? ) AND (type=? OR type=? OR type=? OR type=? OR type=? OR type=? )";
            whereArgs = new String[]{address, "17", "18", "22",
                    "49", "50", "54"};
        }else{
            where = "(address=? ) AND (type=? OR type=? OR type=? OR type=? OR type=? OR type=? OR type=? OR type=? OR type=? )";
            whereArgs = new String[]{address, "17", "18", "22",
                    "97", "98", "102",
                    "49", "50", "54"};
        }

        Cursor cursor = context.getContentResolver().query(mCur, columns, where, whereArgs, "date ASC");
        int firstForwardIndex = 0;
        int i = 0;
        List<Message> data = new ArrayList<>(64);
        while(cursor.moveToNext()){
            Message entity = new Message();
            entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));

            entity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            entity.setExtFilePath(cursor.getString(cursor.getColumnIndex("ext_file_path")));
            entity.setExtFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
            entity.setExtThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
            entity.setExtDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
            entity.setExtFileSize(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
            entity.setThreadId(cursor.getString(cursor.getColumnIndex("thread_id")));
            entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
            entity.setExtShortUrl(cursor.getString(cursor.getColumnIndex("ext_short_url")));
            entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            entity.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
            entity.setExtSizeDescript(cursor.getString(cursor.getColumnIndex("ext_size_descript")));
            entity.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));
            entity.setSendAddress(cursor.getString(cursor.getColumnIndex("send_address")));
            // i counts kept rows only, so the index points into data. Rows with statuses [2, -100,
            // 2] and the target last give index 1.
            if(entity.getStatus() != -100) {
                data.add(entity);
                if (entity.getId() == fileId) {
                    firstForwardIndex = i;
                }
                i++;
            }
        }
        cursor.close();

        // Registered only once a list exists, because the observer searches mData for each
        // broadcast.
        UIObserverManager.getInstance().registerObserver(mUIObserver, mActions);

        mData = data;
        try {
            // The wait ends on the latch or after 2000 ms, and loading goes on either way; an
            // interrupt is only logged.
            mLatch.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Copied into an effectively final local so the Runnable can read it.
        int result_ansy = firstForwardIndex;
        if(mActivity != null && !mActivity.isDestroyed() && mData.size() != 0) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setData(mData);
                    //更新列表后再设置位置
                    mView.setPageIndex(result_ansy);
                    if(result_ansy == 0){
                        //强制刷新第一页视频显示
                        onPageChanged(0);
                    }
                }
            });
        }else{
            firstForwardIndex = 0;
        }
        return firstForwardIndex;
    }

    /**
     * Builds a one-item list from a field-by-field copy of the passed message, including the anim
     * id, which getMediaList does not set. After the first page change, mMessage is this copy.
     * Latch and UI steps match getMediaList, and the result is always 0.
     */
    private int getChatbotRichCardMediaList(Message msg) {

        int result = 0;
        List<Message> data = new ArrayList<>(64);


        Message entity = new Message();

        entity.setId(msg.getId());

        entity.setStatus(msg.getStatus());
        entity.setExtFilePath(msg.getExtFilePath());
        entity.setExtFileName(msg.getExtFileName());
        entity.setExtThumbPath(msg.getExtThumbPath());
        entity.setExtDownSize(msg.getExtDownSize());
        entity.setExtFileSize(msg.getExtFileSize());
        entity.setThreadId(msg.getThreadId());
        entity.setType(msg.getType());
        entity.setExtShortUrl(msg.getExtShortUrl());
        entity.setAddress(msg.getAddress());
        entity.setMsgId(msg.getMsgId());
        entity.setExtSizeDescript(msg.getExtSizeDescript());
        entity.setBoxType(msg.getBoxType());
        entity.setSendAddress(msg.getSendAddress());

        entity.setAnimId(msg.getAnimId());

        data.add(entity);



        UIObserverManager.getInstance().registerObserver(mUIObserver, mActions);

        mData = data;
        try {
            mLatch.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int result_ansy = result;
        if(mActivity != null && !mActivity.isDestroyed() && mData.size() != 0) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setData(mData);
                    //更新列表后再设置位置
                    mView.setPageIndex(result_ansy);
                    if(result_ansy == 0){
                        //强制刷新第一页视频显示
                        onPageChanged(0);
                    }
                }
            });
        }else{
            result = 0;
        }
        return result;
    }

    /**
     * Type 22 is editable whenever the file exists. Other types need a full download, and above
     * 20971520 bytes (20 × 1024 × 1024) a copy at the preview image path must also exist.
     */
    public boolean isEditable(Message msg){
        boolean editEnabled = false;
        File f = new File(msg.getExtFilePath());
        if (f.exists()) {
            if (msg.getType() == 22) {
                editEnabled = true;
            }else{
                if (msg.getExtFileSize() <= msg.getExtDownSize()) {
                    // Uses the file's length on disk, while sendMedia and editImage compare the
                    // recorded ExtFileSize.
                    if (f.length() > 20971520) {
                        File newFile = new File(PreviewImagePresenter.getPreviewImagePath(f.getPath()));
                        if (newFile != null && newFile.exists()) {
                            editEnabled = true;
                        }
                    } else {
                        editEnabled = true;
                    }
                }
            }
        }
        return editEnabled;
    }

    /**
     * Status 1 shows the downloading toast. A missing file shows not-found for types 18, 98 and
     * 50, and downloading for others. Videos are forwarded with their duration; large images use
     * the preview copy.
     */
    public void sendMedia(Message msg){
        if(msg.getStatus() == 1){
            BaseToast.show(R.string.downloading_img);
        }else{
            String imgPath = msg.getExtFilePath();
            if(!new File(imgPath).exists()){
                if(msg.getType() == 18 || msg.getType() == 98 || msg.getType() == 50) {
                    BaseToast.show(R.string.file_not_exit);
                }else {
                    BaseToast.show(R.string.downloading_img);
                }
            }else {
                if (msg.getType() == 50 || msg.getType() == 49 || msg.getType() == 54) {
                    int duration = 0;
                    try {
                        // ExtSizeDescript holds the duration as text; a value that does not parse
                        // leaves duration at 0.
                        duration = Integer.parseInt(msg.getExtSizeDescript());//视频时长
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MsgForwardUtil.forwardVideo(mContext, imgPath, msg.getExtThumbPath(), duration);
                } else {
                    // Images over 20971520 bytes are forwarded from the preview copy. Until that
                    // copy exists, a compressing toast is shown and nothing is sent.
                    if (msg.getExtFileSize() > 20971520) {
                        File newFile = new File(PreviewImagePresenter.getPreviewImagePath(imgPath));
                        if (newFile == null || !newFile.exists()) {
                            BaseToast.show(mActivity, "正在压缩");
                            return;
                        }
                        imgPath = newFile.getPath();
                    }
                    MsgForwardUtil.forwardImage(mContext, imgPath, msg.getExtThumbPath());
                }
            }
        }
        
    }

    /**
     * Copies the file into FileUtil.getSaveDir under the same name on a worker thread, then asks
     * the media scanner to index it. An empty or missing path ends silently after the saving
     * toast.
     */
    public void saveImage(Message msg){
        BaseToast.show(R.string.is_saving);
        new Thread("SaveImageThread") {

            public void run() {
                String path = msg.getExtFilePath();
                if (!TextUtils.isEmpty(path)) {
                    File imgFile = new File(path);
                    if (imgFile.exists()) {
                        File savefile = new File(FileUtil.getSaveDir(), imgFile.getName());
                        // A file with the same name already there counts as saved: the copy is
                        // skipped, but the scan and success toast still happen.
                        if (!savefile.exists()) {
                            try {
                                //文件的副本
                                Files.copy(imgFile, savefile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                BaseToast.show(R.string.toast_save_failed);
                                return ;
                            }
                        }
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(savefile);
                        scanIntent.setData(uri);
                        //通知更新相册
                        mActivity.sendBroadcast(scanIntent);
                        BaseToast.show(R.string.save_success);
                    }
                }
            }
        }.start();
    }

    public void addToFavorite(Message msg){
        // Only success is reported; a failed add shows nothing.
        boolean collectSucc = FavoriteUtil.getInstance().addToFavorite(mContext,msg, mChatType);
        if(collectSucc) {
            BaseToast.show(R.string.collect_succ);
        }
    }

    /**
     * Copies the video on a worker thread into the camera directory if it exists, or else into the
     * save directory. The new name is built from the current milliseconds, so repeated saves do
     * not overwrite each other. A media scan of the new file follows.
     */
    public void saveVideo(final Message msg){

        BaseToast.show(R.string.is_saving);
        new Thread("SaveFileThread") {

            public void run() {
                File videoFile = new File(msg.getExtFilePath());
                File destFile;
                //保存到相机目录下
                String mCameraDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
                if (FileUtil.fileIsExists(mCameraDirectory)) {
                    destFile = new File(mCameraDirectory, "V" + System.currentTimeMillis() + FileUtil.getFilePostfix(msg.getExtFilePath()));
                    try {
                        Files.copy(videoFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        BaseToast.show(R.string.save_fail);
                        return;
                    }
                    BaseToast.show(R.string.save_success);

                } else {
                    //自定义目录
                    destFile = new File(FileUtil.getSaveDir(), "SaveVideo_" + System.currentTimeMillis() + FileUtil.getFilePostfix(msg.getExtFilePath()));
                    try {
                        Files.copy(videoFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        BaseToast.show(R.string.save_fail);
                        return;
                    }
                    BaseToast.show(R.string.save_success);
                }
                //保存成功后，刷新媒体库
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(destFile);
                scanIntent.setData(uri);
                mActivity.sendBroadcast(scanIntent);
            }
        }.start();
    }


    public void editImage(Message msg){
        File f = new File(msg.getExtFilePath());
        // Images over 20971520 bytes are edited from the preview copy; until it exists, a
        // compressing toast is shown.
        if (msg.getExtFileSize() > 20971520) {
            File newFile = new File(PreviewImagePresenter.getPreviewImagePath(msg.getExtFilePath()));
            if (newFile == null || !newFile.exists()) {
                BaseToast.show(mActivity, "正在压缩");
                return;
            }
            f = newFile;
        }

        Uri sourceUri = Uri.fromFile(f);
        // The output is a new file in the save directory, named from the current milliseconds plus
        // the extension from MessageProxy; its parent directory is created first.
        String mCurrentPhotoName = System.currentTimeMillis() + MessageProxy.g.getServiceInterface().getFinalFileNameExtensionMessageImage();
        File mCameraPicture = new File(FileUtil.getSaveDir(), mCurrentPhotoName);
        FileUtil.createParentDir(mCameraPicture);
        String mOutputFilePath = mCameraPicture.getAbsolutePath();

        // The launching intent's "from" extra is passed on to the editor unchanged.
        String from = "";
        Intent intent = mActivity.getIntent();
        if(intent != null){
            from = intent.getStringExtra("from");
        }
        // 跳转图片编辑页面
        MessageProxy.g.getUiInterface().goPictureEditActivity(mActivity, sourceUri, mOutputFilePath, from);

    }

    //<editor-fold desc="二维码扫描相关">
    private boolean scan_fail;
    /**
     * Maps an image path to its decoded QR text. checkImageForTowDimension fills it on the main
     * thread with non-empty results only.
     */
    private HashMap<String,String> mNeedShowTowDimension = new HashMap<>();
    /**
     * True only when the message's path has non-empty decoded text cached.
     */
    public boolean isQRCode(Message msg){
        String imgPath = msg.getExtFilePath();
        if(TextUtils.isEmpty(imgPath)){
            return false;
        }else{
            return !TextUtils.isEmpty(mNeedShowTowDimension.get(imgPath));
        }
    }

    /**
     * Works on the cached text for this path, so isQRCode must be true first. Text containing
     * "sessionid" closes the screen; a "circle" prefix is ignored; a group path goes to
     * QRCodeManager with the cached token. Anything else vibrates for 200 ms, shows a wait dialog,
     * runs resultControl off the main thread, then closes the dialog.
     */
    public void handleTwoDimensionScan(Message msg){
        final String result = mNeedShowTowDimension.get(msg.getExtFilePath());
        if(result.contains("sessionid")) {
            mActivity.finish();
            return;
        }

        if(result.startsWith("circle")){
            return;
        }
        if(result.startsWith("/public-group/global/")){
            QRCodeManager.getInstance().setShowGroupQR(true);
            QRCodeManager.getInstance().checkGroupQrResult(mActivity,result,tdCodeToken);
            return;
        }

        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        RxAsyncHelper helper = new RxAsyncHelper("");
        helper.runOnMainThread(new Func1() {
            @Override
            public Object call(Object o) {
                // The dialog is created once and reused across scans; it cannot be cancelled while
                // it is shown.
                if (waittingDialog == null) {
                    waittingDialog = new ProgressDialog(mActivity);
                    waittingDialog.setMessage(mActivity.getString(R.string.wait_please));
                    waittingDialog.setCancelable(false);
                }
                try {
                    if (!waittingDialog.isShowing())
                        waittingDialog.show();
                } catch (Exception e) {
                }
                return null;
            }
        }).runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                resultControl(result);
                return null;
            }
        }).runOnMainThread(new Func1() {
            @Override
            public Object call(Object o) {
                // While getToken is still fetching, the dialog stays up; getToken's callbacks
                // close it or run this method again.
                if (!isFetching) {
                    if (waittingDialog != null) {
                        waittingDialog.setCancelable(true);
                        waittingDialog.dismiss();
                    }
                }
                // Set by resultControl when it cannot use the text; it is cleared here after the
                // toast.
                if (scan_fail) {
                    scan_fail = false;
                    BaseToast.makeText( mContext, mContext.getString(R.string.can_not_distinguish_QR_code),1000).show();
                }
                return null;
            }
        }).subscribe();
    }

    /**
     * Decodes the file on a worker thread; a decode exception leaves the text null. The result is
     * cached on the main thread only when both the path and the text are non-empty.
     */
    public void checkImageForTowDimension(Message msg){
        new RxAsyncHelper(msg)
                .runInThread(new Func1<Message,TwoDimensionPackage>() {
                    @Override
                    public TwoDimensionPackage call(Message msg) {
                        String imgPath = msg.getExtFilePath();
                        String resultString = null;
                        try {
                            resultString = QRCodeUtil.decodeQRCode(imgPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new TwoDimensionPackage(imgPath, resultString);
                    }
                }).runOnMainThread(new Func1<TwoDimensionPackage, Object>() {
            @Override
            public Object call(TwoDimensionPackage twoDimensionPackage) {
                if (!TextUtils.isEmpty(twoDimensionPackage.qrUrl) && !TextUtils.isEmpty(twoDimensionPackage.imagePath)) {
                        mNeedShowTowDimension.put(twoDimensionPackage.imagePath, twoDimensionPackage.qrUrl);
                }
                return null;
            }
        }).subscribe();
    }

    /**
     * Carries the image path and decoded text from the worker thread to the main-thread step.
     */
    private static class TwoDimensionPackage{
        private String imagePath;
        private String qrUrl;
        public TwoDimensionPackage(String imagePath,String qrUrl){
            this.imagePath = imagePath;
            this.qrUrl = qrUrl;
        }
    }

    private ProgressDialog waittingDialog;
    /**
     * True from the moment getToken is requested until its callback clears it; it keeps the wait
     * dialog open meanwhile.
     */
    boolean isFetching;
    /**
     * Cached after the first successful auth, so later scans skip getToken and query at once.
     */
    String tdCodeToken;
    /**
     * Requests an auth token and caches it if non-empty. With a URL, it fetches remote data on a
     * worker thread, then clears isFetching and calls handleTwoDimensionScan again on the UI
     * thread, which now takes the token path. onFail clears isFetching and closes the dialog.
     */
    private void getToken(final String url, final String reString) {
        AuthWrapper.getInstance(mActivity).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String token) {
                com.ixvono.common.utils.Log.d(TAG, "getRcsAuth onSuccess");
                if (token != null && token.length() > 0) {
                    tdCodeToken = token;
                    if (!TextUtils.isEmpty(url)) {
                        RxAsyncHelper helper = new RxAsyncHelper("");
                        helper.runInThread(new Func1() {
                            @Override
                            public Object call(Object o) {
                                String result_temp = QueryQRCodeUtil.getRemoteData(mContext, url, token);
                                if (TextUtils.isEmpty(result_temp)) {
                                    // Keeps the text from BEGIN:VCARD through END:VCARD inclusive;
                                    // the 9 added is the length of "END:VCARD".
                                    result_temp = reString.substring(reString.indexOf("BEGIN:VCARD"), reString.indexOf("END:VCARD") + 9);
                                }
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFetching = false;
                                        handleTwoDimensionScan(mMessage);
                                    }
                                });
                                return null;
                            }
                        }).subscribe();
                    }
                }
            }

            @Override
            public void onSuccess(String account, String password) {
                com.ixvono.common.utils.Log.d(TAG, "getRcsAuth onSuccess");
            }


            @Override
            public void onFail(int errorCode) {
                com.ixvono.common.utils.Log.d(TAG, "getRcsAuth onFail arg0:" + errorCode);
                if(!TextUtils.isEmpty(url)){
                    String result_temp = reString.substring(reString.indexOf("BEGIN:VCARD"), reString.indexOf("END:VCARD") + 9);
                    isFetching = false;
                    if (waittingDialog != null) {
                        waittingDialog.setCancelable(true);
                        waittingDialog.dismiss();
                    }
                }
            }
        });
    }

    private void resultControl(final String reString) {
        String regex = "^(http|https|ftp)\\://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*";
        Pattern pa = Pattern.compile(regex);

        Date newDate = new Date();
        long currentTime_start = newDate.getTime();
        com.ixvono.common.utils.Log.e(TAG, "开始时间：=" + currentTime_start);

        String url;
        Bundle bundle = new Bundle();
        bundle.putString("result", reString);
        Matcher ma = pa.matcher(reString);
        com.ixvono.common.utils.Log.e(TAG, "resultControl-result:" + reString);
        if (reString.contains("BEGIN:VCARD") && reString.contains("END:VCARD")) {
            //判断字符串中是否含有网址
            VcardContactUtils.isChinaSoftQRCode = (ma.find()) ? true:false;

            int index = Math.max(reString.indexOf("BEGIN:VCARD") - 1, 0);
            if (index < 0) {
                scan_fail = true;
                return;
            }
            final String result_temp;
            url = reString.substring(0, index);
            com.ixvono.common.utils.Log.e(TAG, "====url======>>>" + url);
            // With no network, the embedded vCard block is shown as it is.
            if (AndroidUtil.isNetworkConnected(mContext)) {
                // Without a token, the rest moves to the main thread: a URL starts getToken and
                // sets isFetching; an empty URL shows the embedded vCard directly.
                if (TextUtils.isEmpty(tdCodeToken)){
                    new RxAsyncHelper("").runOnMainThread(new Func1() {
                        @Override
                        public Object call(Object o) {
                            if (!TextUtils.isEmpty(url)) {
                                isFetching = true;
                                getToken(url,reString);
                            } else {
                                String result_temp = reString.substring(reString.indexOf("BEGIN:VCARD"), reString.indexOf("END:VCARD") + 9);
                                showVcardUI(mContext, result_temp);
                            }
                            return null;
                        }
                    }).subscribe();
                    return;
                }
                // With a token, the remote lookup is tried first; an empty reply falls back to the
                // embedded vCard block.
                if (!TextUtils.isEmpty(url)) {
                    result_temp = QueryQRCodeUtil.getRemoteData(mContext, url,tdCodeToken);
                    com.ixvono.common.utils.Log.e(TAG, "capture:===url--result:" + result_temp);
                    if (TextUtils.isEmpty(result_temp)) {
                        String result_temp_temp = reString.substring(reString.indexOf("BEGIN:VCARD"), reString.indexOf("END:VCARD") + 9);
                        showVcardUI(mContext, result_temp_temp);
                    } else {
                        showVcardUI(mContext, result_temp);
                    }

                } else {
                    result_temp = reString.substring(reString.indexOf("BEGIN:VCARD"), reString.indexOf("END:VCARD") + 9);
                    showVcardUI(mContext, result_temp);
                }
            } else {
                    result_temp = reString.substring(reString.indexOf("BEGIN:VCARD"), reString.indexOf("END:VCARD") + 9);
                showVcardUI(mContext, result_temp);
            }


        } else if (reString.startsWith("http://") || reString.startsWith("https://")) {
            String urlString = reString;
            // Plain web links open in the browser with sharing.
            EnterPriseProxy.g.getUiInterface().jumpToBrowserWithShare(mContext,urlString);
        } else {
            Intent intent;
            // Uses a fresh find on the matcher to choose "website" or "text" for the result
            // screen.
            if (ma.find()) {
                bundle.putString("type", "website");
                intent = new Intent(mContext, QRCodeScanResultActivity.class);
            } else {
                bundle.putString("type", "text");
                intent = new Intent(mContext, QRCodeScanResultActivity.class);
            }
            Date endDate = new Date();
            long currentTime_end = endDate.getTime();
            com.ixvono.common.utils.Log.e(TAG, "结束时间：=" + currentTime_end);

            // The bundle carries the full text under "result" plus the type; the screen is started
            // with request code 2.
            intent.putExtras(bundle);
            // the preview screen that runs this presenter opens the scan result
            mActivity.startActivityForResult(intent,2);
        }
    }

    /**
     * Parses the vCard and strips a leading "+86" from each type-2 phone, so "+86123" becomes
     * "123"; the last such number is kept. With a number, the user's own account opens the
     * profile, and any other number broadcasts a contact search with the bundle kept for
     * searchContactResult. With no number, the detail screen opens at once.
     */
    private void showVcardUI(Context context,String vcardData){
        Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(mContext,4001);
        Bundle bundle = new Bundle();
        bundle.putString("type", "vcard_contact");
        bundle.putString("vcard", vcardData);
        bundle.putString("title",context.getResources().getString(R.string.staranger_people_detail));
        bundle.putString("fragment", AboutMeProxy.g.getUiInterface().getFragmentClassName(5001));
        String phoneNum = null;
        RawContact rawContact = ReadVCardAndAddContacts
                .createdVcardStringToContact(context, vcardData);
        if (rawContact != null) {
            List<PhoneKind> arrayList_phone = rawContact.getPhones();
            int length = arrayList_phone.size();
            for (int i = 0;i<length;i++ ) {
                if (arrayList_phone.get(i).getType() == 2) { // 电话类型为移动
                    // 去除手机号前面的国家码
                    String phone = arrayList_phone.get(i).getNumber();
                    if (phone.startsWith("+86")) {
                        phone = phone.substring(3);
                    }
                    arrayList_phone.get(i).setNumber(phone);
                    bundle.putString("num", phone);
                    phoneNum = phone;
                } else if (arrayList_phone.get(i).getType() == 5) { // 电话类型为企业移动
                    arrayList_phone.get(i).setType(4);
                }
            }
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            // 二维码为本人号码，跳转到个人信息页面
            String mySelfNum = (String) SharePreferenceUtils.getDBParam("login_info",context,
                    "login_account","");
            // The number is compared with the stored login account, which defaults to an empty
            // string.
            if(phoneNum.equals(mySelfNum)) {
                AboutMeProxy.g.getUiInterface().goToUserProfileActivity(context);
            }else {
                Intent intentForBroad = new Intent("search_contact");
                intentForBroad.putExtra("number", phoneNum);
                mContext.sendBroadcast(intentForBroad);
                // Kept until searchContactResult, which opens the detail screen only if the
                // searched number matches this bundle's "num".
                bundleForSearchContact = bundle;
            }
        } else {
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private Bundle bundleForSearchContact;
    /**
     * A found contact opens its detail page. Otherwise the kept bundle is used only when num
     * equals its "num", so replies for other numbers are ignored.
     */
    public void searchContactResult(SimpleContact contact,String num){
        if(contact != null){
            ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForSimpleContact(mActivity, contact, 0);
        }else{
            if(!TextUtils.isEmpty(num)) {
                if(bundleForSearchContact != null && num.equals(bundleForSearchContact.getString("num"))) {
                    // 二维码为陌生人，跳转到陌生人页面
                    Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(mActivity,4001);
                    intent.putExtras(bundleForSearchContact);
                    mActivity.startActivity(intent);
                }
            }
        }
    }
    //</editor-fold>
}
