/*
 * Bridges contact features to the capability service. getRcsCap sends a query over IPC as action
 * 3, and the observer receives the answer under the same action, converts the number and passes it
 * to every registered CapQueryCallback. The callback list is the state these paths share, and an
 * empty list gets the RcsCapQueryUtil singleton before results are delivered. sendMsgByGroup turns
 * a contact group into a one-to-one chat or a group-send screen, depending on how many numbers it
 * yields.
 */
package com.galratec.module_contact.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.cmcc.cmrcs.android.cap.ChinasoftInterface;
import com.cmcc.cmrcs.android.cap.RcsCapQueryUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactRcsImpl extends ChinasoftInterface implements BasePresenter {
    private static final String TAG = ContactRcsImpl.class.getSimpleName();
    /**
     * Receivers of capability results, notified in insertion order. Duplicates are kept, so a
     * callback added twice is called twice per result.
     */
    List<CapQueryCallback> callbackList_contact = new ArrayList<CapQueryCallback>();


    public ContactRcsImpl() {
        // Registering in the constructor means each instance starts listening for results as soon
        // as it is built.
        registerActions();
    }

    public void registerActions() {
        ArrayList<Integer> actions = new ArrayList<>();
        actions.add(3);
        actions.add(4);
        actions.add(5);
        // Actions 3, 4 and 5 are subscribed, but the observer's switch only acts on 3, so the
        // other two pass through with no effect.
        UIObserverManager.getInstance().registerObserver(mUIObserver, actions);
    }
    @Override
    public void addRcsCapCallback(CapQueryCallback callback) {
        if(callback != null){
            callbackList_contact.add(callback);
        }
    }

    @Override
    public List<String> getMemberListTwenty(Context mContext, String groupId) {
        return GroupChatUtils.getMemberListTwenty(mContext, groupId);
    }

    @Override
    public void getRcsCap(String num, int cap) {
        Log.e(TAG, "getRcsCap------------phone:"+num);
        // The bundle keys usernum and capability match the extras the observer reads back from the
        // result intent under the same action number.
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 3;
        msg.bundle.putString("usernum", num);
        msg.bundle.putInt("capability", cap);
        IPCUtils.getInstance().send(msg);
    }

    public void removeRcsCapCallback(CapQueryCallback callback) {
        // List.remove drops only the first matching entry, so a callback registered twice stays
        // subscribed once.
        if(callbackList_contact.contains(callback)){
            callbackList_contact.remove(callback);
        }
    }

    private UIObserver mUIObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(int action, Intent intent) {
            switch (action) {
                // capability query result
                case 3:
                    String num = intent.getStringExtra("usernum");
                    // Missing extras default to -1, so a result without an error code counts as a
                    // failure and reaches notifyFaild.
                    int cap = intent.getIntExtra("capability",-1);
                    int errorCode = intent.getIntExtra("errorcode", -1);
                    LogF.v("Oliver", "In -> onReceiverNotify(), result.errorCode=" + errorCode);
                    // Ensures at least one receiver: when nothing is registered, the singleton is
                    // added and stays in the list for later results.
                    if (callbackList_contact.size() == 0) {
                        addRcsCapCallback(RcsCapQueryUtil.getInstance());
                    }
                    if (errorCode == 0) {
                        notifyOk(num, cap);
                    } else {
                        notifyFaild(num, errorCode);
                    }
                    break;
            }

        }
    };

    public void notifyOk(String uri, int type) {
        LogF.v("Oliver", "notifyOk(), uri=" + uri + ",type=" + type +"callbackList_contact.size"+callbackList_contact.size());
        // Callbacks get the converted number, so a uri whose user part is seven characters or
        // shorter arrives as null.
        String num = getUserNum(uri);

        for (CapQueryCallback callback : callbackList_contact) {
            callback.mtcCapCbCapQOk(num, null, type);
        }
    }

    public void notifyFaild(String uri, int errorCode) {
        LogF.v("Oliver", "notifyFaild(), uri=" + uri + ",errorCode=" + errorCode +"callbackList_contact.size"+callbackList_contact.size());
        getUserNum(uri);
        // Callbacks here receive the raw uri rather than the converted number that notifyOk
        // passes.
        for (CapQueryCallback callback : callbackList_contact) {
            callback.mtcCapCbQFailed(uri, null, errorCode);
        }
    }

    /**
     * Takes the text before the first '@' and drops its first seven characters, so
     * abcdefg12345@host gives 12345. Input without '@' is returned as is. Null input, or a user
     * part of seven characters or fewer, yields null.
     */
    public String getUserNum(String uri) {
        String remoteUri = null;
        if (uri != null) {
            if (uri.contains("@")) {
                String[] tempArray = uri.split("@");
                if (tempArray[0].length() > 7) {
                    remoteUri = tempArray[0].substring(7);
                }
            } else {
                remoteUri = uri;
            }
        }
        return remoteUri;
    }


    @Override
    public void start() {

    }

    @Override
    public void sendMsgByGroup(Context context, int groupId, String groupName, ContactList contacts,int from){
                ArrayList<String> numbers = new ArrayList<String>();
                ArrayList<String> names = new ArrayList<String>();
                SimpleContact numberContact = null;
                // A contact with no address list adds its single number. Otherwise each non-empty
                // address value is added. Every number is paired with the contact's name, so
                // numbers and names stay index-aligned.
                for (SimpleContact contact : contacts) {
                    if (contact != null) {
                        List<PhoneKind> phones = contact.getAddressList();
                        if (phones == null || phones.size() == 0) {
                            numbers.add(contact.getNumber());
                            names.add(contact.getName());
                            numberContact = contact;
                        } else {
                            for (PhoneKind phone : phones) {
                                String number = phone.getValue();
                                String name = contact.getName();
                                if (!TextUtils.isEmpty(number)) {
                                    numbers.add(number);
                                    names.add(name);
                                    numberContact = contact;
                                }
                            }
                        }
                    }
                }
                // Exactly one number opens a one-to-one chat. Zero or several numbers fall to the
                // else branch, which opens the group-send screen with the full list.
                if(numbers.size() == 1){
                    // from picks the analytics label recorded; 0 and 1 each log one, and any other
                    // value logs nothing.
                    if (from == 0) {
                        SensorsUtils.buryEnterMessagePoint("单聊", "消息页", "右上角加号-分组群发一个人的分组");
                    } else if (from == 1) {
                        SensorsUtils.buryEnterMessagePoint("单聊", "通讯录页", "标签分组群发信息-选择单人分组");
                    }
                    // The rawId comes from the contact that supplied the number.
                    toSingleChat(context,numbers.get(0),names.get(0), (int) numberContact.getRawId());
                }else{
                    Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(context, 1);
                    Bundle bundle = MessageProxy.g.getServiceInterface().getLabelGroupBundle(context , groupId, groupName, numbers, null);
                    intent.putExtras(bundle);
                    intent.putExtra("ACTIVITY_ANIMATION_TYPE", 0);
                    // NEW_TASK lets startActivity work when context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
    }

    /**
     * Reuses a cached conversation for the number's stored form when one exists. Otherwise it
     * builds an edit bundle carrying rawId under the key rawId. Both paths open the same message
     * detail screen.
     */
    private void toSingleChat(Context context ,String number, String name, int rawId) {
        Bundle bundle;
        Conversation conversation = ConvCache.getInstance().getConversationByAddress(NumberUtils.getNumForStore(number));
        if(conversation!=null){
            bundle = MessageProxy.g.getServiceInterface().getBundleFromConv(context, conversation);
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);

        }else{
            HashMap<String, Object> map = new HashMap<>();
            map.put("rawId", rawId);
            bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(context, NumberUtils.getNumForStore(number), name, map);
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);
        }
    }

}
