/*
 * Declares what the contact module offers to other modules. It covers initialization and cleanup,
 * fragments for the contact list, search and Miyou, and activity-UI objects. It also has methods
 * that start search, new-contact, label-group and enterprise screens, or that return Intents for
 * them.
 */
package com.fendarel.module.proxys.modulecontact;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fendarel.module.proxys.modulecontact.ui.IContactDetailActivityUI;
import com.fendarel.module.proxys.modulecontact.ui.IContactSelectActivityUI;
import com.fendarel.module.proxys.modulecontact.ui.INewContactActivityUI;

import java.util.List;

/**
 * 通讯录模块对外提供的接口类
 */

public interface IContactUI {

    /**
     * Receives the Application to set up the module; clearAllResources is its counterpart.
     */
    void initContactUIModule(Application app);

    void clearAllResources();

    Fragment getContactListFragment();

    IContactSelectActivityUI getContactSelectActivityUI();

    Fragment getMiyouFragment();

    INewContactActivityUI getNewContactActivityUI();

    IContactDetailActivityUI getContactDetailActivityUI();

    void newSearchActivityForGroupMember(Activity con, String allMemberJsonOri, String number, boolean isEpGroup);

    void startSearchActivity(Context con);

    /**
     * This overload also passes a String naming the search target.
     */
    void startSearchActivity(Context con, String sid);

    void startSearchActivityForGroupChat(Context con);

    void startSearchActivityForContact(Context con);

    Intent getSearchActivityForContactIntent(Context con);

    void startNewContactActivity(Context con, String number);

    void startNewContactActivity(Context con, Bundle extras);

    void startLabelGroupListActivity(Context context, int selectType);

    /**
     * Returns an Intent rather than starting the screen itself. The parameter names differ from
     * those in the default module's implementation, which Java permits.
     */
    Intent startEnterpriseContactsSelector(Activity aty, int maxSelectedCount, List<String> noChangeNumbers, int from_where,
                                                  String myid, int afterAddIncludesFlag, String title);

    void gotoEnterpriseHomeActivityDefault(Context con);

    Fragment getSearchContactFragment();

    Intent getEnterPriseContactSelectActivity(Context mContext);

    Intent createEnterPriseHomeActivity(Context con);

}
