/*
 * Only one observer is registered at a time, held in current: resumeObserve unregisters any
 * earlier one and registers a fresh observer on external images for the given activity, and
 * pauseObserve removes it. Each change queries the newest image by DATE_ADDED and reports it once
 * if it qualifies.
 */
package com.brinofen.ipos2.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.brinofen.ipos2.interf.ScreenshotContentObserverLisetenr;

/**
 * Watches the media store while a cashier screen is in front and tells it of a new screenshot
 * (an image whose path names a screenshot, added in the last 10 seconds).
 */
public class ScreenshotContentObserver extends ContentObserver {

	private static final String[] PROJECTION = { MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DATE_ADDED };
	/**
	 * DATE_ADDED is in seconds, so the age check divides the clock by 1000.
	 */
	private static final long MAX_AGE_SECONDS = 10;

	private static ScreenshotContentObserver current;

	private final ContentResolver resolver;
	private final ScreenshotContentObserverLisetenr listener;
	/**
	 * Kept per observer, so each resumeObserve starts with no remembered path.
	 */
	private String lastPath;

	private ScreenshotContentObserver(ContentResolver resolver, ScreenshotContentObserverLisetenr listener) {
		// Uses a main-looper handler, so onChange and the listener run on the main thread.
		super(new Handler(Looper.getMainLooper()));
		this.resolver = resolver;
		this.listener = listener;
	}

	public static <T extends Activity & ScreenshotContentObserverLisetenr> void resumeObserve(T activity) {
		pauseObserve();
		current = new ScreenshotContentObserver(activity.getContentResolver(), activity);
		current.resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, current);
	}

	public static void pauseObserve() {
		if (current != null) {
			current.resolver.unregisterContentObserver(current);
			current = null;
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		onChange(selfChange, null);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
					MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String path = cursor.getString(0);
			long added = cursor.getLong(1);
			if (path != null && path.toLowerCase().contains("screenshot")
					&& System.currentTimeMillis() / 1000 - added <= MAX_AGE_SECONDS && !path.equals(lastPath)) {
				lastPath = path;
				listener.onScreenshotChange(path);
			}
		} catch (Exception e) {
			Global.error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
