/*
 * Shows paged flow bill records. onCreateView finds the views, sets the placeholder state and
 * builds the row adapter. onViewCreated loads the first page when no rows are held yet. loadData
 * asks DataManager for the current page, and the base handler delivers the result to onResult.
 * onResult parses it with Gson into Response4Send, appends the batch, sets the load-more footer
 * from page and batch size, and switches between the list and the no-data view. Further pages are
 * requested by load-more and by tapping the no-network panel.
 */
package com.obvalin.redpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.bean.Bean4TabSend;
import com.obvalin.redpaper.bean.Response4Send;
import com.obvalin.redpaper.common.RPModuleConfig;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.api.RefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentBillRecord extends CommonBusiFragment {
    
    private final String tag = RPModuleConfig.RPLogDefault + "FragmentBillRecord";
    
    private View noDataView;

    private FrameLayout noNetworkView;

    private View loadingView;

    /**
     * Collects the rows of every page in request order. This same list is passed to the adapter,
     * so appending to it and calling notifyDataSetChanged shows the new rows.
     */
    private List<Bean4TabSend> records = new ArrayList<Bean4TabSend>();

    private CommonAdapter<Bean4TabSend> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rp_fragment_common_detail_red, container, false);
        // initViews must run before setListeners, because setListeners attaches to refreshLayout
        // and noNetworkView, which initViews looks up.
        initViews(rootView);
        setListeners();
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows live as long as the fragment instance, so a rebuilt view that already has rows
        // makes no request and shows the list directly.
        if(records == null || records.size() == 0){
            loadData();
        } else {
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            showEmpty(false);
        }
    }

    /**
     * Requests the current page. The page number advances in the handler after the response, not
     * here. With no network, a toast is shown, load-more is finished and no request is made.
     */
    public void loadData() {
        if (UIUtils.isNetworkAvailable(getActivity())) {
        	DataManager.getFlowBillRecords(getActivity(), page, refreshListener, errorListener);
        } else {
        	UIUtils.showToast(getActivity(), getActivity().getClass().getName(), getString(R.string.bad_network));
        	refreshLayout.finishLoadMore(false);
        }
    }

    public static FragmentBillRecord newInstance(String param1) {
        FragmentBillRecord fragment = new FragmentBillRecord();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView = (ListView) rootView.findViewById(R.id.id_lv_flow_record_list);
        // Pull-to-refresh is off, so only load-more at the bottom of the list fetches pages.
        refreshLayout.setEnableRefresh(false);
        noDataView = rootView.findViewById(R.id.id_tv_no_data);
        loadingView = rootView.findViewById(R.id.loading_framelayout);
        noNetworkView = (FrameLayout) rootView.findViewById(R.id.ll_no_network);
        // The list stays hidden until showEmpty is called. One of the no-network and loading
        // panels is shown first, and onResult hides both.
        listView.setVisibility(View.GONE);
        // 初始化控件视图状态
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Each row shows the title, the time, and the flow amount with a sign derived from the
        // purpose code.
        adapter = new CommonAdapter<Bean4TabSend>(getActivity(), records, R.layout.rp_item_detail_paper_record_red) {
            @Override
            public void convert(com.obvalin.redpaper.adapter.ViewHolder2 holder, Bean4TabSend record) {
                bindItem(holder, record);
            }

            public void bindItem(com.obvalin.redpaper.adapter.ViewHolder2 holder, Bean4TabSend record) {
                holder.setText2(R.id.id_paper_number, record.title);
                holder.setText2(R.id.id_paper_terminal_time, record.odatetime);
                String sign = "";
                // 13, 15, 14, 11 and 31 get "+", and -13, -14, -12, -21, -31 and -42 get "-". Any
                // other purpose gets no sign. For example, purpose "-14" with flow "20" shows
                // "-20M".
                if (record.purpose.equals("13"))
                    sign = "+";
                else if (record.purpose.equals("-13"))
                    sign = "-";
                else if (record.purpose.equals("15"))
                    sign = "+";
                else if (record.purpose.equals("14"))
                    sign = "+";
                else if (record.purpose.equals("-14"))
                    sign = "-";
                else if (record.purpose.equals("-12"))
                    sign = "-";
                else if (record.purpose.equals("11"))
                    sign = "+";
                else if (record.purpose.equals("-21"))
                    sign = "-";
                else if (record.purpose.equals("-31"))
                    sign = "-";
                else if (record.purpose.equals("31"))
                    sign = "+";
                else if (record.purpose.equals("-42"))
                    sign = "-";
                holder.setText2(R.id.id_flow_number, sign + record.flow + "M");
            }
        };
        listView.setAdapter(adapter);
    }

    public void setListeners() {
        // loadData always uses refreshListener, so each page's response arrives as message 0 and
        // advances page before onResult runs.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData();
            }
        });

        // Tapping the no-network panel requests the current page again. The panel is hidden once
        // any response reaches onResult.
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click body for event tracing and must stay
                // paired.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                loadData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * true shows the no-data view and hides the list; false does the reverse.
     */
    public void showEmpty(boolean b) {
        if (b) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int what, JSONObject jsStr) {
        // Responses that arrive after the fragment has left its activity change no views and show
        // no toasts.
        if (isAdded()) {
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            Response4Send bean = null;
            // The body is null only on the error path. In that case bean stays null and the final
            // else finishes load-more as failed.
            if (jsStr != null) {
                Gson gson = new Gson();
                System.out.println(jsStr instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsStr) : jsStr
                        .toString());
                // Parses the JSON text into Response4Send. Both arms of the instanceof test call
                // fromJson on the same string; the first goes through the instrumentation wrapper.
                bean = (Response4Send) (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, (jsStr instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsStr)
                        : jsStr.toString()), Response4Send.class) : gson.fromJson((jsStr instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsStr)
                        : jsStr.toString()), Response4Send.class));
            }
            if (bean != null) {
                int code = bean.code;
                // 10000 is the only code treated as success. On success the batch is appended and
                // the footer state is set.
                if (code == 10000) {
                    if (bean.resp_msg != null) {
                        if (bean.resp_msg.rbdetails != null) {
                            // An empty or missing batch marks the end of the data.
                            if (bean.resp_msg.rbdetails.size() > 0) {
                                for (Bean4TabSend br : bean.resp_msg.rbdetails) {
                                    records.add(br);
                                }
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        if (bean.resp_msg.rbdetails != null) {
                            // A full page is taken to be 10 rows. Because page is advanced before
                            // onResult, the first response sees page 2 and falls under the page <
                            // 3 check, while later ones see 3 or more. For example, a first batch
                            // of 10 rows at page 2 calls finishLoadMore(true), and a third batch
                            // of 4 rows at page 4 marks no more data.
                            if (page > 2 && bean.resp_msg.rbdetails.size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else if (page > 2 && bean.resp_msg.rbdetails.size() == 10) {
                                refreshLayout.finishLoadMore(true);
                            }

                            if (page < 3) {
                                if (bean.resp_msg.rbdetails.size() < 10) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore(true);
                                }
                            }
                        }
                    }
                    // The view is chosen from the total held, so an empty later page keeps the
                    // earlier rows on screen.
                    if (records.size() > 0) {
                        showEmpty(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmpty(true);
                    }
                }else if(code == 30007 
                        || code == 40004 
                        || code == 40005 
                        || code == 40007 
                        || code == 40008 
                        || code == 40006 
                        || code == 40014){
                	LogF.d("FragmentBillRecord", bean.toString());
                	// For these codes the server message is toasted only when DataManager's retry
                	// count is zero.
                	if(DataManager.getRetrySize() == 0){
                        showToast(bean.message);
                    }
                }else if(code == 40002){
                	LogF.d("FragmentBillRecord", bean.toString());
                	if(DataManager.getRetrySize() == 0){
                    }
                }else{
                    // Any other non-success code toasts the server message.
                    showToast(bean.message);
                }
                // Every non-success code ends the load-more as failed, so the footer can be pulled
                // again.
                if (code != 10000) {
                    refreshLayout.finishLoadMore(false);
                }
            } else {
            	LogF.d(tag, "bean == null " + what);
            	refreshLayout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("setUserVisibleHint");
    }

}
