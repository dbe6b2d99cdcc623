/*
 * Shows the enterprise contacts home screen: a vertical list of team models under a header view
 * that holds search, shortcut entries, a sync banner, a group-invite badge and the no-data and
 * reload states. initDataLazy creates the presenter, shows the stored invite count and registers
 * for InviteMessage events. initViews builds the header and wraps the team adapter so the header
 * sits above the rows. onFragmentStartLazy asks the presenter for data, which comes back through
 * showResult or showFail; these refill the shared resultList on the main thread. onClick sends
 * header taps by view id to other modules through their proxies.
 */
package com.galratec.module_contact.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.adapter.WrapHeaderFooterRecyclerAdapter;
import com.cmcc.cmrcs.android.ui.bean.InviteMessage;
import com.cmcc.cmrcs.android.ui.callback.Callback;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.fragments.HomeFragment;
import com.cmcc.cmrcs.android.ui.interfaces.OnRecyclerItemClickListener;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.SearchActivity;
import com.galratec.module_contact.contracts.EnterpriseContract;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseHomeListActivity;
import com.galratec.module_contact.enterprise.ui.adapter.EnterpriseHomeAdapter;
import com.galratec.module_contact.enterprise.ui.fragment.EnterPriseHomeListFragment;
import com.galratec.module_contact.fragments.presenter.EnterpriseHomePresenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.BaseModel;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Setting;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Implements the presenter's view contract (showResult, showFail) and handles every header tap
 * through the single onClick below.
 */
@NBSInstrumented
public class EnterpriseHomeFragment extends HomeFragment implements EnterpriseContract.View, View.OnClickListener{
    public static final String TAG = "EnterpriseHomeFragment";

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to EnterpriseHomeAdapter, and showResult refills it in
     * place, so it must never be reassigned or the adapter would keep showing stale rows.
     */
    private List<BaseModel> resultList = new ArrayList<>();
    private EnterpriseHomeAdapter adapter;
    /**
     * Wraps adapter and adds topView as a header row, so data-change notifications are sent
     * through this wrapper rather than the inner adapter.
     */
    private WrapHeaderFooterRecyclerAdapter madapter;

    private EnterpriseContract.Presenter mPresenter;
    /**
     * The reload and no-data views live inside the header, and showView switches between them.
     */
    View reloadView;
    View nodataView;
    private View topView;
    private View mAllTeamView;
    private View workStationIcon;
    private EditText searchView;
    private View teamSettingView;
    private TextView teamTitleView;
    TextView mGroupCount;
    /**
     * Kept in a field so that onFragmentStopLazy can unregister the same instance that
     * onFragmentStartLazy registered.
     */
    private Callback<String> createTeamListener;

    @Override
    protected int getPageIndex() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_enterprise_home;
    }

    @Override
    public void initDataLazy(){
        super.initDataLazy();
        // mPresenter is first assigned here, and onFragmentStartLazy and the reload link both call
        // start() on it, so they depend on this method having run first.
        mPresenter = new EnterpriseHomePresenter(getContext(),this);
        // Uses mGroupCount, so the header from initViews must already be inflated when this runs.
        setGroupInviteCount();
        // Paired with the isRegistered-guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    /**
     * Runs on the main thread because it changes the badge view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteMessage message) {
        setInviteCount(message.getCount());
    }

    private void setGroupInviteCount() {
        // Reads the persisted invite count from the "navigation" preferences, with 0 as the
        // default, which hides the badge.
        int count = (int) SharePreferenceUtils.getParam("navigation", mContext, "groupInviteCount",0);
        setInviteCount(count);
    }

    /**
     * Chooses badge background and text by count: 1–9 use the one-digit background, 10–98 the
     * two-digit one, and 99 or more show "99+" on the three-digit one. For example, 99 fails the <
     * 99 test and displays "99+". Zero or a negative count hides the badge.
     */
    private void setInviteCount(int inviteGroupCount) {
        if(inviteGroupCount>0) {
            mGroupCount.setVisibility(View.VISIBLE);
            if (inviteGroupCount < 10) {
                mGroupCount.setBackgroundResource(R.drawable.ic_massage_onedigit);
                mGroupCount.setText(String.valueOf(inviteGroupCount));
            } else if (inviteGroupCount >= 10 && inviteGroupCount < 99) {
                mGroupCount.setBackgroundResource(R.drawable.ic_massage_twodigit);
                mGroupCount.setText(String.valueOf(inviteGroupCount));
            } else {
                mGroupCount.setBackgroundResource(R.drawable.ic_massage_threedigit);
                mGroupCount.setText("99+");
            }
        }else {
            mGroupCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(View rootView) {
        // Inflated without a parent because the wrapper adapter attaches it as a header row later.
        topView = getLayoutInflater().inflate(R.layout.layout_enterprise_home_top,null);
        searchView = (EditText) topView.findViewById(R.id.et_search);
        searchView.setOnClickListener(this);

        topView.findViewById(R.id.first_item).setOnClickListener(this);
        topView.findViewById(R.id.second_item).setOnClickListener(this);
        topView.findViewById(R.id.third_item).setOnClickListener(this);
        topView.findViewById(R.id.contact_group_chat_item_id).setOnClickListener(this);

        workStationIcon = topView.findViewById(R.id.four_item);
        workStationIcon.setOnClickListener(this);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAllTeamView = topView.findViewById(R.id.all_team);
        mAllTeamView.setOnClickListener(this);
        //默认团队设置
        teamTitleView = (TextView) topView.findViewById(R.id.team_title);
        teamSettingView = topView.findViewById(R.id.team_setting);
        teamSettingView.setOnClickListener(this);
        topView.findViewById(R.id.ll_sync).setOnClickListener(this);
        mGroupCount = (TextView)topView.findViewById(R.id.group_count);


        // Order matters here: the inner adapter is built over resultList, wrapped, and given its
        // header before the RecyclerView receives the wrapper.
        adapter = new EnterpriseHomeAdapter(getContext(), resultList);
        madapter = new WrapHeaderFooterRecyclerAdapter(adapter);
        madapter.addHeaderView(topView);
        mRecyclerView.setAdapter(madapter);

        //点击回调
        adapter.setClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, Object userId, int position) {
                // Only BaseModel payloads open the team list. Any other item type does nothing.
                if(userId instanceof BaseModel) {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("action","选择团队");
                    map.put("click_name","操作行为");
                    MobclickAgent.onEvent(mContext,"My_team",map);
                    try {
                        JSONObject eventParams = new JSONObject();
                        eventParams.put("modular_type","默认团队");
                        // total_levels counts the inner adapter's rows only, so the header is
                        // excluded. click_level is the position as the adapter reports it.
                        eventParams.put("total_levels", adapter.getItemCount());
                        eventParams.put("click_level", position);
                        if (position == 0) {
                            SensorsUtils.buryPoint("team_click", eventParams);
                        } else {
                            SensorsUtils.buryPoint("team_click", eventParams);
                        }
                    } catch (JSONException e) {

                    }
                    // A null intent means no screen is opened. The NEW_TASK flag lets the start
                    // work from mContext even when it is not an Activity context.
                    Intent listInent = EnterPriseHomeListFragment.startInnerActivity(mContext,(BaseModel)userId,0);
                    if(listInent!=null) {
                        listInent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(listInent);
                    }
                }
            }
        });
        nodataView = topView.findViewById(R.id.layout_nodata);
        reloadView = topView.findViewById(R.id.layout_reload);
        TextView reloadText = (TextView)topView.findViewById(R.id.reloadtext);

        // The last two characters of the reload message become a link that calls
        // mPresenter.start() again. The string therefore needs at least two characters, or setSpan
        // fails on a negative start index.
        SpannableString spanString = new SpannableString(mContext.getString(com.cmic.module_base.R.string.reload_error_click));
        ClickableSpan span = new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                NBSEventTraceEngine.onClickEventEnter(widget, this);
                mPresenter.start();
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        spanString.setSpan(span, spanString.length()-2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reloadText.setText(spanString);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        reloadText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Reloads teams every time the fragment starts.
        mPresenter.start();
        // When team creation finishes, the user is sent to the work platform, but only if the
        // work-branch tab is hidden. The callback's string is passed on as it is.
        createTeamListener = observable -> {
            boolean tabVisible = EnterPriseProxy.g.getServiceInterface().getWorkBranchTabVisible();
            if (!tabVisible) {
                MainProxy.g.getUiInterface().goToWorkPlatform(getActivity(),observable);
            }
        };
        EnterPriseProxy.g.getUiInterface().registerOnCreateTeamDoneListener(getActivity(),createTeamListener);
        LogF.d(TAG + "ksbk", "onFragmentStartLazy: ");
        // Only asks for READ_CONTACTS when it is missing, and the results here are just logged.
        // The contacts entry in onClick checks again before opening. The cast assumes the host is
        // a BaseActivity.
        if (ContactsCache.getInstance().hasReadContactPermission()) {
            LogF.d(TAG + "ksbk", "onFragmentStartLazy: hasReadContactPermission");
        } else {
            ((BaseActivity) getActivity()).requestPermissions(new BaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllGranted() {
                    LogF.d(TAG + "ksbk", "onAllGranted: ");
                }

                @Override
                public void onAnyDenied(String[] permissions) {
                    LogF.d(TAG + "ksbk", "onAnyDenied: ");
                }

                @Override
                public void onAlwaysDenied(String[] permissions) {
                    LogF.d(TAG + "ksbk", "onAlwaysDenied: ");
                }
            }, Manifest.permission.READ_CONTACTS);
        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        EnterPriseProxy.g.getUiInterface().unRegisterOnCreateTeamDoneListener(getActivity(),createTeamListener);
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        LogF.d(TAG + "ksbk", "onResumeLazy: start");
        boolean tabVisible = EnterPriseProxy.g.getServiceInterface().getWorkBranchTabVisible();
        // The workstation shortcut is the reverse of the work-branch tab: it is shown only when
        // that tab is hidden.
        workStationIcon.setVisibility(tabVisible ? View.GONE:View.VISIBLE);
        Setting mSetting = Setting.getInstance();
        // The sync banner follows the stored Setting flag. Tapping the banner clears that flag, so
        // it is gone on the next resume.
        boolean visible = mSetting.getSyncVisible();
        if (visible) {
            topView.findViewById(R.id.ll_sync).setVisibility(View.VISIBLE);
        } else {
            topView.findViewById(R.id.ll_sync).setVisibility(View.GONE);
        }
        LogF.d(TAG + "ksbk", "onResumeLazy: end");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if initDataLazy actually registered this fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showResult(final List<BaseModel> result, final boolean onlyOne) {
        // The dummy "" seed only drives RxAsyncHelper so that the block runs on the main thread
        // whatever thread the presenter calls from.
        new RxAsyncHelper<>("")
                .runOnMainThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // Clears and refills the adapter's shared list, then notifies the wrapper
                        // so header offsets stay correct.
                        resultList.clear();
                        resultList.addAll(result);
                        madapter.notifyDataSetChanged();
                        // A single team hides the all-teams entry and the default-team setting and
                        // uses the "my team" title. Several teams show both and use the "default
                        // team" title.
                        if (onlyOne) {
                            mAllTeamView.setVisibility(View.GONE);
                            teamSettingView.setVisibility(View.GONE);
                            teamTitleView.setText(R.string.my_team);
                        } else {
                            mAllTeamView.setVisibility(View.VISIBLE);
                            teamSettingView.setVisibility(View.VISIBLE);
                            teamTitleView.setText(R.string.default_team);
                        }
                        //根据数据切换列表的展示
                        if(result.size()==0) {
                            showView(nodataView);
                        }else {
                            showView(mRecyclerView);
                        }
                        return null;
                    }
                }).subscribe();
    }

    @Override
    public void showFail() {
        new RxAsyncHelper<>("")
                .runOnMainThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // A failure only shows the reload view when nothing is loaded yet, so
                        // teams already on screen stay visible.
                        if(resultList==null || resultList.size()==0)
                            showView(reloadView);
                        return null;
                    }
                }).subscribe();
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket every branch, including ids that match nothing.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.first_item) {
            // Opens contacts directly when permission is held. Otherwise it requests permission,
            // opens contacts on grant, shows a dialog if the permission is always denied, and does
            // nothing on a plain denial.
            if (ContactsCache.getInstance().hasReadContactPermission()) {
                LogF.d(TAG + "ksbk", "onFragmentStartLazy: hasReadContactPermission");
                ContactProxy.g.getUiInterface().getContactDetailActivityUI().goToContactsActivity(getActivity());
            } else {
                ((BaseActivity) getActivity()).requestPermissions(new BaseActivity.OnPermissionResultListener() {
                    @Override
                    public void onAllGranted() {
                        LogF.d(TAG + "ksbk", "onAllGranted: ");
                        ContactProxy.g.getUiInterface().getContactDetailActivityUI().goToContactsActivity(getActivity());
                    }

                    @Override
                    public void onAnyDenied(String[] permissions) {
                        LogF.d(TAG + "ksbk", "onAnyDenied: ");
                    }

                    @Override
                    public void onAlwaysDenied(String[] permissions) {
                        LogF.d(TAG + "ksbk", "onAlwaysDenied: ");
                        String message = getString(R.string.contact_permission_not_open);
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(getActivity(), message);
                        dialog.show();
                    }
                }, Manifest.permission.READ_CONTACTS);
            }
        } else if (id == R.id.second_item) {//群聊
            UmengUtil.buryPoint(v.getContext(), "contacts_groupmessage", "群聊", 0);
            Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(v.getContext(), 4);
            Bundle groupBundle = new Bundle();
            // Tells the message module's screen to show the group-chat list with its title option
            // set to 1.
            groupBundle.putInt("key_group_chat", MessageModuleConst.GroupChatListMergaActivityConst.GROUP_CHAT_LIST);
            groupBundle.putInt("key_group_chat_title", 1);
            intent.putExtras(groupBundle);
            getContext().startActivity(intent);
        } else if (id == R.id.third_item) {//公众号
            UmengUtil.buryPoint(v.getContext(), "contacts_officalaccount", "通讯录-公众号-进入公众号", 0);
            Intent pubIntent = MessageProxy.g.getServiceInterface().getIntentToActivity(v.getContext(), 8);
            getContext().startActivity(pubIntent);
        } else if (id == R.id.four_item) {//工作台
            UmengUtil.buryPoint(v.getContext(), "contacts_work", "通讯录-工作台", 0);
            EnterPriseProxy.g.getUiInterface().openWorkBranchHomePage(v.getContext());
        } else if (id == R.id.et_search) {//搜索
            UmengUtil.buryPoint(MyApplication.getAppContext(), "contacts_search", "搜索", 0);
            Intent contactIntent = SearchActivity.getSearchContactIntent(getContext());
            startActivity(contactIntent);
        } else if (id == R.id.contact_group_chat_item_id) {//创建团队
            // Passes mContext, not the clicked view's context, to the create-team page.
            EnterPriseProxy.g.getUiInterface().jumpToCreateTeamPage(mContext);
        } else if (id == R.id.all_team) {//和通讯录
            UmengUtil.buryPoint(v.getContext(), "contacts_corporatecontacts", "和通讯录", 0);
            JSONObject eventParams = new JSONObject();
            SensorsUtils.buryPoint("All_team", eventParams);
            Intent activityIntent = new Intent(getActivity(), EnterPriseHomeListActivity.class);
            // Starts the team list activity with from_work_branch set to 6.
            activityIntent.putExtra("from_work_branch", 6);
            getActivity().startActivity(activityIntent);
        } else if (id == R.id.team_setting) {
            try {
                JSONObject js = new JSONObject();
                js.put("click_way", "工作台设置-默认团队");
                SensorsUtils.buryPoint("default_team_setup", js);
            } catch (JSONException e) {
            }
            EnterPriseProxy.g.getUiInterface().openDefaultTeamSettingPage();
        } else if (id == R.id.ll_sync) {//同步
            // Hides the sync banner permanently through Setting, opens the contact backup screen,
            // stores sync_first_visible as false and refreshes the contacts cache.
            Setting mSetting = Setting.getInstance();
            mSetting.setSyncVisible(false);
            AboutMeProxy.g.getUiInterface().goToContactBackActivity(getContext());
            SharePreferenceUtils.setDBParam(getContext(), "sync_first_visible", false);
            ContactsCache.getInstance().refresh();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The parameter shadows the field. Each state view is compared by identity with the argument,
     * so exactly the matching one is shown and any other view, such as mRecyclerView, hides both.
     */
    private void showView(View nodataView) {
        this.nodataView.setVisibility(this.nodataView==nodataView?View.VISIBLE:View.GONE);
        reloadView.setVisibility(reloadView==nodataView?View.VISIBLE:View.GONE);
    }
}
