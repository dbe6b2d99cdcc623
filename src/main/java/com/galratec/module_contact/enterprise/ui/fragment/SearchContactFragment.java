/*
 * Keeps the latest key in mKey. search() stores the key and starts an ERP request, either across
 * all teams or inside one team or department. Every answer goes through show() together with the
 * key it was asked for, so a late answer for a superseded key is discarded. mEmployees and the
 * adapter rows stay in step, so a tapped position maps to the employee whose detail opens. An
 * empty key clears the list without sending any request, and newInstance hides the built-in box so
 * the host drives search.
 */
package com.galratec.module_contact.enterprise.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.galratec.module_contact.presenters.contactselector.PresenterSearchAll;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.model.Employee;
import com.ixvono.business.util.ErpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches colleagues in the ERP address book: inside one team when "INTENT_ENTERPRISE_ID" is
 * given (and "INTENT_DEPARTMENT_ID", else the whole team), otherwise in all my teams. A hit opens
 * the colleague's detail. A host with its own search box sets "external_input" and calls
 * {@link #search(String)}.
 */
public class SearchContactFragment extends Fragment {

    public static final String ARG_ENTERPRISE_ID = "INTENT_ENTERPRISE_ID";
    public static final String ARG_DEPARTMENT_ID = "INTENT_DEPARTMENT_ID";
    public static final String ARG_EXTERNAL_INPUT = "external_input";

    private String mEnterpriseId;
    private String mDepartmentId;
    /**
     * Starts as "" and is never null.
     */
    private String mKey = "";
    private final List<Employee> mEmployees = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTvEmpty;

    public static SearchContactFragment newInstance(String enterpriseId, String departmentId) {
        SearchContactFragment fragment = new SearchContactFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ENTERPRISE_ID, enterpriseId);
        args.putString(ARG_DEPARTMENT_ID, departmentId);
        args.putBoolean(ARG_EXTERNAL_INPUT, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read in onCreateView. A search() before the view exists therefore sees a null enterprise
        // id and calls searchAll, and show drops that answer because there is no adapter yet.
        mEnterpriseId = args != null ? args.getString(ARG_ENTERPRISE_ID) : null;
        mDepartmentId = args != null ? args.getString(ARG_DEPARTMENT_ID) : null;
        View root = inflater.inflate(R.layout.fragment_search_contact, container, false);
        EditText editText = (EditText) root.findViewById(R.id.et_search_contact);
        // With external input the box is hidden and gets no watcher.
        if (args != null && args.getBoolean(ARG_EXTERNAL_INPUT, false)) {
            editText.setVisibility(View.GONE);
        } else {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit searches with the trimmed text; for example, "  li " searches
                    // "li".
                    search(s.toString().trim());
                }
            });
        }
        mTvEmpty = (TextView) root.findViewById(R.id.tv_search_contact_empty);
        ListView listView = (ListView) root.findViewById(R.id.lv_search_contact);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < mEmployees.size()) {
                ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForEmployee(getActivity(), mEmployees.get(position), 1);
            }
        });
        return root;
    }

    public void search(final String key) {
        // A null key is treated as "".
        mKey = key == null ? "" : key;
        if (TextUtils.isEmpty(mKey)) {
            // Clears the list; the empty text stays hidden because the key is empty.
            show(null, mKey);
            return;
        }
        ErpReqListener listener = new ErpReqListener() {
            @Override
            public void onHttpFail(int statusCode) {
                // A failure shows an empty list and the empty text for that key.
                show(null, key);
            }

            @Override
            public void onSuccess(ErpResult result) {
                show(result == null ? null : result.items, key);
            }

            @Override
            public void onFail(ErpError erpError) {
                show(null, key);
            }
        };
        // With no team id, searchAll covers all teams; otherwise searchMulti searches the
        // department, or "0" when none was given. Both ask for the first page of
        // PresenterSearchAll.DEFAULT_ITEM_NUM items.
        if (TextUtils.isEmpty(mEnterpriseId)) {
            ErpRequestUtils.getInstance(getContext()).searchAll(mKey, 0, PresenterSearchAll.DEFAULT_ITEM_NUM, listener);
        } else {
            ErpRequestUtils.getInstance(getContext()).searchMulti("", mEnterpriseId,
                    TextUtils.isEmpty(mDepartmentId) ? "0" : mDepartmentId, mKey, 0, PresenterSearchAll.DEFAULT_ITEM_NUM, listener);
        }
    }

    private void show(List<Employee> employees, String key) {
        // an answer for an older key is dropped
        if (mAdapter == null || !TextUtils.equals(key, mKey)) {
            return;
        }
        mEmployees.clear();
        List<String> rows = new ArrayList<>();
        if (employees != null) {
            for (Employee employee : employees) {
                mEmployees.add(employee);
                // A row shows the name, two spaces, then the registered mobile.
                rows.add(employee.name + "  " + employee.regMobile);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
        // mTvEmpty exists whenever the adapter does, because both are set in onCreateView. The
        // empty text shows only when a non-empty key has no hits.
        mTvEmpty.setVisibility(!TextUtils.isEmpty(mKey) && rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
