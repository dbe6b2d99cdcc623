/*
 * Combines several sections into one list through MultiGroupAdapter: the leading header rows of a
 * pure-contact adapter, a "my team" entry, and either the remaining phone contacts or a no-contact
 * placeholder. Each section is a MultiData that supplies its own view type, holders, binding, a
 * param that onBindTopViewHolder shows as its title, and a total row count that includes any
 * header rows. addPureContactListAdapter builds this base layout, and addEnterpriseAdapter later
 * inserts the team's content, or a reload prompt, at the index of the MyTeamData entry. addedCount
 * is a running tally changed on each add and remove, and clear resets it.
 */
package com.cmcc.cmrcs.android.ui.view.contactlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

public class ContactMultiGroupAdapter extends MultiGroupAdapter {

    public static final String TAG = "ContactMultiGroupAdapter";
    private Context mContext;
    /**
     * Grows by 1 for the pure-contact head section, 2 for MyTeamData, 1 for the phone-contact
     * section, and the total count of each enterprise entry, which is subtracted again when that
     * entry is removed.
     */
    private int addedCount;

    public ContactMultiGroupAdapter(Context context) {
        mContext = context;
    }

    private ContactListView.ContactItemEventListener mPureEventListener;

    public void setItemEventListener(ContactListView.ContactItemEventListener listener) {
        mPureEventListener = listener;
    }

    /**
     * Bottom header rows need no binding.
     */
    @Override
    public void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int group) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_top, parent, false);
        return new Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_bottom, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int group) {
        // The header text is the section's param; for MyTeamData that is "", so its header shows
        // empty.
        MultiGroupAdapter.MultiData data = this.getData(group);
        Object o = data.getParam();
        Holder topHolder = (Holder) holder;
        topHolder.mTvCategory.setText(o.toString());
    }

    /**
     * Returns false when no MyTeamData section exists, after any earlier team entry has already
     * been removed.
     */
    public boolean addEnterpriseAdapter(RecyclerView.Adapter adapter) {
        Iterator<MultiData> iterator = getDataList().iterator();
        while (iterator.hasNext()) {
            MultiData next = iterator.next();
            // A replaceable entry is found by its my_team title. AdapterMultiData and ComLoadData
            // entries match, but MyTeamData, whose param is "", never does.
            if (mContext.getString(R.string.my_team).equals(next.getParam())) {
                iterator.remove();
                addedCount -= next.getTotalCount();
                LogF.d("ContactMultiGroupAdapterksbk", "addEnterpriseAdapter: addedCount : " + addedCount);
                break;
            }
        }
                    // The first MyTeamData index found is passed to addMultiData as the insertion
                    // index.
                    for (int i = 0; i < getDataList().size(); i++) {
                        if (getData(i) instanceof MyTeamData) {
                            MultiData addResult = null;
                            // A null adapter puts in the reload prompt section instead of adapter
                            // content.
                            if (adapter != null) {
                                addResult = addMultiData(new AdapterMultiData(adapter, 0, mContext.getString(R.string.my_team)), false, true, i);
                                addedCount += addResult.getTotalCount();
                                LogF.d("ContactMultiGroupAdapterksbk", "addEnterpriseAdapter: addedCount : " + addedCount);
                            } else {
                                addResult = addMultiData(new ComLoadData(), false, true, i);
                                addedCount += addResult.getTotalCount();
                                LogF.d("ContactMultiGroupAdapterksbk", "addEnterpriseAdapter: addedCount : " + addedCount);
                            }
                            return true;
                        }
                    }
        return false;
    }

    /**
     * Splits pure at its first row of view type 0. Example: types [1,1,0,0,0] give topCount 2, so
     * rows 0 to 1 form the head section and rows 2 to 4 form the phone-contact section.
     */
    public void addPureContactListAdapter(RecyclerBaseAdapter<PureContact> pure) {
        int topCount = 0;
        // 统计列表开头非联系人类型(viewType != 0)的项数
        for (int i = 0; i < pure.getItemCount(); i++) {
            int type = pure.getItemViewType(i);
            if (type == 0) {
                break;
            }
            topCount++;
        }
        // The head window is [0, topCount) with an empty title.
        addMultiData(new AdapterMultiData(pure, 0, topCount, ""), false, true);
        addedCount++;
        LogF.d("ContactMultiGroupAdapterksbk", "addPureContactListAdapter1: addedCount : " + addedCount);
        // The team entry is placed between the head rows and the phone contacts.
        addMyTeam();
        // When every row is a header row, for instance when pure has no contact rows, the
        // placeholder section is added instead.
        if (pure.getItemCount() == topCount) {
            addMultiData(new NoContactData(), true, false);
        } else {
            addMultiData(new AdapterMultiData(pure, topCount, mContext.getString(R.string.phone_contact)), true, false);
            addedCount++;
            LogF.d("ContactMultiGroupAdapterksbk", "addPureContactListAdapter2: addedCount : " + addedCount);
        }
    }



    public void addMyTeam() {
        addMultiData(new MyTeamData(), false, true);
        addedCount += 2;
        LogF.d("ContactMultiGroupAdapterksbk", "addMyTeam: addedCount : " + addedCount);
    }


    /**
     * A single reload prompt row. Its title is my_team so that addEnterpriseAdapter can find and
     * replace it.
     */
    private class ComLoadData extends MultiData {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_comp_reload, parent, false);
            return new ComHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ComHolder comHolder = (ComHolder) holder;
            ClickText clickText = new ClickText();
            SpannableString spannableString = new SpannableString(mContext.getString(R.string.reload_error_click));
            // Only the last two characters of the reload_error_click string are clickable, so that
            // string must be at least two characters long.
            spannableString.setSpan(clickText, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            comHolder.content.setText(spannableString);
            // LinkMovementMethod passes touches on the text to the ClickableSpan.
            comHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public Object getParam() {
            return mContext.getString(R.string.my_team);
        }

        @Override
        public int getTotalCount() {
            // One content row plus one row for each header flag, so the result is between 1 and 3.
            int i = 0;
            if (isHasTop()) {
                i++;
            }
            i++;
            if (isHasBottom()) {
                i++;
            }
            return i;
        }


        private class ComHolder extends RecyclerView.ViewHolder {

            TextView content;

            public ComHolder(View itemView) {
                super(itemView);
                content = itemView.findViewById(R.id.text_hint);
            }
        }

        @NBSInstrumented
        private class ClickText extends ClickableSpan {
            @Override
            public void onClick(@NonNull View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mPureEventListener != null) {
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }

    /**
     * A single "create team" row. Clicking it logs an analytics event whose ref depends on whether
     * the stored oaTitleNative value is empty, then opens the create-team page.
     */
    private class MyTeamData extends MultiData {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_myteam, parent, false);
            return new ComHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind sets a new listener on the row, replacing the previous one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    String result = (String) SharePreferenceUtils.getDBParam(mContext, "oaTitleNative", "");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ref", TextUtils.isEmpty(result) ? "无团队" : "有团队");
                    map.put("click_name", "创建团队");
                    MobclickAgent.onEvent(mContext, "Create_team", map);
                    EnterPriseProxy.g.getUiInterface().jumpToCreateTeamPage(v.getContext());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public Object getParam() {
            return "";

        }

        @Override
        public int getTotalCount() {
            // Counted the same way as ComLoadData: between 1 and 3 rows.
            int i = 0;
            if (isHasTop()) {
                i++;
            }
            i++;
            if (isHasBottom()) {
                i++;
            }
            return i;

        }

        private class ComHolder extends RecyclerView.ViewHolder {
            public ComHolder(View itemView) {
                super(itemView);

            }

        }
    }

    /**
     * A single placeholder row shown when the pure adapter has no contact rows; its title is the
     * phone_contact string.
     */
    private class NoContactData extends MultiData {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_nocontact, parent, false);
            return new ComHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public Object getParam() {
            return mContext.getString(R.string.phone_contact);
        }

        @Override
        public int getTotalCount() {
            // Counted the same way: between 1 and 3 rows.
            int i = 0;
            if (isHasTop()) {
                i++;
            }
            i++;
            if (isHasBottom()) {
                i++;
            }
            return i;

        }

        private class ComHolder extends RecyclerView.ViewHolder {
            public ComHolder(View itemView) {
                super(itemView);

            }

        }
    }

    /**
     * Exposes the window [start, end) of another adapter as one section, shifting every position
     * by start. An end of -1 means the window runs to the adapter's last item.
     */
    public static class AdapterMultiData extends MultiData {
        private RecyclerView.Adapter adapter;
        private int start;
        private int end;
        private String title = "";

        public AdapterMultiData(RecyclerView.Adapter adapter, int start, int end, String title) {
            this.adapter = adapter;
            this.start = start;
            this.end = end;
            this.title = title;
        }

        public AdapterMultiData(RecyclerView.Adapter adapter, int start, String title) {
            this(adapter, start, -1, title);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(start + position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, start + position);
        }

        @Override
        public Object getParam() {
            return title;
        }

        public int getItemCount() {
            // Example: with 10 items, start 2 and end -1 give 8 rows; start 0 and end 2 give 2
            // rows.
            return end < 0 ? adapter.getItemCount() - start : end - start;
        }

        @Override
        public int getTotalCount() {
            int total = 0;
            // An empty window counts zero rows, header rows included, so an empty section also
            // hides its title.
            if (getItemCount() != 0) {
                total = getItemCount();
                if (isHasTop()) {
                    total++;
                }
                if (isHasBottom()) {
                    total++;
                }
            }
            return total;
        }

        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        public int getStart() {
            return start;
        }
    }

    /**
     * Used for both the top and the bottom header rows, so both layouts are looked up for a
     * text_hint view.
     */
    private class Holder extends RecyclerView.ViewHolder {

        TextView mTvCategory;

        public Holder(View itemView) {
            super(itemView);
            mTvCategory = (TextView) itemView.findViewById(R.id.text_hint);
        }
    }

    public int getAddedCount() {
        return addedCount;
    }

    @Override
    public void clear() {
        // The tally is reset together with the sections.
        super.clear();
        addedCount = 0;
    }
}
