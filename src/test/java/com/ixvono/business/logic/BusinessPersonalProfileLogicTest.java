/*
 * Tests BusinessPersonalProfileLogic's profile write and read, avatar upload and unknown-user read
 * against an XcapServerStandIn. The server's address is stored as the profile service address.
 * setUp clears the logic's singleton before getInstance, so each test's instance holds that test's
 * application and server. Results come through callbacks; await runs the main looper and sleeps in
 * 20 ms steps until the callback has filled its reference or ten seconds pass.
 */
package com.ixvono.business.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvono.business.http.XcapServerStandIn;
import com.ixvono.common.profilejar.model.AvatarModel;
import com.ixvono.common.profilejar.model.ProfileModel;
import com.ixvono.common.profilejar.model.QueryAvatarResult;
import com.ixvono.common.profilejar.model.QueryProfileResult;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/** The "me" tab's profile: written to the profile server and read back; the avatar upload; a missing token. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPersonalProfileLogicTest {

    private XcapServerStandIn mServer;
    private BusinessPersonalProfileLogic mLogic;

    @Before
    public void setUp() throws Exception {
        mServer = new XcapServerStandIn(0).start();
        Application app = RuntimeEnvironment.getApplication();
        // The address holds the scheme plus the host and port the server reports. It is stored
        // before getInstance, so it is in place whenever the logic reads it.
        SharePreferenceUtils.setDBParam(app, "profileServiceAddres", "http://" + mServer.getHostAndPort());
        // a singleton: each test has its own application
        ReflectionHelpers.setStaticField(BusinessPersonalProfileLogic.class, "sInstance", null);
        mLogic = BusinessPersonalProfileLogic.getInstance(app);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void savedProfileIsReadBackFromTheServer() {
        ProfileModel model = new ProfileModel();
        // The ampersand has to survive the round trip through the server's XML document, because
        // the read below must return the same characters.
        model.setGivenName("Li & Wang");
        model.setCompany("Example Co");
        model.setTitle("Engineer");
        model.setEmails("li@example.com");
        AtomicReference<QueryProfileResult> saved = new AtomicReference<>();
        mLogic.setProfileAll("+8613800000001", model, "tok", new BusinessPersonalProfileLogic.ProfileCallBack() {
            @Override
            public void onProfileResponse(QueryProfileResult result) {
                saved.set(result);
            }
        });
        // The read starts only after the write's callback has fired, so the server already holds
        // the written document when it is read.
        await(saved);
        assertTrue(saved.get().isSuccess());

        AtomicReference<QueryProfileResult> read = new AtomicReference<>();
        mLogic.getProfileAll("+8613800000001", "tok", new BusinessPersonalProfileLogic.ProfileCallBack() {
            @Override
            public void onProfileResponse(QueryProfileResult result) {
                read.set(result);
            }
        });
        await(read);
        assertTrue(read.get().isSuccess());
        ProfileModel back = read.get().getProfileModel();
        assertEquals("Li & Wang", back.getGivenName());
        assertEquals("Example Co", back.getCompany());
        assertEquals("Engineer", back.getTitle());
        // The value written through setEmails is read back through getEmail.
        assertEquals("li@example.com", back.getEmail());
        // The server gives the stored document an ETag, and the model returned by the read must
        // carry it.
        assertNotNull(back.geteTag());
    }

    @Test
    public void avatarUploadStoresThePictureForTheUser() {
        AvatarModel avatar = new AvatarModel();
        // These bytes are sent as the avatar. The upload is judged by the document the server
        // stores for the user's status icon, which must declare the image/jpeg type.
        avatar.setData(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        AtomicReference<QueryAvatarResult> done = new AtomicReference<>();
        mLogic.setAvatarPart("+8613800000001", avatar, "tok", new BusinessPersonalProfileLogic.AvatarCallBack() {
            @Override
            public void onAvatarResponse(QueryAvatarResult result) {
                done.set(result);
            }
        });
        await(done);
        assertTrue(done.get().isSuccess());
        String doc = mServer.document(
                "/org.openmobilealliance.pres-content/users/tel:+8613800000001/oma_status-icon/rcs_status_icon");
        assertTrue(doc.contains("<mime-type>image/jpeg</mime-type>"));
    }

    @Test
    public void profileOfAUserTheServerDoesNotKnowIsAFailure() {
        AtomicReference<QueryProfileResult> read = new AtomicReference<>();
        // This number was never written to the server, so the logic must report failure and pass
        // on the server's 404 code unchanged.
        mLogic.getProfileAll("+8613800000099", "tok", new BusinessPersonalProfileLogic.ProfileCallBack() {
            @Override
            public void onProfileResponse(QueryProfileResult result) {
                read.set(result);
            }
        });
        await(read);
        assertFalse(read.get().isSuccess());
        assertEquals(404, read.get().getCode());
    }

    private static void await(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt this returns without the final assertion, so the caller's next
                // get() may find null.
                return;
            }
        }
        assertNotNull("no answer from the profile server", ref.get());
    }
}
