/*
 * Builds the contact-sharing dialog in code rather than from a layout: a title, a check-box list
 * that ContactShareEditAdapter fills from the contact, and cancel and send buttons. The adapter's
 * checked-item count decides whether send is enabled, so a contact with nothing picked cannot be
 * sent. Send closes the dialog and returns the model to the caller's listener, while cancel only
 * closes it. The shown dialog is returned so the caller can dismiss it.
 */
package com.cmcc.cmrcs.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.adapter.ContactShareEditAdapter;
import com.melnozo.model.ContactDetail;

/**
 * "Share this contact" window of the chat screen: the contact's name, numbers, organisation and
 * emails, each with a check box (ContactShareEditAdapter); sending hands the contact back with the
 * picked parts selected.
 */
public class ContactSharePopWindow {

    public interface OnEditVcardFinishListener {
        void onEditVcardFinish(ContactDetail contactDetail);
    }

    /** flag: the adapter's field type (0: the name stays in, the other parts can be unpicked). */
    public static Dialog show(Activity activity, final ContactDetail model, final OnEditVcardFinishListener listener, int flag) {
        // Nothing is shown and null is returned when there is no activity, the activity is
        // finishing, or there is no contact.
        if (activity == null || activity.isFinishing() || model == null) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 12 dp of padding converted to pixels, for example 24 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText("发送名片");
        title.setTextColor(0xFF333333);
        title.setTextSize(17);
        root.addView(title);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ContactShareEditAdapter adapter = new ContactShareEditAdapter(activity, flag);
        final Button send = new Button(activity);
        // Registered before refreshData, so any count the adapter reports while loading the
        // contact already reaches the button. With nothing picked, sending is disabled.
        adapter.setOnItemCheckChangeListener(new ContactShareEditAdapter.OnItemCheckChangeListener() {
            @Override
            public void onItemCheckChange(int itemCheckNum) {
                send.setEnabled(itemCheckNum > 0);
            }
        });
        adapter.refreshData(model);
        list.setAdapter(adapter);
        // A zero height with weight 1 lets the list take the space left between the title and the
        // buttons, so a long list scrolls and the buttons stay visible.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        send.setText("发送");
        send.setOnClickListener(v -> {
            // The dialog closes before the listener runs. The listener gets the same model object
            // the adapter was filled from.
            dialog.dismiss();
            if (listener != null) {
                listener.onEditVcardFinish(model);
            }
        });
        buttons.addView(cancel);
        buttons.addView(send);
        root.addView(buttons);

        // The window is as wide as allowed and as tall as its content.
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }
}
