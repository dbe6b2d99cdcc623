/*
 * Record for one Bean4Navigation.gears entry: a position index, gar and ch values, and a price
 * kept as a string.
 */
package com.obvalin.redpaper.bean;

public class Bean4GearInfo {
    public int pos;// 位置序号
    public String gar;
    public int ch;
    public String prc;// 价格

    @Override
    public String toString() {
        return "Bean4GearInfo{" +
                "ch=" + ch +
                ", gar='" + gar + '\'' +
                ", pos=" + pos +
                ", prc='" + prc + '\'' +
                '}';
    }
}
