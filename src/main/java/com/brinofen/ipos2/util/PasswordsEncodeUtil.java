/*
 * Encrypts a login password with the given public key through one shared encPin instance.
 */
package com.brinofen.ipos2.util;

import org.brinofen.cmpay.api.BrinofenRSA;

/**
 * 网银登陆密码 加密方式工具类.
 * 
 */
public class PasswordsEncodeUtil {

    private static BrinofenRSA encPin = new BrinofenRSA();

    public static String encodePasswords(String pwds, String lgnPubKey) {
        return encPin.encryptLoginPwd(pwds, lgnPubKey);
    }
}
