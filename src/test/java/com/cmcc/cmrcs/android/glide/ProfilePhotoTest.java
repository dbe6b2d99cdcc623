/*
 * Exercises the profile server's picture endpoint and the app's decoder for it. Tests upload a PNG
 * with a PUT carrying the UA token header, read it back with a GET, and feed the reply stream into
 * a GlidePhotoDecoder built over a Downsampler from the app's Glide pools. Other cases cover the
 * server's status codes: 401 without a token, 404 before any upload, and 304 for a matching ETag.
 * A reply that is not a photo document must decode to null. A fresh server runs for each test.
 */
package com.cmcc.cmrcs.android.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.shared.ProfileStandInServer;

/**
 * Avatars: a picture kept by the profile server is fetched over the app's trust-all client with the "UA token"
 * and turned back into the picture by the app's GlidePhotoDecoder (the server answers an OMA pres-content XML).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {
    private ProfileStandInServer server;
    /**
     * The host the server reports on start. iconUrl uses it for every request.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        server = new ProfileStandInServer();
        host = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Encodes a blank RGB image of the given size as PNG, so tests can check the decoded size
     * against w and h.
     */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * The number goes after "tel:" exactly as given, with no prefix added, so callers choose
     * between the plain and the prefixed form.
     */
    private String iconUrl(String number) {
        return "https://" + host + "/org.openmobilealliance.pres-content/users/tel:" + number
                + "/oma_status-icon/rcs_status_icon";
    }

    @Test
    public void aStoredPictureComesBackThroughTheDecoderWithItsEtag() throws Exception {
        OkHttpClient client = UnsafeOkHttpClient.getUnsafeOkHttpClient();
        Response put = client.newCall(new Request.Builder().url(iconUrl("13800138000"))
                .addHeader("Authorization", "UA token=abc")
                .put(RequestBody.create(MediaType.parse("image/png"), png(8, 6))).build()).execute();
        assertEquals(200, put.code());
        String etag = put.header("Etag");
        put.close();

        // The same number is read back with the +86 prefix. The equal ETag shows the server treats
        // both forms as one user.
        Response get = client.newCall(new Request.Builder().url(iconUrl("+8613800138000"))
                .addHeader("Authorization", "UA token=abc").build()).execute();
        assertEquals(200, get.code());
        assertEquals(etag, get.header("Etag"));

        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Built from the app's Glide bitmap pool, array pool and display metrics, with the
        // standard header parser.
        Downsampler downsampler = new Downsampler(Collections.singletonList(new DefaultImageHeaderParser()),
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(), glide.getBitmapPool(),
                glide.getArrayPool());
        GlidePhotoDecoder decoder = new GlidePhotoDecoder(downsampler, glide.getArrayPool());
        // The requested 8×6 equals the uploaded size, so the bitmap must come back at exactly 8×6
        // with no scaling.
        Resource<Bitmap> bitmap = decoder.decode(get.body().byteStream(), 8, 6, new Options());
        assertNotNull(bitmap);
        assertEquals(8, bitmap.get().getWidth());
        assertEquals(6, bitmap.get().getHeight());
    }

    @Test
    public void theServerAsksForTheTokenAndAnswersNotModifiedForTheCachedVersion() throws Exception {
        OkHttpClient client = UnsafeOkHttpClient.getUnsafeOkHttpClient();
        // The request carries no Authorization header at all, so the server refuses it with 401.
        Response noToken = client.newCall(new Request.Builder().url(iconUrl("13800138001")).build()).execute();
        assertEquals(401, noToken.code());
        noToken.close();
        // The token is present, but nothing has been uploaded for this number yet, so the server
        // answers 404.
        Response missing = client.newCall(new Request.Builder().url(iconUrl("13800138001"))
                .addHeader("Authorization", "UA token=abc").build()).execute();
        assertEquals(404, missing.code());
        missing.close();
        Response put = client.newCall(new Request.Builder().url(iconUrl("13800138001"))
                .addHeader("Authorization", "UA token=abc")
                .put(RequestBody.create(MediaType.parse("image/png"), png(4, 4))).build()).execute();
        // The upload's ETag is sent back as If-None-Match. A match means the caller already holds
        // the stored version, hence 304.
        String etag = put.header("Etag");
        put.close();
        Response cached = client.newCall(new Request.Builder().url(iconUrl("13800138001"))
                .addHeader("Authorization", "UA token=abc").addHeader("If-None-Match", etag).build()).execute();
        assertEquals(304, cached.code());
        cached.close();
    }

    @Test
    public void aReplyThatIsNoPhotoDocumentDecodesToNothing() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        Downsampler downsampler = new Downsampler(Collections.singletonList(new DefaultImageHeaderParser()),
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(), glide.getBitmapPool(),
                glide.getArrayPool());
        GlidePhotoDecoder decoder = new GlidePhotoDecoder(downsampler, glide.getArrayPool());
        // Plain HTML holds no photo, so decode returns null instead of a bitmap or an exception.
        assertNull(decoder.decode(new java.io.ByteArrayInputStream("<html>error</html>".getBytes("UTF-8")), 8, 8, new Options()));
    }
}
