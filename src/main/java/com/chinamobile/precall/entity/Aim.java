/*
 * Data holder for a show's tap action, read from JSON. There are no setters, so the fields are
 * filled only by reflection.
 */
package com.chinamobile.precall.entity;

/** Action of an incoming-call show (the "aim" object): what tapping the show opens. */
public class Aim {
    private String type;
    private String title;
    private String url;
    private String packageName;
    private String className;
    private String action;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        // Prints only type, title and url; packageName, className and action are left out.
        return "Aim{type='" + type + "', title='" + title + "', url='" + url + "'}";
    }
}
