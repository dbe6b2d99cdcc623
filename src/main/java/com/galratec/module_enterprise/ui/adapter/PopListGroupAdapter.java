/*
 * Shows a list of groups in which every row except the one whose id is "frequently" can expand an
 * inner RecyclerView of child entries, animating its height. Clicking the frequently row reports
 * it to the shared item click listener. Clicking any other row toggles its isOpen flag, and
 * opening one also closes the first other open group it finds. The click handler reads the bean
 * and position from tags written during binding. Partial rebinds use integer payloads to refresh
 * only the arrow or the selection mark. Both listeners are copied into each child adapter when its
 * holder is created, so they must be set before the list is first laid out.
 */
package com.galratec.module_enterprise.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.widget.LazyRecyclerViewHolder;
import com.galratec.module_enterprise.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.model.EDropListDataBean;

import java.util.HashMap;
import java.util.List;

public class PopListGroupAdapter extends RecyclerView.Adapter<LazyRecyclerViewHolder> {

    private static final String TAG = "PopListGroupAdapter";
    private List<EDropListDataBean> items;
    /**
     * -1 means not yet measured. It is filled once from the height of the rl_content layout just
     * before that layout first draws.
     */
    private int mMaxHeight = -1;
    /**
     * Payload codes passed to notifyItemChanged and checked in the payload bind, so only part of a
     * row is refreshed.
     */
    private static final int PAYLOAD_SELECT = 2;
    private static final int PAYLOAD_FREQUENTLY_SELECT = 3;
    /**
     * One expand animator and one collapse animator are shared by all rows, and each call replaces
     * the previous one unless it is still running.
     */
    private ObjectAnimator mExpandedAnimator;
    private ObjectAnimator mCollapseAnimator;
    /**
     * Stays false until a row is clicked. While it is false, animations run with zero duration, so
     * the first binds show each child list at its final height at once.
     */
    private boolean mFirstlyClicked;
    /**
     * Handed to each child adapter in onCreateViewHolder. Setting them afterwards does not reach
     * holders that already exist.
     */
    private MyPopuListAdapter.MyItemClickListener mMyItemClickListener;
    private MyPopuListAdapter.OnEnterpriseLongClickListener mOnEnterpriseLongClickListener;

    /**
     * Only stores the reference, so the caller must notify the adapter after replacing the list.
     */
    public void setItems(List<EDropListDataBean> items) {
        this.items = items;
    }

    /**
     * Makes the following animations instant again until the next row click.
     */
    public void resetFirstlyClicked() {
        mFirstlyClicked = false;
    }

    @NonNull
    @Override
    public LazyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LazyRecyclerViewHolder viewHolder = new LazyRecyclerViewHolder(viewGroup, R.layout.enterprise_popup_list_group_item);
        RecyclerView rv = viewHolder.get(R.id.rv_child);
        // Each row owns one child adapter, created here once. Later binds and clicks only swap its
        // data list.
        MyPopuListAdapter adapter = new MyPopuListAdapter();
        adapter.setItemClickListener(mMyItemClickListener);
        adapter.setOnItemLongClickListener(mOnEnterpriseLongClickListener);
        rv.setAdapter(adapter);
        // The height is measured only once across all holders, and only when the context is an
        // Activity. The pre-draw listener removes itself after recording the height, so it runs a
        // single time.
        if (mMaxHeight == -1 && viewGroup.getContext() instanceof Activity) {
            Activity activity = (Activity) viewGroup.getContext();
            final ViewGroup contentLayout = activity.getWindow().getDecorView().findViewById(R.id.rl_content);
            contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mMaxHeight = contentLayout.getHeight();
                    contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // From the first click on, animations use their 300 ms duration instead of 0.
                if (!mFirstlyClicked) {
                    mFirstlyClicked = true;
                }
                // The bean and position come from tags written in onBindViewHolder, so they
                // reflect this holder's most recent bind.
                EDropListDataBean bean = (EDropListDataBean) view.getTag();
                int position = (int) view.getTag(R.id.view_holder_position);
                boolean isFrequently = "frequently".equals(bean.id);
                if (isFrequently) {
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("click_button", "常用应用");
                    SensorsUtils.buryPoint("work_team", map1);
                    if (mMyItemClickListener != null)
                        mMyItemClickListener.onItemClick(bean, MyPopuListAdapter.MyItemClickListener.GroupType.FREQUENTLY_APP);
                } else {
                    boolean isOpen = bean.isOpen;
                    RecyclerView.Adapter adapter = rv.getAdapter();
                    HashMap<String, String> map1 = new HashMap<>();
                    // The last row reports a different click_button value from the other rows.
                    // Each value also tells expanding apart from collapsing, based on the state
                    // before the click.
                    if (position == getItemCount()-1){
                        map1.put("click_button", !isOpen ? "所有团队展开" : "所有团队收起");
                    }else {
                        map1.put("click_button", !isOpen ? "常用团队展开" : "常用团队收起");
                    }
                    SensorsUtils.buryPoint("work_team", map1);
                    if (!isOpen) {
                        // Finds only the first other group that is already open. As long as every
                        // open goes through here, at most one group stays open.
                        EDropListDataBean last = null;
                        int len = (items == null ? 0 : items.size());
                        for (int j = 0; j < len; j++) {
                            EDropListDataBean temp = items.get(j);
                            if (temp.isOpen && !bean.id.equalsIgnoreCase(temp.id)) {
                                last = temp;
                                break;
                            }
                        }
                        if (last != null) {
                            last.isOpen = false;
                        }
                        if (adapter instanceof MyPopuListAdapter) {
                            bean.isOpen = true;
                            ((MyPopuListAdapter) adapter).setDataList(bean.childs);
                        }
                        // If another group was closed, its row must be rebound as well, so the
                        // whole list is refreshed and onBindViewHolder replays each row's open or
                        // closed state. Otherwise only this row's arrow is refreshed through the
                        // payload, and its child list is expanded here.
                        if (last != null) {
                            notifyDataSetChanged();
                        } else {
                            notifyItemChanged(position, PAYLOAD_SELECT);
                            startExpandAnimation(rv, bean.childs.size());
                        }
                    } else {
                        notifyItemChanged(position, PAYLOAD_SELECT);
                        if (adapter instanceof MyPopuListAdapter) {
                            bean.isOpen = false;
                            ((MyPopuListAdapter) adapter).setDataList(null);
                            // The child count sets the starting height of the collapse: four
                            // children collapse from four row heights down to zero.
                            startCollapseAnimation(rv, bean.childs.size());
                        }
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return viewHolder;
    }

    /**
     * If an expand is still running, it is left to finish and this view is only made visible.
     * Otherwise a new animator grows the view from 0 to the full height of its children.
     */
    private void startExpandAnimation(View view, int num) {
        if (mExpandedAnimator != null && mExpandedAnimator.isRunning()) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        mExpandedAnimator = getObjectAnimator(view, num, true);
        mExpandedAnimator.start();
    }

    /**
     * Works like startExpandAnimation: a running collapse is kept, and this view is simply hidden.
     */
    private void startCollapseAnimation(final View view, int num) {
        if (mCollapseAnimator != null && mCollapseAnimator.isRunning()) {
            view.setVisibility(View.GONE);
            return;
        }
        mCollapseAnimator = getObjectAnimator(view, num, false);
        mCollapseAnimator.start();

    }

    private ObjectAnimator getObjectAnimator(final View view, int num, boolean open) {
        // The height per child is the d_enterprise_item_drop_down_h dimension, so 4 children at 48
        // px animate between 0 and 192 px.
        int dropDownHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.d_enterprise_item_drop_down_h);
        int toDegree = dropDownHeight * num;
        AnimatorController target = new AnimatorController(view);
        // Animates the "degree" property, which ObjectAnimator sets through
        // AnimatorController.setDegree and which becomes the view's layout height.
        ObjectAnimator animator = ObjectAnimator.ofInt(target, "degree", open ? 0 : toDegree, open ? toDegree : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!open) {
                    // The view becomes GONE only after a collapse finishes. Without this, the view
                    // would stay in the layout at zero height.
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible at the start of both directions, so a collapse is seen
                // shrinking from the full height.
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(mFirstlyClicked ? 300 : 0);
        return animator;
    }

    @Override
    public void onBindViewHolder(@NonNull LazyRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only an Integer first payload is handled here. Empty payloads and any other kind fall
        // through to super, which performs the full bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof Integer) {
            EDropListDataBean bean = items.get(position);
            boolean isFrequently = "frequently".equals(bean.id);
            TextView tvListitem = holder.get(R.id.tv_listitem);
            ImageView iv_auth_logo = holder.get(R.id.iv_auth_logo);
            ImageView iv_selected = holder.get(R.id.iv_selected);
            // PAYLOAD_SELECT redraws only the right-hand arrow from isOpen and leaves the child
            // list and texts untouched.
            if ((int) payloads.get(0) == PAYLOAD_SELECT) {
                if (isFrequently) {
                    tvListitem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    tvListitem.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvListitem.getContext(), bean.isOpen ? R.drawable.ic_open_enterprise : R.drawable.ic_close_enterprise), null);
                }
            } else if ((int) payloads.get(0) == PAYLOAD_FREQUENTLY_SELECT) {
                if (isFrequently) {
                    iv_auth_logo.setImageResource(R.drawable.ic_work_common_application_n);
                    iv_auth_logo.setVisibility(View.VISIBLE);
                    // A selected value of "1" marks the frequently row as chosen, showing the
                    // check image and the highlight color.
                    if ("1".equals(bean.selected)) {
                        iv_selected.setVisibility(View.VISIBLE);
                        tvListitem.setTextColor(Color.parseColor("#FF157CF8"));
                    } else {
                        iv_selected.setVisibility(View.GONE);
                        tvListitem.setTextColor(Color.parseColor("#FF000000"));
                    }
                } else {
                    iv_auth_logo.setVisibility(View.GONE);
                    iv_selected.setVisibility(View.GONE);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LazyRecyclerViewHolder holder, int position) {
        EDropListDataBean bean = items.get(position);
        ImageView iv_auth_logo = holder.get(R.id.iv_auth_logo);
        TextView tvListitem = holder.get(R.id.tv_listitem);
        View lineListitem = holder.get(R.id.line_listitem);
        RecyclerView rvChild = holder.get(R.id.rv_child);
        ImageView iv_selected = holder.get(R.id.iv_selected);
        // The bean and position tags must be rewritten on every bind, because holders are recycled
        // across positions and the click listener reads them back.
        holder.itemView.setTag(bean);
        holder.itemView.setTag(R.id.view_holder_position, position);
        tvListitem.setText(bean.name);
        boolean isFrequently = "frequently".equals(bean.id);
        if (isFrequently) {
            tvListitem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvListitem.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvListitem.getContext(), bean.isOpen ?
                    R.drawable.ic_open_enterprise : R.drawable.ic_close_enterprise), null);
        }

        if (isFrequently) {
            iv_auth_logo.setImageResource(R.drawable.ic_work_common_application_n);
            iv_auth_logo.setVisibility(View.VISIBLE);
            // The frequently row uses regular text and group rows use bold text. Both branches set
            // it, because a recycled holder keeps the paint of its previous row.
            tvListitem.getPaint().setFakeBoldText(false);
            if ("1".equals(bean.selected)) {
                iv_selected.setVisibility(View.VISIBLE);
                tvListitem.setTextColor(Color.parseColor("#FF157CF8"));
            } else {
                iv_selected.setVisibility(View.GONE);
                tvListitem.setTextColor(Color.parseColor("#FF000000"));
            }
        } else {
            tvListitem.setTextColor(Color.parseColor("#FF000000"));
            tvListitem.getPaint().setFakeBoldText(true);
            iv_auth_logo.setVisibility(View.GONE);
            iv_selected.setVisibility(View.GONE);
        }

        if (isFrequently) {
            // The frequently row never shows children, whatever its isOpen flag.
            rvChild.setVisibility(View.GONE);
        } else {
            RecyclerView.Adapter adapter = rvChild.getAdapter();
            // Reapplies the stored open state to the child list. Before the first click the
            // animation has zero duration, so the row jumps straight to its size.
            if (bean.isOpen) {
                if (adapter instanceof MyPopuListAdapter) {
                    ((MyPopuListAdapter) adapter).setDataList(bean.childs);
                    startExpandAnimation(rvChild, bean.childs.size());
                }
            } else {
                if (adapter instanceof MyPopuListAdapter) {
                    ((MyPopuListAdapter) adapter).setDataList(null);
                    // A child list that is already hidden stays hidden, without replaying the collapse.
                    if (rvChild.getVisibility() != View.GONE) {
                        startCollapseAnimation(rvChild, bean.childs.size());
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnChildItemLongClickListener(MyPopuListAdapter.OnEnterpriseLongClickListener onLongClickListener) {
        this.mOnEnterpriseLongClickListener = onLongClickListener;
    }

    public void setOnChildItemClickListener(MyPopuListAdapter.MyItemClickListener myItemClickListener) {
        this.mMyItemClickListener = myItemClickListener;
    }

    /**
     * Property target for ObjectAnimator. Each set writes the degree as a pixel height into the
     * layout params captured at construction, then reapplies them so the view lays out again.
     */
    private static class AnimatorController {
        int mDegree;
        View mView;
        private final ViewGroup.LayoutParams mParams;

        public AnimatorController(View view) {
            mView = view;
            mParams = mView.getLayoutParams();
        }

        public void setDegree(int degree) {
            this.mDegree = degree;
            mParams.height = degree;
            mView.setLayoutParams(mParams);
        }

        public int getDegree() {
            return mDegree;
        }
    }
}
