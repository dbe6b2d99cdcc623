/*
 * Checks that choosing a sub-number in FuhaoSelectActivity dials the target number through that
 * sub-number's prefix. Two sub-number models are parsed from JSON into AndMultiNumberManager, and
 * the screen is opened for a pure number. The second list row is clicked, and any pending
 * permission request is answered as granted. The resulting ACTION_CALL intent is then checked.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.cmcc.cmrcs.android.ui.utils.AndMultiNumberManager;
import com.galratec.module_call.ui.callrecords.detail.FuhaoSelectActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SubNumberDialTest {

    /**
     * Depth-first search that returns the first RecyclerView in the view tree, or null when there
     * is none.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Picking the second sub-number dials the number through the 12583 prefix of that sub-number. */
    @Test
    public void pickedSubNumberDialsThroughItsPrefix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        ArrayList<AndMultiNumberModel> models = new Gson().fromJson(
                "[{\"order\":1,\"subphone\":\"13811110001\",\"status\":1},{\"order\":2,\"subphone\":\"13811110002\",\"status\":1}]",
                new TypeToken<ArrayList<AndMultiNumberModel>>() { }.getType());
        AndMultiNumberManager.getInstance().setAndMultiNumberModels(models);

        Intent start = new Intent(app, FuhaoSelectActivity.class).putExtra("PURE_NUMBER", "13922223333");
        FuhaoSelectActivity activity = Robolectric.buildActivity(FuhaoSelectActivity.class, start).setup().get();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // Robolectric does not lay out views on its own; measuring and laying out the list makes
        // it bind its rows, so getChildAt(1) returns the second row.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the system's permission dialog answers "allow"
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A request is answered only if the activity made one. The activity queued so far is
        // dropped, so the intent read below is the one started after the answer. An array of zeros
        // equals PackageManager.PERMISSION_GRANTED for every requested permission.
        if (asked != null) {
            shadowOf(activity).getNextStartedActivity();
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent dialed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        // The expected number is 12583, then 2, which is the picked model's order, then the pure
        // number 13922223333.
        assertEquals("tel:12583213922223333", dialed.getDataString());
    }
}
