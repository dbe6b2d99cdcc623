package com.cmcc.cmrcs.android.glide;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class GroupPhotoLoaderAnyHostVerifier implements HostnameVerifier {
    /**
     * Accepts every host name.
     *
     * @param hostname the host name
     * @param session  SSLSession used on the connection to host
     * @return always true
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
