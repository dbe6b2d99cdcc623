/*
 * Checks module routing on the application Robolectric creates from the manifest. That application
 * must be MyApplication, and it must be the same object MyApplication.getAppContext returns. Four
 * proxies are then checked the same way by assertRoutes.
 */
package com.fendarel.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.moduleonlinehall.OnlinehallProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Module routing as the program joins it: the manifest's application starts, and each proxy
 * answers with the module its class name names when that module is in the program, else with its
 * part's DefaultModule; the module is kept, so every caller reaches the same one.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRoutingTest {

    @Test
    public void eachProxyHoldsTheModuleItNamesOrItsDefaultAndKeepsIt() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getAppContext());

        assertRoutes(com.fendarel.module.proxys.modulemain.MainProxy.g, com.fendarel.module.proxys.modulemain.DefaultModule.class);
        assertRoutes(com.fendarel.module.proxys.moduleredpager.RedpagerProxy.g, com.fendarel.module.proxys.moduleredpager.DefaultModule.class);
        assertRoutes(OnlinehallProxy.g, com.fendarel.module.proxys.moduleonlinehall.DefaultModule.class);
        assertRoutes(BonusPointsProxy.g, com.fendarel.module.proxys.modulebonuspoint.DefaultModule.class);
    }

    /**
     * The expected class is the one getModuleClassName names, if it loads. If it throws
     * ClassNotFoundException, the DefaultModule passed in is expected instead. The module must be
     * of that class, and the proxy's UI and service interfaces must be the module's own.
     */
    private static void assertRoutes(Proxy<?, ?> proxy, Class<?> defaultModule) {
        Class<?> expected;
        try {
            expected = Class.forName(proxy.getModuleClassName());
        } catch (ClassNotFoundException e) {
            expected = defaultModule;
        }
        Module<?, ?> module = proxy.getProxy();
        assertEquals(expected, module.getClass());
        // The second getProxy call must return the same instance, so the module is created once
        // and kept.
        assertSame(module, proxy.getProxy());
        assertSame(module.getUiInterface(), proxy.getUiInterface());
        assertSame(module.getServiceInterface(), proxy.getServiceInterface());
    }
}
