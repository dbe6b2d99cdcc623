/*
 * Declares the home screen's contracts. One view shows user info, banners, menus, errors and
 * notices, and its presenter loads user info, banners and menus. A second view, LoginThreeView, is
 * told of login success, failure or a need to select. Its presenter logs in, and it fetches H5
 * login parameters through a callback the caller supplies.
 */
package com.obvalin.onlinehall.mvp.home.activity;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.IcmBannersResponse;
import com.obvalin.onlinehall.http.response.bean.IcmMenusResponse;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.http.response.bean.UserInfoResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

public interface HomeContract {

    /**
     * The presenter type here is the class mvp.home.fragment.HomePresenter, not the interface
     * HomePresenter below.
     */
    interface HomeView extends DataView<com.obvalin.onlinehall.mvp.home.fragment.HomePresenter> {

        void showUserInfo(UserInfoResponse response);

        void showBanners(IcmBannersResponse response);

        void showMenus(IcmMenusResponse response);

        void showError(String message);

        void showNotice(String message);
    }

    interface HomePresenter extends Task {

        void loadUserInfo();

        void loadBanners();

        void loadMenus();
    }

    interface LoginThreeView extends DataView<LoginPresenter> {

        void onLoginSuccess(LoginThreeResponse response);

        void onLoginFailure(String message);

        /**
         * StartOnlineHallPresenter calls this instead of onLoginSuccess when login was given a
         * non-empty selected phone.
         */
        void onLoginNeedSelect(LoginThreeResponse response);
    }

    interface LoginPresenter extends Task {

        void login(long userId, String mCurPhoneNum);

        /**
         * The result goes to the callback that is passed in, not to the view.
         */
        void loadLoginH5Params(String mUserId, ISource.LoadDataCallback<LoginH5Response> loadDataCallback);
    }
}
