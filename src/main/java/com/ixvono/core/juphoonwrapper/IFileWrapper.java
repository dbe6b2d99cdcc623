/*
 * Declares file transfer calls on the engine: starting sends with thumbnails, resuming from either
 * side, fetching over MSRP, and reading a transfer's ids and state. Methods whose names end in X
 * take an identity plus a groupUri where the others take a single uri. Each start, resume or fetch
 * call takes an int cookie and returns an int.
 */
package com.ixvono.core.juphoonwrapper;

public interface IFileWrapper {
    int rcsImFileTrsfCThumbU(int cookie, String uri, String path, String type, int duration, byte[] thumb);
    int rcsImFileTrsfCThumb(int cookie, String uri, String path, String type, int duration, byte[] thumb);
    /**
     * These getters and rcsImFileRelease take the int id, whereas rcsImFileGetTransState takes a
     * String transId, as the resume and fetch calls do.
     */
    String rcsImFileGetTrsfId(int id);
    String rcsImFileGetImdnMsgId(int id);
    String rcsImFileGetConvId(int id);
    String rcsImFileGetContId(int id);
    int rcsImFileRelease(int id);
    int rcsImFileResumeBySenderX(int cookie, String subject, String identity, String groupUri, String transId, String imdnMsgId, String path, String type, int startOffset, int stopOffset, int duration, byte[] thumb);
    int rcsImFileResumeBySenderU(int cookie, String subject, String uri, String transId, String imdnMsgId, String path, String type, int startOffset, int stopOffset, int duration, byte[] thumb);
    /**
     * Sender-side resumes carry imdnMsgId, duration and thumb on top of the receiver-side
     * parameters, and both kinds bound the resumed part by startOffset and stopOffset.
     */
    int rcsImFileResumeBySender(int cookie, String subject, String uri, String transId, String imdnMsgId, String path, String type, int startOffset, int stopOffset, int duration, byte[] thumb);
    int rcsImFileResumeByRecverX(int cookie, String subject, String identity, String groupUri, String transId, String path, String type, int startOffset, int stopOffset);
    int rcsImFileResumeByRecver(int cookie, String subject, String uri, String transId, String path, String type, int startOffset, int stopOffset);
    int rcsImFileTrsfCThumbX(int cookie, String subject, String identity, String groupUri, String path, String type, int duration, byte[] thumb);
    int rcsImFileTrsfCThumbP(int cookie, String uri, String path, String type, int duration, byte[] thumb);
    int rcsImFileFetchViaMsrpX(int cookie, String subject, String identity, String groupUri, String transId, String savePath, String type);
    int rcsImFileFetchViaMsrp(int cookie, String uri, String transId, String savePath, String type);
    int rcsImFileGetTransState(String transId);
}
