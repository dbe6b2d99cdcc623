/*
 * Entry screen for contact backup: it shows the local and cloud contact counts and opens the
 * transfer screen for upload (type 17) or download (type 18). init takes the shared presenter and
 * registers this fragment as its view. initViews then shows the local count and asks for the cloud
 * count, which arrives later through updateNetCount or updateProcess. Both buttons first ask the
 * presenter whether a transfer is running and open the transfer screen only when none is. Each
 * view callback returns early when the fragment is not added, because getString and the text views
 * need an attached fragment.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.ActivityUtils;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.ContactBackContract;
import com.galratec.module_aboutme.presenter.ContactBackPresenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ContactBackFragment extends BaseFragment implements ContactBackContract.IView {

    private TextView tv_local;
    private TextView tv_cloud;
    private ContactBackPresenter mPresenter;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_back;
    }

    @Override
    public void init() {
        ContactBackPresenter mPresenter = this.mPresenter;
        // initViews reads this field, so init has to run before it.
        this.mPresenter = ContactBackPresenter.getInstance();
        this.mPresenter.updateIView(this);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        tv_local = (TextView) rootView.findViewById(R.id.tv_local);
        tv_local.setText(getString(R.string.local) + mPresenter.getLocalCount());
        tv_cloud = (TextView) rootView.findViewById(R.id.tv_cloud);
        // The cloud count is not read here; it comes back through updateNetCount, which fills
        // tv_cloud.
        mPresenter.startGetNetCount();
        rootView.findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                nextFragment(17);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        rootView.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                nextFragment(18);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void nextFragment(int type) {
        if (!checkRunning()) {
            ContactBackDownloadUploadFragment fragment = new ContactBackDownloadUploadFragment();
            fragment.setType(type);
            // Reached only when no transfer is running. The new fragment carries the chosen type
            // and goes into the content frame under the tag fragment_upload_download.
            ActivityUtils.addFragmentUseStack(getActivity().getSupportFragmentManager(), this, fragment, R.id.contentFrame, "fragment_upload_download");
        }
    }

    private boolean checkRunning() {
        if (mPresenter.isRunning()) {
            // Returning true stops nextFragment from opening a second transfer screen while one is
            // running.
            Toast.makeText(getActivity(), R.string.backing_or_restoring_plase_try_later, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public void updateNetCount(int netCount) {
        // Callbacks can arrive after the fragment has left its activity, and getString would then
        // fail.
        if (!isAdded()) {
            return;
        }
        // A negative count shows the network error text instead of a number. A count of 0 shows
        // the cloud label followed by 0.
        if (netCount < 0) {
            tv_cloud.setText(R.string.net_error);
        } else {
            tv_cloud.setText( getString(R.string.cloud) +netCount);
        }
    }

    /**
     * Only the local and net counts are used here (a negative net count as in updateNetCount). The
     * progress value is shown by the transfer screen.
     */
    @Override
    public void updateProcess(int value, int local, int net) {
        if (!isAdded()) {
            return;
        }
        updateNetCount(net);
        tv_local.setText(getString(R.string.local) +local);
    }

    /**
     * Writes the same label as initViews, for updates that change only the local count.
     */
    public void updateLocalCounts(int count) {
        if (!isAdded()) {
            return;
        }
        tv_local.setText( getString(R.string.local) + count);
    }
}
