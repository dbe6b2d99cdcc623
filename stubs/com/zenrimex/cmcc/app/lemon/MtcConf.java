package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcConfCb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code.
 * Multi-party video conferences without media: one placed while signed in gets an id, and each member invited
 * answers at once, reported through the MtcConfCb slot on the main thread: joined with its video stream, or as
 * {@link #answers} (the network side) told. Ending the conference drops it.
 */
public class MtcConf {
    /** A member's state in a conference. */
    public static final int PTPT_JOINED = 0, PTPT_REFUSED = 1, PTPT_LEFT = 2, PTPT_NOT_RCS = 3;

    private static final Map<Integer, List<String>> sConfs = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sAnswers = new ConcurrentHashMap<>();

    public static void Mtc_ConfGetInitiatorUri(int p0, MtcString p1, MtcString p2) { }

    /** Places a video conference with the members' uris; its id, or -1 when not signed in. */
    public static int Mtc_ConfVideoCall(List<String> uris) {
        if (LemonEngine.sRegState != 2) {
            return -1;
        }
        final int id = LemonEngine.nextId();
        sConfs.put(id, new ArrayList<>(uris));
        for (final String uri : uris) {
            Integer answer = sAnswers.remove(LemonEngine.userPart(uri));
            final int state = answer == null ? PTPT_JOINED : answer;
            final int stream = state == PTPT_JOINED ? LemonEngine.nextId() : -1;
            LemonEngine.post(() -> {
                MtcConfCb.Callback cb = MtcConfCb.getCallback();
                if (cb != null && sConfs.containsKey(id)) {
                    cb.mtcConfCbPtptUpdt(id, uri, state, stream, state == PTPT_JOINED ? "stream" + stream : null);
                }
            });
        }
        return id;
    }

    /** Ends a conference; non-zero when there is none. */
    public static int Mtc_ConfTerm(int confId) {
        return sConfs.remove(confId) == null ? 1 : 0;
    }

    /** The members' uris of a running conference, null when there is none (the network side). */
    public static List<String> members(int confId) {
        return sConfs.get(confId);
    }

    /** How the member with this number answers its next invitation (the network side): one of PTPT_*. */
    public static void answers(String number, int state) {
        sAnswers.put(number, state);
    }
}
