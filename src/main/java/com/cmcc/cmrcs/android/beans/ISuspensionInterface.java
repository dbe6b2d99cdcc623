package com.cmcc.cmrcs.android.beans;

/**
 * Implemented by list items that may show a group header.
 */
public interface ISuspensionInterface {
  /**
   * 是否显示GroupHead
   *
   * @return true 显示，false 不显示
   */
  boolean isShowSuspension();

  /**
   * GroupHead的tag
   *
   * @return as the title
   */
  String getSuspensionTag();

}
