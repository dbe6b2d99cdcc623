/*
 * Acts as a process-wide singleton facade for an SMS card, template, advert and menu SDK: the host
 * calls init once, then asks for card views, template data, menu views and name/logo lookups, and
 * each of these returns early when DebugModeManager's closeSdk flag is set. init checks that it is
 * running in the chosen process, records device and option state in PrefsStore, then calls
 * checkNetConfig, whose callback proceeds to postInit whether or not the sync succeeds. Several
 * lookup calls also run refreshConfig, which rechecks the network config and then runs the menu,
 * template and ad schedules. Each schedule uses its own AtomicBoolean to skip while a task is in
 * flight, and compares stored last-run times against minute slots (when a test period is set) or
 * against the calendar date. Background work shares one five-thread executor.
 */
package com.chinamobile.aisms.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chinaMobile.agent.MobileAgent;
import com.chinamobile.aisms.adaction.AdActions;
import com.chinamobile.aisms.adaction.AppPrefs;
import com.chinamobile.aisms.adaction.AuthTokenHelper;
import com.chinamobile.aisms.adaction.BiLogManager;
import com.chinamobile.aisms.adaction.MailBillCard;
import com.chinamobile.aisms.adaction.PrefsStore;
import com.chinamobile.aisms.adaction.ServerConfig;
import com.chinamobile.aisms.ad.cache.AdManager;
import com.chinamobile.aisms.debug.DebugModeManager;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.util.DeviceInfo;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.NetworkUtils;
import com.chinamobile.aisms.util.ProcessUtil;
import com.chinamobile.aisms.util.SmsHelper;
import com.chinamobile.aisms.lib.logger.LogLevel;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.mp.MpManager;
import com.chinamobile.aisms.mp.database.MediaPlatformDatabase;
import com.chinamobile.aisms.mp.database.SmsSignStore;
import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpMenu;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.MpNameLogoCallback;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.sdk.SmsAdEventListener;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsTemplateData;
import com.chinamobile.aisms.sdk.SmsTemplateDataCallback;
import com.chinamobile.aisms.sdk.SmsTemplateOption;
import com.chinamobile.aisms.sdk.TyrzTokenData;
import com.chinamobile.aisms.smsparsing.SmsCardManager;
import com.chinamobile.aisms.smsparsing.card.VerifyCodeExtractor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

/*******************************************
 *
 * AISMS SDK 管理类（单例）
 *************************************************/

public class AISMSManager {

    /**
     * Set in postInit from SmsHelper.hasManyNewConversations. When true, initTemplateCache ignores
     * the stored start time and runs a full template fetch, even if an earlier init succeeded;
     * postInit must therefore set it before calling initTemplates.
     */
    public static boolean smsPermissionGranted;

    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AISMSManager instance = null;

    /**
     * Five-thread pool created in the private constructor. The net config check, template fetches,
     * sign collection, cache preload and runAsync callers all share it, so long tasks can hold up
     * the others.
     */
    private ExecutorService executor = null;

    /**
     * Queues the runnable on the shared pool, so it runs on a worker thread rather than on the
     * caller's thread.
     */
    public void runAsync(Runnable runnable){
        executor.execute(runnable);
    }

    /**
     * The unlocked null check avoids taking the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static AISMSManager getInstance() {
        if (instance == null) {
            synchronized (AISMSManager.class) {
                if (instance == null) {
                    instance = new AISMSManager();
                }
            }
        }
        return instance;
    }

    /**
     * One in-flight flag per schedule. Each update method returns at once while its flag is true,
     * and the flag is cleared in the request callbacks or at the end of the executor task, so a
     * new pass does not start while the previous request is pending.
     */
    private AtomicBoolean templateTaskRunning = new AtomicBoolean(false);
    private AtomicBoolean mpTaskRunning = new AtomicBoolean(false);
    private AtomicBoolean adTaskRunning = new AtomicBoolean(false);

    /**
     * Guards checkNetConfig. Calls made with isInit true ignore it; other calls return without
     * invoking their callback while a check is running.
     */
    private AtomicBoolean netConfigTaskRunning = new AtomicBoolean(false);

    /**
     * Test-mode periods in minutes, where -1 selects normal mode. A set value divides 60 to build
     * minute slots: for example 15 gives 60/15+1 = 5 bounds, 0,15,30,45,60, that is four windows
     * per hour.
     */
    private int smsPeriodMinutes = -1;

    private int mpPeriodMinutes = -1;

    private int adPeriodMinutes = -1;

    /**
     * Only values above zero make isSameTimeSlot use minute slots; zero or a negative value
     * compares calendar dates instead.
     */
    private int netConfigPeriodMinutes = -1;

    /**
     * Normal-mode last-run times in milliseconds. -1 means not yet read, and the first schedule
     * pass loads the value from PrefsStore under the matching key. A successful run writes both
     * this field and the stored value, so they stay in step.
     */
    private AtomicLong updatedMpTime = new AtomicLong(-1);

    private AtomicLong fetchNewMpTime = new AtomicLong(-1);

    private AtomicLong updatedTemplateTime = new AtomicLong(-1);

    private AtomicLong fetchNewTemplateTime = new AtomicLong(-1);

    /**
     * Hour bounds for normal-mode ad requests, built lazily from templateHourStep. With a step of
     * 6 this is 0,6,12,18,24, which gives four six-hour windows per day.
     */
    private int[] timeSlots;

    private int templateHourStep = 6;

    private AtomicLong fetchUpdateAdTime = new AtomicLong(-1);


    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());

    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());

    /**
     * String equality of two dates formatted this way decides "same day" in the normal-mode
     * schedules and in isSameTimeSlot.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Set once initTemplateCache has queued its load, so any later call in this process does
     * nothing.
     */
    private AtomicBoolean templateInitStarted = new AtomicBoolean(false);

    /**
     * Stays null until loadUploadSmsModel runs. hasUploadedSms triggers that lazily, and
     * checkNetConfig triggers it after each successful rule sync.
     */
    private AtomicBoolean uploadSmsFlag = null;

    private AtomicLong updatedNetConfigTime = new AtomicLong(-1);

    private AtomicBoolean initFlag = new AtomicBoolean(true);

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private AISMSManager() {
        executor = Executors.newFixedThreadPool(5);
    }

    public void init(@NonNull final Context ctx, @NonNull final AISMSOption option) {
        // Runs before the process check, so ServerConfig is set up in every process that calls
        // init, including those that then return early.
        ServerConfig.init(ctx);
        // A matching package name turns on full logging and the capabilityEnabled timing logs that
        // the view and data methods read.
        if (ctx.getPackageName().contains("com.example.app")){
            Logger.getSettings().logLevel(LogLevel.FULL);
            DebugModeManager.getInstance().capabilityEnabled = true;
        }
        long start = System.nanoTime();
        if (!isMainProcess(ctx, option)) {
            return;
        }
        // Runs in a fixed order: DebugModeManager starts first, then module setup (which starts
        // the net config check that leads to postInit), then the BiLogManager timer.
        initSmsCore(ctx);
        initSdkModules(ctx,option);
        initParsing(ctx);
        long end = System.nanoTime() - start;
        Logger.t("capablility").d("AISMSSDK.init:" + end * 1f / 100000 + "ms");

    }

    /**
     * Does nothing while HttpUtil is disabled. The check is made with isInit false, so if another
     * check is running it returns without a callback, and the three schedules are skipped on this
     * call. Otherwise success and failure both run the schedules, so a failed config sync never
     * blocks them. The logged time covers only the synchronous part, because the check may have
     * been moved to the executor.
     */
    private void refreshConfig(final Context ctx){
        if (!isSmsEnabled()) return;
        long startRequestNetConfig = System.nanoTime();
        checkNetConfig(ctx, new RequestCallback() {
            @Override
            public void success() {
                refresh();
            }

            @Override
            public void failed() {
                refresh();
            }

            private void refresh(){
                updateMpSchedule(ctx);
                updateTemplateSchedule(ctx);
                updateAdSchedule(ctx);
            }
        },false);


        long updateCheck = System.nanoTime() - startRequestNetConfig;
        Logger.t("capablility").d("updateCheck:" + updateCheck * 1f / 1000000 + "ms");
    }

    /**
     * Shares the useSmsTemplateFunction switch with the template schedule. In test mode it
     * compares minute-of-hour slots using a time stored under a separate test key. In normal mode
     * it compares six-hour windows together with the date. On success, SmsCardManager.refreshAll
     * runs so that cards pick up the new config.
     */
    private void updateAdSchedule(final Context ctx){
        if(adTaskRunning.get()){
            return;
        }
        if(!PrefsStore.getInstance(ctx).getBoolean("useSmsTemplateFunction")){
            return;
        }
        if (adPeriodMinutes != -1) {

            if (NetworkUtils.isNetworkAvailable(ctx)) {
                // Test mode reads the last success time from PrefsStore on every pass and compares
                // only the minute of the hour. Example with a period of 15: the current minute 37
                // falls in [30,45). A last success at minute 32 falls in the same slot, so the
                // method returns; a last success at minute 10 starts a request.
                SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
                long currentMills = System.currentTimeMillis();
                int currentMinutes = Integer.parseInt(minuteFormat.format(new Date(currentMills)));
                long updateTimeMillis = PrefsStore.getInstance(ctx).getLong("fetchUpdateAdTimeTest");
                int timeMinutes = Integer.parseInt(minuteFormat.format(new Date(updateTimeMillis)));
                int[] timeSlots = new int[60 / adPeriodMinutes + 1];
                for (int i = 0; i < timeSlots.length; i++) {
                    timeSlots[i] = adPeriodMinutes * i;
                }


                for (int i = 0; i < timeSlots.length - 1; i++) {
                    if (currentMinutes >= timeSlots[i] && currentMinutes < timeSlots[i + 1]) {
                        if (timeMinutes >= timeSlots[i] && timeMinutes < timeSlots[i + 1]) {
                            return;
                        }
                        // The flag is set before the asynchronous request starts, and both
                        // callbacks clear it, so refreshConfig calls made while the request is
                        // pending return at the top.
                        adTaskRunning.set(true);
                        Logger.e("测试模式，未退出APP定时请求广告");
                        SmsCardManager.getInstance(ctx).fetchConfig(ctx, new RequestCallback() {
                            @Override
                            public void success() {
                                Logger.e("测试定时请求广告成功");
                                PrefsStore.getInstance(ctx).putLong2("fetchUpdateAdTimeTest", System.currentTimeMillis());
                                adTaskRunning.set(false);
                                SmsCardManager.getInstance(ctx).refreshAll();
                            }

                            @Override
                            public void failed() {
                                adTaskRunning.set(false);
                            }
                        });
                        break;
                    }
                }

            } else {
                Logger.e("没有网络连接，未退出app不做广告请求！");
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(ctx)) {
                // Built once and reused, so it reflects templateHourStep at the time of the first
                // normal-mode pass.
                if (timeSlots == null) {
                    timeSlots = new int[24 / templateHourStep + 1];
                    for (int i = 0; i < timeSlots.length; i++) {
                        timeSlots[i] = templateHourStep * i;
                    }
                }
                Date currentDate = new Date();
                int currentHours = Integer.parseInt(hourFormat.format(currentDate));
                String currentDay = dateFormat.format(currentDate);
                // The stored time is loaded once; after that the field is the source of truth and
                // is updated on each success.
                if (fetchUpdateAdTime.get() == -1L) {
                    long updatedAdTime = PrefsStore.getInstance(ctx).getLong("fetchUpdateAdTime");
                    fetchUpdateAdTime.set(updatedAdTime);
                }
                Date updateTimeDate = new Date(fetchUpdateAdTime.get());
                int updateHours = Integer.parseInt(hourFormat.format(updateTimeDate));
                String updateDay = dateFormat.format(updateTimeDate);

                // Both the hour window and the date must match to skip. Example: now is 14:05, in
                // window [12,18). A last success at 13:50 today falls in the same window and the
                // same day, so nothing runs. A last success at 13:50 yesterday differs in day, so
                // a request starts.
                for (int i = 0; i < timeSlots.length - 1; i++) {
                    if (currentHours >= timeSlots[i] && currentHours < timeSlots[i + 1]) {
                        if (updateHours >= timeSlots[i] &&
                                updateHours < timeSlots[i + 1] && currentDay.equals(updateDay)) {
                            break;
                        }
                        adTaskRunning.set(true);
                        Logger.e("正常模式，未退出APP定时请求广告");
                        SmsCardManager.getInstance(ctx).fetchConfig(ctx, new RequestCallback() {
                            @Override
                            public void success() {
                                Logger.e("正常模式，定时请求广告成功");
                                long successTime = System.currentTimeMillis();
                                PrefsStore.getInstance(ctx).putLong2("fetchUpdateAdTime", successTime);
                                fetchUpdateAdTime.set(successTime);
                                adTaskRunning.set(false);
                                SmsCardManager.getInstance(ctx).refreshAll();
                            }

                            @Override
                            public void failed() {
                                adTaskRunning.set(false);
                            }
                        });
                        break;
                    }
                }

            } else {
                Logger.e("没有网络连接，未退出app不做广告请求！");
            }
            return;
        }
    }

    /**
     * Drives two MpManager jobs, initMpData and syncLatestPorts, and requires the
     * useMediaPlatformFunction switch. Test mode uses minute slots with stored test-key times that
     * are read on each pass. Normal mode runs each job at most once per calendar day, based on its
     * own cached last-success time.
     */
    private void updateMpSchedule(final Context ctx){
        if(mpTaskRunning.get()){
            return;
        }
        if(!PrefsStore.getInstance(ctx).getBoolean("useMediaPlatformFunction")){
            return;
        }
        if (mpPeriodMinutes != -1) {
            if (NetworkUtils.isNetworkAvailable(ctx)) {
                SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
                long currentMills = System.currentTimeMillis();
                int currentMinutes = Integer.parseInt(minuteFormat.format(new Date(currentMills)));
                long updateTimeMillis = PrefsStore.getInstance(ctx).getLong("updateMpTimeTest");
                long fetchNewTimeMillis = PrefsStore.getInstance(ctx).getLong("fetchNewMpTimeTest");
                int updateTimeMinutes = Integer.parseInt(minuteFormat.format(new Date(updateTimeMillis)));
                int fetchNewTimeMinutes = Integer.parseInt(minuteFormat.format(new Date(fetchNewTimeMillis)));
                int[] timeSlots = new int[60 / mpPeriodMinutes + 1];
                for (int i = 0; i < timeSlots.length; i++) {
                    timeSlots[i] = mpPeriodMinutes * i;
                }


                for (int i = 0; i < timeSlots.length - 1; i++) {
                    if (currentMinutes >= timeSlots[i] && currentMinutes < timeSlots[i + 1]) {
                        // The empty branch means the update job already ran in this slot; control
                        // falls through to check the fetch job. Both jobs can start in the same
                        // pass, and both set and clear the same mpTaskRunning flag.
                        if (updateTimeMinutes >= timeSlots[i] && updateTimeMinutes < timeSlots[i + 1]) {

                        } else {
                            mpTaskRunning.set(true);
                            Logger.e("测试模式，未退出APP定时更新实名菜单");
                            MpManager.getInstance().initMpData(ctx, new RequestCallback() {
                                @Override
                                public void success() {
                                    Logger.e("公众号测试定时更新缓存成功");
                                    PrefsStore.getInstance(ctx).putLong2("updateMpTimeTest", System.currentTimeMillis());
                                    mpTaskRunning.set(false);
                                }

                                @Override
                                public void failed() {
                                    mpTaskRunning.set(false);
                                }
                            });
                        }
                        if (fetchNewTimeMinutes >= timeSlots[i] &&
                                fetchNewTimeMinutes < timeSlots[i + 1]) {
                            break;
                        }
                        mpTaskRunning.set(true);
                        Logger.e("测试模式，未退出APP定时拉取新的短信的实名菜单");
                        MpManager.getInstance().syncLatestPorts(ctx, new RequestCallback() {
                            @Override
                            public void success() {
                                Logger.e("公众号测试定时拉取新短信实名菜单成功");
                                PrefsStore.getInstance(ctx).putLong2("fetchNewMpTimeTest", System.currentTimeMillis());
                                mpTaskRunning.set(false);
                            }

                            @Override
                            public void failed() {
                                mpTaskRunning.set(false);
                            }
                        });
                        break;
                    }
                }

            } else {
                Logger.e("没有网络连接，未退出app不做公众号请求！");
            }
        } else {
            // Each job starts when the date of its last success differs from today's date. The two
            // checks are independent, so on a new day both requests are started back to back.
            if (NetworkUtils.isNetworkAvailable(ctx)) {
                if (updatedMpTime.get() == -1L) {
                    long updatedTime = PrefsStore.getInstance(ctx).getLong("updatedMpTime");
                    updatedMpTime.set(updatedTime);
                }
                if (fetchNewMpTime.get() == -1L) {
                    long fetchNewMpTimeMillis = PrefsStore.getInstance(ctx).getLong("fetchNewMpTime");
                    fetchNewMpTime.set(fetchNewMpTimeMillis);
                }
                String nowDateString = dateFormat.format(new Date(System.currentTimeMillis()));
                String updatedDateString = dateFormat.format(new Date(updatedMpTime.get()));
                String fetchNewMpDateString = dateFormat.format(new Date(fetchNewMpTime.get()));
                if (!updatedDateString.equals(nowDateString)) {
                    mpTaskRunning.set(true);
                    Logger.e("正常模式，未退出APP定时更新实名菜单(一天进行一次更新)");
                    MpManager.getInstance().initMpData(ctx, new RequestCallback() {
                        @Override
                        public void success() {
                            Logger.e("公众号定时更新缓存成功");
                            long successTime = System.currentTimeMillis();
                            PrefsStore.getInstance(ctx).putLong2("updatedMpTime", successTime);
                            updatedMpTime.set(successTime);
                            mpTaskRunning.set(false);
                        }

                        @Override
                        public void failed() {
                            mpTaskRunning.set(false);
                        }
                    });
                }
                if (!fetchNewMpDateString.equals(nowDateString)) {
                    mpTaskRunning.set(true);
                    Logger.e("正常模式，未退出APP定时拉取新的短信的实名菜单(一天进行一次拉取)");
                    MpManager.getInstance().syncLatestPorts(ctx, new RequestCallback() {
                        @Override
                        public void success() {
                            Logger.e("公众号定时拉取新的短信的实名菜单成功");
                            long successTime = System.currentTimeMillis();
                            PrefsStore.getInstance(ctx).putLong2("fetchNewMpTime", successTime);
                            fetchNewMpTime.set(successTime);
                            mpTaskRunning.set(false);
                        }

                        @Override
                        public void failed() {
                            mpTaskRunning.set(false);
                        }
                    });
                }

            } else {
                Logger.e("没有网络连接，未退出app不做公众号请求！");
            }
            return;
        }
    }

    /**
     * The network check comes before the flag is set, so a pass without network leaves
     * templateTaskRunning false. Once set, the flag is cleared only at the end of the executor
     * task, which does the reload and the fetch off the caller's thread.
     */
    private void updateTemplateSchedule(final Context ctx){
        if(templateTaskRunning.get()){
            return;
        }
        if(!PrefsStore.getInstance(ctx).getBoolean("useSmsTemplateFunction")){
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            Logger.e("没有网络连接，未退出app不做短信模板请求！");
            return;
        }
        templateTaskRunning.set(true);
        if (smsPeriodMinutes != -1) {
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
            int currentMinutes = Integer.parseInt(minuteFormat.format(new Date()));
            // Test mode stores slot labels such as "30-45" rather than times. Example with a
            // period of 15: minute 37 gives "30-45". If the stored update label differs,
            // updateSmsTemplate reloads and stores the label. The fetch label is stored only when
            // fetchAds returns true.
            String updateTimePeriod = PrefsStore.getInstance(ctx).getString("updateSmsPeriodTest");
            String fetchNewTimePeriod = PrefsStore.getInstance(ctx).getString("fetchNewTemplatePeriodTest");
            int[] timeSlots = new int[60 / smsPeriodMinutes + 1];
            for (int i = 0; i < timeSlots.length; i++) {
                timeSlots[i] = smsPeriodMinutes * i;
            }


            boolean updateFlag = false;
            boolean fetchNewFlag = false;
            String updatePeriod = updateTimePeriod;
            String fetchNewPeriod = fetchNewTimePeriod;
            for (int i = 0; i < timeSlots.length - 1; i++) {
                if (currentMinutes >= timeSlots[i] && currentMinutes < timeSlots[i + 1]) {
                    String currentTimePeriod = timeSlots[i]+"-"+timeSlots[i + 1];
                    if (!updateTimePeriod.equals(currentTimePeriod)) {
                        updateFlag = true;
                        updatePeriod = currentTimePeriod;
                    }
                    if (!fetchNewTimePeriod.equals(currentTimePeriod)) {
                        fetchNewFlag = true;
                        fetchNewPeriod = currentTimePeriod;
                    }
                    break;
                }
            }
            final boolean finalUpdateFlag = updateFlag;
            final String finalUpdatePeriod = updatePeriod;
            final boolean finalFetchNewFlag = fetchNewFlag;
            final String finalFetchNewPeriod = fetchNewPeriod;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (finalUpdateFlag) {
                        Logger.e("测试模式，未退出APP定时更新短信模板缓存");
                        updateSmsTemplate(ctx, finalUpdatePeriod);
                    }
                    if (finalFetchNewFlag) {
                        Logger.e("测试模式，未退出APP定时拉取新的短信的模板");
                        // Fetching starts from the stored latest conversation date for templates,
                        // with -1 when none is stored. Whether SMS upload is allowed comes from
                        // hasUploadedSms.
                        long startTime = PrefsStore.getInstance(ctx).getLongWithDefault("last_conversation_max_date_for_template", -1);
                        if(AdManager.getInstance(ctx).fetchAds(ctx, startTime, hasUploadedSms(ctx))) {
                            Logger.e("测试模式，未退出APP定时拉取新的短信模板成功");
                            PrefsStore.getInstance(ctx).putString2("fetchNewTemplatePeriodTest", finalFetchNewPeriod);
                            // 更新完之后重新更新所有短信
                            SmsCardManager.getInstance(ctx).refreshAll();
                        }
                    }
                    templateTaskRunning.set(false);
                }
            });
        } else {
            if (updatedTemplateTime.get() == -1L) {
                long lastUpdateTime = PrefsStore.getInstance(ctx).getLong("updatedTemplateTime");
                updatedTemplateTime.set(lastUpdateTime);
            }
            if (fetchNewTemplateTime.get() == -1L) {
                long lastFetchNewTime = PrefsStore.getInstance(ctx).getLong("fetchNewTemplateTime");
                fetchNewTemplateTime.set(lastFetchNewTime);
            }
            String nowDateString = dateFormat.format(new Date(System.currentTimeMillis()));
            final String updatedTimeString = dateFormat.format(new Date(updatedTemplateTime.get()));
            // A stored time of zero or less is mapped to a fixed early date that can never equal
            // today's date, so the first normal-mode pass always updates and fetches.
            final String updateDateString = updatedTemplateTime.get() <= 0 ? "2000-01-01" : updatedTimeString;
            String fetchNewTemplateDateString = dateFormat.format(new Date(fetchNewTemplateTime.get()));
            final String fetchDateString = fetchNewTemplateTime.get() <= 0 ? "2000-01-01" : fetchNewTemplateDateString;
            // Runs on the executor. The fetch time is stored only when fetchAds reports success,
            // so a failed fetch is retried on the next pass the same day.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!updateDateString.equals(nowDateString)) {
                        Logger.e("正常模式，未退出APP定时更新短信模板缓存(一天进行一次更新)");
                        updateSmsTemplate(ctx, String.valueOf(updatedTemplateTime));
                    }
                    if (!fetchDateString.equals(nowDateString)) {
                        Logger.e("正常模式，未退出APP定时拉取新的短信的模板(一天进行一次拉取)");
                        long startTime = PrefsStore.getInstance(ctx).getLongWithDefault("last_conversation_max_date_for_template", -1);
                        if(AdManager.getInstance(ctx).fetchAds(ctx,startTime,hasUploadedSms(ctx))) {
                            Logger.e("正常模式，未退出APP定时拉取新的短信模板成功");
                            long cleanTime = System.currentTimeMillis();
                            PrefsStore.getInstance(ctx).putLong2("fetchNewTemplateTime", cleanTime);
                            fetchNewTemplateTime.set(cleanTime);
                        }
                    }
                    templateTaskRunning.set(false);


                }
            });

        }
    }

    /**
     * 获取通用短信布局View需要传递短信数据类型MessageData
     *
     * @param ctx                  Activity环境
     * @param container            短信View的父布局
     * @param convertView          复用的View
     * @param data                 当前短信对象数据模型
     * @param smsCardClickListener 短信卡片的点击回调接口，可以空
     * @return 短信卡片View，SDK关闭时返回null
     */
    public View createSmsView(@NonNull final Context ctx,
                              @NonNull ViewGroup container, @Nullable View convertView, @NonNull MessageData data,
                              @Nullable SmsCardClickListener smsCardClickListener) {
        if (DebugModeManager.getInstance().closeSdk) {
            return null;
        }

        long startSmsParsing2View = System.nanoTime();
        // Passes no MMS listener and false as the final flag, whereas createSmsViewBindData passes
        // true. Unlike the MMS variants, this method does not refresh the config first.
        convertView = SmsCardManager.getInstance(ctx).getCardView(container, convertView, ctx, data, smsCardClickListener, null, false);
        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endSmsParsing2View = System.nanoTime() - startSmsParsing2View;
            Logger.t("capablility").d("smsParsing2View:" + endSmsParsing2View * 1f / 100000 + "ms" + data.toString());
        }

        // Applied to recycled views as well, so a reused card always takes the parent's full
        // width.
        fixViewWidth(convertView);

        return convertView;
    }

    /**
     * 将View及其第一个子View的宽度设为MATCH_PARENT
     *
     * @param convertView
     */
    private void fixViewWidth(View convertView) {
        // Acts only on a ViewGroup with at least one child. It sets the width of both the first
        // child and the group to MATCH_PARENT, and relies on both already having layout params.
        if (convertView != null && convertView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) convertView;
            if(viewGroup.getChildCount() >= 1){
                View childView = viewGroup.getChildAt(0);
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewGroup.getChildAt(0).setLayoutParams(layoutParams);

                ViewGroup.LayoutParams parentLayoutParams = viewGroup.getLayoutParams();
                parentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewGroup.setLayoutParams(parentLayoutParams);
            }
        }
    }

    /**
     * Same flow as createSmsView, but passes true as the final flag to getCardView; it does not
     * run refreshConfig either.
     */
    public View createSmsViewBindData(@NonNull final Context ctx,
                              @NonNull ViewGroup container, @Nullable View convertView, @NonNull MessageData data,
                              @Nullable SmsCardClickListener smsCardClickListener) {
        if (DebugModeManager.getInstance().closeSdk) {
            return null;
        }

        long startSmsParsing2View = System.nanoTime();
        convertView = SmsCardManager.getInstance(ctx).getCardView(container, convertView, ctx, data, smsCardClickListener, null, true);
        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endSmsParsing2View = System.nanoTime() - startSmsParsing2View;
            Logger.t("capablility").d("smsParsing2ViewBindData:" + endSmsParsing2View * 1f / 100000 + "ms" + data.toString());
        }

        fixViewWidth(convertView);

        return convertView;
    }

    /**
     * Runs refreshConfig before building the card, so the logged time also includes the
     * synchronous part of the config check. It passes the MMS listener and true as the final flag.
     */
    public View createSmsViewBindMms(@NonNull final Context ctx,
                                      @NonNull ViewGroup container, @Nullable View convertView, MessageData data,
                                      SmsCardClickListener smsCardClickListener, MmsCardClickListener mmsCardClickListener) {
        if (DebugModeManager.getInstance().closeSdk) {
            return null;
        }

        long startSmsParsing2View = System.nanoTime();
        refreshConfig(ctx);

        convertView = SmsCardManager.getInstance(ctx).getCardView(container, convertView, ctx, data, smsCardClickListener, mmsCardClickListener, true);
        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endSmsParsing2View = System.nanoTime() - startSmsParsing2View;
            Logger.t("capablility").d("smsParsing2ViewBindData:" + endSmsParsing2View * 1f / 100000 + "ms" + data.toString());
        }
        fixViewWidth(convertView);

        return convertView;
    }

    /**
     * 初始化统计sdk及各模块
     *
     * @param ctx
     * @param aismsOption
     */
    private void initSdkModules(Context ctx, @NonNull final AISMSOption aismsOption) {
        // Configures the statistics agent: crash listening off, uploads only over Wi-Fi, and a
        // batch limit of 300.
        MobileAgent.setAutoListenCrash(false);
        MobileAgent.init(ctx, "YOUR_APP_ID", "mcontact_dxjx_hfxRCS_sdk_android");
        MobileAgent.setSmsSDKInfo(ctx, ctx.getPackageName(), 2, PrefsStore.sdkVersionTag);
        MobileAgent.setOnlyWIFIUploadEnabled(true);
        int maxBatchIdCount = 300;
        MobileAgent.setBatchLimitValue(ctx, maxBatchIdCount);

        AppPrefs.setPhoneNumber(ctx, "");
        MailBillCard.getInstance().scheduleDelayedLoad(ctx);
        Logger.i("渠道为：mcontact_dxjx_hfxRCS_sdk_android；是测试版吗？false");

        // Any Throwable from opening the database or reading the device identity is logged and
        // sets the init flag to false. The next initTemplateCache run then takes the full-fetch
        // path.
        try {
            MediaPlatformDatabase.getInstance(ctx);

            String imsi = DeviceInfo.getImsi(ctx);
            boolean moblieNumber = DeviceInfo.isChinaMobileImsi(imsi);

            String number = DeviceInfo.getPhoneNumber(ctx);
            PrefsStore.getInstance(ctx).putBoolean2("isMoblieNumber", moblieNumber);
            PrefsStore.getInstance(ctx).putString2("number", number);
        } catch (Throwable e) {
            Logger.e(e.toString());
            AppPrefs.setInit(ctx, false);
        }
        // 版本变化时关闭短信和公众号功能
        if (!AppPrefs.getVersionName(ctx).equals(DeviceInfo.getVersionName(ctx))) {
            PrefsStore.getInstance(ctx).putBoolean2("useSmsFunction", false);
            PrefsStore.getInstance(ctx).putBoolean2("useMediaPlatformFunction", false);
        }
        // Runs after the version check, so an option requesting the menu feature turns it back on
        // even right after a version change turned it off. Both callbacks go to postInit, which
        // therefore runs whether the sync succeeds or fails.
        applyTemplateOptions(ctx, aismsOption);
        // 检查网络配置情况
        checkNetConfig(ctx, new RequestCallback() {
            @Override
            public void success() {
                postInit(ctx, aismsOption);
            }

            @Override
            public void failed() {
                postInit(ctx, aismsOption);
            }
        }, true);

        // Sign collection and the network callback are registered straight away, without waiting
        // for postInit, which may still be pending on the executor.
        initProcessSchedule(ctx);

        registerNetworkCallback(ctx);


    }

    /**
     * 根据初始化选项开启短信模板与公众号功能
     **/
    private void applyTemplateOptions(Context ctx, AISMSOption aismsOption) {
        // Only ever turns switches on; it never turns them off. INIT_TEMPLATE_WIFI enables
        // templates only if the device is on Wi-Fi at this moment.
        boolean initTemplate = false;
        int initTemplateType = aismsOption.initSmsTemlate;
        if (initTemplateType == AISMSOption.INIT_TEMPLATE_ALL) {
            initTemplate = true;
        } else if (initTemplateType == AISMSOption.INIT_TEMPLATE_WIFI) {
            initTemplate = NetworkUtils.isWifi(ctx);
        }
        if (initTemplate) {
            PrefsStore.getInstance(ctx).putBoolean2("useSmsTemplateFunction", true);
        }

        if (aismsOption.initMP) {
            PrefsStore.getInstance(ctx).putBoolean2("useMediaPlatformFunction", true);
        }
    }


    /**
     * Kept so that unregisterNetCallback can remove it. It stays non-null after removal, so
     * repeated unregister calls depend on the catch in that method.
     */
    ConnectivityManager.NetworkCallback networkCallback = null;

    private void unregisterNetCallback(ConnectivityManager cm) {
        // The callback is removed only when one was created and the API level supports network
        // callbacks. Exceptions from unregistering are logged as warnings, not rethrown.
        if(null != networkCallback && Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
            if (cm!= null) {
                try {
                    cm.unregisterNetworkCallback(networkCallback);
                }catch (Exception e){
                    Logger.w(e.getMessage());
                }
            }
        }
    }

    /**
     * sdk初始化处理
     *
     * @param ctx
     * @param aismsOption
     */
    private void postInit(@NonNull final Context ctx, @NonNull final AISMSOption aismsOption) {
        // 实名token配置
        if (aismsOption.tyrzTokenData != null) {
            setTyrzToken(ctx, aismsOption.tyrzTokenData);
        }
        // Must be set before initTemplates, because the task that initTemplateCache queues reads
        // this flag to choose between a full fetch and an incremental one.
        smsPermissionGranted = SmsHelper.hasManyNewConversations(ctx);

        if (aismsOption.initSmsTemlate != AISMSOption.INIT_TEMPLATE_NO) {
            // initTemplates may start the full cache load on the executor. The fetchConfig
            // call that follows runs regardless of the network type.
            initTemplates(ctx, aismsOption.initSmsTemlate);
            SmsCardManager.getInstance(ctx).fetchConfig(ctx, null);
        }

        if (aismsOption.smsTemplateOption != null) {
            setTemplateOption(ctx, aismsOption.smsTemplateOption);
        }

        // Runs on every init, so the configured interval is stored even when templates are
        // disabled.
        scheduleTemplateUpdate(ctx, aismsOption.updateSmsTemplateTime);
        if (aismsOption.initMP) {
            // 最新短信端口号的实名信息更新
            MpManager.getInstance().syncLatestPorts(ctx, null);
        }
        // 更多菜单(工具菜单)的配置
        MpManager.saveMenuOptions(ctx, aismsOption.mpMenuViewOption);
    }

    /**
     * Final step of init; it starts the BiLogManager timer only after module setup has been
     * queued.
     */
    private void initParsing(Context ctx) {
        BiLogManager.getInstance().startTimer(ctx);
    }

    /**
     * First step of init after the process check.
     */
    private void initSmsCore(Context ctx) {
        DebugModeManager.getInstance().start(ctx);
    }

    private void setTyrzToken(Context ctx, TyrzTokenData tyrzTokenData) {
        // Copies the appId, appKey and sourceId from the option into AuthTokenHelper's stored
        // config.
        AuthTokenHelper.saveAuthConfig(ctx, tyrzTokenData.appId, tyrzTokenData.appKey, tyrzTokenData.sourceId);
    }

    /**
     * INIT_TEMPLATE_ALL always starts the cache load. INIT_TEMPLATE_WIFI starts it only when the
     * device is on Wi-Fi now, and the network callback can start it later on Wi-Fi. Any other
     * value does nothing.
     */
    private void initTemplates(Context ctx, final int initSmsTemlate) {
        boolean isInit = false;
        if (initSmsTemlate == AISMSOption.INIT_TEMPLATE_ALL) {
            isInit = true;
            Logger.e("任意环境初始化短信模板");
        } else if (initSmsTemlate == AISMSOption.INIT_TEMPLATE_WIFI) {
            isInit = NetworkUtils.isWifi(ctx);
            Logger.e("只有WIFI环境初始化短信模板");
        }
        Logger.i("isInit:" + isInit);
        if (isInit) {
            initTemplateCache(ctx);
        }
    }

    /**
     * Runs at most once per process, guarded by templateInitStarted, and turns on the template
     * switch before queuing work. The task fetches incrementally from the stored conversation date
     * only when a previous init succeeded and the permission flag is false. Otherwise it records
     * the current version name and fetches everything, passing -1.
     */
    public void initTemplateCache(final Context ctx){
        if(!templateInitStarted.get()){
            templateInitStarted.set(true);
            PrefsStore.getInstance(ctx).putBoolean2("useSmsTemplateFunction", true);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    long paramLastTime = -1;
                    if(AppPrefs.isInit(ctx) && !smsPermissionGranted){
                        Logger.e("拉取新增的没有模板的短信");
                        paramLastTime = PrefsStore.getInstance(ctx).getLongWithDefault("last_conversation_max_date_for_template", -1);
                    } else {
                        if(smsPermissionGranted){
                            Logger.e("短信权限被赋予了，强制拉取短信模板！");
                        }
                        String versionName = DeviceInfo.getVersionName(ctx);
                        AppPrefs.setVersionName(ctx, versionName);
                        Logger.e("初始化，强制拉取短信模板");
                    }
                    // Init is marked done only after a successful fetch, so a failed first load
                    // keeps later runs on the full-fetch path.
                    if (AdManager.getInstance(ctx).fetchAds(ctx, paramLastTime, hasUploadedSms(ctx))){
                        AppPrefs.setInit(ctx, true);
                    }
                }
            });

        }
    }

    /**
     * 设置短信模板样式选项
     *
     * @param smsTemplateOption
     */
    private void setTemplateOption(Context ctx, SmsTemplateOption smsTemplateOption) {
        SmsCardManager.getInstance(ctx).applyCardStyle(ctx, new SmsCardManager.CardStyle(smsTemplateOption));
    }

    /**
     * 设置短信模板定时更新间隔
     *
     * @param updateSmsTemplateTime
     */
    private void scheduleTemplateUpdate(final Context ctx, long updateSmsTemplateTime) {
        // The interval is in hours and is stored first; the check runs only after a successful
        // init. Zero reloads on every call, a negative value never reloads, and a positive value
        // reloads once more than that many whole hours have passed since the last stored update.
        AppPrefs.setTemplateUpdateTime(ctx, updateSmsTemplateTime);

        if (AppPrefs.isInit(ctx)) {
            long setTime = AppPrefs.getTemplateUpdateTime(ctx, AISMSOption.UPDATE_TEMPLATE_TIME_24H);

            boolean updateSmsTemplate = false;
            if (setTime == 0) {
                updateSmsTemplate = true;
            } else if (setTime > 0) {
                long lastUpdateTime = AppPrefs.getUpdateLastTime(ctx, 0);
                long nowTime = System.currentTimeMillis();
                // Whole hours by integer division. Example: 30.5 hours since the last update gives
                // 30, and 30 > 24 triggers a reload; exactly 24 hours does not.
                long updateTime = (nowTime - lastUpdateTime) / (60 * 60 * 1000);
                if (updateTime > setTime) {
                    updateSmsTemplate = true;
                }
            }
            if (updateSmsTemplate) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("669行-run(): 定时更新");
                        SmsCardManager.getInstance(ctx).reloadConfig(ctx);
                    }
                });
            }
        }
    }

    /**
     * 设置SDK内部测试模式
     *
     * @param testMode
     */
    public void setDebugEnabled(boolean testMode) {
        // Forwards the flag to ServerConfig.setTestMode.
        ServerConfig.setTestMode(testMode);
    }

    public void setNetworkTimeout(Context ctx,int port) {
        // Passes the value to ServerConfig.setTestPort as a port.
        ServerConfig.setTestPort(ctx,port);
    }

    /**
     * 获取通用短信布局View需要传递短信数据类型MessageData
     *
     * @param ctx                  Activity环境
     * @param container            短信View的父布局
     * @param convertView          复用的View
     * @param data                 当前短信对象数据模型
     * @param smsCardClickListener 短信卡片的点击回调接口
     * @return 短信卡片View，SDK关闭时返回null
     */
    public View createSmsViewMms(@NonNull final Context ctx,
                              @NonNull ViewGroup container, @Nullable View convertView, MessageData data,
                              SmsCardClickListener smsCardClickListener, MmsCardClickListener mmsCardClickListener) {
        if (DebugModeManager.getInstance().closeSdk) {
            return null;
        }

        long startSmsParsing2View = System.nanoTime();

        // Refreshes the config before building, like createSmsViewBindMms, but passes false as the
        // final flag to getCardView.
        refreshConfig(ctx);

        convertView = SmsCardManager.getInstance(ctx).getCardView(container, convertView, ctx, data, smsCardClickListener, mmsCardClickListener, false);

        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endSmsParsing2View = System.nanoTime() - startSmsParsing2View;
            Logger.t("capablility").d("smsParsing2View:" + endSmsParsing2View * 1f / 100000 + "ms" + data.toString());
        }

        fixViewWidth(convertView);

        return convertView;
    }

    /**
     * Returns 0 while the SDK is closed; otherwise it returns the card type that SmsCardManager
     * computes for the message.
     */
    public int getSmsViewType(Context ctx,MessageData message) {
        if (DebugModeManager.getInstance().closeSdk) {
            return 0;
        }

        long startViewType = System.nanoTime();

        int convertView = SmsCardManager.getInstance(ctx).getCardType(ctx,message);

        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endSmsParsing2View = System.nanoTime() - startViewType;
            Logger.t("capablility").d("getSmsViewType:" + endSmsParsing2View * 1f / 100000 + "ms" + message.toString());
        }

        return convertView;
    }

    public SmsTemplateData parseSmsTemplateData(@NonNull final Context ctx,
                                                @NonNull MessageData data, @Nullable SmsTemplateDataCallback smsTemplateDataCallback, boolean isSync){
        if (DebugModeManager.getInstance().closeSdk) {
            return null;
        }
        SmsTemplateData smsTemplateData = null;
        long startSmsParsing2View = System.nanoTime();
        // The callback and isSync are passed on to SmsCardManager unchanged. refreshConfig runs
        // only after the lookup, so its cost is not included in the logged time.
        smsTemplateData = SmsCardManager.getInstance(ctx).getTemplateData(ctx, data, smsTemplateDataCallback,isSync);
        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endSmsParsing2View = System.nanoTime() - startSmsParsing2View;
            Logger.t("capablility").d("smsParsing2Data:" + endSmsParsing2View * 1f / 100000 + "ms" + data.toString());
        }
        refreshConfig(ctx);
        return smsTemplateData;
    }

    /**
     * Returns 0 while the SDK is closed, and does not refresh the config.
     */
    public int getSmsTemplateDataType(@NonNull final Context ctx,
                                      @NonNull MessageData data){
        if (DebugModeManager.getInstance().closeSdk) {
            return 0;
        }
        int smsTemplateDataType = 0;
        long startGetDataType = System.nanoTime();
        smsTemplateDataType = SmsCardManager.getInstance(ctx).getTemplateType(ctx,data);
        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endGetDataType = System.nanoTime() - startGetDataType;
            Logger.t("capablility").d("getSmsTemplateDataType:" + endGetDataType * 1f / 100000 + "ms" + data.toString());
        }
        return smsTemplateDataType;
    }

    public void showSmsAd(Context ctx, SmsTemplateData.SmsTemplateAd smsTemplateAd,
                          final SmsAdEventListener smsAdEventListener){
        // Delegates to AdActions.handleAdClick only while the SDK is open; otherwise the listener
        // is never called.
        if (!DebugModeManager.getInstance().closeSdk) {
            AdActions.handleAdClick(ctx, smsTemplateAd,smsAdEventListener);
        }
    }

    /**
     * 返回公众号实名menu数据
     *
     * @param ctx
     * @param conversationId 会话id
     * @param number         公众号短码
     * @return 菜单数据，SDK关闭时返回null
     */
    public MpMenu getMpMenu(Context ctx, String conversationId, String number) {
        if (DebugModeManager.getInstance().closeSdk) {
            return null;
        }

        MpMenu mpMenu;
        // The config refresh and schedules are started before the menu is read. The returned menu
        // comes from MpManager's current data and does not wait for that refresh.
        refreshConfig(ctx);

        mpMenu = MpManager.getInstance().getMpMenu(ctx, conversationId, number);

        return mpMenu;
    }

    /**
     * 菜单的点击回调
     *
     * @param mpModel            菜单数据
     * @param mpEventListener    菜单点击后的回调接口
     */
    public void showMpModel(Context ctx, final MpModel mpModel,
                            final MpEventListener mpEventListener){
        if (DebugModeManager.getInstance().closeSdk) {
            return;
        }

        // Delegates to AdActions.handleMenuClick, which receives the listener.
        AdActions.handleMenuClick(ctx, mpModel,mpEventListener);
    }


    /**
     * 调用短信增量更新接口，成功后记录更新时间段或时间
     */
    private void updateSmsTemplate(Context ctx, final String period) {
        Logger.e("短信需要更新，调用短信增量更新接口");
        // Reloads through SmsCardManager and records progress only when the reload returns true
        // and the period is not empty. Test mode stores the slot label; normal mode stores the
        // current time in both PrefsStore and updatedTemplateTime. The normal-mode caller passes
        // the AtomicLong's text, which is never empty.
        boolean ret = SmsCardManager.getInstance(ctx).reloadConfig(ctx);
        if(ret && !TextUtils.isEmpty(period)){
            if(smsPeriodMinutes != -1){
                Logger.e("测试模板更新成功或者没有任何更新，保持时间间隔分钟");
                PrefsStore.getInstance(ctx).putString2("updateSmsPeriodTest", period);
            } else {
                Logger.e("更新模板成功或者没有任何更新，保存时间");
                long setTime = System.currentTimeMillis();
                PrefsStore.getInstance(ctx).putLong2("updatedTemplateTime", setTime);
                updatedTemplateTime.set(setTime);
            }
        }
    }

    // 每7天采集一次公众号签名
    private void initProcessSchedule(final Context ctx) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Needs both the menu feature switch and a successful menu data init. A stored
                // value of -1 means collection has never run. Seven days is 604,800,000 ms, which
                // still fits in an int.
                if (PrefsStore.getInstance(ctx).getBoolean("useMediaPlatformFunction") &&
                        PrefsStore.getInstance(ctx).getBoolean("initMpDataSuccess")) {
                    long now_time = System.currentTimeMillis();
                    long last_time = PrefsStore.getInstance(ctx).getLongWithDefault("lastCollectSignTime", -1);
                    if (last_time == -1) {
                        collectSignData(ctx, now_time, 3);
                    } else if (now_time - last_time >= 7 * 24 * 60 * 60 * 1000) {
                        collectSignData(ctx, now_time, 3);
                    }
                }
            }
        });


    }

    /**
     * Tries up to i times in a row. A null result from MpManager.uploadUnmatchedSigns triggers the
     * next attempt, and the count stops at 0. On a non-null result it records the time first, then
     * inserts each port's set of signs into SmsSignStore.
     */
    private void collectSignData(Context ctx, long now_time, int i) {
        if(i == 0){
            return;
        }
        HashMap<String, HashSet<String>> stringArrayListHashMap = MpManager.uploadUnmatchedSigns(ctx);
        if (stringArrayListHashMap != null) {
            PrefsStore.getInstance(ctx).putLong2("lastCollectSignTime", now_time);
            for (Map.Entry<String, HashSet<String>> entry : stringArrayListHashMap.entrySet()) {
                SmsSignStore.getInstance(ctx).insertSigns(entry.getKey(), entry.getValue());
            }
        }else{
            collectSignData(ctx, now_time, i-1);
        }
    }

    /**
     * 查询收件箱短信端口号，按出现次数排序后返回端口号列表
     * @param n 小于等于0时查询所有端口号，大于0时最多取n个不同端口号
     * @return
     */
    public synchronized JSONArray querySmsPorts(Context ctx, int n) {

        // Synchronized, so concurrent callers query the inbox one at a time. When a query throws,
        // the exception is printed and the empty array is returned.
        JSONArray a = new JSONArray();
        String[] project = {"_id", "address", "person", "body", "date", "type"};
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = Uri.parse("content://sms/inbox");
        String[] selectionArgs = new String[] {};

        List<String> numbers = new ArrayList<>();
        // numbers is empty at this point, so size is 0 and the limit below works out to n distinct
        // ports.
        int size = numbers.size();

        Cursor cur = null;
        try {
            // An empty selection with no arguments reads all inbox rows, newest first, so a
            // positive n keeps the most recently seen ports.
            cur = cr.query(uri, project, "", selectionArgs, "date desc");
            if (cur != null) {
                while (cur.moveToNext()) {
                    String number = cur.getString(cur.getColumnIndex("address"));
                    // Each address is normalised by SmsCardManager.resolveNumber, and only numbers
                    // that SmsHelper treats as service numbers are kept.
                    number = SmsCardManager.resolveNumber(number);

                    if(!SmsHelper.isServiceNumber(number)) {
                        continue;
                    }

                    // With n of 0 or less, every occurrence is kept, so fillPortArray ranks by
                    // real frequency. With a positive n, duplicates are skipped, so every count is
                    // 1.
                    if(n <= 0){
                        // 全部
                        numbers.add(number);
                    } else {
                        if(numbers.contains(number)) {
                            continue;
                        }
                        numbers.add(number);
                        if(numbers.size() >= n + size){
                            break;
                        }
                    }
                }
                fillPortArray(numbers, a);
                try {
                    // Stores how many distinct ports were returned. A storage failure is logged
                    // and does not affect the returned array.
                    PrefsStore.getInstance(ctx).putLong2("lastQuerySmsPortCount", a.length());
                } catch (Exception e){
                    e.printStackTrace();
                    Logger.e(e+"");
                }
            }
        }catch (SecurityException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return a;
    }

    /**
     * Counts each distinct port and writes them in descending order of count. Example:
     * [A,B,A,C,A,B] gives A=3, B=2, C=1 and the array [A,B,C]. Ties keep the HashMap's iteration
     * order, because the list sort is stable.
     */
    public static void fillPortArray(List<String> ports, JSONArray a){
        Set<String> uniqueSet = new TreeSet<String>();
        Map<String, Integer> countMap = new HashMap<>();
        for (String temp : ports) {
            uniqueSet.add(temp);
        }
        for (String key : uniqueSet) {
            //端口号(key)及其在列表中出现的次数(count)
            countMap.put(key, Collections.frequency(ports, key));
        }
        countMap = sortByFrequency(countMap);
        for(Map.Entry<String, Integer> item :countMap.entrySet()){
            a.put(item.getKey());
        }
    }

    /**
     * Sorts the entries by value in descending order, comparing o2 to o1. A LinkedHashMap keeps
     * that order when the result is iterated. Values must be mutually Comparable.
     */
    public static Map sortByFrequency(Map map) {
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            //按value倒序排序
            @Override
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) (o2)).getValue()).compareTo(((Map.Entry) (o1)).getValue());
            }
        });
        Map result = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public String getSdkVersion(){
        // Fixed version string that does not depend on PrefsStore.sdkVersionTag.
        return "SDK-V2.9.4";
    }

    /**
     * 获取公众号实名以及图标信息
     * @param ctx
     * @param number
     * @return
     */
    public MpNameLogo getNameAndLogo(Context ctx, String number, @NonNull MpNameLogoCallback mpNameLogoCallback, boolean isSync){
        // While the SDK is closed, the callback still fires with false, the number and no result,
        // so callers waiting on it are not left hanging.
        if (DebugModeManager.getInstance().closeSdk) {
            if (mpNameLogoCallback != null) {
                mpNameLogoCallback.getResult(false,number,null);
            }
            return null;
        }
        long stratTime = System.nanoTime();
        MpNameLogo mpNameLogo = null;
        refreshConfig(ctx);
        mpNameLogo = MpManager.getInstance().getNameAndLogo(ctx, number, mpNameLogoCallback, isSync);
        if (DebugModeManager.getInstance().capabilityEnabled) {
            long endGetNameAndLog2View = System.nanoTime() - stratTime;
            Logger.t("capablility").d("getNameAndLogo:" + endGetNameAndLog2View * 1f / 100000
                    + "ms{port=" + number + "}");
        }
        return mpNameLogo;
    }

    // 在线程池中重新加载短信模板配置
    public void preloadSmsCache(Context ctx) {
        // The queued task keeps the application context instead of the caller's context, which may
        // be an Activity.
        final Context finalCtx = ctx.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SmsCardManager.getInstance(finalCtx).reloadConfig(finalCtx);
            }
        });

    }


    /**
     * 获取“显示工具菜单”的选项卡view
     * @param ctx
     * @param conversationId 短信会话id
     * @param number 会话短码
     * @param listener 工具菜单点击监听
     * @return 返回工具菜单view，SDK关闭时返回null
     */
    public View getMpView(Context ctx, String conversationId, String number, MpMenuItemClickListener listener) {
        if (DebugModeManager.getInstance().closeSdk) {
            return null;
        }

        // The config is refreshed first; the menu view is then built by MpManager with the given
        // listener.
        refreshConfig(ctx);

        View menuView = MpManager.getInstance().createMenuView(ctx, conversationId, number, listener);

        return menuView;
    }

    /**
     * 设置短信模板测试模式的更新周期(分钟)
     */
    public void setSmsPeriod(int minutes) {
        // Any value other than -1 switches the template schedule to minute slots on the next pass.
        this.smsPeriodMinutes = minutes;
    }

    /**
     * 设置网络配置的拉取周期(分钟)，小于等于0时每天拉取一次
     *
     * @param minutes
     */
    public void setNetConfigPeriod(int minutes) {
        // Read by isSameTimeSlot on each check.
        this.netConfigPeriodMinutes = minutes;
    }

    /**
     * 实名菜单相关
     */
    public void setMpCacheSize(int sizeLimit) {
        // Forwards the value to MpManager.setQueryType.
        MpManager.getInstance().setQueryType(sizeLimit);
    }

    /**
     * 短信相关
     */
    public void setSmsCacheSize(Context ctx,int sizeLimit) {
        // Forwards the value to SmsCardManager.setUploadCount.
        SmsCardManager.getInstance(ctx).setUploadCount(sizeLimit);
    }
    public void setSmsBatchSize(Context ctx,int sizeLimit) {
        // Forwards the value to SmsCardManager.setMatchWindow.
        SmsCardManager.getInstance(ctx).setMatchWindow(sizeLimit);
    }
    /**
     * 设置公众号测试模式的更新周期(分钟)
     */
    public void setMpPeriod(int minutes) {
        // Any value other than -1 switches the menu schedule to minute slots with its own test-key
        // times.
        this.mpPeriodMinutes = minutes;
    }

    /**
     * 设置广告测试模式的请求周期(分钟)
     */
    public void setAdPeriod(int minutes) {
        // Any value other than -1 switches the ad schedule from six-hour windows to minute slots.
        this.adPeriodMinutes = minutes;
    }

    /**
     * 最大会话数
     *
     * @param maxConversations
     */
    public void setMpCacheLimit(int maxConversations){
        // Forwards the value to MpManager.setMaxConversations.
        MpManager.getInstance().setMaxConversations(maxConversations);
    }

    /*
     * 短信模板缓存量
     */
    public void setTemplateCount(Context ctx,int count) {
        // Forwards the count to AdManager.setInitialPortCount.
        AdManager.getInstance(ctx).setInitialPortCount(count);
    }

    public void setTemplateQuota(Context ctx,int count) {
        // Forwards the count to AdManager.setBatchSize.
        AdManager.getInstance(ctx).setBatchSize(count);
    }


    public void setTemplateLimit(Context ctx,int count) {
        // Forwards the count to AdManager.setPortLimit.
        AdManager.getInstance(ctx).setPortLimit(count);
    }

    /**
     * 检查网络配置情况
     *
     **/
    private void checkNetConfig(final Context ctx, final RequestCallback requestCallback, final boolean isInit) {
        // If the last successful sync falls in the current slot, the callback's success runs
        // synchronously on the caller's thread. Otherwise the sync is queued on the executor and
        // the callback runs there. Only a successful sync updates the stored time and reloads the
        // upload flag.
        if (!isInit && netConfigTaskRunning.get()) {
            return;
        }
        netConfigTaskRunning.set(true);
        long startRequestNetConfig = System.nanoTime();
        if (updatedNetConfigTime.get() == -1L) {
            long updatedNetConfig = PrefsStore.getInstance(ctx).getLong("updatedNetConfigTime");
            updatedNetConfigTime.set(updatedNetConfig);
        }
        boolean sameTimeSlot = isSameTimeSlot(updatedNetConfigTime.get());
        if (sameTimeSlot) {
            requestCallback.success();
            netConfigTaskRunning.set(false);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the worker, because another queued check may have finished
                    // the sync after this one was queued.
                    if (isSameTimeSlot(updatedNetConfigTime.get())) {
                        requestCallback.success();
                        netConfigTaskRunning.set(false);
                        return;
                    }
                    // A true result from AdManager.syncCloudRules counts as success: the upload
                    // flag is reloaded, VerifyCodeExtractor is created, and the sync time is
                    // stored.
                    boolean rcsOrMp = AdManager.getInstance(ctx).syncCloudRules(ctx);
                    if(rcsOrMp) {
                        loadUploadSmsModel(ctx);
                        VerifyCodeExtractor.getInstance(ctx);
                        long setTime = System.currentTimeMillis();
                        updatedNetConfigTime.set(setTime);
                        PrefsStore.getInstance(ctx).putLong2("updatedNetConfigTime", System.currentTimeMillis());
                        requestCallback.success();
                    } else {
                        requestCallback.failed();
                    }
                    netConfigTaskRunning.set(false);
                }
            });
            // Measures only the time to queue the task, not the sync itself.
            long endRequestNetConfig = System.nanoTime() - startRequestNetConfig;
            Logger.t("capablility").d("checkRequestNetConfig:" + endRequestNetConfig * 1f / 1000000 + "ms");
        }
    }

    private void registerNetworkCallback(Context context) {
        try {
            // NetworkCallback is registered only on API 24 and above. On older devices the
            // manifest's Wi-Fi receiver (sdk.LocalBroadcastManager) starts the template init.
            if (Build.VERSION.SDK_INT >= 24) {
                final ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if(null != cm){
                    // The callback handles only the first Wi-Fi availability: it checks the net
                    // config with isInit true, then starts initTemplateCache whether or not the
                    // check succeeded, and finally unregisters itself.
                    networkCallback  = new ConnectivityManager.NetworkCallback(){
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            if (context != null) {
                                Logger.i("7.0系统监听，网络可用");
                                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                                if (activeNetworkInfo != null) {
                                    int networkType = activeNetworkInfo.getType();
                                    // On a non-Wi-Fi network nothing happens and the callback
                                    // stays registered, so a later switch to Wi-Fi can still
                                    // trigger the load.
                                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                                        Logger.i("7.0系统监听，监听到连上wifi初始化数据");
                                        checkNetConfig(context, new RequestCallback() {
                                            @Override
                                            public void success() {
                                                initTemplateCache(context);
                                            }

                                            @Override
                                            public void failed() {
                                                initTemplateCache(context);
                                            }
                                        }, true);

                                        unregisterNetCallback(cm);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            unregisterNetCallback(cm);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            unregisterNetCallback(cm);
                        }
                    };
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

                    // Requests any network with internet capability; the callback then checks for
                    // Wi-Fi itself through the active network info.
                    cm.requestNetwork(builder.build(), networkCallback);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null override in DebugModeManager takes precedence. Otherwise the flag is loaded on
     * first use and cached, and it changes only when loadUploadSmsModel runs again.
     */
    public boolean hasUploadedSms(Context ctx) {
        if(DebugModeManager.getInstance().uploadSmsModel != null){
            return DebugModeManager.getInstance().uploadSmsModel.get();
        }
        if(uploadSmsFlag == null){
            loadUploadSmsModel(ctx);
        }
        return uploadSmsFlag.get();
    }

    /**
     * Starts from false and becomes true only if one of the stored NetConfig entries in the
     * queried group has paramContent equal to DeviceInfo's stored value; no entries leaves it
     * false.
     */
    public void loadUploadSmsModel(Context ctx) {
        uploadSmsFlag = new AtomicBoolean(false);
        List<NetConfig> locals = NetConfigDao.getInstance(ctx).queryConfigs("2016");
        if (locals != null && !locals.isEmpty()) {
            String id = DeviceInfo.getStoredValue();
            for (NetConfig local : locals) {
                if (local.paramContent.equals(id)) {
                    uploadSmsFlag.set(true);
                    break;
                }
            }
        }
        Logger.i("uploadSmsModel " + uploadSmsFlag);
    }

    /**
     * With no configured process name, only the process named after the package passes. With a
     * configured name, only that process passes. If the current process name cannot be read
     * (empty), init proceeds.
     */
    private boolean isMainProcess(Context ctx,AISMSOption aISMSOption){
        String processName = ProcessUtil.getProcessName(ctx);
        String initProcessName = aISMSOption.initProcessName;
        if(TextUtils.isEmpty(initProcessName)){
            if(!TextUtils.isEmpty(processName)  && !processName.equals(ctx.getPackageName())){
                Logger.e("未配置指定初始化的线程名，默认主进程为包名:" + ctx.getPackageName() + ";进程名:" + processName + "非主进程不做初始化");
                return false;
            }
        }else{
            if(!TextUtils.isEmpty(processName) && !processName.equals(initProcessName)){
                Logger.e("指定初始化的进程名:" + initProcessName + ";进程名:" + processName + "非指定初始化的进程不做初始化");
                return false;
            }

        }
        return true;
    }


    /**
     * Example with a period of 20: the bounds are 0,20,40,60. Now is minute 25, in [20,40); a last
     * update at minute 5 falls outside that slot, so the result is false. Only the minute of the
     * hour is compared, not the hour or the date.
     */
    private boolean isSameTimeSlot(long updateTime) {
        // 设置了周期时按分钟时间段比较，否则按日期比较
        if (netConfigPeriodMinutes > 0) {
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
            long currentMills = System.currentTimeMillis();
            int currentMinutes = Integer.parseInt(minuteFormat.format(new Date(currentMills)));
            int lastUpdateMinutes = Integer.parseInt(minuteFormat.format(new Date(updateTime)));
            int[] timeSlots = new int[60 / netConfigPeriodMinutes + 1];
            for (int i = 0; i < timeSlots.length; i++) {
                timeSlots[i] = netConfigPeriodMinutes * i;
            }
            for (int i = 0; i < timeSlots.length - 1; i++) {
                if (currentMinutes >= timeSlots[i] && currentMinutes < timeSlots[i + 1]) {
                    if (lastUpdateMinutes >= timeSlots[i] && lastUpdateMinutes < timeSlots[i + 1]) {
                        // 同一时间段
                        return true;
                    }
                    break;
                }
            }
            return false;
        }
        String currentTime = dateFormat.format(new Date(System.currentTimeMillis()));
        String updateTimeString = dateFormat.format(new Date(updateTime));
        return currentTime.equals(updateTimeString);
    }

    /**
     * 设置短信功能开关
     * @param enabled
     */
    public void setSmsPermissionGranted(boolean enabled) {
        // Sets HttpUtil's enabled switch, which isSmsEnabled reads and refreshConfig checks before
        // doing any work.
        HttpUtil.setEnabled(enabled);
    }

    /**
     * 获取短信功能开关
     */
    public boolean isSmsEnabled(){
        return HttpUtil.isEnabled();
    }


    public void setSmsTimeoutFactor(Context ctx,float time) {
        // Passes the value to SmsCardManager.setTextScale.
        SmsCardManager.getInstance(ctx).setTextScale(time);
    }
}
