/*
 * Watches the app's conversation URI and copies new system SMS and MMS into the app's message
 * store. A ContentObserver debounces changes through a Handler, which hands this Runnable to a
 * single-thread executor once no sync is running. run checks the default-app, login and READ_SMS
 * conditions, and syncUnreadSmsMms does the copying on an Rx worker thread. The shared mIsRunning
 * flag is set in run and cleared on the main thread after the sync, so syncs never overlap and new
 * triggers wait.
 */
package com.ixvono.business.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.SmsSysUtil;
import com.melnozo.utils.MmsUtils;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Func1;

public class SmsDatabaseMonitor implements Runnable {

    private static final String TAG = "SmsDatabaseMonitor";
    private Context mContext;
    private ContentObserver mObserver;
    private Handler mHandler;
    /**
     * A single thread, so any two submitted runs execute one after the other.
     */
    private ExecutorService mExec = Executors.newSingleThreadExecutor();
    /**
     * Set true in run and back to false only by the main-thread callback at the end of
     * syncUnreadSmsMms, or at once when READ_SMS is missing.
     */
    protected boolean mIsRunning = false;//是否正在执行

    private final static int DB_CHANGE_TYPE_NO_CHANGE = -110;
    /**
     * Message code for every sync trigger; all pending triggers share it, so removeMessages(FLAG)
     * cancels them together.
     */
    private static final int FLAG = 140;

    /**
     * A null context leaves the monitor inert: no Handler or observer is created, so execute must
     * not be called on such an instance.
     */
    public SmsDatabaseMonitor(Context context) {
        if (context == null) {
            LogF.e(TAG, "SmsDatabaseMonitor context == null!! ");
        } else {
            mContext = context;
        }
        if (null != context) {
            LogF.i(TAG, "SmsDatabaseMonitor on create");
            if (mHandler == null) {
                // Handler() binds to the Looper of the constructing thread, so the constructor
                // must run on a thread that has one, such as the main thread.
                mHandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // 当有其他同步任务进行，延时等待下一次触发
                        if (mIsRunning) {
                            // While a sync runs, the trigger posts itself again every 1000 ms
                            // until mIsRunning clears.
                            sendEmptyMessageDelayed(FLAG, 1000);
                        } else {
                            //开启线程池执行同步任务
                            mExec.submit(SmsDatabaseMonitor.this);
                            // Clearing queued triggers after the submit means a burst of changes
                            // produces a single run.
                            mHandler.removeMessages(FLAG);
                        }
                    }
                };
            }
            if (mObserver == null) {
                mObserver = new ContentObserver(mHandler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        // Each change cancels the pending trigger and schedules a new one, 300 ms
                        // out when idle or 1000 ms while a sync runs; for example, three changes
                        // 100 ms apart produce one trigger 300 ms after the last.
                        mHandler.removeMessages(FLAG);
                        mHandler.sendEmptyMessageDelayed(FLAG, mIsRunning ? 1000 : 300);
                    }
                };
                // notifyForDescendants is false, so only notifications on this exact URI reach the
                // observer.
                mContext.getContentResolver().registerContentObserver(Conversations.SMS.CONTENT_URI_CONVERSATION, false, mObserver);
            }
        }
    }

    public void destroy() {
        if (null != mContext) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
        LogF.i(TAG, "destroy");
    }

    @Override
    public void run() {
        if (null != mContext) {
            // Returns without touching mIsRunning when the app is not the default SMS app or the
            // user is logged out, so later triggers are not held back.
            if (MmsUtils.isDefaultApp(mContext)) { //判断是否为默认应用
                if (MainProxy.g.getServiceInterface().getLoginOutState()) {  //判断是否已退出登录
                    return;
                }
                // Set before the permission check so that triggers wait during setup; reset just
                // below when READ_SMS is denied.
                mIsRunning = true;
                int hasPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    syncUnreadSmsMms();
                } else {
                    LogF.i(TAG, "----无短信权限----");
                    mIsRunning = false;
                }
            }
        }
    }

    private void syncUnreadSmsMms() {
        RxAsyncHelper rxAsyncHelper = new RxAsyncHelper<>("");
        rxAsyncHelper.runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                // Each query starts at the later of one month ago and the date of the last message
                // already copied. A last copied SMS from two months ago means only the past month
                // is scanned; one from yesterday limits the scan to messages since yesterday.
                long lastMonthDate = SmsSysUtil.getLastMonthDate().getTime();
                long synchronizedMmsDate;
                long synchronizedSmsDate;
                int sync_ok = 0;
                // Fallback value for the notification, replaced by the stored form of the first
                // row's address when a copy returns 1.
                String upcomingPhoneNumber = "smsmms_receive";
                synchronizedMmsDate = MessageUtils.getLastMmsDateFromMessage(mContext);
                synchronizedSmsDate = MessageUtils.getLastSmsDateFromMessage(mContext);
                Cursor cursor = MessageUtils.getSysMmsCount(mContext, Math.max(lastMonthDate, synchronizedMmsDate));
                if (cursor != null) {
                    LogF.i("tigger", "insertMsgDb 需同步的彩信数量-----------------" + cursor.getCount());
                    if (cursor.getCount() > 0) {
                        int sync_temp = MessageUtils.synMmsToMessage(mContext, cursor);
                        if (sync_temp == 1) {
                            cursor.moveToFirst();
                            upcomingPhoneNumber = cursor.getString(cursor.getColumnIndex("address"));
                            cursor.getString(cursor.getColumnIndex("body"));
                            upcomingPhoneNumber = NumberUtils.getNumForStore(upcomingPhoneNumber);
                        }
                        sync_ok += sync_temp;
                        LogF.i("tigger", "insertMsgDb 同步彩信数量-----------------" + sync_temp);
                    }
                    cursor.close();
                }
                Cursor smsCursor = MessageUtils.getSysSmsCount(mContext, Math.max(lastMonthDate, synchronizedSmsDate));

                if (smsCursor != null) {
                    LogF.i("tigger", "insertMsgDb 需同步的短信数量-----------------" + smsCursor.getCount());
                    if (smsCursor.getCount() > 0) {
                        int sync_temp = MessageUtils.synSmsToMessage(mContext, smsCursor);
                        // The SMS address is used only when the MMS pass counted nothing, so an
                        // MMS number takes precedence.
                        if (sync_temp == 1 && sync_ok == 0) {
                            smsCursor.moveToFirst();
                            upcomingPhoneNumber = smsCursor.getString(smsCursor.getColumnIndex("address"));
                            smsCursor.getString(smsCursor.getColumnIndex("body"));
                            upcomingPhoneNumber = NumberUtils.getNumForStore(upcomingPhoneNumber);
                        }
                        sync_ok += sync_temp;
                        LogF.i("tigger", "insertMsgDb 同步短信数量-----------------" + sync_temp);
                    }
                    smsCursor.close();
                }
                // 仅同步到一条新消息时发送通知广播
                if (sync_ok > 0 && sync_ok <= 1) {
                    // Sent only when the combined count is exactly 1, for example one new SMS and
                    // no MMS; two or more new messages, or none, send no broadcast.
                    MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(mContext, upcomingPhoneNumber);
                }
                return null;
            }
        }).runOnMainThread(new Func1() {
            @Override
            public Object call(Object o) {
                // Clearing the flag on the main thread, where the Handler reads it, lets later
                // triggers start a sync again.
                mIsRunning = false;
                return null;
            }
        }).subscribe();
    }

    /**
     * Posts an immediate trigger unless a sync is running; the Handler still checks mIsRunning
     * again before submitting.
     */
    public void execute() {
        if (!mIsRunning) {
            mHandler.sendEmptyMessage(FLAG);
        }
    }

}
