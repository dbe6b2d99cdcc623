/*
 * A lazily created singleton keeps a map from action code to observer list. The first
 * registerObserver call also registers one receiver for ACTION_UI_OBSERVER on the application
 * context; sendToApp broadcasts to it, and its onReceive feeds dispatch. dispatch copies the
 * matching observers under the map's lock, then calls each one. It calls them at once when already
 * on the main thread, or through a main-looper Handler otherwise. Registration and removal lock
 * the same map, so they can run from any thread.
 */
package com.cmcc.cmrcs.android.ui.logic.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the business service's results to the UI observers registered for their action.
 * The service side calls sendToApp(context, bundle) (the bundle holds the int "action" and the extras); it is sent
 * as a broadcast limited to this package, so it crosses from the service process, and each observer of that action
 * gets onReceiveAction on the main thread.
 */
public class UIObserverManager {
    private static final String TAG = "UIObserverManager";
    public static final String ACTION_UI_OBSERVER = "com.cmic.chatbotapp.action.UI_OBSERVER";
    public static final String KEY_ACTION = "action";

    private static UIObserverManager sInstance;
    /**
     * Keyed by action code. A list may be left empty after unregistering, and its key is never
     * removed.
     */
    private final Map<Integer, List<UIObserver>> mObservers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the receiver is registered, so later registerObserver calls skip registration. It
     * stays false if no application context could be found.
     */
    private boolean mReceiverRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(intent);
        }
    };

    public static synchronized UIObserverManager getInstance() {
        if (sInstance == null) {
            sInstance = new UIObserverManager();
        }
        return sInstance;
    }

    /**
     * Sends a result from the business service to the app's observers.
     */
    public static void sendToApp(Context context, Bundle bundle) {
        Intent intent = new Intent(ACTION_UI_OBSERVER);
        // Restricting the broadcast to the app's own package keeps it from going to other apps.
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public void registerObserver(UIObserver observer, List<Integer> actions) {
        if (observer == null || actions == null) {
            return;
        }
        // Runs before the lock. If no application context is found, observers are still recorded,
        // but broadcasts will not reach them until a later registration succeeds.
        ensureReceiver();
        synchronized (mObservers) {
            for (Integer action : actions) {
                List<UIObserver> list = mObservers.get(action);
                if (list == null) {
                    list = new ArrayList<>();
                    mObservers.put(action, list);
                }
                // Registering the same observer twice for one action keeps a single entry, so it
                // is called once per result.
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            }
        }
    }

    public void unRegisterObserver(UIObserver observer, List<Integer> actions) {
        if (observer == null || actions == null) {
            return;
        }
        synchronized (mObservers) {
            for (Integer action : actions) {
                List<UIObserver> list = mObservers.get(action);
                if (list != null) {
                    // Removing an observer that is not in the list, or for an action never
                    // registered, does nothing.
                    list.remove(observer);
                }
            }
        }
    }

    /**
     * Delivers one result intent (holding the int "action") to the observers of that action on the main thread.
     */
    public void dispatch(final Intent intent) {
        // An intent without the "action" extra gets -1, which reaches only observers registered
        // for -1.
        final int action = intent.getIntExtra(KEY_ACTION, -1);
        final List<UIObserver> targets;
        synchronized (mObservers) {
            List<UIObserver> list = mObservers.get(action);
            // Copying the list inside the lock lets observers register or unregister while being
            // called, without disturbing this loop or the map.
            targets = list == null ? new ArrayList<UIObserver>() : new ArrayList<>(list);
        }
        LogF.d(TAG, "dispatch action " + action + " to " + targets.size());
        if (targets.isEmpty()) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (UIObserver observer : targets) {
                    // Each observer is guarded on its own, so one that throws is logged and the
                    // rest of the list still gets the result.
                    try {
                        observer.dispatch(action, intent);
                    } catch (Exception e) {
                        LogF.e(TAG, "observer of " + action, e);
                    }
                }
            }
        };
        // On the main thread the observers run before dispatch returns. From any other thread they
        // run later, in the order their runnables were posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private void ensureReceiver() {
        if (mReceiverRegistered) {
            return;
        }
        Context context = appContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_UI_OBSERVER);
        // API 33 and higher take an explicit export flag; RECEIVER_NOT_EXPORTED keeps other apps
        // from reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
        mReceiverRegistered = true;
    }

    private static Context appContext() {
        try {
            // Gets the Application without a Context argument, by reflection on
            // ActivityThread.currentApplication; any failure returns null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
