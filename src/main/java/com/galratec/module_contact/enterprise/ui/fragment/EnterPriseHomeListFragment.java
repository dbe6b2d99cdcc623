/*
 * Shows a list of enterprises and departments supplied by a presenter, and switches between
 * loading, reload, no-data and list panels through a Handler. The presenter posts state codes
 * through sendEmptyMessage and sendMessage. REFRESH_UI_DATA replaces the list contents and, on its
 * first delivery only, may open one entry automatically. Tapping a row sends an analytics event
 * and opens EnterPriseActivity with an Intent built by startInnerActivity, which returns null when
 * offline and no cached data exists. A RESULT_OK from that activity either closes the host
 * activity or reloads the list.
 */
package com.galratec.module_contact.enterprise.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.OnRecyclerItemClickListener;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.EnterPriseHomeContract;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseActivity;
import com.galratec.module_contact.enterprise.ui.adapter.EnterpriseAdapter;
import com.galratec.module_contact.util.EnterpriseHomeItemDecoration;
import com.galratec.module_contact.util.ErpUtil;
import com.galratec.module_contact.views.EnterPriseActionbar;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EnterPriseHomeListFragment extends BaseFragment implements EnterPriseHomeContract.View {

	private static final String TAG = "EnterPriseHomeListFragment";
	private List<BaseModel> mEnterpriseDataSet;
	private EnterpriseAdapter mEnterpriseAdapter;
	/**
	 * Set to false after the first REFRESH_UI_DATA is handled, whether or not an entry was
	 * auto-opened, so the auto-jump check runs only once per fragment instance.
	 */
	private boolean isFirstIn = true;

	RecyclerView mDataListView;
	View mNoDataView;
	View mReloadView;
	/**
	 * 没数据提示
	 */
	private TextView mTvNoDataTip;
	View mLoadingView;
	private int mFromWorkBranch;
	public static final String INTENT_DEPARTMENT_ID = "INTENT_DEPARTMENT_ID";
	public static final String INTENT_DEPARTMENT_NAME = "INTENT_DEPARTMENT_NAME";
	public static final String INTENT_GROUP_ID = "INTENT_GROUP_ID";
	public static final String INTENT_GROUP_NAME = "INTENT_GROUP_NAME";

	EnterPriseActionbar mActionBarView;

	ImageView ivLoading;
	private EnterPriseHomeContract.Presenter mPresenter;

	/**
	 * Values for Message.what that are posted to mHandler.
	 */
	public static final int REFRESH_UI_LOADING = 100;
	public static final int REFRESH_UI_RELOAD = 101;
	public static final int REFRESH_UI_DATA = 102;
	public static final int REFRESH_UI_NODATA = 103;
	public static final int REFRESH_MORE_DATA = 105;
	public static final int REFRESH_MORE_NODATA = 104;

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment, and every panel change runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/**
			 * Fragment 未脱离 Activity 时才刷新页面
			 */
			if (getActivity() != null) {
				// Any other what value, including REFRESH_MORE_DATA and REFRESH_MORE_NODATA,
				// reaches default and leaves the views unchanged.
				switch (msg.what) {
					case REFRESH_UI_LOADING:
						mLoadingView.setVisibility(View.VISIBLE);
						mDataListView.setVisibility(View.GONE);
						mNoDataView.setVisibility(View.GONE);
						mReloadView.setVisibility(View.GONE);
						break;
					case REFRESH_UI_RELOAD:
						mReloadView.setVisibility(View.VISIBLE);
						mLoadingView.setVisibility(View.GONE);
						mDataListView.setVisibility(View.GONE);
						mNoDataView.setVisibility(View.GONE);
						break;
					case REFRESH_UI_DATA:
						// A null obj keeps the previous rows, but the list panel is still shown
						// and the adapter is still notified.
						if (msg.obj != null) {
							mEnterpriseDataSet.clear();
							mEnterpriseDataSet.addAll((List) msg.obj);
						}
						mEnterpriseAdapter.notifyDataSetChanged();
						if (isFirstIn){
							// When ErpUtil.needAutoJump returns an entry, it is opened as if
							// tapped. Request code 1 sends its result to onActivityResult.
							BaseModel baseModel = ErpUtil.needAutoJump(mEnterpriseDataSet);
							if (baseModel != null) {
								Intent it = startInnerActivity(getActivity(), baseModel, mFromWorkBranch);
								if (it != null) {
									startActivityForResult(it, 1);
								}
							}
							isFirstIn = false;
						}

						mLoadingView.setVisibility(View.GONE);
						mDataListView.setVisibility(View.VISIBLE);
						mNoDataView.setVisibility(View.GONE);
						mReloadView.setVisibility(View.GONE);
						break;
					case REFRESH_UI_NODATA:
						mReloadView.setVisibility(View.GONE);
						mLoadingView.setVisibility(View.GONE);
						mDataListView.setVisibility(View.GONE);
						mNoDataView.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_enterprise_contact;
	}

	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		// The work-branch type chosen here selects the loading text and the title, and it is
		// copied into every Intent that startInnerActivity builds.
		mFromWorkBranch = EnterpriseContactNameCompatHelper.getFromWorkBranchType(getArguments());
		mDataListView = rootView.findViewById(R.id.lv_data_enterprise_fragment);
		mNoDataView = rootView.findViewById(R.id.layout_noNet_enterprise_fragment);
		mReloadView = rootView.findViewById(R.id.layout_reload);
		mTvNoDataTip = rootView.findViewById(R.id.tv_no_data_tip);
		mLoadingView = rootView.findViewById(R.id.layout_loading_enterprise_fragment);
		ivLoading = rootView.findViewById(R.id.img_loading);
		mActionBarView = rootView.findViewById(R.id.actionbar_enterprise_fragment);
		loginText = (TextView) rootView.findViewById(R.id.tv_loading);
		loginText.setText(getResources().getString(EnterpriseContactNameCompatHelper.getStringResByWorkBranchType(mFromWorkBranch)));
		// The action bar stays hidden, though initTitle still sets its title and back button.
		mActionBarView.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		initTitle();
		mEnterpriseDataSet = new ArrayList<>();
		// The adapter holds mEnterpriseDataSet itself, so the handler updates rows by clearing and
		// refilling this same list instead of replacing it.
		mEnterpriseAdapter = new EnterpriseAdapter(getActivity(), mEnterpriseDataSet);
		RecyclerView.LayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mDataListView.setLayoutManager(mLayoutManager);
		mDataListView.setAdapter(mEnterpriseAdapter);
		mDataListView.addItemDecoration(new EnterpriseHomeItemDecoration());
		// Loading the GIF with the application context ties the request to the app's lifetime
		// rather than to this fragment.
		Glide.with(getActivity().getApplicationContext())
						.asGif()
						.load(R.drawable.loadingnew)
						.into(ivLoading);
		initEvent();
		// Needs mPresenter from setPresenter and the views found in initViews; the loading panel
		// is requested before the load starts.
		mPresenter.updateEmptyMessage(REFRESH_UI_LOADING);
		mPresenter.loadData();
	}

	private void initTitle() {
		mActionBarView.updataView(1);
		mActionBarView.setTitle(getActivity().getString(EnterpriseContactNameCompatHelper.getStringResByWorkBranchType(mFromWorkBranch)));
		mActionBarView.getmIBback().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
	}

	private void initEvent() {
		mEnterpriseAdapter.setClickListener(onRecyclerItemClickListener);
		mReloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A reload tap posts the loading state directly to the handler rather than through
				// the presenter.
				mHandler.sendEmptyMessage(REFRESH_UI_LOADING);
				mPresenter.loadData();
			}
		});
	}

	private OnRecyclerItemClickListener onRecyclerItemClickListener = new OnRecyclerItemClickListener() {
		@Override
		public void onItemClick(View v, Object t, int pos) {
			// pos indexes mEnterpriseDataSet; the item object passed as t is not used.
			BaseModel baseModel = mEnterpriseDataSet.get(pos);
			int total = 0;
			int level = 0;
			// Any exception while building or sending the analytics event is swallowed, so the tap
			// still navigates.
			try {
				// The loop has no break, so the last Enterprise seen, the one nearest index 0,
				// sets the final values. For [E0, D1, E2, D3] and pos 3, E2 first gives level 1,
				// then E0 gives level 3, and total comes from E0.
				for (int i = pos; i >= 0; i--) {
					BaseModel baseModell = mEnterpriseDataSet.get(i);
					if (baseModell instanceof Enterprise) {
						Enterprise enterprise = (Enterprise) baseModell;
						total = enterprise.departmentsOfUser == null ? 0 : enterprise.departmentsOfUser.size();
						level = pos - i;
					}
				}
				JSONObject properties = new JSONObject();
				properties.put("modular_type", "我的团队");
				properties.put("total_levels", total);
				properties.put("click_level", level);
				if (pos == 0) {
					SensorsUtils.buryPoint("team_click", properties);
				} else {
					SensorsUtils.buryPoint("team_click", properties);
				}
			} catch (Exception e) {
			}
			Intent it = startInnerActivity(getActivity(), baseModel, mFromWorkBranch);
			if (it != null) {
				startActivityForResult(it, 1);
			}
		}
	};

	/**
	 * 跳转到内部人员列表页面
	 */
	public static Intent startInnerActivity(Context context, BaseModel baseModel, int mFromWorkBranch) {
		// Static, so it can be called with any Context. The title defaults to the work-branch
		// string and is overwritten for Enterprise and Department items.
		Intent it = new Intent(context, EnterPriseActivity.class);
		String enterprsiseName = context.getString(EnterpriseContactNameCompatHelper.getStringResByWorkBranchType(mFromWorkBranch));
		String departmentName = "";
		String enterpriseId = "";
		String departmentId = "";

		String groupId = "";
		String groupName = "";
		if (baseModel instanceof Enterprise) {
			LogF.d(TAG, "onItemClick---数据类型Enterprise");
			Enterprise enterprise = (Enterprise) baseModel;
			enterprsiseName = enterprise.name;
			departmentName = enterprsiseName;
			enterpriseId = enterprise.enterpriseId;
			// Department id "0" marks the enterprise's root level.
			departmentId = "0";
			groupName = enterprise.getGroupName();
			// A top-level enterprise, with an empty parent id or "0", is its own group only when
			// its group flag is "1". Otherwise the group id is the first "@" segment of the
			// enterprise path, so "A@B@C" gives "A".
			if (TextUtils.isEmpty(enterprise.getpEnterpriseId()) || enterprise.getpEnterpriseId().equals("0")) {
				if ("1".equals(enterprise.getGroupFlag())) {
					groupId = enterprise.getEnterpriseId();
					groupName = enterprise.getName();
				}
			} else {
				groupId = TextUtils.split(enterprise.getEnterprisePath(), "@")[0];
			}
			// Offline is allowed only if a database cache exists for this enterprise. Otherwise a
			// toast is shown and null returned, and every caller in this class then skips starting
			// the activity.
			if (!AndroidUtil.isNetworkConnected(context)) {

				if (!ErpRequestUtils.hasDBCache(context, enterpriseId, "")) {
					Toast.makeText(context, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
					return null;
				}
			}
		} else if (baseModel instanceof Department) {
			LogF.d(TAG, "onItemClick---数据类型Department");
			Department department = (Department) baseModel;
			departmentName = department.name;
			enterpriseId = department.enterpriseId;
			departmentId = department.departmentId;
			// For a department, TITLE and CRUMB_TITLE both come from the department, and the group
			// id and name stay empty.
			enterprsiseName = department.getName();
			if (!AndroidUtil.isNetworkConnected(context)) {
				if (!ErpRequestUtils.hasDBCache(context, enterpriseId, departmentId)) {
					Toast.makeText(context, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
					return null;
				}
			}
		} else {
			// Any other type still gets an Intent, with the default title and empty ids.
			LogF.d(TAG, "onItemClick---数据类型出错！！！");
		}
		LogF.d(TAG, "onItemClick---enterprsiseName:" + enterprsiseName + ",enterpriseId:"
			+ enterpriseId + ",departmentId:" + departmentId);
		it.putExtra("TITLE", enterprsiseName);
		it.putExtra("CRUMB_TITLE", departmentName);

		it.putExtra("INTENT_ENTERPRISE_ID", enterpriseId);
		it.putExtra("from_work_branch", mFromWorkBranch);
		it.putExtra(INTENT_DEPARTMENT_ID, departmentId);
		it.putExtra(INTENT_GROUP_ID, groupId);
		it.putExtra(INTENT_GROUP_NAME, groupName);
		return it;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1: {
					// A work-branch type above zero in the returned data closes the host activity
					// with RESULT_OK. Otherwise the list is reloaded.
					int type = EnterpriseContactNameCompatHelper.getFromWorkBranchType(data);
					if (type > 0) {
						if (getActivity() != null) {
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					} else {
						mPresenter.loadData();
					}
					return;
				}

				default:
					break;
			}
		}
	}

	/**
	 * Must be called before initData, which calls mPresenter at once.
	 */
	public void setPresenter(EnterPriseHomeContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void sendEmptyMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	@Override
	public void sendMessage(Message masg) {
		mHandler.sendMessage(masg);
	}

	private TextView loginText;
}
