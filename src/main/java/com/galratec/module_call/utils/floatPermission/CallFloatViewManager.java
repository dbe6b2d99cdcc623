/*
 * Singleton that owns the call overlay window. It builds the CallFloatView lazily, adds it with
 * overlay layout params, moves and snaps it when the view reports touches, forwards call-status
 * updates to it, and removes it. The first getInstance call stores the context, window manager and
 * display size in static fields, and later calls ignore their context. move and adsorbOneSide act
 * only on the view that getView created, and they update the params getView built;
 * showCallFloatView is what calls getView. A separate path checks overlay permission, reports the
 * result to RcsServiceAIDLManager, and when it is missing shows a dialog that leads to a
 * vendor-specific or system settings screen.
 */
package com.galratec.module_call.utils.floatPermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.chinamobile.app.utils.AndroidUtil;
import com.galratec.module_call.utils.floatPermission.rom.HuaweiUtils;
import com.galratec.module_call.utils.floatPermission.rom.MeizuUtils;
import com.galratec.module_call.utils.floatPermission.rom.MiuiUtils;
import com.galratec.module_call.utils.floatPermission.rom.OppoUtils;
import com.galratec.module_call.utils.floatPermission.rom.QikuUtils;
import com.galratec.module_call.utils.floatPermission.rom.RomUtils;
import com.ixvono.business.service.RcsServiceAIDLManager;
import com.ixvono.common.utils.LogF;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CallFloatViewManager {
    private static final String TAG = "CallFloatViewManager";
    private CallFloatView floatView;
    private static CallFloatViewManager mInstance;
    /**
     * Set true only after addView succeeds and false after removal; it stops showCallFloatView
     * from adding the window twice.
     */
    private boolean isCallFloatViewShowing = false;
    /**
     * Stays true until checkFloatPermission runs.
     */
    private boolean hasFloatPermission = true;
    private static WindowManager winManager;
    private static int displayWidth;
    private static int displayHeight;
    private static boolean floatNeed = false;
    private WindowManager.LayoutParams params;
    /**
     * Default margins in dp; getView replaces them with pixel values.
     */
    private int floatViewTopMargin = 86;
    private int floatViewRightMargin = 20;
    /**
     * Context from the first getInstance call; it is used to build the view and to start
     * activities.
     */
    private static Context mContext;
    public boolean isCallFloatViewShowing() {
        return isCallFloatViewShowing;
    }

    public static int getDisplayWidth() {
        return displayWidth;
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The display size is read
     * once here and never refreshed.
     */
    public static synchronized CallFloatViewManager getInstance(Context context) {
        if (mInstance == null) {
            mContext = context;
            winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            displayWidth = winManager.getDefaultDisplay().getWidth();
            displayHeight = winManager.getDefaultDisplay().getHeight();
            mInstance = new CallFloatViewManager();
        }
        return mInstance;
    }

    private CallFloatViewManager() {
    }

    /** 创建悬浮窗 */
    public void showCallFloatView(int type, long base, String callClassName) {
        LogF.i(TAG, "showCallFloatView");
        // Reports the current state before the attempt, and reports again only after a successful
        // add.
        RcsServiceAIDLManager.getInstance().setShowFloatView(isCallFloatViewShowing);
        if (!isCallFloatViewShowing) {
            try {
                // getView creates the view and the shared params if they do not exist yet.
                floatView = getView();
                floatView.setCallClassName(callClassName);
                floatView.setCallType(type);
                floatView.setBase(base);

                // Adds the view only when it is not already attached to a window.
                if (floatView.getParent() == null) {
                    winManager.addView(floatView, params);
                    isCallFloatViewShowing = true;
                    RcsServiceAIDLManager.getInstance().setShowFloatView(isCallFloatViewShowing);
                    LogF.i(TAG, "callFloatView添加成功");
                }

            } catch (Exception e) {
                // Any failure while building or adding is logged, and isCallFloatViewShowing stays
                // false.
                LogF.i(TAG, "XuanFuChuang::悬浮窗Exception：" + e.toString());
            }
        }
    }


    /**
     * 呼叫状态切换到待接听状态
     * */
    public void setIncomingStatus(){
        LogF.i(TAG,"setIncomingStatus");
        if (floatView!=null){
            floatView.setIncomingStatus();
        }
    }

    /**
     * 设置接通呼叫状态
     */
    public void setAnsweringStatus(){
        LogF.i(TAG,"setAnsweringStatus");
        if (floatView!=null){
            floatView.setAnsweringStatus();
        }
    }

    /**
     * 开始计时、通话中
     * */
    public void startChronometer(){
        LogF.i(TAG,"startChronometer");
        if (floatView!=null){
            floatView.startChronometer();
        }
    }

    /**
     * 重置base,base不为0时开始计时
     * @param base
     */
    public void startChronometer(long base){
        // A nonzero base resumes counting from that point; a base of 0 shows the calling label.
        LogF.i(TAG,"startChronometer with base");
        if (floatView!=null){
            floatView.setBase(base);
        }
    }

    /**
     * 切换文字类型
     * */
    public void changeCallType(int type){
        LogF.i(TAG,"changeCallType type："+type);
        if (floatView!=null){
            floatView.setCallType(type);
        }
    }

    /**
     * 持续改变view位置
     */
    public void move(View view,int dx,int dy) {
        // Events from any other view, including a view left over from before a dismiss, are
        // ignored.
        if(view == floatView){
            params.x += dx;
            params.y += dy;
            winManager.updateViewLayout(view, params);
        }
    }

    /**
     * 一边吸附
     */
    public void adsorbOneSide(View view, CallFloatView.NearSide nearSide,int dx,int dy) {
        if(view == floatView){
            // Applies the last drag delta, then pins one coordinate to the chosen edge. Example:
            // NearRight on a 1080-wide display with a 200 px view sets x to 880, while y keeps its
            // dragged value.
            params.x += dx;
            params.y += dy;
            switch (nearSide) {
                case NearLeft:
                    params.x = 0;
                    break;
                case NearRight:
                    params.x = displayWidth - floatView.mWidth;
                    break;
                case NearTop:
                    params.y = 0;
                    break;
                case NearBottom:
                    params.y = displayHeight - floatView.mHeight;
                    break;
            }
            winManager.updateViewLayout(view, params);
        }
    }

    /** 移除悬浮窗 */
    public void dismissCallFloatView() {
        LogF.i(TAG,"dismissCallFloatView");
        try {
            if (floatView != null) {
                // If removeView throws, the flag and the view reference are kept and the error is
                // only logged.
                winManager.removeView(floatView);
                isCallFloatViewShowing = false;
                floatView.stopChronometer();
                floatView = null;
                LogF.i(TAG,"callFloatView删除成功");
            }
        } catch (Exception e) {
            LogF.i(TAG,"dismisscallfloatview exception ="+e.toString());
        }
    }

    public CallFloatView getView() {
        if (floatView == null) {
            floatView = new CallFloatView(mContext);
        }
        if (params == null) {
            // The params are built once and not cleared on dismiss, so a view shown again
            // reappears at its last dragged position.
            params = new  WindowManager.LayoutParams();
            // Window type by API level: TYPE_APPLICATION_OVERLAY from O, TYPE_TOAST from KitKat
            // through 22, otherwise TYPE_PHONE.
            params.type =  Build.VERSION.SDK_INT>=Build.VERSION_CODES.O?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY: Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<23? WindowManager.LayoutParams.TYPE_TOAST :
                    WindowManager.LayoutParams.TYPE_PHONE ;
            params.format = PixelFormat.RGBA_8888;
            //设置不抢占焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            // With a top-left gravity, params.x and y are offsets from the screen's top-left
            // corner, which matches the raw coordinates the view uses when snapping.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = floatView.mWidth;
            params.height = floatView.mHeight;
            floatViewTopMargin = (int) AndroidUtil.dip2px(mContext, 86);
            floatViewRightMargin = (int)AndroidUtil.dip2px(mContext, 20);
            //设置悬浮窗位置
            params.x = displayWidth - floatView.mWidth - floatViewRightMargin;
            params.y = floatViewTopMargin;
        }
        return floatView;
    }

    public void checkFloatPermission(Context context) {
        // Uses FloatWindowPermissionChecker rather than checkPermission below. When permission is
        // missing it starts the request flow, and in both cases it reports the result to the RCS
        // service.
        if(FloatWindowPermissionChecker.checkFloatWindowPermission()){
            hasFloatPermission = true;
            LogF.d("CallFloatViewManagerhdh","有权限");
        }else{
            hasFloatPermission = false;
            LogF.d("CallFloatViewManagerhdh","没权限");
            applyPermission(context);
        }

        RcsServiceAIDLManager.getInstance().setFloatPermission(hasFloatPermission);
    }
    public boolean isHasFloatPermission(){
        return hasFloatPermission;
    }
    private boolean checkPermission(Context context) {
        // 6.0 以下按厂商 ROM 分别判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.checkIsMiuiRom()) {
                return miuiPermissionCheck(context);
            }
            if (RomUtils.checkIsMeizuRom()) {
                return meizuPermissionCheck(context);
            }
            if (RomUtils.checkIsHuaweiRom()) {
                return huaweiPermissionCheck(context);
            }
            if (RomUtils.checkIs360Rom()) {
                return qikuPermissionCheck(context);
            }
            if (RomUtils.checkIsOppoRom()) {
                return oppoROMPermissionCheck(context);
            }
        }
        return commonROMPermissionCheck(context);
    }

    private boolean huaweiPermissionCheck(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean miuiPermissionCheck(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean qikuPermissionCheck(Context context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private boolean oppoROMPermissionCheck(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    private boolean commonROMPermissionCheck(Context context) {
        //魅族系统单独判断
        if (RomUtils.checkIsMeizuRom()) {
            return meizuPermissionCheck(context);
        } else {
            Boolean result = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    LogF.i(TAG,Log.getStackTraceString(e));
                }
            }
            return result;
        }
    }

    private void applyPermission(Context context) {
        // Below M only the listed ROMs get a dialog, and other ROMs below M get nothing. M and
        // above use the common path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.checkIsMiuiRom()) {
                miuiROMPermissionApply(context);
            } else if (RomUtils.checkIsMeizuRom()) {
                meizuROMPermissionApply(context);
            } else if (RomUtils.checkIsHuaweiRom()) {
                huaweiROMPermissionApply(context);
            } else if (RomUtils.checkIs360Rom()) {
                ROM360PermissionApply(context);
            } else if (RomUtils.checkIsOppoRom()) {
                oppoROMPermissionApply(context);
            }
        } else {
            commonROMPermissionApply(context);
        }
    }

    private void ROM360PermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    QikuUtils.applyPermission(context);
                } else {
                    LogF.i(TAG,"ROM:360, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void huaweiROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    HuaweiUtils.applyPermission(context);
                } else {
                    LogF.i(TAG,"ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void meizuROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    MeizuUtils.applyPermission(context);
                } else {
                    LogF.i(TAG,"ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void miuiROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    MiuiUtils.applyMiuiPermission(context);
                } else {
                    LogF.i(TAG,"ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void oppoROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    OppoUtils.applyOppoPermission(context);
                } else {
                    LogF.i(TAG,"ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void commonROMPermissionApply(final Context context) {
        //这里也一样，魅族系统需要单独适配
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showConfirmDialog(context, new OnConfirmResult() {
                    @Override
                    public void confirmResult(boolean confirm) {
                        if (confirm) {
                            try {
                                commonROMPermissionApplyInternal(context);
                            } catch (Exception e) {
                                LogF.i(TAG,Log.getStackTraceString(e));
                            }
                        } else {
                            LogF.i(TAG,"user manually refuse OVERLAY_PERMISSION");
                        }
                    }
                });
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void commonROMPermissionApplyInternal(Context context) throws NoSuchFieldException, IllegalAccessException {
        // Reads the settings action constant through reflection and opens the overlay-permission
        // page for this package. NEW_TASK allows starting it from a non-Activity context.
        Class clazz = Settings.class;
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

        Intent intent = new Intent(field.get(null).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    private interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    private void showConfirmDialog(Context context, OnConfirmResult result) {
        // Default prompt text shared by every vendor path.
        showConfirmDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", result);
    }

    private Dialog dialog;
    public void dismissDialog(){
        // Closes the dialog only when its base context is a live Activity and the dialog is
        // showing; otherwise the reference is kept.
        if(dialog != null){
            Context dialogContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (dialogContext instanceof Activity) {
                if (!((Activity) dialogContext).isFinishing() && !((Activity) dialogContext).isDestroyed()) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        }
    }

    private void showConfirmDialog(final Context context, String message, final OnConfirmResult result) {
        if (context != null && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed()) {//Activity 已结束或销毁时不弹窗
            // Any earlier dialog is closed first so only one prompt is shown; each button reports
            // the user's choice and then closes the dialog.
            dismissDialog();
            dialog = new AlertDialog.Builder(context).setCancelable(true).setTitle("").setMessage(message)
                    .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirmResult(true);
                            dismissDialog();
                        }
                    }).setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirmResult(false);
                            dismissDialog();
                        }
                    }).create();
            dialog.show();
        }
    }
    public void turnToCallActivity(){
        if (floatView!=null){
            // Delegates to the static method with the context stored by getInstance.
            floatView.turnToCallActivity(mContext);
        }
    }

    protected boolean isCover(View targetView){
        Rect rect = new Rect();
        // Returns true when the view is not visible at all or its visible rectangle is smaller
        // than its measured size, and false only when it is fully visible.
        boolean localVisible = targetView.getGlobalVisibleRect(rect);
        if (localVisible){
            if (rect.width()<targetView.getMeasuredWidth()||rect.height()<targetView.getMeasuredHeight()){
                return localVisible;
            }
        }
        return !localVisible;
    }
}
