/*
 * Schedules a log upload with JobScheduler and runs it when the job starts. The static methods
 * pack their arguments into a PersistableBundle under UploadLogService's extra keys and schedule a
 * job that needs any network. onStartJob unpacks them into a Bundle with the same keys and runs
 * UploadLogService.upload on a new thread. The job then ends through jobFinished, which asks for a
 * retry only when the upload reports -1.
 */
package com.ixvono.business.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * The log upload as a scheduled job (API 22 and later): scheduled to run when a network is there, it
 * uploads as {@link UploadLogService#upload} does. The static calls return JobScheduler's result
 * (1 scheduled, 0 refused).
 */
public class UploadLogJobService extends JobService {

    /**
     * One fixed id per log kind: scheduling again with the same id replaces a pending job of that
     * kind, so only the latest request of each kind waits.
     */
    static final int JOB_EXCEPTION_LOG = 0x10C1;
    static final int JOB_LOGIN_LOG = 0x10C2;

    public static int uploadExceptionLog(Context context, String fileName, String phone) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(UploadLogService.EXTRA_FILE, fileName);
        extras.putString(UploadLogService.EXTRA_PHONE, phone);
        return schedule(context, JOB_EXCEPTION_LOG, extras);
    }

    public static int uploadLoginLog(Context context, String phone, int daysOffset, boolean isServiceConfig, int logType,
                                     String errorCode) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(UploadLogService.EXTRA_PHONE, phone);
        extras.putInt(UploadLogService.EXTRA_DAYS, daysOffset);
        // The flag is stored as 1 or 0 and turned back into a boolean in onStartJob.
        extras.putInt(UploadLogService.EXTRA_SERVICE_CONFIG, isServiceConfig ? 1 : 0);
        extras.putInt(UploadLogService.EXTRA_TYPE, logType);
        extras.putString(UploadLogService.EXTRA_ERROR, errorCode);
        return schedule(context, JOB_LOGIN_LOG, extras);
    }

    public static int uploadLoginLog(Context context, String phone, int daysOffset, String errorCode) {
        // The short form uploads with isServiceConfig false and log type 1.
        return uploadLoginLog(context, phone, daysOffset, false, 1, errorCode);
    }

    private static int schedule(Context context, int jobId, PersistableBundle extras) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            // Without a scheduler it returns RESULT_FAILURE, the same 0 as a refused job.
            return JobScheduler.RESULT_FAILURE;
        }
        JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, UploadLogJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build();
        return scheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        final PersistableBundle p = params.getExtras();
        final Bundle extras = new Bundle();
        extras.putString(UploadLogService.EXTRA_FILE, p.getString(UploadLogService.EXTRA_FILE));
        extras.putString(UploadLogService.EXTRA_PHONE, p.getString(UploadLogService.EXTRA_PHONE));
        // Missing keys fall back to 1 day and log type 1; an exception-log job never sets them, so
        // it gets these defaults.
        extras.putInt(UploadLogService.EXTRA_DAYS, p.getInt(UploadLogService.EXTRA_DAYS, 1));
        extras.putBoolean(UploadLogService.EXTRA_SERVICE_CONFIG, p.getInt(UploadLogService.EXTRA_SERVICE_CONFIG, 0) == 1);
        extras.putInt(UploadLogService.EXTRA_TYPE, p.getInt(UploadLogService.EXTRA_TYPE, 1));
        extras.putString(UploadLogService.EXTRA_ERROR, p.getString(UploadLogService.EXTRA_ERROR));
        // The upload runs on its own thread because onStartJob is called on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = UploadLogService.upload(getApplicationContext(), extras);
                // retry later only when the server could not be reached
                jobFinished(params, code == -1);
            }
        }, "UploadLogJob").start();
        // True tells the scheduler the work goes on after this return, until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the scheduler to run the job again if the system stops it before it finishes.
        return true;
    }
}
