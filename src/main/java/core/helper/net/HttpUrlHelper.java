package core.helper.net;

/**
 * Appends the mail function to a server address as a query parameter.
 */
public class HttpUrlHelper {
    /** The server address with the mail function to call ("...?func=mbox:listMessages"). */
    public static String getUrlWithFunc(String url, String func) {
        return url + (url.contains("?") ? "&" : "?") + "func=" + func;
    }
}
