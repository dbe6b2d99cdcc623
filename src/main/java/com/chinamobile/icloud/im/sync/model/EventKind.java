package com.chinamobile.icloud.im.sync.model;

/** A date of a contact (birthday when the type is 0); the date text is the row's value. */
public class EventKind extends BaseKind {
}
