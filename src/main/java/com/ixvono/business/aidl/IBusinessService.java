/*
 * Each method call becomes a numbered Binder transaction. A client gets an IBusinessService from
 * Stub.asInterface, and its Proxy writes the interface token and the arguments into a Parcel,
 * transacts synchronously and reads the reply. On the service side, Stub.onTransact checks the
 * token, reads the arguments back in the same order, calls the implementation and writes the
 * result. The transaction numbers, the argument order and the null flag for send() form a wire
 * contract that Proxy and Stub must keep identical. Listeners passed to registenerListener travel
 * as binders, so the service can later call back through IServiceCallMainProcess.
 */
package com.ixvono.business.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The RCS service's interface to the UI (AIDL interface, written out as the aidl tool lays it out):
 * requests go in through send(), RcsService implements Stub.
 */
public interface IBusinessService extends IInterface {

    void send(SendServiceMsg msg) throws RemoteException;

    void keepAlive() throws RemoteException;

    String getProfileServAddr() throws RemoteException;

    int getProfileServPort() throws RemoteException;

    String getPaServAddr() throws RemoteException;

    int getPaServPort() throws RemoteException;

    String doCommond(int cmd, String args) throws RemoteException;

    void registenerListener(IServiceCallMainProcess listener) throws RemoteException;

    void unRegistenerListener(IServiceCallMainProcess listener) throws RemoteException;

    /**
     * A Binder itself, so an implementation instance is the IBinder that clients receive and pass
     * to asInterface.
     */
    abstract class Stub extends Binder implements IBusinessService {
        /**
         * Written first into every request by Proxy and checked by enforceInterface in onTransact;
         * a different string on either side makes that check throw.
         */
        private static final String DESCRIPTOR = "com.ixvono.business.aidl.IBusinessService";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position; Proxy and Stub share
         * these constants, so renumbering one method changes the code that every existing remote
         * caller sends.
         */
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_keepAlive = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getProfileServAddr = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getProfileServPort = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getPaServAddr = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getPaServPort = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_doCommond = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_registenerListener = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_unRegistenerListener = IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
         * object itself, which is what lets asInterface skip marshalling within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder lives in this process it returns the
         * local implementation itself, and calls then run directly with no Parcel. Otherwise it
         * returns a new Proxy that marshals each call.
         */
        public static IBusinessService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBusinessService) {
                return (IBusinessService) iin;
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
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int flag written by Proxy.send says whether a message follows: 0 yields
                    // null, and anything else unparcels a SendServiceMsg. Its callBack is
                    // transient and never written, so it always arrives here as null.
                    SendServiceMsg msg = data.readInt() != 0 ? SendServiceMsg.CREATOR.createFromParcel(data) : null;
                    send(msg);
                    // writeNoException must come before any result, because the proxy's
                    // readException consumes this header before it reads the value.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_keepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    
                    keepAlive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProfileServAddr: {
                    data.enforceInterface(DESCRIPTOR);
                    
                    String result = getProfileServAddr();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getProfileServPort: {
                    data.enforceInterface(DESCRIPTOR);
                    
                    int result = getProfileServPort();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPaServAddr: {
                    data.enforceInterface(DESCRIPTOR);
                    
                    String result = getPaServAddr();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPaServPort: {
                    data.enforceInterface(DESCRIPTOR);
                    
                    int result = getPaServPort();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_doCommond: {
                    data.enforceInterface(DESCRIPTOR);
                    // cmd is read before args, mirroring the order in which Proxy.doCommond writes
                    // them; swapping either side would misread the parcel.
                    int cmd = data.readInt(); String args = data.readString();
                    String result = doCommond(cmd, args);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registenerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // A listener from another process becomes a fresh Proxy on every call, so the
                    // object received for unregistering is not the same instance as the one
                    // registered, and matching must go through asBinder(). A null binder gives a
                    // null listener.
                    IServiceCallMainProcess listener = IServiceCallMainProcess.Stub.asInterface(data.readStrongBinder());
                    registenerListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistenerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IServiceCallMainProcess listener = IServiceCallMainProcess.Stub.asInterface(data.readStrongBinder());
                    unRegistenerListener(listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which answers framework transactions
                    // such as the interface query and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBusinessService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void send(SendServiceMsg msg) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally, so they
                // are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) { data.writeInt(1); msg.writeToParcel(data, 0); } else { data.writeInt(0); }
                    mRemote.transact(TRANSACTION_send, data, reply, 0);
                    // Rethrows here an exception that the service side recorded in the reply; if
                    // the service process has died, transact itself throws a RemoteException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void keepAlive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    // keepAlive carries only the token, but it still waits for the reply and can
                    // throw if the service side fails.
                    mRemote.transact(TRANSACTION_keepAlive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProfileServAddr() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    mRemote.transact(TRANSACTION_getProfileServAddr, data, reply, 0);
                    reply.readException();
                    // The string is read inside try, so finally recycles the reply only after the
                    // value has been taken out of it.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getProfileServPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    mRemote.transact(TRANSACTION_getProfileServPort, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPaServAddr() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    mRemote.transact(TRANSACTION_getPaServAddr, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPaServPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    mRemote.transact(TRANSACTION_getPaServPort, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String doCommond(int cmd, String args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cmd); data.writeString(args);
                    mRemote.transact(TRANSACTION_doCommond, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registenerListener(IServiceCallMainProcess listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the service side turns back
                    // into null through asInterface.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registenerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegistenerListener(IServiceCallMainProcess listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_unRegistenerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
