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

    public static synchronized ZenrimexFileWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexFileWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsImFileTrsfCThumbU(int p0, String p1, String p2, String p3, int p4, byte[] p5) {
        return MtcImFile.Mtc_ImFileTrsfCThumb(p0, p1, p2, p3, p4, p5);
    }

    @Override
    public int rcsImFileTrsfCThumb(int p0, String p1, String p2, String p3, int p4, byte[] p5) {
        return MtcImFile.Mtc_ImFileTrsfCThumb(p0, p1, p2, p3, p4, p5);
    }

    @Override
    public String rcsImFileGetTrsfId(int p0) {
        return MtcImFile.Mtc_ImFileGetTrsfId(p0);
    }

    @Override
    public String rcsImFileGetImdnMsgId(int p0) {
        return MtcImFile.Mtc_ImFileGetImdnMsgId(p0);
    }

    @Override
    public String rcsImFileGetConvId(int p0) {
        return MtcImFile.Mtc_ImFileGetConvId(p0);
    }

    @Override
    public String rcsImFileGetContId(int p0) {
        return MtcImFile.Mtc_ImFileGetContId(p0);
    }

    @Override
    public int rcsImFileRelease(int p0) {
        return MtcImFile.Mtc_ImFileRelease(p0);
    }

    @Override
    public int rcsImFileResumeBySenderX(int p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, int p8, int p9, int p10, byte[] p11) {
        return -1;
    }

    @Override
    public int rcsImFileResumeBySenderU(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8, int p9, byte[] p10) {
        return -1;
    }

    @Override
    public int rcsImFileResumeBySender(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8, int p9, byte[] p10) {
        return -1;
    }

    @Override
    public int rcsImFileResumeByRecverX(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8) {
        return -1;
    }

    @Override
    public int rcsImFileResumeByRecver(int p0, String p1, String p2, String p3, String p4, String p5, int p6, int p7) {
        return -1;
    }

    @Override
    public int rcsImFileTrsfCThumbX(int p0, String p1, String p2, String p3, String p4, String p5, int p6, byte[] p7) {
        return MtcImFile.Mtc_ImFileTrsfCThumbX(p0, p2, p3, p4, p5, p6, p7);
    }

    @Override
    public int rcsImFileTrsfCThumbP(int p0, String p1, String p2, String p3, int p4, byte[] p5) {
        return MtcImFile.Mtc_ImFileTrsfCThumb(p0, p1, p2, p3, p4, p5);
    }

    @Override
    public int rcsImFileFetchViaMsrpX(int p0, String p1, String p2, String p3, String p4, String p5, String p6) {
        return -1;
    }

    @Override
    public int rcsImFileFetchViaMsrp(int p0, String p1, String p2, String p3, String p4) {
        return MtcImFile.Mtc_ImFileFetchViaMsrp(p0, p1, p2, p3, p4);
    }

    @Override
    public int rcsImFileGetTransState(String p0) {
        return MtcImFile.Mtc_ImFileGetTransState(p0);
    }
}
