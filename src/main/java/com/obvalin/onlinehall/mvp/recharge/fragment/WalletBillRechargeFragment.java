/*
 * Lets the user top up a phone number with a custom or preset amount. The phone field, amount
 * field and a grid of preset amount levels ("gears") are kept in sync through text watchers and
 * the shared `gearInfos` list, whose `bSelected` flags the grid adapter renders. Gears come from
 * `CacheStore` when cached, otherwise from the presenter, which calls back `onGearsLoaded`. A pay
 * request passes validation in `startWalletPay`, asks the presenter for an order, and on
 * `onOrderSuccess` hands the order id to `RCSInterfaceManager`, whose listener opens
 * `WalletBillRechargeResultActivity`. `onAttach` must run before the view is built and
 * `setCallback` before paying, since both stored references are used without null checks.
 */
package com.obvalin.onlinehall.mvp.recharge.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.LoadingCallback;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;
import com.obvalin.onlinehall.mvp.cardpay.Person;
import com.obvalin.onlinehall.mvp.recharge.activity.RechargeOrderListActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.WalletBillRechargeResultActivity;
import com.obvalin.onlinehall.mvp.recharge.adapter.BillRechargeGearAdapter;
import com.obvalin.onlinehall.mvp.recharge.fragment.payment.RechargeContract;
import com.obvalin.onlinehall.mvp.recharge.fragment.payment.RechargePresenterImpl;
import com.obvalin.onlinehall.mvp.recharge.model.RechargeReusltBean;
import com.obvalin.onlinehall.mvp.recharge.model.RechargeReusltIntent;
import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.AmountFormatter;
import com.obvalin.onlinehall.utils.ActionGuard;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.obvalin.onlinehall.utils.NetworkUtils;
import com.obvalin.onlinehall.utils.PhoneUtils2;
import com.obvalin.onlinehall.view.OHRGridView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * @description 自定义费用话费充值
 */
@NBSInstrumented
public class WalletBillRechargeFragment extends Fragment implements View.OnClickListener,
        RechargeContract.RechargeView{

    private final String logTag = "Online_Hall_WalletBillRechargeFragment";
    /**
     * Host Activity captured in `onAttach`; used as the Context for the cache, toasts, contact
     * picking and starting activities.
     */
    private Activity activity;
    /**
     * Loading indicator owner set from outside via `setCallback`. It is shown before an order
     * request and dismissed in `onOrderFailure` or `onOrderTheEnd`, so it must be set before
     * `startWalletPay` gets past validation.
     */
    private LoadingCallback callback;
    private RechargeContract.RechargePresenter presenter;

    private ScrollView scrollContainer;
    private EditText phoneEdit;
    private EditText amountEdit;
    private LinearLayout selectContactLayout;
    private LinearLayout walletDeleteLayout;
    private OHRGridView gearGridView;
    private TextView payAmountText;
    private TextView nameText;
    private TextView orderTrackerText;
    private Button chargeButton;
    private LinearLayout amountLayout;

    /**
     * Gear list shared with `gearAdapter`. Its `bSelected` flags are changed in place by the
     * selection methods, and the last entry is treated as the free-amount "other" gear.
     */
    private List<RechargeGearResponse.RechargeGearInfo> gearInfos;
    private BillRechargeGearAdapter gearAdapter;

    public WalletBillRechargeFragment() {
    }

    /**
     * Passes an empty arguments Bundle, so the fragment needs no arguments to be recreated.
     */
    public static WalletBillRechargeFragment newInstance() {
        WalletBillRechargeFragment fragment = new WalletBillRechargeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //P层建立
        presenter = new RechargePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_hall_fragment_wallet_bill_recharge, container, false);
        scrollContainer = (ScrollView)view.findViewById(R.id.id_scrollview_container);
        phoneEdit = (EditText)view.findViewById(R.id.id_edt_phone);
        amountEdit = (EditText)view.findViewById(R.id.id_edt_amount);
        selectContactLayout = (LinearLayout)view.findViewById(R.id.id_lv_select_contact);
        walletDeleteLayout = (LinearLayout)view.findViewById(R.id.id_lv_wallet_delete);
        gearGridView = (OHRGridView)view.findViewById(R.id.id_ohgridview);
        payAmountText = (TextView)view.findViewById(R.id.id_tv_pay_amt);
        nameText = (TextView) view.findViewById(R.id.id_tv_name);
        orderTrackerText = (TextView)view.findViewById(R.id.id_tv_order_tracker);
        chargeButton = (Button)view.findViewById(R.id.id_btn_charge);
        amountLayout = (LinearLayout)view.findViewById(R.id.layout_edt_amount);
        // Listeners are bound before any text is set, so the saved phone filled in by
        // `bindListeners` and the amount set by `onGearsLoaded` both run through the watchers and
        // update the dependent views.
        bindListeners();
        //订单查询文字加下划线
        setUnderlineText();
        //获取充值挡位
        //有缓存就直接显示
        RechargeGearResponse gears = CacheStore.getInstance(activity).getObject("RechargeType_balance", RechargeGearResponse.class);
        // A cached `RechargeGearResponse` under the key "RechargeType_balance" skips the network
        // fetch. Only a non-empty cached list is displayed.
        if(null == gears){
            //无缓存,重新拉取
            presenter.loadRechargeGears();
        }else{
            List<RechargeGearResponse.RechargeGearInfo> orginList = gears.rechargeTypes;
            if(null != orginList && orginList.size() > 0){
                onGearsLoaded(orginList);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // `onAttach` runs before `onCreateView`, so `activity` is already set when `onCreateView`
        // reads the cache with it.
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void bindListeners(){
        selectContactLayout.setOnClickListener(this);
        walletDeleteLayout.setOnClickListener(this);
        orderTrackerText.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        // Phone watcher that toggles the name label, button background and the select-contact or
        // clear button from the current input length.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // The sample number is only used for its length of 11, the same threshold as
                    // the checks below.
                    if(s.length() < "13800000000".length()){
                        nameText.setVisibility(View.GONE);
                        chargeButton.setBackground(getResources().getDrawable(R.drawable.online_hall_long_button_normal));
                    }
                    // At exactly 11 characters only the button background changes, and the contact
                    // and clear layouts keep their previous visibility. From 1 to 10 characters
                    // the clear button is shown. At 0 or more than 11 the contact picker is shown
                    // instead.
                    if (s.length() == 11) {
                        chargeButton.setBackground(getResources().getDrawable(R.drawable.online_hall_long_button_nor));
                    } else if (s.length() > 0 && s.length() < 11) {
                        selectContactLayout.setVisibility(View.GONE);
                        walletDeleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        walletDeleteLayout.setVisibility(View.GONE);
                        selectContactLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty amount shows a formatted zero and deselects every fixed gear. Otherwise
                // the typed value is parsed as whole yuan and `selectGearByAmount` highlights a
                // matching fixed gear; for example, typing "50" selects the gear whose
                // `resourceAmount` is "5000".
                String amtStr = amountEdit.getText().toString();
                if(TextUtils.isEmpty(amtStr)){
                    payAmountText.setText(AmountFormatter.format(0) + getString(R.string.yuan));
                    clearGearSelection();
                }else{
                    int amtInt = Integer.parseInt(amtStr);
                    payAmountText.setText(AmountFormatter.format(amtInt) + getString(R.string.yuan));
                    selectGearByAmount(amtInt);
                }
            }
        });

        // Pressing the keyboard's Done action hides the soft keyboard when its window token exists
        // and then runs the same pay flow as the charge button. Returning true consumes the
        // action; any other action returns false so default handling proceeds.
        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(android.widget.TextView textView, int i, android.view.KeyEvent keyEvent) {
                boolean result = false;
                if(i == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive() && textView.getApplicationWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    //执行充值
                    startWalletPay();
                    result = true;
                }
                return result;
            }
        });

        // Pre-fills the last saved phone number and puts the cursor at its end. Because the
        // watcher is already attached, the button and layout state follow the restored length.
        String savedPhone = CacheStore.getInstance(activity).getSavedPhone();
        if(!TextUtils.isEmpty(savedPhone)){
            phoneEdit.setText(savedPhone);
            phoneEdit.setSelection(savedPhone.length());
        }
    }

    private void setUnderlineText(){
        String orderTrackerStr = orderTrackerText.getText().toString();
        if(TextUtils.isEmpty(orderTrackerStr)) {
            LogUtil2.info(logTag, "setUnderlineText orderTrackerStr is empty!");
        }else{
            SpannableString spannableStr = new SpannableString(orderTrackerStr);
            // The span only supplies the colour and underline over the whole text. Its `onClick`
            // is empty, and taps are handled by the `OnClickListener` set on `orderTrackerText` in
            // `bindListeners`.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.online_hall_color_common7b));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                }

            };
            spannableStr.setSpan(clickableSpan, 0, orderTrackerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderTrackerText.setText(spannableStr);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_lv_select_contact) {
            //选择联系人
            RCSInterfaceManager.getInstance().selectContact(activity, 1);
        } else if (id == R.id.id_tv_order_tracker) {
            RechargeOrderListActivity.start((Context) activity, 1);

        } else if (id == R.id.id_btn_charge) {
            // `ActionGuard.canClick()` decides whether a tap on the charge button may start
            // payment; when it returns false the tap is ignored.
            if (ActionGuard.canClick()) {
                LogUtil2.debug(logTag, "钱包  点击了 充值按钮  startWalletPay");
                startWalletPay();
            }
        } else if (id == R.id.id_lv_wallet_delete) {
            // Clearing the field fires the phone watcher with length 0, which hides the name and
            // swaps the clear button back to the contact picker.
            phoneEdit.setText("");
        }
    }

    /**
     * Setting the phone text first fires the watcher, which may hide the name label if the number
     * is shorter than 11 characters. The label is made visible only afterwards, so the contact's
     * name stays on screen.
     */
    public void fillContact(final Person person) {
        phoneEdit.setText(person.getPhone());
        nameText.setText(person.getName());
        String phone = phoneEdit.getText().toString();
        if(!TextUtils.isEmpty(phone)){
            phoneEdit.setSelection(phone.length());
        }
        if (nameText.getVisibility() == View.GONE) {
            nameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: phone length at
     * least 11, amount present, amount within 10 to 500 yuan, China Mobile number, network
     * available. Only then is a loading state shown and an order requested; the result arrives in
     * `onOrderSuccess` or `onOrderFailure`.
     */
    public void startWalletPay() {
        //1、校验手机号码是否符合规范。如手机号码为空，或位数不对
        String phone = phoneEdit.getText().toString();
        String amtString = amountEdit.getText().toString();
        if (TextUtils.isEmpty(phone)||phone.length()<11) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {

            if(TextUtils.isEmpty(amtString)){
                Toast.makeText(activity, "请输入10-500的充值金额", Toast.LENGTH_SHORT).show();
            }else{
                int amtInt = Integer.parseInt(amtString);
                //校验10 ~ 500
                if(amtInt >= 10
                        && amtInt <= 500) {
                    if(!PhoneUtils2.isChinaMobileNumber(phone)){
                        Toast.makeText(activity, "仅支持为中国移动手机号码充值", Toast.LENGTH_SHORT).show();
                    }else{

                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            Toast.makeText(activity, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                        }else{

                            // Builds a gear for the typed amount rather than reusing a grid entry.
                            // `resourceAmount` holds 100 times the yuan value, so 30 yuan becomes
                            // "3000", and `resourceData` holds the display text such as "30" plus
                            // the yuan string.
                            RechargeGearResponse.RechargeGearInfo gearInfo = new RechargeGearResponse.RechargeGearInfo();
                            gearInfo.resourceAmount = String.valueOf(amtInt * 100);
                            gearInfo.resourceData = amtInt + activity.getString(R.string.yuan);

                            //2、生成订单
                            callback.showLoadingText(R.string.online_hall_str_charging_cardpay);
                            LogUtil2.debug(logTag, "钱包  发起了充值  startWalletPay");
                            presenter.generateRechargeOrder(phone, gearInfo);
                        }
                    }
                }else{
                    Toast.makeText(activity, "请输入10-500的充值金额", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void setPresenter(RechargeContract.RechargePresenter presenter) {
    }

    @Override
    public Context getContext() {
        // Returns the Activity stored in `onAttach`, so it is null before attachment.
        return activity;
    }

    @Override
    public void onGearsLoaded(List<RechargeGearResponse.RechargeGearInfo> gearInfos) {
        // `gearInfos` and `gearAdapter` are assigned before the loop below calls
        // `amountEdit.setText`. That call re-enters the amount watcher, which reads both fields.
        this.gearInfos = gearInfos;
        int gearInfosSize = gearInfos.size();
        gearAdapter = new BillRechargeGearAdapter(activity, gearInfos);
        gearGridView.setAdapter(gearAdapter);
        gearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @NBSInstrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                //设置选中状态
                onGearClicked(position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //先设置充值档位
        for(int i=0; i<gearInfosSize; i++){
            RechargeGearResponse.RechargeGearInfo infoTmp = gearInfos.get(i);
            if(infoTmp.bSelected){
                int amtInt = Integer.parseInt(infoTmp.resourceAmount) / 100;
                String amtStr = String.valueOf(amtInt);
                amountEdit.setText(amtStr);
                amountEdit.setSelection(amtStr.length());
                payAmountText.setText(AmountFormatter.format(amtInt) + getString(R.string.yuan));
                //只处理一个selected的情况
                break;
            }
        }
    }

    /**
     * @param position
     * @description 点击挡位
     */
    private void onGearClicked(int position){
        // Toggles the tapped gear as a single choice. Selecting it clears the first previously
        // selected gear found, and tapping a selected gear deselects it. The adapter is then
        // refreshed before the amount field is updated.
        final RechargeGearResponse.RechargeGearInfo bigInfo = gearInfos.get(position);
        //单选,没被选中时
        if(!bigInfo.bSelected){
            int gearSize = gearInfos.size();
            for(int j=0; j<gearSize; j++){
                RechargeGearResponse.RechargeGearInfo tmpInfo = gearInfos.get(j);
                //找到已选择的挡位，取消掉
                if(tmpInfo.bSelected){
                    tmpInfo.bSelected = false;
                    break;
                }
            }
            //设置自己为选中状态
            bigInfo.bSelected = true;
            //设置金额编辑框为可用状态
            amountLayout.setVisibility(View.VISIBLE);
        }else{
            //被选中时,设置为未选中状态
            bigInfo.bSelected = false;
            //设置金额编辑框为不可用状态
            amountLayout.setVisibility(View.GONE);
        }
        //刷新挡位显示
        gearAdapter.notifyDataSetChanged();

        int gearSize = gearInfos.size();
        //其他操作
        //如果是最后一个"其他"
        if(position == gearSize-1){
            if(bigInfo.bSelected){
                //设置金额编辑框为可用状态
                amountLayout.setVisibility(View.VISIBLE);
                amountEdit.getText().clear();
                //保持选中状态
                bigInfo.bSelected = true;
            }else{
                //设置金额编辑框为不可用状态
                amountLayout.setVisibility(View.GONE);
                //保持未选中状态
                bigInfo.bSelected = false;
            }
            return;
        }
        //如果是固定挡位
        amountLayout.setVisibility(View.GONE);
        if(bigInfo.bSelected){
            int amtInt = Integer.parseInt(bigInfo.resourceAmount) / 100;
            String amtStr = String.valueOf(amtInt);
            amountEdit.setText(amtStr);
            amountEdit.setSelection(amtStr.length());
            payAmountText.setText(AmountFormatter.format(amtInt) + getString(R.string.yuan));
        }else{
            //清空充值输入框
            amountEdit.setText("");
            //清空应付金额
            payAmountText.setText(AmountFormatter.format(0) + getString(R.string.yuan));
        }

    }

    @Override
    public void onGearsFailure(String msg) {

    }


    /**
     * @param amtInt
     * @description 手动改变充值金额
     */
    private void selectGearByAmount(int amtInt){
        // Loops over every gear except the last, free-amount one, marking each as selected exactly
        // when its `resourceAmount` divided by 100 equals the typed yuan value. Does nothing
        // before gears have loaded.
        if(null != gearInfos && gearInfos.size() > 0){
            int gearSize = gearInfos.size();
            for(int i=0; i<gearSize-1; i++){
                RechargeGearResponse.RechargeGearInfo tmpInfo = gearInfos.get(i);
                int infoAmt = Integer.parseInt(tmpInfo.resourceAmount) / 100;
                if(infoAmt == amtInt){
                    tmpInfo.bSelected = true;
                }else{
                    tmpInfo.bSelected = false;
                }
            }
            gearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @description 清除选择状态
     */
    private void clearGearSelection(){
        // Clears only the fixed gears, leaving the last entry's flag as it is, so emptying the
        // field while "other" is active does not deselect it.
        if(null != gearInfos && gearInfos.size() > 0){
            int gearSize = gearInfos.size();
            for(int i=0; i<gearSize-1; i++){
                RechargeGearResponse.RechargeGearInfo tmpInfo = gearInfos.get(i);
                tmpInfo.bSelected = false;
            }
            gearAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOrderSuccess(final String orderId, final String rechargePhone, final RechargeGearResponse.RechargeGearInfo gearInfo) {
        LogUtil2.info(logTag, "getRechargeOrderSuccess orderId = " + orderId);
        // Passes the new order id to the recharge interface. The listener opens the result page on
        // success or failure, and `onOrderTheEnd` dismisses the loading shown in `startWalletPay`.
        RCSInterfaceManager.getInstance().rechargeForBusiness(activity, 12, orderId, new IRechargeListener() {
            @Override
            public void onSuccess(String payResult) {
                LogUtil2.info(logTag, "onSuccess recharge payResult result = " + payResult);
                try {
                    Gson gson = new Gson();
                    // The pay result JSON is parsed into `RechargeReusltBean` and carried to the
                    // result page together with the phone, order id and gear text. A parse or
                    // start failure is caught and only logged, so no result page opens.
                    RechargeReusltBean rechargeReusltBean = gson.fromJson(payResult, RechargeReusltBean.class);
                    RechargeReusltIntent.Builder builder = new RechargeReusltIntent.Builder();
                    builder
                            .setSuccess(true)
                            .setOrderId(orderId)
                            .setRechargePhone(rechargePhone)
                            .setRechargeGear(gearInfo.resourceData)
                            .setType(1)
                            .setReusltBean(rechargeReusltBean);
                    RechargeReusltIntent intent = builder.build();
                    WalletBillRechargeResultActivity.start(activity, intent);
                } catch (Exception e) {
                    LogUtil2.error(logTag, "recharge payResult Exception = ", e);
                }
            }

            @Override
            public void onFailed(String payResult) {
                //result_code 2001 时不启动结果页
                LogUtil2.info(logTag, "onFailed recharge payResult result = " + payResult);
                // The failure page gets only the failure flag and type 1, without order or phone
                // details. An exact match on the given result string skips the page.
                if(!TextUtils.equals(payResult, "Paying failed, result_code = 2001")) {
                    RechargeReusltIntent.Builder builder = new RechargeReusltIntent.Builder();
                    builder
                            .setSuccess(false)
                            .setType(1);

                    RechargeReusltIntent intent = builder.build();
                    WalletBillRechargeResultActivity.start(activity, intent);
                }
            }

            @Override
            public void onOrderTheEnd() {
                LogUtil2.info(logTag, "recharge onOrderTheEnd 下单结束");
                callback.dismissLoading();
            }
        });
    }

    @Override
    public void onOrderFailure(String errorMsg) {
        // Dismisses the loading started before the order request and tells the user that creating
        // the order failed.
        callback.dismissLoading();
        Toast.makeText(activity, R.string.online_hall_str_recharge_get_order_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The charge button is enabled only while the fragment is resumed and disabled again in
        // `onPause`, so it cannot start a payment while another screen is in front.
        chargeButton.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        chargeButton.setEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //解绑数据
        if (null != presenter) {
            presenter.execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
