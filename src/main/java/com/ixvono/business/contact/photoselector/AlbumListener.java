/*
 * Callback types for album results; only the recent-pictures callback is declared.
 */
package com.ixvono.business.contact.photoselector;

import java.util.List;

/** Results of the album queries. */
public interface AlbumListener {
    /** The device's pictures, newest first. */
    interface OnLocalPhotoListener {
        void onPhotoLoaded(List<AlbumPicture> photos);
    }
}
