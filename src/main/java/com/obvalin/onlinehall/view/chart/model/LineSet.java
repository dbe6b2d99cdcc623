/*
 * Holds parallel label and value arrays of equal length, plus colour, dot colour and smoothing
 * options. The setters return the set so they can be chained.
 */
package com.obvalin.onlinehall.view.chart.model;

/**
 * Data of a line chart: one label and one value per point, with the line's look.
 */
public class LineSet {
    /**
     * The given array references are stored as they are, so later writes to the caller's arrays
     * show up here.
     */
    private final String[] labels;
    private final double[] values;
    /**
     * Stays at 0 (and smooth at false) until a setter is called.
     */
    private int dotsColor;
    private int color;
    private boolean smooth;

    public LineSet(String[] labels, double[] values) {
        // A null array throws NullPointerException here. Unequal lengths throw, so index i always
        // names the same point in both arrays.
        if (labels.length != values.length) {
            throw new IllegalArgumentException("labels and values differ in length");
        }
        this.labels = labels;
        this.values = values;
    }

    public String[] getLabels() {
        return labels;
    }

    public double[] getValues() {
        return values;
    }

    /**
     * Also equals the label count, which the constructor guarantees.
     */
    public int size() {
        return values.length;
    }

    public LineSet setDotsColor(int color) {
        this.dotsColor = color;
        return this;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public boolean isSmooth() {
        return smooth;
    }
}
