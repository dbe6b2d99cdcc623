/*
 * Static helper that hands any event object to the default greenrobot EventBus, whose registered
 * subscribers then receive it.
 */
package com.obvalin.onlinehall.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the online hall's events on the default EventBus.
 */
public class EventBusUtils {

    /**
     * Private, so the class is never instantiated.
     */
    private EventBusUtils() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
