/*
 * Shows one level of an enterprise directory as a pick list. Each resume fetches that level's
 * sub-departments and employees. A private handler then switches between the loading, reload, list
 * and empty views. Checked employees are kept in two lists passed to newInstance: one holds the
 * employee objects, the other their min-match numbers. The click handlers change these lists
 * together and mirror each change into the SelectedContactsData singleton. Department clicks,
 * toggles, resumes and confirm-needed single picks are reported to the host through the handler
 * passed to newInstance, as numbered messages.
 */
package com.galratec.module_contact.enterprise.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.bumptech.glide.Glide;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.dialogs.SureDialog;
import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseContactSelectActivity;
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
import com.ixvono.business.model.TempMessage;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 企业联系人选择器fragment
 */

@NBSInstrumented
public class EnterpriseContactSelectFragment extends ListFragment
        implements View.OnClickListener, IEnterPriseFeedback {

    private static final String TAG = "EnterpriseContactSelectFragment";

    private ListView mDataListView;
    private View mNoDataView;
    private View mReLoadView;
    private View mLoadingView;
    private List<BaseModel> mDataSet;//存储需要被显示的所有数据
    /**
     * Filled only on a successful load, while the rows are built, and read by checkAllCheckState
     * to decide the select-all flag.
     */
    private List<Employee> empAll;//存储当前列表中的所有联系人
    private EnterpriseContactAdapter mAdapter;
    private Handler mHandler, handler;//mHandler用于显示相关view, handler用于和界面发生交互通信

    /**
     * Read from the fragment arguments in onCreate and sent to the server request, the cache
     * lookups and the host.
     */
    private String enterpriseId;
    private String departmentId;
    private String departmentName;
    private int mMaxSelectCount;//最大可选择人数
    /**
     * Passed unchanged to the contact service's canSelect inside checkUnSelect, so it decides
     * which employees may be picked.
     */
    private int mSource;

    private List<Employee> mCheckedDataSet;//用来存储用户被选中的数据
    private List<String> mCheckedPhoneDataSet;//用来存储用户被选中的数据的号码（以minMatch格式保存）
    public List<String> mDefaultCheckedPhoneDataSet;//用来存储默认被选中的数据的号码（以minMatch格式保存），可能为空

    /**
     * 创建企业联系人选择fragment
     *
     * @param enterpriseId               企业id
     * @param departId                   部门id
     * @param name                       部门名称
     * @param maxSelectCount             最多可选人数
     * @param checkedDataSet             选择了的联系人
     * @param checkedPhoneDataSet        选择了的手机号码（以minMatch格式保存）
     * @param defaultCheckedPhoneDataSet 默认选中的手机号码（以minMatch格式保存）
     * @param handler                    和Activity交互的handler
     * @param source                     选择器来源
     * @return 新的fragment
     */
    public static EnterpriseContactSelectFragment newInstance(String enterpriseId,
                                                              String departId,
                                                              String name,
                                                              int maxSelectCount,
                                                              List<Employee> checkedDataSet,
                                                              List<String> checkedPhoneDataSet,
                                                              List<String> defaultCheckedPhoneDataSet,
                                                              Handler handler,
                                                              int source
    ) {
        // Only the three ids go into the arguments Bundle. The handler, lists, limit and source
        // are set directly on this instance, so they exist only on the object returned here.
        EnterpriseContactSelectFragment f = new EnterpriseContactSelectFragment();

        Bundle args = new Bundle();
        args.putString("INTENT_ENTERPRISE_ID", enterpriseId);
        args.putString("INTENT_DEPARTMENT_ID", departId);
        args.putString("INTENT_DEPARTMENT_NAME", name);
        f.setArguments(args);

        f.handler = handler;
        // The checked lists are stored by reference, not copied, so the caller and this fragment
        // see each other's additions and removals.
        f.mCheckedDataSet = checkedDataSet;
        f.mCheckedPhoneDataSet = checkedPhoneDataSet;
        f.mDefaultCheckedPhoneDataSet = defaultCheckedPhoneDataSet;
        f.mMaxSelectCount = maxSelectCount;
        f.mSource = source;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without any arguments the ids fall back to "0" and the name to empty. With arguments
        // present but a key missing, getString yields null instead.
        enterpriseId = getArguments() != null ? getArguments().getString
                ("INTENT_ENTERPRISE_ID") : "0";
        departmentId = getArguments() != null ? getArguments().getString
                ("INTENT_DEPARTMENT_ID") : "0";
        departmentName = getArguments() != null ? getArguments().getString
                ("INTENT_DEPARTMENT_NAME") : "";


        mDataSet = new ArrayList<>();
        empAll = new ArrayList<>();
        // The adapter gets the same mDataSet and mCheckedPhoneDataSet objects this fragment later
        // changes. mDataSet is never reassigned, only cleared and refilled by message 102.
        mAdapter = new EnterpriseContactAdapter(getActivity(), mDataSet, true, mCheckedPhoneDataSet);
        mAdapter.setiCanSelectCheck(new ICanSelectCheck() {
            @Override
            public boolean canSelect(String number) {
                // Builds a throwaway Employee holding only the number so the contact service can
                // judge it. An empty number counts as not selectable.
                if (!TextUtils.isEmpty(number)) {
                    Employee employee = new Employee();
                    employee.setRegMobile(number);
                    //只要checkUnSelect返回的boolean取反后为true即是可选联系人
                    return !checkUnSelect(employee);
                }
                return false;
            }

            @Override
            public boolean defaultSelect(String number) {
                // The default list stores min-match numbers, so the raw number is converted before
                // the lookup.
                if (mDefaultCheckedPhoneDataSet != null
                        && mDefaultCheckedPhoneDataSet.contains(PhoneUtils.getMinMatchNumber(number))) {
                    return true;
                }
                return false;
            }
        });
        setListAdapter(mAdapter);

        // Created without an explicit Looper, so it posts to the thread running onCreate, the main
        // thread. The request callbacks route every view change through it. Codes 100 to 103 each
        // leave exactly one of the four views visible.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        // 显示等待
                        mLoadingView.setVisibility(View.VISIBLE);
                        mReLoadView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.GONE);
                        break;
                    case 101:
                        // 显示重新加载
                        mLoadingView.setVisibility(View.GONE);
                        mReLoadView.setVisibility(View.VISIBLE);
                        mDataListView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.GONE);
                        break;
                    case 102:
                        // 刷新ui
                        if (msg.obj != null) {
                            mDataSet.clear();
                            mDataSet.addAll((List<BaseModel>) msg.obj);
                        }
                        mAdapter.notifyDataSetChanged();
                        mLoadingView.setVisibility(View.GONE);
                        mReLoadView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);
                        break;
                    case 103:
                        //显示暂无数据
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
        View rootView = inflater.inflate(R.layout.fragment_enterprise_contact_list, container, false);

        // ListFragment expects its list under android.R.id.list.
        mDataListView = (ListView) rootView.findViewById(android.R.id.list);
        mDataListView.setFocusable(false);
        mLoadingView = rootView.findViewById(R.id.layout_loading_enterprise_contactList_fragment);
        // Loads the animated loading image with the application context, so the request is not
        // tied to this fragment's activity.
        Glide.with(getActivity().getApplicationContext()).asGif().load(R.drawable.loadingnew).into((ImageView) rootView.findViewById(R.id.img_loading));
        mReLoadView = rootView.findViewById(R.id.layout_reload_enterprise_contactList_fragment);
        // Clicks on the reload view are handled in onClick, which restarts the load.
        mReLoadView.setOnClickListener(this);
        mNoDataView = rootView.findViewById(R.id.layout_nodata_enterprise_contactList_fragment);
        TextView tv = (TextView) mNoDataView.findViewById(R.id.no_contact_text);
        //对企业通讯录来说，显示为暂无成员
        tv.setText(getActivity().getString(R.string.no_member));

        initEvent();
        return rootView;
    }

    private void initEvent() {
        // Each of the four touch listeners hides the soft keyboard and returns false. Returning
        // false leaves the touch unconsumed, so scrolling and clicks still work.
        mDataListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtil.hideSoftInput(getActivity(), null);
                return false;
            }
        });
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtil.hideSoftInput(getActivity(), null);
                return false;
            }
        });
        mReLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtil.hideSoftInput(getActivity(), null);
                return false;
            }
        });
        mNoDataView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtil.hideSoftInput(getActivity(), null);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to this fragment refetches the level and recomputes
        // the select-all state.
        loadData();

        // Tells the host, with message 888, which enterprise is shown, once per resume.
        Message msg = Message.obtain();
        msg.what = 888;
        msg.obj = enterpriseId;
        handler.sendMessage(msg);
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // 查询数据
        ErpRequestUtils.getInstance(getContext()).getDepartments(enterpriseId, departmentId, new ErpReqListener() {

            @Override
            public void onSuccess(final ErpResult result) {
                // Rows are built in this order: an optional select-all placeholder, then
                // employees, then departments. Two departments and three employees give five rows
                // and no placeholder. Zero departments, three employees and a limit of 5 give a
                // TempMessage followed by the three employees.
                if (result != null) {
                    List<BaseModel> tempDataSet = new ArrayList<>();
                    List<Department> departmentList = result.departments;
                    List<Employee> employeeList = result.items;
                    if ((departmentList == null || departmentList.size() <= 0)
                            && (employeeList != null && employeeList.size() > 0)
                            && mMaxSelectCount>1){
                        //部门为空，联系人不为空，添加全选项
                        tempDataSet.add(new TempMessage());
                    }

                    List<String> templist = new ArrayList<>();
                    if (departmentList != null) {
                        for (Department d : departmentList) {
                            templist.add(d.departmentId);
                        }
                    }
                    //将保存所有联系人的变量清空，然后填充
                    empAll.clear();
                    if (employeeList != null) {
                        for (Employee employee : employeeList) {
                            tempDataSet.add(employee);
                            empAll.add(employee);
                        }
                        // Recomputed before message 102 so the adapter's select-all flag already
                        // matches the new employees when the list redraws.
                        checkAllCheckState();
                    } else {
                        LogF.d(TAG, "loadData---onSuccess---result.items is null");
                    }
                    if (departmentList != null && departmentList.size() > 0) {
                        tempDataSet.addAll(departmentList);
                    } else {
                        LogF.d(TAG, "loadData---onSuccess---result.departments is null");
                    }

                    // A non-null response with no departments and no employees still ends in the
                    // no-data view.
                    if (tempDataSet.size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 102;
                        msg.obj = tempDataSet;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(103);
                    }
                } else {
                    LogF.d(TAG, "loadData---onSuccess---result is null");
                    mHandler.sendEmptyMessage(103);
                }
            }

            @Override
            public void onHttpFail(int statusCode) {
                LogF.d(TAG, "loadData---onHttpFail---statusCode:" + statusCode);

                // On an HTTP failure the cache is checked. The toast and reload view appear only
                // when the cache holds neither departments nor employees; otherwise the cached
                // data is shown.
                ErpResult result = ErpRequestUtils.getInstance(getContext())
                        .getDepartmentsByCache(departmentId, enterpriseId);
                if ((null == result.departments || result.departments.size() <= 0) &&
                        (null == result.items || result.items.size() <= 0)) {
                    BaseToast.show(com.cmic.module_base.R.string.net_connect_error);
                    mHandler.sendEmptyMessage(101);
                } else {
                    // Sending the cached result through onSuccess gives cached rows the same
                    // ordering, select-all placeholder and check-state handling as network rows.
                    onSuccess(result);
                }
            }

            @Override
            public void onFail(ErpError error) {
                if (error != null) {
                    LogF.d(TAG, "loadData---onFail---code:" + error.getCode() + ",msg:" + error.getMessage());

                    // Only these two codes lead to the no-data view. Any other code, or a null
                    // error, falls through to the reload view.
                    if (ErpRequestUtils.ErrorCode.NO_COMPANY.equals(error.getCode())
                            || ErpRequestUtils.ErrorCode.NO_COMPANY1.equals(error.getCode())) {
                        // 不是团队用户
                        mHandler.sendEmptyMessage(103);
                        return;
                    }
                } else {
                    LogF.d(TAG, "loadData---onFail---error is null!!!");
                }

                mHandler.sendEmptyMessage(101);
            }
        });
    }

    /**
     * 列表项点击：部门进入下级，联系人切换勾选，其余项为全选
     *
     * @param l        l
     * @param v        v
     * @param position 点击的位置
     * @param id       id
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {//item点击事件
        // The position is used directly as an index into mDataSet, the list the adapter was built
        // on.
        BaseModel bean = mDataSet.get(position);
        if (bean == null) {
            LogF.d(TAG, "onListItemClick---bean为空");
        } else if (bean instanceof Department) {
            // 点击部门，跳转至此部门列表
            if (!AndroidUtil.isNetworkConnected(getActivity())
                    && !ErpRequestUtils.hasDBCache(getActivity(), enterpriseId, ((Department) bean).departmentId)) {
                Toast.makeText(getActivity(), R.string.login_no_network_tip, Toast.LENGTH_SHORT).show();
            } else {
                // Message 555 carries the Department to the host, which opens that level.
                Message msg = Message.obtain();
                msg.what = 555;
                msg.obj = bean;
                handler.sendMessage(msg);
            }
        } else if (bean instanceof Employee) {
            //点击联系人，勾选
            UmengUtil.buryPoint(getContext(), "contactselector_corporatecontacts_member", "联系人选择器-和通讯录-企业联系人", 0);
            Employee employee = (Employee) bean;
            // Every lookup in the checked and default lists uses this min-match form, so entries
            // in those lists must be stored the same way.
            String regMobile = PhoneUtils.getMinMatchNumber(employee.regMobile);//电话号码
            // Three cases share one toast and change nothing: no number, refused by the contact
            // service, or already default-checked.
            if (TextUtils.isEmpty(regMobile)) {
                BaseToast.makeText(getActivity(), com.cmic.module_base.R.string.number_no_available, Toast.LENGTH_SHORT).show();
                LogF.d(TAG, "onListItemClick---该联系人无号码，不处理");
            } else if (checkUnSelect(employee)) {
                BaseToast.makeText(getActivity(), com.cmic.module_base.R.string.number_no_available, Toast.LENGTH_SHORT).show();
            } else if (mDefaultCheckedPhoneDataSet != null && mDefaultCheckedPhoneDataSet.contains(regMobile)) {
                BaseToast.makeText(getActivity(), com.cmic.module_base.R.string.number_no_available, Toast.LENGTH_SHORT).show();
            } else {
                // When the host passed a null checked list, tapping an employee does nothing.
                if (mCheckedDataSet != null) {
                    if (mCheckedPhoneDataSet.contains(regMobile)) {
                        //已经是选中的去除
                        mCheckedPhoneDataSet.remove(regMobile);
                        SelectedContactsData.getInstance().removeSelectedContact(employee.toBaseContact());
                        // Only the first employee with a matching number is removed. The break
                        // stops iteration right after the removal, which avoids a
                        // ConcurrentModificationException from the for-each loop.
                        for (Employee emp : mCheckedDataSet) {
                            if (regMobile.equals(PhoneUtils.getMinMatchNumber(emp.regMobile))) {
                                mCheckedDataSet.remove(emp);
                                break;
                            }
                        }
                        refreshListView();
                        // Message 777 follows every change to the checked lists in this method.
                        handler.sendEmptyMessage(777);
                    } else {//没选中的则添加入选择范围
                        // The limit is compared with this fragment's mMaxSelectCount. With a limit
                        // of 3 and 3 already checked, a fourth tap only shows the activity's tip
                        // dialog.
                        if (mCheckedDataSet.size() >= mMaxSelectCount) {
                            //到达最大
                            SureDialog dialog = new SureDialog(getActivity(), EnterPriseContactSelectActivity.tipStr, null);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                dialog.show();
                            }
                        } else if (EnterPriseContactSelectActivity.mMaxSelectCount == 1
                                && EnterPriseContactSelectActivity.selectNeedSure != 0) {
                            //当最大选择为一且需要确认时，交给界面处理
                            Message message = Message.obtain();
                            // This branch reads the activity's static limit and flag. The lists
                            // stay untouched here, and message 998 hands the employee to the host.
                            message.what = 998;
                            message.obj = employee;
                            handler.sendMessage(message);
                        } else {
                            // Number list, employee list and shared singleton are updated in the
                            // same step so they stay in step.
                            mCheckedPhoneDataSet.add(regMobile);
                            mCheckedDataSet.add(employee);
                            SelectedContactsData.getInstance().addSelectedContact(employee.toBaseContact());
                            refreshListView();
                            handler.sendEmptyMessage(777);
                        }
                    }
                }
            }
        } else {//点击全选
            LogF.i(TAG, "onListItemClick---点击了全选");

            // True when the adapter already shows everything checked, so this click unchecks.
            // False means this click checks.
            boolean isAdd = mAdapter.isIsCheckAll();
            // Set when the limit is already reached before the loop. The dialog then adds the
            // no_support_all text to the tip.
            boolean isFixAll = false;//是否超出最大人数
            if (mCheckedDataSet.size() >= mMaxSelectCount) {//超出最大数据量
                isFixAll = true;
            }
            for (BaseModel bm : mDataSet) {
                // The limit is tested at the top of every pass, whatever the item type, and only
                // when adding. With a limit of 5, 3 checked, a placeholder and 4 free employees,
                // the placeholder and two employees pass. The third employee then sees 5, so the
                // dialog shows and the loop stops with two left unchecked.
                if (mCheckedDataSet.size() >= mMaxSelectCount) {//超出最大数据量
                    if (!isAdd) {
                        SureDialog dialog = new SureDialog(getActivity(),
                                EnterPriseContactSelectActivity.tipStr + (isFixAll ? getString(R.string.no_support_all) : ""), null);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dialog.show();
                        }
                        break;
                    }
                }

                if (bm instanceof Employee) {
                    Employee emp = (Employee) bm;
                    String mobile = PhoneUtils.getMinMatchNumber(emp.regMobile);
                    if (TextUtils.isEmpty(mobile)) {
                        //不处理
                        LogF.d(TAG, "onListItemClick---全选---该联系人无号码，不处理");
                        continue;
                    }
                    // Refused and default-checked employees are skipped in both directions, so
                    // select-all never adds or removes them.
                    if (checkUnSelect(emp) || (mDefaultCheckedPhoneDataSet != null && mDefaultCheckedPhoneDataSet.contains(mobile))) {
                        continue;
                    }

                    if (!isAdd) {
                        if (!mCheckedPhoneDataSet.contains(mobile)) {
                            //不在已经选中的范围内
                            mCheckedDataSet.add(emp);
                            mCheckedPhoneDataSet.add(mobile);
                            SelectedContactsData.getInstance().addSelectedContact(emp.toBaseContact());
                        }
                    } else {
                        //取消全选，已选中的移除
                        if (mCheckedPhoneDataSet.contains(mobile)) {
                            mCheckedPhoneDataSet.remove(mobile);
                            SelectedContactsData.getInstance().removeSelectedContact(emp.toBaseContact());
                            // Removes the first checked employee whose min-match number equals
                            // this one, then breaks to end the iteration right after the removal.
                            for (Employee e : mCheckedDataSet) {
                                String ePhone = PhoneUtils.getMinMatchNumber(e.regMobile);
                                if (e == null || TextUtils.isEmpty(ePhone)) {
                                    continue;
                                }
                                if (ePhone.equals(mobile)) {
                                    mCheckedDataSet.remove(e);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The redraw and the 777 notice happen once, after the whole loop.
            refreshListView();
            handler.sendEmptyMessage(777);
        }
    }

    /**
     * True when the contact service's canSelect rejects the employee for the current source. The
     * adapter callback, both click paths and checkAllCheckState all use it.
     */
    private boolean checkUnSelect(Employee emp) {
        return !ContactProxy.g.getServiceInterface().canSelect(mSource, emp.toBaseContact());
    }

    /**
     * Recomputes the select-all flag before redrawing, so the header and the rows agree.
     */
    public void refreshListView() {
        checkAllCheckState();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An employee breaks "all checked" only if it is not default-checked, not refused, and not in
     * the checked numbers. With three employees where one is default-checked, one refused and one
     * checked, the flag is true. An empty empAll also gives true.
     */
    private void checkAllCheckState() {
        if (empAll != null) {
            boolean allCheck = true;
            for (Employee em : empAll) {
                if ((mDefaultCheckedPhoneDataSet == null
                        || !mDefaultCheckedPhoneDataSet.contains(PhoneUtils.getMinMatchNumber(em.regMobile)))
                        && !checkUnSelect(em) && !mCheckedPhoneDataSet.contains(PhoneUtils.getMinMatchNumber(em.regMobile))) {
                    allCheck = false;
                    break;
                }
            }
            mAdapter.setIsCheckAll(allCheck);
        }
    }


    /**
     * Only the reload view is handled. It shows the loading view (100) first, then refetches.
     */
    @Override
    public void onClick(View view) {
        // The event-trace engine's enter and exit hooks bracket the handler body.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.layout_reload_enterprise_contactList_fragment) {
            // 重新加载
            mHandler.sendEmptyMessage(100);
            loadData();

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns the id read in onCreate, so it is null until onCreate has run.
     */
    @Override
    public String getEnterPriseId() {
        return enterpriseId;
    }

    @Override
    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getGroupId() {
        return "";
    }
}
