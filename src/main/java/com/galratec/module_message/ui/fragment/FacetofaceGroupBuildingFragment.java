/*
 * Drives the face-to-face group screen. The user types a code on a 12-cell keypad, and once the
 * code view accepts it, the fragment sends it to the presenter along with the presenter's latitude
 * and longitude. The presenter answers through the contract callbacks implemented here. A
 * successful apply either opens a group already stored locally or slides the keypad away to show
 * the joining members; the join button then sends the same stored key, location and command ID.
 * Failures arrive through onFailure, split by source, and restore either the keypad or the join
 * button. initViews must run before initData, and setmPresenter must be called before input
 * reaches the presenter.
 */
package com.galratec.module_message.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.dialogs.GroupPasswordLoadDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.FaceToFaceGroupBuildAdapter;
import com.galratec.module_message.ui.adapter.FacetofaceGroupBuildNumberkeyAdpter;
import com.galratec.module_message.ui.constract.FTFGroupBuildContract;
import com.galratec.module_message.ui.dialogs.FaceToFGbOvertimeDialog;
import com.galratec.module_message.ui.presenter.FacetoGroupBuildingPresenter;
import com.galratec.module_message.ui.view.NumberKeyShowView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;

@NBSInstrumented
public class FacetofaceGroupBuildingFragment extends BaseFragment implements AdapterView.OnItemClickListener,FTFGroupBuildContract.IView,View.OnClickListener {


    private String TAG = FacetofaceGroupBuildingFragment.class.getSimpleName();
    private TextView buildGroupStipTv;
    private GridView keyGrid;
    private FacetofaceGroupBuildNumberkeyAdpter mAdapter;
    private Context mContxet;
    private NumberKeyShowView numberKeyView;
    private View lineView;
    private Button joinGroupChat;
    private FacetoGroupBuildingPresenter mPresenter;
    private FaceToFGbOvertimeDialog mOvetimeDialog;//超时提示框

    /**
     * Location and key are captured at submission in onItemClick and reused by the join and quit
     * requests; a value of zero means not yet captured, which quitIconWall treats as nothing to
     * leave.
     */
    private double mLatitude;
    private double mLongitude;
    private int mKey;
    /**
     * Set only in onFacetoFaceApply when no local group matches; quitIconWall needs it to be
     * non-empty.
     */
    private String commodID;
    private Activity mActivity;

    /**
     * Shown when the join button is pressed and dismissed by both the success and the failure
     * handlers.
     */
    public GroupPasswordLoadDialog mProgressDialog;

    private RecyclerView memberList;
    private LinearLayout memberJoinLayout;
    private FaceToFaceGroupBuildAdapter mMemberAdapter;

    @Override
    public void initViews(View rootView) {
        buildGroupStipTv = (TextView) rootView.findViewById(R.id.buildin_group_stip_tv);
        keyGrid = (GridView) rootView.findViewById(R.id.numberKey_rv);
        lineView = rootView.findViewById(R.id.line_view);
        numberKeyView = (NumberKeyShowView) rootView.findViewById(R.id.number_key_view);
        keyGrid.setOnItemClickListener(this);
        joinGroupChat = rootView.findViewById(R.id.join_groupcaht);
        joinGroupChat.setOnClickListener(this);
        memberList = rootView.findViewById(R.id.member_list);
        memberJoinLayout = rootView.findViewById(R.id.member_join_layout);
    }

    @Override
    public void initData() {
        mContxet = getContext();
        mActivity = getActivity();
        mAdapter = new FacetofaceGroupBuildNumberkeyAdpter(mContxet);
        keyGrid.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Back presses and outside touches cannot close it; the confirm button wired in
        // overtimeFifteen handles dismissal.
        mOvetimeDialog = new FaceToFGbOvertimeDialog(mContext);
        mOvetimeDialog.setCanceledOnTouchOutside(false);
        mOvetimeDialog.setCancelable(false);
        initProgressDialog();

        mMemberAdapter = new FaceToFaceGroupBuildAdapter(mContext);
        // Member avatars are laid out four per row.
        memberList.setLayoutManager(new GridLayoutManager(mContext, 4));
        memberList.setAdapter(mMemberAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_facetoface_groupbuilding_layout;
    }

    /**
     * Links both directions, so the presenter's callbacks on its view land in this fragment.
     */
    public void setmPresenter(FacetoGroupBuildingPresenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mPresenter.setmView(this);
    }

    public void initProgressDialog(){
        mProgressDialog = new GroupPasswordLoadDialog(mContext);
        mProgressDialog.setTextViewContent("正在加入群聊");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Source 7001 is the same value onFacetoFaceApply accepts and restores the keypad; source 7002
     * restores the join button; any other source is ignored.
     */
    @Override
    public void onFailure(int source, int reason) {
        if (7001 == source) {
            faceTofaceAppFailHandle(reason);
        } else if(7002 == source) {
            joinFailHandle(reason);
        }
    }

    @Override
    public void overtimeFifteen() {
        // The isShowing check keeps repeated timeouts from stacking dialogs; the confirm listener
        // is bound again on each show.
        if (mOvetimeDialog != null && !mOvetimeDialog.isShowing()) {
            mOvetimeDialog.show();
            mOvetimeDialog.getSuerTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // If the activity is gone or finishing, there is nothing left to quit, so the
                    // tap is dropped without dismissing.
                    if (mActivity == null || mActivity.isFinishing()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    quitIconWall();
                    mOvetimeDialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onFacetoFaceApply(int source, String commodID, ArrayList<String> memberPhons, ArrayList<String> memberNames) {
        // Only source 7001 is handled, and an empty command ID leaves nothing to look up, so that
        // callback is dropped.
        if (7001 == source) {
            if (TextUtils.isEmpty(commodID)) {
                LogF.i(TAG, "onFacetoFaceApply commodID is Empty ");
                return;
            }
            GroupInfo groupInfo = GroupChatUtils.getGroupInfoByCommondID(mContext, commodID);
            // If the command ID matches a local group with an address, the chat opens directly,
            // with the group's person field passed as its name.
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getAddress())) {
                joinSuccessHandle(groupInfo.getPerson(),groupInfo.getAddress());
            } else {
                // Kept for the later join and quit requests.
                this.commodID = commodID;
                numberKeyView.setBarGONE();
                Animation animationOUT = AnimationUtils.loadAnimation(mContext, R.anim.number_key_out);
                animationOUT.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        keyGrid.setVisibility(View.GONE);
                        buildGroupStipTv.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) numberKeyView.getLayoutParams();
                        params.topMargin = 0;
                        numberKeyView.setLayoutParams(params);
                        numberKeyView.setErrorText(mContxet.getResources().getString(R.string.group_ftf_join_groupchat), false);
                        lineView.setVisibility(View.VISIBLE);

                        memberJoinLayout.setVisibility(View.VISIBLE);
                        mPresenter.upDataGroupInfo(memberPhons,memberNames);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                keyGrid.setAnimation(animationOUT);
            }
        }
    }

    @Override
    public void onFacetoFaceJoin(int source, String groupName, String groupID, String sessidentity) {
        // The joined group's ID and name take the same success path as a group found locally.
        joinSuccessHandle(groupName,groupID);
    }

    @Override
    public void finish() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void upDataGroupInfo(ArrayList<String> phoneNumList, ArrayList<String> nameList) {
        // The first member list always goes to the adapter as an addition.
        mMemberAdapter.addData(phoneNumList,nameList, true);
    }

    @Override
    public void memberAddAndDel(boolean isAdd,ArrayList<String> phoneNumList, ArrayList<String> nameList) {
        // isAdd tells the adapter whether these members are added or removed.
        mMemberAdapter.addData(phoneNumList,nameList,isAdd);
    }

    public void dismiss(){
        if (mOvetimeDialog==null) {
            return;
        }
        if (mOvetimeDialog.isShowing()) {
            mOvetimeDialog.dismiss();
        }
    }

    /**
     * Resets after a failed code submission: it hides the progress bar, clears the digits and
     * re-enables the grid that onItemClick locked, so a new code can be typed.
     */
    private void faceTofaceAppFailHandle(int reason) {
        numberKeyView.setBarGONE();
        numberKeyView.emptyNumberKey();
        keyGrid.setClickable(true);
        keyGrid.setPressed(true);
        keyGrid.setEnabled(true);
        numberKeyView.setErrorText(mContxet.getResources().getString(R.string.can_not_join_group_chat));
        SensorsUtils.buryFTFEnterphotowallPoint(false, "其他异常情况");
    }

    public void quitIconWall() {
        // If any value is missing, no wall was joined and the screen simply closes; for example, a
        // timeout before any code was accepted leaves mKey at 0 and goes straight to finish().
        if (mLatitude == 0 || mLongitude == 0 || mKey == 0 || TextUtils.isEmpty(commodID)) {
            finish();
            return;
        }
        // Blocks a join from starting while the quit request is in flight.
        joinGroupChat.setClickable(false);
        mPresenter.quitIconWall(mPresenter.getMSpareToken(),mLongitude,mLatitude,mKey,commodID);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each return path below calls the matching exit, so the tracking enter and exit calls
        // stay paired.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Cells map by position: 0 to 8 enter digits 1 to 9, 9 does nothing, 10 enters 0 and 11
        // deletes. For example, position 4 enters 5, and the rest of the branch runs only when
        // setNumderKey returns true.
        if (position == 9) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        } else if (position == 11) {
            numberKeyView.deletNumberEky();
        } else if (numberKeyView.setNumderKey(position == 10 ? 0 : position + 1)) {
            // A latitude or longitude of exactly zero is treated as having no location fix yet.
            if (mPresenter == null || mPresenter.getmLatitude() == 0 || mPresenter.getmLongitude()==0) {
                numberKeyView.setErrorText(mContxet.getResources().getString(R.string.group_ftf_no_loadin_ocation),true);
                SensorsUtils.buryFTFEnterphotowallPoint(false, "无法获取地理位置");
                NBSEventTraceEngine.onItemClickExit();
                return;
            }
            //判断网络情况
            if (!AndroidUtil.isNetworkConnected(mContext)) {
                // The entered digits are cleared after a delay so the user sees the code before it
                // resets.
                numberKeyView.emptyNumberKeyDelayed();
                BaseToast.makeText(mContext, mContext.getResources().getString(R.string.narmal_no_network_tip), Toast.LENGTH_SHORT).show();
                SensorsUtils.buryFTFEnterphotowallPoint(false, "网络异常");
                NBSEventTraceEngine.onItemClickExit();
                return;
            }
            // Input stays locked until faceTofaceAppFailHandle re-enables it after a failure.
            keyGrid.setClickable(false);
            keyGrid.setPressed(false);
            keyGrid.setEnabled(false);
            // Captured now so that the later join and quit requests send exactly these values.
            mLatitude = mPresenter.getmLatitude();
            mLongitude = mPresenter.getmLongitude();
            mKey = numberKeyView.getNumberKey();
            numberKeyView.setErrorTvGONE();
            numberKeyView.setBarVISIBLE();
            mPresenter.rcsJoinIconWall(mLongitude, mLatitude, mKey);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.join_groupcaht) {
            //判断网络情况
            if (!AndroidUtil.isNetworkConnected(mContext)) {
                BaseToast.makeText(mContext, mContext.getResources().getString(R.string.current_no_network_tip), Toast.LENGTH_SHORT).show();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (mPresenter != null) {
                // joinFailHandle re-enables the button, while success finishes the activity.
                joinGroupChat.setClickable(false);
                mProgressDialog.show();
                mPresenter.rcsJoinGroup(mLongitude, mLatitude, mKey, commodID);
                SensorsUtils.buryFTFJoinGroupPoint("面对面建群","面对面建群","加入群聊");
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Every failure first dismisses the progress dialog and re-enables the join button. Reason
     * 59959 opens the timeout dialog instead of a toast, each other listed reason shows its own
     * limit message, and any unlisted reason shows the generic can-not-join text.
     */
    private void joinFailHandle(int reason) {
        dismissProgressDialog();
        joinGroupChat.setClickable(true);
        if (reason == 59959) {
            overtimeFifteen();
            SensorsUtils.buryFTFCreatinggroupPoint(false, "链接超时");
        }else if (reason == 59919) {
            BaseToast.makeText(mContext, R.string.group_creat_groupchat_upper_limit, Toast.LENGTH_SHORT).show();
            SensorsUtils.buryFTFCreatinggroupPoint(false, "可创建的群聊已达上限");
        }else if (reason == 59920) {
            BaseToast.makeText(mContext, R.string.groupchat_number_system_upper_limit, Toast.LENGTH_SHORT).show();
            SensorsUtils.buryFTFCreatinggroupPoint(false, "群聊数量已达系统上限");
        }else if (reason == 59921) {
            BaseToast.makeText(mContext, R.string.group_adm_number_system_upper_limit, Toast.LENGTH_SHORT).show();
            SensorsUtils.buryFTFCreatinggroupPoint(false, "管理群聊数量已达系统上限");
        }else if (reason == 59917) {
            BaseToast.makeText(mContext, R.string.groupchat_member_number_system_upper_limit, Toast.LENGTH_SHORT).show();
            SensorsUtils.buryFTFCreatinggroupPoint(false, "群聊人数已达上限");
        }else {
            BaseToast.makeText(mContext, mContxet.getResources().getString(R.string.can_not_join_group_chat), Toast.LENGTH_SHORT).show();
            SensorsUtils.buryFTFCreatinggroupPoint(false, "其他情况异常");
        }
    }

    private void joinSuccessHandle(String groupName, String groupID) {
        dismissProgressDialog();
        // The chat bundle is built from the group ID and name and passed to the message detail
        // screen; the activity then reports RESULT_OK and closes.
        Bundle bundle = MessageProxy.g.getServiceInterface().getGroupBundle(mActivity,groupID,groupName,null);
        MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
        SensorsUtils.buryFTFCreatinggroupPoint(true, "加入群聊成功");
        if (mActivity!=null) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * Safe to call before initProgressDialog has created the dialog.
     */
    public void dismissProgressDialog(){
        if (mProgressDialog!=null) {
            mProgressDialog.dismiss();
        }
    }
}
