/*
 * Checks that BrownBroadcastReceiver, when it gets the logout action, calls the main module's
 * server interface twice in a fixed order. The test installs a Module whose service interface is a
 * java.lang.reflect.Proxy that records each method name called on it, registers the receiver for
 * ACTION_LOGOUT, sends the broadcast and then reads the recorded names. tearDown removes the
 * recording module from MainProxy.
 */
package com.galratec.module_enterprise.ui.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.IMainUI;
import com.fendarel.module.proxys.modulemain.MainProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrownBroadcastReceiverTest {

    @After
    public void tearDown() {
        MainProxy.g.setModule(null);
    }

    @Test
    public void logoutBroadcastResetsLoginAndClearsItsCache() {
        final List<String> calls = new ArrayList<>();
        // The handler records the method name and returns null; that is valid for void methods,
        // and a method with a primitive return type would throw when it receives null.
        final IMainServer server = (IMainServer) Proxy.newProxyInstance(IMainServer.class.getClassLoader(),
                new Class<?>[]{IMainServer.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // The UI interface is null; the assertions show the receiver uses only the server
        // interface.
        MainProxy.g.setModule(new Module<IMainUI, IMainServer>() {
            @Override
            public String getName() {
                return "recording";
            }

            @Override
            public int getVersion() {
                return 0;
            }

            @Override
            public IMainUI getUiInterface() {
                return null;
            }

            @Override
            public IMainServer getServiceInterface() {
                return server;
            }
        });

        // registered as IEnterPriseServer.registerLogoutListener does it
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new BrownBroadcastReceiver(), new IntentFilter(BrownBroadcastReceiver.ACTION_LOGOUT));

        // The action is written as a literal while the filter uses ACTION_LOGOUT, so the test also
        // shows the two strings match; a mismatch would leave calls empty.
        context.sendBroadcast(new Intent("com.galratec.module_enterprise.ui.broadcast.logout"));
        // Robolectric delivers the broadcast through the main looper, so the receiver runs only
        // when the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls.size());
        // loginReset must come before clearLoginLocalCache.
        assertEquals("loginReset", calls.get(0));
        assertEquals("clearLoginLocalCache", calls.get(1));
    }
}
