/*
 * Runs the separate keyword searches behind a global search, each method returning its own list of
 * model objects, mostly built from content-provider queries. Most text matching is a SQL LIKE
 * '%keyword%' with '/' bound as the ESCAPE character, and sqliteEscape prepares the keyword so
 * that wildcard characters typed by the user match literally. searchMessage merges one-to-one and
 * group-chat message hits into one list ordered newest first. searchLatelyConvs matches
 * conversation display names and stops at three hits, and searchChatBot filters subscribed
 * chatbots by name, pinyin, initials or address. Calls share no state apart from the TAG used in
 * timing logs.
 */
package com.cmcc.cmrcs.android.data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.text.TextUtils;
import android.util.Pair;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.search.MessageSearchImpl;
import com.cmcc.cmrcs.android.ui.utils.ConvSearchSortCursor;
import com.cmcc.cmrcs.android.ui.utils.MulitCursorLoader;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCursorLoader;
import com.cmic.module_base.R;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactCache;
import com.melnozo.utils.RecipientIdCache;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.OAList;
import com.ixvono.business.model.PlatformInfo;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.PlatformInterceptor;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PinyinUtils;
import com.ixvono.core.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The Class GlobalSearch.
 */
public class GlobalSearch {
    /**
     * Log tag for the timing lines written by searchMessages and searchLatelyConvs.
     */
    private final static String TAG = "GlobalSearch";
    /**
     * 平台搜索
     */
    public ArrayList<PlatformInfo> searchPlatform(Context context, CharSequence keyword) {
        // Returns an empty list, never null, when the keyword is empty or the provider returns no
        // cursor.
        ArrayList<PlatformInfo> platformInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            // The prefix from PlatformInterceptor.appendWhere() is concatenated directly in front
            // of the name condition, with no separator added here.
            String where = PlatformInterceptor.appendWhere();
            where += "name like ? escape ? and subscribeStatus != 0 ";
            // The keyword is wrapped as %…% for a substring match, and '/' is bound as the ESCAPE
            // character that sqliteEscape writes; for example, 'a_b' becomes '%a/_b%'.
            String[] whereArgs = {
                    "%" + sqliteEscape(keyword) + "%", "/"
            };
            String[] projection = {
                    "address", "name", "logo","pa_uuid"
            };
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(
                    Conversations.PlatformInfo.CONTENT_URI, projection, where, whereArgs, null);

            if (cursor != null) {
                try {
                    // The loop is bounded by getCount and also stops early if moveToNext fails.
                    int t = cursor.getCount();
                    for (int i = 0; i < t; i++) {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        PlatformInfo groupInfo = new PlatformInfo();
                        // Columns are looked up by name, so the order of the projection does not
                        // matter here.
                        groupInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        groupInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                        groupInfo.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                        groupInfo.setPa_uuid(cursor.getString(cursor.getColumnIndex("pa_uuid")));
                        platformInfos.add(groupInfo);
                    }
                } finally {
                    // The finally block closes the cursor even if reading a row throws.
                    cursor.close();
                }
            }
        }
        return platformInfos;
    }

    /**
     * search functions such as my computer, email helper and official accounts
     */

    public ArrayList<OAList> searchFunction(Context context, CharSequence keyword){
        // Collects up to three kinds of entries in this order: a fixed local entry, the mail
        // helper entry, and OAList rows matching by name that have at least one conversation row.
        ArrayList<OAList> functionList = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            ContentResolver cr = context.getContentResolver();
            // Matches when the localized label contains the keyword as a substring. The entry is
            // built without any query, using address '@pc' and type 256.
            if(context.getString(R.string.my_computer).contains(keyword)){
                OAList oaList = new OAList();
                oaList.setAddress("@pc");
                oaList.setName(context.getString(R.string.my_computer));
                oaList.setPerson(context.getString(R.string.my_computer));
                oaList.setType(256);
                functionList.add(oaList);
            }
            // The mail helper entry is added only if its label matches and at least one
            // Conversation row has box_type 4096.
            if(context.getString(R.string.email_control_helper).contains(keyword)){
                String where139 = "box_type = ?";
                String[] projection139 = {
                        "_id", "type", "status",
                        "box_type", "body",
                        "send_address", "address", "person"};

                @SuppressLint("MissingPermission")
                Cursor cursor = cr.query(Conversations.Conversation.CONTENT_URI,
                        projection139, where139, new String[]{
                                String.valueOf(4096)}, null);

                if (cursor != null) {
                    try {
                        // Only the row count is used; none of the projected columns are read.
                        if (cursor.getCount() > 0) {
                            cursor.close();
                            OAList oaList = new OAList();
                            oaList.setAddress("MailAssistant");
                            oaList.setName(context.getString(R.string.email_control_helper));
                            oaList.setPerson(context.getString(R.string.email_control_helper));
                            oaList.setType(4096);
                            functionList.add(oaList);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            // OAList rows are matched by name, using the same escaped LIKE pattern as the other
            // searches.
            String where = "name like ? escape ?";
            String[] whereArgs = {
                    "%" + sqliteEscape(keyword) + "%", "/"
            };
            String[] projection = {
                    "address", "send_address",
                    "name", "logo"
            };
            @SuppressLint("MissingPermission")
            Cursor cursor = cr.query(
                    Conversations.OAList.CONTENT_URI, projection, where, whereArgs, null);

            if (cursor != null) {
                try {
                    int t = cursor.getCount();
                    for (int i = 0; i < t; i++) {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        OAList oaList = new OAList();
                        // The address is kept because it also serves as the key for the per-row
                        // conversation query below.
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        oaList.setAddress(address);
                        oaList.setName(cursor.getString(cursor.getColumnIndex("name")));
                        oaList.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                        oaList.setSendAddress(cursor.getString(cursor.getColumnIndex("send_address")));
                        String whereConv = "address = ?";
                        String[] projectionConv = {
                                "_id", "type", "status",
                                "box_type", "body",
                                "send_address", "address", "person"};

                        // This runs one extra provider query for every OAList row that matches.
                        @SuppressLint("MissingPermission")
                        Cursor cursorConv = cr.query(
                                Conversations.Conversation.CONTENT_URI,
                                projectionConv, whereConv, new String[]{address}, null);

                        if (cursorConv != null) {
                            try {
                                // Each conversation row overwrites the type with its box_type, so
                                // the last row read decides the type. The object is added once,
                                // guarded by contains(). An OAList with no conversation rows is
                                // never added.
                                while (cursorConv.moveToNext()) {
                                    //执行查找操作
                                    oaList.setType(cursorConv.getInt(cursorConv.getColumnIndex("box_type")));
                                    if(!functionList.contains(oaList)) {
                                        functionList.add(oaList);
                                    }
                                }
                            } catch (Exception e) {
                                // An error while reading one account's conversations is only
                                // printed, and the outer loop moves on to the next row.
                                e.printStackTrace();
                            } finally {
                                cursorConv.close();
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException on the outer cursor returns the entries collected
                    // so far; the finally block still closes the cursor.
                    return functionList;
                } finally{
                    cursor.close();
                }
            }
        }
        return functionList;
    }

    /**
     * Escapes a keyword for a LIKE pattern whose ESCAPE character is '/'. Slashes are doubled
     * first, so the slashes added by later replacements are not doubled again; for example,
     * 'a/b_c%' becomes 'a//b/_c/%'. A null input returns "" through the guard, and an empty String
     * falls through and returns "".
     */
    public static String sqliteEscape(CharSequence keyWord) {
        if (TextUtils.isEmpty(keyWord) && !(keyWord instanceof String)) {
            return "";
        }
        String keyword = keyWord.toString();
        // Single quotes are doubled further down rather than slash-prefixed.
        keyword = keyword.replace("/", "//");
        keyword = keyword.replace("'", "''");
        keyword = keyword.replace("[", "/[");
        keyword = keyword.replace("]", "/]");
        keyword = keyword.replace("%", "/%");
        keyword = keyword.replace("&", "/&");
        keyword = keyword.replace("_", "/_");
        keyword = keyword.replace("(", "/(");
        keyword = keyword.replace(")", "/)");
        return keyword;
    }

    /**
     * 群聊搜索
     */
    public ArrayList<GroupInfo> searchGroupChat(Context context, CharSequence keyword) {
        // Matches groups with status 2 whose person column contains the keyword. Returns an empty
        // list for an empty keyword or a null cursor.
        ArrayList<GroupInfo> groupSearchList = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            String where = "status=? AND person like ? escape ? ";
            String[] whereArgs = {"2",
                    "%" + sqliteEscape(keyword) + "%", "/"
            };
            // The correlated subquery exposes the matching Conversation row's date as d. Results
            // are therefore ordered by the latest conversation date, then by name, and a group
            // with no Conversation row has a null d.
            String[] projection = {
                    "identify",
                    "address", "owner", "person",
                    "date", "type", "member_count", "type",
                    "(select date from Conversation where address=GroupInfo.address) as d"
            };
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(
                    Conversations.GroupInfo.CONTENT_URI, projection, where, whereArgs, "d desc,"
                            + "person asc");

            if (cursor != null) {
                try {
                    int t = cursor.getCount();
                    for (int i = 0; i < t; i++) {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        GroupInfo groupInfo = new GroupInfo();
                        // Positional reads depend on the projection order: 0 identify, 1 address,
                        // 3 person, 6 member_count.
                        groupInfo.setIdentify(cursor.getString(0));
                        groupInfo.setAddress(cursor.getString(1));
                        groupInfo.setPerson(cursor.getString(3));
                        groupInfo.setMemberCount(cursor.getInt(6));
                        // The type is read by name rather than by position.
                        groupInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        groupSearchList.add(groupInfo);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return groupSearchList;
    }

    /**
     * 查询所有消息，显示会话列表，会后跳转会话页。
     */
    public ArrayList<ConvSearch> searchMessage(Context context, String content) {
        // Runs two passes, one over Message and one over GroupChat, each grouped per address. The
        // results are merged into one list and sorted by date, newest first.
        ArrayList<ConvSearch> convSearchList = new ArrayList<>();
        if(!TextUtils.isEmpty(content)) {
            // The type filter keeps types 1–9 except 3, plus 210, 321, 322 and 147456. The GROUP
            // BY appended to the selection makes each row one address: count(address) is the
            // number of matching messages, and date and body come from a row SQLite picks within
            // that group.
            String where = "body like ? ESCAPE ? AND ( type<>3 AND type>0 AND type<10 OR type=210 OR type=321 OR type=322 OR type=147456)";
            where += " group by address";
            String[] whereArgs = {
                    "%" + sqliteEscape(content) + "%", "/"
            };

            // Positions 0–6 of this projection are read by index below; person is read by name.
            String[] projection = {
                    "address",
                    "count(address)",
                    "date",
                    "body",
                    "send_address",
                    "box_type",
                    "(select top_date from ConvFlag where address=Message.address) as td",
                    "person"
            };

            ContentResolver cr = context.getContentResolver();
            @SuppressLint("MissingPermission")
            Cursor cursor = cr.query(
                    Conversations.Message.CONTENT_URI, projection, where, whereArgs, "date desc");

            if (cursor != null) {
                try {
                    int t = cursor.getCount();
                    for (int i = 0; i < t; i++) {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        String addr = cursor.getString(0);
                        Cursor tmpCursor = cr.query(Conversations.Conv.CONTENT_URI, new String[]{"thread_id"},
                                Conversations.buildWhereAddress(addr), null, null);
                        if (tmpCursor != null) {
                            try {
                                if (tmpCursor.moveToFirst()) {
                                    tmpCursor.getString(0);
                                }
                            } finally {
                                tmpCursor.close();
                            }
                        }
                        int count_sms = 0;
                        long date_sms = 0L;
                        String body_sms = "";
                        int count = cursor.getInt(1);
                        long date = cursor.getLong(2);
                        String body = cursor.getString(3);
                        String sendAddr = cursor.getString(4);
                        int boxType = cursor.getInt(5);
                        long top_date = cursor.getLong(6);
                        String person = cursor.getString(cursor.getColumnIndex("person"));
                        if (date_sms > date) {
                            date = date_sms;
                            body = body_sms;
                        }
                        // Every box type other than 1024 is collapsed to 1, except the '@pc'
                        // address, which becomes 256.
                        if (boxType != 1024) {
                            boxType = 1;
                            if ("@pc".equals(addr))
                                boxType = 256;
                        }
                        // Builds a result of kind 14. The sender, pin date and person are set
                        // afterwards as public fields.
                        ConvSearch cs = new ConvSearch(14, addr, body, boxType, count + count_sms, date);
                        cs.sendAddress = sendAddr;
                        cs.top_date = top_date;
                        cs.person = person;
                        convSearchList.add(cs);
                    }
                } finally {
                    cursor.close();
                }
            }


            // Subqueries pull the pin date, group type and display name from ConvFlag, GroupInfo
            // and Conversation. They are read by alias below.
            String[] groupProjection = {
                    "address",
                    "count(address) as ca",
                    "date",
                    "body",
                    "send_address",
                    "(select top_date from ConvFlag where address=GroupChat.address) as td",
                    "(select type from GroupInfo where address=GroupChat.address) as tp",
                    "(select person from Conversation where address=GroupChat.address) as name"
            };

            // Reuses the same where and whereArgs, so the same body match, type filter and GROUP
            // BY apply to GroupChat rows.
            @SuppressLint("MissingPermission")
            Cursor groupCursor = cr.query(Conversations.Group.CONTENT_URI, groupProjection, where, whereArgs, "date desc");
            if (groupCursor != null) {
                try {
                    int t = groupCursor.getCount();
                    for (int i = 0; i < t; i++) {
                        if (!groupCursor.moveToNext()) {
                            break;
                        }
                        String addr = groupCursor.getString(groupCursor.getColumnIndex("address"));
                        int count = groupCursor.getInt(groupCursor.getColumnIndex("ca"));
                        long date = groupCursor.getLong(groupCursor.getColumnIndex("date"));
                        String body = groupCursor.getString(groupCursor.getColumnIndex("body"));
                        long top_date = groupCursor.getLong(groupCursor.getColumnIndex("td"));
                        int groupType = groupCursor.getInt(groupCursor.getColumnIndex("tp"));
                        String groupName = groupCursor.getString(groupCursor.getColumnIndex("name"));
                        // Group hits always get box type 8 and carry the group type and name.
                        ConvSearch cs = new ConvSearch(14, addr,
                                body, 8, count, date, groupType, groupName);
                        cs.top_date = top_date;
                        synchronized (convSearchList) {
                            convSearchList.add(cs);
                        }
                    }
                } finally {
                    groupCursor.close();
                }
            }
            // Sorts the combined list by date, newest first; for example, dates 300, 100, 200
            // become 300, 200, 100. Collections.sort is stable, so equal dates keep insertion
            // order, with one-to-one hits ahead of group hits. Comparing with < and == avoids
            // overflow from subtracting longs.
            Collections.sort(convSearchList, new Comparator<ConvSearch>() {
                @Override
                public int compare(ConvSearch lcs, ConvSearch rcs) {
                    return lcs.date < rcs.date ? 1 : lcs.date == rcs.date ? 0 : -1;
                }
            });
        }
        // Returns an empty list when the content is empty.
        return convSearchList;
    }

    /**
     * 查询通讯录联系人
     */
    public ArrayList<Contact.SingContactData> searchContact(Context context, String keyWord){
        // Delegated entirely to ContactCache.getContactListFromSearch; no provider query runs
        // here.
        return ContactCache.getContactListFromSearch(keyWord);
    }

    /**
     * 按条件查询所有消息。
     */
    public Pair<Cursor, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem>> searchMessages(Context context, String keyword){
        // The logged duration covers the whole MessageSearchImpl.searchAll call, which returns a
        // cursor together with a map keyed by string.
        long searchStartTime = System.currentTimeMillis();
        Pair<Cursor, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem>> result = new MessageSearchImpl().searchAll(context, keyword);
        LogF.d(TAG, "searchMessages: sort : " + (System.currentTimeMillis() - searchStartTime));
        return result;
    }

    public List<Conversation> searchLatelyConvs(Context context, String keyword){
        // Finds at most three conversations whose display name contains the keyword, ignoring
        // case. The load type decides the sources: 1 queries Conv, 2 queries the SMS threads, 0
        // queries both, and any other value queries neither.
        long searchStartTime = System.currentTimeMillis();
        List<Conversation> mSearchedConvs = new ArrayList<>();
        int type = SmsConvCache.getLoadType(context);
        ArrayList<MulitCursorLoader.Data> dataList = new ArrayList<>();
        String sortOrder;
        if (type == 1 || type == 0) {
            dataList.add(new MulitCursorLoader.Data(Conversations.Conv.CONTENT_URI, null
                    , "normal_before"
                    , null, null));
        }
        if (type == 2 || type == 0) {
            sortOrder = "date DESC";
            // SMS threads are limited to those with messages, whose recipient_ids contain no
            // space, and whose date is later than TimeUtil.getTimeBefore(3). That bound is
            // formatted into the SQL as a number.
            String where = "message_count>0 and recipient_ids not like '% %'"
                    + String.format(" and date>%s", Long.valueOf(TimeUtil.getTimeBefore(3)));
            dataList.add(new MulitCursorLoader.Data(SmsConvCache.sAllThreadsUri, SmsConvCache.ALL_THREADS_PROJECTION,
                    where, null, sortOrder));
        }
        // Holds one cursor per source, in the order of dataList.
        Cursor[] cursors = new Cursor[dataList.size()];
        int index = 0;
        for (MulitCursorLoader.Data data : dataList) {
            @SuppressLint("MissingPermission")
            Cursor cursor = context.getContentResolver().query(data.uri, data.projection,
                    data.selection, data.selectionArgs, data.sortOrder);
            cursors[index++] = cursor;
        }
        MergeCursor mergeCursor = new MergeCursor(cursors);
        // Rows are read by position through ConvSortCursor: 2 is the address, 3 the box type, 4
        // the recipient ids, and 10, 18 and 19 are used for specific box types.
        SmsConvCursorLoader.ConvSortCursor sortCursor = new SmsConvCursorLoader.ConvSortCursor(mergeCursor, true
                , type == 0, null);
        if (sortCursor != null && sortCursor.moveToFirst()) {
            do {
                String address;
                String person = "";
                Conversation conversation = new Conversation();
                int boxType = sortCursor.getInt(3);
                // For box type 8388608, the name comes from column 19 and the chatbot icon from
                // column 18, with no contact lookup.
                if (boxType == 8388608) {
                    address = sortCursor.getString(2);
                    person = sortCursor.getString(19);
                    conversation.setChatbotIconUrl(sortCursor.getString(18));
                } else if (boxType == 8) {
                    address = sortCursor.getString(2);
                    person = sortCursor.getString(10);
                } else {
                    // For box type 1024 with an empty address, the numbers come from the recipient
                    // ids; for example, entries 123 and 456 give '123,456' once the trailing comma
                    // is removed. A non-empty address is formatted instead.
                    if (boxType == 1024) {
                        address = sortCursor.getString(2);
                        String recipientId = sortCursor.getString(4);
                        if (TextUtils.isEmpty(address)) {
                            String addr = "";
                            List<RecipientIdCache.Entry> addressList = RecipientIdCache.getAddresses(recipientId);
                            for (RecipientIdCache.Entry entry : addressList) {
                                addr += entry.number + ",";
                            }
                            if (!TextUtils.isEmpty(addr)) {
                                addr = addr.substring(0, addr.length() - 1);
                            }
                            address = addr;
                        } else {
                            address = NumberUtils.formatToUse(address);
                        }
                    } else {
                        address = sortCursor.getString(2);
                    }
                    // Each number becomes a contact display name or a formatted number, followed
                    // by a comma. The first contact found is attached to the conversation; for
                    // example, '111,222' with only 111 known as Ann gives 'Ann,' plus the
                    // formatted 222.
                    String[] numList = address.split(",");
                    for (String num : numList) {
                        Contact.SingContactData contactName = ContactCache.getContactByNum(num);
                        if (contactName != null) {
                            person += contactName.getDisplayName() + ",";
                            if (conversation.getContact() == null) {
                                conversation.setContact(contactName);
                            }
                        } else {
                            person += NumberUtils.formatToShow(num) + ",";
                        }
                    }
                    // split always yields at least one element, so person has a trailing comma to
                    // strip here.
                    person = person.substring(0, person.length() - 1);
                }
                // Only the display name is compared, ignoring case, and fields are set only on
                // matching conversations.
                if (person.toLowerCase().contains(keyword.toLowerCase())) {
                    conversation.setAddress(address);
                    conversation.setBoxType(boxType);
                    conversation.setPerson(person);
                    mSearchedConvs.add(conversation);
                    // Stops after the third match, taken in ConvSortCursor order.
                    if (mSearchedConvs.size() >= 3) {
                        break;
                    }
                }
            }while (sortCursor.moveToNext());
        }
        // Both cursors are closed after the loop, including when it ends through the break.
        sortCursor.close();
        mergeCursor.close();
        LogF.d(TAG, "searchLatelyConvs: sort : " + (System.currentTimeMillis() - searchStartTime));
        return mSearchedConvs;
    }

    /**
     * 智能助手会话搜索
     */
    public ArrayList<ChatBotInfo> searchChatBot(Context context, String keyWord){
        // Only subscribed chatbots are considered.
        ArrayList<ChatBotInfo> infos = ChatbotUtils.getSubscribeChatbotInfos(context);
        //显示已订阅的智能账号
        ArrayList<ChatBotInfo> subscribeChatBotInfos = new ArrayList<>();
        for(ChatBotInfo info : infos){
            //判断人员名称中是否包含关键字
            String person = info.getPerson();
            // Pinyin syllables are comma-separated. They are joined into a full spelling and
            // reduced to initials, both upper-cased; for example, 'ab,cd' gives 'ABCD' and 'AC'.
            String pinyins = PinyinUtils.getInstance().getPinyinsString(person);
            String[] letters = pinyins.split(",");
            //全拼
            String pinyin = "";
            //首字母
            String acronym = "";
            for (String letter : letters) {
                acronym = acronym + letter.substring(0, 1);
                pinyin = pinyin + letter;
            }
            pinyin = pinyin.toUpperCase();
            acronym = acronym.toUpperCase();

            String address = "";
            if(!TextUtils.isEmpty(info.getAddress())) {
                address = info.getAddress().replace("[^0-9+]", "");
            }
            if(!TextUtils.isEmpty(info.getSmsNum())){
                info.getSmsNum().replace("[^0-9+]", "");
            }
            // The upper-cased keyword is tested against the person name, full pinyin, initials and
            // address, and a match on any of them keeps the entry. For example, 'ac' matches the
            // initials 'AC'.
            if(!person.contains(keyWord.toUpperCase()) && !pinyin.contains(keyWord.toUpperCase())
                    && !acronym.contains(keyWord.toUpperCase()) && !address.contains(keyWord.toUpperCase())){
                continue;
            }
            subscribeChatBotInfos.add(info);
        }
        return subscribeChatBotInfos;
    }
}
