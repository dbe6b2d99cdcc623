/*
 * Describes one menu entry of a public account, tied to its columns through @Column: its account
 * uuid, title, command id, type, order, priority and parent. The sub-menu list is held in memory
 * only. Every member is a chained setter.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

import java.util.ArrayList;

/** A public account's menu entry (PlatformMenu table, the columns MessageUtils reads). */
public class PlatformMenu extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public PlatformMenu setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "menuTimestamp")
    private String mMenuTimestamp;
    public PlatformMenu setMenuTimestamp(String value) { this.mMenuTimestamp = value; return this; }
    /**
     * The command id is stored as text, next to the title shown for the entry.
     */
    @Column(name = "menu_commandid")
    private String mMenu_commandid;
    public PlatformMenu setMenu_commandid(String value) { this.mMenu_commandid = value; return this; }
    @Column(name = "menu_title")
    private String mMenu_title;
    public PlatformMenu setMenu_title(String value) { this.mMenu_title = value; return this; }
    @Column(name = "menu_type")
    private int mMenu_type;
    public PlatformMenu setMenu_type(int value) { this.mMenu_type = value; return this; }
    /**
     * A sub-menu row names its parent entry here. For a top-level entry it is left null unless
     * set.
     */
    @Column(name = "parent_menu")
    private String mParent_menu;
    public PlatformMenu setParent_menu(String value) { this.mParent_menu = value; return this; }
    /**
     * Order and priority are separate int columns, and both are 0 unless set.
     */
    @Column(name = "menu_order")
    private int mMenu_order;
    public PlatformMenu setMenu_order(int value) { this.mMenu_order = value; return this; }
    @Column(name = "menu_priority")
    private int mMenu_priority;
    public PlatformMenu setMenu_priority(int value) { this.mMenu_priority = value; return this; }
    /**
     * Ties the entry to its account's pa_uuid, the same column name PlatformInfo uses.
     */
    @Column(name = "pa_uuid")
    private String mPa_uuid;
    public PlatformMenu setPa_uuid(String value) { this.mPa_uuid = value; return this; }
    /** The sub-menus (not a column: each is a row of its own whose parent_menu names this one). */
    private ArrayList<PlatformMenu> mSubMenuList;
    /**
     * Keeps the list reference it is given. Changes made to that list later show through this
     * entry.
     */
    public PlatformMenu setSubMenuList(ArrayList<PlatformMenu> value) { this.mSubMenuList = value; return this; }
}
