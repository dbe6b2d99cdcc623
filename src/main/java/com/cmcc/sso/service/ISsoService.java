/*
 * Sends a request Bundle together with a reply channel to a remote service over Binder. Proxy
 * writes the interface token, a presence flag plus the Bundle, and then the callback's binder;
 * Stub.onTransact reads them back in that same order and passes them to callback(). The service
 * can answer by calling into the IPCCallback it receives, so results travel back through that
 * second interface rather than through this call's return.
 */
package com.cmcc.sso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISsoService extends IInterface {
    void callback(Bundle request, IPCCallback ipcCallback) throws RemoteException;


    abstract class Stub extends Binder implements ISsoService {

        private static final String DESCRIPTOR = "com.cmcc.sso.service.ISsoService";

        /**
         * Shares its numeric value with IPCCallback's transaction code; the distinct descriptors,
         * checked by enforceInterface, keep the two interfaces apart.
         */
        static final int TRANSACTION_callback = (IBinder.FIRST_CALL_TRANSACTION + 0);


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISsoService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin != null) && (iin instanceof ISsoService))) {
                return ((ISsoService) iin);
            }

            return new ISsoService.Stub.Proxy(obj);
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
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IPCCallback _arg1;
                    // readStrongBinder gives null when the proxy sent no callback, and asInterface
                    // turns that into a null IPCCallback; a binder from this same process comes
                    // back as the original Stub rather than a Proxy.
                    _arg1 = IPCCallback.Stub.asInterface(data.readStrongBinder());
                    this.callback(_arg0, _arg1);
                    reply.writeNoException();
                    return (true);
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISsoService {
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
            public void callback(Bundle request, IPCCallback ipcCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Only the callback's binder crosses the boundary; the receiver rebuilds an
                    // IPCCallback around it, which lets the remote side invoke callback() on this
                    // process's Stub.
                    _data.writeStrongBinder((((ipcCallback != null)) ? (ipcCallback.asBinder()) : (null)));
                    // With flags 0 the caller blocks until the service's callback() returns;
                    // readException rethrows any exception the service reported.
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
