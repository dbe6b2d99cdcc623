/*
 * Callback reporting either success or a failure that carries a Uri.
 */
package com.melnozo.utils;

import android.net.Uri;

public interface CallBack {
    void onSuccess();

    void onFailure(Uri photoUri);
}
