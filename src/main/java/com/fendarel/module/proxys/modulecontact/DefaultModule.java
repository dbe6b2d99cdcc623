/*
 * Provides fallback implementations of the contact UI and contact service interfaces, mostly empty
 * methods and null results. Each module object holds one instance of each, and the two getter
 * methods return those same instances. Two methods stand out: getSearchActivityForContactIntent
 * returns a fresh empty Intent, and getTopContactNumber returns 30, so these are the only non-null
 * or non-zero values handed back. Selection methods report nothing selected and refuse every
 * contact. The listener-based lookups never call their listeners, so code waiting on a callback
 * gets no response.
 */
package com.fendarel.module.proxys.modulecontact;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.view.contactlist.ContactListView;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.listener.GetGenericsListener;
import com.ixvono.business.listener.GetNewEmployeeListener;
import com.ixvono.business.model.DisplayContentInfo;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.VNetEmplpyee;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.fendarel.module.proxys.modulecontact.ui.IContactDetailActivityUI;
import com.fendarel.module.proxys.modulecontact.ui.IContactSelectActivityUI;
import com.fendarel.module.proxys.modulecontact.ui.INewContactActivityUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic arguments tie this module to IContactUI and IContactServer, matching the getter
 * return types below.
 */
public class DefaultModule extends com.fendarel.module.base.Module<IContactUI, IContactServer> {

    /**
     * Start methods are empty, and most getters return null, so each result must be null-checked
     * before use.
     */
    private IContactUI mDefaultContactUI = new IContactUI() {
        // The Application is ignored, so nothing is set up here and clearAllResources has nothing
        // to release.
        @Override
        public void initContactUIModule(Application app) {

        }

        @Override
        public void clearAllResources() {

        }

        @Override
        public Fragment getContactListFragment() {
            // A null contact-list fragment must be checked before it is placed in a layout.
            return null;
        }

        @Override
        public IContactSelectActivityUI getContactSelectActivityUI() {
            // The activity-UI getters return null, so callers must check before calling methods on
            // the returned object.
            return null;
        }

        @Override
        public Fragment getMiyouFragment() {
            return null;
        }

        @Override
        public INewContactActivityUI getNewContactActivityUI() {
            return null;
        }

        @Override
        public IContactDetailActivityUI getContactDetailActivityUI() {
            return null;
        }

        @Override
        public void newSearchActivityForGroupMember(Activity context, String allMemberJsonOri, String number, boolean mIsEpGroup) {

        }

        @Override
        public void startSearchActivity(Context context) {

        }

        @Override
        public void startSearchActivity(Context context, String tab) {

        }

        @Override
        public void startSearchActivityForGroupChat(Context context) {

        }

        @Override
        public void startSearchActivityForContact(Context context) {

        }

        @Override
        public Intent getSearchActivityForContactIntent(Context context) {
            // A new Intent on each call, with no component, action or extras, so it names no
            // screen; it is the only non-null result in this UI stub.
            return new Intent();
        }

        @Override
        public void startNewContactActivity(Context con, String number) {

        }

        @Override
        public void startNewContactActivity(Context con, Bundle bundle) {

        }

        @Override
        public void startLabelGroupListActivity(Context context, int source) {

        }

        @Override
        public Intent startEnterpriseContactsSelector(Activity aty, int maxSelectedCount, List<String> noChangeNumbers, int requestCode, String enttyOnlyCode, int selectedType, String title) {
            // Despite its name, this starts nothing and returns null, so a caller passing the
            // result to startActivityForResult needs a null check first.
            return null;
        }

        @Override
        public void gotoEnterpriseHomeActivityDefault(Context context) {

        }

        @Override
        public Fragment getSearchContactFragment() {
            return null;
        }

        @Override
        public Intent getEnterPriseContactSelectActivity(Context mContext) {
            return null;
        }

        @Override
        public Intent createEnterPriseHomeActivity(Context con) {
            return null;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };
    /**
     * The adapter getters return null, so a list given their result has no adapter to display
     * contacts.
     */
    private IContactServer mDefaultContactServer = new IContactServer() {
        @Override
        public RecyclerBaseAdapter getContactListAdapter(ContactListView mContactListView) {
            return null;
        }

        @Override
        public RecyclerBaseAdapter getPureContactListAdapter() {
            return null;
        }

        @Override
        public RecyclerBaseAdapter getPureSearchContactListAdapter() {
            return null;
        }

        @Override
        public String[] getContactDetailAdapter(Context context, String number) {
            // Returns null rather than an empty array for any contact number.
            return null;
        }

        @Override
        public int getTopContactNumber() {
            // A fixed 30, regardless of any stored contacts; it is the only non-zero number in
            // this service stub.
            return 30;
        }

        @Override
        public ArrayList<BaseContact> getStarredContacts(Context context) {
            // Returns null rather than an empty list, so callers must check before iterating.
            return null;
        }

        @Override
        public boolean canSelect(int mMode, BaseContact contact) {
            // False for every mode and contact, so no contact can be selected through this module.
            return false;
        }

        @Override
        public void clearAllSelectedContacts() {

        }

        @Override
        public ArrayList<Employee> getEnterPriseContactSelected() {
            // Returns null rather than an empty list, so an empty selection and this fallback look
            // different to callers.
            return null;
        }

        @Override
        public void clearEnterPriseSelected() {

        }

        // The listener is never invoked here, and getNetEnterpriseMember, getEnterpriseMemberMerge
        // and getVnetMember behave the same way.
        @Override
        public void getDisplayContents(String number, GetGenericsListener<DisplayContentInfo> listener) {

        }

        @Override
        public void getNetEnterpriseMember(String number, GetNewEmployeeListener listener) {

        }

        @Override
        public VNetEmplpyee getLocalEnterpriseMember(String number) {
            // Returns null for every number, meaning no local enterprise member is found.
            return null;
        }

        @Override
        public void getEnterpriseMemberMerge(String number, GetNewEmployeeListener listener) {

        }

        @Override
        public void getVnetMember(String number, GetNewEmployeeListener listener) {

        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    @Override
    public String getName() {
        // A fixed name that identifies this fallback contact module.
        return "ContactDefaultModule";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public IContactUI getUiInterface() {
        return mDefaultContactUI;
    }

    @Override
    public IContactServer getServiceInterface() {
        return mDefaultContactServer;
    }
}
