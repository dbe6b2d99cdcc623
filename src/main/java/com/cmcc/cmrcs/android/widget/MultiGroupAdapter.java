/*
 * Lays out a RecyclerView as consecutive groups, each a MultiData whose getTotalCount rows may
 * start with a header and end with a footer. Every position lookup walks the group list, summing
 * counts until the position falls inside a group. Rows inside a group get view type rank * 10000
 * plus the group's own type. onCreateViewHolder divides that back out and uses rankGroupLink to
 * find the group holding that rank. Each add rebuilds the rank map, but the adapter never notifies
 * the RecyclerView itself.
 */
package com.cmcc.cmrcs.android.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiGroupAdapter extends RecyclerView.Adapter {

    public static final String TAG = "MultiGroupAdapter";

    /**
     * Reserved negative types for a group's header and footer rows. Encoded group types stay
     * non-negative as long as ranks and inner types do, so the two sets do not clash.
     */
    public static final int TOP_VIEW_TYPE = -101;
    public static final int BOTTOM_VIEW_TYPE = -102;
    /**
     * Width of each rank's block of view types, so inner types must stay within 0..9999 or they
     * spill into the next rank. Rank 2 with inner type 3 gives 20003, which decodes as 20003 /
     * 10000 = 2 and 20003 - 20000 = 3.
     */
    private static final int MASK_NUM = 10000;

    private List<MultiData> dataList = new ArrayList<>(); //list数据
    /**
     * Next rank to hand out, not the number of groups: an explicit rank can push it past the list
     * size.
     */
    private int rank = 0;   //list排位
    /**
     * Holds the total last summed by getItemCount; resetCache sets it back to -1.
     */
    private int cacheCount = -1;    //list 总量 数据改变时刷新 大于0时才有效
    private OnItemClickListener onItemClickListener;
    /**
     * Maps each group's rank to its current index in dataList. It is rebuilt after every add,
     * because inserting at an index shifts the later groups.
     */
    private SparseArray<Integer> rankGroupLink = new SparseArray<>();   //排位与group联系map

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder ;

        if (viewType == TOP_VIEW_TYPE) {
            viewHolder = onCreateTopViewHolder(parent);
        } else if (viewType == BOTTOM_VIEW_TYPE) {
            viewHolder = onCreateBottomViewHolder(parent);
        } else if (viewType < rank * MASK_NUM + MASK_NUM) {
            // Any type below (rank + 1) * 10000 is split into its rank and the group's own type.
            int tRank = viewType / MASK_NUM;
            // A rank missing from the map falls back to group 0.
            viewHolder = dataList.get(getGroupByRank(tRank)).onCreateViewHolder(parent, viewType - tRank * MASK_NUM);
        } else {
            throw new RuntimeException("no such viewType : " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Group and position are captured as finals, so a click reports the group of the row as it
        // was at bind time.
        final int group = getGroupByPosition(position);
        LogF.d(TAG, "onBindViewHolder: position" + position + "  group: " + group + "  viewType: " + viewType + "  gp:  " + getGroupPosByPosition(position));
        if (viewType == TOP_VIEW_TYPE) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        onItemClickListener.onTopClickListener(getData(group), v, group);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            onBindTopViewHolder(holder, group);
        } else if (viewType == BOTTOM_VIEW_TYPE) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        onItemClickListener.onBottomClickListener(getData(group), v, group);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            onBindBottomViewHolder(holder, group);
        } else {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        onItemClickListener.onItemClickListener(getData(group), v, group, getGroupPosByPosition(position));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            try {
                // The index passed here skips the group's header row. A holder of a class the
                // group does not expect makes its bind throw ClassCastException, which is logged
                // and leaves the row unbound.
                dataList.get(group).onBindViewHolder(holder, getGroupPosByPosition(position));
            }catch (java.lang.ClassCastException e){
                LogF.e("MultiGroupAdapterksbk", "onBindViewHolder: "+e.getMessage());
            }
        }
    }

    public abstract RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent);

    public abstract void onBindTopViewHolder(RecyclerView.ViewHolder holder, int group);

    public abstract void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int group);


    /**
     * Counts the rows before a group by summing the totals of groups 0 to group - 1; sizes 3 and 5
     * give 3 for group 1.
     */
    private int getCountByGroup(int group) {
        int coun = 0;
        for (int i = 0; i < group; i++) {
            MultiData m = dataList.get(i);
            coun = coun + m.getTotalCount();
        }
        return coun;
    }

    /**
     * Walks running totals until the position falls below one. With group sizes 3 and 5, position
     * 4 passes 3 and stops at 8, giving group 1; positions from 8 up give -1.
     */
    protected int getGroupByPosition(int position) {
        int coun = 0;
        for (int i = 0; i < dataList.size(); i++) {
            MultiData m = dataList.get(i);
            coun = coun + m.getTotalCount();
            if (position < coun) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Converts a global position into the index within its group, minus the header row if there is
     * one. With sizes 3 and 5 and a header on group 1, position 4 gives 4 - 3 - 1 = 0, and the
     * header at position 3 gives -1.
     */
    protected int getGroupPosByPosition(int position) {
        int coun = 0;
        for (int i = 0; i < dataList.size(); i++) {
            MultiData m = dataList.get(i);
            if (position < coun + m.getTotalCount()) {
                return position - coun - (m.isHasTop() ? 1 : 0);
            }
            coun = coun + m.getTotalCount();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Recounted on every call, so a group whose getTotalCount changes is picked up without any
        // cache reset.
        cacheCount = 0;
        for (MultiData data : dataList) {
            cacheCount += data.getTotalCount();
        }
        return cacheCount;
    }

    @Override
    public int getItemViewType(int position) {
        int i, count = 0;
        for (i = 0; i < dataList.size(); i++) {
            MultiData m = dataList.get(i);
            if (position >= count + m.getTotalCount()) {
                count = count + m.getTotalCount();
            } else {
                int viewtype;
                // The header wins over the footer, so a one-row group with both flags set shows
                // only a header.
                if (m.isHasTop() && position == count) {
                    viewtype = MultiGroupAdapter.TOP_VIEW_TYPE;
                } else if (m.isHasBottom() &&
                        position == count + m.getTotalCount() - 1) {
                    viewtype = MultiGroupAdapter.BOTTOM_VIEW_TYPE;
                } else {
                    // Other rows ask the group for a type using its header-free index and add rank
                    // * 10000. Positions past every group fall back to the superclass type.
                    int rankBase = m.rank * MASK_NUM;
                    viewtype = m.getItemViewType(position - count - (m.isHasTop() ? 1 : 0)) + rankBase;
                }
                return viewtype;
            }
        }

        return super.getItemViewType(position);
    }

    private void resetCache() {
        cacheCount = -1;
    }

    /**
     * Appends the group with the next free rank and rebuilds the rank map.
     */
    public void addMultiData(MultiData data) {
        data.rank = rank;
        rank++;
        dataList.add(data);
        notifyRankLink();
    }

    /**
     * Uses the caller's rank. If another group already has that rank, the map ends up pointing at
     * whichever of them sits later in the list.
     */
    public void addMultiData(MultiData data, int tmpRank) {
        data.rank = tmpRank;
        // The counter moves past tmpRank, which also caps the view types onCreateViewHolder accepts.
        rank = Math.max(rank, tmpRank + 1);
        dataList.add(data);
        notifyRankLink();
    }


    protected void addMultiData(MultiData data, boolean hasTop, boolean hasBottom) {
        data.setHasTop(hasTop);
        data.setHasBottom(hasBottom);
        data.rank = rank;
        rank++;
        dataList.add(data);
        notifyRankLink();
    }

    /**
     * Inserts at index, shifting later groups one place; the rank map rebuild keeps them at their
     * new indices. Returns the same object it was given.
     */
    protected MultiData addMultiData(MultiData data, boolean hasTop, boolean hasBottom, int index) {
        data.setHasTop(hasTop);
        data.setHasBottom(hasBottom);
        data.rank = rank;
        rank++;
        dataList.add(index, data);
        notifyRankLink();
        return data;
    }

    /**
     * Drops every group and restarts rank numbering at 0; cacheCount is left as it is.
     */
    public void clear() {
        dataList.clear();
        rank = 0;
        rankGroupLink.clear();
    }

    protected void notifyRankLink() {
        rankGroupLink.clear();
        for (int i = 0; i < dataList.size(); i++) {
            MultiData d = dataList.get(i);
            rankGroupLink.put(d.rank, i);
        }
    }

    private int getGroupByRank(int rank) {
        return rankGroupLink.get(rank, 0);
    }

    public MultiData getData(int group) {
        return dataList.get(group);
    }

    /**
     * Returns the live list, so adding or removing through it skips the rank map rebuild.
     */
    public List<MultiData> getDataList() {
        return dataList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onTopClickListener(MultiData data, View v, int group);

        void onBottomClickListener(MultiData data, View v, int group);

        void onItemClickListener(MultiData data, View v, int group, int groupPos);
    }

    /**
     * One group of rows. getTotalCount must include the header and footer rows, because the
     * adapter treats the first and last counted rows as those. getItemViewType and
     * onBindViewHolder receive the header-free index.
     */
    public static abstract class MultiData<VH extends RecyclerView.ViewHolder> {

        private boolean hasTop = false;
        private boolean hasBottom = false;
        private int rank;
        /**
         * Stored only; the adapter itself never reads it.
         */
        protected boolean isShrink = false;

        public abstract int getTotalCount();

        public abstract int getItemViewType(int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public boolean isHasTop() {
            return hasTop;
        }

        public void setHasTop(boolean hasTop) {
            this.hasTop = hasTop;
        }

        public boolean isHasBottom() {
            return hasBottom;
        }

        public void setHasBottom(boolean hasBottom) {
            this.hasBottom = hasBottom;
        }

        public boolean isShrink() {
            return isShrink;
        }

        public void setShrink(boolean shrink) {
            isShrink = shrink;
        }

        public abstract Object getParam();
    }

}
