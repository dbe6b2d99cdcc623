/*
 * Manages the SMS media-platform feature: it resolves the display name and logo for a service
 * sender port, builds the three-row bottom menu for a sender, and keeps the local port database in
 * step with the server. Lookups check the in-memory logoCache first, then MediaPlatformDatabase;
 * on a miss the port is queued, and a background worker later sends the queued ports in one batch
 * and answers the waiting callbacks on the main thread. initMpData and syncLatestPorts fill the
 * database from the server and then reload logoCache from it. Menu lookups read the same database,
 * and createMenuView wraps them in a view that reloads itself each time it becomes visible again.
 * The pending queues are guarded by the class lock and shared between callers and the worker.
 */
package com.chinamobile.aisms.mp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.adaction.BiLogManager;
import com.chinamobile.aisms.adaction.MailBillCard;
import com.chinamobile.aisms.adaction.PrefsStore;
import com.chinamobile.aisms.adaction.SdkRequestBuilder;
import com.chinamobile.aisms.adaction.ServerConfig;
import com.chinamobile.aisms.ad.cache.ConfigKeys;
import com.chinamobile.aisms.core.common.ReportRecord;
import com.chinamobile.aisms.debug.DebugModeManager;
import com.chinamobile.aisms.mp.database.MediaPlatformDatabase;
import com.chinamobile.aisms.mp.view.BottomMpMenuView;
import com.chinamobile.aisms.smsparsing.db.UploadMpDao;
import com.chinamobile.aisms.util.CryptoUtil;
import com.chinamobile.aisms.util.DeviceInfo;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.SmsHelper;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MpMenu;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpMenuViewOption;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.MpNameLogoCallback;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*公众号管理器，需要开启公众号功能才有能力使用公众号的解析和菜单功能*/
@NBSInstrumented
public class MpManager {

    /**
     * volatile so the double-checked locking in getInstance never hands a partly constructed
     * instance to another thread.
     */
    private volatile static MpManager instance = null;

    /**
     * Null means the feature flag has not been read yet; getNameAndLogo reads it from preferences
     * once and then keeps that value for the life of the instance.
     */
    private Boolean mpEnabled;
    /**
     * Normalized sender port to resolved name and logo; filled by loadLogoCache from the database
     * and by cacheLogo during lookups, with entries dropped after their pending batch is flushed.
     */
    private ConcurrentHashMap<String, MpNameLogo> logoCache = new ConcurrentHashMap<>();

    public Map<String,Object>  extras=new ConcurrentHashMap<String, Object>();

    /**
     * Batch of ports waiting for a server lookup, each added once; set to null when
     * flushPendingPorts takes the batch.
     */
    private List<String> pendingPorts;
    /**
     * Normalized port to the sender id the caller originally passed, which is handed back to the
     * callbacks.
     */
    private ArrayMap<String,String> pendingNames;
    /**
     * Normalized port to the callback waiting for that port's result; taken and cleared together
     * with pendingPorts at flush.
     */
    private ArrayMap<String,MpNameLogoCallback> pendingCallbacks;
    //time the last port was queued
    private long lastQueuedTime;

    /**
     * Passed unchanged to UploadMpDao.collectPortsToRemove when a pending batch is flushed; -1
     * until setQueryType is called.
     */
    private int queryType = -1;
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    //maximum number of conversations read when syncing ports
    private int maxConversations=500;

    private MpManager() {}

    //double-checked locking
    public static MpManager getInstance() {
        if (instance == null) {
            synchronized (MpManager.class) {
                if (instance == null) {
                    instance = new MpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Caps how many conversations syncLatestPorts asks SmsHelper.getRecipientAddresses to read;
     * the default is 500.
     */
    public void setMaxConversations(int maxConversations){
        this.maxConversations = maxConversations;
    }
    /**
     * Builds three fixed models with status "1". Their row and line are Integer.MIN_VALUE, so
     * getMpMenu's row switch skips them: they add names and logos but no menu items. Inserted only
     * when the callers' package name check matches.
     */
    private ArrayList<MpModel> buildDefaultPorts(){
        ArrayList<MpModel> mpModels = new ArrayList<>();
        MpModel mpModel = new MpModel();
        mpModel.setPort("106555100");
        mpModel.setPortName("Example Motors");
        mpModel.setRow(Integer.MIN_VALUE);
        mpModel.setLine(Integer.MIN_VALUE);
        mpModel.setStatus("1");
        mpModel.setLogo("http://cdn.example/logo-motors.png");
        mpModels.add(mpModel);

        MpModel mpModel1 = new MpModel();
        mpModel1.setPort("106555101");
        mpModel1.setPortName("Example Land");
        mpModel1.setRow(Integer.MIN_VALUE);
        mpModel1.setLine(Integer.MIN_VALUE);
        mpModel1.setStatus("1");
        mpModel1.setLogo("http://cdn.example/logo-land.png");
        mpModels.add(mpModel1);

        MpModel mpModel2 = new MpModel();
        mpModel2.setPort("106555102");
        mpModel2.setPortName("Example Auto");
        mpModel2.setRow(Integer.MIN_VALUE);
        mpModel2.setLine(Integer.MIN_VALUE);
        mpModel2.setStatus("1");
        mpModel2.setLogo("http://cdn.example/logo-auto.png");
        mpModels.add(mpModel2);


        return mpModels;
    }

    private void loadLogoCache(Context context) {
        //利用logoCache缓存从数据库中读取全部端口号头像
        HashMap<String, MpNameLogo> prevLogoCache = MediaPlatformDatabase.getInstance(context).loadPortNameLogos();
        // The cache is replaced only when the database returns at least one entry; a null or empty
        // result leaves the current entries in place.
        if (prevLogoCache != null && !prevLogoCache.isEmpty()) {
            logoCache.clear(); //重置为空
            logoCache.putAll(prevLogoCache); // 重新缓存
        }
    }

    /**
     * Sends one batch query for the given ports and stores the answer. Returns -1 when the list is
     * null or empty, the response is null, or parsing throws; otherwise it returns whatever
     * MpResponseParser.parseAndStore returns. skipIfExist is forwarded into the request body.
     */
    private int syncPorts(final Context context, final List<String> portSet, boolean skipIfExist) {
        int result = -1;
        if (portSet == null || portSet.size() == 0) return result;
         /*接口（初始化或增量更新公众号数据）请求数据*/
        final JSONObject requestData = SdkRequestBuilder.buildPortQueryRequest(context, portSet, skipIfExist);
        Logger.e("接口（初始化或增量更新公众号数据）请求数据");
        Logger.json(requestData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(requestData) : requestData.toString());
        final String responseData = HttpUtil.postJson(ServerConfig.buildUrl(ServerConfig.batchGetPath), requestData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(requestData) : requestData.toString());
        /*接口（初始化或增量更新公众号数据）返回结果*/
        Logger.e("接口（初始化或增量更新公众号数据）返回结果");
        Logger.json(responseData);
        if (responseData != null) {
            try {
                 /*解析返回数据并存储*/
                result = MpResponseParser.parseAndStore(context, responseData, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }



    /*初始化公众号服务*/
    public void initMpData(final Context context, final RequestCallback callback) {
        /*开启AISMS公众号功能*/
        PrefsStore.getInstance(context).putBoolean2("useMediaPlatformFunction", true);
        // The feature flag above is written before this background work is scheduled; everything
        // below runs off the calling thread.
        AISMSManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                //GENERATE TEST DATA PORTS IF THE APP IS THE DEMO
                if(context.getPackageName().contains("com.example.app")){
                    MediaPlatformDatabase.getInstance(context).insertModels(buildDefaultPorts());
                }
                final String curPhone = DeviceInfo.getEmptyValue(context);
                String lastPhone = PrefsStore.getInstance(context).getStringWithDefault("lastPhoneNumber", null);
                Logger.e("号码对比：" + lastPhone + ";" + curPhone);
                // last number exists and last phone number not equal the current phone number, set skipIfExist true which means redownload icons
                boolean skipIfExist =  (lastPhone == null || DeviceInfo.stripChinaCountryCode(lastPhone).equals(DeviceInfo.stripChinaCountryCode(curPhone))) == false ;
                final JSONObject[] portRequests = SdkRequestBuilder.buildPortRequests(context, skipIfExist);
                /*请求服务器，查询公众号数据*/
                if (portRequests == null || portRequests.length <= 0) {
                    // Having no requests to send counts as success, and nothing is stored or
                    // reloaded.
                    if (callback != null) callback.success();
                    return;
                }
                // One count per request. Each task counts down whether its request succeeded or
                // not, so await returns only after all requests have finished.
                final CountDownLatch latch = new CountDownLatch(portRequests.length);
                // A one-element array so the anonymous tasks can write the shared outcome. It
                // stays true only if every request parsed to something other than -1; for example,
                // results 3, -1, 5 give false.
                final boolean[] parseResult = {true};
                for (final JSONObject request : portRequests) {
                    AISMSManager.getInstance().runAsync(new Runnable() {
                        @Override
                        public void run() {
                            //构造json字符串请求体并打印输出
                            String q = request instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(request) : request.toString();
                            Logger.e("接口（初始化或增量更新公众号数据）请求数据");
                            Logger.json(q);
                            //request the webserver and return the response string
                            String res = HttpUtil.postJson(ServerConfig.buildUrl(ServerConfig.batchGetPath), q);
                            Logger.e("接口（初始化或增量更新公众号数据） 返回结果");
                            Logger.json(res); //格式化打印接口返回结果
                            //---attempt parsing the result
                            int ik = -1;
                            if (res != null) {
                                try {
                                    ik = MpResponseParser.parseAndStore(context, res, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Failure is sticky: a single -1 from any request clears the flag, and
                            // a later success cannot set it back.
                            parseResult[0] = parseResult[0] & (ik != -1);
                            latch.countDown();
                        }
                    });
                }
                try {
                    // Blocks this outer background task, not the caller, until every request task
                    // has counted down. An interrupt just ends the wait early.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // On success, init is marked done and the current number is recorded so the next
                // init compares against it. logoCache is then reloaded from the freshly stored
                // data before the callback runs.
                if (parseResult[0]) {
                    //write mark that the init success and the current phone number to prevent repetive reading
                    PrefsStore.getInstance(context).putBoolean2("initMpDataSuccess", true);
                    //记录一下本地电话号码
                    if (TextUtils.isEmpty(curPhone) == false) {
                        // A non-empty current number is always saved; an empty one is saved only
                        // when a previous number exists.
                        PrefsStore.getInstance(context).putString2("lastPhoneNumber", curPhone);
                    } else if (lastPhone != null) {
                        PrefsStore.getInstance(context).putString2("lastPhoneNumber", curPhone);
                    }
                    //load the logo cache
                    loadLogoCache(context);
                    //notify callback of success
                    if (callback != null) callback.success();
                } else {
                    if (callback != null) callback.failed();
                }
            }
        });
    }

    /*菜单拉取*/
    public MpMenu getMpMenu(Context context, String senderId, String companyName) {

        // Sender ids are normalized the same way as in getNameAndLogo, so menu and logo lookups
        // use the same port key; bill senders are then collapsed onto MailBillCard.fullBillCode.
        senderId = SmsHelper.removeCarrierPrefix(senderId);

        //消息短信的菜单参数使用融合后的号码表示
        if (MailBillCard.isBillSender(senderId)) {
            senderId = MailBillCard.fullBillCode;
        }

        //首先根据号码精确匹配
        ArrayList<MpModel> mpModels = MediaPlatformDatabase.getInstance(context).getModelsByPort(senderId);
        // Falls back to matching by company name only when the port query returned an empty list
        // and a name was given. A null result from the port query skips both the fallback and the
        // menu.
        if (mpModels != null && mpModels.size() == 0 && TextUtils.isEmpty(companyName) == false) {
            //根据公司简称匹配
            mpModels = MediaPlatformDatabase.getInstance(context).getModelsByPortName(companyName);
        }
        //if matches, map the models to the corresponding row lists and return the menu object
        if (mpModels != null && mpModels.size() > 0) {
            //按行分组的菜单列表
            List<MpModel> firstList = new ArrayList<>();
            List<MpModel> secondList = new ArrayList<>();
            List<MpModel> thirdList = new ArrayList<>();

            for (MpModel model : mpModels) {
				//===for debugging
                String portName = model.getPortName();
                if (model.getStatus().equals("2")) {
                    continue;
                }

                switch (model.getRow()) {
                    case 1:
                        if (model.getLine() == 0) {
                            firstList.add(0, model);
                        } else {
                            firstList.add(model);
                        }
                        break;
                    case 2:
                        if (model.getLine() == 0) {
                            secondList.add(0, model);
                        } else {
                            secondList.add(model);
                        }
                        break;
                    case 3:
                        if (model.getLine() == 0) {
                            thirdList.add(0, model);
                        } else {
                            thirdList.add(model);
                        }
                        break;
                }
            }

            // A menu is returned only if at least one row has an item; otherwise control falls
            // through to the no-menu event, as if nothing had matched.
            if (firstList.size() > 0 || secondList.size() > 0 || thirdList.size() > 0) {
                // MpSyncManager.syncUrls receives the sorted rows before the menu object is built
                // from the same lists.
                MpSyncManager.syncUrls(context, senderId, firstList, secondList, thirdList);

                MpMenu result = new MpMenu(firstList, secondList, thirdList);

                //出现公众号菜单时埋点，取每行第一个菜单项
                if (firstList.size() > 0) {
                    BiLogManager.getInstance().saveLog(context, ReportRecord.createMpShow(firstList.get(0), "1"));
                    BiLogManager.getInstance().sendEvent(context, BiLogManager.mpShowOkEvent, ReportRecord.createMpShow(firstList.get(0), "1").buildPayload());
                }

                if (secondList.size() > 0) {
                    BiLogManager.getInstance().saveLog(context, ReportRecord.createMpShow(secondList.get(0), "1"));
                    BiLogManager.getInstance().sendEvent(context, BiLogManager.mpShowOkEvent, ReportRecord.createMpShow(secondList.get(0), "1").buildPayload());
                }

                if (thirdList.size() > 0) {
                    BiLogManager.getInstance().saveLog(context, ReportRecord.createMpShow(thirdList.get(0), "1"));
                    BiLogManager.getInstance().sendEvent(context, BiLogManager.mpShowOkEvent, ReportRecord.createMpShow(thirdList.get(0), "1").buildPayload());
                }

                //hook the menu for debugging
                DebugModeManager.getInstance().hookMpMenu(senderId, result);

                return result;
            }
        }

        //无菜单埋点，当senderId是服务号码，但是没有可显示的菜单
        if (SmsHelper.isServiceNumber(senderId) == true) {
            // Sent only for service numbers, so ordinary numbers with no menu produce no event.
            BiLogManager.getInstance().sendEvent(context, BiLogManager.mpShowNotOkEvent, new ReportRecord()
                    .setRecordId("mp_show_not_ok")
                    .setAppName(senderId)
                    .buildPayload());
        }

        return null;
    }

    private MpNameLogo getCachedLogo(String senderId) {
        return logoCache.get(senderId);
    }

    /**
     * 缓存我们解析到的公众号信息；
     * @param senderId
     * @param nameLogo
     */
    public void cacheLogo(String senderId, MpNameLogo nameLogo) {
        // A null sender id or logo is ignored; an existing entry for the same port is overwritten.
        if (senderId == null || logoCache == null || nameLogo == null)
            return;
        logoCache.put(senderId, nameLogo);
    }

    /**
     * Runs on the batching worker once the queue has been quiet. It takes the pending batch and
     * answers callbacks for the ports collectPortsToRemove returns. It then queries the server for
     * the whole batch, records the unmatched ports as uploaded, and answers every callback again
     * with the fresh result.
     */
    private void flushPendingPorts(final Context context){
        List<String> portToUpdate = null;
        final boolean[] responseOk = {false};
        final List<String> portSet;
        final ArrayMap<String,MpNameLogoCallback> mapSets;
        // Ports and callbacks are taken and cleared under the class lock, so ports queued from now
        // on start a new batch and a new worker. pendingNames is not taken here; the posted
        // runnables read it later.
        synchronized (MpManager.class){
            portSet = pendingPorts;
            mapSets = pendingCallbacks;
            pendingPorts = null;
            pendingCallbacks = null;
        }
        if(portSet == null || portSet.size() == 0){
            return;
        }
        // curTime is passed with queryType to collectPortsToRemove, which picks the ports answered
        // in the first callback pass below.
        long curTime = System.currentTimeMillis();
        //collect the ports to remove
        List<String> portsToRemove = UploadMpDao.getInstance(context).collectPortsToRemove(portSet, curTime, queryType);

        // Callbacks are delivered through a handler on the main looper, so every cb.getResult from
        // this method runs on the UI thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // First pass: each port collectPortsToRemove returned gets the cached result through
        // getNameAndLogo when logoCache holds an entry, else null. These ports stay in portSet and
        // are still part of the server request.
        for (final String p:portsToRemove) {
            final MpNameLogoCallback cb = mapSets.get(p);
            if(cb != null){
                try {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback runs only when a non-empty original sender id was
                            // recorded for the port; the id is read when the runnable runs.
                            final String senderId = pendingNames.get(p);
                            if(!TextUtils.isEmpty(senderId)){
                                if(getCachedLogo(p)!=null){
                                    cb.getResult(true, senderId,getNameAndLogo(context,p) );
                                }else{
                                    cb.getResult(true, senderId,null );
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(portSet.size() == 0){
            return;
        }
        //发送查询端口请求
        final JSONObject r = SdkRequestBuilder.buildPortMapRequest(context,portSet);
        Logger.e("接口（未匹配端口请求公众号数据) 请求数据");
        Logger.json(r instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(r) : r.toString());
        //request
        final String responseData = HttpUtil.postJson(ServerConfig.buildUrl(ServerConfig.batchGetPath), r instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(r) : r.toString());
        Logger.e("接口（未匹配端口请求公众号数据) 返回结果");
        Logger.json(responseData);
        //---attempt parsing the result
        if(responseData != null){
            try {
                // parsePortNames returns the ports the platform matched and sets responseOk[0]. A
                // null response or an exception leaves responseOk false and portToUpdate null.
                portToUpdate = MpResponseParser.parsePortNames(context, responseData, responseOk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Collects the ports the platform did not match. For a batch A, B, C with matched list B,
        // this gives A and C. An empty or null matched list with a good response gives all three,
        // and a failed response gives none.
        final List<String> toInsert = new ArrayList<>();
        if(responseOk[0]){
            if(portToUpdate == null || portToUpdate.size() == 0){
                Logger.e("平台没有匹配中的端口，插入或更新所有上传的端口");
                toInsert.addAll(portSet);
            }else{
                for (String uploadPort : portSet) {
                    //ports the platform did not match
                    boolean need2Upload = !portToUpdate.contains(uploadPort);
                    if (need2Upload) toInsert.add(uploadPort);
                }
            }
        }

        //存入已上传列表
        UploadMpDao.getInstance(context).upsertPorts(toInsert, System.currentTimeMillis());

        //notify the callbacks again
        for (final String p:portSet) {
            // Second pass over every port of the batch. Unmatched ports are answered with null;
            // the others get a fresh getNameAndLogo lookup through logoCache and the database. The
            // first argument true marks these as delayed answers, unlike the false passed from
            // getNameAndLogo itself.
            final MpNameLogoCallback cb = mapSets.get(p);
            if(cb != null){
                try {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final String senderId = pendingNames.get(p);
                            if(!TextUtils.isEmpty(senderId)){
                                MpNameLogo nameLogo = null;

                                if(toInsert.contains(p) == false){
                                    nameLogo = getNameAndLogo(context,p);
                                }
                                DebugModeManager.getInstance().hookMpNameLogo(senderId,nameLogo);
                                cb.getResult(true, senderId,nameLogo);
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //drop the processed port from the logo cache
            this.logoCache.remove(p);
        }

    }
     /**
     * 供外部显示通过手机号查询的名称和logo
     * 供解析短信使用
     */
    public MpNameLogo getNameAndLogo(Context context, String senderId) {
        // Uses no callback and allows the default icon, so the result is only what is already
        // cached or stored; a miss still queues the port for a server lookup.
        return this.getNameAndLogo(context, senderId, null,false);
    }

    /**
     * skipIcon 为true时，logoUrl为空也不生成默认头像
     */
    public MpNameLogo getNameAndLogo(Context context, String senderId, @Nullable MpNameLogoCallback cb, boolean skipIcon) {
        // Returns the name and logo for a service sender, or null. With a cb, a non-null result is
        // also passed synchronously through cb.getResult(false, ...). On a cache and database miss
        // the port is queued, and flushPendingPorts answers cb later with true.
        MpNameLogo nameLogo = null;
        //首先判断是否开启公众号功能
        if(mpEnabled == null) {
            // Read only once; after that the kept Boolean is used even if the preference changes.
            mpEnabled = PrefsStore.getInstance(context).getBoolean("useMediaPlatformFunction");
        }
        if (context != null && mpEnabled) {
            BiLogManager.getInstance().timerTask(context);
            String addr = SmsHelper.removeCarrierPrefix(senderId);
            // Non-service numbers end here with a synchronous null answer and no report event.
            if(SmsHelper.isServiceNumber(addr)==false){    //非服务号码，不处理并回调返回空值
                if(cb != null){
                    cb.getResult(false, senderId,null);
                }
                return null;
            }
            if (MailBillCard.isBillSender(addr)) {
                addr = MailBillCard.fullBillCode;
            }

            // Lookup order is logoCache, then the database, whose hit is also cached; only a
            // database miss queues the port. On a miss nameLogo stays null, so this call reports a
            // failed parse even though an answer may arrive later.
            nameLogo = getCachedLogo(addr);
            if (nameLogo == null) {
                //缓存没有命中，前往数据库查找；数据库也没有命中则排队请求服务器
                final MpNameLogo prevLogoCache = MediaPlatformDatabase.getInstance(context).getNameLogo(addr);
                if (prevLogoCache != null) {
                    nameLogo = prevLogoCache;
                } else {
                    enqueuePendingPort(context,senderId,addr,cb);
                }
                if(nameLogo != null) {
                    //缓存查询结果
                    this.cacheLogo(addr, nameLogo);
                }
            }
            if (nameLogo != null) {
                // With no logo URL and skipIcon false, an icon is drawn from the first character
                // of the name, or from an empty string when the name is empty. If drawing fails,
                // the whole result becomes null. The icon is set on the same object that logoCache
                // holds.
                if (TextUtils.isEmpty(nameLogo.logoUrl)) {
                    Logger.d("getNameAndLogo.result.name" + nameLogo.name);
                    if (!skipIcon) {
                        String nameTag = TextUtils.isEmpty(nameLogo.name) ? "" : nameLogo.name.substring(0, 1);
                        nameLogo.icon = SmsHelper.createCompanyLogo(context, nameTag); //to the first tag
                        if (nameLogo.icon == null) nameLogo = null;
                    }
                }
            }

            // Each lookup that gets this far records one parse event, saved locally and sent
            // delayed: not-ok with only the port, or ok with the name and logo URL.
            if(nameLogo == null){
                BiLogManager.getInstance().saveLog(context,ReportRecord.createPortParse(addr,null,null));
                BiLogManager.getInstance().sendEventDelayed(context,BiLogManager.portParseNotOkEvent,ReportRecord.createPortParse(addr,null,null).buildPayload());
            }else{
                BiLogManager.getInstance().saveLog(context,ReportRecord.createPortParse(addr,nameLogo.name,nameLogo.logoUrl));
                BiLogManager.getInstance().sendEventDelayed(context,BiLogManager.portParseOkEvent,ReportRecord.createPortParse(addr,nameLogo.name,nameLogo.logoUrl).buildPayload());
            }

            // cb is called here only with a non-null result; a null result gives no synchronous
            // callback.
            if(nameLogo != null && cb != null){
                DebugModeManager.getInstance().hookMpNameLogo(senderId,nameLogo);
                cb.getResult(false, senderId,nameLogo);
            }

            // Without a callback, the debug hook sees every result, null included; with a callback
            // it sees only the non-null ones passed just above.
            if(cb == null)
            //hook the mp name logo for debugging
                DebugModeManager.getInstance().hookMpNameLogo(senderId,nameLogo);

        }else{
            // Reached when context is null or the feature flag is false.
            Logger.e("上下文为空或者没有使用公众号的能力!");
            //返回结果为null
            if(cb != null){
                cb.getResult(false, senderId,null);
            }
            nameLogo = null;
        }

        return nameLogo;
    }

    //数据库未命中时排队公众号端口号，延迟批量请求
    private void enqueuePendingPort(Context context, String senderId, String addr, MpNameLogoCallback cb) {
        // Same class lock that flushPendingPorts uses to take the batch.
        synchronized (MpManager.class) {
            if (pendingPorts == null) pendingPorts = new ArrayList<>();
            // A port already queued is not added again, so its first sender id and callback are
            // kept and a later callback for it is not stored. The quiet timer is still reset
            // below.
            if (pendingPorts.indexOf(addr) == -1) { //未排队过
                //let's add the numbers to the pending pools
                pendingPorts.add(addr);
                if (pendingNames == null) pendingNames = new ArrayMap<>();
                if (pendingCallbacks == null) pendingCallbacks = new ArrayMap<>();
                pendingNames.put(addr, senderId);
                pendingCallbacks.put(addr, cb);
            }
            //判断是否存在线程，不存在开启线程
            lastQueuedTime = System.currentTimeMillis();
            // A worker starts only while the queue holds at most one port; later ports in the same
            // batch only move lastQueuedTime forward for the running worker.
            if(pendingPorts.size() <= 1) {
                //create a running thread
                AISMSManager.getInstance().runAsync(new Runnable() {
                    @Override
                    public void run() {
                        //每500毫秒检查一次，1.5秒内没有新的端口排队后再请求
                        do {
                            if(System.currentTimeMillis() - lastQueuedTime > 1500) {
                                break;
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }while (true);
                        flushPendingPorts(context);
                    }
                });
            }
        }
    }

    /**
     * Uploads, for each sender from SmsHelper.getAddressBodyMap, its set of message signatures to
     * the port collection endpoint. Returns the map when it is empty or when the server answers
     * result "1". Returns null on any other answer, on a null or empty response, or on a JSON
     * error.
     */
    public static HashMap<String,HashSet<String>> uploadUnmatchedSigns(Context context){
        final JSONObject request = new JSONObject();
        try {
            // The random request id is also part of the string passed to CryptoUtil.signRequest,
            // so each request carries a different sign value.
            String reqId = UUID.randomUUID().toString();
            request.put("requestId", reqId);
            request.put("appId", "YOUR_APP_ID");
            request.put("sign", CryptoUtil.signRequest(reqId + "YOUR_APP_ID" + "YOUR_SIGN_SECRET"));
            request.put("clientId", "4");
            request.put("deviceId", DeviceInfo.getDeviceId2(context));
            request.put("terminal", DeviceInfo.getDeviceUniqueId(context));
            request.put("clientVersion", "2.9.4");
            request.put(ConfigKeys.MOBILE_MODEL, DeviceInfo.getModel());
            //get msg signs
            HashMap<String,HashSet<String>> signMap = SmsHelper.getAddressBodyMap(context);
            if(signMap.size() == 0) {
                Logger.e("没有新的签名数据没必要上传");
                return signMap;
            }
            JSONArray conditions=new   JSONArray();
            Iterator<Map.Entry<String, HashSet<String>>> it = signMap.entrySet().iterator();
            while (it.hasNext()) {
                JSONObject item=new JSONObject();
                Map.Entry<String, HashSet<String>> entry = it.next();
                // Keys are normalized with removeCarrierPrefix for the upload, but the returned
                // map keeps the original keys.
                String sender= SmsHelper.removeCarrierPrefix(entry.getKey());
                item.put("port", sender);
                JSONArray msgSigns = new JSONArray();
                for (String msg: entry.getValue()) {
                    msgSigns.put(msg);
                }
                item.put("msgSign",msgSigns);
                conditions.put(item);
            }
            request.put("condition",conditions);

            String requestBody = request instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(request) : request.toString();
            Logger.e("接口（上传未匹配公众号短信端口截取短信内容的签名）请求数据");
            Logger.json(requestBody);
            final String responseData = HttpUtil.postJson(ServerConfig.buildUrl(ServerConfig.portCollectionPath), requestBody);
            Logger.e("接口（上传未匹配公众号短信端口截取短信内容的签名）返回结果 - result为1表示上传成功");
            Logger.json(responseData);
            // Success requires a non-empty body whose top-level result field is the string "1".
            if (TextUtils.isEmpty(responseData) == false && NBSJSONObjectInstrumentation.init(responseData).optString("result").equals("1")) {
                Logger.e("新的签名数据上传成功");
                return signMap;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    //创建菜单视图
    public View createMenuView(final Context context, String senderId, final String companyName, MpMenuItemClickListener mpMenuItemOnClickListener ){

        // Returns null for non-service senders and when there is no menu; otherwise returns the
        // BottomMpMenuView detached from its inflated parent.
        senderId = SmsHelper.removeCarrierPrefix(senderId);
        final String address = senderId;
        if (SmsHelper.isServiceNumber(senderId) == false) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Layout and view ids are looked up by name at runtime through DynamicHelper.
        int resId = DynamicHelper.getLayoutId(context, "sms_bottom_menu_view");
        RelativeLayout dynLayout = (RelativeLayout) inflater.inflate(resId, null);
        final BottomMpMenuView menuView = (BottomMpMenuView) dynLayout.findViewById(DynamicHelper.getId(context, "bottom_view"));
        // The four item layout names are the strings saveMenuOptions stores.
        String itemLayoutString = PrefsStore.getInstance(context).getString("itemLayoutString");
        String itemDividerLayoutString = PrefsStore.getInstance(context).getString("itemDividerLayoutString");
        String subItemLayoutString = PrefsStore.getInstance(context).getString("subItemLayoutString");
        String subItemDividerLayoutString = PrefsStore.getInstance(context).getString("subItemDividerLayoutString");
        menuView.setLayoutNames(itemLayoutString, itemDividerLayoutString, subItemLayoutString, subItemDividerLayoutString );
        menuView.setOnclickMpMenuListener(mpMenuItemOnClickListener);

        // A one-element array so the listener can keep the count of non-empty rows between calls;
        // it starts from the count of the initial menu.
        final int sections[] = new int[1];
        sections[0] = 0;

        menuView.setOnMenuVisibleListener(new BottomMpMenuView.MenuVisibleListener() {
            // The first onVisible is skipped because the menu built below is already current when
            // the view first appears.
            boolean firstVisible = true;
            @Override
            public void onVisible() {
                if (firstVisible) {
                    //the first time we don't do anything as this is to be handled by the creator
                    firstVisible = false;
                } else {
                    // Each later appearance reloads the menu, so database changes show up.
                    // setMenuCountChange gets true when the number of non-empty rows differs from
                    // last time, for example 2 rows before and 3 now.
                    MpMenu mpMenu = MpManager.getInstance().getMpMenu(context, address, companyName);
                    if (mpMenu != null) {
                        menuView.setVisibility(View.VISIBLE);
                        int curSections = 0;
                        curSections = countSection(mpMenu.firstList, curSections);
                        curSections = countSection(mpMenu.secondList, curSections);
                        curSections = countSection(mpMenu.thirdList, curSections);
                        menuView.setMenuCountChange(sections[0] != curSections);
                        menuView.setMenuItems(mpMenu.firstList, mpMenu.secondList, mpMenu.thirdList);
                        sections[0] = curSections; //remember the section count to detect a change
                    } else {
                        // The view is hidden only when rows were shown before; the count is reset
                        // to 0 either way.
                        if (sections[0] != 0) {
                            Logger.e("菜单数量从有到无");
                            //The menu was there but gone this time
                            menuView.setVisibility(View.GONE);
                        }
                        sections[0] = 0; //remember the section count to detect a change
                    }
                }
            }
        });

        // Same query as the listener; the initial row count is stored here for the listener's
        // first comparison.
        MpMenu mpMenu = MpManager.getInstance().getMpMenu(context, address, companyName);
        if (mpMenu != null) {
            sections[0] = countSection(mpMenu.firstList,sections[0]);
            sections[0] = countSection(mpMenu.secondList,sections[0]);
            sections[0] = countSection(mpMenu.thirdList,sections[0]);
            menuView.setMenuItems(mpMenu.firstList, mpMenu.secondList, mpMenu.thirdList);

            //remove the menu view from the inflated layout so it can be returned on its own
            dynLayout.removeAllViews();
            return menuView;
        }else{
            return null;
        }
    }

    /**
     * Section count
     */
    private int countSection(List<MpModel> list, int cursection){
        // Adds one when the row is non-null and non-empty, so three chained calls count the
        // non-empty rows, 0 to 3.
        if(list!=null && list.size()>0){
            return cursection+1;
        }else{
            return cursection;
        }
    }

    /**
     * A null options object stores empty strings for all four names, which createMenuView then
     * passes to setLayoutNames.
     */
    public static void saveMenuOptions(Context context,MpMenuViewOption options){
        PrefsStore sp = PrefsStore.getInstance(context);
        if(options!=null){
            sp.putString2("itemLayoutString", options.itemLayoutString);
            sp.putString2("itemDividerLayoutString", options.itemDividerLayoutString);
            sp.putString2("subItemLayoutString", options.subItemLayoutString);
            sp.putString2("subItemDividerLayoutString", options.subItemDividerLayoutString);
        }else{
            sp.putString2("itemLayoutString", "");
            sp.putString2("itemDividerLayoutString", "");
            sp.putString2("subItemLayoutString", "");
            sp.putString2("subItemDividerLayoutString", "");
        }
    }
    //QUERY PORT AFTER READING THE SYSTEM MESSAGES
    public void syncLatestPorts(final Context context, final RequestCallback callback){
        // Runs in the background and reloads logoCache first, so lookups see stored data while the
        // server sync is in progress.
        AISMSManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                //INIT THE DB WITH THE DEFAULT DATA
                if(context.getPackageName().contains("com.example.app")){
                    MediaPlatformDatabase.getInstance(context).insertModels(buildDefaultPorts());
                }
                loadLogoCache(context);
                long lastConversationDate = -1;
                // When AISMSManager.smsPermissionGranted is false, the read starts from the stored
                // max conversation date; otherwise -1 is passed.
                if(!AISMSManager.smsPermissionGranted) {
                    //read the last conversation timeStamp
                    lastConversationDate = PrefsStore.getInstance(context).getLongWithDefault("last_conversation_max_date_for_mp", -1);
                }
                // Out-parameter: getRecipientAddresses may write a date into lastFrequent[0].
                // After a successful sync that date is saved if it is no longer -1.
                long lastFrequent[] = new long[]{-1};
                long start = System.currentTimeMillis();
                List<String> recipients= SmsHelper.getRecipientAddresses(context, lastConversationDate, lastFrequent, maxConversations);
                Logger.e((recipients != null ? recipients.size() : 0) + "   读取最新"+maxConversations+"公众号端口耗时: " + (System.currentTimeMillis() - start));
                if(recipients != null && recipients.size()>0){
                    // last phone number not equal the current phone number, set skipIfExist true which means redownload icons
                    String curPhone =  DeviceInfo.getEmptyValue(context);
                    // Starts true and is cleared only when the stored and current numbers match
                    // after stripChinaCountryCode.
                    boolean skipIfExist = true ;
                    if(DeviceInfo.stripChinaCountryCode(PrefsStore.getInstance(context).getString("lastPhoneNumber")).equals(DeviceInfo.stripChinaCountryCode(curPhone))) {
                        skipIfExist = false;
                    }
                    //HANDLE THE PORT QUERY
                    boolean parseResult = syncPorts(context, recipients, skipIfExist) != -1;
                    if(parseResult){
                        //write mark that the init success and the current phone number to prevent repetive reading
                        PrefsStore.getInstance(context).putBoolean2("initMpDataSuccess", true);
                        PrefsStore.getInstance(context).putString2("lastPhoneNumber",curPhone);
                        if(lastFrequent[0] != -1){
                            PrefsStore.getInstance(context).putLong2("last_conversation_max_date_for_mp", lastFrequent[0]);
                        }
                        //put the ports to the today uploaded list
                        Logger.e("944行-run(): 请求成功，将端口列表存入已上传列表");
                        // Stored only on success, so a failed sync leaves these ports out of the
                        // uploaded list.
                        UploadMpDao.getInstance(context).upsertPorts(recipients,System.currentTimeMillis());
                        Logger.e("insert ports today " + recipients);
                        //load the new logo cache
                        loadLogoCache(context);
                        if(callback != null) callback.success();
                    }else{
                        if(callback != null) callback.failed();
                    }

                }else{
                    // Having no recipients counts as success, and nothing is sent.
                    if(callback != null){
                        callback.success();
                    }
                }
            }
        });

    }
}
