/*
 * Base of every chat-list row, holding the context, the bound message, the list adapter and the
 * presenter. Plain rows use the one-argument constructor and leave the adapter and presenter null,
 * which is why the long-press handler checks both. The long-press listener is an inner class that
 * reads the holder's current message, builds a menu of labels and sends the chosen action to the
 * presenter by matching the label text.
 */
package com.galratec.module_message.ui.adapter.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.Type;

/**
 * A row of the chat list. Bubble rows know their activity, the list adapter and the presenter the
 * bubble's actions go to; plain rows (load-more) take only their view.
 */
public abstract class ViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    /**
     * Set by subclasses when they bind, and null until the first bind.
     */
    protected Message mMessage;
    protected MessageChatListAdapter mAdapter;
    protected BaseChatContract.Presenter mPresenter;

    public ViewHolder(View itemView) {
        super(itemView);
        // Plain rows take their context from the view; bubble rows use the given activity instead.
        mContext = itemView.getContext();
    }

    public ViewHolder(View itemView, Activity activity, MessageChatListAdapter adapter, BaseChatContract.Presenter presenter) {
        super(itemView);
        mContext = activity;
        mAdapter = adapter;
        mPresenter = presenter;
    }

    public Message getMessage() {
        return mMessage;
    }

    /**
     * Who a one-to-one chat with a stranger is with (shown above the first message).
     */
    public static class StrangerInfo {
        public String name;
        public String number;

        public StrangerInfo(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }

    /**
     * Long-press on a bubble: a menu whose items go to the presenter (delete; collect for
     * messages that can be collected; withdraw for the user's own sent messages).
     */
    public class OnMsgContentLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The message is captured when the press happens, so the menu's action stays on that
            // message even if the row is rebound while the menu is open.
            final Message message = mMessage;
            if (message == null || mPresenter == null) {
                return false;
            }
            if (mAdapter != null && mAdapter.getIsMultiSelectMode()) {
                // Not consuming the press in multi-select mode leaves it to other handling and
                // shows no menu.
                return false;
            }
            final String delete = mContext.getString(R.string.delete);
            final String collect = mContext.getString(R.string.collect);
            final String withdraw = mContext.getString(R.string.withdraw);
            // Withdraw is offered only for outgoing messages (low type bit 0) with status 2 that
            // are not in the SMS box and are not themselves withdraw notices.
            boolean ownSent = (message.getType() & 0x01) == 0 && message.getStatus() == 2
                    && message.getBoxType() != Type.TYPE_BOX_SMS && message.getType() != Type.TYPE_MSG_WITHDRAW_REVOKE;
            String[] items = ownSent ? new String[]{collect, withdraw, delete} : new String[]{collect, delete};
            MessageOprationDialog dialog = new MessageOprationDialog(mContext, null, items, null);
            dialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
                @Override
                public void onClick(String str, int itemId, String phone) {
                    // The choice is matched by label text, so the order delete, collect, withdraw
                    // decides the branch if two labels were ever equal.
                    if (delete.equals(str)) {
                        mPresenter.deleteMessage(message);
                    } else if (collect.equals(str)) {
                        // The chat type is read when the item is tapped, and it is 0 when the
                        // holder has no adapter.
                        int chatType = mAdapter != null ? mAdapter.getChatType() : 0;
                        mPresenter.addToFavorite(message, chatType, message.getAddress());
                    } else if (withdraw.equals(str)) {
                        mPresenter.sendWithdrawnMessage(message);
                    }
                }
            });
            dialog.show();
            return true;
        }
    }
}
