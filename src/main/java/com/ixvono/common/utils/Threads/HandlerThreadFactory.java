/*
 * Runs Runnables on named background handler threads, on the main looper or on a shared bounded
 * thread pool. getHandlerThread keeps one thread per name in a static map. It creates and starts
 * that thread on first request, with a priority picked by getThreadPriority. The runTo… methods
 * then post to that thread's handler, optionally delayed, while runToThreadPool creates the pool
 * lazily.
 */
package com.ixvono.common.utils.Threads;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HandlerThreadFactory {
    public static ThreadPoolExecutor mThreadPoolExecutor ;
    /**
     * Maps a thread name to the thread made for it; the code shown only adds entries and never
     * removes them.
     */
    private static Map<String, YuLiaoHandlerThread> mHandlerThread = new HashMap<>();
    private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    public static final String BackgroundThread = "yuliao_Background_HandlerThread";
    public static final String NormalThread = "yuliao_normal_HandlerThread";
    public static final String RealTimeThread = "yuliao_RealTime_HandlerThread";
    public static final String SendMsgThread="yuliao_send_msg_HandlerThread";
    public  static  Object mThreadPoolLock=new Object();
    public static YuLiaoHandlerThread getHandlerThread(String ThreadName) {

        YuLiaoHandlerThread thread = mHandlerThread.get(ThreadName);
        if (thread == null) {
            // Priority is derived from the name, so any name other than the four constants gets
            // THREAD_PRIORITY_DEFAULT.
            thread = new YuLiaoHandlerThread(ThreadName, getThreadPriority(ThreadName));
            thread.start();
            mHandlerThread.put(ThreadName, thread);
        } else {
            if (!thread.isAlive()) {
                thread.start();
            }
        }
        return thread;
    }

    private static int getThreadPriority(String threadName) {
        int thePriority = Process.THREAD_PRIORITY_DEFAULT;
        if (BackgroundThread.equals(threadName)) {
            thePriority = Process.THREAD_PRIORITY_BACKGROUND;
        } else if (RealTimeThread.equals(threadName)) {
            thePriority = Process.THREAD_PRIORITY_FOREGROUND;
        } else if (SendMsgThread.equals(threadName)) {
            thePriority = Process.THREAD_PRIORITY_BACKGROUND;
        } else if (NormalThread.equals(threadName)) {
            thePriority = Process.THREAD_PRIORITY_DISPLAY;
        }

        return thePriority;
    }
    public static Handler getMainThreadHandler(){
        return mainThreadHandler;
    }
    public static void runToBackgroundThread(Runnable r){
        // A delay of 0 queues the Runnable to run once the looper reaches it, not synchronously.
        runToBackgroundThread(r,0);
    }

    public static void runToBackgroundThread(Runnable r,long delay){
        getHandlerThread(BackgroundThread).getHandler().postDelayed(r,delay);
    }
    public static void  runToNormalThread(Runnable r){
        runToNormalThread(r ,0 );
    }
    public static void runToNormalThread(Runnable r,long delay){
        getHandlerThread(NormalThread).getHandler().postDelayed(r, delay);
    }
    public static void  runTRealTimeThread(Runnable r){
        runTRealTimeThread(r,0);
    }
    public static void runTRealTimeThread(Runnable r,long delay){
        getHandlerThread(RealTimeThread).getHandler().postDelayed(r, delay);
    }

    public static void runToMainThread(Runnable r){
        runToMainThread(r,0 );
    }
    public static void runToMainThread(Runnable r,long delay){
        getMainThreadHandler().postDelayed(r, delay);
    }

    public static void runToThreadPool(Runnable r){
       // Holding the lock while checking for null means concurrent first callers create only one
       // executor.
       synchronized (mThreadPoolLock){
           if(mThreadPoolExecutor==null){
               // Two core threads serve tasks until the 300-slot queue fills; only then do extra
               // threads start, up to 5, and each idles for 20 seconds before exiting. When the
               // queue and all five threads are full, execute throws RejectedExecutionException
               // under the default policy.
               mThreadPoolExecutor=new ThreadPoolExecutor(2, 5, 20, TimeUnit.SECONDS,new LinkedBlockingQueue(300));
           }
       }
        mThreadPoolExecutor.execute(r);
    }

}
