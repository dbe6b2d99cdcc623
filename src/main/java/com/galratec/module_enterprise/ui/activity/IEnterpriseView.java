/*
 * Lists what enterprise page code can ask of its host screen: the app bar title and icons, the
 * audio panel, the spinner, the action bar, closing the page, and switching enterprise or OA app.
 */
package com.galratec.module_enterprise.ui.activity;

import android.view.View;

import androidx.annotation.RestrictTo;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.interfaces.SendAudioMessageCallBack;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface IEnterpriseView {

    void setAppBarTitle(CharSequence title);

    void openAudioPanel(long param, SendAudioMessageCallBack sendAudioMessageCallBack);

    void closeAudioPanel();

    void closePage();

    void setDrawableAndClick1(int resId, View.OnClickListener clickListener);

    void setDrawableAndClick2(int resId, View.OnClickListener clickListener);

    /**
     * Takes one visibility value for each of the more, audio and close icons, in that order.
     */
    void setRightIconsVisible(int more, int audio, int close);

    void setMoreButtonVisibility(int visibility, View.OnClickListener listener);

    int getMoreButtonVisibility();

    void setDrawableAndClick3(int resId, View.OnClickListener clickListener);

    void hideMoreButton();

    void showSpinner();

    void hideSpinner();

    void setActionBarVisibility(int visibility);

    void onChangeEnterprise(String enterpriseId, String moaId, String fromType);

    void oaChangeApp(String type, String oaId, String branchId);

    /**
     * Exposes the host as a BaseActivity for calls this interface does not cover.
     */
    BaseActivity getBaseActivity();
}
