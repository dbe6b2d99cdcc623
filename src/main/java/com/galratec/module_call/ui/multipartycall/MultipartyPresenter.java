/*
 * Runs a multiparty phone conference from the client side against a REST conference service.
 * startCall writes a call-log row, fetches a token and POSTs a JSON create request. The
 * conferenceId it gets back keys every later URL: hang-up, invite, kick, single and group mute or
 * restore, and polling. Every request goes through an OkHttp async callback. A 401 or 403 carrying
 * specific service codes clears mToken, and getValidTokenAgain replays the operation by its
 * request flag. Polling parses conference-info XML into mNewMembersList and merges member status
 * into the displayed mCallModelArrayList, while finish updates the call log once.
 */
package com.galratec.module_call.ui.multipartycall;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.NotificationChannels;
import com.galratec.module_call.R;
import com.galratec.module_call.callback.IMultiCallPollingCallback;
import com.galratec.module_call.callback.IMultipartyCallback;
import com.galratec.module_call.model.ConferenceInfo;
import com.galratec.module_call.model.MultipartyCallModel;
import com.galratec.module_call.utils.CallUtil;
import com.galratec.module_call.utils.floatPermission.CallFloatViewManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.service.RcsServiceAIDLManager;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.modulecall.CallProxy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Presenter behind the multiparty call screen. Every response callback casts mContext to Activity,
 * so the context passed in must be an Activity or those casts throw.
 */
@NBSInstrumented
public class MultipartyPresenter implements IMultipartyPresenter{
    public static final String TAG = MultipartyPresenter.class.getSimpleName();
    private Context mContext;
    /**
     * View callbacks are invoked straight from OkHttp and auth callbacks, with no thread switch
     * shown here.
     */
    private IMultipartyView mView;

    //会话状态及请求类型标记
    private static final int MULTI_CALL_NONE          = 0;
    /**
     * Values 1 to 4 are session states, and postNotification and showFloat compare them by numeric
     * order. Values from 5 up are request flags that getValidTokenAgain switches on to choose
     * which request to replay after a token refresh.
     */
    private static final int MULTI_CALL_START         = 1;
    private static final int MULTI_CALL_DECLINING     = 2;
    private static final int MULTI_CALL_TALKING       = 3;
    private static final int MULTI_CALL_END           = 4;
    private static final int MULTI_CALL_INVITE        = 5;
    private static final int MULTI_CALL_KICK          = 6;
    private static final int MULTI_CALL_CALL_AGAIN    = 7;
    private static final int MULTI_CALL_CALL_POLLING    = 8;
    private static final int MULTI_CALL_CALL_MUTE      = 9;
    private static final int MULTI_CALL_CALL_RESTORE     = 10;
    private static final int MULTI_CALL_CALL_MUTIL_MUTE   = 11;
    private static final int MULTI_CALL_CALL_MUTIL_RESTORE     = 12;

    //飞信电话app分配appid
    private static final String APPID = "121";

    /**
     * Empty means no usable token. Every start* method then asks for a new one instead of sending
     * the request.
     */
    private String mToken;                                 //鉴权获取的token
    /**
     * Set while a refresh is in flight so that parallel failures or user actions do not start a
     * second token request.
     */
    private boolean mGettingToken;                         //正在重新获取token标志
    private boolean mLogout;                               //记录当前是否退出
    /**
     * Filled only from a 201 create response. While it is empty, most request methods finish the
     * activity at once and polling does nothing.
     */
    private String conferenceId;                           //电话会话id
    /**
     * Normalized numbers rebuilt from mCallModelArrayList by getNumbers. Its size feeds every
     * bury-point call and the single-versus-multi call-log manner.
     */
    private ArrayList<String> mMultipartyCallParticipantsList;      //发起多方电话的成员列表
    /**
     * The constructor stores the caller's list object as is. Removals made here are seen by the
     * view, which gets the same object back through updateParticipantListView.
     */
    private LinkedList<MultipartyCallModel> mCallModelArrayList;                  //当前显示的多方通话成员列表
    /**
     * Replaced by parseXMLWithPull whenever a users tag starts, then read by the merge loop in
     * pollingRequest right after parsing.
     */
    private LinkedList<MultipartyCallModel> mNewMembersList;                   //轮询接口返回参与成员列表
    private CallFloatViewManager floatViewManager;
    /**
     * Numbers that have reached Connected at least once. The first one added moves the session to
     * TALKING.
     */
    private HashSet<String> mAlreadyPickupNumber = new HashSet<>();
    private String mParticipantNames = "";
    /**
     * Makes the float-permission check in dealNotice run at most once per presenter.
     */
    private boolean floatCheck = false;
    /**
     * HTTP status of the create request, reported with the call result in finish.
     */
    private int callResultCode;                            //多方通话返回值 用于上传日志
    private int mCurSessState = MULTI_CALL_NONE;
    /**
     * Group-mute flag. Polling uses it to mute a member as they move from Ringing to Connected.
     */
    private boolean mIsMuted = false;
    private int isHide = 0;                                //通话记录是否隐藏，默认不隐藏
    /**
     * Set by finish. It stops pollingRequest and blocks a second log update.
     */
    private boolean isFinish = false;
    /**
     * Guards finish so its body runs once even if it is called again.
     */
    private boolean isInsertLog;                           //是否已经插入通话记录
    /**
     * Timestamp written into the row at call start. finish passes it to updateMultiCallLog to find
     * that same row.
     */
    private long insertDate;                               //插入记录时的时间
    /**
     * Last polling result in the form "version,reqtimeout". It is handed back to the caller on
     * timeouts and errors.
     */
    private String pollingInfo;                             //轮询接口返回的版本号和超时时间
    private String mLocalNum;
    /**
     * Allows exactly one token refresh during hang-up. A second auth failure finishes the activity
     * instead.
     */
    private boolean endCallTime;
    private String mUrl;


    @Override
    public void setLoginState(boolean logout) {
        mLogout = logout;
    }

    /**
     * The names and numbers arguments are not read. The participant numbers and names come from
     * modelList, so modelList must be non-null.
     */
    public MultipartyPresenter(Context context, IMultipartyView view, String names, ArrayList<String> numbers, LinkedList<MultipartyCallModel> modelList) {
        mContext = context;
        mView = view;

        mCallModelArrayList = modelList;
        // The application context is used here so the float manager does not depend on the
        // activity's lifetime.
        floatViewManager = CallFloatViewManager.getInstance(mContext.getApplicationContext());//悬浮框显示

        // Each entry is normalized with a country code but has no "tel:" prefix. startCall adds
        // that prefix itself.
        mMultipartyCallParticipantsList = getNumbers();
        mParticipantNames = getNames();
        // Base address comes from a stored preference, with a string resource as the default, plus
        // the fixed conference path. All request URLs append to mUrl.
        mUrl = (String) SharePreferenceUtils.getDBParam(mContext,"key_mul_control_ability", mContext.getString(R.string.multi_call_url)) + "/andFetion/v1/conference";
    }

    /**
     * Posts the ongoing-call notification under MULTIPARTY_CALL_NOTIFICATION_ID. Posting again
     * with the same id replaces the earlier one, so repeated calls do not stack notifications.
     */
    private void createNotification() {

        NotificationCompat.Builder builder;
        // API 26 and above require a channel, so the builder takes the messages channel there.
        // Older releases use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(mContext, NotificationChannels.getMessagesChannel(mContext));
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }

        String text = mContext.getResources().getString(R.string.multiparty_call_on_going);
        builder.setContentTitle(mContext.getResources().getString(R.string.fetion_call));
        builder.setContentText(text);

        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.logo_notify);
        // Below API 21 the full logo stays as the small icon. From 21 on, the white small icon
        // resource replaces it.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            builder.setSmallIcon(R.drawable.logo_notify);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher_home_notification_small_white);
        }
        builder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.logo_notify));
        builder.setColor(Color.parseColor("#157CF8"));
        // A ticker text is added only when the manufacturer name matches one of two lowercase
        // substrings.
        if (Build.MANUFACTURER.toLowerCase().contains("vivo") || Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            builder.setTicker(text);
        }

        // The tap target is the class of mContext, so tapping reopens the call activity that owns
        // this presenter.
        Intent resultIntent = new Intent(mContext, mContext.getClass());
        // The notification id doubles as the request code. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing PendingIntent instead of creating another one.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mContext,
                        MULTIPARTY_CALL_NOTIFICATION_ID,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);
        Notification notification = builder.build();
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // dealNotice cancels this same id when the screen returns or closes.
        mNotificationManager.notify(MULTIPARTY_CALL_NOTIFICATION_ID, notification);
    }

    private static final int MULTIPARTY_CALL_NOTIFICATION_ID = 819;

    /**
     * Shows the notification only when the call screen is not in the foreground and the state is
     * START, DECLINING or TALKING (1 to 3). For example, state 3 while backgrounded posts it, and
     * state 4 or 0 does not.
     */
    @Override
    public void postNotification() {

        boolean isTopActivity = CallUtil.isForeground(mContext, MultipartyCallActivity.class.getName());
        boolean needNotify = mCurSessState < MULTI_CALL_END && mCurSessState > MULTI_CALL_NONE;
        LogF.i(TAG, "mCurSessState : " + mCurSessState + "- isTopActivity() : " + isTopActivity);
        if (!isTopActivity && needNotify) {
            createNotification();
        }
    }

    /**
     * 开始多方通话
     * @param localNumber
     * @param listener
     */
    @Override
    public void startCall(final String localNumber, final IMultipartyCallback listener){

        //插入通话记录，将发起电话的号码集合拼接成字符串，获取token后发起通话
        insertVoiceCallLog();
        // The state moves to START before the token arrives, so postNotification and showFloat
        // treat the call as dialing from this point.
        mCurSessState = MULTI_CALL_START;

        mLocalNum = localNumber;
        // Chairman number in the tel: URI form the create request expects.
        String mLocalNumber = "tel:"+ NumberUtils.getRcsDialablePhoneWithCountryCode(localNumber);

        String mFriendNumber = "";
        // Each participant becomes tel:N followed by a closing quote, comma and opening quote. For
        // numbers A and B the string is tel:A","tel:B"," before trimming.
        for (String str : mMultipartyCallParticipantsList){
            str = "tel:"+str+"\",\"";
            mFriendNumber = mFriendNumber + str;
        }
        // Drops the trailing three characters, leaving tel:A","tel:B. startMultipartyCall wraps
        // this in quotes next to the chairman, giving ["tel:me","tel:A","tel:B"].
        mFriendNumber = mFriendNumber.substring(0,mFriendNumber.length()-3);

        final String finalLocalNumber = mLocalNumber;

        final String finalFriendNumber = mFriendNumber;
        // Fetches the token asynchronously. The call request is sent only from onSuccess(String).
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                LogF.i(TAG,"startCall发起飞信电话-token获取失败");
                listener.onError("");
            }

            // The account and password variant is not used by this flow.
            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                // The token is cached in mToken for later requests. On onFail above the call is
                // never started and the listener gets onError.
                mToken = token;
                // The prebuilt strings are passed unchanged. startMultipartyCall inserts them into
                // JSON text without further escaping.
                startMultipartyCall(finalLocalNumber, finalFriendNumber, token, listener);
            }
        });
    }

    /**
     * 进入多方通话
     * @param localNumber
     * @param friendlyNumberInput
     * @param newToken
     */
    @Override
    public void startMultipartyCall(final String localNumber, final String friendlyNumberInput, final String newToken, final IMultipartyCallback callback){
        // The JSON is built by string concatenation, so friendlyNumberInput must already be the
        // quote-joined list made in startCall.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Conference type "0" and a 64-participant cap are fixed. The chairman is also the display
        // number, the sponsor and the first participant.
        String jsonStr = "{ \"createConference\":{ "
                + "\"chairman\": \""+localNumber+"\","
                + "\"conferenceType\":\"0\","
                + "\"maxParticipants\":\"64\","
                + "\"displayNum\":\""+localNumber+"\","
                + "\"sponsor\":\""+localNumber+"\","
                + "\"participants\":[\""+localNumber+"\",\""+friendlyNumberInput+"\"]"
                + "}}";
        LogF.i(TAG, "startMultiFreeCall--"+jsonStr);
        RequestBody body = RequestBody.create(JSON, jsonStr);

        // Every request in this class sends Basic auth built from APPID plus the per-user Token
        // header.
        Request.Builder builder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Content-Type","application/json")
                .addHeader("Accept","application/json")
                .addHeader("Token",newToken);

        String url = mUrl;
        LogF.i(TAG,"飞信电话发起-" + mUrl);

        builder.url(url);
        builder.post(body);
        Request request = builder.build();

        // A fresh client with a 10 s connect and 40 s read timeout is built for each request. The
        // same settings are repeated in all non-polling calls.
        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports the participant count with an "onFail" marker and
                // calls the caller's onError.
                Log.i(TAG, "飞信电话发起失败-onFailure: "+e.getMessage());
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"","onFail");//异常
                callback.onError("");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Once the call activity is finishing or destroyed, the response is dropped before
                // its body is read, so no view method runs on a dead screen.
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                int code = response.code();
                String temp = response.body().string();

                // Recorded before the success check, so finish reports failure codes as well as
                // 201.
                callResultCode = code;
                // Only 201 counts as a created conference. Any other status goes to error
                // handling.
                if (code != 201) {
                    CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"",code+"");
                    String svcCode = "";
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(temp);
                        // The service code is read from requestError.serviceException.messageId.
                        // If the body is not that shape, the exception is printed and svcCode
                        // stays empty.
                        svcCode = jsonObject.getJSONObject("requestError").getJSONObject("serviceException").getString("messageId");
                        Log.i(TAG, "飞信电话发起失败-code: "+code+"-svcCode: "+svcCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The pair 500 and SVC2000 shows tip 6 and does not call onError. Every other
                    // failure shows tip 5 and calls onError.
                    if(code == 500 && "SVC2000".equals(svcCode)){
                        mView.showFailTips(6); //对方正在打电话
                    }else{
                        mView.showFailTips(5); //提示发起电话失败
                        callback.onError("");
                    }

                } else {
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(temp);
                        // Stores the id that all later URLs depend on. A JSONException here is
                        // only printed, so conferenceId stays empty and callback.onResponse is not
                        // called.
                        conferenceId = (String) jsonObject.get("conferenceId");
                        LogF.i(TAG, "飞信电话发起成功-"+jsonObject.toString());
                        callback.onResponse(conferenceId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Picks one of three paths. With no network or no conference, the screen closes locally. With
     * no token, a refresh replays END, or the screen closes if a refresh is already running.
     * Otherwise the DELETE is sent with the cached token.
     */
    @Override
    public void endCall() {
        //通知后台，挂断电话
        if (!AndroidUtil.isNetworkConnected(mContext) || TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
        } else if (TextUtils.isEmpty(mToken)) {
            if (mGettingToken) {
                mView.finishActivity();
                return;
            }
            // The END branch of getValidTokenAgain ignores num, so mLocalNum here only satisfies
            // the signature.
            getValidTokenAgain(MULTI_CALL_END, mLocalNum, null);
        } else {
            endMultipartyCall(mToken);
        }
    }

    /**
     * 挂断多方电话
     * @param token
     */
    @Override
    public void endMultipartyCall(final String token) {
        // Without a conference id there is nothing to delete on the server, so only the screen is
        // closed.
        if (TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
            return;
        }
        Request.Builder builder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Content-Type","application/json")
                .addHeader("Accept","application/json")
                .addHeader("Token",token);
        // Hang-up deletes the whole conference resource at mUrl/conferenceId.
        String url = mUrl+"/"+conferenceId;

        builder.url(url);
        builder.delete();
        Request request = builder.build();

        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.i(TAG,"飞信电话挂断失败-"+e.getMessage());
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"挂断","onFail");//异常
                // Even when the DELETE cannot be sent, the screen closes so the user is never left
                // in the call view.
                mView.finishActivity();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        // Unlike the other callbacks, this one still calls finishActivity before
                        // dropping the response.
                        mView.finishActivity();
                        return;
                    }
                }

                int code = response.code();
                String temp = response.body().string();

                String svcCode="";

                LogF.i(TAG,"endMultipartyCall: response status:"+ code+"-response-"+temp);
                // 204 No Content is the only success status for hang-up.
                if (code != 204) {

                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(temp);
                        svcCode = jsonObject.getJSONObject("requestError").getJSONObject("serviceException").getString("messageId");
                        Log.i(TAG, "飞信电话挂断失败-code: "+code+"-svcCode: "+svcCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only 403 with SVC1803 or 401 with SVC1802 triggers a token refresh. Other
                    // failures just close the screen.
                    if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                        if (mGettingToken) {
                            mView.finishActivity();
                            return;
                        }
                        // The first auth failure sets endCallTime and refreshes, which replays
                        // endMultipartyCall. If that replay fails the same way, the flag is
                        // already set and the screen closes instead of looping.
                        if (!endCallTime) {
                            endCallTime = true;
                            getValidTokenAgain(MULTI_CALL_END, mLocalNum, null);

                        } else {
                            mView.finishActivity();
                        }
                    } else {
                        mView.finishActivity();
                    }
                } else {
                    mView.finishActivity();
                }

                // The bury point sends an empty code for 204 and the status as text otherwise. The
                // same pattern is used by every operation.
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"挂断",(code==204)?"":(code+""));

            }
        });

    }

    /**
     * A type of 0 means a normal invite and is mapped to MULTI_CALL_INVITE. Other values pass
     * through unchanged, such as MULTI_CALL_CALL_AGAIN from redialParticipant.
     */
    @Override
    public void startInvite(final String participantNumber, int type) {

        // With no network or an empty number, the invite is silently ignored.
        if (!AndroidUtil.isNetworkConnected(mContext) || participantNumber == null || participantNumber.length()==0) {

        } else {
            if (type == 0) {
                type = MULTI_CALL_INVITE;
            }
            // With no token and no refresh running, the refresh replays the invite. If a refresh
            // is already running, the request is dropped.
            if (TextUtils.isEmpty(mToken)) {
                if (!mGettingToken) {
                    getValidTokenAgain(type, participantNumber, null);
                }
            } else {
                inviteParticipant(mToken, participantNumber, type);
            }
        }

    }

    /**
     * 被叫参会人
     * @param token
     * @param participantNumber
     */
    @Override
    public void inviteParticipant(final String token,final String participantNumber, final int type){
        // The invite needs an existing conference. Without one, the screen is closed.
        if (TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
            return;
        }
        String numberText = "";
        // Accepts several numbers separated by commas. For "A,B" the list gets two entries: tel:A
        // and tel:B.
        String[] arr = participantNumber.split(",");
        for(int i=0;i<arr.length;i++){
            numberText += "<entry uri=\"tel:"+arr[i]+"\"/>\n";
        }
        String finalNumberText = "<list>\n"
                +numberText
                +"</list>\n";
        // The body is a resource-lists XML document with the add-member media type the endpoint
        // expects in both Content-Type and Accept.
        final MediaType XML = MediaType.parse("application/addmember+xml; charset=utf-8");

        String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
                "<resource-lists xmlns=\"urn:ietf:params:xml:ns:resource-lists\"\n"+
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n"
                +finalNumberText
                +"</resource-lists>";

        LogF.i(TAG,"inviteParticipant邀请-"+ xmlStr);

        RequestBody body= RequestBody.create(XML,xmlStr);
        Request.Builder builder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Content-Type","application/addmember+xml")
                .addHeader("Accept","application/addmember+xml")
                .addHeader("Token",token);

        // POSTing to the participant collection of the conference adds the listed members.
        String url = mUrl+"/"+conferenceId+"/participant";
        builder.url(url);

        builder.post(body);
        Request request = builder.build();

        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.i(TAG, "inviteParticipant failed: "+e.getMessage());
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"加人","onFail");//异常
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                int code = response.code();
                String temp = response.body().string();

                LogF.i(TAG,"inviteParticipant邀请-response:"+ code+"-response-"+temp);
                // 204 is success. Any other status is scanned for an XML error code.
                if (code != 204) {
                    String svcCode="";

                    try {
                        // Pull-parses the error body and keeps the text of the last messageId
                        // start tag as svcCode. A malformed body leaves it empty.
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser xmlPullParser = factory.newPullParser();

                        xmlPullParser.setInput(new StringReader(temp));
                        int eventType = xmlPullParser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName = xmlPullParser.getName();
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if ("messageId".equals(nodeName)) {
                                        svcCode = xmlPullParser.nextText();
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if ("serviceException".equals(nodeName)) {
                                        Log.d(TAG, "parseXMLWithPull: svcCode is " + svcCode);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "inviteParticipant邀请-code: "+code+"svcCode: "+svcCode);
                    // An auth failure replays with MULTI_CALL_INVITE even for a redial. Both flags
                    // replay inviteParticipant the same way.
                    if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                        if (mGettingToken) {
                            return;
                        }
                        getValidTokenAgain(MULTI_CALL_INVITE, participantNumber, null);
                    }
                }

                // Rebuilt from the current mCallModelArrayList after every response, whether it
                // succeeded or failed. This method itself never changes that list.
                mMultipartyCallParticipantsList = getNumbers();
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"加人",(code==204)?"":(code+""));
            }
        });
    }

    @Override
    public void startKick(String participantNumber) {

        if (!AndroidUtil.isNetworkConnected(mContext) || TextUtils.isEmpty(participantNumber)) {
            return;
        }
        // Kick requests address the member as a tel: URI with a country code. The response handler
        // strips the four-character "tel:" prefix to match local models.
        final String number = "tel:" + NumberUtils.getRcsDialablePhoneWithCountryCode(participantNumber);
        if (TextUtils.isEmpty(mToken)) {
                if (!mGettingToken) {
                    // Without a token the refresh replays the kick with the already prefixed
                    // number.
                    getValidTokenAgain(MULTI_CALL_KICK, number, null);
                }
            } else {
                kickParticipant(mToken, number);

        }

    }

    /**
     * 移除参会人
     * @param token
     * @param participantNumber
     */
    @Override
    public void kickParticipant(final String token,final String participantNumber){
        // Without a conference id the kick cannot be addressed, so the screen is closed.
        if (TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
            return;
        }

        // No Content-Type is set because DELETE carries no body here.
        Request.Builder builder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Accept","application/bootmember+xml")
                .addHeader("Token",token);

        // The member's tel: URI is used directly as the last path segment.
        String url = mUrl+"/"+conferenceId+"/participant/"+participantNumber;

        builder.url(url);
        builder.delete();
        Request request = builder.build();

        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.i(TAG,"kickParticipant failed: "+e.getMessage());
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"减人","onFail");//异常
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }

                int code = response.code();
                String temp = response.body().string();

                LogF.i(TAG,"kickParticipant"+code+"-"+temp);
                // On 204 the member is removed locally and the view is refreshed with the same
                // list object.
                if (code == 204) {
                    // substring(4) strips "tel:", so tel:X becomes X. X is compared with each
                    // model number normalized the same way, and only the first match is removed.
                    // The break stops iteration right after the list changes.
                    String number = participantNumber.substring(4);
                    for (int i = 0; i < mCallModelArrayList.size(); i++) {
                        MultipartyCallModel multipartyCallModel = mCallModelArrayList.get(i);
                        if (number.equals(NumberUtils.getRcsDialablePhoneWithCountryCode(multipartyCallModel.getContactNumber()))) {
                            mCallModelArrayList.remove(multipartyCallModel);
                            break;
                        }
                    }
                    mView.updateParticipantListView(mCallModelArrayList);
                    mMultipartyCallParticipantsList = getNumbers();
                } else {
                    String svcCode="";
                    LogF.i(TAG,"kickParticipant-response:"+ code+"-response-"+temp);
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser xmlPullParser = factory.newPullParser();

                        xmlPullParser.setInput(new StringReader(temp));
                        int eventType = xmlPullParser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName = xmlPullParser.getName();
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if ("messageId".equals(nodeName)) {
                                        svcCode = xmlPullParser.nextText();
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if ("serviceException".equals(nodeName)) {
                                        Log.d(TAG, "parseXMLWithPull: svcCode is " + svcCode);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "kickParticipant-code: "+code+"svcCode: "+svcCode);
                    if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                        if (mGettingToken) {
                            return;
                        }
                        getValidTokenAgain(MULTI_CALL_KICK, participantNumber, null);
                    } else if("SVC0002".equals(svcCode)){
                        String number = participantNumber.substring(4);
                        for (int i = 0; i < mCallModelArrayList.size(); i++) {
                            MultipartyCallModel multipartyCallModel = mCallModelArrayList.get(i);
                            if (number.equals(NumberUtils.getRcsDialablePhoneWithCountryCode(multipartyCallModel.getContactNumber()))) {
                                mCallModelArrayList.remove(multipartyCallModel);
                                break;
                            }
                        }
                        mView.updateParticipantListView(mCallModelArrayList);
                        mMultipartyCallParticipantsList = getNumbers();
                    }
                }


                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"减人",(code==204)?"":(code+""));

            }
        });
    }

    /**
     * 移除参会人
     * @param
     */
    @Override
    public void kickParticipant(MultipartyCallModel multipartyCallModel){
        // Local-only removal that sends no request. It is reported with an empty result code, as
        // if the kick had succeeded.
        if (multipartyCallModel != null) {
            mCallModelArrayList.remove(multipartyCallModel);
            mView.updateParticipantListView(mCallModelArrayList);
            mMultipartyCallParticipantsList = getNumbers();

            CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"减人","");
        }
    }

    /**
     * 静音参会人
     * @param participantNumber  参会人的号码
     */
    @Override
    public void startMute(String participantNumber) {
        // Ignored when offline or when no number is given.
        if (!AndroidUtil.isNetworkConnected(mContext) || TextUtils.isEmpty(participantNumber)) {
            return;
        }
        // Mute addresses the member as a normalized tel: URI, the same form the kick uses.
        final String mutedNumber = "tel:" + NumberUtils.getRcsDialablePhoneWithCountryCode(participantNumber);
        if (TextUtils.isEmpty(mToken)) {
            if (!mGettingToken) {
                getValidTokenAgain(MULTI_CALL_CALL_MUTE, mutedNumber, null);
            }
        } else {
            muteRequest(mToken, mutedNumber);
        }
    }

    /**
     * 静音参会人
     * @param token              鉴权用token
     * @param mutedNumber        需要静音的参会人的号码
     */
    @Override
    public void muteRequest(final String token, final String mutedNumber){

        // Without a conference id the screen is closed instead of sending the mute.
        if (TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
            return;
        }
        // OkHttp requires a body for POST, so an empty form body is sent. The target is fully
        // described by the URL.
        RequestBody body = new FormBody.Builder().build();

        Request.Builder requestBuilder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Accept","application/mute+xml")
                .addHeader("Token",token);

        // Single-member mute is POST mutest URL form: mUrl/conferenceId/participant/tel:N/mute.
        String url = mUrl+"/"+conferenceId+"/participant/"+mutedNumber+"/mute";
        requestBuilder.url(url);
        requestBuilder.post(body);

        Request request = requestBuilder.build();
        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.i(TAG,"muteRequest failed: "+e.getMessage());
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"单人禁言","onFail");//异常
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                int code = response.code();
                String temp = response.body().string();

                LogF.i(TAG,"muteRequest: "+code+"-"+temp);
                // 204 is success. Other statuses go through the same XML messageId scan as invite
                // and kick.
                if (code != 204) {
                    String svcCode="";

                    LogF.i(TAG,"muteRequest-response:"+ code+"-response-"+temp);
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser xmlPullParser = factory.newPullParser();

                        xmlPullParser.setInput(new StringReader(temp));
                        int eventType = xmlPullParser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName = xmlPullParser.getName();
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if ("messageId".equals(nodeName)) {
                                        svcCode = xmlPullParser.nextText();
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if ("serviceException".equals(nodeName)) {
                                        Log.d(TAG, "parseXMLWithPull: svcCode is " + svcCode);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "muteRequest-code: "+code+"svcCode: "+svcCode);
                    // An auth failure replays the mute with the same number once a new token
                    // arrives. It is dropped if a refresh is already running.
                    if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                        if (mGettingToken) {
                            return;
                        }
                        getValidTokenAgain(MULTI_CALL_CALL_MUTE, mutedNumber, null);
                    }

                }

                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"单人禁言",(code==204)?"":(code+""));
            }
        });
    }

    @Override
    public void startRestore(String participantNumber) {
        // Mirror of startMute for lifting a single member's mute.
        if (!AndroidUtil.isNetworkConnected(mContext) || TextUtils.isEmpty(participantNumber)) {
            return;
        }
        final String mutedNumber = "tel:" + NumberUtils.getRcsDialablePhoneWithCountryCode(participantNumber);
        if (TextUtils.isEmpty(mToken)) {
            if (!mGettingToken) {
                getValidTokenAgain(MULTI_CALL_CALL_RESTORE, mutedNumber, null);
            }
        } else {
            restoreRequest(mToken, mutedNumber);
        }
    }

    /**
     * 取消静音参会人
     * @param token              鉴权用token
     * @param restoredNumber     需要取消静音的参会人的号码
     */
    @Override
    public void restoreRequest(final String token, final String restoredNumber) {
        // Without a conference id the screen is closed instead of sending the restore.
        if (TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
            return;
        }
        RequestBody body = new FormBody.Builder().build();

        Request.Builder requestBuilder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Accept","application/restore+xml")
                .addHeader("Token",token);

        // The same participant URL as mute, with /restore as the last segment.
        String url = mUrl+"/"+conferenceId+"/participant/"+restoredNumber+"/restore";
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.i(TAG,"restoreRequest failed: "+e.getMessage());
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"取消单人禁言","onFail");//异常
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                int code = response.code();
                String temp = response.body().string();

                LogF.i(TAG,"restoreRequest: "+code+"-"+temp);
                // 204 is success. Other statuses have their XML messageId scanned.
                if (code != 204) {
                    String svcCode="";

                    LogF.i(TAG,"restoreRequest-response:"+ code+"-response-"+temp);
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser xmlPullParser = factory.newPullParser();

                        xmlPullParser.setInput(new StringReader(temp));
                        int eventType = xmlPullParser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName = xmlPullParser.getName();
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if ("messageId".equals(nodeName)) {
                                        svcCode = xmlPullParser.nextText();
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if ("serviceException".equals(nodeName)) {
                                        Log.d(TAG, "parseXMLWithPull: svcCode is " + svcCode);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "restoreRequest-code: "+code+"svcCode: "+svcCode);
                    // An auth failure replays restoreRequest with the same number.
                    if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                        if (mGettingToken) {
                            return;
                        }
                        getValidTokenAgain(MULTI_CALL_CALL_RESTORE, restoredNumber, null);

                    }
                }

                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"取消单人禁言",(code==204)?"":(code+""));
            }
        });
    }

    //多方全员静音
    @Override
    public void startMultiMute(){
        // Does nothing when offline, when no participants are listed, or when no conference exists
        // yet.
        if (!AndroidUtil.isNetworkConnected(mContext) || mMultipartyCallParticipantsList == null
                    || mMultipartyCallParticipantsList.size() == 0 || TextUtils.isEmpty(conferenceId)) {

        } else {
            if (TextUtils.isEmpty(mToken)) {
                if (!mGettingToken) {
                    // The MULTI_MUTE branch of getValidTokenAgain ignores num. The whole list is
                    // read again from mMultipartyCallParticipantsList.
                    getValidTokenAgain(MULTI_CALL_CALL_MUTIL_MUTE, mLocalNum, null);
                }
            } else {
                multiMute(mToken);
            }
        }
    }

    /**
     * Mutes every listed participant in one request. On success it sets mIsMuted, so members who
     * connect later are muted by polling.
     */
    @Override
    public void multiMute(final String token){

        if (TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
            return;
        }

        // Each number becomes {"number":"tel:N"} with a trailing comma. For A and B that gives
        // {"number":"tel:A"},{"number":"tel:B"}, and the next line trims the final comma.
        String joinNumber = "";
        for (String number : mMultipartyCallParticipantsList) {
            String parsipant = "{\"number\":\"tel:" + number + "\"},";
            joinNumber += parsipant;
        }
        joinNumber = joinNumber.substring(0, joinNumber.length() - 1);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The muteconf field is set to 1 alongside the participant array.
        String jsonStr = "{\"multimute\":{ "
                + "\"participants\":["+joinNumber+"],"
                + "\"muteconf\":1"
                + "}}";
        LogF.i(TAG, "multiMute--"+jsonStr);
        RequestBody body = RequestBody.create(JSON, jsonStr);

        Request.Builder requestBuilder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Content-Type","application/json")
                .addHeader("Accept","application/json")
                .addHeader("Token",token);

        // Batch mute uses the /multimute sub-resource of the conference.
        String url = mUrl+"/"+conferenceId+"/multimute";
        LogF.i(TAG,"飞信电话批量成员静音-" + url);
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               LogF.i(TAG,"multiMute failed: "+e.getMessage());
               CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"全员禁言","onFail");//异常
           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {
               if (mContext != null) {
                   Activity activity = (Activity) mContext;
                   if (activity.isFinishing() || activity.isDestroyed()) {
                       return;
                   }
               }
               int code = response.code();
               String temp = response.body().string();

               LogF.i(TAG,"multiMute: "+code+"-"+temp);
               // The batch endpoints succeed with 200, not the 204 the single-member calls expect.
               // The JSON error layout matches startMultipartyCall.
               if (code != 200) {
                   String svcCode="";

                   LogF.i(TAG,"multiMute-response:"+ code+"-response-"+temp);
                   try {
                       JSONObject jsonObject = NBSJSONObjectInstrumentation.init(temp);
                       svcCode = jsonObject.getJSONObject("requestError").getJSONObject("serviceException").getString("messageId");
                       Log.i(TAG, "multiMute-code: "+code+"svcCode: "+svcCode);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                       if (mGettingToken) {
                           return;
                       }
                       getValidTokenAgain(MULTI_CALL_CALL_MUTIL_MUTE, mLocalNum, null);
                   }

               } else {
                   // The flag is recorded and then mirrored to the view, which relights the group
                   // mute button.
                   mIsMuted = true;
                   mView.setIsGroupMute(mIsMuted);
                   mView.reLightMuteBt(true);
               }

               CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"全员禁言",(code==200)?"":(code+""));
            }
        });
    }

    //取消全员静音
    @Override
    public void startMultiRestore(){
        if (!AndroidUtil.isNetworkConnected(mContext) || mMultipartyCallParticipantsList == null
                || mMultipartyCallParticipantsList.size() == 0 || TextUtils.isEmpty(conferenceId)) {

        } else {
            if (TextUtils.isEmpty(mToken)) {
                if (!mGettingToken) {
                    getValidTokenAgain(MULTI_CALL_CALL_MUTIL_RESTORE, mLocalNum, null);
                }
            } else {
                multiRestore(mToken);
            }
        }
    }

    /**
     * Batch counterpart of restoreRequest. It builds the same participant array as multiMute,
     * sends restoreconf 1 to /multirestore, and clears mIsMuted on 200.
     */
    @Override
    public void multiRestore(final String token){
        if (TextUtils.isEmpty(conferenceId)) {
            mView.finishActivity();
            return;
        }

        String joinNumber = "";
        for (String number : mMultipartyCallParticipantsList) {
            String parsipant = "{\"number\":\"tel:" + number + "\"},";
            joinNumber += parsipant;
        }
        // Trims the trailing comma left by the loop. For A and B the array becomes
        // {"number":"tel:A"},{"number":"tel:B"}.
        joinNumber = joinNumber.substring(0, joinNumber.length() - 1);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String jsonStr = "{\"multirestore\":{ "
                + "\"participants\":["+joinNumber+"],"
                + "\"restoreconf\":1"
                + "}}";
        LogF.i(TAG, "multiRestore--"+jsonStr);
        RequestBody body = RequestBody.create(JSON, jsonStr);

        Request.Builder requestBuilder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Content-Type","application/json")
                .addHeader("Accept","application/json")
                .addHeader("Token",token);

        String url = mUrl+"/"+conferenceId+"/multirestore";
        LogF.i(TAG,"飞信电话批量取消成员静音-" + url);
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(40, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.i(TAG,"multiRestore failed: "+e.getMessage());
                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"取消全员禁言","onFail");//异常
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                int code = response.code();
                String temp = response.body().string();

                LogF.i(TAG,"multiRestore: "+code+"-"+temp);
                // Any status except 200 is treated as a failure and parsed as a JSON error.
                if (code != 200) {
                    String svcCode="";
                    LogF.i(TAG,"multiRestore-response:"+ code+"-response-"+temp);
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(temp);
                        svcCode = jsonObject.getJSONObject("requestError").getJSONObject("serviceException").getString("messageId");
                        Log.i(TAG, "multiRestore-code: "+code+"svcCode: "+svcCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                        if (mGettingToken) {
                            return;
                        }
                        getValidTokenAgain(MULTI_CALL_CALL_MUTIL_RESTORE, mLocalNum, null);

                    }

                } else {
                    // Clearing the flag stops polling from muting members who connect later.
                    mIsMuted = false;
                    mView.setIsGroupMute(mIsMuted);
                    mView.reLightMuteBt(false);
                }

                CallRecordsUtils.mangerMultiCallBuryPoint(mMultipartyCallParticipantsList.size(),"取消全员禁言",(code==200)?"":(code+""));
            }
        });
    }


    /**
     * 飞信电话轮询接口处理录端活动成员最新状态
     * @param localNumber  本手机号
     * @param version  上次请求得到的服务器版本号
     * @param responseTimeout 超时时间
     * @param callback
     */
    @Override
    public void startPolling(String localNumber, String version, int responseTimeout, IMultiCallPollingCallback callback) {

        // Offline polling simply returns, and the caller gets no callback for that round.
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            return;
        }
        // The local user is sent as a normalized tel: URI inside the polling XML.
        final String mLocalNumber = "tel:" + NumberUtils.getRcsDialablePhoneWithCountryCode(localNumber);
        if (TextUtils.isEmpty(mToken)) {
            if (!mGettingToken) {
                // After a token refresh, polling restarts with version "0" and a 40 s timeout
                // instead of the values passed in here.
                getNewTokenForPolling(mLocalNumber, callback);
            }
        } else {
            pollingRequest(mLocalNumber, mToken, version, responseTimeout, callback);
        }
    }

    /**
     * 轮询接口处理录端活动成员最新状态
     * @param localNumber  本手机号
     * @param token
     * @param serverVersion  上次请求得到的服务器版本号
     * @param responseTimeout 超时时间
     * @param callback
     */
    @Override
    public void pollingRequest(final String localNumber, final String token, String serverVersion, final int responseTimeout, final IMultiCallPollingCallback callback){
        // Polling stops for good once finish has run, or while no conference exists.
        if (isFinish || TextUtils.isEmpty(conferenceId)) {
            return;
        }

        final MediaType XML = MediaType.parse("application/getfull+xml; charset=utf-8");
        // Sends the last server version so the server can compare it with its current one. The
        // caller passes "0" for the first round.
        String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
                "<conference-info xmlns=\"urn:ietf:params:xml:ns:conference-info\">"+
                "<version>" + serverVersion + "</version>"+
                "<localuri>" + localNumber + " </localuri>"+
                "</conference-info>";
        LogF.i(TAG, "轮询接口polling 请求之前组装 xml:" + xmlStr);

        RequestBody body = RequestBody.create(XML, xmlStr);
        Request.Builder builder = new Request.Builder()
                .header("Authorization","Basic "+ CallUtil.getBase64(APPID))
                .addHeader("Content-Type","application/getfull+xml")
                .addHeader("Accept","application/getfull+xml")
                .addHeader("Token",token);

        // Polling is a POST to the getConferenceInfo sub-resource.
        String url = mUrl+"/"+conferenceId+"/getConferenceInfo";
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        // Both timeouts are set 5 s past the requested response timeout. For example, 40 gives 45
        // s.
        Call call = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(responseTimeout+5, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(responseTimeout+5, TimeUnit.SECONDS)//设置读取超时时间
                .build()
                .newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.i(TAG,"轮询接口pollingRequest请求失败-"+ e.getMessage());
                // Transport failures hand back the previous "version,reqtimeout" with code -1, or
                // null if none has been received yet.
                if (!TextUtils.isEmpty(pollingInfo)) {
                    callback.onError(pollingInfo, -1);
                } else {
                    callback.onError(null, -1);
                }

            }

             @Override
            public void onResponse(Call call, Response response) throws IOException {
                 if (mContext != null) {
                     Activity activity = (Activity) mContext;
                     if (activity.isFinishing() || activity.isDestroyed()) {
                         return;
                     }
                 }
                 // Here the body is read before the status. All paths below use the text once.
                 String temp = response.body().string();
                 int code = response.code();

                 LogF.i(TAG,"轮询接口pollingRequest请求返回code:" + code + "返回xml-"+temp);
                // On 200 the XML is parsed. If parsing returns null, neither callback method is
                // called for this round.
                if (code == 200) {
                    ConferenceInfo conferenceInfo= parseXMLWithPull(temp);
                    if (conferenceInfo != null) {
                        //轮询接口请求成功，并且参会人成员状态变化，更新列表状态
                        if (!TextUtils.isEmpty(conferenceInfo.getState()) && mNewMembersList!=null && mNewMembersList.size()>0) {
                            // Merging needs a non-empty state attribute and at least one
                            // non-sponsor member. Each displayed model is matched by normalized
                            // number against parsed members, whose "tel:" prefix the parser
                            // already stripped.
                            for (int i = 0; i < mCallModelArrayList.size(); i++) {
                                MultipartyCallModel multipartyCallModel = mCallModelArrayList.get(i);

                                String number = NumberUtils.getRcsDialablePhoneWithCountryCode(multipartyCallModel.getContactNumber());

                                // The status before this update is kept so a Ringing-to-Connected
                                // change can be detected below.
                                String lastState = multipartyCallModel.getStatus();

                                for (int j = 0; j < mNewMembersList.size(); j++) {
                                    MultipartyCallModel model_xml = mNewMembersList.get(j);
                                    String numberXml = model_xml.getContactNumber();
                                    LogF.d(TAG, number + "轮询接口状态号码对比：" + numberXml + "-" + number);
                                    if (numberXml.equals(number)) {
                                        LogF.i(TAG,number + "轮询接口状态变化：" + i + "-" + multipartyCallModel.getStatus()+ "-" + model_xml.getStatus());
                                        // Copies the server status into the shared model and
                                        // refreshes only that row.
                                        multipartyCallModel.setStatus(model_xml.getStatus());
                                        mView.updateItemData(i);
                                        //判断开启通话计时
                                        if ("Connected".equals(model_xml.getStatus()) && !mAlreadyPickupNumber.contains(number)) {
                                            // Only the first number ever seen Connected moves the
                                            // session to TALKING and posts the notification. For
                                            // example, A connecting first switches state, and B
                                            // connecting later is only recorded.
                                            if (mAlreadyPickupNumber.size() == 0) {
                                                mCurSessState = MULTI_CALL_TALKING;
                                                createNotification();
                                            }
                                            mAlreadyPickupNumber.add(number);
                                        }

                                        // While group mute is on, a member who has just gone from
                                        // Ringing to Connected is muted at once with a
                                        // single-member request.
                                        if(mIsMuted && "Connected".equals(model_xml.getStatus()) && "Ringing".equals(lastState)){
                                            startMute(multipartyCallModel.getContactNumber());

                                            // If no other member currently shows Mute, the group
                                            // mute button is relit and the row is refreshed again.
                                            if(!checkHasMute(multipartyCallModel)){
                                                mView.reLightMuteBt(true);
                                                mView.updateItemData(i);
                                            }
                                        }
                                        // Each displayed model matches at most one parsed member,
                                        // so the inner search ends at the first hit.
                                        break;
                                    }
                                }
                            }
                        }
                        //返给首页服务版本号和客户端超时时间
                        pollingInfo = conferenceInfo.getVersion()+","+conferenceInfo.getReqtimeout();
                        // Reply to the caller as "version,reqtimeout". For version 7 and
                        // reqtimeout 30 this is "7,30", which the caller feeds back as the next
                        // version and timeout.
                        callback.onResponse(pollingInfo); //返回本次服务器版本和超时时间

                    }
                } else if(code == 504){//超时时返回上次的轮询信息
                    if (!TextUtils.isEmpty(pollingInfo)) {
                        callback.onResponse(pollingInfo);
                    } else {
                        callback.onResponse(null);
                    }
                } else {
                    // Other statuses carry an XML error body, scanned for messageId like the
                    // member operations.
                    String svcCode = "";
                    LogF.i(TAG, "pollingRequest-response:" + code + "-response-" + temp);
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser xmlPullParser = factory.newPullParser();

                        xmlPullParser.setInput(new StringReader(temp));
                        int eventType = xmlPullParser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName = xmlPullParser.getName();
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if ("messageId".equals(nodeName)) {
                                        svcCode = xmlPullParser.nextText();
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    if ("serviceException".equals(nodeName)) {
                                        Log.d(TAG, "parseXMLWithPull: svcCode is " + svcCode);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "pollingRequest-code: " + code + "svcCode: " + svcCode);
                    // Auth failures fetch a new token and restart polling directly through
                    // getNewTokenForPolling.
                    if (((code == 403 && "SVC1803".equals(svcCode)) || (code == 401 && "SVC1802".equals(svcCode)))) {
                        if (mGettingToken) {
                            return;
                        }
                        getNewTokenForPolling(localNumber, callback);
                    } else {
                        // Non-auth errors pass the HTTP status with the last known polling info.
                        if (!TextUtils.isEmpty(pollingInfo)) {
                            callback.onError(pollingInfo, code);
                        } else {
                            callback.onError(null, code);
                        }
                    }
                }
            }
        });
    }

    //解析轮询接口返回参会人信息
    private ConferenceInfo parseXMLWithPull(String xmlData){

        // Fields collect values across events. The conference-level ones are copied into
        // ConferenceInfo only when the root end tag is reached.
        String entity="";
        String state="";
        String version="";
        String reqtimeout="";
        String sponsor="";
        String confStatus="";
        String startTime="";
        String duration="";
        MultipartyCallModel callModelXml = null;
        String name="";

        ConferenceInfo conferenceInfo = null;

        // Walks start and end tags once. Any exception, including a parse of a missing reqtimeout,
        // makes the method return null, and pollingRequest then skips the round.
        try {
            conferenceInfo = new ConferenceInfo();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();

            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The root tag's attributes carry entity, state, version and reqtimeout.
                        // version and reqtimeout make up the next pollingInfo.
                        if ("conference-info".equals(nodeName)) {
                            entity = xmlPullParser.getAttributeValue(null, "entity");
                            state = xmlPullParser.getAttributeValue(null, "state");// 只能获取到属性
                            version = xmlPullParser.getAttributeValue(null, "version");// 只能获取到属性
                            reqtimeout = xmlPullParser.getAttributeValue(null, "reqtimeout");
                        } else if ("sponsor".equals(nodeName)) {
                            sponsor = xmlPullParser.nextText();
                            // Strips the four-character URI prefix so the sponsor compares equal
                            // to user entities stripped the same way.
                            sponsor = sponsor.substring(4);
                        } else if ("confStatus".equals(nodeName)) {
                            confStatus = xmlPullParser.nextText();
                        } else if ("users".equals(nodeName)) {
                            // Each users element starts a fresh list, which replaces the field.
                            // The merge in pollingRequest therefore sees only members from this
                            // response.
                            mNewMembersList = new LinkedList<>();
                        } else if ("startTime".equals(nodeName)) {
                            startTime = xmlPullParser.nextText();
                        }else if ("duration".equals(nodeName)) {
                            duration = xmlPullParser.nextText();
                        }else if ("user".equals(nodeName)) {
                            // A user element opens a new model keyed by its entity minus the
                            // four-character prefix. The child tags that follow fill in this
                            // model.
                            name = xmlPullParser.getAttributeValue(null, "entity");
                            name = name.substring(4);
                            callModelXml = new MultipartyCallModel();
                            callModelXml.setContactNumber(name);
                        } else if (nodeName.equals("participantStatus")) {
                           // participantStatus sets the base status, which later child tags may
                           // override.
                           String status = xmlPullParser.nextText();
                           callModelXml.setStatus(status);

                        }else if (nodeName.equals("speakStatus")) {
                            String entity_xml = xmlPullParser.nextText();
                            // A Mute speak status replaces the participant status unless that is
                            // HangUp. For example, Connected becomes Mute while HangUp stays
                            // HangUp. This relies on speakStatus coming after participantStatus.
                            if(entity_xml.equals("Mute") && !"HangUp".equals(callModelXml.getStatus()))
                                callModelXml.setStatus("Mute");

                        }else if (nodeName.equals("chairman")) {
                            String entity_xml = xmlPullParser.nextText();
                            callModelXml.setChairMan(Boolean.parseBoolean(entity_xml));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Conference-level fields are copied only here, so a response without a
                        // closing root tag gives an info object with none of them set.
                        if ("conference-info".equals(nodeName)) {
                            conferenceInfo.setEntity(entity);
                            conferenceInfo.setState(state);
                            conferenceInfo.setVersion(version);
                            conferenceInfo.setSponsor(sponsor);
                            conferenceInfo.setConfStatus(confStatus);
                            conferenceInfo.setDuration(duration);
                            conferenceInfo.setStartTime(startTime);
                            // A missing or non-numeric reqtimeout throws here, and the catch turns
                            // the whole result into null.
                            conferenceInfo.setReqtimeout(Integer.parseInt(reqtimeout));
                        } else if ("user".equals(nodeName)) {
                            // Every member except the sponsor goes into the new list, so the local
                            // user's own row is never updated by polling.
                            if (!sponsor.equals(name)) {
                                mNewMembersList.add(callModelXml);
                            } else {//发起人不需要更新

                                // The sponsor's Connected status is the only signal used to tell
                                // the view that the local side went off hook.
                                if ("Connected".equals(callModelXml.getStatus())){
                                    mView.setCallOffHook();
                                }

                                callModelXml = null;
                            }
                        } else if ("users".equals(nodeName)) {
                            // The same list object is stored in ConferenceInfo and kept in
                            // mNewMembersList.
                            conferenceInfo.setUsers(mNewMembersList);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Partial results are discarded on any error, so callers see either a fully parsed
            // document or null.
            conferenceInfo = null;
        }
        return conferenceInfo;
    }

    /**
     * Token refresh dedicated to polling. Unlike getValidTokenAgain it always restarts polling
     * from version "0" with a 40 s timeout.
     */
    private void getNewTokenForPolling(final String mLocalNumber, final IMultiCallPollingCallback listener){
        // Setting the flag and clearing mToken makes the start* methods skip their own refreshes
        // until this one completes.
        mGettingToken = true;
        mToken = "";
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                // On failure the flag is cleared, but polling is not restarted from here.
                mGettingToken = false;
                LogF.i(TAG,"getNewTokenForPolling-token获取失败");
                //token重试失败
            }

            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                mGettingToken = false;
                mToken = token;
                LogF.i(TAG,"getNewTokenForPolling 成功");
                // Version "0" asks for a fresh snapshot, since the previous version may belong to
                // the expired session.
                pollingRequest(mLocalNumber, token, "0", 40, listener);
            }
        });
    }

    //重新获取token，成功后按请求类型重试对应请求
    private void getValidTokenAgain(final int requestFlag, final String num, IMultipartyCallback listener){
        // Clearing the token makes concurrent start* calls see no token. The flag keeps them from
        // launching another refresh.
        mGettingToken = true;
        mToken = "";
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int errorCode) {
                // On failure the flag is cleared so a later action can try again.
                mGettingToken = false;
                LogF.i(TAG,"getValidTokenAgain-token获取失败");
                //token重试失败
                if (MULTI_CALL_END == requestFlag) {
                    // Only a failed hang-up closes the screen. For every other operation the
                    // pending request is simply dropped.
                    if (mContext != null) {
                        Activity activity = (Activity) mContext;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    }
                    mView.finishActivity();
                }
            }

            @Override
            public void onSuccess(String account, String password) {

            }

            @Override
            public void onSuccess(String token) {
                // The flag is cleared and the new token cached before the activity check, so later
                // calls can use the token even if the replay is skipped.
                mGettingToken = false;
                mToken = token;
                final String newToken = token;
                LogF.i(TAG,"getValidTokenAgain 成功:"+ requestFlag);

                if (mContext != null) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                // Replays the operation named by requestFlag with the new token. num holds the
                // participant address for kick, invite and single mute or restore, and is ignored
                // for END and the batch calls. Unlisted flags do nothing.
                switch (requestFlag) {
                    case MULTI_CALL_END:
                        endMultipartyCall(newToken);
                        break;
                    case MULTI_CALL_KICK:
                        kickParticipant(newToken, num);
                        break;
                    case MULTI_CALL_INVITE:
                        inviteParticipant(newToken, num, requestFlag);
                        break;
                    case MULTI_CALL_CALL_AGAIN:
                        inviteParticipant(newToken, num, requestFlag);
                        break;
                    case MULTI_CALL_CALL_MUTIL_MUTE:
                        multiMute(newToken);
                        break;
                    case MULTI_CALL_CALL_MUTE:
                        muteRequest(newToken, num);
                        break;
                    case MULTI_CALL_CALL_MUTIL_RESTORE:
                        multiRestore(newToken);
                        break;
                    case MULTI_CALL_CALL_RESTORE:
                        restoreRequest(newToken, num);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void init(int isHide) {
        // Stored for both call-log writes, insertVoiceCallLog and finish.
        this.isHide = isHide;
    }

    @Override
    public void showFloat() {
        // Float view type 2 is used for every multiparty state.
        int callType = 2;
        // NONE and START show the float view with a zero base. TALKING passes the screen
        // chronometer's base so the float timer continues it. DECLINING and END dismiss it.
        if (mCurSessState < MULTI_CALL_DECLINING) {
            floatViewManager.showCallFloatView(callType, 0L, null);
        } else if(mCurSessState == MULTI_CALL_TALKING) {
            floatViewManager.showCallFloatView(callType, mView.getChronometerView().getBase(), null);
        } else {
            floatViewManager.dismissCallFloatView();
        }
    }

    @Override
    public void redialParticipant(String number) {
        // Redial normalizes the number and invites with the CALL_AGAIN flag, which startInvite
        // passes through unchanged because it is not 0.
        if (!TextUtils.isEmpty(number)) {
            number = NumberUtils.getRcsDialablePhoneWithCountryCode(number);
            startInvite(number, MULTI_CALL_CALL_AGAIN);
        }
    }

    @Override
    public void dealNotice(boolean isFinish) {
        // Cancels the ongoing-call notification by its fixed id. mView is cast to Activity, so the
        // view must be an Activity.
        NotificationManager mNotificationManager = (NotificationManager) ((Activity) mView).getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(MULTIPARTY_CALL_NOTIFICATION_ID);
        if (!isFinish) {
            // While the call continues, the float permission is checked only the first time. When
            // finishing, any open permission dialog is dismissed instead.
            if (!floatCheck) {
                floatCheck = true;
                floatViewManager.checkFloatPermission(mContext);
            }
        } else {
            floatViewManager.dismissDialog();
        }
        // The float view is dismissed in both cases because the call screen is visible or closing.
        floatViewManager.dismissCallFloatView();
    }

    //多方通话开始插入记录
    private void insertVoiceCallLog(){
        // Writes the call-log row at call start. finish later updates the same row, found by
        // insertDate.
        com.ixvono.business.model.VoiceCallLog log = new com.ixvono.business.model.VoiceCallLog();

        //1.设置callManner值，只有一个成员时为单方
        log.setCallManner(2);
        // Manner 2 is the default, and 5 replaces it when exactly one participant is listed.
        if(mMultipartyCallParticipantsList.size() == 1) {
            log.setCallManner(5);
        }
        //2. Duration值
        long duration = SystemClock.elapsedRealtime() - mView.getChronometerView().getBase();
        log.setDuration(duration/1000);
        //3.插入时间date
        insertDate = System.currentTimeMillis();
        log.setDate(insertDate);
        //4.插入名字
        log.setName(getNames());
        //5.插入电话call_type 1-呼入 2-呼出
        log.setCallType(2);
        log.setIsHide(isHide);
        //6.插入数据库
        String number = "";
        // The contact numbers are joined with commas. For A and B this gives "A,B," before the
        // final comma is cut.
        for (MultipartyCallModel multipartyChatModel :mCallModelArrayList) {
            number += multipartyChatModel.getContactNumber()+",";
        }
        // The row is skipped when the list is empty or when any contact number printed as the text
        // "null".
        if (!TextUtils.isEmpty(number) && !number.contains("null")){
            number = number.substring(0,number.length()-1);

            log.setNumber(number);
            LogF.i(TAG, "飞信电话发起时插入号码："+number);

            try {
                // Insert failures are only logged, so a failed log write never stops the call from
                // starting.
                CallProxy.g.getServiceInterface().insertVoiceCallLog(mContext.getApplicationContext(),log);
            } catch (Exception e) {
                LogF.i(TAG, "飞信电话发起时插入记录："+ e.toString());
            }

        }
    }

    /**
     * 开始计时
     */
    @Override
    public void startChronometer(){
        // The float timer starts only if the float view is already showing.
        if (null != floatViewManager && floatViewManager.isCallFloatViewShowing()) {
            floatViewManager.startChronometer();
        }
    }

    /**
     * 开始挂断倒计时广告
     */
    @Override
    public void hangUpShowAd() {
        // Sends command 10011 with an empty argument to the main service through the AIDL manager.
        RcsServiceAIDLManager.getInstance().doCallMainCmd(10011, "");
    }


    //挂断时更新UI以及插入通话记录
    @Override
    public void finish(){
        // One-shot guard: a repeated finish returns here before touching state or the log.
        if (isInsertLog) {
            return;
        } else {
            isInsertLog = true;
        }
        // The state becomes END even when no conference was created, so postNotification and
        // showFloat stop treating the call as active.
        mCurSessState = MULTI_CALL_END;
        // Without a conference there is no log to update, and isFinish stays false.
        if (isFinish || TextUtils.isEmpty(conferenceId)) {
            return;
        }
        // Setting isFinish stops any further polling requests.
        isFinish = true;

        //更新CALL_LOG数据库
        com.ixvono.business.model.VoiceCallLog log = new com.ixvono.business.model.VoiceCallLog();
        //1.设置callManner值，只有一个成员时为单方
        log.setCallManner(2);
        // The same manner rule as at insertion: 5 for exactly one participant, otherwise 2.
        if(mMultipartyCallParticipantsList.size() == 1) {
            log.setCallManner(5);
        }

        //2. Duration值
        long duration = SystemClock.elapsedRealtime() - mView.getChronometerView().getBase();
        // Final duration in whole seconds from the chronometer base, as in insertVoiceCallLog.
        log.setDuration(duration/1000);
        //3.插入时间date
        log.setDate(System.currentTimeMillis());
        //4.插入名字
        log.setName(getNames());

        //5.插入电话call_type 1-呼入 2-呼出
        log.setCallType(2);
        log.setIsHide(isHide);
        //6.插入数据库
        String number = "";
        // Numbers are joined the same way as at insertion. The log is updated only under the same
        // non-empty, no-"null" rule.
        for (MultipartyCallModel multipartyChatModel : mCallModelArrayList) {
            number += multipartyChatModel.getContactNumber() + ",";
        }
        if (!TextUtils.isEmpty(number) && !number.contains("null")) {
            number = number.substring(0, number.length() - 1);

            log.setNumber(number);
            LogF.i(TAG, "飞信电话挂断时插入号码："+number);
            String buryingPoint = "飞信电话,";
            // The bury string is a fixed label, then the participant count plus one for the local
            // user, then the raw duration in milliseconds. For 3 participants and 65,000 ms the
            // tail is ",4,65000".
            buryingPoint += (mMultipartyCallParticipantsList.size()+1)+","+duration;

            mView.setBuryPoint(buryingPoint);

            //上传通话结果
            CallRecordsUtils.multiCallResultBuryPoint(mMultipartyCallParticipantsList.size(),true,duration/1000,callResultCode);

            try {
                // Updates the row written at call start, found by insertDate. Exceptions are only
                // logged.
                CallProxy.g.getServiceInterface().updateMultiCallLog(mContext.getApplicationContext(),log,insertDate);
            } catch (Exception e) {
                LogF.i(TAG, "飞信电话挂断时更新记录："+ e.toString());
            }
        }
    }


    @Override
    public boolean checkHasMute(MultipartyCallModel curModel) {
        // Returns true when any displayed member other than curModel, compared by contact number,
        // has the status "Mute". A list where only curModel is muted returns false.
        boolean hasMute = false;
        for (MultipartyCallModel multipartyCallModel : mCallModelArrayList) {
            if ("Mute".equals(multipartyCallModel.getStatus()) && !(curModel.getContactNumber().equals(multipartyCallModel.getContactNumber()))) {
                hasMute = true;
                break;
            }
        }
        return hasMute;
    }

    /**
     * Builds a fresh list of country-code-normalized numbers, in display order, with no "tel:"
     * prefix.
     */
    private ArrayList<String> getNumbers(){
        ArrayList<String> list = new ArrayList<>();
        for(int i=0; i < mCallModelArrayList.size(); i++) {
            String number = NumberUtils.getRcsDialablePhoneWithCountryCode(mCallModelArrayList.get(i).getContactNumber());
            list.add(number);
        }

        return list;
    }

    /**
     * Joins the display names with commas and removes the trailing comma. For names X and Y this
     * gives "X,Y", and an empty list gives an empty string.
     */
    private String getNames(){

        String nums = "";

        for(int i=0; i < mCallModelArrayList.size(); i++) {
            nums += mCallModelArrayList.get(i).getContactName()+",";
        }

        if(!TextUtils.isEmpty(nums)){
            nums = nums.substring(0,nums.length()-1);
        }

        return nums;
    }
}
