/*
 * Carries a group position and whether that group is expanded now, so the listener can choose to
 * collapse or expand it.
 */
package com.obvalin.onlinehall.base;

/**
 * Told when a group of an expandable list opens or closes.
 */
public interface ValueChangeListener {
    void onValueChanged(int position, boolean isExpanded);
}
