/*
 * Holds the display and stream state of one participant tile in a multi-party video call and binds
 * that participant's stream to a SurfaceView through ZmfVideo. startVideo, stopVideo and
 * startBigVideo add, start, stop and remove rendering of mStrimName on mRemoteView. mOldStreamName
 * records which stream the view currently shows, so a repeated start is skipped and a changed
 * stream replaces the old one. The create methods build full-size render views and a speaking
 * indicator and return them without storing them in mRemoteView. toString supplies the entry's
 * details to every log line.
 */
package com.galratec.module_call.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galratec.module_call.R;
import com.zenrimex.cmcc.app.lemon.MtcUtil;
import com.zenrimex.cmcc.app.zmf.ZmfVideo;
import com.ixvono.common.utils.LogF;

public class MultiVideoItemEntry {
    private static final String TAG = "VideoCallItemView";
    public static final int INVALID_STREAM_ID = -100;
    /**
     * 状态（0：正在通话，4：呼叫到达，5：关闭摄像头:6:打开摄像头，7：呼叫结束，8：短信邀请，-1：默认状态）
     */
    public static final int MEMBER_CALL_STATE_CALLING = 0;
    public static final int MEMBER_CALL_STATE_CONNECTED = 4;
    public static final int MEMBER_CALL_STATE_CLOSE_CAMERA = 5;
    public static final int MEMBER_CALL_STATE_OPEN_CAMERA = 6;
    public static final int MEMBER_CALL_STATE_DISCONNECT = 7;
    public static final int MEMBER_CALL_STATE_NOT_RCS = 8;
    public static final int MEMBER_CALL_STATE_NONE = -1;
    public static final int MEMBER_CALL_STATE_CONNECTED_NOSTREAM = 9;
    //对方拒绝呼叫
    public static final int MEMBER_CALL_STATE_REFUSE_CALL= 10;
    private Context mContext;
    //是否已经开始视频
    public boolean isStartVideo = false;
    //是否已经暂停了视频
    public boolean isPauseVideo = false;
    //是否是RCS用户
    public boolean isRcsUser = false;
    //是否还未收到视频流
    public boolean isNoStream = true;
    public boolean isSpeaking = false;
    /**
     * Starts at -100, equal to INVALID_STREAM_ID, so a new entry renders nothing until a real id
     * is set.
     */
    public int mStrimId = -100;// 成员streamId
    public String mStrimName;
    public String mNumber;
    public String mName ;
    public SurfaceView mRemoteView;
    /**
     * Name of the stream last bound by startVideo; null means none is bound, and stopVideo resets
     * it to null.
     */
    public String mOldStreamName;


    public int mWindowFlagId = -1000;// 成员windowFlagId
    public boolean mIsLocal = false;// 是否是本地摄像头
    public boolean mIsConnectCSCall = false;// 是否连接CS呼叫
    public int mCallState = MEMBER_CALL_STATE_NONE;//呼叫窗口状态，界面显示标志
    /**
     * Only the application context is kept, so an entry does not hold on to the context passed in.
     */
    public MultiVideoItemEntry(Context ctx) {
        mContext = ctx.getApplicationContext();
    }


    //开始视频
    public void startVideo(){
        // Without a view or a valid stream id there is nothing to render, and isStartVideo stays
        // unchanged.
        if (mRemoteView == null || mStrimId  == INVALID_STREAM_ID)return;
        // First start with no old name records the current name and renders it. On a later start,
        // if the old name "a" equals the current "a" it returns without re-rendering; if the
        // current is "b", "a" is stopped and removed, "b" is recorded, then added and started
        // below.
        if(TextUtils.isEmpty(mOldStreamName)){
            mOldStreamName = mStrimName;
        }else{
            if(mOldStreamName.equals(mStrimName)){
                LogF.i(TAG,"rcsConfVideoPtptUpdt -- app开启sdk视频流取消，流name未变化"+toString());
                return;
            }
            ZmfVideo.renderStop(mRemoteView);
            ZmfVideo.renderRemove(mRemoteView,mOldStreamName);
            MtcUtil.Mtc_AnyLogErrStr("关闭sdk视频流",toString());
            LogF.i(TAG,"rcsConfVideoPtptUpdt -- app关闭sdk视频流"+toString());
            mOldStreamName = mStrimName;
        }
        isStartVideo = true;
        ZmfVideo.renderAdd(mRemoteView, mStrimName, 0, 0);
        ZmfVideo.renderStart(mRemoteView);
        MtcUtil.Mtc_AnyLogErrStr("开启sdk视频流",toString());
        LogF.i(TAG,"rcsConfVideoPtptUpdt -- app开启sdk视频流"+toString());
    }
    /**
     * 停止视频
     */
    public void stopVideo() {
        if (mRemoteView == null) return;
        isStartVideo = false;
        // 停止渲染
        ZmfVideo.renderStop(mRemoteView);
        // 删除渲染的视频流
        ZmfVideo.renderRemove(mRemoteView, mStrimName);
        // Cleared so the next startVideo treats the view as empty and binds the current stream
        // without comparing names.
        mOldStreamName = null;
        MtcUtil.Mtc_AnyLogErrStr("关闭sdk视频流",toString());
        LogF.i(TAG,"rcsConfVideoPtptUpdt -- app关闭sdk视频流"+toString());
    }

    public  void  startBigVideo(){
        // Unlike startVideo, this neither compares with nor updates mOldStreamName and leaves
        // isStartVideo as it was.
        if (mRemoteView == null || mStrimId == INVALID_STREAM_ID) return;
        // add流
        ZmfVideo.renderAdd(mRemoteView, mStrimName, 0, 0);
        // 本地/远端画面运行显示
        ZmfVideo.renderStart(mRemoteView);
        MtcUtil.Mtc_AnyLogErrStr("大video开启sdk视频流",toString());
        LogF.i(TAG,"rcsConfVideoPtptUpdt -- app大video开启sdk视频流"+toString());
    }
    /**
     * Returns a view that fills its parent and is already rendering, with the surface kept behind
     * the window rather than on top or as a media overlay.
     */
    public SurfaceView createSurfaceView(Context con){
        // SurfaceView
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        SurfaceView view = ZmfVideo.renderNew(con);
        view.setLayoutParams(flp);
        view.setZOrderOnTop(false);
        view.setZOrderMediaOverlay(false);
        ZmfVideo.renderStart(view);
        return view;
    }
    /**
     * Same as createSurfaceView except that setZOrderMediaOverlay is not called.
     */
    public SurfaceView createBigSurfaceView(Context con){
        // SurfaceView
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        SurfaceView view = ZmfVideo.renderNew(con);
        view.setLayoutParams(flp);
        view.setZOrderOnTop(false);
        ZmfVideo.renderStart(view);
        return view;
    }
    /**
     * Puts the cc_call_groupvideo_speaking drawable at its own size into a new ImageView.
     */
    public ImageView createImageView(Context context){
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(flp);
        imageView.setImageResource(R.drawable.cc_call_groupvideo_speaking);
        return imageView;
    }
    @Override
    public String toString() {
        // Includes the old stream name next to the current one so a change of bound stream can be
        // traced in the logs; the view appears through its own toString.
        return new StringBuilder()
                .append("number = "+mNumber)
                .append(",strimId = "+mStrimId)
                .append(",strimName = "+mStrimName)
                .append(",mOldStreamName = "+mOldStreamName)
                .append(",mRemoteView = "+mRemoteView)
                .append(",name = "+mName)
                .append(",mCallState = "+mCallState)
                .append(",isStartVideo = "+isStartVideo).toString();
    }

    /**
     * The accessors only read or write the public fields; setting the stream id or name binds or
     * unbinds nothing until startVideo runs.
     */
    public int getmStrimId() {
        return mStrimId;
    }

    public void setmStrimId(int mStrimId) {
        this.mStrimId = mStrimId;
    }

    public String getmStrimName() {
        return mStrimName;
    }

    public void setmStrimName(String mStrimName) {
        this.mStrimName = mStrimName;
    }

    public String getmNumber() {
        return mNumber;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmWindowFlagId() {
        return mWindowFlagId;
    }

    public void setmWindowFlagId(int mWindowFlagId) {
        this.mWindowFlagId = mWindowFlagId;
    }

    public boolean ismIsLocal() {
        return mIsLocal;
    }

    public void setmIsLocal(boolean mIsLocal) {
        this.mIsLocal = mIsLocal;
    }

    public boolean ismIsConnectCSCall() {
        return mIsConnectCSCall;
    }

    public void setmIsConnectCSCall(boolean mIsConnectCSCall) {
        this.mIsConnectCSCall = mIsConnectCSCall;
    }

    public int getmCallState() {
        return mCallState;
    }

    /**
     * No check against the MEMBER_CALL_STATE constants; any int is stored.
     */
    public void setmCallState(int mCallState) {
        this.mCallState = mCallState;
    }
}
