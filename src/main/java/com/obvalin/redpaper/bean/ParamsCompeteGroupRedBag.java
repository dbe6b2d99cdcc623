/*
 * Business parameters for grabbing a group red packet, sent as a BaseReqBusiParams: nickname,
 * group id, the token with its signature, a call type, an epid and a client version.
 */
package com.obvalin.redpaper.bean;

/**
 * 集团抢红包
 */
public class ParamsCompeteGroupRedBag extends BaseReqBusiParams {

    private static final long serialVersionUID = 1L;

    public String nickname;
    public String groupid;// 集团ID
    public String signinfo;
    public String enidentifier;// 口令

    /**
     * 集团标识
     */
    public String calltype;

    public String epid;
    public String clientVerCode;// 版本号
    /**
     * osver is already ANDROID after construction, so callers need not set it; the other fields
     * start null.
     */
    public String osver = "ANDROID";// 客户端平台设为 ANDROID

    @Override
    public String toString() {
        return "ParamsCompeteGroupRedBag{" + "nickname='" + nickname + '\'' + ", groupid='" + groupid + '\'' + ", signinfo='" + signinfo + '\'' + ", enidentifier='"
                + enidentifier + '\'' + ", calltype='" + calltype + '\'' + ", epid='" + epid + '\'' + ", clientVerCode='" + clientVerCode + '\'' + ", osver='" + osver
                + '\'' + '}';
    }

}
