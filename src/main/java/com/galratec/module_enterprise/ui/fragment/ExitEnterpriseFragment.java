/*
 * Shows a bottom sheet with a single exit action for one enterprise. newInstance packs the
 * enterprise bean and a Serializable listener into the arguments Bundle, and onAttach reads them
 * back into fields, so they are restored each time the fragment is attached. onViewCreated picks
 * the button text from the creator check and wires the click to notify the listener and then
 * dismiss.
 */
package com.galratec.module_enterprise.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.galratec.module_enterprise.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.model.EDropListDataBean;

import java.io.Serializable;

/**
 * 退出企业的底部弹窗
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP)
public class ExitEnterpriseFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ExitEnterpriseFragment";
    /**
     * Both argument keys are prefixed with TAG to keep them distinct within the Bundle.
     */
    private static final String BUNDLE_KEY_EXIT = TAG + ".EXIT";

    private static final String BUNDLE_KEY_ENTERPRISE = TAG + ".enterpriseId";
    private OnExitListener mOnExitListener;
    private EDropListDataBean mEDropListDataBean;

    /**
     * Passing data through setArguments rather than a constructor lets the system recreate the
     * fragment with the same bean and listener.
     */
    public static ExitEnterpriseFragment newInstance(EDropListDataBean eDropListDataBean, OnExitListener onExitListener) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_ENTERPRISE, eDropListDataBean);
        args.putSerializable(BUNDLE_KEY_EXIT, onExitListener);
        ExitEnterpriseFragment fragment = new ExitEnterpriseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments both fields stay null, and a click then only dismisses the sheet.
        if (getArguments() != null) {
            mOnExitListener = (OnExitListener) getArguments().getSerializable(BUNDLE_KEY_EXIT);
            mEDropListDataBean = (EDropListDataBean) getArguments().getSerializable(BUNDLE_KEY_ENTERPRISE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exit_enterprise, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView exit = view.findViewById(R.id.tv_exit_enterprise);
        // Creators see the dissolve wording, and other members see the plain exit wording.
        exit.setText(EnterpriseNativeFragment.isEnterpriseCreator(mEDropListDataBean) ? R.string.s_exit_enterprise_dissolve : R.string.s_exit_enterprise);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);//插桩代码
                if (mOnExitListener != null) {
                    mOnExitListener.onExited(mEDropListDataBean);
                }
                // The sheet is dismissed after the listener runs, and also when no listener was
                // supplied.
                dismiss();
                NBSEventTraceEngine.onClickEventExit();//插桩代码
            }
        });
    }

    /**
     * Extends Serializable so newInstance can store it with putSerializable.
     */
    public interface OnExitListener extends Serializable {
        void onExited(EDropListDataBean eDropListDataBean);
    }
}
