/*
 * Holds the service hosts and ports that provisioning yields, with setters that return this so
 * every field can be filled in one chained expression. Strings stay null and ports stay 0 until
 * set, and toString gathers all of them into one line.
 */
package com.ixvono.core.db.bean;

/**
 * The service addresses the RCS provisioning gives the signed-in client (kept in login.db).
 */
public class DMAdressBean {
    /**
     * Backs the enrichedCall entry in toString. Like the online, iap and userManager addresses, it
     * has no paired port field, unlike the profile, pa and qrcard entries.
     */
    private String mEnricheCalldServiceAddres;
    public String getEnricheCalldServiceAddres() { return mEnricheCalldServiceAddres; }
    public DMAdressBean setEnricheCalldServiceAddres(String value) { this.mEnricheCalldServiceAddres = value; return this; }
    private String mIapServiceAddres;
    public String getIapServiceAddres() { return mIapServiceAddres; }
    public DMAdressBean setIapServiceAddres(String value) { this.mIapServiceAddres = value; return this; }
    private String mOnlineAddrServiceAddres;
    public String getOnlineAddrServiceAddres() { return mOnlineAddrServiceAddres; }
    public DMAdressBean setOnlineAddrServiceAddres(String value) { this.mOnlineAddrServiceAddres = value; return this; }
    private String mPaServiceAddres;
    public String getPaServiceAddres() { return mPaServiceAddres; }
    public DMAdressBean setPaServiceAddres(String value) { this.mPaServiceAddres = value; return this; }
    /**
     * Ports are plain ints with no range check, so an unset port reads as 0 and can't be told
     * apart from an explicit 0.
     */
    private int mPaServicePort;
    public int getPaServicePort() { return mPaServicePort; }
    public DMAdressBean setPaServicePort(int value) { this.mPaServicePort = value; return this; }
    private String mProfileServiceAddres;
    public String getProfileServiceAddres() { return mProfileServiceAddres; }
    public DMAdressBean setProfileServiceAddres(String value) { this.mProfileServiceAddres = value; return this; }
    private int mProfileServicePort;
    public int getProfileServicePort() { return mProfileServicePort; }
    public DMAdressBean setProfileServicePort(int value) { this.mProfileServicePort = value; return this; }
    private String mQrcardHost;
    public String getQrcardHost() { return mQrcardHost; }
    public DMAdressBean setQrcardHost(String value) { this.mQrcardHost = value; return this; }
    private int mQrcardPort;
    public int getQrcardPort() { return mQrcardPort; }
    public DMAdressBean setQrcardPort(int value) { this.mQrcardPort = value; return this; }
    private String mUserManagerServAddr;
    public DMAdressBean setUserManagerServAddr(String value) { this.mUserManagerServAddr = value; return this; }
    /** The same address as setUserManagerServAddr stores (callers read it under this spelling). */
    public String getUserManagerServAdr() { return mUserManagerServAddr; }

    @Override
    public String toString() {
        // Unset values print as null. For example, a bean with only profile "h" and port 443 set
        // yields "DMAdressBean{profile=h:443, pa=null:0, qrcard=null:0, online=null,
        // enrichedCall=null, iap=null, userManager=null}".
        return "DMAdressBean{profile=" + mProfileServiceAddres + ":" + mProfileServicePort + ", pa=" + mPaServiceAddres
                + ":" + mPaServicePort + ", qrcard=" + mQrcardHost + ":" + mQrcardPort + ", online=" + mOnlineAddrServiceAddres
                + ", enrichedCall=" + mEnricheCalldServiceAddres + ", iap=" + mIapServiceAddres + ", userManager="
                + mUserManagerServAddr + "}";
    }
}
