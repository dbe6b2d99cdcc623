/*
 * Shows a paged list of available flow entries with a "soon to expire" badge. onCreateView runs
 * initViews and then initListeners, and onViewCreated makes the first request only if dataList is
 * still empty. requestData asks DataManager for the current page, and onResult parses the reply
 * with Gson into Response4Send. onResult then appends new rbdetails items to dataList, skipping
 * duplicates by enidentifier, and settles the load-more state of refreshLayout. dataList is shared
 * with the adapter, which renders it directly, while page, refreshLayout and listView are
 * inherited from CommonBusiFragment.
 */
package com.obvalin.redpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;
import com.obvalin.redpaper.bean.Bean4TabSend;
import com.obvalin.redpaper.bean.Response4Send;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.api.RefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//已有流量tab：可用
@NBSInstrumented
public class TabFragmentFlowAvailable extends CommonBusiFragment {

    private final String logTag = "RPSDK_FragmentLeftUseful";
    /**
     * The adapter is built over this same list object, so rows change only when onResult adds to
     * it and calls notifyDataSetChanged.
     */
    private List<Bean4TabSend> dataList = new ArrayList<Bean4TabSend>();


    /**
     * Held as a plain View because only its visibility is ever changed.
     */
    private View loadingLayout;
    private TextView emptyView;
    private FrameLayout noNetworkLayout;

    private CommonAdapter<Bean4TabSend> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. initViews must run before
        // initListeners, because the listeners are set on refreshLayout and noNetworkLayout, which
        // initViews assigns.
        View rootView = inflater.inflate(R.layout.rp_fragment_flow_available, container, false);
        initViews(rootView);
        initListeners();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dataList is a field of the fragment, so it survives a view rebuild. The request is only
        // made when the list is still empty.
        if (dataList == null || dataList.size() == 0) {
            requestData();
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            showEmpty(false);
        }
    }

    /**
     * There is no in-flight guard here. Load-more and the no-network tap both call this directly.
     */
    public void requestData() {
        // With no network the request is skipped. finishLoadMore(false) still ends any spinner the
        // load-more gesture started.
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            UIUtils.showToast(getActivity(), getActivity().getClass().getName(), R.string.bad_network);
            refreshLayout.finishLoadMore(false);
            return;
        }
        // page, refreshListener and errorListener come from CommonBusiFragment. The page value is
        // sent as it stands and is not changed in this class.
        DataManager.getLeftUseful(getActivity(), page, refreshListener, errorListener);
    }


    /**
     * The from argument is not stored, and the fragment gets an empty argument Bundle.
     */
    public static TabFragmentFlowAvailable newInstance(String from) {
        TabFragmentFlowAvailable fragment = new TabFragmentFlowAvailable();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public void initViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        refreshLayout.setEnableRefresh(false);
        listView = (ListView) rootView.findViewById(R.id.id_lv_flow_list);
        emptyView = (TextView) rootView.findViewById(R.id.id_tv_no_data);
        loadingLayout = rootView.findViewById(R.id.loading_framelayout);
        noNetworkLayout = (FrameLayout) rootView.findViewById(R.id.ll_no_network);
        // The list stays hidden until a result arrives. Which overlay shows instead depends on
        // connectivity at the moment the view is built.
        listView.setVisibility(View.GONE);
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // Each row is bound through convert, which hands the item to fillItem.
        adapter = new CommonAdapter<Bean4TabSend>(getActivity(), dataList, R.layout.rp_item_detail_paper_useful_red) {
            @Override
            public void convert(ViewHolder2 helper, Bean4TabSend item) {
                fillItem(helper, item);
            }

            public void fillItem(ViewHolder2 holder, Bean4TabSend searchItem) {
                // The flow value is shown with an "M" suffix: 100 becomes "100M".
                holder.setText2(R.id.id_paper_number, searchItem.flow + "M");
                holder.setText2(R.id.id_paper_terminal_time, searchItem.expiredate);
                // The value is passed as an Integer, so the left_days placeholder must accept an
                // integer (%d or %s).
                String leftDays = String.format(getResources().getString(R.string.left_days ), Integer.valueOf(searchItem.expirenum));
                holder.setText2(R.id.id_tv_left_days, leftDays);
                // Only iswillexpire == 1 shows the badge, and every other value hides it.
                ImageView soonExpire = (ImageView) holder.getView(R.id.id_iv_outofdate_soon);
                if (searchItem.iswillexpire == 1) {
                    soonExpire.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned
                    // whether or not the badge shows.
                    soonExpire.setVisibility(View.INVISIBLE);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    public void initListeners() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    public void showEmpty(boolean isNoData) {
        // The empty text is set here, each time the empty state is shown.
        if (isNoData) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.red_sdk_flow_no_available));
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int queryType, JSONObject result) {
        // Once the fragment is detached, getString and getResources cannot be used, so a late
        // result is ignored entirely.
        if (!isAdded()) {
            return;
        }
        // Both overlays are cleared for every attached result, including error codes.
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        Response4Send bean = null;
        if (result != null) {
            LogF.d(logTag, "updateCurrentView obj =  " + (result instanceof JSONObject ? result.toString() : result.toString()));
            Gson gson = new Gson();
            String jsonStr = result instanceof JSONObject ? result.toString() : result.toString();
            // This parse has no try block, so a JsonSyntaxException leaves onResult.
            bean = gson.fromJson(jsonStr, Response4Send.class);
        }
        if (bean != null) {
            int code = bean.code;
            // Only code 10000 adds items to the list and decides between finishing normally and
            // ending paging.
            if (code == 10000) {
                if (bean.resp_msg != null) {
                    // A null or empty detail list ends paging right away.
                    if (bean.resp_msg.rbdetails != null) {
                        if (bean.resp_msg.rbdetails.size() > 0) {
                            for (Bean4TabSend send : bean.resp_msg.rbdetails) {
                                if (!containsSend(send)) {
                                    dataList.add(send);
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // Worked cases: on page 1, a page of 7 items gives size < 10, so paging ends.
                    // On page 1 a page of 10 gives finishLoadMore(true). On page 3 the first test
                    // handles fewer than 10, and the second handles exactly 10.
                    if (bean.resp_msg.rbdetails != null) {
                    // From page 3 on, a page shorter than 10 ends paging and a full page of 10
                    // finishes normally. On pages 1–2 the same size test picks between the two.
                    if(page>2 && bean.resp_msg.rbdetails.size()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    else  if (page > 2) {
                        if (bean.resp_msg.rbdetails.size() == 10) {
                            refreshLayout.finishLoadMore(true);
                        }
                    }
                    // 前两页不足10条时无更多数据
                    if(page<3){
                        if(bean.resp_msg.rbdetails.size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        else{
                            refreshLayout.finishLoadMore(true);
                        }
                    }
                    }
                }
                // Duplicates that were skipped do not count here, so a page made only of known
                // items still shows the list if earlier items exist.
                if (dataList.size() > 0) {
                    LogF.e(logTag, "mDatas.size() " + dataList.size());
                    showEmpty(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // A successful response that leaves the list empty shows the "no available
                    // flow" text set in showEmpty.
                    showEmpty(true);
                }
            } else if (code == 30007 || code == 40004 || code == 40005 || code == 40007
                    || code == 40008 || code == 40006 || code == 40014) {
                // For these codes the list and empty views are left as they are. The toast is
                // shown only when getRetrySize() returns 0.
                LogF.d("FragmentLeftUseful", bean.toString());
                if (DataManager.getRetrySize() == 0) {
                    showToast(bean.message);
                }
            } else if (code == 40002) {
                LogF.d("FragmentLeftUseful", bean.toString());
                if (DataManager.getRetrySize() == 0) {
                }
            } else {
                showToast(bean.message);
            }
            // Every code other than 10000 ends the load-more as failed, whichever branch handled
            // it above.
            if (code != 10000) {
                refreshLayout.finishLoadMore(false);
            }
        } else {
            // This branch runs only when result was null, because bean is set only after a parse.
            // It shows the empty text even if items were loaded earlier.
            LogF.d(logTag, "bean == null " + queryType);
            showEmpty(true);
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("setUserVisibleHint");
    }

    /**
     * Items are matched by enidentifier, so a repeated item is not added; an incoming item with a
     * null enidentifier never matches.
     */
    private boolean containsSend(Bean4TabSend bean) {
        // The scan runs once per incoming item, so merging a page of k items into n stored items
        // costs about n times k comparisons.
        int size = dataList.size();
        boolean result = false;
        for (int i = 0; i < size; i++) {
            if (bean.enidentifier != null && bean.enidentifier.equals(dataList.get(i).enidentifier)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
