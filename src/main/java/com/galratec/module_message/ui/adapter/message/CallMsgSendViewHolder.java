/*
 * Binds the sender-side call-record bubble and starts a call when it is tapped. bindCallMessage
 * parses the message's call extra into mBodyMap and sets the icon and caption from it. onClick
 * reads that same mBodyMap, so a tap acts on the last bound message. Unlike the receiving bubble
 * there is no red dot, and a click changes nothing in the stored message.
 */
package com.galratec.module_message.ui.adapter.message;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.widget.RecycleViewConstraintLayout;
import com.cmcc.cmrcs.android.widget.emoji.EmojiTextView;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.callmsgbuble.CallBubleMsgUtil;
import com.ixvono.business.model.Message;
import com.ixvono.common.utils.LogF;

import java.util.Map;

/**
 * 发送方的通话类型
 */
@NBSInstrumented
public class CallMsgSendViewHolder extends BaseViewHolder implements View.OnClickListener {
    private final String TAG = "CallMsgSendViewHolder";
    public LinearLayout mBuble;
    public EmojiTextView sTvMessage;
    public ImageView mCallTypeIcon;
    public CheckBox multiCheckBox;

    /**
     * Null until a bind parses successfully, and set back to null whenever a later parse fails;
     * onClick relies on this to ignore taps.
     */
    private Map<String, String> mBodyMap;
    private Message mMessage;

    public CallMsgSendViewHolder(View itemView, Activity activity, MessageChatListAdapter messageChatListAdapter, BaseChatContract.Presenter presenter) {
        super(itemView, activity, messageChatListAdapter, presenter);
        sTvMessage = (EmojiTextView) itemView.findViewById(R.id.tv_message);
        multiCheckBox = (CheckBox) itemView.findViewById(R.id.multi_check);
        mCallTypeIcon = (ImageView) itemView.findViewById(R.id.call_type_icon);

        mBuble = (LinearLayout) itemView.findViewById(R.id.buble);
        // Listeners go on the bubble only, matching the id test in onClick.
        mBuble.setOnClickListener(this);
        mBuble.setOnLongClickListener(new ViewHolder.OnMsgContentLongClickListener());
    }

    public void bindCallMessage(Message msg, int position) {
        // A null message returns before any field is updated, so the previous binding stays in
        // effect.
        if (msg == null) return;
        mMessage = msg;
        bindHead(msg);
        bindTime(msg, position);
        bindName(msg);
        bindBubble();

        String callMsgBody = msg.getCallMsgExtra();
        // Assigned before the null check, so a failed parse drops the recycled row's old map.
        mBodyMap = CallBubleMsgUtil.getCallBodyMap(callMsgBody);
        if (mBodyMap == null) {
            LogF.e(TAG, "bindCallMessage   mBodyMap is null ,body = " + callMsgBody);
            return;
        }
        String callType = mBodyMap.get("calltype");
        // The icon direction comes from the lowest type bit, not from this class being the sender
        // holder: type 5 gives 5 & 1 = 1 and shows a received icon.
        boolean isRecv = (msg.getType()&0x01)>0?true:false;
        // Only "1" (voice) and "2" (video) change the icon; other values keep whatever background
        // a recycled row had.
        if("1".equals(callType)){
            if(isRecv){
                mCallTypeIcon.setBackgroundResource(R.drawable.cc_chat_voicecall_recv);
            }else{
                mCallTypeIcon.setBackgroundResource(R.drawable.cc_chat_voicecall_send);
            }
        }else if("2".equals(callType)){
            if(isRecv){
                mCallTypeIcon.setBackgroundResource(R.drawable.cc_chat_videocall_recv);
            }else{
                mCallTypeIcon.setBackgroundResource(R.drawable.cc_chat_video_send);
            }
        }
        // The caption is taken as stored in the extra, with no fallback when the key is absent.
        String msgShow = mBodyMap.get("callbublemsgshow");
        sTvMessage.setText(msgShow);
    }

    /**
     * Casts assume a RecycleViewConstraintLayout item root and ConstraintLayout params on the
     * checkbox; any other layout throws here.
     */
    @Override
    public void bindMultiSelectStatus(boolean isMultiSelectMode, boolean isChecked){
        ((RecycleViewConstraintLayout)itemView).setMode(isMultiSelectMode);
        if(isMultiSelectMode){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) multiCheckBox.getLayoutParams();
            // Anchoring top and bottom to the ll view centres the checkbox vertically on it.
            layoutParams.topToTop = R.id.ll;
            layoutParams.bottomToBottom = R.id.ll;
            multiCheckBox.setLayoutParams(layoutParams);
            multiCheckBox.setVisibility(View.VISIBLE);
            multiCheckBox.setChecked(isChecked);
        }else{
            multiCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each return path has to call onClickEventExit after this enter, hence the explicit call
        // before the early return.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.buble) {
                if (mBodyMap == null) {
                    LogF.e(TAG, "onClick mBodyMap is null ");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // "1" passes false and "2" passes true as the third argument, with the number
                // taken from the map. Any other calltype places no call.
                if("1".equals(mBodyMap.get("calltype"))){
                    CallRecordsUtils.voiceCallForBubble(activity, mBodyMap.get("call_number"), false, "");
                }else if("2".equals(mBodyMap.get("calltype"))){
                    CallRecordsUtils.voiceCallForBubble(activity, mBodyMap.get("call_number"), true, "");
                }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
