/*
 * Runs a face-to-face group building flow. It tracks the device position with the AMap location
 * client and gets an RCS auth token asynchronously. It then sends join-wall, join-group and quit
 * requests to another process as SendServiceMsg actions through IPCUtils. Replies come back
 * through a UIObserver that is registered in the constructor for six action codes. Each reply is
 * reposted to the main looper and passed to the view only when its COMMAND_KEY matches the stored
 * command or its COMMAND_ID matches the stored commandID. Call setmView before replies arrive or
 * quitIconWall runs, and call onDrestroy to undo the observer registration and release the
 * location client.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.galratec.module_message.ui.constract.FTFGroupBuildContract;
import com.galratec.module_message.ui.fragment.FacetofaceGroupBuildingFragment;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements AMapLocationListener so that the client configured in inirMp delivers each fix to
 * onLocationChanged.
 */
public class FacetoGroupBuildingPresenter implements AMapLocationListener {


    private String TAG = FacetoGroupBuildingPresenter.class.getSimpleName();

    /**
     * Passed as the reason argument of onFailure when getting the token fails, in place of the
     * reason extra a reply would carry.
     */
    public  static  int ERROR_O = 0;
    private Context mContext;
    private FTFGroupBuildContract.IView mView;
    /**
     * Filled from the COMMAND_ID of a 293 reply; actions 295, 296, 299 and 300 are forwarded only
     * when their COMMAND_ID equals it, so all of them are ignored before a successful 293.
     */
    private String commandID;
    private String groupName;
    private String groupChatID;
    private String sessidentity;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private double mLatitude;
    private double mLongitude;
    /**
     * Set by the public rcsJoinIconWall; 292 and 293 replies compare their COMMAND_KEY (read with
     * default 0) against it, so a reply without that extra matches only while this is 0.
     */
    private int command;
    private String mSpareToken;
    /**
     * Message code for the delayed finish; onDrestroy removes pending messages with this code so
     * the finish does not fire after teardown.
     */
    private static int HANDLER_WHAT_FINSH = 1008;
    private MyHandler mHandler;
    
    /**
     * The same list instance is used for registering and unregistering, so both calls cover the
     * same six action codes.
     */
    ArrayList<Integer> actions = new ArrayList<>();
    
    public FacetoGroupBuildingPresenter(Context context) {
        mContext = context;
        actions.add(292);
        actions.add(293);
        actions.add(295);
        actions.add(296);
        actions.add(299);
        actions.add(300);
        //注册监听
        UIObserverManager.getInstance().registerObserver(mUIObserver, actions);
        inirMp();
    }

    private void inirMp() {
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        mLocationClient.setLocationListener(this);
        // Continuous high-accuracy fixes every 3000 ms, with caching and mock locations off, so
        // the coordinate getters follow the newest fresh fix.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationCacheEnable(false);
        mLocationOption.setNeedAddress(false);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(3000);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Starts updates after the constructor has built the client; they continue until a 293 reply
     * or onDrestroy stops them.
     */
    public void startLocation(){
        mLocationClient.startLocation();
    }

    /**
     * Dismisses the view when it is the fragment, stops and destroys the location client, drops
     * the pending finish and unregisters the observer.
     */
    public  void onDrestroy(){
        if (mView != null&&mView instanceof FacetofaceGroupBuildingFragment) {
            ((FacetofaceGroupBuildingFragment)mView).dismiss();
        }
        if(mLocationClient != null){
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
        if (mHandler != null){
            mHandler.removeMessages(HANDLER_WHAT_FINSH);
        }
        UIObserverManager.getInstance().unRegisterObserver(mUIObserver, actions);
    }

    /**
     * Returns the last successful fix, or 0.0 if none has arrived yet.
     */
    public double getmLatitude(){
        return mLatitude;
    }
    public double getmLongitude(){
        return mLongitude;
    }

    public void setmView(FTFGroupBuildContract.IView view) {
        mView = view;
        mHandler = new MyHandler(view);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 counts as success; on a null or failed fix the previous coordinates stay as
        // they were.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            int type = aMapLocation.getLocationType();
            // Accuracy is cast to int only for the log line.
            int range = (int)aMapLocation.getAccuracy();
            mLatitude =  aMapLocation.getLatitude();
            mLongitude = aMapLocation.getLongitude();
            LogF.e(TAG, "type = " + type +
                    " range = " + range +
                    " onLocationChanged " +
                    " mLatitude = " + mLatitude +
                    " mLongitude = " + mLongitude);
        } else {
            LogF.e(TAG, "onLocationChanged  aMapLocation is null or failed, errorCode = "
                    + (aMapLocation != null ? aMapLocation.getErrorCode() : -1));
        }
    }

    /**
     * Stores command before the token request, so a 292 or 293 reply matches this call. On success
     * it goes to the private overload; if the token fails it reports 7001 with ERROR_O.
     */
    public void rcsJoinIconWall(final double location,final double latitude,final  int command){
        this.command = command;

        AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {

            @Override
            public void onSuccess(String token) {
                rcsJoinIconWall(token,location,latitude,command);
            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG, " faceToFaceaApplication onFail errorCode : " + errorCode);
                if (mView != null) {
                    mView.onFailure(7001, ERROR_O);
                } else {
                    LogF.d(TAG, " faceToFaceaApplication is null ");
                }

            }

            @Override
            public void onSuccess(String account, String password) {

            }
        });
    }

    /**
     * Sends action 291. The doubles are narrowed to float, which keeps only about seven
     * significant digits of each coordinate.
     */
    private void rcsJoinIconWall(String token,double location,double latitude,int command){
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 291;
        msg.bundle.putString("TOKEN", token);
        msg.bundle.putFloat("LOCATION", (float) location);
        msg.bundle.putFloat("LATITUDE", (float) latitude);
        msg.bundle.putInt("COMMAND_KEY", command);
        msg.bundle.putString("SOURCEDATA","RCS");
        IPCUtils.getInstance().send(msg);
    }
    

    /**
     * Forwards member lists to the view and does nothing when no view is set.
     */
    public void upDataGroupInfo(ArrayList<String> memberPhons,ArrayList<String> membername){
        if (mView != null){
            mView.upDataGroupInfo(memberPhons, membername);
        }
    }


    /**
     * Does not store command or commandID. Replies 295 and 296 are matched against the field
     * commandID set by the earlier 293 reply, not against this argument. If the token fails, it
     * reports 7002.
     */
    public void rcsJoinGroup(final double location,final double latitude,final  int command,final String commandID){

        AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {

            @Override
            public void onSuccess(String token) {
                rcsJoinGroup(token,location,latitude,command,commandID);

            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG, " faceToFaceaApplication onFail errorCode : " + errorCode);
                if (mView != null) {
                    mView.onFailure(7002, ERROR_O);
                } else {
                    LogF.d(TAG, " faceToFaceaApplication is null ");
                }

            }

            @Override
            public void onSuccess(String account, String password) {

            }
        });
    }

    /**
     * Sends action 294 with the given commandID under the GROUP_CHAT_ID key.
     */
    private void rcsJoinGroup(String token,double location,double latitude,int command,String commandID){
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 294;
        msg.bundle.putString("TOKEN", token);
        msg.bundle.putFloat("LOCATION", (float) location);
        msg.bundle.putFloat("LATITUDE", (float) latitude);
        msg.bundle.putInt("COMMAND_KEY", command);
        msg.bundle.putString("GROUP_CHAT_ID",commandID);
        msg.bundle.putString("SOURCEDATA","RCS");
        IPCUtils.getInstance().send(msg);
    }

    /**
     * With an empty token, asks getSpareToken to fetch one and call back here with it. In both
     * branches a finish is scheduled after 200 ms through mHandler, whether or not the quit
     * message has been sent by then.
     */
    public void quitIconWall(String token,double location,double latitude,int command,String commandID){
        if (TextUtils.isEmpty(token)) {
            getSpareToken(true,location,latitude,command,commandID);
        }else{
            SendServiceMsg msg = new SendServiceMsg();
            msg.action = 297;
            msg.bundle.putString("TOKEN", token);
            msg.bundle.putFloat("LOCATION", (float) location);
            msg.bundle.putFloat("LATITUDE", (float) latitude);
            msg.bundle.putInt("COMMAND_KEY", command);
            msg.bundle.putString("GROUP_CHAT_ID",commandID);
            msg.bundle.putString("SOURCEDATA","RCS");
            IPCUtils.getInstance().send(msg);
        }
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_FINSH,200);

    }


    /**
     * Saves the fetched token in mSpareToken. With requestOut true it retries quitIconWall. With
     * false it only prefetches, as after a 293 reply with zeroed arguments. If the fetch fails and
     * requestOut is true, the view is finished at once.
     */
    private void getSpareToken(final boolean requestOut,final double location,final double latitude,final int command,final String commandID) {

        AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String token) {
                LogF.i(TAG, "getSpareToken onSuccess");
                mSpareToken = token;
                if (requestOut) {
                    quitIconWall(mSpareToken,location,latitude,command,commandID);
                }
            }

            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onFail(int errorCode) {
                LogF.d(TAG, "getSpareToken onFailure errorCode = " + errorCode);

                if (requestOut) {
                    mView.finish();
                }
            }
        });
    }

    /**
     * Returns null until some token fetch in getSpareToken has succeeded.
     */
    public String getMSpareToken(){
        return mSpareToken;
    }



    /**
     * Each action is reposted through a new main-looper Handler, so view calls and field updates
     * run on the main thread.
     */
    private UIObserver mUIObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(final int action, final Intent intent) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Failure reply for the join-wall request; it carries a reason that defaults
                    // to -2.
                    if (action == 292) {
                        int id =  intent.getIntExtra("COMMAND_KEY", 0);
                        if (command == id){
                            int reason = intent.getIntExtra("reason", -2);
                            mView.onFailure(7001, reason);
                        }

                    } else if (action == 293) {
                        int id =  intent.getIntExtra("COMMAND_KEY", 0);
                        if (command == id){
                            ArrayList<String> memberPhons = intent.getStringArrayListExtra("MEMBERS_PHON");
                            ArrayList<String> memberNames = intent.getStringArrayListExtra("MEMBERS_NAME");
                            // Replacing commandID here is what lets later group replies (295, 296,
                            // 299, 300) match.
                            commandID = intent.getStringExtra("COMMAND_ID");
                            mView.onFacetoFaceApply(7001, commandID, memberPhons, memberNames);
                            //预先获取备用token并停止定位
                            getSpareToken(false,0.0, 0.0, 0, null);
                            mLocationClient.stopLocation();
                            SensorsUtils.buryFTFEnterphotowallPoint(true,"加入照片墙成功");
                        }
                    } else if (action == 295) {
                        String id = intent.getStringExtra("COMMAND_ID");
                        // The emptiness check comes first, so a null commandID rejects the reply
                        // instead of reaching equals.
                        if(!TextUtils.isEmpty(commandID) && commandID.equals(id)){
                            int reason = intent.getIntExtra("reason", -2);
                            mView.onFailure(7002, reason);
                        }

                    } else if (action == 296) {
                        String id = intent.getStringExtra("COMMAND_ID");
                        if(!TextUtils.isEmpty(commandID) && commandID.equals(id)){
                            // The key is read as spelled, with GROPU.
                            groupName =  intent.getStringExtra("GROPU_CHAT_SUBJECT");
                            groupChatID =  intent.getStringExtra("GROUP_CHAT_ID");
                            sessidentity =  intent.getStringExtra("GROUP_CHAT_SESSIDENTITY");
                            mView.onFacetoFaceJoin(7002, groupName, groupChatID,sessidentity);
                        }
                    } else if (action == 299) {
                        String id = intent.getStringExtra("COMMAND_ID");
                        if(!TextUtils.isEmpty(commandID) && commandID.equals(id)){
                            ArrayList<String> memberPhons = intent.getStringArrayListExtra("MEMBERS_PHON");
                            ArrayList<String> memberNames = intent.getStringArrayListExtra("MEMBERS_NAME");
                            mView.memberAddAndDel(true,memberPhons,memberNames);
                        }
                    }else if (action == 300) {
                        String id = intent.getStringExtra("COMMAND_ID");
                        if(!TextUtils.isEmpty(commandID) && commandID.equals(id)){
                            ArrayList<String> memberPhon = intent.getStringArrayListExtra("MEMBERS_PHON");
                            mView.memberAddAndDel(false,memberPhon,null);
                        }
                    }
                }
            });

        }
    };

    /**
     * Static with a weak reference, so a queued delayed message does not keep the view strongly
     * reachable; if the view has been collected, the finish is skipped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FTFGroupBuildContract.IView> activityWeakReference;

        public MyHandler(FTFGroupBuildContract.IView view) {
            activityWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FTFGroupBuildContract.IView view = activityWeakReference.get();
            if (view != null) {
                // Only the finish code is handled; any other message is ignored.
                if (msg.what == HANDLER_WHAT_FINSH) {
                    view.finish();
                }
            }
        }
    }

}
