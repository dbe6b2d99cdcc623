/*
 * Nests itself: submenu holds further Menu objects of the same type, so the menu bar is a tree
 * that any walk over it must recurse into.
 */
package com.galvenor.rcspublicaccountapi.bean;

import java.util.List;

/** One entry of a public account's menu bar; a top entry may hold a sub menu. */
public class Menu {
    private String commandid;
    private String title;
    /**
     * type, priority and order are plain ints that default to 0 when never set, so 0 cannot be
     * told apart from a missing value.
     */
    private int type;
    private int priority;
    private int order;
    /**
     * Null rather than an empty list for an entry that was never given one.
     */
    private List<Menu> submenu;

    public String getCommandid() { return commandid; }
    public void setCommandid(String commandid) { this.commandid = commandid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public List<Menu> getSubmenu() { return submenu; }
    public void setSubmenu(List<Menu> submenu) { this.submenu = submenu; }
}
