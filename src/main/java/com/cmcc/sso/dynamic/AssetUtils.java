/*
 * Copies a packaged resource into a file in a given directory and returns the file path, or null
 * on failure. Each resource name is mapped to the suffix it is stored under, and the resource is
 * opened through the class loader to read its size. A destination file of the same length is
 * reused without copying. Otherwise the resource is opened again and streamed into the file, and a
 * failed or short copy deletes that file.
 */
package com.cmcc.sso.dynamic;

import android.content.Context;

import com.cmcc.sso.sdk.util.IoUtils;
import com.cmcc.sso.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {

    public static String extractAsset(Context context,
                                      String assetName,
                                      File destDir) {
        // asset中的文件以.jaar/.soo后缀存放
        String relName = null;
        // Example: "plugin.jar" is looked up as "/assets/plugin.jaar". The .so rule runs second on
        // the original name, so a name containing both suffixes is mapped by the .so rule alone.
        if (assetName.contains(".jar")) {
            relName = assetName.replace(".jar", ".jaar");
        }
        if (assetName.contains(".so")) {
            relName = assetName.replace(".so", ".soo");
        }
        LogUtil.debug("input asset name: " + relName);
        LogUtil.debug("output asset name: " + destDir + "/" + assetName);
        String src = "/assets/" + relName;
        long srcSize = -1;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = AssetUtils.class.getResourceAsStream(src);
            if (in == null) {
                LogUtil.warn("asset file not exist: " + src);
                return null;
            }
            // available() is taken as the full size, and both the reuse check and the check after
            // copying compare the file length against it.
            srcSize = in.available();
            LogUtil.debug("ASSET size: " + srcSize);
        } catch (Exception e) {
            LogUtil.warn("open asset file failed: " + src);
            e.printStackTrace();
            return null;
        }

        File dst = new File(destDir, assetName);
        if (dst.exists() && srcSize == dst.length()) {
            LogUtil.debug("exists...");
            return dst.getPath();
        }

        try {
            in = AssetUtils.class.getResourceAsStream(src);
            if (in == null) {
                LogUtil.warn("asset file doesn't exist: " + src);
                return null;
            }
            out = new FileOutputStream(dst);
            copyStream(in, out);
            LogUtil.debug("copied file length: " + dst.length());
        } catch (Exception e) {
            LogUtil.error("copy " + assetName + " failed");
            e.printStackTrace();
            if (dst.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dst.delete();
            }
            return null;
        } finally {
            // A length that differs from the measured size deletes the file and returns null,
            // which overrides the path returned after the try block.
            if (dst.exists() && srcSize != dst.length()) {
                LogUtil.warn("dst file is broken, deleting...");
                //noinspection ResultOfMethodCallIgnored
                dst.delete();
                return null;
            }
            IoUtils.close(in);
            IoUtils.close(out);
        }
        return dst.getPath();
    }

    private static void copyStream(InputStream in, OutputStream out)
        throws IOException {

        int read;
        byte[] buffer = new byte[1024];
        // The loop ends when read returns 0 or -1, and each chunk is at most 1024 bytes.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
