package com.chinamobile.aisms.sdk;

/**
 * 关于多媒体消息回调接口
 */
@Keep2
public interface MmsCardClickListener {

    /**
     * 点击跳转到大图、音频、视频页面
     *
     * @param fileUrl
     * @param type
     */
    void openMultimedia(String fileUrl, int type);

}
