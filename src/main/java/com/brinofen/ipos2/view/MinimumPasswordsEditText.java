/*
 * Adds no behaviour of its own: each constructor only forwards to the matching EditText
 * constructor.
 */
package com.brinofen.ipos2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MinimumPasswordsEditText extends EditText {

	public MinimumPasswordsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MinimumPasswordsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MinimumPasswordsEditText(Context context) {
		super(context);

	}

}
