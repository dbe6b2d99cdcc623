/*
 * Handles chatbot queries for the service. Action 305 comes in through onReceiveAction and runs a
 * chatbot list search. Detail lookups run through queryChatbotDetailInfo, which is either called
 * directly or reached after queryChatbotDetailInfoWithOutToken fetches an auth token. Both queries
 * pass their parameters to the chatbot wrapper, which the constructor takes from
 * SdkWrapperManager. A return of -1 means the request failed at once, and a bundle with
 * query_result false is sent back to the app; any other return value is only logged as the request
 * id.
 */
package com.ixvono.business.logic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.service.RcsService;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.juphoonwrapper.IChatbotWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话 相关
 * <p>
 * Class can not be extended.
 */
public class BusinessChatbotLogic extends BusinessBaseLogic{
    private static BusinessChatbotLogic sInstance = null;
    /**
     * Creates the single instance on the first call. The wrapper and the service context are read
     * once, in the constructor, at that moment.
     */
    public static BusinessChatbotLogic getInstence() {
        if (null == sInstance) {
            sInstance = new BusinessChatbotLogic();
        }
        return sInstance;
    }
    private IChatbotWrapper mChatbotWrapper;
    private Context mContext;
    /**
     * Actions that initActionListener registers with the base class. Only 305 is listed, so detail
     * queries (306) are not started through onReceiveAction.
     */
    private static List<Integer> sActions = new ArrayList<>();
    private static final String TAG = "BusinessChatbotLogic";
    static {
        // 查询 chatbot 列表
        sActions.add(305);
    }

    @Override
    public void initActionListener() {
        for (int action : sActions) {
            addActionListener(action);
        }
    }

    @Override
    public void onReceiveAction(SendServiceMsg msg) {
        int action = msg.action;
        // Any action other than 305 is ignored.
        switch (action) {
            case 305:
                queryChatbotListInfo(msg);
                break;
            default:
                break;
        }
    }

    private BusinessChatbotLogic() {
        mChatbotWrapper = SdkWrapperManager.getChatbotWrapper();
        mContext = RcsService.getService();
    }

    public void queryChatbotListInfo(SendServiceMsg msg) {
        int sCookie = msg.bundle.getInt("USER_ID");
        String keyWord = msg.bundle.getString("KEY_WORD");
        String authToken = msg.bundle.getString("TOKEN");
        double lat = msg.bundle.getDouble("GELOCATION_DLATITUDE");
        double lon = msg.bundle.getDouble("GELOCATION_DLONGITUDE");
        // An empty or missing keyword switches to a location-based query, which sends the
        // coordinates with a null keyword and the geo flag true. With a keyword, the coordinates
        // go as 0, 0 and the flag as false, so the bundle's latitude and longitude are ignored.
        boolean bGeoSupt = false;
        if (TextUtils.isEmpty(keyWord)){
            bGeoSupt = true;
        }
        LogF.i(TAG, "queryChatbotListInfo keyword : " + keyWord + " authToken : " + (TextUtils.isEmpty(authToken) ? "empty" : "***") );
        int iRe;
        if (bGeoSupt) {
            iRe = mChatbotWrapper.Mtc_ImChatbotQryList(sCookie, authToken, null, 0, 80, "zh, en", lat, lon, true, "460002", null, null);
        } else {
            iRe = mChatbotWrapper.Mtc_ImChatbotQryList(sCookie, authToken, keyWord, 0, 80, "zh, en", 0, 0, false, "460002", null, null);
        }
        // -1 is the only failure the code checks. The reply to the app carries action 305, echoes
        // the same USER_ID and uses state code -1.
        if (iRe == -1) {
            LogF.e(TAG, "queryChatbotListInfo failed");
            Bundle bundle = new Bundle();
            bundle.putInt("action", 305);
            bundle.putInt("USER_ID", sCookie);
            bundle.putBoolean("query_result", false);
            bundle.putInt("query_state_code", -1);

            sendMsgToApp(bundle);
        } else {
            LogF.e(TAG, "queryChatbotListInfo http id : " + iRe);
        }
    }
    public void queryChatbotDetailInfoWithOutToken(final int sCookie,final String address,final int version){

        // The token listener decides what follows: it either forwards a built 306 message to
        // queryChatbotDetailInfo or sends a failure reply.
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String token) {
                SendServiceMsg msg = new SendServiceMsg();
                msg.action = 306;
                msg.bundle.putInt("USER_ID",sCookie);
                msg.bundle.putString("CHATBOT_ADDRESS",address);
                msg.bundle.putInt("VERSION",version);
                // No CHATBOT_ETAG is put here, so the detail query receives a null etag on this
                // path, because Bundle.getString returns null for a missing key.
                msg.bundle.putString("TOKEN",token);
                queryChatbotDetailInfo(msg);
            }

            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onFail(final int error) {
                LogF.e(TAG,"queryChatbotDetailInfoWithOutToken request token failed. The code: " +error);
                Bundle bundle = new Bundle();
                bundle.putInt("action", 306);
                bundle.putInt("USER_ID", sCookie);
                bundle.putBoolean("query_result", false);
                // On this path the failure reply carries the token error code instead of -1.
                bundle.putInt("query_state_code", error);
                sendMsgToApp(bundle);

            }
        });
    }

    public void queryChatbotDetailInfo(SendServiceMsg msg) {
        int sCookie = msg.bundle.getInt("USER_ID");
        String authToken = msg.bundle.getString("TOKEN");
        int version = msg.bundle.getInt("VERSION");
        String address = msg.bundle.getString("CHATBOT_ADDRESS");
        String etag = msg.bundle.getString("CHATBOT_ETAG");
        LogF.i(TAG, "queryChatbotDetailInfo sCookie : " + sCookie + " authToken : " + (TextUtils.isEmpty(authToken) ? "empty" : "***") );
        int iRe = mChatbotWrapper.Mtc_ImChatbotQryInfo(sCookie, authToken, etag, address, "cn", "460002");
        if (iRe == -1) {
            LogF.e(TAG, "queryChatbotDetailInfo failed");
            Bundle bundle = new Bundle();
            bundle.putInt("action", 306);
            bundle.putInt("USER_ID", sCookie);
            bundle.putBoolean("query_result", false);
            bundle.putInt("query_state_code", -1);
            sendMsgToApp(bundle);
        } else {
            LogF.e(TAG, "queryChatbotDetailInfo http id : " + iRe);
        }
    }

}
