/*
 * Shows a bottom sheet with unsubscribe, cancel and clear-message buttons, reports which one was
 * tapped through ClickCall, then dismisses itself. newInstance(int) stores a type in the
 * arguments, and onCreateView reads it to decide which buttons are hidden. addCilckAction must
 * supply the ClickCall before any button is tapped.
 */
package com.galratec.module_message.rcspublicaccount.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galratec.module_message.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class UnSubscribeDialogFragment extends BottomSheetDialogFragment{
    /**
     * Codes passed to ClickCall.action; newInstance(int) also accepts them to hide the matching
     * button.
     */
    public static final int TYPE_CLICK_UNSUBSCRIBE = 0x0011;
    public static final int TYPE_CLICK_CANCEL = 0x0022;
    public static final int TYPE_CLEAR_MSG = 0x0033;

    private ClickCall mClickCall;

    public void addCilckAction(ClickCall clickCall){
        mClickCall = clickCall;
    }

    public static UnSubscribeDialogFragment newInstance() {
        return new UnSubscribeDialogFragment();
    }

    /**
     * Stores the value under "type"; a value of 0, or the no-argument factory, leaves the buttons
     * as the layout defines them.
     */
    public static UnSubscribeDialogFragment newInstance(int buttom) {
        UnSubscribeDialogFragment fragment = new UnSubscribeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",buttom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.unsubscribe_bottom_sheet, container, false);

        int type = 0;
        if (getArguments() == null) {
            type = 0;
        } else {
            type = getArguments().getInt("type",0);
        }

        // For any nonzero type, unsubscribe and clear-message are shown and cancel is hidden, then
        // the button named by the type is also hidden. Example: TYPE_CLEAR_MSG leaves only
        // unsubscribe visible, while a nonzero value matching no constant leaves unsubscribe and
        // clear-message visible.
        if (type != 0 ) {
            v.findViewById(R.id.unsubscribe).setVisibility(View.VISIBLE);
            v.findViewById(R.id.cancel).setVisibility(View.GONE);
            v.findViewById(R.id.clear_msg).setVisibility(View.VISIBLE);
            switch (type ) {
                case TYPE_CLICK_UNSUBSCRIBE:
                    v.findViewById(R.id.unsubscribe).setVisibility(View.GONE);
                    break;
                case TYPE_CLICK_CANCEL:
                    v.findViewById(R.id.cancel).setVisibility(View.GONE);
                    break;
                case TYPE_CLEAR_MSG:
                    v.findViewById(R.id.clear_msg).setVisibility(View.GONE);
                    break;
            }
        }

        // Each handler calls mClickCall without a null check, then dismisses the sheet after the
        // callback returns.
        v.findViewById(R.id.unsubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_UNSUBSCRIBE);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_CANCEL);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        v.findViewById(R.id.clear_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLEAR_MSG);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return v;
    }

    /**
     * Receives one of the three TYPE_ codes for the tapped button.
     */
    public interface ClickCall{
        void action(int type);
    }
}
