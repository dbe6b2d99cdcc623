/*
 * Declares the main module's navigation and home-screen hooks. These include Intents and jumps for
 * the welcome, home, login, device, agreement and work-platform screens, and checks on which
 * activity is showing. Setters cover the home tab, workbench title and icon, message badge,
 * scrolling and the T9 keypad.
 */
package com.fendarel.module.proxys.modulemain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;

public interface IMainUI {
    Intent getWelcomeActivityIntent(Context context);

    Intent getHomeActivityIntent(Context context);

    void goWelcomeActivity(Context context, Bundle bundle);

    boolean isWelcomeActivity(Activity mContext);

    DragBubbleView getDragBubble(Context mContext);

    /**
     * All three go methods take the same pair of booleans, in the same order.
     */
    void goOneKeyLoginActivity(Context mContext, boolean isFromInvalidate, boolean isFromMultiLan);

    void goSmsLoginActivity(Context mContext, boolean isFromInvalidate, boolean isFromMultiLan);

    void goHomeActivity(Context mContext, boolean isFromInvalidate, boolean isFromMultiLan);

    boolean isHomeActivity(Activity mContext);

    void setScrollable(Context context, boolean b);

    void setShowT9Key(Context context, boolean b);

    FragmentManager getSupportFragmentManager(Context context);

    void goToWorkPlatform(Activity activity, String url);

    /**
     * setCurrentTab and getCurrentTab both use HomeTab.BottomTab values.
     */
    void setCurrentTab(Context context, HomeTab.BottomTab tab);

    void setWorkbenchTitle(Context context, String title);

    void setWorkbenchIcon(Context context, String icon);

    void setMessageBadge(final Context mContext, final int messageTotalCount);

    /**
     * getMultiLanChange and resetMultiLanChange take only a Context, so any flag they read or
     * clear lives outside their arguments.
     */
    boolean getMultiLanChange(Context context);

    void resetMultiLanChange(Context context);

    HomeTab.BottomTab getCurrentTab(Context context);

    void goDeviceActivity(Context context, String deviceToken, String eid);

    void goToAgreementPage(final Activity mContext);

    boolean isSplashActivity(Activity mContext);

    void welcomeActivityToMainActivity(Activity mContext);

    Intent getHandUpShowAdActivityIntent(Context context);
}
