/*
 * Shows the progress of a contact upload or download and closes itself when the transfer ends.
 * init takes the shared presenter, registers this fragment as its view and starts the transfer
 * chosen by type. The presenter reports back through updateProcess, which posts each value to the
 * progress bar. The bar's listener keeps the number text current and, at end, swaps in the tick
 * image and schedules a back press. setType has to be called before the layout is chosen, and the
 * onBack flag carries a pending close across a detach so that the next onAttach performs it.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.widget.GradientCircleProgressBar;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.ContactBackContract;
import com.galratec.module_aboutme.presenter.ContactBackPresenter;

/**
 * Progress screen for a single contact backup transfer. It closes itself half a second after the
 * progress bar reports its end, or at once when the transfer fails.
 */
public class ContactBackDownloadUploadFragment extends BaseFragment implements ContactBackContract.IView {

    private GradientCircleProgressBar progressBar;
    private Activity mActivity;
    private ContactBackPresenter mPresenter;
    /**
     * Set through setType before the fragment is shown. The value 17 selects the upload layout and
     * any other value selects the download layout; it is passed unchanged to the presenter.
     */
    private int type;
    private TextView tvProgress;
    private TextView tvPercent;
    private ImageView ivNike;
    /**
     * Set by the first updateProcess call, so that only the first value is applied without a
     * delay.
     */
    boolean started = false;
    /**
     * Set when the close timer fires and no activity is at hand; the next onAttach consumes it by
     * pressing back.
     */
    boolean onBack = false;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return type == 17? R.layout.fragment_contact_back_upload : R.layout.fragment_contact_back_download;
    }

    @Override
    public void init() {
        mPresenter = ContactBackPresenter.getInstance();
        mPresenter.updateIView(this);
        // The view is registered before the transfer is started, so the presenter already holds
        // this fragment when the transfer begins.
        mPresenter.uploadOrDownload(type);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        progressBar = (GradientCircleProgressBar) rootView.findViewById(R.id.am_progressbar_one);
        progressBar.setmListenr(new GradientCircleProgressBar.Listener() {
            @Override
            public void update() {
                // The value 100 is not written into the text; the last number stays until end()
                // hides it.
                if((int)progressBar.getProgress() != 100) {
                    tvProgress.setText((int) progressBar.getProgress() + "");
                }
            }

            @Override
            public void end() {
                tvProgress.setVisibility(View.GONE);
                tvPercent.setVisibility(View.GONE);
                ivNike.setVisibility(View.VISIBLE);

                // After 500 ms it tries the current activity, then the one kept from onAttach, and
                // otherwise leaves onBack set for the next attach.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        } else if (mActivity != null){
                            mActivity.onBackPressed();
                        }else{
                            onBack = true;
                        }

                    }
                }, 500);

            }
        });
        // The listener above reads these fields, so it relies on its callbacks arriving only after
        // this method has filled them.
        tvProgress = (TextView) rootView.findViewById(R.id.tv_progress);
        tvPercent = (TextView) rootView.findViewById(R.id.tv_percent);
        ivNike = (ImageView) rootView.findViewById(R.id.iv_nike);
    }

    @Override
    public void updateNetCount(int netCount) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A close requested while detached is carried out as soon as an activity attaches again.
        if (onBack) {
            onBack = false;
            activity.onBackPressed();
        }
        mActivity = activity;
    }


    @Override
    public void updateProcess(final int value, int local, final int net) {
        // Each later value is posted 500 ms after it arrives. For example, a first value of 0
        // shows at once, and a following 40 is applied half a second after its call.
        int delay = 500;
        if (!started) {
            started = true;
            delay = 0;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 100 with a negative cloud count is a failed transfer: the network error text
                // shows instead of the done tick, and the screen closes.
                if (value == 100 && net < 0) {
                    Toast.makeText(progressBar.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    return;
                }
                progressBar.setProgress(value);
            }
        },delay);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the close timer does not press back on an activity this fragment has
        // left.
        mActivity = null;
    }
}
