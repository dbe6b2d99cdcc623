/*
 * Reacts to a SIM-change broadcast by showing a notice window and, once the user confirms,
 * resetting the stored SIM info and login cache and restarting at WelcomeActivity. onReceive
 * filters on one action and calls showDialog, which draws the notice as an overlay through
 * WindowManager. The notice's button, or a failure to add the overlay, leads to
 * backToWelcomeActivity. That step clears the old session, so it has to run before login starts
 * again.
 */
package com.cmic.module_main.ui.broadcast;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.module_main.ui.activity.WelcomeActivity;
import com.galratec.module_main.R;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.util.LoginCacheUtil;

public class BackgroundChangeSimCardReceiver extends BroadcastReceiver {

    public final String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Compares the constant against action, not the reverse, so a broadcast that has no action
        // is ignored rather than throwing.
        if (action != null && action.equals("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.changeSimCardInBg")) {
            showDialog(context);
        }
    }


    /**
     * Saves a freshly constructed AuthSimInfo and clears the login cache, then restarts at the
     * welcome screen, so the next login begins from an empty session.
     */
    private static void backToWelcomeActivity(Context context) {

        AuthSimInfo asi = new AuthSimInfo();
        LoginDaoImpl.getInstance().insertSimInfo(context, asi);
        LoginCacheUtil.simChangedClearLocalCache(context);
        //跳转帐号登录
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK is needed because a receiver context is not an activity. CLEAR_TASK removes the
        // existing back stack, so Back cannot return to screens from the old login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

    }

    /**
     * Kept as a field so the button listener created in showAlertDialogCustomer can dismiss the
     * same dialog.
     */
    AlertDialog alertDialog;

    void showAlertDialogCustomer(Context context) {
        AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context, R.style.login_dialog_style);
        alertDialog = dialogBuilder.create();
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        RelativeLayout layout1 = (RelativeLayout) inflaterDl.inflate(R.layout.dialog_bg_change_sim_card, null);
        // Sets the system-alert window type so the dialog can appear without an activity window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        TextView view = layout1.findViewById(R.id.tv_content);
        view.setText("更换SIM卡须退出App重新登录,系统即将退出!");
        Button btnOK = layout1.findViewById(R.id.btn_know);
        btnOK.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                backToWelcomeActivity(context);
            }
        });
        alertDialog.show();

        // The custom layout is put in after show(), and it replaces the dialog's whole window
        // content.
        alertDialog.getWindow().setContentView(layout1);
    }

    /**
     * Builds a system-alert dialog whose message holds the fixed counts 1 and 99. The button's
     * listener is empty, so a click only closes the dialog.
     */
    private static void showAlertDialog(Context context) {

        int passNum = 1;
        int testNum = 99;

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("提示");
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setMessage("完成次数: " + String.valueOf(passNum) + "\n总计次数: " + String.valueOf(testNum));
        dialog.setPositiveButton("停止测试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog mDialog = dialog.create();
        Window window = mDialog.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mDialog.show();
    }


    /**
     * Adds the layout straight to WindowManager instead of using a Dialog, because a receiver has
     * no activity window token to attach a dialog to.
     */
    private static void showDialog(Context context) {
        WindowManager manager = (WindowManager) context.getApplicationContext()
                .getSystemService(context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        // Android O and later accept TYPE_APPLICATION_OVERLAY for app overlays, so older releases
        // fall back to TYPE_SYSTEM_ALERT.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.f;
        params.packageName = context.getPackageName();
        params.buttonBrightness = 1f;
        params.windowAnimations = android.R.style.Animation_Dialog;
        // Assigning the flags, rather than OR-ing them in, leaves only FLAG_DIM_BEHIND. The window
        // stays focusable and touchable, and dimAmount 0.5 darkens the screen behind it by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        final View view = View.inflate(context.getApplicationContext(),
                R.layout.dialog_bg_change_sim_card, null);
        Button yesButton = view.findViewById(R.id.btn_know);
        final WindowManager finalManager = manager;
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed first; otherwise it would stay drawn on top of the
                // welcome screen started next.
                finalManager.removeView(view);
                //执行SIM卡更换
                backToWelcomeActivity(context);
            }
        });

        try {
            manager.addView(view, params);
        } catch (WindowManager.BadTokenException | SecurityException e) {
            // The overlay cannot be shown, so the user is sent to login without the notice.
            backToWelcomeActivity(context);
        }
    }


}
