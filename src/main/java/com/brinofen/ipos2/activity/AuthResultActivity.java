/*
 * Shows a one-screen confirmation after security authentication, built from the layout and ids
 * looked up by name through Resource. The text names the bound phone stored in
 * IPOSApplication.STORE_BEAN when there is one. The button closes the screen with a result the
 * caller can act on.
 */
package com.brinofen.ipos2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Tells the user that the SMS security authentication bound this device; "继续" returns -1 so the
 * screen that asked for it goes on with the step it was at.
 */
public class AuthResultActivity extends BaseActivity {

	private TextView resultText;
	private Button continueButton;

	@Override
	protected void findViews() {
		// The layout and the ids are found by name at run time, so renaming them in the resources
		// breaks this screen without a compile error.
		setContentView(Resource.getLayoutByName(this, "activity_upload_result"));
		resultText = findMyViewById(Resource.getIdByName(this, "upload_result_text"));
		continueButton = findMyViewById(Resource.getIdByName(this, "upload_result_button"));
	}

	@Override
	protected void addAction() {
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// -1 is Activity.RESULT_OK.
				setResult(-1);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		String phone = IPOSApplication.STORE_BEAN.authenticationPhone;
		// With no stored phone only the first phrase shows. With one, the binding clause follows
		// it.
		resultText.setText("安全认证成功" + (phone != null ? "，本机已与 " + phone + " 绑定" : ""));
	}
}
