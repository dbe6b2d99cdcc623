/*
 * Shows a list of twenty placeholder strings built from an optional "title" argument, with
 * pull-to-refresh turned off. Rows go through a CommonAdapter whose binder sets nothing, so each
 * row shows its item layout as inflated.
 */
package com.obvalin.redpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {
    /**
     * Replaced in onCreate by the "title" argument whenever arguments exist. It prefixes every row
     * string.
     */
    private String title = "Defaut Value";

    protected SmartRefreshLayout refreshLayout;
    protected ListView listView;

    private List<String> items = new ArrayList<String>();

    private CommonAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rp_fragment_tab_red, container, false);


        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView = (ListView) rootView.findViewById(R.id.id_lv_list);

        refreshLayout.setEnableRefresh(false);


        // Each row string is the title, " -> " and an index from 0 to 19; with no arguments, row 3
        // reads "Defaut Value -> 3".
        for (int i = 0; i < 20; i++) {
            items.add(title + " -> " + i);
        }


        adapter = new CommonAdapter<String>(getActivity(), items, R.layout.rp_item_main_get_redpaper_listview) {
            @Override
            public void convert(com.obvalin.redpaper.adapter.ViewHolder2 holder, String item) {
                bindItem(holder, item);
            }

            public void bindItem(com.obvalin.redpaper.adapter.ViewHolder2 holder, String item) {

            }
        };

        listView.setAdapter(adapter);

        return rootView;
    }

}
