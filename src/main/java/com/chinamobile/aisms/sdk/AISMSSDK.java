package com.chinamobile.aisms.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chinaMobile.agent.MobileAgent;
import com.chinamobile.aisms.core.common.ReportRecord;
import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.adaction.BiLogManager;

/**
 * SDK 功能管理类
 */
@Keep2
public class AISMSSDK {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * constructed instance.
     */
    private volatile static AISMSSDK instance;
    private AISMSManager mSdkManager;

    private AISMSSDK() {
        // All calls below forward to this manager.
        mSdkManager = AISMSManager.getInstance();
    }

    /**
     * Lazily creates one shared instance. The second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static AISMSSDK getInstance() {
        if (instance == null) {
            synchronized (AISMSSDK.class) {
                if (instance == null) {
                    instance = new AISMSSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param option
     */
    public void init(Context context, AISMSOption option) {
        mSdkManager.init(context, option);
    }

    /**
     * 短信解析成View
     *
     * @param context     上下文Context
     * @param cvViewRoot  父容器
     * @param view      view的缓存，可以传为null
     * @param data        短信的实体类
     * @param callback      sdk中view的click回调，直接跳转或者处理入口
     * @return View 返回的是根据实体类解析到的View
     */
    public View smsParsing2View(@NonNull Context context, @NonNull ViewGroup cvViewRoot, @Nullable View view, @NonNull MessageData data, @Nullable SmsCardClickListener callback) {
        return mSdkManager.createSmsView(context, cvViewRoot, view, data, callback);
    }

    /**
     * 短信解析成View  绑定数据
     *
     * @param context          上下文Context
     * @param cvViewRoot       父容器
     * @param view           view缓存，可以传为null
     * @param data             短信的实体类
     * @param smsCardClickListener 点击回调，直接跳转或者处理
     * @return View  这里返回的View带有数据的View
     */
    public View smsParsing2ViewBindData(@NonNull Context context, @NonNull ViewGroup cvViewRoot, @Nullable View view, @NonNull MessageData data, @Nullable SmsCardClickListener smsCardClickListener) {
        return mSdkManager.createSmsViewBindData(context, cvViewRoot, view, data, smsCardClickListener);
    }

    /**
     * 短信解析成View
     *
     * @param context             上下文Context
     * @param cvViewRoot          父容器
     * @param view              View的缓存，可以传为null
     * @param data                短信的实体类
     * @param smsCardClickListener      sdk中view的click回调，直接跳转或者处理入口, 文本类型短信的点击处理
     * @param mmsCardClickListener      sdk中view的click回调，直接跳转或者处理入口, 富媒体类型短信的点击处理
     * @return View 返回的是根据实体类解析到的View
     */
    public View smsParsing2View(@NonNull Context context, @NonNull ViewGroup cvViewRoot, @Nullable View view, MessageData data, SmsCardClickListener smsCardClickListener, MmsCardClickListener mmsCardClickListener) {
        // Overload that also takes a handler for multimedia messages. The manager is given both
        // listeners.
        return mSdkManager.createSmsViewMms(context, cvViewRoot, view, data, smsCardClickListener, mmsCardClickListener);
    }


    /**
     * 短信解析成View  绑定数据
     *
     * @param context             上下文Context
     * @param cvViewRoot          父容器
     * @param view              view缓存，可以传为null
     * @param data                短信的实体类，对信息体实体类需要映射到常用的实体对象后传入
     * @param smsCardClickListener      点击回调，直接跳转或者处理
     * @param mmsCardClickListener      sdk中view的click回调，直接跳转或者处理入口, 无文本类型的短信的点击处理
     * @return View  这里返回的View带有数据的View
     */
    public View smsParsing2ViewBindData(@NonNull Context context, @NonNull ViewGroup cvViewRoot, @Nullable View view, @NonNull MessageData data, @Nullable SmsCardClickListener smsCardClickListener, MmsCardClickListener mmsCardClickListener) {
        return mSdkManager.createSmsViewBindMms(context, cvViewRoot, view, data, smsCardClickListener, mmsCardClickListener);
    }

    /**
     * 返回布局类型
     * @param context
     * @param data
     * @return
     */
    public int getSmsViewType(Context context, MessageData data) {
        return mSdkManager.getSmsViewType(context, data);
    }

    /**
     * 短信解析成数据
     *
     * @param context         上下文Context
     * @param data            短信的实体类
     * @param smsTemplateDataCallback 异步调用返回时的回调
     * @return SmsTemplateData 返回的是根据实体类解析到的对象
     */
    public SmsTemplateData smsParsing2Data(@NonNull Context context, @NonNull MessageData data, @Nullable SmsTemplateDataCallback smsTemplateDataCallback, @NonNull boolean isCustomSms) {
        return mSdkManager.parseSmsTemplateData(context, data, smsTemplateDataCallback, isCustomSms);
    }

    /**
     * 获取短信识别后的实体类型
     *
     * @param context 上下文Context
     * @param data    短信的实体类
     * @return int 返回的是根据实体类的类型
     */
    public int getSmsTemplateDataType(@NonNull Context context, @NonNull MessageData data) {
        return mSdkManager.getSmsTemplateDataType(context, data);
    }

    /**
     * 短信实体类展示广告
     *
     * @param context      上下文Context
     * @param templateData 短信对象实体
     * @param callback     广告的回调
     */
    public void smsAdHandle(Context context, SmsTemplateData.SmsTemplateAd templateData, SmsAdEventListener callback) {
        mSdkManager.showSmsAd(context, templateData, callback);
    }

    /**
     * 根据关键字和内容获取核对信息
     *
     * @param context     上下文Context
     * @param keyWord     关键字
     * @param content     短信内容
     * @return MpMenu 返回的是获取到的核对菜单实体类
     */
    public MpMenu getMpInfo(Context context, String keyWord, String content) {
        return mSdkManager.getMpMenu(context, keyWord, content);
    }

    /**
     * 核对菜单剑判断跳转
     *
     * @param mContext 上下文Context
     * @param item     核对菜单对象
     * @param callback   回调
     */
    public void menuHandle(Context mContext, MpModel item, MpEventListener callback) {
        mSdkManager.showMpModel(mContext, item, callback);
    }

    /**
     * 获取行业客户名称与logo
     *
     * @param context     上下文Context
     * @param mpNo        自能体号
     * @param callback 成功回调
     * @param isCustomSms 是否自定义短信
     * @return MpNameLogo 返回行业客户名称与logo
     */
    public MpNameLogo getNameAndLogo(Context context, String mpNo, @NonNull MpNameLogoCallback callback, boolean isCustomSms) {
        return mSdkManager.getNameAndLogo(context, mpNo, callback, isCustomSms);
    }

    /**
     * 打开核对功能的入口
     *
     * @param context           上下文Context
     * @param mpNo              自能体号
     * @param phoneNumber       手机号
     * @param mpMenuItemClickListener 菜单项点击回调
     */
    public View getMpMenuView(Context context, String mpNo, String phoneNumber, MpMenuItemClickListener mpMenuItemClickListener) {
        return mSdkManager.getMpView(context, mpNo, phoneNumber, mpMenuItemClickListener);
    }

    /**
     * @param debug
     */
    public void setIsOne(boolean debug) {
        // Forwards debug to setDebugEnabled.
        mSdkManager.setDebugEnabled(debug);
    }

    /**
     * @param context
     * @param time
     */
    public void setOnePort(Context context, int time) {
        // Forwards time to setNetworkTimeout. The unit is decided by the manager.
        mSdkManager.setNetworkTimeout(context, time);
    }

    /**
     * 触发增量更新模板缓存
     *
     * @param context
     */
    public void incrementalUpdateTemplatesCache(Context context) {
        mSdkManager.preloadSmsCache(context);
    }

    /**
     * 获取sdk版本
     *
     * @return
     */
    public String getSdkVersion() {
        return mSdkManager.getSdkVersion();
    }

    /**
     * 短信模板更新间隔时间
     *
     * @param context
     * @param time
     */
    public void setUpdateSmsPeriod(Context context, int time) {
        // This and the tuning setters below take effect only when the host package name starts
        // with "com.example.app". For any other package the call does nothing and reports nothing.
        if (context.getPackageName().startsWith("com.example.app")) {
            mSdkManager.setSmsPeriod(time);
        }
    }

    /**
     * 测试间隔时间
     */
    public void setUpdateAdPeriodMinuteTest(Context context, int time) {
        if (context.getPackageName().startsWith("com.example.app")) {
            mSdkManager.setAdPeriod(time);
        }
    }

    /**
     * 自能体增量更新间隔时间
     */
    public void setUpdateMpPeriod(Context context, int time) {
        if (context.getPackageName().startsWith("com.example.app")) {
            mSdkManager.setMpPeriod(time);
        }
    }

    /**
     * 设置自能体未命中缓存更新间隔时间
     */
    public void setUploadMismatchMpPeriod(Context context, int time) {
        if (context.getPackageName().startsWith("com.example.app")) {
            mSdkManager.setMpCacheSize(time);
        }
    }

    /**
     * 设置短信未命中缓存更新间隔时间
     *
     * @param context
     * @param time
     */
    public void setUploadMismatchSmsPeriod(Context context, int time) {
        if (context.getPackageName().startsWith("com.example.app")) {
            mSdkManager.setSmsCacheSize(context, time);
        }
    }

    /**
     * 设置广告未命中缓存更新间隔时间
     */
    public void setUploadMismatchAdPeriod(Context context, int time) {
        if (context.getPackageName().startsWith("com.example.app")) {
            mSdkManager.setSmsBatchSize(context, time);
        }
    }

    /**
     * 设置配置更新间隔时间
     *
     * @param context
     * @param time
     */
    public void setUpdateConfigPeriod(Context context, int time) {
        if (context.getPackageName().startsWith("com.example.app")) {
            mSdkManager.setNetConfigPeriod(time);
        }
    }

    /**
     * 设置自能体预期缓存容量
     *
     * @param context
     * @param number
     */
    public void setExpectMpPortCount(Context context, int number) {
        if (context.getPackageName().startsWith("com.example.app")) {
            // Goes through AISMSManager.getInstance() rather than mSdkManager, the object this
            // class was built with.
            AISMSManager.getInstance().setMpCacheLimit(number);
        }
    }

    /**
     * 设置短信广告预期缓存容量
     *
     * @param context
     * @param number
     */
    public void setExpectAdPortCount(Context context, int number) {
        if (context.getPackageName().startsWith("com.example.app")) {
            AISMSManager.getInstance().setTemplateCount(context, number);
        }
    }

    /**
     * 设置预期接收短信数量
     *
     * @param context
     * @param number
     */
    public void setExpectSmsCount(Context context, int number) {
        if (context.getPackageName().startsWith("com.example.app")) {
            AISMSManager.getInstance().setTemplateQuota(context, number);
        }
    }

    /**
     * 设置预期缓存容量
     *
     * @param context
     * @param number
     */
    public void setExpectSmsPortCount(Context context, int number) {
        if (context.getPackageName().startsWith("com.example.app")) {
            AISMSManager.getInstance().setTemplateLimit(context, number);
        }
    }

    /**
     * 手动触发打点日志上传
     *
     * @param context
     */
    public void uploadBI(Context context) {
        // Triggers an upload now, apart from the periodic timer restarted in setBIIsDebug.
        BiLogManager.getInstance().sendBigLog(context);
    }

    public void biActiveWrite(Context context) {
        // Only stores the entry; sending happens in uploadBI or on the upload timer.
        BiLogManager.getInstance().saveLog(context, ReportRecord.createActive());
    }

    /**
     * 设置打点日志是否为debug模式
     *
     * @param context
     * @param isDebug
     */
    public void setBIIsDebug(Context context, boolean isDebug) {
        // The static flag is set first so that applyDebugConfig and startTimer both run
        // with the new mode.
        BiLogManager.debugMode = isDebug;
        BiLogManager.getInstance().applyDebugConfig();
        BiLogManager.getInstance().startTimer(context);
    }

    /**
     * 设置友数观测的debug
     *
     * @param context
     * @param isDebug
     */
    public void setYoushuDebug(Context context, boolean isDebug) {
        // Changes a global flag of the MobileAgent library, not this SDK's own BI logging.
        MobileAgent.setDebug(isDebug);
    }

    /**
     * @param isOpen
     */
    public void setConnectNetwork(boolean isOpen) {
        // Forwards isOpen to setSmsPermissionGranted.
        AISMSManager.getInstance().setSmsPermissionGranted(isOpen);
    }

    /**
     * 设置字体大小
     *
     * @param context
     * @param size
     */
    public void setViewTextFontSize(Context context, float size) {
        // Forwards size unchanged to setSmsTimeoutFactor.
        mSdkManager.setSmsTimeoutFactor(context, size);
    }
}
