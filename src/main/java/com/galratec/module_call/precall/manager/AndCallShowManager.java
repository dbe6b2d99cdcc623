/*
 * Singleton that checks per-account switches and then shows the call-show screens: the
 * incoming-call show, a ringback contact check, and the post-hang-up media show or contact card.
 * The main hang-up path runs from showHandupCallView through getCardInfoByPhoneNumber (HTTP) to
 * toHandupCallView on ThreadUtil's worker queue. The raw server response is cached per phone in
 * the database, and the failure callback reads it back. toHandupCallView branches on mType: 1
 * applies the enablement, date-window and per-day frequency rules before preVideo, prePic or
 * preGif open PreDialogAc, and any other value preloads a card image and opens CardDialogAc. The
 * instance keeps mutable state between calls (mExisted, mType, downloadManager, downloadInfo,
 * mVideoUri), and HangUpShowListener outcomes are posted to the main thread.
 */
package com.galratec.module_call.precall.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.precall.CardDialogAc;
import com.chinamobile.precall.RCallInfoShowManager;
import com.chinamobile.precall.common.OnCallShowListener;
import com.chinamobile.precall.common.OnInComingCallShowListener;
import com.chinamobile.precall.common.SameEnterpriseListener;
import com.chinamobile.precall.common.db.DbUtils;
import com.chinamobile.precall.common.db.exception.DbException;
import com.chinamobile.precall.common.db.sqlite.Selector;
import com.chinamobile.precall.downloader.DownloadService;
import com.chinamobile.precall.downloader.callback.DownloadManager;
import com.chinamobile.precall.downloader.config.Config;
import com.chinamobile.precall.downloader.domain.DownloadInfo;
import com.chinamobile.precall.entity.CallInfoEntity;
import com.chinamobile.precall.entity.EnterpriseHandUpResponseJson;
import com.chinamobile.precall.entity.HandUpEntity;
import com.chinamobile.precall.entity.HandUpShowRule;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.entity.PersonalHandUpResponseJson;
import com.chinamobile.precall.netReq.CallInfoHttp;
import com.chinamobile.precall.netReq.GetMarkDataHttp;
import com.chinamobile.precall.netReq.InComingCallInfoHttp;
import com.chinamobile.precall.ringbackshow.RingBackViewShowListener;
import com.ixvono.common.utils.ApplicationUtils;
import com.chinamobile.precall.utils.ContactManager;
import com.chinamobile.precall.utils.FloatWindowManager;
import com.chinamobile.precall.utils.LogUtils;
import com.chinamobile.precall.utils.SPUtils;
import com.chinamobile.precall.utils.ThreadUtil;
import com.chinamobile.precall.view.PreDialogAc;
import com.galratec.module_call.model.CallCardInfoEntity;
import com.galratec.module_call.precall.AndPhoneShowUtil;
import com.galratec.module_call.ui.activity.CustomCardDialogActivity;
import com.galratec.module_call.ui.view.CustomRingingCallView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpInfoReqListener;
import com.ixvono.business.http.ErpInfoResult;
import com.ixvono.business.util.SameErpInfoRequestUtils;
import com.ixvono.common.sysetem.MetYouActivityManager;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import rx.functions.Func1;

@NBSInstrumented
public class AndCallShowManager {
    private static final String TAG = "AndCallShowManager";

    /**
     * Application context taken in the constructor, so the process-wide singleton never holds an
     * Activity. Because activities are started from this non-Activity context, every Intent here
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    /**
     * Created lazily by getInstance. Once it exists, the Context passed on later calls is ignored.
     */
    private static AndCallShowManager mManager;
    /**
     * Reassigned by getCardInfoByPhoneNumber with an explicit Config and by preGif and preVideo
     * without one. createDownload uses whichever manager was stored last at the moment its queued
     * task runs.
     */
    private DownloadManager downloadManager;
    /**
     * Source handed to PreDialogAc by preGif and preVideo: the local file path when a cached file
     * exists, otherwise the remote link. The posted runnables read this field when they run, not
     * when they were posted.
     */
    private String mVideoUri;
    /**
     * Last download record looked up or created. It is shared between the media helpers and the
     * queued createDownload task, which overwrites it.
     */
    private DownloadInfo downloadInfo;
    /**
     * 1 when the last checked number is a local contact, 0 otherwise. Written by
     * getCardInfoByPhoneNumber or, on devices matched by ContactManager's version check, by the
     * background task in showRingbackView; sent to CallInfoHttp.
     */
    private int mExisted = 0;
    /**
     * Selects the branch in toHandupCallView: 1 for the hang-up show media path, any other value
     * for the plain card. Seeded from mExisted in getCardInfoByPhoneNumber, then overwritten with
     * the server's data.type, and read again by the failure fallback to choose the cache table.
     */
    private int mType = 0;

    private AndCallShowManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls from different threads create only one instance.
     */
    public static synchronized AndCallShowManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new AndCallShowManager(context);
        }
        return mManager;
    }

    /**
     * 先从数据库中取来电秀数据，没有则从网络请求
     */
    public void getPairInfo(String phoneNumber,String callingNumber,OnInComingCallShowListener onInComingCallShowListener) {
        // The database is tried first; only a miss triggers InComingCallInfoHttp, which then takes
        // over delivering the result to the listener. A hit is delivered synchronously on the
        // caller's thread, and a null listener is simply skipped.
        InComingCallInfoEntity incomingCallInfoEntity = getCallInfoEntityByDb(mContext,phoneNumber);
        if (incomingCallInfoEntity == null) {
            InComingCallInfoHttp callInfoHttp = new InComingCallInfoHttp(mContext, phoneNumber,callingNumber, onInComingCallShowListener);
            callInfoHttp.runThread();
        } else {
            if(onInComingCallShowListener!=null){
                onInComingCallShowListener.onSuccess(incomingCallInfoEntity);
            }
        }
    }

    /**
     * 获取 来电秀 数据
     */
    public static InComingCallInfoEntity getCallInfoEntityByDb(Context context, String phoneNumber) {
        // Static so that callers without the singleton can query it. Unlike
        // getCallInfoEntityByDb2, it delegates straight to RCallInfoShowManager with no switch
        // check.
        return RCallInfoShowManager.getInstance(context).getCallInfoEntityByDb(phoneNumber);
    }

    /**
     * 获取 来电秀 数据，来电秀开关关闭时返回 null
     */
    public static InComingCallInfoEntity getCallInfoEntityByDb2(Context context, String phoneNumber) {
        // Uses the static switch reader, so no instance is needed and the debug logging of the
        // instance reader is avoided.
        if(!getIncomeCallShowSwitch(context)){
            return null;
        }
        return RCallInfoShowManager.getInstance(context).getCallInfoEntityByDb(phoneNumber);
    }

    /**
     * 获取本地个人挂电秀数据 大客户挂电秀数据 回铃秀数据
     *
     * @param incomingPhone 需要展示 个人挂电秀弹框的 手机号码
     */
    public void getCardInfoByPhoneNumber(String incomingPhone,String callingNumber, OnCallShowListener onCallShowListener) {
        // The download config is rebuilt on every call: 3 download threads, 2 threads per
        // download, and 10,000 ms connect and read timeouts. The manager created from it is the
        // one createDownload later uses.
        Config config = new Config();
        config.setDownloadThread(3);
        config.setEachDownloadThread(2);
        config.setConnectTimeout(10000);
        config.setReadTimeout(10000);
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext(), config);
        // On devices matched by this check, contacts are not queried here. mExisted keeps whatever
        // the last showRingbackView background check left (0 if none ran), and mType copies it.
        if (ContactManager.isHuaweiEMUI_LowerVersion()) {
            if (mExisted == 0) {
                mType = 0;
            } else {
                mType = 1;
            }
        } else {
            // On other devices both flags come from a fresh contact lookup. A number present in
            // contacts gives mExisted = 1 and mType = 1, and an unknown number gives 0 and 0.
            boolean hasPhone = hasLocalContact(incomingPhone);
            if (!hasPhone) {
                mExisted = 0;
                mType = 0;
            } else {
                mExisted = 1;
                mType = 1;
            }
        }

        // The request runs on its own thread. The listener passed in is what showHandupCallView
        // uses to continue into toHandupCallView.
        CallInfoHttp callInfoHttp = new CallInfoHttp(mContext, incomingPhone,callingNumber, mExisted, onCallShowListener);
        callInfoHttp.runThread();
    }

    /**
     * 根据电话号判断是否有联系人
     */
    private boolean hasLocalContact(String phone) {
        return ContactManager.isExistoLocalTelPhone(mContext, phone);
    }

    /**
     * 获取本机号码（去掉 +86）
     */
    private String getLocalPhone() {
        // getLine1Number can return null or an empty string; both are returned unchanged. Every
        // occurrence of +86 is removed, so +86 followed by the subscriber digits becomes just the
        // digits.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String currentPhone;
        currentPhone = tm.getLine1Number();
        if (!TextUtils.isEmpty(currentPhone) && currentPhone.contains("+86")) {
            currentPhone = currentPhone.replace("+86", "");
        }
        return currentPhone;
    }

    /**
     * 创建文件夹下载
     */
    private void createDownload(final HandUpEntity handUpEntity) {
        // Folder creation and the download start run on ThreadUtil's worker queue, so the caller
        // returns before the record exists. downloadInfo is assigned only inside this task.
        ThreadUtil.queueWork(new Runnable() {
            @Override
            public void run() {
                // Files go under a handUp folder at the external storage root. The result of
                // mkdirs is not checked.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "handUp");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // A null entity or an empty video link leaves only the folder created; no download
                // starts.
                if (handUpEntity != null && !TextUtils.isEmpty(handUpEntity.getVideoLink())) {
                    //文件路径
                    String path = dir.getAbsolutePath().concat("/").concat(handUpEntity.getVideoLink().hashCode() + "");
                    downloadInfo = new DownloadInfo.Builder().setUrl(handUpEntity.getVideoLink())
                            .setPath(path).build();
                    downloadManager.download(downloadInfo);
                }
            }
        });

    }

    // 聚焦图弹框（跳转到弹框 Activity）
    private void prePic(final HandUpEntity handUpEntity, final String incomePhoneNumber) {

        //1.生成bitmap 2.跳转到界面
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            // The loaded bitmap itself is not used; this target only delays starting PreDialogAc
            // until Glide has loaded the static image. No failure callback is overridden, so a
            // failed load opens nothing.
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Intent intent = new Intent(mContext, PreDialogAc.class);
                intent.putExtra("type", handUpEntity.getType());
                intent.putExtra("url", handUpEntity.getUrl());
                intent.putExtra("staticlink", handUpEntity.getStaticLink());
                intent.putExtra("phone", incomePhoneNumber);
                intent.putExtra("cardid", handUpEntity.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
        // When the entity or its static link is null, no image is loaded and no dialog is opened.
        if (handUpEntity != null && handUpEntity.getStaticLink() != null) {
            // Glide's into() has to be called on the main thread, which is why the load goes
            // through ThreadUtil.runOnUIThread.
            ThreadUtil.runOnUIThread(mContext, () -> {
                // 在UI线程加载bitmap
                Glide.with(mContext)
                        .asBitmap()
                        .load(handUpEntity.getStaticLink())
                        .into(simpleTarget);
            });
        }
    }

    // gif 图需要下载缓存文件
    private void preGif(final HandUpEntity handUpEntity, final String incomePhoneNumber) {
        // Fetches the shared download manager without a Config, which replaces the configured one
        // stored by getCardInfoByPhoneNumber.
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        if (!TextUtils.isEmpty(handUpEntity.getAudioLink())) {
            // The download record is looked up by the audio link's hashCode. With an empty audio
            // link, downloadInfo keeps the value from an earlier call, but neither branch below
            // then acts on it.
            downloadInfo = downloadManager.getDownloadById(handUpEntity.getAudioLink().hashCode());
        }
        boolean isDownload = true;
        // A file named after the entity's name in the handUp folder counts as already cached. In
        // that case the local path is used and isDownload becomes false.
        String videoUrl = Environment.getExternalStorageDirectory().getPath() + "/handUp/" + handUpEntity.getName();
        File video = new File(videoUrl);
        if (video.exists()) {
            isDownload = false;
            mVideoUri = video.getPath();
        } else {
            mVideoUri = handUpEntity.getAudioLink();
        }
        // When a non-empty audio link has no record, a fresh download is queued and the remote
        // audio link is used in the meantime.
        if (downloadInfo == null && !TextUtils.isEmpty(handUpEntity.getAudioLink())) {
            createDownload(handUpEntity);
            mVideoUri = handUpEntity.getAudioLink();
        } else {
            if (!TextUtils.isEmpty(handUpEntity.getAudioLink())) {
                int status = downloadInfo.getStatus();
                // 按下载状态继续、暂停或重新下载
                switch (status) {
                    // Statuses 0, 4 and 6 resume the download and 1 to 3 pause it. Status 5
                    // removes the record and restarts through createDownload only when no cached
                    // file was found. Any other status is left alone.
                    case 0:
                    case 4:
                    case 6:
                        downloadManager.resume(downloadInfo);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        downloadManager.pause(downloadInfo);
                        break;
                    case 5:
                        if (isDownload) {
                            downloadManager.remove(downloadInfo);
                            createDownload(handUpEntity);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Posted to the main Looper, so the activity start runs on the main thread whichever
        // thread toHandupCallView ran on. The GIF is passed as the cartoon link in url, with
        // mVideoUri as mp3url.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, PreDialogAc.class);
                intent.putExtra("mp3url", mVideoUri);
                intent.putExtra("type", handUpEntity.getType());
                intent.putExtra("url", handUpEntity.getCatoonLink());
                intent.putExtra("phone", incomePhoneNumber);
                intent.putExtra("cardid", handUpEntity.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
    // 视频也需要下载缓存文件
    private void preVideo(final HandUpEntity handUpEntity, final String incomePhoneNumber) {
        //获取下载管理器
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        //获取当前数据的url id
        downloadInfo = downloadManager.getDownloadById(handUpEntity.getVideoLink().hashCode());
        // Requires a non-null video link, because its hashCode is taken just above as the download
        // id. A file named after the entity in the handUp folder is treated as already downloaded.
        boolean isDownload = true;
        String videoUrl = Environment.getExternalStorageDirectory().getPath() + "/handUp/" + handUpEntity.getName();
        File video = new File(videoUrl);
        if (video.exists()) {
            isDownload = false;
            mVideoUri = video.getPath();
        } else {
            mVideoUri = handUpEntity.getVideoLink();
        }
        // With no record, the download is queued and the remote video link is shown.
        if (downloadInfo == null) {
            createDownload(handUpEntity);
            mVideoUri = handUpEntity.getVideoLink();
        } else {
            int status = downloadInfo.getStatus();
            // 按下载状态继续、暂停或重新下载
            switch (status) {
                // The resume and pause branches also force the remote link, replacing any local
                // path found above. Status 5 keeps the source chosen by the file check and
                // restarts the download only when no file was found.
                case 0:
                case 4:
                case 6:
                    downloadManager.resume(downloadInfo);
                    mVideoUri = handUpEntity.getVideoLink();
                    break;
                case 1:
                case 2:
                case 3:
                    downloadManager.pause(downloadInfo);
                    mVideoUri = handUpEntity.getVideoLink();
                    break;
                case 5:
                    if (isDownload) {
                        downloadManager.remove(downloadInfo);
                        createDownload(handUpEntity);
                    }
                    break;
                default:
                    break;
            }
        }

        // new Handler() binds to the calling thread's Looper, unlike the main-Looper handler in
        // preGif. The runnable passes mVideoUri as url for PreDialogAc.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, PreDialogAc.class);
                intent.putExtra("url", mVideoUri);
                intent.putExtra("type", handUpEntity.getType());
                intent.putExtra("phone", incomePhoneNumber);
                intent.putExtra("cardid", handUpEntity.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 展示v网电后视图
     *
     * @param list        需要显示的数据
     * @param pandorasBox 原始数据
     */
    public void showCustomHangupViewByVNetInfo(ArrayList<String> list, ContactPandorasBox pandorasBox, HangUpShowListener hangUpShowListener) {
        // The card switch is checked first. When it is off, the refusal is logged with the box's
        // number and reported as a failure.
        if(!getHandupCardSwitch()){
            String logInfo = LogUtils.getTelCard(pandorasBox.getNumber(), "电后名片设置开关关", 0, "");
            LogUtils.saveHangupShowData(mContext, logInfo);
            hangUpShowFailed(hangUpShowListener);
            return;
        }
        // A null or empty list, or a null box, starts nothing and calls neither listener method.
        if (list != null && list.size() > 0 && pandorasBox != null) {
            Intent intent = new Intent(mContext, CustomCardDialogActivity.class);
            // showHangupViewBySameEnterpriseInfo builds these same two extras, so both paths open
            // CustomCardDialogActivity with the same shape of data.
            intent.putExtra("key_info_list", list);
            intent.putExtra("key_pandoras_box", pandorasBox);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            hangUpShowSuccess(hangUpShowListener);
        }
    }

    /**
     * 展示同企业电后视图
     *
     * @param entity 需要显示的数据
     */
    private void showHangupViewBySameEnterpriseInfo(CallCardInfoEntity entity,String incomePhoneNumber, HangUpShowListener hangUpShowListener) {
        // Same card-switch gate as the V-net path, but the log entry uses the incoming number.
        if(!getHandupCardSwitch()){
            String logInfo = LogUtils.getTelCard(incomePhoneNumber, "电后名片设置开关关", 0, "");
            LogUtils.saveHangupShowData(mContext, logInfo);
            hangUpShowFailed(hangUpShowListener);
            return;
        }
        Gson gson = new Gson();
        if ( !(gson instanceof Gson) ) {
            gson.toJson(entity);
        }else {
            NBSGsonInstrumentation.toJson(gson,entity);
        }
        if (entity == null) {
            return;
        }
        //数据转换为与 showCustomHangupViewByVNetInfo 相同的格式
        ArrayList<String> resultInfoData = new ArrayList<>();
        // The order is fixed: name, phone, company, department, duty. Null fields are added as
        // null entries, which keeps every position stable.
        resultInfoData.add(entity.getCallName());
        resultInfoData.add(entity.getPhone());
        resultInfoData.add(entity.getCompany());
        resultInfoData.add(entity.getDepartment());
        resultInfoData.add(entity.getDuty());
        ContactPandorasBox pandorasBox = new ContactPandorasBox();
        pandorasBox.setName(entity.getCallName());
        pandorasBox.setNumber(entity.getPhone());
        pandorasBox.setCompany(entity.getCompany());
        pandorasBox.setDepartment(entity.getDepartment());
        pandorasBox.setTitle(entity.getDuty());
        // This path sets type 2 on the box it builds, whereas the V-net path passes the caller's
        // box through unchanged.
        pandorasBox.setType(2);
        Intent intent = new Intent(mContext, CustomCardDialogActivity.class);
        intent.putExtra("key_info_list", resultInfoData);
        intent.putExtra("key_pandoras_box", pandorasBox);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        hangUpShowSuccess(hangUpShowListener);
    }

    /**
     * Final display step for both the live response and the cached fallback. A null or empty
     * infoString does nothing, not even a listener call. The caller must set mType first: 1 parses
     * a HandUpEntity and applies its rules, and any other value parses a CallInfoEntity card.
     */
    private void toHandupCallView(String infoString,String incomePhoneNumber, HangUpShowListener hangUpShowListener){
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(infoString)) {
            if (mType == 1) {
                // The hang-up show switch is checked only on this media path; the card switch is
                // checked in the else branch.
                if(!getHandupShowSwitch()){
                    String log = LogUtils.getHandupShow(incomePhoneNumber, "挂电秀设置开关关", "", "");
                    LogUtils.saveHangupShowData(mContext, log);
                    hangUpShowFailed(hangUpShowListener);
                    return;
                }
                HandUpEntity handUpEntity;
                if ( !(gson instanceof Gson) ) {
                    handUpEntity = gson.fromJson(infoString, HandUpEntity.class);
                }else {
                    handUpEntity = NBSGsonInstrumentation.fromJson(gson, infoString, HandUpEntity.class);
                }
                // An eablement of 0 marks the show as disabled, so it is refused before any date
                // or frequency check.
                if(handUpEntity.eablement == 0) {
                    Log.d("Precall1.4","toHandupCallView close:entity.eablement == 0");
                    String log = LogUtils.getHandupShow(incomePhoneNumber, "挂电秀未启用", handUpEntity.getId(), "无");
                    LogUtils.saveHangupShowData(mContext, log);
                    hangUpShowFailed(hangUpShowListener);
                    return;
                }
                // A ParseException from either bound skips the window and frequency checks
                // entirely, and execution falls through to showing the media.
                try {
                    // Both bounds are parsed as yyyy-MM-dd, which gives midnight at the start of
                    // that day in the default time zone. So any moment after midnight on the end
                    // day already counts as after end and is refused.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date before = df.parse(handUpEntity.effective_beginTime);
                    Date end = df.parse(handUpEntity.effective_endTime);
                    Date current = Calendar.getInstance().getTime();
                    if(current.before(before) || current.after(end)) {
                        Log.d("Precall1.4","toHandupCallView close:current < before || current > end " +
                                "current:"+current.toString()+" start:"+before.toString()+" end:"+end.toString());
                        String log = LogUtils.getHandupShow(incomePhoneNumber, "挂电秀时间未生效", handUpEntity.getId(), "无");
                        LogUtils.saveHangupShowData(mContext, log);
                        hangUpShowFailed(hangUpShowListener);
                        return;
                    }
                    // The frequency rules apply only when showcasing_time is positive.
                    // HandUpShowRule rows, keyed by entity id, store the count and time of the
                    // last show of that entity.
                    if (handUpEntity.showcasing_time > 0) {
                        try {
                            DbUtils dbUtils = DbUtils.createWithDbNameVersion(mContext);
                            HandUpShowRule handUpShowRule = (HandUpShowRule) dbUtils.findFirst(Selector.from(HandUpShowRule.class)
                                    .where("id", "=", handUpEntity.getId()));
                            long lastShowCount = 0;
                            long lastShowTime = 0;
                            // Stored counters from another calendar day are reset to zero. That
                            // makes showcasing a per-day cap, and the interval check passes on the
                            // first show of a day because the gap is measured from time 0.
                            if(handUpShowRule != null) {
                                lastShowCount = handUpShowRule.getLastshow_count();
                                lastShowTime = handUpShowRule.getLastshow_time();
                                Date d = new Date();
                                d.setTime(lastShowTime);
                                if(!isSameDay(current,d)) {
                                    lastShowTime = 0;
                                    lastShowCount = 0;
                                }
                            }
                            // Example: with showcasing = 3 and three shows already today, 3 >= 3
                            // and the show is refused. With showcasing = 0, every show is refused.
                            if(lastShowCount >= handUpEntity.showcasing) {
                                Log.d("Precall1.4","toHandupCallView close:lastshow_cnt >= entity.showcasing " +
                                        "lastshow_cnt:"+lastShowCount+" entity.showcasing:"+handUpEntity.showcasing);
                                String log = LogUtils.getHandupShow(incomePhoneNumber, "挂电秀展示次数超限制次数", handUpEntity.getId(), "无");
                                LogUtils.saveHangupShowData(mContext, log);
                                hangUpShowFailed(hangUpShowListener);
                                return;
                            }
                            long current_time = current.getTime();
                            // showcasing_time is in hours. With 2, the gap must reach 2*3600*1000
                            // = 7,200,000 ms, so a show 3,600,000 ms after the last one is
                            // refused.
                            if(current_time - lastShowTime < handUpEntity.showcasing_time*3600*1000) {
                                Date currentDate = new Date(current_time);
                                Date lastShowDate = new Date(lastShowTime);
                                Log.d("Precall1.4","toHandupCallView close:current_time - lastshow_time < " +
                                        "(entity.showcasing_time*3600*1000) current_time:"+currentDate.toString() +
                                        " lastshow_time:"+lastShowDate.toString()+" entity.showcasing_time:"+handUpEntity.showcasing_time);
                                String log = LogUtils.getHandupShow(incomePhoneNumber, "挂电秀展示间隔小于限制间隔", handUpEntity.getId(), "无");
                                LogUtils.saveHangupShowData(mContext, log);
                                hangUpShowFailed(hangUpShowListener);
                                return;
                            }

                            // The counters are written before the media is dispatched, so a show
                            // that later fails to open still counts against the limit.
                            lastShowCount += 1;
                            if(handUpShowRule == null) {
                                handUpShowRule = new HandUpShowRule();
                                handUpShowRule.setId(handUpEntity.getId());
                            }
                            handUpShowRule.setLastshow_count(lastShowCount);
                            handUpShowRule.setLastshow_time(current_time);
                            dbUtils.saveOrUpdate(handUpShowRule);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Precall1.4","toHandupCallView exception1");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.d("Precall1.4","toHandupCallView exception2");
                }
                // Type codes: 13 is video, 12 a static image and 11 a GIF; any other value is
                // reported as failed. Success is reported right after dispatch, before the helper
                // has opened the dialog.
                String type = handUpEntity.getType();
                if ("13".equals(type)) { //视频
                    preVideo(handUpEntity, incomePhoneNumber);
                    hangUpShowSuccess(hangUpShowListener);
                } else if ("12".equals(type)) { //图片
                    prePic(handUpEntity, incomePhoneNumber);
                    hangUpShowSuccess(hangUpShowListener);
                } else if ("11".equals(type)) { //GIF
                    preGif(handUpEntity, incomePhoneNumber);
                    hangUpShowSuccess(hangUpShowListener);
                } else {
                    hangUpShowFailed(hangUpShowListener);
                }
            } else { //普通名片
                // The plain-card path is gated by the card switch instead of the show switch.
                if(!getHandupCardSwitch()){
                    String log = LogUtils.getTelCard(incomePhoneNumber, "电后名片设置开关关", 0, "");
                    LogUtils.saveHangupShowData(mContext, log);
                    hangUpShowFailed(hangUpShowListener);
                    return;
                }
                // CallInfoEntity is parsed only to check for a card URL; the activity receives the
                // original JSON string.
                Gson mGson = new Gson();
                CallInfoEntity callInfoEntity;
                if ( !(mGson instanceof Gson) ) {
                    callInfoEntity = mGson.fromJson(infoString, CallInfoEntity.class);
                }else {
                    callInfoEntity = NBSGsonInstrumentation.fromJson(mGson, infoString, CallInfoEntity.class);
                }
                // A null entity or a missing card URL ends here without calling either listener
                // method.
                if (callInfoEntity == null) {
                    return;
                }
                if (callInfoEntity.getCardUrl() == null) {
                    return;
                }
                // The card dialog opens, and success is reported, only after Glide has loaded the
                // card image. No failure callback is overridden, so a failed load reports nothing.
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Intent intent = new Intent(mContext, CardDialogAc.class);
                        intent.putExtra("callinfo", infoString);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        hangUpShowSuccess(hangUpShowListener);
                    }
                };
                ThreadUtil.runOnUIThread(mContext, () -> {
                    // 在UI线程加载bitmap
                    Glide.with(mContext.getApplicationContext())
                            .asBitmap()
                            .load(callInfoEntity.getCardUrl())
                            .into(target);
                });
            }
        }
    }
    /**
     * 获取企业联系人存储的历史数据
     */
    private HandUpEntity getEnCallInfoEntityByDb(String incomePhoneNumber) {
        // Reads the full server response that showHandupCallView cached for type 1, keeps only
        // data.dataObject, and parses it as a HandUpEntity. A missing row gives null, and any
        // lookup or parse failure is caught and also gives null.
        HandUpEntity entity = null;
        try {
            DbUtils dbUtils = DbUtils.createWithDbNameVersion(mContext);
            EnterpriseHandUpResponseJson handUpResponse = (EnterpriseHandUpResponseJson) dbUtils.findFirst(Selector.from(EnterpriseHandUpResponseJson.class)
                    .where("phone", "=", incomePhoneNumber));
            if (handUpResponse != null) {
                Gson gson = new Gson();
                String result = handUpResponse.getResponse();
                // optJSONObject returns null when data is absent, so the chained call then throws.
                // That exception is caught below, and null is returned.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result).optJSONObject("data").optJSONObject("dataObject");
                String json;
                if ( !(jsonObject instanceof JSONObject) ) {
                    json = jsonObject.toString();
                }else {
                    json = NBSJSONObjectInstrumentation.toString(jsonObject);
                }
                if ( !(gson instanceof Gson) ) {
                    entity = gson.fromJson(json, HandUpEntity.class);
                }else {
                    entity = NBSGsonInstrumentation.fromJson(gson, json, HandUpEntity.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 获取个人联系人存储的历史数据
     */
    private CallInfoEntity getCallInfoEntityByDb(String incomePhoneNumber) {
        // Counterpart for the personal table, which is filled when the response type is not 1. It
        // extracts data.dataObject the same way and parses it as CallInfoEntity.
        CallInfoEntity callInfoEntity = null;
        try {
            DbUtils dbUtils = DbUtils.createWithDbNameVersion(mContext);
            PersonalHandUpResponseJson callInfoResponseJson = (PersonalHandUpResponseJson) dbUtils.findFirst(Selector.from(PersonalHandUpResponseJson.class)
                    .where("phone", "=", incomePhoneNumber));
            if (callInfoResponseJson != null) {
                Gson gson = new Gson();
                String result = callInfoResponseJson.getResponse();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result).optJSONObject("data").optJSONObject("dataObject");
                String json;
                if ( !(jsonObject instanceof JSONObject) ) {
                    json = jsonObject.toString();
                }else {
                    json = NBSJSONObjectInstrumentation.toString(jsonObject);
                }
                if ( !(gson instanceof Gson) ) {
                    callInfoEntity = gson.fromJson(json, CallInfoEntity.class);
                }else {
                    callInfoEntity = NBSGsonInstrumentation.fromJson(gson, json, CallInfoEntity.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callInfoEntity;
    }

    /**
     * 展示挂电后视图
     *
     * @param incomePhoneNumber 点击挂电按钮的电话
     */
    public void showHandupCallView(final String incomePhoneNumber, OnCallShowListener onCallShowListener) {
        // Uses the logged-in account's mobile as the calling number and passes no hang-up
        // listener.
        String loginPhone = ApplicationUtils.getMobileByLogin(mContext);
        showHandupCallView(incomePhoneNumber, loginPhone, onCallShowListener,null);
    }

    public void showHandupCallView(final String incomePhoneNumber, OnCallShowListener onCallShowListener, HangUpShowListener hangUpShowListener) {
        // Same as the overload above, but passes the caller's hang-up listener through.
        String loginPhone = ApplicationUtils.getMobileByLogin(mContext);
        showHandupCallView(incomePhoneNumber, loginPhone, onCallShowListener,hangUpShowListener);
    }

    /**
     * Colleague card path: shows a same-enterprise card either directly from a supplied
     * ErpInfoResult or after fetching one. callingNumber is only written to the log.
     */
    public void showHangupView(ErpInfoResult result,final String incomePhoneNumber,String callingNumber, OnCallShowListener onCallShowListener, HangUpShowListener hangUpShowListener) {

        // Clears the entity held on AndPhoneShowUtil before any new lookup.
        AndPhoneShowUtil.mEntity = null;

        try {
            LogF.i(TAG,"showHandupCallView--"+incomePhoneNumber+"=="+callingNumber);
            if(result!=null){
                if(!TextUtils.isEmpty(result.mobile)){
                    // The result's mobile is stored encrypted. After decryption, a substring match
                    // against the incoming number decides whether the supplied result describes
                    // this caller.
                    String mobile = SameErpInfoRequestUtils.aesDecrypt(result.mobile, false);
                    if(!TextUtils.isEmpty(mobile)&&mobile.contains(incomePhoneNumber)){

                        try {
                            CallCardInfoEntity entity = new CallCardInfoEntity();

                            String phone = mobile;
                            String name = SameErpInfoRequestUtils.aesDecrypt(result.name, false);
                            String departmentNamePath = result.departmentNamePath;
                            String enterpriseName = result.enterpriseName;
                            String position =result.position;

                            entity.setPhone(phone);
                            entity.setCallName(name);
                            entity.setDepartment(departmentNamePath);
                            entity.setCompany(enterpriseName);
                            entity.setDuty(position);

                            showHangupViewBySameEnterpriseInfo(entity,incomePhoneNumber,hangUpShowListener);
                        }catch (Exception e){
                            LogF.i(TAG,e.toString());

                        }
                        // Returns after the direct path even when building the entity threw, so no
                        // network lookup follows.
                        return;
                    }
                }
            }
            // Reached when no usable result was supplied. The failure callbacks only log, so
            // neither listener hears about those failures.
            SameErpInfoRequestUtils.getInstance(mContext).getCallingColleagueInfo(incomePhoneNumber, new ErpInfoReqListener() {
                @Override
                public void onFail(ErpError erpError) {
                    LogF.i(TAG,"getCallingColleagueInfo-onFail-"+erpError.toString());

                }

                @Override
                public void onHttpFail(int statusCode) {
                    LogF.i(TAG,"getCallingColleagueInfo-onHttpFail-"+statusCode);

                }

                @Override
                public void onSuccess(ErpInfoResult result) {
                    if(result==null){
                        LogF.i(TAG,"getCallingColleagueInfo-onSuccess-result为null");

                    }else{
                        LogF.i(TAG,result.toString());
                        try {
                            CallCardInfoEntity entity = new CallCardInfoEntity();

                            // Here the displayed phone comes from the decrypted response and is
                            // not matched against the incoming number.
                            String phone = SameErpInfoRequestUtils.aesDecrypt(result.mobile, false);
                            String name = SameErpInfoRequestUtils.aesDecrypt(result.name, false);
                            String departmentNamePath = result.departmentNamePath;
                            String enterpriseName = result.enterpriseName;
                            String position =result.position;

                            entity.setPhone(phone);
                            entity.setCallName(name);
                            entity.setDepartment(departmentNamePath);
                            entity.setCompany(enterpriseName);
                            entity.setDuty(position);

                            showHangupViewBySameEnterpriseInfo(entity,incomePhoneNumber,hangUpShowListener);
                        }catch (Exception e){
                            LogF.i(TAG,e.toString());

                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously reach this catch; errors inside the async
            // callbacks are handled within them.
            e.printStackTrace();
            if (onCallShowListener != null) {
                onCallShowListener.onFail(e.getMessage());
            }
        }
    }

    /**
     * Live hang-up flow: asks the server through getCardInfoByPhoneNumber, renders with
     * toHandupCallView, and caches the raw response per phone. On failure it renders from that
     * cache instead. Both callbacks move their work onto ThreadUtil's worker queue.
     */
    public void showHandupCallView(final String incomePhoneNumber, final String callingNumber, final OnCallShowListener onCallShowListener, HangUpShowListener hangUpShowListener) {

        // Gated by the incoming-call show switch, not by the hang-up switches. When it is off,
        // only a log entry is written, on an Rx background thread, and no listener is called.
        if(!getIncomeCallShowSwitch()){
            String logInfo = LogUtils.getIncomingShow(incomePhoneNumber, "", "来电秀设置开关关", "");
            RxAsyncHelper asyncHelper = new RxAsyncHelper("");
            asyncHelper.runInThread(new Func1() {
                @Override
                public Object call(Object obj) {
                    LogUtils.savePreCallData(mContext, logInfo);
                    return null;
                }
            }).subscribe();
            return;
        }

        try {
            LogF.i(TAG,"showHandupCallView--"+incomePhoneNumber+"=="+callingNumber);
            getCardInfoByPhoneNumber(incomePhoneNumber, callingNumber, new OnCallShowListener() {
                @Override
                public void onSuccess(final String result) {
                    Log.d("Precall1.4","showHandupCallView--->getCardInfoByPhoneNumber--->"+result);
                    LogF.i(TAG,"showHandupCallView--"+result);
                    ThreadUtil.queueWork(new Runnable() {
                        @Override
                        public void run() {
                            String dataObject = null;
                            int type = 0;
                            try {
                                // If parsing fails, type stays 0 and dataObject stays null.
                                // toHandupCallView then does nothing, but the response is still
                                // cached in the personal table and onSuccess is still called.
                                JSONObject jsonObject=NBSJSONObjectInstrumentation.init(result);
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                type = jsonData.optInt("type");
                                // A response without data.dataObject returns here, so nothing is
                                // shown, cached or reported to onCallShowListener.
                                if(jsonData.optJSONObject("dataObject")==null){
                                    LogF.i(TAG,"showHandupCallView--dataObject 为null");
                                    return;
                                }
                                Object object = jsonData.optJSONObject("dataObject");
                                if ( !(object instanceof JSONObject) ) {
                                    dataObject = object.toString();
                                }else {
                                    dataObject = NBSJSONObjectInstrumentation.toString((JSONObject) object);
                                }
                                Log.d("Precall1.4","showHandupCallView--->getCardInfoByPhoneNumber--->"+result);
                            } catch (Exception e) {
                                LogF.i(TAG,"showHandupCallView--"+e.toString());
                                e.printStackTrace();
                            }
                            // mType must be updated before toHandupCallView, which branches on it.
                            // The next onFail fallback also reads this value.
                            mType = type;
                            String entityString = dataObject;
                            toHandupCallView(entityString,incomePhoneNumber,hangUpShowListener);

                            DbUtils dbUtils = DbUtils.createWithDbNameVersion(mContext);
                            try {
                                //缓存返回的数据
                                if (type == 1) {
                                    // Type 1 responses go to the enterprise table and all others
                                    // to the personal table, each keyed by incoming phone. These
                                    // match the two readers that onFail uses.
                                    EnterpriseHandUpResponseJson responseJson = new EnterpriseHandUpResponseJson();
                                    responseJson.setPhone(incomePhoneNumber);
                                    responseJson.setResponse(result);
                                    dbUtils.saveOrUpdate(responseJson);
                                } else {
                                    PersonalHandUpResponseJson responseJson = new PersonalHandUpResponseJson();
                                    responseJson.setPhone(incomePhoneNumber);
                                    responseJson.setResponse(result);
                                    dbUtils.saveOrUpdate(responseJson);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if (onCallShowListener != null) {
                                onCallShowListener.onSuccess(result);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String errorMessage) {
                    ThreadUtil.queueWork(new Runnable() {
                        @Override
                        public void run() {
                            //通过缓存去取数据
                            String infoString = "";
                            // The listener hears about the failure first; then the cached entity
                            // is serialized back to JSON and fed through toHandupCallView.
                            if (onCallShowListener != null) {
                                onCallShowListener.onFail(errorMessage);
                            }
                            Gson gson = new Gson();
                            // The table is chosen by mType as left by getCardInfoByPhoneNumber or
                            // a previous success, not by the type stored with the cached response.
                            // With no cache, infoString stays empty and toHandupCallView does
                            // nothing.
                            if(mType == 0) {
                                CallInfoEntity callInfoEntity = getCallInfoEntityByDb(incomePhoneNumber);
                                if(callInfoEntity!=null) {
                                    if ( !(gson instanceof Gson) ) {
                                        infoString = gson.toJson(callInfoEntity);
                                    }else {
                                        infoString = NBSGsonInstrumentation.toJson(gson,callInfoEntity);
                                    }
                                }
                            } else {
                                HandUpEntity handUpEntity = getEnCallInfoEntityByDb(incomePhoneNumber);
                                if(handUpEntity != null) {
                                    if ( !(gson instanceof Gson) ) {
                                        infoString = gson.toJson(handUpEntity);
                                    }else {
                                        infoString = NBSGsonInstrumentation.toJson(gson,handUpEntity);
                                    }
                                }
                            }
                            toHandupCallView(infoString,incomePhoneNumber,hangUpShowListener);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (onCallShowListener != null) {
                onCallShowListener.onFail(e.getMessage());
            }
        }

    }

    /**
     * 获取挂电名片 开关状态 默认是开启的
     */
    public boolean getHandupCardSwitch() {
        // Keys end with the login mobile, so each signed-in account keeps its own switch. An unset
        // key reads as true.
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        return (boolean) SPUtils.get(mContext, "key_switch_handupcard" + mobile, true);
    }

    /**
     * 设置 挂电名片 打开与关闭状态
     */
    public void setHandupCardSwitch(boolean havingHandupCardSwitch) {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        SPUtils.put(mContext, "key_switch_handupcard" + mobile, havingHandupCardSwitch);
        // The card, show, ringback and incoming-call setters also call LogUtils.saveEnrichCallData
        // after writing. The old-layout, new-layout and mark setters do not.
        LogUtils.saveEnrichCallData(mContext);
    }

    /**
     * 获取挂电秀 开关状态 默认是开启的
     */
    public boolean getHandupShowSwitch() {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        // Same per-account key scheme, with the hang-up show default of true.
        return (boolean) SPUtils.get(mContext, "key_switch_handupshow" + mobile, true);
    }

    /**
     * 设置 挂电秀 打开与关闭状态
     */
    public void setHandupShowSwitch(boolean havingHandupCardSwitch) {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        SPUtils.put(mContext, "key_switch_handupshow" + mobile, havingHandupCardSwitch);
        LogUtils.saveEnrichCallData(mContext);
    }

    /**
     * 获取回铃秀 开关状态 默认是开启的
     */
    public boolean getRingbackShowSwitch() {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        return (boolean) SPUtils.get(mContext, "key_switch_ringbackshow" + mobile, true);
    }

    /**
     * 设置 回铃秀 打开与关闭状态
     */
    public void setRingbackShowSwitch(boolean havingHandupCardSwitch) {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        SPUtils.put(mContext, "key_switch_ringbackshow" + mobile, havingHandupCardSwitch);
        LogUtils.saveEnrichCallData(mContext);
    }

    /**
     * 获取来电秀 开关状态 默认是开启的
     */
    public boolean getIncomeCallShowSwitch() {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        boolean result = (boolean) SPUtils.get(mContext, "key_switch_incomeshow" + mobile, true);
        // Logs the full key and the value on every call. The static overload reads the same key
        // without logging.
        Log.d("Precall1.4","getIncomeCallShowSwitch() mobile = key_switch_incomeshow"+mobile);
        Log.d("Precall1.4","getIncomeCallShowSwitch() flag = "+result);
        return result;
    }

    /**
     * 获取来电秀 开关状态 默认是开启的
     */
    public static boolean getIncomeCallShowSwitch(Context context) {
        String mobile = ApplicationUtils.getMobileByLogin(context);
        return (boolean) SPUtils.get(context, "key_switch_incomeshow" + mobile, true);
    }

    /**
     * 设置 来电秀 打开与关闭状态
     */
    public void setIncomeCallShowSwitch(boolean havingHandupCardSwitch) {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        SPUtils.put(mContext, "key_switch_incomeshow" + mobile, havingHandupCardSwitch);
        LogUtils.saveEnrichCallData(mContext);
    }

    /**
     * 获取来电秀老界面 开关状态 默认是关闭的
     */
    public boolean getIncomeCallShowSwitchOld() {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        // Unlike the other switches, this one reads as false when it was never set.
        return (boolean) SPUtils.get(mContext, "key_switch_incomeshow_old" + mobile, false);
    }

    /**
     * 设置 来电秀老界面 打开与关闭状态
     * true打开老界面
     * false关闭老界面
     */
    public void setIncomeCallShowSwitchOld(boolean oldOpen) {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        SPUtils.put(mContext, "key_switch_incomeshow_old" + mobile, oldOpen);
    }

    /**
     * 获取来电秀新界面 开关状态，始终返回 false
     */
    public boolean getIncomeCallShowSwitchNew() {
        // Hard-wired to false, so showIncomeCallView always takes the showCallViewOld branch.
        return false;
    }

    /**
     * 设置 来电秀新界面 打开与关闭状态
     * <p>
     * true打开新界面
     * false关闭新界面
     */
    public void setIncomeCallShowSwitchNew(boolean newOpen) {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        SPUtils.put(mContext, "key_switch_incomeshow_new" + mobile, newOpen);
    }

    /**
     * 使用登录号码作为本机号码展示回铃秀
     */
    public void showRingbackView(String outgoingNumber) {
        String loginPhone = ApplicationUtils.getMobileByLogin(mContext);
        // Uses the login mobile as the calling number and passes no listener.
        showRingbackView(outgoingNumber, loginPhone, null);
    }

    /**
     * 展示回铃秀弹框
     */
    public void showRingbackView(String outgoingNumber, RingBackViewShowListener ringBackViewShowListener) {
        String loginPhone = ApplicationUtils.getMobileByLogin(mContext);
        showRingbackView(outgoingNumber, loginPhone, ringBackViewShowListener);
    }

    /**
     * 展示回铃秀弹框
     *
     * @param outgoingNumber    接听电话
     * @param callingLineNumber 本机号码
     */
    public void showRingbackView(String outgoingNumber, String callingLineNumber) {
        showRingbackView(outgoingNumber, callingLineNumber, null);
    }

    /**
     * 最完整的显示回铃秀 api
     *
     * @param outgoingNumber       接听电话
     * @param callingLineNumber    本机号码
     * @param ringBackViewListener 回调
     */
    public void showRingbackView(String outgoingNumber, String callingLineNumber, RingBackViewShowListener ringBackViewListener) {
        // When the switch is off, the refusal is logged. A missing overlay permission returns
        // silently.
        if(!getRingbackShowSwitch()){
            String logInfo = LogUtils.getCallbackShow(outgoingNumber, "回玲秀开关", "", "", "",0);
            LogUtils.saveCallbackShowData(mContext, logInfo);
            return;
        }

        if (!FloatWindowManager.checkPermission(mContext)) {
            return;
        }

        // The only queued work is the contact check below, which runs only on devices matched by
        // ContactManager's version check. On those devices getCardInfoByPhoneNumber reuses the
        // resulting mExisted instead of querying contacts itself.
        ThreadUtil.queueWork(new Runnable() {
            @Override
            public void run() {
                // 华为低版本EMUI 根据联系人名判断联系人是否存在
                if (ContactManager.isHuaweiEMUI_LowerVersion()) {
                    // A non-empty contact name counts as an existing contact; an empty or null
                    // name counts as none.
                    String contactName = ContactManager.getContactNameByTelPhone(mContext, outgoingNumber);
                    if (TextUtils.isEmpty(contactName)) {
                        mExisted = 0;
                    } else {
                        mExisted = 1;
                    }
                }
            }
        });
    }

    /**
     * 关闭回铃秀界面
     */
    public void closeRingbackView() {

    }

    /**
     * 展示来电秀弹框
     */
    public void showIncomeCallView(String incomingPhone) {
        String loginPhone = ApplicationUtils.getMobileByLogin(mContext);
        showIncomeCallView(incomingPhone, loginPhone);
    }

    /***
     * 纯语音模式 展示来电秀弹框
     */
    public void showVoiceIncomeCallView(final String incomingPhone, final String loginPhone) {
        if(!getIncomeCallShowSwitch()){
            String logInfo = LogUtils.getIncomingShow(incomingPhone, "", "来电秀设置开关关", "");
            LogUtils.savePreCallData(mContext, logInfo);
            return;
        }
        ThreadUtil.queueWork(new Runnable() {
            @Override
            public void run() {
                // Runs on ThreadUtil's worker queue, off the caller's thread, and passes no
                // listener.
                RCallInfoShowManager.getInstance(mContext).showVoiceIncomeCallViewOld(incomingPhone, loginPhone, null);
            }
        });
    }

    /***
     * 纯语音模式 关闭来电秀
     */
    public void closeVoiceIncomeCallView() {
        try {
            // Dismisses both the RCallInfoShowManager view and the CustomRingingCallView windows
            // right away. Exceptions are only logged.
            RCallInfoShowManager.getInstance(mContext).dismissCallView();
            CustomRingingCallView.getInstance(mContext).removeAllView();
        } catch (Exception e) {
            LogF.i(TAG,"closeVoiceIncomeCallView--"+e.toString());
        }
    }

    /**
     * 展示来电秀弹框
     *
     * @param incomingPhone 来电电话
     * @param loginPhone    本机号码
     */
    public void showIncomeCallView(final String incomingPhone, final String loginPhone) {
        if(!getIncomeCallShowSwitch()){
            String logInfo = LogUtils.getIncomingShow(incomingPhone, "", "来电秀设置开关关", "");
            LogUtils.savePreCallData(mContext, logInfo);
            return;
        }
        ThreadUtil.queueWork(new Runnable() {
            @Override
            public void run() {
                // getIncomeCallShowSwitchNew always returns false, so showCallViewOld is the
                // branch taken.
                if (getIncomeCallShowSwitchNew()) {
                    RCallInfoShowManager.getInstance(mContext).showCallView(incomingPhone, loginPhone, null);
                } else {
                    RCallInfoShowManager.getInstance(mContext).showCallViewOld(incomingPhone, loginPhone, null);
                }
            }
        });
    }

    /**
     * 关闭来电秀界面
     */
    public void closeIncomeCallView() {
        // Unlike the voice-mode close, this waits 500 ms on the main thread before dismissing the
        // same two views.
        HandlerThreadFactory.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogF.i(TAG, "AndPhoneShowUtil延时500毫秒closeIncomeCallView");
                RCallInfoShowManager.getInstance(mContext).dismissCallView();
                CustomRingingCallView.getInstance(mContext).removeAllView();
            }
        }, 500);
    }

    private void hangUpShowFailed(final HangUpShowListener listener) {
        // The callback is posted to the main Looper, so worker threads can report outcomes and the
        // listener can touch views. A null listener is ignored.
        if(listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.showFailed();
                }
            });
        }
    }

    private void hangUpShowSuccess(final HangUpShowListener listener) {
        // Same main-thread posting as hangUpShowFailed, for the success callback.
        if(listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.showSuccess();
                }
            });
        }
    }

    /**
     * Compares calendar year and day-of-year in the default time zone. Example: 23:59 and 00:01 of
     * the next day differ in DAY_OF_YEAR, so the result is false. The year check stops day 10 of
     * two different years from matching.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(date2);
        int targetYear = calendar.get(Calendar.YEAR);
        int targetDay = calendar.get(Calendar.DAY_OF_YEAR);
        return year == targetYear && day == targetDay;
    }

    public static void initTemplate(Context mContext){
        // Static, so it works without the singleton. It forwards fixed zero, empty and null
        // arguments to RCallInfoShowManager.init.
        RCallInfoShowManager.init(mContext, 0, 0, "",0,null);
    }

    /**
     * Outcome callbacks for the hang-up flows, always delivered on the main thread through
     * hangUpShowSuccess and hangUpShowFailed.
     */
    public interface HangUpShowListener {
        void showSuccess();
        void showFailed();
    }

    /**设置标记弹框开关 开关默认开启 **/
    public void setMarkShowSwitch(boolean openOrClose){
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        // Stored per login mobile, like the other switches; isMarkSwitchOpen reads it with a
        // default of true.
        SPUtils.put(mContext, "key_switch_mark" + mobile, openOrClose);
    }

    public boolean isMarkSwitchOpen(){
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        return (boolean) SPUtils.get(mContext, "key_switch_mark" + mobile, true);
    }

    public void initMarkData(boolean isEn,OnCallShowListener onCallShowListener) {
        // Delegates with an empty otherDate.
        initMarkData(isEn,"",onCallShowListener);
    }

    public void initMarkData(boolean isEn,String otherDate,OnCallShowListener onCallShowListener) {
        // GetMarkDataHttp runs on its own thread and reports through onCallShowListener.
        GetMarkDataHttp gettMarkDataHttp = new GetMarkDataHttp(mContext,isEn,otherDate,onCallShowListener);
        gettMarkDataHttp.runThread();
    }


    /**
     * 获取同一企业名片接口
     */
    public void getSameEnterprise(String phone,String selfNumber, SameEnterpriseListener listener) {
        // Pure delegation; the listener is passed to RCallInfoShowManager unchanged.
        RCallInfoShowManager.getInstance(mContext).getSameEnterprise(phone,selfNumber,listener);
    }

    /**
     * 移除名片展示功能
     */
    public void closeCardShow(){
        // Finishes CardDialogAc, the dialog opened by the plain-card branch of toHandupCallView.
        MetYouActivityManager.getInstance().finishActivity(CardDialogAc.class);
    }

}
