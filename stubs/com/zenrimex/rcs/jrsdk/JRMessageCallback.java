package com.zenrimex.rcs.jrsdk;

/** Stand-in for the JR SDK's message callback (vendor SDK, not available): the events JRMessage reports. */
public interface JRMessageCallback {
    /** A group message sent through JRMessage (its imdn id in item.messageImdnId) reached the server or failed. */
    void onMessageSendResult(JRMessageItem item, boolean succeed);

    /** A revoke sent through JRMessage.sendCommand (the withdrawn message's imdn id in item.messageImdnId) succeeded or failed. */
    void onMessageRevokeResult(JRMessageItem item, boolean succeed);

    /** A member's text reached the user in a group (pushed by the server, see JRMessage.receive). */
    void onMessageRecv(JRMessageItem item);
}
