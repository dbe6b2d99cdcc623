/*
 * Runs the cashier flow for one order held in IPOSApplication.STORE_BEAN. The first button press
 * checks the six-digit password and sends 800000. On success onDone chains 801200; that reply
 * either offers an update or goes on through noNeedUpdateMethod, which may require authentication
 * before CALL_SHOW_PAY. CALL_SHOW_PAY sets loggedIn, so the same button now pays. Any other
 * response is treated as the pay result, which is stored through setPayCallBackResult before the
 * app exits. Server replies reach the UI through runCallFunctionInHandler and call(). Card choice,
 * the SMS code and ticket selection feed the pay request through the same store and
 * onActivityResult.
 */
package com.brinofen.ipos2.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.adapter.vo.MinimumPayTypeVo;
import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.beans.req.InitAndLoginReqBean;
import com.brinofen.ipos2.beans.req.LoginReqBean;
import com.brinofen.ipos2.beans.req.PayOrderReqBean;
import com.brinofen.ipos2.beans.resp.InitAndLoginRespbean;
import com.brinofen.ipos2.beans.resp.LoginRespBean;
import com.brinofen.ipos2.dialog.ConfirmDialog;
import com.brinofen.ipos2.dialog.UpdateDialog;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.util.CrashHandler;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.ResultBean;
import com.brinofen.ipos2.util.ResultManager;
import com.brinofen.ipos2.util.SmsObserver;
import com.brinofen.ipos2.util.ValidateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The cashier's entry for an order handed in by EnterIposs.IPay, the pay service or the browser
 * plugin: shows the order, logs the user in with the encrypted payment password (800000, then the
 * account login 801200), offers
 * a new cashier version, asks for the SMS security authentication when the device is not bound,
 * and pays the order. The result goes back through ResultManager and PayResultCallback.
 */
public class FlashActivity extends BaseActivity {

	/** After login (and update check and authentication): show the amount and the pay button. */
	protected static final int CALL_SHOW_PAY = FIRST_VALUE++;
	/** A new cashier version is offered. */
	protected static final int CALL_UPDATE = FIRST_VALUE++;
	/** The pay transaction answered; args[0] is the response. */
	protected static final int CALL_PAY_DONE = FIRST_VALUE++;
	/** The bank's SMS code was read from the inbox; args[0] is the code. */
	protected static final int CALL_SMS_CODE = FIRST_VALUE++;

	/**
	 * Set in findViews and cleared in onDestroy only while it still points to this screen, so
	 * destroying an older screen never clears a newer one.
	 */
	private static FlashActivity instance;

	protected TextView orderInfoText;
	protected TextView amountText;
	protected EditText passwordEdit;
	protected Button okButton;
	protected Button cancelButton;
	protected TextView payTypeText;
	protected TextView ticketsText;
	protected EditText smsCodeEdit;
	/**
	 * Non-null only between onResume and onPause, when a bound card needs the SMS code.
	 */
	private SmsObserver smsObserver;
	/** false until the login succeeded; then the button pays */
	protected boolean loggedIn = false;
	/**
	 * Kept from the 800000 reply until 801200 answers, then passed with CALL_UPDATE.
	 */
	private String updatePrompt;

	public static FlashActivity getInstance() {
		return instance;
	}

	@Override
	protected void findViews() {
		instance = this;
		setContentView(Resource.getLayoutByName(this, "activity_flash"));
		orderInfoText = findMyViewById(Resource.getIdByName(this, "flash_order_info"));
		amountText = findMyViewById(Resource.getIdByName(this, "flash_amount"));
		passwordEdit = findMyViewById(Resource.getIdByName(this, "flash_password"));
		okButton = findMyViewById(Resource.getIdByName(this, "flash_ok_button"));
		cancelButton = findMyViewById(Resource.getIdByName(this, "flash_cancel_button"));
		payTypeText = findMyViewById(Resource.getIdByName(this, "flash_paytype"));
		ticketsText = findMyViewById(Resource.getIdByName(this, "flash_tickets"));
		smsCodeEdit = findMyViewById(Resource.getIdByName(this, "flash_smscode"));
	}

	@Override
	protected void addAction() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The same button logs in or pays; loggedIn becomes true only in CALL_SHOW_PAY.
				if (loggedIn) {
					pay();
				} else {
					login();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		payTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The choice comes back in onActivityResult under REQUEST_CODE_FOR_CHOOSEPAYMENT.
				startActivityForResult(new Intent(FlashActivity.this, getChangePaymentClass()),
						Global.REQUEST_CODE_FOR_CHOOSEPAYMENT);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		ticketsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				startActivityForResult(new Intent(FlashActivity.this, TicketsSelectActivity.class),
						Global.CONSTANTS_REQUESTCODE_GOTOTICKETS);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				giveUp();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		CrashHandler.getInstance().init(this);
		// The version is filled once from the package's versionName; if the lookup fails it is
		// logged and stays null.
		if (IPOSApplication.STORE_BEAN.VERSION == null) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				IPOSApplication.STORE_BEAN.VERSION = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Global.error(e);
			}
		}
		// orderBean is an inherited field; here it takes the order already placed in the store.
		orderBean = IPOSApplication.STORE_BEAN.orderBean;
		orderInfoText.setText(getOrderText());
		// Before login only the order text, the password field and a button labelled for login
		// show.
		amountText.setVisibility(View.GONE);
		payTypeText.setVisibility(View.GONE);
		ticketsText.setVisibility(View.GONE);
		smsCodeEdit.setVisibility(View.GONE);
		okButton.setText("登录");
	}

	/** The order as the user sees it before login. */
	protected String getOrderText() {
		StringBuilder sb = new StringBuilder();
		if (orderBean != null) {
			if (orderBean.getMerName() != null) sb.append("商户：").append(orderBean.getMerName()).append('\n');
			// The payment order id is shown when present, otherwise the session id.
			String orderNo = orderBean.getCmpayOrderId() != null ? orderBean.getCmpayOrderId() : orderBean.getOrderSessionId();
			if (orderNo != null) sb.append("订单号：").append(orderNo).append('\n');
			if (orderBean.getTxnAmt() != null) {
				// txnAmt is a string parsed with Long.valueOf, so a non-numeric amount throws
				// NumberFormatException here.
				sb.append("金额：").append(ValidateUtil.getMoneyAsYuan(Long.valueOf(orderBean.getTxnAmt()))).append("元");
			}
		}
		// trim drops the last newline when there is no amount, and the result is empty when there
		// is no order.
		return sb.toString().trim();
	}

	/** 800000: initialisation and login with the encrypted payment password. */
	protected void login() {
		String pwd = getTextFromEditText(passwordEdit);
		// Exactly six digits: "12345" or "12345a" shows the toast and sends nothing.
		if (!pwd.matches("\\d{6}")) {
			showToastText("请输入6位数字支付密码");
			return;
		}
		// Stored before the request is sent; loginFailed clears it again.
		IPOSApplication.STORE_BEAN.usePayPsw = pwd;
		showProgressDialog("正在登录，请稍候...");
		addProcess(createLoginRequest());
	}

	protected RequestBean createLoginRequest() {
		// Assumes the store holds an order; the fields come from it, not from the orderBean field.
		OrderBean order = IPOSApplication.STORE_BEAN.orderBean;
		InitAndLoginReqBean req = new InitAndLoginReqBean();
		req.setMblno(IPOSApplication.STORE_BEAN.MobilePhone);
		req.setOrderType(order.getOrderType());
		req.setOrdNo(order.getCmpayOrderId());
		req.setOrderSession(order.getOrderSessionId());
		req.setOrderDate(order.getOrderDate());
		return req;
	}

	/** The pay transaction of this screen: the order from the account (801500...). */
	protected RequestBean createPayRequest() {
		PayOrderReqBean req = new PayOrderReqBean();
		// isBindCard is set when KJAddBankCardActivity's card is accepted. The pay request then
		// uses that card and the typed SMS code; otherwise it pays moneyNeedToAdd from the
		// account.
		if (IPOSApplication.STORE_BEAN.isBindCard) {
			req.setSupType(PayOrderReqBean.SUPTYPE_KJ);
			req.setBankNo(IPOSApplication.STORE_BEAN.orderBean.getBnkno());
			req.KJCardType = IPOSApplication.STORE_BEAN.orderBean.getCapcrdtyp();
			req.KJCheckCode = getTextFromEditText(smsCodeEdit);
			return req;
		}
		req.setUseAccount(true);
		req.setSupType(PayOrderReqBean.SUPTYPE_ACCOUNT);
		req.setMoneyUseAccount(IPOSApplication.STORE_BEAN.moneyNeedToAdd);
		return req;
	}

	protected void pay() {
		showProgressDialog("正在支付，请稍候...");
		addProcess(createPayRequest());
	}

	/** The result code of a paid order. */
	protected String getPaidResultCode() {
		// The code sent back for a paid order; the pay flow takes it from this method.
		return ResultBean.RESULT_SUCCESS;
	}

	protected void giveUp() {
		// The give-up result is set before Global.exit so the caller receives it.
		ResultManager.getInstance().setResult(new ResultBean(ResultBean.RESULT_GIVE_UP));
		Global.exit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back counts as cancelling the order and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			giveUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDone(ResponseBean respBean) {
		// The dialog closes before any branch, and the base class gets the first chance to handle
		// the response.
		cancelProgressDialog();
		if (super.onDone(respBean)) {
			return true;
		}
		if ("800000".equals(respBean.getRequestKey())) {
			if (respBean.isOk()) {
				InitAndLoginRespbean bean = (InitAndLoginRespbean) respBean;
				IPOSApplication.initAndloginSuccessVaribleAssignmentsMethod(bean);
				IPOSApplication.setLoginRespBean();
				// The update flag and URL are saved here and only checked once 801200 succeeds.
				IPOSApplication.STORE_BEAN.NEW_VER_FLAG = bean.getExistNew();
				IPOSApplication.STORE_BEAN.UPDATE_URL = bean.getNewVerUrl();
				updatePrompt = bean.getPrompt();
				// the account itself (balances, cards, phone type for the security authentication)
				addProcess(new LoginReqBean());
			} else {
				loginFailed(respBean);
			}
			return true;
		}
		if ("801200".equals(respBean.getRequestKey())) {
			if (respBean.isOk()) {
				IPOSApplication.loginSuccessVaribleAssignmentsMethod((LoginRespBean) respBean);
				IPOSApplication.setTicketList(((LoginRespBean) respBean).getTicketList());
				String flag = IPOSApplication.STORE_BEAN.NEW_VER_FLAG;
				// An update is offered only for the manual or forced flag with a URL. Otherwise
				// CALL_FUNCTION_CANCEL leads through call() to noNeedUpdateMethod.
				if ((Global.CONSTANTS_VERSIONUPDATE_MANUAL.equals(flag) || Global.CONSTANTS_VERSIONUPDATE_FORCEDUPDATE.equals(flag))
						&& IPOSApplication.STORE_BEAN.UPDATE_URL != null) {
					runCallFunctionInHandler(CALL_UPDATE, new Object[] { updatePrompt });
				} else {
					runCallFunctionInHandler(CALL_FUNCTION_CANCEL, null);
				}
			} else {
				loginFailed(respBean);
			}
			return true;
		}
		// every other transaction of this screen is its pay transaction
		runCallFunctionInHandler(CALL_PAY_DONE, new Object[] { respBean });
		// Always true, so no other handler sees this screen's responses.
		return true;
	}

	private void loginFailed(ResponseBean respBean) {
		IPOSApplication.STORE_BEAN.usePayPsw = null;
		showMessageDialog(respBean.getResponseMsg() != null ? respBean.getResponseMsg() : "登录失败");
	}

	/**
	 * The user declined an optional update (or there was none): go on to the payment, after the
	 * SMS security authentication when the device is not bound to the account.
	 */
	public void noNeedUpdateMethod() {
		// A bound device goes straight to the pay view. Otherwise gotoAuth receives CALL_SHOW_PAY
		// to continue with.
		if (IPOSApplication.STORE_BEAN.isAuthentication) {
			runCallFunctionInHandler(CALL_SHOW_PAY, null);
		} else {
			gotoAuth(CALL_SHOW_PAY);
		}
	}

	@Override
	public void call(int callID, Object[] args) {
		// Calls that arrive after the screen has finished are dropped.
		if (activityIsFinish) return;
		if (callID == CALL_FUNCTION_CANCEL) {
			noNeedUpdateMethod();
		} else if (callID == CALL_UPDATE) {
			// The default prompt is used when no prompt text was passed.
			showUpdate(args != null && args[0] != null ? args[0].toString() : "发现新版本，是否更新？");
		} else if (callID == CALL_SHOW_PAY) {
			loggedIn = true;
			passwordEdit.setVisibility(View.GONE);
			amountText.setVisibility(View.VISIBLE);
			amountText.setText("订单金额：" + ValidateUtil.getMoneyAsYuan(IPOSApplication.STORE_BEAN.moneyNeedToAdd) + "元");
			okButton.setText("确认支付");
			payTypeText.setVisibility(View.VISIBLE);
			payTypeText.setText("支付方式：账户余额 >");
			// Tickets show only when ticket pay is allowed and the list is non-empty.
			if (IPOSApplication.STORE_BEAN.canUseTicketPayFlag && IPOSApplication.getTicketList() != null
					&& !IPOSApplication.getTicketList().isEmpty()) {
				ticketsText.setVisibility(View.VISIBLE);
				ticketsText.setText("使用电子券 >");
			}
		} else if (callID == CALL_SMS_CODE) {
			// Posted by SmsObserver with the code in args[0].
			smsCodeEdit.setText(args[0].toString());
		} else if (callID == CALL_PAY_DONE) {
			ResponseBean resp = (ResponseBean) args[0];
			if (resp.isOk()) {
				// Success reports getPaidResultCode. Failure reports WAIT_FOR_PAY with the
				// server's message. The app exits in both cases.
				setPayCallBackResult(getPaidResultCode());
			} else {
				// the server did not take the money: the order stays unpaid
				setPayCallBackResult(new ResultBean(ResultBean.WAIT_FOR_PAY, resp.getResponseMsg()));
			}
			Global.exit();
		} else {
			super.call(callID, args);
		}
	}

	/**
	 * Paying with a card just added needs the bank's SMS code: the field shows, and the code is
	 * read from the SMS inbox while this screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when the card screens return; isBindCard then switches to card pay. A fresh
		// observer watches Global.SMS_INBOX and its descendants.
		if (loggedIn && IPOSApplication.STORE_BEAN.isBindCard) {
			smsCodeEdit.setVisibility(View.VISIBLE);
			payTypeText.setText("支付方式：新添加的银行卡 >");
			smsObserver = new SmsObserver(handler, this, CALL_FUNCTION, CALL_SMS_CODE);
			getContentResolver().registerContentObserver(Global.SMS_INBOX, true, smsObserver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered and cleared on every pause, so each resume registers only one observer.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	/** The screen that offers the payment choices. */
	protected Class<?> getChangePaymentClass() {
		return MinimumChangePaymentActivity.class;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return that carries data changes the pay type.
		if (requestCode == Global.REQUEST_CODE_FOR_CHOOSEPAYMENT && resultCode == ACTIVITYFORRESULT_RESULT_SUCCESS
				&& data != null) {
			MinimumPayTypeVo chosen = (MinimumPayTypeVo) data.getSerializableExtra(Global.INTENT_GOTOBACKMINIPAYMENT_PAYVO);
			// Adding a card opens the bank list without waiting for a result; the accepted card
			// shows up through isBindCard in onResume.
			if (Global.CONSTANTS_MINIMUM_PAYTYPE_ADDBANKCARD.equals(chosen.getPayType())) {
				Intent banks = new Intent(this, KJShowAddBankListActivity.class);
				banks.putExtra("payOrderReqBean", (PayOrderReqBean) createPayRequestForCard());
				startActivity(banks);
			} else {
				payTypeText.setText("支付方式：" + chosen.getPayTypeText() + " >");
			}
		} else if (requestCode == Global.CONSTANTS_REQUESTCODE_GOTOTICKETS && resultCode == -1) {
			ticketsText.setText("电子券抵扣：" + ValidateUtil.getMoneyAsYuan(IPOSApplication.getSelctedTicketsMoney()) + "元 >");
		}
	}

	/** The order as a card payment carries it to the card screens. */
	protected RequestBean createPayRequestForCard() {
		PayOrderReqBean req = new PayOrderReqBean();
		req.setSupType(PayOrderReqBean.SUPTYPE_KJ);
		return req;
	}

	private void showUpdate(String prompt) {
		// A forced update turns the second button into an exit with RESULT_UPDATE_IPOS. Otherwise
		// it continues as if no update were offered.
		final boolean forced = Global.CONSTANTS_VERSIONUPDATE_FORCEDUPDATE.equals(IPOSApplication.STORE_BEAN.NEW_VER_FLAG);
		new ConfirmDialog(this, "版本更新", prompt, "立即更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				UpdateDialog updateDialog = new UpdateDialog(FlashActivity.this, IPOSApplication.STORE_BEAN.UPDATE_URL);
				updateDialog.show();
				// The update dialog is shown first, then run as a Runnable on a new thread.
				new Thread(updateDialog).start();
				NBSEventTraceEngine.onClickEventExit();
			}
		}, forced ? "退出" : "以后再说", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (forced) {
					ResultManager.getInstance().setResult(new ResultBean(ResultBean.RESULT_UPDATE_IPOS));
					Global.exit();
				} else {
					noNeedUpdateMethod();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		}).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
