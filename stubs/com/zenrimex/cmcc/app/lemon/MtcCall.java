// Stand-in for the engine's one-to-one call functions (vendor SDK with native code, not available).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcCallCb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One-to-one call sessions without media. A call placed while signed in gets a session id and is reported
 * outgoing, alerting, then talking (the peer answers at once); ending it reports it terminated. An
 * incoming call ({@link #incomingCall}, the network side) is reported incoming until answered or ended.
 * Information sent in a talking session is kept for the peer ({@link #sentInfo}); the peer's comes through
 * {@link #peerInfo}. The peer's request to add video ({@link #peerAddVideo}) is answered with Mtc_SessUpdateRsp.
 * Events go to the callback in the MtcCallCb slot on the main thread.
 */
public class MtcCall {

    private static final class Sess {
        String peerUri;
        boolean video;
        boolean talking;
        boolean micMuted;
        boolean videoAsked;
        final List<String> infoSent = new CopyOnWriteArrayList<>();
    }

    private static final Map<Integer, Sess> sSessions = new ConcurrentHashMap<>();

    /** Places a call; the session id, or -1 when not signed in or the number is empty. */
    public static int Mtc_SessCall(String uri, Object cookie, boolean audio, boolean video) {
        if (LemonEngine.sRegState != 2 || uri == null || uri.isEmpty()) {
            return -1;
        }
        final int id = LemonEngine.nextId();
        Sess s = new Sess();
        s.peerUri = uri;
        s.video = video;
        sSessions.put(id, s);
        LemonEngine.post(() -> {
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb == null || !sSessions.containsKey(id)) {
                return;
            }
            cb.mtcCallCbOutgoing(id);
            cb.mtcCallCbAlerted(id, 0);
            Sess live = sSessions.get(id);
            if (live != null) {
                live.talking = true;
                cb.mtcCallCbTalking(id);
            }
        });
        return id;
    }

    /** A call from {@code peerUri} arrives (the network side); returns its session id. */
    public static int incomingCall(String peerUri, boolean video) {
        final int id = LemonEngine.nextId();
        Sess s = new Sess();
        s.peerUri = peerUri;
        s.video = video;
        sSessions.put(id, s);
        LemonEngine.post(() -> {
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb != null) {
                cb.mtcCallCbIncoming(id);
            }
        });
        return id;
    }

    public static int Mtc_SessAnswer(final int sessId, Object cookie, boolean audio, boolean video) {
        final Sess s = sSessions.get(sessId);
        if (s == null) {
            return 1;
        }
        s.video = s.video && video;
        LemonEngine.post(() -> {
            s.talking = true;
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb != null) {
                cb.mtcCallCbTalking(sessId);
            }
        });
        return 0;
    }

    public static int Mtc_SessTerm(final int sessId, final int statCode) {
        if (sSessions.remove(sessId) == null) {
            return 1;
        }
        LemonEngine.post(() -> {
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb != null) {
                cb.mtcCallCbTermed(sessId, statCode);
            }
        });
        return 0;
    }

    /** Information for the peer of a talking session (e.g. doodle actions); non-zero when there is none. */
    public static int Mtc_SessInfo(int sessId, String info) {
        Sess s = sSessions.get(sessId);
        if (s == null || !s.talking) {
            return 1;
        }
        s.infoSent.add(info);
        return 0;
    }

    /** The information sent to the peer of a session so far (the network side). */
    public static List<String> sentInfo(int sessId) {
        Sess s = sSessions.get(sessId);
        return s == null ? new ArrayList<String>() : new ArrayList<String>(s.infoSent);
    }

    /** The peer of a talking session sends information (the network side): reported through mtcCallCbInfo. */
    public static void peerInfo(final int sessId, final String info) {
        LemonEngine.post(() -> {
            Sess s = sSessions.get(sessId);
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb != null && s != null && s.talking) {
                cb.mtcCallCbInfo(sessId, info);
            }
        });
    }

    public static boolean Mtc_SessHasVideo(int sessId) {
        Sess s = sSessions.get(sessId);
        return s != null && s.video;
    }

    public static boolean Mtc_SessPeerOfferVideo(int sessId) {
        return Mtc_SessHasVideo(sessId);
    }

    /** Fills the peer's display name and URI (the name is the number: the engine has no directory). */
    public static int Mtc_SessGetPeerId(int sessId, MtcString name, MtcString uri) {
        Sess s = sSessions.get(sessId);
        if (s == null) {
            return 1;
        }
        if (name != null) {
            name.setValue(MtcUri.Mtc_UriGetUserPart(s.peerUri));
        }
        if (uri != null) {
            uri.setValue(s.peerUri);
        }
        return 0;
    }

    public static String Mtc_SessGetName(int sessId) {
        Sess s = sSessions.get(sessId);
        return s == null ? null : MtcUri.Mtc_UriGetUserPart(s.peerUri);
    }

    public static int Mtc_SessSetMicMute(int sessId, boolean mute) {
        Sess s = sSessions.get(sessId);
        if (s == null) {
            return 1;
        }
        s.micMuted = mute;
        return 0;
    }

    /**
     * Adds or removes video in a talking session; the peer accepts at once (add/remove video ok on the main
     * thread). Non-zero for no such talking session.
     */
    public static int Mtc_SessUpdate(final int sessId, boolean audio, final boolean video) {
        final Sess s = sSessions.get(sessId);
        if (s == null || !s.talking) {
            return 1;
        }
        s.video = video;
        LemonEngine.post(() -> {
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb != null && sSessions.containsKey(sessId)) {
                if (video) {
                    cb.mtcCallCbAddVideoOk(sessId);
                } else {
                    cb.mtcCallCbRmvVideoOk(sessId);
                }
            }
        });
        return 0;
    }

    /** The peer of a talking voice session asks to add video (the network side): reported through mtcCallCbAddVideoReq. */
    public static void peerAddVideo(final int sessId) {
        LemonEngine.post(() -> {
            Sess s = sSessions.get(sessId);
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb != null && s != null && s.talking && !s.video) {
                s.videoAsked = true;
                cb.mtcCallCbAddVideoReq(sessId);
            }
        });
    }

    /**
     * Answers the peer's request to add video: with video the session has video from now on, without it stays
     * voice; either way the session is reported modified (mtcCallCbMdfyed). Non-zero when the session has no
     * request open.
     */
    public static int Mtc_SessUpdateRsp(final int sessId, boolean audio, boolean video) {
        Sess s = sSessions.get(sessId);
        if (s == null || !s.videoAsked) {
            return 1;
        }
        s.videoAsked = false;
        s.video = video;
        LemonEngine.post(() -> {
            MtcCallCb.Callback cb = MtcCallCb.getCallback();
            if (cb != null && sSessions.containsKey(sessId)) {
                cb.mtcCallCbMdfyed(sessId);
            }
        });
        return 0;
    }

    /** Drops every session (engine reset). */
    static void reset() {
        sSessions.clear();
    }
}
