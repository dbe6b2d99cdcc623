// Stand-in for the support log server (receives the app's zipped log files): a JDK HttpServer on 127.0.0.1
// that accepts POSTed zip archives with the user's number, log type and error code in headers, keeps each
// upload (its entry names and headers) and answers 200; a body that is not a zip archive gets 400.
package com.ixvono.business.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LogServerStandIn {

    /** One received upload. */
    public static final class Upload {
        public final String phone;
        public final String logType;
        public final String errorCode;
        public final List<String> files;

        Upload(String phone, String logType, String errorCode, List<String> files) {
            this.phone = phone;
            this.logType = logType;
            this.errorCode = errorCode;
            this.files = files;
        }
    }

    private final HttpServer mServer;
    private final List<Upload> mUploads = Collections.synchronizedList(new ArrayList<Upload>());

    public LogServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", ex -> {
            try {
                answer(ex);
            } finally {
                ex.close();
            }
        });
    }

    public LogServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The address to put into the app's setting "logUploadServiceAddres". */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/log/upload";
    }

    public List<Upload> uploads() {
        return new ArrayList<>(mUploads);
    }

    private void answer(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(405, -1);
            return;
        }
        byte[] body = read(ex.getRequestBody());
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                names.add(e.getName());
            }
        }
        if (names.isEmpty()) {
            ex.sendResponseHeaders(400, -1);
            return;
        }
        mUploads.add(new Upload(ex.getRequestHeaders().getFirst("X-Phone"), ex.getRequestHeaders().getFirst("X-Log-Type"),
                ex.getRequestHeaders().getFirst("X-Error-Code"), names));
        ex.sendResponseHeaders(200, -1);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
