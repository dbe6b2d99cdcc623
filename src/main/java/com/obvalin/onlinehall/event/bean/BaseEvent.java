package com.obvalin.onlinehall.event.bean;

/**
 * Posted when a prepaid-card recharge succeeded.
 */
public class BaseEvent {
}
