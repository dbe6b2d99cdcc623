/*
 * Data holder for a personal card, filled by reflection because it has no setters. The open action
 * comes either as packageName plus className or as action; this class does not decide which is
 * used.
 */
package com.chinamobile.precall.entity;

/**
 * A personal card (电后名片) shown after a call: who it is, the card image, and what tapping "open" starts
 * (package + class, or an action).
 */
public class CallInfoEntity {
    private String phone;
    private String name;
    private String company;
    private String position;
    private String cardId;
    private String cardUrl;
    private String packageName;
    private String className;
    private String action;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardUrl() {
        return cardUrl;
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
}
