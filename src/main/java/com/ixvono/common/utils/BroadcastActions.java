/*
 * Collects Intent action names as string constants, grouped roughly by feature: card exchange
 * callbacks, group invitations, login, network and SIM state, log upload, points, launcher badges
 * and MMS progress. The class holds only values and has no behaviour. Each final String here is a
 * compile-time constant, so its value is copied into every class that reads it, and changing a
 * value takes effect there only after those classes are recompiled.
 */
package com.ixvono.common.utils;

public class BroadcastActions {
    /**
     * Intent actions are matched by exact string, so a value outside this app's own namespace,
     * like this one, cannot be renamed without losing the match with whatever component uses the
     * same text.
     */
    public static final String NOTIFY_OF_MMS = "com.klinker.android.messaging.NEW_MMS_DOWNLOADED";
    /**
     * The OK and FAIL pairs differ only in the last segment, and the receive variants add a
     * receive segment, so a filter for one of these four never catches the others.
     */
    public static final String MESSAGE_SEND_ACTION_EXVCARD_OK_CB = "com.cmic.chatbotapp.action.exvcard_ok_cb";
    public static final String MESSAGE_SEND_ACTION_EXVCARD_FAIL_CB = "com.cmic.chatbotapp.action.exvcard_fail_cb";
    public static final String MESSAGE_SEND_ACTION_RECEIVE_EXVCARD_OK_CB = "com.cmic.chatbotapp.action.receive.exvcard_ok_cb";
    public static final String MESSAGE_SEND_ACTION_RECEIVE_EXVCARD_FAIL_CB = "com.cmic.chatbotapp.action.receive.exvcard_fail_cb";
    public static final String MESSAGE_GROUP_CHAT_INVITATION_AGREE_SUCCESS_ACTION = "com.cmcc.cmrcs.android.ui.group.chat.invitation.agree.success";
    public static final String MESSAGE_GROUP_CHAT_INVITATION_AGREE_FAIL_ACTION = "com.cmcc.cmrcs.android.ui.group.chat.invitation.agree.fail";
    public static final String MESSAGE_GROUP_STATUS_UPDATE_SUCCESS_ACTION = "com.cmcc.cmrcs.android.ui.group.status.update.success";
    public static final String MESSAGE_GROUP_STATUS_UPDATE_MTC_IM_ERR_FORBIDDEN_ACTION = "com.cmcc.cmrcs.android.ui.group.status.update.im.err.forbidden";
    /**
     * Login success has several distinct values: this one, NOTIC_SSO_SUCCESS_FLAG and
     * ACTION_LOGIN_SUCCESS are three different strings, so a receiver registered for one does not
     * get broadcasts sent with another.
     */
    public static final String MESSAGE_LOGIN_SUCCESS_STATE = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.loginSuccessState";
    /**
     * Differs from ACTION_LOGIN_SUCCESS only in the path segment wrapper, where that one has
     * juphoonwrapper; both end in cmcc_login_success.
     */
    public static final String NOTIC_SSO_SUCCESS_FLAG = "com.cmic.chatbotapp.core.wrapper.impl.zenrimex.cmcc_login_success";
    public static final String AUTH_STATE_UPSATA = "android.action.cmcc.auth.state.update";
    public static final String MESSAGE_LOGIN_FAILED_STATE = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.loginFailedState";
    public static final String MESSAGE_NOT_ACCOUNT_STATE = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.notAccountState";
    public static final String MESSAGE_SIM_CARD_SUCCESS_STATE = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.SimCardOk";
    public static final String MESSAGE_LOGIN_UP_FAILED = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.upLoginFailed";
    public static final String ACTION_LOGIN_SUCCESS = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.cmcc_login_success";
    public static final String MESSAGE_LOGIN_OFFLINE = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.offline";
    public static final String MESSAGE_NETWORK_SUCCESS_STATE = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkSucceedState";
    public static final String MESSAGE_NETWORK_FAILED_STATE = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.netWorkFailedState";
    // 后台切换sim卡
    public static final String ACTION_BG_CHANGE_SIM_CARD = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.changeSimCardInBg";

    public static final String NEED_FEED_BACK_ACTION = "com.cmic.chatbotapp.NeedFeekback";

    /**
     * Close and open actions form a pair differing only in their first word.
     */
    public static final String CLOSE_ONSERVER_BROADCAST_ACTION = "com.cmic.chatbotapp.close_onserver_broadcast_action";
    public static final String OPEN_ONSERVER_BROADCAST_ACTION = "com.cmic.chatbotapp.open_onserver_broadcast_action";

    public static final String LOGOUT_CLOSE_CALL_ACTION = "com.cmic.chatbotapp.action.logout.close.call";

    public static final String MESSAGE_CRAD_EXCHANGE_AGREE_SAVE_CONTACT = "com.cmic.chatbotapp.action.business.card.exchange.agree.save.contact";

    /**
     * Unlike most values here, this one and several below (SAVE_ACTION, the update mark and search
     * actions, MMS_SEND_SUCCESS) are bare words with no dotted package prefix.
     */
    public static final String PERFORMANCE_TEST_FOR_RECIVE_MSG_ACTION = "performanceTestForReciveMsgAction";

    public static final String MESSAGE_lOGIN_OTHER_SIP = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.other_login";

    public static final String ACTION_LOGOUT_SUCCESS = "com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.cmcc_logout_success";

    public static final String TRANSACTION_COMPLETED_ACTION = "android.intent.action.TRANSACTION_COMPLETED_ACTION";
    /**
     * This and SIM_STATE_CHANGED_ACTION repeat the Android system's own connectivity and SIM-state
     * broadcast names, so filters using them match broadcasts the system sends.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String CHANGE_APPLICATION_NOTIFICATION_NUM = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM";

    public static final String SIM_STATE_CHANGED_ACTION = "android.intent.action.SIM_STATE_CHANGED";

    // save picture action
    public static final String SAVE_ACTION = "save_picture";

    // Intent actions for update marks and new tags.
    public static final String ACTION_HIDE_UPDATE_MARK = "hide_update_mark";
    public static final String ACTION_DISPLAY_UPDATE_MARK = "display_update_mark";
    public static final String ACTION_HIDE_NEW_TAG = "hide_new_tag";

    // Intent action to display copy writing
    public static final String ACTION_DISPLAY_COPY_WRITING = "display_copy_writing";

    // Constants and Action for System message notification.
    public static final String NOTIFICATION_FOR_SYSTEM_MESSAGE_RECV = "com.cmic.chatbotapp.util.notificationForSysMessageRecv";

    public static final String MMS_ERROR = "com.klinker.android.send_message.MMS_ERROR";
    public static final String MMS_PROGRESS = "com.klinker.android.send_message.MMS_PROGRESS";
    public static final String MMS_SEND_SUCCESS = "mms_send_success";
    public static final String REFRESH = "com.klinker.android.send_message.REFRESH";

    /**
     * The only field here not declared final: any code can reassign it, and because it is not a
     * compile-time constant, readers see its current value rather than a copy fixed at compile
     * time.
     */
    public static String NOTIFY_SMS_FAILURE = ".NOTIFY_SMS_FAILURE";

    public static final String SIGN_IN = "com.cmic.chatbotapp.action.signIn";
    public static final String PLATFORM_INFO_REFRESH = "com.cmic.chatbotapp.platforminfo.refresh";
    public static final String BUSINESS_LOGIC_ACTION = "com.cmic.chatbotapp.action.business";

    public static final String CONTACT_CHANGE_ACTION = "com.cmic.chatbotapp.action_contactChange";
    public static final String CONTACT_SYNC_PERMISSION_CHANGE_ACTION = "com.cmic.chatbotapp.action.CONTACT_SYNC_PERMISSION_CHANGE";

    public static final String INIT_SDK_RESULT = "com.cmic.chatbotapp.INIT_SDK_RESULT";

    /**
     * Three badge actions with different names; each value has to equal the text its receiver
     * registers for, so they stay as separate constants.
     */
    public static final String UPDATE_BADGE = "com.sonyericsson.home.action.UPDATE_BADGE";
    public static final String BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String APPLICATION_MESSAGE_UPDATE = "android.intent.action.APPLICATION_MESSAGE_UPDATE";

    public static final String PROGRESS_STATUS_ACTION = "com.android.mms.PROGRESS_STATUS";

    // 用户总积分更新
    public static final String USER_TOTAL_POINTS_UPDATE = "com.cmic.chatbotapp.action.user.total.point.update";

    public static final String POINT_TASK_DB_UPDATE = "com.cmic.chatbotapp.action.point.task.update";

    public static final String CLEAR_POINT_TASK_NEW_HINT = "com.cmic.chatbotapp.action.clear.point.hint";

    public static final String CHINASOFTI_RESTARTAPP = "com.chinasofti.restartApp";

    public static final String MEET_YOU_DMLOGIN = "com.cmic.chatbotapp.MeetYou_Dmlogin";
    public static final String MEET_YOU_DMLOGOUT = "com.cmic.chatbotapp.MeetYou_Dmlogout";
    // Search contact.
    public static final String ACTION_SEARCH_CONTACT = "search_contact";
    public static final String ACTION_SEARCH_CONTACT_RESULT = "search_contact_result";

    // 上传所有log运行中
    public static final String UPLOAD_ALL_LOG_ACTION_ING_HOME = "com.cmic.chatbotapp.action.upload.all.log.ing.home";

    /**
     * UPLOAD_ALL_LOG_ACTION_ING_HOME and this one extend UPLOAD_ALL_LOG_ACTION with extra
     * segments, but action matching is exact, so none of the three covers another.
     */
    public static final String UPLOAD_ALL_LOG_ACTION_ING = "com.cmic.chatbotapp.action.upload.all.log.ing";

    public static final String UPLOAD_ALL_LOG_ACTION = "com.cmic.chatbotapp.action.upload.all.log";

    public static final String ACTION_CHECK_SUCCESS = "com.cmcc.cmrcs.android.action.CHECK_SUCCESS";
    public static final String ACTION_CHECK_FAIL = "com.cmcc.cmrcs.android.action.CHECK_FAIL";
}
