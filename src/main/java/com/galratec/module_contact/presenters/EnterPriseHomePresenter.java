/*
 * Loads the enterprise list for the enterprise home screen through ErpRequestUtils and reports the
 * outcome to the view as message codes. Code 102 carries the display models, 103 is sent when
 * there is nothing to show or the error code is NO_COMPANY or NO_COMPANY1, and 101 is sent on
 * other failures. On an HTTP failure while offline it falls back to the cached enterprises. Each
 * path of loadData sends exactly one view message.
 */
package com.galratec.module_contact.presenters;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.galratec.module_contact.contracts.EnterPriseHomeContract;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

public class EnterPriseHomePresenter implements EnterPriseHomeContract.Presenter {

    private static final String TAG = "EnterPriseHomePresenter";
    private Context mContext;
    private EnterPriseHomeContract.View mView;
    /**
     * Passed to parseEnterpriseForShow whenever a result is turned into display models.
     */
    private String mEnterId;

    public EnterPriseHomePresenter(Context context, EnterPriseHomeContract.View view, String enterId) {
        this.mContext = context;
        this.mView = view;
        this.mEnterId = enterId;
    }

    @Override
    public void start() {
    }

    @Override
    public void updateEmptyMessage(int emptyType) {
        // Forwards the code unchanged, so callers use the same codes as loadData.
        mView.sendEmptyMessage(emptyType);
    }

    @Override
    public void loadData() {
        ErpRequestUtils.getInstance(mContext).getEnterprises(new ErpReqListener() {
            @Override
            public void onSuccess(ErpResult result) {
                handleSuccessData(result);
            }

            @Override
            public void onHttpFail(int code) {
                LogF.d(TAG, "loadData---onHttpFail---statusCode:" + code);

                // When offline the cache is used; with a connection up the failure is reported
                // as 101.
                if (!AndroidUtil.isNetworkConnected(mContext)) {

                    // The offline cache result goes through the same handling as a network result,
                    // so cached data shows the same way.
                    ErpResult result = ErpRequestUtils.getInstance(mContext).getEnterprisesByCache();

                    // An empty cache is reported as 101; cached enterprises are sent to the view.
                    // The toast is shown whether or not the cache has data.
                    if (result.enterprises == null || result.enterprises.size() <= 0) {
                        mView.sendEmptyMessage(101);
                    } else {
                        handleSuccessData(result);
                    }
                    BaseToast.show(R.string.net_connect_error);
                } else {
                    mView.sendEmptyMessage(101);
                }
            }

            @Override
            public void onFail(ErpError error) {
                if (error != null) {
                    LogF.d(TAG, "loadData---onFail---code:" + error.getCode() + ",msg:" + error.getMessage());
                    // 未加入企业
                    if (ErpRequestUtils.ErrorCode.NO_COMPANY.equals(error.getCode())
                            || ErpRequestUtils.ErrorCode.NO_COMPANY1.equals(error.getCode())) {
                        mView.sendEmptyMessage(103);
                        return;
                    }
                } else {
                    LogF.d(TAG, "loadData---onFail---error is null!!!");
                }
                // Reached for a null error or any other error code.
                mView.sendEmptyMessage(101);
            }
        });
    }

    /**
     * Examples: three enterprises that parse to a non-empty list send 102 with that list; if they
     * parse to an empty or null list, or the result or its enterprise list is null or empty, the
     * view gets 103.
     */
    private void handleSuccessData(ErpResult result) {
        if (result != null) {
            List<BaseModel> tempDataSet = new ArrayList<>();
            List<Enterprise> enterprises = result.enterprises;
            if (enterprises != null && enterprises.size() > 0) {
                tempDataSet = ErpRequestUtils.parseEnterpriseForShow(enterprises, mEnterId);
                if (tempDataSet == null || tempDataSet.size() == 0) {
                    mView.sendEmptyMessage(103);
                    return;
                }
                LogF.d(TAG, "loadData---onSuccess---1");
                // Message.obtain takes a message from the system pool; the view receives the list
                // in obj under what 102.
                Message msg = Message.obtain();
                msg.what = 102;
                msg.obj = tempDataSet;
                mView.sendMessage(msg);
            } else {
                LogF.d(TAG, "loadData---onSuccess---2");
                mView.sendEmptyMessage(103);
            }
        } else {
            LogF.d(TAG, "loadData---onSuccess---3");
            mView.sendEmptyMessage(103);
        }
    }

    /**
     * 判断是否有父企业信息
     */
    private static boolean showParentInfo(Enterprise enterPrise) {
        // Returns true only when the parent id is non-empty and not the string "0".
        String parentId = enterPrise.getpEnterpriseId();
        return !TextUtils.isEmpty(parentId) && !("0".equals(parentId));
    }
}
