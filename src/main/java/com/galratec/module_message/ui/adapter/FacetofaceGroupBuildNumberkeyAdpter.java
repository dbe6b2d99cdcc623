/*
 * Serves twelve TextView keys to a grid from KEYS; a key's position is its meaning, and position 9
 * is disabled so the blank key takes no taps.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The 12-key pad of face-to-face group building, in the grid's order: 1-9, an empty key, 0 and
 * delete (the fragment reads the position: 0-8 digits 1-9, 9 nothing, 10 digit 0, 11 delete).
 */
public class FacetofaceGroupBuildNumberkeyAdpter extends BaseAdapter {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};

    private final Context mContext;

    public FacetofaceGroupBuildNumberkeyAdpter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The blank key is the only disabled one.
        return position != 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is restyled and reused; otherwise a new one is made.
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 56dp converted to pixels for the screen's density, so keys are the same physical height
        // on every device.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, mContext.getResources().getDisplayMetrics());
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        key.setTextColor(Color.parseColor("#FF333333"));
        key.setText(KEYS[position]);
        // The delete key gets a spoken word instead of its symbol; every other key reads its own
        // text.
        key.setContentDescription(position == 11 ? "删除" : KEYS[position]);
        return key;
    }
}
