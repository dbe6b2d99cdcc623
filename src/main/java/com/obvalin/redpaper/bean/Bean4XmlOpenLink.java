/*
 * Serializable pair of the e and s values from the appInfo message; its toString labels itself
 * with a lowercase bean4XmlOpenLink.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**消息界面来源链接：
 收到客户端消息
 “</id><appInfo><mode>browser</mode><e>$e</e><s>$s</s></appInfo></xml>”
 e-透传业务数据
 s-数据来源，例如跳转出来为web
 */
public class Bean4XmlOpenLink implements Serializable {

    private static final long serialVersionUID = 1L;
    public String e;//原样返回
    public String s;//web为外部网页调用

    @Override
    public String toString() {
        return "bean4XmlOpenLink [e=" + e +  ", s=" + s + "]";
    }

}
