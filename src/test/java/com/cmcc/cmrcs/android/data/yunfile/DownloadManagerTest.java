package com.cmcc.cmrcs.android.data.yunfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Cloud-file download of a received file: a download stopped part way goes on from the bytes
 * already saved (whole 8 KB blocks, HTTP Range) and the finished file takes the message's file name.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Test
    public void aStoppedDownloadGoesOnFromTheSavedBytes() throws Exception {
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);
        // Bytes follow the pattern i*7 truncated to a byte, so a misplaced or repeated block shows
        // up in the comparison.
        final byte[] content = new byte[50000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        // Holds the Range header of the last request for the assertion below.
        final String[] range = new String[1];
        // Port 0 lets the system pick a free port; a backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/file", ex -> {
            range[0] = ex.getRequestHeaders().getFirst("Range");
            // Reads an open-ended range: substring(6, length-1) cuts off "bytes=" and the trailing
            // dash, so "bytes=8192-" gives 8192.
            int from = range[0] == null ? 0 : Integer.parseInt(range[0].substring(6, range[0].length() - 1));
            byte[] part = Arrays.copyOfRange(content, from, content.length);
            // 206 for a partial body and 200 for the whole file; the declared length is that of
            // the part actually sent.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, part.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(part);
            }
        });
        server.start();
        try {
            Message message = new Message();
            message.setAddress("13900000004");
            message.setId(11);
            File target = resume(server, message, content, "report.pdf");

            // The 10000 saved bytes hold one whole 8192-byte block, so the download resumes at
            // 8192 and fetches the 1808 bytes after it again.
            assertEquals("bytes=8192-", range[0]);
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));
            // The message records where the finished file was put.
            assertEquals(target.getPath(), message.getExtFilePath());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aServerThatSendsTheWholeFileOnResumeGivesTheFileOnce() throws Exception {
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);
        final byte[] content = new byte[50000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 5);
        }
        // a server without ranges: the whole file, 200, whatever was asked
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/file", ex -> {
            // Sends the whole file with status 200 whatever Range was asked; the check below
            // expects it exactly once, not appended to the saved bytes.
            ex.sendResponseHeaders(200, content.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(content);
            }
        });
        server.start();
        try {
            Message message = new Message();
            message.setAddress("13900000005");
            message.setId(12);
            File target = resume(server, message, content, "notes.pdf");

            assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        } finally {
            server.stop(0);
        }
    }

    /** Downloads the server's /file into name, after an earlier, stopped download left 10000 bytes. */
    private static File resume(HttpServer server, Message message, byte[] content, String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "yunfile");
        dir.mkdirs();
        // The name the task is expected to look for when resuming.
        File temp = new File(dir, DownLoadTask.md5(message.getAddress() + message.getId()));
        Files.write(temp.toPath(), Arrays.copyOf(content, 10000));

        File target = new File(dir, name);
        DownLoadTask task = DownloadManager.getInstance().getTask(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/file", target.getPath(), content.length, message);
        final CountDownLatch done = new CountDownLatch(1);
        task.setListener(new DownLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onFinish() {
                done.countDown();
            }
        });
        DownloadManager.getInstance().download(task);
        // The result of await is ignored, so a missed finish shows up only in the assertions that
        // follow.
        done.await(10, TimeUnit.SECONDS);
        return target;
    }
}
