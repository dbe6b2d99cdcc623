/*
 * Shows a business-card dialog with an avatar, name and phone, plus optional company, position and
 * email rows, and forwards taps to a SendCradInterface. The constructor inflates the layout and
 * wires every clickable view to onClick, which dispatches by view id. Each optional-field setter
 * reveals its row and moves the send button's top margin. The set…Image methods draw each optional
 * field as chosen or not, but the dialog keeps no selection state, so the caller tracks it. Three
 * small methods show, hide and query the progress bar.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Description 发送名片Diolog
 */
@NBSInstrumented
public class SendCradDialog extends Dialog implements View.OnClickListener {
    private ImageView headImge;
    private TextView nameText;
    private TextView phoneText;
    private LinearLayout companyLL;
    private TextView companyText;
    private ImageView companyImage;
    private LinearLayout positionLL;
    private TextView positionTv;
    private ImageView positionImage;
    private LinearLayout emailLL;
    private TextView emailTv;
    private ImageView emailImage;
    private TextView sendText;
    private ImageView cancleImg;
    private ProgressBar mProgressBar;
    private Context mContext;

    private SendCradInterface mSendCradInterface;

    /**
     * The views are bound right after setContentView, so every setter below can be called before
     * show().
     */
    public SendCradDialog(@NonNull Context context) {
        super(context, R.style.login_dialog_style);
        setContentView(R.layout.dialog_exchange_cards);
        this.mContext = context;
        cancleImg = (ImageView) findViewById(R.id.cancle_img);
        headImge = (ImageView) findViewById(R.id.head_card_img);
        nameText = (TextView) findViewById(R.id.name_tv);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        companyLL = (LinearLayout) findViewById(R.id.company_ll);
        companyImage = (ImageView) findViewById(R.id.company_image);
        companyText = (TextView) findViewById(R.id.company_tv);
        positionLL = (LinearLayout) findViewById(R.id.position_ll);
        positionImage = (ImageView) findViewById(R.id.position_image);
        positionTv = (TextView) findViewById(R.id.position_tv);
        emailLL = (LinearLayout) findViewById(R.id.email_ll);
        emailImage = (ImageView) findViewById(R.id.email_image);
        emailTv = (TextView) findViewById(R.id.email_tv);
        sendText = (TextView) findViewById(R.id.send_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        companyLL.setOnClickListener(this);
        positionLL.setOnClickListener(this);
        emailLL.setOnClickListener(this);
        cancleImg.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    /**
     * 头像
     */
    public void setHeadImge(String loginNum) {
        // Loads the avatar by login number through the shared GlidePhotoLoader instance.
        GlidePhotoLoader.getInstance(getContext()).loadPhoto(getContext(),headImge,loginNum);
    }

    /**
     * 姓名
     */
    public void setNameText(String name) {
        nameText.setText(name);
    }

    /**
     * 电话号码
     */
    public void setPhoneText(String phone) {
        // An empty or null phone leaves the layout's default text and margin. Otherwise the send
        // button's top margin becomes 40dp.
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
            // The cast requires send_tv's parent to be a RelativeLayout; any other parent type
            // throws ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sendText
                    .getLayoutParams();
            lp.topMargin = (int) AndroidUtil.dip2px(mContext, 40);
            sendText.setLayoutParams(lp);
        }
    }

    /**
     * 公司
     */
    public void setCompanyText(String compant) {
        // Each optional-field setter writes its own top margin for the send button: company 34dp,
        // position 28dp, email 22dp, and phone 40dp. The last call wins, so calling setCompanyText
        // and then setemailText leaves 22dp.
        companyLL.setVisibility(View.VISIBLE);
        companyText.setText(compant);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sendText.getLayoutParams();
        lp.topMargin = (int) AndroidUtil.dip2px(mContext, 34);
        sendText.setLayoutParams(lp);
    }

    /**
     * 职位
     */
    public void setPositionText(String position) {
        positionLL.setVisibility(View.VISIBLE);
        positionTv.setText(position);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sendText.getLayoutParams();
        lp.topMargin = (int) AndroidUtil.dip2px(mContext, 28);
        sendText.setLayoutParams(lp);
    }

    /**
     * 邮箱
     */
    public void setemailText(String email) {
        emailLL.setVisibility(View.VISIBLE);
        emailTv.setText(email);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sendText.getLayoutParams();
        lp.topMargin = (int) AndroidUtil.dip2px(mContext, 22);
        sendText.setLayoutParams(lp);
    }

    /**
     * 公司是否选择
     */
    public void setCompanyImage(boolean isChoice) {
        // Only the circle drawable changes here; the caller decides whether the company counts as
        // chosen.
        if (isChoice) {
            companyImage
                    .setBackgroundResource(R.drawable.cc_chat_card_circle_selected);
        } else {
            companyImage.setBackgroundResource(R.drawable.cc_chat_card_circle_unselected);
        }

    }

    /**
     * 职位是否选择
     */
    public void setPositionImage(boolean isChoice) {
        if (isChoice){
            positionImage.setBackgroundResource(R.drawable.cc_chat_card_circle_selected);
        }else {
            positionImage.setBackgroundResource(R.drawable.cc_chat_card_circle_unselected);
        }

    }

    /**
     * 邮箱是否选择
     */
    public void setEmailImage(boolean isChoice) {
        if (isChoice){
            emailImage.setBackgroundResource(R.drawable.cc_chat_card_circle_selected);
        }else {
            emailImage.setBackgroundResource(R.drawable.cc_chat_card_circle_unselected);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Without an interface set, every tap is ignored, including cancel.
        if (mSendCradInterface != null) {
            int id = view.getId();
            if (id == R.id.cancle_img) {
                mSendCradInterface.cancleSend();
            } else if (id == R.id.send_tv) {
                boolean isNetworkConnected = AndroidUtil.isNetworkConnected(getContext());
                // Sending is blocked when the device is offline: a toast is shown and the
                // interface is not called. The trace exit call runs before the early return so
                // that every enter call stays paired with an exit.
                if (!isNetworkConnected) {
                    BaseToast.show(R.string.network_invalid);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                mSendCradInterface.sendCrad();
            } else if (id == R.id.company_ll) {
                mSendCradInterface.companySelect();
            } else if (id == R.id.position_ll) {
                mSendCradInterface.positionSelect();
            } else if (id == R.id.email_ll) {
                mSendCradInterface.emailSelect();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Replaces any earlier interface; passing null turns click handling off.
     */
    public void setSendCradInterface(SendCradInterface sendCradInterface) {
        mSendCradInterface = sendCradInterface;
    }

    public interface SendCradInterface {
        /**
         * 公司选择
         */
        void companySelect();

        /**
         * 职位选择
         */
        void positionSelect();

        /**
         * 邮箱选择
         */
        void emailSelect();

        /**
         * 发送名片
         */
        void sendCrad();

        /**
         * 取消发送名片
         */
        void cancleSend();

    }

    /**
     * Makes the progress bar visible.
     */
    public void setProgressBar(){
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void setProgressBarGone(){
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Reports the bar's visibility as VISIBLE or GONE; INVISIBLE is reported as VISIBLE, because
     * only GONE maps to GONE.
     */
    public int getProgressBarHind(){
        return mProgressBar.getVisibility() != View.GONE ? View.VISIBLE:View.GONE;
    }
}
