/*
 * Declares paired insert and query calls for the sign-in values kept in one store. Each call takes
 * the Android Context for that call rather than holding one.
 */
package com.ixvono.core.db;

import android.content.Context;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.db.bean.DMAdressBean;
import com.ixvono.core.db.bean.TableAppBean;

/**
 * The sign-in data kept in login.db: user, password, state, SIM info, app settings and service addresses.
 */
public interface LoginDao {

    String queryLoginUser(Context context);

    void insertLoginUser(Context context, String number);

    String queryLoginPassword(Context context);

    void insertLoginPassword(Context context, String password);

    void insertLoginState(Context context, int state);

    void insertLoginIsFirst(Context context, boolean isFirstLogin);

    boolean queryLoginIsFirst(Context context);

    void insertLoginIsCMCC(Context context, boolean isCMCC);

    boolean queryLoginIsCMCC(Context context);

    AuthSimInfo querySimInfo(Context context);

    /**
     * Unlike the other inserts, which return nothing, insertSimInfo also returns an AuthSimInfo.
     */
    AuthSimInfo insertSimInfo(Context context, AuthSimInfo info);

    TableAppBean queryAppBean(Context context);

    void insertAppBean(Context context, TableAppBean app);

    void insertDMInfo(Context context, DMAdressBean dm);

    DMAdressBean queryDMInfo(Context context);
}
