/*
 * Registers the contact feature as a module that exposes two fixed, anonymous implementations: a
 * UI interface and a service interface, returned by getUiInterface and getServiceInterface. The UI
 * side builds Intents, fragments and UI proxies for the contact, search, label-group and
 * enterprise screens. Its initContactUIModule sets up contact data access, the T9 map, an RCS
 * implementation and the photo loader. The service side hands out list adapters and reads detail
 * fields of a saved contact. It also keeps selection state held in static stores. Enterprise and
 * VNET members are looked up in local database caches first, with the ERP server asked when needed
 * and results delivered through listeners.
 */
package com.galratec.module_contact;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.cap.ChinasoftInterface;
import com.cmcc.cmrcs.android.cap.RcsCapHelper;
import com.cmcc.cmrcs.android.data.contact.data.ContactAccessor;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.TopContactUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.view.contactlist.ContactListView;
import com.galratec.module_contact.activitys.ContactSelectorActivity;
import com.galratec.module_contact.activitys.LabelGroupListActivity;
import com.galratec.module_contact.activitys.NewOrEditContactActivity;
import com.galratec.module_contact.activitys.SearchActivity;
import com.galratec.module_contact.activitys.SearchContactActivity;
import com.galratec.module_contact.activitys.proxy.ContactDetailActivityUiProxy;
import com.galratec.module_contact.activitys.proxy.ContactSelectActivityActivityUiProxy;
import com.galratec.module_contact.activitys.proxy.NewContactActivityUiProxy;
import com.galratec.module_contact.adapter.ContactListAdapter;
import com.galratec.module_contact.adapter.PureContactListAdapter;
import com.galratec.module_contact.business.ContactRcsImpl;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseContactSelectActivity;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseHomeListActivity;
import com.galratec.module_contact.enterprise.ui.fragment.SearchContactFragment;
import com.galratec.module_contact.fragments.EnterpriseHomeFragment;
import com.galratec.module_contact.presenters.contactselector.ContactSelectorUtil;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.http.ErpDisplayContentsResult;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.IErpRequest;
import com.ixvono.business.listener.GetGenericsListener;
import com.ixvono.business.listener.GetNewEmployeeListener;
import com.ixvono.business.model.DisplayContentInfo;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.EnterpriseCacheModel;
import com.ixvono.business.model.VNetEmplpyee;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.business.util.VNetDbUtil;
import com.ixvono.business.util.VNetUtil;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulecontact.IContactServer;
import com.fendarel.module.proxys.modulecontact.IContactUI;
import com.fendarel.module.proxys.modulecontact.ui.IContactDetailActivityUI;
import com.fendarel.module.proxys.modulecontact.ui.IContactSelectActivityUI;
import com.fendarel.module.proxys.modulecontact.ui.INewContactActivityUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ContactModule extends Module<IContactUI, IContactServer> {
    /**
     * Also serves as the module name returned by getName.
     */
    public static final String TAG = "ContactModule";
    /**
     * Created once with the module and returned on every getUiInterface call; it keeps no state,
     * so each method builds a fresh Intent, fragment or proxy, or just delegates.
     */
    private IContactUI mIContactUI = new IContactUI() {
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void initContactUIModule(Application myApplication) {
            // The accessor is initialised with the application before getT9Map is asked for, so
            // the map is built against an initialised accessor; each run of this method installs a
            // new ContactRcsImpl into ChinasoftInterface, replacing any earlier one.
            ContactAccessor.init(myApplication);
            ContactAccessor.getT9Map();
            ContactRcsImpl contactRcs = new ContactRcsImpl();
            ChinasoftInterface.setInstance(contactRcs);
            GlidePhotoLoader.getInstance(myApplication);
        }

        @Override
        public void clearAllResources() {
            // Clears only the listeners held by the RcsCapHelper singleton; no other resource is
            // released here.
            RcsCapHelper.getInstance().clearAllListener();
        }

        @Override
        public IContactSelectActivityUI getContactSelectActivityUI() {
            // A new proxy per call, so separate callers never share proxy state.
            return new ContactSelectActivityActivityUiProxy();
        }

        @Override
        public Fragment getMiyouFragment() {
            // Always returns null, so any caller must cope with a missing fragment.
            return null;
        }

        @Override
        public Fragment getContactListFragment() {
            // The contact list tab is an EnterpriseHomeFragment, newly created on each call.
            return new EnterpriseHomeFragment();
        }

        @Override
        public INewContactActivityUI getNewContactActivityUI() {
            return new NewContactActivityUiProxy();
        }

        @Override
        public IContactDetailActivityUI getContactDetailActivityUI() {
            return new ContactDetailActivityUiProxy();
        }

        @Override
        public void newSearchActivityForGroupMember(Activity context, String serverGroupId, String groupName, boolean isEPgroup) {
            // The server group id goes under the key "group_name" and the group name under
            // "group_card"; the receiving activity gets only this bundle.
            Bundle bundle = new Bundle();
            bundle.putString("group_name", serverGroupId);
            bundle.putString("group_card", groupName);
            bundle.putBoolean("isEPgroup", isEPgroup);
            SearchContactActivity.newSearchActivityForGroupMember(context, bundle);
        }

        @Override
        public void startSearchActivity(Context activity) {
            // This and the next search methods delegate straight to SearchActivity, differing only
            // in which entry point they use.
            SearchActivity.start(activity);
        }

        @Override
        public void startSearchActivity(Context activity, String placeholderHint) {
            SearchActivity.start(activity, placeholderHint);
        }

        @Override
        public void startSearchActivityForGroupChat(Context context) {
            SearchActivity.startSearchGroupChat(context);
        }

        @Override
        public void startSearchActivityForContact(Context context) {
            SearchActivity.startSearchContact(context);
        }

        @Override
        public Intent getSearchActivityForContactIntent(Context context) {
            return SearchActivity.getSearchContactIntent(context);
        }

        @Override
        public void startNewContactActivity(Context context, String number) {
            // A null or empty number opens the editor with no extras; otherwise a new
            // DetailContact carrying the number is passed with IS_NEW_NOT_EDIT true, so the screen
            // opens as a pre-filled new contact, e.g. number "12345" becomes its phone number.
            Intent intent = new Intent(context, NewOrEditContactActivity.class);
            if (!TextUtils.isEmpty(number)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_NEW_NOT_EDIT", true);
                DetailContact detailContact = new DetailContact();
                detailContact.setPhoneNumber(number);
                bundle.putSerializable("DetailContact", detailContact);
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }

        @Override
        public void startNewContactActivity(Context context, Bundle bundle) {
            // A null context does nothing; a null bundle still opens the editor, just without
            // extras.
            if(context != null){
                Intent intent = new Intent(context,NewOrEditContactActivity.class);
                if(bundle!=null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
            }
        }

        @Override
        public void startLabelGroupListActivity(Context context, int title) {
            Intent intent = new Intent(context, LabelGroupListActivity.class);
            // The int argument is passed on unchanged as the FROM_WHERE_KEY extra.
            intent.putExtra("FROM_WHERE_KEY", title);
            context.startActivity(intent);
        }

        // Builds but does not start the selector Intent, so the caller launches it. Because it
        // reads extras from context.getIntent(), the activity passed must carry an Intent.
        @Override
        public Intent startEnterpriseContactsSelector(Activity context, int numLimted, List<String> noChageNumbers,
                                                      int contactsetDetailActivity, String enterpriseId, int selectNeedSure, String menu) {
            // Title, button and limit-tip texts are resolved from resources here and sent as
            // strings, so the selector shows whatever the caller's locale yields.
            String titleStr = context.getApplicationContext().getString(R.string.company_address);
            String btnStr = context.getApplicationContext().getString(R.string.btn_sure);
            String tip_str = context.getApplicationContext().getString(R.string.group_chat_num_limit_upper);
            String tip_btn_str = context.getApplicationContext().getString(R.string.got_it);
            Intent intent = new Intent(context, EnterPriseContactSelectActivity.class);
            // A limit of 0 means no INTENT_MAX_SELECT_COUNT extra is sent at all, leaving the
            // selector's own default in force.
            if (numLimted != 0) {
                intent.putExtra("INTENT_MAX_SELECT_COUNT", numLimted);
            }
            if (!TextUtils.isEmpty(enterpriseId)) {
                intent.putExtra("INTENT_ENTERPRISE_ID", enterpriseId);
            }
            // The source code goes out unchanged as SOURCE, the same key canSelect uses when it
            // builds a presenter.
            intent.putExtra("SOURCE", contactsetDetailActivity);
            intent.putExtra("INTENT_TITLE_STR", titleStr);
            intent.putExtra("INTENT_TITLE_BTN_OK_STR", btnStr);
            intent.putExtra("INTENT_TIP_STR", tip_str);
            intent.putExtra("INTENT_TIP_BTN_STR", tip_btn_str);
            // Must follow the putExtra above: a non-empty menu overwrites the same
            // INTENT_TITLE_BTN_OK_STR key, replacing the default confirm text.
            if (!TextUtils.isEmpty(menu)) {
                intent.putExtra("INTENT_TITLE_BTN_OK_STR", menu);
            }
            // Converts the current shared selection into Employee objects so the selector can show
            // them as already checked.
            Map<String, BaseContact> chooseContacts = SelectedContactsData.getInstance().getChoosedContacts();
            List<Employee>  eList = new ArrayList<>();
            Collection<BaseContact> values = chooseContacts.values();
            for(BaseContact baseContact:values){
                Employee employee = new Employee();
                // A contact with a raw id uses its name, while one with raw id 0 shows its number
                // as its name, e.g. a selected number "12345" with no saved contact is named
                // "12345".
                if(baseContact.getRawId()!=0)
                {employee.setName(baseContact.getName());}
                else{employee.setName(baseContact.getNumber());}
                employee.setRegMobile(baseContact.getNumber());
                eList.add(employee);
            }
            // The cast picks the Serializable overload of putExtra, since eList is declared as a
            // List; the ArrayList behind it is serializable.
            intent.putExtra("INTENT_EMPLOY_CHECKED_LIST",
                    (Serializable)eList);
            intent.putExtra("intent_single_select_need_sure", selectNeedSure);

            // Forwards two settings from the calling activity's own Intent, defaulting to 0 and
            // true when absent, so the selector inherits them.
            int intExtra = context.getIntent().getIntExtra("bundle_key_type_sure_title", 0);
            boolean canself = context.getIntent()
                    .getBooleanExtra("CANSELF", true);
            intent.putExtra("CANSELF", canself);
            intent.putExtra("bundle_key_type_sure_title", intExtra);
            return intent;
        }

        @Override
        public void gotoEnterpriseHomeActivityDefault(Context context) {
            // Starts the enterprise home screen directly, whereas createEnterPriseHomeActivity
            // only returns the same kind of Intent.
            Intent intent = new Intent(context, EnterPriseHomeListActivity.class);
            context.startActivity(intent);
        }

        @Override
        public Fragment getSearchContactFragment() {
            return new SearchContactFragment();
        }

        @Override
        public Intent getEnterPriseContactSelectActivity(Context context) {
            // Bare Intent with no extras; the caller adds whatever the selector needs.
            return new Intent(context, EnterPriseContactSelectActivity.class);
        }

        @Override
        public Intent createEnterPriseHomeActivity(Context context) {
            return new Intent(context, EnterPriseHomeListActivity.class);
        }
    };
    /**
     * Created once with the module and returned on every getServiceInterface call; its methods
     * read shared caches, static selection stores and the ERP request singleton.
     */
    private IContactServer mIContactServer = new IContactServer() {
        @Override
        public RecyclerBaseAdapter getContactListAdapter(ContactListView listView) {
            // New adapter bound to the given list view on every call.
            return new ContactListAdapter(listView);
        }

        @Override
        public RecyclerBaseAdapter<PureContact> getPureContactListAdapter() {
            return new PureContactListAdapter();
        }

        @Override
        public RecyclerBaseAdapter<PureContact> getPureSearchContactListAdapter() {
            // Search results use the same adapter class as the plain list, but a separate
            // instance.
            return new PureContactListAdapter();
        }

        // Always returns a three-element array of company, title and email, each "" when not
        // found; it is never null.
        @Override
        public String[] getContactDetailAdapter(Context context, String mNumber) {
            String[] strings = new String[3];
            strings[0] = strings[1] = strings[2] = "";
            // Finds the contact by number in the in-memory cache, then loads the full raw contact
            // by its raw id, narrowed to int for the accessor.
            SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumber(mNumber);
            if (simpleContact != null) {
                RawContact rawContact = ContactAccessor.getInstance().getDetailContact((int) simpleContact
                        .getRawId());
                if (rawContact != null) {
                    List<OrganizationKind> os = rawContact.getOrganizations();
                    // Only the first organization is read because of the break; an empty company
                    // or title there leaves its slot as "", and non-empty values are trimmed.
                    for (OrganizationKind o : os) {
                        if (!TextUtils.isEmpty(o.getCompany())) {
                            strings[0] = o.getCompany().trim();
                        }
                        if (!TextUtils.isEmpty(o.getTitle())) {
                            strings[1] = o.getTitle().trim();
                        }
                        break;
                    }
                    List<EmailKind> es = rawContact.getEmails();
                    // Likewise only the first email is taken, without trimming.
                    for (EmailKind emailKind : es) {
                        strings[2] = emailKind.getValue();
                        break;
                    }
                }
            }
            return strings;
        }

        @Override
        public int getTopContactNumber() {
            // Comes straight from TopContactUtils, not from this module.
            return TopContactUtils.maxTopContactNum;
        }

        @Override
        public ArrayList<BaseContact> getStarredContacts(Context context) {
            return TopContactUtils.getKeepedContacts(context);
        }

        @Override
        public boolean canSelect(int source, BaseContact baseContact) {
            // Reuses the current selector presenter; if there is none, one is built from an Intent
            // carrying only SOURCE, with null for the other arguments.
            ContactSelectorContract.Presenter presenter = ContactSelectorUtil.getPresenter();
            if (presenter == null) {
                Intent intent = new Intent();
                intent.putExtra("SOURCE", source);
                presenter = ContactSelectorUtil.getPresenter(intent, null, null);
            }

            // If no presenter can be had, every contact counts as selectable. Otherwise the
            // decision rests only on the contact's number, so baseContact must be non-null.
            if (presenter != null) {
                return presenter.canSelect(baseContact.getNumber());
            }
            return true;
        }

        @Override
        public void clearAllSelectedContacts() {
            ContactSelectorActivity.clearAllSelectedContacts();
        }

        @Override
        public ArrayList<Employee> getEnterPriseContactSelected() {
            // Returns the activity's static list itself, so anything the caller changes is seen by
            // the selector too.
            return EnterPriseContactSelectActivity.CheckedMutilDataSet;
        }

        @Override
        public void clearEnterPriseSelected() {
            // Empties both the enterprise checked list and the shared selection cache, keeping the
            // two stores in step.
            EnterPriseContactSelectActivity.CheckedMutilDataSet.clear();
            SelectedContactsData.getInstance().clearSelectedDataCache();
        }

        // Cache-first: a stored record is delivered synchronously; otherwise a server request for
        // this one id is made and the listener is answered later. The listener may be null.
        @Override
        public void getDisplayContents(final String enterpireseId, final GetGenericsListener<DisplayContentInfo> listener) {
            DisplayContentInfo displayContentInfo = VNetDbUtil.searchDisplayContentInfo(MyApplication.getAppContext(), enterpireseId);
            if (displayContentInfo != null) {
                if (listener != null) {
                    listener.onResult(displayContentInfo);
                }
            } else {
                // The request API takes a list, so the single id is wrapped in one.
                List<String> list = new ArrayList<>();
                list.add(enterpireseId);
                ErpRequestUtils.getInstance(MyApplication.getAppContext()).getDisplayContents(list, new IErpRequest.ErpDisplayContentsResultRequest() {
                    @Override
                    public void onFail(ErpError error) {
                        if (listener != null)
                            listener.onResult(null);
                    }

                    @Override
                    public void onHttpFail(int httpCode) {
                        if (listener != null)
                            listener.onResult(null);
                    }

                    @Override
                    public void onSuccess(ErpDisplayContentsResult result) {
                        if (listener != null)
                            listener.onResult(VNetDbUtil.searchDisplayContentInfo(MyApplication.getAppContext(), enterpireseId));
                    }
                });
            }
        }

        @Override
        public void getNetEnterpriseMember(String mNumber, GetNewEmployeeListener sendRequestListener) {
            // The number is normalised before the request; it is then copied into finals because
            // mNumber is reassigned and so cannot be captured by the anonymous callback.
            mNumber = NumberUtils.getCallingColleagueNum(mNumber);
            final String mNumberF = mNumber;
            final GetNewEmployeeListener sendRequestListenerF = sendRequestListener;
            // Always goes to the server with no cache check; both kinds of failure report null to
            // the listener.
            ErpRequestUtils.getInstance(MyApplication.getApplication()).getCallingColleagueInfo(mNumberF, new IErpRequest.CallingColleagueInfoRequest() {
                @Override
                public void onFail(ErpError error) {
                    if (sendRequestListenerF != null)
                        sendRequestListenerF.onResult(null);
                }

                @Override
                public void onHttpFail(int httpCode) {
                    if (sendRequestListenerF != null)
                        sendRequestListenerF.onResult(null);
                }

                @Override
                public void onSuccess(VNetEmplpyee result) {
                    if (sendRequestListenerF != null) {
                        sendRequestListenerF.onResult(result);
                        LogF.d("ContactModuleksbk", "getEnterpriseMember:  in port");
                    }

                }
            });
        }

        // Synchronous lookup that may return null. It checks the enterprise table first and then
        // the search cache, timing the first step in the log.
        @Override
        public VNetEmplpyee getLocalEnterpriseMember(String mNumber) {
            long start = System.currentTimeMillis();
            mNumber = NumberUtils.getCallingColleagueNum(mNumber);
            VNetEmplpyee vNetEmplpyee = VNetDbUtil.searchEmplpyee(MyApplication.getAppContext(), mNumber, EnterpriseCacheModel.TYPE_ENTR);//企业自己的通讯录
            LogF.d("ContactModuleksbk performance", "getEnterpriseMember: lixian : " + (System.currentTimeMillis() - start));
            if (vNetEmplpyee == null) {
                vNetEmplpyee = VNetDbUtil.searchEmplpyee(MyApplication.getAppContext(), mNumber, EnterpriseCacheModel.TYPE_SEARCH);//搜索缓存的联系人
                // On an enterprise-table miss a server request with no callback is fired, so its
                // answer is not returned here.
                ErpRequestUtils.getInstance(MyApplication.getApplication()).getCallingColleagueInfo(mNumber, null);
            }
            return vNetEmplpyee;
        }

        // Three tiers: enterprise table, then search cache, then the server. Each tier only
        // answers when the listener is non-null, so with a null listener both cache checks are
        // passed over and the server request is made with callbacks that do nothing.
        @Override
        public void getEnterpriseMemberMerge(String mNumber, final GetNewEmployeeListener sendRequestListener) {
            mNumber = NumberUtils.getCallingColleagueNum(mNumber);
            final String mNumberF = mNumber;
            long start = System.currentTimeMillis();
            LogF.d("ContactModuleksbk performance", "getEnterpriseMember: start : " + start);
            final VNetEmplpyee vNetEmplpyee = VNetDbUtil.searchEmplpyee(MyApplication.getAppContext(), mNumberF, EnterpriseCacheModel.TYPE_ENTR);
            LogF.d("ContactModuleksbk performance", "getEnterpriseMember: lixian : " + System.currentTimeMillis());
            if (vNetEmplpyee != null && sendRequestListener != null) {//企业自己的通讯录里有该用户
                sendRequestListener.onResult(vNetEmplpyee);
            } else {
                final VNetEmplpyee vNetEmplpyeeF = VNetDbUtil.searchEmplpyee(MyApplication.getAppContext(), mNumberF, EnterpriseCacheModel.TYPE_SEARCH);
                // A search-cache hit is delivered at once, then a callback-less server request is
                // sent; that newer answer never reaches this listener.
                if (vNetEmplpyeeF != null && sendRequestListener != null) {
                    sendRequestListener.onResult(vNetEmplpyeeF);
                    ErpRequestUtils.getInstance(MyApplication.getApplication()).getCallingColleagueInfo(mNumber, null);
                    LogF.d("ContactModuleksbk", "getEnterpriseMember:  in searchcache");
                } else {
                    // Only on a miss in both caches does the listener wait for the server;
                    // failures deliver null.
                    ErpRequestUtils.getInstance(MyApplication.getApplication()).getCallingColleagueInfo(mNumberF, new IErpRequest.CallingColleagueInfoRequest() {
                        @Override
                        public void onFail(ErpError error) {
                            if (sendRequestListener != null)
                                sendRequestListener.onResult(null);
                        }

                        @Override
                        public void onHttpFail(int httpCode) {
                            if (sendRequestListener != null)
                                sendRequestListener.onResult(null);
                        }

                        @Override
                        public void onSuccess(VNetEmplpyee result) {
                            if (sendRequestListener != null) {
                                sendRequestListener.onResult(result);
                                LogF.d("ContactModuleksbk", "getEnterpriseMember:  in port");
                            }

                        }
                    });
                }
            }
        }

        @Override
        public void getVnetMember(String mNumber, final GetNewEmployeeListener getVnetEmployeeListener) {
            // Uses the number as given, without the normalisation the enterprise lookups apply,
            // and looks only in the VNET table.
            final VNetEmplpyee vNetEmplpyee = VNetDbUtil.searchEmplpyee(MyApplication.getAppContext(), mNumber, EnterpriseCacheModel.TYPE_VNET);
            // Both branches hand the listener the lookup result, null or not. The VNET cache
            // refresh runs only when a listener is given, after the listener has been answered.
            if (getVnetEmployeeListener != null) {
                if (vNetEmplpyee == null) {
                    getVnetEmployeeListener.onResult(null);
                } else {
                    getVnetEmployeeListener.onResult(vNetEmplpyee);
                }
                VNetUtil.refreshVnetCache(MyApplication.getAppContext());
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    @Override
    public String getName() {
        // The module name is the TAG constant.
        return TAG;
    }

    @Override
    public int getVersion() {
        // The module reports version 0.
        return 0;
    }

    @Override
    public IContactUI getUiInterface() {
        // Same instance on every call.
        return mIContactUI;
    }

    @Override
    public IContactServer getServiceInterface() {
        // Same instance on every call.
        return mIContactServer;
    }
}
