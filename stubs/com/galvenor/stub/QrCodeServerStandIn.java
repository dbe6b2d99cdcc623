// Stand-in for the operator's QR code server (not public): a JDK HttpServer on 127.0.0.1 that makes the user's "my QR code" and answers what it points at.
package com.galvenor.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * GET /qrcode/my?token=T answers the user's QR code as a base64 PNG; the code holds the URL
 * /qrcode/card/T of this server. A missing token answers "error" (the app then asks for a new
 * token). GET /qrcode/card/T answers the vCard behind that code (the token names the user, as the
 * operator's token would). The app reaches the server through the setting url_qrcode_address.
 */
public class QrCodeServerStandIn {

    private HttpServer server;

    public QrCodeServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/qrcode/my", this::myCode);
        server.createContext("/qrcode/card/", this::card);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The value for the app's setting url_qrcode_address. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String token(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.startsWith("token=")) {
                    return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private void myCode(HttpExchange ex) throws IOException {
        String token = token(ex);
        if (token.isEmpty()) {
            answer(ex, 200, "error", "text/plain");
            return;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(baseUrl() + "/qrcode/card/" + token, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            answer(ex, 200, Base64.getEncoder().encodeToString(png.toByteArray()), "text/plain");
        } catch (WriterException e) {
            answer(ex, 500, "error", "text/plain");
        }
    }

    private void card(HttpExchange ex) throws IOException {
        String user = ex.getRequestURI().getPath().substring("/qrcode/card/".length());
        if (user.isEmpty()) {
            answer(ex, 404, "", "text/plain");
            return;
        }
        String vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + user + "\r\nTEL;TYPE=CELL:" + user + "\r\nEND:VCARD\r\n";
        answer(ex, 200, vcard, "text/vcard");
    }

    private static void answer(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
