package com.chinamobile.icloud.im.sync.platform;

public class ContactManager {
}
