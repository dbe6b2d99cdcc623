/*
 * A launcher run through JUnit rather than a test. It starts local servers for the services that
 * start-up and login reach, and stores their addresses in the app's settings. It grants every
 * permission the manifest requests, then launches the launcher activity and follows up to six
 * activity starts. Finally it prints the text of the screen left showing and writes a screenshot
 * of it. The servers and addresses are set up before the first activity is built, so they are in
 * place when it runs. settle drains the main looper between steps; the helpers share no fields.
 */
package com.cmic.module_main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (not a test: surefire runs it only when asked with -Dtest=StartApp):
 * Robolectric creates the Application the manifest names, the launcher activity of the manifest
 * is launched as the home screen launches it, the runtime permissions it asks for are granted as
 * a user grants them at the prompt, and each activity the app then opens is followed. It prints
 * the activity shown and its visible text and writes a screenshot to target/start-screen.png.
 *
 *   mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // As Android does, a bindService to one of the app's services creates that service and
        // hands its onBind binder to the connection (the RCS business service).
        System.setProperty("robolectric.bindRealServices", "true");
        // A port that cannot be bound only prints a message, so start-up goes on with whatever
        // server already holds that port.
        startStandIns();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Needs the application because the addresses go into its preference store.
        startProfileServer(app);

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest requests no permissions, and there is
        // nothing to grant.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity has the MAIN/LAUNCHER filter.
        if (intent == null) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        // The home screen starts apps in a new task, so the same flag is added here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity shown = null;
        // Each pass builds the started activity and takes it through setup (create, start,
        // resume). It then lets the main looper run and picks up the next intent that activity
        // started. The cap of six ends a chain of screens that keep starting one another. For
        // example, welcome, then login, then home takes three passes and stops when home starts
        // nothing.
        for (int hop = 0; hop < 6 && intent != null; hop++) {
            Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent).setup();
            Activity activity = controller.get();
            settle();
            // A finishing activity is kept only while nothing else has been kept. A launcher that
            // finishes after routing is therefore replaced by the screen it opened, but the first
            // activity is still reported if every one finishes.
            if (!activity.isFinishing() || shown == null) {
                shown = activity;
            }
            // Starts made through the application context are recorded on the application's
            // shadow, and starts made from the activity on its own shadow. Both are checked,
            // application first.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // An intent with no component is implicit, for example one for a browser or a system
            // screen. It names no class to build, so following stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Opened outside the app: " + intent);
                intent = null;
            }
        }
        // One more settle lets the last screen's posted work run before its views are read.
        settle();
        System.out.println("Activity shown: " + shown.getClass().getName());
        // The decor view is the root of the whole window, so the text and screenshot cover
        // everything in it, not just the content view.
        View root = shown.getWindow().getDecorView();
        System.out.println("Visible text:");
        printText(root);
        writeScreenshot(root, new File("target/start-screen.png"));
    }

    /**
     * The stand-in servers the start-up and login talk to, on the ports the app's own settings
     * name (a port already served is left to the server there).
     */
    private static void startStandIns() {
        // Each group of servers has its own try, so a taken port in one group does not stop the
        // later groups from starting.
        try {
            com.chinamobile.aisms.stub.AismsServer.start(com.chinamobile.aisms.stub.AismsServer.DEFAULT_PORT);
        } catch (java.io.IOException inUse) {
            System.out.println("Smart-SMS server port in use: " + inUse.getMessage());
        }
        try {
            // The points and red-packet servers below are given this instance, so it is built and
            // started first. If it throws, none of the servers in this block start.
            com.cmcc.sso.plugin.SsoServerStandIn sso = new com.cmcc.sso.plugin.SsoServerStandIn(18615);
            sso.start();
            // the bonus-points server knows the tokens the sign-in server gave
            new com.chinamobile.app.business_module_bonuspoints.PointsServerStandIn(18616).signIn(sso).start();
            // the wallet: the red-packet server knows the sign-in's tokens and the hall's orders and places its
            // orders with the cashier's billing
            com.brinofen.ipos2.server.CashierBillingServer billing = com.brinofen.ipos2.server.CashierBillingServer.start(
                    com.brinofen.ipos2.server.CashierBillingServer.DEFAULT_PORT);
            // Started last, after the billing server and the shared hall server it is given.
            new com.obvalin.redpaper.stub.RedPaperServerStub().signIn(sso).billing(billing)
                    .hall(com.obvalin.onlinehall.stub.OnlineHallServerStub.startShared())
                    .start(com.obvalin.redpaper.stub.RedPaperServerStub.DEFAULT_PORT);
        } catch (java.io.IOException inUse) {
            System.out.println("Sign-in, points or wallet server port in use: " + inUse.getMessage());
        }
        // Port 0 lets the system choose a free port, so these two cannot clash with a running
        // server. Each chosen address is read back with getBaseUrl.
        try {
            // the call-show and stranger-number SDKs are pointed at their stand-ins by their own setters
            com.chinamobile.precall.common.Constant.setServer(
                    com.chinamobile.precall.stub.PrecallServerStandIn.start(0).getBaseUrl());
            com.zentezo.strangecallssdk.data.RequestData.serverUrl =
                    com.zentezo.strangecallssdk.stub.StrangeCallsServerStandIn.start(0).getBaseUrl();
        } catch (java.io.IOException e) {
            // The message says "not started" rather than "port in use" because, with port 0, any
            // failure here is something other than a taken port.
            System.out.println("Call servers not started: " + e.getMessage());
        }
        try {
            // the workbench tab's OA server and the me page's sale-info server, on their settings' ports
            com.galratec.module_enterprise.stub.OaServerStandIn.start(
                    com.galratec.module_enterprise.stub.OaServerStandIn.DEFAULT_PORT);
            new com.galratec.module_aboutme.stub.GotoneServerStandIn().start(
                    com.galratec.module_aboutme.stub.GotoneServerStandIn.DEFAULT_PORT);
        } catch (java.io.IOException inUse) {
            System.out.println("OA or sale-info server port in use: " + inUse.getMessage());
        }
        try {
            // the multiparty conference server, on the port R.string.multi_call_url names
            com.galratec.module_call.stub.ConferenceServerStandIn.start(
                    com.galratec.module_call.stub.ConferenceServerStandIn.DEFAULT_PORT);
        } catch (java.io.IOException inUse) {
            System.out.println("Conference server port in use: " + inUse.getMessage());
        }
    }

    /** The avatar (profileServiceAddres) and version-update servers the provisioning would name, set before first use. */
    private static void startProfileServer(Application app) {
        // Catches every Exception, not only IOException. Any failure leaves that address unset and
        // start-up continues.
        try {
            String host = new standin.shared.ProfileStandInServer().start();
            // The address returned by start is stored under profileServiceAddres, so later reads
            // of that setting find this server.
            com.ixvono.common.utils.SharePreferenceUtils.setDBParam(app, "profileServiceAddres", host);
        } catch (Exception e) {
            System.out.println("Avatar server not started: " + e.getMessage());
        }
        try {
            // the version-update server the app's setting url_scVersionUpdate names
            String url = new standin.shared.VersionStandInServer().start();
            com.ixvono.common.utils.SharePreferenceUtils.setDBParam(app, "url_scVersionUpdate", url);
        } catch (Exception e) {
            System.out.println("Version server not started: " + e.getMessage());
        }
    }

    /**
     * Advances the main looper's clock by 200 ms ten times, two seconds in all, running every task
     * that falls due. A single idle would run only tasks already due; stepping the clock also runs
     * messages posted with delays of up to two seconds.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Walks the tree depth-first and prints non-blank text in tree order. Buttons are TextViews,
     * so their labels print too.
     */
    private static void printText(View view) {
        // A view that is not shown ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank or whitespace-only text is skipped; the rest is printed trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }

    private static void writeScreenshot(View root, File file) throws Exception {
        // Uses the window's real size when it has been laid out, and 1080 by 1920 otherwise.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        // A width of 0 means the window was never laid out. It is measured and laid out at the
        // chosen size so draw has bounds to paint into.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        // ARGB_8888 keeps the alpha channel, so transparent regions stay transparent in the PNG.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when it is missing; the path has a parent directory, so getParentFile is
        // not null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
