package com.zenrimex.rcs.jrsdk;

import android.os.Handler;
import android.os.Looper;

import com.zenrimex.cmcc.app.lemon.MtcCli;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JR SDK's group messages (vendor SDK, not available): a text or command is accepted and
 * given an imdn id; a text's send result and a command's (the app's only command, a revoke of the message
 * item.messageImdnId) revoke result (succeeded while the engine is signed in, failed otherwise) are reported
 * to the added callbacks on the main thread, as the engine's own thread would. A member's text in a group comes
 * the way the server pushes it (receive).
 */
public class JRMessage {
    private static final JRMessage sInstance = new JRMessage();
    private final List<JRMessageCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static JRMessage getInstance() {
        return sInstance;
    }

    public void addCallback(JRMessageCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /** Sends text to the group the params name ("groupChatId"); returns the item sent, null without text. */
    public JRMessageItem.TextItem sendTextMessage(String content, int channelType, HashMap<String, Object> params) {
        if (content == null) {
            return null;
        }
        JRMessageItem.TextItem item = new JRMessageItem.TextItem();
        item.content = content;
        item.messageImdnId = UUID.randomUUID().toString();
        item.messageChannelType = channelType;
        if (params != null) {
            Object group = params.get("groupChatId");
            item.groupChatId = group == null ? null : String.valueOf(group);
            Object sess = params.get("sessIdentity");
            item.sessIdentity = sess == null ? null : String.valueOf(sess);
        }
        final JRMessageItem.TextItem sent = item;
        final boolean succeed = MtcCli.Mtc_CliGetRegState() == 2;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JRMessageCallback cb : mCallbacks) {
                    cb.onMessageSendResult(sent, succeed);
                }
            }
        });
        return item;
    }

    /**
     * The server pushes a member's text in a group: its imdn id, date-time (seconds), content, the group's
     * conversation id (groupChatId) and session identity, the sender's number and whether it mentions the user
     * (isAt), as the engine hands a group message on. Reported to the added callbacks on the main thread; a
     * text without an imdn id or time is given them as the server would.
     */
    public void receive(final JRMessageItem.TextItem in) {
        if (in.messageImdnId == null) {
            in.messageImdnId = UUID.randomUUID().toString();
        }
        if (in.timestamp <= 0) {
            in.timestamp = System.currentTimeMillis() / 1000;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JRMessageCallback cb : mCallbacks) {
                    cb.onMessageRecv(in);
                }
            }
        });
    }

    public boolean sendCommand(JRMessageItem item, int type, HashMap<String, Object> params) {
        if (item == null) {
            return false;
        }
        final JRMessageItem revoked = item;
        final boolean succeed = MtcCli.Mtc_CliGetRegState() == 2;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JRMessageCallback cb : mCallbacks) {
                    cb.onMessageRevokeResult(revoked, succeed);
                }
            }
        });
        return true;
    }
}
