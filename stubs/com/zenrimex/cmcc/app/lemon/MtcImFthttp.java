package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcImFtCb;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the engine's HTTP file-transfer functions (vendor SDK, not available): plain Java, no native code.
 * While signed in, an upload with a token stores the file in the engine's own content store under a URL and is
 * reported uploading and uploaded; a download of such a URL copies the file to the path given and is reported
 * downloading and downloaded. Reports go where the native library sends them: MtcImFtCb's dispatcher
 * (mtcImFtCbCallback, called here by reflection as the library calls it over JNI), once MtcImFtCb.setCallback has
 * registered a callback; with none registered, a transfer is refused (-1) and the app marks its row failed.
 */
public class MtcImFthttp {

    private static final int DOWNLOADING = 0;
    private static final int DOWNLOAD_OK = 1;
    private static final int UPLOADING = 3;
    private static final int UPLOAD_OK = 5;

    private static final class Ft {
        int id;
        Object cookie;
        String transId;
        String path;
        String type;
        String url;
        long size;
        boolean thumb;
        /** 0 idle (ended), 1 transferring. */
        int state;
    }

    private static final Map<Integer, Ft> sFts = new ConcurrentHashMap<>();
    /** The engine's content store: URL -> the uploaded file. */
    private static final Map<String, String> sStore = new ConcurrentHashMap<>();

    private static Ft f(int id) {
        return sFts.get(id);
    }

    static void reset() {
        sFts.clear();
        sStore.clear();
    }

    /** True when the app has registered a callback in MtcImFtCb's slot (the native library's condition too). */
    private static boolean registered() {
        try {
            Field f = MtcImFtCb.class.getDeclaredField("sCallback");
            f.setAccessible(true);
            return f.get(null) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static void report(int what, int id, int arg2, int arg3) {
        if (!registered()) {
            return;
        }
        try {
            Method m = MtcImFtCb.class.getDeclaredMethod("mtcImFtCbCallback", int.class, int.class, int.class, int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(null, what, id, arg2, arg3, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Ft start(Object cookie, String token, String path, String type, boolean thumb) {
        if (!LemonEngine.sInit || LemonEngine.sRegState != 2 || token == null || token.isEmpty() || path == null || !registered()) {
            return null;
        }
        Ft ft = new Ft();
        ft.id = LemonEngine.nextId();
        ft.cookie = cookie;
        ft.path = path;
        ft.type = type;
        ft.thumb = thumb;
        ft.state = 1;
        sFts.put(ft.id, ft);
        return ft;
    }

    public static int Mtc_ImFtHttpUpload(Object cookie, String token, String path, String type, int duration, byte[] thumb) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        final Ft ft = start(cookie, token, path, type, false);
        if (ft == null) {
            return -1;
        }
        ft.transId = UUID.randomUUID().toString();
        ft.size = new File(path).length();
        ft.url = "http://127.0.0.1/fthttp/download?tid=" + ft.transId;
        LemonEngine.post(() -> {
            int size = (int) ft.size;
            report(UPLOADING, ft.id, size / 2, size);
            sStore.put(ft.url, ft.path);
            ft.state = 0;
            report(UPLOAD_OK, ft.id, size, size);
        });
        return ft.id;
    }

    public static int Mtc_ImFtHttpDownload(Object cookie, String token, String url, String path, String type, int size, Object transId, boolean thumb) {
        final String source = url == null ? null : sStore.get(url);
        if (source == null) {
            return -1;
        }
        final Ft ft = start(cookie, token, path, type, thumb);
        if (ft == null) {
            return -1;
        }
        ft.url = url;
        ft.transId = transId != null ? String.valueOf(transId) : UUID.randomUUID().toString();
        ft.size = new File(source).length();
        LemonEngine.post(() -> {
            int total = (int) ft.size;
            report(DOWNLOADING, ft.id, total / 2, total);
            boolean ok = MtcImFile.copy(source, ft.path);
            ft.state = 0;
            report(ok ? DOWNLOAD_OK : 2, ft.id, ok ? total : 500, total);
        });
        return ft.id;
    }

    /** The file-info XML the app sends to the peer after an upload (3GPP/GSMA HTTP file transfer). */
    public static String Mtc_ImFtHttpGetFileInfoXml(int id) {
        Ft ft = f(id);
        if (ft == null || ft.url == null) {
            return null;
        }
        String until = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><file xmlns=\"urn:gsma:params:xml:ns:rcs:rcs:fthttp\">"
                + "<file-info type=\"file\"><file-size>" + ft.size + "</file-size><file-name>"
                + new File(ft.path).getName() + "</file-name><content-type>" + ft.type + "</content-type>"
                + "<data url=\"" + ft.url + "\" until=\"" + until + "\"/></file-info></file>";
    }

    public static String Mtc_ImFtHttpGetTransId(int id) {
        Ft ft = f(id);
        return ft == null ? null : ft.transId;
    }

    public static String Mtc_ImFtHttpGetType(int id) {
        Ft ft = f(id);
        return ft == null ? null : ft.type;
    }

    public static boolean Mtc_ImFtHttpIsThumb(int id) {
        Ft ft = f(id);
        return ft != null && ft.thumb;
    }

    public static Object Mtc_ImFtHttpGetCookie(int id) {
        Ft ft = f(id);
        return ft == null ? null : ft.cookie;
    }

    public static void Mtc_ImFtHttpSetCookie(int id, Object cookie) {
        Ft ft = f(id);
        if (ft != null) {
            ft.cookie = cookie;
        }
    }

    public static String Mtc_ImFtHttpGetPath(int id) {
        Ft ft = f(id);
        return ft == null ? null : ft.path;
    }

    /** 1 while the transfer with that id runs, else 0. */
    public static int Mtc_ImFtHttpGetTransState(String transId) {
        for (Ft ft : sFts.values()) {
            if (ft.transId != null && ft.transId.equals(transId)) {
                return ft.state;
            }
        }
        return 0;
    }

    public static void Mtc_ImFtHttpCancel(Integer id) {
        if (id != null) {
            sFts.remove(id);
        }
    }

    /** Resumes are not offered: refused, the app marks the row failed. */
    public static int Mtc_ImFtHttpResumeUp(Object p0, String p1, String p2, String p3, String p4, int p5) { return -1; }
    public static int Mtc_ImFtHttpResumeDown(Object p0, String p1, String p2, String p3, String p4, int p5, int p6, int p7, String p8) { return -1; }

    public static void Mtc_ImFtHttpGetSize(int p0) { }
    public static void Mtc_ImFtHttpGetUrl(int p0) { }
    public static void Mtc_ImFtHttpGetThumbUrl(int p0) { }
    public static void Mtc_ImFtHttpGetName(int p0) { }
    public static void Mtc_ImFtHttpGetValidity(int p0) { }
    public static void Mtc_ImFtHttpGetThumbValidity(int p0) { }
    public static void Mtc_ImFtHttpGetHashValue(int p0) { }
    public static void Mtc_ImFtHttpGetThumbType(int p0) { }
    public static void Mtc_ImFtHttpGetThumbSize(int p0) { }
    public static int Mtc_ImFtHttpGetGInfoId(int p0) { return 0; }
    public static void Mtc_FtHttpGsGInfoGetType(int p0) { }
    public static boolean Mtc_FtHttpGsGInfoHasLabel(int p0) { return false; }
    public static void Mtc_FtHttpGsGInfoGetLabel(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetFreeText(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetLongitude(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetLatitude(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetRadius(int p0) { }
    public static void Mtc_FtHttpGsGInfoRelease(int p0) { }
    public static boolean Mtc_ImFtHttpHasThumb(int p0) { return false; }
}
