/*
 * A bottom sheet with unsubscribe, cancel and forward buttons that reports the choice through an
 * optional ClickCall and then closes itself. An optional "type" argument, set by newInstance(int),
 * chooses which buttons show. Without it, or with 0, the layout's own visibility stays as it is.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galratec.module_aboutme.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommonOperationFragment extends BottomSheetDialogFragment {


    /**
     * Codes passed to ClickCall.action; TYPE_AUDIO is instead used as the "type" argument to
     * choose the button set.
     */
    public static final int TYPE_CLICK_CANCEL = 0x22;
    public static final int TYPE_CLICK_FORWARD = 0x11;
    public static final int TYPE_AUDIO = 0x33;

    private ClickCall mClickCall;

    /**
     * Optional; with no callback set, every button just dismisses the sheet.
     */
    public void addCilckAction(ClickCall clickCall){
        mClickCall = clickCall;
    }

    public static CommonOperationFragment newInstance() {
        CommonOperationFragment fragment = new CommonOperationFragment();
        return fragment;
    }

    /**
     * The value is stored under "type" and read back in onCreateView.
     */
    public static CommonOperationFragment newInstance( int buttom) {
        CommonOperationFragment fragment = new CommonOperationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt( "type", buttom );
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_operation_bottom_sheet, container, false);

        // A missing bundle or missing key both count as 0, leaving the buttons as the layout
        // defines them.
        int type;
        if (getArguments() == null){
            type = 0;
        }else {
            type = getArguments().getInt( "type",0 );
        }
        // Any non-zero type shows unsubscribe and forward and hides cancel; TYPE_AUDIO also hides
        // forward, so newInstance(TYPE_AUDIO) leaves only unsubscribe.
        if (type != 0){
            v.findViewById( R.id.unsubscribe ).setVisibility( View.VISIBLE );
            v.findViewById( R.id.cancel ).setVisibility( View.GONE );
            v.findViewById( R.id.forward ).setVisibility( View.VISIBLE );
            switch (type){
                case TYPE_AUDIO:
                    v.findViewById( R.id.forward ).setVisibility( View.GONE );
                    break;
                default:

                    break;
            }

        }

        // Unsubscribe reports TYPE_CLICK_CANCEL, not a code of its own, then dismisses the sheet.
        v.findViewById(R.id.unsubscribe).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mClickCall != null) {
                    mClickCall.action(TYPE_CLICK_CANCEL);
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        } );

        // Cancel closes the sheet without calling the callback.
        v.findViewById(R.id.cancel).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        } );

        // Reports TYPE_CLICK_FORWARD before the sheet is dismissed.
        v.findViewById(R.id.forward).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mClickCall != null) {
                    mClickCall.action( TYPE_CLICK_FORWARD );
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        } );

        return v;
    }

    /**
     * Receives TYPE_CLICK_CANCEL or TYPE_CLICK_FORWARD, once per button press.
     */
    public interface ClickCall{
        void action(int type);
    }
}
