/*
 * Records a received vCard message as a system message. handleMsg passes the SDK content to
 * insertEXVcard, which builds a SysMsg and parses the text with parseVcardString. From the parsed
 * contact it takes the display name as title, the first phone number (formatted with country code)
 * as address, and the first note as body. If a system message already exists for that number, that
 * row is updated; otherwise a new one is inserted. A notification follows in every case, even
 * after a parse failure.
 */
package com.ixvono.business.manager.pmsg;

import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.content.Context;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.ixvono.business.contact.model.RawContactModel;
import com.ixvono.business.model.SysMsg;
import com.ixvono.business.util.SysMsgUtils;
import com.ixvono.common.utils.LogF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExVCardPMsg extends BasePMsg {

    public ExVCardPMsg(Context mContext, int dwMsgId) {
        super(mContext, dwMsgId);
    }

    @Override
    public void handleMsg() {
        String msgContent = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        insertEXVcard(msgContent, dwMsgId);
    }

    private void insertEXVcard(String msgContent, int dwMsgId) {
        LogF.i(TAG, "insertEXVcard: 收到名片消息 msgContent ： " + msgContent + ", dwMsgId: " + dwMsgId);
        SysMsg sysMsg = new SysMsg();
        long time = TimeUtil.currentTimeMillis(-1);
        sysMsg.setDate(time);
        sysMsg.setTimestamp(time);
        sysMsg.setType(8);
        sysMsg.setSeen(false);
        // The full raw vCard text is kept in sendAddress.
        sysMsg.setSendAddress(msgContent);
        sysMsg.setStatus(1);
        try {
            RawContactModel to = parseVcardString(msgContent);
            if(to != null){
                List<PhoneKind> phones = to.getPhones();
                List<NoteKind> notes = to.getNotes();
                String displayName = to.getStructuredName().getDisplayName();
                sysMsg.setTitle(displayName);

                if (phones != null && phones.size() > 0){
                    String phone = phones.get(0).getNumber();
                    LogF.i(TAG, "insertEXVcard address 1 : " + phone);
                    String phoneNumFormat = NumberUtils.getDialablePhoneWithCountryCode(phone);
                    LogF.i(TAG, "insertEXVcard address 2 : " + phoneNumFormat);
                    sysMsg.setAddress(phoneNumFormat);

                    // A lookup by the formatted number decides between insert and update: a found
                    // id is stored, and seen is set true only as a marker.
                    long id = SysMsgUtils.getMessageId(mContext, phoneNumFormat);
                    if(id != -1){
                        sysMsg.setSeen(true);
                        sysMsg.setId(id);
                    }
                }

                if (notes != null && notes.size() > 0){
                    String body = notes.get(0).getNote();
                    LogF.i(TAG, "insertEXVcard note : " + body);
                    sysMsg.setBody(body);
                }
            }

            // seen was used as the found-row marker, so it is reset to false before updating, and
            // the message stays unseen in both paths.
            if(sysMsg.isSeen()){
                sysMsg.setSeen(false);
                SysMsgUtils.updateMessage(mContext, sysMsg);
            } else {
                LogF.i(TAG, "insertEXVcard ================================1");
                SysMsgUtils.insert(mContext, sysMsg);
            }
        } catch (Exception e) {
            // Parse or storage failures are only logged; nothing is stored, but the notification
            // below still runs.
            LogF.e(TAG, "insertEXVcard: Exception e ：" + e.getMessage());
        }
        // Runs whether or not storing succeeded, with whatever address was set before any failure.
        this.sendMsgNotification(sysMsg.getAddress(), sysMsg.getBoxType());
    }




    /**
     * Parses the vCard text as UTF-8 and merges every contact into one RawContactModel. Each later
     * contact replaces the phone, email, organization and note lists it has, and always overwrites
     * photo, photo type and display name. With several contacts the last one wins field by field.
     * Throws VCardException when parse returns false; an empty contact list returns a model with
     * none of these fields set.
     */
    public RawContactModel parseVcardString( String vcardString) throws IOException, VCardException {
        RawContactModel rawContactReadBean = new RawContactModel();
        VCardParser parser = new VCardParser();
        VDataBuilder builder = new VDataBuilder();
        boolean parsed = parser.parse(vcardString, "UTF-8", builder);
        if (!parsed) {
            throw new VCardException("Could not parse vCard string ");
        }
        List<VNode> contacts = builder.vNodeList;
        for (VNode contact : contacts) {
            ContactStruct contactStruct = ContactStruct.constructContactFromVNode(contact, 1);
            if (contactStruct.phoneList != null) {
                List<PhoneKind> phones = new ArrayList<>();
                for (ContactStruct.PhoneData phoneProperty : contactStruct.phoneList) {
                    PhoneKind phone = new PhoneKind();
                    phone.setNumber(phoneProperty.data);
                    phone.setType(phoneProperty.type);
                    phones.add(phone);
                    LogF.i(TAG,"phone:" + phoneProperty.data+","+phoneProperty.type);
                }
                rawContactReadBean.setPhones(phones);
            }
            // Other kinds are ignored, and the emails list is set even if no entry matched.
            if(contactStruct.contactmethodList != null){
                List<EmailKind> emails = new ArrayList<>();
                for(ContactStruct.ContactMethod contactMethod : contactStruct.contactmethodList){

                    // kind 1 is an e-mail entry
                    if (1 == contactMethod.kind) {
                        EmailKind email = new EmailKind();
                        email.setAddress(contactMethod.data);
                        emails.add(email);
                        LogF.i(TAG,"email:" + contactMethod.data+","+contactMethod.type);
                    }
                }
                rawContactReadBean.setEmails(emails);
            }
            rawContactReadBean.setPhoto(contactStruct.photoBytes);
            rawContactReadBean.setPhotoType(contactStruct.photoType);
            if(contactStruct.organizationList !=null){
                List<OrganizationKind> organizations = new ArrayList<>();
                for(ContactStruct.OrganizationData organizationData : contactStruct.organizationList){
                    OrganizationKind organization = new OrganizationKind();
                    organization.setCompany(organizationData.companyName);
                    organization.setTitle(organizationData.positionName);
                    LogF.i(TAG,"companyName:" + organizationData.companyName+","+organizationData.positionName);
                    organizations.add(organization);
                }
                rawContactReadBean.setOrganizations(organizations);
            }

            if(contactStruct.notes != null){
                List<NoteKind> notes = new ArrayList<>();
                for(String str : contactStruct.notes){
                    NoteKind note = new NoteKind();
                    note.setNote(str);
                    LogF.i(TAG,"note:" + str);
                    notes.add(note);
                }
                rawContactReadBean.setNotes(notes);
            }

            // The display name goes both to the structured name, which insertEXVcard uses as the
            // title, and to the display string.
            rawContactReadBean.getStructuredName().setDisplayName(contactStruct.displayString());
            rawContactReadBean.setDisplayString(contactStruct.displayString());

            LogF.i(TAG,"displayString:" + contactStruct.displayString());


        }
        return rawContactReadBean;
    }
}
