/*
 * createBundle serialises the list at once into bytes held by a ListBinder placed in the bundle.
 * The receiving side calls parseBundle, which sends one transaction to that binder and
 * deserialises the reply. The bytes live as long as the binder is referenced, and every parse
 * builds new objects.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a long list (picked contacts) from one screen to another, also in another process (the ":browser"
 * process of the web pages), without putting the list itself into the Intent, whose size is limited: the list is
 * serialized and kept by a Binder that the Bundle carries; parseBundle asks that Binder for it.
 */
public class BigFileIPCUtil {
    private static final String KEY = "big_file_binder";
    /**
     * The only transaction code handled. The binder passes any other code on to Binder's default
     * handling.
     */
    private static final int TRANSACTION_GET_LIST = IBinder.FIRST_CALL_TRANSACTION;

    /** A Bundle standing for the list; its elements must be Serializable. */
    public static Bundle createBundle(List<?> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Copied into an ArrayList, a serialisable list type, before writing; null is written
            // as an empty list.
            out.writeObject(list != null ? new ArrayList<>(list) : new ArrayList<>());
        }
        Bundle bundle = new Bundle();
        bundle.putBinder(KEY, new ListBinder(bytes.toByteArray()));
        return bundle;
    }

    /** The list the bundle stands for, or an empty list for a bundle without one. */
    public static List<?> parseBundle(Bundle bundle) throws IOException, ClassNotFoundException, RemoteException {
        IBinder binder = bundle == null ? null : bundle.getBinder(KEY);
        if (binder == null) {
            return new ArrayList<>();
        }
        // Parcels come from the pool and are recycled in finally, whether or not transact throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] bytes;
        try {
            binder.transact(TRANSACTION_GET_LIST, data, reply, 0);
            bytes = reply.createByteArray();
        } finally {
            data.recycle();
            reply.recycle();
        }
        // A null reply array gives an empty list rather than a stream error.
        if (bytes == null) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // The cast is unchecked, so the element types are whatever was written into the
            // bundle.
            return (List<?>) in.readObject();
        }
    }

    /** Keeps the serialized list and answers it to whoever asks, in any process. */
    private static class ListBinder extends Binder {
        private final byte[] mBytes;

        ListBinder(byte[] bytes) {
            mBytes = bytes;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET_LIST) {
                reply.writeByteArray(mBytes);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
