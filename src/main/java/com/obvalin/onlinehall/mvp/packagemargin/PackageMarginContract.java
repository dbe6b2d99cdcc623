/*
 * Pairs a view that shows a LoginThreeResponse with a caption, or an error, with a presenter that
 * adds nothing of its own to Task.
 */
package com.obvalin.onlinehall.mvp.packagemargin;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;

public interface PackageMarginContract {

    interface PackageMarginView extends DataView<PackageMarginPresenter>{
        void showPackageMargin(LoginThreeResponse packageMargin,String content);

        void showError();
    }

    interface PackageMarginPresenter extends Task {

    }
}
