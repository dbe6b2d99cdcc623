/*
 * Checks how the stored language choice maps to the locale of the context setLocal returns. It
 * steps through choices 0, 3, 2 and 1 on one application context, so each save overwrites the
 * last. Each check reads the first locale of the returned context's configuration.
 */
package com.fendarel.constvalue;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The language switch: the choice stored by the language screen decides the locale of every
 * context the activities attach (BaseActivity.attachBaseContext goes through setLocal); 0 follows
 * the system.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalManageUtilTest {

    @Test
    public void theStoredChoiceGivesTheLocaleOfTheAttachedContext() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been saved yet, so the choice reads 0 and the locale is the system's first
        // locale.
        assertEquals(0, LocalManageUtil.getSelectStatus(context));
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), localeOf(LocalManageUtil.setLocal(context)));

        // Each save replaces the stored choice. Here 3 gives English, 2 Traditional Chinese and 1
        // Simplified Chinese.
        LocalManageUtil.saveSelectLanguage(context, 3);
        assertEquals(Locale.ENGLISH, localeOf(LocalManageUtil.setLocal(context)));

        LocalManageUtil.saveSelectLanguage(context, 2);
        assertEquals(2, LocalManageUtil.getSelectStatus(context));
        assertEquals(Locale.TRADITIONAL_CHINESE, localeOf(LocalManageUtil.setLocal(context)));

        LocalManageUtil.saveSelectLanguage(context, 1);
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(LocalManageUtil.setLocal(context)));
    }

    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
