/*
 * Pins a home-screen shortcut through ShortcutManagerCompat. Resource or bitmap icons are
 * converted to IconCompat and routed into one shared overload. On Android O and later, that
 * overload first looks up the id among already-pinned shortcuts. If the id is found, it relabels
 * the shortcut when the label differs and shows an "added" toast instead of asking the launcher
 * again. New pin requests report completion to ShortCutDoneReceiver through a PendingIntent.
 */
package com.ixvono.common.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.DrawableRes;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.cmcc.cmrcs.android.ui.broadcast.ShortCutDoneReceiver;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;

import java.util.ArrayList;
import java.util.List;

public class ShortCutUtil {
    public static final String TAG = "ShortCutUtil";

    /**
     * 固定应用快捷方式到桌面
     *
     * @param context    上下文
     * @param id         快捷方式id
     * @param label      名字
     * @param iconResId  图标
     * @param shortenCut 关联该快捷方式
     * @return
     */
    public static boolean pinShortCut(Context context, String id, String label,
                                      @DrawableRes int iconResId, Intent shortenCut) {
        // The resource id is resolved against the given context's package.
        return pinShortCut(context, id, label, IconCompat.createWithResource(context, iconResId), shortenCut);
    }

    /**
     * 根据传入的头像来创建快捷方式
     *
     * @param context
     * @param id
     * @param label
     * @param headIconBitmap
     * @param shortenCut
     * @return
     */
    public static boolean pinShortCut(Context context, String id, String label,
                                      Bitmap headIconBitmap, Intent shortenCut) {

        // A null or recycled bitmap cannot be drawn, so the default personal avatar drawable is
        // used instead.
        if (headIconBitmap == null || headIconBitmap.isRecycled()) {
            return pinShortCut(context, id, label, R.drawable.cc_chat_personal_default, shortenCut);
        } else {
            return pinShortCut(context, id, label, IconCompat.createWithBitmap(headIconBitmap), shortenCut);
        }
    }

    /**
     * 固定应用快捷方式到桌面
     *
     * @param context    上下文
     * @param id         快捷方式id
     * @param label      名字
     * @param iconCompat 图标
     * @param shortenCut 关联该快捷方式
     * @return
     */
    public static boolean pinShortCut(Context context, String id, String label,
                                      IconCompat iconCompat, Intent shortenCut) {
        LogF.i(TAG, "pinShortCut : id : " + id + "label : " + label + "intent : " + shortenCut);
        boolean result = true;
        final Intent showIntent = shortenCut;
        // The caller's intent is modified in place. A shortcut intent must carry an action, and
        // ShortcutInfo rejects one without it.
        showIntent.setAction(Intent.ACTION_VIEW);
        // Below O there is no pinned-shortcut lookup, so result stays true and a pin request is
        // always made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isUpdate = false;
            boolean isNew = true;
            ShortcutManager mShortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcuts = mShortcutManager.getPinnedShortcuts();
            for (ShortcutInfo shortcut : shortcuts) {
                if(shortcut.getId().equals(id)){
                    isNew = false;
                    if(!shortcut.getShortLabel().equals(label)){
                        isUpdate = true;
                    }
                    break;
                }
            }
            // Only an existing id with a different label is updated. With the same label, nothing
            // is rebuilt and only the toast is shown.
            if(isUpdate){
                ShortcutInfo info = new ShortcutInfo.Builder(context, id)
                        .setShortLabel(label)
                        .setLongLabel(label)
                        .setIcon(iconCompat.toIcon())
                        .setIntent(showIntent).build();
                List<ShortcutInfo> shortList = new ArrayList<>();
                shortList.add(info);
                mShortcutManager.updateShortcuts(shortList);
            }

            // True only when no pinned shortcut had this id.
            result = isNew;
        }
        if (result) {
            ShortcutInfoCompat mInfoCompat = new ShortcutInfoCompat.Builder(context, id).
                    setIcon(iconCompat).setShortLabel(label).setIntent(showIntent).build();
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent,
            // replacing its extras.
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, ShortCutDoneReceiver.class)
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            // The return value means the launcher accepted the request, not that the user
            // confirmed it. It is false when pinning is unsupported.
            result = ShortcutManagerCompat.requestPinShortcut(context, mInfoCompat, mPendingIntent.getIntentSender());
        } else {
            // Posted to the main looper so the toast can be shown even when this method runs on a
            // background thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BaseToast.show(context,"已添加");
                }
            });

            // An already-pinned shortcut counts as success for callers.
            result = true;
        }
        return result;
    }
}
