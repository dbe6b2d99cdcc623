package com.cmcc.cmrcs.android.data.yunfile;

/**
 * 下载事件监听接口
 */
public interface DownLoadListener {


    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载中反馈进度
     *
     * @param progress 下载进度
     * @param max      文件大小
     */
    void onProgress(long progress, long max);

    /**
     * 下载完成
     */
    void onFinish();

}
