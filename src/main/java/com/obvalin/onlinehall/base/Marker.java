package com.obvalin.onlinehall.base;

/**
 * Marks the online hall's own views.
 */
public interface Marker {
}
