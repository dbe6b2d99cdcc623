package com.ixvono.business.util;

public class JRGroupItemBuilder {
    public void cookie(int p0) { }
    public void subject(String p0) { }
    public void members1(String[] p0, int p1) { }
    public String build() { return null; }
}
