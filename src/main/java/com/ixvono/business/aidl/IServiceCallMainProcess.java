/*
 * This is the mirror of the service interface in the other direction, with a single command call.
 * The main process implements Stub and passes it as a listener. The service calls
 * doCallMainProcessCmd through a Proxy, which writes cmd and then param, transacts synchronously
 * and returns the string result. Stub.onTransact reads the two arguments in that same order and
 * writes the result after the no-exception header.
 */
package com.ixvono.business.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls from the RCS service process back into the main (UI) process (AIDL interface, written out as
 * the aidl tool lays it out).
 */
public interface IServiceCallMainProcess extends IInterface {

    String doCallMainProcessCmd(int cmd, String param) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallMainProcess {
        private static final String DESCRIPTOR = "com.ixvono.business.aidl.IServiceCallMainProcess";
        /**
         * The only transaction code; any other code falls through to Binder's default handling.
         */
        static final int TRANSACTION_doCallMainProcessCmd = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceCallMainProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceCallMainProcess) {
                return (IServiceCallMainProcess) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_doCallMainProcessCmd) {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so readInt runs before readString,
                // matching the order in which Proxy writes them.
                String result = doCallMainProcessCmd(data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IServiceCallMainProcess {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String doCallMainProcessCmd(int cmd, String param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cmd);
                    data.writeString(param);
                    // Blocks the calling service thread until the main process answers.
                    mRemote.transact(TRANSACTION_doCallMainProcessCmd, data, reply, 0);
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
