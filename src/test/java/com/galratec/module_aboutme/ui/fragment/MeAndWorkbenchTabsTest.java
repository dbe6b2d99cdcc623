/*
 * Starts the home activity from the intent the main proxy gives, taps the me tab and then the
 * workbench tab, and checks that each tap selects its tab and leaves the matching fragment from
 * the other module attached with a view. Before that it confirms the about-me proxy reports the
 * module class name and hands out a MeFragment. The enterprise proxy is checked the same way for
 * an EnterpriseNativeFragment. setUp grants every permission the manifest requests and takes the
 * device offline.
 */
package com.galratec.module_aboutme.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_enterprise.ui.fragment.EnterpriseNativeFragment;
import com.galratec.module_main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's "me" and workbench tabs show the pages of the modules the proxies load by name. */
@RunWith(RobolectricTestRunner.class)
public class MeAndWorkbenchTabsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every permission the app's manifest requests is read back from the package info and
        // granted, so no page stops on a permission check.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // offline: the workbench sends no request to the enterprise OA server and shows its no-network page
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void meAndWorkbenchTabsShowTheirModulesPages() {
        // The proxy loads the module by this class name, so renaming or moving the module class
        // breaks the lookup.
        assertEquals("com.galratec.module_aboutme.AboutMeModule", AboutMeProxy.g.getModuleClassName());
        assertTrue(AboutMeProxy.g.getUiInterface().getMeFragment() instanceof MeFragment);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();

        home.findViewById(R.id.home_tab_me).performClick();
        // Idling runs the work the tap posted on the main looper before the current tab and
        // fragments are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeTab.BottomTab.TAB_ME, MainProxy.g.getUiInterface().getCurrentTab(home));
        assertTrue(shown(home, MeFragment.class));

        home.findViewById(R.id.home_tab_work_branch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeTab.BottomTab.TAB_WORK_BRANCH, MainProxy.g.getUiInterface().getCurrentTab(home));
        assertTrue(EnterPriseProxy.g.getUiInterface().getEnterpriseNativeFragment() instanceof EnterpriseNativeFragment);
        assertTrue(shown(home, EnterpriseNativeFragment.class));
    }

    /**
     * A fragment counts as shown only if it is of the given type, added to the activity and has
     * built its view; one created but never attached fails the last two tests.
     */
    private static boolean shown(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return true;
            }
        }
        return false;
    }
}
