/*
 * Declares login, logout, relogin and setup calls, plus seven login-state constants valued 0 to 6,
 * matching the int that getLoginState returns.
 */
package com.ixvono.core.juphoonwrapper;

import android.content.Context;

public interface ILoginWrapper {

    /**
     * The state values are distinct and consecutive, with no gaps.
     */
    int NOLOGIN = 0;//未登录

    int LOGINING = 1;//正在登录

    int LOGINOK = 2;//成功登陆

    int LOGINFAIL = 3;//登录失败

    int LOGINOUT = 4;// 登出

    int KICKED = 5;// 被踢

    int LOGINOUTING = 6;// 正在注销

    void login(String password, String username);

    void logout();

    void relogin();

    void init(Context context);

    void cp(String url);

    void dm(String serverUrl, String appId, String appKey,
            String UserName, String imsi);

    int getLoginState();

    String getLoginedUser();
}
