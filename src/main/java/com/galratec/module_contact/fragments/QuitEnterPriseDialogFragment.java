/*
 * Shows a bottom sheet of enterprise actions whose options depend on an is_creator string stored
 * in the fragment arguments by newInstance. When the value is "1", the confirm button manages the
 * enterprise and a second button dissolves it. For any other value, only a quit button is shown.
 * Each button reports to the OnQuitListener set through setOnQuitListener and then dismisses the
 * sheet. The handlers call that listener without a null check, so it must be set before the user
 * taps.
 */
package com.galratec.module_contact.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galratec.module_contact.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class QuitEnterPriseDialogFragment extends BottomSheetDialogFragment{

    private TextView confirmTv;
    private TextView cancelTv;
    private OnQuitListener quitListener;
    private static String IS_CREATOR = "is_creator";
    private String isCreator;


    /**
     * Stores the flag in the arguments Bundle, which Fragment restores on recreation, rather than
     * in a field.
     */
    public static QuitEnterPriseDialogFragment newInstance(String isCreator){
        QuitEnterPriseDialogFragment fragment = new QuitEnterPriseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IS_CREATOR,isCreator);
        fragment.setArguments(bundle);
        return fragment;

    }

    public void setOnQuitListener(OnQuitListener listener){
        this.quitListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quit_enterprise_dialog,container,false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        confirmTv = (TextView) view.findViewById(R.id.quit_confirm_tv);
        cancelTv = (TextView) view.findViewById(R.id.quit_cancel_tv);
        // Assumes the fragment was built with newInstance. Without arguments, getArguments() is
        // null.
        isCreator = getArguments().getString(IS_CREATOR);
        if ("1".equals(isCreator)){
            cancelTv.setVisibility(View.VISIBLE);
            confirmTv.setText(getString(R.string.enterprise_manage));
            cancelTv.setText(getString(R.string.enterprise_dissolved));
        }else {
            cancelTv.setVisibility(View.GONE);
            confirmTv.setText(getString(R.string.quit_enterprise));
        }


        // A tap on the sheet's root view, outside the buttons, just dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                QuitEnterPriseDialogFragment.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //创建者为管理，否则为退出
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The same button calls onManageEnterprise for a creator and onQuitClick for
                // anyone else.
                if ("1".equals(isCreator)){
                    quitListener.onManageEnterprise();
                }else {
                    quitListener.onQuitClick();
                }
                QuitEnterPriseDialogFragment.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only a creator triggers dissolve. For others this button is hidden, and a tap
                // would only dismiss.
                if ("1".equals(isCreator)){
                    quitListener.onDissolvedEnterprise();
                }
                QuitEnterPriseDialogFragment.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * The host's callbacks, one for each action this sheet can trigger.
     */
    public interface OnQuitListener{
        void onQuitClick();
        void onManageEnterprise();
        void onDissolvedEnterprise();
    }

}
