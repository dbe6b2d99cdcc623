/*
 * Receives service messages for four call-related action codes and turns each into a call-screen
 * launch, a conference rejoin or a call placed through BusinessCallCbListener. The shared instance
 * is created lazily by getInstence and takes its context from RcsService. onReceiveAction
 * dispatches on the action code and reads each handler's parameters from the message bundle. It
 * also keeps the latest call state and multi-call flag, which rcsSessChangeCallAction sets and
 * forwards to the app as action 234. The calling flag itself is read from and written to
 * RcsServiceAIDLManager.
 */
package com.galratec.module_call.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galratec.module_call.listener.BusinessCallCbListener;
import com.galratec.module_call.ui.activity.MultiVideoActivity;
import com.galratec.module_call.ui.activity.VideoMeetingActivity;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.model.ContactBean;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.service.RcsServiceAIDLManager;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BusinessCallLogic extends BusinessBaseLogic{
    private Context mContext ;
    private static BusinessCallLogic sCallLogic;
    private static final String TAG = "BusinessCallLogic";
    // ------------------------- 变量定义 -------------------------
    private boolean isMultiCallType = false;
    /**
     * Last state passed to rcsSessChangeCallAction, returned by getCallState.
     */
    private boolean newState = false;

    /**
     * Held weakly so registering an observer does not keep it alive; once it is collected,
     * getOnAddParticipantsObserver returns null.
     */
    private WeakReference<OnAddParticipantsObserver> mOnAddParticipantsObserver;
    public BusinessCallLogic(){
        mContext = RcsService.getService();
    }
    /**
     * Creates the instance on the first call and returns that same one afterwards; the constructor
     * takes RcsService.getService() at that moment as its context.
     */
    public static BusinessCallLogic getInstence(){
        if(null == sCallLogic){
            sCallLogic = new BusinessCallLogic();
        }
        return sCallLogic;
    }
    public interface  OnAddParticipantsObserver{
        void onReceiverNotifyUI(ArrayList<String> numbers);
    }
    public void setOnAddParticipantsObserver(OnAddParticipantsObserver OnAddParticipantsObserver) {
        // Passing null clears the observer instead of wrapping null in a reference.
        this.mOnAddParticipantsObserver = OnAddParticipantsObserver == null ? null :
                new WeakReference<>(OnAddParticipantsObserver);
    }

    public OnAddParticipantsObserver getOnAddParticipantsObserver() {
        return this.mOnAddParticipantsObserver == null ? null : this.mOnAddParticipantsObserver.get();
    }
    @Override
    public void initActionListener() {
        // Registers the four action codes that onReceiveAction has cases for.
        addActionListener(217);
        addActionListener(239);
        addActionListener(238);
        addActionListener(240);
    }

    @Override
    public void onReceiveAction(SendServiceMsg serviceMsg) {
        // Any other action matches no case and has no effect.
        switch (serviceMsg.action) {
            case 217:
                String userName = serviceMsg.bundle.getString("user_name");
                String enrichPath = serviceMsg.bundle.getString("enterprisepath");
                //拨号盘主动拨号
                rcsSessCall(serviceMsg.bundle.getString("PHONE_NUMBER"),
                        serviceMsg.bundle.getBoolean("IS_VIDEO_CALL"),userName,enrichPath);
                break;
            case  239:
                rcsSessMultiVideoPartyCall(serviceMsg);
                break;
            case 238:
                //拨号盘进入视频会议
                rcsStartVideoMeeting(serviceMsg);
                break;
            case 240:
                // Rejoins a conference using only the id from the bundle; a missing key gives a
                // null id, which is passed on as is.
                String confId = serviceMsg.bundle.getString("multiparty_join_again_conf_id");
                SdkWrapperManager.getMultipartyCallWrapper().rcsConfJoinX(0,null,confId);
                break;
        }
    }
    //视频会议
    public  void  rcsStartVideoMeeting(SendServiceMsg serviceMsg){
        // The empty-string default makes a missing key and an empty code take the same branch,
        // which only logs and starts no activity.
        String meetingCode = serviceMsg.bundle.getString("MEETING_CODE","");
        // An absent key reads as false.
        boolean mActiveJoin = serviceMsg.bundle.getBoolean("ACTIVE_JOIN");
        Intent intent = new Intent(RcsService.getService(), VideoMeetingActivity.class);
        // NEW_TASK is needed because the activity is started from the service context rather than
        // an activity; CLEAR_TOP with SINGLE_TOP brings an existing instance forward and hands it
        // the intent instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(meetingCode)) {
            intent.putExtra("MEETING_CODE", meetingCode);
            LogF.i(TAG,"rcsStartVideoMeeting-拨号盘进入视频会议成功，会议码-"+meetingCode);
            intent.putExtra("ACTIVE_JOIN", mActiveJoin);
            RcsService.getService().startActivity(intent);
        } else {
            LogF.i(TAG,"rcsStartVideoMeeting-拨号盘进入视频会议失败，会议码为空");
        }
    }
    //1:N视频
    public void  rcsSessMultiVideoPartyCall(SendServiceMsg sms){
        ArrayList<String> participantNumbers = sms.bundle.getStringArrayList("PARTICIPANT_NUMBERS");
        // A missing list starts nothing; an empty list still opens the screen with no
        // participants.
        if(participantNumbers !=  null){
            int size = participantNumbers.size();
            ArrayList<ContactBean> contactBeen = new ArrayList<>();
            for (int i = 0 ;i<size;i++){
                String number = participantNumbers.get(i);
                ContactBean conbean = new ContactBean();
                conbean.setContactNumber(number);
                // Each number becomes a contact with status 0; numbers are not checked or
                // de-duplicated, so ["a","a"] yields two entries.
                conbean.setStatusCode(0);
                contactBeen.add(conbean);
            }
            Intent intent = new Intent(RcsService.getService(), MultiVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putParcelableArrayList("number",contactBeen);
            mBundle.putString("PHONE_NUMBER", sms.bundle.getString("PHONE_NUMBER"));
            //标识本地视频窗口是大窗口还是小窗口，如果是小窗口的时候不在数据列表中这个位置显示本地摄像头的数据
            mBundle.putInt("isHide", sms.bundle.getInt("isHide",-1));
            // Keys missing from the incoming bundle are copied as null for the strings and -1 for
            // isHide and SOURCE, so the screen can tell an absent value.
            mBundle.putString("GROUP_CHAT_ID", sms.bundle.getString("GROUP_CHAT_ID"));
            // 页面来源
            mBundle.putInt("SOURCE", sms.bundle.getInt("SOURCE",-1));
            intent.putExtras(mBundle);
            RcsService.getService().startActivity(intent);
        }
    }

    /**
     * 进入通话页面
     * @param number
     */
    private void rcsSessCall(String number, boolean isVideoCall,String user_name,String enterprisepath) {
        if(LogF.isDebug()){
            LogF.v(TAG, "=======rcsSessCall========" + number);
        }

        //统一处理号码
        String uri = MtcUri.Mtc_UriFormatX(number, false);
        // When not registered, the transport code extends the URI: 1 appends ;transport=tcp, 2
        // appends ;transport=tls, and any other value leaves it as formatted.
        if (MtcCliDb.Mtc_CliDbGetUserReg()) {//Mtc_CliDbGetUserReg方法代表返回是否注册
        } else {
            int rt = MtcCliDb.Mtc_CliDbGetSipRegTpt();//获取注册传输协议
            if (1 == rt) {//如果传输协议是TCP
                uri += ";transport=tcp";
            } else if (2 == rt) {//如果传输协议是TLS
                uri += ";transport=tls";
            }
        }

        //通话页面使用原号码
        BusinessCallCbListener.callVoiceActivity(0, number, isVideoCall,user_name,enterprisepath);
    }


    /**
     * The call state the call screen keeps in RcsServiceAIDLManager: set when a call screen starts its call
     * (VoiceCallPresenter.initManager), cleared when it ends.
     */
    public boolean isCalling() {
        // The manager reports the state as an int; only 1 counts as calling, every other value as
        // not calling.
        return RcsServiceAIDLManager.getInstance().isCalling() == 1;
    }

    public void setCalling(boolean calling) {
        RcsServiceAIDLManager.getInstance().setCalling(calling);
    }

    public boolean getCallType(){
        return isMultiCallType;
    }
    public boolean getCallState(){
        return  newState;
    }

    /**
     * Both fields are updated before the message is sent, so getCallState and getCallType already
     * return the new values while the app handles action 234 with the state and number.
     */
    public void rcsSessChangeCallAction(boolean newAction ,String number,boolean isMultiCallType) {
        if(LogF.isDebug()) {
            LogF.v(TAG, "rcsSessChangeCallState : "+ newAction);
        }
        newState = newAction;
        this.isMultiCallType = isMultiCallType;
        Bundle bundle = new Bundle();
        bundle.putInt("action", 234);
        bundle.putBoolean("call_state", newAction);
        bundle.putString("call_state_number",number);
        sendMsgToApp(bundle);
    }

}
