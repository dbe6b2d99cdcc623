package com.chinaMobile.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

final class UploadTask implements Runnable {
    final Context context;

    @Override
    public void run() {
        try {
            LogUtil2.infoLong(UploadFileStore.currentUploadName, StringHelper.decode(""));
            for (String suffix : UploadFileStore.UPLOAD_SUFFIXES) {
                if (!TextUtils.isEmpty(suffix)) {
                    String uploadTask;
                    while (!(uploadTask = UploadFileStore.getFirstUploadEntry(context, suffix)).equals("")) {
                        LogUtil2.infoLong(UploadFileStore.currentUploadName, new StringBuilder(StringHelper.decode("")).append(uploadTask).toString());
                        if (uploadTask.contains("act")) {
                            UploadFileStore.sendUploadLinesAndClear(context, suffix, uploadTask);
                        } else if (uploadTask.contains("")) {
                            UploadFileStore.sendActLinesAndClear(context, suffix, uploadTask);
                        } else if (uploadTask.contains("err")) {
                            UploadFileStore.sendErrFileAndClear(context, suffix, uploadTask);
                        } else if (uploadTask.contains("")) {
                            UploadFileStore.sendActFileAndClear(context, suffix, uploadTask);
                        }
                    }
                    String fileTask = UploadFileStore.popPreferenceValue(context, suffix);
                    if (!TextUtils.isEmpty(fileTask)) {
                        MobileAgent.logger.write(Log.VERBOSE, new StringBuilder(fileTask.trim()).append(StringHelper.decode("")).toString());
                    }
                    LogUtil2.infoLong(UploadFileStore.currentUploadName, new StringBuilder(StringHelper.decode("")).append(uploadTask).toString());
                }
            }
        } catch (Exception e) {
            LogUtil2.warn(UploadFileStore.currentUploadName, StringHelper.decode(""));
        }
    }

    UploadTask(Context context) {
        this.context = context;
    }
}
