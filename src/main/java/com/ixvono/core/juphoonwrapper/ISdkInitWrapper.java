package com.ixvono.core.juphoonwrapper;

import android.content.Context;

/**
 * Starts the RCS engine once per process.
 */
public interface ISdkInitWrapper {
    /** True once init succeeded. */
    boolean hasInit();

    /** Starts the engine with its files under {@code mainDirName}; false when it cannot start. */
    boolean init(Context context, String mainDirName);
}
