package com.calbenia.unitconverter.plus.calculator;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Keeps the soft keyboard hidden when the height field is tapped. */
class HeightClickListener implements View.OnClickListener {
	final BMICalculator activity;

	HeightClickListener(final BMICalculator activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
