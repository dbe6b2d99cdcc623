/*
 * Checks that 500 picked contacts put into a bundle by createBundle come back whole after the
 * bundle is written to a parcel and read again, as when it crosses to another process. Also checks
 * that parseBundle gives an empty list for a bundle that holds none.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.ixvono.business.contact.model.BaseContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BigFileIPCUtilTest {

    @Test
    public void pickedContactsCrossInAParcelledBundleAndABundleWithoutAListGivesNone() throws Exception {
        ArrayList<BaseContact> picked = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            BaseContact contact = new BaseContact();
            contact.setName("联系人" + i);
            // %04d pads the index to four digits, so contact 499 gets the 11-digit number
            // 13800000499.
            contact.setNumber("1380000" + String.format("%04d", i));
            picked.add(contact);
        }
        Bundle bundle = BigFileIPCUtil.createBundle(picked);
        // As in an activity result: the bundle is written to a parcel and read back on the other side.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        // The test's class loader is passed so the bundle's contents can be read back as the
        // test's classes.
        Bundle received = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        List<?> list = BigFileIPCUtil.parseBundle(received);

        assertEquals(500, list.size());
        assertEquals("联系人499", ((BaseContact) list.get(499)).getName());
        assertEquals("13800000499", ((BaseContact) list.get(499)).getNumber());
        // An empty list rather than null, so callers can iterate the result directly.
        assertTrue(BigFileIPCUtil.parseBundle(new Bundle()).isEmpty());
    }
}
