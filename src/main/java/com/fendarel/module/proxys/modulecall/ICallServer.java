package com.fendarel.module.proxys.modulecall;

import android.content.Context;
import android.content.Intent;

import com.ixvono.business.model.VoiceCallLog;

import java.util.List;

/**
 * 通话模块Service层接口类
 */
public interface ICallServer {
    /**
     * 初始化通话逻辑
     */
    void initCallLogic();

    /**
     * 初始化通话数据回调
     */
    void initCallCbListener();

    /**
     * 初始化视频数据回调
     */
    void initVideoCbListener();

    /**
     * 初始化多方数据回调
     */
    void initMultiCsListener();

    /**
     * 查询未接来电数目
     *
     * @param context
     * @return
     */
    int getMissedVoiceCallSize(Context context);

    /**
     * 将所有未读的未接来电置为已读
     *
     * @param context
     */
    void updateAllMissedVoiceCallToRead(Context context);

    /**
     * 根据客户号码，获取查询中所有记录
     *
     * @param context
     * @param clientNum 客户号码
     * @return
     */
    List<VoiceCallLog> getAllVoiceLogByNum(Context context, String clientNum);

    /**
     * 查询CS通道所有通话记录
     *
     * @param context
     * @param limit   条数限制
     * @return
     */
    List<VoiceCallLog> getAllCsCallByNum(Context context, int limit);

    /**
     * 根据客户号码删除通话记录
     *
     * @param context
     * @param subNum
     */
    void deleteAllVoiceLogBySubordinateNumber(Context context, String subNum);

    /**
     * 根据timestamp时间戳查询所有通话记录
     *
     * @param context
     * @param timestamp
     * @return
     */
    List<VoiceCallLog> getAllVoiceCallLogByTimestamp(Context context, String timestamp);

    /**
     * 根据某个timestamp时间之前的记录
     *
     * @param context
     * @param subNum
     * @param timestamp
     * @return
     */
    List<VoiceCallLog> getCallLogByTimestamp(Context context, String subNum, String timestamp);

    /**
     * 批量删除通话记录
     *
     * @param context
     * @param dellogs
     */
    void batchDeleteVoiceCallLog(Context context, List<VoiceCallLog> dellogs);

    /**
     * 删除未接来电通知
     *
     * @param context
     * @param missedList
     */
    void deleteVoiceLog(Context context, List<VoiceCallLog> missedList);

    /**
     * 删除所有系统通话记录
     *
     * @param context
     */
    void deleteAllSysLog(Context context);

    /**
     * 插入日志
     *
     * @param context
     * @param voicelog
     */
    void insertVoiceCallLog(Context context, VoiceCallLog voicelog);

    /**
     * 更新多方通话日志
     *
     * @param context
     * @param voiceCallLog
     * @param count
     */
    void updateMultiCallLog(Context context, VoiceCallLog voiceCallLog, long count);

    /**
     * 根据电话号码拿到联系人最大日期
     *
     * @param context
     * @param phoneNum
     * @return
     */
    long getLastDateByPhone(Context context, String phoneNum);

    /**
     * 拨号处理
     */
    void dealPreCallReceiver(Intent intent);
}
