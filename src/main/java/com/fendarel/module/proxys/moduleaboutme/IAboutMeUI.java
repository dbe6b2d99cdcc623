package com.fendarel.module.proxys.moduleaboutme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 我的模块UI层接口类
 *
 */
public interface IAboutMeUI {
    /**
     * 获取我的页面Fragment
     */
    Fragment getMeFragment();

    /**
     * 跳转到个人资料页面
     *
     * @param context 上下文
     */
    void goToUserProfileActivity(Context context);

    /**
     * 跳转到个人资料页面
     *
     * @param context 上下文
     * @param bundle  参数bundle
     */
    void goToUserProfileActivity(Context context, Bundle bundle);

    /**
     * 跳转到修改语言页面
     *
     * @param context 上下文
     * @param bundle  参数bundle
     */
    void goToChangeLanguageActivity(Context context, Bundle bundle);

    /**
     * 跳转到头像页面
     *
     * @param context 上下文
     * @param intent  参数intent
     */
    void goToHeadPhotoActivity(Context context, Intent intent);

    /**
     * 跳转到通话方式设置页面
     *
     * @param context 上下文
     */
    void goToCallTypeSettingActivity(Context context);

    /**
     * 跳转到新的UI
     *
     * @param context 上下文
     */
    void goToContactBackActivity(Context context);

    /**
     * 更新短信校验状态
     * @param checkout
     */
    void updateSmsCheckout(boolean checkout);

    /**
     * 选择UI
     * @param context
     * @param requestCode
     * @param bundle
     */
    void goToSelectActivityForResult(Activity context, int requestCode,Bundle bundle);

    /**
     * 更新上传日志提示
     *
     * @param context 上下文
     * @param intent  参数intent
     */
    void updateUploadLogHint(Context context, Intent intent);

    /**
     * 根据类型获取Fragment的类名
     */
    String getFragmentClassName(int synv);

    /**
     * 跳转到编辑个人资料页面
     *
     * @param context Activity
     */
    void goToEditUserProfileActivity(Context context);

    /**
     * 跳转到分享应用页面
     *
     * @param context Activity
     */
    void goToShareAppActivity(Context context);
}
