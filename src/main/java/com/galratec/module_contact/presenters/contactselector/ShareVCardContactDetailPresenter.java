/*
 * Builds a card from the Employee passed in the intent and asks the activity view to show the
 * export dialog for the picked target. The card values go into the inherited vcardFields slots. A
 * RawContact is then built from those same slots, so the dialog gets both forms holding the same
 * values.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.model.Employee;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the card of the contact on the detail screen (source 23) with a picked person or group:
 * the same flow as sharing my own card, but the card is the one passed as
 * "SimpleContact.ContactsSelectActivity" (an Employee built from the detail).
 */
public class ShareVCardContactDetailPresenter extends ShareMyCardPresenter {

    public ShareVCardContactDetailPresenter(Activity context, ContactSelectorContract.ActivityView activityView,
                                            Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.send_to;
    }

    @Override
    public void handleCardToChat(String number, String name, boolean isGroup) {
        // The target number and group flag are stored first, so they are set even when the card
        // extra is missing.
        this.toNumber = number;
        this.isGroup = isGroup;
        Object extra = mIntent.getSerializableExtra("SimpleContact.ContactsSelectActivity");
        // A missing extra, or one of another type, ends the call silently and no dialog is shown.
        if (!(extra instanceof Employee)) {
            return;
        }
        Employee card = (Employee) extra;
        // Every slot is blanked so values from an earlier share never carry over into this card.
        for (int i = 0; i < vcardFields.length; i++) {
            vcardFields[i] = "";
        }
        // slot 0 phone, 1 company, 2 title, 3 email
        vcardFields[0] = card.regMobile == null ? "" : card.regMobile;
        // Departments win over the enterprise name. With neither, the company slot stays empty.
        if (!TextUtils.isEmpty(card.departments)) {
            vcardFields[1] = card.departments.trim();
        } else if (!TextUtils.isEmpty(card.enterpriseName)) {
            vcardFields[1] = card.enterpriseName.trim();
        }
        if (!TextUtils.isEmpty(card.positions)) {
            // Commas become spaces, so the positions "Manager,Lead" become "Manager Lead".
            vcardFields[2] = card.positions.replaceAll(",", " ").trim();
        }
        // Only the first email address goes on the card.
        if (card.email != null && card.email.size() > 0 && !TextUtils.isEmpty(card.email.get(0))) {
            vcardFields[3] = card.email.get(0).trim();
        }

        // The contact always gets exactly one phone, one organization and one email entry, even
        // when those slots are empty strings.
        RawContact contact = new RawContact();
        contact.getStructuredName().setDisplayName(card.name);
        PhoneKind phone = new PhoneKind();
        phone.setNumber(vcardFields[0]);
        List<PhoneKind> phones = new ArrayList<>();
        phones.add(phone);
        contact.setPhones(phones);
        OrganizationKind organization = new OrganizationKind();
        organization.setCompany(vcardFields[1]);
        organization.setTitle(vcardFields[2]);
        List<OrganizationKind> organizations = new ArrayList<>();
        organizations.add(organization);
        contact.setOrganizations(organizations);
        EmailKind email = new EmailKind();
        email.setAddress(vcardFields[3]);
        List<EmailKind> emails = new ArrayList<>();
        emails.add(email);
        contact.setEmails(emails);
        // The dialog appears only while a view is attached, and it gets the picked target's name,
        // not the card's.
        if (activityView != null) {
            activityView.showVcardExportDialog(vcardFields, contact, name);
        }
    }
}
