/*
 * Formats a phone number field as it is typed. afterTextChanged strips every space, puts one back
 * before the fourth and eighth character, and writes the result back only when it differs, moving
 * the cursor to the end.
 */
package com.briviza.fh.winner.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号码输入格式化：输入时按 3-4-4 加空格，如 "138 1234 5678"
 */
public class EditviewPhoneNumberTextWatcher implements TextWatcher {

	private EditText editText;

	public EditviewPhoneNumberTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// Example: "13812345" gives "138 1234 5", with spaces at indexes 3 and 7 of the
			// space-free string.
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String formatted = sb.toString();
		// Setting the text calls this method again, which then finds nothing to change.
		if (!formatted.equals(s.toString())) {
			editText.setText(formatted);
			editText.setSelection(formatted.length());
		}
	}
}
