/*
 * Marshals as an int action followed by the bundle, the same layout that ReceiveServiceMsg uses.
 * IBusinessService.send wraps the message in a presence flag, and the service rebuilds it through
 * CREATOR.
 */
package com.ixvono.business.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * A request from the UI to the RCS service: the action number picks the business logic that handles it
 * (BusinessLogicManager), the bundle carries its arguments. Crosses the AIDL boundary as a Parcelable.
 */
public class SendServiceMsg implements Parcelable {

    /** Told of the result of a request (an AIDL-style callback: a remote one may throw). Never parcelled. */
    public interface CallBack {
        void onActionResult(ReceiveServiceMsg msg) throws RemoteException;
    }

    /**
     * Boxed, so it can be set to null; writeToParcel sends null as 0, so in that case the receiver
     * sees action 0.
     */
    public Integer action = 0;
    public Bundle bundle = new Bundle();
    /**
     * Not written by writeToParcel, so a message rebuilt from a Parcel always has a null callBack;
     * it survives only when the message is handed over without parcelling.
     */
    public transient CallBack callBack;

    public SendServiceMsg() {
    }

    protected SendServiceMsg(Parcel in) {
        action = in.readInt();
        bundle = in.readBundle(getClass().getClassLoader());
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action == null ? 0 : action);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendServiceMsg> CREATOR = new Creator<SendServiceMsg>() {
        @Override
        public SendServiceMsg createFromParcel(Parcel in) {
            return new SendServiceMsg(in);
        }

        @Override
        public SendServiceMsg[] newArray(int size) {
            return new SendServiceMsg[size];
        }
    };
}
