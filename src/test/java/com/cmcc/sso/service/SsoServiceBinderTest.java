/*
 * Checks that an SSO service request and its answer pass through the AIDL proxy and a parcel
 * instead of a direct call on the stub. Remote wraps the real ISsoService.Stub and reports no
 * local interface, so asInterface builds the marshalling proxy. Each transaction is then forwarded
 * into the stub's own transact, which unmarshals the request and runs the implementation. The
 * implementation answers through the IPCCallback it received, and a one-slot array carries that
 * answer back to the test method.
 */
package com.cmcc.sso.service;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsoServiceBinderTest {

    /** A binder that hides its local interface, so callers go through the proxy and a parcel. */
    private static class Remote extends Binder {
        private final Binder target;

        Remote(Binder target) {
            this.target = target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null stops asInterface from handing back the stub itself, so every call
            // must be written to a parcel first.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Hands the parcel to the wrapped stub's transact, which reads the arguments back out
            // just as a remote call would.
            return target.transact(code, data, reply, flags);
        }
    }

    @Test
    public void requestAndAnswerCrossTheBinderAsParcels() throws Exception {
        // A one-slot array lets the anonymous callback pass its bundle out to the test method.
        final Bundle[] answered = new Bundle[1];
        ISsoService.Stub service = new ISsoService.Stub() {
            @Override
            public void callback(Bundle request, IPCCallback ipcCallback) throws RemoteException {
                Bundle answer = new Bundle();
                // The token is built from the request's appid, so "app1" gives "for-app1"; a match
                // proves the request bundle arrived intact.
                answer.putString("token", "for-" + request.getString("appid"));
                ipcCallback.callback(answer);
            }
        };
        IPCCallback.Stub callback = new IPCCallback.Stub() {
            @Override
            public void callback(Bundle bundle) {
                answered[0] = bundle;
            }
        };
        Bundle request = new Bundle();
        request.putString("appid", "app1");
        // The assertion reads answered[0] right after this call, so the answer must have been
        // delivered before the proxy call returns.
        ISsoService.Stub.asInterface(new Remote(service)).callback(request, callback);
        assertEquals("for-app1", answered[0].getString("token"));
    }
}
