package com.cmcc.sso.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cmcc.sso.config.PathUtil;
import com.cmcc.sso.auth.IoUtil;
import com.cmcc.sso.callback.TextCallback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.json.JSONArray;

/**
 * File helpers that read and write under a FileLock, keep file hashes in the config file and in
 * Prefs, and rotate log files.
 */
public final class FileHashStore extends BaseUtils {
    public static final String LOG_TAG = null;

    /**
     * A float, so the modulo in nextLogFile and the loop bound in resetLogFiles are evaluated in
     * float.
     */
    private static final float LOG_FILE_MAX_INDEX = 10.0F;

    public static String readFileText(final String path) {
        final StringBuffer ret = new StringBuffer();
        processLockedWith(path, new StringBufferSink(ret), null);
        return ret.toString();
    }

    /**
     * If the config file does not exist, HashWriter is handed "" and nothing is written, since
     * processLockedWith never creates the file.
     */
    public static synchronized void saveHashOf(Context context, File file) {
        String fileHash = FileHash.compute(file);
        if (TextUtils.isEmpty(fileHash)) {
            SsoLogger.debug("file hash is empty");
        } else {
            processLockedWith(getConfigPath(context), new HashWriter(file, fileHash), null);
        }
    }

    /**
     * The Prefs key is the Base64 of the path's UTF-8 bytes. checkFileHashSaved reads with the
     * same key.
     */
    public static void saveFileHash(Context context, File sourceFile) {
        if (sourceFile.exists()) {
            String fileHash = FileHash.compute(sourceFile);
            if (!TextUtils.isEmpty(fileHash)) {
                try {
                    Prefs.putString(context, Base64Codec.encode(sourceFile.getPath().getBytes("utf-8")), fileHash);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isFileHashCached(Context context, File sourceFile) {
        try {
            // Must match the FILE_HASH strings in the config array exactly: Base64 path, "___",
            // then the hash.
            String fileHash = Base64Codec.encode(sourceFile.getPath().getBytes("utf-8")) + "___" + FileHash.compute(sourceFile);
            SsoLogger.debug("fileHash: " + fileHash);
            // A config that fails to parse, or an entry without FILE_HASH, ends in the catch and
            // returns false.
            String config = loadConfig(context);
            if (!TextUtils.isEmpty(config)) {
                JSONArray jsonArray = new JSONArray(config);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String cached = jsonArray.getJSONObject(i).getString("FILE_HASH");
                    if (fileHash.equals(cached)) {
                        SsoLogger.debug("hash: " + cached);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 函数 loadConfig(Context context)
     * <p>
     * 读取配置项文件
     * </p>
     *
     * @param context Context
     * @return String
     */
    private static synchronized String loadConfig(Context context) {
        //1.获取配置项文件路径
        final String configPath = getConfigPath(context);
        //2.读取配置项文件
        return readFileText(configPath);
    }

    private static String getConfigPath(Context context) {
        return context.getFilesDir().getPath() + "/cmcc_sso_config.dat";
    }

    /**
     * Writes text without calling any callback. With null text nothing is written. A missing file
     * returns true and stays missing.
     */
    public static boolean writeLocked(String path, String text) {
        return processLockedWith(path, (TextCallback) null, text);
    }


    /**
     * Each byte becomes one char, so only single-byte content reads back unchanged. Returns null
     * on a read error, which callers keep apart from "".
     */
    private static String readChannel(FileChannel fc, boolean localStorage) {
        final StringBuffer ret = new StringBuffer();
        if (null == fc) {
            return ret.toString();
        }

        try {
            ByteBuffer bb = ByteBuffer.allocate(1024);

            while (fc.read(bb) != -1) {
                bb.flip();
                while (bb.hasRemaining()) {
                    ret.append((char) bb.get());
                }
                bb.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (ret.length() <= 0)
            return "";

        return ret.toString();
    }

    private static void writeChannel(FileChannel fc, String text, boolean localStorage) {
        if (null == fc) {
            return;
        }

        try {
            if (text == null)
                text = "";

            ByteBuffer bb = ByteBuffer.allocate(text.getBytes().length + 10);
            bb.clear();
            bb.put(text.getBytes());
            bb.flip();

            // Truncating first keeps a shorter text from leaving the old file's tail behind.
            fc.truncate(0);

            fc.position(0);
            while (bb.hasRemaining()) {
                fc.write(bb);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean processLocked(String file, TextCallback runnable) {
        return processLockedWith(file, runnable, null);
    }

    /**
     * A null path hands null to the callback and returns false. A missing file hands "" and
     * returns true without creating it. Non-null data is written directly and the callback is
     * skipped. Otherwise the content goes to the callback, and its non-null result is written
     * back. Any failure hands null to the callback and returns false.
     */
    private static synchronized boolean processLockedWith(String file, TextCallback callable, String data) {
        if (null == file) {
            if (null != callable)
                callable.handle(null);
            return false;
        }

        File f = new File(file);
        if (!f.exists()) {
            if (null != callable)
                callable.handle("");
            return true;
        }

        FileLock lock = null;
        RandomAccessFile raf = null;
        FileChannel fc = null;

        try {
            raf = new RandomAccessFile(f, "rw");
            fc = raf.getChannel();

            int retry = 0;

            // Gives up once retry passes 100, after 101 failed tryLock attempts about 100 ms
            // apart, so roughly 10 s.
            while (true) {
                try {
                    if (retry > 100) {
                        SsoLogger.warn("WARNING: file is using by other process");
                        IoUtil.closeQuietly(lock);
                        IoUtil.closeQuietly(fc);
                        IoUtil.closeQuietly(raf);

                        if (null != callable)
                            callable.handle(null);
                        return false;
                    }

                    lock = fc.tryLock();

                    if (null != lock)
                        break;
                } catch (Exception ee) {
                    ee.printStackTrace();
                } finally {
                    // Sleeps only when the lock was not taken. An interrupt is logged and the loop
                    // keeps trying.
                    if (null == lock) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            SsoLogger.warn("Lock file failed, WILL RETRY...");
                            e.printStackTrace();
                        }
                    }
                }
                retry++;
            }

            if (retry > 0) {
                SsoLogger.debug("wait lock for " + retry + "*100MS");
            }

            // Holds either the caller's data or the callback's result. Null means leave the file
            // as it is.
            Object str = data;
            if (data == null) {
                String text = readChannel(fc, true);
                if (null != text) {
                    if (text.length() == 0) {
                        text = "";
                    }
                    str = null != callable ? callable.handle(text) : null;
                } else {
                    if (null != callable)
                        callable.handle(null);
                    return false;
                }
            }

            if (null != str) {
                writeChannel(fc, str.toString(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callable)
                callable.handle(null);
            return false;
        } finally {
            IoUtil.closeQuietly(lock);
            IoUtil.closeQuietly(fc);
            IoUtil.closeQuietly(raf);
        }

        return true;
    }

    public static String nextLogFile(Context context) {
        // Cycle currentIndex through 0 .. LOG_FILE_MAX_INDEX - 1.
        long currentIndex = (long) ((Prefs.getLong(context, "currentLogFileIndex", 0L) + 1L) % LOG_FILE_MAX_INDEX);

        Prefs.putLong(context, "currentLogFileIndex", currentIndex);

        String path = PathUtil.getLogFilePath(context, (int) currentIndex);

        File f = new File(path);

        // The chosen slot is deleted and recreated, so the returned file starts empty unless
        // creation fails.
        if (f.exists())
            f.delete();

        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    public static void resetLogFiles(Context context) {
        Prefs.putLong(context, "currentLogFileIndex", 0L);
        // The float comparison covers indices 0 to 9.
        for (int i = 0; i < LOG_FILE_MAX_INDEX; i++) {
            File f = new File(PathUtil.getLogFilePath(context, i));
            if (f.exists())
                f.delete();
        }
    }

    /**
     * A stored useSdcard of 1 skips the check and returns false. A success stores 0, so the check
     * runs again on the next call. Returns true only when this call found the storage writable.
     */
    public static synchronized boolean checkSdcard(Context context) {
        boolean result = false;
        SsoLogger.debug("starting check sdcard...");

        int useSdcard = Prefs.getInt(context, "useSdcard", -1);
        if (useSdcard != 1) {
            File sdcardPath = Environment.getExternalStorageDirectory();

            boolean sdcard_permission_granted = IoUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            boolean useSdcardFlag = false;

            if (!sdcard_permission_granted || !sdcardPath.exists()) {
                SsoLogger.warn("no sdcard permission");
                useSdcardFlag = false;
            } else {
                if (!isDirWritable(sdcardPath)) {
                    SsoLogger.warn("sdcard write failed");
                    useSdcardFlag = false;
                } else {
                    File targetPath = new File(PathUtil.getStoragePath(sdcardPath.getPath()));
                    if (!isDirWritable(targetPath)) {
                        useSdcardFlag = false;
                        SsoLogger.warn("sdcard write failed");
                    } else {
                        useSdcardFlag = true;
                    }
                }
            }

            if (useSdcardFlag) {
                SsoLogger.debug("using sdcard, " + "PATH: " + sdcardPath.getAbsolutePath());
                Prefs.putInt(context, "useSdcard", 0);
                result = true;
            } else {
                Prefs.putInt(context, "useSdcard", 1);
            }
        }
        return result;
    }

    /**
     * Makes up to three attempts with a timestamp-named file. The 2nd and 3rd attempts are
     * preceded by a 50 ms sleep.
     */
    private static boolean isDirWritable(File targetPath) {
        if (null == targetPath || !targetPath.exists() || !targetPath.isDirectory())
            return false;

        int loop = 3;

        while (loop-- > 0) {
            if (loop < 2) {
                SsoLogger.warn("try create file FAILED, RETRY...");

                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
            File file = new File(targetPath.getPath() + "/" + System.currentTimeMillis());
            if (file.exists()) {
                try {
                    file.delete();
                    if (file.exists()) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                continue;
            }
            if (file.exists()) {
                try {
                    file.delete();
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when the names are equal, the old file is missing or the new name already
     * exists.
     */
    public static void renameFile(String dir, String oldName, String newName) {
        if (!oldName.equals(newName)) {
            File oldFile = new File(dir + "/" + oldName);
            File newFile = new File(dir + "/" + newName);

            if (oldFile.exists()) {
                if (newFile.exists()) {
                    SsoLogger.debug(newName + "exists!");
                } else {
                    oldFile.renameTo(newFile);
                }
            }
        } else {
            SsoLogger.debug("new name is the same with old...");
        }
    }

    public static void deleteFile(String targetFile) {
        if (!TextUtils.isEmpty(targetFile)) {
            File f = new File(targetFile);
            if (f != null && f.exists()) {
                if (!f.isDirectory())
                    f.delete();
            }
        }
    }

    /**
     * On a mismatch, Prefs.prefsFile is set to "config" and the lookup repeats. That static
     * assignment stays in effect for later Prefs calls.
     */
    public static boolean checkFileHashSaved(Context context, File sourceFile) {
        boolean result = false;

        if (!sourceFile.exists()) {
            SsoLogger.warn("save file hash to sp failed, file don't exist.");
        } else {
            String fileHash = FileHash.compute(sourceFile);
            if (TextUtils.isEmpty(fileHash)) {
                SsoLogger.warn("get file hash failed: " + sourceFile.getPath());
            } else {
                try {
                    String cachedHash = Prefs.getString(context, Base64Codec.encode(sourceFile.getPath().getBytes("utf-8")), "");
                    if (fileHash.equals(cachedHash)) {
                        result = true;
                    } else {
                        SsoLogger.debug("CACHE_HASH:" + cachedHash);
                        SsoLogger.debug("HASH:" + fileHash);
                        SsoLogger.warn("user SP[config]");
                        Prefs.prefsFile = "config";
                        cachedHash = Prefs.getString(context, Base64Codec.encode(sourceFile.getPath().getBytes("utf-8")), "");
                        if (fileHash.equals(cachedHash)) {
                            result = true;
                        } else {
                            SsoLogger.debug("CACHE_HASH:" + cachedHash);
                            SsoLogger.debug("HASH:" + fileHash);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * The comparison ignores case. An empty expected hash or a missing file gives false.
     */
    public static boolean verifyFileHash(File sourceFile, String dstFileHash) {
        boolean result = false;
        if (!TextUtils.isEmpty(dstFileHash) && sourceFile.exists()) {
            String fileHash = FileHash.compute(sourceFile);
            SsoLogger.debug("file hash: " + fileHash);
            SsoLogger.debug("dst hash: " + dstFileHash);
            if (dstFileHash.equalsIgnoreCase(fileHash)) {
                result = true;
            }
        }
        return result;
    }
}
