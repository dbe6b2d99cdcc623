/*
 * Fragment that lists enterprises and departments for contact selection and opens the next level
 * for the row the user picks. onResume calls loadData, and the request callbacks post codes
 * 100–103 to mHandler. mHandler switches among the loading, reload, list and no-data views, and on
 * a list result it refills mEnterpriseDataSet, the list the adapter also reads. A row click, or
 * the one-time auto-jump on the first list, passes the chosen model to startInnerActivity, which
 * builds the intent and hands it to the host activity. onAttach, initViews and initData must run
 * before loadData's callbacks fire, because those callbacks use the views, the adapter and
 * mHandler that these methods set up.
 */
package com.galratec.module_contact.enterprise.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.OnRecyclerItemClickListener;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmcc.cmrcs.android.widget.LineItemDecoration;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseContactSelectActivity;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseContactSelectInnerActivity;
import com.galratec.module_contact.enterprise.ui.adapter.EnterpriseAdapter;
import com.galratec.module_contact.util.ErpUtil;
import com.galratec.module_contact.views.EnterPriseActionbar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

public class EnterPriseContactSelectFirstFragment extends BaseFragment {


    EnterPriseActionbar mEnterPriseActionbar;
    RecyclerView mDataListView;
    View mLoadingView;
    View mNoDataView;
    private TextView noDataHint;
    View mReloadView;
    ImageView ivLoading;

    protected static final String TAG = "EPriseConSelectFirstFrg";

    /**
     * 数据集：接收网络请求到的数据---是一个List<Enterprise>混合List<Department>的list
     */
    private List<BaseModel> mEnterpriseDataSet;
    /**
     * Built over mEnterpriseDataSet itself, so case 102 changes that list in place and then calls
     * notifyDataSetChanged instead of swapping in a new list.
     */
    private EnterpriseAdapter mEnterpriseAdapter;
    private Handler mHandler;

    /**
     * Read from the arguments in onAttach and forwarded unchanged as the from_work_branch extra on
     * every jump.
     */
    private int mFromWorkbranch;

    // 触摸列表时收起软键盘
    private View.OnTouchListener closeKeyboardTouchListener = new View.OnTouchListener() {
        // Hides the keyboard on any touch of the list, including scrolls and taps.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            AndroidUtil.hideSoftInput(getActivity(), null);
            // Returns false so the event is not consumed and the RecyclerView still scrolls and
            // delivers item clicks.
            return false;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mFromWorkbranch = EnterpriseContactNameCompatHelper.getFromWorkBranchType(getArguments());

        // Defaults to true when the "is_first" key is absent, which replaces the field's
        // initializer; it gates the single auto-jump in case 102.
        isFirstIn = getArguments().getBoolean("is_first", true);

    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mEnterPriseActionbar = rootView.findViewById(R.id.actionbar_enterprise_fragment);
        mDataListView = rootView.findViewById(R.id.lv_data_enterprise_fragment);
        mDataListView.setOnTouchListener(closeKeyboardTouchListener);
        mLoadingView = rootView.findViewById(R.id.layout_loading_enterprise_fragment);
        mNoDataView = rootView.findViewById(R.id.layout_noNet_enterprise_fragment);
        noDataHint = rootView.findViewById(R.id.tv_no_data_tip);
        mReloadView = rootView.findViewById(R.id.layout_reload);
        ivLoading = rootView.findViewById(R.id.img_loading);
        // Only the team case changes the no-data hint; otherwise the text set in the layout is
        // kept.
        boolean isGroup  = getArguments().getBoolean("is_group",false);
        if (isGroup){
          noDataHint.setText(R.string.no_in_team);
        }
    }

    /**
     * Outer handler supplied through newInstance, kept in a plain field rather than in the
     * arguments; onResume sends it 888 on every resume.
     */
    private Handler handler;

    public static EnterPriseContactSelectFirstFragment newInstance(Handler handler, Bundle bundle) {
        EnterPriseContactSelectFirstFragment fragment = new EnterPriseContactSelectFirstFragment();
        fragment.setArguments(bundle);
        fragment.handler = handler;
        return fragment;
    }

    /**
     * Passed to parseEnterpriseForShow each time a response arrives, so a value set before or
     * during a load affects that load's rows.
     */
    private String curEnterpriseId;//当前对象的企业id

    public void setCurEnterpriseId(String curEnterpriseId) {
        this.curEnterpriseId = curEnterpriseId;
    }

    private boolean isFirstIn = true;

    @Override
    public void initData() {
        Log.d(TAG, "initData: ");
        mEnterpriseDataSet = new ArrayList<BaseModel>();
        mEnterpriseAdapter = new EnterpriseAdapter(getActivity(), mEnterpriseDataSet);

        // Created on the thread that runs initData, so the request callbacks' messages are handled
        // there. Each of codes 100–103 leaves exactly one of the four views visible, and other
        // codes are ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 100://显示加载中布局
                        mLoadingView.setVisibility(View.VISIBLE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.GONE);
                        mReloadView.setVisibility(View.GONE);
                        break;
                    case 101://加载失败时显示重新加载布局
                        mReloadView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.GONE);
                        break;
                    case 102://数据不为空时显示列表布局
                        // A 102 without a list keeps the current rows and only refreshes and shows
                        // them; loadData always attaches a non-empty list.
                        if (msg.obj != null) {

                            mEnterpriseDataSet.clear();
                            mEnterpriseDataSet.addAll((List<BaseModel>) msg.obj);
                        }

                        mEnterpriseAdapter.notifyDataSetChanged();

                        // The flag is cleared even when needAutoJump finds nothing. The reload
                        // that onResume starts after returning from the inner screen therefore
                        // never jumps again.
                        if (isFirstIn) {
                            BaseModel autoJump = ErpUtil.needAutoJump(mEnterpriseDataSet);
                            if (autoJump != null) {
                                startInnerActivity(autoJump);
                            }
                            isFirstIn = false;
                        }

                        mLoadingView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);
                        mReloadView.setVisibility(View.GONE);
                        break;
                    case 103://数据为空时显示无数据布局
                        mReloadView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }
        };

        mEnterPriseActionbar.setVisibility(View.GONE);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mDataListView.setLayoutManager(mLayoutManager);
        mDataListView.setAdapter(mEnterpriseAdapter);

        LineItemDecoration lineItemDecoration = new LineItemDecoration(getContext(), 1
                ,getContext().getResources().getColor(R.color.color_f1f1f1),16);
        mDataListView.addItemDecoration(lineItemDecoration);


        // Uses the application context, so the GIF request follows the application's lifecycle
        // rather than this fragment's.
        Glide.with(getActivity().getApplicationContext()).asGif().load(R.drawable.loadingnew).into(ivLoading);

        // Must come after the adapter and mHandler exist, since it sets a listener on the adapter
        // and the reload click posts to mHandler.
        initEvent();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_enterprise_contact;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Reloads on every resume, so the list is refreshed when the user comes back from the
        // inner screen. Unlike the reload click, it does not post 100 first.
        loadData();
        handler.sendEmptyMessage(888);
    }

    private void initEvent() {
        mEnterpriseAdapter.setClickListener(new OnRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, Object itemValues, int position) {
                // Ignores clicks that arrive after the fragment has left its activity, because
                // startInnerActivity needs the host.
                if (getActivity() == null) {
                    return;
                }

                // The position indexes the same list the adapter displays; itemValues is not used.
                BaseModel baseModel = mEnterpriseDataSet.get(position);
                startInnerActivity(baseModel);
            }

        });

        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Shows the loading view before the request, so the reload view cannot be tapped
                // again until a result switches views.
                mHandler.sendEmptyMessage(100);
                loadData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    /**
     * 加载企业列表
     */
    public void loadData() {
        // Turns the enterprise list into display rows with curEnterpriseId. A null result, an
        // empty enterprise list, or no rows after parsing all post 103, and only a non-empty row
        // list posts 102.
        ErpRequestUtils.getInstance(mContext).getEnterprises(new ErpReqListener() {
            @Override
            public void onSuccess(ErpResult erpResult) {
                if (erpResult != null) {
                    List<BaseModel> dataList = new ArrayList<>();
                    List<Enterprise> enterprises = erpResult.enterprises;
                    // For example, an empty enterprise list posts 103 and returns without calling
                    // parseEnterpriseForShow.
                    if (enterprises != null && enterprises.size() > 0) {
                        dataList = ErpRequestUtils.parseEnterpriseForShow(enterprises,curEnterpriseId);
                        LogF.d(TAG, "loadData---onSuccess---1");
                    } else {
                        LogF.d(TAG, "loadData---onSuccess---2");
                        mHandler.sendEmptyMessage(103);
                        return;
                    }
                    // Parsing can still yield nothing even when enterprises exist; that case also
                    // shows the no-data view rather than an empty list.
                    if (dataList != null && dataList.size() != 0) {
                        Message msg = Message.obtain();
                        msg.what = 102;
                        msg.obj = dataList;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(103);
                    }
                } else {
                    LogF.d(TAG, "loadData---onSuccess---3");
                    mHandler.sendEmptyMessage(103);
                }
            }

            @Override
            public void onFail(ErpError error) {
                if (error != null) {
                    LogF.d(TAG, "loadData---onFail---code:" + error.getCode() + ",msg:" + error.getMessage());

                    // These two codes mean the user has no company, so the no-data view is shown
                    // instead of the reload view. Any other code, or a null error, falls through
                    // to 101.
                    if (ErpRequestUtils.ErrorCode.NO_COMPANY.equals(error.getCode()) || ErpRequestUtils.ErrorCode.NO_COMPANY1.equals(error.getCode())) {
                        mHandler.sendEmptyMessage(103);
                        return;
                    }
                } else {
                    LogF.d(TAG, "loadData---onFail---error is null!!!");
                }
                mHandler.sendEmptyMessage(101);
            }

            @Override
            public void onHttpFail(int coed) {
                // The status code is only logged; the branch below depends on connectivity alone.
                LogF.d(TAG, "loadData---onHttpFail---statusCode:" + coed);
                // When offline the cached list is shown, or a reload when it is empty; when connected
                // a reload is offered. The cache is only checked for emptiness and assumed non-null,
                // and the toast shows whether the cache is empty or not.
                if (!AndroidUtil.isNetworkConnected(mContext)) {
                    ErpResult erpResult = ErpRequestUtils.getInstance(mContext).getEnterprisesByCache();
                    if (erpResult.enterprises == null || erpResult.enterprises.size() <= 0) {
                        mHandler.sendEmptyMessage(101);
                    } else {
                        // Reuses the success path, so cached data is filtered and posted exactly
                        // like a network result.
                        onSuccess(erpResult);
                    }

                    BaseToast.show(com.cmic.module_base.R.string.net_connect_error);
                } else {
                    mHandler.sendEmptyMessage(101);
                }
            }
        });
    }


    /**
     * 跳转到企业二级界面
     */
    private void startInnerActivity(BaseModel baseModel) {
        // Does nothing in any other host, including when the auto-jump asks for a jump.
        if (getActivity() instanceof EnterPriseContactSelectActivity) {
            EnterPriseContactSelectActivity outActivity = (EnterPriseContactSelectActivity) getActivity();
            final Intent intent = new Intent(outActivity, EnterPriseContactSelectInnerActivity.class);
            if (baseModel instanceof Enterprise) {
                Enterprise enterpriseBean = (Enterprise) baseModel;
                intent.putExtra("INTENT_ENTERPRISE_ID", enterpriseBean.enterpriseId);
                // An enterprise always opens at department "0"; only a Department row supplies its
                // own departmentId.
                intent.putExtra("INTENT_DEPARTMENT_ID", "0");
                if (!TextUtils.isEmpty(enterpriseBean.getpEnterpriseId()) && !enterpriseBean.getpEnterpriseId().equals("0")) {
                    // The group id is added only when the parent enterprise id is non-empty and
                    // not "0". It is the segment of the enterprise path before the first "@", so a
                    // path "A@B" gives "A".
                    intent.putExtra("INTENT_GROUP_ID", TextUtils.split(enterpriseBean.getEnterprisePath(), "@")[0]);
                }
                intent.putExtra("INTENT_GROUP_NAME", enterpriseBean.getGroupName());
                intent.putExtra("name",enterpriseBean.name);
            } else if (baseModel instanceof Department) {
                Department bean = (Department) baseModel;
                intent.putExtra("INTENT_ENTERPRISE_ID", bean.enterpriseId);
                intent.putExtra("INTENT_DEPARTMENT_ID", bean.departmentId);
                intent.putExtra("name",bean.name);
            } else {
                // Any other model type is only logged; the intent is still launched with just the
                // common extras added below.
                LogF.d(TAG, "handleMessage---数据类型非部门！！！");
            }

            if (baseModel != null) {
                LogF.d(TAG, "跳转企业或部门：" + baseModel.toString());
            }

            // Copied from the host activity's own intent, with 0 when that extra is absent, so the
            // inner screen shows the same title type.
            int myType = getActivity().getIntent().getIntExtra("bundle_key_type_sure_title", 0);

            intent.putExtra("bundle_key_type_sure_title", myType);
            intent.putExtra("from_work_branch", mFromWorkbranch);
            // Defaults to false when the fragment has no arguments or no "CANSELF" key.
            intent.putExtra("CANSELF", getArguments() == null ? false : getArguments().getBoolean("CANSELF", false));
            // The host activity starts the inner screen; the fragment does not call startActivity
            // itself.
            outActivity.startEnterPriseContactSelectInnerActivity(intent);
        }
    }
}
