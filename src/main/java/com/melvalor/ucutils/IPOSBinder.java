/*
 * bindAndPay binds the service in this app's package. Once connected, a worker thread registers
 * the callback, calls IPay with the order text, unregisters, posts the result and unbinds. While
 * IPay runs, the service may call startActivity to open screens. Each new bindAndPay replaces the
 * connection that unbind uses.
 */
package com.melvalor.ucutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.brinofen.b2c.api.IRemoteService;
import com.brinofen.b2c.api.IRemoteServiceCallback;
import com.brinofen.ipos2.util.Global;

/**
 * Binds the cashier's pay service (IRemoteService), hands it the order and posts the cashier's
 * answer to the caller's handler as Message(what, result text). The cashier screens it asks for
 * are started in this app, which carries the cashier.
 */
public class IPOSBinder {

	private final Context context;
	private IRemoteService service;
	private ServiceConnection connection;

	public IPOSBinder(Context context) {
		this.context = context;
	}

	private final IRemoteServiceCallback.Stub callback = new IRemoteServiceCallback.Stub() {
		@Override
		public void startActivity(String packageName, String className, int pid, Bundle extras) {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), className);
			if (extras != null) {
				intent.putExtras(extras);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	};

	public void bindAndPay(final String orderSessionXml, final int what, final Handler handler) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IRemoteService.Stub.asInterface(binder);
				// onServiceConnected runs on the main thread, so the remote calls are moved to a
				// worker thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result;
						try {
							service.registerCallback(callback);
							result = service.IPay(orderSessionXml, null);
							service.unregisterCallback(callback);
						} catch (RemoteException e) {
							Global.error(e);
							// Failures reach the handler as text starting with "INFO:", the same
							// prefix the bind failure uses.
							result = "INFO:" + e.getMessage();
						}
						Message.obtain(handler, what, result).sendToTarget();
						unbind();
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent(IRemoteService.class.getName());
		intent.setPackage(context.getPackageName());
		// When binding cannot start, no connection is made and the handler gets "INFO:bind failed"
		// straight away.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			Message.obtain(handler, what, "INFO:bind failed").sendToTarget();
		}
	}

	private void unbind() {
		if (connection != null) {
			try {
				context.unbindService(connection);
			} catch (IllegalArgumentException e) {
				Global.error(e);
			}
			connection = null;
		}
	}
}
