/*
 * Shared paging constants: 20 rows per load, int codes for each load kind, and a result holder
 * with a can-load-more flag and a start time.
 */
package com.galratec.module_message.ui.model;

public abstract class BaseMsgModel {
    public static final int NUM_LOAD_ONE_TIME = 20;
    public static final int LOAD_TYPE_FIRST = 0;
    public static final int LOAD_TYPE_ADD = 1;
    public static final int LOAD_TYPE_DELETE = 2;
    public static final int LOAD_TYPE_UPDATE = 3;
    public static final int LOAD_TYPE_MORE = 4;
    private static final String TAG = BaseMsgModel.class.getSimpleName();

    public static class PreLoadFindResult {
        public boolean sCanLoadMore;
        public long sLoadStartTime;
    }

}
