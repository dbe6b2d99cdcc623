package com.fendarel.module.proxys.modulecall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 与通话模块交互的接口类
 *
 */
public interface ICallUI {
    /**
     * 跳转多方界面
     *
     * @param context
     * @param callbackId
     * @param connctions 通知多方界面的人员
     * @param isHost     判断是否为主持人
     * @param grouppublishNumber
     */
    void gotoMultiPartyActivity(final Context context, final String callbackId,
                                          final ArrayList<String> connctions, final int isHost, final String grouppublishNumber);

    /**
     * 跳转多方界面
     *
     * @param context
     * @param callbackId
     * @param connctions   通知多方界面的人员
     * @param from_widget
     * @param isHost       判断是否为主持人
     * @param grouppublishNumber
     */
    void gotoMultiPartyActivity(final Context context, final String callbackId,
                                           final ArrayList<String> connctions, final int from_widget, final int isHost,
                                           final String grouppublishNumber);

    /**
     * 跳转多方界面 从添加多方界面过来
     *
     * @param context
     * @param list    通知多方界面的人员
     */
    void backToMultiPartyActivity(final Context context,
                                            final List<BaseContact> list);

    /**
     * 跳转多方界面
     *
     * @param context
     * @param list    通知多方界面的人员
     */
    void backToMultiVideoActivity(final Context context,
                                            final List<BaseContact> list);

    /**
     * 获取呼叫记录列表Fragment
     *
     * @return
     */
    Fragment getCallRecordsListFragment();

    /**
     * 跳转到视频会议界面
     *
     * @param context
     * @param callbackId
     */
    void goToVideoMeetingActivity(Context context, String callbackId);

    /**
     * 通过短信卡片进入多方视频
     *
     * @param context
     * @param type
     * @param callbackId
     */
    void backToCallActivityFromMsg(final Context context, final int type,
                                   final String callbackId);

    /**
     * 跳转到未接来电页面
     */
    void goToCalllogBannerActivity(final Context context, final String recordT);

    /**
     * 错过来电跳转
     */
    void goToActivity(Context context, Bundle bundle, int callAction);

    /**
     * 跳转富号选择
     *
     * @param context
     * @param bundle
     * @return
     */
    Intent goToFuhaoSelectActivity(final Context context, Bundle bundle);

    /**
     * 获取对应类型的意图
     *
     * @param context
     * @param requestCode
     * @return
     */
    Intent getIntentToActivity(Context context, int requestCode);

    /**
     * 跳转到呼叫记录页面
     *
     * @param activity
     */
    void gotoCallRecordsActivity(Context activity);
}
