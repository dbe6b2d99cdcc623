// Stand-in for the Aria downloader's manager (com.arialyy.aria.core.AriaManager) as the app's
// modified copy has it: only the shared lock that writers of download-related preferences hold.
// The served library keeps this lock private, so it does not match.
package com.arialyy.aria.core;

public class AriaManager {
    public static final Object LOCK = new Object();
}
