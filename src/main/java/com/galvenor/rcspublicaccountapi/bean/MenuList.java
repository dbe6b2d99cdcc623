/*
 * Pairs the menu entries with the timestamp string they came with; both stay null until set.
 */
package com.galvenor.rcspublicaccountapi.bean;

import java.util.List;

/** A public account's menu as the platform answers it, with the menu's timestamp. */
public class MenuList {
    private String menuTimestamp;
    private List<Menu> menuList;

    public String getMenuTimestamp() { return menuTimestamp; }
    public void setMenuTimestamp(String menuTimestamp) { this.menuTimestamp = menuTimestamp; }
    public List<Menu> getMenuList() { return menuList; }
    public void setMenuList(List<Menu> menuList) { this.menuList = menuList; }

    /**
     * Prints the entry count, not the entries; a null list shows as 0.
     */
    @Override
    public String toString() {
        return "MenuList{menuTimestamp=" + menuTimestamp + ", menus=" + (menuList == null ? 0 : menuList.size()) + "}";
    }
}
