package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the engine's MSRP file-transfer functions (vendor SDK, not available): plain Java, no native
 * code. A file sent to a number is accepted while signed in, reported sending and sent through MtcImCb, and
 * then offered back as a file received from that number; fetching that offer copies the file's bytes to the
 * path the app gives and reports the progress and the end through MtcImCb.
 */
public class MtcImFile {

    /** One transfer held by the engine under its id. */
    static final class Trsf {
        int id;
        Object cookie;
        String transId;
        String imdnId;
        String convId;
        String contId;
        String peerUri;
        String path;
        String type;
        int duration;
        long size;
        long dateTime;
        /** 0 idle (offered or ended), 1 transferring, 4 failed (the states the app reads). */
        int state;
        /** A fetch of an offer: found by its own id only, the offer keeps the transfer id's state. */
        boolean fetch;
        /** Sent to a group chat (no copy comes back). */
        boolean group;
        String groupChatId;
    }

    private static final Map<Integer, Trsf> sTrsfs = new ConcurrentHashMap<>();

    private static Trsf t(int id) {
        return sTrsfs.get(id);
    }

    private static Trsf byTransId(String transId) {
        for (Trsf t : sTrsfs.values()) {
            if (!t.fetch && transId != null && transId.equals(t.transId)) {
                return t;
            }
        }
        return null;
    }

    static void reset() {
        sTrsfs.clear();
    }

    /** Sends a file to one number; -1 while not signed in, with no peer or no readable file. */
    public static int Mtc_ImFileTrsfCThumb(Object cookie, String uri, String path, String type, int duration, byte[] thumb) {
        return send(cookie, uri, null, path, type, duration);
    }

    /** Sends a file to a group chat (its identity and address); reported sent, no copy comes back. */
    public static int Mtc_ImFileTrsfCThumbX(Object cookie, String identity, String groupUri, String path, String type, int duration, byte[] thumb) {
        return send(cookie, groupUri, identity, path, type, duration);
    }

    private static int send(Object cookie, String uri, String groupIdentity, String path, String type, int duration) {
        File file = path == null ? null : new File(path);
        if (!LemonEngine.sInit || LemonEngine.sRegState != 2 || uri == null || uri.isEmpty() || file == null || !file.isFile()) {
            return -1;
        }
        final Trsf out = new Trsf();
        out.id = LemonEngine.nextId();
        out.cookie = cookie;
        out.transId = UUID.randomUUID().toString();
        out.imdnId = UUID.randomUUID().toString();
        out.convId = UUID.randomUUID().toString();
        out.contId = UUID.randomUUID().toString();
        out.peerUri = LemonEngine.uriOf(uri);
        out.path = path;
        out.type = type;
        out.duration = duration;
        out.size = file.length();
        out.dateTime = System.currentTimeMillis() / 1000;
        out.state = 1;
        out.group = groupIdentity != null;
        out.groupChatId = groupIdentity;
        sTrsfs.put(out.id, out);
        LemonEngine.post(new Runnable() {
            @Override
            public void run() {
                MtcImCb.Callback cb = MtcImCb.getCallback();
                int size = (int) out.size;
                out.state = 0;
                if (cb != null) {
                    cb.mtcImCbFileSending(out.id, size / 2, size);
                    cb.mtcImCbFileSendOk(out.id, size, size);
                }
                if (out.group) {
                    return;
                }
                Trsf in = new Trsf();
                in.id = LemonEngine.nextId();
                in.transId = UUID.randomUUID().toString();
                in.imdnId = UUID.randomUUID().toString();
                in.convId = out.convId;
                in.contId = out.contId;
                in.peerUri = out.peerUri;
                in.path = out.path;
                in.type = out.type;
                in.duration = out.duration;
                in.size = out.size;
                in.dateTime = System.currentTimeMillis() / 1000;
                sTrsfs.put(in.id, in);
                if (cb != null) {
                    cb.mtcImCbFileRecvIvt(in.id);
                }
            }
        });
        return out.id;
    }

    /** The fetch of an offered file into savePath; -1 for an unknown transfer. */
    public static int Mtc_ImFileFetchViaMsrp(Object cookie, String uri, String transId, String savePath, String type) {
        final Trsf offer = byTransId(transId);
        if (!LemonEngine.sInit || LemonEngine.sRegState != 2 || offer == null || savePath == null) {
            return -1;
        }
        final Trsf fetch = new Trsf();
        fetch.id = LemonEngine.nextId();
        fetch.cookie = cookie;
        fetch.fetch = true;
        fetch.transId = offer.transId;
        fetch.imdnId = offer.imdnId;
        fetch.peerUri = offer.peerUri;
        fetch.path = savePath;
        fetch.type = offer.type;
        fetch.size = offer.size;
        fetch.dateTime = offer.dateTime;
        offer.state = 1;
        sTrsfs.put(fetch.id, fetch);
        LemonEngine.post(new Runnable() {
            @Override
            public void run() {
                MtcImCb.Callback cb = MtcImCb.getCallback();
                int size = (int) fetch.size;
                boolean ok = copy(offer.path, fetch.path);
                offer.state = ok ? 0 : 4;
                if (cb == null) {
                    return;
                }
                if (ok) {
                    cb.mtcImCbFFetchRecving(fetch.id, size / 2, size);
                    cb.mtcImCbFFetchRecvDone(fetch.id, size, size);
                } else {
                    cb.mtcImCbFFetchReleased(fetch.id, 500);
                }
            }
        });
        return fetch.id;
    }

    /** Copies a stored or fetched file (the HTTP transfers use it too). */
    static boolean copy(String from, String to) {
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static int Mtc_ImFileRelease(int id) {
        return sTrsfs.remove(id) == null ? 1 : 0;
    }

    public static Object Mtc_ImFileGetCookie(int id) {
        Trsf t = t(id);
        return t == null ? null : t.cookie;
    }

    public static String Mtc_ImFileGetPath(int id) {
        Trsf t = t(id);
        return t == null ? null : t.path;
    }

    public static String Mtc_ImFileGetContId(int id) {
        Trsf t = t(id);
        return t == null ? null : t.contId;
    }

    public static String Mtc_ImFileGetTrsfId(int id) {
        Trsf t = t(id);
        return t == null ? null : t.transId;
    }

    public static String Mtc_ImFileGetImdnMsgId(int id) {
        Trsf t = t(id);
        return t == null ? null : t.imdnId;
    }

    public static String Mtc_ImFileGetType(int id) {
        Trsf t = t(id);
        return t == null ? null : t.type;
    }

    public static long Mtc_ImFileGetDateTime(int id) {
        Trsf t = t(id);
        return t == null ? 0L : t.dateTime;
    }

    public static int Mtc_ImFileGetDuration(int id) {
        Trsf t = t(id);
        return t == null ? 0 : t.duration;
    }

    public static int Mtc_ImFileGetSize(int id) {
        Trsf t = t(id);
        return t == null ? 0 : (int) t.size;
    }

    public static String Mtc_ImFileGetName(int id) {
        Trsf t = t(id);
        return t == null || t.path == null ? null : new File(t.path).getName();
    }

    public static boolean Mtc_ImFileHasBurnInd(int p0) { return false; }
    public static boolean Mtc_ImFileHasSilenceInd(int p0) { return false; }
    public static boolean Mtc_ImFileHasDirectInd(int p0) { return false; }
    public static boolean Mtc_ImFileHasCcInd(int p0) { return false; }

    public static String Mtc_ImFileGetConvId(int id) {
        Trsf t = t(id);
        return t == null ? null : t.convId;
    }

    public static boolean Mtc_ImFileHasOffInd(int p0) { return false; }
    public static boolean Mtc_ImFileGetIsFocus(int id) {
        Trsf t = t(id);
        return t != null && t.group;
    }
    public static int Mtc_ImFileGetImdnType(int p0) { return 0; }
    public static void Mtc_ImFileGetThumbData(int p0, MtcByteArray p1) { }

    public static void Mtc_ImFileGetPartp(int id, MtcString name, MtcString uri) {
        Trsf t = t(id);
        if (t != null && uri != null) {
            uri.setValue(t.peerUri);
        }
        if (t != null && name != null) {
            name.setValue(LemonEngine.userPart(t.peerUri));
        }
    }

    public static void Mtc_ImFileGetOrigPartp(int p0, MtcString p1, MtcString p2) { }
    public static String Mtc_ImFileGetGrpChatId(int id) {
        Trsf t = t(id);
        return t == null ? null : t.groupChatId;
    }
    public static boolean Mtc_ImFileHasSpamInd(int p0) { return false; }

    /** The state of the transfer under that transfer id: 0 idle (unknown, offered or ended), 1 transferring, 4 failed. */
    public static int Mtc_ImFileGetTransState(String transId) {
        Trsf t = byTransId(transId);
        return t == null ? 0 : t.state;
    }
}
