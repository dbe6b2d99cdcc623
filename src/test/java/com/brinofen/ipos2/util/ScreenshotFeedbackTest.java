/*
 * Tests the screenshot watcher and the crash handler that the cashier installs when it opens. A
 * test media-store provider registered under MediaStore.AUTHORITY answers every query with the
 * single path held in latestPath. takeScreenshot writes a small PNG, sets that path and notifies
 * the images URI, which is what the cashier's observer reacts to. The first test follows the
 * prompt into ReportBugActivity and checks that the report reaches the server tagged with the
 * order number. The second checks that a quick second screenshot raises no new prompt. The third
 * calls the installed default handler directly and then shuts down the looper thread its prompt
 * dialog runs on.
 */
package com.brinofen.ipos2.util;

import static com.brinofen.ipos2.CashierTestSupport.view;
import static com.brinofen.ipos2.CashierTestSupport.waitFor;
import static com.brinofen.ipos2.CashierTestSupport.waitForConfirmDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.EnterIposs;
import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.activity.ReportBugActivity;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.server.CashierBillingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * A screenshot taken on a cashier screen brings up the feedback prompt, and the feedback
 * screen sends the report; also the crash report.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotFeedbackTest {

	/** The device's media store with the screenshots taken. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; null makes every query
		 * return an empty cursor.
		 */
		static String latestPath;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns.DATE_ADDED });
			// DATE_ADDED is in seconds, so currentTimeMillis is divided by 1000; the row always
			// looks as if it was just taken.
			if (latestPath != null) cursor.addRow(new Object[] { latestPath, System.currentTimeMillis() / 1000 });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a PNG image.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing is stored: the path is only ever set through latestPath.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private CashierBillingServer server;
	private final CashierTestSupport.Host host = new CashierTestSupport.Host();

	@Before
	public void setUp() throws Exception {
		server = CashierTestSupport.startServer();
		server.addOrder(null, "ORD20261214300", 500, "商城");
		// Registered under the media store's authority so the app's queries on MediaStore URIs
		// reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		CashierTestSupport.stopServer(server);
	}

	private FlashActivity openCashier() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		OrderBean order = new OrderBean();
		order.setCmpayOrderId("ORD20261214300");
		order.setOrderType("0");
		Intent intent = new EnterIposs().IPay(app, order, host, host);
		return Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
	}

	private void takeScreenshot(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// An 8 by 8 bitmap is enough to write a real PNG file to the cache directory.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MediaStoreProvider.latestPath = file.getAbsolutePath();
		// Without this notification the cashier's observer never queries, and no prompt appears.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
	}

	@Test
	public void aScreenshotPromptsForFeedbackWhichIsSentAsAReport() throws Exception {
		FlashActivity cashier = openCashier();
		// The file name has the usual screenshot form.
		takeScreenshot("Screenshot_20261214-225500.png");
		Dialog prompt = waitForConfirmDialog(null);
		view(prompt, "dialog_message_ok_button").performClick();

		Intent feedback = shadowOf(cashier).getNextStartedActivity();
		assertEquals(ReportBugActivity.class.getName(), feedback.getComponent().getClassName());
		// The feedback screen receives the screenshot's absolute path in the filePath extra.
		assertEquals(MediaStoreProvider.latestPath, feedback.getStringExtra("filePath"));

		final ReportBugActivity report = Robolectric.buildActivity(ReportBugActivity.class, feedback).setup().get();
		assertEquals(2, report.getItems().size());
		assertEquals(1, report.getItems().get(0).getType());
		((EditText) view(report, "report_bugs_desc")).setText("支付按钮没有反应");
		view(report, "report_bugs_submit").performClick();
		// Submitting sends the report asynchronously; the activity finishing marks that the send
		// is done.
		waitFor(report::isFinishing);

		// The server keeps each report as "order number: description", so the list prints as one
		// such entry.
		assertEquals("[ORD20261214300: 支付按钮没有反应]", server.getReports().toString());
		// The toast ends with the number the server gave the report, 1 for the first report of a
		// fresh server.
		assertEquals("反馈已提交，编号1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherScreenshotWithinTenSecondsDoesNotPromptAgain() throws Exception {
		openCashier();
		takeScreenshot("Screenshot_1.png");
		Dialog prompt = waitForConfirmDialog(null);
		// Cancel only closes the prompt; no feedback screen is started.
		view(prompt, "dialog_message_cancel_button").performClick();

		takeScreenshot("Screenshot_2.png");
		// Idling the main looper lets any prompt from the second screenshot show; the latest
		// dialog still being the first one proves none was made.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertSame(prompt, ShadowDialog.getLatestDialog());
	}

	/** The shown dialog that the crash handler's own thread made, once it shows. */
	private static Dialog crashPrompt() {
		// Walks the shown dialogs from newest to oldest and returns the first one still showing
		// whose handler runs on a looper other than the main one, that is, the dialog made on the
		// crash handler's thread.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d != null && d.isShowing()
					&& ((Handler) ReflectionHelpers.getField(d, "mHandler")).getLooper() != Looper.getMainLooper()) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void aCrashIsWrittenToTheLogFileAndReportedForTheOrder() throws Exception {
		// Opening the cashier replaces the default handler; the previous one is restored in
		// finally so later tests don't run with CrashHandler.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// the cashier reports the first crash of its process; this test's process ran others before
		ReflectionHelpers.setStaticField(CrashHandler.class, "count", 0);
		try {
			openCashier();
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			// Opening the cashier installed the CrashHandler singleton as the process-wide default
			// handler.
			assertSame(CrashHandler.getInstance(), handler);

			// Called directly on the test thread instead of throwing, so the test keeps running
			// after the crash.
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("余额显示出错"));
			// The report for the order reaches the server before the prompt is looked at.
			waitFor(() -> !server.getReports().isEmpty());
			// the prompt shows and loops on the handler's own thread; that thread ends with the test
			waitFor(() -> crashPrompt() != null);
			final Dialog prompt = crashPrompt();
			final Looper promptLooper = ((Handler) ReflectionHelpers.getField(prompt, "mHandler")).getLooper();
			// Dismissing and quitting have to run on the prompt's own looper, so they are posted
			// to a handler on it.
			new Handler(promptLooper).post(() -> {
				prompt.dismiss();
				promptLooper.quit();
			});
			// Waits at most 60 seconds for that thread to end; the assertion after it fails if the
			// looper thread is still alive.
			promptLooper.getThread().join(60000);
			assertFalse(promptLooper.getThread().isAlive());

			String report = server.getReports().get(0);
			// A report is the order number, a colon, then the exception's toString.
			assertTrue(report, report.startsWith("ORD20261214300: java.lang.IllegalStateException: 余额显示出错"));
			// Exactly one crash log is expected in the iposIntegrate folder, named errlog, ten
			// digits and .txt.
			File[] logs = new File(android.os.Environment.getExternalStorageDirectory(), "iposIntegrate").listFiles();
			assertEquals(1, logs.length);
			assertTrue(logs[0].getName().matches("errlog\\d{10}\\.txt"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}
}
