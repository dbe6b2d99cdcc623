/*
 * Holds process-wide static state. A chat sets its address when it starts and clears it when it
 * stops. Both fields are volatile, so a write from the UI thread is seen by readers on other
 * threads.
 */
package com.galratec.module_message.ui.notifications;

/**
 * What the user is looking at, so that message notifications leave it out: the conversation list
 * (sIsCurrentConvList) and the address of the open chat.
 */
public class MessageNotifier {

    /**
     * Written directly by its users; there is no setter.
     */
    public static volatile boolean sIsCurrentConvList;

    /**
     * Only one address is held; setting a new one replaces it.
     */
    private static volatile String sCurrentAddress;

    public static void setCurrentAddress(String address) {
        sCurrentAddress = address;
    }

    public static void clearCurrentAddress() {
        sCurrentAddress = null;
    }

    /** The address of the chat on screen, or null. */
    public static String getCurrentAddress() {
        return sCurrentAddress;
    }

}
