/*
 * Implements ChinasoftInterface for RCS capability queries and group messaging. getRcsCap
 * registers one UIObserver for actions 19 and 3 on first use, then sends an action-3 message with
 * the number and type over IPCUtils. Each reply goes to every CapQueryCallback added through
 * addRcsCapCallback, as success or failure by its error code. sendMsgByGroup flattens a contact
 * list into numbers and names and opens either a single chat or a label-group message screen.
 */
package com.cmcc.cmrcs.android.cap;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.ixvono.business.aidl.SendServiceMsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Conversation;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChinasoftInterfaceImpl extends ChinasoftInterface {

    /**
     * Also the lock that guards mObserving.
     */
    ArrayList<CapQueryCallback> capCallbacks = new ArrayList<CapQueryCallback>();

    @Override
    public void addRcsCapCallback(CapQueryCallback capQueryCallback) {
        synchronized (capCallbacks) {
            capCallbacks.add(capQueryCallback);
        }
    }

    /**
     * Set once and never reset here, so the observer is registered at most once per instance.
     */
    private boolean mObserving;

    /**
     * The business service's answers (action 19 or 3: usernum, capability, errorcode; errorcode 0 is success) go to
     * every callback added.
     */
    private final UIObserver mCapObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(int action, Intent intent) {
            String number = intent.getStringExtra("usernum");
            // A reply without "errorcode" reads as 0 and is reported as success; a missing
            // capability reads as 0.
            int errorCode = intent.getIntExtra("errorcode", 0);
            int capability = intent.getIntExtra("capability", 0);
            ArrayList<CapQueryCallback> callbacks;
            synchronized (capCallbacks) {
                // Callbacks are copied under the lock and run outside it, so one may be added
                // while replies are delivered.
                callbacks = new ArrayList<>(capCallbacks);
            }
            for (CapQueryCallback callback : callbacks) {
                if (errorCode == 0) {
                    callback.mtcCapCbCapQOk(number, null, capability);
                } else {
                    callback.mtcCapCbQFailed(number, null, errorCode);
                }
            }
        }
    };

    /**
     * Hands the query to the business service (action 3 with the number as "usernum" and the query type).
     */
    @Override
    public void getRcsCap(String number, int type) {
        synchronized (capCallbacks) {
            // The check and the set share the lock, so two first calls at once still register one
            // observer.
            if (!mObserving) {
                ArrayList<Integer> actions = new ArrayList<>();
                actions.add(19);
                // the service may also answer under the query's own action (3), as ContactRcsImpl reads it
                actions.add(3);
                UIObserverManager.getInstance().registerObserver(mCapObserver, actions);
                mObserving = true;
            }
        }
        // The message is sent only after registration, so the observer is in place before any
        // reply.
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 3;
        msg.bundle.putString("usernum", number);
        msg.bundle.putInt("type", type);
        IPCUtils.getInstance().send(msg);
    }


    @Override
    public void sendMsgByGroup(Context context, int groupId, String groupName, ContactList contactList, final int from) {

        ArrayList<String> listNumbers = new ArrayList<String>();
        ArrayList<String> listNames = new ArrayList<String>();
        for (SimpleContact contact : contactList) {
            // Null entries are skipped.
            if(contact != null) {
                List<PhoneKind> phoneLists = contact.getAddressList();
                // Without an address list the contact's main number is used, with no emptiness
                // check.
                if(phoneLists == null || phoneLists.size() == 0) {
                    listNumbers.add(contact.getNumber());
                    listNames.add(contact.getName());
                } else {
                    // Each non-empty address adds one entry with the same contact name, so a
                    // contact with 3 numbers adds 3 entries.
                    for(PhoneKind phone : phoneLists) {
                        String mNumber = phone.getValue();
                        String mName = contact.getName();
                        if(!TextUtils.isEmpty(mNumber)) {
                            listNumbers.add(mNumber);
                            listNames.add(mName);
                        }
                    }
                }
            }
        }
        // Exactly one collected number opens a single chat; zero or two or more go to the
        // label-group screen, e.g. 2 contacts with one number each.
        if(listNumbers.size()==1) {
            // 埋点 单聊=通讯录页：标签分组群发信息-选择单人分组 ; 单聊=消息页：右上角加号-分组群发一个人的分组
            if(from == 0) {
                SensorsUtils.buryEnterMessagePoint("单聊", "消息页", "右上角加号-分组群发一个人的分组");
            } else if(from == 1) {
                SensorsUtils.buryEnterMessagePoint("单聊", "通讯录页", "标签分组群发信息-选择单人分组");
            }
            // The raw id comes from the first entry of contactList.
            toSingleChat(context, listNumbers.get(0), listNames.get(0),(int)contactList.get(0).getRawId());
        } else {
            Bundle bundle = MessageProxy.g.getServiceInterface().getLabelGroupBundle(context, groupId, groupName, listNumbers, null);
            // Only this path passes FLAG_ACTIVITY_NEW_TASK; toSingleChat opens its screen without
            // a flag.
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    public List<String> getMemberListTwenty(Context context, String uri) {
        return null;
    }

    private void toSingleChat(Context context, String number, String name,int rawId) {
        // The number is normalized with NumberUtils.getNumForStore both for this lookup and for a
        // new edit bundle.
        Conversation conv = ConvCache.getInstance().getConversationByAddress(NumberUtils.getNumForStore(number));
        Bundle bundle;
        if (conv != null) {
            // An existing conversation is reopened from its own bundle.
            bundle = MessageProxy.g.getServiceInterface().getBundleFromConv(context, conv);
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context, bundle);
        } else {
            HashMap<String, Object> extra = new HashMap<>();
            // A new chat carries the contact's raw id in the extras.
            extra.put("rawId", rawId);
            bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(context, NumberUtils.getNumForStore(number), name, extra);
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context, bundle);
        }
    }

}
