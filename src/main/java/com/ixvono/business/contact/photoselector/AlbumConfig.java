/*
 * A fixed folder, DCIM/Camera under the root of external storage, resolved once when the class
 * loads.
 */
package com.ixvono.business.contact.photoselector;

import android.os.Environment;

import java.io.File;

/** Where the avatar picker puts pictures taken with the camera. */
public class AlbumConfig {
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
}
