/*
 * Shows the signed-in user's received cash red packets as a paged list with a summary header, and
 * lets the user grab packets that are still open. Each onResume resets page to 1, clears
 * receiveList and calls loadCashList; load-more and taps on the no-network layout call it again.
 * The answer comes back through onResult, which sends tag 3 to handleGrabResponse and every other
 * tag to handleCashListResponse; that method appends rows, ends the refresh layout's load-more
 * state and fills the header through showTips. A tap on a row's grab area calls grabRedPaper,
 * which stores the row in currentReceive before the request so that handleGrabResponse can mark
 * that row or build its dialog.
 */
package com.obvalin.redpaper.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;
import com.obvalin.redpaper.bean.Bean4GetTokenListHeader;
import com.obvalin.redpaper.bean.Bean4TabReceive;
import com.obvalin.redpaper.bean.Response4GetTakenList;
import com.obvalin.redpaper.bean.Response4Receive;
import com.obvalin.redpaper.ui.Activity4CashReceiveSend;
import com.obvalin.redpaper.ui.Activity4CashRedPaperDetail;
import com.obvalin.redpaper.ui.self.Dialog4GrabRedPaper;
import com.obvalin.redpaper.utils.BounceEnter;
import com.obvalin.redpaper.utils.BuryingPointUtil;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.MyImageLoaderUtils;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.views.LoadingDialog;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.api.RefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 收现金红包Fragment
 */
@NBSInstrumented
public class TabFragmentCashReceive extends CommonBusiFragment {

    private final String logTag = "RPSDK_TabFragmentCashReceive";

    private static Activity4CashReceiveSend cashActivity;

    private View headerView;

    private ImageView ownerAvatar;
    private TextView tipInfo;
    private TextView cashInfo;

    private FrameLayout noNetworkLayout;
    private FrameLayout loadingLayout;
    private TextView emptyView;

    private CommonAdapter<Bean4TabReceive> adapter;
    /**
     * Rows shown by the adapter; handleCashListResponse appends to it and onResume clears it, each
     * followed by notifyDataSetChanged. initAdapter replaces this initial list before the adapter
     * is built.
     */
    private List<Bean4TabReceive> receiveList = new ArrayList<Bean4TabReceive>();

    private DecimalFormat decimalFormat;

    private LoadingDialog loadingDialog;
    /**
     * Row whose grab request is in flight, set by grabRedPaper and read by handleGrabResponse; a
     * second grab before the first answer arrives replaces it.
     */
    private Bean4TabReceive currentReceive;

    /**
     * Read in onViewCreated from the argument that newInstance stored, then passed with each grab
     * request.
     */
    private String userName;//登陆username

    /**
     * 获取TabFragmentCashReceive实例
     */
    public static TabFragmentCashReceive newInstance(String userName, Activity4CashReceiveSend activity) {
        TabFragmentCashReceive fragment = new TabFragmentCashReceive();
        Bundle args = new Bundle();
        // onViewCreated reads this key back, so the arguments must be set through this factory
        // before the fragment is attached.
        args.putString("Current_login_UserName", userName);
        fragment.setArguments(args);
        cashActivity = activity;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            LogF.d(logTag, "onCreate()");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setListeners, because the listeners are attached to
        // refreshLayout, listView and noNetworkLayout, which initViews assigns.
        View view = inflater.inflate(R.layout.rp_fragment_tab_red, container, false);
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is only non-null when the fragment was built through newInstance.
        userName = getArguments().getString("Current_login_UserName");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page: paging flags are reset, old rows are dropped
        // and the list is requested again, so returning from the detail screen shows fresh data.
        page = 1;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNoMoreData(false);
        receiveList.clear();
        adapter.notifyDataSetChanged();

        loadCashList();
    }

    public void initViews(View view) {

        // The pattern keeps exactly two decimals and no leading zero, so 5 formats as "5.00" and
        // 0.5 as ".50".
        decimalFormat = new DecimalFormat("###.00");

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView = (ListView) view.findViewById(R.id.id_lv_list);
        emptyView = (TextView) view.findViewById(R.id.id_tv_no_data);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_framelayout);
        noNetworkLayout = (FrameLayout) view.findViewById(R.id.ll_no_network);
        // The header holds the sender avatar and the summary texts that showTips and
        // handleCashListResponse fill in; as a ListView header it takes position 0 in the list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.rp_header_cash_receive_and_send, null);
        ownerAvatar = (ImageView) headerView.findViewById(R.id.iv_owner_send_avatar);
        tipInfo = (TextView) headerView.findViewById(R.id.tv_tip_info);
        cashInfo = (TextView) headerView.findViewById(R.id.tv_cash_info);
        // The header is added before initAdapter calls setAdapter, the order older ListView
        // versions require for header views.
        listView.addHeaderView(headerView);

        refreshLayout.setEnableRefresh(false);
        listView.setVisibility(View.GONE);
        // Until the first response arrives the list stays hidden and either the no-network layout
        // or the loading layout shows; handleCashListResponse hides both.
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        initAdapter();
    }

    public void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                LogF.d(logTag, "setOnItemClickListener position = " + position);

                // Position 0 is the header view, which has no bean behind it, so it opens nothing.
                if (position <= 0) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                Bean4TabReceive bean = (Bean4TabReceive) parent.getItemAtPosition(position);
                // The detail screen is opened only when the row carries both enidentifier and
                // signinfo, the two values it is given.
                if (bean != null && !TextUtils.isEmpty(bean.enidentifier) && !TextUtils.isEmpty(bean.signinfo)) {
                    BuryingPointUtil.buryintPoint(getActivity(), "RED_CASH_ENTRANCE_RECEIVER_PACKET_DETAIL");// 详情页面
                    LogF.d(logTag, "setOnItemClickListener bean = " + bean.toString());
                    Activity4CashRedPaperDetail.getInstance(getActivity(), bean.enidentifier, bean.signinfo);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Each load-more gesture requests the inherited page value as it stands; this class only
        // sets page, to 1, in onResume.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCashList();
            }
        });

        // Tapping the no-network layout retries the same load; loadCashList itself checks the
        // network again.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                loadCashList();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initAdapter() {
        // The adapter is given this fresh list, so later additions to receiveList are what it
        // displays after notifyDataSetChanged.
        receiveList = new ArrayList<Bean4TabReceive>();
        adapter = new CommonAdapter<Bean4TabReceive>(getActivity(), receiveList, R.layout.rp_item_cash_receive_redpaper_listview) {
            @Override
            public void convert(ViewHolder2 holder, Bean4TabReceive bean) {
                bindItem(holder, bean);
            }

            public void bindItem(final ViewHolder2 viewHolder, Bean4TabReceive item) {
                ImageView senderAvatar = (ImageView) viewHolder.getView(R.id.id_sender_avatar);
                MyImageLoaderUtils.getImageLoader(getActivity()).displayImage(item.headpic, senderAvatar, UIUtils.getRoundImageConfig());


                // For btype 4 the nickname is shown with a suffix regardless of whether it is a
                // phone number.
                if (item.btype == 4) {
                    viewHolder.setText2(R.id.id_tv_sender_name, item.nickname + "打赏");
                } else {
                    // When the nickname equals the phone number the middle digits are masked, e.g.
                    // "12345678901" becomes "123****8901"; this needs a nickname of at least 11
                    // characters.
                    if (item.nickname.equals(item.msisdn)) {
                        String senderPhone = item.nickname.substring(0, 3) + "****" + item.nickname.substring(7, 11);
                        viewHolder.setText2(R.id.id_tv_sender_name, senderPhone);
                    } else {
                        viewHolder.setText2(R.id.id_tv_sender_name, item.nickname);
                    }
                }
                viewHolder.setText2(R.id.id_tv_sender_time, item.gdatetime);

                final RelativeLayout grabRedPaperLay = (RelativeLayout) viewHolder.getView(R.id.grab_redbag_lay);
                final TextView isGrabPaper = (TextView) viewHolder.getView(R.id.id_iv_go_to_grab_paper);
                // The bean rides on the view tag so the click handler reads the item currently
                // bound, even after the row view is reused for another item.
                grabRedPaperLay.setTag(item);
                final View lucklyFlowLay = viewHolder.getView(R.id.id_ll_get_flow_number);
                final TextView whichLucklyFlowNumber = (TextView) viewHolder.getView(R.id.id_tv_get_flow_number);
                final View bestTag = viewHolder.getView(R.id.id_tv_is_best);

                // canStillUseFlag is set only on nvdetails rows in handleCashListResponse and
                // cleared after a successful grab; flagged rows show the grab area, the others
                // show the amount received.
                if (item.canStillUseFlag) {
                    // Status 0 is the only case that attaches a grab handler; 3 or 5 and 1 only
                    // change the label text.
                    if (item.status == 0) {
                        isGrabPaper.setText(getString(R.string.item_grap_red_bag));
                        grabRedPaperLay.setVisibility(View.VISIBLE);
                        lucklyFlowLay.setVisibility(View.GONE);
                        grabRedPaperLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                BuryingPointUtil.buryintPoint(getActivity(), "RED_CASH_ENTRANCE_RECEIVER_PACKET_GRAB");// 抢红包
                                Bean4TabReceive bean = (Bean4TabReceive) v.getTag();
                                grabRedPaper(userName, bean);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    } else if (item.status == 3 || item.status == 5) {
                        grabRedPaperLay.setVisibility(View.VISIBLE);
                        lucklyFlowLay.setVisibility(View.GONE);
                        isGrabPaper.setText(getString(R.string.item_out_of_date));
                    } else if (item.status == 1) {
                        grabRedPaperLay.setVisibility(View.VISIBLE);
                        lucklyFlowLay.setVisibility(View.GONE);
                        isGrabPaper.setText(getString(R.string.item_grap_red_bag_finish));
                    }
                } else {
                    // Unflagged rows show the received amount formatted by UIUtils.getFormatDouble
                    // with the cash unit appended, plus the best tag when ismoneymax is 1.
                    grabRedPaperLay.setVisibility(View.GONE);
                    lucklyFlowLay.setVisibility(View.VISIBLE);
                    whichLucklyFlowNumber.setText(UIUtils.getFormatDouble(String.valueOf(item.money)) +
                            getString(R.string.red_sdk_cash_unit));
                    if (item.ismoneymax == 1) {
                        bestTag.setVisibility(View.VISIBLE);
                    } else {
                        bestTag.setVisibility(View.GONE);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 逻辑层方法，加载现金红包数据
     */
    public void loadCashList() {
        // The load-more marker is recorded for every online load, including the first page from
        // onResume and retries from the no-network layout.
        if (UIUtils.isNetworkAvailable(getActivity())) {
            BuryingPointUtil.buryintPoint(getActivity(), "RED_CASH_ENTRANCE_RECEIVER_PACKET_LOAD_MORE");//加载更多
            DataManager.getReceivedListForMoney(getActivity(), page, refreshListener, errorListener);
        } else {
            // When offline, nothing is requested and the load-more in progress ends.
            UIUtils.showToast(getActivity(), getActivity().getClass().getName(), getString(R.string.bad_network));
            refreshLayout.finishLoadMore(false);
        }
    }

    public void showEmptyState(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int tag, JSONObject response) {

        // The network callback can arrive after the fragment is detached, when getActivity() and
        // getString would no longer work, so such answers are dropped.
        if (!isAdded()) {
            return;
        }
        if (response == null) {
            // a request error: the load-more in progress ends
            refreshLayout.finishLoadMore(false);
            return;
        }

        // Tag 3 is the grab answer; any other tag is treated as a list page.
        if (tag != 3) {

            handleCashListResponse(response);

        } else {// 领取红包

            handleGrabResponse(response);
        }
    }

    private void handleCashListResponse(JSONObject jsonObject) {
        Response4Receive requestResult = null;
        // 隐藏无网络页面
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // A grab's loading dialog may still be showing when a list answer arrives, so it is closed
        // here as well.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        try {
            Gson gson = new Gson();
            String json = "";
            // jsonObject is statically a JSONObject and is non-null here, so this test and the
            // Gson one below always take the instrumentation helper branch.
            if (!(jsonObject instanceof JSONObject)) {
                json = jsonObject.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
            }
            requestResult = !(gson instanceof Gson) ? gson.fromJson(json, Response4Receive.class) : NBSGsonInstrumentation.fromJson((Gson) gson, json, Response4Receive.class);
        } catch (JsonSyntaxException e) {
            LogF.e(logTag, "updateCashListByRquest Exception = ", e);
            //json解析异常
            refreshLayout.finishLoadMore(false);
            return;
        }

        String totalNumberStr = "0";
        String totalMoneyStr = "0";
        String maxFlowRemindStrNum = "0";
        int requestBackSize = 0;

        // Code 10000 is the success case that adds rows; every other code shows the empty state
        // and ends load-more as failed.
        switch (requestResult.code) {
            case 10000:
                if (requestResult.resp_msg != null) {
                    totalNumberStr = "" + requestResult.resp_msg.total;
                    totalMoneyStr = UIUtils.getFormatDouble(String.valueOf(requestResult.resp_msg.totalmoney));

                    maxFlowRemindStrNum = "" + requestResult.resp_msg.nevernum;
                    if (requestResult.resp_msg.nvdetails != null) {
                        // nvdetails rows are flagged as still grabbable and come first, then
                        // details rows; requestBackSize counts both, e.g. 4 plus 6 gives 10, a
                        // full page.
                        for (Bean4TabReceive bean : requestResult.resp_msg.nvdetails) {
                            bean.canStillUseFlag = true;
                            receiveList.add(bean);
                        }
                        requestBackSize += requestResult.resp_msg.nvdetails.size();
                    }

                    if (requestResult.resp_msg.details != null) {
                        for (Bean4TabReceive bean : requestResult.resp_msg.details) {
                            receiveList.add(bean);
                        }
                        requestBackSize += requestResult.resp_msg.details.size();
                    }

                    MyImageLoaderUtils.getImageLoader(getActivity()).displayImage(requestResult.resp_msg.headpic, ownerAvatar, UIUtils.getRoundImageConfig());
                }

                // From page 3 on, fewer than 10 rows ends paging; exactly 10 ends it only when the
                // list already holds total rows, e.g. total 30 with 30 rows held, otherwise the
                // load finishes normally.
                if (page > 2 && requestBackSize < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else if (page > 2 && requestBackSize == 10) {//当前这一页数据达到上限，但还有可能加载完所有数据
                    if (requestResult.resp_msg.total == receiveList.size()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                }

                // For pages 1 and 2 a short page or a list that already holds total ends paging;
                // otherwise the load finishes normally. page is the inherited counter as it stands
                // when the response arrives.
                if (page < 3 && (requestBackSize < 10 || requestResult.resp_msg.total == receiveList.size())) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else if (page < 3) {
                    refreshLayout.finishLoadMore(true);
                }

                // The list stays visible on success even when no rows came back.
                if (receiveList.size() > 0) {
                    showEmptyState(false);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmptyState(false);
                }

                String tips = totalMoneyStr;
                // Arguments go in the order showTips expects: received count, maxCount, formatted
                // total money and nevernum.
                showTips(totalNumberStr, String.valueOf(requestResult.resp_msg.maxCount), tips, String.valueOf(requestResult.resp_msg.nevernum));

                break;
            // For these codes the server message is shown only when DataManager reports no retries
            // pending, so a retried request does not show the same toast twice.
            case 30007:
            case 40004:
            case 40005:
            case 40007:
            case 40008:
            case 40006:
            case 40014:
                if (DataManager.getRetrySize() == 0) {
                    showToast(requestResult.message);
                }
                showEmptyState(true);

                refreshLayout.finishLoadMore(false);
                break;
            // This code is only logged before the empty state is shown.
            case 40002:
                LogF.d(logTag, "统一认证相关" + requestResult.toString());

                if (DataManager.getRetrySize() == 0) {
                }

                showEmptyState(true);

                refreshLayout.finishLoadMore(false);
                break;
            // Unlisted codes always show the server message.
            default:
                showToast(requestResult.message);
                showEmptyState(true);
                refreshLayout.finishLoadMore(false);
                break;
        }
    }

    /**
     * Builds the header sentence from three formatted pieces and colors the three numbers in it:
     * tips is the received count, maxFlowRemindStrNum the maximum, maxFlowTips the unreceived
     * count and tmpTips the money amount shown in cashInfo.
     */
    private void showTips(String tips, String maxFlowRemindStrNum, String tmpTips, String maxFlowTips) {
        String receiveFormat = getString(R.string.red_sdk_cash_tips_receive);
        String unreceiveFormat = getString(R.string.red_sdk_cash_tips_unreceive);
        String receiveMaxFormat = getString(R.string.red_sdk_cash_tips_receive_max);
        // The pieces are joined as received, unreceived, maximum, with a comma string between
        // them, so the numbers appear in the phrase in that order.
        String receiveTips = String.format(receiveFormat, tips);
        String maxTips = String.format(receiveMaxFormat, maxFlowRemindStrNum);
        String unreceiveTips = String.format(unreceiveFormat, maxFlowTips);
        final String pahrase = receiveTips + getString(R.string.red_sdk_common_comma) + unreceiveTips + getString(R.string.red_sdk_common_comma) + maxTips;

        SpannableString builder = new SpannableString(pahrase);
        // Each search starts after the end of the previous match, so the colored numbers follow
        // phrase order even when two numbers are equal.
        int startIndex_tmps = pahrase.indexOf(tips);
        // Worked example with the phrase "received 5, unreceived 2, max 9": tips "5" is at 9, the
        // search for "2" in the text after index 10 finds it at 13, so lastIndex_tips is 9 + 13 +
        // 1 = 23.
        int lastIndex_tips = startIndex_tmps + pahrase.substring(tips.length() + startIndex_tmps).indexOf(maxFlowTips) + tips.length();
        // Continuing the example, the search for "9" in the text after index 24 finds it at 6, so
        // startIndex_maxfolw is 23 + 6 + 1 = 30, the index of "9".
        int startIndex_maxfolw = lastIndex_tips + pahrase.substring(maxFlowTips.length() + lastIndex_tips).indexOf(maxFlowRemindStrNum) + maxFlowTips.length();
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc5652")), startIndex_tmps, startIndex_tmps + tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc5652")), lastIndex_tips, lastIndex_tips + maxFlowTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc5652")), startIndex_maxfolw, startIndex_maxfolw + maxFlowRemindStrNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipInfo.setText(builder);
        // The money value is shown separately with the currency unit in front, e.g. the unit
        // followed by "12.50".
        cashInfo.setText(getString(R.string.red_sdk_rmb_unit) + tmpTips);
    }

    private void handleGrabResponse(JSONObject jsonObject) {
        // Unlike the list handler, this closes the dialog only if it is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        LogF.d(logTag, "obj.toString() = " + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
        // If "code" is missing or not an int, status stays 0 and the answer falls through to the
        // final branch, which shows the "message" field.
        int status = 0;
        try {
            // The raw code is read first so the error branches work without Gson parsing; the body
            // is parsed into Response4GetTakenList only on success.
            status = jsonObject.getInt("code");
        } catch (JSONException e) {
            LogF.e(logTag, "updateCashListByGrab Exception = ", e);
        }

        if (status == 10000) {
            Gson gson = new Gson();
            Response4GetTakenList requestResult = null;
            String json = "";
            if (!(jsonObject instanceof JSONObject)) {
                json = jsonObject.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
            }

            requestResult = !(gson instanceof Gson) ? gson.fromJson(json, Response4GetTakenList.class) : NBSGsonInstrumentation.fromJson((Gson) gson, json, Response4GetTakenList.class);

            // On success the matching row gets the grabbed flow and loses canStillUseFlag, so
            // after notifyDataSetChanged it shows the amount view instead of the grab button.
            if (requestResult != null && requestResult.resp_msg != null) {
                outer:
                for (Bean4TabReceive bean : receiveList) {
                    if (bean.enidentifier == currentReceive.enidentifier) {
                        bean.flow = requestResult.resp_msg.flow;
                        bean.canStillUseFlag = false;
                        break outer;
                    }
                }
            }

            // The grabbed packet's rbxml is broadcast with DATA_Type_Send false, marking it as a
            // received packet, for any receiver registered on that action.
            Intent intent = new Intent();
            intent.setAction("com.sdk.redpaper.redpaperCallBackBroadcast");
            intent.putExtra("DATA_KEY", requestResult.resp_msg.rbxml);
            intent.putExtra("DATA_Type_Send", false);
            getActivity().sendBroadcast(intent);
            adapter.notifyDataSetChanged();

            // The detail screen is opened with the parsed result of this grab.
            Activity4CashRedPaperDetail.getInstance(getActivity(), requestResult);
        } else if (status == 40601) {
            // Codes 40601, 40602 and 40637 each show Dialog4GrabRedPaper with the status code and
            // a header built from currentReceive, with restype 2.
            Bean4GetTokenListHeader requestResult_header = new Bean4GetTokenListHeader();
            requestResult_header.signinfo = currentReceive.signinfo;
            requestResult_header.enidentifier = currentReceive.enidentifier;
            requestResult_header.headpic = currentReceive.headpic;
            requestResult_header.nickname = currentReceive.nickname;
            requestResult_header.sendmsisdn = currentReceive.msisdn;
            requestResult_header.restype = 2;

            // The dialog bounces in and cannot be dismissed by touching outside it.
            Dialog4GrabRedPaper grabOutDialog = new Dialog4GrabRedPaper(getActivity(), status, requestResult_header);
            grabOutDialog.showAnim(new BounceEnter()).show();
            grabOutDialog.setCanceledOnTouchOutside(false);

        } else if (status == 40602) {
            Bean4GetTokenListHeader requestResult_header = new Bean4GetTokenListHeader();
            requestResult_header.signinfo = currentReceive.signinfo;
            requestResult_header.enidentifier = currentReceive.enidentifier;
            requestResult_header.headpic = currentReceive.headpic;
            requestResult_header.nickname = currentReceive.nickname;
            requestResult_header.sendmsisdn = currentReceive.msisdn;
            requestResult_header.restype = 2;

            Dialog4GrabRedPaper grabOutDialog = new Dialog4GrabRedPaper(getActivity(), status, requestResult_header);
            grabOutDialog.showAnim(new BounceEnter()).show();
            grabOutDialog.setCanceledOnTouchOutside(false);
        } else if (status == 40637) {
            Bean4GetTokenListHeader requestResult_header = new Bean4GetTokenListHeader();
            requestResult_header.signinfo = currentReceive.signinfo;
            requestResult_header.enidentifier = currentReceive.enidentifier;
            requestResult_header.headpic = currentReceive.headpic;
            requestResult_header.nickname = currentReceive.nickname;
            requestResult_header.sendmsisdn = currentReceive.msisdn;
            requestResult_header.restype = 2;

            Dialog4GrabRedPaper grabOutDialog = new Dialog4GrabRedPaper(getActivity(), status, requestResult_header);
            grabOutDialog.showAnim(new BounceEnter()).show();
            grabOutDialog.setCanceledOnTouchOutside(false);
        } else if (status == 40002
                || status == 30007
                || status == 40004
                || status == 40005
                || status == 40007
                || status == 40008
                || status == 40006
                || status == 40014) {
            // These codes are only logged, with no toast.
            LogF.d(logTag, "code=" + status);
        } else {
            // errMsg stays empty when the answer has no "message" string, and the toast is still
            // shown with it.
            String errMsg = "";
            try {
                errMsg = jsonObject.getString("message");
            } catch (JSONException e) {
                LogF.e(logTag, "updateCashListByGrab ErrMsg = " + errMsg);
            }
            showToast(errMsg);
        }
    }

    /**
     * 请求领取现金红包的接口
     */
    private void grabRedPaper(String userName, Bean4TabReceive bean) {
        // currentReceive must be set before the request, because handleGrabResponse reads it to
        // find the row and to build the dialog header.
        currentReceive = bean;
        // A new LoadingDialog is created for every grab and is closed by handleGrabResponse or
        // handleCashListResponse when an answer arrives.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // The request sends the row's signinfo and enidentifier with the user name; its answer
        // reaches onResult.
        DataManager.grabCompeteCashRedBagFromPer(getActivity(), currentReceive.signinfo, currentReceive.enidentifier, userName, loadMoreListener, errorListener);
    }
}
