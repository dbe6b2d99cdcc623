/*
 * Downloads one message's file into a temporary file and can resume it after a pause. On
 * completion it renames the file and records the local path in the message store. The temp file
 * sits beside the target path and is named by the MD5 of the message address plus id, which is
 * also the task key. start() settles the resume offset and hands the request to HttpManager with
 * mDownLoadCallback, whose synchronized save methods stream the body to disk while canRun stays
 * true. Progress reaches the listener through a one-thread executor, and completion renames,
 * updates the message, notifies and recycles.
 */
package com.cmcc.cmrcs.android.data.yunfile;

import android.util.Log;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.YunFileXmlParser;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownLoadTask {

    /**
     * Read buffer size, and also the unit to which start() rounds a resume offset down.
     */
    private static final int BUFF_LEN = 8192;
    public static final int STATE_DOWNLOAD_NEW = 0;         //新建
    public static final int STATE_DOWNLOAD_RUNNING = 1;     //运行中
    public static final int STATE_DOWNLOAD_COMPLETE = 2;    //下载完成
    public static final int STATE_DOWNLOAD_PAUSING = 3;     //暂停中
    public static final int STATE_DOWNLOAD_PAUSED = 4;      //暂停
    public static final int STATE_DOWNLOAD_WAITING = 5;     //等待
    public static final int STATE_DOWNLOAD_DEAD = 6;        //销毁

    public String mRemoteUrl;                                //远程下载URL
    public String mLocationPath;                            //下载完成后，最终文件名
    public long mDownloadedSize;                            //当前下载大小
    public long mTotalSize;                                 //文件总大小

    private static final String TAG = "Vampire";
    private Thread mDownLoadThread;

    /**
     * Stays WAITING only when the constructor returns early for a null URL or path; otherwise it
     * becomes NEW or PAUSED.
     */
    private int mTaskState = STATE_DOWNLOAD_WAITING;
    private final ThreadPoolExecutor mThreadPool;
    private DownLoadListener mListener;
    /**
     * Checked after every read in both save loops. pause() clears it, and it is set true again
     * when a loop ends and when a new transfer takes the task lock.
     */
    private boolean canRun = true;
    private String mKey;                                     //该任务的key
    /**
     * Progress value last delivered to the listener; updateFile throttles against it, and 0 means
     * nothing has been reported yet.
     */
    private long oldSize = 0;
    private Message mMessage;
    public String mLocationTempFilePath;                             //文件缓存路径


    private DownLoadTask(String remoteUrl, String localPath, long downloadedSize, Message message) {
        // One worker with an unbounded queue runs progress callbacks one at a time, off the
        // download thread.
        mThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        if (remoteUrl == null || localPath == null) {
            Log.e(TAG, "BUG");
            return;
        }
        mMessage = message;
        mRemoteUrl = remoteUrl;
        mLocationPath = localPath;
        mDownloadedSize = downloadedSize;
        // The message must be non-null here; this MD5 of address plus id is both the
        // DownloadManager map key and the temp file name.
        mKey = md5(mMessage.getAddress() + mMessage.getId());
        mLocationTempFilePath = new File(localPath).getParent() + "/" + mKey;
        // Only a positive saved size with an existing temp file counts as paused; anything else
        // starts as new.
        if (downloadedSize > 0 && new File(mLocationTempFilePath).exists()) {
            mTaskState = STATE_DOWNLOAD_PAUSED;
        } else {
            mTaskState = STATE_DOWNLOAD_NEW;
        }
    }

    public void setMessage(Message message) {
        this.mMessage = message;
    }

    public String getKey() {
        return mKey;
    }

    public int getStatus() {
        return mTaskState;
    }

    public void start() {
        // While a pause is still in progress, canRun is left false so the old read loop keeps
        // stopping; the new thread re-enables it only after taking the task lock.
        final boolean wasPausing = mTaskState == STATE_DOWNLOAD_PAUSING;
        if (!wasPausing) {
            canRun = true;
        }
        if (mTaskState == STATE_DOWNLOAD_RUNNING) {
            return;
        }
        mTaskState = STATE_DOWNLOAD_RUNNING;
        if (mListener != null) {
            mListener.onStart();
        }
        File localFile = new File(mLocationTempFilePath);
        if (localFile.exists()) {
            // An existing temp file at least mTotalSize long finishes without any request. While
            // mTotalSize is still 0, any existing temp file counts as complete.
            if (localFile.length() >= mTotalSize) {
                onComplete();
                return;
            }
            // Rounds the on-disk length down to whole buffers and never exceeds the recorded size.
            // A 20000-byte file with mDownloadedSize 30000 resumes at min(16384, 30000) = 16384.
            mDownloadedSize = getMin((localFile.length()) / BUFF_LEN * BUFF_LEN, mDownloadedSize);
        } else {
            mDownloadedSize = 0;
        }

       // A pausing transfer holds this task's lock until its read loop has stopped, so the new
       // transfer waits for it and only then lets reads run again.
       new Thread() {
            public void run() {
                //等待之前的下载任务结束
                synchronized (DownLoadTask.this) {
                    canRun = true;
                }
                //开始下载
                HttpManager.getInstance().startDownLoad(mDownloadedSize, mRemoteUrl, mDownLoadCallback);
            }
        }.start();
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public String getTaskUrl() {
        return mRemoteUrl;
    }

    /**
     * Only requests a stop: the read loop notices canRun at its next chunk and then marks the task
     * PAUSED, while the current position is reported at once.
     */
    public void pause() {
        mTaskState = STATE_DOWNLOAD_PAUSING;
        canRun = false;
        updateFile(mDownloadedSize, true);
    }

    /**
     * Drops the task from DownloadManager, so a later lookup builds a fresh task, and stops the
     * progress executor; afterwards updateFile reports directly on the calling thread.
     */
    public void recycle() {
        DownloadManager.getInstance().removeTask(mKey, mLocationPath);
        mThreadPool.getQueue().clear();
        mThreadPool.shutdown();
        mThreadPool.shutdownNow();
        mTaskState = STATE_DOWNLOAD_DEAD;
    }

    /**
     * 得到一个新名字
     *
     * @param filePath
     * @return
     */
    private String getNewFileName(String filePath) {
        // Returns filePath itself if it is free. Otherwise it adds _1, _2 and so on before the
        // last extension, so "a.tar.gz" becomes "a.tar_1.gz" and "readme" becomes "readme_1".
        String newFilePath = null;
        File localFile = new File(filePath);
        if (!localFile.exists()) {
            newFilePath = localFile.getPath();
        } else {
            String tPath = localFile.getParent();
            String tName = localFile.getName();
            String tPrefix, tSurfix;
            if (tName.contains(".")) {
                int splitIndex = tName.lastIndexOf(".");
                tPrefix = tName.substring(0, splitIndex);
                tSurfix = tName.substring(splitIndex);
            } else {
                tPrefix = tName;
                tSurfix = "";
            }

            int index = 1;
            File newFile;
            do {
                newFile = new File(tPath, tPrefix + "_" + index + tSurfix);
                index++;
            } while (newFile.exists());
            newFilePath = newFile.getPath();
        }

        return newFilePath;
    }

    private void onComplete() {
        mTaskState = STATE_DOWNLOAD_COMPLETE;
        //将临时文件改名
        File localFile = new File(mLocationTempFilePath);
        if (localFile.exists()) {
            String newName = getNewFileName(mLocationPath);
            // A failed rename is only logged; the message is still updated with newName.
            boolean srcEqualResult = localFile.renameTo(new File(newName));
            if (!srcEqualResult) {
                Log.e(TAG, "onComplete, renameFailed!");
            }
            //更新数据库
            if (mMessage != null) {
                String body = mMessage.getBody();

                String newBody = YunFileXmlParser.addLocalPath(body, newName);

                // msg carries just the id and the changed fields for the store update; the same
                // values go into mMessage so the in-memory message matches.
                Message msg = new Message();
                msg.setId(mMessage.getId());
                msg.setExtFilePath(newName);
                msg.setExtFileName(new File(newName).getName());
                msg.setExtFileSize(mTotalSize);
                msg.setExtDownSize(mTotalSize);
                msg.setBody(newBody);

                mMessage.setExtFilePath(newName);
                mMessage.setExtFileName(new File(newName).getName());
                mMessage.setExtFileSize(mTotalSize);
                mMessage.setExtDownSize(mTotalSize);
                mMessage.setBody(newBody);

                String address = mMessage.getAddress();

                // Addresses that contain "-" and are longer than 20 characters are written through
                // GroupChatUtils; all others go through MessageUtils.
                if (address.contains("-") && address.length() > 20) {
                    GroupChatUtils.update(MyApplication.getAppContext(), msg);
                } else {
                    MessageUtils.updateMessage(MyApplication.getAppContext(), msg);
                }
            }
        }
        //通知更新
        if (mListener != null) {
            mListener.onFinish();
        }
        recycle();
    }


    public static long getMin(long v1, long v2) {
        return v1 <= v2 ? v1 : v2;
    }

    /**
     * Counts the bytes actually in the temp file, which can differ from mDownloadedSize while a
     * resume is starting.
     */
    public long getDownSize() {
        File localFile = new File(mLocationTempFilePath);
        return localFile.exists() ? localFile.length() : 0;
    }

    public void updateFile(final long progress, boolean isNow) {
        //放掉之前的更新进度
        mThreadPool.getQueue().clear();
        // Clearing the queue first keeps only the newest report pending. A report goes out when
        // progress moved more than 1% of mTotalSize past the last one, when none has been
        // delivered yet, or when isNow is set. With a total of 1000000 and a last report at 20000,
        // the next one waits until progress passes 30000.
        if (progress - oldSize > mTotalSize / 100 || oldSize == 0 || isNow) {

            // Once recycle() has shut the executor down, the listener is called on the current
            // thread.
            if (mThreadPool.isShutdown()) {
                LogF.e(TAG, "updateFile threadpool is shutdown!");
                if (mListener != null) {
                    mListener.onProgress(progress, mTotalSize);
                    oldSize = progress;
                }
            } else {
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onProgress(progress, mTotalSize);
                            oldSize = progress;
                        }
                    }
                });
            }

        }
    }

    public void setListener(DownLoadListener listener) {
        mListener = listener;
    }

    public DownLoadListener getListener() {
        return mListener;
    }

    private Callback mDownLoadCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            pause();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Any 4xx or 5xx status is handled like a network failure, which pauses the task, and
            // the response is closed unread.
            int code = response.code();
            if (code >= 400 && code < 600) {
                onFailure(null, null);
                response.close();
                return;
            }
            mDownLoadThread = Thread.currentThread();
            // Offset 0, or a response that is not partial content (206), rewrites the temp file
            // from the start. Otherwise the response body is written from mDownloadedSize onward.
            if (mDownloadedSize == 0 || code != 206) {
                saveToFileFromHead(mLocationTempFilePath, response);
            } else {
                saveToFileFormOldPoint(mLocationTempFilePath, response, mDownloadedSize);
            }
            response.close();
        }
    };


    /**
     * Synchronized on the task, the same lock start()'s thread waits on, so a new transfer cannot
     * begin until this loop returns. mTotalSize is replaced by the body's content length, which
     * OkHttp reports as -1 when unknown.
     */
    public synchronized void saveToFileFromHead(String localPath, Response response) {
        mTaskState = STATE_DOWNLOAD_RUNNING;
        File localFile = new File(localPath);
        byte[] b = new byte[BUFF_LEN];
        mTotalSize = response.body().contentLength();
        InputStream is = response.body().byteStream();
        OutputStream os = null;
        boolean complete = false;
        try {
            int len;
            long lenAll = 0;
            if (!localFile.exists()) {
                boolean succ = localFile.createNewFile();
                if (!succ) {
                    Log.e(TAG, "Error! create file failed");
                }
            }
            // FileOutputStream truncates the temp file, so bytes from any earlier attempt are
            // discarded.
            os = new FileOutputStream(localFile);
            // canRun is checked after each read, so a chunk read just after pause() is dropped and
            // len is not -1, which leaves complete false.
            while ((len = is.read(b)) != -1 && canRun) {
                os.write(b, 0, len);
                lenAll += len;
                mDownloadedSize = lenAll;
                updateFile(lenAll, false);
            }
            if (len == -1) {
                complete = true;
            }

            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        if (complete) {
            onComplete();
        } else {
            // Whether it was stopped by pause() or by an I/O error, the task ends PAUSED with
            // canRun reset and the reached size reported at once.
            canRun = true;
            mTaskState = STATE_DOWNLOAD_PAUSED;
            updateFile(mDownloadedSize, true);
        }
    }

    /**
     * Writes into the existing temp file from downSize onward, and "rwd" makes each write reach
     * storage synchronously. Progress counts the whole file: resuming at 16384 with a first
     * 8192-byte read reports 24576.
     */
    private synchronized void saveToFileFormOldPoint(String localPath, Response response, long downSize) {
        mTaskState = STATE_DOWNLOAD_RUNNING;
        File localFile = new File(localPath);
        byte[] b = new byte[BUFF_LEN];
        InputStream is = response.body().byteStream();
        RandomAccessFile os = null;
        boolean complete = false;
        try {
            int len;
            long lenAll = downSize;
            if (!localFile.exists()) {
                boolean succ = localFile.createNewFile();
                if (!succ) {
                    Log.i(TAG, "createFile Failed");
                }
            }

            os = new RandomAccessFile(localPath, "rwd");
            os.seek(downSize);
            while ((len = is.read(b)) != -1 && canRun) {
                os.write(b, 0, len);
                lenAll += len;
                mDownloadedSize = lenAll;
                updateFile(lenAll, false);
            }

            if (len == -1) {
                complete = true;
            }
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error recycles the task here, and the code below still marks it PAUSED,
            // reporting directly because the executor is shut down.
            recycle();
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        if (complete) {
            onComplete();
        } else {
            canRun = true;
            mTaskState = STATE_DOWNLOAD_PAUSED;
            updateFile(mDownloadedSize, true);
        }
    }



    /**
     * Looks in the target's parent directory, creating it if missing, for a temp file named by
     * this message's key, and uses its length as the downloaded size. With no parent or no such
     * file, the task starts from 0.
     */
    public static DownLoadTask getTask(final String remoteUrl, final String localPath, Message message) {
        DownLoadTask task;
        File localFile = new File(localPath);
        final String key = message.getAddress() + message.getId();

        File root = localFile.getParentFile();
        final  FilenameFilter myfilter = new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.equals(md5(key));
            }
        };
        if (root == null) {
            task = new DownLoadTask(remoteUrl, localPath, 0, message);
        } else {
            if (!root.exists()) {
                root.mkdirs();
            }
            File[] list = root.listFiles(myfilter);
            if (list == null || list.length == 0) {
                task = new DownLoadTask(remoteUrl, localPath, 0, message);
            } else {
                task = new DownLoadTask(remoteUrl, localPath, list[0].length(), message);
            }
        }

        return task;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 uppercase hex characters, or "temp.download" if the
     * digest or the encoding is unavailable.
     */
    public static String md5(String s) {
        String result = "temp.download";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(s.getBytes("utf-8"));

            result = toHex(bytes);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0x0f covers negative bytes: 0xFF, held as -1, shifts to -1 and masks to
            // 15, giving "FF".
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }
}
