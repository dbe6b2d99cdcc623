/*
 * Runnable that drains queued upload entries. For each non-empty suffix in
 * LogUploader.UPLOAD_SUFFIXES, it takes the first entry again and again and dispatches it by
 * substring to one of four LogUploader send-and-clear methods. It then pops a stored preference
 * value and writes it back to the logger.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

final class UploadTask implements Runnable {
    final Context context;

    @Override
    public void run() {
        try {
            LogUtil2.infoLong(LogUploader.currentUploadName, StringHelper.decode(""));
            for (String suffix : LogUploader.UPLOAD_SUFFIXES) {
                if (!TextUtils.isEmpty(suffix)) {
                    String uploadTask;
                    // The loop ends only when getFirstUploadEntry returns an empty string, so it
                    // depends on the send-and-clear methods removing the entry they handled.
                    while (!(uploadTask = LogUploader.getFirstUploadEntry(context, suffix)).equals("")) {
                        LogUtil2.infoLong(LogUploader.currentUploadName, new StringBuilder(StringHelper.decode("")).append(uploadTask).toString());
                        // The checks run in order, so an entry containing both "act" and "err"
                        // goes to the first branch.
                        if (uploadTask.contains("act")) {
                            LogUploader.sendUploadLinesAndClear(context, suffix, uploadTask);
                        } else if (uploadTask.contains("")) {
                            LogUploader.sendActLinesAndClear(context, suffix, uploadTask);
                        } else if (uploadTask.contains("err")) {
                            LogUploader.sendErrFileAndClear(context, suffix, uploadTask);
                        } else if (uploadTask.contains("")) {
                            LogUploader.sendActFileAndClear(context, suffix, uploadTask);
                        }
                    }
                    // A leftover stored value is written back as a verbose log line, so it goes
                    // out with a later upload.
                    String fileTask = LogUploader.popPreferenceValue(context, suffix);
                    if (!TextUtils.isEmpty(fileTask)) {
                        MobileAgent.logger.write(Log.VERBOSE, new StringBuilder(fileTask.trim()).append(StringHelper.decode("")).toString());
                    }
                    LogUtil2.infoLong(LogUploader.currentUploadName, new StringBuilder(StringHelper.decode("")).append(uploadTask).toString());
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole run, and the remaining suffixes are skipped.
            LogUtil2.warn(LogUploader.currentUploadName, StringHelper.decode(""));
        }
    }

    UploadTask(Context context) {
        this.context = context;
    }
}
