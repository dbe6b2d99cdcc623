/*
 * Measures this app's network traffic since the previous batch. takeBatch reads the cumulative
 * per-uid sent and received byte totals, subtracts the totals stored in TrafficCounter, stores the
 * new totals, and returns the differences as a LogBatch. rollback moves the stored totals back by
 * a batch so the same bytes are counted again. The totals come from files named by uid, with
 * TrafficStats as the fallback.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.net.TrafficStats;

import java.io.BufferedReader;
import java.io.FileReader;

public class LogStore {
    private static final String EMPTY = "";

    public static synchronized LogBatch takeBatch(Context context) {
        TrafficCounter counter = TrafficCounter.getInstance(context);
        long startTx = counter.getTxBytes();
        long startRx = counter.getRxBytes();

        long[] uidBytes = readUidBytes(context);
        // Each delta is the current cumulative total minus the total stored at the previous batch.
        startTx = uidBytes[0] - startTx;
        startRx = uidBytes[1] - startRx;

        // A negative delta means the cumulative counters restarted below the stored value; the
        // whole current total is then used. For example, stored 5,000 and current 1,200 give
        // -3,800, so 1,200 is used.
        if (startTx < 0 || startRx < 0) {
            startTx = uidBytes[0];
            startRx = uidBytes[1];
        }

        // The stored totals move to the current values before returning, so the next batch
        // measures from here.
        counter.setTxBytes(uidBytes[0]);
        counter.setRxBytes(uidBytes[1]);

        if (startTx <= 0L) {
            startTx = 0L;
        }

        if (startRx <= 0L) {
            startRx = 0L;
        }

        return new LogBatch(startTx, startRx);
    }

    /**
     * Builds the two paths from a prefix, the uid and a suffix and parses the first line of each
     * as a long; missing files, a null line or a parse error fall back to TrafficStats, and
     * negative results become 0.
     */
    private static long[] readUidBytes(Context context) {
        int uid = DeviceInfo.getUid(context);
        String txPath = new StringBuilder(ParamNames.getPrefix(EMPTY)).append(uid)
                .append(KeyNames.getSuffix(EMPTY)).toString();
        String rxPath = new StringBuilder(ParamNames.getPrefix(EMPTY)).append(uid)
                .append(KeyNames.getSuffix(EMPTY)).toString();

        BufferedReader reader = null;
        FileReader fileReader = null;
        long txTotal;
        long rxTotal;

        try {
            fileReader = new FileReader(txPath);
            reader = new BufferedReader(fileReader, 500);
            // A null readLine throws a NullPointerException here, which is caught and leads to the
            // TrafficStats fallback.
            txTotal = Long.parseLong(reader.readLine().toString().trim());
        } catch (Exception e) {
            // Fallback to TrafficStats
            txTotal = txBytesOf(uid);
        } finally {
            // The guard skips closing when the FileReader could not be created; reader is only
            // assigned after fileReader succeeds.
            if (fileReader != null) {
                try {
                    fileReader.close();
                    reader.close();
                    fileReader = null;
                    reader = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        try {
            fileReader = new FileReader(rxPath);
            reader = new BufferedReader(fileReader, 500);
            // Unlike the tx line this one is not trimmed, so surrounding whitespace throws
            // NumberFormatException and uses the fallback.
            rxTotal = Long.parseLong(reader.readLine());
        } catch (Exception e) {
            // Fallback to TrafficStats
            rxTotal = rxBytesOf(uid);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        LogUtil2.infoLong("", new StringBuilder(ParamNames.getPrefix(EMPTY))
                .append(txTotal)
                .append(KeyNames.getSuffix(EMPTY))
                .append(rxTotal).toString());
        long tx = (txTotal >= 0) ? txTotal : 0L;
        long rx = (rxTotal >= 0) ? rxTotal : 0L;
        return new long[] {tx, rx};
    }

    /**
     * TrafficStats returns -1 when per-uid stats are unsupported; that is reported as 0.
     */
    public static long txBytesOf(int uid) {
        long bytes = TrafficStats.getUidTxBytes(uid);
        return (bytes == -1L) ? 0L : bytes;
    }

    /**
     * Undoes takeBatch: stored 1,000 and current 1,500 give a batch of 500 and stored 1,500, and
     * rollback brings it back to 1,000. A null context or batch does nothing.
     */
    public static void rollback(Context context, LogBatch batch) {
        if (context == null || batch == null) {
            return;
        }
        TrafficCounter counter = TrafficCounter.getInstance(context);
        long tx = counter.getTxBytes() - batch.txBytes;
        long rx = counter.getRxBytes() - batch.rxBytes;
        counter.setTxBytes(tx);
        counter.setRxBytes(rx);
    }

    public static long rxBytesOf(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        return (bytes == -1L) ? 0L : bytes;
    }
}
