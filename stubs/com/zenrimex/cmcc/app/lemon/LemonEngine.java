package com.zenrimex.cmcc.app.lemon;

import android.os.Handler;
import android.os.Looper;

import com.zenrimex.cmcc.app.lemon.callback.MtcCliCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcCpCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native RCS/VoIP engine (vendor library, not available). It keeps the client's settings,
 * the sign-in state and the single-party messages in memory and answers through the registered callbacks
 * on the main thread, as the engine's own thread would. A page message sent to a number is accepted, given
 * an id, reported sent, and then delivered back through the receive path as a message from that number.
 */
public final class LemonEngine {

    /** One page message held by the engine: the engine's id indexes it. */
    public static final class PMsg {
        public int id;
        public Object cookie;
        public String peerUri;
        public String peerName;
        public String content;
        public int contentType;
        public String imdnMsgId;
        public String convId;
        public String contId;
        public long dateTime;
        public boolean chatBot;
        public boolean incoming;
        /** The sender's font info, when the message carries one. */
        public String fontInfo;
    }

    private static final AtomicInteger sIds = new AtomicInteger(1);
    private static final Map<Integer, PMsg> sMsgs = new ConcurrentHashMap<>();
    private static final Map<String, Object> sDb = new ConcurrentHashMap<>();
    private static volatile Handler sHandler;

    /**
     * Set by Mtc_CliInit, which the app calls only after the licence registration succeeded: until then
     * the engine provisions, signs in and sends nothing.
     */
    static volatile boolean sInit;

    /** 0 not logged in, 1 logging in, 2 logged in (MtcCli reg state values the app reads). */
    static volatile int sRegState = 0;
    static volatile String sUser;

    private LemonEngine() {
    }

    static int nextId() {
        return sIds.getAndIncrement();
    }

    static void post(Runnable r) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(r);
    }

    static void put(String key, Object value) {
        if (value == null) {
            sDb.remove(key);
        } else {
            sDb.put(key, value);
        }
    }

    static String str(String key) {
        Object v = sDb.get(key);
        return v == null ? null : String.valueOf(v);
    }

    static int num(String key, int def) {
        Object v = sDb.get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    static boolean bool(String key, boolean def) {
        Object v = sDb.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public static PMsg msg(int id) {
        return sMsgs.get(id);
    }

    /** The sip uri the engine gives a number. */
    static String uriOf(String number) {
        if (number == null) {
            return null;
        }
        if (number.startsWith("sip:") || number.startsWith("tel:")) {
            return number;
        }
        return "sip:" + number + "@ims.rcs.example";
    }

    static String userPart(String uri) {
        if (uri == null) {
            return null;
        }
        String s = uri;
        int colon = s.indexOf(':');
        if (s.startsWith("sip:") || s.startsWith("tel:")) {
            s = s.substring(colon + 1);
        }
        int at = s.indexOf('@');
        if (at >= 0) {
            s = s.substring(0, at);
        }
        int semi = s.indexOf(';');
        if (semi >= 0) {
            s = s.substring(0, semi);
        }
        return s;
    }

    /**
     * Accepts an outgoing page message: stores it, reports it sent through MtcImCb, then delivers a copy back
     * as a message received from the peer. Returns the engine id, or -1 while not signed in or with no peer.
     */
    static int sendPMsg(Object cookie, String to, String content, int contentType, boolean chatBot) {
        if (!sInit || sRegState != 2 || to == null || to.length() == 0) {
            return -1;
        }
        final PMsg out = new PMsg();
        out.id = nextId();
        out.cookie = cookie;
        out.peerUri = uriOf(to);
        out.content = content;
        out.contentType = contentType;
        out.imdnMsgId = UUID.randomUUID().toString();
        out.convId = UUID.randomUUID().toString();
        out.contId = UUID.randomUUID().toString();
        out.dateTime = System.currentTimeMillis() / 1000;
        out.chatBot = chatBot;
        sMsgs.put(out.id, out);
        post(new Runnable() {
            @Override
            public void run() {
                MtcImCb.Callback cb = MtcImCb.getCallback();
                if (cb != null) {
                    cb.mtcImCbPMsgSendOk(out.id);
                }
                final PMsg in = new PMsg();
                in.id = nextId();
                in.peerUri = out.peerUri;
                in.peerName = userPart(out.peerUri);
                in.content = out.content;
                in.contentType = out.contentType;
                in.imdnMsgId = UUID.randomUUID().toString();
                in.convId = out.convId;
                in.contId = out.contId;
                in.dateTime = System.currentTimeMillis() / 1000;
                in.chatBot = out.chatBot;
                in.incoming = true;
                receive(in);
            }
        });
        return out.id;
    }

    /** Hands a received page message to the registered MtcImCb callback. */
    public static void receive(final PMsg in) {
        if (in.id == 0) {
            in.id = nextId();
        }
        sMsgs.put(in.id, in);
        post(new Runnable() {
            @Override
            public void run() {
                MtcImCb.Callback cb = MtcImCb.getCallback();
                if (cb != null) {
                    cb.mtcImCbPMsgRecvMsg(in.id);
                }
            }
        });
    }

    /** Signs the opened user in (login only runs after a successful provisioning). */
    static int login() {
        if (!sInit || sUser == null || sUser.length() == 0) {
            return -1;
        }
        sRegState = 1;
        post(new Runnable() {
            @Override
            public void run() {
                sRegState = 2;
                MtcCliCb.Callback cb = MtcCliCb.getCallback();
                if (cb != null) {
                    cb.mtcCliCbServLoginOk();
                    cb.mtcCliCbRegStatChanged(2, 0);
                }
            }
        });
        return 0;
    }

    static void logout() {
        final boolean wasIn = sRegState != 0;
        sRegState = 0;
        post(new Runnable() {
            @Override
            public void run() {
                MtcCliCb.Callback cb = MtcCliCb.getCallback();
                if (cb != null && wasIn) {
                    cb.mtcCliCbServLogout(true, 0, 0);
                    cb.mtcCliCbRegStatChanged(0, 0);
                }
            }
        });
    }

    /** Provisioning with a token: succeeds for a non-empty token and a set number. */
    static int provision(final String token) {
        if (!sInit) {
            return -1;
        }
        final int cpId = nextId();
        post(new Runnable() {
            @Override
            public void run() {
                MtcCpCb.Callback cb = MtcCpCb.getCallback();
                if (cb == null) {
                    return;
                }
                String msisdn = str("cp.msisdn");
                if (token == null || token.length() == 0 || msisdn == null || msisdn.length() == 0) {
                    cb.mtcCpCbCpFailed(cpId, "403", 403);
                } else {
                    sUser = msisdn;
                    cb.mtcCpCbCpOk(cpId);
                }
            }
        });
        return cpId;
    }

    /** Clears all state (a fresh engine). */
    public static void reset() {
        sMsgs.clear();
        sDb.clear();
        sRegState = 0;
        sUser = null;
        sInit = false;
        MtcCliCb.registerCallback(null);
        MtcCpCb.registerCallback(null);
        MtcImCb.setCallback(null);
        MtcCall.reset();
        MtcGsGinfo.reset();
        MtcImFile.reset();
        MtcImFthttp.reset();
    }
}
