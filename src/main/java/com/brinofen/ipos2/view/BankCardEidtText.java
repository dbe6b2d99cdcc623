/*
 * Formats typed card numbers into groups of four separated by single spaces, and reads them back
 * without the spaces. The watcher's callbacks share state. beforeTextChanged records the old
 * length and space count, and onTextChanged copies the new text into a buffer and decides whether
 * to reformat. afterTextChanged then re-inserts the spaces, calls setText and restores the caret.
 */
package com.brinofen.ipos2.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class BankCardEidtText extends EditText {

	public BankCardEidtText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.addTextChangedListener(textWatcher);
	}

	public BankCardEidtText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addTextChangedListener(textWatcher);
	}

	public BankCardEidtText(Context context) {
		super(context);
		this.addTextChangedListener(textWatcher);
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

			konggeNumberBCopy = 0;
			for (int i = 0; i < s.length(); i++) {

				if (s.charAt(i) == ' ') {
					konggeNumberBCopy++;
				}
			}

			onTextLength = s.length();
			buffer.append(s.toString());
			// 删除空格
			if (konggeNumberBCopy < konggeNumberB) {
				// If an edit removed a space at a separator position (4, 9, 14 or 19), the digit
				// before it is also dropped from the buffer. Backspacing over a separator
				// therefore deletes the digit in front of it, and the caret moves back one.
				if (start == 4 || start == 9 || start == 14 || start == 19) {
					buffer.deleteCharAt(start - 1);
					Editable etable = BankCardEidtText.this.getText();
					Selection.setSelection(etable, start - 1);
				}
			}
			// 重新格式化时的 setText 会再次触发本回调，此时不再标记
			if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
				isChanged = true;
			} else {
				isChanged = false;
			}

		}

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		@Override public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = BankCardEidtText.this.getSelectionEnd();
				int index = 0;
				// 去除空格
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}

				}

				index = 0;
				int konggeNumberC = 0;// 四位空格的总数
				// Spaces are inserted at indexes 4, 9, 14 and 19 of the growing buffer, and index
				// then steps past each one. For example, "123456789" becomes "1234 5678 9". No
				// trailing space appears because the loop stops at the buffer's end.
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The caret moves right by the number of spaces added. Typing a fifth digit after
				// "1234" gives location 5 + 1 = 6, which is after "1234 5".
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamped so that setSelection never receives an index outside the new text.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				BankCardEidtText.this.setText(str);
				Editable etable = BankCardEidtText.this.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}

		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;
		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;
		int konggeNumberBCopy = 0;
	};

	/**
	 * Splits on single spaces and joins the pieces, so "1234 5678 9" gives "123456789". Empty text
	 * gives "" and a null Editable gives null.
	 */
	public String getBankCardNo() {
		String cardNo = "";
		Editable editable = getText();
		if (editable == null) {
			return null;
		} else {
			String str = editable.toString().trim();
			String[] groups = str.split(" ");
			for (int i = 0; i < groups.length; i++) {
				cardNo += groups[i];
			}

		}
		return cardNo;

	}

}
