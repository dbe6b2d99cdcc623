/*
 * Reuses AtGroupMemberPresenter's member loading and overrides only the title and the tap. Instead
 * of picking, a tap turns the row into a BaseContact with toBaseContact, copies its number and
 * name into a new SimpleContact, and opens that contact's detail through ContactProxy.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;

import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.contact.model.SimpleContact;

/**
 * The member list of a group chat ("group_chat_id", source 22): members are listed (with their
 * group type), a tap opens the member's detail; nothing is picked.
 */
public class GroupMemberListPresenter extends AtGroupMemberPresenter {

    public GroupMemberListPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean multiSelector) {
        super(context, activityView, intent, multiSelector);
        // The title, multi-time flag and sure button come from this class's overrides.
        setTitle(getSelectTitleResId(), hasMultiTime(), getSureBtnResId());
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.group_member_list_title;
    }

    @Override
    public void contactClick(Object object, int type) {
        BaseContact contact = toBaseContact(object);
        // Rows that toBaseContact cannot convert are ignored.
        if (contact == null) {
            return;
        }
        SimpleContact member = new SimpleContact();
        member.setNumber(contact.getNumber());
        member.setName(contact.getName());
        ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForSimpleContact(mContext, member, 0);
    }
}
