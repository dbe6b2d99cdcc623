/*
 * Shows one conversation's search results as a list: while a cursor is set, its first row is a
 * label with the number of matches for the keyword, and the remaining rows are the matching
 * messages. getMessageFromCursor turns rows into Message objects through fixed column positions
 * and caches them in the base class's itemCache. setInfo supplies the conversation details and the
 * keyword that binding and clicks read, so it has to be called before rows are shown. Clicking a
 * message opens the conversation, passing along that message's date.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.adapter.BaseCursorAdapter;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.viewholders.MessageSearchDetailViewHolder;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.melnozo.model.Contact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.Message;

import java.lang.ref.SoftReference;

public class MessageSearchDetailAdapter extends BaseCursorAdapter<Message>
		implements MessageSearchDetailViewHolder.OnItemClickListener {
	public static final String TAG = "MessageSearchDetailAdapter";
	private String mAddress;
	private int mBoxType;
	private String mKeyWord;
	private String mIconUrl;
	private Contact.SingContactData mContactData;
	private String mPerson;
	private long mThreadId;

	/**
	 * Fixed column positions in the search cursor; index 7 serves both as SMS_MSG_TYPE and as
	 * MSG_MSG_ID.
	 */
	private static final int ID = 0;
	private static final int THREAD_ID = 1;
	private static final int ADDRESS = 2;
	private static final int BOX_TYPE = 3;
	private static final int BODY = 4;
	private static final int TYPE = 5;
	private static final int DATE = 6;
	private static final int MSG_MSG_ID = 7;
	private static final int MSG_SEND_ADDRESS = 8;
	private static final int SMS_MSG_TYPE = 7;

	/**
	 * Row 0 uses VIEW_TYPE_TITLE while a cursor is set; every other row uses VIEW_TYPE_NORMAL,
	 * which is 1.
	 */
	private static final int VIEW_TYPE_TITLE = 0;
	private static final int VIEW_TYPE_NORMAL = VIEW_TYPE_TITLE + 1;

	class LabelViewHolder extends RecyclerView.ViewHolder{
        TextView sTvLabel;
		public LabelViewHolder(View itemView) {
			super(itemView);
			sTvLabel = (TextView) ViewUtil.findById(itemView , R.id.tv_label);
		}
	}
	public MessageSearchDetailAdapter(Context context) {
		super(context);
	}

	public void setInfo(String mAddress, int mBoxType, String mKeyWord, String mIconUrl, Contact.SingContactData mContactData, String mPerson, long mThreadId) {
		this.mAddress = mAddress;
		this.mBoxType = mBoxType;
		this.mKeyWord = mKeyWord;
		this.mIconUrl = mIconUrl;
		this.mContactData = mContactData;
		this.mPerson = mPerson;
		this.mThreadId = mThreadId;
	}

	@Override
	public Message getItemFromCursor(Cursor cursor) {
		return getMessageFromCursor(cursor);
	}

	/**
	 * Reads the row through fixed column indexes. It caches results under type plus id (for
	 * example "sms42") when the cursor has a transport_type column, and under "msg" plus id
	 * otherwise. A cleared soft reference just rebuilds the message.
	 */
	protected Message getMessageFromCursor(@NonNull Cursor cursor) {
		Message result = null;
		if (mCursor.getColumnIndex("transport_type") >= 0) {
			long messageId = cursor.getLong(ID);
			String msgType = mCursor.getString(SMS_MSG_TYPE);
			SoftReference<Message> reference = itemCache.get(msgType + messageId);
			if(reference != null) {
				result = reference.get();
				if (result != null){
					return result;
				}
			}

			result = new Message();
			result.setAddress(mAddress);
			result.setId(messageId);

			int _smsType = mCursor.getInt(TYPE);
			// Type 0 or 1 becomes 321, whose low bit makes the chat address the sender; any other
			// value becomes 322, with "Me" as sender.
			int _type = (_smsType == 1 || _smsType == 0) ? 321 : 322;
			int _boxtype = 1024;
			result.setBoxType(_boxtype);
			result.setType(_type);

			long date = mCursor.getLong(DATE);
			result.setDate(date);
			result.setBody(mCursor.getString(BODY));

			boolean isLeft = (_type & 0x01) > 0;
			if (isLeft) {

				result.setSendAddress(mAddress);
			} else {
				result.setSendAddress("Me");
			}
			itemCache.put(msgType + messageId, new SoftReference<Message>(result));
		} else {
			long messageId = cursor.getLong(ID);
			SoftReference<Message> reference = itemCache.get("msg"+ messageId);
			if(reference != null) {
				result = reference.get();
				if (result != null) {
					return result;
				}
			}
			Message message = new Message();
			message.setId(messageId);
			message.setAddress(mAddress);
			message.setBoxType(mCursor.getInt(BOX_TYPE));
			message.setBody(mCursor.getString(BODY));
			message.setType(mCursor.getInt(TYPE));
			message.setDate(mCursor.getLong(DATE));
			// The send address column is used as read, except for box type 1, where the type's low
			// bit picks either the chat address or "Me".
			message.setSendAddress(mCursor.getString(MSG_SEND_ADDRESS));
			if (message.getBoxType() == 1) {
				boolean isLeft = (message.getType() & 0x01) > 0;
				if (isLeft) {

					message.setSendAddress(mAddress);
				} else {
					message.setSendAddress("Me");
				}
			}
			itemCache.put("msg"+ messageId, new SoftReference<Message>(message));
			result = message;
		}
		return result;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == VIEW_TYPE_NORMAL) {
			holder = MessageSearchDetailViewHolder.create(mContext, parent, this);
		}else {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_common_label, parent, false);
			holder = new LabelViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Message rows bind the message plus the search context from setInfo. The title row shows
		// getCursorCount() and mKeyWord, which string concatenation prints as "null" if setInfo
		// was never called.
		if (getItemViewType(position) == VIEW_TYPE_NORMAL){
			((MessageSearchDetailViewHolder)holder).setInfo(getItem(position));
			((MessageSearchDetailViewHolder)holder).setData(mKeyWord, mIconUrl, mContactData, mBoxType, mPerson);
			((MessageSearchDetailViewHolder)holder).bind();
		}else {
		    ((LabelViewHolder)holder).sTvLabel.setText("共有" + getCursorCount() + "条与\"" + mKeyWord + "\"相关的聊天记录");
		}
	}

	@Override
	public void onClick(Message info) {
		// Finds or creates the conversation from the details given to setInfo, then builds the
		// detail screen's bundle with the clicked message's date.
		Conversation conversation = SmsConvCache.getOrCreateConversationByAddressFromDb(mContext,
				true, mAddress, mThreadId, mBoxType, mPerson, false);
        Bundle bundle = MessageActivityHelper.getBundleFromConv(mContext, conversation, info.getDate());
        MessageActivityHelper.openMessageDetailActivity(mContext, bundle, conversation);
	}
	

	@Override
	public int getExtraViewNum() {
		// The title row counts as one extra view only while a cursor exists, which matches
		// getItemViewType.
		return mCursor == null ? 0 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 && mCursor != null ? VIEW_TYPE_TITLE : VIEW_TYPE_NORMAL;
	}
}
