/*
 * Lays out the app's storage and wraps file operations. The static initializer sets
 * DIR_PROFILE_PATH and its siblings from root(), which falls back from the external files dir to
 * the internal one; initSDKDirs later swaps in the engine root, makes every subfolder and
 * recomputes the same fields, so code that copied a path earlier keeps the old location. Path
 * getters all go through root() and make their folder on demand. The rest classify files by
 * postfix or mime type, read and write files, resolve picked uris and open files in a viewer.
 */
package com.ixvono.common.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.fendarel.module.proxys.modulemessage.MessageProxy;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's file layout and file helpers. The root is set by initSDKDirs (the RCS engine's directory); until then
 * it is the app's external files dir. Under it: message files per kind (image/video/audio/file), thumbnails,
 * saved media, downloads and the card clip (vCards).
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final String FILE_PROVIDER_AUTHORITY = "com.cmic.chatbotapp.fileprovider";
    /** Files above this size are sent as "big image" transfers. */
    public static final long BIG_IMAGE_SIZE = 2 * 1024 * 1024;

    /**
     * Set lazily by root() or replaced by initSDKDirs; every message, thumbnail, download and save
     * path is built under it.
     */
    private static String sRootDir;
    /**
     * Cached by getDataDir after the first successful lookup.
     */
    private static String sDataDir;
    /** Profile files (own head portrait, profile cache), avatar ETag files and downloaded app updates. */
    public static String DIR_PROFILE_PATH;
    public static String DIR_PROFILE_ETAG_PATH;
    public static String DIR_DOWNLOAD_UPDATE;

    static {
        // Runs at class load, before any initSDKDirs call, so these fields start out under the
        // fallback root.
        setSubDirs(root());
    }

    private static void setSubDirs(String root) {
        DIR_PROFILE_PATH = root + "/profile";
        DIR_PROFILE_ETAG_PATH = root + "/profile/etag";
        DIR_DOWNLOAD_UPDATE = root + "/download/update/";
    }

    /** Message file kinds and their folders. */
    public static class LocalPath {
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_VIDEO = 2;
        public static final int TYPE_AUDIO = 3;
        public static final int TYPE_FILE = 4;

        /**
         * Unknown type values, 0 included, fall to the generic file folder.
         */
        static String folder(int type) {
            switch (type) {
                case TYPE_IMAGE:
                    return "image";
                case TYPE_VIDEO:
                    return "video";
                case TYPE_AUDIO:
                    return "audio";
                default:
                    return "file";
            }
        }
    }

    public static void initSDKDirs(Context context, String rootDir, String dirName) {
        sRootDir = rootDir;
        // mkdirs also succeeds when the folder already exists, so only a path that can't be
        // created triggers the fallback.
        if (!mkdirs(rootDir)) {
            // no external storage: keep the files under the app's own dir
            sRootDir = new File(context.getFilesDir(), dirName).getAbsolutePath();
            mkdirs(sRootDir);
        }
        // Makes each subfolder up front; the getters below still make them again if they are
        // deleted later.
        for (String sub : new String[]{"image", "video", "audio", "file", "thumbnail", "download", "save", "card_clip"}) {
            mkdirs(sRootDir + "/" + sub);
        }
        // Recomputes the public profile paths, which were first set from the fallback root.
        setSubDirs(sRootDir);
    }

    private static String root() {
        if (sRootDir == null) {
            Context context = appContext();
            File base = context != null ? context.getExternalFilesDir(null) : null;
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files dir is the second choice; the external storage path is used only when there is
            // no Context.
            if (base == null && context != null) {
                base = context.getFilesDir();
            }
            sRootDir = base != null ? base.getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath() + "/rcs";
        }
        // Called every time, so a root deleted at runtime is made again before a path under it is
        // handed out.
        mkdirs(sRootDir);
        return sRootDir;
    }

    private static boolean mkdirs(String path) {
        File f = new File(path);
        // isDirectory comes first because File.mkdirs returns false for a folder that already
        // exists.
        return f.isDirectory() || f.mkdirs();
    }

    /** The engine's private data dir (app files dir); null when it can't be made. */
    public static String getDataDir(Context context) {
        if (sDataDir == null) {
            File dir = context.getFilesDir();
            // A failed lookup is not cached, so the next call tries again.
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
                return null;
            }
            sDataDir = dir.getAbsolutePath();
        }
        return sDataDir;
    }

    public static String getGifsPathUnderData(Context context) {
        File dir = new File(context.getFilesDir(), "gifs");
        // The mkdirs result is ignored; the path is returned even if the folder could not be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getThumbnailDir() {
        String dir = root() + "/thumbnail";
        mkdirs(dir);
        return dir;
    }

    public static String getDownloadDir() {
        String dir = root() + "/download";
        mkdirs(dir);
        return dir;
    }

    public static String getSaveDir() {
        String dir = root() + "/save";
        mkdirs(dir);
        return dir;
    }

    public static File getCardClip(Context context) {
        File dir = new File(root(), "card_clip");
        dir.mkdirs();
        return dir;
    }

    /** A safe file name: path separators and characters file systems refuse become "_". */
    public static String syncFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // The character class covers backslash, slash, colon, star, question mark, quote, angle
        // brackets, bar and any whitespace: "a b/c.jpg" becomes "a_b_c.jpg".
        return fileName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** Path for a message file of the given kind (LocalPath.TYPE_*); the folder is created. */
    public static String createMessageFilePath(String fileName, int type) {
        String dir = root() + "/" + LocalPath.folder(type);
        mkdirs(dir);
        return dir + "/" + syncFileName(fileName);
    }

    /**
     * Creates an empty file for a received message file of the given message type and returns its path; an
     * existing name gets a "(n)" suffix.
     */
    public static String createFilePathAndCrateFile(String fileName, int messageType) {
        // The folder is picked from the postfix, tested in the order image, video, audio, then
        // generic file.
        int kind = isImageName(fileName) ? LocalPath.TYPE_IMAGE
                : isVideoFile(fileName) ? LocalPath.TYPE_VIDEO
                : isAudioName(fileName) ? LocalPath.TYPE_AUDIO : LocalPath.TYPE_FILE;
        String path = createMessageFilePath(fileName, kind);
        File file = new File(path);
        String name = getFileName(file.getName());
        String postfix = getFilePostfix(file.getName());
        int n = 1;
        // Probes photo(1).jpg, photo(2).jpg and so on until a name is free.
        while (file.exists()) {
            file = new File(file.getParent(), name + "(" + n++ + ")" + postfix);
        }
        try {
            createParentDir(file);
            // A failed create is only logged; the path is still returned, so the result alone
            // doesn't show whether the file exists.
            file.createNewFile();
        } catch (IOException e) {
            LogF.e(TAG, "createFilePathAndCrateFile " + path, e);
        }
        return file.getAbsolutePath();
    }

    public static void createParentDir(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The name without folder and without postfix. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".nomedia" whole, and "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The postfix with its dot (".jpg"), or "" when none. */
    public static String getFilePostfix(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // For "a.tar.gz" only ".gz" is returned; a name whose only dot is its first character is
        // returned whole as the postfix.
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String changeFilePostfix(String path, String postfix) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // A dot counts only after the last slash, so "/a.b/c" with postfix "png" becomes
        // "/a.b/c.png" instead of cutting the folder name.
        String base = dot > slash ? path.substring(0, dot) : path;
        return base + "." + postfix;
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // Missing files and empty paths both report 0, the same as an empty file.
        return file.exists() ? file.length() : 0;
    }

    public static boolean isBigImageFile(String path) {
        return getFileSize(path) > BIG_IMAGE_SIZE;
    }

    /** Duration of an audio or video file in ms; 0 when it can't be read. */
    public static long getDuring(String path) {
        if (!fileIsExists(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is a decimal millisecond string; a missing key or a malformed
            // number gives 0.
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            LogF.e(TAG, "getDuring " + path, e);
            return 0;
        } finally {
            try {
                // Released in finally so the native retriever is freed whether or not extraction
                // worked; an error from release is swallowed so it can't replace the result.
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    public static boolean isVideoFile(String path) {
        String p = getFilePostfix(path).toLowerCase(Locale.US);
        return p.equals(".mp4") || p.equals(".3gp") || p.equals(".mpg") || p.equals(".mpeg") || p.equals(".mov")
                || p.equals(".avi") || p.equals(".mkv") || p.equals(".rmvb") || p.equals(".wmv");
    }

    private static boolean isImageName(String path) {
        String p = getFilePostfix(path).toLowerCase(Locale.US);
        return p.equals(".jpg") || p.equals(".jpeg") || p.equals(".png") || p.equals(".gif") || p.equals(".bmp")
                || p.equals(".webp");
    }

    private static boolean isAudioName(String path) {
        String p = getFilePostfix(path).toLowerCase(Locale.US);
        return p.equals(".amr") || p.equals(".mp3") || p.equals(".aac") || p.equals(".wav") || p.equals(".m4a")
                || p.equals(".ogg");
    }

    /**
     * Matches the mime prefix case-insensitively; null never matches.
     */
    public static boolean isImageMedia(String contentType) {
        return contentType != null && contentType.toLowerCase(Locale.US).startsWith("image/");
    }

    public static boolean isVedioMedia(String contentType) {
        return contentType != null && contentType.toLowerCase(Locale.US).startsWith("video/");
    }

    public static boolean isAudioMedia(String contentType) {
        return contentType != null && contentType.toLowerCase(Locale.US).startsWith("audio/");
    }

    /** ".jpg" for "image/jpeg" and so on; "" when the type has no known postfix. */
    public static String getFilePostfixByMediaType(String contentType) {
        if (contentType == null) {
            return "";
        }
        String type = contentType.toLowerCase(Locale.US);
        // Parameters after a semicolon are dropped: "image/png; charset=x" is looked up as
        // "image/png".
        int semi = type.indexOf(';');
        if (semi > 0) {
            type = type.substring(0, semi).trim();
        }
        // Both jpeg spellings map to .jpg without consulting the platform table.
        if (type.equals("image/jpeg") || type.equals("image/jpg")) {
            return ".jpg";
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // With no table entry the subtype is used as it stands: "application/x-foo" gives
        // ".x-foo".
        if (ext == null && type.indexOf('/') > 0) {
            ext = type.substring(type.indexOf('/') + 1);
        }
        return ext == null ? "" : "." + ext;
    }

    public static byte[] readFileToBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Reads in 8 KB chunks into memory, so the whole file must fit in the heap; the stream
            // is closed by try-with-resources.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }

    public static String readFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            // Decoded as UTF-8; a read error is logged and reported as null, the same as a missing
            // file.
            return new String(readFileToBytes(file), "UTF-8");
        } catch (IOException e) {
            LogF.e(TAG, "readFromFile " + path, e);
            return null;
        }
    }

    public static boolean writeToFile(String path, String content) {
        File file = new File(path);
        createParentDir(file);
        // FileOutputStream truncates an existing file, so the content replaces it entirely; the
        // parent folder is made first so a path under a missing folder can still be written.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogF.e(TAG, "writeToFile " + path, e);
            return false;
        }
    }

    /** A content uri (FileProvider) for a file of the app. */
    public static Uri getFileUriViaPath(Context context, String path) {
        File file = new File(path);
        try {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            // FileProvider throws IllegalArgumentException for a file outside its configured
            // roots; a plain file uri is returned in that case.
            return Uri.fromFile(file);
        }
    }

    /**
     * The file path behind a picked uri (file, media store row or document); a content uri without a path is
     * copied to the download dir.
     */
    public static String getMediaRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // First tries the media store DATA column; a path inside the app's own data or external
        // folders is not returned, and a missing column or query error falls through to copying
        // the content.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String data = c.getString(0);
                if (!TextUtils.isEmpty(data) && !isAppPrivatePath(context, data)) {
                    return data;
                }
            }
        } catch (Exception e) {
            LogF.d(TAG, "no data column for " + uri);
        }
        String name = null;
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception ignore) {
        }
        if (name == null) {
            // Without a display name, the current time in milliseconds becomes the file name.
            name = String.valueOf(System.currentTimeMillis());
        }
        File dest = new File(getDownloadDir(), syncFileName(name));
        // A taken name goes into a numbered subfolder, download/1, download/2 and so on, keeping
        // the original name unchanged.
        for (int n = 1; dest.exists(); n++) {
            dest = new File(getDownloadDir() + "/" + n, syncFileName(name));
        }
        createParentDir(dest);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(dest)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return dest.getAbsolutePath();
        } catch (IOException e) {
            LogF.e(TAG, "getMediaRealPath " + uri, e);
            return null;
        }
    }

    /** Opens a file with another app (ACTION_VIEW with its mime type). */
    public static boolean openFileViaOs(Context context, String path) {
        if (!fileIsExists(path)) {
            return false;
        }
        String ext = getFilePostfix(path);
        String mime = ext.length() > 1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.US)) : null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the chosen app open the FileProvider uri; NEW_TASK is needed because
        // the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getFileUriViaPath(context, path), mime != null ? mime : "*/*");
        try {
            // Wrapped in a chooser so the user picks the viewer each time.
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            LogF.e(TAG, "openFileViaOs " + path, e);
            return false;
        }
    }

    /**
     * Opens a file: a document the message module can show opens in its viewer, whose menu
     * (FileMenuDialog) reads args (origin, message, favourite); anything else goes to another app.
     */
    public static boolean openFile(Context context, String path, Bundle args) {
        if (!fileIsExists(path)) {
            return false;
        }
        if (MessageProxy.g.getUiInterface().isSupport(path)) {
            MessageProxy.g.getUiInterface().previewOfficeFile(context, path, args);
            return true;
        }
        String ext = getFilePostfix(path);
        String mime = ext.length() > 1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.US)) : null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getFileUriViaPath(context, path), mime != null ? mime : "*/*");
        if (args != null) {
            intent.putExtras(args);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // If no app handles the direct intent, openFileViaOs retries through a chooser without
            // args, and its answer becomes the result.
            return openFileViaOs(context, path);
        }
    }

    private static boolean isAppPrivatePath(Context context, String path) throws IOException {
        String file = new File(path).getCanonicalPath();
        String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
        // Canonical paths resolve symlinks and ".." before comparing; appending the separator
        // stops a sibling folder such as ".../appx2" from matching ".../appx".
        if (file.equals(dataDir) || file.startsWith(dataDir + File.separator)) {
            return true;
        }
        File ext = context.getExternalFilesDir(null);
        // The parent of the external files dir is the app's whole external folder, so its cache
        // folder counts as private too.
        if (ext != null && ext.getParentFile() != null) {
            String extDir = ext.getParentFile().getCanonicalPath();
            return file.equals(extDir) || file.startsWith(extDir + File.separator);
        }
        return false;
    }

    private static Context appContext() {
        try {
            // Reflects on ActivityThread.currentApplication so root() can work before any Context
            // is passed in; any failure gives null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
