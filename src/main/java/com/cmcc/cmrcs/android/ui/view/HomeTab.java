package com.cmcc.cmrcs.android.ui.view;

/**
 * 主页切换
 */
public interface HomeTab {

    /**
     * 主Tab, 从左至右排序.
     */
    public enum BottomTab {
        /**
         * Keep this declaration order in step with the on-screen order described above.
         */
        TAB_MESSAGE,
        TAB_CALL,
        TAB_WORK_BRANCH,
        TAB_CONTACT,
        TAB_ME
    }

    public void setScrollable(boolean scrollable);
     /**
     * 设置当前主Tab
     *
     * @param tab {@link BottomTab}
     * @see BottomTab
     */
    public void setCurrentTab(BottomTab tab);

}
