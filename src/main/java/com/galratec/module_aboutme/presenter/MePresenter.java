/*
 * Drives the me tab from three sources: the profile, first from the local cache and then from
 * PersonProfileLoader for the login number, both rendered through one shared MyProfileCard; the
 * multi-call duration from MulticallRechargeUtil; and the auth state started through
 * AuthenticationStateLoader. start() begins the auth and duration queries, and loadProfile is a
 * separate call. As a BroadcastReceiver it only sets mNeedUpdate, which updateDataIfNeed consumes
 * by clearing both flags.
 */
package com.galratec.module_aboutme.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.callback.MultiCallQueryListener;
import com.galratec.module_aboutme.contract.MeContract;
import com.galratec.module_aboutme.http.httputil.MulticallRechargeUtil;
import com.galratec.module_aboutme.model.MyProfileCard;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.utils.AuthenticationStateLoader;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.galratec.module_aboutme.utils.PersonProfileLoader;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;

/**
 * Presenter of the me tab (MeFragment). It shows the cached profile of the login number at once,
 * then refreshes it from the profile server (PersonProfileLoader); it queries the multi-call
 * minutes and the auth state. As a receiver (login success, SIM state changed, registered by
 * MeFragment) it marks the data stale so that the next resume reloads it.
 */
public class MePresenter extends BroadcastReceiver implements MeContract.IPresenter {

    private static final String TAG = "MePresenter";
    private static final String ACTION_LOGIN_SUCCESS = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.loginSuccessState";
    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    private final Context mContext;
    private final MeContract.IView mView;
    /**
     * One card is reused: the cached and the server profile both overwrite it, and getName reads
     * whatever was shown last.
     */
    private final MyProfileCard mProfileCard = new MyProfileCard();
    /**
     * True once a server refresh has succeeded; updateDataIfNeed clears it after a login or SIM
     * broadcast, so hasFirstRefreshProfile then reports false again.
     */
    private boolean mHasFirstRefreshProfile;
    /**
     * Set only in onReceive, and cleared in updateDataIfNeed.
     */
    private boolean mNeedUpdate;

    public MePresenter(Context context, MeContract.IView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        // The listener is null, so the auth result is not observed here.
        AuthenticationStateLoader.startLoad(mContext, null);
        requeryMutilTime();
    }

    @Override
    public void loadProfile() {
        final String loginNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        // The cached profile is shown even without a login number (with that empty number on the
        // card); only the server refresh is skipped then.
        showProfile(MyProfileUtils.readDataFromLocal(mContext), loginNum);
        if (TextUtils.isEmpty(loginNum)) {
            return;
        }
        // loginNum is captured, so the server reply is shown against the number that was
        // requested.
        new PersonProfileLoader(mContext, new PersonProfileLoader.LoadListener() {
            @Override
            public void onSuccess(MyProfileModel personProfile, String token) {
                mHasFirstRefreshProfile = true;
                showProfile(personProfile, loginNum);
            }

            @Override
            public void onError(String token) {
                // On error the cached profile stays on screen and mHasFirstRefreshProfile keeps
                // its value.
                LogF.e(TAG, "load profile fail");
            }
        }).load();
    }

    private void showProfile(MyProfileModel model, String loginNum) {
        mProfileCard.setMyProfileModel(model);
        mProfileCard.setPhoneNum(loginNum);
        mView.refreshProfileUI(mProfileCard);
        // The photo is only refreshed when there is a number to load it for.
        if (!TextUtils.isEmpty(loginNum)) {
            mView.refreshProfilePhoto(loginNum);
        }
    }

    public boolean hasFirstRefreshProfile() {
        return mHasFirstRefreshProfile;
    }

    @Override
    public String getName() {
        return mProfileCard.getName();
    }

    @Override
    public void requeryMutilTime() {
        // Without a login number no query is made and the view gets no callback, so the duration
        // already shown stays.
        String loginNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        if (TextUtils.isEmpty(loginNum)) {
            return;
        }
        MulticallRechargeUtil.queryMultiCallDuration(mContext, loginNum, new MultiCallQueryListener() {
            @Override
            public void onQueryDurationSuccess(int duration) {
                mView.updateMultiTime(duration);
            }

            @Override
            public void onQueryDurationFail() {
                LogF.e(TAG, "query multi call duration fail");
            }
        });
    }

    @Override
    public void updateDataIfNeed() {
        // Only clears the flags and starts no load itself.
        if (mNeedUpdate) {
            mNeedUpdate = false;
            mHasFirstRefreshProfile = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than the two below leave the flag untouched.
        String action = intent.getAction();
        if (ACTION_LOGIN_SUCCESS.equals(action) || ACTION_SIM_STATE_CHANGED.equals(action)) {
            mNeedUpdate = true;
        }
    }
}
