/*
 * Rx function that, when called, shows a short toast with the hint of the finish-task response it
 * was built with; it ignores its string input and returns null.
 */
package com.chinamobile.app.business_module_bonuspoints.http;

import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.MyApplication;

import rx.functions.Func1;

final class HintToastFunc implements Func1<String, Object> {
    final PointTaskHttpLoader.HttpFinishTaskResponseModel model;

    HintToastFunc(PointTaskHttpLoader.HttpFinishTaskResponseModel model) {
        this.model = model;
    }

    @Override
    public Object call(String s) {
        Toast.makeText(MyApplication.getAppContext(), model.getHint(), Toast.LENGTH_SHORT).show();
        return null;
    }
}
