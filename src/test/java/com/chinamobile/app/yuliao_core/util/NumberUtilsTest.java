/*
 * Checks the phone number helpers on concrete inputs. Several spellings of one mainland mobile
 * number must reduce to the same stored and dialled forms, and local Hong Kong and fixed-line
 * numbers get their own dialled forms. Stranger filters accept only the enabled number kinds. The
 * login region is read from the login_account entry of the login_info preferences.
 */
package com.chinamobile.app.yuliao_core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void spellingsOfOneNumberMeetInTheStoredAndDialledForms() {
        // Spaces, dashes, a tel: scheme, and a leading 00 or +86 prefix all fold to one stored
        // form without the country code and one dialled form with +86.
        for (String s : new String[]{"13800138000", "+86 138-0013-8000", "tel:+8613800138000", "008613800138000"}) {
            assertEquals("13800138000", NumberUtils.getNumForStore(s));
            assertEquals("+8613800138000", NumberUtils.getDialablePhoneWithCountryCode(s));
        }
        // An eight-digit number with no prefix is expected to be dialled with +852, and the split
        // returns the code and the rest separately.
        assertEquals("+85291234567", NumberUtils.getDialablePhoneWithCountryCode("9123 4567"));
        assertArrayEquals(new String[]{"+852", "91234567"}, NumberUtils.splitPhoneAndCountryCode("+85291234567"));
        // A fixed-line number starting with 0 keeps its digits and gets no country code; only the
        // dash is dropped.
        assertEquals("01012345678", NumberUtils.getDialablePhoneWithCountryCode("010-12345678"));
        assertTrue(NumberUtils.isEqual("13800138000", "+86 13800138000"));
    }

    @Test
    public void strangerRulesAcceptOnlyTheAllowedKinds() {
        assertTrue(NumberUtils.isConformNumber("13800138000", true, true, false, false));
        // The third flag admits a fixed-line number: with it false the 010 number is refused, and
        // with it true it passes.
        assertFalse(NumberUtils.isConformNumber("01012345678", true, true, false, false));
        assertTrue(NumberUtils.isConformNumber("01012345678", true, true, true, false));
        // A +852 number passes with only the last flag set, while a five-digit number fails even
        // with every flag set.
        assertTrue(NumberUtils.isConformNumber("+85221234567", false, false, false, true));
        assertFalse(NumberUtils.isConformNumber("12345", true, true, true, true));
        // The middle four digits of an eleven-digit number are replaced by stars.
        assertEquals("138****8000", NumberUtils.toHideAsStar("13800138000"));
    }

    @Test
    public void hongKongLoginIsReadFromTheLoginAccount() {
        Context c = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the next call reads the new account.
        c.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("login_account", "+85291234567").commit();
        assertTrue(NumberUtils.isHKLoginNum(c));
        c.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("login_account", "13800138000").commit();
        // A mainland login account yields +86 as its area code.
        assertEquals("+86", NumberUtils.getLoginNumberAreaCode(c));
    }
}
