/*
 * Implements the call-detail presenter contract by keeping the view and phone number given at
 * construction, while start and release do no work.
 */
package com.galratec.module_call.presenter;

import com.galratec.module_call.contract.MultipartyCallDetailContract;

public class MultipartyCallDetailPresenter implements MultipartyCallDetailContract.IPresenter{
    private MultipartyCallDetailContract.IView mView;
    private String mPhone;

    public MultipartyCallDetailPresenter(MultipartyCallDetailContract.IView view,String phone){
        mView=view;
        mPhone=phone;
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {

    }
}
