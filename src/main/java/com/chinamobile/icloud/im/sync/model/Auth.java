/*
 * Holds the user id, session and app version as a plain bean. The no-argument constructor leaves
 * all three null, and JSONObjectFactory adds the session to a request only when it isn't null.
 */
package com.chinamobile.icloud.im.sync.model;

/** Who the contact-cloud SDK works for: user id, session and the app's version. */
public class Auth {
    private String userId;
    private String session;
    private String apkVersion;

    public Auth() {
    }

    public Auth(String userId, String session, String apkVersion) {
        this.userId = userId;
        this.session = session;
        this.apkVersion = apkVersion;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    public String getApkVersion() { return apkVersion; }
    public void setApkVersion(String apkVersion) { this.apkVersion = apkVersion; }
}
