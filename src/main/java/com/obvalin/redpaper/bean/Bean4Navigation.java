/*
 * Serializable navigation configuration carried inside Bean4Msisdn: a guide-page flag, prompt
 * strings, several short-named int settings, two URLs, and three lists of skins, price gears and
 * entrances.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 导航类bean类
 */
public class Bean4Navigation implements Serializable {
    private static final long serialVersionUID = 1L;
    public int iud;    // 是否显示引导页
    public String um; // 用户注册提示语
    public int gmn;
    public int gms1;
    public int gms2;
    public String ret; // ret提示语
    public int gmchn;
    public int gmchs1;
    public int gmchs2;
    public String H5Url;// 获取“我的余额”H5链接
    public String urlString;
    /**
     * The lists stay null until assigned, and toString then prints null; otherwise it prints each
     * element through that element's own toString.
     */
    public List<Bean4RedbagSkin> reslist;
    public List<Bean4GearInfo> gears;
    public List<BeanEntranceInfo> entranceList;

    @Override
    public String toString() {
        return "Bean4Navigation [iud=" + iud + ", um=" + um + ", gmn=" + gmn + ", gms1=" + gms1
                + ", gms2=" + gms2 + ", ret=" + ret + ", gmchn=" + gmchn + ", gmchs1=" + gmchs1
                + ", gmchs2=" + gmchs2 + ", H5Url=" + H5Url + ", urlString=" + urlString
                + ", gears=" + gears + ", reslist=" + reslist + ", entranceList=" + entranceList + "]";
    }

}
