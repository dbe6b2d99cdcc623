/*
 * Shows a menu of text rows, optionally with icons, in a PopupWindow as wide as the screen. The
 * popup is anchored at the top or center of the activity's content view, or dropped down under a
 * given view. Callers set the rows and a click listener with setItems, then call show,
 * showInCenter, showTitleDown or showFilterDown. Each of those attaches a new PopAdapter that
 * reads the items and icons fields as they are at that moment. Tapping a row first dismisses the
 * popup and then passes the click on to the listener.
 */
package com.obvalin.onlinehall.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Field;

/**
 * @description 弹出菜单
 */
public class ActivityPopUpMenu {
    private final String TAG = "Online_Hall_ActivityPopUpMenu";

    public interface OnMenuItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private GridView listView;

    private PopupWindow popupWindow;

    /**
     * Parallel to icons: when icons is non-empty, row i shows icons[i], so icons must hold at
     * least as many entries as items.
     */
    String[] items;

    int[] icons;

    private Context context;

    private Activity activity;

    private Resources resources;

    private int windowWidth;

    private int screenWidth;

    private OnMenuItemClickListener itemClickListener;

    private PopupWindow.OnDismissListener mDismissListener;

    public ActivityPopUpMenu(Activity activity) {
        this.activity = activity;
        // Inflation, the adapter and resource lookups all use the activity's base context. The
        // activity itself is kept for window metrics and for the root view that popups are
        // anchored to.
        this.context = activity.getBaseContext();
        resources = context.getResources();
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.online_hall_layout_popup_menu, null);
        listView = contentView.findViewById(R.id.pop_up_window_activity_menu_listView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // 弹出窗口宽度与屏幕宽度相同
        windowWidth = screenWidth;

        popupWindow = new PopupWindow(contentView, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable and the outside-touchable flag, focus lets a tap
        // outside the popup close it.
        popupWindow.setFocusable(true);// 使其聚集
        popupWindow.setAnimationStyle(R.style.OnlineHall_pop_menu_animation);// 设置动画
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // The listener is optional: with none set, a tap only closes the menu, and the
                // dismiss always happens before the listener runs.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Empty arrays rather than null, so an adapter built before setItems reports zero rows.
        items = new String[] {};
        icons = new int[] {};
    }

    /**
     * Clears any icons set earlier, so rows show text only.
     */
    public ActivityPopUpMenu setItems(String[] items, OnMenuItemClickListener itemClickListener) {
        this.items = items;
        this.icons = new int[] {};
        this.itemClickListener = itemClickListener;
        return this;
    }

    public ActivityPopUpMenu setItems(String[] items, int[] icons, OnMenuItemClickListener itemClickListener) {
        this.items = items;
        this.icons = icons;
        this.itemClickListener = itemClickListener;
        return this;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        // The listener is handed to the PopupWindow at once, so it fires for dismissals from row
        // taps, outside touches and dismiss().
        popupWindow.setOnDismissListener(mDismissListener);
    }

    /**
     * Returns this unchanged, since all setup already happens in the constructor and setItems.
     */
    public ActivityPopUpMenu create() {
        return this;
    }

    public void show() {
        PopAdapter adapter = new PopAdapter(context);
        listView.setAdapter(adapter);

        // Because windowWidth equals screenWidth, the centering term is 0 and the x offset is just
        // minus dp9 in pixels. The y offset places the popup dp8 below the status bar: a 75 px
        // status bar and dp8 at 24 px give 99.
        int popWidth = (screenWidth - windowWidth) / 2 - resources.getDimensionPixelSize(R.dimen.dp9);

        int popHeight = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.dp8);

        popupWindow.showAtLocation(getRootView(activity), Gravity.TOP, popWidth,
                popHeight);
    }

    public void showInCenter() {
        PopAdapter adapter = new PopAdapter(context);
        listView.setAdapter(adapter);

        popupWindow.showAtLocation(getRootView(activity), Gravity.CENTER, 0, 0);
    }

    private void showAtLocation(View parent, int width) {
        PopAdapter adapter = new PopAdapter(context);
        listView.setAdapter(adapter);

        int popWidth = (width - windowWidth) / 2 - resources.getDimensionPixelSize(R.dimen.dp9);

        int popHeight = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.dp8);

        popupWindow.showAtLocation(parent, Gravity.TOP, popWidth, popHeight);
    }

    private void showAsDropDown(View parent) {
        // The x offset shifts the popup left by its full width and back by the anchor's width, so
        // their right edges line up, then moves it dp9 further left. With a 1080 px window, a 200
        // px anchor and dp9 at 27 px, that gives -907. The y offset lifts the popup by the
        // anchor's height and lowers it by dp18.
        showAsDropDown(parent, windowWidth * -1 + parent.getMeasuredWidth() - resources.getDimensionPixelSize(R.dimen.dp9), parent.getMeasuredHeight() * -1 + resources.getDimensionPixelSize(R.dimen.dp18));
    }

    private void showAsDropDown(View parent, int xoff, int yoff) {
        PopAdapter adapter = new PopAdapter(context);
        listView.setAdapter(adapter);
        popupWindow.showAsDropDown(parent, xoff, yoff);
    }

    public void showTitleDown(View parent){
        // Uses the same right-edge alignment with no vertical shift, so the popup opens directly
        // under the anchor. getMeasuredWidth is 0 until the anchor has been measured.
        showAsDropDown(parent, windowWidth * -1 + parent.getMeasuredWidth() - resources.getDimensionPixelSize(R.dimen.dp9), 0);
    }

    public void showFilterDown(View parent){
        // Opens under the anchor, aligned to its left edge.
        showAsDropDown(parent, 0, 0);
    }

    public boolean isShowing(){
        // Reports false rather than failing when there is no popup.
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public void dismiss(){
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }

    private class PopAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public PopAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and convertView is not reused, so each row's
            // text and icon visibility are set from scratch.
            convertView = mInflater.inflate(
                    R.layout.online_hall_popwindow_list_item_layout, null);
            TextView textView = (TextView) convertView.findViewById(R.id.pop_window_list_item_name);
            textView.setText(items[i]);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.pop_window_list_item_icon);
            // Icons are all or nothing. A null or empty array hides the icon in every row, while a
            // non-empty array must cover each position, or icons[i] throws
            // ArrayIndexOutOfBoundsException.
            if (icons != null && icons.length > 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(icons[i]);
            } else {
                imageView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，获取失败返回 75
     */
    private int getStatusBarHeight() {
        Class<?> clazz;
        Object instance;
        Field field;
        int val;
        try {
            // Reflection over the internal dimen class yields a resource id, which
            // getDimensionPixelSize then turns into pixels. A missing class, an inaccessible field
            // or an unknown id all land in the catch.
            clazz = Class.forName("com.android.internal.R$dimen");

            instance = clazz.newInstance();

            field = clazz.getField("status_bar_height");

            val = Integer.parseInt(field.get(instance).toString());

            val = resources.getDimensionPixelSize(val);

        } catch (Exception e) {
            LogUtil2.error(TAG, "getStatusBarHeight Exception", e);
            val = 75;
        }
        return val;
    }

    private static View getRootView(Activity context) {
        // Uses the first child of the android.R.id.content frame, which is the root of the layout
        // given to setContentView. getChildAt returns null when no content has been set.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }
}
