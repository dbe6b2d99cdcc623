/*
 * Keeps one DownLoadTask per message, keyed by the MD5 of address plus id, and runs task starts on
 * a three-thread pool. getTask reuses a registered task and refreshes its total size and message
 * on every call. Tasks leave the map through removeTask when they recycle.
 */
package com.cmcc.cmrcs.android.data.yunfile;

import com.ixvono.business.model.Message;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    private static final String TAG = "DownLoadManager";
    private static DownloadManager instance = null;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private HashMap<String, DownLoadTask> mTaskList = new HashMap<>();
    private final ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    public DownLoadTask getTask(String remoteUrl, String localPath, long mTotalSize, Message message) {
        String mKey = DownLoadTask.md5(message.getAddress() + message.getId());
        DownLoadTask task = mTaskList.get(mKey);
        if (task == null) {
            task = DownLoadTask.getTask(remoteUrl, localPath, message);
            mTaskList.put(mKey, task);
        }
        task.setTotalSize(mTotalSize);
        task.setMessage(message);
        return task;
    }

    public void removeTask(String key, String path) {
        mTaskList.remove(key);
    }

    public void download(final DownLoadTask task) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                task.start();
            }
        });
        // The task is put into the map again after scheduling, so it is registered even if it had
        // been removed before.
        mTaskList.put(task.getKey(), task);
    }
}
