/*
 * Builds the Bundle extras that the message screens receive, and sends a conversation to the
 * screen that matches its kind. Each getXxxBundle method stores a class name from the service
 * interface under "clzName" (index 0 to 5, depending on the chat kind), along with address, person
 * and optional extras copied from a HashMap. Each extra is copied in its own try block, so a
 * missing or mistyped value skips only that key. getBundleFromConv derives the same keys from a
 * Conversation by testing bits of its box type in a fixed order, and openMessageDetailActivity
 * uses that box type to pick the Activity or UI call that receives the bundle. getShowContent
 * turns a conversation's message type into the one-line summary shown in the conversation list.
 */
package com.galratec.module_message.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.YunFileXmlParser;
import com.cmic.module_base.R;
import com.galratec.module_message.ui.activity.GroupMassMsgListActivity;
import com.galratec.module_message.ui.activity.MailMsgListActivity;
import com.galratec.module_message.ui.activity.MailOAMsgListActivity;
import com.galratec.module_message.ui.activity.MailOASummaryActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.galratec.module_message.ui.activity.SysMsgActivity;
import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.PduPersister;
import com.melnozo.utils.MmsUtils;
import com.ixvono.business.callmsgbuble.CallBubleMsgUtil;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.YunFile;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.PlatformUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

public class MessageActivityHelper {
    /**
     * Log tag shared by every LogF call in this helper, taken from the simple class name.
     */
    private static final String TAG = MessageActivityHelper.class.getSimpleName();

    /**
     * @param map 用于存放其他扩展参数<br/>
     * key="loadtime",value=Long类型, 上次删除时间:获取该时间后面的消息<br/>
     */
    public static Bundle getPCBundle(Context context, @NonNull String address, String name, @Nullable HashMap<String,Object> map){
        Bundle bundle;
        // A null context or address gives an empty Bundle with no "clzName", not null, so callers
        // always get a Bundle but must not assume any key is present.
        if(context == null || address == null){
            bundle = new Bundle();
            return bundle;
        }
        bundle = new Bundle();
        // Index 4 of the service interface's class names is also the one getBundleFromConv uses
        // for the 0x100 box type, so both paths hand the same "clzName" to the target screen.
        bundle.putString("clzName", MessageProxy.g.getServiceInterface().getClassName(4));
        bundle.putString("address", address);
        bundle.putString("person", name);
        if( map != null ){
            try {
                // If "loadtime" is absent, the cast yields null and unboxing it in putLong throws
                // a NullPointerException; a non-Long value throws ClassCastException. Either is
                // caught, so the bundle simply has no "loadtime" key.
                Long loadTime = (Long) map.get("loadtime");
                bundle.putLong("loadtime",loadTime);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return bundle;
    }

    public static Bundle getLabelGroupBundle(Context context , int group_id,String name,ArrayList<String> contactNumbers,@Nullable HashMap<String,Object> map){
        Bundle bundle;
        if(context == null){
            bundle = new Bundle();
            return bundle;
        }
        bundle = new Bundle();
        bundle.putString("clzName", MessageProxy.g.getServiceInterface().getClassName(3));
        bundle.putInt("message_label_group_id",group_id);
        bundle.putString("person",name);
        // "contactNumbers" is stored only when a list is given, so a receiver can tell an absent
        // list from an empty one.
        if(contactNumbers != null){
            bundle.putStringArrayList("contactNumbers",contactNumbers);
        }
        return bundle;
    }

    /**
     * @param map 用于存放其他扩展参数<br/>
     * key="person", value=String类型, name为空时使用<br/>
     * key="loadtime",value=Long类型, 上次删除时间:获取该时间后面的消息<br/>
     */
    public static Bundle getSMSBundle(Context context, @NonNull String address, String name, @Nullable HashMap<String,Object> map){
        Bundle bundle;
        if(context == null||address == null){
            bundle = new Bundle();
            return bundle;
        }
        bundle = new Bundle();
        bundle.putString("clzName", MessageProxy.g.getServiceInterface().getClassName(2));
        bundle.putString("address", address);
        if( map != null ){
            try {
                // An explicit name wins; only when name is null or "" is the map's "person" used.
                // For example, name "" and map person "Li" gives person "Li", while a missing map
                // entry stores a null person.
                String person = TextUtils.isEmpty(name) ? (String) map.get("person") : name;
                bundle.putString("person", person);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Kept in its own try so a bad "loadtime" does not drop the "person" already
                // stored above.
                Long loadTime = (Long) map.get("loadtime");
                bundle.putLong("loadtime",loadTime);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * @param map 用于存放其他扩展参数<br/>
     * key="accounttype", value=Integer类型, 公共号类型<br/>
     * key="preConversation", value=boolean类型, 会话是否为预创建的会话<br/>
     */
    public static Bundle getPublicAccountBundle(Context context, @NonNull String address, String name, String iconpath, @Nullable HashMap<String,Object> map){
        Bundle bundle;
        if(context == null||address == null){
            bundle = new Bundle();
            return bundle;
        }
        bundle = new Bundle();
        bundle.putString("clzName", MessageProxy.g.getServiceInterface().getClassName(1));
        bundle.putString("address", address);
        bundle.putString("name", name);
        bundle.putString("iconpath",iconpath);
        if( map != null ){
            try {
                // A missing "accounttype" makes unboxing throw before putInt, leaving the key out
                // rather than storing 0.
                Integer account_type = (Integer) map.get("accounttype");
                bundle.putInt("accounttype",account_type);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Same pattern for "preConversation": absent or non-Boolean values are skipped, so
                // readers should default to false themselves.
                Boolean preConversation = (Boolean) map.get("preConversation");
                bundle.putBoolean("preConversation",preConversation);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * @param map 用于存放其他扩展参数<br/>
     * key="slient", value=Boolean类型, 是否是屏蔽<br/>
     * key="loadtime",value=Long类型, 上次删除时间:获取该时间后面的消息<br/>
     * key="draft", value=String类型, 消息草稿<br/>
     * key="unread", value=Integer类型, 未读消息数<br/>
     * key="rawId" value=Integer类型<br/>
     * key="source", value=Integer类型<br/>
     * key="isFromSms", value=Boolean类型<br/>
     */
    public static Bundle getMessageEditBundle(Context context, @NonNull String address, String name, @Nullable HashMap<String,Object> map){
        Bundle bundle;
        // Logged and returned empty when context or address is null; the map is not consulted in
        // that case.
        if(context == null || address == null){
            bundle = new Bundle();
            LogF.e(TAG,"context or map is null:" + context + ", map:" + map);
            return bundle;
        }
        bundle = new Bundle();
        bundle.putString("clzName", MessageProxy.g.getServiceInterface().getClassName(5));
        bundle.putString("address", address);
        if( map != null ){
            try {
                // Each of the following blocks reads one key independently, so the order of these
                // try blocks does not matter and one failure never stops the rest.
                String person = TextUtils.isEmpty(name) ? (String) map.get("person") : name;
                bundle.putString("person", person);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // The key is spelled "slient" here and in every other builder, and receivers must
                // use the same spelling.
                Boolean isSlient = (Boolean) map.get("slient");
                bundle.putBoolean("slient", isSlient);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Long loadTime = (Long) map.get("loadtime");
                bundle.putLong("loadtime",loadTime);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                String draftMsg = (String) map.get("draft");
                bundle.putString("draft",draftMsg);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Integer unRead = (Integer) map.get("unread");
                bundle.putInt("unread",unRead);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Integer rawId = (Integer) map.get("rawId");
                bundle.putInt("rawId",rawId);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Integer source = (Integer) map.get("source");
                bundle.putInt("source",source);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Here "thread_id" is stored as a String, whereas getBundleFromConv stores it as a
                // long, so the reading side must use the getter that matches the bundle's origin.
                String threadId = (String) map.get("thread_id");
                bundle.putString("thread_id",threadId);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // Only a Boolean value is copied; a String such as "true" fails the cast and is
                // skipped.
                Boolean isFromSms = (Boolean) map.get("isFromSms");
                bundle.putBoolean("isFromSms",isFromSms);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                String messageContent = (String) map.get("messageContent");
                bundle.putString("messageContent",messageContent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * @param map 用于存放其他扩展参数<br/>
     * key="slient", value=Boolean类型, 是否是屏蔽<br/>
     * key="loadtime",value=Long类型, 上次删除时间:获取该时间后面的消息<br/>
     * key="draft", value=String类型, 消息草稿<br/>
     * key="unread", value=Integer类型, 未读消息数<br/>
     * key="grouptype", value=Integer类型, 群聊类型<br/>
     * key="sweepcode", value=Boolean类型<br/>
     */
    public static Bundle getGroupBundle(Context context, @NonNull String address, String name, @Nullable HashMap<String,Object> map){
        Bundle bundle;
        if(context == null||address == null){
            bundle = new Bundle();
            LogF.e(TAG,"context or map is null:" + context + ", map:" + map);
            return bundle;
        }
        bundle = new Bundle();
        bundle.putString("clzName", MessageProxy.g.getServiceInterface().getClassName(0));
        bundle.putString("address", address);
        // Group bundles are tagged with box type 8, the same bit that getBundleFromConv and
        // openMessageDetailActivity test for group chats.
        bundle.putInt("box_type", 8);
        if(map!=null){
            try {
                // Person resolution happens only when a map is supplied; with a null map this
                // method stores no "person" at all, even if name is set.
                String person = TextUtils.isEmpty(name) ? (String) map.get("person") : name;
                bundle.putString("person", person);
            }catch (Exception e){
                e.printStackTrace();
                // The fallback runs only when reading "person" throws, for example when the map
                // holds a non-String under that key. The name is then looked up from the group
                // address and stored only if it is non-empty.
                name = GroupChatUtils.getPerson(context, address);
                if (!TextUtils.isEmpty(name)) {
                    bundle.putString("person", name);
                }
            }
            try {
                Boolean isSlient = (Boolean) map.get("slient");
                bundle.putBoolean("slient", isSlient);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Long loadTime = (Long) map.get("loadtime");
                bundle.putLong("loadtime",loadTime);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                String draftMsg = (String) map.get("draft");
                bundle.putString("draft",draftMsg);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                Integer unRead = (Integer) map.get("unread");
                bundle.putInt("unread",unRead);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // grouptype 2 also sets "isEPgroup" and 3 sets "isPartyGroup"; any other value,
                // such as 1, stores only "grouptype". A missing key throws on unboxing before
                // anything is put.
                Integer groupType = (Integer) map.get("grouptype");
                bundle.putInt("grouptype", groupType);
                if (groupType == 2) {
                    bundle.putBoolean("isEPgroup", true);
                } else if (groupType == 3) {
                    bundle.putBoolean("isPartyGroup", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Boolean sweepcode = (Boolean) map.get("sweepcode");
                bundle.putBoolean("sweepcode", sweepcode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    public static Bundle getGroupBundleFromAddress(Context context, String address) {
        LogF.i(TAG, "context is :" + context + " ,address is :" + address);
        Bundle bundle;
        // An empty address is rejected here, unlike the other builders, which only reject null.
        if (context == null || TextUtils.isEmpty(address)) {
            bundle = new Bundle();
            return bundle;
        } else {
            bundle = new Bundle();
            bundle.putString("clzName", MessageProxy.g.getServiceInterface().getClassName(0));
            // The name comes from GroupChatUtils first; the cached conversation's person is used
            // only when that lookup is empty.
            String name = GroupChatUtils.getPerson(context, address);
            // When the conversation is cached, its stored address replaces the argument, and
            // silence, draft and unread count are copied from it. Otherwise only the given address
            // is stored.
            Conversation conversation = ConvCache.getInstance().getConversationByAddress(address);
            if (conversation != null) {
                bundle.putString("address", conversation.getAddress());
                //读取屏蔽时间，用于设置是否是屏蔽的
                boolean isSlient = conversation.getSlientDate() > 0;
                bundle.putBoolean("slient", isSlient);
                // loadtime is fixed at 0 on this path, so the receiver gets no deletion cut-off
                // from the cache.
                long loadTime = 0;
                bundle.putLong("loadtime", loadTime);
                //读取草稿信息
                if (conversation.getHasDraft()) {
                    String draftMsg = conversation.getDraftMsg();
                    bundle.putString("draft", draftMsg);
                }
                //未读消息数
                bundle.putInt("unread", conversation.getUnReadCount());
                // Example: if GroupChatUtils returns "" and the cached person is "Team A", the
                // bundle gets person "Team A".
                if (TextUtils.isEmpty(name)) {
                    name = conversation.getPerson();
                }
            } else {
                bundle.putString("address", address);
            }
            if (!TextUtils.isEmpty(name)) {
                // "person" is written only when non-empty, so a group with no resolvable name
                // carries no "person" key.
                bundle.putString("person", name);
            }
        }
        return bundle;
    }

    /**
     * 获得聊天界面所用的Bundle数据
     */
    public static Bundle getBundleFromConv(Context context, Conversation conversation){
        LogF.i(TAG,"context is :"+context+" ,conversation is :"+conversation);
        return getBundleFromConv(context,conversation,0);
    }

    /**
     * 根据会话类型获取对应的Bundle数据, context或conversation为空时返回null
     */
    public static Bundle getBundleFromConv(Context context, Conversation conversation,long loadTime){
        LogF.i(TAG,"context is :"+context+" ,conversation is :"+conversation);
        Bundle bundle = null;
        // Unlike the other builders, null inputs give null here, and openMessageDetailActivity
        // returns early on a null bundle.
        if ( context == null || conversation == null) return bundle;
        //初始化bundle
        int boxType = conversation.getBoxType();
        bundle = new Bundle();
        // Branches are tried in order and the first match wins, so a box type with several bits
        // set takes the earliest branch. Example: 0x108 fails the tests for 1, 0x400 and
        // 0x00800000, then matches 0x100 and is built as a PC conversation even though bit 8 is
        // set.
        if( (boxType&1) >0 ||
                (boxType&0x400) >0 ||
                (boxType&0x00800000) >0 ){//一对一的消息
            String clzName = MessageProxy.g.getServiceInterface().getClassName(5);
            bundle.putString("person", conversation.getPerson());
            //读取屏蔽时间，用于设置是否是屏蔽的
            boolean isSlient = conversation.getSlientDate() > 0 ? true : false;
            bundle.putBoolean("slient", isSlient);
            bundle.putLong("loadtime", loadTime);
            bundle.putString("clzName", clzName);
            //读取草稿信息
            String draft = conversation.getDraftMsg();
            bundle.putString("draft",draft);

            bundle.putString("messageContent",conversation.getMessageContent());
            //未读消息数
            bundle.putInt("unread", conversation.getUnReadCount());

            // A thread id that is null or not numeric leaves rawId at -1, which is still stored
            // under "thread_id".
            long rawId = -1;
            try {
                rawId = Long.parseLong(conversation.getThreadId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // box_type is written here and again at the end with the same value.
            bundle.putLong("thread_id", rawId);
            bundle.putInt("box_type",boxType);

            bundle.putString("sms_num",conversation.getSmsNum());
            //chatbot
            bundle.putString("chatbot_icon_url", conversation.getChatbotIconUrl());
            bundle.putString("chatbot_name", conversation.getChatbotName());
        } else if( (boxType&0x100) >0 ){//PC
            // On the PC path loadtime is always 0 and the draft is copied only when the
            // conversation reports one, unlike the one-to-one path, which always copies
            // getDraftMsg.
            String clzName = MessageProxy.g.getServiceInterface().getClassName(4);
            bundle.putString("person", conversation.getPerson());
            //读取屏蔽时间，用于设置是否是屏蔽的
            boolean isSlient = conversation.getSlientDate() > 0 ? true : false;
            bundle.putBoolean("slient", isSlient);
            bundle.putLong("loadtime", 0);
            bundle.putString("clzName", clzName);
            //读取草稿信息
            if(conversation.getHasDraft()){
                String draft = conversation.getDraftMsg();
                bundle.putString("draft",draft);
            }
            //未读消息数
            bundle.putInt("unread", conversation.getUnReadCount());
        } else if( (boxType&8) >0 ){//群组
            // The group path carries the caller's loadTime and always copies the draft, as the
            // one-to-one path does.
            String clzName = MessageProxy.g.getServiceInterface().getClassName(0);
            bundle.putString("person", conversation.getPerson());
            //读取屏蔽时间，用于设置是否是屏蔽的
            boolean isSlient = conversation.getSlientDate() > 0 ? true : false;
            bundle.putBoolean("slient", isSlient);
            bundle.putLong("loadtime", loadTime);
            bundle.putString("clzName", clzName);
            //读取草稿信息
            String draft = conversation.getDraftMsg();
            bundle.putString("draft",draft);
            //未读消息数
            bundle.putInt("unread", conversation.getUnReadCount());
            bundle.putString("groupowner", conversation.getGroupOwner());
            // Any positive notify date sets "has_at_msg"; otherwise the key is absent rather than
            // false.
            if (conversation.getNotifyDate() > 0) {
                bundle.putBoolean("has_at_msg", true);
            }
            if (conversation.getGroupType() == 2) {
                bundle.putBoolean("isEPgroup", true);
            } else if(conversation.getGroupType() == 3){
                bundle.putBoolean("isPartyGroup", true);
            }
            bundle.putInt("grouptype",conversation.getGroupType());
        } else if( (boxType&0x10) >0 ||
                (( (boxType&0x20) >0) && "platform".equals(conversation.getAddress()) )
                ){//系统通知
            //do nothing

        } else if( (boxType&0x20) >0 ||
                (boxType&0x2000) >0 ){//公共号
            // Public accounts store the display name under "name" rather than "person", matching
            // getPublicAccountBundle.
            String clzName = MessageProxy.g.getServiceInterface().getClassName(1);
            bundle.putString("name",conversation.getPerson());
            bundle.putString("clzName", clzName);
            // The icon path is looked up from the conversation address through PlatformUtils,
            // using the given context.
            String icon =  PlatformUtils.getPlatformIcon(context, conversation.getAddress());
            bundle.putString("iconpath", icon);

        } else if( (boxType&4) >0 || (boxType&0x1000) >0 ||
                (boxType&0x4000) >0 || (boxType&0x8000) >0 ){
            //do nothing

        } else if((boxType&0x20000) > 0) {
            // Built like the PC path but with class index 3, the same index getLabelGroupBundle
            // uses.
            String clzName = MessageProxy.g.getServiceInterface().getClassName(3);
            bundle.putString("person", conversation.getPerson());
            //读取屏蔽时间，用于设置是否是屏蔽的
            boolean isSlient = conversation.getSlientDate() > 0 ? true : false;
            bundle.putBoolean("slient", isSlient);
            bundle.putLong("loadtime", 0);
            bundle.putString("clzName", clzName);
            //读取草稿信息
            if(conversation.getHasDraft()){
                String draft = conversation.getDraftMsg();
                bundle.putString("draft",draft);
            }
            //未读消息数
            bundle.putInt("unread", conversation.getUnReadCount());
        } else if((boxType&0x10000) > 0) {
            // This path stores only the sender address besides the common keys added below.
            bundle.putString("send_address", conversation.getSendAddress());
        }

        //通用地址
        bundle.putString("address", conversation.getAddress());

        // Every non-null result carries "address" and "box_type", including the
        // system-notification and mail kinds whose branches add nothing else.
        bundle.putInt("box_type",boxType);
        return bundle;
    }

    /**
     * 根据不同类型打开界面
     */
    public static void openMessageDetailActivity(Context context, Bundle bundle, Conversation conversation){
        openMessageDetailActivity(context, bundle, conversation, false);
    }

    /**
     * @param clearTop 为true时先打开短信首页, 再打开聊天界面
     */
    public static void openMessageDetailActivity(Context context, Bundle bundle, Conversation conversation, boolean clearTop){
        // A null bundle, which getBundleFromConv returns for a null context or conversation, makes
        // this a no-op.
        if ( context == null || bundle == null || conversation == null) return;
        Intent intent;
        int boxType = conversation.getBoxType();
        // Branch order decides the target here too: any box type with bit 1, 0x00800000 or 8 set
        // opens MessageDetailActivity directly. Example: 0x108 matches this first test through bit
        // 8, whereas getBundleFromConv built its bundle through the PC branch.
        if( (boxType&1) >0 ||
                (boxType&0x00800000) >0 ||
                (boxType&8) >0 ){
            //启动MessageDetailActivity
            LogF.i(TAG, "openMessageDetailActivity one to one address :" + bundle.getString("address", ""));
            // startActivities pushes SmsHomeActivity and then the detail screen as one stack, so
            // Back from the chat lands on the home list. CLEAR_TOP with SINGLE_TOP lets an
            // existing home instance be reused instead of stacked again.
            if(clearTop){
                Intent homeIntent = new Intent(context, SmsHomeActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Intent detailIntent = new Intent(context, MessageDetailActivity.class);
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                detailIntent.putExtras(bundle);
                Intent[] intents=new Intent[]{homeIntent,detailIntent};
                context.startActivities(intents);
                return;
            }else{
                // CLEAR_TOP removes any activities above an existing MessageDetailActivity in the
                // task, so opening a chat never stacks a second copy over the same task.
                intent = new Intent(context, MessageDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
        } else if( (boxType&0x00800000) >0 ){
            // The remaining chat kinds are handed to the UI interface with the prepared bundle
            // instead of being launched with an explicit Intent here.
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);
            return;
        } else if((boxType&0x100) > 0){
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);
            return;
        } else if((boxType&8) > 0) {
            //打开群聊信息界面
            LogF.i("t-f-mp", "-------open group item-------");
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);
            LogF.i(TAG, "open MessageDetailActivity Group");
            return;
        } else if((boxType&0x10) > 0) {
            //系统通知
            SysMsgActivity.show(context, 100);
            // System notifications ignore the bundle and open SysMsgActivity.show with the value
            // 100.
            return;
        } else if((boxType&0x400) > 0 || (boxType&0x200) > 0){
            LogF.i("xyz", "短信消息boxType");
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);
            return;
        } else if((boxType&0x20) > 0 && "Platform".equals(conversation.getAddress())) {
            //清除对应会话的未读数量
            ConvCache.getInstance().clearNotifOrPlatformUnread("Platform", conversation, true);
            // The unread count is cleared before the list opens, so the conversation list does not
            // keep showing a badge after the user enters.
            intent = MessageProxy.g.getUiInterface().getNotifySmsActivityIntent(context, 2);
            context.startActivity(intent);
            return;
        } else if((boxType&0x20) > 0 || (boxType&0x2000) > 0) {
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);
            return;
        } else if((boxType&4) > 0) {
            //清除对应会话的未读数量
            ConvCache.getInstance().clearNotifOrPlatformUnread("@106", conversation, true);
            // Same pattern for box type 4: unread is cleared under the "@106" key, then the notify
            // list opens with argument 1.
            intent = MessageProxy.g.getUiInterface().getNotifySmsActivityIntent(context, 1);
            context.startActivity(intent);
            return;
        }
        else if((boxType&0x1000) > 0) {
            LogF.i(TAG, "conversation.getBoxType() = " + conversation.getBoxType());
            LogF.i(TAG, "conversation.getType() = " + conversation.getType());
            LogF.i(TAG, "conversation.getAddress() = " + conversation.getAddress());
            // Mail conversations log their box type, type and address, then open the mail list
            // without using the bundle.
            MailMsgListActivity.startMailMsgListActivity(context);
            return;
        }
        else if((boxType&0x4000) > 0 || (boxType&0x8000) > 0) {
            // Both OA box types share one list screen, which receives the address and the raw box
            // type so it can tell them apart; the last argument is always 0.
            MailOAMsgListActivity.startActivity(context,conversation.getAddress(),conversation.getBoxType(),0);
            return;
        }
        else if((boxType&0x20000) > 0){
            MessageProxy.g.getUiInterface().goMessageDetailActivity(context,bundle);
            return;
        } else if ((boxType&0x10000) > 0) {
            // The summary screen receives the whole Conversation, not the bundle.
            MailOASummaryActivity.startMailOASummaryActivity(context,conversation);
            return;
        } else if ((boxType&0x40000) > 0) {
            //群发消息
            GroupMassMsgListActivity.start(context);
            // Returns after the mass-message list; a box type matching no branch falls through and
            // opens nothing.
            return;
        }
    }


    /**
     * 获取会话列表中显示的消息摘要
     */
    public static String getShowContent(Context context, Conversation conv) {
        String preContent = "";
        // Null inputs give an empty string rather than null.
        if ( context == null || conv == null) return preContent;
        preContent = conv.getBody();

        SpannableStringBuilder draSpan = new SpannableStringBuilder();

        int boxType = conv.getBoxType();
        int type = conv.getType();
        int status = conv.getStatus();

        // The listed plain types keep the raw body as the summary. Other known types swap in or
        // prefix a localized label, and any unlisted type becomes the "unknown type" string.
        switch(type){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 181:
            case 182:
            case 193:
            case 197:
            case 210:
            case 267:
            case 321:
            case 322:
            case 147456:
            {
                break;
            }
            case 17://图片
            case 18:
            case 22:
            {
                // Image types show the emoticon label instead when the conversation marks the
                // image as a GIF.
                if (!conv.isGif()) {
                    preContent = context.getString(R.string.picture_);
                } else {
                    preContent = context.getString(R.string.emoticon_);
                }
                break;
            }
            case 97://表情
            case 98:
            case 102:
            {
                preContent = context.getString(R.string.emoticon_);
                break;
            }
            case 33://语音
            case 34:
            case 38:
            {
                // Voice shows only the label for an empty body, otherwise the label followed by
                // the body.
                if (TextUtils.isEmpty(conv.getBody())) {
                    preContent = context.getString(R.string.voice_);
                } else {
                    preContent = context.getString(R.string.voice_) + conv.getBody();
                }
                break;
            }
            case 49://视频
            case 50:
            case 54:
            {
                preContent = context.getString(R.string.video_);
                break;
            }
            case 65://文件
            case 66:
            case 69:
            case 70:
            case 72:
            {
                // The file label is prefixed to the body when there is one. Example: body "a.pdf"
                // gives the file label followed by "a.pdf".
                if(TextUtils.isEmpty(preContent)) {
                    preContent = context.getString(R.string.file_);
                } else {
                    preContent = context.getString(R.string.file_) + preContent;
                }
                break;
            }
            case 113://名片
            case 114:
            case 118:
            {
                preContent = context.getString(R.string.business_card_);
                break;
            }
            case 257://位置
            case 258:
            case 262:
            {
                preContent = context.getString(R.string.location_type);
                break;
            }
            case 256:
            {
                preContent = conv.getBody();
                break;
            }
            case 161:
            case 162:
            {
                preContent = context.getString(R.string.fetion_red_message) + conv.getBody();
                break;
            }
            case 226:
            {
                preContent = context.getString(R.string.fetion_red_cash_message) + conv.getBody();
                break;
            }
            case 201:
            case 225:
            {
                preContent = context.getString(R.string.fetion_red_cash_message) + conv.getBody();
                break;
            }
            case 177:
            case 178:
            case 305:
            case 306:
            case 2998272:
            {
                preContent = context.getString(R.string.enterprise_share_message) + conv.getBody();
                break;
            }
            case 189:
            case 190:
            {
                preContent = context.getString(R.string.oa_message);
                break;
            }
            case 385:
            case 386:
            {
                preContent = context.getString(R.string.card_voucher_message) + conv.getBody();
                break;
            }
            case 289:
            case 290:
            {
                try {
                    if(!TextUtils.isEmpty(preContent)){
                        // The body's characters are turned back into bytes with ISO-8859-1 and
                        // decoded as UTF-8 before being re-encoded for the MMS value.
                        byte[] bt = preContent.getBytes("iso-8859-1");
                        preContent = new String(bt, "UTF-8");
                        EncodedStringValue v = new EncodedStringValue(106, PduPersister.getBytes(preContent));
                        // If MmsUtils judges the decoded value garbled, the re-decoded text is
                        // passed through getStringOfGarbled instead of using the value's string.
                        if(MmsUtils.isGarbled(v.getString())){
                            preContent = MmsUtils.getStringOfGarbled(preContent, 6);
                        }else{
                            preContent = v.getString();
                        }
                        // A non-empty subject is shown after the super-news and title labels; an
                        // empty one shows the no-subject label. Any exception leaves preContent as
                        // it was at that moment.
                        preContent = context.getString(R.string.super_news) + context.getString(R.string.title) +  preContent;
                    }else{
                        preContent = context.getString(R.string.super_news) + context.getString(R.string.no_subject);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case 433: {//通话纪要
                // The summary is read from the "convlistshowtxt" entry of the map CallBubleMsgUtil
                // builds from the body; case 434 does the same.
                preContent = (String) CallBubleMsgUtil.getCallBodyMap(conv.getBody()).get("convlistshowtxt");
                break;
            }
            case 434: {
                preContent = (String) CallBubleMsgUtil.getCallBodyMap(conv.getBody()).get("convlistshowtxt");
                break;
            }
            case 273:
            case 274:
            {
                preContent = context.getString(R.string.date_activity_message);

                break;
            }
            case 449:
            case 450:
            {
                // The card prefix is a fixed string rather than a resource; the body is appended
                // only when non-empty.
                preContent = "[卡片] ";
                if(!TextUtils.isEmpty(conv.getBody())){
                  preContent +=  conv.getBody();
                }
                break;
            }

            case 418:
            {
                preContent=conv.getBody();
                break;
            }

            case 481:
            case 482:
            {
                preContent=conv.getBody();
                break;
            }


            // Any type not listed above, including new server types, shows the unknown-type label
            // instead of the raw body.
            default: {// 处理未知的消息类型
                preContent = context.getString(R.string.unkwown_type_);
                break;
            }
        }

        return preContent;
    }

    private static String loadFileMsgName(Context context, Conversation conv){
        // Returns "" when either input is null or nothing is found.
        String fileNameTxt = "";
        if(conv == null || context == null){
            return fileNameTxt;
        }
        // For types 69 and 70 the name is parsed from the XML in the body, so no database query is
        // made.
        if(conv.getType() == 70 || conv.getType() == 69){
            YunFile yunFile = YunFileXmlParser.parserYunFileXml(conv.getBody());
            if(yunFile != null){
                fileNameTxt = yunFile.getFileName();
            }
        }else{
            int boxType = conv.getBoxType();
            try {
                Cursor cursor = null;
                String selection = null;
                // Group rows are matched on group address, sender number with country code, and
                // the conversation's message type, newest first.
                if((boxType&8) >0){
                    selection = "address==? AND send_address==? AND type == " +  conv.getType();
                    String[] selectionArgs = new String[]{String.valueOf(conv.getAddress()),
                            String.valueOf(NumberUtils.getDialablePhoneWithCountryCode(conv.getSendAddress()))};
                    cursor = context.getContentResolver().query(Conversations.Group.CONTENT_URI, new String[]{"ext_file_name"}, selection, selectionArgs, "date desc");
                }else if((boxType&1) > 0 || (boxType&0x20000) > 0 || (boxType&0x100) > 0) {
                    // One-to-one, 0x20000 and PC conversations query the message table by address
                    // and type, with "limit 1" carried in the sort clause so only the newest row
                    // is read.
                    selection = "address==? AND type == " +  conv.getType();
                    String[] selectionArgs = new String[]{String.valueOf(conv.getAddress())};
                    // Box types outside these bits leave cursor null, so fileNameTxt stays "".
                    cursor = context.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"ext_file_name"}, selection, selectionArgs, "date desc limit 1");
                }
                if(cursor != null){
                    try {
                        // The loop reads only the first row and then breaks, which gives the
                        // newest match because of the date-descending order.
                        while (cursor.moveToNext()) {
                            fileNameTxt = cursor.getString(0);
                            break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        // The cursor is closed in finally, so a failed read still releases it;
                        // query errors are caught by the outer block and logged.
                        cursor.close();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                LogF.i(TAG, "load file name fail! :" + e.getMessage());
            }
        }
        return fileNameTxt;
    }
}
