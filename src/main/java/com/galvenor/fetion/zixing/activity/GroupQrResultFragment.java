/*
 * Shows the result of a group QR scan that cannot be joined. initData reads an integer "code" from
 * the host activity's intent extras, then calls initView to find the notice text and hook up the
 * back button. It replaces the notice for status 410 and 408. A back tap passes the host activity
 * to AndroidUtil.onTitleBackPressed.
 */
package com.galvenor.fetion.zixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GroupQrResultFragment extends BaseFragment implements View.OnClickListener{
    private final String TAG = "GroupQrResultFragment";

    private int code;
    TextView textNotify;
    @Override
    public int getLayoutId() {
        return R.layout.group_qr_result;
    }

    @Override
    public void initData() {
        // getExtras() returns null when the intent carries no extras, so the getInt call below
        // would then throw.
        Bundle bundel =getActivity().getIntent().getExtras();
        // A missing code reads as 0 and leaves the layout's own text. Only 410 and 408 replace it.
        code = bundel.getInt("code",0);
        // Must run before the setText calls below, which need textNotify.
        initView();
        if(code == 410){
            textNotify.setText(getResources().getString(R.string.group_has_dismissed));
        }else if(code == 408){
            textNotify.setText(getResources().getString(R.string.group_QR_code_invalid));
        }


    }


    public void initView(){
        textNotify = (TextView) mView.findViewById(R.id.group_qr_result_notify);
        mView.findViewById(R.id.iv_back).setOnClickListener(this);


    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
    	NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the back button is handled. The trace engine enter and exit calls wrap every click
        // either way.
        if (view.getId() == R.id.iv_back) {
            AndroidUtil.onTitleBackPressed(getActivity());
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
