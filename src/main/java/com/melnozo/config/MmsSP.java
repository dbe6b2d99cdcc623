/*
 * Stub preference store: getHTCPhone always returns -1 and saveHTCPhone stores nothing.
 */
package com.melnozo.config;

import android.content.Context;

public class MmsSP {
    public static int getHTCPhone(Context ctx) {
        return -1;
    }

    public static void saveHTCPhone(Context ctx, int value) {

    }

}
