/*
 * Holds the string keys and broadcast action values shared across the module. The private
 * constructor keeps the class from being instantiated, so members are reached only statically.
 */
package com.obvalin.redpaper.common;

public class Constants {
    private Constants() {}

    // 跳转红包入口Action
    public static final String RED_PAPER_ENTRANCE_ACTION = "com.rcs.StartRedPaper";
    // Data传递的KEY
    public static final String DATA_KEY = "DATA_KEY";

    // 接收或者发送Bundle的KEY
    public static final String DATA_Type_Send = "DATA_Type_Send";
    
    public static final String Current_login_UserName = "Current_login_UserName";

    // 初始化结束的Action
    public static final String INIT_FINISH_ACITON = "INIT_RED_FINISH_ACTION";

    public static final String REFRESH_TOKEN_BROADCAST_FLAG = "com.sdk.redpaper.RefrehToken";
    // 发红包结果回调广播的Action
    public static final String Action_Callback_SendPaper_Broadcast = "com.sdk.redpaper.redpaperCallBackBroadcast";

    /**
     * Keys for cached lists and values. The value of cache_ReceivedList lacks the cache_ prefix
     * that the other three values carry.
     */
    public static final String cache_SendList = "cache_SendList";
    public static final String cache_ReceivedList = "ReceivedList";
    public static final String cache_listBill = "cache_listBill";
    public static final String cache_leftUsefule = "cache_leftUsefule";
}
