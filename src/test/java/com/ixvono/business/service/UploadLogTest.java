package com.ixvono.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.ixvono.business.util.UploadLogUtil;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** Support log upload (the "upload log" entry of the me tab, and after a failed sign-in). */
@RunWith(RobolectricTestRunner.class)
public class UploadLogTest {

    private LogServerStandIn mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = new LogServerStandIn(0).start();
        mApp = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.setDBParam(mApp, UploadLogService.PREF_ADDRESS, mServer.getUrl());
        File dir = UploadLogService.logDir();
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileWriter w = new FileWriter(new File(dir, "engine.log"))) {
            w.write("register failed 403\n");
        }
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void recentLogsAreZippedAndSentWithTheNumberAndErrorCode() throws Exception {
        Intent intent = new Intent(mApp, UploadLogService.class);
        intent.putExtra("phone", "13800000000");
        intent.putExtra("days", 3);
        intent.putExtra("errorCode", "102101");
        Robolectric.buildService(UploadLogService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && mServer.uploads().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, mServer.uploads().size());
        LogServerStandIn.Upload upload = mServer.uploads().get(0);
        assertEquals("13800000000", upload.phone);
        assertEquals("102101", upload.errorCode);
        assertTrue(upload.files.contains("engine.log"));
    }

    @Test
    public void onCurrentDevicesTheUploadIsScheduledAsAJob() {
        UploadLogUtil.startUploadLoginLogService(mApp, "13800000000", 3, "");
        JobScheduler scheduler = (JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        assertEquals("13800000000", scheduler.getAllPendingJobs().get(0).getExtras().getString("phone"));
    }
}
