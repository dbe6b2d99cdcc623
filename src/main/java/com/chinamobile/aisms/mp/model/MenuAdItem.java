/*
 * Plain holder for one click-count row, with its port, link and number of clicks, filled from the
 * database by MenuAdStore.queryAll.
 */
package com.chinamobile.aisms.mp.model;

public class MenuAdItem {
    private String port;	//端口号
    private String link;	//链接
    private int count;	//点击次数

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
