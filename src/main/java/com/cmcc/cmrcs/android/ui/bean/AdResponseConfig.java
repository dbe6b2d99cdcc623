/*
 * Plain data holder with public fields and no logic. Every nested array or object is null when the
 * reply lacks it, so readers check before indexing or reading through it.
 */
package com.cmcc.cmrcs.android.ui.bean;

/**
 * Gson bean of the ad/ops config reply: statusCode (200 ok), the ad places (opening, share, hangupshow) with their
 * adverts and display rules, and the activity centre's copy text and update mark.
 */
public class AdResponseConfig {
    public int statusCode;
    /**
     * Each entry stands for one ad place, and its data array lists that place's adverts.
     */
    public AdvertListBean[] advertList;
    public ActcenterBean actcenter;

    public static class AdvertListBean {
        public String adplace;
        public int status;
        public AdvertDataBean[] data;
    }

    public static class AdvertDataBean {
        public long advertId;
        public String title;
        public int priority;
        public String adShowUrl;
        public String adPictureUrl;
        public String webType;
        public String wtType;
        /**
         * The rule times stay the raw strings of the reply, and nothing here parses or compares
         * them.
         */
        public AdvertRuleBean rule;
    }

    public static class AdvertRuleBean {
        public String effectiveBeginTime;
        public String effectiveEndTime;
        public String displayBeginTime;
        public String displayEndTime;
    }

    public static class ActcenterBean {
        public String copywriting;
        public int updateMark;
    }
}
