/*
 * Gates features for limited users: when a listener is present, a normal user only triggers
 * onNormalOperation, while a limited user triggers onLimitedOperation and then sees a dialog whose
 * title image follows the feature code. In the dialog, the questions entry opens a help page in
 * the enterprise browser when the network is up, and otherwise toasts and keeps the dialog open;
 * the cancel icon dismisses it.
 */
package com.cmcc.cmrcs.android.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.dialogs.UVDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.ixvono.common.utils.ObjectUtils;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

public class LimitedUserControl {
    /**
     * Help page opened from the dialog; it is public and not final, so other code can reassign it
     * before the dialog is shown.
     */
    public static String QAURL = "http://203.0.113.10:8080/feixin_new/helpandfeedback/index.html#/problemDetail/50";
    /**
     * Feature codes passed as intentAction; each selects one title image, and any other value
     * leaves the title image view untouched.
     */
    public static final int FREE_MSG = 2;
    public static final int GROUP_SMS = 5;
    public static final int MASS_MESSENGER = 4;
    public static final int SUPER_MEETING = 3;
    public static final int MULTIPARTY_CALL = 1;


    /**
     * 受限用户提示
     *
     * @param context                context
     * @param isLimitedUser          是否受限制用户
     * @param intentAction           intentAction
     * @param onLimitedUserLinster linster
     */
    public static void limitedUserDialog(final Context context, boolean isLimitedUser, int intentAction, OnLimitedUserLinster onLimitedUserLinster) {
        // With no listener the method returns before anything else, so a limited user then gets no
        // dialog either.
        if (ObjectUtils.isNull(onLimitedUserLinster)) {
            return;
        }
        // 判断是否是受限制的用户
        if (!isLimitedUser) {
            // 记录非受限制用户操作
            onLimitedUserLinster.onNormalOperation();
            return;
        }

        // The listener is told first, before the dialog is built and shown.
        onLimitedUserLinster.onLimitedOperation();

        final UVDialog uvDialog = new UVDialog(context, R.layout.dialog_limit_user, new int[]{R.id.tv_questions, R.id.iv_cancel});
        uvDialog.setOnItemClickListener(new UVDialog.OnItemClickListener() {

            @Override
            public void onItemClick(UVDialog dialog, View view) {

                if (view.getId() == R.id.tv_questions) {

                    if (!AndroidUtil.isNetworkConnected(context)) {
                        BaseToast.makeText(context, context.getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
                    } else {
                        // The page title comes from string resources and token requests are turned
                        // off; the dialog is dismissed only after the browser jump has been
                        // requested.
                        WebConfig config = new WebConfig.Builder().title(context.getResources().getString(R.string.limit_user_question_title))
                                .enableRequestToken(false).build(QAURL);
                        EnterPriseProxy.g.getUiInterface().jumpToBrowser(context, config);
                        dialog.dismiss();
                    }
                } else if (view.getId() == R.id.iv_cancel) {
                    dialog.dismiss();
                }
            }
        });

        uvDialog.show();
        uvDialog.setCanceledOnTouchOutside(true);
        ImageView ivTitle = (ImageView) uvDialog.findViewById(R.id.iv_title);
        // Runs after show(), so the title image is chosen on a dialog that is already on screen.
        if (intentAction == FREE_MSG) {
            ivTitle.setImageResource(R.drawable.img_free_message);
        } else if (intentAction == GROUP_SMS) {
            ivTitle.setImageResource(R.drawable.img_group_sms);
        } else if (intentAction == MASS_MESSENGER) {
            ivTitle.setImageResource(R.drawable.img_group_information);
        } else if (intentAction == SUPER_MEETING) {
            ivTitle.setImageResource(R.drawable.img_super_conference);
        } else if (intentAction == MULTIPARTY_CALL) {
            ivTitle.setImageResource(R.drawable.img_multi_phone);
        }
    }

    public interface OnLimitedUserLinster {

        /**
         * 记录正常操作
         */
        void onNormalOperation();

        /**
         * 记录受限用户操作
         */
        void onLimitedOperation();

    }
}
