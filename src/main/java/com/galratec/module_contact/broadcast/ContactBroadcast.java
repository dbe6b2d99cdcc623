/*
 * Tracks, in one static flag, whether the contacts-sync permission hint is closed. The flag is set
 * to the opposite of the sync-contacts setting when the permission-change broadcast arrives, and
 * static accessors read or override it.
 */
package com.galratec.module_contact.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcc.cmrcs.android.ui.App;
import com.ixvono.common.utils.Setting;

public class ContactBroadcast extends BroadcastReceiver{
    /**
     * Shared by every receiver instance and caller. It is false until a broadcast or the setter
     * changes it.
     */
    private static boolean isClosePermissionHint =false;

    public static boolean isClosePermissionHint() {
        return isClosePermissionHint;
    }

    public static void setClosePermissionHint(boolean closePermissionHint) {
        isClosePermissionHint = closePermissionHint;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.cmic.chatbotapp.action.CONTACT_SYNC_PERMISSION_CHANGE")){
            // Without an application object the flag stays as it was, though the log line below
            // still runs.
            if(App.getApplication()==null){
                return;
            }
            boolean is_sync_open = Setting.getInstance().getSyncPhoneContact();
            if(!is_sync_open){
                //关闭通讯录权限
                isClosePermissionHint = true;
            }else{
                //打开通讯录权限
                isClosePermissionHint = false;
            }
        }
        Log.d("ContactBroadcast","onReceive: "+intent.getAction()+" isClosePermissionHint:"+isClosePermissionHint);
    }
}
