/*
 * Runs QueryQRCodeUtil over real HTTP against a QrCodeServerStandIn. The server listens on the
 * port of the app's configured QR-code address, so the URLs the utility builds reach it unchanged.
 * startServer gives each test its own server and stopServer stops it. If the port is already
 * bound, the tests use whatever listens there and leave it running.
 */
package com.galvenor.fetion.zixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galratec.module_message.R;
import com.galvenor.stub.QrCodeServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class QueryQRCodeUtilTest {

    private QrCodeServerStandIn server;

    @Before
    public void startServer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Only the port is taken from the configured address, since the server binds a port and
        // not a host. A URI with no explicit port gives -1 here.
        int port = URI.create(context.getString(R.string.url_qrcode_address)).getPort();
        try {
            server = new QrCodeServerStandIn().start(port);
        } catch (BindException e) {
            // the stand-in already runs there (started with the app)
            server = null;
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** "My QR code": the server's picture is kept in the app's files; the code's target answers the user's card. */
    @Test
    public void fetchesAndKeepsMyQrCode() {
        Context context = RuntimeEnvironment.getApplication();
        // The returned string is the picture in Base64. base64code2img writes it to the path from
        // getTwoDimensionPath, and the existence check is asserted only after that write, so these
        // calls keep this order.
        String base64 = QueryQRCodeUtil.getTwoDimensionCode(context, "13912345678");
        assertNotNull(base64);
        assertTrue(QueryQRCodeUtil.base64code2img(context, base64, QueryQRCodeUtil.getTwoDimensionPath()));
        assertTrue(QueryQRCodeUtil.isTwodimensionCodeExist(context));

        // The card URL is the same configured address with the card path and number appended, and
        // the number is passed again as the last argument. The answer is checked for the vCard
        // cell-phone line.
        String card = QueryQRCodeUtil.getRemoteData(context,
                context.getString(R.string.url_qrcode_address) + "/qrcode/card/13912345678", "13912345678");
        assertTrue(card.contains("TEL;TYPE=CELL:13912345678"));
    }

    /** Without a token the server refuses with "error" (the page then asks for a new token). */
    @Test
    public void refusesWithoutToken() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty number is what this test sends in place of a token, and the result must be the
        // literal text "error" rather than null.
        assertEquals("error", QueryQRCodeUtil.getTwoDimensionCode(context, ""));
    }
}
