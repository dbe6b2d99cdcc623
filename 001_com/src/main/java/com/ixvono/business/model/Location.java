package com.ixvono.business.model;

public class Location {
    public String freeText;
    public double latitude;
    public double longitude;
    public float radius;
    public String title;
    public static String format(double p0, double p1, float p2, String p3, String p4) { return null; }
}
