package com.obvalin.onlinehall.mvp.packagemargin;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.OnlineHallConstants;
import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.ValueChangeListener;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.utils.ToastUtils2;

/**
 * Package margin (what is left of each resource) or the balance detail, as FROM_WHERE says:
 * PACKAGE_MARGIN and REMAIN_FLOW query the margin (REMAIN_FLOW opens the data resource),
 * REMAIN_BALANCE and REMAIN_RCS_BALANCE the balance.
 */
public class PackageMarginActivity extends AppCompatActivity implements PackageMarginContract.PackageMarginView {

    private PackageMarginPresenterImpl presenter;
    private TextView balanceText;
    private ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(OnlineHallConstants.FROM_WHERE);
        if (content == null) {
            content = OnlineHallConstants.PACKAGE_MARGIN;
        }
        boolean balance = OnlineHallConstants.REMAIN_BALANCE.equals(content)
                || OnlineHallConstants.REMAIN_RCS_BALANCE.equals(content);
        setTitle(balance ? R.string.online_hall_balance_title : R.string.online_hall_margin_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        balanceText = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        balanceText.setPadding(pad, pad, pad, pad);
        balanceText.setTextSize(20);
        listView = new ExpandableListView(this);
        listView.setGroupIndicator(null);
        root.addView(balanceText);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        presenter = new PackageMarginPresenterImpl(this);
        if (balance) {
            presenter.queryBalance();
        } else {
            presenter.queryPackagesMargin(content);
        }
    }

    @Override
    public void showPackageMargin(LoginThreeResponse packageMargin, String content) {
        if (packageMargin.balance != null) {
            balanceText.setText(getString(R.string.online_hall_balance_label) + " "
                    + packageMargin.balance.curFeeTotal + getString(R.string.yuan));
        }
        PackageMarginAdapter adapter = new PackageMarginAdapter(this, packageMargin);
        adapter.setListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(int position, boolean isExpanded) {
                if (isExpanded) {
                    listView.collapseGroup(position);
                } else {
                    listView.expandGroup(position);
                }
            }
        });
        listView.setAdapter(adapter);
        if (OnlineHallConstants.REMAIN_FLOW.equals(content) && packageMargin.show_page_type == OnlineHallConstants.TYPE_1) {
            // from the flow tile: the data resource opens onto its plans
            for (int i = 0; i < packageMargin.resourcesReMain.size(); i++) {
                if ("04".equals(packageMargin.resourcesReMain.get(i).resourcesCode)) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    @Override
    public void showError() {
        ToastUtils2.showToast(this, getString(R.string.online_hall_load_url_failed));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(PackageMarginContract.PackageMarginPresenter presenter) {
    }

    @Override
    protected void onDestroy() {
        presenter.execute();
        super.onDestroy();
    }
}
