package com.ixvono.business.model;

import java.util.List;

public class PersonConfigBean {
    public static class Item {
    }
    private List<PersonConfigBean.Item> mItems;
    public List<PersonConfigBean.Item> getItems() { return mItems; }
}
