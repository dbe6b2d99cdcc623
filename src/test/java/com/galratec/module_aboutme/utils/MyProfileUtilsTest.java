/*
 * Round-trips a profile through the local cache and checks three views of the model read back: the
 * profile card's name, the converted raw contact's display name and the SDK model's title. Family
 * and given name are expected joined with no separator in both names. Deleting the file named by
 * getProfileCachePath must make the next read return null.
 */
package com.galratec.module_aboutme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.galratec.module_aboutme.model.MyProfileCard;
import com.galratec.module_aboutme.model.MyProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyProfileUtilsTest {

    @Test
    public void profileIsCachedForTheLoginAndShownOnTheCard() {
        Context context = RuntimeEnvironment.getApplication();
        MyProfileModel model = new MyProfileModel();
        model.setFamilyName("Li");
        model.setGivenName("Lei");
        model.setJob("engineer");
        MyProfileUtils.saveToLocal(context, model);

        // The read goes through the same cache file the save just wrote, so the model is rebuilt
        // from storage, not handed back in memory.
        MyProfileModel read = MyProfileUtils.readDataFromLocal(context);
        MyProfileCard card = new MyProfileCard();
        card.setMyProfileModel(read);
        assertEquals("LiLei", card.getName());
        RawContact contact = MyProfileUtils.mprofileModelToRawContact(read);
        assertEquals("LiLei", contact.getStructuredName().getDisplayName());
        assertEquals("engineer", MyProfileUtils.toSDKProfileModel(read).getTitle());

        // the file is the login's: removing it leaves no cached profile
        context.deleteFile(MyProfileUtils.getProfileCachePath(context));
        // A missing cache file reads as null rather than as an empty model, so callers must check
        // for null.
        assertNull(MyProfileUtils.readDataFromLocal(context));
    }
}
