package com.zenrimex.rcs.jrsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JR SDK's group management (vendor SDK, not available). Each operation is accepted and
 * its result reported to the added callbacks on the main thread; a created group gets a new id. An invitation
 * from another user comes the way the server pushes it (receiveInvite).
 */
public class JRGroup {

    /** Operation types reported in onGroupOperationResult (as the app's group listener reads them). */
    public static final int OP_CREATE = 1, OP_LEAVE = 2, OP_MODIFY_NAME = 3, OP_MODIFY_NICKNAME = 4, OP_DISSOLVE = 5,
            OP_REJECT = 6, OP_ACCEPT = 7, OP_INVITE = 8, OP_KICK = 9, OP_MODIFY_CHAIRMAN = 10;
    /** Group (and member) states: 0 invited (not joined yet), 1 joined. */
    public static final int STATE_INVITED = 0, STATE_JOINED = 1;

    private static final JRGroup sInstance = new JRGroup();
    private final List<JRGroupCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static JRGroup getInstance() {
        return sInstance;
    }

    public void addCallback(JRGroupCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(JRGroupCallback callback) {
        mCallbacks.remove(callback);
    }

    private boolean report(final int op, final JRGroupItem item) {
        if (item == null) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JRGroupCallback cb : mCallbacks) {
                    cb.onGroupOperationResult(op, true, 0, item, item.cookie);
                }
            }
        });
        return true;
    }

    /** The server reports the group added (created, or an invitation). */
    private void reportAdded(final JRGroupItem item) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JRGroupCallback cb : mCallbacks) {
                    cb.onGroupAdd(item);
                }
            }
        });
    }

    /** The server reports the group's update (the fields that changed). */
    private void reportUpdated(final JRGroupItem item) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JRGroupCallback cb : mCallbacks) {
                    cb.onGroupUpdate(item, false);
                }
            }
        });
    }

    /** Creates the group, the signed-in user joined as its chairman; returns its new id. */
    public String create(final JRGroupItem item) {
        item.groupChatId = UUID.randomUUID().toString();
        item.groupState = STATE_JOINED;
        item.subject = decode(item.subject);
        item.chairMan = com.zenrimex.cmcc.app.lemon.MtcCliDb.Mtc_CliDbGetUserName();
        item.sessIdentity = "sip:" + item.groupChatId + "@conf.rcs.example";
        item.createTime = System.currentTimeMillis();
        if (item.members == null) {
            item.members = new ArrayList<>();
        }
        // a server's report lists every participant, the chairman (role 1) among them, numbers with country code
        if (item.chairMan != null) {
            JRGroupMember chairman = new JRGroupMember();
            chairman.number = item.chairMan.startsWith("+") ? item.chairMan : "+86" + item.chairMan;
            chairman.role = 1;
            item.members.add(chairman);
        }
        for (JRGroupMember member : item.members) { // reported as the group's joined members
            member.groupChatId = item.groupChatId;
            member.state = STATE_JOINED;
        }
        report(OP_CREATE, item);
        reportAdded(item);
        return item.groupChatId;
    }

    /** Accepts an invitation; once accepted, the server reports the group with the user joined. */
    public boolean acceptInvite(JRGroupItem item) {
        if (!report(OP_ACCEPT, item)) {
            return false;
        }
        item.groupState = STATE_JOINED;
        reportUpdated(item);
        return true;
    }

    /**
     * The server pushes an invitation to a group (its subject, chairman and the inviting member in
     * item.inviteMember): the group, given an id and session identity when it has none, is reported added in
     * state 0 (invited).
     */
    public void receiveInvite(JRGroupItem item) {
        if (item.groupChatId == null) {
            item.groupChatId = UUID.randomUUID().toString();
        }
        if (item.sessIdentity == null) {
            item.sessIdentity = "sip:" + item.groupChatId + "@conf.rcs.example";
        }
        item.groupState = STATE_INVITED;
        reportAdded(item);
    }

    public boolean rejectInvite(JRGroupItem item) {
        return report(OP_REJECT, item);
    }

    public boolean leave(JRGroupItem item) {
        return report(OP_LEAVE, item);
    }

    public boolean dissolve(JRGroupItem item) {
        return report(OP_DISSOLVE, item);
    }

    public boolean invite(JRGroupItem item, ArrayList<String> numbers) {
        return report(OP_INVITE, item);
    }

    public boolean kick(JRGroupItem item, ArrayList<String> numbers) {
        return report(OP_KICK, item);
    }

    /** Renames the group; as a server does after a subject change, the group's update (its new subject) follows the result. */
    public boolean modifyGroupName(JRGroupItem item, String name) {
        item.subject = decode(name);
        if (!report(OP_MODIFY_NAME, item)) {
            return false;
        }
        JRGroupItem update = new JRGroupItem();
        update.groupChatId = item.groupChatId;
        update.sessIdentity = item.sessIdentity;
        update.subject = item.subject;
        update.groupState = STATE_JOINED;
        reportUpdated(update);
        return true;
    }

    public boolean modifyNickName(JRGroupItem item, String name) {
        return report(OP_MODIFY_NICKNAME, item);
    }

    public boolean modifyChairman(JRGroupItem item, String chairman) {
        item.chairMan = chairman;
        return report(OP_MODIFY_CHAIRMAN, item);
    }

    /** The app percent-encodes a subject for the session signalling; the server reports it decoded. */
    private static String decode(String subject) {
        if (subject == null) {
            return null;
        }
        try {
            return java.net.URLDecoder.decode(subject.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return subject;
        }
    }

    private boolean reportHttp(final int op, final JRGroupHttpItem item, String token) {
        if (item == null || token == null || token.length() == 0) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JRGroupCallback cb : mCallbacks) {
                    cb.onGroupHttpOperationlResult(op, true, 0, item);
                }
            }
        });
        return true;
    }

    public boolean joinIconWall(JRGroupHttpItem item, String token) {
        return reportHttp(item == null ? 0 : item.command, item, token);
    }

    public boolean quitIconWall(JRGroupHttpItem item, String token) {
        return reportHttp(item == null ? 0 : item.command, item, token);
    }

    public boolean joinGroup(JRGroupHttpItem item, String token) {
        return reportHttp(item == null ? 0 : item.command, item, token);
    }
}
