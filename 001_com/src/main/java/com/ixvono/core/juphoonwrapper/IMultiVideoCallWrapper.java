package com.ixvono.core.juphoonwrapper;

/**
 * Multiparty video calls through the engine.
 */
public interface IMultiVideoCallWrapper {
}
