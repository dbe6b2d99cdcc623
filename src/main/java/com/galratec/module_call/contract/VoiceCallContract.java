/*
 * Defines the call-screen contract as two nested interfaces. The view exposes its chronometer,
 * main container and doodle layer and toggles individual UI pieces. The presenter takes call
 * actions such as dialing, answering, declining, hanging up, muting and audio routing. Only the
 * three widget getters return values; every other method on either side returns void, so results
 * pass back through further calls rather than return values.
 */
package com.galratec.module_call.contract;

import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;

/**
 *  电话界面的Contract
 * 1、视图（IVoiceCallView）：向用户显示 presenter 的操作数据。
 *
 * 2、逻辑（ICallPresenter）：处理通话操作和数据请求。
 */
public class VoiceCallContract {

    /**
     * 向用户显示的数据
     */
    public interface IVoiceCallView {

        //加载用户信息
        void loadUserInfo();

        //显示流量标识
        void showFlowFlag();

        //开始计时
        void startCountTime();

        //停止计时
        void stopChronometer();

        //普通电话界面
        void normalCall();

        //对方未开通网络通话：显示改用普通电话的选择界面
        void showNormalCallChooseView();

        //设置普通电话说话 按钮、静音（显示/隐藏）
        void setSpeakMuteView(boolean isSpeakerOn, boolean isMuted);

        //设置取消震铃
        void setRingCancelCard(boolean show);

        //显示通话结束布局
        void showCallEndView();

        //显示呼叫中View
        void showCallInView(String cardContent);

        //设置蓝牙耳机状态UI
        void setBlueToothHeadSet(boolean isBlueHeadset);

        //切换View
        void changeVideoView();

        /**
         * Takes a single speaker flag; unlike setSpeakMuteView, it carries no mute state.
         */
        void enableSpeaker(boolean isOpenSpeaker);

        //设置普通电话说话声音按钮
        void setSpeakerOn(boolean originalVoiceOn);

        //设置接听状态（接听显示的UI、未接听显示的UI）
        void setIsTakeUp(boolean isTakeUp, boolean isBothSideSupportVideo);

        //获取计时器
        Chronometer getChronometer();

        //获取主视图
        ViewGroup getMainView();

        //获取涂鸦视图
        FrameLayout getDoodleLayer();

        /*
         * 通话界面显示共享白板入口
         *
         * @param show 是否显示
         *
         *             */
        void showDoodleEntrance(boolean show);

        //设置切换语音按钮
        void setVoiceSwitchBtn(boolean isShowing);

        /**
         * Takes no arguments, so which buttons are affected is left to the implementing view.
         */
        void disableButtons();

        /**
         * The hint arrives as a ready-made string, not a resource id.
         */
        void setHintText(String hintText);

        /**
         * One flag shows or hides the layout; no content is passed with it.
         */
        void setNearByLayout(boolean isShow);

        /**
         * Callers clear the hint by passing false, since no separate hide method exists.
         */
        void showBadCallQualityHint(boolean show);

        //设置耳机
        void setHeadsetConnected(boolean connected);


        /**
         * 显示分享视图
         *
         * @param show 是否显示
         * @param text 显示内容
         */
        void showShareLayout(boolean show, String text);
        /**
         * 切换主视图
         *
         * @param view view 视图模式
         */
        void changeMainView(int view);
    }

    /**
     * 设置视图的数据
     */
    public interface ICallPresenter {
        //释放manager
        void releaseManager();

        //调高音量
        void voiceUp();

        //设置降低声音
        void voiceDown();

        //设置蓝牙
        void setBlueToothState(boolean stateOpened);

        /**
         * Neither this nor switchToVideo takes arguments, so the target mode is implied by which
         * one is called.
         */
        void switchToVoice();

        void switchToVideo();

        //设置免提声音
        void setSpeaker(boolean speakerOn);

        /**
         * Counterpart to dealResumeState; nothing in the contract enforces their order.
         */
        void dealPause();

        //处理恢复状态
        void dealResumeState();

        //设置静音
        void setMute(boolean isMuted);

        //设置是否是呼入电话
        void setIsIncomingCall(boolean isInComingCall);

        //初始化管理类
        void initManager(int callType, String number, boolean isVaEnabled);

        //拨打电话
        void call();

        //查找名字
        void findName();

        //显示电话悬浮窗
        void showFloat();

        /**
         * Passes the display name as plain text, separately from findName, which takes no input.
         */
        void setUserName(String text);

        //拨打电话
        void dealCall();

        //挂断电话
        void termCall(int forPhone);

        //接听电话
        void answerCall();

        //拒绝电话
        void declineCall();

        //拒接电话
        void refuseCall();

        //通话结束
        void finish();

        //创建手机监听
        void createPhoneListener();

        //保存通话记录
        void saveCallLog();

        /**
         * Visibility is a raw int, with a separate flag for the entrance.
         */
        void setDoodleVisibility(int visibility, boolean isShowEntrance);

        /**
         * The caller supplies, as an int, which notification to remove.
         */
        void removeNotification(int callNotification);

        //检查悬浮窗
        void checkFloat();

        /**
         * Takes no camera argument; the implementer decides which camera to switch to.
         */
        void onSwitchCamera();

    }
}
