/*
 * Uploads a file to a JDK HttpServer bound to loopback on a free port. Its handler stores the
 * Content-Type header and the whole request body in received[0] and replies {"code":0}. The
 * callback appends "ok " or "failed " plus the text to one StringBuilder, and waitFor polls until
 * that text appears. A real temporary file must upload, and a missing path must fail. The server
 * is stopped in finally even when an assertion throws.
 */
package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A workbench page's file upload: the file and the page's parameters go as one multipart form;
 * the server's reply, or the failure, comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {
    @Test
    public void theFileAndParametersAreUploadedAndTheReplyReturned() throws Exception {
        final String[] received = new String[1];
        // Port 0 picks any free port, and a backlog of 0 leaves the backlog at the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/upload", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            // The header and body are joined with a newline so one string can be checked for both
            // the multipart content type and the parts.
            received[0] = ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8");
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // The reply length is known in advance, so it is sent as a fixed-length body.
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        try {
            File file = File.createTempFile("photo", ".jpg");
            Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
            Map<String, String> params = new HashMap<>();
            params.put("bizId", "42");
            final StringBuilder result = new StringBuilder();
            OkHttpClientManager.UploadFileCallback callback = new OkHttpClientManager.UploadFileCallback() {
                @Override
                public void onResponse(String r) {
                    result.append("ok ").append(r);
                }

                @Override
                public void onFailure(String error) {
                    result.append("failed ").append(error);
                }
            };
            OkHttpClientManager manager = OkHttpClientManager.getInstance(RuntimeEnvironment.getApplication());
            manager.uploadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", file.getPath(), params, callback);
            waitFor(result);
            assertEquals("ok {\"code\":0}", result.toString());
            // The content type is multipart/form-data, followed by its boundary.
            assertTrue(received[0].startsWith("multipart/form-data"));
            assertTrue(received[0].contains("name=\"bizId\""));
            // The file part carries the name of the temporary file, which createTempFile makes
            // unique, for example photo123.jpg.
            assertTrue(received[0].contains("filename=\"" + file.getName() + "\""));
            assertTrue(received[0].contains("JPEGDATA"));

            // Clearing result makes waitFor wait for the second upload's answer.
            result.setLength(0);
            // Uploading a path that does not exist must end in onFailure.
            manager.uploadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", "/no/such/file", params, callback);
            waitFor(result);
            assertTrue(result.toString().startsWith("failed"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Returns as soon as any text arrives, or after 10 seconds without failing. The assertions
     * that follow then catch a timeout as a mismatch against empty text.
     */
    private static void waitFor(StringBuilder result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
