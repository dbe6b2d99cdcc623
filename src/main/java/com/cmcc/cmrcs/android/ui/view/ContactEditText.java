/*
 * An EditText that can cap its length with an InputFilter, which rejects excess input and shows a
 * toast while a field is focused. It also routes text and focus events to one AspTextWatcher. Each
 * constructor registers an internal watcher and the view itself as focus listener.
 * addTextChangedListener diverts AspTextWatcher instances into the single aspTextWatcher slot, and
 * the internal watcher forwards every change to it. The focus flag read by the filter is static,
 * so it reflects the last focus change of any instance.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.App;
import com.cmic.module_base.R;
import com.ixvono.common.utils.Log;

public class ContactEditText extends EditText implements View.OnFocusChangeListener{
	private static final InputFilter[] NO_FILTERS = new InputFilter[0];
	
	//最大输入内容长度
	private int aspMaxLength;
	private AspTextWatcher aspTextWatcher;
	private boolean verifyInvaild = false;
	/**
	 * Static, so it is shared by every ContactEditText and every MyLengthFilter; only
	 * onFocusChange writes it.
	 */
	private static boolean isFocus=false;

	public ContactEditText(Context context) {
		super(context);
		ContactEditText.super.addTextChangedListener(mAspTextWatcher);
		ContactEditText.super.setOnFocusChangeListener(this);
	}

	public ContactEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		ContactEditText.super.addTextChangedListener(mAspTextWatcher);
		ContactEditText.super.setOnFocusChangeListener(this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspEditText);
		// A missing attribute reads as -1, which fails the >= 0 check below.
		aspMaxLength = a.getInt(R.styleable.AspEditText_aspMaxLength, -1);
		a.recycle();
		// A cap of 0 still installs the filter, which then rejects every insert without a toast
		// because mMax is not positive.
		if (aspMaxLength >= 0) {
			setFilters(new InputFilter[] { new MyLengthFilter(aspMaxLength,false) });

		} else {
			setFilters(NO_FILTERS);
		}
	}

	public ContactEditText(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ContactEditText.super.addTextChangedListener(mAspTextWatcher);
		ContactEditText.super.setOnFocusChangeListener(this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspEditText);
		// This constructor reads the attribute with a default of 0 but installs no filter.
		aspMaxLength = a.getInt(R.styleable.AspEditText_aspMaxLength, 0);
		a.recycle();
	}

	public void setAspMaxLength(int aspMaxLength){
		this.aspMaxLength = aspMaxLength;
	}
	
	@Override
	public void setFilters(InputFilter[] filters) {
		// A non-empty array first resets the filters to none and then applies the new ones; null
		// or empty is passed straight through.
		if (filters != null && filters.length > 0) {
			super.setFilters(NO_FILTERS);
		}
		super.setFilters(filters);
	}

    private int EditTextType;
	public int getEditTextType() {
		return EditTextType;
	}
	public void setEditTextType(int editTextType) {
		EditTextType = editTextType;
	}
    private int WarningDrawableSourceId;
    
	public int getWarningDrawableSourceId() {
		return WarningDrawableSourceId;
	}
	public void setWarningDrawableSourceId(int warningDrawableSourceId) {
		WarningDrawableSourceId = warningDrawableSourceId;
	}

    
	public static class MyLengthFilter implements InputFilter {
		public int mMax;

		private boolean isPhoneEditText;

		public MyLengthFilter(int max, boolean isPhoneEditText) {
			this.mMax = max;
			this.isPhoneEditText = isPhoneEditText;
		}

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// keep is how many characters still fit once the replaced range dend-dstart is
			// removed. With mMax 10, 8 characters present and nothing replaced, keep is 2.
			int keep = mMax - (dest.length() - (dend - dstart));
			Log.d("rcs","keep："+keep+" isFocus:"+isFocus+" mMax:"+mMax);
			Log.d("rcs","source："+source+" isFocus:"+isFocus+" mMax:"+mMax);
			// No room: the input is dropped by returning empty text. The toast appears only if
			// some field has focus, this is not a phone field and the cap is positive.
			if (keep <= 0) {
				if (isFocus && (!isPhoneEditText) && mMax > 0) {
					Toast.makeText(App.getAppContext(), App.getAppContext().getString(R.string.beyone_word_num), Toast.LENGTH_LONG).show();
				}
				return "";
			} else if (keep < end - start) {
				keep = keep + start;
				if ((Character.isHighSurrogate(source.charAt(keep - 1)))) {
					--keep;
					if (keep == start) {
						return "";
					}
				}
				return (keep > 0) ? source.subSequence(start, keep) : null;
			} else {
				// Returning null tells the framework to accept the source unchanged.
				return null;
			}
		}
	}
	
	/**
	 * An AspTextWatcher replaces the previous one instead of being added, so only one is ever
	 * called; other watchers register normally.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		if (watcher instanceof AspTextWatcher) {
			aspTextWatcher = (AspTextWatcher) watcher;
		} else {
			super.addTextChangedListener(watcher);
		}
	}

	private TextWatcher mAspTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (aspTextWatcher != null) {
				aspTextWatcher.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (aspTextWatcher != null) {
				aspTextWatcher.beforeTextChanged(s, start, count, after);
				// Each before and after event is sent twice: once through the plain TextWatcher
				// method and once through the variant that also receives this view.
				aspTextWatcher.beforeTextChanged(ContactEditText.this, s, start, count, after);
			}
		}

		@Override
		public void afterTextChanged(final Editable s) {
			if (aspTextWatcher != null) {
				aspTextWatcher.afterTextChanged(s);
				aspTextWatcher.afterTextChanged(ContactEditText.this, s);
			}
		}
	};
	
	public void addAspTextWatcherListener(AspTextWatcher watcher) {
		aspTextWatcher = watcher;
	}
	
	public interface AspTextWatcher  extends TextWatcher{
		void afterTextChanged(ContactEditText editText, Editable s);
		void beforeTextChanged(ContactEditText editText, CharSequence s, int start, int count, int after);
		void onTextChangedEnd(ContactEditText editText, Editable s,boolean hasFocus);
	}
	
	public boolean isInvaild(){
		return verifyInvaild;
	}
	public void setInvaild(boolean invaild){
		verifyInvaild = invaild;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		isFocus=hasFocus;
		if(aspTextWatcher!=null){
			// This is called on both focus gain and loss, passing the current editable text.
			aspTextWatcher.onTextChangedEnd(this,this.getEditableText(),hasFocus);
		}
	}
}
