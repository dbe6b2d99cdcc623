package com.ixvono.core.juphoonwrapper;

public interface IFileWrapper {
    int rcsImFileTrsfCThumbU(int p0, String p1, String p2, String p3, int p4, byte[] p5);
    int rcsImFileTrsfCThumb(int p0, String p1, String p2, String p3, int p4, byte[] p5);
    String rcsImFileGetTrsfId(int p0);
    String rcsImFileGetImdnMsgId(int p0);
    String rcsImFileGetConvId(int p0);
    String rcsImFileGetContId(int p0);
    int rcsImFileRelease(int p0);
    int rcsImFileResumeBySenderX(int p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, int p8, int p9, int p10, byte[] p11);
    int rcsImFileResumeBySenderU(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8, int p9, byte[] p10);
    int rcsImFileResumeBySender(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8, int p9, byte[] p10);
    int rcsImFileResumeByRecverX(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, int p8);
    int rcsImFileResumeByRecver(int p0, String p1, String p2, String p3, String p4, String p5, int p6, int p7);
    int rcsImFileTrsfCThumbX(int p0, String p1, String p2, String p3, String p4, String p5, int p6, byte[] p7);
    int rcsImFileTrsfCThumbP(int p0, String p1, String p2, String p3, int p4, byte[] p5);
    int rcsImFileFetchViaMsrpX(int p0, String p1, String p2, String p3, String p4, String p5, String p6);
    int rcsImFileFetchViaMsrp(int p0, String p1, String p2, String p3, String p4);
    int rcsImFileGetTransState(String p0);
}
