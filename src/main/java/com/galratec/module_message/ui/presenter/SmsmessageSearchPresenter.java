/*
 * Searches the messages of one conversation, or of all when no address is given, for a keyword and
 * shows the hits. The constructor reads address, box type and caller from the bundle and resolves
 * the thread id. When a keyword is supplied, it switches the view to a fixed result mode and
 * searches at once. searchKeyword builds SQL WHERE clauses, queries the provider that fits the box
 * type, sets the view's empty and hint states and hands over the cursor. openItem then opens the
 * matching chat at the message's date.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;

import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.galratec.module_message.ui.constract.MessageSearchContract;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.melnozo.utils.MmsUtils;
import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.DbOperateUtil;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.HashMap;

public class SmsmessageSearchPresenter implements MessageSearchContract.IPresenter {
    private Context mContext;
    private MessageSearchContract.IView mView;
    private String mAddress;
    /**
     * Set once in the constructor: -1 when the box type has bit 8 set, otherwise looked up from
     * the address. It is added to the single-chat and SMS bundles in openItem.
     */
    private long thread_id;
    //用于记录是否是进入搜索界面，还是设置变量。
    private boolean isSettingSearch = true;
    private String mKeyword;
    private int mBoxType;

    /**
     * Caller code from the bundle; in openItem, 1 records an analytics event before opening and
     * other values do not.
     */
    private int from;

    public SmsmessageSearchPresenter(Context context, MessageSearchContract.IView view,Bundle mBundle) {
        this.mContext = context;
        this.mView = view;
        mAddress = mBundle.getString("address");
        mBoxType = mBundle.getInt("boxtype");
        from = mBundle.getInt("from");
        // Bit test, not equality: box type 8 or 12 yields -1, while 1 or 1024 looks up the thread.
        if((mBoxType & 8)>0){
            thread_id = -1;
        }else{
            thread_id = MessageProxy.g.getServiceInterface().getThreadIdByRecipients(mContext, mAddress);
        }

        String keyword = mBundle.getString("keyword");
        // A supplied keyword means result mode with a count and title. isSettingSearch is cleared
        // before searching so the text hint appears when there are hits.
        if(keyword != null){
            int coutn = mBundle.getInt("count");
            String title = mBundle.getString("title");

            mView.switchToStaticMode(coutn,keyword,title);
            isSettingSearch = false;
            searchKeyword(keyword);
        }
    }


    @Override
    public void searchKeyword(String keyword) {
        // buildSearch returns 1=2 for an empty keyword, so every clause built from it then matches
        // no rows.
        mKeyword = keyword;
        //排除草稿(type 3)，只保留普通短信类型及几种特殊类型
        String searchBodyDbSql = buildSearch(mKeyword) + " AND ( ( type<>3 AND type>0 AND type<10 ) OR type = 210"
                + " OR type = 321 OR type = 147456) ";

        String conversationWhere = searchBodyDbSql;

        // Used only for the system SMS query and, unlike searchBodyDbSql, carries no type filter.
        String searchBodySql = buildSearch(mKeyword);
        // Without an address, only the keyword and type filters are passed to the queries.
        if (!StringUtil.isEmpty(mAddress)) {
            // Box types 8 and 256 match the stored address exactly, with single quotes doubled
            // (O'Hara becomes 'O''Hara'). Other box types go through buildWhereAddress on the
            // number from NumberUtils.getPhone.
            if (mBoxType == 8) {
                conversationWhere = String.format("address='%s'", mAddress.replace("'", "''"));

            } else if (mBoxType == 256) {
                conversationWhere = String.format("address='%s'", mAddress.replace("'", "''"));

            } else {
                conversationWhere = Conversations.buildWhereAddress(NumberUtils.getPhone(mAddress));

            }
            // The system SMS clause accepts either the dialable number with country code or the
            // minimum-match form, joined by OR and then ANDed with the keyword.
            searchBodySql = "(" + Conversations.buildWhereAddress(NumberUtils.getDialablePhoneWithCountryCode(mAddress)) + " OR "
                    + Conversations.buildWhereAddress(NumberUtils.getMinMatchNumber(mAddress)) + ") AND " + buildSearch(mKeyword);
            // Every address branch ends with the keyword and type filter appended.
            conversationWhere += " AND " + searchBodyDbSql;
        }
        Cursor cursor;
        String sortOrder = "date DESC";
        // Each projection adds a constant box_type column marking which table a row came from.
        if (mBoxType == 8) {
            cursor = mContext.getContentResolver().query(Conversations.Group.CONTENT_URI, new String[]{"8 AS box_type",
                            "address", "send_address", "person", "body", "date", "type", "status"}, conversationWhere,
                    null, sortOrder);
        } else if (mBoxType == 256) {
            cursor = mContext.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"256 AS box_type",
                    "thread_id", "address", "person", "body", "date", "type", "send_address"}, conversationWhere, null, sortOrder);

        } else {
            // When the app is not the default SMS app, only its own message table is searched.
            if (!MmsUtils.isDefaultApp(mContext)) {//通道短信
                cursor = mContext.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"1 AS box_type",
                        "thread_id", "address", "person", "body", "date", "type", "send_address"}, conversationWhere, null, sortOrder);
            } else {//默认短信查询
                Cursor messageCursor = mContext.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"1 AS box_type",
                        "thread_id", "address", "person", "body", "date", "type", "send_address"}, conversationWhere, null, sortOrder);
                // The projection lists the same columns in the same order as the message query,
                // with address aliased as send_address, so the merged cursor has one column
                // layout.
                Cursor smsCursor = mContext.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"1024 AS box_type",
                        "thread_id", "address", "person", "body", "date", "type", "address as send_address"}, searchBodySql, null, sortOrder);

                Cursor[] cursors = new Cursor[2];
                cursors[0] = messageCursor;
                cursors[1] = smsCursor;

                // MergeCursor returns all app rows before the SMS rows, so date DESC holds within
                // each part but not across them.
                cursor = new MergeCursor(cursors);
            }
        }
        // Short-circuiting avoids getCount on a null cursor. No rows with a keyword shows the
        // empty view, and no rows with an empty keyword shows the other-file search view instead.
        // Any rows hide both and show the text hint only in result mode.
        if (cursor == null || cursor.getCount() == 0) {
            mView.showTextHint(false);
            if (!TextUtils.isEmpty(mKeyword)) {//如果不为空，搜索一直显示无结果
                mView.showEmptyView(true);
                mView.showOhterFileSearchView(false);
            } else {//关键字为空，显示跳转界面
                mView.showEmptyView(false);
                mView.showOhterFileSearchView(true);
            }
        } else {
            mView.showOhterFileSearchView(false);
            mView.showEmptyView(false);
            if (!isSettingSearch) {
                mView.showTextHint(true);
            }
        }
        // The cursor, possibly null or empty, is always passed on with the keyword argument.
        mView.updateResultListView(cursor, keyword, mBoxType);
    }

    @Override
    public void openItem(Message item) {
        String address = item.getAddress();
        String title = NickNameUtils.getPerson(mContext, mBoxType, address);
        long loadTime = item.getDate();
        int type = item.getAnimId();
        Bundle bundle = new Bundle();
        // Bits are tested in order and the first match wins: box type 9 (bits 1 and 8) opens as a
        // single chat. If no tested bit is set, the empty Bundle is passed on.
        if ((mBoxType & 1) > 0) {
            if(from == 1)
            {
                SensorsUtils.buryEnterMessagePoint("单聊","消息页","搜索聊天记录");
            }
            else if(from == 2)
            {

            }
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("loadtime", loadTime);

            // The @pc address gets the PC bundle even in this branch, and only the other branch
            // carries thread_id.
            if (address.equals("@pc")) {
                bundle = MessageProxy.g.getServiceInterface().getPCBundle(mContext, address, title, dataMap);
            } else {
                bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(mContext, address, title, dataMap);
                bundle.putLong("thread_id", thread_id);
            }
            
        } else if ((mBoxType & 8) > 0) {
            if(from == 1)
            {
                // type comes from getAnimId and only picks the analytics label for group chats.
                if(type == 1)
                {
                    SensorsUtils.buryEnterMessagePoint("普通群聊","消息页","搜索群聊聊天记录");
                }
                else if(type == 2)
                {
                    SensorsUtils.buryEnterMessagePoint("企业群聊","消息页","搜索企业群聊聊天记录");
                }
                else if(type == 3)
                {
                    SensorsUtils.buryEnterMessagePoint("党群聊","消息页","搜索党群聊聊天记录");
                }
            }
            else if(from == 2)
            {

            }
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("loadtime", loadTime);
            bundle = MessageActivityHelper.getGroupBundle(mContext, address, title, dataMap);

        } else if ((mBoxType & 0x400) > 0 || (mBoxType & 0x200) > 0) {
            // Bits 0x400 and 0x200 both open the SMS screen with the resolved thread id.
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("loadtime", loadTime);
            bundle = MessageActivityHelper.getSMSBundle(mContext,address,title,dataMap);
            bundle.putLong("thread_id", thread_id);

        } else if ((mBoxType & 0x100) > 0) {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("loadtime", loadTime);
            bundle = MessageProxy.g.getServiceInterface().getPCBundle(mContext, address, title, dataMap);
        }
        MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
    }



    @Override
    public void start() {

    }


    /**
     * An empty or null keyword returns 1=2, a clause no row satisfies. Otherwise single quotes are
     * removed, and the rest passes through DbOperateUtil.sqliteEscape. Each %% becomes a literal
     * %, giving a substring LIKE with / as the escape character; the quote in it's is dropped
     * before escaping.
     */
    public String buildSearch(String body) {
        return TextUtils.isEmpty(body) ? "1=2" : String.format("body like '%%%s%%' escape '/' ", DbOperateUtil.sqliteEscape(body.replace("'", "")));
    }


}
