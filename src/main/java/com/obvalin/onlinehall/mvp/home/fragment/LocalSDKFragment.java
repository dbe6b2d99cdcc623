/*
 * Shows a home screen with the account balance and remaining data passed in the fragment
 * arguments, a grid of menus, a rotating banner, and the user's name with a formatted phone
 * number. onAttach stores the activity as context. onCreateView binds the views and fills balance
 * and data from the "local_sdk" argument. onActivityCreated creates a HomePresenter and requests
 * user info (unless cached), banners and menus, which come back through the HomeView methods
 * showUserInfo, showBanners, showMenus and showError. Shortcut clicks open the matching activity
 * and record a buried point, and a non-empty notice opens a dialog whose confirm button reports it
 * and rewrites the login cache.
 */
package com.obvalin.onlinehall.mvp.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvalin.onlinehall.OnlineHallConstants;
import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.Marker;
import com.obvalin.onlinehall.http.response.bean.IcmBannersResponse;
import com.obvalin.onlinehall.http.response.bean.IcmMenusResponse;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.http.response.bean.UserInfoResponse;
import com.obvalin.onlinehall.mvp.bill.BillDescActivity;
import com.obvalin.onlinehall.mvp.home.activity.HomeContract;
import com.obvalin.onlinehall.mvp.packagemargin.PackageMarginActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.BillRechargeActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.FlowRechargeActivity;
import com.obvalin.onlinehall.mvp.scheduledservice.ScheduleServiceActivity;
import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;
import com.obvalin.onlinehall.sdk.impl.SdkManagerImpl;
import com.obvalin.onlinehall.sdk.interfaces.ITokenListener;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.AdJumpUtil;
import com.obvalin.onlinehall.utils.AlertDialogUtil;
import com.obvalin.onlinehall.utils.AmountFormatter;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.obvalin.onlinehall.utils.ToastUtils2;
import com.obvalin.onlinehall.view.OHGridView;
import com.google.gson.Gson;
import com.jude.rollviewpager.onlinehall.RollPagerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LocalSDKFragment extends Fragment implements View.OnClickListener, Marker,
        HomeContract.HomeView{

    /**
     * Log tag shared by every LogUtil2 call here, including the one inside the banner click
     * listener.
     */
    private final String tag = "Online_Hall_LocalSDKFragment";

    /**
     * Created in onActivityCreated, so it is null until then; onDestroy checks for that before
     * calling execute.
     */
    private HomeContract.HomePresenter presenter;

    /**
     * Both are set from the same Activity in onAttach. context backs getContext(), the intents and
     * the CacheStore lookups; activity is only used to finish the host when back is pressed on the
     * notice dialog.
     */
    private Context context;
    private Activity activity;

    /** 菜单布局*/
    private OHGridView homeGridView;
    /** 广告条*/
    private RollPagerView bannerPager;

    /**
     * A new adapter is built each time menus or banners arrive and is handed to the grid or the
     * pager.
     */
    private MenusAdapter menuAdapter;
    private HomeViewPagerAdapter bannerAdapter;

    private LinearLayout packagesMarginLayout; //余量查询
    private LinearLayout scheduledServiceLayout; //定时服务
    private LinearLayout queryBillLayout; //详单查询(账单)

    /** 剩余流量*/
    private TextView homeFlowText;
    /** 剩余金额*/
    private TextView homeBalanceText;
    /** 流量单位*/
    private TextView homeFlowUnitText;
    /** 余额单位*/
    private TextView homeBalanceUnitText;


    private TextView userNameText;

    private TextView userPhoneText;

    private Button chargeCallButton ;
    private Button chargeFlowButton ;

    /**
     * Filled from presenter results: showMenus keeps only entries whose menu_position is "3", and
     * showBanners appends every banner. The banner click listener looks up its entry in bannerList
     * by pager position.
     */
    private List<IcmMenusResponse.MenusBean> menuList = new ArrayList<>();
    private List<IcmBannersResponse.BannersBean> bannerList = new ArrayList<>();

    /**
     * Sends the notice acknowledgement when the notice dialog is confirmed.
     */
    private SdkManagerImpl rcsHelper = new SdkManagerImpl();

    /**
     * Filled asynchronously by the getToken callback in onActivityCreated. Both stay null if that
     * call fails or has not answered yet, and they are passed as they are to serverNotice.
     */
    private String token = null;
    private String phone = null;

    /**
     * Read from the "local_sdk_time_stamp" argument; its string form is the key under which the
     * notice dialog rewrites the login cache.
     */
    private long timeStamp;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is built here, after onCreateView, so every request below starts once the
        // views exist and its callbacks can write to them.
        presenter = new HomePresenter(this);

        // A cached "user_info" object fills the header at once; a network load is requested only
        // when none is cached, and its result arrives through showUserInfo.
        UserInfoResponse response = CacheStore.getInstance(context).getObject("user_info",
                UserInfoResponse.class);
        if (response != null) {
            showUserInfo(response);
        } else {
            presenter.loadUserInfo();
        }

        presenter.loadBanners();
        presenter.loadMenus();

        //缓存 token phone
        RCSInterfaceManager.getInstance().getToken(new ITokenListener() {
            @Override
            public void onSuccess(String t, String p) {
                token = t;
                phone = p;

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_hall_fragment_local_sdk_layout,
                container, false);

        // The arguments must hold a serialized LoginThreeResponse under "local_sdk";
        // updateBalanceAndFlow at the end of this method reads its balanceAndFlow and notice.
        LoginThreeResponse loginThreeResponse = (LoginThreeResponse)getArguments().getSerializable("local_sdk");
        timeStamp = getArguments().getLong("local_sdk_time_stamp");

        userNameText = view.findViewById(R.id.user_name);
        userPhoneText = view.findViewById(R.id.user_phone);


        // Focus is placed on the phone text when the view is created.
        userPhoneText.setFocusable(true);
        userPhoneText.setFocusableInTouchMode(true);
        userPhoneText.requestFocus();

        homeBalanceText = view.findViewById(R.id.homebalance);
        homeFlowText = view.findViewById(R.id.homeflow);

        homeFlowUnitText = view.findViewById(R.id.homeflow_unit);
        homeBalanceUnitText = view.findViewById(R.id.homebalance_unit);



        packagesMarginLayout = (LinearLayout)view.findViewById(R.id.packages_margin);
        scheduledServiceLayout = (LinearLayout)view.findViewById(R.id.scheduled_service);
        queryBillLayout = (LinearLayout)view.findViewById(R.id.query_bill);
        chargeCallButton = (Button)view.findViewById(R.id.chargeCall);
        chargeFlowButton = (Button)view.findViewById(R.id.chargeFlow);


        // Each flow or balance number and its unit label lead to the same onClick case, so tapping
        // either opens the same page.
        packagesMarginLayout.setOnClickListener(this);
        scheduledServiceLayout.setOnClickListener(this);
        queryBillLayout.setOnClickListener(this);
        homeFlowText.setOnClickListener(this);
        homeBalanceText.setOnClickListener(this);
        homeBalanceUnitText.setOnClickListener(this);
        homeFlowUnitText.setOnClickListener(this);
        chargeCallButton.setOnClickListener(this);
        chargeFlowButton.setOnClickListener(this);

        homeGridView = (OHGridView)view.findViewById(R.id.grid_view_home);
        bannerPager = (RollPagerView)view.findViewById(R.id.view_pager_home);
        //设置播放时间间隔
        bannerPager.setPlayDelay(3000);
        //设置动画时长
        bannerPager.setAnimationDurtion(500);


        //设置余量余额
        updateBalanceAndFlow(loginThreeResponse);

        return view;
    }

    /**
     * 设置余量余额
     * */
    public void updateBalanceAndFlow(LoginThreeResponse loginThreeResponse){
        homeBalanceText.setText(loginThreeResponse.balanceAndFlow.getBlanace());
        String remainFlow = loginThreeResponse.balanceAndFlow.getRemainFlow();

        String remainUnit = loginThreeResponse.balanceAndFlow.getRemainUnit();
        String notice = loginThreeResponse.notice;
        LogUtil2.warn(tag, "notice字段为：" + notice);

        // Only a notice that is non-null and not empty is shown; each {LINE} marker in it becomes
        // a line break.
        if(!"".equals(notice) && notice != null){
            showNoticeDialog(AmountFormatter.replaceAll(notice,"\\{LINE\\}","\n"),loginThreeResponse);
        }


        LogUtil2.debug(tag, "remainFlow = " + remainFlow + " ,remainUnit = " + remainUnit);
        String flowUnit = getString(R.string.online_hall_str_flow_unit_m);
        // KB input: 2097152 is above 1024*1024 and becomes 2 in GB, 2048 becomes 2 in MB, and 512
        // stays as given with the KB label. The comparisons are strict, so exactly 1024 stays in
        // KB.
        if ("03".equals(remainUnit)) {    // kb
            // A non-numeric remainFlow makes Float.valueOf throw NumberFormatException; the same
            // holds in the MB and GB branches.
            Float remainFlowFloat = Float.valueOf(remainFlow);

            if (remainFlowFloat > 1024 * 1024) {
                // 使用gb
                float gbFlow = remainFlowFloat / (1024 * 1024);
                remainFlow = AmountFormatter.format(gbFlow);
                flowUnit = getString(R.string.online_hall_str_flow_unit_g);
            } else if (remainFlowFloat > 1024) {
                // 使用mb
                float mbFlow = remainFlowFloat / 1024;
                remainFlow = AmountFormatter.format(mbFlow);
                flowUnit = getString(R.string.online_hall_str_flow_unit_m);
            } else {
                flowUnit = getString(R.string.online_hall_str_flow_unit_k);
            }

        } else if ("04".equals(remainUnit)) {                         // mb
            Float remainFlowFloat = Float.valueOf(remainFlow);

            if (remainFlowFloat > 1024) {
                remainFlow = AmountFormatter.format(remainFlowFloat / 1024);
                flowUnit = getString(R.string.online_hall_str_flow_unit_g);

            } else if (remainFlowFloat > 1) {
                flowUnit = getString(R.string.online_hall_str_flow_unit_m);
            } else {
                float kbFlow = remainFlowFloat * 1024;
                remainFlow = AmountFormatter.format(kbFlow);
                flowUnit = getString(R.string.online_hall_str_flow_unit_k);
            }


        } else if ("05".equals(remainUnit)) {                         // gb
            Float remainFlowFloat = Float.valueOf(remainFlow);
            if (remainFlowFloat > 1) {
                flowUnit = getString(R.string.online_hall_str_flow_unit_g);

            } else {
                float mbFlow = remainFlowFloat * 1024;
                remainFlow = AmountFormatter.format(mbFlow);
                flowUnit = getString(R.string.online_hall_str_flow_unit_m);
            }


        }
        LogUtil2.info(tag, "和飞信   走缓存 余量 = " + remainFlow + flowUnit + " ,余额 = " + loginThreeResponse.balanceAndFlow.getBlanace());
        homeFlowText.setText(remainFlow);
        homeFlowUnitText.setText(flowUnit);
    }

    /**
     * 显示网厅公告
     * */
    private  void showNoticeDialog(String notice, final LoginThreeResponse loginThreeResponse){
        AlertDialogUtil.Builder tDialogBuilder = new AlertDialogUtil.Builder(getContext());
        tDialogBuilder.setTitle("网厅公告");
        tDialogBuilder.setMessage(notice, false);
        tDialogBuilder.setPositiveButton(R.string.online_hall_dialog_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the notice is reported with the cached token and phone and then
                // cleared on the response object. The whole response is serialized with Gson and
                // saved with its remaining flow and balance under the timestamp key, so the stored
                // copy no longer carries the notice.
                rcsHelper.serverNotice(context, token, phone);
                loginThreeResponse.notice = "";
                Gson gson = new Gson();
                String loginResponseString = gson.toJson(loginThreeResponse);
                BalanceAndFlow balanceAndFlow = loginThreeResponse.balanceAndFlow;
                CacheStore.getInstance(context).saveLoginCache(String.valueOf(timeStamp), balanceAndFlow.getRemainFlow(),
                        balanceAndFlow.getBlanace(), loginResponseString);
                dialog.dismiss();
            }
        });
        Dialog dialog = tDialogBuilder.create();

        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    /**
     * Back on the notice dialog finishes the host activity and dismisses the dialog. The
     * repeat-count check ignores auto-repeats of a held key, and returning false leaves the event
     * unconsumed.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {

                activity.finish();
                dialog.dismiss();
            }
            return false;
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the whole switch. Every case opens an activity
        // from the stored context and then records a buried-point code through
        // RCSInterfaceManager; ids not listed go straight to the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.packages_margin:   //余量查询
            {
                // Three shortcuts open PackageMarginActivity, each with a different FROM_WHERE
                // extra: this one, the flow views and the balance views.
                Intent intent = new Intent(context, PackageMarginActivity.class);
                intent.putExtra(OnlineHallConstants.FROM_WHERE, OnlineHallConstants.PACKAGE_MARGIN);
                context.startActivity(intent);
                RCSInterfaceManager.getInstance().buriedPoint("000007");

                break;
            }
            case R.id.scheduled_service:    //定时服务
            {
                Intent intent = new Intent(context, ScheduleServiceActivity.class);
                context.startActivity(intent);
                RCSInterfaceManager.getInstance().buriedPoint("000004");
                break;
            }
            case R.id.query_bill:      //是详单查询/帐单
            {
                Intent intent = new Intent(context, BillDescActivity.class);
                context.startActivity(intent);
                RCSInterfaceManager.getInstance().buriedPoint("000005");
                break;
            }
            case R.id.homeflow:
            case R.id.homeflow_unit: //流量
            {
                Intent intent = new Intent(context, PackageMarginActivity.class);
                intent.putExtra(OnlineHallConstants.FROM_WHERE, OnlineHallConstants.REMAIN_FLOW);
                context.startActivity(intent);
                RCSInterfaceManager.getInstance().buriedPoint("000050");
                break;
            }
            case R.id.homebalance:
            case R.id.homebalance_unit: //余额
            {
                Intent intent = new Intent(context, PackageMarginActivity.class);
                intent.putExtra(OnlineHallConstants.FROM_WHERE, OnlineHallConstants.REMAIN_BALANCE);
                context.startActivity(intent);
                RCSInterfaceManager.getInstance().buriedPoint("000002");
                break;
            }

            case R.id.chargeFlow: {
                Intent intent = new Intent(context, FlowRechargeActivity.class);
                context.startActivity(intent);
                RCSInterfaceManager.getInstance().buriedPoint("000051");
                break;
            }
            case R.id.chargeCall: {
                Intent intent = new Intent(context, BillRechargeActivity.class);
                context.startActivity(intent);
                RCSInterfaceManager.getInstance().buriedPoint("000003");
                break;
            }

        }

        NBSEventTraceEngine.onClickEventExit();


    }


    @Override
    public void showMenus(IcmMenusResponse menusResponse) {
        if (menusResponse != null && menusResponse.icmMenus != null) {
            List<IcmMenusResponse.MenusBean> list = menusResponse.icmMenus;
            int size = list.size();
            IcmMenusResponse.MenusBean m = null;
            for (int i = 0; i < size; i++) {
                m = list.get(i);
                // Only menus at position "3" go on this screen's grid.
                if ("3".equals(m.menu_position)) {
                    menuList.add(m);
                }
            }

            menuAdapter = new MenusAdapter(menuList, context, this);
            homeGridView.setAdapter(menuAdapter);

        }
    }

    @Override
    public void showBanners(IcmBannersResponse bannersResponse) {

        List<IcmBannersResponse.BannersBean> bannersList = bannersResponse
                .icmAdPositions;

        if (bannersList == null || bannersList.size() == 0) {
            bannerPager.setVisibility(View.GONE);
        } else {
            bannerList.addAll(bannersList);

            bannerAdapter = new HomeViewPagerAdapter(bannerList, context);

            bannerPager.setAdapter(bannerAdapter);

            bannerPager.setOnItemClickListener(new com.jude.rollviewpager.onlinehall
                    .OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    CacheStore cacheStore = CacheStore.getInstance(context);
                    // Records in CacheStore that a banner was clicked before handling the jump.
                    cacheStore.setBannerClicked(true);

                    IcmBannersResponse.BannersBean bean = bannerList.get(position);
                    LogUtil2.info(tag, "广告 loadUrl= " + bean.ad_url +
                            ",mTitle = " + bean.ad_name + ",summary =" +
                            ",imgURL=" + bean.ad_img +
                            ",signtype=" + bean.sign_type +
                            ",show_type=" + bean.show_type);

                    // With show_type "0", an empty ad_url shows a toast; with any other show_type,
                    // an empty ad_url does nothing. In both cases a non-empty URL jumps with the
                    // second argument false when sign_type is empty or "0", and true otherwise.
                    if ("0".equals(bean.show_type)) {

                        if (!TextUtils.isEmpty(bean.ad_url)) {
                            if (TextUtils.isEmpty(bean.sign_type)
                                    || "0"
                                    .equals(bean.sign_type)) {
                                AdJumpUtil.jumpToAd(bean.sign_type, false, bean.ad_name,
                                        bean.ad_url, bean.ad_img, "", context);
                            } else {
                                AdJumpUtil.jumpToAd(bean.sign_type, true, bean.ad_name,
                                        bean.ad_url, bean.ad_img, "", context);
                            }

                        } else {
                            ToastUtils2.showToast(getContext(),
                                    R.string.online_hall_str_upgrade_alter_info);
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.ad_url)) {
                            if (TextUtils.isEmpty(bean.sign_type)
                                    || "0"
                                    .equals(bean.sign_type)) {
                                AdJumpUtil.jumpToAd(bean.sign_type, false, bean.ad_name,
                                        bean.ad_url, bean.ad_img, "", context);
                            } else {
                                AdJumpUtil.jumpToAd(bean.sign_type, true, bean.ad_name,
                                        bean.ad_url, bean.ad_img, "", context);
                            }

                        }

                    }
                }
            });
        }
    }

    @Override
    public void showNotice(String notice) {
        bannerPager.setVisibility(View.GONE);

    }

    @Override
    public void showUserInfo(UserInfoResponse userInfoResponse) {
        LogUtil2.warn(tag, "response.userinfo.userName = " + userInfoResponse.userinfo.userName);
        userNameText.setText(userInfoResponse.userinfo.userName);

        String sourcePhoneNum = CacheStore.getInstance(context).getPhone();

        StringBuilder displayPhoneNum = new StringBuilder();

        if (!TextUtils.isEmpty(sourcePhoneNum)) {
            char[] chs = sourcePhoneNum.toCharArray();
            // Only an 11-character number is split, with dashes after the third and seventh
            // characters: 12345678901 becomes 123-4567-8901. Any other length leaves the builder
            // empty, and the number is then shown as stored.
            if (chs.length == 11) {
                for (int i = 0; i < chs.length; i++) {
                    displayPhoneNum.append(chs[i]);
                    if (i == 2) {
                        displayPhoneNum.append("-");
                    } else if (i == 6) {
                        displayPhoneNum.append("-");
                    }
                }
            }
        }


        if (displayPhoneNum.length() > 0) {
            userPhoneText.setText(displayPhoneNum.toString() + userInfoResponse.userinfo.welcome);
        } else {
            userPhoneText.setText(sourcePhoneNum + userInfoResponse.userinfo.welcome);
        }
    }

    @Override
    public void showError(String error) {
        LogUtil2.warn(tag, "获取信息失败" + error);

        //凭证过期或不存在
        if ("凭证过期或不存在".equals(error)) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void setPresenter(HomePresenter presenter) {

    }

    @Override
    public Context getContext() {
        return  context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.execute();
        }
    }
}
