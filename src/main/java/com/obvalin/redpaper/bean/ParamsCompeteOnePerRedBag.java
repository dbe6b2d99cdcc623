/*
 * Business parameters for grabbing one person's red packet: the same shape as the group variant
 * minus groupid, plus a resptype field, with osver preset to ANDROID.
 */
package com.obvalin.redpaper.bean;

/**
 * 抢一个人的红包
 */
public class ParamsCompeteOnePerRedBag extends BaseReqBusiParams {

    private static final long serialVersionUID = 1L;

    public String nickname;
    public String signinfo;
    public String enidentifier;
    public String calltype;
    /**
     * resptype is a String like calltype; nothing here limits its values.
     */
    public String resptype;
    public String epid;            //	标识应用
    public String clientVerCode;//	版本号
    public String osver = "ANDROID";    //	客户端平台设为 ANDROID

    @Override
    public String toString() {
        return "ParamsCompeteOnePerRedBag{" + "nickname='" + nickname + '\''
                + ", signinfo='" + signinfo + '\'' + ", enidentifier='" + enidentifier + '\'' + ", calltype='"
                + calltype + '\'' + ", resptype='" + resptype + '\'' + ", epid='" + epid + '\'' + ", clientVerCode='"
                + clientVerCode + '\'' + ", osver='" + osver + '\'' + '}';
    }

}
