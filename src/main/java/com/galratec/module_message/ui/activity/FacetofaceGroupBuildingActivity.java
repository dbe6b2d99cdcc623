/*
 * onCreate attaches the fragment under a tag, creates a presenter and hands it to the fragment, so
 * both share one presenter. Location begins only once fine location is granted: at once if it is
 * already allowed, otherwise from the permission callback. onDestroy calls the presenter's
 * onDrestroy before the activity goes.
 */
package com.galratec.module_message.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.FacetofaceGroupBuildingFragment;
import com.galratec.module_message.ui.presenter.FacetoGroupBuildingPresenter;

/**
 * Face-to-face group building: people nearby enter the same four digits and land in one group
 * chat. Hosts FacetofaceGroupBuildingFragment with its presenter, which follows the phone's
 * position while the screen is up.
 */
public class FacetofaceGroupBuildingActivity extends AppCompatActivity {

    private static final String TAG_FTF = "facetoface_group_building";
    private static final int REQUEST_LOCATION = 1;

    /**
     * Created again on every onCreate, even when the fragment is restored, so a restored fragment
     * gets the current activity's presenter.
     */
    private FacetoGroupBuildingPresenter mPresenter;

    public static Intent getIntent(Context context) {
        return new Intent(context, FacetofaceGroupBuildingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_sms_merge);
        FacetofaceGroupBuildingFragment fragment = (FacetofaceGroupBuildingFragment) getSupportFragmentManager().findFragmentByTag(TAG_FTF);
        if (fragment == null) {
            fragment = new FacetofaceGroupBuildingFragment();
            // commitNow adds the fragment synchronously, so it is in place before it receives the
            // presenter and location starts.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_base, fragment, TAG_FTF).commitNow();
        }
        mPresenter = new FacetoGroupBuildingPresenter(this);
        fragment.setmPresenter(mPresenter);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mPresenter.startLocation();
        } else {
            // Nothing starts until the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A dismissed dialog gives empty grantResults, which the length check treats as a refusal;
        // a refusal leaves location unstarted and the screen still open.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mPresenter.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null only if onCreate did not reach the line that creates it.
        if (mPresenter != null) {
            mPresenter.onDrestroy();
        }
        super.onDestroy();
    }
}
