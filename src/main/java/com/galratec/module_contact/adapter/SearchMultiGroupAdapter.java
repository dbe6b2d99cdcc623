/*
 * Merges several search-result adapters into one grouped RecyclerView list built on
 * MultiGroupAdapter. Each source adapter is wrapped in a SearchMultiData that forwards view types,
 * holder creation and binding to it, while the parent class adds an optional header and footer row
 * per group. Header and footer text comes from the wrapped adapter when it implements
 * ISearchAdapter. In limit mode a group shows at most three items and gets a footer only if more
 * exist; tapping the footer hands that group's adapter to the registered listener. Extra
 * pseudo-groups show a loading row or a company-contacts hint built from the keyword.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.ISearchAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SearchMultiGroupAdapter extends MultiGroupAdapter {
    /**
     * Read each time SearchMultiData computes its counts, so a change only shows once the list is
     * counted again; setLimit itself triggers no refresh.
     */
    private boolean isLimit = false;
    private static final int LIMIT_SHOW_NUM = 3;
    private Context mContext;
    private OnSearchItemClickClistener onSearchItemClickClistener;
    /**
     * Null or empty hides the company-contacts row; otherwise it is appended to that row's label.
     */
    private String keyWord;

    public SearchMultiGroupAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_top, parent, false);
        return new Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_bottom, parent, false);
        return new BottomHolder(view);
    }

    /**
     * Pseudo-group with one hint row that exists only while a keyword is set; its param is null,
     * so header and footer binding leave their text unchanged, and item clicks forward a null
     * adapter.
     */
    private class CompanyContactsMultiData extends MultiGroupAdapter.MultiData {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(com.galratec.module_contact.R.layout.contact_select_view, parent, false);
            return new ComHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ComHolder comHolder = (ComHolder) holder;
            // The keyword follows the resource text directly, e.g. keyword "li" gives the label
            // text followed by "li".
            comHolder.content.setText(mContext.getString(R.string.search_company_contactor) + keyWord);
        }

        @Override
        public int getTotalCount() {
            return TextUtils.isEmpty(keyWord) ? 0 : 1;
        }

        @Override
        public Object getParam() {
            return null;
        }

        private class ComHolder extends RecyclerView.ViewHolder {
            TextView content;

            public ComHolder(View itemView) {
                super(itemView);
                content = (TextView) itemView.findViewById(R.id.text_hint);
            }
        }
    }

    /**
     * Pseudo-group holding a single static loading row; nothing is bound into it.
     */
    private class LoadingMultiData extends MultiData {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_loading, parent, false);
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getTotalCount() {
            return 1;
        }

        @Override
        public Object getParam() {
            return null;
        }
    }


    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int group) {
        // For SearchMultiData the param is the wrapped adapter, for the pseudo-groups it is null;
        // the instanceof check skips both null and adapters that do not implement ISearchAdapter.
        Object param = getData(group).getParam();

        Holder h = (Holder) holder;

        if (param instanceof ISearchAdapter) {
            h.mTvCategory.setText(((ISearchAdapter) param).getTitle());
        }
    }

    @Override
    public void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int group) {
        Object param = getData(group).getParam();
        BottomHolder h = (BottomHolder) holder;

        if (param instanceof ISearchAdapter) {
            h.textView.setText(((ISearchAdapter) param).getBottom());
        }

        // A fresh listener is set on every bind because footer holders are recycled across groups;
        // the group captured here selects which adapter is reported on click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (onSearchItemClickClistener != null) {
                    onSearchItemClickClistener.onMoreClickListener((RecyclerView.Adapter) getData(group).getParam(), view, group);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView mTvCategory;
        TextView mShowMoreText;

        public Holder(View itemView) {
            super(itemView);
            mTvCategory = (TextView) itemView.findViewById(R.id.text_hint);
            mShowMoreText = (TextView) itemView.findViewById(R.id.show_more_text);
        }
    }

    private class BottomHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public BottomHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public void setOnSearchItemClickClistener(OnSearchItemClickClistener onSearchItemClickClistener) {
        this.onSearchItemClickClistener = onSearchItemClickClistener;
        // Also registered with the parent as its generic listener, so ordinary item clicks are
        // routed through the adapter-unwrapping method of OnSearchItemClickClistener.
        setOnItemClickListener(onSearchItemClickClistener);
    }

    public void addData(RecyclerView.Adapter adapter, boolean hasTop, boolean hasBottom) {
        addMultiData(new SearchMultiData(adapter), hasTop, hasBottom);
    }

    /**
     * Matches by instance identity and removes only the first group wrapping this adapter; the
     * break ends iteration right after the removal, so the loop never continues over the modified
     * list.
     */
    public void reMoveData(RecyclerView.Adapter adapter) {
        if (getDataList() == null || getDataList().size() == 0 || adapter == null) return;
        for (MultiData multiData : getDataList()) {
            if (multiData instanceof SearchMultiData) {
                SearchMultiData searchMultiData = (SearchMultiData) multiData;
                if (searchMultiData.adapter == adapter) {
                    getDataList().remove(multiData);
                    notifyRankLink();
                    break;
                }
            }
        }
    }

    /**
     * Same as the three-argument form, but inserts the group at the given index in the group list.
     */
    public void addData(RecyclerView.Adapter adapter, boolean hasTop, boolean hasBottom, int position) {
        addMultiData(new SearchMultiData(adapter), hasTop, hasBottom, position);
    }

    public void addCompanyContacts() {
        // Appended after the existing groups, with no header or footer.
        addMultiData(new CompanyContactsMultiData(), false, false);
    }

    public void addLoading() {
        // Inserted at index 0 so the loading row sits above every group.
        addMultiData(new LoadingMultiData(), false, false, 0);
    }

    public void removeLoading() {
        // Removes only the first loading group; unlike reMoveData, the data list is not checked
        // for null first.
        for (MultiData multiData : getDataList()) {
            if (multiData instanceof LoadingMultiData) {
                getDataList().remove(multiData);
                notifyRankLink();
                break;
            }
        }
    }

    /**
     * Adapter-backed group: all per-item work is delegated to the wrapped adapter, while this
     * class decides how many rows the group occupies.
     */
    private class SearchMultiData extends MultiData {

        private RecyclerView.Adapter adapter;

        public SearchMultiData(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, position);
        }

        public int getItemCount() {
            // With limit on, 5 source items give 3 and 2 give 2; with limit off the full count is
            // used.
            return isLimit ? Math.min(adapter.getItemCount(), LIMIT_SHOW_NUM) : adapter.getItemCount();
        }

        @Override
        public int getTotalCount() {
            // An empty source yields 0 rows, which also drops its header and footer. Example with
            // limit on, 5 items, header and footer requested: 3 + 1 + 1 = 5 rows.
            return getItemCount() == 0 ? 0 : getItemCount() + (isHasTop() ? 1 : 0) + (isHasBottom() ? 1 : 0);
        }

        @Override
        public Object getParam() {
            return adapter;
        }

        @Override
        public boolean isHasBottom() {
            // The footer needs all three: requested at add time, limit on, and more than three
            // source items, so 4 items show it and 3 do not.
            return super.isHasBottom() && isLimit && adapter.getItemCount() > LIMIT_SHOW_NUM;
        }
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    /**
     * Bridges the parent's generic callbacks to adapter-based ones. Header and footer clicks from
     * the parent are ignored; footer taps arrive through onMoreClickListener from the footer
     * holder instead.
     */
    public abstract static class OnSearchItemClickClistener implements OnItemClickListener {
        @Override
        public void onItemClickListener(MultiData multiData, View view, int multiDataPosition, int position) {
            // Unwraps the group's param into the source adapter; for pseudo-groups this passes
            // null.
            onItemClickListener((RecyclerView.Adapter) multiData.getParam(), view, multiDataPosition, position);
        }

        @Override
        public void onTopClickListener(MultiData multiData, View v, int group) {

        }

        @Override
        public void onBottomClickListener(MultiData multiData, View v, int group) {

        }

        public abstract void onItemClickListener(RecyclerView.Adapter adapter, View view, int multiDataPosition, int position);

        public abstract void onMoreClickListener(RecyclerView.Adapter adapter, View view, int multiDataPosition);
    }

    /**
     * Only stores the keyword; the list is not refreshed here.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

}
