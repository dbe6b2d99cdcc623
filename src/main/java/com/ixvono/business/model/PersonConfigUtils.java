/*
 * Moves do-not-disturb flags and the mail-service flag between a personal-config payload and local
 * storage. In one direction, updateLocalPersonalCfg parses a response body into a PersonConfig. It
 * then saves the mail flag to global SharedPreferences, applies group and one-to-one silent states
 * through ConversationUtils, and keeps both lists in two static fields. In the other direction,
 * getPersonConfigFormLocal and the getLocal* methods rebuild those lists from the ConvFlag silent
 * dates, treating an address found in GroupInfo as a group and any other address as a one-to-one
 * contact. The getters return the static lists when they are non-empty and query the providers
 * otherwise. Two helpers escape and unescape XML entities.
 */
package com.ixvono.business.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.YYUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.http.XCAPResponse;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.RcsNumberUtils;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 个人配置
 */
@NBSInstrumented
public class PersonConfigUtils {
    private static final String TAG = "PersonalCfgUtils";

    /**
     * Replaces seven characters with entities using replaceAll. None of the patterns holds a regex
     * metacharacter, so each one matches literally. Example: "a<b & c" becomes "a<b &amp; c" after
     * the first step and "a&lt;b &amp; c" after the second. A null argument throws
     * NullPointerException.
     */
    public static String toXmlForm(String str){
        // "&" must be escaped first. If it ran later, the "&" inside entities added by the
        // following lines would be escaped again, so "<" would end up as "&amp;lt;".
        str = str.replaceAll("&","&amp;");
        str = str.replaceAll("<","&lt;");
        str = str.replaceAll(">","&gt;");
        str = str.replaceAll("\"","&quot;");
        str = str.replaceAll("'","&apos;");
        str = str.replaceAll("©","&copy;");
        str = str.replaceAll("®","&reg;");

        return str;
    }

    /**
     * Decodes in the reverse order of toXmlForm, starting with "&amp;", so the result can differ
     * from the original text wherever the input already held an entity-like sequence.
     */
    public static String toOriginStringFromXmlForm(String str){
        // Example: the encoded text "&amp;lt;" becomes "&lt;" here and then "<" on the next line,
        // so an original literal "&lt;" comes back as "<".
        str = str.replaceAll("&amp;","&");
        str = str.replaceAll("&lt;","<");
        str = str.replaceAll("&gt;",">");
        str = str.replaceAll("&quot;","\"");
        str = str.replaceAll("&apos;","'");
        str = str.replaceAll("&copy;","©");
        str = str.replaceAll("&reg;","®");

        return str;
    }

    /**
     * Parses the JSON body with Gson into a PersonConfigBean, logs each item id, and hands a
     * PersonConfig built from the bean to the overload below. Any exception is printed and
     * swallowed, including one from a null body, malformed JSON or a null item list, so no local
     * setting changes in that case.
     */
    public static void updateLocalPersonalCfg(XCAPResponse response, Context mContext) {
        try {
            String json = response.getBodyString();
            Log.e(TAG, "putPersonalCfg json = " + YYUtils.formatJson(json));
            Gson gson = new Gson();
            PersonConfigBean personalCfgBean = NBSGsonInstrumentation.fromJson(gson, json, PersonConfigBean.class);
            List<PersonConfigBean.Item> group_message_dnd = personalCfgBean.getItems();
            // If getItems() returns null, the for-each throws NullPointerException. The catch
            // below stops the whole update before anything is written.
            for (PersonConfigBean.Item item : group_message_dnd) {
                LogF.d(TAG, " --  item.getId() = " + item.getId());
            }
            updateLocalPersonalCfg(new PersonConfig(personalCfgBean), mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a server-side config locally in three independent steps: the mail flag, group silent
     * states, and one-to-one silent states. A null config does nothing.
     */
    public static void updateLocalPersonalCfg(PersonConfig personConfig, Context context) {
        if (personConfig != null) {
            String mailFlag = personConfig.getService_139_flag();
            // Only the exact values "on" and "off" write OPEN_EMAIL_STATUS. Any other non-empty
            // value leaves the stored preference unchanged.
            if (!TextUtils.isEmpty(mailFlag)) {
                SharedPreferences sp = SharePreferenceUtils.getGlobalSp(MyApplication.getAppContext());
                SharedPreferences.Editor editor = sp.edit();
                switch (mailFlag) {
                    case "on":
                        editor.putBoolean("OPEN_EMAIL_STATUS", true);
                        // commit() writes synchronously, so the value is persisted before the
                        // group loop starts.
                        editor.commit();
                        break;
                    case "off":
                        editor.putBoolean("OPEN_EMAIL_STATUS", false);
                        editor.commit();
                        break;
                }
            }

            ArrayList<GroupMessageDnd> group_message_dnd = personConfig.getGroup_message_dnd();
            // The static field gets the list reference even when it is null or empty.
            // getLocalGroupMessageDnds treats both of those as "not cached" and queries again.
            sGroupMessageDnds = group_message_dnd;
            if (null != group_message_dnd && group_message_dnd.size() > 0) {
                LogF.i(TAG, "group_message_dnd.size() : " + group_message_dnd.size());
                for (GroupMessageDnd groupMessageDnd : group_message_dnd) {
                    String group_id = groupMessageDnd.getGroup_id();
                    Cursor cursor = null;
                    try {
                        // The server identifies a group by its id, while the silent state is keyed
                        // by address, so each id is mapped to its address through
                        // GroupInfo.identify.
                        cursor = context.getContentResolver().query(Conversations.GroupInfo.CONTENT_URI,
                                new String[]{"address"},
                                "identify=?", new String[]{group_id}, null);
                        LogF.i(TAG, "group_id : " + group_id);
                        // Only the first matching row is used. A group with no local row is
                        // skipped.
                        if (cursor != null && cursor.moveToFirst()) {
                            String address = cursor.getString(cursor.getColumnIndex("address"));
                            LogF.i(TAG, "group_id : " + group_id + "  ==  address : " + address);
                            if(!TextUtils.isEmpty(address)){
                                LogF.i(TAG, "address : " + address + "  不为空");
                                Boolean isSlient = false;
                                // Any flag other than "on" means not silent. A null flag throws
                                // inside this try and skips only this group.
                                if(groupMessageDnd.getFlag().equals("on")){
                                    isSlient = true;
                                }
                                LogF.i(TAG, "更新免打扰");
                                // The silent state is written without first reading the current
                                // value, unlike the one-to-one loop below.
                                ConversationUtils.setSlient(context, address, isSlient);
                            }
                        }

                    } catch (Exception e) {
                        // Each group has its own try, so a failure on one group does not stop the
                        // others, and the finally block still closes that group's cursor.
                        e.printStackTrace();
                    }finally {
                        if(cursor != null){
                            cursor.close();
                        }
                    }

                }
            }

            ArrayList<Message1V1Dnd> message_1v1_dnd = personConfig.getMessage_1v1_dnd();
            // Cached the same way as the group list. getLocal1V1MessageDnds returns it when it is
            // non-empty.
            sMessage_1v1_dnds = message_1v1_dnd;
            LogF.i(TAG, "message_1v1_dnd : " + message_1v1_dnd);
            if (null != message_1v1_dnd && message_1v1_dnd.size() > 0) {
                LogF.i(TAG, "message_1v1_dnd.size() : " + message_1v1_dnd.size());
                for (Message1V1Dnd message1v1Dnd : message_1v1_dnd) {
                    String contact_id = message1v1Dnd.getContact_id();
                    if (contact_id != null) {
                        // Strips the server's URI prefix to get the local address. Example:
                        // "tel:+8612345" becomes "12345", and "tel:12345" also becomes "12345".
                        // The "+86" check runs first, so "tel:" alone is removed only when no
                        // country prefix was present.
                        if (contact_id.startsWith("tel:+86")) {
                            contact_id = contact_id.replace("tel:+86", "");
                        }
                        if (contact_id.startsWith("tel:")) {
                            contact_id = contact_id.replace("tel:", "");
                        }
                    }
                    Boolean isSlient = false;
                    if (message1v1Dnd.getFlag().equals("on")) {
                        isSlient = true;
                    }

                    // Writes only when the stored state differs from the wanted one, which avoids
                    // needless updates.
                    if(ConversationUtils.isSlient(context, contact_id) != isSlient){
                        LogF.i(TAG, "更新免打扰");
                        ConversationUtils.setSlient(context, contact_id, isSlient);
                    }
                }

            }
        }
    }

    /**
     * Builds a config describing the current local state, the reverse of updateLocalPersonalCfg.
     */
    public static PersonConfig getPersonConfigFormLocal(Context context) {
        // 从本地读取群聊和1v1单聊的免打扰信息
        PersonConfig personConfig = new PersonConfig();
        setGroupAnd1V1MessageDnd(personConfig, context);

        // 邮件状态
        boolean emailStatus = SharePreferenceUtils.getGlobalSp(MyApplication.getAppContext())
                .getBoolean("OPEN_EMAIL_STATUS", true);
        if (emailStatus) {
            personConfig.setService_139_flag("on");
        } else {
            personConfig.setService_139_flag("off");
        }
        return personConfig;
    }

    /**
     * Fills both DND lists on personConfig from the providers. Each ConvFlag address found in
     * GroupInfo becomes a group entry, and every remaining address becomes a one-to-one entry. If
     * the GroupInfo cursor is null, neither list is set.
     */
    private static void setGroupAnd1V1MessageDnd(PersonConfig personConfig, Context context) {
        HashMap<String, Integer> slientAddressMap = getSlientAddressMap(context);
        LogF.e(TAG, "slientAddressList.size()" + slientAddressMap.size());
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Conversations.GroupInfo.CONTENT_URI, new String[]{"identify", "person", "address"}, null, null, null);
            if (null != cursor) {
                ArrayList<GroupMessageDnd> groupMessageDnds = new ArrayList<>();
                ArrayList<Message1V1Dnd> message1V1Dnds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    LogF.e(TAG, "address" + address);
                    // Only groups that have a ConvFlag row are reported. A group without one
                    // produces no entry.
                    if (slientAddressMap.containsKey(address)) {
                        GroupMessageDnd groupMessageDnd = new GroupMessageDnd();
                        groupMessageDnd.setGroup_id(cursor.getString(cursor.getColumnIndex("identify")));
                        groupMessageDnd.setGroup_name(cursor.getString(cursor.getColumnIndex("person")));
                        int slient_date = slientAddressMap.get(address);
                        // A silent date of -1 or 0 means not silent. Any other value, for example
                        // 5, gives "on".
                        if (slient_date == -1 || slient_date == 0) {
                            groupMessageDnd.setFlag("off");
                        } else {
                            groupMessageDnd.setFlag("on");
                        }
                        // Removing the matched address leaves only non-group addresses in the map,
                        // and the one-to-one pass relies on that.
                        slientAddressMap.remove(cursor.getString(cursor.getColumnIndex("address")));
                        groupMessageDnds.add(groupMessageDnd);
                    }
                }
                personConfig.setGroup_message_dnd(groupMessageDnds);
                if (slientAddressMap.size() > 0) {
                    Set<String> addressSet = slientAddressMap.keySet();
                    for (String address : addressSet) {
                        // Addresses longer than 30 characters are left out of the one-to-one list.
                        if(address.length() > 30){
                            continue;
                        }
                        Message1V1Dnd message1V1Dnd = new Message1V1Dnd();
                        if (!TextUtils.isEmpty(address)) {
                            // Phone numbers are sent as "tel:+86" plus the number with its prefix
                            // cleared by AndroidUtil. Other addresses get a bare "tel:" prefix.
                            // Empty or null addresses are skipped.
                            if (RcsNumberUtils.isPhoneNum(address)) {
                                String moblie = AndroidUtil.clearMoblieNumberPrefix(address);
                                message1V1Dnd.setContact_id("tel:+86" + moblie);
                            } else {
                                message1V1Dnd.setContact_id("tel:" + address);
                            }
                        } else {
                            continue;
                        }
                        int slient_date = slientAddressMap.get(address);
                        if (slient_date == -1 || slient_date == 0) {
                            message1V1Dnd.setFlag("off");
                        } else {
                            message1V1Dnd.setFlag("on");
                        }
                        message1V1Dnds.add(message1V1Dnd);
                    }
                }
                // Set only when the cursor was non-null. An exception thrown before this line
                // leaves the field unset, although the group list may already have been set.
                personConfig.setMessage_1v1_dnd(message1V1Dnds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shared between updateLocalPersonalCfg, which writes them, and the two getLocal* methods,
     * which read them. Both start as null, so the first read always queries the providers.
     */
    private static ArrayList<Message1V1Dnd> sMessage_1v1_dnds = null;
    private static ArrayList<GroupMessageDnd> sGroupMessageDnds = null;

    /**
     * Returns the cached one-to-one list when it is non-empty. Otherwise it recomputes the list
     * the same way setGroupAnd1V1MessageDnd does, with group addresses removed first. On any
     * exception it returns whatever had been collected so far, possibly an empty list.
     */
    public static ArrayList<Message1V1Dnd> getLocal1V1MessageDnds(Context context) {
        if (null != sMessage_1v1_dnds && sMessage_1v1_dnds.size() > 0) {
            return sMessage_1v1_dnds;
        }
        HashMap<String, Integer> slientAddressMap = getSlientAddressMap(context);
        LogF.e(TAG, "slientAddressList.size()" + slientAddressMap.size());
        LogF.e(TAG, "slientAddressMap" + slientAddressMap);
        ArrayList<GroupMessageDnd> groupMessageDnds = new ArrayList<>();
        ArrayList<Message1V1Dnd> message1V1Dnds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Conversations.GroupInfo.CONTENT_URI, new String[]{"identify", "person", "address"}, null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    LogF.e(TAG, "address " + address);
                    if (slientAddressMap.containsKey(address)) {
                        GroupMessageDnd groupMessageDnd = new GroupMessageDnd();
                        groupMessageDnd.setGroup_id(cursor.getString(cursor.getColumnIndex("identify")));
                        groupMessageDnd.setGroup_name(cursor.getString(cursor.getColumnIndex("person")));
                        int slient_date = slientAddressMap.get(address);
                        if (slient_date == -1 || slient_date == 0) {
                            groupMessageDnd.setFlag("off");
                        } else {
                            groupMessageDnd.setFlag("on");
                        }
                        // The removal keeps group addresses out of the one-to-one pass below.
                        slientAddressMap.remove(cursor.getString(cursor.getColumnIndex("address")));
                        groupMessageDnds.add(groupMessageDnd);
                    }
                }
                LogF.e(TAG, "slientAddressList.size() = " + slientAddressMap.size());
                LogF.e(TAG, "slientAddressMap = " + slientAddressMap);
                if (slientAddressMap.size() > 0) {
                    Set<String> addressSet = slientAddressMap.keySet();
                    // This pass has no 30-character address limit, so it can return entries that
                    // setGroupAnd1V1MessageDnd would leave out.
                    for (String address : addressSet) {
                        Message1V1Dnd message1V1Dnd = new Message1V1Dnd();
                        if (!TextUtils.isEmpty(address)) {
                            if (RcsNumberUtils.isPhoneNum(address)) {
                                String moblie = AndroidUtil.clearMoblieNumberPrefix(address);
                                message1V1Dnd.setContact_id("tel:+86" + moblie);
                            } else {
                                message1V1Dnd.setContact_id("tel:" + address);
                            }
                        } else {
                            continue;
                        }
                        int slient_date = slientAddressMap.get(address);
                        if (slient_date == -1 || slient_date == 0) {
                            message1V1Dnd.setFlag("off");
                        } else {
                            message1V1Dnd.setFlag("on");
                        }
                        message1V1Dnds.add(message1V1Dnd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message1V1Dnds;
    }

    /**
     * Returns the cached group list when it is non-empty. Otherwise it matches each GroupInfo row
     * against the ConvFlag silent map and builds one entry per matched group. The result is not
     * stored back into sGroupMessageDnds.
     */
    public static ArrayList<GroupMessageDnd> getLocalGroupMessageDnds(Context context) {
        if (null != sGroupMessageDnds && sGroupMessageDnds.size() > 0) {
            return sGroupMessageDnds;
        }
        HashMap<String, Integer> slientAddressMap = getSlientAddressMap(context);
        LogF.e(TAG, "slientAddressList.size()" + slientAddressMap.size());
        ArrayList<GroupMessageDnd> groupMessageDnds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Conversations.GroupInfo.CONTENT_URI, new String[]{"identify", "person", "address"}, null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    LogF.e(TAG, "address" + address);
                    if (slientAddressMap.containsKey(address)) {
                        GroupMessageDnd groupMessageDnd = new GroupMessageDnd();
                        groupMessageDnd.setGroup_id(cursor.getString(cursor.getColumnIndex("identify")));
                        groupMessageDnd.setGroup_name(cursor.getString(cursor.getColumnIndex("person")));
                        int slient_date = slientAddressMap.get(address);
                        // Uses the same silent-date rule as elsewhere: -1 or 0 means "off", and
                        // any other value means "on".
                        if (slient_date == -1 || slient_date == 0) {
                            groupMessageDnd.setFlag("off");
                        } else {
                            groupMessageDnd.setFlag("on");
                        }
                        slientAddressMap.remove(cursor.getString(cursor.getColumnIndex("address")));
                        groupMessageDnds.add(groupMessageDnd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupMessageDnds;
    }

    /**
     * Reads every ConvFlag row into a map from address to silent date. This map is the only source
     * of silent state for the getters above. If the query fails partway, the rows read so far are
     * returned, and a null cursor gives an empty map.
     */
    private static HashMap<String, Integer> getSlientAddressMap(Context context) {
        HashMap<String, Integer> slientAddressMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Conversations.ConvFlag.CONTENT_URI, new String[]{"slient_date", "address"}, null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int slient_date = cursor.getInt(cursor.getColumnIndex("slient_date"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    LogF.d(TAG, "slient_date : " + slient_date);
                    LogF.d(TAG, "address : " + address);
                    // If an address appears in more than one row, the later row overwrites the
                    // earlier value. A null address is stored as HashMap's null key.
                    slientAddressMap.put(address, slient_date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return slientAddressMap;
    }
}
