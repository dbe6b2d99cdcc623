/*
 * Callbacks from an audio recording panel to its host, covering record start, send mode,
 * speech-to-text results, finish with the recorded file path, permission failure, interruption and
 * exit.
 */
package com.cmcc.cmrcs.android.ui.callback;

public interface SendAudioTextCallBack {
    //按住按钮后开始录音
    void onAudioRecordStart();

    //设置发送模式
    void onAudioSelectSendMode(int mode);

    //语音转换文本结果
    void onAudioTextResult(String test, boolean isLast);

    //触摸录音按钮操作
    void onAudioPannelTouchRecord();

    //录音结束
    void onAudioRecordFinish(String path);

    //没有录音权限
    void onRecordPermissionFaild();

    void onRecordSpeechEnd();

    //录音面板丢失焦点，中断录音
    void onAudioRecordInterrupt();

    //退出录音
    void onAudioRecordExit();

    boolean isGroupChat();
}
