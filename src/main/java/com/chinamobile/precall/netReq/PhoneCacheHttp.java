/*
 * Downloads a batch of caller display entries for the device's location, city and type, caches
 * each one in the local database and hands them to an OnInComingCallShowListener. runMainThread
 * posts the request and walks the preCallList array of the reply. It sends one success message per
 * stored entry, or a single message carrying the data object when the list is empty. onSuccess
 * forwards only entity messages, and onFail turns error messages into text for the listener.
 */
package com.chinamobile.precall.netReq;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.common.OnInComingCallShowListener;
import com.chinamobile.precall.common.db.DbUtils;
import com.chinamobile.precall.entity.BaseHttpResult;
import com.chinamobile.precall.entity.CallInfoEntity;
import com.chinamobile.precall.entity.ErrorEntity;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.utils.NetWorkTools;
import com.chinamobile.precall.utils.RequestData;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PhoneCacheHttp extends BaseHttp {

    private static final String TAG = "PhoneCacheHttp";
    private double mLongitude ;
    private double mlatitude ;
    private String mCityId = "";
    /**
     * The constructor always overwrites this -1 default.
     */
    private int type = -1;
    private String localPhoneNum;
    private Context mContext;
    private OnInComingCallShowListener mOnListener;

    public PhoneCacheHttp(Context context,String localPhoneNum, double longitude, double latitude, String cityId,int type,
                          OnInComingCallShowListener onInitListener) {
        super(context);
        this.mContext = context;
        this.mOnListener = onInitListener;
        this.localPhoneNum = localPhoneNum;
        this.mLongitude = longitude;
        this.mlatitude = latitude;
        this.mCityId = cityId;
        this.type = type;
    }

    @Override
    public void runMainThread() {
        try {
            RequestData.Builder dataBuilder = new RequestData.Builder();
            dataBuilder.add("longitude", mLongitude);
            dataBuilder.add("latitude", mlatitude);
            // A null city id is sent as an empty string so the field is always present; longitude
            // and latitude are sent as given, 0.0 included.
            dataBuilder.add("cityId", mCityId == null ? "" : mCityId);
            dataBuilder.add("type", type);
            RequestData requestData = dataBuilder.build();
            // The device's own number joins the client section only when it is non-empty.
            if (!TextUtils.isEmpty(localPhoneNum)) {
                requestData.getClientBuilder(mContext).add("phoneNum", localPhoneNum);
            }
            String params  = requestData.get(mContext);
            String data = NetWorkTools.doPost(Constant.URL_GET_CACHE, params);
            if (!TextUtils.isEmpty(data)) {
                // The reply is read both as a raw JSONObject, for the list entries, and through
                // Gson, only for the success flag.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                Gson gson = new Gson();
                BaseHttpResult httpResult = NBSGsonInstrumentation.fromJson(gson, data, BaseHttpResult.class);
                if (httpResult.isSuccess()) {
                    JSONObject templeJSONObject = jsonObject.optJSONObject("data");
                    List<CallInfoEntity> entityList = new ArrayList<CallInfoEntity>();
                    // getJSONArray throws when preCallList is missing, and a missing data object
                    // throws here as well. Either way the exception reaches the catch below, so
                    // the reply is reported as a failure rather than as an empty cache.
                    JSONArray jsonArray = templeJSONObject.getJSONArray("preCallList");
                    if (jsonArray!=null&&jsonArray.length() > 0) {
                        // Each entry is stored and reported on its own, so a list of three gives
                        // three database writes and three success messages. An exception partway
                        // through leaves the earlier rows saved and their messages already sent,
                        // then sends one failure.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            // Only phone and nameCardFlag are copied into fields; the full entry
                            // is kept as its JSON text, and needUpdate is set to false.
                            InComingCallInfoEntity entity = new InComingCallInfoEntity();
                            entity.setPhone(object.optString("phone",""));
                            entity.setNameCardFlag(object.optInt("nameCardFlag", 0));
                            entity.setNeedUpdate(false);
                            entity.setTempleJSON(NBSJSONObjectInstrumentation.toString(object));
                            DbUtils dbUtils = DbUtils.createWithDbNameVersion(mContext);
                            dbUtils.saveOrUpdate(entity);
                            setMsg(entity, 10);
                        }
                    } else if (jsonArray!=null&&jsonArray.length() == 0) {
                        // With an empty list, saveOrUpdateAll receives the still-empty entityList,
                        // and the data object itself is sent as the success message.
                        DbUtils dbUtils = DbUtils.createWithDbNameVersion(mContext);
                        dbUtils.saveOrUpdateAll(entityList);
                        setMsg(templeJSONObject, 10);
                    }
                } else {
                    // A reply whose success flag is false is reported with the network-error text,
                    // and an empty body with the empty-data text.
                    setMsg(0, "网络异常!", 11);
                }
            } else {
                String msg = "数据为空!";
                setMsg(0, msg, 11);
            }
        } catch (Exception ex) {
            setMsg(0, ex.getMessage(), 11);
        }
    }

    @Override
    public void runThread() {
        super.runThread();
    }

    @Override
    protected void onSuccess(Message msg) {
        // An empty cache list answers with the JSON data itself; only entities go to the listener.
        if (mOnListener != null && msg != null && msg.obj instanceof InComingCallInfoEntity) {
            InComingCallInfoEntity data = (InComingCallInfoEntity) msg.obj;
            mOnListener.onSuccess(data);
        }
    }

    @Override
    protected void onFail(Message msg) {
        if (mOnListener != null && msg != null) {
            if (msg.obj != null) {
                ErrorEntity entity = (ErrorEntity) msg.obj;
                mOnListener.onFail(entity.getMessage());
            } else {
                mOnListener.onFail("未知错误");
            }
        }
    }
}
