/*
 * Collects a name and an 18-character ID number, checks both, and writes them onto the login data
 * in IPOSApplication.STORE_BEAN before returning RESULT_OK. The name field starts with the name
 * already stored there.
 */
package com.brinofen.ipos2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The user-information form for accounts whose data must be completed (USRUPDFLG "1"): name and ID
 * number, kept on the login data for the following transactions.
 */
public class HBInputUserInfoActivity extends BaseActivity {

	private EditText nameEdit;
	private EditText idNoEdit;
	private Button okButton;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_inputuserinfo"));
		nameEdit = findMyViewById(Resource.getIdByName(this, "inputuserinfo_name"));
		idNoEdit = findMyViewById(Resource.getIdByName(this, "inputuserinfo_idno"));
		okButton = findMyViewById(Resource.getIdByName(this, "inputuserinfo_ok_button"));
	}

	@Override
	protected void addAction() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Both values are trimmed, so a name of only spaces counts as empty.
				String name = getTextFromEditText(nameEdit).trim();
				String idNo = getTextFromEditText(idNoEdit).trim();
				if (name.length() == 0) {
					showToastText("请输入姓名");
				} else if (!idNo.matches("\\d{17}[\\dXx]")) {
					showToastText("请输入18位身份证号码");
				} else {
					// Needs loginRespBean to be set, as initData does. The ID is also kept
					// separately as useIdNo.
					IPOSApplication.STORE_BEAN.loginRespBean.setUsrCnm(name);
					IPOSApplication.STORE_BEAN.loginRespBean.setIdNo(idNo);
					IPOSApplication.STORE_BEAN.useIdNo = idNo;
					// -1 is Activity.RESULT_OK; it is returned only after both checks pass.
					setResult(-1);
					finish();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		setTextToEditText(nameEdit, IPOSApplication.STORE_BEAN.loginRespBean.getUsrCnm());
	}
}
