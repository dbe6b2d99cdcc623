/*
 * Delivers one Bundle across a Binder boundary as a single-method callback. Proxy packs a call
 * into a Parcel and sends it to a remote binder, Stub.onTransact unpacks it and invokes callback()
 * on the receiving side, and asInterface chooses between the local object and a Proxy. Both sides
 * must write and read the descriptor token, the presence flag and the Bundle in the same order.
 */
package com.cmcc.sso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCCallback extends IInterface {
    void callback(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IPCCallback {

        private static final String DESCRIPTOR = "com.cmcc.sso.service.IPCCallback";

        static final int TRANSACTION_callback = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * queryLocalInterface finds the object registered by attachInterface in the Stub
         * constructor, so a same-process caller gets the Stub itself and skips parceling; a remote
         * binder is wrapped in a Proxy, and a null binder yields null.
         */
        public static IPCCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin != null) && (iin instanceof IPCCallback))) {
                return ((IPCCallback) iin);
            }

            return new IPCCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return (true);
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bArg0;
                    // An int of 0 means the sender passed null; any other value means a Bundle
                    // follows, exactly as Proxy.callback writes it.
                    if ((0 != data.readInt())) {
                        bArg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bArg0 = null;
                    }
                    this.callback(bArg0);
                    reply.writeNoException();
                    return (true);
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPCCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(Bundle success) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((success != null)) {
                        _data.writeInt(1);
                        success.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call block until the remote callback() returns;
                    // readException then rethrows any exception recorded in the reply.
                    mRemote.transact(TRANSACTION_callback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
