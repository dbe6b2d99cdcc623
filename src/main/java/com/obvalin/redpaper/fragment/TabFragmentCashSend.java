/*
 * Shows the signed-in user's list of sent cash red packets, with a header that carries the avatar,
 * the count sent and the total amount. Each onResume clears the list, sets page to 1 and calls
 * loadMoreData, which asks DataManager for that page; the reply comes back through onResult, which
 * parses it with Gson, skips entries already shown and decides whether load-more stays open. The
 * isRequesting flag is shared between loadMoreData and onResult so that only one request runs at a
 * time. A row tap opens the packet's detail screen when the row has both an identifier and sign
 * info.
 */
package com.obvalin.redpaper.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;
import com.obvalin.redpaper.bean.Bean4CashSend;
import com.obvalin.redpaper.bean.Response4Send;
import com.obvalin.redpaper.ui.Activity4CashRedPaperDetail;
import com.obvalin.redpaper.utils.BuryingPointUtil;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.MyImageLoaderUtils;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.api.RefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//现金包：发出的
@NBSInstrumented
public class TabFragmentCashSend extends CommonBusiFragment {

    private final String logTag = "RPSDK_TabFragmentCashSend";

    private List<Bean4CashSend> dataList = new ArrayList<>();
    private CommonAdapter<Bean4CashSend> adapter;

    private FrameLayout loadingLayout;
    private TextView emptyView;
    private FrameLayout noNetworkLayout;

    private View headerView; // 现金红包 列表头布局
    private ImageView avatarImage; // 头像
    private TextView tipInfoView; // 发出现金包 xx个
    private TextView cashInfoView; // 共计发出现金

    private DecimalFormat moneyFormat;

    /**
     * Set just before a request is sent and cleared at the top of onResult, so load-more calls
     * made while a page is in flight return at once.
     */
    private boolean isRequesting = false; // 标识列表加载更多时，是否正在请求数据

    /**
     * The arguments bundle is empty but not null, so the getArguments() check in onCreate passes
     * and the creation is logged.
     */
    public static TabFragmentCashSend newInstance() {
        TabFragmentCashSend fragment = new TabFragmentCashSend();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            LogF.d(logTag, "onCreate()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rp_fragment_tab_red, container, false);
        initViews(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including on return from the detail screen, so the list is always
        // rebuilt from page 1 rather than kept.
        super.onResume();
        page = 1;
        // Pull-to-refresh stays off, so paging happens only through load-more. The no-more-data
        // flag from an earlier visit is reset so load-more works again.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNoMoreData(false);
        // The list is cleared and the adapter told before the request, so stale rows are not shown
        // while page 1 loads and containsSend does not drop page 1 entries as duplicates.
        dataList.clear();
        adapter.notifyDataSetChanged();
        loadMoreData();
    }

    public void initViews(View rootview) {
        moneyFormat=new DecimalFormat("###.00");
        refreshLayout = (SmartRefreshLayout) rootview.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView = (ListView) rootview.findViewById(R.id.id_lv_list);
        emptyView = (TextView) rootview.findViewById(R.id.id_tv_no_data);
        loadingLayout = (FrameLayout) rootview.findViewById(R.id.loading_framelayout);
        noNetworkLayout = (FrameLayout) rootview.findViewById(R.id.ll_no_network);

        // The header is inflated with no parent because ListView lays it out itself once
        // addHeaderView takes it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.rp_header_cash_receive_and_send, null);
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_owner_send_avatar);
        tipInfoView = (TextView) headerView.findViewById(R.id.tv_tip_info);
        cashInfoView = (TextView) headerView.findViewById(R.id.tv_cash_info);
        // The header is added before initAdapter calls setAdapter, the order older ListView
        // versions require. It also moves every data row down by one position, which onItemClick
        // relies on.
        listView.addHeaderView(headerView);
        refreshLayout.setEnableRefresh(false);
        // The list stays hidden until onResult has a reply. Only the loading view or the
        // no-network view shows at first, depending on the connection check.
        listView.setVisibility(View.GONE);
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<Bean4CashSend>(getActivity(), dataList,
                R.layout.rp_item_cash_send_redpaper_listview) {
            @Override
            public void convert(ViewHolder2 helper, Bean4CashSend item) {
                fillItem(helper, item);
            }

            public void fillItem(ViewHolder2 holder, Bean4CashSend bean) {
                holder.setText2(R.id.id_send_title, bean.title);
                holder.setText2(R.id.id_tv_send_date, bean.odatetime);
                // Status 0 or 2 shows the in-progress icon. Statuses 1, 3 and 5 hide it and pick
                // their own tip string. Every tip is filled with the received count and the total
                // count as strings.
                if (bean.status == 0 || bean.status == 2) {
                    holder.setVisible(R.id.id_iv_send_ing, true);
                    String tip = getString(R.string.item_flow_ongoing_date_str);
                    String tip1 = String.format(tip, "" + bean.hvquantity, "" + bean.quantity);
                    holder.setText2(R.id.id_tv_tips, tip1);
                } else if (bean.status == 1) {
                    holder.setVisible(R.id.id_iv_send_ing, false);
                    String tip = getString(R.string.item_flow_to_send_date_str);
                    String tip1 = String.format(tip, "" + bean.hvquantity, "" + bean.quantity);
                    holder.setText2(R.id.id_tv_tips, tip1);
                } else if (bean.status == 5 || bean.status == 3) {
                    holder.setVisible(R.id.id_iv_send_ing, false);
                    String tip = getString(R.string.item_flow_outof_date_str);
                    String tip1 = String.format(tip, "" + bean.hvquantity, "" + bean.quantity);
                    holder.setText2(R.id.id_tv_tips, tip1);
                } else {
                    holder.setVisible(R.id.id_iv_send_ing, false);
                }
                // The amount is formatted by UIUtils.getFormatDouble and followed by the cash unit
                // string, whatever the status.
                holder.setText2(R.id.id_tv_send_flow_count, UIUtils.getFormatDouble(String.valueOf(bean.money)) + getString(R.string.red_sdk_cash_unit));
            }
        };
        listView.setAdapter(adapter);
    }

    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogF.d(logTag, "setOnItemClickListener position = " + position);
                // position 0 is the header view
                if (position <= 0) {
                    return;
                }
                // getItemAtPosition takes the header offset into account, so position 1 gives the
                // first bean in dataList.
                Bean4CashSend bean = (Bean4CashSend) parent.getItemAtPosition(position);
                if (bean != null) {
                    LogF.d(logTag, "点击条目 = " + bean.toString());
                    // The detail screen needs both the packet identifier and its sign info, so a
                    // row without either does nothing when tapped.
                    if (TextUtils.isEmpty(bean.enidentifier)) {
                        return;
                    }
                    if (TextUtils.isEmpty(bean.signinfo)) {
                        return;
                    }
                    BuryingPointUtil.buryintPoint(getActivity(), "RED_CASH_ENTRANCE_SEND_PACKET_DETAIL");
                    Activity4CashRedPaperDetail.getInstance(getActivity(), bean.enidentifier, bean.signinfo);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        // Tapping the no-network view is the retry path. It goes through loadMoreData, so it is
        // ignored while a request is running.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        });
    }

    public void showEmpty(boolean isNoData) {
        if (isNoData) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int queryType, JSONObject result) {
        // The flag is cleared before the isAdded check, so a reply that arrives after the fragment
        // is detached still lets later requests through.
        isRequesting = false;
        if (!isAdded()) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        Response4Send bean = null;
        if (result != null) {
            try {
                Gson gson = new Gson();
                String jsonStr = result instanceof JSONObject ? result.toString() : result.toString();
                bean = gson.fromJson(jsonStr, Response4Send.class);
            } catch (JsonSyntaxException e) {
                LogF.e(logTag, "updateCurrentView JsonSyntaxException = ", e);
            }
        }
        if (bean != null) {
            int code = bean.code;
            // 10000 is the only code treated as success. Every other code shows the empty view and
            // ends load-more with failure.
            if (code == 10000) {
                if (bean.resp_msg != null) {
                    if (bean.resp_msg.rbmdetails != null) {
                        for (Bean4CashSend send : bean.resp_msg.rbmdetails) {
                            // Entries already in dataList with the same identifier are skipped, so
                            // an overlapping page does not add duplicate rows.
                            if (!containsSend(send)) {
                                dataList.add(send);
                            }
                        }
                    }
                    // From page 3 on, a missing or short page (under 10 entries) ends paging. With
                    // a full page of 10, paging ends only when dataList has reached the reported
                    // total. For example, total 30 with three full pages gives 30 == 30.
                    if(page>2 && (bean.resp_msg.rbmdetails == null || bean.resp_msg.rbmdetails.size()<10)){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    else  if (page > 2) {
                        // Reaching here means rbmdetails is not null and has at least 10 entries,
                        // because the first condition failed.
                        if (bean.resp_msg.rbmdetails.size() == 10) {
                            if(bean.resp_msg.total == dataList.size()){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            else {
                                refreshLayout.finishLoadMore(true);
                            }
                        }
                    }
                    // 前两页不足10条或已全部加载时无更多数据
                    if(page<3){
                        if(bean.resp_msg.rbmdetails == null || bean.resp_msg.rbmdetails.size()<10
                                || bean.resp_msg.total == dataList.size()){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                    }
                    // The avatar comes from the same reply as the list and is loaded again on
                    // every successful page, drawn round by the shared config.
                    MyImageLoaderUtils.getImageLoader(getActivity()).
                            displayImage(bean.resp_msg.headpic, avatarImage, UIUtils.getRoundImageConfig());

                }
                if (dataList.size() > 0) {
                    showEmpty(false);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmpty(false);
                }

                // The header text uses the server's total count and total money, not the number of
                // rows loaded so far.
                if (bean.resp_msg != null) {
                    setCashTips(UIUtils.getFormatDouble(String.valueOf(bean.resp_msg.moneytotal)), bean.resp_msg.total);
                }

            } else if (code == 30007 || code == 40004 || code == 40005 || code == 40007
                    || code == 40008 || code == 40006 || code == 40014) {
                LogF.d("TabFragmentMySend", bean.toString());
                // For this set of codes the server message is shown only when DataManager reports
                // a retry size of 0. Code 40002 below shows no message at all.
                if (DataManager.getRetrySize() == 0) {
                    showToast(bean.message);
                }
                showEmpty(true);
                refreshLayout.finishLoadMore(false);
            } else if (code == 40002) {
                LogF.d("TabFragmentMySend", bean.toString());
                if (DataManager.getRetrySize() == 0) {
                }
                showEmpty(true);
                refreshLayout.finishLoadMore(false);
            } else {
                showEmpty(true);
                showToast(bean.message);
                refreshLayout.finishLoadMore(false);
            }
        } else {
            LogF.d(logTag, "bean == null " + queryType);
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * This is a linear scan per incoming item. It compares the incoming item's enidentifier with
     * each stored item's; an incoming item with a null enidentifier never matches.
     */
    private boolean containsSend(Bean4CashSend bean) {
        // The scan returns on the first match. An incoming bean whose identifier is null is always
        // added.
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

    public void setCashTips(String moneytotal, int countNum) {
        // The count is put into the tip string and its first matching digits are colored. For
        // example, a count of 12 gives a colored span of two characters starting where "12" first
        // appears in the formatted text.
        String tipSourceFormat = getResources().getString(R.string.red_sdk_cash_tips_send);
        String countNumStr = String.valueOf(countNum);
        String tip = String.format(tipSourceFormat, countNumStr);
        SpannableString spannable = new SpannableString(tip);
        int startIndex = tip.indexOf(countNumStr);
        int endIndex = startIndex + countNumStr.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fc5652")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipInfoView.setText(spannable);
        // The amount is shown after the money unit string, in the form it was passed in, already
        // formatted by the caller.
        cashInfoView.setText(getString(R.string.red_sdk_rmb_unit) + moneytotal);
    }

    //加载更多
    private void loadMoreData() {
        if(isRequesting){
            return;
        }
        // When offline, load-more is ended as failed and isRequesting is left false, so a later
        // retry can still send a request.
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            UIUtils.showToast(getActivity(), getActivity().getClass().getName(),
                    getString(R.string.bad_network));
            refreshLayout.finishLoadMore(false);
            return;
        }
        BuryingPointUtil.buryintPoint(getActivity(), "RED_CASH_ENTRANCE_SEND_PACKET_LOAD_MORE");
        isRequesting = true;
        // The reply or error comes back through the inherited refreshListener or errorListener,
        // and the success path ends in onResult.
        DataManager.getSendMoneyRedBagList(getActivity(), page, refreshListener, errorListener);
    }
}
