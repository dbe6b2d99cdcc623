/*
 * Builds the XML body of the login call from an Account. The password is hashed with core.MD5
 * unless the address contains the marker text tested below.
 */
package core.helper.net;

import android.text.TextUtils;

import core.MD5;
import core.helper.Account;

/** XML bodies of mail server calls. */
public class HttpXmlBuilder {
    /** The login body: user id and MD5 of the password (plain for "chinamobile" accounts). */
    public static String buildLoginXml(Account account) {
        String password = account.getPwd() == null ? "" : account.getPwd();
        String email = account.getEmail() == null ? "" : account.getEmail();
        // Addresses containing this text send the password unhashed. All others send its
        // lower-case MD5 hex, 32 characters.
        if (!email.contains("chinamobile")) {
            try {
                // If hashing throws, the unhashed password is kept and sent.
                password = MD5.getMD5(password);
            } catch (Exception ignored) {
                // keep the plain password
            }
        }
        // The address is HTML-escaped. The password sits unescaped inside CDATA, and authType and
        // passType are always 0.
        return "<object><string name=\"userId\">" + TextUtils.htmlEncode(email) + "</string>"
                + "<string name=\"password\"><![CDATA[" + password + "]]></string>"
                + "<int name=\"authType\">0</int><int name=\"passType\">0</int></object>";
    }
}
