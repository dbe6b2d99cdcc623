package com.zenrimex.rcs.jrsdk;

/** Stand-in for the JR SDK's message callback (vendor SDK, not available): the events JRMessage reports. */
public interface JRMessageCallback {
    /** A group message sent through JRMessage (its imdn id in item.messageImdnId) reached the server or failed. */
    void onMessageSendResult(JRMessageItem item, boolean succeed);
}
