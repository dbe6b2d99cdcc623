/*
 * Binds a text bubble: bindText runs the shared base bind first and then sets the text and the
 * send-failure marker. The marker's tap handler is set once in the constructor and resends
 * whatever message the holder holds at that moment through the presenter. The multi-select
 * checkbox and the failure marker are optional in the layout and are skipped when absent.
 */
package com.galratec.module_message.ui.adapter.message;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.Message;

/**
 * A text bubble (enhanced message, SMS, MMS subject, and every kind this list has no own bubble
 * for, shown by its summary text). A sent one that failed shows so; a tap on that sends it again.
 */
public class TextMsgViewHolder extends BaseViewHolder {

    public TextView sTvMessage;
    public CheckBox multiCheckBox;
    public TextView sTvSendFail;

    public TextMsgViewHolder(View itemView, Activity activity, MessageChatListAdapter adapter, BaseChatContract.Presenter presenter) {
        super(itemView, activity, adapter, presenter);
        sTvMessage = itemView.findViewById(R.id.tv_message);
        multiCheckBox = itemView.findViewById(R.id.multi_check);
        // Long-press goes on the bubble container when the layout has one, otherwise on the text
        // itself.
        View longClickTarget = sLlBubble != null ? sLlBubble : sTvMessage;
        longClickTarget.setOnLongClickListener(new OnMsgContentLongClickListener());
        sTvSendFail = itemView.findViewById(R.id.tv_send_fail);
        if (sTvSendFail != null) {
            sTvSendFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mMessage is read at tap time, so a recycled holder resends the message it
                    // currently shows.
                    mPresenter.reSend(mMessage);
                }
            });
        }
    }

    public void bindText(Message msg, CharSequence text, int position) {
        bind(msg, position);
        sTvMessage.setText(text);
        if (sTvSendFail != null) {
            // Only status 3 shows the failure marker; every other status hides it.
            sTvSendFail.setVisibility(msg.getStatus() == 3 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindMultiSelectStatus(boolean isMultiSelectMode, boolean isChecked) {
        if (multiCheckBox == null) {
            return;
        }
        multiCheckBox.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);
        // Leaving multi-select mode also unchecks the box, so a stale check never shows on the
        // next entry into the mode.
        multiCheckBox.setChecked(isMultiSelectMode && isChecked);
    }
}
