package com.calbenia.unitconverter.plus.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calbenia.unitconverter.plus.R;

/**
 * The app's keypad: its keys type into the given field, the decimal point and sign keys only
 * where allowed; OK closes it and presses the given button.
 */
public final class UnitDialog extends Dialog implements View.OnClickListener {
	private final Button okTarget;
	private EditText field;

	public UnitDialog(final Context context, final EditText field, final Button okTarget, final Resources resources,
			final UnitSystem system, final Boolean decimal, final Boolean sign) {
		super(context);
		this.okTarget = okTarget;
		setTitle(resources.getString(R.string.keypad));
		setContentView(R.layout.keypad);
		final ViewGroup rows = (ViewGroup) findViewById(R.id.keys);
		for (int i = 0; i < rows.getChildCount(); i++) {
			final ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				row.getChildAt(j).setOnClickListener(this);
			}
		}
		update(system, field, decimal, sign, Boolean.TRUE);
	}

	/** Points the keypad at the field and enables the decimal point and sign keys as allowed. */
	public void update(final UnitSystem system, final EditText field, final Boolean decimal, final Boolean sign,
			final Boolean show) {
		this.field = field;
		findViewById(R.id.keyPoint).setEnabled(decimal);
		findViewById(R.id.keySign).setEnabled(sign);
	}

	public void onClick(final View key) {
		final Editable text = field.getText();
		if (key.getId() == R.id.keyDelete) {
			if (text.length() > 0) {
				text.delete(text.length() - 1, text.length());
			}
		} else if (key.getId() == R.id.keySign) {
			if (text.length() > 0 && text.charAt(0) == '-') {
				text.delete(0, 1);
			} else {
				text.insert(0, "-");
			}
		} else if (key.getId() == R.id.keyOk) {
			dismiss();
			okTarget.performClick();
		} else {
			text.append(((Button) key).getText());
		}
	}
}
