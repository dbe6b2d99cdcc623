/*
 * Forwards file transfer requests to static MtcImFile functions and returns their results
 * unchanged. The getters and rcsImFileRelease read a transfer by its int id, while
 * rcsImFileGetTransState looks one up by its transfer id string. The one-to-one send variants
 * (plain, U and P) all reach the same Mtc_ImFileTrsfCThumb call, and the group send drops its
 * subject argument. No state is held here.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IFileWrapper;
import com.zenrimex.cmcc.app.lemon.MtcImFile;

/**
 * Thin pass-through to MtcImFile for file transfer over MSRP (one-to-one and group send, fetch, release, ids,
 * state); group fetches and resumes are not offered by the engine here and are refused (-1), so callers take
 * their failure path.
 */
public class ZenrimexFileWrapper implements IFileWrapper {

    private static ZenrimexFileWrapper sInstance;

    /**
     * Lazily created under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized ZenrimexFileWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexFileWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsImFileTrsfCThumbU(int cookie, String uri, String path, String type, int duration, byte[] thumb) {
        // Same engine call and arguments as rcsImFileTrsfCThumb and rcsImFileTrsfCThumbP; the U
        // variant adds nothing here, so a change to one send path should be made to all three.
        return MtcImFile.Mtc_ImFileTrsfCThumb(cookie, uri, path, type, duration, thumb);
    }

    @Override
    public int rcsImFileTrsfCThumb(int cookie, String uri, String path, String type, int duration, byte[] thumb) {
        return MtcImFile.Mtc_ImFileTrsfCThumb(cookie, uri, path, type, duration, thumb);
    }

    @Override
    public String rcsImFileGetTrsfId(int id) {
        // Gives the transfer id string for an int id; rcsImFileGetTransState and the fetch take a
        // transfer id in string form.
        return MtcImFile.Mtc_ImFileGetTrsfId(id);
    }

    @Override
    public String rcsImFileGetImdnMsgId(int id) {
        return MtcImFile.Mtc_ImFileGetImdnMsgId(id);
    }

    @Override
    public String rcsImFileGetConvId(int id) {
        return MtcImFile.Mtc_ImFileGetConvId(id);
    }

    @Override
    public String rcsImFileGetContId(int id) {
        return MtcImFile.Mtc_ImFileGetContId(id);
    }

    @Override
    public int rcsImFileRelease(int id) {
        return MtcImFile.Mtc_ImFileRelease(id);
    }

    @Override
    public int rcsImFileResumeBySenderX(int cookie, String subject, String identity, String groupUri, String transId, String imdnMsgId, String path, String type, int startOffset, int stopOffset, int duration, byte[] thumb) {
        return -1;
    }

    @Override
    public int rcsImFileResumeBySenderU(int cookie, String subject, String uri, String transId, String imdnMsgId, String path, String type, int startOffset, int stopOffset, int duration, byte[] thumb) {
        return -1;
    }

    @Override
    public int rcsImFileResumeBySender(int cookie, String subject, String uri, String transId, String imdnMsgId, String path, String type, int startOffset, int stopOffset, int duration, byte[] thumb) {
        return -1;
    }

    @Override
    public int rcsImFileResumeByRecverX(int cookie, String subject, String identity, String groupUri, String transId, String path, String type, int startOffset, int stopOffset) {
        return -1;
    }

    @Override
    public int rcsImFileResumeByRecver(int cookie, String subject, String uri, String transId, String path, String type, int startOffset, int stopOffset) {
        return -1;
    }

    @Override
    public int rcsImFileTrsfCThumbX(int cookie, String subject, String identity, String groupUri, String path, String type, int duration, byte[] thumb) {
        // subject is accepted but not forwarded; identity and groupUri are the only group
        // addressing passed to Mtc_ImFileTrsfCThumbX.
        return MtcImFile.Mtc_ImFileTrsfCThumbX(cookie, identity, groupUri, path, type, duration, thumb);
    }

    @Override
    public int rcsImFileTrsfCThumbP(int cookie, String uri, String path, String type, int duration, byte[] thumb) {
        return MtcImFile.Mtc_ImFileTrsfCThumb(cookie, uri, path, type, duration, thumb);
    }

    @Override
    public int rcsImFileFetchViaMsrpX(int cookie, String subject, String identity, String groupUri, String transId, String savePath, String type) {
        return -1;
    }

    @Override
    public int rcsImFileFetchViaMsrp(int cookie, String uri, String transId, String savePath, String type) {
        // One-to-one fetch: uri, transId, savePath and type go to the engine as given, and its
        // result is returned as is.
        return MtcImFile.Mtc_ImFileFetchViaMsrp(cookie, uri, transId, savePath, type);
    }

    @Override
    public int rcsImFileGetTransState(String transId) {
        // Keyed by the transfer id string, not by the int id the other getters take.
        return MtcImFile.Mtc_ImFileGetTransState(transId);
    }
}
