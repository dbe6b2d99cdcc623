/*
 * Keeps one process-wide logger instance that sends each message to e.a.b and also, when
 * d.a.a(c.b, type) allows it, to its own b_4, which wraps the single c_3 built once in the static
 * block. The level methods map to values 1, 2, 4, 8 and 16, and a header line at 32 goes out once
 * per new instance. b() closes and drops the instance, so the next a() builds a new one and sets
 * d_3 again.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class f
{
	protected static final b c_3;
	protected a b_4 = null;
	private static boolean d_3 = false;
	
	protected static File c()
	{
		String logDirName = c.d;
		File sdcard = null;

		d.c state = d.b.b();
		// External storage is used only when d.b.b() gives a state whose c() exceeds c.f;
		// otherwise the directory goes under com.tencent.open.utils.d.c().
		boolean hasEnoughSize = (state != null) && (state.c() > c.f);

		if (hasEnoughSize)
		{
			sdcard = new File(Environment.getExternalStorageDirectory(), logDirName);
		}
		else
		{
			sdcard = new File(com.tencent.open.utils.d.c(), logDirName);
		}
		return sdcard;
	}

	protected void d()
	{
		if (this.b_4 != null)
		{
			this.b_4.a();
			this.b_4.b();
			this.b_4 = null;
		}
	}

	protected void a(int type, String tag, String msg, Throwable tr)
	{
		// the first message after the instance is created is preceded by the id and SDK version
		if (d_3)
		{
			String appOpenId = com.tencent.open.utils.d.b();
			if (!TextUtils.isEmpty(appOpenId))
			{
				String sdkVersion = "3.1.3.lite";
				appOpenId = appOpenId + " SDK_VERSION" + ":" + sdkVersion;
				// With no b_4 the method returns before logging this message and d_3 stays set; an
				// empty id also leaves d_3 set, so the header is tried again on the next call.
				if (this.b_4 == null)
				{
					return;
				}

				e.a.b(32, Thread.currentThread(),
						System.currentTimeMillis(), "openSDK_LOG", appOpenId, null);
				this.b_4.b(32, Thread.currentThread(),
						System.currentTimeMillis(), "openSDK_LOG", appOpenId, null);
				d_3 = false;
			}
		}
		e.a.b(type, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);

		if ((!d.a.a(c.b, type)) ||
				(this.b_4 == null))
		{
			return;
		}

		this.b_4.b(type, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
	}

	public static final void a(String tag, String msg)
	{
		a().a(1, tag, msg, null);
	}

	public static final void b(String tag, String msg)
	{
		a().a(2, tag, msg, null);
	}

	public static final void a(String tag, String msg, Throwable tr)
	{
		a().a(2, tag, msg, tr);
	}

	public static final void c(String tag, String msg)
	{
		a().a(4, tag, msg, null);
	}

	public static final void d(String tag, String msg)
	{
		a().a(8, tag, msg, null);
	}

	public static final void e(String tag, String msg)
	{
		a().a(16, tag, msg, null);
	}

	public static final void b(String tag, String msg, Throwable tr)
	{
		a().a(16, tag, msg, tr);
	}

	public static f a_4 = null;
	
	public static f a()
	{
		if (a_4 == null)
			synchronized (f.class)
			{
				if (a_4 == null)
				{
					a_4 = new f();
					d_3 = true;
				}
			}
		return a_4;
	}

	public static void b()
	{
		synchronized (f.class)
		{
			// a() creates an instance if none exists, so there is always one to close before the
			// reference is cleared.
			a().d();
			if (a_4 != null)
			{
				a_4 = null;
			}
		}
	}

	static
	{
		int maxSize = c.m;
		long intervalTime = c.n;
		File dir = c();
		c_3 = new b(dir, maxSize, c.g, c.h,
				c.c, c.i, 10, c.e, intervalTime);
	}

	private f()
	{
		this.b_4 = new a(c_3);
	}
}
