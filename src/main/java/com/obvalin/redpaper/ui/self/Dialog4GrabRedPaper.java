/*
 * Shows a dialog for opening a red packet described by a Bean4GetTokenListHeader, choosing its
 * first look from a response code passed at construction. onCreateView inflates the layout and
 * fills the name, tips, blessing words and avatar, while setUiBeforShow wires the close and grab
 * buttons. A grab click starts the flipping animation and sends one DataManager grab request,
 * chosen by callType, rbBusinessType and restype, with succListener and errorListener as its
 * callbacks. The success listener then reports the grab to SdkInitManager4Red and opens a detail
 * screen, redraws the dialog for finished or expired packets, or toasts the server message and
 * closes.
 */
package com.obvalin.redpaper.ui.self;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.Bean4GetTokenListHeader;
import com.obvalin.redpaper.bean.Response4GetTakenList;
import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;
import com.obvalin.redpaper.ui.Activity4CashRedPaperDetail;
import com.obvalin.redpaper.ui.Activity4ReceiveResult4Group;
import com.obvalin.redpaper.utils.BuryingPointUtil;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.MyImageLoaderUtils;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.views.BaseDialog;
import com.obvalin.redpaper.views.FlippingImageView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import org.json.JSONObject;

/**
 * 抢红包弹窗
 */
@NBSInstrumented
public class Dialog4GrabRedPaper extends BaseDialog<Dialog4GrabRedPaper> implements
        View.OnClickListener {
    /**
     * Log tag used by the LogF calls in onClick and both network listeners.
     */
    private final String TAG = "RPSDK_Dialog4GrabRedPaper";

    private ImageView ivAvatar;// 头像
    private View mBtn4Close;
    private View mBtn4Grab;

    /**
     * Animation view shown in place of mBtn4Grab while a grab request is pending; the finished and
     * expired states hide it again.
     */
    private FlippingImageView flippingIv;
    private TextView tvBlessWords;// 赠言
    private TextView tvTips;// 提示文字
    private TextView tvUserName;
    private TextView tvGoDetail;// 去看领取详情
    /**
     * Initial state code: setDialogView maps 40640 to the grab view, 40601 and 40602 to the closed
     * views and 40637 to the already-grabbed view; any other value keeps the layout's default
     * visibilities.
     */
    private int responseCode = 0;// 响应返回码
    /**
     * Read without null checks in onCreateView, setDialogView and onClick, so it must be set
     * before the view is created.
     */
    private Bean4GetTokenListHeader mBean;

    public Dialog4GrabRedPaper(Context context) {
        super(context);
    }

    /**
     * code picks the initial state in setDialogView; bean supplies the nickname, avatar, words and
     * the identifiers sent with the grab request.
     */
    public Dialog4GrabRedPaper(Context context, int code, Bean4GetTokenListHeader bean) {
        super(context);
        this.mBean = bean;
        this.responseCode = code;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.rp_dialog_grab_redpaper, null);
        // Stores the application context in the SDK singleton, which the success and error
        // listeners later call to report the result.
        SdkInitManager4Red.getInstance().setContext(context.getApplicationContext());
        mBtn4Close = inflate.findViewById(R.id.iv_close_btn);// 关闭的按钮
        mBtn4Grab = inflate.findViewById(R.id.id_grab_btn);

        flippingIv = (FlippingImageView) inflate.findViewById(R.id.id_grab_btn_test);

        ivAvatar = (ImageView) inflate.findViewById(R.id.dialog_red_avator);// 头像
        tvBlessWords = (TextView) inflate.findViewById(R.id.dialog_red_bless_words);// 赠言
        tvTips = (TextView) inflate.findViewById(R.id.dialog_red_tips);// 提示文字
        tvUserName = (TextView) inflate.findViewById(R.id.dialog_red_username);// 用户名

        tvGoDetail = (TextView) inflate.findViewById(R.id.tv_go_grab_detail);// 去看领取详情

        tvUserName.setText(mBean.nickname);
        // Must run after every findViewById above, since each branch of setDialogView touches
        // tvTips, tvBlessWords, mBtn4Grab or flippingIv.
        setDialogView(responseCode);
        // callType "1" is also the personal branch in onClick; there the detail link is hidden but
        // keeps its space, and a null callType leaves the layout's default visibility.
        if (mBean.callType!=null) {
            if (mBean.callType.equals("1")) {
                tvGoDetail.setVisibility(View.INVISIBLE);
            } else {
                tvGoDetail.setVisibility(View.VISIBLE);
            }
        }
        tvGoDetail.setOnClickListener(this);
        updateView();
        // Outside touches do not cancel the dialog; it closes through the dismiss calls in onClick
        // and the two listeners.
        setCanceledOnTouchOutside(false);
        return inflate;
    }

    /**
     * Sets texts and visibilities for a state code. For 40640, rbtype 1 gives the normal tips
     * whatever restype is; otherwise restype 1 or 2 picks the tips and any other restype leaves
     * the text unchanged, so rbtype 2 with restype 2 shows the cash tips. The last branch reads
     * the responseCode field rather than code, so it applies to the code given at construction.
     */
    private void setDialogView(int code) {
        if (code == 40640) {// 弹出抢红包的对话框
            tvTips.setVisibility(View.VISIBLE);
            tvBlessWords.setVisibility(View.VISIBLE);
            mBtn4Grab.setVisibility(View.VISIBLE);
            if (mBean.rbtype == 1) {
                tvTips.setText(R.string.dialog_grab_info_tips_normal);
            } else {
                if (mBean.restype == 1) {
                    tvTips.setText(R.string.dialog_grab_info_tips);
                } else if (mBean.restype == 2) {
                    tvTips.setText(R.string.dialog_grab_cash_info_tips);
                }
            }

            // Blessing words pass through replaceSpecialChar and then emojiFilter with 90 before
            // being displayed.
            String words = UIUtils.replaceSpecialChar(mBean.words);
            SpannableString spannableWord = new SpannableString(words);
            tvBlessWords.setText(UIUtils.emojiFilter(getContext(), spannableWord, 90));
        } else if (code == 40601) {// 红包已过期
            setOutOfDateView();
        } else if (code == 40602) {// 已经被别人抢完
            setOtherGrabFinished();
        } else if (responseCode == 40637) {
            setHasGrabed();
        }
    }

    /**
     * Already-grabbed state: the grab button keeps its space (INVISIBLE) and flippingIv is left as
     * it is, unlike the two closed states, which remove the button with GONE.
     */
    private void setHasGrabed() {
        tvTips.setVisibility(View.GONE);
        tvBlessWords.setVisibility(View.VISIBLE);
        mBtn4Grab.setVisibility(View.INVISIBLE);
        tvBlessWords.setText(R.string.redpaper_has_grabed);
    }

    /**
     * Used for 40602, both at creation and when succListener gets it back; hiding flippingIv also
     * hides the image that a grab click had started flipping.
     */
    private void setOtherGrabFinished() {
        tvTips.setVisibility(View.GONE);
        tvBlessWords.setVisibility(View.VISIBLE);
        flippingIv.setVisibility(View.INVISIBLE);
        mBtn4Grab.setVisibility(View.GONE);
        tvBlessWords.setText(R.string.redpaper_grab_finish);
    }

    /**
     * Same layout as setOtherGrabFinished, used for 40601; only the text differs.
     */
    private void setOutOfDateView() {
        tvTips.setVisibility(View.GONE);
        tvBlessWords.setVisibility(View.VISIBLE);
        flippingIv.setVisibility(View.INVISIBLE);
        mBtn4Grab.setVisibility(View.GONE);
        tvBlessWords.setText(R.string.redpaper_out_date);
    }

    /**
     * Loads mBean.headpic into the avatar with the rounded display config from UIUtils.
     */
    private void updateView() {
        MyImageLoaderUtils.getImageLoader(getContext()).displayImage(mBean.headpic, ivAvatar, UIUtils.getRoundImageConfig());
    }

    /**
     * Close and grab listeners are attached here; the detail link already got its listener in
     * onCreateView.
     */
    @Override
    public void setUiBeforShow() {
        mBtn4Close.setOnClickListener(this);
        mBtn4Grab.setOnClickListener(this);
    }

    /**
     * Parses the grab response with Gson into Response4GetTakenList and acts on its code; a null
     * response is only logged and leaves the dialog as it is.
     */
    private Response.Listener<JSONObject> succListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            if (response == null) {
                LogF.e(TAG, " grab dialog response == null");
                return;
            }
            LogF.i(TAG, " grab dialog response ===  " + (!(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) response)));
            // 对返回的结果进行解析
            Gson gson = new Gson();
            // response is non-null here, so the instanceof test is true and the
            // NBSJSONObjectInstrumentation branch builds the string; likewise gson is a Gson on
            // the next line, so NBSGsonInstrumentation does the parsing.
            String json = !(response instanceof JSONObject) ? response.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) response);
            Response4GetTakenList bean4GetTokenList = (Response4GetTakenList) (!(gson instanceof Gson) ? gson.fromJson(json, Response4GetTakenList.class) : NBSGsonInstrumentation.fromJson((Gson) gson, json, Response4GetTakenList.class));
            // Codes 10000 and 40637 take the success path, but it completes only when
            // resp_msg.rbxml is non-empty; a null or empty rbxml shows a toast saying one cannot
            // grab one's own packet and leaves the dialog open.
            if (bean4GetTokenList.code == 10000 || bean4GetTokenList.code == 40637) {
                if (bean4GetTokenList.resp_msg.rbxml != null && !bean4GetTokenList.resp_msg.rbxml.isEmpty()) {
                    RFRedPaperCallBackBean callBackBean = new RFRedPaperCallBackBean();
                    callBackBean.setResp_msg(bean4GetTokenList.resp_msg.rbxml);
                    callBackBean.setCallType(mBean.callType);
                    callBackBean.setSendmsisdn(mBean.sendmsisdn);
                    callBackBean.setGroupId(mBean.groupId);
                    callBackBean.setSendType(false);
                    // The grab is reported to the SDK singleton before a detail screen opens;
                    // restype 1 opens the group receive result, 2 the cash detail, and any other
                    // restype opens nothing but still dismisses.
                    SdkInitManager4Red.getInstance().mGrabRedPacketSuccess(callBackBean);
                    if (mBean.restype == 1) {
                        Activity4ReceiveResult4Group.getInstance(getContext(), mBean.enidentifier,mBean.signinfo);
                    } else if (mBean.restype == 2) {
                        Activity4CashRedPaperDetail.getInstance(getContext(), mBean.enidentifier,mBean.signinfo);
                    }
                    dismiss();
                } else {
                    UIUtils.showToast(getContext(), getContext().getClass().getName(), "自己不能抢自己的红包");
                }
            } else if (bean4GetTokenList.code == 40602) { // 红包领完
                setDialogView(bean4GetTokenList.code);
            } else if (bean4GetTokenList.code == 40601) {
                setDialogView(bean4GetTokenList.code);
            } else {
                // Any other code logs it, toasts the server's message and closes the dialog.
                LogF.d(TAG, "拆红包异常+" + "code=" + bean4GetTokenList.code + ",message=" + bean4GetTokenList.message);
                Toast.makeText(getContext(), bean4GetTokenList.message, Toast.LENGTH_SHORT).show();
                dismiss();
            }

        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogF.d(TAG, "onErrorResponse");
            // 如果发生了超时,关闭对话框，提示网络超时
            String errorName = error.getClass().getSimpleName();
            if ((errorName.equals("TimeoutError") || errorName.equals("NoConnectionError"))
                    && getContext() != null) {
                UIUtils.showToast(getContext(), getContext().getClass().getName(), R.string.time_out_msg);
            }
            DataManager.clearRetryMap();
            SdkInitManager4Red.getInstance().mGrabRedPacketFail();
            dismiss();
            UIUtils.showDiaToast(getContext(), getContext().getClass().getName(), R.string.time_out_msg);
        }
    };

    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the whole handler, so a new branch must stay
        // between them and must not return early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.id_grab_btn) {
            // The grab button is swapped for the flipping animation before the request is sent,
            // and it stays until a listener redraws or dismisses the dialog.
            mBtn4Grab.setVisibility(View.GONE);
            flippingIv.setVisibility(View.VISIBLE);
            flippingIv.startAnimation();
            LogF.e(TAG, "mBean.callType = " + mBean.callType);
            LogF.e(TAG, "mBean.restype = " + mBean.restype);
            // A null callType fails this test and takes the group branch, which also sends
            // callType and groupId; for example callType "2" with rbBusinessType 2 calls
            // grabCompeteCashRedBagFromGroup.
            if ("1".equals(mBean.callType)) {
                // 个人红包
                if (mBean.rbBusinessType == 1) {
                    BuryingPointUtil.buryintPoint(getContext(), "RED_CLIENT_GRAB_PACKET_CLICK");
                    DataManager.grab4competeRedBagFromPer(getContext(), mBean.signinfo, mBean.enidentifier, mBean.grabNickname, succListener, errorListener);
                } else if (mBean.restype == 2) {
                    BuryingPointUtil.buryintPoint(getContext(), "RED_CASH_GRAB_PACKET_CLICK");
                    DataManager.grabCompeteCashRedBagFromPer(getContext(), mBean.signinfo, mBean.enidentifier, mBean.grabNickname, succListener, errorListener);
                }
            } else {
                // 群红包
                if (mBean.rbBusinessType == 1) {
                    BuryingPointUtil.buryintPoint(getContext(), "RED_CLIENT_GRAB_PACKET_CLICK");
                    DataManager.grab4competeRedBagFromGroup(getContext(), mBean.signinfo, mBean.enidentifier, mBean.grabNickname, mBean.callType, mBean.groupId, succListener, errorListener);
                } else if (mBean.rbBusinessType == 2) {
                    BuryingPointUtil.buryintPoint(getContext(), "RED_CASH_GRAB_PACKET_CLICK");
                    DataManager.grabCompeteCashRedBagFromGroup(getContext(), mBean.signinfo, mBean.enidentifier, mBean.grabNickname, mBean.callType, mBean.groupId, succListener, errorListener);
                }
            }
        } else if (id == R.id.iv_close_btn) {
            // 关闭按钮发生点击事件时，就直接关闭当前的Dialog
            dismiss();
        } else if (id == R.id.tv_go_grab_detail) {
            // The detail link routes by restype like the success path but sends no grab request;
            // the cash route also records a burying point, and the dialog closes even when restype
            // matches neither.
            if (mBean.restype == 1) {
                Activity4ReceiveResult4Group.getInstance(getContext(), mBean.enidentifier, mBean.signinfo);
            } else if (mBean.restype == 2) {
                BuryingPointUtil.buryintPoint(getContext(), "RED_CASH_SEE_DETAILS");
                Activity4CashRedPaperDetail.getInstance(getContext(), mBean.enidentifier, mBean.signinfo);
            }
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
