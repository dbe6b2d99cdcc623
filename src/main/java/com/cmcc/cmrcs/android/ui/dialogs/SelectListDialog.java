/*
 * Shows a list of menu items in a dialog, optionally under a title, and reports taps to a
 * single-choice or a multi-choice listener. Callers fill a Builder, whose build() creates the
 * dialog and copies the title, items and listeners into it through setBuilder. onCreate then
 * inflates the layout and attaches InnerDefListAdapter to the RecyclerView. The adapter binds each
 * MenuItem into an InnerDefItemViewHolder, which sets the row's text, optional icon and selected
 * state. Multi-choice selection lives in mSelectedSet as adapter positions; row clicks toggle it
 * and every bind reads it back.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.widget.textview.MediumTextView;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectListDialog extends BaseDialog {

    private MediumTextView mTvTitle;
    private RecyclerView mRecyclerView;

    private String mTitle;
    /**
     * Gravity constant compared in bind: TOP, END and BOTTOM put the icon on that side, and any
     * other value, including the default 0, puts it on the left.
     */
    private int mIconDirection;//列表左边图标相对于文字位置
    private List<MenuItem> mMenuItemList;
    /**
     * Adapter positions of the rows currently checked in multi-choice mode; it starts empty and
     * only the multi-choice click path changes it.
     */
    private Set<Integer> mSelectedSet;

    private Context mContext;
    private RecyclerView.Adapter mAdapter;

    private OnSingleChoiceClickListener mOnSingleChoiceClickListener;//单选列表点击事件
    private OnMultiChoiceClickListener mOnMultiChoiceClickListener;//多选列表点击事件

    public SelectListDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
        mSelectedSet = new HashSet<>();
        mMenuItemList = new ArrayList<>();
    }

    public static Builder formateBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Copies the builder's fields, so the dialog and the caller share the same items list object.
     * The title is read only in onCreate, so this has to run before the dialog is first shown for
     * the title to appear. A null items list is allowed and shows no rows, because getItemCount
     * returns 0 for it.
     */
    public void setBuilder(Builder builder) {
        mTitle = builder.title;
        mOnSingleChoiceClickListener = builder.onSingleChoiceClickListener;
        mOnMultiChoiceClickListener = builder.onMultiChoiceClickListener;
        mMenuItemList = builder.items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list);

        mRecyclerView = findViewById(R.id.rv_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new InnerDefListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Measures the decor view with unspecified size constraints before the row lookups below.
        getWindow().getDecorView().measure(0, 0);

        mTvTitle = findViewById(R.id.tv_title);
        // Without a title, the first and last existing rows get the top and bottom selector
        // backgrounds. With a title, the first row gets the plain selector instead. Either lookup
        // can return null if that row has not been laid out yet, and the null checks then skip it.
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.GONE);
            View firstItemV = mRecyclerView.getLayoutManager().getChildAt(0);
            if (firstItemV != null) {
                firstItemV.setBackgroundResource(R.drawable.selector_menu_item_top);
            }
            // The last row is looked up by index getItemCount() - 1, so for three items child
            // index 2 is requested.
            View footItemV = mRecyclerView.getLayoutManager().getChildAt(mRecyclerView.getLayoutManager().getItemCount() - 1);
            if (footItemV != null) {
                footItemV.setBackgroundResource(R.drawable.selector_menu_item_bottom);
            }
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setMediumText(mTitle);
            View firstItemV = mRecyclerView.getChildAt(0);
            if (firstItemV != null) {
                firstItemV.setBackgroundResource(R.drawable.selector_menu_item);
            }
            View footItemV = mRecyclerView.getChildAt(mRecyclerView.getLayoutManager().getItemCount() - 1);
            if (footItemV != null) {
                footItemV.setBackgroundResource(R.drawable.selector_menu_item_bottom);
            }
        }
    }

    /**
     * Row holder that stores the MenuItem for its position, draws it in bind, and turns clicks
     * into listener calls.
     */
    @NBSInstrumented
    class InnerDefItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MenuItem mInfo;
        private TextView mItemTv;

        public InnerDefItemViewHolder(View itemView) {
            super(itemView);
            mItemTv = itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(this);
        }

        public void setInfo(MenuItem info) {
            mInfo = info;
        }

        /**
         * Returns without drawing if no item was set or the row layout has no tv_item view. An
         * icon id of -1, the MenuItem default, means no icon and leaves the compound drawables
         * untouched.
         */
        public void bind(boolean isSelected) {
            if (mInfo == null || mItemTv == null) {
                return;
            }

            if (isSelected) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            mItemTv.setText(mInfo.getItemText());
            if (mInfo.getItemIconResId() != -1) {
                Drawable drawable = mContext.getResources().getDrawable(mInfo.getItemIconResId());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//setCompoundDrawables 需要先设置边界
                switch (mIconDirection) {
                    case Gravity.TOP:
                        mItemTv.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case Gravity.END://right
                        mItemTv.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case Gravity.BOTTOM:
                        mItemTv.setCompoundDrawables(null, null, null, drawable);
                        break;
                    default:
                        mItemTv.setCompoundDrawables(drawable, null, null, null);
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (mOnSingleChoiceClickListener != null) {
                mOnSingleChoiceClickListener.onClick(SelectListDialog.this, mInfo, getAdapterPosition());
            }

            if (mOnMultiChoiceClickListener != null) {
                // Toggles this row in mSelectedSet and rebinds only this row so that its selected
                // state is redrawn. Tapping row 2 twice gives {2} and then an empty set. The
                // listener is called after the toggle.
                int position = getAdapterPosition();
                if (mSelectedSet.contains(position)) {
                    mSelectedSet.remove(position);
                } else {
                    mSelectedSet.add(position);
                }
                mAdapter.notifyItemChanged(position);
                mOnMultiChoiceClickListener.onClick(SelectListDialog.this, mInfo, position);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Adapter over mMenuItemList: the row count and the bound data come from that list, and each
     * row's selected state comes from mSelectedSet.
     */
    class InnerDefListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_list_dialog, parent, false);
            return new InnerDefItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof InnerDefItemViewHolder) {
                InnerDefItemViewHolder viewHolder = (InnerDefItemViewHolder) holder;
                // Guards against an empty or null list before indexing by position.
                if (mMenuItemList == null || mMenuItemList.isEmpty()) {
                    return;
                }
                MenuItem menuItem = mMenuItemList.get(position);
                viewHolder.setInfo(menuItem);
                boolean isSelected = mSelectedSet.contains(position);
                viewHolder.bind(isSelected);
            }
        }

        @Override
        public int getItemCount() {
            return mMenuItemList == null ? 0 : mMenuItemList.size();
        }
    }

    /**
     * Collects dialog settings; each setter returns this for chaining, and build() hands the
     * values to a new dialog. Setting items more than once keeps only the last list.
     */
    public static class Builder {
        protected Context context;
        protected String title;
        protected List<MenuItem> items;
        protected OnSingleChoiceClickListener onSingleChoiceClickListener;
        protected OnMultiChoiceClickListener onMultiChoiceClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(List<MenuItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Wraps each text in a new MenuItem with no icon (id -1) and keeps the order. A null list
         * throws when the loop iterates it.
         */
        public Builder setItemTexts(List<String> itemTexts) {
            List<MenuItem> items = new ArrayList<>();
            for (String text : itemTexts) {
                MenuItem item = new MenuItem();
                item.setItemText(text);
                items.add(item);
            }
            this.items = items;
            return this;
        }

        /**
         * Same as the list overload, but for an array; a null array throws when the loop iterates
         * it.
         */
        public Builder setItemTexts(String texts[]) {
            List<MenuItem> items = new ArrayList<>();
            for (String text : texts) {
                MenuItem item = new MenuItem();
                item.setItemText(text);
                items.add(item);
            }
            this.items = items;
            return this;
        }

        public Builder setOnSingleChoiceClickListener(OnSingleChoiceClickListener onClickListener) {
            this.onSingleChoiceClickListener = onClickListener;
            return this;
        }

        public Builder setOnMultiChoiceClickListener(OnMultiChoiceClickListener onMultiChoiceClickListener) {
            this.onMultiChoiceClickListener = onMultiChoiceClickListener;
            return this;
        }

        /**
         * The dialog is created with the builder's context, and setBuilder copies the collected
         * values into it.
         */
        public SelectListDialog build() {
            SelectListDialog myBottomTabDialog = new SelectListDialog(context);
            myBottomTabDialog.setBuilder(this);
            return myBottomTabDialog;
        }
    }

    /**
     * which is the tapped row's adapter position.
     */
    public interface OnSingleChoiceClickListener {
        void onClick(DialogInterface dialog, MenuItem item, int which);
    }

    public interface OnMultiChoiceClickListener {
        void onClick(DialogInterface dialog, MenuItem item, int which);
    }

    /**
     * One row's data: its text and an optional drawable resource id, where -1 means no icon.
     */
    public static class MenuItem {
        private String itemStr;
        private int itemIconResId = -1;

        public String getItemText() {
            return itemStr;
        }

        public void setItemText(String itemStr) {
            this.itemStr = itemStr;
        }

        public int getItemIconResId() {
            return itemIconResId;
        }

        public void setItemIconResId(int itemIconResId) {
            this.itemIconResId = itemIconResId;
        }
    }
}
