// Stand-in for the engine's capability query (vendor SDK with native code, not available).
package com.zenrimex.cmcc.app.lemon;

/**
 * Capability exchange with a peer. There is no network: while the engine is signed in, every number asked about
 * answers as an RCS user (chat, IP voice and video call); while it is not, there is no answer.
 */
public class MtcCap {

    /** The peer's capabilities (feature tags), or null when there is no answer. */
    public static String Mtc_CapQuery(String number) {
        if (LemonEngine.sRegState != 2 || number == null || number.isEmpty()) {
            return null;
        }
        return "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari.rcse.im\";+g.gsma.rcs.ipcall;video";
    }
}
