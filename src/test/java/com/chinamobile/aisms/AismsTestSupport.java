/*
 * Supports Robolectric tests that drive the SDK end to end. server() starts one AismsServer per
 * JVM on a port found free, and inbox() fills the static rows of SmsProvider and registers it
 * under the "sms" authority, so the SDK's inbox queries read those rows. await and awaitRebinding
 * poll a condition by wall-clock time while advancing the main looper. resetSdk and stopSdkWorkers
 * walk every class file under the SDK's package folder by reflection. Calling stopSdkWorkers
 * before resetSdk matters: it finds singleton instances through the same static fields that
 * resetSdk sets to null.
 */
package com.chinamobile.aisms;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.chinamobile.aisms.stub.AismsServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the smart-SMS tests: the stand-in server, an SMS inbox provider
 * for the device's "sms" authority, and a wait that lets the SDK's worker threads and the main looper run.
 */
public final class AismsTestSupport {
    /**
     * Shared by every test in the JVM; it is created once by server() and never stopped here.
     */
    private static AismsServer server;

    private AismsTestSupport() {
    }

    /**
     * The stand-in server, on a free port of this machine (other builds may be running their tests at the same
     * time); the tests point the SDK at it with its own test-server setting (setIsOne / setOnePort).
     */
    public static synchronized AismsServer server() throws IOException {
        // The synchronized method and the null check together make every later call return the
        // same instance.
        if (server == null) {
            int port;
            // Binding port 0 makes the system choose a free port; try-with-resources closes this
            // socket before AismsServer.start binds the number.
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            server = AismsServer.start(port);
        }
        return server;
    }

    /**
     * Forgets the SDK's singletons (managers, DAOs, caches), so that each test starts the SDK afresh on its own
     * application, as a new process would.
     */
    public static void resetSdk(ClassLoader loader) throws Exception {
        // Paths.get(URI) needs a file URI, so this works only while the classes sit in a
        // directory, not inside a jar; two getParent calls go from the .class file up to the aisms
        // folder, which is then walked.
        java.net.URL root = loader.getResource("com/chinamobile/aisms/sdk/AISMSSDK.class");
        java.nio.file.Path dir = java.nio.file.Paths.get(root.toURI()).getParent().getParent();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                // Three more getParent calls reach the classes root, so a file gives a path such
                // as com/chinamobile/aisms/sdk/AISMSSDK.class; cutting its 6-character ".class"
                // and turning '/' into '.' gives the class name.
                String name = dir.getParent().getParent().getParent().relativize(file).toString();
                if (!name.endsWith(".class")) {
                    continue;
                }
                // Passing false loads the class without running its static initializer, so classes
                // not yet used by the SDK stay untouched.
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // A field counts when it holds the class's own type, like an instance holder,
                    // or a SQLiteDatabase handle; final fields cannot be cleared this way and are
                    // left as they are.
                    boolean singleton = f.getType() == c || f.getType() == android.database.sqlite.SQLiteDatabase.class;
                    if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod) && singleton) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }

    /**
     * Stops the SDK's worker threads and timers (static and in the singletons), as the end of the process would,
     * so that no task of one test runs on into the next; static pools are replaced by fresh ones.
     */
    public static void stopSdkWorkers(ClassLoader loader) throws Exception {
        java.net.URL root = loader.getResource("com/chinamobile/aisms/sdk/AISMSSDK.class");
        java.nio.file.Path dir = java.nio.file.Paths.get(root.toURI()).getParent().getParent();
        // Singleton instances found in static own-type fields are kept here, so that a second pass
        // can reach the executors and timers they hold in instance fields.
        List<Object> holders = new ArrayList<>();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                String name = dir.getParent().getParent().getParent().relativize(file).toString();
                if (!name.endsWith(".class")) {
                    continue;
                }
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(null);
                    // shutdownNow interrupts running tasks and drops queued ones; each pool gets
                    // at most 5 s to end, and a pool that is still running is not reported.
                    if (value instanceof java.util.concurrent.ExecutorService) {
                        ((java.util.concurrent.ExecutorService) value).shutdownNow();
                        ((java.util.concurrent.ExecutorService) value).awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
                        // A non-final static pool is swapped for a one-thread pool, so SDK code
                        // that submits work later still finds a live executor; a final pool stays
                        // shut down.
                        if (!java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                            f.set(null, java.util.concurrent.Executors.newFixedThreadPool(1));
                        }
                    } else if (value != null && f.getType() == c) {
                        holders.add(value);
                    }
                }
            }
        }
        // Instance pools are shut down but not replaced, and Timers are cancelled so that
        // scheduled tasks stop firing.
        for (Object holder : holders) {
            for (java.lang.reflect.Field f : holder.getClass().getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(holder);
                if (value instanceof java.util.concurrent.ExecutorService) {
                    ((java.util.concurrent.ExecutorService) value).shutdownNow();
                    ((java.util.concurrent.ExecutorService) value).awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
                } else if (value instanceof java.util.Timer) {
                    ((java.util.Timer) value).cancel();
                }
            }
        }
    }

    /** Waits up to 20 s for the condition, running the main looper meanwhile. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses real time. Each round advances Robolectric's main looper by 100 ms of
        // its own clock and runs whatever falls due. The 20 ms sleep gives the SDK's worker
        // threads real time to progress. A null result counts as false.
        long end = realMillis() + 20000;
        while (realMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** Wall-clock time (the test's own System.currentTimeMillis follows Robolectric's clock, moved by idling). */
    private static long realMillis() {
        return java.time.Instant.now().toEpochMilli();
    }

    /** Like {@link #await}, binding the message again every second as a scrolling list does. */
    public static void awaitRebinding(Callable<Boolean> condition, Runnable rebind) throws Exception {
        // The deadline is 40 s. Starting next at 0 makes the first pass rebind at once, and later
        // passes rebind at most once per real second.
        long end = realMillis() + 40000;
        long next = 0;
        while (realMillis() < end) {
            if (realMillis() >= next) {
                rebind.run();
                next = realMillis() + 1000;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** Registers an inbox holding the given (address, body) messages, newest last. */
    public static void inbox(String... addressBodyPairs) {
        // The rows are static, so they are cleared first; otherwise messages from an earlier test
        // would remain.
        SmsProvider.rows.clear();
        // Each date is this base plus the pair's array index, so later pairs are newer: three
        // pairs get _ids 1, 2, 3 and dates base+0, base+2, base+4.
        long date = 1700000000000L;
        // The bound i + 1 < length drops a trailing address that has no body.
        for (int i = 0; i + 1 < addressBodyPairs.length; i += 2) {
            SmsProvider.rows.add(new Object[]{(long) (i / 2 + 1), addressBodyPairs[i], addressBodyPairs[i + 1], date + i});
        }
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
    }

    /** The device's SMS provider: content://sms/inbox with _id, address, body, date. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Each row holds _id, address, body and date, in the order of COLUMNS.
         */
        static final List<Object[]> rows = new ArrayList<>();
        private static final String[] COLUMNS = {"_id", "address", "body", "date"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only a selection starting with "date >" that has args is honoured, with args[0]
            // parsed as a long; any other selection returns every row. The uri and sortOrder are
            // ignored.
            long since = selection != null && selection.startsWith("date >") && args != null ? Long.parseLong(args[0]) : Long.MIN_VALUE;
            // Walking backwards returns the newest message first. A row is skipped when its date
            // is not strictly greater than since.
            for (int r = rows.size() - 1; r >= 0; r--) {
                Object[] row = rows.get(r);
                if ((long) row[3] <= since) {
                    continue;
                }
                Object[] out = new Object[columns.length];
                // Projection names are matched to COLUMNS by name, so an unknown name leaves its
                // cell null.
                for (int c = 0; c < columns.length; c++) {
                    for (int k = 0; k < COLUMNS.length; k++) {
                        if (COLUMNS[k].equals(columns[c])) {
                            out[c] = row[k];
                        }
                    }
                }
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * insert, delete and update change nothing, so the inbox can only be filled through
         * inbox().
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
