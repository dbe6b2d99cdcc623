/*
 * Hosts the merged notification-SMS list fragment and wires it to a new
 * NotifySmsMergePresenterImpl backed by this activity's LoaderManager. On recreation the existing
 * fragment is found by its tag and reused, but a fresh presenter is attached every time.
 * getDragBubble hands the layout's drag-bubble view to other code.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.NotifySmsMergeFragment;
import com.galratec.module_message.ui.presenter.NotifySmsMergePresenterImpl;

/**
 * The merged notification SMS (service numbers' SMS threads, one entry in the conversation list):
 * hosts NotifySmsMergeFragment with its presenter.
 */
public class NotifySmsMergeActivity extends AppCompatActivity {

    /**
     * Tag used to find the fragment again after recreation, so it is never added twice.
     */
    private static final String TAG_LIST = "notify_sms_merge";
    private DragBubbleView mDragBubble;

    public static void show(Activity activity) {
        activity.startActivity(getIntent(activity));
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, NotifySmsMergeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_sms_merge);
        mDragBubble = findViewById(R.id.drag_bubble);
        NotifySmsMergeFragment fragment = (NotifySmsMergeFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST);
        // After a configuration change, the fragment manager restores the fragment itself, so
        // added is true and only the presenter is replaced.
        boolean added = fragment != null;
        if (!added) {
            fragment = NotifySmsMergeFragment.newInstantce();
        }
        // the fragment starts its presenter when its data is set up, so it gets it first
        fragment.setPresenter(new NotifySmsMergePresenterImpl(this, fragment, LoaderManager.getInstance(this)));
        // Only a newly created fragment is committed. replace removes anything already in
        // container_base.
        if (!added) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_base, fragment, TAG_LIST).commit();
        }
    }

    /** The layer unread badges are dragged on. */
    public DragBubbleView getDragBubble() {
        return mDragBubble;
    }
}
