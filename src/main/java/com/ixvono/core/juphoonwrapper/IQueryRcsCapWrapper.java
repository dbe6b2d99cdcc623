package com.ixvono.core.juphoonwrapper;

/**
 * RCS capability queries through the engine.
 */
public interface IQueryRcsCapWrapper {
}
