/*
 * Declares the contact service contract. It covers list adapters for full and pure contacts,
 * detail data, starred contacts, selection state, and lookups of display content and enterprise
 * members. Lookups that take a listener hand their results back through it, while
 * getLocalEnterpriseMember returns its result directly.
 */
package com.fendarel.module.proxys.modulecontact;

import android.content.Context;

import com.cmcc.cmrcs.android.ui.view.contactlist.ContactListView;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.listener.GetGenericsListener;
import com.ixvono.business.listener.GetNewEmployeeListener;
import com.ixvono.business.model.DisplayContentInfo;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.VNetEmplpyee;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;

import java.util.ArrayList;

public interface IContactServer {
    // Call with BaseContact
    public RecyclerBaseAdapter getContactListAdapter(ContactListView contactListView);

    // Call with PureContact
    public RecyclerBaseAdapter<PureContact> getPureContactListAdapter();

    public RecyclerBaseAdapter<PureContact> getPureSearchContactListAdapter();

    /**
     * Returns string data for the given contact number; the default module returns null here.
     */
    public String[] getContactDetailAdapter(Context context, String contactNumber);

    /**
     * The default module returns a fixed 30 from this method.
     */
    public int getTopContactNumber();


    public ArrayList<BaseContact> getStarredContacts(Context con);

    /**
     * Decides whether a contact may be selected under the given mode; the default module answers
     * false for every input.
     */
    public boolean canSelect(int mMode, BaseContact contact);

    public void clearAllSelectedContacts();

    /**
     * Returns the current enterprise contact selection, which clearEnterPriseSelected empties.
     */
    public ArrayList<Employee> getEnterPriseContactSelected();

    public void clearEnterPriseSelected();

    /**
     * 获取主页展示的内容
     *
     * @param tokenId
     * @param listener
     */
    void getDisplayContents(String tokenId, final GetGenericsListener<DisplayContentInfo> listener);


    /**
     * 获取企业成员信息
     *
     * @param telephone
     * @param listener
     */
    void getNetEnterpriseMember(String telephone, final GetNewEmployeeListener listener);

    /**
     * 获取本地企业成员信息
     *
     * @param telephone
     */
    VNetEmplpyee getLocalEnterpriseMember(String telephone);

    /**
     * 获取企业成员信息,无关是从本地数据库获取还是从网络获取
     *
     * @param telephone
     * @param listener
     */
    void getEnterpriseMemberMerge(String telephone, final GetNewEmployeeListener listener);

    /**
     * 获取名片信息
     *
     * @param telephone
     * @param listener
     */
    void getVnetMember(String telephone, final GetNewEmployeeListener listener);
}
