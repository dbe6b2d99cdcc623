/*
 * Mirrors a news response as nested public-field classes. A result code and message wrap
 * ResultInfo, which holds one NewsInfo with paging and expiry values and a list of NewsDetail
 * items, each carrying PictureInfo entries.
 */
package com.galratec.module_aboutme.model;

import java.util.List;

/**
 * 信息获取类
 */
public class NewsBean {
    /**
     * DEFAULT (-1) is the starting value of id, pages and expires_load, so a reader can tell those
     * fields apart from ones left at the Java default of 0.
     */
    public static final int DEFAULT = -1;
    /**
     * 返回结果
     */
    public int result_code;

    /**
     * 返回信息
     */
    public String result_msg;

    /**
     * 信息内容
     */
    public ResultInfo result_info;

    public static class ResultInfo {
        public NewsInfo news;
    }

    public static class NewsInfo {
        public long expires_in;
        public long expires_news ;
        public int total ;
        public int pages = DEFAULT;
        public int pagesize ;
        public long  expires_load= DEFAULT;
        public List<NewsDetail> list;
    }

    public static class NewsDetail {
        public int id = DEFAULT;
        public int ishot;
        public int isad;
        public int looktype;
        public String stitle;
        public String hottitle;
        public String title;
        public String source;
        public int dateline;
        public String newsurl;
        public int type;
        public int istop;
        public List<PictureInfo> pics;
        public int comment;      // 评论数

        /**
         * This is the only non-public field in these classes; it starts false and is read and
         * written through isHaveRead and setHaveRead.
         */
        private boolean haveRead = false;

        public boolean isHaveRead() {
            return haveRead;
        }

        public void setHaveRead(boolean haveRead) {
            this.haveRead = haveRead;
        }

        public NewsDetail() {
        }

    }

    public static class PictureInfo {
        public String imgurl;           // 图片url
        public String note;             // 图片备注
    }


    // item_type
    public static final int ITEM_VIEW_TYPE_NO_PICTURE = 1;          // 无图
    /**
     * Together with NO_PICTURE above, these give four distinct view-type codes from 0 to 3, with
     * OTHERS as 0.
     */
    public static final int ITEM_VIEW_TYPE_ONE_PICTURE = 2;         // 单图
    public static final int ITEM_VIEW_TYPE_THREE_PICTURE = 3;         // 图集
    public static final int ITEM_VIEW_TYPE_OTHERS = 0;              // 其他
}
