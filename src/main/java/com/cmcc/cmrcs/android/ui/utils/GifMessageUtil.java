/*
 * Downloads an image from a URL, saves it under the app's gif directory and returns it as a
 * MediaItem. It caches the saved path per URL in a private SharedPreferences file, so repeat calls
 * skip the network. downLoadGif reads the whole response into memory, takes the extension from
 * parseSuffix and builds the target path. It then writes the bytes through writeBytesToFile, which
 * first calls createNewFileAndParentDir and createParentDir to create the file and its folders.
 * The helpers are static and share no state besides the compiled pattern and the buffer size.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class GifMessageUtil {
    private static final String TAG = "GifMessageUtil";
    /**
     * Matches any run of non-space characters that contains a '?'; parseSuffix only uses it to
     * test whether a query mark is present.
     */
    static final Pattern pattern = Pattern.compile("\\S*[?]\\S*");


    public static String parseSuffix(String url) {
        String type = url;
        final Matcher matcher = pattern.matcher(type);
        String spStrs[] = type.toString().split("/");
        int count = spStrs.length;
        String res = spStrs[count - 1];
        String endRes;
        if (matcher.find()) {
            String spRes[] = res.split("\\?");
            if (spRes.length > 1) {
                // Index 1 is the piece after the first dot, so a name such as "a.b.gif" yields
                // "b", not "gif".
                endRes = spRes[0].split("\\.")[1];
            } else {
                // Reached when a '?' exists elsewhere in the URL but not in the last segment, so
                // the whole segment is returned unsplit.
                endRes = spRes[0];
            }
        } else {
            String spRes[] = res.split("\\.");
            endRes = spRes[1];
        }
        return endRes;
    }

    /**
     * 用数据流的形式把byte数组转换到文件中
     *
     * @param fullPathOfFile 目标文件
     * @param bytes          字节数组
     * @return boolean, true:写入正确;false:写入错误
     */
    public static boolean writeBytesToFile(File fullPathOfFile, byte[] bytes) throws IOException {
        return writeBytesToFile(fullPathOfFile, bytes, false);
    }

    /**
     * @param fullPathOfFile 目标文件
     * @param bytes          字节数组
     * @param isAppend       true:在文件的后面追加;false:从头开始写入,覆盖原来的内容
     * @return boolean, true:写入正确;false:写入错误
     */
    public static boolean writeBytesToFile(File fullPathOfFile, byte[] bytes, boolean isAppend) throws IOException {

        // Counts the bytes actually written; the result compares it with the input length to
        // report success.
        int count = 0;
        if (!fullPathOfFile.exists()) {

            // 创建新文件和父文件夹
            createNewFileAndParentDir(fullPathOfFile);
        }

        // Checked again because creating the file can fail silently when the parent folders could
        // not be made; in that case nothing is written and the method returns false unless bytes
        // is empty.
        if (fullPathOfFile.exists()) {
            try (
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fullPathOfFile, isAppend), DEFAULT_BUFFER_SIZE);
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    BufferedInputStream bis = new BufferedInputStream(bais, DEFAULT_BUFFER_SIZE);
            ) {
                byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                int len;
                while ((len = bis.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                    bos.write(buffer, 0, len);
                    count += len;
                }
                bos.flush();

            } catch (Exception e) {

                // Write errors are only printed; count then stays short of bytes.length, so the
                // method returns false instead of throwing.
                e.printStackTrace();
            }
        }

        return bytes.length == count;
    }

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    /**
     * 创建新文件和父文件夹
     *
     * @param file
     * @return boolean, true:父文件夹正常且文件原本已存在;新建了文件时返回false
     */
    public static boolean createNewFileAndParentDir(File file) throws java.io.IOException {
        boolean isCreateNewFileOk = false;

        isCreateNewFileOk = createParentDir(file);
        if (isCreateNewFileOk) {
            if (!file.exists()) {
                file.createNewFile();
                isCreateNewFileOk = false;
            }
        }

        return isCreateNewFileOk;
    }

    /**
     * 创建父文件夹
     *
     * @param file
     * @return boolean, true:正确创建;
     */
    public static boolean createParentDir(File file) {
        // Starts as true so an existing file or an existing parent folder counts as success; only
        // a failed mkdirs makes it false.
        boolean flag = true;
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                flag = parentDir.mkdirs();
            }
        }

        return flag;
    }

    /**
     * Returns null when the download fails or no extension can be found; otherwise it returns a
     * MediaItem pointing at the saved or cached file path.
     */
    public static MediaItem downLoadGif(String url, Context context) {
        MediaItem downLoadItem = null;
        String newUrl = url;
        if (url.indexOf("?") != -1) {
            newUrl = url.substring(0, url.indexOf("?"));
        }
        // Keeps the leading '/', so the result can be appended straight onto the directory path;
        // the check on it is made without the query part.
        String fileName = newUrl.substring(newUrl.lastIndexOf("/"));
        String path = FileUtil.getGifsPathUnderData(context.getApplicationContext());
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("GifSharedPreferences", Context.MODE_PRIVATE);
        // The cache key is the full URL including its query, so the same file requested with
        // different query strings is downloaded again.
        String spPath = sp.getString(url, "");
        if (TextUtils.isEmpty(spPath)) {
            ByteArrayOutputStream newGifOut = null;
            try {
                URL mUrl = new URL(url);
                // Connects within 5 s, waits up to 10 s between reads and follows redirects; the
                // whole body is then buffered in memory before anything is written to disk.
                HttpURLConnection uc = (HttpURLConnection) NBSInstrumentation.openConnection(mUrl.openConnection());
                uc.setRequestMethod("GET");
                uc.setConnectTimeout(5000);
                uc.setReadTimeout(10000);
                uc.setInstanceFollowRedirects(true);
                InputStream inputStream = uc.getInputStream();
                newGifOut = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    newGifOut.write(buffer, 0, len);
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                newGifOut = null;
            }

            // This is null whenever the download failed. An IOException during the read loop
            // discards the bytes read so far, so nothing is saved.
            if (newGifOut == null) {
                return null;
            } else {
                // parseSuffix is called only when the file name holds a dot, so an URL without one
                // gets an empty suffix and returns null.
                String suffix = fileName.indexOf(".") != -1 ? parseSuffix(url) : "";
                if (!TextUtils.isEmpty(suffix)) {
                    try {
                        String temp = "";
                        // gif and fae files keep their original name; png, fse, jpeg and jpg are
                        // rebuilt from the part before the first dot, and any other suffix is
                        // saved as .png.
                        if ("gif".equalsIgnoreCase(suffix) || "fae".equalsIgnoreCase(suffix)) {
                            temp = path + fileName;
                        } else if ("png".equalsIgnoreCase(suffix)) {
                            temp = path + fileName.substring(0, fileName.indexOf(".")) + ".png";
                        } else if ("fse".equalsIgnoreCase(suffix)) {
                            temp = path + fileName.substring(0, fileName.indexOf(".")) + ".fse";
                        } else if ("jpeg".equalsIgnoreCase(suffix)) {
                            temp = path + fileName.substring(0, fileName.indexOf(".")) + ".jpeg";
                        } else if ("jpg".equalsIgnoreCase(suffix)) {
                            temp = path + fileName.substring(0, fileName.indexOf(".")) + ".jpg";
                        } else {
                            temp = path + fileName.substring(0, fileName.indexOf(".")) + ".png";
                        }

                        File newFile = new File(temp);
                        writeBytesToFile(newFile, newGifOut.toByteArray());
                        // Records the saved path under the full URL, so the next call for the same
                        // URL takes the cached branch.
                        sp.edit().putString(url, temp).apply();
                        downLoadItem = new MediaItem(temp, 0);
                        return downLoadItem;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        } else {
            // Cache hit: returns the stored path without any network access.
            downLoadItem = new MediaItem(spPath, 0);
            return downLoadItem;
        }
    }
}
