/*
 * Drives the bonus-point module through BonusPointsProxy.g's service interface while logged in as
 * NUMBER. Results are checked in BonusPointDBUtils' local tables, in PointsServerStandIn's
 * records, and in toasts and broadcasts. setUp clears static state that would carry over between
 * tests, then starts an SsoServerStandIn and a PointsServerStandIn and writes their base URLs into
 * the AuthHelperImpl.PREFS and "bonus_points" preferences. Triggers finish asynchronously, so each
 * test polls with waitFor, which runs the main looper between checks.
 */
package com.chinamobile.app.business_module_bonuspoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Looper;

import com.chinamobile.app.business_module_bonuspoints.db.BonusPointDBUtils;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.chinamobile.app.business_module_bonuspoints.tasks.GetUserTotalPointsTask;
import com.ixvono.business.model.BonusPointInfo;
import com.ixvono.business.model.PointTaskModel;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Bonus-point tasks as the app's callers trigger them through BonusPointsProxy, against the points stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BonusPointsTest {
    /**
     * Used both as the login account and as the number whose points the server counts.
     */
    private static final String NUMBER = "13912340123";
    private Application app;
    private SsoServerStandIn sso;
    private PointsServerStandIn points;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        ApplicationUtils.setMobileByLogin(app, NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // Clearing the static mAuthWrapper field keeps the next use from picking up the instance
        // built in an earlier test.
        java.lang.reflect.Field auth = com.ixvono.core.cmccauth.AuthWrapper.class.getDeclaredField("mAuthWrapper");
        auth.setAccessible(true);
        auth.set(null, null);
        // the task list is fetched at most every 10 s and the total is kept per login: both start afresh
        java.lang.reflect.Field fetched = Class.forName(GetUserTotalPointsTask.class.getPackage().getName() + ".UpdateTaskListTask")
                .getDeclaredField("mHasSuccessGetTask");
        fetched.setAccessible(true);
        fetched.set(null, false);
        GetUserTotalPointsTask.logOutClear();
        sso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        // The SSO server starts first because signIn takes it.
        points = new PointsServerStandIn(0).signIn(sso).start();
        app.getSharedPreferences("bonus_points", Context.MODE_PRIVATE).edit()
                .putString("server_url", points.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        points.stop();
        sso.stop();
    }

    @Test
    public void sharingTheAppTwiceFinishesATwoStepTask() throws Exception {
        // Trace: the first trigger brings t1 to a count of 1 but leaves it unfinished; the second
        // trigger finishes it, and the server credits its 20 points.
        points.addTask("t1", "task_id_share_app", "share", 2, 20, 1);
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
        waitFor(() -> BonusPointDBUtils.queryPointTaskCurrentCount(app, "t1") == 1);
        assertFalse(BonusPointDBUtils.queryPointTaskIsFinish(app, "t1"));
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
        waitFor(() -> BonusPointDBUtils.queryPointTaskIsFinish(app, "t1"));
        assertEquals(20, points.pointsOf(NUMBER));
        // The toast is awaited separately because it can appear after the database already shows
        // t1 as finished.
        waitFor(() -> "share +20".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewDaysListRestartsDailyTasksAndKeepsLastingOnes() throws Exception {
        PointTaskModel daily = task("d1", "task_id_audio_call", 1);
        PointTaskModel lasting = task("l1", "task_id_audio_call", 0);
        // d1 is daily (cycle 1) and l1 is lasting (cycle 0), both stored at 3 of 5; "gone" does
        // not appear in the server's list.
        ArrayList<PointTaskModel> old = new ArrayList<>(Arrays.asList(daily, lasting, task("gone", "task_id_video_call", 1)));
        BonusPointDBUtils.insertPointTasks(app, old);
        BonusPointInfo yesterday = new BonusPointInfo();
        yesterday.setTask_version("0");
        // Dating the stored info one day back with version "0" makes the stored list belong to
        // yesterday.
        yesterday.setTask_date(System.currentTimeMillis() - 86400000L);
        BonusPointDBUtils.insertPointTasksInfo(app, yesterday);
        points.addTask("d1", "task_id_audio_call", "call", 5, 10, 1);
        points.addTask("l1", "task_id_audio_call", "call", 5, 10, 0);

        // an answered call counts one step of today's list
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_audio_call");
        // Trace: l1 keeps its 3 and adds 1, giving 4; d1 restarts at 0 and adds 1, giving 1;
        // "gone" is dropped, and the stored version becomes the server's "2".
        waitFor(() -> BonusPointDBUtils.queryPointTaskCurrentCount(app, "l1") == 4);
        assertEquals(1, BonusPointDBUtils.queryPointTaskCurrentCount(app, "d1"));
        assertNull(BonusPointDBUtils.queryPointTask(app, "gone"));
        assertEquals("2", BonusPointDBUtils.queryPointTasksInfo(app).getTask_version());
    }

    @Test
    public void timeInTheHallFinishesATimerTask() throws Exception {
        points.addTask("h1", "task_id_cmcc_hall", "hall", 1, 30, 1);
        // the me tab's hall entry starts the timer; a task of 1 s is done at the first check (3 s)
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_cmcc_hall");
        waitFor(() -> BonusPointDBUtils.queryPointTaskIsFinish(app, "h1"));
        assertEquals(30, points.pointsOf(NUMBER));
    }

    @Test
    public void leavingTheHallAtOnceEndsItsTimer() throws Exception {
        points.addTask("h2", "task_id_cmcc_hall", "hall", 1, 30, 1);
        // the me tab starts the timer on the hall entry and sends its quit on the resume right after
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_cmcc_hall");
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_cmcc_hall_quit");
        // waitFor cannot be used here because the test expects the task never to finish. The loop
        // runs until the deadline or the finish, and the assertions below then require that the
        // task is still unfinished and that no points were credited.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !BonusPointDBUtils.queryPointTaskIsFinish(app, "h2")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(BonusPointDBUtils.queryPointTaskIsFinish(app, "h2"));
        assertEquals(0, points.pointsOf(NUMBER));
    }

    @Test
    public void totalPointsAreFetchedAndAnnounced() throws Exception {
        points.addTask("s1", "task_id_share_app", "share", 1, 15, 1);
        // Marked signed so that hasSign is expected to return true.
        points.markSigned(NUMBER);
        // A one-element array lets the anonymous receiver set a flag, since it can only capture
        // effectively final locals.
        final boolean[] heard = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter("com.cmic.chatbotapp.action.user.total.point.update"));
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
        waitFor(() -> BonusPointDBUtils.queryPointTaskIsFinish(app, "s1"));
        // the me page asks for the total when a task is stored
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_get_user_point");
        waitFor(() -> heard[0]);
        // The total of "15" is exactly the points of s1, the only task finished.
        assertEquals("15", BonusPointsProxy.g.getServiceInterface().getLoginUserTotalPoints());
        assertTrue(BonusPointsProxy.g.getServiceInterface().hasSign());
    }

    /**
     * Stored tasks start at 3 of 5, so a test can tell whether progress was kept (3 + 1 = 4) or
     * restarted (0 + 1 = 1).
     */
    private static PointTaskModel task(String id, String code, int cycle) {
        PointTaskModel m = new PointTaskModel();
        m.setTask_id(id);
        m.setRaw_task_id(code);
        m.setTask_cycle(cycle);
        m.setTask_count(5);
        m.setCurrent_count(3);
        return m;
    }

    /**
     * Each round runs the main-looper tasks that are due and sleeps 20 ms so worker threads can
     * progress. The final assertTrue checks the condition once more, so a timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !c.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(c.call());
    }
}
