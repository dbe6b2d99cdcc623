/*
 * Keeps one binding to the business service. That binding serves three kinds of calls: actions,
 * which are queued until bound; command queries, which answer empty until bound; and a
 * reverse-channel stub. The lock on mPending guards mService, mBinding and the queue together, so
 * an action can't be queued after the queue has been flushed. The first send, keepAlive or query
 * on an unbound service starts a bind. On connection, the stub is registered, the queue is copied
 * and emptied under the lock, and the actions are then sent outside it. On disconnection, the
 * service is cleared and a new bind is requested.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.IServiceCallMainProcess;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's bridge to the RCS business service (RcsService, IBusinessService AIDL): starts and binds it, hands it
 * the SendServiceMsg actions (queued until bound), asks it for the call state (the command numbers of
 * RcsServiceAIDLManager.replayCmd), and registers the app's side of the reverse channel, whose commands
 * ServiceCallMainUtils.mainProcessReplayCmd answers.
 */
public class IPCUtils {
    private static final String TAG = "IPCUtils";
    public static final String SERVICE_CLASS = "com.ixvono.business.service.RcsService";

    static final int CMD_IS_SINGLE_VOICE_CALL = 3;
    static final int CMD_IS_SINGLE_MERGE_CALL = 4;
    static final int CMD_JUDGE_VIDEO_MEETING = 6;
    static final int CMD_JUDGE_LIMIT_USER = 7;
    static final int CMD_IS_CALLING = 12;
    static final int CMD_FLUSH_LOG = 16;
    static final int CMD_IP_CALL_NUMBER = 19;

    private static IPCUtils sInstance;
    /**
     * The field is volatile so that keepAlive and doCommand can read it without taking the lock.
     */
    private volatile IBusinessService mService;
    /**
     * True from the bindService request until the connection or its failure. It stops a second
     * bind being requested at the same time.
     */
    private boolean mBinding;
    /**
     * Actions wait here while no service is set. They are also the lock object for the state of
     * the binding.
     */
    private final List<SendServiceMsg> mPending = new ArrayList<>();

    private final IServiceCallMainProcess.Stub mMainProcess = new IServiceCallMainProcess.Stub() {
        @Override
        public String doCallMainProcessCmd(int cmd, String param) throws RemoteException {
            // Commands from the service process arrive here on a binder thread, and
            // ServiceCallMainUtils answers them.
            return ServiceCallMainUtils.mainProcessReplayCmd(cmd, param);
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogF.i(TAG, "business service connected");
            if (binder == null) {
                // a service that gives no binder (or is gone): the actions keep waiting for a real one
                LogF.e(TAG, "business service connected without a binder");
                synchronized (mPending) {
                    // Clearing mBinding lets the next send or query ask for a bind again. The
                    // queue is kept for that later connection.
                    mBinding = false;
                }
                return;
            }
            IBusinessService service = IBusinessService.Stub.asInterface(binder);
            List<SendServiceMsg> pending;
            synchronized (mPending) {
                // mService is set in the same locked block that empties the queue. Any send after
                // this goes straight to the service, and none can be stranded in the queue.
                mService = service;
                mBinding = false;
                pending = new ArrayList<>(mPending);
                mPending.clear();
            }
            try {
                // The reverse channel is registered before the queued actions are sent. A failure
                // here is only logged, and the queue is still sent.
                service.registenerListener(mMainProcess);
            } catch (RemoteException e) {
                LogF.e(TAG, "registenerListener", e);
            }
            for (SendServiceMsg msg : pending) {
                // mService is already set, so send hands each queued action over directly and does
                // not queue it again.
                send(msg);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogF.i(TAG, "business service disconnected");
            synchronized (mPending) {
                mService = null;
                mBinding = false;
            }
            // A new bind is asked for at once so that actions after a crash of the service are
            // queued and then delivered.
            bindAidlService();
        }
    };

    public static synchronized IPCUtils getInstance() {
        if (sInstance == null) {
            sInstance = new IPCUtils();
        }
        return sInstance;
    }

    private Intent serviceIntent(Context context) {
        // The service is named by its explicit component in the app's own package.
        return new Intent().setComponent(new ComponentName(context.getPackageName(), SERVICE_CLASS));
    }

    public void startService(String reason) {
        Context context = appContext();
        if (context == null) {
            return;
        }
        LogF.i(TAG, "startService: " + reason);
        try {
            context.startService(serviceIntent(context));
        } catch (Exception e) {
            LogF.e(TAG, "startService", e);
        }
    }

    public void bindAidlService() {
        Context context = appContext();
        synchronized (mPending) {
            // Returns without binding when there is no context, when the service is already bound
            // or when a bind is still in progress.
            if (context == null || mService != null || mBinding) {
                return;
            }
            mBinding = true;
        }
        boolean bound = false;
        try {
            bound = context.bindService(serviceIntent(context), mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogF.e(TAG, "bindAidlService", e);
        }
        // When bindService returns false or throws, no connection callback will come. mBinding is
        // reset here so that a later call can try again.
        if (!bound) {
            synchronized (mPending) {
                mBinding = false;
            }
        }
    }

    /** Hands one action to the business service; while it is not bound yet the action waits and it is bound. */
    public void send(SendServiceMsg msg) {
        IBusinessService service;
        synchronized (mPending) {
            service = mService;
            // The action is queued under the same lock that onServiceConnected uses to empty the
            // queue.
            if (service == null) {
                mPending.add(msg);
            }
        }
        if (service == null) {
            LogF.d(TAG, "send: service not bound, action " + msg.action + " queued");
            bindAidlService();
            return;
        }
        try {
            // A RemoteException here loses the action: it is logged and not queued again.
            service.send(msg);
        } catch (RemoteException e) {
            LogF.e(TAG, "send action " + msg.action, e);
        }
    }

    public void keepAlive() {
        IBusinessService service = mService;
        if (service == null) {
            bindAidlService();
            return;
        }
        try {
            service.keepAlive();
        } catch (RemoteException e) {
            LogF.e(TAG, "keepAlive", e);
        }
    }

    private String doCommand(int cmd, String args) {
        IBusinessService service = mService;
        if (service == null) {
            bindAidlService();
            // While unbound, every query answers "". The boolean checks then read false. For
            // example, isCalling on a service not yet bound returns false and starts the bind.
            return "";
        }
        try {
            String result = service.doCommond(cmd, args);
            // A null reply is turned into "", so callers never get null.
            return result == null ? "" : result;
        } catch (RemoteException e) {
            LogF.e(TAG, "doCommond " + cmd, e);
            return "";
        }
    }

    public boolean isCalling() {
        // Only the exact reply "1" counts as true. Any other reply, and a failure, reads as false.
        return "1".equals(doCommand(CMD_IS_CALLING, ""));
    }

    public boolean isVoiceCall() {
        return "1".equals(doCommand(CMD_IS_SINGLE_VOICE_CALL, ""));
    }

    public boolean isMergeCall() {
        return "1".equals(doCommand(CMD_IS_SINGLE_MERGE_CALL, ""));
    }

    /** The engine's user state: 1 marks a restricted user. */
    public boolean isLimitUser() {
        return "1".equals(doCommand(CMD_JUDGE_LIMIT_USER, ""));
    }

    /** Prefix of video meeting numbers. */
    public String judgeNum() {
        return doCommand(CMD_JUDGE_VIDEO_MEETING, "");
    }

    public String getIpCallNumber() {
        return doCommand(CMD_IP_CALL_NUMBER, "");
    }

    public void flushLog() {
        doCommand(CMD_FLUSH_LOG, "");
    }

    /**
     * Null when the application can't be reached, and then startService and bindAidlService do
     * nothing.
     */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
