/*
 * Backs a settings screen with two switches. One is a Wi-Fi calling flag kept in shared
 * preferences and changed through a remote XML service; the other is an incoming-call display flag
 * held by CallShowManager. The view is held weakly and checked before every use, so results that
 * arrive after the screen is gone are dropped. setWifiCallStatus checks network and login first,
 * then gets a token and pass id from AuthWrapper, encrypts a query string that carries them, and
 * sends it with Retrofit on an io thread. Only a result text of "0" flips and saves the flag; any
 * other outcome shows an error and the stored value again.
 */
package com.galratec.module_aboutme.presenter;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.precall.CallShowManager;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.interfaces.IntersCallback;
import com.galratec.module_aboutme.contract.IncomingTelegramContract;
import com.galratec.module_aboutme.model.xml.VVM;
import com.galratec.module_aboutme.requestinterface.API;
import com.galratec.module_aboutme.ui.activity.IncomingTelegramSettingActivity;
import com.galratec.module_aboutme.utils.AESCrypt;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.ObjectUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 来电秀与VoWifi开关设置
 */
@NBSInstrumented
public class IncomingTelegramPresenter<V extends IncomingTelegramContract.IView>
        implements IncomingTelegramContract.IPresenter {

    private static final String TAG = "IncomingTelegramPresenter";
    /**
     * Weak, so this presenter does not keep the screen alive; getView() may return null at any
     * time.
     */
    private WeakReference<V> mViewRef;


    /**
     * A request that stalls past 5 seconds to connect or read ends in onError instead of hanging.
     */
    OkHttpClient client = NBSOkHttp3Instrumentation.builderInit()
            .readTimeout(5, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS).build();

    /**
     * Responses are parsed as XML into VVM objects, and calls come back as rx Observables.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://vvm.example:8020/")
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(client)
            .build();


    public IncomingTelegramPresenter(V view) {
        attachView(view);
    }

    /**
     * Replaces any earlier reference; after detachView(false) the view must be attached again.
     */
    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    /**
     * With retainInstance true the reference is kept; otherwise it is cleared, getView() returns
     * null and pending callbacks do nothing.
     */
    public void detachView(boolean retainInstance) {
        if (mViewRef != null && !retainInstance) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    private boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    private V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }


    /**
     * Account stored at login; the given default is returned when none is saved.
     */
    private String phone() {
        return (String) SharePreferenceUtils.getDBParam(
                "login_info", MyApplication.getApplication(), "login_account", "");
    }

    @Override
    public void getWifiCallStatus() {
        // Only reads the stored flag, which defaults to false, and shows it; the network and login
        // checks just add a notice and never contact the service.
        LogF.d(TAG, "getWifiCallStatus");

        boolean status = (boolean) SharePreferenceUtils.getDBParam(
                "def_setting_info", MyApplication.getApplication(), "wifi_call", false);

        //1.网络不可用
        if (!AndroidUtil.isNetworkConnected(MyApplication.getApplication())) {
            if (ObjectUtils.isNotNull(getView())) {
                getView().showNoNetwork();
                getView().updateUIWifiCallSwitchStatus(status);
            }
        } else {
            //网络可用，但用户没登录
            if (!isUserLogined()) {
                if (ObjectUtils.isNotNull(getView())) {
                    getView().showUserNotLogined();
                    getView().updateUIWifiCallSwitchStatus(status);
                }
            } else {
                //网络可用，用户已登录，更新ui
                if (ObjectUtils.isNotNull(getView())) {
                    getView().updateUIWifiCallSwitchStatus(status);
                }
            }
        }
    }


    /**
     * VoWifi 设置状态.
     */
    @Override
    public void setWifiCallStatus() {
        LogF.d(TAG, "setWifiCallStatus");
        // Captured before the request: state is sent as "0" when this flag is true and "1" when it
        // is false, and on success the inverse is saved, so each successful call toggles the flag.
        final boolean onOrOff = (boolean) SharePreferenceUtils.getDBParam(
                "def_setting_info", MyApplication.getApplication(), "wifi_call", false);

        // Without network or login no request is made, and the switch is set back to the unchanged
        // flag.
        if (!AndroidUtil.isNetworkConnected(MyApplication.getApplication())) {
            if (ObjectUtils.isNotNull(getView())) {
                getView().showNoNetwork();
                getView().updateUIWifiCallSwitchStatus(onOrOff);
            }
        } else {
            //网络可用，但用户没登录
            if (!isUserLogined()) {
                if (ObjectUtils.isNotNull(getView())) {
                    getView().showUserNotLogined();
                    getView().updateUIWifiCallSwitchStatus(onOrOff);
                }
            } else {
                LogF.d(TAG, "Presenter thread name = " + Thread.currentThread().getName());
                IntersCallback<String> callback = new IntersCallback<String>() {
                    @Override
                    public void doWithLoginInfo(String... arg) {
                        API request = retrofit.create(API.class);
                        // The logged copy masks passid and token; the encrypted copy below carries
                        // the real arg[0] and arg[1].
                        LogF.d(TAG, String.format("phone=%s&&os=25&chn=5100&state=%s&appid=cmccuc&passid=%s&token=%s", phone(), onOrOff ? "0" : "1", "***", "***"));
                        // The whole query is encrypted into one value and sent as the only
                        // argument of setCall.
                        String vvm_value = AESCrypt.EncrypttoHex(String.format("phone=%s&&os=25&chn=5100&state=%s&appid=cmccuc&passid=%s&token=%s", phone(), onOrOff ? "0" : "1", arg[0], arg[1]), "AES_KEY_PLACEHOLDER");
                        LogF.d(TAG, "vvm_value: " + vvm_value);

                        Observable<VVM> call = request.setCall(vvm_value);
                        // The request runs on the io scheduler and results arrive on the main
                        // thread, where the runOnUiThread wrappers below post again.
                        call = call.subscribeOn(Schedulers.io());
                        call = call.observeOn(AndroidSchedulers.mainThread());
                        call.subscribe(new Subscriber<VVM>() {
                            @Override
                            public void onCompleted() {
                                LogF.d(TAG, "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any transport or parse failure shows an error and puts the
                                // switch back to the unchanged flag.
                                LogF.d(TAG, "onError:" + e.toString());
                                if (ObjectUtils.isNotNull(getView())) {
                                    ((IncomingTelegramSettingActivity) getView()).runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ObjectUtils.isNotNull(getView())) {
                                                        getView().showSetWifiCallError();
                                                        getView().updateUIWifiCallSwitchStatus(onOrOff);
                                                    }
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onNext(VVM vvm) {
                                boolean status = false;
                                LogF.d(TAG, "onNext thread name = " + Thread.currentThread().getName());
                                LogF.d(TAG, vvm.toString());
                                // Only the result text "0" counts as success.
                                switch (vvm.result.text) {
                                    case "0":
                                        // Example: the flag is true, so state "0" is sent; the
                                        // reply is "0", so status becomes false, is saved, and is
                                        // shown with the service's message.
                                        if (onOrOff) {
                                            status = false;
                                        } else {
                                            status = true;
                                        }
                                        // Saved before the view check, so the preference changes
                                        // even if the screen is gone.
                                        SharePreferenceUtils.setDBParam(
                                                "def_setting_info", MyApplication.getApplication(), "wifi_call", status);

                                        if (ObjectUtils.isNotNull(getView())) {
                                            final boolean finalStatus = status;
                                            ((IncomingTelegramSettingActivity) getView()).runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (ObjectUtils.isNotNull(getView())) {
                                                                getView().updateUIWifiCallSwitchStatus(finalStatus);
                                                                getView().showSetWifiCallSuccess(vvm.reslutMsg.text);
                                                            }
                                                        }
                                                    });
                                        }
                                        break;
                                    // Other result codes leave the preference unchanged and show
                                    // an error with the old value.
                                    default:
                                        if (ObjectUtils.isNotNull(getView())) {
                                            ((IncomingTelegramSettingActivity) getView()).runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (ObjectUtils.isNotNull(getView())) {
                                                                getView().showSetWifiCallError();
                                                                getView().updateUIWifiCallSwitchStatus(onOrOff);
                                                            }
                                                        }
                                                    });
                                        }
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                        // No request is sent when credentials cannot be obtained; the view shows
                        // an error and the old value.
                        if (ObjectUtils.isNotNull(getView())) {
                            ((IncomingTelegramSettingActivity) getView()).runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ObjectUtils.isNotNull(getView())) {
                                                getView().showSetWifiCallError();
                                                getView().updateUIWifiCallSwitchStatus(onOrOff);
                                            }
                                        }
                                    });
                        }
                    }
                };
                // The request starts only once AuthWrapper supplies credentials for the logged-in
                // phone; this method itself returns at once.
                AuthWrapper.getInstance(MyApplication.getApplication()).getAccessTokenAndPassId(phone(), callback);
            }
        }
    }


    private boolean isUserLogined() {

         // Login state comes from MainProxy's service interface.
         return MainProxy.g.getServiceInterface().isLogined();
    }

    /**
     * 获取来电秀开关状态.
     */
    @Override
    public boolean getIncomeCallShowSwitchStatus() {
        // Read fresh from CallShowManager on every call; nothing is cached here.
        return CallShowManager.getInstance(MyApplication.getApplication()).getIncomeCallShowSwitch();
    }


    /**
     * 切换来电秀开关状态.
     */
    @Override
    public void setIncomeCallShowSwitchStatus() {

        // Toggles locally, with no network or login check: reads the current flag and writes its
        // inverse.
        boolean status = CallShowManager.getInstance(MyApplication.getApplication()).getIncomeCallShowSwitch();
        LogF.d(TAG, "\u901a\u8bdd\u79c0-setIncomeCallShowSwitchStatus:\u8bbe\u7f6e\u4e4b\u524d" + status);
        boolean targetStatus;
        if (status) {
            targetStatus = false;
        } else {
            targetStatus = true;
        }
        CallShowManager.getInstance(MyApplication.getApplication()).setIncomeCallShowSwitch(targetStatus);

        // Reads the value back after setting it, so the log shows whether CallShowManager kept the
        // change.
        LogF.d(TAG, "\u901a\u8bdd\u79c0-setIncomeCallShowSwitchStatus:\u8bbe\u7f6e\u4e4b\u540e" +
                CallShowManager.getInstance(MyApplication.getApplication()).getIncomeCallShowSwitch());

        // The view gets targetStatus, not the value read back.
        if (ObjectUtils.isNotNull(getView())) {
            getView().updateUIPrecallSwitchStatus(targetStatus);
        }
    }
}
