/*
 * Reads the parent enterprise id, then lists the names of matching teams: first from the ERP
 * cache, then from a fresh request whose answer replaces them. mEnterprises and the adapter rows
 * are kept in the same order, so a tapped position indexes directly into mEnterprises. The action
 * is set only through newInstance; without it, taps and onResume do nothing. The empty text
 * appears whenever no team is listed, including when a request fails and there is no cached list.
 */
package com.galratec.module_contact.enterprise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galratec.module_contact.R;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.util.ErpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The teams under a group enterprise (group flag "1"): those of my enterprises whose parent is the
 * given one. A tap goes to the host's action (which opens the team or the next group level).
 */
public class EnterprisesCmccContactFragment extends Fragment {

    /**
     * Uses the same key as the activities' "INTENT_ENTERPRISE_ID" extra.
     */
    private static final String ARG_ENTERPRISE_ID = "INTENT_ENTERPRISE_ID";

    /** Implemented by the hosting activities (browser and picker). */
    public interface CmccContactAction {
        void updateCrumbBar();

        void onListItemClick(Enterprise enterprise);
    }

    private String mEnterpriseId;
    private CmccContactAction mAction;
    /**
     * Kept parallel to the adapter rows: entry i is the team shown in row i.
     */
    private final List<Enterprise> mEnterprises = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTvEmpty;

    public static EnterprisesCmccContactFragment newInstance(String enterpriseId, CmccContactAction action) {
        EnterprisesCmccContactFragment fragment = new EnterprisesCmccContactFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ENTERPRISE_ID, enterpriseId);
        fragment.setArguments(args);
        fragment.mAction = action;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give a null id, and TextUtils.equals then matches only teams whose
        // parent id is also null.
        mEnterpriseId = getArguments() != null ? getArguments().getString(ARG_ENTERPRISE_ID) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_enterprises_cmcc_contact, container, false);
        mTvEmpty = (TextView) root.findViewById(R.id.tv_enterprises_empty);
        ListView listView = (ListView) root.findViewById(R.id.lv_enterprises);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The size check ignores taps on rows that no longer have a matching entry.
            if (mAction != null && position < mEnterprises.size()) {
                mAction.onListItemClick(mEnterprises.get(position));
            }
        });
        // Runs on every view creation, after the adapter exists, so show can fill the list.
        load();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page becomes visible, the host is asked to refresh its crumb bar.
        if (mAction != null) {
            mAction.updateCrumbBar();
        }
    }

    private void load() {
        // A cached answer is shown at once; if there is none, the list stays empty until the
        // request answers.
        ErpResult cached = ErpRequestUtils.getInstance(getContext()).getEnterprisesByCache();
        if (cached != null) {
            show(cached.enterprises);
        }
        ErpRequestUtils.getInstance(getContext()).getEnterprises(new ErpReqListener() {
            @Override
            public void onHttpFail(int statusCode) {
                // A failure keeps any cached list on screen and only shows the empty text when
                // nothing is listed.
                showEmptyIfNone();
            }

            @Override
            public void onSuccess(ErpResult result) {
                show(result == null ? null : result.enterprises);
            }

            @Override
            public void onFail(ErpError erpError) {
                showEmptyIfNone();
            }
        });
    }

    private void show(List<Enterprise> enterprises) {
        // Before the view exists, or on a null list, the current rows are kept unchanged.
        if (mAdapter == null || enterprises == null) {
            showEmptyIfNone();
            return;
        }
        mEnterprises.clear();
        List<String> names = new ArrayList<>();
        for (Enterprise enterprise : enterprises) {
            // Keeps only teams whose parent id equals mEnterpriseId. For example, with "g1" a team
            // with parent "g1" is kept, while other teams and null entries are dropped.
            if (enterprise != null && TextUtils.equals(enterprise.getpEnterpriseId(), mEnterpriseId)) {
                mEnterprises.add(enterprise);
                names.add(enterprise.name);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(names);
        mAdapter.notifyDataSetChanged();
        showEmptyIfNone();
    }

    private void showEmptyIfNone() {
        if (mTvEmpty != null) {
            mTvEmpty.setVisibility(mEnterprises.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
