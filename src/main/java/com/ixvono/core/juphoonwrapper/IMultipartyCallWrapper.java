package com.ixvono.core.juphoonwrapper;

/**
 * Multiparty (conference) voice calls through the engine.
 */
public interface IMultipartyCallWrapper {
    /** Joins the conference {@code confId}; returns the engine session id, -1 when refused. */
    int rcsConfJoinX(int cookie, String uri, String confId);
}
