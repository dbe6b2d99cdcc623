/*
 * Works out the display name for a sender or chat member. Conversation addresses are mapped, by
 * type bit flags, to fixed resource strings, platform names or address-book names. Group members
 * are named from a per-group cache, the group member records, the profile name, the contact cache
 * or a formatted number, with each method using its own order of preference. All group lookups
 * share one static map keyed by group id; each inner map goes from a number to a display name and
 * can also hold the login account under the key "login_account". The cache methods that create or
 * write inner maps are synchronized on the class, and clearCache and clearLoginUserCache drop
 * entries so that later calls look the names up again.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmic.module_base.R;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactCache;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.PlatformUtils;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取昵称的工具类
 */
public class NickNameUtils {

    private static final String TAG = NickNameUtils.class.getSimpleName();

    /**
     * The outer key is the group id, and the inner map goes from number to name. ConcurrentHashMap
     * rejects null keys, so groupId must be non-null wherever it reaches get, put or remove here.
     * The inner maps are plain HashMaps, guarded by the class lock, and getCacheNickNames hands
     * them out by reference.
     */
    private static ConcurrentHashMap<String, HashMap<String, String>> mMapForGroupName = new ConcurrentHashMap<String, HashMap<String, String>>();

    private static String mLastUserName = "";

    /**
     * 获取名字，根据type判断地址类型（短信、群聊、pc、开放平台等），
     * 获得不同地址显示的名字
     */
    public static final String getPerson(Context context, int type, String address) {
        String person = null;// 定义一个person
        // Flags are tested in a fixed order and only the first matching branch runs. For example,
        // type 0x4|0x8 is handled as SMS and yields the notify_sms string, and the group branch
        // never runs.
        if ((type & 4) > 0) {// 判断type是否为短信
            // person stays null here, so the common exit at the end returns this resource string.
            address = context.getString(R.string.notify_sms);// 获取短信值

        } else if ((type & 8) > 0) {
            // If the group lookup comes back empty, the fallback at the end returns the raw
            // address.
            person = GroupChatUtils.getPerson(context, address);

        } else if ((type & 1) > 0
                || (type & 0x400) > 0
                || (type & 0x200) > 0
                || (type & 0x100) > 0
                || (type & 0x800) > 0) {
            // 判断是否为pc
            if ("@pc".equals(address)) {
                // For any of these five flags, the literal address "@pc" is replaced by the
                // my_computer string and no contact lookup is made.
                address = context.getString(R.string.my_computer);
            } else {
                SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(address);
                if (contact != null) {
                    person = contact.getName();
                } else {
                    // When this one number is not in the contacts, the method returns the
                    // oa_main_nofity string at once instead of the number.
                    if (address.equals("10658156037")) {
                        address = context.getString(R.string.oa_main_nofity);
                        return address;
                    }
                }

                // A contact with an empty name falls back to the number itself.
                if (StringUtil.isEmpty(person)) {
                    person = address;
                }
                address = person;

            }

        } else if ((type & 2) > 0) {// 判断type是否为邮件
            address = context.getString(R.string.email_control_notify);// 获取邮件控制通知

        } else if ((type & 0x10) > 0) {// 判断type是否为系统消息
            address = context.getString(R.string.system_news);// 获取系统消息控制通知

        } else if ((type & 0x80) > 0) { // 判断type是否为群助手
            address = context.getString(R.string.faction_helper);

        } else if ((type & 0x100) > 0 || "@pc".equals(address)) {// 判断type是否为我的电脑
            address = context.getString(R.string.my_computer);// 获取我的电脑

        } else if ((type & 0x20) > 0) {// 开放平台的名字
            address = PlatformUtils.getPlatformName(context, address);

        } else if ((type & 0x2000) > 0) {
            address = PlatformUtils.getPlatformName(context, address);

        } else if ((type & 0x1000) > 0) {
            // Unlike the branch above, an unknown number is returned unchanged straight away, and
            // the fixed-number check does not apply.
            SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(address);
            if (contact != null) {
                person = contact.getName();
            } else {
                return address;
            }
        } else if ((type & 0x40) > 0) {
            address = context.getString(R.string.brocast_news);
        }
        // At the common exit a non-empty person wins; otherwise the possibly rewritten address is
        // returned. With no matching bit (e.g. type 0) the address comes back as given.
        if (StringUtil.isEmpty(person)) {
            person = address;
        }
        address = person;

        return address;
    }

    /**
     * 陌生人昵称规则
     */
    public static String getStrangerName(String phoneNum) {
        // Returns the same fixed literal for every input; phoneNum is not read.
        return "互联网小哥";
    }

    /**
     * 同单位的显示公司的名称
     */
    public static String getSameCompanyName(String phoneNum) {
        // Returns the same fixed literal for every input; phoneNum is not read.
        return "示例科技";
    }

    /**
     * 获取转发时显示的名称，多个号码以分号分隔时，逐个取名字后以逗号拼接
     */
    public static String getPersonForForward(Context context, String phoneNumber, int folderFlag) {
        // An empty input yields the four-character text "null", not a null reference.
        if (StringUtil.isEmpty(phoneNumber)) {
            phoneNumber = "null".intern();
        } else {
            // Only folders with bit 1, 0x400 or 0x200 get the group-aware handling below; every
            // other type goes straight through getPerson.
            if ((folderFlag & 1)
                    <= 0 && (folderFlag & 0x400) <= 0
                    && (folderFlag & 0x200) <= 0) {
                phoneNumber = getPerson(context, folderFlag, phoneNumber);
            } else if (!NumberUtils.isGroup(phoneNumber)) {
                // Numbers with this prefix get the fetion_tip_text resource put in front of the
                // resolved name.
                if (phoneNumber.startsWith("12520".intern())) {
                    String tip = context.getResources().getString(R.string.fetion_tip_text);
                    phoneNumber = tip + getPerson(context, folderFlag, phoneNumber);
                } else {
                    phoneNumber = getPerson(context, folderFlag, phoneNumber);
                }
            } else {
                //  解析出发件人电话号码
                String[] array = phoneNumber.split(";".intern());
                int count = array.length;
                // The capacity allows about 16 characters per part (count << 4, e.g. 3 parts give
                // 48); it only sizes the buffer.
                StringBuilder sb = new StringBuilder(count << 4);
                if (phoneNumber.startsWith("12520".intern())) {
                    sb.append(context.getResources().getString(R.string.fetion_tip_text).intern());
                }
                // Each part is resolved with the same folder flags and followed by a comma. For
                // example, "a;b" builds "NameA,NameB," and then the final comma is cut.
                for (int i = 0; i < count; i++) {
                    sb.append(getPerson(context, folderFlag, array[i]));
                    sb.append(",".intern());
                }
                int endIndex = sb.length();
                // The length check covers the case where split returned no parts and nothing was
                // appended, for example the input ";".
                phoneNumber = (endIndex > 0) ? sb.substring(0, endIndex - 1) : "".intern();
            }
        }

        return phoneNumber;
    }

    /**
     * 获取单聊情况下显示名规则
     *
     * @param phone
     * @return
     */
    public static String getNickName(String phone) {
        // Returns null when the number is not in ContactsCache; a name that is found is trimmed.
        SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(phone);
        String name = null;
        if (contact != null) {
            name = contact.getName().trim();
        }
        return name;
    }

    /**
     * 获取群组显示名
     *
     * @param accountList
     * @return
     */
    public static String getPerson(String accountList) {
        // Each ';'-separated account is resolved on its own and the names are rejoined with ';'.
        // For example, "a;b" gives "NameA;formatted b" when only a is a contact.
        String[] persons = accountList.split(";");
        String name = "";

        for (String account : persons) {

            SimpleContact c = ContactsCache.getInstance().searchContactByNumber(account);
            String nickName;
            if (c != null) {
                nickName = c.getName().trim();
                // A contact whose trimmed name is blank is treated as if no contact were found.
                if (TextUtils.isEmpty(nickName)) {
                    nickName = NumberUtils.formatPerson(account);
                }
            } else {
                nickName = NumberUtils.formatPerson(account);
            }

            name += nickName + ";";
        }

        // Removes the trailing ';' added after the last name; the guard only matters when nothing
        // was appended.
        if (!(name.length() == 0)) {
            name = name.substring(0, name.length() - 1);
        }


        return name;
    }


    /**
     * 此方法可以获取当前群聊的名称，以后直接在缓存中取
     *
     * @param userName 当前登录账号
     * @param phone    群聊成员的phone
     * @param groupId  groupId
     * @return
     */
    public static synchronized String getNickNameWithoutDb(Context context, String phone, String groupId, String userName) {
        // An empty phone or login name yields "" without touching the cache.
        if (phone == null || phone.equals("") || TextUtils.isEmpty(userName)) {
            return "";
        }
        HashMap<String, String> m = mMapForGroupName.get(groupId);
        // The group map is created on first use so that the self branch has somewhere to store its
        // result.
        if (m == null) {
            m = new HashMap<String, String>();
            mMapForGroupName.put(groupId, m);
        }
        String name = "";
        Log.e(TAG, "userName:" + userName + ",phone:" + phone);

        // The member counts as the current user on an exact match, or when userName equals
        // PhoneUtils.getMinMatchNumber(phone).
        if (phone.equals(userName) || userName.equals(PhoneUtils.getMinMatchNumber(phone))) {
            String groupChatName = GroupChatUtils.getMemberNumber(context, groupId, phone);
            Log.e(TAG, "self name groupChatName:" + groupChatName);

            name = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(context);

            // Both branches end the same way: a non-empty group member name overrides everything,
            // then the formatted number fills in, and the result is cached for this phone. They
            // differ only in whether the profile name is kept as the middle fallback.
            if (name != null && !"".equals(name)) {
                if (!TextUtils.isEmpty(groupChatName)) {
                    name = groupChatName;
                }
                if (TextUtils.isEmpty(name)) {
                    name = NumberUtils.formatPersonStart(phone);
                }
                m.put(phone, name);

            } else {
                if (!TextUtils.isEmpty(groupChatName)) {
                    name = groupChatName;
                }
                if (TextUtils.isEmpty(name)) {
                    name = NumberUtils.formatPersonStart(phone);
                }
                m.put(phone, name);
            }
        } else {

            //从缓存中取
            if (!TextUtils.isEmpty(m.get(phone))) {
                Log.e(TAG, "from cache");
                name = m.get(phone);
            } else {
                SimpleContact mContact = ContactsCache.getInstance().searchContactByNumberInHash(phone);
                if (mContact != null) {
                    name = mContact.getName();
                    if (name != null) {
                        name = name.trim();
                    }
                }
            }
        }
        return name;
    }


    /**
     * 此方法可以获取当前群聊的名称，以后直接在缓存中取
     *
     * @param phone   群聊成员的phone
     * @param groupId groupId
     * @return
     */
    public static String getNickName(Context context, String phone, String groupId, String userName) {
        // Passes no custom nickname, so the group member record is consulted.
        return getNickName(context, phone, groupId, userName, null);
    }

    /**
     * 和上个方法一样，但是可以传入自定义的nickname
     *
     * @param context
     * @param phone
     * @param groupId
     * @param userName
     * @param nickname
     * @return
     */
    public static synchronized String getNickName(Context context, String phone, String groupId, String userName, String nickname) {
        LogF.d(TAG, "loginUser:" + userName + ",phone:" + phone);
        String name = "";
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(userName)) {
            return name;
        }

        // Both numbers are normalized the same way so that the self comparison and the cache keys
        // agree across different input formats.
        phone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        userName = NumberUtils.getDialablePhoneWithCountryCode(userName);
        HashMap<String, String> m = mMapForGroupName.get(groupId);
        if (m == null) {
            m = new HashMap<String, String>();
            mMapForGroupName.put(groupId, m);
        }
        LogF.e(TAG, "userName:" + userName + ",phone:" + phone);
        if (phone.equals(userName)) {
            //从缓存中取
            if (!TextUtils.isEmpty(m.get(phone))) {
                LogF.e(TAG, "from cache");
                name = m.get(phone);
            } else {
                // Preference for the user's own name: the passed nickname, then the group member
                // record, then the profile name, then the formatted number.
                if (TextUtils.isEmpty(nickname)) {
                    nickname = GroupChatUtils
                            .getMemberNumber(context, groupId, phone);
                }
                LogF.e(TAG, "self name groupChatName:" + nickname);
                name = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(context);
                if (!TextUtils.isEmpty(nickname)) {
                    name = nickname;
                }
                if (TextUtils.isEmpty(name)) {
                    name = NumberUtils.formatPersonStart(phone);
                }
                m.put(phone, name);
            }
        } else {
            //从缓存中取
            if (!TextUtils.isEmpty(m.get(phone))) {
                LogF.e(TAG, "from cache");
                name = m.get(phone);
            } else {
                //如果传入自定义的昵称就不查群里的昵称
                if (TextUtils
                        .isEmpty(nickname)) {
                    name = GroupChatUtils
                            .getMemberNumber(context, groupId, phone);
                } else {
                    name = nickname;
                }

                if (name == null || name.trim().equals("")) {
                    SimpleContact mContact = ContactsCache.getInstance()
                            .searchContactByNumberInHash(phone);
                    if (mContact != null) {
                        name = mContact.getName();
                        if (name != null) {
                            name = name.trim();
                        }
                    }
                }

                if (name == null || name.trim().equals("")) {
                    name = NumberUtils.formatPersonStart(phone);
                }
                // Only non-empty names are cached, so a failed lookup is tried again on the next
                // call.
                if (!TextUtils.isEmpty(name)) {
                    m.put(phone, name);
                }

                LogF.e(TAG, "name:" + name);
            }
        }
        return name;
    }


    /**
     * 此方法可以获取当前群聊的名称，以后直接在缓存中取
     *
     * @param phone   群聊成员的phone
     * @param groupId groupId
     * @return
     */
    public static synchronized String getNickName(Context context, String phone, String groupId) {

        LogF.d(TAG, "--------phone: " + phone + " groupId: " + groupId + "--------");

        // The login account is remembered inside the group's name map under "login_account". It is
        // therefore visible to anyone reading that map, and clearLoginUserCache or clearCache
        // removes it.
        HashMap<String, String> m = mMapForGroupName.get(groupId);
        if (m == null) {
            m = new HashMap<String, String>();
            mMapForGroupName.put(groupId, m);
        }
        String userName = m.get("login_account");

        LogF.d(TAG, "--------userName: " + userName + "--------");

        // Only a null entry triggers the lookup. If getLoginUserName returns null, null is stored,
        // the lookup repeats next time, and the delegate returns "" for an empty userName.
        if (userName == null) {
            userName = MainProxy.g.getServiceInterface().getLoginUserName();
            m.put("login_account", userName);
        }
        return getNickName(context, phone, groupId, userName);
    }

    /**
     * Reads without creating a group map and without the class lock. Returns null when the group
     * or the phone has no entry, and phone must be in the same form that was used when the entry
     * was stored.
     */
    public static String getNickNameFromCache(Context context, String phone, String groupId) {

        LogF.d(TAG, "--------phone: " + phone + " groupId: " + groupId + "--------");

        String name = null;

        HashMap<String, String> m = mMapForGroupName.get(groupId);

        if (m == null) {
            return name;
        }
        return m.get(phone);
    }

    /**
     * 清除缓存中记录的登录账号
     */
    public static void clearLoginUserCache() {
        clearLoginUserCache(null);
    }

    /**
     * An empty groupId removes the remembered login account from every group; otherwise only from
     * that group. Cached names are kept either way.
     */
    public static synchronized void clearLoginUserCache(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            HashMap<String, String> m = mMapForGroupName.get(groupId);

            if (m != null) {
                m.remove("login_account");
            }
        } else {
            for (HashMap<String, String> m : mMapForGroupName.values()) {
                m.remove("login_account");
            }
        }

    }

    /**
     * 清除指定群组的昵称缓存，groupId为空时清除全部
     */
    public static void clearCache() {
        clearCache(null);
    }

    /**
     * Dropping a group's map removes its names and its remembered login account together.
     */
    public static synchronized void clearCache(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            mMapForGroupName.remove(groupId);
        } else {
            mMapForGroupName.clear();
        }
    }

    /**
     * Function: 使用此方法可以获得群成员的昵称，获得昵称的顺序是：
     * 缓存群成员昵称 --> 系统电话本人的名字（电话本中没有，直接用电话显示）
     */

    public static synchronized String getGroupMemberNickname(Context context, String phone, String groupId) {
        String nickname = "";
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(groupId)) {
            LogF.i(TAG, "getGroupMemberNickname phone = " + phone + " groupId = " + groupId);
            return nickname;
        }
        HashMap<String, String> cacheNames = mMapForGroupName.get(groupId);
        if (cacheNames == null) {
            cacheNames = new HashMap<>();
            mMapForGroupName.put(groupId, cacheNames);
        }
        // The cache is keyed by the dialable number with country code, which matches the keys
        // written by the five-argument getNickName. A miss falls back to the contact name or
        // formatted number, which is not cached.
        String dialablePhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        nickname = cacheNames.get(dialablePhone);
        if (TextUtils.isEmpty(nickname)) {
            nickname = getProOrContactName(context, dialablePhone);
        }
        return nickname;
    }

    /**
     * 获取电话本中的名字，没有时显示号码
     *
     * @param context
     * @param phone
     * @return
     */
    public static String getProOrContactName(Context context, String phone) {
        // The login number is read on every call and is only used for the emptiness check in the
        // overload.
        String loginPhone =
                MainProxy.g.getServiceInterface().getLoginUserName();
        return getProOrContactName(context, phone, loginPhone);
    }

    /**
     * 获取电话本中的名字，没有时显示号码
     *
     * @param context
     * @param phone
     * @param loginPhone
     * @return
     */
    public static String getProOrContactName(Context context, String phone, String loginPhone) {
        String proOrContactName = "";
        // loginPhone plays no other part in the result; when either argument is empty the result
        // is "".
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(loginPhone)) {
            LogF.i(TAG, "getProOrContactName phone = " + phone +
                    " loginPhone = " + loginPhone);
            return proOrContactName;
        }

        Contact.SingContactData sData = ContactCache.getContactByNum(phone);
        // A missing contact, or one without a display name, is shown as the formatted number.
        if (sData == null || TextUtils.isEmpty(sData.getDisplayName())) {
            proOrContactName = NumberUtils.formatToShow(phone);
        } else {
            proOrContactName = sData.getDisplayName();
        }
        return proOrContactName;
    }

    /**
     * 获取缓存
     *
     * @param groupID 讨论组id
     * @return 讨论组的缓存
     */
    public static synchronized HashMap<String, String> getCacheNickNames(String groupID) {
        // Returns the live map held in the cache, creating and registering an empty one on first
        // request, so changes a caller makes go straight into the shared cache. An empty groupID
        // gives null.
        HashMap<String, String> mCacheNickNames = null;
        if (TextUtils.isEmpty(groupID)) {
            return mCacheNickNames;
        }
        mCacheNickNames = mMapForGroupName.get(groupID);
        if (mCacheNickNames == null) {
            mCacheNickNames = new HashMap<String, String>();
            mMapForGroupName.put(groupID, mCacheNickNames);
        }
        return mCacheNickNames;
    }

    public static synchronized void setCacheNickNames(String groupID, HashMap<String, String> cacheNickNames) {
        // A null or empty map is ignored, so this cannot clear a group. A non-empty map replaces
        // the group's whole map, including any login account entry, and is stored by reference.
        if (TextUtils.isEmpty(groupID) || cacheNickNames == null || cacheNickNames.size() == 0) {
            return;
        }
        mMapForGroupName.put(groupID, cacheNickNames);
    }

    public static synchronized String getNickNameByCacheOrGMDbOrContactS(Context context, String phone,
                                                                         String groupId) {
        LogF.d(TAG, "getNickNameByCacheOrGMDbOrContactS phone = " + phone +
                " groupId = " + groupId);

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(groupId)) {
            // Without a group only a formatted number can be produced, or "" when there is no
            // phone.
            return TextUtils.isEmpty(phone) ? "" : NumberUtils.formatToShow(phone);
        }

        String name = "";

        // This method keys by NumberUtils.formatToUse while others key by
        // getDialablePhoneWithCountryCode; entries are shared only where both give the same
        // string.
        String number = NumberUtils.formatToUse(phone);

        HashMap<String, String> cacheNickNames = getCacheNickNames(groupId);

        name = cacheNickNames.get(number);

        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        name = getGroupMemberNickNameByDB(context, number, groupId);

        LogF.d(TAG, "getNickNameByCacheOrGMDbOrContactS name = " + name);

        // Only names found in the group member database are cached; the contact-name fallback is
        // worked out again on each call.
        if (!TextUtils.isEmpty(name)) {
            cacheNickNames.put(number, name);
        } else {
            name = NickNameUtils.getProOrContactName(context, number);
        }

        return name;
    }

    public static String getGroupMemberNickNameByDB(Context context, String phone, String groupId) {
        return GroupChatUtils.getGroupMemberNickName(context, phone, groupId);
    }

}
