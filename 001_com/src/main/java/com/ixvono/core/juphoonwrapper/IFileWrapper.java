package com.ixvono.core.juphoonwrapper;

public interface IFileWrapper {
    void rcsImFileTrsfCThumbU(int p0, String p1, String p2, String p3, int p4, byte[] p5);
    void rcsImFileTrsfCThumb(int p0, String p1, String p2, String p3, int p4, byte[] p5);
    String rcsImFileGetTrsfId(int p0);
    String rcsImFileGetImdnMsgId(int p0);
    String rcsImFileGetConvId(int p0);
    String rcsImFileGetContId(int p0);
    void rcsImFileRelease(int p0);
    void rcsImFileResumeBySenderX(int p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, int p8, int p9, int p10, byte[] p11);
    void rcsImFileResumeBySenderU(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8, int p9, byte[] p10);
    void rcsImFileResumeBySender(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8, int p9, byte[] p10);
    void rcsImFileResumeByRecverX(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8);
    void rcsImFileResumeByRecver(int p0, String p1, String p2, String p3, String p4, String p5, int p6, int p7);
    void rcsImFileTrsfCThumbX(int p0, String p1, String p2, String p3, String p4, String p5, int p6, byte[] p7);
    void rcsImFileTrsfCThumbP(int p0, String p1, String p2, String p3, int p4, byte[] p5);
    void rcsImFileFetchViaMsrpX(int p0, String p1, String p2, String p3, String p4, String p5, String p6);
    void rcsImFileFetchViaMsrp(int p0, String p1, String p2, String p3, String p4);
    int rcsImFileGetTransState(String p0);
}
