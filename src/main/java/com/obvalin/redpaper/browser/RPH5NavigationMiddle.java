/*
 * Plain holder with no logic; each field stays null until it is assigned.
 */
package com.obvalin.redpaper.browser;

/**
 * Navigation-bar middle item set by the H5 page (setNavigationBar): its text, icon url and the script
 * to run when tapped.
 */
public class RPH5NavigationMiddle {
    public String text;
    public String icon;
    public String script;
}
