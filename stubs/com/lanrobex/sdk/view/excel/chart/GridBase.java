// Stands in for com.lanrobex.sdk.view.excel.chart.GridBase of the office viewer SDK (outside SDK, not available): the chart grid, here
// only its automatic colours (a fixed palette, repeated).
package com.lanrobex.sdk.view.excel.chart;

public class GridBase {

    private static final int[] AUTO_COLORS = {
            0xFF4472C4, 0xFFED7D31, 0xFFA5A5A5, 0xFFFFC000, 0xFF5B9BD5, 0xFF70AD47
    };

    public int getAutoColor(int index) {
        return AUTO_COLORS[Math.floorMod(index, AUTO_COLORS.length)];
    }
}
