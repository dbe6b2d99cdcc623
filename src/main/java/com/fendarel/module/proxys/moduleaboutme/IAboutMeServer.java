package com.fendarel.module.proxys.moduleaboutme;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.ui.callback.MultiCallQueryListener;

/**
 * 我的模块Service层接口类
 */
public interface IAboutMeServer {

    /**
     * 是否显示新标记
     * @param show
     */
    void showHasNewTag(boolean show);

    /**
     * 获取本人资料的名
     * @param context
     * @return
     */
    String getMyProfileGiveName(Context context);

    /**
     * 获取本人资料的姓
     * @param context
     * @return
     */
    String getMyProfileFamilyName(Context context);

    /**
     * 获取本人的联系人信息
     * @param context
     * @return
     */
    RawContact getPersonalRawContact(Context context);

    /**
     * 获取个人资料路径
     * @return
     */
    String getProfileStrPath();

    /**
     * 将头像写入磁盘
     * @param context
     * @param bytes 头像数据
     */
    void writeHeadPortraitToDisk(Context context, byte[] bytes);

    /**
     * 获取本人公司
     * @param context
     * @return
     */
    String getMeCompany(Context context);

    /**
     * 是否显示更新标记
     * @param show
     */
    void showUpdateMark(boolean show);

    /**
     * 显示文案
     * @param context
     */
    void showCopyWriting(Context context);

    /**
     * 查询多方通话时长
     * @param context
     * @param listener
     */
    void requestMultiCallDuration(Context context, MultiCallQueryListener listener);

    /**
     * 判断是否为测试环境
     * @return
     */
    boolean isTestEnvirmonent();

    /**
     * 查询业务受理记录
     * @param context
     */
    void queryPayHistory(final Context context);

    /**
     * 获取对应类型的意图
     *
     * @param context
     * @param requestCode
     * @return
     */
    Intent getIntentToActivity(Context context, int requestCode);
}
