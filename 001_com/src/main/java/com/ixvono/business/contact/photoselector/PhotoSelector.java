package com.ixvono.business.contact.photoselector;

public class PhotoSelector {
}
