/*
 * Loads the conversation cursor in the background and turns its rows into Conversation objects
 * split into a main list, a notification list and a platform list. loadInBackground runs the
 * inherited query, then, under a lock on the class, hands the cursor to the helper installed
 * through setDataHelper. The helper reads per-address flag dates and group types from two provider
 * tables and classifies each row. It adds one summary entry to the main list for the first
 * notification row and one for the first platform row, builds preview text, fills in group sender
 * names and sorts the three lists. It checks cancellation through its reference to a loader.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.os.OperationCanceledException;

import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.widget.emoji.EmojiParser;
import com.cmic.module_base.R;
import com.ixvono.business.db.dao.MessageDao;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.OAList;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.OAUtils;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Cursor loader whose result is the base class's cursor, with the side effect that the attached
 * helper's three lists are rebuilt from that cursor on every load.
 */
public class ConvCursorLoader extends MulitCursorLoader {
    /**
     * Helper that receives each loaded cursor; in the shown code it is set only through
     * setDataHelper and is not created by any constructor.
     */
    CursorToDataHelper mDataHelper;

    /**
     * The constructors only forward to MulitCursorLoader, so a helper must be attached with
     * setDataHelper before the first load; with none, the conversion call throws
     * NullPointerException, which loadInBackground catches and logs.
     */
    public ConvCursorLoader(Context context) {
        super(context);
    }

    public ConvCursorLoader(Context context, boolean isDateDesc) {
        super(context, isDateDesc);
    }

    public ConvCursorLoader(Context context, boolean isDateDesc, boolean isMoniter) {
        super(context, isDateDesc, isMoniter);
    }

    @Override
    public Cursor loadInBackground() {
        LogF.d("tigger-for-performance", "-----开始后台查询时间-----"+System.currentTimeMillis());
        long beginTime=System.currentTimeMillis();
        // The base loader does the database query and first ordering; the elapsed time around it
        // is only logged.
        Cursor cursor = super.loadInBackground();
        long endTime=System.currentTimeMillis();
        LogF.d("tigger-for-performance","-----查询数据库并排序消耗时间-----"+ (endTime-beginTime));
        // Locking on the class rather than the instance serializes conversions across every
        // ConvCursorLoader, so two loaders sharing one helper cannot rebuild its lists at the same
        // time.
        synchronized (ConvCursorLoader.class) {
            // If the load was cancelled during the query, the cursor is closed here because it is
            // never returned, and the exception stops the loader from delivering it.
            if (isLoadInBackgroundCanceled()) {
                LogF.d("tigger-for-performance","-----抛出异常1-----"+this+System.currentTimeMillis());
                if (cursor != null) {
                    cursor.close();
                }
                throw new OperationCanceledException();
            }

            // Any exception from the conversion is logged and swallowed, and the cursor is still
            // returned. This includes the OperationCanceledException thrown per row inside the
            // helper, because the androidx version extends RuntimeException.
            try {
                mDataHelper.changeCursorToData(cursor);
            } catch (Exception e) {
                LogF.e("MulitCursorLoader", "DataHelper.changeCursorToData :" + e.getMessage());
            }
        }
        LogF.d("tigger-for-performance","-----结束后台查询时间-----"+ System.currentTimeMillis());
        LogF.d("MulitCursorLoaderksbk", "loadInBackground,thread:" + Thread.currentThread().getName()
                + ",cursor:" + cursor);
        return cursor;
    }

    /**
     * Holds the result of one conversion pass in three lists that are replaced, not cleared, at
     * the start of each pass, so a list reference fetched earlier keeps the previous results.
     */
    public static class CursorToDataHelper {

        private ArrayList<Conversation> mMainDataList;
        private ArrayList<Conversation> mNotifyDataList;

        private ArrayList<Conversation> mPlatformDataList;
        private Context mContext;
        /**
         * Loader polled for cancellation once per cursor row during conversion.
         */
        private ConvCursorLoader  cl;

        public ArrayList<Conversation> getMainDataList() {
            return mMainDataList;
        }

        public ArrayList<Conversation> getNotifyDataList() {
            return mNotifyDataList;
        }

        public ArrayList<Conversation> getPlatformDataList() {

            return mPlatformDataList;
        }

        /**
         * The loader passed here is only used for cancellation checks; it does not have to be the
         * loader this helper is attached to.
         */
        public CursorToDataHelper(Context context, ConvCursorLoader cl) {
            this.mContext = context;
            this.cl = cl;
        }

        /**
         * Runs on the loader's background thread. The two lookup maps are built first because the
         * per-row pass reads them, and loadContent must run before resetNikeName because it fills
         * the map that resetNikeName reads.
         */
        private void changeCursorToData(Cursor cursor) {
            Log.d("MulitCursorLoader", "changeCursorToDataInThread current Thread start: " + Thread.currentThread().getName());

            long beginTime=System.currentTimeMillis();
            long endTime;
            // Both caches stay null if their query returns no cursor; the per-row code then skips
            // flag dates or group types instead of defaulting them.
            HashMap<String,TData> flagCache=null;
            HashMap<String,Integer> groupInfoCache=null;
            // Flag rows are keyed by address, so if an address appears twice only the last row's
            // dates are kept.
            Cursor c=mContext.getContentResolver().query(Conversations.ConvFlag.CONTENT_URI, new String[]{"address","top_date","slient_date","notify_date,no_answer_call_notify_date"},
                    null,null,null);
            if(c!=null){
                try{
                    int tc=c.getCount();
                    flagCache=new HashMap<String,TData>(tc);
                    String addr;
                    long topDate,slientDate,notifyDate,noAnswerNotifyDate;
                    c.move(-1);
                    // The loop is bounded both by the row count and by moveToNext, so it stops at
                    // whichever limit comes first.
                    for(int i=0;i<tc && c.moveToNext();i++){
                        addr=c.getString(0);
                        topDate=c.getLong(1);
                        slientDate=c.getLong(2);
                        notifyDate=c.getLong(3);
                        noAnswerNotifyDate=c.getLong(4);
                        // The TData constructor takes notify before silent, which is a different
                        // order from the cursor columns; the arguments are swapped here to match
                        // it.
                        flagCache.put(addr, new TData(topDate, notifyDate, slientDate,noAnswerNotifyDate));
                    }
                }
                finally{
                    c.close();
                }
            }
            // Maps each group address to its type; it is applied only to rows whose box type is 8.
            c=mContext.getContentResolver().query(Conversations.GroupInfo.CONTENT_URI, new String[]{"address","type"},null,null,null);
            if(c!=null){
                try{
                    int tc=c.getCount();
                    groupInfoCache=new HashMap<String,Integer>(tc);
                    c.move(-1);
                    String address;
                    for(int i=0;i<tc && c.moveToNext();i++){
                        address=c.getString(0);
                        int type = c.getInt(1);
                        groupInfoCache.put(address,type);
                    }
                }finally{
                    c.close();
                }
            }
            endTime=System.currentTimeMillis();
            LogF.d("tigger-for-performance","-----flagCache查询数据库并生成消耗时间-----"+ (endTime-beginTime));

            boolean isNotifyEmpty = true;
            boolean isPlatfromEmpty = true;

            // Fresh lists are assigned before the cursor is checked, so a null or empty cursor
            // leaves all three lists empty rather than stale.
            mMainDataList = new ArrayList<Conversation>();
            mNotifyDataList = new ArrayList<Conversation>();
            mPlatformDataList = new ArrayList<Conversation>();
            if (cursor != null) {
                // The moveToFirst inside this log call moves the cursor, which is harmless because
                // the loop below calls moveToFirst again.
                Log.d("MulitCursorLoader", "changeCursorToDataInThread cursor state: " + cursor.isClosed() + "  " + cursor.moveToFirst());
            }

            Conversation value;
            // Collects group conversations that need a sender name, keyed by group address, for
            // resetNikeName.
            HashMap<String, Conversation> tmpNikeConvs=new HashMap<String, Conversation>();

            // Rows whose message type is 17, 18 or 22 are gathered here so getPicType can check
            // them with one query.
            List<Conversation> picIDList = new ArrayList<Conversation>();
            beginTime=System.currentTimeMillis();
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    // Cancellation is checked before every row, so a long cursor can be abandoned
                    // midway with partially filled lists.
                    if (cl.isLoadInBackgroundCanceled()) {
                        LogF.d("tigger-for-performance","-----抛出异常2-----"+cl+System.currentTimeMillis());
                        throw new OperationCanceledException();
                    }

                    value = ConvCache.getInstance().getValueFromCursor(cursor);
                    if (value != null) {
                        // A conversation with no flag row gets -1 for all four dates. Later code
                        // tests these with "> 0", so -1 reads as not pinned, not notified and not
                        // silenced.
                        if(flagCache!=null){
                            TData td=flagCache.get(value.getAddress());
                            long topDate=-1;
                            long notifyDate=-1;
                            long slientDate=-1;
                            long noAnswerCallDate=-1;
                            if(td!=null){
                                topDate=td.topDate;
                                notifyDate=td.notifyDate;
                                slientDate=td.slientDate;
                                noAnswerCallDate =td.noAnswerCallDate;
                            }
                            value.setTopDate(topDate);
                            value.setNotifyDate(notifyDate);
                            value.setSlientDate(slientDate);
                            value.setNoAnswerCallDate(noAnswerCallDate);
                        }

                        if(groupInfoCache!=null && value.getBoxType()==8){
                            Integer groupType=groupInfoCache.get(value.getAddress());
                            if(groupType!=null){
                                value.setGroupType(groupType);
                            }
                        }
                        // The box type is rewritten from the address before classification, so the
                        // notify and platform tests below see the reassigned value.
                        String key = value.getAddress();
                        if (!StringUtil.isEmpty(key) && value != null) {
                            // 重新标记@pc
                            if (key.equals("@pc")) value.setBoxType(256);
                            else if(key.contains(";") && value.getType()!=418){
                                value.setBoxType(131072);
                            }else if(key.equals("@GroupMass")){
                                value.setBoxType(262144);
                            }

                            // A row counts as a notification only with box type 1 and an address
                            // that PhoneUtils accepts or that starts with 12520 or 12583;
                            // multi-address rows are then forced out of this group.
                            boolean isNotify = (value.getBoxType() == 1)
                                    && (PhoneUtils.isNotifyKind(key)
                                    || key.startsWith("12520") || key.startsWith("12583"));

                            if(value.isMulitAddr())isNotify=false;

                            // Box type 32 alone is not enough: the account type must also be the
                            // string "6", otherwise the row stays in the main list.
                            boolean isPlatform = value.getBoxType() == 32
                                    && "6".equals(value.getAccountType());

                            if(value.getBoxType() == 32){
                                LogF.d("MulitCursorLoaderksbk","changeCursorToData: value.getAccountType() " + value.getAccountType() +
                                        "   key  :  " + key);
                            }

                            // Every notification row goes to the notify list, and only the first
                            // one seen also creates the "@106" summary in the main list. The
                            // summary copies that row's date, status, body and type, so it
                            // reflects whichever notification the cursor returns first.
                            if (isNotify) {
                                mNotifyDataList.add(value);
                                if (isNotifyEmpty) {
                                    Conversation conv = new Conversation("@106");
                                    conv.setDate(value.getDate());
                                    value.getBoxType();
                                    String content = value.getBody();
                                    conv.setStatus(value.getStatus());
                                    conv.setBody(content);
                                    conv.setBoxType(4);
                                    conv.setType(value.getType());
                                    conv.setPerson(MyApplication.getApplication().getString(R.string.notify_type_news_));

                                    // The summary takes its pin and notify dates from the flag row
                                    // stored under "@106" itself, not from the message it copies.
                                    if(flagCache!=null){
                                        TData td=flagCache.get("@106");
                                        long topDate=-1;
                                        long notifyDate=-1;
                                        long slientDate=-1;
                                        long  noAnswerDate=-1;

                                        if(td!=null){
                                            topDate=td.topDate;
                                            notifyDate=td.notifyDate;
                                            slientDate=td.slientDate;
                                            noAnswerDate=td.noAnswerCallDate;
                                        }

                                        conv.setTopDate(topDate);
                                        conv.setNotifyDate(notifyDate);
                                        conv.setSlientDate(slientDate);
                                        conv.setNoAnswerCallDate(noAnswerDate);


                                    }

                                    mMainDataList.add(conv);

                                    isNotifyEmpty = false;
                                }
                            } else if (isPlatform) {
                                mPlatformDataList.add(value);

                                // Same pattern as the notification summary: the first platform row
                                // creates a "Platform" entry with box type 32, and its flag dates
                                // come from the flag row keyed "Platform".
                                if (isPlatfromEmpty) {
                                    Conversation convPlatform = new Conversation("Platform");
                                    convPlatform.setDate(value.getDate());
                                    String content = value.getBody();
                                    convPlatform.setStatus(value.getStatus());
                                    convPlatform.setBody(content);
                                    convPlatform.setBoxType(32);
                                    convPlatform.setType(value.getType());
                                    convPlatform.setPerson(MyApplication.getApplication().getString(R.string.activity_public_message_list));

                                    if(flagCache!=null){
                                        TData td=flagCache.get("Platform");
                                        long topDate=-1;
                                        long notifyDate=-1;
                                        long slientDate=-1;
                                        long  noAnswerDate=-1;
                                        if(td!=null){
                                            topDate=td.topDate;
                                            notifyDate=td.notifyDate;
                                            slientDate=td.slientDate;
                                            noAnswerDate=td.noAnswerCallDate;
                                        }

                                        convPlatform.setTopDate(topDate);
                                        convPlatform.setNotifyDate(notifyDate);
                                        convPlatform.setSlientDate(slientDate);
                                        convPlatform.setNoAnswerCallDate(noAnswerDate);
                                    }

                                    mMainDataList.add(convPlatform);
                                    isPlatfromEmpty = false;
                                }

                            } else {
                                int mtype = value.getType();
                                if(mtype==17||mtype==18||mtype==22){
                                    picIDList.add(value);
                                }

                                // Only rows in this branch reach the main list as themselves;
                                // notify and platform rows appear there only through their single
                                // summary entry.
                                mMainDataList.add(value);

                            }

                            // Every classified row registers its address and thread id with
                            // ConvCache, whichever list it went to.
                            ConvCache.getInstance().addThreadId(value.getAddress(), value.getThreadId());
                        } else {
                            LogF.e("MulitCursorLoader", "!! value=" + value);
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                LogF.e("MulitCursorLoader", "mCursor is empty ..");
            }

            // Only main-list rows were collected, so the gif flag is set only on main-list
            // conversations.
            if(picIDList.size()>0){
                getPicType(mContext,mMainDataList,picIDList);
            }

            // Preview text is built only for the main list; conversations in the notify and
            // platform lists keep whatever ConvCache produced.
            for (Conversation tmpCONV : mMainDataList) {
                loadContent(tmpCONV,tmpNikeConvs);
            }

            resetNikeName(tmpNikeConvs);

            endTime=System.currentTimeMillis();
            LogF.d("tigger-for-performance","-----转换列表消耗时间-----"+ (endTime-beginTime));
            beginTime=System.currentTimeMillis();
            // Each list is re-sorted with MyComparator after its entries are complete, because the
            // summary entries and the flag dates set above can change the order from the cursor's.
            sort(mMainDataList);
            sort(mNotifyDataList);
            sort(mPlatformDataList);
            endTime=System.currentTimeMillis();
            LogF.d("tigger-for-performance","-----再次排序消耗时间-----"+ (endTime-beginTime));
            LogF.i("MulitCursorLoader","changeCursorToDataInThread tmpConvMain size: " + mMainDataList.size());
            Log.d("MulitCursorLoader", "changeCursorToDataInThread current Thread end: " + Thread.currentThread().getName());
        }

        // Doubles single quotes so the value can sit inside a quoted SQL literal.
        private String escapeQuote(String value) {
            return value == null ? null : value.replace("'", "''");
        }

        /**
         * Splits the collected conversations by box type into two quoted, comma-separated address
         * lists: box types 1 and 256 go to the message list and 8 to the group list, and others
         * are dropped. For addresses a'b and c the message list becomes 'a''b','c'.
         */
        private void getPicType(Context context, ArrayList<Conversation> mainDataList, List<Conversation> convs) {
            String msgWhere = "";
            String groupWhere = "";

            for(Conversation conv : convs){
                String address = conv.getAddress();
                int boxType = conv.getBoxType();
                if(boxType == 1 || boxType == 256){
                    msgWhere += "'"+escapeQuote(address)+"'"+",";
                }else if(boxType == 8){
                    groupWhere += "'"+escapeQuote(address)+"'"+",";
                }
            }
            // Removes the trailing comma; the TextUtils check keeps an empty list as an empty
            // string.
            if(!TextUtils.isEmpty(msgWhere)){
                msgWhere = msgWhere.substring(0,(msgWhere.length() - 1)>0?(msgWhere.length() - 1):0);
            }
            if(!TextUtils.isEmpty(groupWhere)){
                groupWhere = groupWhere.substring(0,(groupWhere.length() - 1)>0?(groupWhere.length() - 1):0);
            }
            // Every address returned is matched against the whole main list, so duplicate
            // addresses in the main list are all marked.
            ArrayList<String> list = MessageDao.getPics(msgWhere,groupWhere);

            if(list.size()>0){
                for(int i = 0; i < list.size(); i++){
                    String address = list.get(i);
                    for(int j = 0; j < mainDataList.size(); j++){
                        Conversation conversation = mainDataList.get(j);
                        if(address.equals(conversation.getAddress())){
                            conversation.setGif(true);
                        }
                    }
                }
            }

        }

        /**
         * Sets the preview text (latest content) from the display content that MessageProxy
         * returns with line breaks blanked. The branch is chosen by bit tests on the box type,
         * except the 0x4000/0x8000/0x10000 branch, which needs an exact match. Group rows in the
         * first branch only get a prefix here and are queued for resetNikeName.
         */
        private void loadContent(Conversation conv,HashMap<String, Conversation> convs){
            String content=conv.getBody();
            SpannableStringBuilder latestContent = new SpannableStringBuilder();
            int boxType=conv.getBoxType();
            int mType=conv.getType();
            content = StringUtil.replaceNtoBlank(MessageProxy.g.getServiceInterface().getShowContent(MyApplication.getAppContext(),conv));

            // Group branch. When the message type has bit 1 set, the preview starts as a prefix
            // only: a red notify_me string if the notify date is set, else an unread-count tag
            // when silenced. The conversation is then queued for sender-name completion.
            if((boxType & 8) > 0)
            {
                String atString;
                if((mType & 1) > 0){
                    if(conv.getNotifyDate() > 0){
                        atString = mContext.getString(R.string.notify_me).intern();
                        latestContent = new SpannableStringBuilder(atString);
                        ForegroundColorSpan AtspanRed = new ForegroundColorSpan(mContext.getResources().getColor(R.color.message_draft));
                        latestContent.setSpan(AtspanRed,0,atString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        conv.setLatestContent(latestContent);
                        conv.setBody(content);
                        convs.put(conv.getAddress(),conv);
                    }else{
                        String slientString = "";
                        boolean slientFlag = conv.getSlientDate() > 0;
                        int uc = conv.getUnReadCount();
                        if(slientFlag && uc > 0){
                            // With silence on and 5 unread, the prefix is "[5" plus the news_unit
                            // string plus "] "; above 99 the whole prefix becomes the lots_of_news
                            // string instead.
                            slientString = "["+uc + mContext.getString(R.string.news_unit)+"] ";
                            if(uc > 99){
                                slientString = mContext.getString(R.string.lots_of_news);
                            }

                        }
                        latestContent = new SpannableStringBuilder(slientString);
                        conv.setLatestContent(latestContent);
                        conv.setBody(content);
                        convs.put(conv.getAddress(),conv);
                    }

                }else{
                    latestContent = EmojiParser.getInstance().replaceAllEmojis(mContext, content,47);
                    conv.setLatestContent(latestContent);
                }
            }
            else if ((boxType & 0x1000) > 0) {
                String person = NickNameUtils.getPerson(mContext, boxType, conv.getSendAddress());
                if(conv.getUnReadCount() > 0){
                    // Unread counts above 99 are shown as "99+", and the formatted count replaces
                    // the sender-name prefix rather than adding to it.
                    String body = String.format(mContext.getString(R.string.news_unit_),conv.getUnReadCount() > 99 ? "99+":conv.getUnReadCount()+"") + content;
                    latestContent = EmojiParser.getInstance().replaceAllEmojis(mContext, body,47);
                    conv.setLatestContent(latestContent);
                }else{
                    latestContent = EmojiParser.getInstance().replaceAllEmojis(mContext, person+":" + content,47);
                    conv.setLatestContent(latestContent);
                }
            } else if (boxType == 0x4000
                    || boxType == 0x8000
                    || boxType == 0x10000) {
                String person;
                String address = conv.getSendAddress();
                // For exact box type 0x4000 the icon comes from the conversation's own address and
                // the name from NickNameUtils. For 0x8000 and 0x10000 the sender address is
                // swapped for its OA name when one exists, and the group's OA name and logo are
                // applied.
                if ((boxType & 0x8000) <= 0 && (boxType & 0x10000) <= 0) {
                    OAList oaModel = OAUtils.getOA(mContext, conv.getAddress());
                    if (oaModel != null) {
                        conv.setIconPath(oaModel.getLogo());
                    }
                    person = NickNameUtils.getPerson(mContext, boxType, address);
                } else {
                    OAList oaContact = OAUtils.getOA(mContext, address);
                    if (null != oaContact) {
                        String contactName = oaContact.getName();
                        if (!TextUtils.isEmpty(contactName)) {
                            address = contactName;
                        }
                    }
                    OAList oaGroup = OAUtils.getOA(mContext, conv.getAddress());
                    if (null != oaGroup) {
                        conv.setPerson(oaGroup.getName());
                        conv.setIconPath(oaGroup.getLogo());
                    }
                    person = address;
                }

                // Only 0x4000 and 0x8000 get a preview here; for 0x10000 no latest content is set
                // in this method.
                if ((boxType & 0x4000) > 0
                        || (boxType & 0x8000) > 0) {
                    if (!TextUtils.isEmpty(content)) {
                        // Line breaks are flattened and the body is cut to 30 characters before
                        // emoji parsing, so the preview becomes "person：" followed by at most 33
                        // characters.
                        String strBody = content.replaceAll("\n".intern(), " ".intern());
                        strBody = contentTrim(strBody);
                        SpannableStringBuilder builder = new SpannableStringBuilder(person + "：".intern());
                        CharSequence subContent = EmojiParser.getInstance().replaceAllEmojis(mContext, strBody,47);
                        builder.append(subContent);
                        conv.setLatestContent(builder);
                    } else if (!TextUtils.isEmpty(person)) {
                        conv.setLatestContent(new SpannableStringBuilder(person + "：" + mContext.getString(R.string.no_subject)));
                    }
                }
            }else if((boxType & 1) > 0 && !conv.getAddress().equals("@106") &&  conv.getSlientDate() > 0&&conv.getUnReadCount()>0){
                content = String.format(mContext.getString(R.string.news_unit_),conv.getUnReadCount() > 99 ? "99+":conv.getUnReadCount()+"") + content;
                latestContent = EmojiParser.getInstance().replaceAllEmojis(mContext, content,47);
                conv.setLatestContent(latestContent);
            }
            else {
                latestContent = EmojiParser.getInstance().replaceAllEmojis(mContext, content,47);
                conv.setLatestContent(latestContent);
            }
        }

        /**
         * A 35-character string becomes its first 30 characters plus "...", strings of 30 or fewer
         * are returned unchanged, and null is returned as null.
         */
        private String contentTrim(String content) {
            if (content != null && content.length() > 30) {
                return content.substring(0, 30) + "...";
            }
            return content;
        }

        private void sort(List<Conversation> list) {
            MyComparator cpt = new MyComparator();
            Collections.sort(list, cpt);
        }

        /**
         * Orders conversations newest first. When both are pinned, each is keyed by its pin date
         * if that exceeds its message date, else by its message date. When only one is pinned,
         * that one goes first; otherwise message dates decide.
         */
        private class MyComparator implements Comparator<Conversation>{
            private List<Conversation> listConv;

            @Override
            public int compare(Conversation convLeft, Conversation convRight) {

                int intResult = 0;
                // If either side is null the result is 0, so nulls keep no defined position
                // relative to other entries.
                if(convLeft != null && convRight != null ){
                    long topLeft = convLeft.getTopDate();
                    long topRight = convRight.getTopDate();
                    long dateLeft =  convLeft.getDate();
                    long dateRight = convRight.getDate();
                    if (topLeft > 0 || topRight > 0 ){
                        //如果都置顶了,谁的置顶时间比较大
                        if (topLeft > 0 && topRight > 0){
                            // Example: left pinned at 500 with date 300 is keyed 500; right pinned
                            // at 200 with date 400 is keyed 400; comparing 400 with 500 gives a
                            // negative result, so left sorts first.
                            if (topLeft > dateLeft){
                                if (topRight > dateRight){//谁的置顶时间大，谁放前面
                                    intResult = Long.valueOf(topRight).compareTo(Long.valueOf(topLeft));
                                }else{
                                    intResult = Long.valueOf(dateRight).compareTo(Long.valueOf(topLeft));
                                }
                            }else{//未置顶加时间和置顶比较
                                if (topRight > dateRight){//谁的置顶时间大，谁放前面
                                    intResult = Long.valueOf(topRight).compareTo(Long.valueOf(dateLeft));
                                }else{
                                    intResult = Long.valueOf(dateRight).compareTo(Long.valueOf(dateLeft));
                                }
                            }
                        }else{
                            //谁的置顶时间大，谁放前面
                            intResult = Long.valueOf(topRight).compareTo(Long.valueOf(topLeft));
                            //比较两个置顶时间的大小，大的放前面
                        }

                    }else{//都没有置顶，正常排序 降续
                        intResult = Long.valueOf(dateRight).compareTo(Long.valueOf(dateLeft));
                    }

                }

                return intResult;
            }

        }

        /**
         * Fills in sender names for the group conversations queued by loadContent, then appends
         * "name: body" to each one's preview. It must run after loadContent so the appended text
         * follows the prefix set there.
         */
        private void resetNikeName(HashMap<String, Conversation> cList){
            if(cList.size()<=0){
                LogF.d("MulitCursorLoader","------ convs size = 0 ------");
                return;
            }
            String sql="";
            int i=0;
            Conversation c;

            // Builds one OR of (group_id='x' AND address='y') pairs from each queued group and its
            // sender; the last pair gets no trailing OR, which is why the counter is compared with
            // the map size.
            for(String addr:cList.keySet()){
                c=cList.get(addr);
                if(i==cList.keySet().size()-1){
                    sql+=String.format("(%s='%s' AND %s='%s')", "group_id",escapeQuote(c.getAddress()),"address",escapeQuote(c.getSendAddress()));
                }
                else{
                    sql+=String.format("(%s='%s' AND %s='%s') OR ", "group_id",escapeQuote(c.getAddress()),"address",escapeQuote(c.getSendAddress()));
                }
                i++;
            }

            String nickName;
            String groupId;
            long t=System.currentTimeMillis();
            Cursor cursor=mContext.getContentResolver().query(Conversations.GroupMember.CONTENT_URI, new String[]{"group_id","person"},
                    sql, null, null);
            LogF.d("tigger-for-performance","---群成员名字加载消耗---"+(System.currentTimeMillis()-t));
            if(cursor!=null){
                try{
                    int tc=cursor.getCount();
                    // Each group id and sender address pair should match at most one member row,
                    // so more rows than queued groups is only logged as an error and the rows are
                    // still applied.
                    if(tc>cList.size()){
                        LogF.e("MulitCursorLoader","-----群成员名字查询数量错误-----"+ tc+" "+cList.size());
                    }
                    if(!cursor.isClosed() && cursor.moveToFirst()){
                        do{
                            nickName=cursor.getString(cursor.getColumnIndex("person"));
                            groupId=cursor.getString(cursor.getColumnIndex("group_id"));
                            // Rows are matched back by group id alone; if several rows share a
                            // group id, the last one read sets the name.
                            c=cList.get(groupId);
                            if(c!=null){
                                c.setSendName(nickName);
                            }
                        }while(cursor.moveToNext());
                    }
                }
                finally{
                    cursor.close();
                }
            }

            // When no member name was found, the sender address passed through
            // NumberUtils.toHideAsStar is used instead. A conversation with no preview gets a new
            // one, and otherwise the text is appended after the prefix from loadContent.
            for(String addr:cList.keySet()){
                c=cList.get(addr);
                if(c.getLatestContent()==null){
                    String name=c.getSendName();
                    if(TextUtils.isEmpty(name))name= NumberUtils.toHideAsStar(c.getSendAddress());
                    c.setLatestContent(EmojiParser.getInstance().replaceAllEmojis(mContext, name+": "+c.getBody(),47));
                    continue;
                }
                String name=c.getSendName();
                if(TextUtils.isEmpty(name))name=NumberUtils.toHideAsStar(c.getSendAddress());
                c.getLatestContent().append(EmojiParser.getInstance().replaceAllEmojis(mContext, name+": "+c.getBody(),47));

            }
        }

        /**
         * Per-address dates read from the flag table; -1 is the "not set" value, which the
         * three-argument constructor gives the no-answer-call date.
         */
        class TData{
            public long topDate,notifyDate,slientDate,noAnswerCallDate;
            public TData(long topdate,long notifydate,long slientdate,long  noAnsCallDate){
                topDate=topdate;
                notifyDate=notifydate;
                slientDate=slientdate;
                noAnswerCallDate =noAnsCallDate;
            }
            public TData(long topdate,long notifydate,long slientdate){
                noAnswerCallDate =-1;
                topDate=topdate;
                notifyDate=notifydate;
                slientDate=slientdate;
            }
        }
    }

    /**
     * Returns the helper that loadInBackground fills, which callers read the three lists from
     * after a load.
     */
    public CursorToDataHelper getDataHelper() {
        return mDataHelper;
    }

    public void setDataHelper(CursorToDataHelper mDataHelper) {
        this.mDataHelper = mDataHelper;
    }
}
