package com.ixvono.core.juphoonwrapper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZenrimexSdkInitWrapperTest {

    @Test
    public void engineStartIsRefusedWithoutALicenceTheEngineAccepts() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        Application app = RuntimeEnvironment.getApplication();

        boolean started = ZenrimexSdkInitWrapper.getInstance().init(app, "Bots");

        ZenrimexSdkInitWrapper wrapper = ZenrimexSdkInitWrapper.getInstance();
        assertFalse(started);
        assertFalse(wrapper.hasInit());
        assertEquals(ZenrimexSdkInitWrapper.RESULT_LICENSE_EXPIRED, wrapper.getInitResult());
    }

    @Test
    public void engineStartIsRefusedOnAProcessorTheEngineDoesNotSupport() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", "");
        Application app = RuntimeEnvironment.getApplication();

        assertFalse(ZenrimexSdkInitWrapper.getInstance().init(app, "Bots"));
        assertEquals(ZenrimexSdkInitWrapper.RESULT_CPU_NOT_SUPPORTED, ZenrimexSdkInitWrapper.getInstance().getInitResult());
    }
}
