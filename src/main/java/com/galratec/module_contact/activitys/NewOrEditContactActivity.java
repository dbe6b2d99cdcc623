/*
 * Screen for creating or editing one contact that keeps no form state of its own. The presenter
 * reads and writes the five fields by index through the View methods, and it drives the title,
 * save button, delete button, progress bar, toasts, result and finish. init builds the presenter,
 * hands it the intent, lets it start, and only then attaches the text and focus listeners that
 * report each later change by index. Back presses and every click are forwarded to the presenter.
 */
package com.galratec.module_contact.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.presenter.NewOrEditContactPresenterImpl;
import com.galratec.module_contact.contracts.NewOrEditContactContract;
import com.galratec.module_contact.dialog.TwoButtontContentDialog;

/**
 * Creates or edits a system contact (extras "IS_NEW_NOT_EDIT" and "DetailContact", or a
 * "vcardString" to prefill). Fields are addressed by index: 1 name, 2 phone, 3 company, 4 title,
 * 5 email; all logic is in {@link NewOrEditContactPresenterImpl}.
 */
public class NewOrEditContactActivity extends BaseActivity implements NewOrEditContactContract.View {

    private NewOrEditContactContract.Presenter mPresenter;
    private TextView mTvTitle;
    private TextView mTvSaveOrSure;
    private TextView mTvDeleteContact;
    private ProgressBar mProgressBar;
    /**
     * Six slots, so indices 1 to 5 match the field numbers directly; slot 0 is never filled, and
     * editText never returns it.
     */
    private final EditText[] mEditTexts = new EditText[6];

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_new_or_edit_contact);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSaveOrSure = (TextView) findViewById(R.id.tv_save_or_sure);
        mTvDeleteContact = (TextView) findViewById(R.id.tv_delete_contact);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_saving);
        mEditTexts[1] = (EditText) findViewById(R.id.et_name);
        mEditTexts[2] = (EditText) findViewById(R.id.et_number);
        mEditTexts[3] = (EditText) findViewById(R.id.et_company);
        mEditTexts[4] = (EditText) findViewById(R.id.et_position);
        mEditTexts[5] = (EditText) findViewById(R.id.et_email);

        findViewById(R.id.tv_back).setOnClickListener(v -> mPresenter.handleBackClick());
        mTvSaveOrSure.setOnClickListener(v -> mPresenter.handleSaveOrSureClick());
        mTvDeleteContact.setOnClickListener(v -> mPresenter.handleDeleteContactClick());
    }

    @Override
    protected void init() {
        mPresenter = new NewOrEditContactPresenterImpl(this, this);
        // The intent is handed over before start, and both calls run before any field listener
        // exists.
        mPresenter.handleIntent(getIntent());
        mPresenter.start();
        // Watchers are added after the presenter filled the fields, so prefilled values do not
        // count as edits.
        for (int i = 1; i <= 5; i++) {
            // Copied into a final local because the listeners cannot capture the loop variable;
            // each listener then reports its own field index.
            final int type = i;
            mEditTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mPresenter != null) {
                        mPresenter.handleAfterTextChanged(type, s);
                    }
                }
            });
            mEditTexts[i].setOnFocusChangeListener((v, hasFocus) -> {
                if (mPresenter != null) {
                    mPresenter.handleOnFocusChange(type, hasFocus);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back closes the screen only if the presenter calls
        // viewFinish.
        mPresenter.handleBackClick();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // The presenter is released only if init got far enough to create it.
            mPresenter.release();
        }
        super.onDestroy();
    }

    @Override
    public String getEditText(int type) {
        EditText editText = editText(type);
        // An index outside 1 to 5 reads as an empty string, and the text is trimmed, so a field
        // holding only spaces also reads as empty.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    @Override
    public void setEditText(int type, String text) {
        EditText editText = editText(type);
        if (editText != null) {
            editText.setText(text);
        }
    }

    @Override
    public boolean hasFocus(int type) {
        EditText editText = editText(type);
        return editText != null && editText.hasFocus();
    }

    @Override
    public void requestFocus(int type) {
        EditText editText = editText(type);
        if (editText != null) {
            editText.requestFocus();
        }
    }

    @Override
    public void setSelection(int type) {
        EditText editText = editText(type);
        if (editText != null) {
            // Moves the cursor to the end of the current text; for example, after setEditText
            // writes a three-letter value, the cursor sits at 3.
            editText.setSelection(editText.getText().length());
        }
    }

    private EditText editText(int type) {
        // The one bounds check shared by all field accessors. Type 0 or 6 gives null, which each
        // caller turns into a no-op or a default.
        return type >= 1 && type <= 5 ? mEditTexts[type] : null;
    }

    @Override
    public void setDeleteContactVisibility(int visibility) {
        mTvDeleteContact.setVisibility(visibility);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    @Override
    public void setSaveOrSureEnable(boolean enable) {
        mTvSaveOrSure.setEnabled(enable);
        // A disabled button is also drawn at 40 percent opacity, so its state can be seen.
        mTvSaveOrSure.setAlpha(enable ? 1f : 0.4f);
    }

    @Override
    public void setSaveOrSureText(String text) {
        mTvSaveOrSure.setText(text);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void showDeleteDialog() {
        TwoButtontContentDialog dialog = new TwoButtontContentDialog(this);
        dialog.setContent(getString(R.string.contact_delete_confirm));
        // The cancel listener holds only the dialog, while the delete listener also holds this
        // activity so it can reach the presenter.
        dialog.setLeftButton(getString(R.string.contact_dialog_cancel), new DeleteDialogCancelClickListener(dialog));
        dialog.setRightButton(getString(R.string.contact_delete), new DeleteDialogDeleteClickListener(this, dialog));
        dialog.show();
    }

    /** Cancel button of the delete dialog. */
    static void onDeleteDialogCancel(TwoButtontContentDialog dialog, View view) {
        // The view is ignored; the only effect is closing the dialog it is given.
        dialog.dismiss();
    }

    /** Delete button of the delete dialog. */
    void onDeleteDialogDelete(TwoButtontContentDialog dialog, View view) {
        // The dialog is dismissed before the presenter acts, so it is already closed whatever the
        // presenter does next, including finishing the screen.
        dialog.dismiss();
        mPresenter.handleDeleteDialogButtonClick();
    }

    @Override
    public void showToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void viewSetResult(int resultCode, Intent data) {
        // This only stores the result; the caller receives it once the screen finishes, which
        // happens through viewFinish.
        setResult(resultCode, data);
    }
}
