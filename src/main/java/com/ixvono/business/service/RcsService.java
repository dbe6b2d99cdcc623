/*
 * Runs the business layer behind an AIDL binder that other processes call to send messages,
 * trigger keep-alive, read server settings and register callbacks. onCreate and onStartCommand
 * both initialize the native SDK if needed, register its callbacks only after a successful init,
 * and then start a login. keepAlive either logs in, keeps the registration alive or re-registers
 * when a network is connected. With no network it starts a PingThread that probes connectivity up
 * to six times before doing the same step. The service instance, pingCount and isThreadRun are
 * static or instance state shared between binder threads and that ping thread.
 */
package com.ixvono.business.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.CommonUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactAccessor;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.IServiceCallMainProcess;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.logic.BusinessLoginLogic;
import com.ixvono.business.logic.common.BusinessLogicManager;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PinyinUtils;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.fendarel.constvalue.LocalManageUtil;

import java.io.IOException;

public class RcsService extends Service {
    private static final String TAG = "RcsService";
    /**
     * Assigned in onCreate; send() dispatches every incoming message through it.
     */
    public BusinessLogicManager businessLogicManager;
    /**
     * Set in onCreate and read by getService and by the locale updates; null until onCreate has
     * run.
     */
    private static RcsService rcsService;

    /**
     * Reset by each PingThread constructor, incremented on every failed ping and capped at 6 by
     * the loop.
     */
    private int pingCount;   //ping失败计数
    private PingThread pingThread; //ping的线程
    /**
     * Loop flag for the ping thread: set true by the PingThread constructor and false when the
     * ping limit is reached or before rcsKeepAlive replaces the thread.
     */
    private boolean isThreadRun = false;

    /**
     * Remote calls on this stub run on binder threads, not the main thread.
     */
    private IBusinessService.Stub mBusinessService = new IBusinessService.Stub() {

        @Override
        public void send(SendServiceMsg msg) throws RemoteException {
            // Reapplies the stored locale to the service before each message is handled.
            LocalManageUtil.onConfigurationChanged(rcsService);
            LogF.d(TAG, "-------action---------send:" + msg.action);
            // Runs outside the try, so msg.bundle must be non-null for send to reach the dispatch.
            LogF.d(TAG, "---MESSAGE_CONTENT-----" + msg.bundle.getString("MESSAGE_CONTENT"));
            try {
                // Exceptions from the logic layer are logged here and not passed back to the
                // remote caller.
                businessLogicManager.notifyListener(msg);
            } catch (Exception e) {
                LogF.i(TAG, "service exception msg:" + e.getMessage() + ",栈：" + Log.getStackTraceString(new Throwable()));
            }
        }

        @Override
        public void keepAlive() throws RemoteException {
            //调用C库的keepAlive函数
            rcsKeepAlive();
        }

        @Override
        public String getProfileServAddr() throws RemoteException {
            // This and the three getters below return values straight from the native client
            // database.
            return MtcCliDb.Mtc_CliDbGetProfileServAddr();
        }

        @Override
        public int getProfileServPort() throws RemoteException {
            return MtcCliDb.Mtc_CliDbGetProfileServPort();
        }

        @Override
        public String getPaServAddr() throws RemoteException {
            return MtcCliDb.Mtc_CliDbGetPaServAddr();
        }

        @Override
        public int getPaServPort() throws RemoteException {
            return MtcCliDb.Mtc_CliDbGetPaServPort();
        }

        @Override
        public String doCommond(int cmd, String args) throws RemoteException {
            // Command handling is delegated to the AIDL manager singleton, which produces the
            // reply string.
            return RcsServiceAIDLManager.getInstance().replayCmd(cmd, args);
        }

        @Override
        public void registenerListener(IServiceCallMainProcess listener) throws RemoteException {
            // Listeners are kept by the AIDL manager singleton; the matching unRegistenerListener
            // removes them.
            RcsServiceAIDLManager.getInstance().registerCallMainProcessListener(listener);
        }

        @Override
        public void unRegistenerListener(IServiceCallMainProcess listener) throws RemoteException {
            RcsServiceAIDLManager.getInstance().unRegisterCallMainProcessListener(listener);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogF.d(TAG, " --- RcsService onBind --- ");
        // Every client that binds gets the same stub instance.
        return mBusinessService;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogF.d(TAG, " --- RcsService onUnbind --- ");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogF.d(TAG, " --- RcsService onRebind --- ");
        super.onRebind(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the app's locale before the service uses it.
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalManageUtil.onConfigurationChanged(rcsService);
    }

    @Override
    public void onCreate() {
        LogF.d(TAG, " --- RcsService onCreate --- ");

        super.onCreate();
        // Assigned before the remaining setup so getService already returns this instance while
        // initialization runs.
        rcsService = this;

        PinyinUtils.getInstance(this);
        ContactAccessor.getT9Map();
        businessLogicManager = BusinessLogicManager.getInstence();
        // Pinyin, the T9 map and all business logic are set up before the SDK init and login that
        // follow.
        businessLogicManager.initALlLogic();
        String processName = CommonUtils.getProcessName(this);
        String packageName = this.getPackageName();

        // The SDK is initialized only once; callbacks are registered only after a successful init,
        // and a failed init skips login until the next start command retries it.
        if (!SdkWrapperManager.getSdkInitWrapper().hasInit()) {
            boolean initSdkSuccess = initRcsSdk("Bots");
            if (initSdkSuccess) {
                //初始化c 回调
                initCallback();
                tryLogin();
            }
        } else {
            tryLogin();
        }
        LogF.d(TAG, " --- onCreate processName: " + processName + " packageName: " + packageName + "--- ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String why = "";
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so the log can show "null".
            why = intent.getStringExtra("why_start_service");
        }
        LogF.i(TAG, " --- RcsService onStartCommand why : " + why + " --- ");
        // Same init-or-login step as onCreate; after a successful onCreate this only calls
        // tryLogin again.
        if (!SdkWrapperManager.getSdkInitWrapper().hasInit()) {
            boolean initSdkSuccess = initRcsSdk("Bots");
            if (initSdkSuccess) {
                //初始化c 回调
                initCallback();
                tryLogin();
            }
        } else {
            tryLogin();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogF.d(TAG, " --- RcsService onDestroy --- ");
        super.onDestroy();
    }

    public static RcsService getService() {
        assert rcsService != null : "RcsService 未被初始化！";
        return rcsService;
    }

    private boolean initRcsSdk(String packageName) {
        LogF.d(TAG, "start initRcsSdk");

        // Uses the Application object and reports success as a boolean that decides whether
        // callbacks and login follow.
        boolean isSuccess = SdkWrapperManager.initSdk(getApplication(), packageName);
        LogF.d(TAG, "SdkWrapperManager.initSdk  ---isSuccess-- " + isSuccess);
        return isSuccess;
    }

    private void initCallback() {
        //Bots 某些C的回调初始化
        BusinessGlobalLogic.getInstantce().initCallback();
    }

    private void tryLogin() {
        BusinessLoginLogic.getInstence().tryLogin();
    }


    /**
     * Runs a one-packet ping with a 2-second reply wait in a subprocess and reports whether it
     * exited with 0 within timeout ms. Example: times == 1 pings the second host, any other value
     * the first. A Worker thread waits for the process so that join(timeout) can bound the wait.
     */
    public static boolean ping(long timeout, int times) throws IOException, InterruptedException {
        String ping = "ping -c 1 -W 2 feixin.10086.cn";
        if (times == 1) {
            ping = "ping -c 1 -W 2 www.baidu.com";
        }
        Process process = Runtime.getRuntime().exec(ping);
        Worker worker = new Worker(process);
        worker.start();

        try {
            worker.join(timeout);
            // exit stays null if the process had not finished when join returned, which counts as
            // failure.
            if (worker.exit != null) {
                return worker.exit == 0;
            } else {
                return false;
            }
        } catch (InterruptedException ex) {
            // On interrupt the worker is interrupted, the caller's interrupt flag is restored and
            // the exception is rethrown.
            worker.interrupt();
            Thread.currentThread().interrupt();
            throw ex;
        } finally {
            // Runs on every outcome, so a ping that overran the timeout is killed.
            process.destroy();
        }
    }

    /**
     * Waits for the ping process on its own thread; exit is set only if waitFor returns, and stays
     * null if interrupted.
     */
    private static class Worker extends Thread {
        private final Process process;
        private Integer exit;

        private Worker(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            try {
                exit = process.waitFor();
            } catch (InterruptedException ignore) {
            }
        }
    }

    /**
     * Decides the keep-alive action from the registration state and network: an auto-login case
     * calls tryLogin, state 2 calls Mtc_CliKeepAlive and any other state calls Mtc_CliRelogin.
     * netType is 256 when the network type string is "WIFI" and 0 otherwise.
     */
    private void rcsKeepAlive() {
        int regstate = MtcCli.Mtc_CliGetRegState();
        int netType = 0;
        if ("WIFI".equals(AndroidUtil.getNetWorkType(this.getApplicationContext()))) {
            netType = 256;
        }
        if (AndroidUtil.isNetworkConnected(this.getApplicationContext())) {
            if (BusinessLoginLogic.getInstence().isShouldAutoLogin()) {
                LogF.i(TAG, "keepAlive tryLogin");
                BusinessLoginLogic.getInstence().tryLogin();
            } else {
                int result = -1;
                if (regstate == 2) {
                    result = MtcCli.Mtc_CliKeepAlive();
                } else {
                    result = MtcCli.Mtc_CliRelogin(netType, null);
                }
                LogF.i(TAG, "keepAlive result = " + result + "   netType" + netType + ",regState=" + regstate);
            }
        } else {
            LogF.e(TAG, "netWork is unconnect");
            //无网络
            isThreadRun = false;
            if (pingThread != null) {
                pingThread.interrupt();
                pingThread = null;
            }
            pingThread = new PingThread();
            pingThread.start();
        }
    }

    /**
     * The constructor runs on the caller's thread and resets the shared pingCount and isThreadRun
     * before the thread starts.
     */
    private class PingThread extends Thread {
        public PingThread() {
            pingCount = 0;
            isThreadRun = true;
        }

        @Override
        public void run() {
            super.run();
            while (isThreadRun) {
                LogF.e(TAG, "pingCount = " + pingCount);
                // Trace: attempts with pingCount 0 to 2 ping the first host, 3 to 5 the second.
                // Each attempt waits up to 2000 ms with no pause between attempts. After six
                // failures pingCount is 6, so the else branch ends the thread.
                if (pingCount < 6) {//最多ping 6次
                    try {
                        // On the first successful ping the registration state is recorded, the
                        // same login or keep-alive choice as rcsKeepAlive is made, and the loop
                        // ends.
                        if (ping(2000, (pingCount > 2) ? 1 : 0)) {
                            LogF.i(TAG, "pingThread...ping connect");
                            pingCount = 0;
                            int regstate = MtcCli.Mtc_CliGetRegState();
                            // The current registration state is stored in the login database
                            // before acting on it.
                            LoginDaoImpl.getInstance().insertLoginState(getApplicationContext(), regstate);
                            int netType = 0;
                            if ("WIFI".equals(AndroidUtil.getNetWorkType(RcsService.this.getApplicationContext()))) {
                                netType = 256;
                            }
                            LogF.e(TAG, "keepalive..regState:" + regstate);
                            if (BusinessLoginLogic.getInstence().isShouldAutoLogin()) {
                                LogF.i(TAG, "keepAlive.. tryLogin");
                                BusinessLoginLogic.getInstence().tryLogin();
                            } else {
                                int result = -1;
                                if (regstate == 2) {
                                    result = MtcCli.Mtc_CliKeepAlive();
                                    LogF.e(TAG, "keepalive..result:" + result);
                                } else {
                                    result = MtcCli.Mtc_CliRelogin(netType, null);
                                    LogF.e(TAG, "Mtc_CliRelogin..result:" + result);
                                }
                            }
                            //此处退出循环
                            break;
                        } else {
                            LogF.e(TAG, "pingThread...ping unconnect");
                            pingCount++;
                            LogF.e(TAG, "pingThread...ping unconnect pingCount= " + pingCount);
                        }
                    } catch (Exception e) {
                        LogF.e(TAG, "e.message:" + e.getMessage());
                        break;
                    }
                } else {//ping次数达到上限, 退出循环
                    isThreadRun = false;
                    break;
                }
            }
        }
    }
}
