/*
 * Groups three menu-item lists as public fields; the constructor stores the references it is
 * given, nulls included.
 */
package com.chinamobile.aisms.sdk;

import java.util.List;

/**
 * 自能体核对菜单
 */

@Keep2
public class MpMenu{
    public List<MpModel> firstList;
    public List<MpModel> secondList;
    public List<MpModel> thirdList;
    public MpMenu(List<MpModel> firstList, List<MpModel> secondList, List<MpModel> thirdList) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }
}
