/*
 * Reads and writes the do-not-disturb flag through ConversationUtils: getUndisturbSetting reads on
 * a worker thread and gives the view the result on the main thread, setUndisturbSettingLocal
 * writes it directly, and setUndisturbSettingServer only answers the view.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.galratec.module_message.ui.constract.PcMessageSettingContract;
import com.ixvono.business.util.ConversationUtils;

import rx.functions.Func1;

/**
 * The "my PC" chat's do-not-disturb: kept as the conversation's silent flag.
 */
public class PcMessageSettingPresenter implements PcMessageSettingContract.Presenter {

    private final Context mContext;
    private final PcMessageSettingContract.View mView;

    public PcMessageSettingPresenter(Context context, PcMessageSettingContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void getUndisturbSetting(final String address) {
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                // The database read stays off the main thread; its Boolean becomes the input of
                // the main-thread step.
                return ConversationUtils.isSlient(mContext, address);
            }
        }).runOnMainThread(new Func1<Boolean, Object>() {
            @Override
            public Object call(Boolean silent) {
                mView.setUndisturbSwitch(silent);
                return null;
            }
        }).subscribe();
    }

    @Override
    public void setUndisturbSettingLocal(String address, boolean isSilent) {
        ConversationUtils.setSlient(mContext, address, isSilent);
    }

    /**
     * The PC chat is the user's own: no other party keeps its setting, so the change is accepted
     * at once and the view stores it (setUndisturbSettingLocal) when it flips its switch.
     */
    @Override
    public void setUndisturbSettingServer(String address, String state) {
        // Success is reported only for the states on and off; any other string, null included,
        // gives false.
        mView.updateUndisturbFinish("on".equals(state) || "off".equals(state));
    }
}
