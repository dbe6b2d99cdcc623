/*
 * Serializable skin resource listed in Bean4Navigation.reslist: a display name, a unique id, a
 * resource URL and a type code.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Bean4RedbagSkin implements Serializable {
    private static final long serialVersionUID = 1L;
    public String n; //显示在页面的名字
    public int id;        //资源的唯一id
    public String u;    //资源的URL
    public int t;    //资源类型

    @Override
    public String toString() {
        return "Bean4RedbagSkin [n=" + n + ", id=" + id + ", u=" + u + ", t=" + t + "]";
    }

}
