/*
 * Screen for recharging a phone number with a recharge card password. The phone is typed, picked
 * from history, filled from a contact or prefilled from the saved phone. After validation,
 * CardPayPresenterImpl is asked to pay, and the outcome arrives through the CardBillView
 * callbacks. Past numbers are loaded from CacheStore when the view is created, and saveHistory is
 * called on each allowed charge tap. The host must supply a LoadingView through setLoadingView
 * before charging, since the charge and both result callbacks use it.
 */
package com.obvalin.onlinehall.mvp.recharge.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.LoadingView;
import com.obvalin.onlinehall.eventbus.EventBusUtils;
import com.obvalin.onlinehall.event.bean.BaseEvent;
import com.obvalin.onlinehall.http.response.ServerResponse;
import com.obvalin.onlinehall.mvp.cardpay.Person;
import com.obvalin.onlinehall.mvp.recharge.adapter.HistoryAdapter;
import com.obvalin.onlinehall.mvp.recharge.fragment.payment.CardPayContract;
import com.obvalin.onlinehall.mvp.recharge.fragment.payment.CardPayPresenterImpl;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.ActionGuard;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.obvalin.onlinehall.utils.NetworkUtils;
import com.obvalin.onlinehall.utils.PhoneUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 话费卡充值
 */
@NBSInstrumented
public class CardBillRechargeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CardPayContract.CardBillView {
    private ScrollView scrollView;
    private EditText phoneEdit, passwordEdit;
    private LinearLayout selectContactLayout, deleteLayout, historyLayout, passwordLayout;
    private Button chargeButton;
    private TextView nameView, clearHistoryView;
    private ListView historyList;
    private HistoryAdapter historyAdapter;
    /**
     * Set from the inputs by checkAndCharge and read right after it by onClick when saving
     * history.
     */
    private String phone, password;
    private CardPayPresenterImpl presenter;
    /**
     * The list given to the history adapter and indexed by onItemClick; savedHistory holds what
     * was read from storage.
     */
    private List<String> historyItems = new ArrayList<>();
    private List<String> savedHistory = new ArrayList<>();

    private CacheStore sharedPrefs;
    private Context context;
    private LoadingView loadingView;
    private final String logTag = "Online_Hall_CardBillRechargeFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for toasts, storage, the adapter and the presenter's
        // view; getContext returns it.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because onCreateView reads the saved history through
        // it.
        presenter = new CardPayPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_hall_fragment_card_bill_recharge, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.id_scrollview_container);
        phoneEdit = (EditText) view.findViewById(R.id.id_edt_phone);
        passwordEdit = (EditText) view.findViewById(R.id.id_edt_password);
        selectContactLayout = (LinearLayout) view.findViewById(R.id.id_lv_select_contact);
        deleteLayout = (LinearLayout) view.findViewById(R.id.id_lv_delete);
        chargeButton = (Button) view.findViewById(R.id.id_btn_charge);
        nameView = (TextView) view.findViewById(R.id.id_tv_name);
        historyLayout = (LinearLayout) view.findViewById(R.id.history_number);
        historyList = (ListView) view.findViewById(R.id.history_number_list);
        clearHistoryView = (TextView) view.findViewById(R.id.clear_history_number);
        passwordLayout = (LinearLayout) view.findViewById(R.id.layout_password);
        historyAdapter = new HistoryAdapter(context);
        sharedPrefs = CacheStore.getInstance(context);
        savedHistory = presenter.getHistoryList(sharedPrefs);
        historyItems.addAll(savedHistory);
        historyAdapter.setHistoryNumbers(historyItems);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.execute();
        }
    }

    public static CardBillRechargeFragment newInstance() {
        CardBillRechargeFragment fragment = new CardBillRechargeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty because the presenter is built in onCreate, not injected.
     */
    @Override
    public void setPresenter(CardPayContract.CardBillPresenter presenter) {
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.id_lv_select_contact) {
            RCSInterfaceManager.getInstance().selectContact(context, 1);
        } else if (id == R.id.id_btn_charge) {
            // ActionGuard.isClickAllowed gates repeated taps. saveHistory is called after
            // checkAndCharge whether or not validation passed, with the phone just read from the
            // input.
            if (ActionGuard.isClickAllowed()) {
                checkAndCharge();
                presenter.saveHistory(sharedPrefs, phone);
            }
        } else if (id == R.id.id_lv_delete) {
            phoneEdit.setText("");
        } else if (id == R.id.clear_history_number) {
            // Clears the shown list and stores an empty string under historyItems.
            historyItems.clear();
            sharedPrefs.put("historyItems", "");
            historyAdapter.notifyDataSetChanged();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position indexes historyItems, the list handed to the adapter.
        String number = historyItems.get(position);
        phoneEdit.setText(number);
        NBSEventTraceEngine.onItemClickExit();
    }


    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        selectContactLayout.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the phone field hides history and reveals the password row even if fewer
                // than 11 characters were entered.
                if (!hasFocus) {
                    historyLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // The sample number is 11 characters long, so any shorter input hides the contact
                // name.
                if (s.length() < "13900000000".length()) {
                    nameView.setVisibility(View.INVISIBLE);
                }
                if (s.length() > 0) {
                    selectContactLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    selectContactLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                }
                // Exactly 11 characters swaps the history list for the password row. Any other
                // length, including 12 or more, brings history back and hides the password row.
                // For example, typing the 11th digit shows the password field, and deleting one
                // hides it again.
                if (s.length() == 11) {
                    historyLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Posted to the view's queue so the scroll runs after the current focus event
                    // is handled, moving the content to a fixed offset of 400 pixels.
                    scrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, 400);
                        }
                    });

                }
            }
        });

        // Prefilling the saved phone runs the text watcher above, so an 11-character saved number
        // opens with the password row visible; the cursor is then put at the end.
        String phone = CacheStore.getInstance(context).getSavedPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
        }
    }


    @Override
    public void onCardPaySuccess(ServerResponse.RespInfo response) {
        Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
        LogUtil2.log(logTag, "doCardPaySuccess response = " + response.toString());

        // Posts a plain BaseEvent so other subscribers can react to the successful payment.
        EventBusUtils.post(new BaseEvent());

        // loadingView must have been set by the host; checkAndCharge showed it before the payment
        // started.
        loadingView.dismissLoading();
    }

    @Override
    public void onCardPayFailure(String message) {
        Toast.makeText(context, "充值失败，请稍后再试", Toast.LENGTH_SHORT).show();
        LogUtil2.log(logTag, "doCardPayFailue message = " + message);
        loadingView.dismissLoading();
    }

    public void checkAndCharge() {
        phone = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        // Checks run in order and stop at the first failure: a phone length of at least 11, a
        // password length of at least 18, a China Mobile number, then the network. For example, a
        // valid phone with a 17-character password stops at the password toast, and nothing is
        // sent.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password) || password.length() < 18) {
            Toast.makeText(context, "请输入正确的充值卡密码", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils2.isChinaMobileNumber(phone)) {
            Toast.makeText(context, "仅支持为中国移动手机号码充值", Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            // The loading view stays up until onCardPaySuccess or onCardPayFailure dismisses it.
            loadingView.showLoading(R.string.online_hall_str_charging_cardpay);
            presenter.cardPay(phone, password);
            
            // Reports a fixed tracking point once the payment request has been started.
            RCSInterfaceManager.getInstance().buriedPoint("000012");
        }
    }

    public void fillContact(Person person) {
        // Setting the phone runs the text watcher, which hides the name for numbers under 11
        // characters. The name is set afterwards and made visible, so a picked contact's name
        // shows whatever the number's length.
        phoneEdit.setText(person.getPhone());
        nameView.setText(person.getName());
        String phone = phoneEdit.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setSelection(phone.length());
        }
        if (nameView.getVisibility() == View.INVISIBLE) {
            nameView.setVisibility(View.VISIBLE);
        }
    }
}
