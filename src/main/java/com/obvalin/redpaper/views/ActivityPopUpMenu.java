/*
 * Shows a fixed-width popup list menu over an Activity, with an optional icon per row and a
 * callback for taps. The constructor inflates the popup layout, builds the PopupWindow and records
 * the screen width once. setItems then stores the row texts, icons and listener that the inner
 * adapter reads. Each show method installs a new adapter over the current arrays before showing,
 * so arrays set after a show appear only on the next show. A tap closes the popup first and then
 * reports the row to the listener.
 */
package com.obvalin.redpaper.views;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvalin.red.R;
import com.obvalin.redpaper.utils.LogF;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Field;

public class ActivityPopUpMenu {
    private final String TAG = "RPSDK_" + ActivityPopUpMenu.class.getSimpleName();

    private Activity activity;
    private Context context;
    /**
     * Row texts read by PopAdapter; they start empty, so a menu shown before setItems has no rows.
     */
    String[] items;
    /**
     * Icon resource ids parallel to items; when not empty, this array must hold at least as many
     * entries as items, because each row reads the icon at its own position.
     */
    int[] icons;
    private OnMenuItemClickListener itemClickListener;
    private Resources resources;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Display width in pixels, read once in the constructor and never refreshed by this class.
     */
    private int screenWidth;
    /**
     * Popup width from a dimension resource, used both as the PopupWindow width and in every
     * offset calculation.
     */
    private int windowWidth;
    private PopupWindow.OnDismissListener mDismissListener;

    /**
     * 构造函数
     *
     * @param activity
     */
    public ActivityPopUpMenu(Activity activity) {
        this.activity = activity;
        context = activity.getBaseContext();
        resources = context.getResources();
        View popupView = LayoutInflater.from(context).inflate(R.layout.rp_layout_popup_menu, null);

        listView = (ListView) popupView.findViewById(R.id.pop_up_window_activity_menu_listView);
        windowWidth = resources.getDimensionPixelSize(R.dimen.pop_up_window_activity_menu_width);
        // The width is fixed, while the height wraps the list content.
        popupWindow = new PopupWindow(popupView, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.pop_menu_animation);
        // 设置弹出窗体显示时的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 弹出框之外的区域可触摸
        popupWindow.setOutsideTouchable(true);
        // Installed once here; itemClickListener is read at tap time, so a later setItems call
        // changes the callback without touching the list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace enter and exit calls bracket the handler so the tracing library sees
                // the whole click.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The popup is closed before the callback runs, so the callback sees the menu
                // already gone.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                if (itemClickListener != null)
                    itemClickListener.onItemClick(parent, view, position, id);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        items = new String[]{};
        icons = new int[]{};

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * 设置菜单列表项显示的文本和事件监听器
     *
     * @param items
     * @param itemClickListener
     * @return
     */
    public ActivityPopUpMenu setItems(String[] items, OnMenuItemClickListener itemClickListener) {
        // Any icons from an earlier call are cleared, so rows show text only.
        this.items = items;
        this.icons = new int[]{};
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * 设置菜单列表项显示的文本图标和事件监听器
     *
     * @param items
     * @param icons
     * @param itemClickListener
     * @return
     */
    public ActivityPopUpMenu setItems(String[] items, int[] icons, OnMenuItemClickListener itemClickListener) {
        this.items = items;
        this.icons = icons;
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * The listener is kept in the field and passed straight to the window, so it applies to every
     * later dismissal, whether from a row tap, an outside touch or dismiss().
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        popupWindow.setOnDismissListener(mDismissListener);
    }

    /**
     * 创建PopupWindow
     *
     * @return this
     */
    public ActivityPopUpMenu create() {
        // All setup already happens in the constructor, so this only returns the same instance for
        // chaining.
        return this;
    }

    /**
     * 显示菜单PopupWindow
     */
    public void show() {
        listView.setAdapter(new PopAdapter(context));
        // Example: a screen of 1080 px, a window of 400 px and a right margin of 24 px give (1080
        // - 400) / 2 - 24 = 316 px, so the popup sits 24 px left of centre.
        int xOffset = (screenWidth - windowWidth) / 2 - resources.getDimensionPixelSize(R.dimen.activity_menu_margin_right);
        // The offset clears the status bar and then adds the top margin; for example, 75 + 16 = 91
        // px when the status-bar lookup falls back.
        int yOffset = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.activity_menu_margin_top);
        popupWindow.showAtLocation(getRootView(activity), Gravity.TOP, xOffset, yOffset);
    }

    /**
     * 显示菜单PopupWindow
     *
     */
    public void showInCenter() {
        listView.setAdapter(new PopAdapter(context));
        // The popup is centred both ways with zero offsets, so the status-bar height is not needed
        // here.
        popupWindow.showAtLocation(getRootView(activity), Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示菜单PopupWindow at View
     *
     * @param parent View
     */
    private void showAtLocation(View parent, int width) {
        listView.setAdapter(new PopAdapter(context));
        // Uses the same formula as show, but centres on the given width instead of the screen
        // width.
        int xOffset = (width - windowWidth) / 2 - resources.getDimensionPixelSize(R.dimen.activity_menu_margin_right);
        int yOffset = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.activity_menu_margin_top);
        popupWindow.showAtLocation(parent, Gravity.TOP, xOffset, yOffset);
    }

    /**
     * 显示菜单PopupWindow as View drop down
     *
     * @param parent View
     */
    private void showAsDropDown(View parent) {
        // A drop-down starts below the anchor with left edges aligned. With x = anchor width -
        // window width - right margin, the popup's right edge sits the margin inside the anchor's
        // right edge. With y = top margin - anchor height, its top sits the margin below the
        // anchor's top. Example: an anchor of 300x120 with a 400 px window and margins of 24 and
        // 16 gives x = -124 and y = -104.
        showAsDropDown(parent, windowWidth * (-1) + parent.getMeasuredWidth() - resources.getDimensionPixelSize(R.dimen.activity_menu_margin_right), -1 * parent.getMeasuredHeight() + resources.getDimensionPixelSize(R.dimen.activity_menu_margin_top));
    }

    /**
     * 显示菜单PopupWindow as View drop down
     *
     * @param parent View
     * @param xOffset
     * @param yOffset
     */
    private void showAsDropDown(View parent, int xOffset, int yOffset) {
        listView.setAdapter(new PopAdapter(context));
        popupWindow.showAsDropDown(parent, xOffset, yOffset);
    }

    public void showTitleDown(View parent) {
        // Uses the same right-edge alignment, but y = 0 puts the popup directly under the anchor.
        showAsDropDown(parent, windowWidth * (-1) + parent.getMeasuredWidth() - resources.getDimensionPixelSize(R.dimen.activity_menu_margin_right), 0);
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private int getStatusBarHeight() {
        // Fallback in pixels, returned when the reflective lookup throws.
        int statusBarHeight = 75;

        try {
            // Reads the platform's internal status_bar_height dimension id by reflection; any
            // exception is logged and the fallback is kept.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = resources.getDimensionPixelSize(resId);

        } catch (Exception e) {
            LogF.e(TAG, "getStatusBarHeight Exception", e);
        }

        return statusBarHeight;
    }

    private static View getRootView(Activity context) {
        // Returns the root of the view the activity set as content; showAtLocation uses it only to
        // reach the window token.
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    private class PopAdapter extends BaseAdapter {
        private Context mContext;

        public PopAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused.
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.rp_popwindow_list_item_layout, null);
            TextView textView = (TextView) popupView.findViewById(R.id.pop_window_list_item_name);
            ImageView imageView = (ImageView) popupView.findViewById(R.id.pop_window_list_item_icon);
            textView.setText(items[position]);
            // The image shows only for a non-empty icon array; the text-only setItems stores an
            // empty array, so those rows set the image to GONE and keep no space for it.
            if (icons != null && icons.length > 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(icons[position]);
            } else {
                imageView.setVisibility(View.GONE);
            }
            return popupView;
        }

    }

    public interface OnMenuItemClickListener {
        /**
         * 当菜单项被点击时回调
         *
         * @param parent
         * @param view
         * @param position
         * @param id
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
