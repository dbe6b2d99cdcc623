/*
 * Binds one bank row view and turns a tap on it into navigation to the add-card screen. The
 * constructor looks up the row's layout and two text views by resource name and attaches the click
 * listener once. setHolderView runs on every bind and swaps in the current item and order bean, so
 * a recycled row's tap acts on the item last shown in it. A tap marks the application-wide order
 * with pay type "2" and starts KJAddBankCardActivity with both objects as extras.
 */
package com.brinofen.ipos2.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.KJAddBankCardActivity;
import com.brinofen.ipos2.activity.KJShowAddBankListActivity;
import com.brinofen.ipos2.adapter.vo.AddShowBankListItemVo;
import com.brinofen.ipos2.beans.req.PayOrderReqBean;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AddShowBankListHolder {

    private AddShowBankListItemVo payTypeVo;
    private PayOrderReqBean payOrderReqBean;
    private LinearLayout showbanknamme_ll;
    private TextView textViewshowbanknamme;
    private TextView showbankType;
    private KJShowAddBankListActivity showAddBankListActivity;

    public AddShowBankListHolder(KJShowAddBankListActivity showAddBankListActivity,
                                 View convertView) {
        this.showAddBankListActivity = showAddBankListActivity;

        showbanknamme_ll = (LinearLayout) convertView.findViewById(Resource
                .getIdByName(showAddBankListActivity, "showbanknamme_ll"));
        textViewshowbanknamme = (TextView) convertView.findViewById(Resource
                .getIdByName(showAddBankListActivity, "textViewshowbanknamme"));
        showbankType = (TextView) convertView.findViewById(Resource
                .getIdByName(showAddBankListActivity, "showbanklistType"));
        showbanknamme_ll.setOnClickListener(layoutClickListener);
    }

    public void setHolderView(AddShowBankListItemVo payTypeVo,
                              PayOrderReqBean payOrderReqBean) {

        this.payOrderReqBean = payOrderReqBean;
        this.payTypeVo = payTypeVo;
        textViewshowbanknamme.setText(payTypeVo.getPayBankName());
        String cardType;
        // Only the card type code "1" shows as credit card; any other value, null included, shows
        // as savings card.
        if ("1".equals(payTypeVo.getPayCardType())) {
            cardType = "信用卡";
        } else {
            cardType = "储蓄卡";

        }
        showbankType.setText(cardType);
    }

    private void gobackToMiniPaymentActivity(AddShowBankListItemVo payTypeVo) {
        // The pay type goes into the application-wide STORE_BEAN order rather than the intent, so
        // the choice outlives this screen.
        IPOSApplication.STORE_BEAN.orderBean.setPayType("2");
        Intent mIntent = new Intent(showAddBankListActivity, KJAddBankCardActivity.class);
        mIntent.putExtra("payOrderReqBean", payOrderReqBean);
        mIntent.putExtra("AddShowBankListItemVo", payTypeVo);
        showAddBankListActivity.startActivity(mIntent);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the row layout.
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);

            gobackToMiniPaymentActivity(payTypeVo);

            NBSEventTraceEngine.onClickEventExit();
        }

    };

}
