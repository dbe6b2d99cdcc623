/*
 * Assembles, for each search or pick screen, an ordered list of AdapterData sections, where each
 * section wraps one RecyclerView adapter built from one kind of result (click entries,
 * conversations, contacts, groups, message searches, recent conversations, chatbots). The public
 * methods check each input and add a section only when it has content. Each one delegates to a
 * private factory that builds the adapter and fixes that section's two AdapterData flags. The
 * order of the checks inside a method is the order of the sections in the returned list. The same
 * OnMultItemClickListener is passed to every adapter, so one callback receives clicks from all
 * sections.
 */
package com.galratec.module_message.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.ui.utils.ConvSearchSortCursor;
import com.galratec.module_message.ui.adapter.ChatBotSearchResultAdapter;
import com.galratec.module_message.ui.adapter.CommonClickViewAdapter;
import com.galratec.module_message.ui.adapter.ContactPickSearchAdapter;
import com.galratec.module_message.ui.adapter.ConvSearchListAdapter;
import com.galratec.module_message.ui.adapter.ConvSelectCursorAdapter;
import com.galratec.module_message.ui.adapter.GroupListAdapter;
import com.galratec.module_message.ui.adapter.LatelyConvsSearchAdapter;
import com.melnozo.model.Contact;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterDataUtil {

    /**
     * Shared by every adapter built here; the adapter argument lets the receiver tell which
     * section a click came from.
     */
    public interface OnMultItemClickListener {

        void onItemClick(RecyclerView.Adapter adapter, Object data);

        /**
         * 头部条目点击
         */
        void onOutHeadItemClick(RecyclerView.Adapter adapter);

        /**
         * 底部条目点击
         */
        void onOutBottomItemClick(RecyclerView.Adapter adapter);
    }

    /**
     * Each factory fixes the two AdapterData flags for its section kind: click entries and network
     * chatbots use false,false; conversation cursors and recent conversations use true,false; the
     * others use true,true.
     */
    private static AdapterData getClickViewAdapterData(Context context, List<ContactClickBean> clickBeanList, OnMultItemClickListener onMultItemClickListener) {
        CommonClickViewAdapter adapter = new CommonClickViewAdapter(context, clickBeanList, onMultItemClickListener);
        return new AdapterData(adapter, false, false);

    }

    private static AdapterData getConvCursorAdapterData(Context context, Cursor cursor, OnMultItemClickListener onMultItemClickListener) {
        ConvSelectCursorAdapter adapter = new ConvSelectCursorAdapter(context, cursor, onMultItemClickListener);
        return new AdapterData(adapter, true, false);
    }


    private static AdapterData getContactSearchAdapterData(Context context, ArrayList<Contact.SingContactData> contactDatas, String keyWord, boolean showStranger, OnMultItemClickListener onMultItemClickListener) {
        ContactPickSearchAdapter adapter = new ContactPickSearchAdapter(context, contactDatas, keyWord, showStranger, onMultItemClickListener);
        return new AdapterData(adapter, true, true);
    }

    private static AdapterData getGroupInfoSearchAdapterData(Context context, ArrayList<GroupInfo> groupInfos, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        GroupListAdapter adapter = new GroupListAdapter(context, groupInfos, keyWord, onMultItemClickListener);
        return new AdapterData(adapter, true, true);
    }

    private static AdapterData getConvSearchAdapterData(Context context, Cursor convSearches, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem> sMap, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        ConvSearchListAdapter adapter = new ConvSearchListAdapter(context, convSearches, sMap, keyWord, onMultItemClickListener);
        return new AdapterData(adapter, true, true);
    }


    private static AdapterData getLatelyConversationsAdapterData(Context context, ArrayList<Conversation> conversations, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        LatelyConvsSearchAdapter adapter = new LatelyConvsSearchAdapter(context, conversations, keyWord, onMultItemClickListener);
        return new AdapterData(adapter, true, false);
    }

    private static AdapterData getChatBotInfosAdapterData(Context context, ArrayList<ChatBotInfo> chatBotInfos, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        ChatBotSearchResultAdapter adapter = new ChatBotSearchResultAdapter(context, chatBotInfos, keyWord, onMultItemClickListener);
        return new AdapterData(adapter, true, true);
    }

    /**
     * Unlike the local chatbot factory, this passes an extra true to the adapter and uses
     * false,false flags.
     */
    private static AdapterData getNetChatBotInfosAdapterData(Context context, ArrayList<ChatBotInfo> chatBotInfos, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        ChatBotSearchResultAdapter adapter = new ChatBotSearchResultAdapter(context, chatBotInfos, keyWord, onMultItemClickListener, true);
        return new AdapterData(adapter, false, false);
    }


    /**
     * The click-entry section, if any, comes before the conversation cursor section. Both are
     * skipped when empty, so the result can be an empty list.
     */
    public static List<AdapterData> getConversationAdapterData(Context context, Cursor cursor, List<ContactClickBean> clickBeanList, OnMultItemClickListener onMultItemClickListener) {
        List<AdapterData> adapterDatas = new ArrayList<>();
        if (clickBeanList != null && clickBeanList.size() > 0) {
            adapterDatas.add(getClickViewAdapterData(context, clickBeanList, onMultItemClickListener));
        }
        // A cursor becomes a section only when it is non-null, still open and has rows. A closed
        // cursor would fail when the adapter reads it, and an empty one would only add an empty
        // section.
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            adapterDatas.add(getConvCursorAdapterData(context, cursor, onMultItemClickListener));
        }
        return adapterDatas;
    }


    /**
     * Contacts come first (showStranger true), then groups.
     */
    public static List<AdapterData> getContactGroupMergeData(Context context, ArrayList<Contact.SingContactData> contactDatas, ArrayList<GroupInfo> groupInfos, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        List<AdapterData> adapterDatas = new ArrayList<>();
        if (contactDatas != null) {
            AdapterData data = getContactSearchAdapterData(context, contactDatas, keyWord, true, onMultItemClickListener);
            // Emptiness is checked on the built adapter's item count rather than on the list size.
            // This way an adapter that yields no rows is left out even though it has already been
            // built.
            if (data.getAdapter().getItemCount() > 0) {//如果什么都没有没有，就不添加到里面
                adapterDatas.add(data);
            }
        }
        if (groupInfos != null && groupInfos.size() > 0) {
            adapterDatas.add(getGroupInfoSearchAdapterData(context, groupInfos, keyWord, onMultItemClickListener));
        }
        return adapterDatas;
    }


    /**
     * 通讯录搜索界面的数据
     */
    public static List<AdapterData> getContactData(Context context, ArrayList<Contact.SingContactData> contactDatas, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        // Same contact check as the merged variant but with showStranger false, and no group
        // section.
        List<AdapterData> adapterDatas = new ArrayList<>();
        if (contactDatas != null) {
            AdapterData data = getContactSearchAdapterData(context, contactDatas, keyWord, false, onMultItemClickListener);
            if (data.getAdapter().getItemCount() > 0) {//如果什么都没有没有，就不添加到里面
                adapterDatas.add(data);
            }
        }
        return adapterDatas;
    }


    /**
     * 聊天列表搜索
     */
    public static List<AdapterData> getGroupChatListData(Context context, ArrayList<GroupInfo> groupInfos, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        // A null or empty group list gives an empty result.
        List<AdapterData> adapterDatas = new ArrayList<>();
        if (groupInfos != null && groupInfos.size() > 0) {
            adapterDatas.add(getGroupInfoSearchAdapterData(context, groupInfos, keyWord, onMultItemClickListener));
        }
        return adapterDatas;
    }

    /**
     * 获取会话搜索数据
     */
    public static List<AdapterData> getConvSearchListData(Context context, Pair<Cursor, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem>> convSearchesPair, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        List<AdapterData> adapterDatas = new ArrayList<>();
        // The pair carries the result cursor and a map keyed by String. The map is passed to the
        // adapter unchecked, while the cursor gets the same null, closed and count guard as above.
        if (convSearchesPair != null) {
            Cursor convSearchesCursor = convSearchesPair.first;
            HashMap<String, ConvSearchSortCursor.SmsConvSearchItem> sMap = convSearchesPair.second;
            if (convSearchesCursor != null && !convSearchesCursor.isClosed() && convSearchesCursor.getCount() > 0) {
                adapterDatas.add(getConvSearchAdapterData(context, convSearchesCursor, sMap, keyWord, onMultItemClickListener));
            }
        }
        return adapterDatas;
    }

    /**
     * 聊天搜所聊天程序列表
     */
    public static List<AdapterData> getChatbotListData(Context context, ArrayList<ChatBotInfo> chatBotInfos, String keyWord, OnMultItemClickListener onMultItemClickListener) {
        // A single chatbot section, or none when the list is null or empty.
        List<AdapterData> adapterDatas = new ArrayList<>();
        if (chatBotInfos != null && chatBotInfos.size() > 0) {
            adapterDatas.add(getChatBotInfosAdapterData(context, chatBotInfos, keyWord, onMultItemClickListener));
        }
        return adapterDatas;
    }

    /**
     * 全局搜索的data 数据封装
     */
    public static List<AdapterData> getGlobalSearchMergeData(Context context, ArrayList<Contact.SingContactData> contactDatas,
                                                             ArrayList<GroupInfo> groupInfos, Pair<Cursor, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem>> convSearchesPair,
                                                             ArrayList<Conversation> conversations, ArrayList<ChatBotInfo> chatBotInfos, String keyWord, OnMultItemClickListener onMultItemClickListener) {

        // Section order is recent conversations, contacts (showStranger true), groups, message
        // search results, local chatbots, then the network chatbot section. Each of the first five
        // is skipped when its input is null or empty. For example, with only groups and chatbots
        // found, the list holds groups, local chatbots and network chatbots.
        List<AdapterData> adapterDatas = new ArrayList<>();
        if (conversations != null && conversations.size() > 0) {//最近浏览
            adapterDatas.add(getLatelyConversationsAdapterData(context, conversations, keyWord, onMultItemClickListener));
        }

        if (contactDatas != null) {
            AdapterData data = getContactSearchAdapterData(context, contactDatas, keyWord, true, onMultItemClickListener);
            if (data.getAdapter().getItemCount() > 0) {//如果什么都没有没有，就不添加到里面
                adapterDatas.add(data);
            }
        }

        if (groupInfos != null && groupInfos.size() > 0) {
            adapterDatas.add(getGroupInfoSearchAdapterData(context, groupInfos, keyWord, onMultItemClickListener));
        }
        if (convSearchesPair != null) {
            Cursor convSearchesCursor = convSearchesPair.first;
            HashMap<String, ConvSearchSortCursor.SmsConvSearchItem> sMap = convSearchesPair.second;
            if (convSearchesCursor != null && !convSearchesCursor.isClosed() && convSearchesCursor.getCount() > 0) {
                adapterDatas.add(getConvSearchAdapterData(context, convSearchesCursor, sMap, keyWord, onMultItemClickListener));
            }
        }
        if (chatBotInfos != null && chatBotInfos.size() > 0) {//聊天机器人
            adapterDatas.add(getChatBotInfosAdapterData(context, chatBotInfos, keyWord, onMultItemClickListener));
        }
        // This section is added unconditionally and built with a null list, so the result always
        // has at least one element. It is always the last entry.
        adapterDatas.add(getNetChatBotInfosAdapterData(context, null, keyWord, onMultItemClickListener));

        return adapterDatas;
    }



}
