/*
 * Shows the user's sent flow red packets as a paged list under a header with the avatar, packet
 * count and total flow. onCreateView inflates the layout, builds the header and adapter in
 * initViews, then wires clicks and load-more in bindListeners. onResume resets the page counter
 * and list and calls loadData, which asks DataManager for a page. The JSON reply lands in
 * onResult, which appends rows to dataList, decides whether paging has ended, and fills the header
 * through showCashTips. dataList is shared by the adapter and onResult, so each change to it is
 * followed by notifyDataSetChanged.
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
import com.obvalin.redpaper.bean.Bean4TabSend;
import com.obvalin.redpaper.bean.Response4Send;
import com.obvalin.redpaper.ui.Activity4ReceiveResult4Group;
import com.obvalin.redpaper.utils.BuryingPointUtil;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.MyImageLoaderUtils;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.api.RefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.listener.OnLoadMoreListener;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我发的流量红包的fragment
 **/
public class TabFragmentFlowSend extends CommonBusiFragment {

    /**
     * Log tag passed to LogF for this screen's debug lines.
     */
    private final String tag = "RPSDK_TabFragmentFlowSend";
    /**
     * Header widgets filled by onResult and showCashTips; headerView is added to the list once in
     * initViews.
     */
    private ImageView avatarView;
    private TextView tipView;
    private TextView cashView;
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This layout holds the refresh wrapper, the list and the loading, empty and no-network
        // placeholders that initViews looks up.
        View view = inflater.inflate(R.layout.rp_fragment_tab_red, container, false);
        // initViews must run first, because bindListeners sets listeners on the list, refresh
        // layout and no-network view that initViews finds.
        initViews(view);
        bindListeners();
        return view;
    }

    /**
     * Returns a fragment with an empty argument bundle; the str parameter is not read.
     */
    public static TabFragmentFlowSend newInstance(String str) {
        TabFragmentFlowSend fragment = new TabFragmentFlowSend();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts over from page 1 with an empty list, so returning from the detail
        // screen reloads the data; clearing and notifying before loadData keeps old rows off
        // screen while the request runs.
        page = 1;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // setNoMoreData(false) clears the no-more-data state that onResult may have set during an
        // earlier load, so load-more works again.
        refreshLayout.setNoMoreData(false);
        dataList.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private View emptyView;
    /**
     * Rows shown by the adapter; onResult appends each reply's rows and onResume clears them.
     */
    private List<Bean4TabSend> dataList = new ArrayList<>();
    private View loadingView;
    private CommonAdapter<Bean4TabSend> adapter;
    private FrameLayout noNetworkView;
    private DecimalFormat flowFormat;

    public void initViews(View view) {
        // The pattern ###.00 always prints two decimals, e.g. 1.5 becomes 1.50; it is only applied
        // to values of at least 1, so the missing leading zero for fractions never shows.
        flowFormat = new DecimalFormat("###.00");
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView = (ListView) view.findViewById(R.id.id_lv_list);
        refreshLayout.setEnableRefresh(false);//关闭下拉刷新
        // addHeaderView puts the header at position 0 with null data, so list positions shift by
        // one and a header click yields null in the click handler.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.rp_header_cash_receive_and_send, null);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_owner_send_avatar);
        tipView = (TextView) headerView.findViewById(R.id.tv_tip_info);
        cashView = (TextView) headerView.findViewById(R.id.tv_cash_info);
        listView.addHeaderView(headerView);
        loadingView = view.findViewById(R.id.loading_framelayout);
        emptyView = view.findViewById(R.id.id_tv_no_data);
        noNetworkView = (FrameLayout) view.findViewById(R.id.ll_no_network);

        // The list stays hidden until onResult calls setNoDataVisible; until then either the
        // no-network view or the loading view shows, depending on the network state at creation.
        listView.setVisibility(View.GONE);
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The adapter holds this same dataList instance, so rows added to dataList appear after
        // notifyDataSetChanged.
        adapter = new CommonAdapter<Bean4TabSend>(getActivity(), dataList, R.layout.rp_item_main_send_redpaper_listview) {
            @Override
            public void convert(ViewHolder2 holder, Bean4TabSend item) {
                bindItem(holder, item);
            }

            public void bindItem(ViewHolder2 holder, Bean4TabSend data) {
                //红包标题的显示样式
                holder.setText2(R.id.id_send_title, data.title);
                //红包日期的显示样式
                holder.setText2(R.id.id_tv_send_date, data.odatetime);
                //红包进行中时显示进行中标识
                if (data.status == 0 || data.status == 2) {
                    holder.setVisible(R.id.id_iv_send_ing, true);
                    String targetStr = getString(R.string.item_flow_ongoing_date_str);
                    // hvquantity and quantity are passed as strings, so the template needs %s
                    // placeholders; a %d there would throw IllegalFormatConversionException.
                    String resultStr = String.format(targetStr, data.hvquantity + "", data.quantity + "");
                    holder.setText2(R.id.id_tv_tips, resultStr);
                } else if (data.status == 1) {
                    holder.setVisible(R.id.id_iv_send_ing, false);
                    String targetStr = getString(R.string.item_flow_to_send_date_str);
                    String resultStr = String.format(targetStr, data.hvquantity + "", data.quantity + "");
                    holder.setText2(R.id.id_tv_tips, resultStr);
                } else if (data.status == 5 || data.status == 3) {
                    holder.setVisible(R.id.id_iv_send_ing, false);
                    String targetStr = getString(R.string.item_flow_outof_date_str);
                    String resultStr = String.format(targetStr, data.hvquantity + "", data.quantity + "");
                    holder.setText2(R.id.id_tv_tips, resultStr);
                } else {
                    holder.setVisible(R.id.id_iv_send_ing, false);
                }
                //红包发送的总数
                holder.setText2(R.id.id_tv_send_flow_count, data.flow + "M");
            }
        };
        listView.setAdapter(adapter);
    }

    public void bindListeners() {
        //单击条目进行的操作
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tracking event is sent before the null check, so header clicks are counted
                // too.
                BuryingPointUtil.buryintPoint(getActivity(), "RED_SEND_LIST_CHECK_PACKET_DETAIL");
                Bean4TabSend bean4TabSend = (Bean4TabSend) parent.getItemAtPosition(position);
                // A header click returns null data and stops here.
                if (null == bean4TabSend) {
                    return;
                }
                LogF.d(tag, "点击条目 = " + bean4TabSend.toString());
                // Both identifiers are needed to open the group result screen; a row missing
                // either one does nothing on click.
                if (TextUtils.isEmpty(bean4TabSend.enidentifier) || TextUtils.isEmpty(bean4TabSend.signinfo)) {
                    return;
                }
                Activity4ReceiveResult4Group.getInstance(getActivity(), bean4TabSend.enidentifier, bean4TabSend.signinfo);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more re-requests with the current page value; onResult ends the load state.
                loadData();
            }
        });
        //点击无网络布局，进行网络请求
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the no-network view retries the request; onResult hides this view once
                // any reply arrives.
                loadData();
            }
        });
    }
    //加载网络数据
    public void loadData() {
        // Without a network the request is skipped, a toast is shown, and finishLoadMore(false)
        // stops the load-more spinner as failed.
        if (UIUtils.isNetworkAvailable(getActivity())) {
            DataManager.getMySendFlowInfo(getActivity(), page, refreshListener, errorListener);
        } else {
            UIUtils.showToast(getActivity(), getActivity().getClass().getName(), getString(R.string.bad_network));
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * The empty view and the list are shown exclusively: true shows only the empty view, false
     * only the list.
     */
    public void setNoDataVisible(boolean noData) {
        if (noData) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int what, JSONObject response) {
        // Replies can arrive after the fragment is detached, when getString throws and the views
        // are no longer shown, so such replies are dropped.
        if (!isAdded())
            return;
        // Any reply, even a failed one, ends the first-load placeholders.
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        Response4Send bean = null;
        if (null == response) {
            bean = null;
        } else {
            Gson gson = new Gson();
            System.out.println(response.toString());
            // Gson maps the JSON text onto Response4Send; a null response leaves bean null and
            // falls to the final else branch.
            bean = gson.fromJson(response.toString(), Response4Send.class);
        }

        if (null != bean) {
            int code = bean.code;
            switch (code) {
                // On success the header totals default to a count of 0 and an empty amount when
                // resp_msg is absent.
                case 10000:
                    int quantity = 0;
                    String amount = "";
                    if (bean.resp_msg != null) {
                        quantity = bean.resp_msg.total;
                        // Flow of 1024 or more is divided by 1024 and formatted with two decimals,
                        // e.g. 1536 gives 1.50; smaller totals are shown unscaled, and the unit
                        // chosen below follows the same threshold.
                        amount = bean.resp_msg.flowtotal >= 1024 ? "" + flowFormat.format(bean.resp_msg.flowtotal / 1024.0) : "" + bean.resp_msg.flowtotal;

                        // A null detail list means there is nothing more to load.
                        if (bean.resp_msg.rbdetails == null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            for (Bean4TabSend each : bean.resp_msg.rbdetails) {
                                dataList.add(each);
                            }
                            // From page 3 on, a page with fewer than 10 rows ends paging, e.g. 5
                            // rows back when total is 25; a full page of 10 ends paging only when
                            // dataList already holds total rows.
                            if (page > 2 && bean.resp_msg.rbdetails.size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else if (page > 2 && bean.resp_msg.rbdetails.size() == 10) {
                                if (bean.resp_msg.total == dataList.size())
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                else
                                    refreshLayout.finishLoadMore(true);
                            }

                            // On pages 1 and 2 a short page or a list that already holds total
                            // rows ends paging; otherwise the load finishes normally.
                            if (page < 3) {
                                if (bean.resp_msg.rbdetails.size() < 10 || bean.resp_msg.total == dataList.size())
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                else
                                    refreshLayout.finishLoadMore(true);
                            }
                        }
                        // The avatar is reloaded on each successful reply that has resp_msg, using
                        // the round image config.
                        MyImageLoaderUtils.getImageLoader(getActivity())
                                .displayImage(bean.resp_msg.headpic, avatarView, UIUtils.getRoundImageConfig());
                    }


                    String prefix = getString(R.string.red_sdk_send_per_unit);
                    // Both branches show the list, so with no rows the header still appears with
                    // its zero count and the empty view stays hidden.
                    if (dataList.size() != 0) {
                        // The G unit string is used only when flowtotal reached 1024, matching how
                        // amount was scaled above.
                        prefix = bean.resp_msg != null && bean.resp_msg.flowtotal >= 1024 ? getString(R.string.red_sdk_send_per_unit_G) : prefix;
                        setNoDataVisible(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        setNoDataVisible(false);
                    }
                    showCashTips(amount, quantity, prefix);
                    break;
                // These codes log the reply, show the server message only when
                // DataManager.getRetrySize() is 0, switch to the empty view and fail the
                // load-more.
                case 30007:
                case 40004:
                case 40005:
                case 40007:
                case 40008:
                case 40006:
                case 40014:
                    LogF.d(tag, "code = " + code + ", bean = " + bean.toString());
                    if (DataManager.getRetrySize() == 0) {
                        showToast(bean.message);
                    }
                    setNoDataVisible(true);
                    refreshLayout.finishLoadMore(false);
                    break;
                // Handled like the group above, but no toast is shown for any retry count.
                case 40002:
                    LogF.d(tag, "code = " + code + ", bean = " + bean.toString());
                    if (DataManager.getRetrySize() == 0) {
                    }
                    setNoDataVisible(true);
                    refreshLayout.finishLoadMore(false);
                    break;
                // Any other code always toasts the server message.
                default:
                    setNoDataVisible(true);
                    showToast(bean.message);
                    refreshLayout.finishLoadMore(false);
                    break;
            }
        } else {
            // A missing reply only ends the load-more as failed; the list and empty view keep
            // their current visibility.
            LogF.d(tag, "bean == null " + what);
            refreshLayout.finishLoadMore(false);
        }
    }

    public void showCashTips(String amount, int quantity, String flowUnit) {
        // The template needs a %s for the count, since quantity is formatted as a string.
        String formatContent = getResources().getString(R.string.red_sdk_cash_tips_send);
        String quantityStr = String.valueOf(quantity);
        formatContent = String.format(formatContent, quantityStr);
        SpannableString spannableString = new SpannableString(formatContent);
        // The first occurrence of the count text in the formatted line is colored red, e.g. a
        // count of 12 colors the two characters where 12 first appears.
        int start = formatContent.indexOf(quantityStr);
        int colorRed = Color.parseColor("#fc5652");
        spannableString.setSpan(new ForegroundColorSpan(colorRed), start, start + quantityStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableString);

        // The amount and unit are joined directly, e.g. 1.50 followed by the G unit string.
        cashView.setText(amount + flowUnit);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are only logged; loading is driven by onResume, not by this hint.
        LogF.d(tag, "isVisibleToUser= " + isVisibleToUser);
    }
}
