package com.ixvono.business.contact.photoselector;

public class AlbumConfig {
    public static final String PHOTO_DIR = null;
}
