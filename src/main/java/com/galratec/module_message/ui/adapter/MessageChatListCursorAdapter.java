/*
 * Turns a chat's message cursor into RecyclerView rows. When canLoadMore() is true, one extra
 * first row sits ahead of the cursor rows, so every adapter position is shifted down by one before
 * it reaches the cursor. Each row's Message is built by getMessageFromCursor, which reads one of
 * two column layouts and keeps results in a small soft-reference cache keyed by type and id.
 * getItem loads a message together with its neighbours, then runs calculateTime and
 * calculateBubble, which write date-divider flags, bubble shape and margin onto the message
 * objects. swapCursor replaces the cursor and empties the cache, so cached objects are dropped
 * whenever the cursor changes.
 */
package com.galratec.module_message.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.ui.model.MessageItem;
import com.cmcc.cmrcs.android.ui.utils.LRUCache;
import com.galratec.module_message.ui.adapter.message.ViewHolder;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.galratec.module_message.utils.MessageCursorLoader;
import com.ixvono.business.model.Message;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;

public class MessageChatListCursorAdapter extends MessageChatListAdapter {

    public static final String TAG = MessageChatListCursorAdapter.class.getSimpleName();
    /**
     * Column indexes used only for cursors that have a transport_type column; the other layout
     * looks up _id by name.
     */
    private final MessageItem.ColumnsMap mColumnsMap;
    private BaseChatContract.Presenter mPresenter;
    private Cursor mCursor;
    /**
     * True only while a non-null cursor is set; getItemCount and getCursorAtPositionOrThrow check
     * it before touching mCursor.
     */
    private boolean mDataValid;
    private Activity mActivity;
    private String mAddress;
    /**
     * The value 8 makes getMessageFromCursor ask MessageCursorLoader for the mms form of the
     * layout without transport_type.
     */
    private int mBoxType;
    private Context mContext;
    private static final int MAX_CACHE_SIZE = 40;
    /**
     * Created with a capacity of MAX_CACHE_SIZE and holds soft references keyed like "sms42" or
     * "msg42". A reference cleared by the garbage collector only means the message is rebuilt from
     * the cursor. The map is synchronized so that concurrent get and put calls stay consistent.
     */
    private final Map<String, SoftReference<Message>> messageCache =  Collections.synchronizedMap(new LRUCache<String, SoftReference<Message>>(
            MAX_CACHE_SIZE));

    public MessageChatListCursorAdapter(Activity activity, String address, int boxType, BaseChatContract.Presenter presenter, Fragment attachFragment) {
        super(activity, presenter, attachFragment);
        mPresenter = presenter;
        mActivity = activity;
        mContext = activity;
        mAddress = address;
        mBoxType = boxType;
        mColumnsMap = new MessageItem.ColumnsMap();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * 添加一个加载更多项，对应的位置不添加数据
     */
    @Override
    public int getItemViewType(int position) {

        // With the extra first row, position 0 gets the fixed view type -100 and is never read
        // from the cursor. Every other position uses the message type, so view types follow the
        // codes set in getMessageFromCursor, such as 321 or 289.
        if (canLoadMore()) {
            if (position == 0) {
                return -100;
            }
        }
        Cursor cursor = getCursorAtPositionOrThrow(position);
        Message msg = getMessageFromCursor(cursor);
        return msg.getType();
    }

    @Override
    public int getItemCount() {
        // Counts the cursor rows plus one for the extra first row; for example, 20 rows become 21
        // items when canLoadMore() is true.
        if (mDataValid) {
            if (canLoadMore())
                return mCursor.getCount() + 1;
            else
                return mCursor.getCount();
        } else {
            return 0;
        }
    }

    public int getCursorCount() {
        return mCursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // The extra first row gets id 0; cursor rows get ids derived from the message id.
        if (canLoadMore()) {
            if (position == 0) {
                return 0;
            }
        }
        Cursor cursor = getCursorAtPositionOrThrow(position);
        // Ids are the message id times ten plus a suffix, so sms and mms rows that share an id
        // stay distinct. For id 7 this gives 71 for sms, 72 for any other transport type, and 70
        // when the cursor has no transport_type column.
        if (cursor.getColumnIndex("transport_type") >= 0) {
            String msgType = cursor.getString(mColumnsMap.mColumnMsgType);

            if ("sms".equals(msgType)) {
                return cursor.getLong(mColumnsMap.mColumnMsgId) * 10 + 1;
            } else {
                return cursor.getLong(mColumnsMap.mColumnMsgId) * 10 + 2;
            }
        } else {
            return cursor.getLong(cursor.getColumnIndex("_id")) * 10;
        }
    }

    @Override
    public Message getItem(int position) {
        return getItem(position, true);
    }


    /**
     * Loads the message at a position together with the ones before and after, because
     * calculateTime and calculateBubble compare neighbours. With isRaw true the position is an
     * adapter position. With isRaw false it is a cursor index: it is raised by one when the extra
     * first row exists, so that getCursorAtPositionOrThrow's own shift of one lands back on the
     * same cursor row.
     */
    @Override
    public Message getItem(int position, boolean isRaw) {
        int realPosition = position;
        int prePosition = realPosition - 1;
        int nextPosition = realPosition + 1;
        if (!isRaw) {
            if (canLoadMore()) {
                realPosition = position + 1;
            } else {
                realPosition = position;
            }
            prePosition = realPosition - 1;
            nextPosition = realPosition + 1;
        }
        // A lookup outside the cursor, or any lookup while the data is invalid, throws
        // IllegalStateException and leaves that message null. At the first row lMessage stays
        // null, at the last row rMessage stays null, and a null cMessage makes the result null.
        Message cMessage = null, lMessage = null, rMessage = null;
        try {
            Cursor cCursor = getCursorAtPositionOrThrow(realPosition);
            cMessage = getMessageFromCursor(cCursor);
        } catch (IllegalStateException ex) {
        }
        try {
            Cursor lCursor = getCursorAtPositionOrThrow(prePosition);
            lMessage = getMessageFromCursor(lCursor);
        } catch (IllegalStateException ex) {
        }
        try {
            Cursor rCursor = getCursorAtPositionOrThrow(nextPosition);
            rMessage = getMessageFromCursor(rCursor);
        } catch (IllegalStateException ex) {
        }
        return calculateTime(cMessage, lMessage, rMessage);
    }


    /**
     * Sets flag bits on msg from its gap to preMsg and on nextMsg from its gap to msg, then passes
     * all three to calculateBubble. Both objects are shared cache entries, so the flags stay on
     * them. A missing neighbour counts as date -1 and type -1.
     */
    private Message calculateTime(Message msg, Message preMsg, Message nextMsg) {
        if (msg == null) return null;

        long leftDate = -1;
        long rightDate = -1;
        int prevMsgType = -1;
        int nextMsgType = -1;
        if (preMsg != null) {
            leftDate = preMsg.getDate();
            prevMsgType = preMsg.getType();
        }

        if (nextMsg != null) {
            rightDate = nextMsg.getDate();
            nextMsgType = nextMsg.getType();
        }
        // 5 * 60 * 1000 = 300000 ms, a five-minute window.
        int tenMin = 5 * 60 * 1000;

        long date = msg.getDate();
        int type = msg.getType();
        int flag = 0;
        int flagRight = 0;

        // Messages of type 0 never get flags. Otherwise a day change per TimeUtil.isOneDay sets
        // bits 4 and 2. Within one day, bit 2 is set when there is no previous message, when the
        // date runs backwards, or when the gap exceeds the window: previous 1000000 and current
        // 1400000 differ by 400000, which is more than 300000, so bit 2 is set.
        if (type != 0) {
            if (!TimeUtil.isOneDay(leftDate, date)) {
                flag |= 4 | 2;
            } else if (leftDate < 0 || date < leftDate || date - tenMin > leftDate) {
                flag |= 2;
            }
        }

        if (type != 0) {
            // When msg and the previous message give different isSmsType results, bit 0x10 is set
            // if msg gives true and bit 8 otherwise. A missing previous message has type -1, and
            // -1 >> 4 is -1, so it counts as false.
            if (isSmsType(type) != isSmsType(prevMsgType)) {//判断短信和mms跨域界限
                if (isSmsType(type)) {
                    flag |= 0x10;
                } else {
                    flag |= 8;
                }
            }
        }

        /**
         * 右侧时间戳
         */
        if (nextMsg != null) {
            // The same rules applied from msg to nextMsg produce the flag that nextMsg receives; a
            // nextMsg of type 0 gets flag 0.
            if (nextMsg.getType() != 0) {
                if (!TimeUtil.isOneDay(date, rightDate)) {//日期间隔
                    flagRight |= 4 | 2;
                } else if (date < 0 || rightDate < date || rightDate - tenMin > date) {
                    flagRight |= 2;
                }
            }
        }
        if (nextMsg != null) {
            if (nextMsg.getType() != 0) {
                if (isSmsType(type) != isSmsType(nextMsgType)) {//判断短信和mms跨域界限
                    if (isSmsType(nextMsgType)) {
                        flagRight |= 0x10;
                    } else {
                        flagRight |= 8;
                    }
                }
            }
        }

        // nextMsg's flag is overwritten here so that it reflects its gap to msg, because
        // calculateBubble reads hasDateFlag(nextMsg) right after.
        msg.setFlag(flag);
        if (nextMsg != null) {
            nextMsg.setFlag(flagRight);
        }

        return calculateBubble(msg, preMsg, nextMsg);
    }


    private boolean isSmsType(int type) {
        // Tests the bits above the low four: 321 and 322 shift to 20, and 289 and 290 shift to 18,
        // so both the sms and the mms types built in getMessageFromCursor give true.
        if (type >> 4 == 20 || type >> 4 == 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 测试当前节点上是否有显示时间
     */
    private boolean hasDateFlag(Message msg) {
        // Any of the bits 4, 2, 0x10 or 8 counts, so an isSmsType boundary breaks a group just as
        // a time gap does.
        return (msg.getFlag() & 4) > 0
                || (msg.getFlag() & 2) > 0
                || (msg.getFlag() & 0x10) > 0
                || (msg.getFlag() & 8) > 0;
    }

    /**
     * Decides whether msg joins its neighbours. upReature stays true when the group must break
     * above msg, and downReature when it must break below. The pair selects bubble type 1 when
     * both sides break, 2 when only the upper side breaks, 3 when only the lower side breaks, and
     * 4 when neither does.
     */
    private Message calculateBubble(Message msg, Message preMsg, Message nextMsg) {
        boolean upReature = true;
        boolean downReature = true;
        String sendAddress = "";
        String preSendAddress = "";
        String nextSendAddress = "";
        boolean isLeft = false;
        boolean preLeft = false;
        boolean nextLeft = false;
        boolean preRecall = false;
        boolean nextRecall = false;
        // A message whose send address or address is null keeps an empty sender and counts as not
        // left. An odd type (low bit 0x01 set) counts as left: 321 is left, 322 is not.
        if (msg == null || msg.getSendAddress() == null || msg.getAddress() == null) {
            isLeft = false;
        } else {
            sendAddress = msg.getSendAddress();
            if ((msg.getType() & 0x01) > 0) {
                isLeft = true;
            } else {
                isLeft = false;
            }
        }
        if (preMsg == null || preMsg.getSendAddress() == null || preMsg.getAddress() == null) {
            preLeft = false;
        } else {
            preSendAddress = preMsg.getSendAddress();
            if ((preMsg.getType() & 0x01) > 0) {
                preLeft = true;
            } else {
                preLeft = false;
            }
            // A previous message of type 256 or 0 always breaks the group above msg.
            if (preMsg.getType() == 256 || preMsg.getType() == 0) {
                preRecall = true;
            } else {
                preRecall = false;
            }
        }
        if (nextMsg == null || nextMsg.getSendAddress() == null || nextMsg.getAddress() == null) {
            nextLeft = false;
        } else {
            nextSendAddress = nextMsg.getSendAddress();
            if ((nextMsg.getType() & 0x01) > 0) {
                nextLeft = true;
            } else {
                nextLeft = false;
            }
            if (nextMsg.getType() == 0 || nextMsg.getType() == 256) {
                nextRecall = true;
            } else {
                nextRecall = false;
            }
        }

        // preMsg == null is tested before isIgnore(preMsg), so short-circuiting keeps a null
        // preMsg away from getType(). msg is never null here because calculateTime returns early.
        if (hasDateFlag(msg) || preMsg == null || !sendAddress.equals(preSendAddress) || isLeft != preLeft || preRecall || isIgnore(msg) || isIgnore(preMsg)) {
            upReature = true;
        } else {
            upReature = false;
        }

        // The group continues downward only when every joining condition holds; the date flag on
        // nextMsg was just set by calculateTime.
        if (nextMsg != null && !hasDateFlag(nextMsg) && sendAddress.equals(nextSendAddress) && isLeft == nextLeft && !nextRecall && !isIgnore(msg) && !isIgnore(nextMsg)) {
            downReature = false;
        } else {
            downReature = true;
        }

        // By operator precedence this reads as (nextMsg == null, or the same non-empty sender with
        // next not ignored) and msg not ignored; only then is the small margin used.
        if ((nextMsg == null || sendAddress.equals(nextSendAddress) && !sendAddress.equals("") && !isIgnore(nextMsg)) && !isIgnore(msg)) {
            msg.setBigMargin(false);
        } else {
            msg.setBigMargin(true);
        }

        // isLast is true for the last cursor row, and also whenever the lookup of the next row
        // failed.
        if (nextMsg == null) {
            msg.setIsLast(true);
        } else {
            msg.setIsLast(false);
        }

        if (upReature) {
            if (downReature) {
                msg.setBubbleType(1);
            } else {
                msg.setBubbleType(2);
            }
        } else {
            if (downReature) {
                msg.setBubbleType(3);
            } else {
                msg.setBubbleType(4);
            }
        }
        return msg;
    }

    /**
     * 忽略对应类型消息的气泡显示
     */
    private boolean isIgnore(Message message) {
        // An ignored msg breaks both sides and gets the big margin; an ignored neighbour breaks
        // only the side it is on.
        switch (message.getType()) {
            case 17:
            case 18:
            case 22:
            case 49:
            case 50:
            case 54:
            case 65:
            case 66:
            case 69:
            case 70:
            case 72:
            case 97:
            case 98:
            case 102:
            case 481:
            case 482:
                return true;
        }
        return false;
    }

    public void swapCursor(Cursor newCursor) {
        swapCursor(newCursor, true);
    }

    public void swapCursor(Cursor newCursor, boolean isNeedNotify) {
        // Passing the current cursor again returns at once and does not even clear the cache.
        if (newCursor == mCursor) {
            return;
        }

        // Clear cache first
        messageCache.clear();

        // The cache is emptied before the switch because keys hold only type plus id, so objects
        // carrying flags and bubble types from the old cursor would otherwise be returned for the
        // new one.
        if (null != newCursor) {
            mCursor = newCursor;
            mDataValid = true;
            // With isNeedNotify false, the caller is left to refresh the list.
            if (isNeedNotify) {
                notifyDataSetChanged();
            }
        } else {
            // Removal is announced before mCursor is cleared, because getItemCount still needs the
            // old cursor to report how many rows disappear.
            notifyItemRangeRemoved(0, getItemCount());
            mCursor = null;
            mDataValid = false;
        }
    }

    @NonNull
    protected Cursor getCursorAtPositionOrThrow(int position) {
        if (!mDataValid) {
            throw new IllegalStateException("Cannot lookup item id when cursor is in " +
                    "invalid state.");
        }
        // moveToPosition returns false outside 0 to count-1, including -1 for the extra first row.
        // That becomes an IllegalStateException, which getItem treats as no message.
        if (!mCursor.moveToPosition(getCursorPosition(position))) {
            throw new IllegalStateException("Could not move cursor to position " + position +
                    " when trying to get an item id");
        }
        return mCursor;
    }

    private int getCursorPosition(int position) {
        // Example: with the extra first row, adapter position 5 reads cursor row 4; without it, it
        // reads row 5.
        int cursorPosition = position;
        if (canLoadMore()) {
            cursorPosition = position - 1;
        } else {
            cursorPosition = position;
        }
        return cursorPosition;
    }

    /**
     * Builds or reuses the Message for the cursor's current row, so the cursor must already be
     * positioned. Rows with a transport_type column are read through mColumnsMap and cached under
     * type plus id, such as "sms42"; other rows are cached under "msg42".
     */
    protected Message getMessageFromCursor(@NonNull Cursor cursor) {
        Message result = null;
        if (cursor.getColumnIndex("transport_type") >= 0) {
            long messageId = cursor.getLong(mColumnsMap.mColumnMsgId);
            String msgType = cursor.getString(mColumnsMap.mColumnMsgType);
            SoftReference<Message> reference = messageCache.get(msgType + messageId);
            // A cleared soft reference falls through, and the message is rebuilt and stored again.
            if (reference != null) {
                result = reference.get();
                if (result != null) {
                    return result;
                }
            }

            result = new Message(MessageItem.from(mContext, cursor, msgType));
            result.setAddress(mAddress);
            result.setId(messageId);
            if ("sms".equals(msgType)) {
                int _smsType = cursor.getInt(mColumnsMap.mColumnSmsType);
                // Sms type 0 or 1 becomes 321, any other value 322. Because 321 has bit 0x01 set,
                // its sender becomes the chat address, while 322 gets "Me".
                int _type = (_smsType == 1 || _smsType == 0) ? 321 : 322;
                int _boxtype = 1024;
                result.setBoxType(_boxtype);
                result.setType(_type);

                long date = cursor.getLong(mColumnsMap.mColumnSmsDate) ;
                result.setDate(date);
                result.setBody(cursor.getString(mColumnsMap.mColumnSmsBody));

                boolean isLeft = (_type & 0x01) > 0;
                if (isLeft) {

                    result.setSendAddress(mAddress);
                } else {
                    result.setSendAddress("Me");
                }
                messageCache.put(msgType + messageId, new SoftReference<Message>(result));
            } else {
                int _mmsType = cursor.getInt(mColumnsMap.mColumnMmsMessageBox);

                // Same rule for the mms box column: 0 or 1 becomes 289, anything else 290.
                int _type = (_mmsType == 1 || _mmsType == 0) ? 289 : 290;
                int _boxtype = 512;

                result.setBoxType(_boxtype);
                result.setType(_type);


                String subject = cursor.getString(mColumnsMap.mColumnMmsSubject);

                result.setBody(subject);
                // The mms branch multiplies the stored date by 1000, while the sms branch uses its
                // date as read.
                result.setDate(cursor.getLong(mColumnsMap.mColumnSmsDate) * 1000);
                result.setExtTitle(cursor.getString(mColumnsMap.mColumnMmsMessageType));
                result.setExtFileName(cursor.getString(mColumnsMap.mColumnMmsStatus));
                result.setXml_content("mms-" + messageId);
                boolean isLeft = (_type & 0x01) > 0;
                if (isLeft) {

                    result.setSendAddress(mAddress);
                } else {
                    result.setSendAddress("Me");
                }
                messageCache.put(msgType + messageId, new SoftReference<Message>(result));
            }
        } else {
            long messageId = cursor.getLong(cursor.getColumnIndex("_id"));
            SoftReference<Message> reference = messageCache.get("msg" + messageId);
            if (reference != null) {
                result = reference.get();
                if (result != null) {
                    return result;
                }
            }

            Cursor _cursor = cursor;
            // mBoxType 8 tells MessageCursorLoader to read the row as mms.
            boolean isMms = mBoxType == 8;
            Message message = MessageCursorLoader.getValueFromCursor(_cursor, Message.class, isMms);

            // The sender is set from the type's low bit only for box type 1; other box types keep
            // the sender the loader produced.
            if (message.getBoxType() == 1) {
                boolean isLeft = (message.getType() & 0x01) > 0;
                if (isLeft) {

                    message.setSendAddress(mAddress);
                } else {
                    message.setSendAddress("Me");
                }
            }

            messageCache.put("msg" + messageId, new SoftReference<Message>(message));
            result = message;
        }
        return result;
    }

    @Override
    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * 获取会话最后一条消息
     */
    public Message getLastItemFromCursor(Cursor cursor) {
        // Moves the given cursor to its last row and reads it with the same column map and cache
        // as the list, so the result may be the shared cached object. Returns null for a null or
        // empty cursor.
        Message lastItem = null;
        if (cursor != null && cursor.moveToLast()) {
            lastItem = getMessageFromCursor(cursor);
        }
        return lastItem;
    }

}
