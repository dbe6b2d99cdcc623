/*
 * Serializable entry shown in Bean4Navigation.entranceList: a title and subtitle, a count, picture
 * and target URLs, view and type strings, and a red-dot flag kept as a String.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * 获取到的入口信息的Bean类
 */
public class BeanEntranceInfo implements Serializable{
    private static final long serialVersionUID = 1L;

    public String name;//标题
    public int num;
    public String picurl;
    public String skipurl; //跳转地址
    public String comment;        //主标题的副标题
    public String viewType;
    public String type;
    public String pointStr; //是否带有红点

    @Override
    public String toString() {
        return "BeanEntranceInfo [name=" + name + ", num=" + num
                + ", picurl=" + picurl + ", skipurl=" + skipurl + ", comment=" + comment
                +", viewtype="+viewType+", type="+type+", pointStr="+pointStr+"]";
    }

}
