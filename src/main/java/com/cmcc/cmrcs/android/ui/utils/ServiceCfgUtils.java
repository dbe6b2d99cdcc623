/*
 * Builds the small XML body that sets one service's flag on the server.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.nio.charset.StandardCharsets;

/**
 * Bodies of the service list config (service-list.xml on the XCAP server).
 */
public class ServiceCfgUtils {

    /**
     * The body that replaces the node .../service-list/service[@index=n]/flag: the flag element
     * holding the given value ("on"/"off").
     */
    public static byte[] getServiceCfgSerlizer(String flag) {
        // A null flag gives the element text "null", as Java string concatenation renders it.
        return ("<flag>" + flag + "</flag>").getBytes(StandardCharsets.UTF_8);
    }
}
