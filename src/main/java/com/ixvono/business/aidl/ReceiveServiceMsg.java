/*
 * Carries an action number and a Bundle across a process boundary: writeToParcel writes the int
 * and then the bundle, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order.
 */
package com.ixvono.business.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply from the RCS service: the action it answers and a bundle of results.
 */
public class ReceiveServiceMsg implements Parcelable {

    public int action;
    public Bundle bundle = new Bundle();

    public ReceiveServiceMsg() {
    }

    protected ReceiveServiceMsg(Parcel in) {
        action = in.readInt();
        // The class loader lets Parcelable values stored in the bundle be rebuilt. A bundle
        // written as null comes back null and is replaced by an empty one, so an unparcelled
        // message never has a null bundle.
        bundle = in.readBundle(getClass().getClassLoader());
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReceiveServiceMsg> CREATOR = new Creator<ReceiveServiceMsg>() {
        @Override
        public ReceiveServiceMsg createFromParcel(Parcel in) {
            return new ReceiveServiceMsg(in);
        }

        @Override
        public ReceiveServiceMsg[] newArray(int size) {
            return new ReceiveServiceMsg[size];
        }
    };
}
