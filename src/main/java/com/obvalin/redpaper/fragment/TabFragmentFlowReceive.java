/*
 * Shows the flow red packets the logged-in user has received, as a paged ListView under a header
 * that sums up counts and total flow. onResume resets to page 1 and calls requestReceiveList,
 * which asks DataManager for a page. Replies arrive in onResult, which sends requestType 3 (grab
 * replies) to handleGrabResult and every other reply to handleReceiveResult, which appends rows,
 * sets the load-more state and fills the header. Tapping the grab button of an unopened row calls
 * grabRedPaper, which stores the row in selectedBean so the grab reply can mark that row as
 * opened, broadcast the result and open the result screen. The requesting flag, set before a list
 * request and cleared on any reply, stops a second list request from starting while one is
 * pending.
 */
package com.obvalin.redpaper.fragment;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;
import com.obvalin.redpaper.bean.Bean4GetTokenListHeader;
import com.obvalin.redpaper.bean.Bean4TabReceive;
import com.obvalin.redpaper.bean.Response4GetTakenList;
import com.obvalin.redpaper.bean.Response4Receive;
import com.obvalin.redpaper.ui.Activity4ReceiveResult4Group;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TabFragmentFlowReceive extends CommonBusiFragment {
    /**
     * Log tag used by every LogF call in this fragment.
     */
    private final String TAG = "RPSDK_" + TabFragmentFlowReceive.class.getSimpleName();

    /**
     * Header row added above the list items; holds the owner avatar, the count summary and the
     * total flow text.
     */
    private View headerView;
    private ImageView ownerAvatar;
    private TextView tipText, cashText;
    private View loadingView;
    private FrameLayout noNetworkView;
    private View emptyView;
    private CommonAdapter<Bean4TabReceive> adapter;
    /**
     * Backing rows for the adapter, in arrival order: unopened rows of each page first, then
     * opened ones. onResume clears it, and each change here is followed by
     * adapter.notifyDataSetChanged().
     */
    private List<Bean4TabReceive> receiveList = new ArrayList<>();

    /**
     * Row whose grab request was sent last; handleGrabResult reads it, so it is valid only after
     * grabRedPaper has run.
     */
    private Bean4TabReceive selectedBean;
    private LoadingDialog loadingDialog;
    /**
     * True from the moment a list request is sent until onResult runs; requestReceiveList does
     * nothing while it is set.
     */
    private boolean requesting = false;
    private String userName;
    /**
     * Formats totals of 1024 or more after dividing by 1024, with two decimals, e.g. 2048 becomes
     * "2.00" and 1536 becomes "1.50".
     */
    private DecimalFormat flowFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs; the user name is read later in onViewCreated.
        if (getArguments() != null) {
            LogF.d(TAG, "onCreate()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and listeners attached before the view is returned, so the refresh
        // layout and list exist by the time onResume first uses them.
        View rootView = inflater.inflate(R.layout.rp_fragment_tab_red, container, false);
        initViews(rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the fragment must be built through newInstance; without arguments
        // getArguments() is null and this line throws.
        this.userName = getArguments().getString("Current_login_UserName");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page with an empty list, so rows from an earlier
        // visit are never shown twice.
        page = 1;
        // Pull-to-refresh stays off; the list only grows through load-more, which is re-armed here
        // in case an earlier page ended with no more data.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNoMoreData(false);
        receiveList.clear();
        adapter.notifyDataSetChanged();
        requestReceiveList();
    }

    /**
     * Sends one list request for the current page; replies come back through onResult, which
     * clears requesting.
     */
    public void requestReceiveList() {
        if (!requesting) {//在这里判断是是否在网络请求的标志位，避免重复性点击导致的多次请求
            if (UIUtils.isNetworkAvailable(getActivity())) {
                requesting = true;
                // refreshListener and errorListener come from the parent class; both paths are
                // expected to end in onResult.
                DataManager.getMyReceiveFlow(getActivity(), page, refreshListener, errorListener);
            } else {
                UIUtils.showToast(getActivity(), getActivity().getClass().getName(), getString(R.string.bad_network));
                // Ends the load-more spinner as failed so the user can pull again once the network
                // is back.
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Stores only userName in the arguments, under the key onViewCreated reads.
     */
    public static TabFragmentFlowReceive newInstance(String sctitle, String userName) {
        TabFragmentFlowReceive mFragment = new TabFragmentFlowReceive();
        Bundle bundle = new Bundle();
        bundle.putString("Current_login_UserName", userName);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    public void initViews(View view) {
        // Made here, before any reply can arrive, because handleReceiveResult uses it to format
        // large totals.
        flowFormat = new DecimalFormat("###.00");
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        this.refreshLayout = refreshLayout;
        ListView listView = (ListView) view.findViewById(R.id.id_lv_list);
        this.listView = listView;
        // Refresh is disabled at creation as well as in onResume, so pull-down never starts before
        // the first resume.
        this.refreshLayout.setEnableRefresh(false);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.rp_header_cash_receive_and_send, null);
        ownerAvatar = (ImageView) headerView.findViewById(R.id.iv_owner_send_avatar);
        tipText = (TextView) headerView.findViewById(R.id.tv_tip_info);
        cashText = (TextView) headerView.findViewById(R.id.tv_cash_info);
        // The header is added before setAdapter below, as older ListView versions require. Because
        // of it, list position 0 is the header, not the first row.
        listView.addHeaderView(headerView);
        loadingView = view.findViewById(R.id.loading_framelayout);
        noNetworkView = (FrameLayout) view.findViewById(R.id.ll_no_network);
        // The list stays hidden until the first reply calls setEmptyState; meanwhile either the
        // no-network view or the loading view shows, based on connectivity now.
        listView.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.id_tv_no_data);
        if (!UIUtils.isNetworkAvailable(getActivity())) {
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Each row is drawn through bindItem with the bean at that position.
        this.adapter = new CommonAdapter<Bean4TabReceive>(getActivity(), receiveList, R.layout.rp_item_main_get_redpaper_listview) {
            @Override
            public void convert(ViewHolder2 holder, Bean4TabReceive object) {
                bindItem(holder, object);
            }
        };
        listView.setAdapter(this.adapter);

    }

    /**
     * Fills one row. Unopened rows (canStillUseFlag true) show a button whose text depends on
     * status; opened rows show the flow received instead.
     */
    private void bindItem(ViewHolder2 holder, Bean4TabReceive object) {
        ImageView headPicIV = (ImageView) holder.getView(R.id.id_sender_avatar);
        MyImageLoaderUtils.getImageLoader(getActivity()).displayImage(object.headpic, headPicIV, UIUtils.getRoundImageConfig());
        if (object.btype == 4) {
            // For btype 4 the sender name gets a fixed suffix, and no phone masking is done.
            holder.setText2(R.id.id_tv_sender_name, object.nickname + "\u6253\u8d4f");
        } else {
            //将红包发送者的电话号码中间四位隐藏
            String senderName = object.nickname;
            if (object.nickname.equals(object.msisdn)) {//号码格式是一致的，说明是手机号，需要处理，否则显示的就是昵称
                // When the nickname is the phone number, it keeps the first 3 and the last 4 of 11
                // characters, e.g. "12345678901" becomes "123****8901". A nickname equal to msisdn
                // but shorter than 11 characters makes substring throw.
                senderName = object.nickname.substring(0, 3) + "****" + object.nickname.substring(7, 11);
            }
            holder.setText2(R.id.id_tv_sender_name, senderName);
        }
        holder.setText2(R.id.id_tv_sender_time, object.gdatetime);
        RelativeLayout bagLayout = (RelativeLayout) holder.getView(R.id.grab_redbag_lay);
        TextView bag_text = (TextView) holder.getView(R.id.id_iv_go_to_grab_paper);
        // The bean goes on the button's tag so the click handler reads the row's bean at click
        // time; rows are recycled, so a captured variable could point at an older bean.
        bagLayout.setTag(object);
        View flowLayout = holder.getView(R.id.id_ll_get_flow_number);
        TextView flowNum = (TextView) holder.getView(R.id.id_tv_get_flow_number);
        View isBestFlow = holder.getView(R.id.id_tv_is_best);
        // canStillUseFlag is set to true in handleReceiveResult for unopened rows and to false in
        // handleGrabResult after a grab succeeds.
        if (object.canStillUseFlag) {
            //渲染状态
            if (object.status == 0 || object.status == 2) {
                //可点击抢
                bagLayout.setVisibility(View.VISIBLE);
                bag_text.setText(getString(R.string.item_grap_red_bag));
                flowLayout.setVisibility(View.GONE);
                bagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Records a tracking event before the grab request is sent.
                        BuryingPointUtil.buryintPoint(getActivity(), "RED_RECEIVE_LIST_GRAB_PACKET");
                        Bean4TabReceive data = (Bean4TabReceive) view.getTag();
                        grabRedPaper(userName, data);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else if (object.status == 3 || object.status == 5) {
                //已过期
                bagLayout.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
                bag_text.setText(getString(R.string.item_out_of_date));
            } else if (object.status == 1) {
                //领完啦
                bagLayout.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
                bag_text.setText(getString(R.string.item_grap_red_bag_finish));
            }
        } else {
            bagLayout.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);
            // Flow is shown with an "M" suffix as received, with no unit conversion.
            flowNum.setText(object.flow + "M");
            // isflowmax == 1 marks the largest share of the packet and shows the badge.
            if (object.isflowmax == 1) {
                isBestFlow.setVisibility(View.VISIBLE);
            } else {
                isBestFlow.setVisibility(View.GONE);
            }
        }
    }

    public void setListeners() {
        // The header also fires item clicks; getItemAtPosition returns null for it, and the null
        // check below skips it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                BuryingPointUtil.buryintPoint(getActivity(), "RED_RECEIVE_LIST_CHECK_PACKET_DETAIL");
                Bean4TabReceive data = (Bean4TabReceive) parent.getItemAtPosition(position);
                // The detail screen opens only when both identifiers are present, since it needs
                // both to load the packet.
                if (data != null && !TextUtils.isEmpty(data.enidentifier) && !TextUtils.isEmpty(data.signinfo)) {
                    Activity4ReceiveResult4Group.getInstance(getActivity(), data.enidentifier, data.signinfo);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Load-more asks for the current page again; the requesting flag drops the call if a
        // request is still pending.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestReceiveList();
            }
        });

        // Tapping the no-network view retries the list request; on success handleReceiveResult
        // hides the view.
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                requestReceiveList();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    /**
     * Switches between the empty-data view and the list; exactly one of the two is visible after
     * each call.
     */
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int requestType, JSONObject jsonObject) {
        // Cleared before the isAdded check, so a reply that arrives after the fragment is detached
        // still unlocks later requests.
        requesting = false;
        if (!isAdded()) {
            return;
        }

        // requestType 3 marks a grab reply; every other type is treated as a list page.
        if (requestType == 3) {
            handleGrabResult(requestType, jsonObject);
        } else {
            handleReceiveResult(requestType, jsonObject);
        }
    }

    /**
     * Handles a list page. Code 10000 appends rows and updates the header; the other codes show
     * the empty view and end load-more as failed.
     */
    private void handleReceiveResult(int requestType, JSONObject jsonObject) {

        loadingView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        // The loading dialog is dismissed here as well, so one left open from a grab is closed by
        // the next list reply.
        if (loadingDialog != null) loadingDialog.dismiss();

        Response4Receive bean = null;
        if (jsonObject != null) {
            Gson gson = new Gson();
            String json = NBSJSONObjectInstrumentation.toString(jsonObject);
            bean = (Response4Receive) NBSGsonInstrumentation.fromJson(gson, json, Response4Receive.class);
        }
        // A null object or failed parse ends load-more as failed and leaves the list as it was.
        if (bean == null) {
            LogF.d(TAG, "bean == null " + requestType);
            refreshLayout.finishLoadMore(false);
            return;
        } else {
            int code4Response = bean.code;
            if (code4Response == 10000) {
                // A success code without resp_msg is treated like a failed load.
                if (bean.resp_msg == null) {
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                int nowSize = 0;
                String totalNum = "0";
                String flowNum = "0";
                String neverNum = "0";
                if (bean.resp_msg != null) {
                    if (bean.resp_msg.nvdetails != null) {
                        // 总领取个数
                        totalNum = bean.resp_msg.total + "";
                        // At 1024 or more the total is shown divided by 1024 with two decimals,
                        // e.g. 3072 becomes "3.00"; smaller totals are shown unchanged.
                        if (bean.resp_msg.totalflow >= 1024) {
                            double totalFlow = bean.resp_msg.totalflow / 1024.0;
                            flowNum = flowFormat.format(totalFlow) + "";
                        } else {
                            flowNum = bean.resp_msg.totalflow + "";
                        }
                        for (Bean4TabReceive item : bean.resp_msg.nvdetails) {
                            // Rows in nvdetails are still unopened, so they get the flag that
                            // makes bindItem show the grab button.
                            item.canStillUseFlag = true;
                            receiveList.add(item);
                        }
                        // nowSize counts rows from this reply only, from both lists, and decides
                        // below whether more pages exist.
                        nowSize += bean.resp_msg.nvdetails.size();
                    }
                    if (bean.resp_msg.details != null) {
                        neverNum = bean.resp_msg.nevernum + "";
                        for (Bean4TabReceive item : bean.resp_msg.details) {
                            receiveList.add(item);
                        }
                        nowSize += bean.resp_msg.details.size();
                    } else {
                        // A reply without details is taken as the end of the list.
                        refreshLayout.finishLoadMoreWithNoMoreData();

                    }
                    MyImageLoaderUtils.getImageLoader(getActivity()).displayImage(bean.resp_msg.headpic, ownerAvatar, UIUtils.getRoundImageConfig());
                }
                // Pages hold 10 rows. Beyond page 2, fewer than 10 rows means the end; exactly 10
                // means the end only if the list now holds total rows.
                if (page > 2 && nowSize < 10) {//这种情况代表着达到了末尾，因为一页是10条
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else if (page > 2 && nowSize == 10) {//这个时候不可能是0
                    if (bean.resp_msg.total == receiveList.size()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                }
                // Pages 1 and 2 use the same test, e.g. page 1 with 10 rows and total 25 leaves
                // load-more open, and with 6 rows closes it.
                if (page < 3) {
                    //有可能第一页就达到了末尾
                    if (nowSize < 10 || bean.resp_msg.total == receiveList.size()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                }
                // The plain unit is kept unless there are rows and the total reaches 1024,
                // matching the division done above.
                String unit = getString(R.string.red_sdk_send_per_unit);
                if (receiveList.size() > 0) {
                    if (bean.resp_msg.totalflow >= 1024) {
                        unit = getString(R.string.red_sdk_send_per_unit_G);
                    }
                    setEmptyState(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty success still shows the list, so the header appears with zero
                    // counts instead of the empty-data view.
                    setEmptyState(false);
                }
                updateCashTips(totalNum, String.valueOf(bean.resp_msg.maxCount), flowNum, String.valueOf(bean.resp_msg.nevernum), unit);
            } else if (code4Response == 30007 || code4Response == 40004 || code4Response == 40005
                    || code4Response == 40007 || code4Response == 40008 || code4Response == 40006
                    || code4Response == 40014) {
                LogF.d(TAG, "code = " + code4Response + ", bean = " + bean.toString());
                // A toast appears only when DataManager reports no retries pending, so the message
                // is not shown again while a retry runs.
                if (DataManager.getRetrySize() ==  0){
                    showToast(bean.message);
                }
                setEmptyState(true);
                refreshLayout.finishLoadMore(false);
            } else if (code4Response == 40002) {
                LogF.d(TAG, "code = " + code4Response + ", bean = " + bean.toString());
                // Code 40002 only logs and shows the empty view, whatever the retry count.
                if (DataManager.getRetrySize() ==  0){
                }
                setEmptyState(true);
                refreshLayout.finishLoadMore(false);
            } else {
                showToast(bean.message);
                setEmptyState(true);
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Builds the header text from three format strings (received, not received, most received)
     * joined by the comma resource, and colours each number in it.
     */
    private void updateCashTips(String totalNum, String maxCount, String allCash, String neverNum, String unit) {
        String oriTip1 = getString(R.string.red_sdk_cash_tips_receive);
        String oriTip2 = getString(R.string.red_sdk_cash_tips_unreceive);
        String oriTip3 = getString(R.string.red_sdk_cash_tips_receive_max);
        String part1 = String.format(oriTip1, totalNum);
        String part3 = String.format(oriTip3, maxCount);
        String part2 = String.format(oriTip2, neverNum);
        String wholeTip = part1 + getString(R.string.red_sdk_common_comma) + part2 + getString(R.string.red_sdk_common_comma) + part3;
        //对领取个数、未领取个数和最多领取个数进行局部配色
        SpannableString ss = new SpannableString(wholeTip);
        int start1 = wholeTip.indexOf(totalNum);
        // Each number is searched for after the end of the one before, so equal values land on
        // different spans, e.g. "5" received and "5" not received colour the first and second "5".
        int start2 = wholeTip.substring(start1 + totalNum.length()).indexOf(neverNum) + start1 + totalNum.length();
        int start3 = wholeTip.substring(start2 + neverNum.length()).indexOf(maxCount) + start2 + neverNum.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fc5652")), start1, start1 + totalNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fc5652")), start2, start2 + neverNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fc5652")), start3, start3 + maxCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(ss);
        // The total flow text is the already formatted amount followed by the unit chosen by the
        // caller.
        cashText.setText(allCash + unit);
    }

    /**
     * Handles a grab reply for selectedBean. Success updates that row and opens the result screen;
     * some codes open a dialog, and the rest log or toast.
     */
    private void handleGrabResult(int requestType, JSONObject jsObject) {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        // If "code" can't be read it stays 0, which falls through to the final branch and shows
        // the reply message.
        int code = 0;
        try {
            code = jsObject.getInt("code");
        } catch (JSONException mJSONException) {
            LogF.e(TAG, "updateCurrentView grab code JSONException = ", mJSONException);
        }
        if (code == 10000) {
            LogF.d(TAG, "updateCurrentView grab response = " + NBSJSONObjectInstrumentation.toString(jsObject));
            Response4GetTakenList mResponse4GetTakenList = null;
            Gson mGson = new Gson();
            String json = NBSJSONObjectInstrumentation.toString(jsObject);
            mResponse4GetTakenList = (Response4GetTakenList) NBSGsonInstrumentation.fromJson(mGson, json, Response4GetTakenList.class);
            // A success without resp_msg leaves the row unchanged and opens nothing.
            if (mResponse4GetTakenList == null || mResponse4GetTakenList.resp_msg == null) {
                return;
            }
            //把已拆的手动改下
            for (Bean4TabReceive item : receiveList) {
                // Rows are matched by enidentifier, and only the first match is changed, to opened
                // with the granted flow.
                if (item.enidentifier.equals(selectedBean.enidentifier)) {
                    item.flow = mResponse4GetTakenList.resp_msg.flow;
                    item.canStillUseFlag = false;
                    break;
                }
            }
            Intent broadcast = new Intent();
            broadcast.setAction("com.sdk.redpaper.redpaperCallBackBroadcast");
            // Limiting the broadcast to this app's package means only receivers inside this app
            // get the packet data.
            broadcast.setPackage(getActivity().getPackageName());
            broadcast.putExtra("DATA_KEY", mResponse4GetTakenList.resp_msg.rbxml);
            // false marks this broadcast as a received packet rather than a sent one.
            broadcast.putExtra("DATA_Type_Send", false);
            getActivity().sendBroadcast(broadcast);
            adapter.notifyDataSetChanged();
            Activity4ReceiveResult4Group.getInstance(getActivity(), mResponse4GetTakenList);
        } else if (code == 40601) {
            // Codes 40601, 40602 and 40637 build the same header from selectedBean and pass the
            // code to the dialog, which decides what to show.
            Bean4GetTokenListHeader object = new Bean4GetTokenListHeader();
            object.signinfo = selectedBean.signinfo;
            object.enidentifier = selectedBean.enidentifier;
            object.headpic = selectedBean.headpic;
            object.nickname = selectedBean.nickname;
            object.sendmsisdn = selectedBean.msisdn;
            object.restype = 1;
            Dialog4GrabRedPaper mDialog4GrabRedPaper = new Dialog4GrabRedPaper(getActivity(), code, object);
            mDialog4GrabRedPaper.showAnim(new BounceEnter()).show();
            // Touching outside does not close the dialog; the user has to act on it.
            mDialog4GrabRedPaper.setCanceledOnTouchOutside(false);
        } else if (code == 40602) {
            Bean4GetTokenListHeader object = new Bean4GetTokenListHeader();
            object.signinfo = selectedBean.signinfo;
            object.enidentifier = selectedBean.enidentifier;
            object.headpic = selectedBean.headpic;
            object.nickname = selectedBean.nickname;
            object.sendmsisdn = selectedBean.msisdn;
            object.restype = 1;
            Dialog4GrabRedPaper mDialog4GrabRedPaper = new Dialog4GrabRedPaper(getActivity(), code, object);
            mDialog4GrabRedPaper.showAnim(new BounceEnter()).show();
            mDialog4GrabRedPaper.setCanceledOnTouchOutside(false);
        } else if (code == 40637) {
            Bean4GetTokenListHeader object = new Bean4GetTokenListHeader();
            object.signinfo = selectedBean.signinfo;
            object.enidentifier = selectedBean.enidentifier;
            object.headpic = selectedBean.headpic;
            object.nickname = selectedBean.nickname;
            object.sendmsisdn = selectedBean.msisdn;
            object.restype = 1;
            Dialog4GrabRedPaper mDialog4GrabRedPaper = new Dialog4GrabRedPaper(getActivity(), code, object);
            mDialog4GrabRedPaper.showAnim(new BounceEnter()).show();
            mDialog4GrabRedPaper.setCanceledOnTouchOutside(false);
        } else if (code == 40002 || code == 30007 || code == 40004 || code == 40005 ||
                code == 40007 || code == 40008 || code == 40006 || code == 40014) {
            LogF.d(TAG, "code4Response = " + code);
        } else {
            // Falls back to an empty message if the reply has no readable "message".
            String msg = "";
            try {
                msg = jsObject.getString("message");
            } catch (JSONException e) {
                LogF.e(TAG, "TabFragmentMyReceive JSONException = ", e);
            }
            showToast(msg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs visibility changes; loading is driven by onResume.
        super.setUserVisibleHint(isVisibleToUser);
        LogF.d(TAG, "isVisibleToUser = " + isVisibleToUser);
    }


    /**
     * selectedBean is set before the request goes out because handleGrabResult reads it when the
     * reply arrives. A new loading dialog is shown for each grab and is dismissed when the reply
     * is handled.
     */
    private void grabRedPaper(String userName, Bean4TabReceive data) {
        selectedBean = data;
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        DataManager.grab4competeRedBagFromPer(getActivity(), selectedBean.signinfo, selectedBean.enidentifier, userName, loadMoreListener, errorListener);
    }

}
