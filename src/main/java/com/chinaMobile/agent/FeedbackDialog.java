/*
 * Builds its whole view in code when Dialog calls onCreate on first show, so the spinners and the
 * text field stay null before that. The send button records one event named "feedback" through
 * MobileAgent and closes the dialog.
 */
package com.chinaMobile.agent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * The analytics agent's feedback dialog: a category, a sub-category and a text; sending records
 * them as a "feedback" event.
 */
class FeedbackDialog extends Dialog {
    /**
     * The given arrays are kept as passed and become the spinners' entries.
     */
    private final String[] mCategories;
    private final String[] mSubCategories;
    /**
     * Package-visible, so other classes in this package can reach these fields.
     */
    Spinner firstSpinner;
    Spinner secondSpinner;
    EditText text;

    FeedbackDialog(Context context, String[] categories, String[] subCategories) {
        super(context);
        mCategories = categories;
        mSubCategories = subCategories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        firstSpinner = new Spinner(getContext());
        firstSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, mCategories));
        // Both spinner listeners receive the dialog itself.
        firstSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        secondSpinner = new Spinner(getContext());
        secondSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, mSubCategories));
        secondSpinner.setOnItemSelectedListener(new SecondSpinnerListener(this));
        text = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label format is category/sub-category:text; for example, A, B and "hi" give
                // "A/B:hi". The agent drops the event while it is disabled.
                MobileAgent.onEvent(getContext(), "feedback", firstSpinner.getSelectedItem() + "/"
                        + secondSpinner.getSelectedItem() + ":" + text.getText());
                // Closes whether or not the event was stored.
                dismiss();
            }
        });
        root.addView(firstSpinner);
        root.addView(secondSpinner);
        root.addView(text);
        root.addView(send);
        setContentView(root);
    }
}
