/*
 * Pairs a quick-app name with its logo URL, plus an optional Drawable that the constructor does
 * not set and stays null until assigned; isLogoUrlEmpty lets callers skip loading a logo when
 * there is none.
 */
package com.chinamobile.aisms.sdk;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 快应用名称和logo
 */
@Keep
public class MpNameLogo {

    /**
     * 快应用名称
     */
    public String name;
    /**
     * 快应用logo
     */
    public String logoUrl;
    /**
     * 快应用logo转成Drawable
     */
    public Drawable icon;

    /**
     * 判断快应用logo是否为空
     */
    public boolean isLogoUrlEmpty() {
        // TextUtils.isEmpty returns true for both null and "".
        return TextUtils.isEmpty(logoUrl);
    }

    public MpNameLogo(String name, String logoUrl) {
        this.name = name;
        this.logoUrl = logoUrl;
    }

    @Override
    public String toString() {
        return "MpNameLogo{" +
                "name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", icon=" + icon +
                '}';
    }
}
