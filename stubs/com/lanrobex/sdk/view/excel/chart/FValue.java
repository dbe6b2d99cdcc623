// Stands in for com.lanrobex.sdk.view.excel.chart.FValue of the office viewer SDK (outside SDK, not available): one point of a chart
// function, with a flag telling whether a value was ever set.
package com.lanrobex.sdk.view.excel.chart;

public class FValue {

    public double value;
    public boolean set;

    public FValue() {
    }

    public FValue(double value) {
        Set(value);
    }

    public void Set(double value) {
        this.value = value;
        this.set = true;
    }
}
