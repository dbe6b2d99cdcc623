/*
 * Binds a receiving-side call-record chat bubble and turns a tap on it into a new call.
 * bindCallMessage parses the message's call extra into mBodyMap and sets the icon, red dot and
 * caption from it. onClick later reads the same mBodyMap and mMessage, so it acts on whatever
 * message was bound last. Tapping an unseen call clears the red-dot flag in the map at once, then
 * writes the reserialised map back to the stored message on a background thread.
 */
package com.galratec.module_message.ui.adapter.message;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmcc.cmrcs.android.ui.MyApplication;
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
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;

import java.util.Map;

/**
 * 接收方通话类型的气泡消息
 */
@NBSInstrumented
public class CallMsgRecvViewHolder extends BaseViewHolder implements View.OnClickListener {

    private final String TAG = "CallMsgRecvViewHolder";
    public LinearLayout mBuble;
    private ImageView mRedDot;
    public ImageView mCallTypeIcon;
    public EmojiTextView sTvMessage;
    public CheckBox multiCheckBox;

    /**
     * Parsed key/value form of the call extra. It is null before the first successful bind and is
     * set back to null when a parse fails, which onClick checks before doing anything.
     */
    private Map<String, String> mBodyMap;
    /**
     * Last bound message, kept so a click can write the updated extra back to it.
     */
    private Message mMessage;

    public CallMsgRecvViewHolder(View itemView, Activity activity, MessageChatListAdapter messageChatListAdapter, BaseChatContract.Presenter presenter) {
        super(itemView, activity, messageChatListAdapter, presenter);

        sTvMessage = (EmojiTextView) itemView.findViewById(R.id.tv_message);
        multiCheckBox = (CheckBox) itemView.findViewById(R.id.multi_check);
        mCallTypeIcon = (ImageView) itemView.findViewById(R.id.call_type_icon);
        mRedDot = (ImageView) itemView.findViewById(R.id.red_dot);
        mBuble = (LinearLayout) itemView.findViewById(R.id.buble);
        // Click and long click are attached to the bubble only, which is why onClick tests for
        // that view's id.
        mBuble.setOnClickListener(this);
        mBuble.setOnLongClickListener(new ViewHolder.OnMsgContentLongClickListener());
    }

    public void bindCallMessage(Message msg, int position) {
        // A null message returns before any field is touched, leaving the previous binding's state
        // in place.
        if (msg == null) return;
        mMessage =  msg;

        bindHead(msg);
        bindTime(msg, position);
        bindName(msg);
        bindBubble();

        String callMsgBody = msg.getCallMsgExtra();
        // Assigned before the null check, so a failed parse clears the previous row's map instead
        // of letting a later click act on it.
        mBodyMap = CallBubleMsgUtil.getCallBodyMap(callMsgBody);
        if (mBodyMap == null) {
            LogF.e(TAG, "bindCallMessage   mBodyMap is null ,body = " + callMsgBody);
            return;
        }

        String callType = mBodyMap.get("calltype");
        // The lowest type bit picks the direction, independent of which holder class is used: type
        // 3 gives 3 & 1 = 1, the received icon, while type 2 gives 0, the sent icon.
        boolean isRecv = (msg.getType()&0x01)>0?true:false;
        // calltype "1" selects voice icons and "2" selects video icons. Any other value leaves the
        // icon background as it was, possibly from a recycled row.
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
        // Only the exact string "1" shows the dot; a missing key or any other value hides it.
        if ("1".equals(mBodyMap.get("call_msg_show_red_dot")))  {
            mRedDot.setVisibility(View.VISIBLE);
        } else  {
            mRedDot.setVisibility(View.GONE);
        }
        String msgShow = mBodyMap.get("callbublemsgshow");
        sTvMessage.setText(msgShow);
    }

    /**
     * Requires the item root to be a RecycleViewConstraintLayout and the checkbox's parent to be a
     * ConstraintLayout, otherwise these casts throw.
     */
    @Override
    public void bindMultiSelectStatus(boolean isMultiSelectMode, boolean isChecked){
        ((RecycleViewConstraintLayout)itemView).setMode(isMultiSelectMode);
        if(isMultiSelectMode){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) multiCheckBox.getLayoutParams();
            // Pinning both top and bottom to the ll view centres the checkbox vertically against
            // it.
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
        // Every way out of this method must call onClickEventExit after this enter, so the early
        // return below calls it itself.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.buble) {
                if (mBodyMap == null) {
                    LogF.e(TAG, "onClick mBodyMap is null ");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                if (mBodyMap != null)  {
                    if ("1".equals(mBodyMap.get("call_msg_show_red_dot")))  {
                        // The map and the dot change on the UI thread immediately, so a quick
                        // second tap already sees "0" and does not queue another write.
                        mBodyMap.put("call_msg_show_red_dot", "0");
                        mRedDot.setVisibility(View.GONE);
                        // persist the cleared red dot state off the UI thread
                        HandlerThreadFactory.runToBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                // The map is serialised when the task runs, not when it was
                                // posted, and is stored into mMessage before the message is
                                // updated.
                                String body = CallBubleMsgUtil.MapToString(mBodyMap);
                                mMessage.setCallMsgExtra(body);
                                MessageUtils.updateMessage(MyApplication.getAppContext(), mMessage);
                            }
                        });
                    }
                    // The call is placed whether or not the dot was just cleared. "1" passes false
                    // and "2" passes true as the third argument; any other calltype places no
                    // call.
                    if("1".equals(mBodyMap.get("calltype"))){
                        CallRecordsUtils.voiceCallForBubble(activity, mBodyMap.get("call_number"), false, "");
                    }else if("2".equals(mBodyMap.get("calltype"))){
                        CallRecordsUtils.voiceCallForBubble(activity, mBodyMap.get("call_number"), true, "");
                    }
                }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
