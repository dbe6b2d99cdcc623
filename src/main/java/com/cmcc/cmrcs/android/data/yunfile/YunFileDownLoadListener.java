/*
 * Turns download events into Handler messages for one message id. All three callbacks send the
 * same message, with what and arg1 set to the notify id and obj set to the message id. Progress
 * and max are not copied, so a receiver cannot tell the events apart from the message alone. The
 * Handler is held weakly, so events are dropped once it has been collected.
 */
package com.cmcc.cmrcs.android.data.yunfile;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class YunFileDownLoadListener implements DownLoadListener {

    private final WeakReference<Handler> mHandler;
    private long mMsgId = 0;
    private int mNofityId;

    public YunFileDownLoadListener(Handler mHandler, long id,int nofityId) {
        this.mHandler = new WeakReference<Handler>(mHandler);
        this.mMsgId = id;
        mNofityId = nofityId;
    }

    @Override
    public void onStart() {
        Handler mLocalHandler = mHandler.get();
        if (mLocalHandler != null) {
            // obtainMessage already sets what from the notify id, and arg1 repeats it.
            Message msg = mLocalHandler.obtainMessage(mNofityId);
            msg.what = mNofityId;
            msg.arg1 = mNofityId;
            msg.obj = mMsgId;
            mLocalHandler.sendMessage(msg);
        }
    }

    @Override
    public void onProgress(long progress, long max) {
        Handler mLocalHandler = mHandler.get();
        if (mLocalHandler != null) {
            Message msg = mLocalHandler.obtainMessage(mNofityId);
            msg.what = mNofityId;
            msg.arg1 = mNofityId;
            msg.obj = mMsgId;
            mLocalHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        Handler mLocalHandler = mHandler.get();
        if (mLocalHandler != null) {
            Message msg = mLocalHandler.obtainMessage(mNofityId);
            msg.what =mNofityId;
            msg.arg1 = mNofityId;
            msg.obj = mMsgId;
            mLocalHandler.sendMessage(msg);
        }
    }

    public Handler getHandler() {
        return mHandler.get();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof YunFileDownLoadListener) {
            YunFileDownLoadListener task = (YunFileDownLoadListener) obj;
            // Two listeners are equal only when both hold the same, still reachable Handler; the
            // ids are not compared.
            if (getHandler() != null && task.getHandler() == getHandler()) {
                return true;
            }
        }
        return false;
    }
}
