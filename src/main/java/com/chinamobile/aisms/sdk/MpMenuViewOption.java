/*
 * Holds four optional layout names, all null by default: for menu items, their dividers, sub-menu
 * items and sub-menu dividers. Each setter assigns one field and returns this, so calls can be
 * chained.
 */
package com.chinamobile.aisms.sdk;

@Keep2
public class MpMenuViewOption {

    public String itemLayoutString = null;
    public String itemDividerLayoutString = null;

    public String subItemLayoutString = null;
    public String subItemDividerLayoutString = null;

    public MpMenuViewOption setMpItemLayout(String itemLayout) {
        itemLayoutString = itemLayout;
        return this;
    }

    public MpMenuViewOption setMpItemDividerLayout(String dividerLayout) {
        itemDividerLayoutString = dividerLayout;
        return this;
    }

    public MpMenuViewOption setSubMpItemLayout(String subItemLayout) {
        subItemLayoutString = subItemLayout;
        return this;
    }

    public MpMenuViewOption setSubItemDividerLayout(String subItemDividerLayout) {
        subItemDividerLayoutString = subItemDividerLayout;
        return this;
    }

}
