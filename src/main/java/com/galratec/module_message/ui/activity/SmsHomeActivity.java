/*
 * Hosts the SMS home fragment through BaseActivity's setup steps: the layout is set in
 * initContentView, the drag-bubble view is found in findViews, and init adds the fragment.
 * getDragBubble gives that view to code holding this activity.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.SmsHomeFragment;

/**
 * Hosts the SMS/RCS home (SmsHomeFragment: conversations and discover tabs) above the drag-bubble
 * layer that the conversation list drags its unread badges on.
 */
public class SmsHomeActivity extends BaseActivity {

    private DragBubbleView mDragBubble;

    public static void show(Context context) {
        Intent intent = new Intent(context, SmsHomeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_sms_home);
    }

    @Override
    protected void findViews() {
        mDragBubble = (DragBubbleView) findViewById(R.id.drag_bubble);
    }

    @Override
    protected void init() {
        // After recreation the fragment manager restores the fragment itself. A new one is added
        // only when the container is empty, which keeps two homes from stacking.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sms_home_container);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sms_home_container, SmsHomeFragment.newInstantce()).commit();
        }
    }

    /**
     * Null until findViews has run.
     */
    public DragBubbleView getDragBubble() {
        return mDragBubble;
    }

    /**
     * The home has no profile page of its own: the header avatar opens the SMS settings, and this
     * shows the conversations tab's start.
     */
    public void scrollToProfile() {
    }
}
