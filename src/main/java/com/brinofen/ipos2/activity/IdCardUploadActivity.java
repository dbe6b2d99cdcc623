/*
 * Shows an ID-card upload prompt whose wording depends on the isRealName intent extra; the button
 * only closes the screen.
 */
package com.brinofen.ipos2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Where the cashier sends a user whose account is at risk (or whose SMS authentication failed):
 * the ID card upload. The upload transaction itself is not part of this program, so the screen
 * explains what the user has to do and returns.
 */
public class IdCardUploadActivity extends BaseActivity {

	private TextView promptText;
	private Button backButton;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_uploadidcard"));
		promptText = findMyViewById(Resource.getIdByName(this, "uploadidcard_prompt"));
		backButton = findMyViewById(Resource.getIdByName(this, "uploadidcard_back_button"));
	}

	@Override
	protected void addAction() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// No result is set, so the caller receives RESULT_CANCELED.
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		// A missing extra counts as false and picks the shorter prompt.
		boolean realName = getIntent().getBooleanExtra("isRealName", false);
		promptText.setText(realName ? "请上传本人身份证正反面照片完成实名认证，审核通过后即可继续支付"
				: "请上传本人身份证正反面照片");
	}
}
