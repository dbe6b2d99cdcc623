/*
 * Filters the user's groups as the search text changes. Each edit either clears the list (blank
 * text) or runs the loader with the trimmed keyword. The results are rebuilt into a fresh
 * GroupListAdapter together with the keyword. The loader is created in onViewCreated with the type
 * from the arguments. Tapping a result builds a group bundle from its address and opens the chat
 * through the message UI interface.
 */
package com.galratec.module_message.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.GroupListAdapter;
import com.galratec.module_message.ui.presenter.GroupChatListSearchLoader;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.model.GroupInfo;

import java.util.ArrayList;

/**
 * Searches the user's group chats by name (all, ordinary or enterprise groups: argument "type"
 * with GroupChatListSearchLoader's TYPE_*); a tap opens the group's chat.
 */
public class GroupChatListSearchFragment extends Fragment implements AdapterDataUtil.OnMultItemClickListener {

    public static final String ARG_TYPE = "type";

    private GroupChatListSearchLoader mLoader;
    private RecyclerView mList;
    private View mEmpty;
    /**
     * The current trimmed keyword; empty means no search is running.
     */
    private String mKeyword = "";

    public static GroupChatListSearchFragment newInstance(int type) {
        GroupChatListSearchFragment fragment = new GroupChatListSearchFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_global_search, container, false);
        // Back closes the whole host activity, not just this fragment.
        root.findViewById(R.id.iv_back).setOnClickListener(v -> requireActivity().finish());
        mList = root.findViewById(R.id.rv_content);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmpty = root.findViewById(R.id.tv_empty);
        EditText search = root.findViewById(R.id.edt_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so whitespace-only input counts as empty.
                mKeyword = s.toString().trim();
                if (TextUtils.isEmpty(mKeyword)) {
                    // Blank input clears the list without asking the loader. The empty view stays
                    // hidden because the keyword is empty.
                    upDateGroupList(new ArrayList<GroupInfo>());
                } else {
                    // The query must be set before startLoader so the load uses the new keyword.
                    mLoader.setQuery(mKeyword);
                    mLoader.startLoader();
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after onCreateView has attached the watcher. Typing is only possible once
        // the view is up, so the watcher finds mLoader set.
        mLoader = new GroupChatListSearchLoader(getContext(), this);
        // Missing arguments or a missing key both fall back to TYPE_ALL.
        mLoader.setType(getArguments() == null ? GroupChatListSearchLoader.TYPE_ALL
                : getArguments().getInt(ARG_TYPE, GroupChatListSearchLoader.TYPE_ALL));
    }

    /** The groups found for the keyword. */
    public void upDateGroupList(ArrayList<GroupInfo> groups) {
        // Results arriving before the view exists are dropped.
        if (mList == null) {
            return;
        }
        // A new adapter is made for every result set, and the keyword goes in with the groups.
        mList.setAdapter(new GroupListAdapter(getContext(), groups, mKeyword, this));
        // Example: keyword "ab" with no groups shows the empty view; a cleared keyword hides it
        // even though the list is empty.
        mEmpty.setVisibility(groups.isEmpty() && !TextUtils.isEmpty(mKeyword) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object data) {
        // Rows carry GroupInfo, so the click data is cast straight to it.
        GroupInfo group = (GroupInfo) data;
        Bundle bundle = MessageActivityHelper.getGroupBundle(getContext(), group.getAddress(), group.getPerson(), null);
        MessageProxy.g.getUiInterface().goMessageDetailActivity(getContext(), bundle);
    }

    /**
     * Section label and "more" clicks do nothing in this list.
     */
    @Override
    public void onOutHeadItemClick(RecyclerView.Adapter adapter) {
    }

    @Override
    public void onOutBottomItemClick(RecyclerView.Adapter adapter) {
    }
}
