/*
 * Plain data holder with public mutable fields and no validation; the HTTP transfer code sets and
 * reads them directly.
 */
package com.ixvono.business.logic.common;

/**
 * What an HTTP file transfer carries to its callbacks: the message row it belongs to, where it goes, and
 * its retry count.
 */
public class FileCookie {
    /** The file is the media of a card message (its row is subCardDatabaseId). */
    public boolean isCardMedia;
    /** Database id of the message row. */
    public int databaseId;
    /** 0 one-to-one, 1 group chat. */
    public int chatType;
    public int subCardDatabaseId;
    public String address;
    /**
     * Starts at 0 in a new instance.
     */
    public int retryTimes;
    public String token;
}
