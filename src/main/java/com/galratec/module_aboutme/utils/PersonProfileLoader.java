/*
 * Fetches the logged-in user's profile from the server in two asynchronous steps and reports the
 * result to a LoadListener. load first requests a token from AuthWrapper. On success,
 * loadPersonProfileInfo asks BusinessPersonalProfileLogic for the full profile, using that token
 * and the login name from LoginDaoImpl. A good response is converted by MyProfileUtils, cached
 * locally and passed to onSuccess. A failed token request calls onError with null, and a failed
 * profile query calls onError with the token.
 */
package com.galratec.module_aboutme.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galratec.module_aboutme.model.MyProfileModel;
import com.ixvono.business.logic.BusinessPersonalProfileLogic;
import com.ixvono.common.profilejar.model.QueryProfileResult;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;

public class PersonProfileLoader {
    private static final String LOG_TAG = "PersonProfileLoader";
    /**
     * May be null or replaced through setListener, so every callback checks it before use.
     */
    private LoadListener mListener;

    public void setListener(LoadListener listener) {
        mListener = listener;
    }

    private Context mContext;

    /**
     * @param context         context
     * @param listener        Listen for success or fail of getting profile info
     */
    public PersonProfileLoader(Context context, LoadListener listener) {
        // Only the application context is kept, so the loader does not hold on to the context it
        // was given.
        this.mContext = context.getApplicationContext();
        this.mListener = listener;
    }

    public interface LoadListener {

        /**
         * get profile info success
         * @param model
         * @param token
         */
        void onSuccess(MyProfileModel model, String token);

        /**
         * get profile info fail
         * @param token
         */
        void onError(String token);

    }

    /**
     * try to get profile info from server
     */
    public void load() {
        AuthWrapper.getInstance(mContext)
                    .getRcsAuth(new AuthWrapper.RequestTokenListener() {
                @Override
                public void onSuccess(String account, String password) {
                    // This variant only logs, and profile loading starts only from the token
                    // variant below.
                    LogF.e(LOG_TAG, "onSuccess " + account + " ,arg1 " + password);
                }

                @Override
                public void onSuccess(String token) {
                    LogF.e(LOG_TAG, "onSuccess");
                    // An exception while starting the profile request is only logged, and the
                    // listener hears nothing in that case.
                    try {
                        loadPersonProfileInfo(token);
                    }catch(Exception e){
                        LogF.e(LOG_TAG, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    LogF.e(LOG_TAG, "get token fail " + errorCode);
                    if (mListener != null) {
                        mListener.onError(null);
                    }
                }
            });
    }

    /**
     * get profile info from server
     * @param token
     */
    private void loadPersonProfileInfo(final String token) {
        String loginName = LoginDaoImpl.getInstance()
                .queryLoginUser(mContext);
        // When the token or the login name is empty, no request is made and neither listener
        // method is called.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginName)) {
            BusinessPersonalProfileLogic.getInstance(mContext)
                    .getProfileAll(loginName, token,
                            new BusinessPersonalProfileLogic.ProfileCallBack() {
                                @Override
                                public void onProfileResponse(QueryProfileResult result) {
                                    // Success needs a non-null result that reports success and
                                    // carries a profile model; anything else goes to onError with
                                    // the token.
                                    if (result != null && result.isSuccess() && result.profileModel != null) {
                                        MyProfileModel model = MyProfileUtils.toMyProfileModel(mContext,result.getProfileModel());
                                        // The model is cached before the listener is told, so a
                                        // listener that calls readDataFromLocal sees the new data.
                                        MyProfileUtils.saveToLocal(mContext.getApplicationContext(), model);
                                        LogF.d(LOG_TAG, "profileModel " + model);
                                        if (mListener != null) {
                                            LogF.d(LOG_TAG,"QueryProfileResult success, try to call listener->onSuccess");
                                            mListener.onSuccess(model, token);
                                        }
                                    } else {
                                        if (mListener != null) {
                                            mListener.onError(token);
                                        }
                                    }
                                }
                            });
        }
    }

}
