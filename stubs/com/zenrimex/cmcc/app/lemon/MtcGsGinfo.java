// Stand-in for the engine's location-sharing (geolocation info) functions (vendor SDK, not available).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcGsCb;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Location shares without a network. A share pushed to a number while signed in is reported shared
 * (ShareOk); the peer, as for messages, is this device: the same location then arrives from that number
 * (RecvIvt) and, once accepted, is complete (RecvDone). Each share is a geolocation-info id whose fields
 * the getters read.
 */
public class MtcGsGinfo {

    private static final class GInfo {
        Object cookie;
        double lat, lon;
        float radius;
        String peerUri, label, freeText, transId, imdnMsgId, convId, contId;
        long dateTime;
        boolean incoming;
    }

    private static final Map<Integer, GInfo> sInfos = new ConcurrentHashMap<>();

    /** Pushes a location to one peer; the share's id, or -1 when not signed in. */
    public static int Mtc_GsGInfoPushCoord(Object cookie, double lat, double lon, float radius, String uri, String label) {
        if (LemonEngine.sRegState != 2 || uri == null || uri.isEmpty()) {
            return -1;
        }
        final GInfo out = share(cookie, lat, lon, radius, uri, label, false);
        final int id = LemonEngine.nextId();
        sInfos.put(id, out);
        LemonEngine.post(() -> {
            MtcGsCb.Callback cb = MtcGsCb.getCallback();
            if (cb != null) {
                cb.mtcGsCbPushGInfoShareOk(id);
            }
            // the peer's copy arrives (this device plays the peer)
            GInfo in = share(null, out.lat, out.lon, out.radius, out.peerUri, out.label, true);
            in.imdnMsgId = UUID.randomUUID().toString();
            int inId = LemonEngine.nextId();
            sInfos.put(inId, in);
            if (cb != null) {
                cb.mtcGsCbPushGInfoRecvIvt(inId);
            }
        });
        return id;
    }

    /** Accepts an arriving share: it is then complete (RecvDone). */
    public static int Mtc_GsGInfoPushAcpt(final int gInfoId) {
        if (!sInfos.containsKey(gInfoId)) {
            return 1;
        }
        LemonEngine.post(() -> {
            MtcGsCb.Callback cb = MtcGsCb.getCallback();
            if (cb != null) {
                cb.mtcGsCbPushGInfoRecvDone(gInfoId);
            }
        });
        return 0;
    }

    private static GInfo share(Object cookie, double lat, double lon, float radius, String uri, String label,
                               boolean incoming) {
        GInfo g = new GInfo();
        g.cookie = cookie;
        g.lat = lat;
        g.lon = lon;
        g.radius = radius;
        g.peerUri = uri.startsWith("sip:") || uri.startsWith("tel:") ? uri : "sip:" + uri + "@ims.rcs.example";
        g.label = label;
        g.freeText = label;
        g.transId = UUID.randomUUID().toString();
        g.imdnMsgId = UUID.randomUUID().toString();
        g.convId = UUID.randomUUID().toString();
        g.contId = UUID.randomUUID().toString();
        g.dateTime = System.currentTimeMillis() / 1000;
        g.incoming = incoming;
        return g;
    }

    private static GInfo get(int id) {
        GInfo g = sInfos.get(id);
        return g != null ? g : new GInfo();
    }

    public static Object Mtc_GsGInfoGetCookie(int id) { return get(id).cookie; }
    public static String Mtc_GsGInfoGetTrsfId(int id) { return get(id).transId; }
    public static String Mtc_GsGInfoGetImdnMsgId(int id) { return get(id).imdnMsgId; }
    public static String Mtc_GsGInfoGetConvId(int id) { return get(id).convId; }
    public static String Mtc_GsGInfoGetContId(int id) { return get(id).contId; }
    /** Seconds since 1970. */
    public static long Mtc_GsGInfoGetDateTime(int id) { return get(id).dateTime; }
    public static int Mtc_GsGInfoGetTimestamp(int id) { return (int) get(id).dateTime; }
    public static double Mtc_GsGInfoGetLatitude(int id) { return get(id).lat; }
    public static double Mtc_GsGInfoGetLongitude(int id) { return get(id).lon; }
    public static float Mtc_GsGInfoGetRadius(int id) { return get(id).radius; }
    public static String Mtc_GsGInfoGetLabel(int id) { return get(id).label; }
    public static String Mtc_GsGInfoGetFreeText(int id) { return get(id).freeText; }
    public static boolean Mtc_GsGInfoHasSilenceInd(int id) { return false; }
    public static boolean Mtc_GsGInfoHasDirectInd(int id) { return false; }
    public static boolean Mtc_GsGInfoHasCcInd(int id) { return false; }
    public static boolean Mtc_GsGInfoHasOffInd(int id) { return false; }
    /** Whether the share belongs to a group chat (only one-to-one shares here). */
    public static boolean Mtc_GsGInfoGetIsFocus(int id) { return false; }
    public static int Mtc_GsGInfoGetImdnType(int id) { return 0; }
    public static String Mtc_GsGInfoGetGrpChatId(int id) { return null; }
    public static boolean Mtc_GsGInfoHasPubInd(int id) { return false; }

    /** The share's peer: display name (its number) and URI. */
    public static void Mtc_GsGInfoGetPartp(int id, MtcString name, MtcString uri) {
        GInfo g = get(id);
        if (name != null) {
            name.setValue(g.peerUri == null ? null : MtcUri.Mtc_UriGetUserPart(g.peerUri));
        }
        if (uri != null) {
            uri.setValue(g.peerUri);
        }
    }

    public static void Mtc_GsGInfoGetOrigPartp(int id, MtcString name, MtcString uri) {
        Mtc_GsGInfoGetPartp(id, name, uri);
    }

    /** Fetching an offline share: the stand-in has no offline shares, so nothing is fetched. */
    public static int Mtc_GInfoFetchViaMsrp(int cookie, String uri, String transId) { return 1; }
    public static int Mtc_GInfoFetchViaMsrpX(int cookie, String identity, String transId, String groupChatId) { return 1; }

    static void reset() {
        sInfos.clear();
    }
}
