/*
 * Builds ordered lists of AdapterData wrappers for the contact-selector screens. Each public
 * method takes an optional list of ContactClickBean entries and one content list. It wraps each
 * non-null, non-empty list in its own adapter through a private helper and returns them in a fixed
 * order: the click-view adapter first, then the content adapter. Null or empty inputs are skipped,
 * so a result holds zero, one or two entries. Each wrapper is created with both AdapterData flags
 * false, and the class keeps no state between calls.
 */
package com.galratec.module_contact.util;

import android.content.Context;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.group.data.GroupList;
import com.galratec.module_contact.adapter.ContactClickViewAdapter;
import com.galratec.module_contact.adapter.GroupMemberListAdapter;
import com.galratec.module_contact.adapter.LabelGroupContactListAdapter;
import com.galratec.module_contact.adapter.MsgForwardContactsAdapter;
import com.galratec.module_contact.adapter.SelectorLocalContactListAdapter;
import com.galratec.module_contact.interfaces.IContactSelect;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectorAdapterUtil {



    /**
     * Wraps a GroupList in a label-group adapter; the data is assigned through setData after
     * construction rather than passed to the constructor.
     */
    private static AdapterData getLabelAdapterData(Context context,GroupList damoList){
        LabelGroupContactListAdapter adapter = new LabelGroupContactListAdapter(context);
        adapter.setData(damoList);
        AdapterData adapterData = new AdapterData(adapter,false,false);
        return  adapterData;
    }
    /**
     * Shared by all four public builders for their leading section; an empty string is passed as
     * the adapter's third constructor argument.
     */
    private static AdapterData getClickViewAdapterData(Context context,List<ContactClickBean> contactClickBeanDamoList){
        ContactClickViewAdapter contactClickViewAdapter = new ContactClickViewAdapter(context, contactClickBeanDamoList, "");
        return new AdapterData(contactClickViewAdapter,false,false);
    }
    /**
     * The local-contact adapter is built without the Context; the selection callback is attached
     * before the contacts are set.
     */
    private static AdapterData getContactAdapterData(Context context,List<PureContact> contactListDamo,IContactSelect iContactSelect){
        SelectorLocalContactListAdapter selectorLocalContactListAdapter = new SelectorLocalContactListAdapter();
        selectorLocalContactListAdapter.setmIContactSelect(iContactSelect);
        selectorLocalContactListAdapter.setDatas(contactListDamo);
        return new AdapterData(selectorLocalContactListAdapter,false,false);
    }
    /**
     * source goes straight into the GroupMemberListAdapter constructor, and the selection callback
     * is attached after construction.
     */
    private static AdapterData getGroupMenberAdapterData(Context context,List<GroupMember> groupMemberDamos,IContactSelect iContactSelect,int source){
        GroupMemberListAdapter groupMemberListAdapter = new GroupMemberListAdapter(context, groupMemberDamos, "", source);
        groupMemberListAdapter.setmIContactSelect(iContactSelect);
        AdapterData adapterData = new AdapterData(groupMemberListAdapter,false,false);

        return adapterData;
    }

    /**
     * Unlike the local-contact adapter, the conversations go in through the constructor and only
     * the callback is set afterwards.
     */
    private static AdapterData getRecentChatAdapterData(Context context,List<Conversation> conversationDamoList,IContactSelect iContactSelect){
        //最近聊天内的会话适配器
        MsgForwardContactsAdapter msgForwardContactsAdapter = new MsgForwardContactsAdapter(context, conversationDamoList);
        msgForwardContactsAdapter.setmIContactSelect(iContactSelect);
        return new AdapterData(msgForwardContactsAdapter,false,false);
    }



    /**
     * Example: three click beans and an empty conversation list give one entry, the click-view
     * adapter; null click beans and two conversations give one entry, the recent-chat adapter;
     * both non-empty give two, with the click-view adapter at index 0.
     */
    public static List<AdapterData> getRecentChatAdatperDatas(Context context, List<ContactClickBean> contactClickBeanDamoList, List<Conversation> conversationDamoList, IContactSelect iContactSelect){
        List<AdapterData> datas = new ArrayList<>();
        if(contactClickBeanDamoList!=null&&contactClickBeanDamoList.size()>0){
            datas.add(getClickViewAdapterData(context,contactClickBeanDamoList));
        }
        if(conversationDamoList!=null&&conversationDamoList.size()>0){
            datas.add(getRecentChatAdapterData(context,conversationDamoList,iContactSelect));
        }
        return datas;
    }
    /**
     * source only reaches the member adapter, so it has no effect when groupMemberDamos is null or
     * empty.
     */
    public static List<AdapterData> getGroupMemberAdatperDatas(Context context, List<ContactClickBean> contactClickBeanDamoList, List<GroupMember> groupMemberDamos, IContactSelect iContactSelect,int source){
        List<AdapterData> datas = new ArrayList<>();
        if(contactClickBeanDamoList!=null&&contactClickBeanDamoList.size()>0){
            datas.add(getClickViewAdapterData(context,contactClickBeanDamoList));
        }
        if(groupMemberDamos!=null&&groupMemberDamos.size()>0){
            datas.add(getGroupMenberAdapterData(context,groupMemberDamos,iContactSelect,source));
        }
        return datas;
    }
    /**
     * iContactSelect is only used when pureContactDamoList has entries; otherwise it is ignored.
     */
    public static List<AdapterData> getLocalContactAdatperDatas(Context context, List<ContactClickBean> contactClickBeanDamoList, List<PureContact> pureContactDamoList, IContactSelect iContactSelect){
        List<AdapterData> datas = new ArrayList<>();
        if(contactClickBeanDamoList!=null&&contactClickBeanDamoList.size()>0){
            datas.add(getClickViewAdapterData(context,contactClickBeanDamoList));
        }
        if(pureContactDamoList!=null&&pureContactDamoList.size()>0){
            datas.add(getContactAdapterData(context,pureContactDamoList,iContactSelect));
        }
        return datas;
    }

    /**
     * Takes no selection callback, so the label adapter receives only the context and the
     * GroupList.
     */
    public static List<AdapterData> getLabelAdatperDatas(Context context,  List<ContactClickBean> contactClickBeanDamoList,GroupList damoList){
        List<AdapterData> datas = new ArrayList<>();
        if(contactClickBeanDamoList!=null&&contactClickBeanDamoList.size()>0){
            datas.add(getClickViewAdapterData(context,contactClickBeanDamoList));
        }
        if(damoList!=null&&damoList.size()>0){
            datas.add(getLabelAdapterData(context,damoList));
        }
        return datas;
    }
}
