package com.ixvono.core.juphoonwrapper;

import java.util.List;

/**
 * Multiparty video calls through the engine.
 */
public interface IMultiVideoCallWrapper {
    /** Places a multiparty video call to the numbers; returns the conference id, -1 when refused. */
    int rcsConfVideoCall(List<String> numbers);

    /** Ends the conference {@code confId}. */
    int rcsConfVideoTerm(int confId);
}
