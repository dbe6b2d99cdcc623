/*
 * Extends the contacts enterprise action bar with three icon buttons at the end edge and a team
 * drop-down on the title. A title tap opens the drop-down only when it has rows. Opening and
 * dismissing the drop-down switch a compound drawable at the title's end between the open and
 * close resources. setDropListDataSet fills the drop-down and puts the selected team's name into
 * the title. The other setters forward listeners to the DropDownController or set the right-hand
 * icons.
 */
package com.galratec.module_enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.ui.adapter.DropDownController;
import com.galratec.module_enterprise.ui.adapter.MyPopuListAdapter;
import com.ixvono.business.model.EDropListDataBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The workbench's title bar: the contacts' enterprise action bar (back, close, title, "more") plus
 * three icon buttons on the right and, on the workbench tab, a team drop-down opened by tapping
 * the title when there are teams to choose from.
 */
public class EnterPriseActionbar extends com.galratec.module_contact.views.EnterPriseActionbar {

    /** updataView type of the workbench tab: title only, no back or close button. */
    public static final int EACTIONBAR_TITLE_ONLY = 3;

    /** Team auth type (OA "authType") to the mark shown beside the team's name. */
    public static final Map<String, Integer> AUTH_ICONS_MAP;

    static {
        // Holds one entry, so lookups for any other auth type return null.
        Map<String, Integer> map = new HashMap<>();
        map.put("1", R.drawable.cc_work_ic_auth);
        AUTH_ICONS_MAP = Collections.unmodifiableMap(map);
    }

    private ImageView mIcon1;
    private ImageView mIcon2;
    private ImageView mIcon3;
    private final DropDownController mDropDownController = new DropDownController();
    /**
     * Resources for the title mark. 0, the default, sets no drawable.
     */
    private int mDropDownOpenRes;
    private int mDropDownCloseRes;

    public EnterPriseActionbar(Context context) {
        super(context);
        initRightIcons(context);
    }

    public EnterPriseActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRightIcons(context);
    }

    public EnterPriseActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRightIcons(context);
    }

    private void initRightIcons(Context context) {
        LinearLayout icons = new LinearLayout(context);
        icons.setOrientation(LinearLayout.HORIZONTAL);
        // Each icon is a 40 dp square; at density 2.0 that is 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // Added in the order 3, 2, 1, so mIcon1 ends up nearest the end edge.
        mIcon3 = newIcon(context, icons, size);
        mIcon2 = newIcon(context, icons, size);
        mIcon1 = newIcon(context, icons, size);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(icons, lp);
        // Replaces any click listener already on the title view.
        getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no teams, a title tap does nothing.
                if (mDropDownController.getCount() > 0) {
                    mDropDownController.show(EnterPriseActionbar.this);
                    // Switches the mark to its open state after show. If the popup was already
                    // open, show does nothing and the mark stays open.
                    updateDropDownMark(true);
                }
            }
        });
        // Set once here; the controller passes it to every popup it creates, so the mark reverts
        // on every dismissal.
        mDropDownController.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateDropDownMark(false);
            }
        });
    }

    private static ImageView newIcon(Context context, LinearLayout parent, int size) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setVisibility(GONE);
        parent.addView(icon, new LinearLayout.LayoutParams(size, size));
        return icon;
    }

    @Override
    public void updataView(int type) {
        // Title-only mode hides the back, close and search views without calling the parent. Every
        // other type goes to the parent's updataView.
        if (type == EACTIONBAR_TITLE_ONLY) {
            getBackImageButton().setVisibility(GONE);
            getCloseImageButton().setVisibility(GONE);
            getSearchLayout().setVisibility(GONE);
        } else {
            super.updataView(type);
        }
    }

    public TextView getTitleView() {
        return getmTVtitle();
    }

    public ImageButton getBackImageButton() {
        return getmIBback();
    }

    public ImageButton getCloseImageButton() {
        return getmIBclose();
    }

    /** Indents the title for the tab (no back button before it). */
    public void setTitlePadding() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        getTitleView().setPadding(pad, 0, 0, 0);
    }

    public void setDrawableAndClick1(int resId, View.OnClickListener listener) {
        setIcon(mIcon1, resId, listener);
    }

    public void setDrawableAndClick2(int resId, View.OnClickListener listener) {
        setIcon(mIcon2, resId, listener);
    }

    public void setDrawableAndClick3(int resId, View.OnClickListener listener) {
        setIcon(mIcon3, resId, listener);
    }

    private static void setIcon(ImageView icon, int resId, View.OnClickListener listener) {
        icon.setImageResource(resId);
        icon.setOnClickListener(listener);
        // A drawable id of 0 hides the icon, but the listener is still set.
        icon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /** Visibility (View.VISIBLE/GONE/INVISIBLE) of the first, second and third right icon. */
    public void setRightIconsVisible(int visibility1, int visibility2, int visibility3) {
        // Overrides whatever visibility setIcon chose.
        mIcon1.setVisibility(visibility1);
        mIcon2.setVisibility(visibility2);
        mIcon3.setVisibility(visibility3);
    }

    public void setDropListDataSet(List<EDropListDataBean> dataSet) {
        setDropListDataSet(dataSet, null);
    }

    /** The teams of the drop-down; extendDataSet (common teams) come first. Empty: no drop-down. The selected team's name is the title. */
    public void setDropListDataSet(List<EDropListDataBean> dataSet, List<EDropListDataBean> extendDataSet) {
        mDropDownController.setDataSet(dataSet, extendDataSet);
        // The selected team is the first with selected "1" among the common teams, then among the
        // rest. If no team is selected, the title is left unchanged.
        EDropListDataBean selected = selectedOf(extendDataSet);
        if (selected == null) {
            selected = selectedOf(dataSet);
        }
        if (selected != null) {
            setTitle(selected.name);
        }
        // Refreshes the mark, which also removes it when the new list is empty.
        updateDropDownMark(mDropDownController.isShowing());
    }

    private static EDropListDataBean selectedOf(List<EDropListDataBean> dataSet) {
        if (dataSet != null) {
            for (EDropListDataBean bean : dataSet) {
                if ("1".equals(bean.selected)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public void setDropListItemClick(MyPopuListAdapter.MyItemClickListener listener) {
        mDropDownController.setItemClickListener(listener);
    }

    public void setOnDropDrownLongClickListener(MyPopuListAdapter.OnEnterpriseLongClickListener listener) {
        mDropDownController.setOnItemLongClickListener(listener);
    }

    public void setOnPopupWindowShowListener(DropDownController.OnPopupWindowShowListener listener) {
        mDropDownController.setOnPopupWindowShowListener(listener);
    }

    public void setDropDownOpenRes(int resId) {
        mDropDownOpenRes = resId;
        updateDropDownMark(mDropDownController.isShowing());
    }

    public void setDropDownCloseRes(int resId) {
        mDropDownCloseRes = resId;
        updateDropDownMark(mDropDownController.isShowing());
    }

    public void dismissPopup() {
        mDropDownController.dismiss();
    }

    private void updateDropDownMark(boolean open) {
        // With no rows there is no drawable. Otherwise the close resource shows while the
        // drop-down is open and the open resource while it is closed. For example, 3 rows with the
        // drop-down open give mDropDownCloseRes.
        int res = mDropDownController.getCount() == 0 ? 0 : (open ? mDropDownCloseRes : mDropDownOpenRes);
        getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }
}
