package com.obvalin.onlinehall.eventbus.event;

/**
 * Posted when the server answers code 40052: the credential expired or does not exist.
 */
public class BusinessEvent {
}
