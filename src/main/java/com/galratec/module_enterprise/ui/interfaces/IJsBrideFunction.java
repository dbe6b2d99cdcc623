/*
 * Declares what a JS bridge can ask of the page container that hosts it. The container supplies
 * its context, activity, title and destroyed state, and runs work on the UI thread. It also drives
 * title bar, share, back and close behaviour, page navigation, permission requests, call and audio
 * panels, and recording and playback. Lifecycle and result methods share their names with Activity
 * callbacks, so a host can forward its own callbacks to them. Most parameters are plain strings
 * and lists, as handed over from script.
 */
package com.galratec.module_enterprise.ui.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.bean.ShareBean;
import com.cmcc.cmrcs.android.ui.interfaces.SendAudioMessageCallBack;
import com.galratec.module_enterprise.bean.JsCallbackItem;
import com.galratec.module_enterprise.bean.ShareParam;
import com.galratec.module_enterprise.ui.activity.Internal;
import com.galratec.module_enterprise.ui.activity.WebContainer;

import java.util.ArrayList;

/**
 * js桥提供的供外部调用的接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface IJsBrideFunction {

    Context getContext();

    Activity getActivity();

    String getWebTitle();

    boolean isDestroyed();

    /**
     * Runs the given runnable on the UI thread, so bridge calls that arrive on another thread can
     * touch views.
     */
    void postUIThread(Runnable runnable);

    /**
     * Stores the callback item that later results are reported to.
     */
    void setJsCallbackItem(JsCallbackItem item);

    void setAppBarTitle(CharSequence title);

    /**
     * 设置顶部Bar是否可见
     *
     * @param visible
     */
    void setAppTitleBarVisibility(boolean visible);


    /**
     * The flag decides whether back leaves the page directly.
     */
    void setIsDirectReturn(boolean isDirectReturn);

    void onPageStarted(WebView view, String url, Bitmap favicon);


    void share(String sharedTitle, String share);

    void share(ShareBean imShareBean, String type);

    void setShareParam(ShareParam shareParam);

    /**
     * Takes the button description as a raw JSON string, not as a parsed object.
     */
    void showUpRightButtons(String jsonString);

    /**
     * 关闭页面
     */
    void closePage();

    /***
     * 添加日程
     */
    void forSetTime(String date, String startTime, String endTime);

    /**
     * 传递日程内容
     */
    void passDateContent(String content);

    /**
     * @param groupId     群聊id
     * @param phoneNumber 邀请的手机号
     */
    void forCheckMulti(String groupId, String phoneNumber, String type, boolean checkPermission);


    /**
     * 更换企业主页所在的企业
     *
     * @param cid 企业id
     */
    void onChangeEnterprise(String cid, String name, String appId);


    /**
     * 更换工作台应用
     *
     * @param infoId 企业id
     * @param title  工作台 应用标题
     * @param appId  工作台 应用所在类目Id
     */
    void oaChangeApp(String infoId, String title, String appId);

    /**
     * Keeps a title for later use, separate from setAppBarTitle, which changes the bar now.
     */
    void cacheTitle(String title);

    /**
     * channels selects the share targets, and the listener handles taps on the shared button.
     */
    void showSharedButton(final int channels, final View.OnClickListener onClickListener);

    /**
     * Returns a boolean, so a host can tell whether the press was consumed or should fall through
     * to default back handling.
     */
    boolean onBackPressed();

    /**
     * Closes the page and hands the given result code and data back to the caller.
     */
    void closePageAndSetResult(final int resultCode, final Intent data);

    void onCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Declares a checked Internal.OnOpenPageErrorException, so every caller must handle a page
     * that cannot be opened.
     */
    void openPage(Intent intent) throws Internal.OnOpenPageErrorException;

    void openPageForResult(Intent intent, int requestCode);

    void showSpinner();

    void hideSpinner();

    /**
     * 显示多方音视频选择面板
     *
     * @param phoneNumbers 被选择，需要邀请的手机号
     */
    void multiVideoCallWithoutCheckLoginState(ArrayList<String> phoneNumbers, int currentState);

    /**
     * 全彩群聊音视频
     *
     * @param groupId      群id
     * @param members      成员信息
     */
    void multipartyCallWithoutCheckLoginState(String groupId, ArrayList<String> members, int currentState);

    void showCheckDialog(final String title, final String msg, final String groupId, final boolean isMultiVideo);

    void setGeneralSelectorPhones(ArrayList<String> phones);

    void showShareDialogFromJS(final String share_msg1, final String share_msg2, final String share_pic, final String share_url, final String fun_id);


    /**
     * Asks for one permission, while requestPermissionWithoutCheckSelf takes an array and, by its
     * name, skips the self-check.
     */
    void requestPermissions(BaseActivity.OnPermissionResultListener resultListener, String permission);

    void requestPermissionWithoutCheckSelf(BaseActivity.OnPermissionResultListener resultListener, String[] permissions);

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStop();

    void onDestroy();

    /**
     * Returns a boolean result, unlike most other actions here.
     */
    boolean voiceCallWithoutCheckLoginState(String callerId, boolean isGroupAddressBook, String groupMembers);

    /**
     * Audio panel results come back through SendAudioMessageCallBack, and closeAudioPanel
     * dismisses the panel.
     */
    void openAudioPanel(long phoneId, SendAudioMessageCallBack callBack);
    void closeAudioPanel();

    /**
     * 开始录音
     *
     * @param callBack                录音回调
     * @param directory               文件夹名
     * @param fileName                文件名
     * @param maxDurationMilliseconds 最大录音时长
     */
    void rcsStartRecord(String callBack, String directory, String fileName, String maxDurationMilliseconds);

    /**
     * 暂停录音
     *
     * @param callBack       录音回调
     */
    void rcsPauseRecord(String callBack, String reserveMessage);

    /**
     * 恢复录音
     *
     * @param callBack       录音回调
     */
    void rcsResumeRecord(String callBack, String reserveMessage);

    /**
     * 播放语音信息
     */
    void rcsPlayAudio(@NonNull WebContainer.AudioParam jsInvokerParam);

    void rcsShowRightMoreButton(String channel);

    void rcsStopAudio(@NonNull WebContainer.JsInvokerParam param);

    void rcsResumeAudio(@NonNull WebContainer.JsInvokerParam param);

    /**
     * The record and audio controls take a callback name and reserveMessage as strings, which are
     * passed back to script.
     */
    void rcsCancelRecord(String callBack, String reserveMessage);

    void rcsPauseAudio(@NonNull WebContainer.JsInvokerParam param);

    void rcsFinishRecord(String callBack, String reserveMessage);

    /**
     * Plays audio from the given url for the invoking script call.
     */
    void rcsPlayAudioByPosition(@NonNull WebContainer.JsInvokerParam jsInvokerParam, String url);

    /**
     * 返回首页
     */
    void backToHomePage();
}
