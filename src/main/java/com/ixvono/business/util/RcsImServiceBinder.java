/*
 * Static maps shared by every caller in the process. They are ConcurrentHashMaps, so several
 * threads may read and write them without locking. clearAllMaps empties all four at once, and
 * removeTransId finds its entry by value instead of by key.
 */
package com.ixvono.business.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The RCS service's shared lookup tables: revoke notices waiting for their message, file transfer ids by
 * transfer key, and the group command ids by group chat id.
 */
public class RcsImServiceBinder {

    /** Message id of a revoked message -> the notice text shown in its place. */
    public static final Map<String, String> sRevokeIdMap = new ConcurrentHashMap<>();

    /** Transfer key -> engine file transfer id. */
    public static final Map<String, Integer> sFileTransfIdMap = new ConcurrentHashMap<>();

    /** Group chat id -> the command id of its last group operation. */
    public static final Map<String, String> commandIDCache = new ConcurrentHashMap<>();

    /** Engine location-share ids in flight. */
    private static final Map<Integer, Integer> sGsIdMap = new ConcurrentHashMap<>();

    public static void clearAllMaps() {
        sRevokeIdMap.clear();
        sFileTransfIdMap.clear();
        commandIDCache.clear();
        sGsIdMap.clear();
    }

    /** Drops the transfer key that maps to the engine transfer id. */
    public static void removeTransId(int transId) {
        // Scans the values and removes one mapping whose value equals transId; if two keys share
        // that id, the other one stays.
        sFileTransfIdMap.values().remove(Integer.valueOf(transId));
    }

    public static void removeGsId(int gsId) {
        // gsId is boxed to an Integer key; an absent id is ignored.
        sGsIdMap.remove(gsId);
    }
}
