/*
 * Asks the user whether to back up contacts for the first time. Upload checks contact permissions
 * and, if they are granted, adds ContactBackFragment into R.id.contentFrame through ActivityUtils;
 * otherwise it shows a permission-denied dialog. "Not now" shows an acknowledge dialog whose
 * button finishes the activity. The screen also shows the logged-in user name, and the contract
 * callbacks are left empty.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cmcc.cmrcs.android.ui.dialogs.IKnowDialog;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.ActivityUtils;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.ContactBackContract;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.permission.PermissionUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;

public class FirstContactBackFragment extends BaseFragment implements ContactBackContract.IView {

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_contact_back;
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        rootView.findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // On API level 23, one specific model and manufacturer pair is checked through
                // dedicated PermissionUtils helpers instead of the standard permission status.
                // Both paths need every listed permission before navigating; any missing one leads
                // to showCommonDialog.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                        && "PRO 6".equals(Build.MODEL) && "Meizu".equals(Build.MANUFACTURER)) {
                    if (PermissionUtils.meizuCanWriteContact() && PermissionUtils.meizuReadAndDeleteContact()) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        ActivityUtils.addFragmentUseStack(fm, FirstContactBackFragment.this,
                                new ContactBackFragment(), R.id.contentFrame, "fragment_contact_back");
                    } else {
                        showCommonDialog();
                    }
                }else {
                    if (PermissionUtils.checkPermissionStatus(mContext, Manifest.permission.WRITE_CONTACTS)
                            && PermissionUtils.checkPermissionStatus(mContext, Manifest.permission.READ_CONTACTS)) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        ActivityUtils.addFragmentUseStack(fm, FirstContactBackFragment.this,
                                new ContactBackFragment(), R.id.contentFrame, "fragment_contact_back");
                    } else {
                        showCommonDialog();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rootView.findViewById(R.id.tv_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The OK button gets a fixed ARGB text colour before the dialog is shown.
                // Confirming finishes the whole activity, not just this fragment.
                IKnowDialog sureDialog = new IKnowDialog(mContext,
                        getString(R.string.you_can_sync_again_in_setting),
                        getString(com.cmic.module_base.R.string.i_know));
                sureDialog.mBtnOk.setTextColor(0xff4184f3);
                sureDialog.show();
                sureDialog.setOnSureClickListener(new IKnowDialog.OnSureClickListener() {
                    @Override
                    public void onClick() {
                        getActivity().finish();
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ((TextView)rootView.findViewById(R.id.tv_phone)).setText(getString(R.string.your_phone_is) +
                MainProxy.g.getServiceInterface().getLoginUserName());
    }

    /**
     * This screen does not use the progress and count callbacks from the contract.
     */
    @Override
    public void updateProcess(int identifyCount, int localCnacelCount, int netCancelCount) {

    }

    @Override
    public void updateNetCount(int count) {

    }

    /**
     * Both permission branches use this dialog. It only explains the missing permission and does
     * not navigate.
     */
    private void showCommonDialog(){
        String desc = getString(R.string.contact_permission_not_open);
        PermissionDeniedDialog dialog = new PermissionDeniedDialog(getActivity(), desc);
        dialog.show();
    }
}
