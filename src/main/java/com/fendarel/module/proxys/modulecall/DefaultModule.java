/*
 * Provides do-nothing implementations of the call UI and call service interfaces, so call features
 * can be requested with no call logic behind them. Each DefaultModule holds one instance of each,
 * created with the module and returned unchanged by getUiInterface and getServiceInterface.
 * Navigation and init methods ignore their arguments. List queries return null rather than empty
 * lists, and counts and dates return 0, so callers need null and zero checks.
 */
package com.fendarel.module.proxys.modulecall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.VoiceCallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic arguments tie this module to ICallUI and ICallServer, matching the getter return
 * types below.
 */
public class DefaultModule extends com.fendarel.module.base.Module<ICallUI, ICallServer> {

    /**
     * Every navigation method here is empty, and the two Intent-returning methods give null, so a
     * caller that starts the returned Intent must check it first.
     */
    private ICallUI mDefaultCallUI = new ICallUI() {
        @Override
        public void gotoMultiPartyActivity(Context context, String localCbId, ArrayList<String> membersNum, int isHost, String groupPublicNumber) {

        }

        @Override
        public void gotoMultiPartyActivity(Context context, String localCbId, ArrayList<String> membersNum, int type, int ishost, String groupPublicNumber) {

        }

        @Override
        public void backToMultiPartyActivity(Context context, List<BaseContact> inviteContactList) {

        }

        @Override
        public void backToMultiVideoActivity(Context context, List<BaseContact> inviteContactList) {

        }

        @Override
        public Fragment getCallRecordsListFragment() {
            // A null call-records fragment must be checked before it is placed in a layout.
            return null;
        }

        @Override
        public void goToVideoMeetingActivity(Context context, String callbackId) {

        }

        @Override
        public void backToCallActivityFromMsg(Context context, int invitiontype, String callbackId) {

        }

        @Override
        public void goToCalllogBannerActivity(Context context, String callbackId) {

        }

        @Override
        public void goToActivity(Context context, Bundle bundle, int type) {

        }

        @Override
        public Intent goToFuhaoSelectActivity(Context context, Bundle bundle) {
            return null;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Intent getIntentToActivity(Context context, int requestCode) {
            return null;
        }

        @Override
        public void gotoCallRecordsActivity(Context context) {

        }
    };
    /**
     * The four init methods register nothing, so no call, video or multi-party callbacks are
     * delivered through this module.
     */
    private ICallServer mDefaultCallServer = new ICallServer() {
        @Override
        public void initCallLogic() {

        }

        @Override
        public void initCallCbListener() {

        }

        @Override
        public void initVideoCbListener() {

        }

        @Override
        public void initMultiCsListener() {

        }

        @Override
        public int getMissedVoiceCallSize(Context context) {
            // Reports zero missed calls for any context; a badge driven by this count would show
            // none.
            return 0;
        }

        @Override
        public void updateAllMissedVoiceCallToRead(Context context) {

        }

        @Override
        public List<VoiceCallLog> getAllVoiceLogByNum(Context context, String subNumber) {
            // Returns null, not an empty list, so iterating the result directly throws
            // NullPointerException; the other list queries below behave the same way.
            return null;
        }

        @Override
        public List<VoiceCallLog> getAllCsCallByNum(Context context, int maxNum) {
            return null;
        }

        @Override
        public void deleteAllVoiceLogBySubordinateNumber(Context context, String subNumber) {

        }

        @Override
        public List<VoiceCallLog> getAllVoiceCallLogByTimestamp(Context context, String timeStamp) {
            return null;
        }

        @Override
        public List<VoiceCallLog> getCallLogByTimestamp(Context context, String subNumber, String timeStamp) {
            return null;
        }

        @Override
        public void batchDeleteVoiceCallLog(Context context, List<VoiceCallLog> dellogs) {

        }

        @Override
        public void deleteVoiceLog(Context context, List<VoiceCallLog> missedList) {

        }

        @Override
        public void deleteAllSysLog(Context context) {

        }

        @Override
        public void insertVoiceCallLog(Context context, VoiceCallLog voicelog) {

        }

        @Override
        public void updateMultiCallLog(Context context, VoiceCallLog voiceCallLog, long startTime) {

        }

        @Override
        public long getLastDateByPhone(Context context, String mPhoneNumber) {
            // Returns 0 for any phone number, which compares as earlier than any positive date
            // value.
            return 0;
        }

        // The Intent is ignored, so no pre-call handling takes place.
        @Override
        public void dealPreCallReceiver(Intent intent) {

        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };

    @Override
    public String getName() {
        // A fixed name that identifies this fallback call module.
        return "CallDefaultModule";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ICallUI getUiInterface() {
        return mDefaultCallUI;
    }

    @Override
    public ICallServer getServiceInterface() {
        return mDefaultCallServer;
    }
}
