/*
 * A static pass-through to the engine's client database. Nothing is cached, so every call asks the
 * engine.
 */
package com.ixvono.core.util;

import com.zenrimex.cmcc.app.lemon.MtcCliDb;

/**
 * The signed-in RCS client's settings, read from the engine.
 */
public class RcsCliDb {
    /** The signed-in user name (number), or null before sign-in. */
    public static String getUserName() {
        return MtcCliDb.Mtc_CliDbGetUserName();
    }
}
