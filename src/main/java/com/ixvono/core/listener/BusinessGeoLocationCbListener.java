/*
 * Receives geolocation-share callbacks from the SDK wrapper and mirrors each one into local
 * message stores: one-to-one rows through MessageUtils, group rows through GroupChatUtils and
 * public-account rows through PlatformUtils. For an incoming push, a row is inserted first. The
 * share is then either accepted, or fetched over MSRP using the new row id. Later callbacks find
 * that row again, either by the share's cookie or by its transfer id, and update its body, status
 * or receipt. Outgoing push results are resolved by the cookie in the same way. One shared
 * instance holds the service context and the two wrappers captured at construction.
 */
package com.ixvono.core.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.zenrimex.cmcc.app.lemon.MtcGsGinfo;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.Location;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.Platform;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.PlatformUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.IGeolocationWrapper;
import com.ixvono.core.juphoonwrapper.IPMsgWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsUri;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

/**
 * Only the push, fetch and release callbacks do work. The three pull callbacks are empty.
 */
public class BusinessGeoLocationCbListener implements GeoLocationCallbackListener {
    private static final String TAG = "BusinessGeoLocationCbListener";
    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static BusinessGeoLocationCbListener sBusinessGeoLocationCbListener;

    private Context mContext;
    private IGeolocationWrapper mGeolocationWrapper;
    private IPMsgWrapper mPMsgWrapper;

    /**
     * Captures the running service as context and both SDK wrappers once. Every callback uses
     * these references.
     */
    private BusinessGeoLocationCbListener(BusinessGlobalLogic businessGlobalLogic) {
        mContext = RcsService.getService();
        mGeolocationWrapper = SdkWrapperManager.getGeolocationWrapper();
        mPMsgWrapper = SdkWrapperManager.getPMsgWrapper();
    }

    public static BusinessGeoLocationCbListener getInstance(BusinessGlobalLogic businessGlobalLogic) {
        if (sBusinessGeoLocationCbListener == null) {
            sBusinessGeoLocationCbListener = new BusinessGeoLocationCbListener(businessGlobalLogic);
        }
        return sBusinessGeoLocationCbListener;
    }

    @Override
    public void rcsGsCbPushGInfoRecvIvt(int nGInfoId) {
        boolean ccind = mGeolocationWrapper.rcsGsGInfoHasCcInd(nGInfoId);
        LogF.d(TAG,"rcsGsCbPushGInfoRecvIvt  gInfoId: " + nGInfoId + " ccind:"+ccind);
        boolean offline = mGeolocationWrapper.rcsGsGInfoHasOffInd(nGInfoId);
        boolean group = MtcGsGinfo.Mtc_GsGInfoGetIsFocus(nGInfoId);
        String strTransId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(nGInfoId);
        String msgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(nGInfoId);
        LogF.d(TAG, " rcsGsCbPushGInfoRecvIvt  msgId: " + msgId);
        Bundle bundle = new Bundle();
        mGeolocationWrapper.rcsGsGInfoGetPartp(nGInfoId,bundle);
        // The participant URI comes back in the bundle under "PPCURI". Only its user part is kept
        // as the sender address.
        String address = bundle.getString("PPCURI");
        address = RcsUri.Rcs_UriGetUserPart(address);

        long timeStamp = mGeolocationWrapper.rcsGsGInfoGetDateTime(nGInfoId);
        LogF.d(TAG," rcsGsCbPushGInfoRecvIvt  gInfoId: " + nGInfoId
                + " offline:" + offline + " address:" + address + " strTransId:" + strTransId);
        Message msg = new Message();
        msg.setStatus(1);
        msg.setExtShortUrl(strTransId);
        msg.setDate(TimeUtil.currentTimeMillis(timeStamp));
        msg.setTimestamp(timeStamp);
        msg.setRead(ccind);
        msg.setSeen(ccind);
        // With the cc indication, the row is marked read and seen and gets type 262. Without it,
        // the type is 257 and the read and seen flags stay false.
        msg.setType(ccind ? 262 : 257);
        msg.setMsgId(msgId);

        boolean direct = mGeolocationWrapper.rcsGsGInfoHasDirectInd(nGInfoId);
        LogF.d(TAG,"rcsGsCbPushGInfoRecvIvt: direct>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + direct);
        // The direct indication overrides the addressing with "@pc" and box type 256. It also
        // forces the row unread even when the cc indication had marked it read.
        if (direct) {
            msg.setAddress("@pc");
            msg.setSendAddress("@pc");
            msg.setBoxType(256);
            msg.setSeen(false);
            msg.setRead(false);
        } else if (!group && !ccind && MessageUtils.isSelf(address)) {
            LogF.d(TAG, "rcsGsCbPushGInfoRecvIvt return");
            return;
        }

        // A receipt value is set only for cc shares: 0 when delivery-success requests are enabled
        // in MtcImDb, -1 otherwise.
        if (ccind) {
            boolean Succ = MtcImDb.Mtc_ImDbGetSendDeliSuccReqEnable();
            if (Succ){
                msg.setMessage_receipt(0);
            } else {
                msg.setMessage_receipt(-1);
            }
        }

        // Offline shares insert the row before fetching, so the row id taken from the returned uri
        // can be handed to the fetch call. rcsGsCbFetchGInfoOk later updates the row whose id
        // equals the share's cookie.
        if (offline) {
            Uri uri;
            if (group) {
                String mGroupChatId = mGeolocationWrapper.rcsGsGInfoGetGrpChatId(nGInfoId);
                String identify = GroupChatUtils.getIdentify(mContext, mGroupChatId);
                msg.setAddress(mGroupChatId);
                msg.setSendAddress(address);
                msg.setIdentify(identify);
                uri = GroupChatUtils.insert(mContext, msg);
                // The group fetch also carries the group identify value and group chat id, so the
                // fetched content can be tied to that group.
                MtcGsGinfo.Mtc_GInfoFetchViaMsrpX(MessageUtils.getIdFromUri(uri), identify, strTransId, mGroupChatId);
            } else {
                msg.setAddress(NumberUtils.getPhone(address));
                msg.setSendAddress(address);
                uri = MessageUtils.insertMessage(mContext, msg);
                int zCookie = MessageUtils.getIdFromUri(uri);
                // The raw user part is normalised to a phone number and then rebuilt as a URI
                // before the fetch. The stored row keeps the unformatted address as sender.
                address = NumberUtils.formatPhone(address);
                address = RcsUri.Rcs_UriFormatX(address, false);
                MtcGsGinfo.Mtc_GInfoFetchViaMsrp(zCookie, address, strTransId);
            }
        } else {
            // Online shares store a row without a body and accept the push. The location text is
            // written later by rcsGsCbPushGInfoRecvDone.
            if (group) {
                String mGroupChatId = mGeolocationWrapper.rcsGsGInfoGetGrpChatId(nGInfoId);
                String identify = GroupChatUtils.getIdentify(mContext, mGroupChatId);
                msg.setAddress(mGroupChatId);
                msg.setSendAddress(address);
                msg.setIdentify(identify);
                GroupChatUtils.insert(mContext, msg);
            } else {
                // For a direct share, address and send address already hold "@pc", so they are not
                // replaced by the participant.
                if (!direct) {
                    msg.setAddress(NumberUtils.getPhone(address));
                    msg.setSendAddress(address);
                }
                MessageUtils.insertMessage(mContext, msg);
            }

            // Accepting happens only after the row exists. This means the later done callback can
            // find the row by its transfer id.
            mGeolocationWrapper.rcsGsGInfoPushAcpt(nGInfoId);
        }
    }

    @Override
    public void rcsGsCbPushGInfoShareOk(int nGInfoId) {
        LogF.d(TAG, " rcsGsCbPushGInfoShareOk  gInfoId: " + nGInfoId);
        int cookie = 0;
        Object o = mGeolocationWrapper.rcsGsGInfoGetCookie(nGInfoId);
        if (null != o && (o instanceof Integer)) {
            cookie = (Integer) o;
        }
        String strTransId = mGeolocationWrapper.rcsGsGInfoGetTrsfId(nGInfoId);
        RcsImServiceBinder.removeGsId(nGInfoId);

        String imdnMsgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(nGInfoId);
        rcsGsCbPushGInfoPerformance(cookie, true, imdnMsgId);
        boolean hasPubInd = MtcGsGinfo.Mtc_GsGInfoHasPubInd(nGInfoId);
        LogF.d(TAG, " rcsGsCbPushGInfoShareOk  imdnMsgId: " + imdnMsgId + " hasPubInd = " + hasPubInd);
        // Shares carrying the public indication are rows in the platform store, not the message
        // tables.
        if (hasPubInd) {
            Platform message = new Platform();
            message.setId(cookie);
            message.setStatus(2);
            message.setExtShortUrl(strTransId);
            message.setMsgId(imdnMsgId);
            PlatformUtils.update(mContext, message);
        } else {
            boolean group = MtcGsGinfo.Mtc_GsGInfoGetIsFocus(nGInfoId);
            LogF.d(TAG, " rcsGsCbPushGInfoShareOk  isgroup: " + group);
            if (group) {
                Message message = new Message();
                message.setId(cookie);
                message.setMsgId(imdnMsgId);
                message.setStatus(2);
                // The cookie is dropped from BusinessGlobalLogic's group chat id tracking before
                // the group row is updated.
                BusinessGlobalLogic.removeGroupChatId(cookie);
                GroupChatUtils.update(mContext, message);
                // Trigger of bonus points
                BonusPointsProxy.g.getServiceInterface().handleTriggerByMsgType(258, true,null);
            } else {
                Message message = new Message();
                message.setId(cookie);
                message.setStatus(2);
                message.setExtShortUrl(strTransId);
                message.setMsgId(imdnMsgId);
                // The initial receipt is 0 when delivery-success requests are enabled, -1
                // otherwise. The timer below only runs in the first case.
                boolean Succ = MtcImDb.Mtc_ImDbGetSendDeliSuccReqEnable();
                if (Succ) {
                    message.setMessage_receipt(0);
                } else {
                    message.setMessage_receipt(-1);
                }
                boolean updated = MessageUtils.updateMessage(mContext, message);
                // Trigger of bonus points
                BonusPointsProxy.g.getServiceInterface().handleTriggerByMsgType(258, false,null);
                LogF.d(TAG, " rcsGsCbPushGInfoShareOk  updateMessage: " + updated);

                // After 3 seconds, the receipt is read again by message id. If it is still 0, no
                // delivery report changed it, so it is set to 4. For example, a report that raised
                // it to a nonzero value within 3 s leaves the row untouched.
                if (Succ) {
                    final String finalImdnMsgId = imdnMsgId;
                    // Total time and tick interval are both 3000 ms. onTick does nothing, so all
                    // the work is in onFinish.
                    CountDownTimer timer = new CountDownTimer(3000, 3 * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            LogF.e(TAG, "CountDownTimer onFinish");
                            Cursor cursor = MessageUtils.queryMessageReceiptByMsgId(mContext, finalImdnMsgId);
                            int newReceipt = 0;
                            // A null or empty cursor leaves newReceipt at 0, so a row that cannot
                            // be read back is also set to 4.
                            if (cursor != null && cursor.moveToNext()) {
                                newReceipt = cursor.getInt(cursor.getColumnIndex("message_receipt"));
                                LogF.d(TAG, "CountDownTimer newReceipt = " + newReceipt);
                            } else {
                                LogF.e(TAG, "CountDownTimer cursor = null");
                            }
                            // The cursor is closed on every path before the update, whether or not
                            // a row was read.
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (newReceipt == 0) {//未改变送达标识
                                Message message = new Message();
                                message.setMsgId(finalImdnMsgId);
                                message.setMessage_receipt(4);
                                MessageUtils.updateMessageByMsgId(mContext, message);
                            }
                            // Cancels the timer once its single check is done.
                            cancel();
                        }
                    };
                    timer.start();
                }
            }
        }
    }

    @Override
    public void rcsGsCbPushGInfoShareFailed(int nGInfoId, int nReason) {
        LogF.d(TAG, " rcsGsCbPushGInfoShareFailed  gInfoId: " + nGInfoId + " stateCode: " + nReason);
        int cookie = 0;
        Object o = mGeolocationWrapper.rcsGsGInfoGetCookie(nGInfoId);
        if (null != o && (o instanceof Integer)) {
            cookie = (Integer) o;
        }
        String strTransId = mGeolocationWrapper.rcsGsGInfoGetTrsfId(nGInfoId);
        // The share id is cleared from RcsImServiceBinder tracking before any store update, as in
        // the other completion callbacks.
        RcsImServiceBinder.removeGsId(nGInfoId);

        String imdnMsgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(nGInfoId);
        rcsGsCbPushGInfoPerformance(cookie, false, imdnMsgId);
        boolean hasPubInd = MtcGsGinfo.Mtc_GsGInfoHasPubInd(nGInfoId);
        int status = 3;
        if (nReason == 59404) {
            status = 255;
        }
        if (hasPubInd) {
            Platform message = new Platform();
            message.setId(cookie);
            message.setStatus(status);
            message.setExtShortUrl(strTransId);
            message.setMsgId(imdnMsgId);
            PlatformUtils.update(mContext, message);
        } else {
            Message message = new Message();
            message.setId(cookie);
            message.setStatus(status);
            message.setExtShortUrl(strTransId);
            message.setMsgId(imdnMsgId);
            if (MtcGsGinfo.Mtc_GsGInfoGetIsFocus(nGInfoId)) {
                GroupChatUtils.update(mContext, message);
            } else {
                MessageUtils.updateMessage(mContext, message);
            }
        }
    }

    @Override
    public void rcsGsCbPushGInfoRecvDone(int nGInfoId) {
        boolean ccind = mGeolocationWrapper.rcsGsGInfoHasCcInd(nGInfoId);
        LogF.d(TAG,"rcsGsCbPushGInfoRecvDone  gInfoId: " + nGInfoId + " ccind:"+ccind);
        boolean silence = mGeolocationWrapper.rcsGsGInfoHasSilenceInd(nGInfoId);

        String msgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(nGInfoId);
        LogF.d(TAG," rcsGsCbPushGInfoRecvDone  msgId: " + msgId);
        Message message = new Message();
        RcsImServiceBinder.removeGsId(nGInfoId);
        String strTransId = mGeolocationWrapper.rcsGsGInfoGetTrsfId(nGInfoId);
        Bundle bundle = new Bundle();
        mGeolocationWrapper.rcsGsGInfoGetPartp(nGInfoId,bundle);
        String address = bundle.getString("PPCURI");
        address = RcsUri.Rcs_UriGetUserPart(address);
        String freeText = mGeolocationWrapper.rcsGsGInfoGetFreeText(nGInfoId);
        double latitude = mGeolocationWrapper.rcsGsGInfoGetLatitude(nGInfoId);
        double longitude = mGeolocationWrapper.rcsGsGInfoGetLongitude(nGInfoId);
        float radius = mGeolocationWrapper.rcsGsGInfoGetRadius(nGInfoId);
        String label = mGeolocationWrapper.rcsGsGInfoGetLabel(nGInfoId);

        int timeStamp = mGeolocationWrapper.rcsGsGInfoGetTimestamp(nGInfoId);
        boolean bGroup = mGeolocationWrapper.rcsGsGInfoGetIsFocus(nGInfoId);
        LogF.d(TAG, "rcsGsCbPushGInfoRecvDone->freeText = " + freeText + "; latitude = " + latitude
                        + "; longitude = " + longitude + "; radius = " + radius + "; label = "
                        + label + "; timeStamp = " + timeStamp + ", isGroup = " + bGroup +",strTransId = " + strTransId);

        // Empty free text falls back to the label. The resulting text is passed as both text
        // arguments of Location.format.
        if (TextUtils.isEmpty(freeText)) {
            freeText = label;
        }
        // Location.format takes longitude before latitude, which is the reverse of the order the
        // values are read in.
        String location = Location.format(longitude, latitude, radius, freeText, freeText);
        message.setBody(location);
        message.setType(ccind ? 262 : 257);
        message.setStatus(2);
        long id = -1;
        // Group rows are searched in the group table and one-to-one rows in the message table.
        // Only a found row gets its id and is updated.
        if (bGroup) {
            id = GroupChatUtils.getIdByTransId(mContext, strTransId);
            if (id != -1) {
                String mGroupChatId = mGeolocationWrapper.rcsGsGInfoGetGrpChatId(nGInfoId);
                message.setAddress(mGroupChatId);
                message.setSendAddress(address);
                message.setId(id);
                GroupChatUtils.update(mContext, message);
            }
        } else {
            id = MessageUtils.getIdByTransId(mContext, strTransId);
            message.setAddress(NumberUtils.getPhone(address));
            if (id != -1) {
                message.setId(id);
                MessageUtils.updateMessage(mContext, message);
            }
        }

        // The notification broadcast is addressed with the message's address, which is the group
        // chat id for found group rows and the phone number otherwise.
        if (!silence) {
            MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(mContext, message.getAddress());
        }
    }

    /**
     * Sends a timing broadcast for a share result only when performanceId is positive and the
     * "performance_is_open" preference is true. The preference defaults to false. A missing cookie
     * resolves to 0, so it never triggers the broadcast.
     */
    private void rcsGsCbPushGInfoPerformance(int performanceId, boolean isSuccess, String imdnMsgId) {
        SharedPreferences spInfo = mContext.getSharedPreferences("performance_sp",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        boolean isOpen = spInfo.getBoolean("performance_is_open", false);
        if (performanceId > 0 && isOpen) {
            Intent intent = new Intent("performanceTestForServerReturnAction");
            intent.putExtra("serverReturnTime", System.currentTimeMillis());
            intent.putExtra("performanceId", performanceId);
            intent.putExtra("currentIsSuccessful", isSuccess);
            intent.putExtra("imdnMsgId", imdnMsgId);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void rcsGsCbPullGInfoShareOk(int nGInfoId) {
    }

    @Override
    public void rcsGsCbPullGInfoShareFailed(int nGInfoId, int nReason) {
    }

    @Override
    public void rcsGsCbPullGInfoShareBlocked(int nGInfoId) {
    }

    @Override
    public void rcsGsCbFetchGInfoOk(int nGInfoId) {
        LogF.d(TAG," rcsGsCbFetchGInfoOk  gInfoId: " + nGInfoId);
        int cookie = 0;
        Object o = mGeolocationWrapper.rcsGsGInfoGetCookie(nGInfoId);
        if (null != o && (o instanceof Integer)) {
            cookie = (Integer) o;
        }
        LogF.d(TAG, " rcsGsCbFetchGInfoOk  cookie: " + cookie);

        boolean silence = mGeolocationWrapper.rcsGsGInfoHasSilenceInd(nGInfoId);
        String msgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(nGInfoId);
        Message message = new Message();
        RcsImServiceBinder.removeGsId(nGInfoId);
        String strTransId = mGeolocationWrapper.rcsGsGInfoGetTrsfId(nGInfoId);
        Bundle bundle = new Bundle();
        mGeolocationWrapper.rcsGsGInfoGetPartp(nGInfoId, bundle);
        String address = bundle.getString("PPCURI");
        address = RcsUri.Rcs_UriGetUserPart(address);

        String freeText = mGeolocationWrapper.rcsGsGInfoGetFreeText(nGInfoId);
        double latitude = mGeolocationWrapper.rcsGsGInfoGetLatitude(nGInfoId);
        double longitude = mGeolocationWrapper.rcsGsGInfoGetLongitude(nGInfoId);
        float radius = mGeolocationWrapper.rcsGsGInfoGetRadius(nGInfoId);
        String label = mGeolocationWrapper.rcsGsGInfoGetLabel(nGInfoId);

        long timeStamp = mGeolocationWrapper.rcsGsGInfoGetDateTime(nGInfoId);
        boolean bGroup = mGeolocationWrapper.rcsGsGInfoGetIsFocus(nGInfoId);
        LogF.d(TAG, "rcsGsCbFetchGInfoOk->freeText = " + freeText + "; latitude = " + latitude
                        + "; longitude = " + longitude + "; radius = " + radius + "; label = "
                        + label + "; timeStamp = " + timeStamp + ", isGroup = " + bGroup + "  address:" + address+" strTransId:"+strTransId
                + " msgId:" + msgId);
        if (TextUtils.isEmpty(freeText)) {
            freeText = label;
        }
        String location = Location.format(longitude, latitude, radius, freeText, freeText);
        // The phone address set here is kept for one-to-one rows. Group rows replace it with the
        // group chat id just below.
        message.setAddress(NumberUtils.getPhone(address));
        message.setExtShortUrl(strTransId);
        message.setTimestamp(timeStamp);
        message.setBody(location);
        message.setStatus(2);
        message.setMsgId(msgId);
        if (bGroup) {
            String mGroupChatId = mGeolocationWrapper.rcsGsGInfoGetGrpChatId(nGInfoId);
            message.setAddress(mGroupChatId);
            message.setId(cookie);
            GroupChatUtils.update(mContext, message);
        } else {
            message.setId(cookie);
            MessageUtils.updateMessage(mContext, message);
        }
        // The notification is skipped when the silence indication is set.
        if (!silence) {
            MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(mContext, message.getAddress());
        }
    }

    @Override
    public void rcsGsCbFetchGInfoFailed(int nGInfoId, int nReason) {
        LogF.d(TAG, " rcsGsCbFetchGInfoFailed  gInfoId: " + nGInfoId);
        int cookie = 0;
        Object o = mGeolocationWrapper.rcsGsGInfoGetCookie(nGInfoId);
        if (null != o && (o instanceof Integer)) {
            cookie = (Integer) o;
        }
        LogF.d(TAG, " rcsGsCbFetchGInfoFailed  cookie: " + cookie);
        // The focus flag decides whether the group table or the one-to-one table is updated.
        boolean bGroup = mGeolocationWrapper.rcsGsGInfoGetIsFocus(nGInfoId);
        int status = 3;
        if (nReason == 59404) {
            status = 255;
        }
        Message message = new Message();
        message.setStatus(status);
        message.setId(cookie);
        if (bGroup) {
            GroupChatUtils.update(mContext, message);
        } else {
            MessageUtils.updateMessage(mContext, message);
        }

    }

    @Override
    public void rcsGsCbPushGInfoReleased(int nGInfoId, int nReason) {
        LogF.d(TAG, " rcsGsCbPushGInfoReleased  gInfoId: " + nGInfoId);
        mGeolocationWrapper.rcsGsGInfoGetTrsfId(nGInfoId);
        int cookie = 0;
        Object o = mGeolocationWrapper.rcsGsGInfoGetCookie(nGInfoId);
        if (null != o && (o instanceof Integer)) {
            cookie = (Integer) o;
        }
        boolean bGroup = mGeolocationWrapper.rcsGsGInfoGetIsFocus(nGInfoId);
        int status = 3;
        if (nReason == 59404) {
            status = 255;
        }
        Message message = new Message();
        message.setStatus(status);

        // The cookie is widened to long so it can be compared with -1 and passed to setId.
        long id = cookie;
        if (bGroup) {
            LogF.d(TAG, " rcsGsCbPushGInfoReleased  bGroup id: " + id);
            if (id != -1) {
                message.setId(id);
                GroupChatUtils.update(mContext, message);
            }
        } else {
            LogF.d(TAG, " rcsGsCbPushGInfoReleased  id: " + id);
            if (id != -1) {
                message.setId(id);
                MessageUtils.updateMessage(mContext, message);
            }
        }
    }
}
