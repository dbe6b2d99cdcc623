/*
 * isPhoto decides by the lowercased extension from FileUtil.getFilePostfix, and getRealPathFromURI
 * only forwards to FileUtil.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.net.Uri;

import com.ixvono.common.utils.FileUtil;

import java.util.Locale;

/**
 * File checks and the file path behind a shared uri.
 */
public class YYFileUtils {

    public static boolean isPhoto(String path) {
        // The postfix is compared with its dot, so "IMG.JPG" matches ".jpg"; the file content is
        // never inspected.
        String p = FileUtil.getFilePostfix(path).toLowerCase(Locale.US);
        return p.equals(".jpg") || p.equals(".jpeg") || p.equals(".png") || p.equals(".gif") || p.equals(".bmp")
                || p.equals(".webp");
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        return FileUtil.getMediaRealPath(context, uri);
    }
}
