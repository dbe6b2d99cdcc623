/*
 * Opens TeamsSelectedListActivity with no server running: the cached OA team list and the default
 * team id are written straight into the app's DB params, in the same form an OA answer would leave
 * them. The test then checks that the list shows both cached teams in their cached order, marks
 * the default one as checked and hides the empty view.
 */
package com.galratec.module_enterprise.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galratec.module_enterprise.R;
import com.ixvono.common.utils.SharePreferenceUtils;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

/** Default team: the user's teams from the last OA answer, the current default checked. */
@RunWith(RobolectricTestRunner.class)
public class TeamsSelectedListActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        // Grants the same set of permissions as EnterpriseBrowserTest, before the activity is
        // built.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void listsCachedTeamsWithTheDefaultChecked() {
        // The cached answer under "oaTitleNative" has resultCode 200 and a resultData array of
        // objects with enterpriseId and enterpriseName; the list is built from this array in its
        // order.
        SharePreferenceUtils.setDBParam(RuntimeEnvironment.getApplication(), "oaTitleNative",
                "{\"resultCode\":200,\"resultData\":[{\"enterpriseId\":\"e1\",\"enterpriseName\":\"团队一\"},"
                        + "{\"enterpriseId\":\"e2\",\"enterpriseName\":\"团队二\"}]}");
        // Default e2 is the second entry in the cached array, so checked position 1 is expected.
        SharePreferenceUtils.setDBParam(RuntimeEnvironment.getApplication(), "oa_default_enterprise_id_key", "e2");

        TeamsSelectedListActivity activity = Robolectric.buildActivity(TeamsSelectedListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_teams);

        assertEquals(2, list.getAdapter().getCount());
        // Each row is a TextView, and row 0 shows the first cached team's name.
        assertEquals("团队一", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(1, list.getCheckedItemPosition());
        // With two teams in the list, the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_teams_empty).getVisibility());
    }
}
