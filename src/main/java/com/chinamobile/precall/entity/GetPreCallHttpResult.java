/*
 * Adds the typed data field to the envelope, so one parse yields both head and show data.
 */
package com.chinamobile.precall.entity;

/** Answer of the incoming-call show request: the show data of the number. */
public class GetPreCallHttpResult extends BaseHttpResult {
    private InComingCallInfoEntity data;

    public InComingCallInfoEntity getData() {
        return data;
    }
}
