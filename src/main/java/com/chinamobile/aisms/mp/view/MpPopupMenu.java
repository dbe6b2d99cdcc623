/*
 * Builds and shows a popup menu above an anchor view. show stores the anchor, width and listener,
 * and addItems inflates a menu layout with one label row per list entry from index 1 on, separated
 * by dividers and widened to a common width. showPopup then creates a PopupWindow, and
 * positionPopup places it above the anchor, kept 10dp from a screen edge, with a mark image
 * pointing at the anchor's centre. While the menu is shown, a global-layout listener on the anchor
 * keeps moving the window, and dismissal removes that listener. Tapping an item runs its action
 * through AdActions, forwards the resulting callbacks to the MpMenuItemClickListener and closes
 * the menu.
 */
package com.chinamobile.aisms.mp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.aisms.adaction.AdActions;
import com.chinamobile.aisms.util.DensityUtils;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MpPopupMenu {
    /**
     * Set by show and read when positioning, on every global layout, and on dismissal to
     * unregister layoutListener.
     */
    private View anchorView;

    private Context context;

    private LinearLayout menuLayout;

    /**
     * Anchor width in pixels as given by the caller, used instead of a measured width to find the
     * anchor's horizontal centre: left edge plus anchorWidth / 2.
     */
    private int anchorWidth;

    private MpMenuItemClickListener clickListener;

    private PopupWindow popupWindow;

    private String itemLayoutName;

    private String dividerLayoutName;

    /**
     * Pointer image found in the menu layout by addItems; positionPopup sets its margins so it
     * lines up with the anchor centre.
     */
    private ImageView markImage;

    /**
     * Listener added to the anchor by positionPopup and replaced each time the window is
     * positioned; kept so the dismiss listener can remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * A null or empty name makes getItemLayoutId or getDividerLayoutId fall back to its default
     * layout; call this before show, since the names are read while the items are built.
     */
    public void setLayoutNames(String itemLayoutName, String dividerLayoutName) {
        this.itemLayoutName = itemLayoutName;
        this.dividerLayoutName = dividerLayoutName;
    }

    /**
     * The fields are assigned first because the layout-id helpers called from addItems read the
     * context field, and positioning reads anchorView and anchorWidth.
     */
    public void show(Context context, View anchorView, List<MpModel> list, int anchorWidth, MpMenuItemClickListener listener) {
        this.anchorView = anchorView;
        this.context = context;
        this.anchorWidth = anchorWidth;
        this.clickListener = listener;
        addItems(context, list);
        showPopup(context);
    }

    private void showPopup(Context context) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // A fresh window is created each time so it holds the newly built menuLayout; dismissing
        // the old one first also fires its dismiss listener, which unhooks the current layout
        // listener.
        popupWindow = new PopupWindow(context);

        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(menuLayout);
        // Together with the transparent background set below, these let touches outside the window
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow.setAnimationStyle(DynamicHelper.getStyleId(context, "pop_transfer_anim_style"));

        // Stops the anchor's layout callbacks from calling update on a window that is no longer
        // shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (layoutListener != null && anchorView != null) {
                    anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                }
            }
        });
        // positionPopup acts only on a window that is not yet showing, which holds for the new
        // instance.
        positionPopup();
    }

    /**
     * Rebuilds menuLayout from scratch on each call; a null or empty list gives a menu with no
     * rows or dividers.
     */
    private void addItems(Context context, List<MpModel> list) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        menuLayout = (LinearLayout)layoutInflater.inflate(getMenuLayoutId(), null);
        LinearLayout parentLayout = (LinearLayout)menuLayout.findViewById(DynamicHelper.getId(context, "ll_mp_popup_menu"));
        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        markImage = (ImageView)menuLayout.findViewById(DynamicHelper.getId(context, "iv_mark"));

        //添加分割线和View
        if (list != null && list.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 70), DensityUtils.dp2px(context, 0.5f));
            int maxWidth = 0;
            List<Integer> widthList = new ArrayList<>();
            List<View> viewList = new ArrayList<>();
            //从1开始，跳过第一项
            for (int i = 1; i < list.size(); i++) {
                ViewGroup itemView = createItemView(context, i, list.get(i));
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                parentLayout.addView(itemView, layoutParams);

                // Measured with unspecified specs to get each row's natural width before any width
                // is forced.
                itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int width = itemView.getMeasuredWidth();

                widthList.add(width);
                viewList.add(itemView);
                if (width > maxWidth) {
                    maxWidth = width;
                }
                // Dividers go only between rows, never after the last one.
                if (i != list.size() - 1) {
                    parentLayout.addView(createDivider(context), dividerLayoutParams);
                }
            }

            //改变每个菜单的大小，处理粗细不一的问题
            for (int i = 0; i < widthList.size(); i++) {
                int width = widthList.get(i);
                View view = viewList.get(i);
                if (maxWidth < DensityUtils.dp2px(context, 80)) {
                    view.setLayoutParams((new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 80), LinearLayout.LayoutParams.WRAP_CONTENT)));
                } else {
                    view.setLayoutParams((new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT)));
                }
            }
        }

    }

    /**
     * Reads the context field, so it gives a valid id only after show has stored it;
     * getDividerLayoutId and getMenuLayoutId do the same.
     */
    private int getItemLayoutId() {
        if (!TextUtils.isEmpty(itemLayoutName)) {
            return DynamicHelper.getLayoutId(context, itemLayoutName);
        } else {
            return DynamicHelper.getLayoutId(context, "sms_mp_sub_popup_item");
        }
    }

    private int getDividerLayoutId() {
        if (!TextUtils.isEmpty(dividerLayoutName)) {
            return DynamicHelper.getLayoutId(context, dividerLayoutName);
        } else {
            return DynamicHelper.getLayoutId(context, "sms_mp_menu_popup_divider");
        }
    }

    private int getMenuLayoutId() {
        return DynamicHelper.getLayoutId(context, "sms_mp_sub_menu_view");
    }

    private View createDivider(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return layoutInflater.inflate(getDividerLayoutId(), null);
    }

    /**
     * The label's tag holds the item's index in the full list (starting at 1), and only the label,
     * not the whole row, receives the click listener.
     */
    private ViewGroup createItemView(Context context, int position, MpModel item) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        ViewGroup viewGroup = (ViewGroup)layoutInflater.inflate(getItemLayoutId(), null);

        TextView label = (TextView)viewGroup.findViewById(DynamicHelper.getId(context, "tv_mp_sub_pop_item"));
        label.setText(item.getName());
        label.setTag(position);
        label.setOnClickListener(new ItemClickListener(item));

        return viewGroup;
    }

    /**
     * 关闭
     */
    public void dismiss() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Needs show to have run first so that anchorView and markImage are set; it does nothing if
     * there is no window or the window is already showing.
     */
    public void positionPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            final View contentView = popupWindow.getContentView();
            // A measure spec of 0 is UNSPECIFIED, so the content reports its natural size, which
            // is used for contentWidth and for putting the window's bottom at the anchor's top.
            contentView.measure(0, 0);
            final int[] location = new int[2];
            final Rect rect = new Rect();
            // The window's y is always the anchor's visible top minus the content height, so the
            // menu sits directly above the anchor.
            anchorView.getGlobalVisibleRect(rect);
            location[0] = rect.left;
            location[1] = rect.top;
            final int contentWidth = contentView.getMeasuredWidth();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The rule places the mark below the item container, and the -1dp top margin used in
            // every case makes them overlap by one dp.
            layoutParams.addRule(RelativeLayout.BELOW, DynamicHelper.getId(context, "ll_mp_popup_menu"));

            Log.e("contenView", contentWidth + "......" + markImage.getMeasuredWidth() + "...." + DensityUtils.getScreenSize(context).x + "..." + anchorWidth);
            // Case one: a menu centred on the anchor would cross the left edge, so the window is
            // pinned 10dp from the left and the mark is shifted to the anchor centre. With 10dp =
            // 30 px, contentWidth 300, anchor left 0 and width 100: 150 >= 50, so window x = 30
            // and mark margin = 50 - 30 - markWidth / 2.
            if (contentWidth / 2 >= location[0] + anchorWidth / 2) {
                layoutParams.setMargins(location[0] + anchorWidth / 2 - DensityUtils.dp2px(context, 10) - markImage.getMeasuredWidth() / 2, DensityUtils.dp2px(context, -1), 0, 0);
                markImage.setLayoutParams(layoutParams);
                popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, DensityUtils.dp2px(context, 10), location[1] - contentView.getMeasuredHeight());
            } else if (location[0] + anchorWidth / 2 + contentWidth / 2 >= DensityUtils.getScreenSize(context).x) {
                // Case two: a centred menu would reach the right edge, so the window's left is
                // screenWidth - 10dp - contentWidth and the mark margin is the anchor centre
                // relative to that left, minus half the mark width. With a 1080 px screen,
                // contentWidth 300, 10dp = 30 and anchor centre 1000: window x = 750 and margin =
                // 300 - (1080 - 1000 - 30 + m/2) = 250 - m/2.
                layoutParams.setMargins(contentWidth - (DensityUtils.getScreenSize(context).x - (location[0] + anchorWidth / 2) - DensityUtils.dp2px(context, 10) + markImage.getMeasuredWidth() / 2), DensityUtils.dp2px(context, -1), 0, 0);
                markImage.setLayoutParams(layoutParams);
                popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, DensityUtils.getScreenSize(context).x - DensityUtils.dp2px(context, 10) - contentWidth, location[1] - contentView.getMeasuredHeight());
            } else {
                // Case three: the menu is centred on the anchor and the mark is centred in its
                // parent, with no left margin.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, DensityUtils.dp2px(context, -1), 0, 0);
                markImage.setLayoutParams(layoutParams);
                popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, location[0] - (contentWidth - anchorWidth) / 2, location[1] - contentView.getMeasuredHeight());
            }
            // On each global layout of the anchor this repeats the same three-way x choice, using
            // the contentWidth and height measured above, so the window follows the anchor when it
            // moves; the mark's margins are not recomputed.
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    //屏幕滑动时更新popupwindow的位置

                    final int[] location = new int[2];
                    final Rect rect = new Rect();
                    anchorView.getGlobalVisibleRect(rect);
                    location[0] = rect.left;
                    location[1] = rect.top;
                    if (contentWidth / 2 >= location[0] + anchorWidth / 2) {
                        popupWindow.update(DensityUtils.dp2px(context, 10), location[1] - contentView.getMeasuredHeight(), -2, -2);
                    } else if (location[0] + anchorWidth / 2 + contentWidth / 2 >= DensityUtils.getScreenSize(context).x) {
                        popupWindow.update(DensityUtils.getScreenSize(context).x - DensityUtils.dp2px(context, 10) - contentWidth, location[1] - contentView.getMeasuredHeight(), -2, -2);
                    } else {
                        popupWindow.update(location[0] - (contentWidth - anchorWidth) / 2, location[1] - contentView.getMeasuredHeight(), -2, -2);
                    }

                }
            });
        }
    }

    /**
     * Same as dismiss.
     */
    public void hide() {
        dismiss();
    }

    /**
     * 菜单项点击处理
     */
    @NBSInstrumented
    class ItemClickListener implements View.OnClickListener {
        /**
         * Menu entry whose action this listener runs.
         */
        MpModel item;

        ItemClickListener(MpModel item) {
            this.item = item;

        }

        @Override
        public void onClick(View v) {
            // The trace enter and exit calls bracket the whole click handling.
            NBSEventTraceEngine.onClickEventEnter(v, this);

            // AdActions decides the action for the item; the listener below relays openUrl,
            // search, charge and call to clickListener only when one was given, and ignores
            // openSubMenu.
            AdActions.handleMenuClick(context, item, new MpEventListener() {

                @Override
                public void openSubMenu() {
                    //do nothing
                }

                @Override
                public void openUrl(String name, String url) {
                    if (clickListener != null) {
                        clickListener.openUrl(name, url);
                    }

                }

                @Override
                public void search(String name, String key) {
                    if (clickListener != null) {
                        clickListener.search(name, key);
                    }
                }

                @Override
                public void charge(String productName, String productID) {
                    if (clickListener != null) {
                        clickListener.charge(productName, productID);
                    }
                }

                @Override
                public void call(String phoneNumber) {
                    if (clickListener != null) {
                        clickListener.call(phoneNumber);
                    }
                }
            });

            // Closes the menu once handleMenuClick returns, whichever action was taken.
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
