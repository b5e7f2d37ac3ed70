/*
 * Stores the picked weight unit's position in the calculator's weightIndex, then asks it to
 * refresh. Clearing the selection does nothing.
 */
package com.calbenia.unitconverter.plus.calculator;

import android.view.View;
import android.widget.AdapterView;

final class WeightSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final BMICalculator activity;

	WeightSpinnerListener(final BMICalculator activity) {
		this.activity = activity;
	}

	public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
		activity.weightIndex = pos;
		activity.refreshResult();
	}

	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
