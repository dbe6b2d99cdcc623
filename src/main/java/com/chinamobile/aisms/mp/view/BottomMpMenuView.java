/*
 * Bottom menu bar of up to three equal-width columns; in each column's MpModel list, item 0 gives
 * the column's label and any further items appear in a popup submenu. setMenuItems stores the
 * three lists and posts a layout pass, which either rebuilds the columns and dividers from scratch
 * or only rewrites the labels of the existing children. A click finds its column through the
 * view's Integer tag and hands item 0 to AdActions.handleMenuClick. That call answers through an
 * MpEventListener, which either opens MpPopupMenu and logs show events for the submenu items, or
 * forwards to the MpMenuItemClickListener. setLayoutNames has to be called before a layout pass
 * for custom layouts to be used in it.
 */
package com.chinamobile.aisms.mp.view;

import android.text.TextUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.aisms.adaction.AdActions;
import com.chinamobile.aisms.adaction.BiLogManager;
import com.chinamobile.aisms.core.common.ReportRecord;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.util.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class BottomMpMenuView extends RelativeLayout implements View.OnClickListener {

    /**
     * In each column list, index 0 is the column's own entry and the items after it fill its
     * submenu; null or empty lists leave no column.
     */
    private List<MpModel> firstMenuItems;
    private List<MpModel> secondMenuItems;
    private List<MpModel> thirdMenuItems;
    /**
     * Created on the first submenu open and reused afterwards; it is hidden when the view is
     * detached.
     */
    private MpPopupMenu subMenuView;
    /**
     * Pixel width shared by every column; it is set during a rebuild and also passed to the popup.
     */
    private int columnWidth;
    /**
     * These names are empty by default, so the built-in item and divider layouts are used until
     * setLayoutNames supplies others.
     */
    private String itemLayoutName = "";
    private String dividerLayoutName = "";
    /**
     * Both values are handed unchanged to MpPopupMenu.setLayoutNames each time the submenu opens.
     */
    private String subMenuFirstArg = "";
    private String subMenuSecondArg = "";
    /**
     * Restarts at 1 on every rebuild, so each column gets its own id that the next column's
     * RIGHT_OF rule and the dividers can refer to.
     */
    private int nextChildId = 1;    // 下一个view的id
    private int nonEmptyColumnCount;
    /**
     * True from postLayout until the posted pass finishes; setMenuItems calls made in between are
     * dropped, not queued.
     */
    private boolean isLayingOut = false;
    /**
     * The layout pass never resets this flag, so every later pass keeps rebuilding until the
     * caller clears it.
     */
    private boolean menuCountChange;
    MpMenuItemClickListener menuItemClickListener;
    private MenuVisibleListener menuVisibleListener;

    public BottomMpMenuView(Context context) {
        this(context, null);
    }

    public BottomMpMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMpMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    /**
     * Tags 0, 1 and 2 are set by addMenuColumn and fillExistingChildren; any other tag, or a view
     * without an Integer tag, is ignored.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            int index = (Integer) tag;
            switch (index) {
                case 0:
                    onMenuItemClicked(v, firstMenuItems);
                    break;
                case 1:
                    onMenuItemClicked(v, secondMenuItems);
                    break;
                case 2:
                    onMenuItemClicked(v, thirdMenuItems);
                    break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Does nothing for a null or empty list. AdActions decides which callback below is fired for
     * item 0, and the URL, search, charge and call callbacks are dropped when no listener is set.
     */
    private void onMenuItemClicked(final View v, final List<MpModel> items) {
        if (items != null && items.size() > 0) {
            final MpModel item = items.get(0);
            AdActions.handleMenuClick(v.getContext(), item, new MpEventListener() {
                @Override
                public void openSubMenu() {
                    if (subMenuView == null) {
                        subMenuView = new MpPopupMenu();
                    }
                    subMenuView.setLayoutNames(subMenuFirstArg, subMenuSecondArg);
                    // The whole list is passed, item 0 included, together with the current column
                    // width.
                    subMenuView.show(getContext(), v, items, columnWidth, menuItemClickListener);
                    if (items.size() > 1) {
                        // A show record with "2" is both saved and sent for every submenu item
                        // after index 0; for example, four items give three save and send pairs,
                        // each built from its own ReportRecord.
                        for (int i = 1; i < items.size(); i++) {
                            BiLogManager.getInstance().saveLog(v.getContext(),
                                    ReportRecord.createMpShow(items.get(i), "2"));
                            BiLogManager.getInstance().sendEvent(v.getContext(), BiLogManager.mpShowOkEvent,
                                    ReportRecord.createMpShow(items.get(i), "2").buildPayload());
                        }
                    }
                }

                @Override
                public void openUrl(String url, String title) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.openUrl(url, title);
                    }
                }

                @Override
                public void search(String content, String port) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.search(content, port);
                    }
                }

                @Override
                public void charge(String cmd, String port) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.charge(cmd, port);
                    }
                }

                @Override
                public void call(String number) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.call(number);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides an open submenu once the bar leaves its window.
        if (subMenuView != null) {
            subMenuView.hide();
        }
    }

    /**
     * 根据配置的menu item更新底部menu
     */
    public void setMenuItems(List<MpModel> firstItems, List<MpModel> secondItems, final List<MpModel> thirdItems) {
        // While a pass is still pending, the new lists are not stored either, so the next click
        // uses the lists of the pending pass.
        if (!isLayingOut) {
            this.firstMenuItems = firstItems;
            this.secondMenuItems = secondItems;
            this.thirdMenuItems = thirdItems;
            postLayout(firstItems, secondItems, thirdItems);
        }
    }

    /**
     * 布局BottomMpMenuView
     */
    private void postLayout(final List<MpModel> firstItems, final List<MpModel> secondItems, final List<MpModel> thirdItems) {
        // The flag is set before posting, so a call arriving before the pass runs is dropped. The
        // pass runs later on the UI thread, where getWidth() is read for the column width.
        isLayingOut = true;
        post(new Runnable() {
            @Override
            public void run() {
                //如果没有子view，或者菜单个数改变，触发重新布局
                if (BottomMpMenuView.this.getChildCount() == 0 || menuCountChange) {
                    if (menuCountChange) {
                        BottomMpMenuView.this.removeAllViews();
                    }
                    BottomMpMenuView.this.nextChildId = 1;
                    BottomMpMenuView.this.nonEmptyColumnCount = 0;
                    BottomMpMenuView.this.countNonEmptyColumn(firstItems);
                    BottomMpMenuView.this.countNonEmptyColumn(secondItems);
                    BottomMpMenuView.this.countNonEmptyColumn(thirdItems);
                    if (BottomMpMenuView.this.nonEmptyColumnCount > 0) {
                        // Example: a width of 1080 px with three non-empty lists gives 360 px per
                        // column, and with two it gives 540 px. With none, the old width is kept,
                        // no column is added and the bar becomes GONE.
                        BottomMpMenuView.this.columnWidth = BottomMpMenuView.this.getWidth() / BottomMpMenuView.this.nonEmptyColumnCount;
                    }
                    BottomMpMenuView.this.addMenuColumn(0, BottomMpMenuView.this.columnWidth, firstItems);
                    BottomMpMenuView.this.addMenuColumn(1, BottomMpMenuView.this.columnWidth, secondItems);
                    BottomMpMenuView.this.addMenuColumn(2, BottomMpMenuView.this.columnWidth, thirdItems);
                    // Dividers are added only after all columns, so children 0 to n-1 are always
                    // the column views.
                    BottomMpMenuView.this.addDividers();
                    if (BottomMpMenuView.this.getChildCount() == 0) {
                        BottomMpMenuView.this.setVisibility(View.GONE);
                    } else {
                        BottomMpMenuView.this.setVisibility(View.VISIBLE);
                    }
                } else {
                    //更新已有view的内容
                    int[] index = {0};
                    BottomMpMenuView.this.fillExistingChildren(0, index, firstItems);
                    BottomMpMenuView.this.fillExistingChildren(1, index, secondItems);
                    BottomMpMenuView.this.fillExistingChildren(2, index, thirdItems);
                }
                isLayingOut = false;
            }
        });
    }

    /**
     * Only the label, click listener and tag are refreshed; the arrow keeps the visibility it was
     * given at the last rebuild.
     */
    private void fillExistingChildren(int index, int[] childIndex, List<MpModel> items) {
        if (items != null && items.size() > 0) {
            MpModel item = items.get(0);
            View child = getChildAt(childIndex[0]);
            TextView textView = (TextView) child.findViewById(DynamicHelper.getId(getContext(), "tv_mp_menu_item"));
            textView.setText(item.getName());
            child.setOnClickListener(this);
            child.setTag(index);
            childIndex[0]++;
        }
    }

    public void setLayoutNames(String itemLayout, String dividerLayout, String subMenuFirst, String subMenuSecond) {
        this.subMenuFirstArg = subMenuFirst;
        this.subMenuSecondArg = subMenuSecond;
        this.itemLayoutName = itemLayout;
        this.dividerLayoutName = dividerLayout;
    }

    /**
     * A non-empty custom name wins over the default "sms_mp_menu_item"; the name is resolved
     * through DynamicHelper on every call.
     */
    private int getMpItemResource() {
        return !TextUtils.isEmpty(itemLayoutName) ? DynamicHelper.getLayoutId(getContext(), itemLayoutName) : DynamicHelper.getLayoutId(getContext(), "sms_mp_menu_item");
    }

    private int getMpDividerResource() {
        return !TextUtils.isEmpty(dividerLayoutName) ? DynamicHelper.getLayoutId(getContext(), dividerLayoutName) : DynamicHelper.getLayoutId(getContext(), "sms_mp_menu_horizontal_divider");
    }

    /**
     * 添加一个Menu子view，如果此列有多个menu子项，还需要显示箭头
     */
    private void addMenuColumn(int index, int width, final List<MpModel> items) {
        if (items != null && items.size() > 0) {
            MpModel item = items.get(0);
            LinearLayout child = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(getMpItemResource(), null);
            TextView textView = (TextView) child.findViewById(DynamicHelper.getId(getContext(), "tv_mp_menu_item"));
            ImageView arrowView = (ImageView) child.findViewById(DynamicHelper.getId(getContext(), "iv_arrow"));
            // The arrow marks a column that has submenu items, that is, a list with more than one
            // item.
            if (items.size() > 1) {
                arrowView.setVisibility(VISIBLE);
            } else {
                arrowView.setVisibility(GONE);
            }
            textView.setText(item.getName());
            child.setId(nextChildId++);
            LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            // Only columns exist at this point, since dividers come later, so the last child is
            // the previous column.
            if (getChildCount() != 0) {
                params.addRule(RelativeLayout.RIGHT_OF, getChildAt(getChildCount() - 1).getId());
            }
            this.addView(child, params);
            child.setOnClickListener(this);
            child.setTag(index);
        }
    }

    /**
     * For n columns it adds n-1 dividers, one on the right edge of every column except the last.
     * Example: with 3 columns, length is 1, so i runs 0 and 1. The bound is fixed before the loop,
     * so dividers added during it are never visited.
     */
    private void addDividers() {
        if (this.getChildCount() > 1) {
            for (int i = 0, length = this.getChildCount() - 2; i <= length; i++) {
                View divider = LayoutInflater.from(this.getContext()).inflate(getMpDividerResource(), null);
                // Each divider is 0.5 dp wide, converted to pixels, and is stretched to its
                // column's top and bottom by the align rules.
                LayoutParams params = new LayoutParams(DensityUtils.dpToPx(this.getContext(), 0.5F), LayoutParams.WRAP_CONTENT);
                int sibId = getChildAt(i).getId();
                params.addRule(RelativeLayout.ALIGN_TOP, sibId);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, sibId);
                params.addRule(RelativeLayout.ALIGN_RIGHT, sibId);
                this.addView(divider, params);
            }
        }

    }

    private void countNonEmptyColumn(List<MpModel> items) {
        if (items != null && items.size() > 0) {
            nonEmptyColumnCount++;
        }
    }

    public void setOnclickMpMenuListener(MpMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Fires each time the window becomes visible, not only the first time.
        if (visibility == View.VISIBLE) {
            if (menuVisibleListener != null) {
                menuVisibleListener.onVisible();
            }
        }
    }

    /**
     * Must be set before setMenuItems so that the next posted pass rebuilds instead of only
     * relabelling.
     */
    public void setMenuCountChange(boolean menuChange) {
        this.menuCountChange = menuChange;
    }

    public void setOnMenuVisibleListener(MenuVisibleListener listener) {
        this.menuVisibleListener = listener;
    }

    /**
     * Callback fired from onWindowVisibilityChanged whenever the bar's window turns visible.
     */
    public interface MenuVisibleListener {
        void onVisible();
    }
}
