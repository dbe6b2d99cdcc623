package com.chinamobile.precall.common;

/** Analytics hooks of the call-show windows. */
public interface BuriedPointListener {
    /** The show window of number was closed by the user. */
    void onClose(String number);

    /** A stranger's call (not in contacts) was shown. */
    void onStrangeCall(String number);
}
