// Stands in for com.lanrobex.sdk.view.excel.chart.FunctionDrawerBase of the office viewer SDK (outside SDK, not available): what draws
// one chart function; it knows its function and colour.
package com.lanrobex.sdk.view.excel.chart;

public abstract class FunctionDrawerBase {

    protected FunctionBase m_function;
    protected int m_color;

    public void setFunction(FunctionBase function) {
        m_function = function;
    }

    public void setColor(int color) {
        m_color = color;
    }
}
