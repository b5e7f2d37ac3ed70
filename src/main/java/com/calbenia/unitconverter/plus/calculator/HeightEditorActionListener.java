package com.calbenia.unitconverter.plus.calculator;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The Done key computes and hides the soft keyboard; other actions are left to the field. */
class HeightEditorActionListener extends HeightClickListener implements TextView.OnEditorActionListener {
	HeightEditorActionListener(final BMICalculator activity) {
		super(activity);
	}

	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		activity.refreshResult();
		onClick(v);
		return true;
	}
}
