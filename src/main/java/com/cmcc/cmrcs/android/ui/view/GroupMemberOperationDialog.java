/*
 * A centered, dimmed dialog listing text options with an optional title. Tapping a row closes the
 * dialog and, if a listener is set, passes it the row's text, its position and the address given
 * at construction. OprationAdapter renders the items through a recycled ViewHolder. The listener
 * can be set after construction, since it is read only at click time.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class GroupMemberOperationDialog extends Dialog {

    private OnOprationItemClickListener mOnOprationItemClickListener;
    private ListView listView;
    private OprationAdapter adapter;
    private final String title;
    /**
     * This is the row excluded by isEnabled. Nothing in this class changes it from -1, so every
     * row is enabled.
     */
    private int mEnablePosition = -1;

    /**
     * mitems must not be null, since its length is read before the adapter is built.
     */
    public GroupMemberOperationDialog(Context context, String title, CharSequence[] mitems, String address){
        super(context, R.style.dialog_style);
        this.setContentView(R.layout.ui_dialog_operation_group_member);
        listView = (ListView) findViewById(R.id.lv_opration_list);
        TextView titleTV = (TextView) findViewById(R.id.text_title);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listView.getLayoutParams());
        // A single item gets 10dp top and bottom margins, on new params built from the list's
        // current width and height.
        if(mitems.length == 1){
            int margin = (int)AndroidUtil.dip2px(context,10);
            layoutParams.setMargins(0, margin, 0, margin);
            listView.setLayoutParams(layoutParams);
        }
        // The title view is set and made visible only for a non-empty title; otherwise it is left
        // as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
        }
        this.title = title;
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        adapter = new OprationAdapter(context, mitems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The dialog is dismissed before the listener runs, and on every tap, even when no
                // callback fires.
                GroupMemberOperationDialog.this.dismiss();
                if (mOnOprationItemClickListener != null) {
                    TextView item = (TextView) view.findViewById(R.id.tv_view);
                    String itemStr = null;
                    if (item != null) {
                        itemStr = item.getText().toString();
                    }
                    // The callback is skipped when the row has no tv_view or its text is empty.
                    if (!TextUtils.isEmpty(itemStr)) {
                        // address is the constructor argument, not the listener's public address
                        // field.
                        mOnOprationItemClickListener.onClick(itemStr, position,address);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    public OnOprationItemClickListener getMessageItemClickListener() {
        return mOnOprationItemClickListener;
    }

    public void setOnMessageItemClickListener(OnOprationItemClickListener onMessageItemClickListener) {
        this.mOnOprationItemClickListener = onMessageItemClickListener;
    }

    public static abstract class OnOprationItemClickListener {
        public String address;
        public abstract void onClick(String itemStr,int view,String address);
    }

    class ViewHolder {
        TextView tv_item;
    }

    class OprationAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private CharSequence[] mItems;
        private Context mContext;

        public OprationAdapter(Context context,CharSequence[]items) {
            inflater = LayoutInflater.from(context);
            mItems = items;
            mContext = context;
        }

        /**
         * Returning false makes the list ask isEnabled for each row.
         */
        public boolean areAllItemsEnabled() {

            return false;
        }

        public boolean isEnabled(int position) {
            return mEnablePosition != position;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.length;
        }

        /**
         * getItem and getItemId return fixed values; the click handler reads the row's text from
         * its view instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused with the ViewHolder taken from their tag, so
            // only the text is updated for each position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.group_member_opration_list_item, null);
                holder.tv_item = (TextView) convertView.findViewById(R.id.tv_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_item.setText(mItems[position]);

            return convertView;
        }
    }
}
