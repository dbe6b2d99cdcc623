/*
 * Tracks live activities through the lifecycle callbacks it registers on its first getInstance
 * call: creation adds an activity to mActivities and destruction removes it, while mCurrent
 * follows the latest created or resumed one. The finish methods loop over a snapshot copy, so the
 * destroy callbacks that finishing triggers can edit the list without disturbing the loop.
 * killSelfProcess finishes everything and then ends the process.
 */
package com.ixvono.common.sysetem;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.ixvono.common.utils.LogF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the app's live activities (it registers itself for the activity lifecycle on first use; the application
 * calls getInstance() in onCreate), the current one, and ends them or the whole process.
 */
public class MetYouActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MetYouActivityManager";
    private static MetYouActivityManager sInstance;
    private final ArrayList<Activity> mActivities = new ArrayList<>();
    private WeakReference<Activity> mCurrent;
    private boolean mForceZomProcess;

    public static synchronized MetYouActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new MetYouActivityManager();
            // The application is found by reflection on ActivityThread.currentApplication; if that
            // lookup fails, the instance is still returned but is not registered here.
            Context app = appContext();
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(sInstance);
            }
        }
        return sInstance;
    }

    public ArrayList<Activity> getAllActivitys() {
        synchronized (mActivities) {
            // Returns a copy taken under the list's lock, so callers can iterate while callbacks
            // add or remove activities.
            return new ArrayList<>(mActivities);
        }
    }

    public Activity getCurrentActivity() {
        return mCurrent != null ? mCurrent.get() : null;
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : getAllActivitys()) {
            // Matches the exact class only, so subclasses of cls keep running; activities already
            // finishing are skipped so finish is not called on them twice.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : getAllActivitys()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** While set, the process is kept when the app goes to the background (e.g. the camera is open). */
    public void setForceZomProcess(boolean force) {
        mForceZomProcess = force;
    }

    public boolean isForceZomProcess() {
        return mForceZomProcess;
    }

    public void killSelfProcess() {
        LogF.i(TAG, "killSelfProcess");
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (mActivities) {
            mActivities.add(activity);
        }
        // A weak reference, so remembering the current activity does not keep it alive once it is
        // gone.
        mCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
        // Clears mCurrent only when it points at this activity, so destroying a background
        // activity leaves the foreground one current.
        if (getCurrentActivity() == activity) {
            mCurrent = null;
        }
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
