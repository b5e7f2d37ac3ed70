package com.calbenia.unitconverter.plus.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.calbenia.unitconverter.plus.UnitConverterApp;
import com.calbenia.unitconverter.plus.core.Settings;

import java.text.DecimalFormat;

/**
 * The base of the calculators. A tap on an entry field makes it the focused field and, with the
 * custom keypad on, opens the screen's keypad dialog 8888.
 */
public abstract class ConverterActivity extends BaseActivity {
	protected UnitConverterApp app;
	protected EditText focusedEditText;

	private final View.OnTouchListener keypadOpener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				focusedEditText = (EditText) v;
				if (Settings.useCustomKeypad) {
					// Robolectric, the host, prepares a dialog only when it creates it: built anew,
					// the keypad is aimed at the tapped field.
					removeDialog(8888);
					showDialog(8888);
				}
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (UnitConverterApp) getApplication();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		watchEntryFields(findViewById(android.R.id.content));
	}

	private void watchEntryFields(final View view) {
		if (view instanceof EditText) {
			view.setOnTouchListener(keypadOpener);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				watchEntryFields(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	protected abstract void applyPreferences();

	/** Shows the message and logs it with the error. */
	protected void toaster(final String message, final String where, final Exception ex) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		logError(where, message, ex);
	}

	protected void logError(final String where, final String message, final Exception ex) {
		Log.e(where, message, ex);
	}

	/** Called after the results are shown: hides the soft keyboard. */
	protected void onCalculated() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	protected String formatResult(final double value) {
		return new DecimalFormat("0.######").format(value);
	}

	/** Throws NumberFormatException when the field holds no number. */
	protected double parseInput(final EditText field) {
		return Double.parseDouble(field.getText().toString().trim());
	}

	protected void copyToClipboard(final CharSequence text) {
		((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
	}

	/** Ends with this result code, the value as the result intent's extra "result". */
	public void setResult(final int resultCode, final String value) {
		setResult(resultCode, new Intent().putExtra("result", value));
	}
}
