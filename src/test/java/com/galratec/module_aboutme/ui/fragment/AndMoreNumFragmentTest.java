/*
 * Feeds the sub-number manager singleton a two-entry list parsed from JSON, adds the fragment to a
 * bare activity and reads the rows it built. Only the entry with status 1 may get a row, carrying
 * its number in the phone view. The empty view must be hidden because one row exists.
 */
package com.galratec.module_aboutme.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cmcc.cmrcs.android.ui.model.AndMultiNumberModel;
import com.cmcc.cmrcs.android.ui.utils.AndMultiNumberManager;
import com.galratec.module_aboutme.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Sub-number status: the switched-on sub-numbers from the sub-number server's list, one row each. */
@RunWith(RobolectricTestRunner.class)
public class AndMoreNumFragmentTest {

    @Test
    public void showsOnlySwitchedOnSubNumbers() {
        // Gson builds the models from JSON keyed by order, subphone and status; the second entry
        // has status 0 and must not appear.
        ArrayList<AndMultiNumberModel> models = new Gson().fromJson(
                "[{\"order\":1,\"subphone\":\"13800000001\",\"status\":1},"
                        + "{\"order\":2,\"subphone\":\"13800000002\",\"status\":0}]",
                new TypeToken<ArrayList<AndMultiNumberModel>>() { }.getType());
        // The fragment gets no list of its own, so the singleton has to be filled before the
        // fragment is added.
        AndMultiNumberManager.getInstance().setAndMultiNumberModels(models);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AndMoreNumFragment fragment = new AndMoreNumFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView is not
        // null below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        LinearLayout rows = (LinearLayout) fragment.getView().findViewById(R.id.ll_more_num_info);
        assertEquals(1, rows.getChildCount());
        assertEquals("13800000001", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.empty_view).getVisibility());
    }
}
