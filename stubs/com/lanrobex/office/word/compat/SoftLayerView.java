// Stands in for com.lanrobex.office.word.compat.SoftLayerView of the office viewer SDK (outside SDK, not available): a View drawn in a
// software layer.
package com.lanrobex.office.word.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SoftLayerView extends View {

    public SoftLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
