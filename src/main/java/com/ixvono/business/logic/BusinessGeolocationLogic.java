/*
 * Sends and resends location messages over RCS, and retries fetching pending received locations,
 * in response to numbered service actions. A lazily created single instance registers five action
 * codes, and onReceiveAction passes each code to its handler. Every outgoing send follows the same
 * sequence. It reads the coordinates, label and target from the message bundle, inserts a local
 * row to get its id, and passes that id as a cookie to the SDK send call. It then writes back the
 * status and the SDK's message ids. Resends rebuild the same bundle from a stored Message and go
 * back through the push path, and a shared-preferences flag can turn on a broadcast of send
 * timings.
 */
package com.ixvono.business.logic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.zenrimex.cmcc.app.lemon.MtcGsGinfo;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.model.Location;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.Platform;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.PlatformUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.IGeolocationWrapper;
import com.ixvono.core.juphoonwrapper.IPMsgWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

import java.util.ArrayList;
import java.util.List;

public class BusinessGeolocationLogic extends BusinessBaseLogic{
    private final String TAG = "BusinessGeolocationLogic";

    private static BusinessGeolocationLogic sGeolocationLogic;
    /**
     * Action codes registered by initActionListener; each code needs a matching branch in
     * onReceiveAction, otherwise it is registered but nothing handles it.
     */
    private static List<Integer> sActions = new ArrayList<Integer>();

    private IGeolocationWrapper mGeolocationWrapper;
    private IPMsgWrapper mPMsgWrapper;
    private Context mContext;

    static {
        sActions.add(183);
        sActions.add(249);
        sActions.add(273);
        sActions.add(274);
        sActions.add(308);
    }

    /**
     * Captures the service context and the two SDK wrappers once; every later send, fetch and id
     * lookup goes through these references.
     */
    private BusinessGeolocationLogic(){
        mContext = RcsService.getService();
        mGeolocationWrapper = SdkWrapperManager.getGeolocationWrapper();
        mPMsgWrapper = SdkWrapperManager.getPMsgWrapper();
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static BusinessGeolocationLogic getInstence(){
        if(null == sGeolocationLogic){
            sGeolocationLogic = new BusinessGeolocationLogic();
        }
        return sGeolocationLogic;
    }

    @Override
    public void initActionListener() {
        for(int action : sActions){
            addActionListener(action);
        }
    }

    @Override
    public void onReceiveAction(SendServiceMsg msg) {
        if(msg.action == 183){
            rcsGsGInfoPushBoth(msg);
        } else if(msg.action == 249){
            rcsGsGInfoPushBothP(msg);
        } else if(msg.action == 273){
            resumeGeolocation(msg);
        } else  if(msg.action == 274){
            resumeGroupGeolocation(msg);
        } else if(msg.action == 308){
            rcsSendLocationToChatbot(msg);
        }
    }

    /**
     * Sends the location to the participant through the plain message wrapper as a geo URI string
     * instead of through the geolocation wrapper. The participant URI is stored unchanged as the
     * address. On success the IMDN, conversation and contribution ids come from the message
     * wrapper, but no backup id is set and no performance broadcast is sent.
     */
    private void rcsSendLocationToChatbot(SendServiceMsg msg) {
        String pcFreeText = msg.bundle.getString("GELOCATION_PCFREETEXT");
        double dLatitude = msg.bundle.getDouble("GELOCATION_DLATITUDE");
        double dLongitude = msg.bundle.getDouble("GELOCATION_DLONGITUDE");
        float fRadius = msg.bundle.getFloat("GELOCATION_FRADIUS");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcLabel = msg.bundle.getString("GELOCATION_PCLABEL");
        String person = msg.bundle.getString("MESSAGE_PERSON");
        int id = msg.bundle.getInt("USER_ID");
        LogF.d(TAG, "doExcutePushBoth send pcUri:" + pcUri + " person:" + person);
        // Body layout is longitude:latitude:radius:label:freeText, with six decimals per number;
        // lon 116.4, lat 39.9, radius 10, label "Park", text "Gate" gives
        // "116.400000:39.900000:10.000000:Park:Gate".
        String body = String.format("%f:%f:%f:%s:%s", dLongitude, dLatitude, fRadius,
                pcLabel, pcFreeText);
        Message item = new Message();
        item.setId(id);
        item.setAddress(pcUri);
        item.setType(258);
        item.setDate(TimeUtil.getCurrentTime());
        item.setStatus(1);
        item.setBody(body);
        item.setSendAddress(RcsCliDb.getUserName());
        if (!TextUtils.isEmpty(person)) {
            item.setPerson(person);
        }
        // The row has to exist before the send, because its id, parsed from the returned URI,
        // becomes the cookie given to the SDK and the key for the final update.
        Uri uri = MessageUtils.insertMessage(mContext, item);
        int cookie = MessageUtils.getIdFromUri(uri);
        item.setId(cookie);
        long clientSendBefore = System.currentTimeMillis();
        if (TextUtils.isEmpty(pcLabel)) {
            pcLabel = pcFreeText;
        }
        // Latitude is written before longitude, as the geo URI scheme expects.
        String url = String.format("geo:%f,%f", dLatitude, dLongitude);
        int msgId = mPMsgWrapper.rcsImPMsgSendChatBot(cookie, pcUri, url, 9);
        LogF.d(TAG, "rcsSendLocationToChatbot msgId:" + msgId);

        // A result of -1 marks a failed send; the row is then rewritten with status 3 instead of
        // the status 1 it was inserted with.
        if (msgId == -1) {
            item.setStatus(3);
        } else {
            String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(msgId);
            String convId = mPMsgWrapper.rcsImPMsgGetConvId(msgId);
            String contId = mPMsgWrapper.rcsImPMsgGetContId(msgId);
            item.setMsgId(imdnMsgId);
            item.setContributionId(contId);
            item.setConversationId(convId);
            LogF.d(TAG, "rcsSendLocationToChatbot:  imdnMsgId: " + imdnMsgId);
        }
        MessageUtils.updateMessage(mContext, item);
    }

    /**
     * Retries a one-to-one location fetch over MSRP: the number read from GROUP_CHAT_URI is
     * normalised and turned into a URI first. A positive result sets row USER_ID to status 1, and
     * any other result leaves the row untouched.
     */
    private void resumeGeolocation(SendServiceMsg msg){
        int id = msg.bundle.getInt("USER_ID");
        String transId = msg.bundle.getString("FILE_TRANSFER_ID");
        String msgId = msg.bundle.getString("IMDN_MESSAG_ID");
        String remote = msg.bundle.getString("GROUP_CHAT_URI");
        remote = RcsUri.Rcs_UriFormatX(NumberUtils.formatPhone(remote), false);

        int ret = MtcGsGinfo.Mtc_GInfoFetchViaMsrp(id, remote, transId);
        LogF.d(TAG, "resumeGeolocation:" + ret);
        if(ret > 0){
            Message item = new Message();
            item.setStatus(1);
            item.setId(id);
            MessageUtils.updateMessage(mContext, item);
        }
    }

    /**
     * Group counterpart: the group's identity is looked up from the chat URI and passed together
     * with it to the X fetch call, and on success the status update goes through GroupChatUtils
     * instead of MessageUtils.
     */
    private void resumeGroupGeolocation(SendServiceMsg msg){
        int id = msg.bundle.getInt("USER_ID");
        String transId = msg.bundle.getString("FILE_TRANSFER_ID");
        String msgId = msg.bundle.getString("IMDN_MESSAG_ID");
        String remote = msg.bundle.getString("GROUP_CHAT_URI");
        String identify = GroupChatUtils.getIdentify(mContext, remote);

        int ret = MtcGsGinfo.Mtc_GInfoFetchViaMsrpX(id, identify, transId, remote);
        LogF.d(TAG, "resumeGroupGeolocation:" + ret);
        if(ret > 0){
            Message item = new Message();
            item.setStatus(1);
            item.setId(id);
            GroupChatUtils.update(mContext, item);
        }
    }

    /**
     * Lets the shared push sequence change only the SDK call that sends the coordinates; the
     * callers treat exactly -1 as failure and any other value as an id they can query.
     */
    private interface PushBothCallback {
        int excuteMethod(Object zCookie, String pcFreeText, double dLatitude, double dLongitude, float fRadius,
                String pcUri, String pcLabel, SendServiceMsg msg);
    }

    /**
     * Platform variant: sends through the P coordinate call and stores the record as a Platform
     * row.
     */
    private void rcsGsGInfoPushBothP(SendServiceMsg msg) {
        doExcutePushBothP(msg, new PushBothCallback() {

            @Override
            public int excuteMethod(Object zCookie, String pcFreeText, double dLatitude, double dLongitude, float fRadius,
                    String pcUri, String pcLabel, SendServiceMsg msg) {
                return mGeolocationWrapper.rcsGsGInfoPushCoordP(zCookie, dLatitude, dLongitude, fRadius, pcUri, pcLabel);
            }
        });
    }

    /**
     * Picks the send call by target URI: a URI that contains ";" goes to PushCoordU and any other
     * goes to PushCoord. Neither call receives the free text or the bundle.
     */
    public void rcsGsGInfoPushBoth(SendServiceMsg msg){
        doExcutePushBoth(msg, new PushBothCallback() {

            @Override
            public int excuteMethod(Object zCookie, String pcFreeText, double dLatitude, double dLongitude, float fRadius,
                    String pcUri, String pcLabel, SendServiceMsg msg) {
                int dwGInfoId = -1;
                if(pcUri.contains(";")){
                    dwGInfoId = mGeolocationWrapper.rcsGsGInfoPushCoordU(zCookie, dLatitude, dLongitude, fRadius, pcUri, pcLabel);
                }else{
                    dwGInfoId = mGeolocationWrapper.rcsGsGInfoPushCoord(zCookie, dLatitude, dLongitude, fRadius, pcUri, pcLabel);
                }
                return dwGInfoId;
            }
        });
    }

    private void doExcutePushBoth(SendServiceMsg msg, PushBothCallback callback) {
        String pcFreeText = msg.bundle.getString("GELOCATION_PCFREETEXT");
        double dLatitude = msg.bundle.getDouble("GELOCATION_DLATITUDE");
        double dLongitude = msg.bundle.getDouble("GELOCATION_DLONGITUDE");
        float fRadius = msg.bundle.getFloat("GELOCATION_FRADIUS");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcLabel = msg.bundle.getString("GELOCATION_PCLABEL");
        String person = msg.bundle.getString("MESSAGE_PERSON");
        int id = msg.bundle.getInt("USER_ID");
        LogF.d(TAG, "doExcutePushBoth send pcUri:" + pcUri + " person:" + person);
        // The body is built before the label fallback below. An empty label therefore stays empty
        // in the stored body and a missing label is written as "null" by String.format, while the
        // SDK gets the free text as the label.
        String body = String.format("%f:%f:%f:%s:%s", dLongitude, dLatitude, fRadius,
                pcLabel, pcFreeText);
        Message item = new Message();
        item.setId(id);
        // The stored address is the getNumForStore form of pcUri, while the raw pcUri is what the
        // callback sends to.
        item.setAddress(NumberUtils.getNumForStore(pcUri));
        item.setType(258);
        item.setDate(TimeUtil.getCurrentTime());
        item.setStatus(1);
        item.setBody(body);
        item.setSendAddress(RcsCliDb.getUserName());
        // Bundles built by getGeolocationMsg carry no MESSAGE_PERSON, so on resends the person
        // stays unset.
        if (!TextUtils.isEmpty(person)) {
            item.setPerson(person);
        }
        Uri uri = MessageUtils.insertMessage(mContext, item);
        int cookie = MessageUtils.getIdFromUri(uri);
        item.setId(cookie);
        long clientSendBefore = System.currentTimeMillis();
        if (TextUtils.isEmpty(pcLabel)) {
            pcLabel = pcFreeText;
        }
        // The cookie passed here is the row id, so the SDK's later reports for this send can be
        // matched to this row.
        int dwGInfoId = callback.excuteMethod(cookie, pcFreeText, dLatitude, dLongitude, fRadius, pcUri, pcLabel, msg);
        long clientSendAfter = System.currentTimeMillis();
        if (dwGInfoId == -1) {
            item.setStatus(3);
        } else {
            String imdnMsgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(dwGInfoId);
            String convId = mGeolocationWrapper.rcsGsGInfoGetConvId(dwGInfoId);
            String contId = mGeolocationWrapper.rcsGsGInfoGetContId(dwGInfoId);
            item.setMsgId(imdnMsgId);
            // The IMDN id is stored twice, as the message id and as its backup copy.
            item.setMsgIdBackup(imdnMsgId);
            item.setContributionId(contId);
            item.setConversationId(convId);
        }
        // The IMDN id is queried again here, but the performance method only includes it when
        // dwGInfoId is not -1.
        doExcuteGeolocationPerformance(dwGInfoId, clientSendBefore, clientSendAfter, body, cookie,
                mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(dwGInfoId));
        MessageUtils.updateMessage(mContext, item);
    }


    /**
     * Same sequence as doExcutePushBoth, but it stores the record through PlatformUtils with a
     * System.currentTimeMillis date, and reads neither MESSAGE_PERSON nor USER_ID.
     */
    private void doExcutePushBothP(SendServiceMsg msg, PushBothCallback callback) {
        String pcFreeText = msg.bundle.getString("GELOCATION_PCFREETEXT");
        double dLatitude = msg.bundle.getDouble("GELOCATION_DLATITUDE");
        double dLongitude = msg.bundle.getDouble("GELOCATION_DLONGITUDE");
        float fRadius = msg.bundle.getFloat("GELOCATION_FRADIUS");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcLabel = msg.bundle.getString("GELOCATION_PCLABEL");
        // Free text fills both the label slot and the free-text slot, so with the earlier example
        // the stored body ends in ":Gate:Gate" whatever the label is.
        String body = String.format("%f:%f:%f:%s:%s", dLongitude, dLatitude, fRadius,
                pcFreeText, pcFreeText);
        Platform item = new Platform();
        item.setAddress(NumberUtils.getNumForStore(pcUri));
        item.setType(258);
        item.setDate(System.currentTimeMillis());
        item.setStatus(1);
        item.setBody(body);
        item.setSendAddress(RcsCliDb.getUserName());
        Uri uri = PlatformUtils.insert(mContext, item);
        int cookie = MessageUtils.getIdFromUri(uri);
        item.setId(cookie);
        long clientSendBefore = System.currentTimeMillis();
        if (TextUtils.isEmpty(pcLabel)) {
            pcLabel = pcFreeText;
        }
        int dwGInfoId = callback.excuteMethod(cookie, pcFreeText, dLatitude, dLongitude, fRadius, pcUri, pcLabel, msg);
        long clientSendAfter = System.currentTimeMillis();
        if (dwGInfoId == -1) {
            item.setStatus(3);
        } else {
            String imdnMsgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(dwGInfoId);
            String convId = mGeolocationWrapper.rcsGsGInfoGetConvId(dwGInfoId);
            String contId = mGeolocationWrapper.rcsGsGInfoGetContId(dwGInfoId);
            item.setMsgId(imdnMsgId);
            item.setMsgIdBackup(imdnMsgId);
            item.setContributionId(contId);
            item.setConversationId(convId);
        }
        doExcuteGeolocationPerformance(dwGInfoId, clientSendBefore, clientSendAfter, body, cookie,
                mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(dwGInfoId));
        PlatformUtils.update(mContext, item);

    }

    /**
     * Does nothing unless performance_is_open in performance_sp is true. When it is true, it
     * broadcasts performanceTestForClientSendAction with the times taken just before and just
     * after the SDK send, the body and the row id. A failed send sets currentIsSuccessful to false
     * and leaves out imdnMsgId.
     */
    private void doExcuteGeolocationPerformance(int dwGInfoId, long clientSendBefore, long clientSendAfter, String body, int cookie,
            String imdnMsgId) {
        // MODE_MULTI_PROCESS makes SharedPreferences reread the file when another process has
        // changed it, so a flag switched elsewhere is picked up.
        SharedPreferences perforanceSP = mContext.getSharedPreferences("performance_sp",
                Context.MODE_MULTI_PROCESS);
        boolean isOpen = perforanceSP.getBoolean("performance_is_open", false);
        if (isOpen) {
            if (dwGInfoId == -1) {
                Intent intentMessage = new Intent("performanceTestForClientSendAction");
                intentMessage.putExtra("clientSendBeforeTime", clientSendBefore);
                intentMessage.putExtra("clientSendAfterTime", clientSendAfter);
                intentMessage.putExtra("currentPerMsgBody", body);
                intentMessage.putExtra("performanceId", cookie);
                intentMessage.putExtra("currentIsSuccessful", false);
                mContext.sendBroadcast(intentMessage);

            } else {
                Intent intentMessage = new Intent("performanceTestForClientSendAction");
                intentMessage.putExtra("clientSendBeforeTime", clientSendBefore);
                intentMessage.putExtra("clientSendAfterTime", clientSendAfter);
                intentMessage.putExtra("currentPerMsgBody", body);
                intentMessage.putExtra("performanceId", cookie);
                intentMessage.putExtra("imdnMsgId", imdnMsgId);
                intentMessage.putExtra("currentIsSuccessful", true);
                mContext.sendBroadcast(intentMessage);
            }
        }
    }

    /**
     * Lets the resend path choose between the one-to-one push and the platform push once the
     * bundle is rebuilt.
     */
    private interface WaitingMsgCallback {
        void excuteMethod(SendServiceMsg sendServiceMsg);
    }

    /**
     * Rebuilds a send bundle from a stored message. A Location is built from the stored body, and
     * its fields, together with the row id and address, go into getGeolocationMsg. The callback
     * then runs the normal push path.
     */
    private void sendWaitingMsg(Message msg, WaitingMsgCallback callback) {
        int userId = (int) msg.getId();
        String uri = msg.getAddress();
        String message = msg.getBody();
        // Compared below with 258, which is the type every push path here gives the rows it
        // inserts.
        int msgType = msg.getType();
        Location loc = new Location(message);
        String pcFreeText = loc.freeText;
        double dLatitude = loc.latitude;
        double dLongitude = loc.longitude;
        float fRadius = loc.radius;
        String pcLabel = loc.title;
        SendServiceMsg sendServiceMsg = getGeolocationMsg(userId, pcFreeText, dLatitude, dLongitude, fRadius, uri, pcLabel);
        // only outgoing location messages are resent
        if (msgType == 258) {
            callback.excuteMethod(sendServiceMsg);
        }
    }

    /**
     * Resends through rcsGsGInfoPushBoth, so the message goes through the same insert, send and
     * update steps as a fresh action 183.
     */
    public void sendGeolocationMsg(Message msg) {
        sendWaitingMsg(msg, new WaitingMsgCallback() {
            @Override
            public void excuteMethod(SendServiceMsg sendServiceMsg) {
                rcsGsGInfoPushBoth(sendServiceMsg);
            }
        });
    }

    /**
     * Resends through rcsGsGInfoPushBothP, the same steps as a fresh action 249.
     */
    public void sendPlatformGeolocationMsg(Message msg) {
        sendWaitingMsg(msg, new WaitingMsgCallback() {
            @Override
            public void excuteMethod(SendServiceMsg sendServiceMsg) {
                rcsGsGInfoPushBothP(sendServiceMsg);
            }
        });
    }

    /**
     * Writes the values under the keys the push methods read. MESSAGE_PERSON is not written, and
     * rcsGsGInfoPushBothP never reads USER_ID.
     */
    private SendServiceMsg getGeolocationMsg(int userId, String pcFreeText, double dLatitude, double dLongitude, float fRadius,
                                       String pcUri, String pcLabel){
        SendServiceMsg msg = new SendServiceMsg();
        msg.bundle.putInt("USER_ID", userId);
        msg.bundle.putString("GELOCATION_PCFREETEXT", pcFreeText);
        msg.bundle.putDouble("GELOCATION_DLATITUDE", dLatitude);
        msg.bundle.putDouble("GELOCATION_DLONGITUDE", dLongitude);
        msg.bundle.putFloat("GELOCATION_FRADIUS", fRadius);
        msg.bundle.putString("PARTICIPANT_URI", pcUri);
        msg.bundle.putString("GELOCATION_PCLABEL", pcLabel);
        return msg;
    }
}
