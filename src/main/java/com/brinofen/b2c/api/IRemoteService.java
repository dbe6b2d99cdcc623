/*
 * Declares a Binder interface whose two sides meet across processes. Stub runs in the service:
 * onTransact reads the transaction code and the parcel, calls the matching abstract method and
 * writes the reply. Proxy runs in the client: each method writes the interface token and its
 * arguments, makes the call and reads the reply. asInterface decides which side a caller gets.
 * Both sides must keep the same descriptor, the same codes and the same order of parcel fields.
 */
package com.brinofen.b2c.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The cashier's pay service for other apps (bound with the action of this interface's name): an
 * app hands in an order as XML and gets the cashier's result XML back. Written as aidl generates
 * it.
 */
public interface IRemoteService extends IInterface {

	void registerCallback(IRemoteServiceCallback cb) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException;

	String IPay(String xmlStr, String pk) throws RemoteException;

	String ssoLogin(String pkgName, String sign, String version) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteService {
		/**
		 * Proxy writes this string as the interface token and enforceInterface checks it on
		 * arrival. It also answers INTERFACE_TRANSACTION, so both sides must use exactly this
		 * string.
		 */
		private static final String DESCRIPTOR = "com.brinofen.b2c.api.IRemoteService";
		/**
		 * Codes follow the order in which the methods are declared. Renumbering breaks any peer
		 * built with the old numbers.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_IPay = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_ssoLogin = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			// Once the interface is attached, queryLocalInterface returns this Stub inside its own
			// process, and asInterface then hands out the object itself instead of a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the Stub itself when the binder lives in this process,
		 * and otherwise a new Proxy around the binder.
		 */
		public static IRemoteService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IRemoteService) {
				return (IRemoteService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_registerCallback:
				data.enforceInterface(DESCRIPTOR);
				// A null callback binder arrives as null, so registerCallback can receive null.
				registerCallback(IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterCallback:
				data.enforceInterface(DESCRIPTOR);
				unregisterCallback(IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_IPay: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order Proxy.transactStrings writes them: xmlStr, then
				// pk.
				String result = IPay(data.readString(), data.readString());
				// The no-exception header goes before the result because the proxy calls
				// readException before readString.
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_ssoLogin: {
				data.enforceInterface(DESCRIPTOR);
				String result = ssoLogin(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			default:
				// Any other code falls through to Binder's own handling.
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IRemoteService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// On the client side the binder is the remote one, not this Proxy.
				return remote;
			}

			@Override
			public void registerCallback(IRemoteServiceCallback cb) throws RemoteException {
				transactCallback(TRANSACTION_registerCallback, cb);
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException {
				transactCallback(TRANSACTION_unregisterCallback, cb);
			}

			/**
			 * Serves both register and unregister; only the code differs. A null callback is sent
			 * as a null binder.
			 */
			private void transactCallback(int code, IRemoteServiceCallback cb) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					// Flag 0 makes the call synchronous, so it waits until the reply is filled.
					remote.transact(code, data, reply, 0);
					// Rethrows on this side any exception the service wrote into the reply.
					reply.readException();
				} finally {
					// Both parcels come from Parcel.obtain's pool and go back in finally, even
					// when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String IPay(String xmlStr, String pk) throws RemoteException {
				return transactStrings(TRANSACTION_IPay, xmlStr, pk);
			}

			@Override
			public String ssoLogin(String pkgName, String sign, String version) throws RemoteException {
				return transactStrings(TRANSACTION_ssoLogin, pkgName, sign, version);
			}

			/**
			 * The strings are written in the order given, two for IPay and three for ssoLogin.
			 * That order must match the reads in onTransact.
			 */
			private String transactStrings(int code, String... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (String arg : args) {
						data.writeString(arg);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
