/*
 * Runs one content-provider query per registered MessageQueryData on the loader's background
 * thread, joins the results in registration order through a MergeCursor wrapped in SortCursor, and
 * returns that combined cursor to the loader. Each query may have its selection and order swapped
 * for those of a NoFirstQueryCondition, such as MessageQueryCondition, when that condition reports
 * itself valid. If a CursorToDataHelper is set, the same cursor is then walked row by row into a
 * list of models built by getValueFromCursor, which callers read back through
 * getLoadDataArrayList. Query specs and the helper must be set before the load runs, since
 * loadInBackground reads both.
 */
package com.galratec.module_message.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.cmcc.cmrcs.android.ui.utils.MulitCursorLoader;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.BeanUtils;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;

public class MessageCursorLoader extends MulitCursorLoader {
    private static final String TAG = "MessageCursorLoader";
    private static final boolean DEBUG = true;
    /**
     * Query specs read by loadInBackground; their order here is the order of the sub-cursors
     * handed to MergeCursor.
     */
    private ArrayList<MessageQueryData> mMessageDataList = new ArrayList<>();
    /**
     * Optional converter; when it is null, loadInBackground only returns the cursor and builds no
     * model list.
     */
    CursorToDataHelper mDataHelper;
    public static final String MY_MESSAGE_TAG = "t-f-mp";

    public MessageCursorLoader(Context context) {
        super(context);
    }

    public MessageCursorLoader(Context context, boolean first) {
        super(context, first);
    }

    /**
     * Null specs are dropped, so every entry in the list can be dereferenced in loadInBackground
     * without a check.
     */
    public  void addMessageData(MessageQueryData data) {
        if (data != null) {
            mMessageDataList.add(data);
        }

    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the next load.
     */
    public ArrayList<MessageQueryData> getMessageData() {
        return mMessageDataList;
    }

    public CursorToDataHelper getDataHelper() {
        return mDataHelper;
    }

    public void setDataHelper(CursorToDataHelper helper) {
        mDataHelper = helper;
    }

    @Override
    public Cursor loadInBackground() {

        LogF.d("MessageCursorLoaderksbk", "loadInBackground: start");

        long startTimeMill = System.currentTimeMillis();
        // Raises the priority of whichever thread runs this load; it is not set back afterwards.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        ContentResolver resolver =  getContext().getContentResolver();

        // One slot per spec; because i++ is evaluated before the query call, a query that throws
        // still advances the index and leaves its own slot null.
        Cursor[] cursors = new Cursor[mMessageDataList.size()];
        int i = 0;
        for (MessageQueryData data : mMessageDataList) {
            String selection;
            String sortOrder;
            String[] selectionArgs;
            NoFirstQueryCondition condition = data.getCondition();
            selection = data.selection;
            sortOrder = data.sortOrder;
            selectionArgs = data.selectionArgs;

            // A valid condition replaces both selection and order, and its selection is used with
            // no selection arguments, so any values it needs must already be written into the
            // selection text.
            if (condition!= null && condition.isValid()) {
                selection = condition.getSelection();
                sortOrder = condition.getOrder();
                selectionArgs = null;
            }

            Log.d(TAG, "loadInBackground uri " + data.uri + ", selection " + selection + ", order " + sortOrder);
            try {
                cursors[i++] = resolver.query(data.uri, data.projection, selection, selectionArgs, sortOrder);
            }catch (Exception ex) {
                Log.d(TAG, "loadInBackground Exception " + ex);
            }

        }
        // The sub-cursors keep the order in which specs were added when MergeCursor concatenates
        // them.
        Cursor cursor = new SortCursor(new MergeCursor(cursors), isFirst);


        // Ensure the cursor window is filled.要求第一次加载保证数据显示完整
        if (cursor != null && (mDataHelper == null || !mDataHelper.mIsFromLoadMore)) {
            int count = cursor.getCount();
            if ( isMonitor)
                cursor.registerContentObserver(mObserver);
        }

        Log.d(TAG, "end loadInBackground, use " + (System.currentTimeMillis() - startTimeMill) + "ms");

        // Conversion runs on the same background thread and moves the returned cursor;
        // changeCursorToData leaves it on its first row.
        if (mDataHelper != null) {
            mDataHelper.changeCursorToData(cursor);
        }
        LogF.d("MessageCursorLoaderksbk", "loadInBackground: end");

        return cursor;
    }

    /**
     * Builds one model from the cursor's current row without moving it, so the caller must have
     * the cursor on a valid row. For Message, columns are read by name and ismms picks between two
     * column sets: the true branch reads columns such as at_list, pa_uuid and exact_read, the
     * false branch reads show_send, message_receipt and chatbot_sugjson, so the cursor must carry
     * every column the chosen branch reads. Any other class is filled through BeanUtils.fillBean.
     */
    public static <T extends BaseModel> T getValueFromCursor(Cursor cursor, Class<T> cls, boolean ismms) {
        T model;
        String[] columnNames = cursor.getColumnNames();
        if (cls == Message.class){
            Message message = new Message();
            model = (T) message;
            if (ismms) {
                message.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                message.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));
                message.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                message.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                message.setPerson(cursor.getString(cursor.getColumnIndex("person")));
                message.setSendAddress(cursor.getString(cursor.getColumnIndex("send_address")));
                message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                message.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                message.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                message.setType(cursor.getInt(cursor.getColumnIndex("type")));
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                message.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
                message.setErrorCode(cursor.getInt(cursor.getColumnIndex("error_code")));
                message.setExtUrl(cursor.getString(cursor.getColumnIndex("ext_url")));
                message.setExtTitle(cursor.getString(cursor.getColumnIndex("ext_title")));
                message.setExtFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
                message.setExtFilePath(cursor.getString(cursor.getColumnIndex("ext_file_path")));
                message.setExtSizeDescript(cursor.getString(cursor.getColumnIndex("ext_size_descript")));
                message.setExtFileSize(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
                message.setExtDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
                message.setExtThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
                message.setThreadId(cursor.getString(cursor.getColumnIndex("thread_id")));
                message.setRead(cursor.getInt(cursor.getColumnIndex("read")));
                message.setExtDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
                message.setExtShortUrl(cursor.getString(cursor.getColumnIndex("ext_short_url")));
                message.setSeen(cursor.getInt(cursor.getColumnIndex("seen")));
                message.setNotifyDate(cursor.getLong(cursor.getColumnIndex("notify_date")));
                message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                message.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                message.setPa_uuid(cursor.getString(cursor.getColumnIndex("pa_uuid")));
                message.setXml_content(cursor.getString(cursor.getColumnIndex("xml_content")));
                message.setAnimId(cursor.getInt(cursor.getColumnIndex("anim_id")));
                message.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                message.setSubImgPath(cursor.getString(cursor.getColumnIndex("sub_img_path")));
                message.setSubOriginUrl(cursor.getString(cursor.getColumnIndex("sub_original_link")));
                message.setSubSourceUrl(cursor.getString(cursor.getColumnIndex("sub_source_link")));
                message.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_title")));
                message.setSubBody(cursor.getString(cursor.getColumnIndex("sub_body")));
                message.setAddressId(cursor.getInt(cursor.getColumnIndex("address_id")));
                message.setTextSize(cursor.getString(cursor.getColumnIndex("text_size")));
                message.setAtList(cursor.getString(cursor.getColumnIndex("at_list")));
                message.setExtStatus(cursor.getInt(cursor.getColumnIndex("ext_status")));
                message.setExdSendStuaus(cursor.getInt(cursor.getColumnIndex("exd_send_status")));
                message.setExactRead(cursor.getInt(cursor.getColumnIndex("exact_read")));

            } else {
                message.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                message.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));
                message.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                message.setThreadId(cursor.getString(cursor.getColumnIndex("thread_id")));
                message.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                message.setPerson(cursor.getString(cursor.getColumnIndex("person")));
                message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                message.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                message.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                message.setType(cursor.getInt(cursor.getColumnIndex("type")));
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                message.setRead(cursor.getInt(cursor.getColumnIndex("read")));
                message.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
                message.setErrorCode(cursor.getInt(cursor.getColumnIndex("error_code")));
                message.setExtUrl(cursor.getString(cursor.getColumnIndex("ext_url")));
                message.setExtShortUrl(cursor.getString(cursor.getColumnIndex("ext_short_url")));
                message.setExtTitle(cursor.getString(cursor.getColumnIndex("ext_title")));
                message.setExtFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
                message.setExtFilePath(cursor.getString(cursor.getColumnIndex("ext_file_path")));
                message.setExtThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
                message.setExtSizeDescript(cursor.getString(cursor.getColumnIndex("ext_size_descript")));
                message.setExtFileSize(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
                message.setExtDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
                message.setSeen(cursor.getInt(cursor.getColumnIndex("seen")));
                message.setSendAddress(cursor.getString(cursor.getColumnIndex("send_address")));
                message.setTextSize(cursor.getString(cursor.getColumnIndex("text_size")));

                message.setSubOriginUrl(cursor.getString(cursor.getColumnIndex("sub_original_link")));
                message.setSubSourceUrl(cursor.getString(cursor.getColumnIndex("sub_source_link")));

                message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                message.setXml_content(cursor.getString(cursor.getColumnIndex("xml_content")));

                message.setExtStatus(cursor.getInt(cursor.getColumnIndex("ext_status")));
                message.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_title")));
                message.setSubBody(cursor.getString(cursor.getColumnIndex("sub_body")));
                message.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                message.setSubImgPath(cursor.getString(cursor.getColumnIndex("sub_img_path")));
                message.setShow_send(cursor.getInt(cursor.getColumnIndex("show_send")));
                message.setMessage_receipt(cursor.getInt(cursor.getColumnIndex("message_receipt")));
                message.setChatbotSugjson(cursor.getString(cursor.getColumnIndex("chatbot_sugjson")));
            }

            // call_message is read apart from both branches and inside a try, so a failure reading
            // it is only logged and the message keeps every other field already set.
            try {
                String callMessage = cursor.getString(cursor.getColumnIndex("call_message"));
                message.setCallMsgExtra(callMessage);
            } catch (Exception e) {
                LogF.i(TAG, "e = " + e);
            }
        }else {
            // The cast to T is unchecked; whatever fillBean returns is passed straight back.
            model = (T) BeanUtils.fillBean(new BeanUtils.ColumnIndex(cursor), cursor, cls);
        }

        return model;
    }

    /**
     * A query spec with an optional override; mCondition starts null, so the selection, arguments
     * and order given to the constructor are used until setCondition supplies a condition that
     * reports itself valid.
     */
    public static class MessageQueryData extends Data {

        private NoFirstQueryCondition mCondition;

        public MessageQueryData(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            super(uri, projection, selection, selectionArgs, sortOrder);
        }

        public NoFirstQueryCondition getCondition() {
            return mCondition;
        }

        public void setCondition(NoFirstQueryCondition condition) {
            mCondition = condition;
        }
    }

    /**
     * Lets a spec swap in a different query; loadInBackground checks isValid first and calls
     * getSelection and getOrder only when it returns true.
     */
    public interface NoFirstQueryCondition {
        /**
         * 是否生效
         */
        public boolean isValid();

        /**
         * 条件(selection)
         */
        public String getSelection();

        /**
         * 排序
         */
        public String getOrder();
    }


    /**
     * Builds a selection by formatting a prefix with two long values. It stays invalid until
     * setPrefix gives a non-null prefix and setTime gives both values at zero or above; the
     * defaults of -1 and -100 both fail that check.
     */
    public static class MessageQueryCondition implements NoFirstQueryCondition {
        private String mPrefixSelection = null;
        private long mMsgTime = -1;
        private long mCurrentUpdateTime = -100;
        private String mOrder = null;

        public void setOrder(String order) {
            this.mOrder = order;
        }

        /**
         * 设置带占位符的selection
         */
        public void setPrefix(String selection) {
            // The prefix must hold two placeholders that accept a long, such as %d, filled first
            // with the message time and then with the update time.
            mPrefixSelection = selection;
        }

        /**
         * 会替换selection占位符
         */
        public void setTime(long time, long updateTime) {
            mMsgTime = time;
            mCurrentUpdateTime = updateTime;
        }

        @Override
        public String getSelection() {
            // Example: prefix "date < %d AND update_time > %d" after setTime(500, 20) gives "date
            // < 500 AND update_time > 20". Call this only once isValid is true, since a null
            // prefix makes String.format throw.
            return String.format(mPrefixSelection, mMsgTime, mCurrentUpdateTime);
        }

        @Override
        public String getOrder() {
            // Returns null if setOrder was never called, and that null is passed on as the query's
            // sort order.
            return mOrder;
        }

        @Override
        public boolean isValid() {
            // Zero counts as set, so setTime(0, 0) together with a prefix makes the condition
            // valid.
            return mPrefixSelection != null && mMsgTime > -1 && mCurrentUpdateTime > -1;
        }
    }

    /**
     * 游标数据辅助类，负责数据的转换，让其变成我们想要的类型
     */
    public static class CursorToDataHelper<T extends BaseModel> {
        private boolean mIsGroup = false;
        /**
         * Replaced by a new list on each conversion and stays null until a non-null cursor has
         * been converted, so callers of getLoadDataArrayList must handle null.
         */
        private ArrayList<T> mLoadDataList;
        private Class<T> mDataClass = null;
        public enum MsgDataType {

            TYPE_MESSAGE_EDIT,
            TYPE_GROUP_CHAT,
            TYPE_PC,
            TYPE_SMS,
            TYPE_PUBLIC_ACCOUNT
        }
        /**
         * Only TYPE_GROUP_CHAT changes behaviour in this class: it selects the ismms column set in
         * getValueFromCursor.
         */
        MsgDataType msgType;

        public CursorToDataHelper(Class<T> cls, MsgDataType msgType){
            mDataClass = cls;
            this.msgType = msgType;
        }


        /**
         * Read by loadInBackground in the outer class; when true, that load skips the getCount
         * call and the observer registration.
         */
        private boolean mIsFromLoadMore = false;

        public void setIsFromLoadMore(boolean isFromLoadMore){
            mIsFromLoadMore = isFromLoadMore;
        }

        public  ArrayList<T> getLoadDataArrayList() {
            return mLoadDataList;
        }

        /**
         * Walks every row from the first, converts each with getValueFromCursor and appends it in
         * cursor order. An empty cursor leaves an empty list and logs an error; a null cursor
         * leaves the previous list untouched.
         */
        private void changeCursorToData(Cursor cursor) {
            if (cursor != null) {
                mLoadDataList = new ArrayList<T>();
                {
                    final Cursor localCursor = cursor;
                    boolean ismms = false;
                    if (localCursor.moveToFirst()) {
                        do {
                            {
                                T t;
                                // ismms is true only for TYPE_GROUP_CHAT; the value is the same
                                // for every row of one conversion.
                                ismms = msgType == MsgDataType.TYPE_GROUP_CHAT;
                                t = MessageCursorLoader.getValueFromCursor(localCursor, mDataClass, ismms);
                                if (t instanceof Message) {
                                    int boxType = ((Message) t).getBoxType();
                                    // When bit 0x200 of the box type is set, 288 is added to the
                                    // type; for example box type 0x201 with type 2 yields type
                                    // 290, while box type 0x001 leaves it at 2.
                                    if ((boxType & 0x200) > 0) {
                                        t.setType(t.getType() + 288);
                                    }
                                }
                                mLoadDataList.add(t);
                            }
                        } while (localCursor.moveToNext());
                        // Rewinds so the cursor returned to the loader starts at its first row
                        // rather than past the last one.
                        localCursor.moveToFirst();
                    } else {
                        LogF.e(TAG, "changeCursorToData mCursor is empty ..");
                    }
                }
                LogF.d("MessageCursorLoaderksbk", "changeCursorToData: mLoadDataList size = " + mLoadDataList.size());
            }
        }

    }
}
