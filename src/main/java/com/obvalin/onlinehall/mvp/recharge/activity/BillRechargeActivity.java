package com.obvalin.onlinehall.mvp.recharge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fendarel.module.proxys.moduleonlinehall.IOnlinehallUI;
import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.LoadingCallback;
import com.obvalin.onlinehall.base.LoadingView;
import com.obvalin.onlinehall.mvp.cardpay.Person;
import com.obvalin.onlinehall.mvp.recharge.fragment.CardBillRechargeFragment;
import com.obvalin.onlinehall.mvp.recharge.fragment.WalletBillRechargeFragment;

import java.util.List;

/**
 * Phone-bill recharge (action BILL_RECHARGE_ACTIVITY_NAME): a wallet recharge by amount (paid
 * through the host app) and a prepaid-card recharge, one tab each. A contact picked in the host's
 * selector (request IOnlinehallUI.SELECTCONTACT_REQUESTCODE, extra "EXTRA_SELECT_RCS_CONTACT") fills
 * the number of the tab shown.
 */
public class BillRechargeActivity extends AppCompatActivity implements LoadingView, LoadingCallback {

    public static final String EXTRA_SELECT_RCS_CONTACT = "EXTRA_SELECT_RCS_CONTACT";

    private WalletBillRechargeFragment walletFragment;
    private CardBillRechargeFragment cardFragment;
    private FrameLayout container;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_recharge_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        Button walletTab = new Button(this);
        walletTab.setText(R.string.online_hall_tab_wallet);
        Button cardTab = new Button(this);
        cardTab.setText(R.string.online_hall_tab_card);
        tabs.addView(walletTab, new LinearLayout.LayoutParams(0, -2, 1));
        tabs.addView(cardTab, new LinearLayout.LayoutParams(0, -2, 1));
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        walletFragment = WalletBillRechargeFragment.newInstance();
        walletFragment.setCallback(this);
        cardFragment = new CardBillRechargeFragment();
        cardFragment.setLoadingView(this);
        walletTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(walletFragment);
            }
        });
        cardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(cardFragment);
            }
        });
        show(walletFragment);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    public Fragment getShownFragment() {
        return getSupportFragmentManager().findFragmentById(container.getId());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IOnlinehallUI.SELECTCONTACT_REQUESTCODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Person> persons = (List<Person>) data.getSerializableExtra(EXTRA_SELECT_RCS_CONTACT);
        if (persons == null || persons.isEmpty()) {
            return;
        }
        fillContact(persons.get(0));
    }

    /** Puts a picked contact into the tab shown. */
    public void fillContact(Person person) {
        Fragment shown = getShownFragment();
        if (shown == cardFragment) {
            cardFragment.fillContact(person);
        } else if (shown == walletFragment) {
            walletFragment.fillContact(person);
        }
    }

    @Override
    public void showLoading(int resId) {
        showLoadingText(resId);
    }

    @Override
    public void showLoadingText(int resId) {
        dismissLoading();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(resId));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
