/*
 * RCallInfoShowManager calls it with the shown entity, or with the failure message.
 */
package com.chinamobile.precall.common;

import com.chinamobile.precall.entity.InComingCallInfoEntity;

/** Result of the incoming-call show lookup of one number. */
public interface OnInComingCallShowListener {
    void onSuccess(InComingCallInfoEntity entity);

    void onFail(String errorMessage);
}
