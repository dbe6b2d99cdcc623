/*
 * Shows one department's members and sub-departments as a list, fetched by enterprise and
 * department id. It switches among four views (loading, reload, no data, list) according to
 * messages posted to an internal Handler. onCreate reads the arguments set by newInstance and
 * builds the adapter and that Handler, and onCreateView must run before any message is dispatched
 * because the Handler touches the view fields. The network callbacks in loadData and the reload
 * click only post messages, and the Handler alone changes mDataSet and view visibility. Department
 * clicks are forwarded to the outside Handler passed to newInstance, while employee clicks open a
 * contact detail screen.
 */
package com.galratec.module_contact.enterprise.ui.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.bumptech.glide.Glide;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.adapter.EnterpriseContactAdapter;
import com.galratec.module_contact.interfaces.IEnterPriseFeedback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Employee;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class EnterpriseContactFragment extends ListFragment implements View.OnClickListener,
        IEnterPriseFeedback {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String INTENT_ENTERPRISE_ID = "INTENT_ENTERPRISE_ID";
    public static final String INTENT_DEPARTMENT_ID = "INTENT_DEPARTMENT_ID";
    public static final String INTENT_DEPARTMENT_NAME = "INTENT_DEPARTMENT_NAME";
    private static final String TAG = "EnterpriseContactFragment";
    private String enterpriseId;
    private String departmentId;
    private String departmentName;
    private View mLoadingView;
    private View mReLoadView;
    private View mNoDataView;
    private ListView mDataListView;

    /**
     * Dispatches the four HANDLER_NETWORK_* codes below; each code leaves exactly one of the
     * loading, reload, list and no-data views visible and hides the other three.
     */
    private Handler mHandler;
    private static final int HANDLER_NETWORK_ZERO = 100;
    private static final int HANDLER_NETWORK_FAIL = 101;
    private static final int HANDLER_NETWORK_SUCCESS = 102;
    private static final int HANDLER_NETWORK_NO_DATA = 103;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced. When filled from a result, employees come before departments.
     */
    private List<BaseModel> mDataSet;
    private EnterpriseContactAdapter mAdapter;
    private AnimationDrawable mLoadingAnim;
    /**
     * True until the first onActivityCreated; later calls redisplay the retained mDataSet instead
     * of fetching again.
     */
    boolean isFirst = true;

    //数据处理
    private Handler handler;

    /**
     * Packs the ids and name into the arguments Bundle and keeps the Handler in a plain field.
     */
    public static EnterpriseContactFragment newInstance(String enterpriseId, String departId, String name, Handler handler) {
        EnterpriseContactFragment fragment = new EnterpriseContactFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_ENTERPRISE_ID, enterpriseId);
        args.putString(INTENT_DEPARTMENT_ID, departId);
        args.putString(INTENT_DEPARTMENT_NAME, name);
        fragment.setArguments(args);
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both ids fall back to "0" and the name to an empty string; with
        // arguments but a missing key, getString returns null instead.
        enterpriseId = getArguments() != null ? getArguments().getString(INTENT_ENTERPRISE_ID) : "0";
        departmentId = getArguments() != null ? getArguments().getString(INTENT_DEPARTMENT_ID) : "0";
        departmentName = getArguments() != null ? getArguments().getString(INTENT_DEPARTMENT_NAME) : "";
        mDataSet = new ArrayList<BaseModel>();
        // The adapter receives mDataSet itself, so an in-place change followed by
        // notifyDataSetChanged is enough to refresh the rows.
        mAdapter = new EnterpriseContactAdapter(getActivity(), mDataSet, false, null);
        setListAdapter(mAdapter);
        // Nothing is preselected, and a row counts as selectable only when its number is
        // non-empty.
        mAdapter.setiCanSelectCheck(new ICanSelectCheck() {

            @Override
            public boolean defaultSelect(String number) {
                return false;
            }

            @Override
            public boolean canSelect(String number) {
                return !TextUtils.isEmpty(number);
            }
        });

        // Created in onCreate without a Looper argument, so it runs on that thread's Looper.
        // Overriding dispatchMessage instead of handleMessage means a Runnable callback attached
        // to a message would be skipped.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_NETWORK_ZERO:
                        mLoadingView.setVisibility(View.VISIBLE);
                        mReLoadView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.GONE);
                        break;
                    case HANDLER_NETWORK_FAIL:
                        mLoadingView.setVisibility(View.GONE);
                        mReLoadView.setVisibility(View.VISIBLE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.GONE);
                        break;
                    case HANDLER_NETWORK_SUCCESS:
                        // A SUCCESS message with no obj, as sent from onActivityCreated on later
                        // passes, keeps the current rows and only shows the list again; a message
                        // carrying a list replaces the whole contents.
                        if (msg.obj != null) {
                            mDataSet.clear();
                            //主体数据
                            mDataSet.addAll((List<BaseModel>) msg.obj);
                        }
                        mAdapter.notifyDataSetChanged();

                        mLoadingView.setVisibility(View.GONE);
                        mReLoadView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);
                        break;
                    case HANDLER_NETWORK_NO_DATA:
                        mLoadingView.setVisibility(View.GONE);
                        mReLoadView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_enterprise_contact_list, container, false);

        // android.R.id.list is the id ListFragment looks up, so the adapter set in onCreate binds
        // to this ListView.
        mDataListView = (ListView) v.findViewById(android.R.id.list);
        mDataListView.setFocusable(false);
        mLoadingView = v.findViewById(R.id.layout_loading_enterprise_contactList_fragment);

        ImageView img = (ImageView) v.findViewById(R.id.img_loading);
        // Plays the loading indicator as a GIF, loaded with the application context.
        Glide.with(getActivity().getApplicationContext()).asGif().load(R.drawable.loadingnew).into(img);

        mReLoadView = v.findViewById(R.id.layout_reload_enterprise_contactList_fragment);
        // The reload view is the only view wired to onClick.
        mReLoadView.setOnClickListener(this);
        mNoDataView = v.findViewById(R.id.layout_nodata_enterprise_contactList_fragment);
        TextView noContactTextView = (TextView) mNoDataView.findViewById(R.id.no_contact_text);
        noContactTextView.setText(getString(R.string.no_member));
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first pass fetches from the network. Later passes post a data-less SUCCESS message,
        // so whatever mDataSet already holds is shown in the list view.
        if (isFirst) {
            loadData();
            isFirst = false;
        } else {
            mHandler.sendEmptyMessage(HANDLER_NETWORK_SUCCESS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, and sends only when handler is set, which only
        // newInstance does.
        if (handler != null) {
            handler.sendEmptyMessage(580);
        }
    }

    //请求数据
    private void loadData() {
        // Every outcome in the listener ends in exactly one message to mHandler, which replaces
        // the loading state.
        ErpRequestUtils.getInstance(getContext()).getDepartments(enterpriseId, departmentId, new ErpReqListener() {

            @Override
            public void onSuccess(ErpResult result) {
                //请求成功返回结束
                if (result != null) {
                    // Employees are added before departments. For example, 3 items and 2
                    // departments give 5 entries, with the employees at indexes 0 to 2 of the set.
                    List<BaseModel> tempDataSet = new ArrayList<BaseModel>();
                    final List<Employee> employeeList = result.items;
                    if (employeeList != null && employeeList.size() > 0) {
                        tempDataSet.addAll(employeeList);
                    } else {
                        LogF.d(TAG, "loadData---onSuccess---result.items is null");
                    }
                    final List<Department> departmentList = result.departments;
                    if (departmentList != null && departmentList.size() > 0) {
                        tempDataSet.addAll(departmentList);
                    } else {
                        LogF.d(TAG, "loadData---onSuccess---result.departments is null");
                    }
                    // The no-data view appears only when both lists are null or empty.
                    if (tempDataSet.size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = HANDLER_NETWORK_SUCCESS;
                        msg.obj = tempDataSet;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(HANDLER_NETWORK_NO_DATA);
                    }
                } else {
                    LogF.d(TAG, "loadData---onSuccess---result is null");
                    mHandler.sendEmptyMessage(HANDLER_NETWORK_NO_DATA);
                }
            }

            @Override
            public void onHttpFail(int statusCode) {
                //网络失败| 返回失败   显示刷新按钮
                LogF.d(TAG, "loadData---onHttpFail---statusCode:" + statusCode);
                Context context = getContext();
                // When offline, the failure view is shown only if the cache holds neither
                // departments nor employees, otherwise the cached data is shown, and the toast is
                // shown whether or not the cache had data. When the network is up or the fragment
                // is detached, the failure view is shown.
                if (context != null && getContext() != null && !AndroidUtil.isNetworkConnected(getContext())) {
                    ErpResult byCache = ErpRequestUtils.getInstance(getContext()).getDepartmentsByCache(departmentId, enterpriseId);
                    if ((byCache.departments == null || byCache.departments.size() <= 0) && (byCache.items == null || byCache.items.size() <= 0)) {
                        mHandler.sendEmptyMessage(HANDLER_NETWORK_FAIL);
                    } else {
                        // Cached rows follow the same employees-then-departments order as a live
                        // result.
                        List<BaseModel> cacheDataSet = new ArrayList<BaseModel>();
                        if (byCache.items != null) {
                            cacheDataSet.addAll(byCache.items);
                        }
                        if (byCache.departments != null) {
                            cacheDataSet.addAll(byCache.departments);
                        }
                        Message msg = Message.obtain();
                        msg.what = HANDLER_NETWORK_SUCCESS;
                        msg.obj = cacheDataSet;
                        mHandler.sendMessage(msg);
                    }
                    //网络异常
                    BaseToast.show(com.cmic.module_base.R.string.net_connect_error);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_NETWORK_FAIL);
                }
            }

            @Override
            public void onFail(ErpError error) {
                //请求失败结束
                if (error != null) {
                    LogF.d(TAG, "loadData---onFail---code:" + error.getCode() + ",msg:" + error.getMessage());
                } else {
                    LogF.d(TAG, "loadData---onFail---error is null!!!");
                }
                // Any server-side failure shows the reload view, with or without an error object;
                // unlike onHttpFail, no cache is consulted.
                mHandler.sendEmptyMessage(HANDLER_NETWORK_FAIL);
            }
        });
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position is used directly as an index into mDataSet.
        BaseModel bean = mDataSet.get(position);
        if (bean instanceof Department) {
            // A department opens only if the network is up or a local cache exists for that
            // enterprise and department; otherwise a toast is shown and nothing is sent.
            if (!AndroidUtil.isNetworkConnected(getActivity()) && !ErpRequestUtils.hasDBCache(getActivity(), enterpriseId, ((Department) bean).departmentId)) {
                Toast.makeText(getActivity(), R.string.narmal_no_network_tip, Toast.LENGTH_SHORT).show();
            } else {
                // The Department is posted with what 555 to the outside Handler; if newInstance
                // gave none, the click has no effect.
                Message msg = Message.obtain();
                msg.what = 555;
                msg.obj = bean;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        } else if (bean instanceof Employee) {
            UmengUtil.buryPoint(getActivity(), "contacts_corporatecontacts_profile", "企业联系人profile", 0);
            Employee employee = (Employee) bean;
            String number = employee.regMobile;
            // A null or empty regMobile is replaced with an empty string, and the area code is
            // cleared, before the detail screen receives the employee.
            if (TextUtils.isEmpty(number)) {
                employee.setAreaCode("");
                employee.regMobile = "";
                LogF.d(TAG, "onListItemClick---号码为空");
            }
            ContactProxy.INSTANCE.getUiInterface().getContactDetailActivityUI().showForEmployee(getActivity(), employee, 1);
        } else {
            LogF.d(TAG, "onListItemClick---数据类型非部门及成员！！！");
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the body, so the instrumentation records each
        // click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.layout_reload_enterprise_contactList_fragment) {
            // Shows the loading view before refetching; the message that loadData posts on
            // completion replaces it.
            mHandler.sendEmptyMessage(HANDLER_NETWORK_ZERO);
            loadData();

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The IEnterPriseFeedback getters return the ids read in onCreate, and getGroupId always
     * returns an empty string.
     */
    @Override
    public String getEnterPriseId() {
        return enterpriseId;
    }

    @Override
    public String getDepartmentId() {
        return departmentId;
    }

    @Override
    public String getGroupId() {
        return "";
    }

}
