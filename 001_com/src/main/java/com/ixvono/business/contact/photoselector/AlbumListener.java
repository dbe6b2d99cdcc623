package com.ixvono.business.contact.photoselector;

public interface AlbumListener {
    public static class OnLocalPhotoListener {
    }
}
