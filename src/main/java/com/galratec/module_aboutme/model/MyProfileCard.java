/*
 * Only setMyProfileModel raises the update flag, and setPhoneNum does not. The flag stays true
 * until setUpdate(false), so whoever shows the card must clear it afterwards.
 */
package com.galratec.module_aboutme.model;

import android.text.TextUtils;

/**
 * What the me tab's profile card shows: the name taken from my profile (family name then given
 * name, joined as the contact display name is) and the login number. update tells that the card
 * holds data not yet shown.
 */
public class MyProfileCard {

    private MyProfileModel myProfileModel;
    private String phoneNum;
    private boolean update;

    public void setMyProfileModel(MyProfileModel myProfileModel) {
        this.myProfileModel = myProfileModel;
        // Any new model, even an identical one, marks the card as changed.
        this.update = true;
    }

    public MyProfileModel getMyProfileModel() {
        return myProfileModel;
    }

    public String getName() {
        // With no model the name is empty, never null.
        if (myProfileModel == null) {
            return "";
        }
        String familyName = myProfileModel.getFamilyName();
        String givenName = myProfileModel.getGivenName();
        // Empty or null parts are dropped without a separator: family "X" with given "Y" gives
        // "XY", and a null family with given "Y" gives "Y".
        return (TextUtils.isEmpty(familyName) ? "" : familyName) + (TextUtils.isEmpty(givenName) ? "" : givenName);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "MyProfileCard{name=" + getName() + ", phoneNum=" + phoneNum + ", update=" + update + "}";
    }
}
