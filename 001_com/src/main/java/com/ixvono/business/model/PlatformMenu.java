package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

import java.util.ArrayList;

public class PlatformMenu extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public PlatformMenu setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "menu_timestamp")
    private String mMenuTimestamp;
    public PlatformMenu setMenuTimestamp(String value) { this.mMenuTimestamp = value; return this; }
    @Column(name = "menu_commandid")
    private String mMenu_commandid;
    public PlatformMenu setMenu_commandid(String value) { this.mMenu_commandid = value; return this; }
    @Column(name = "menu_title")
    private String mMenu_title;
    public PlatformMenu setMenu_title(String value) { this.mMenu_title = value; return this; }
    @Column(name = "menu_type")
    private int mMenu_type;
    public PlatformMenu setMenu_type(int value) { this.mMenu_type = value; return this; }
    @Column(name = "parent_menu")
    private String mParent_menu;
    public PlatformMenu setParent_menu(String value) { this.mParent_menu = value; return this; }
    @Column(name = "sub_menu_list")
    private ArrayList<PlatformMenu> mSubMenuList;
    public PlatformMenu setSubMenuList(ArrayList<PlatformMenu> value) { this.mSubMenuList = value; return this; }
}
