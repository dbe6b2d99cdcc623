/*
 * Declares the Binder interface for the callback: startActivity carries a package name, a class
 * name, a pid and optional extras. Stub unpacks the parcel in onTransact, and Proxy packs it with
 * a synchronous transact. The two sides share the descriptor, the single transaction code and the
 * field order.
 */
package com.brinofen.b2c.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Registered by the app bound to IRemoteService: the service asks it to bring a cashier screen
 * (package, class) forward. Written as aidl generates it.
 */
public interface IRemoteServiceCallback extends IInterface {

	void startActivity(String packageName, String className, int pid, Bundle extras) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		/**
		 * Checked through enforceInterface and written as the interface token by Proxy, so it must
		 * match on both sides.
		 */
		private static final String DESCRIPTOR = "com.brinofen.b2c.api.IRemoteServiceCallback";
		static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IRemoteServiceCallback) {
				return (IRemoteServiceCallback) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION is answered with the descriptor.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code == TRANSACTION_startActivity) {
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String className = data.readString();
				int pid = data.readInt();
				Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				startActivity(packageName, className, pid, extras);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteServiceCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void startActivity(String packageName, String className, int pid, Bundle extras)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(className);
					data.writeInt(pid);
					if (extras != null) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flag 0 makes the call synchronous, so it waits for the reply before
					// readException.
					remote.transact(TRANSACTION_startActivity, data, reply, 0);
					reply.readException();
				} finally {
					// Both pooled parcels are recycled in finally, even when transact throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
