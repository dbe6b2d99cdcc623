// Stands in for com.lanrobex.office.widget.OverScroller of the office viewer SDK (outside SDK, not available): the SDK's copy of the
// platform scroller; here the platform's own.
package com.lanrobex.office.widget;

import android.content.Context;

public class OverScroller extends android.widget.OverScroller {

    public OverScroller(Context context) {
        super(context);
    }
}
