/*
 * Reacts to a pick in the height unit spinner. It stores the position in the calculator's
 * heightIndex, relabels the first height field and shows or hides the inches field, then asks the
 * calculator to refresh.
 */
package com.calbenia.unitconverter.plus.calculator;

import android.view.View;
import android.widget.AdapterView;

import com.calbenia.unitconverter.plus.R;

/** Shows the inches field and its label only for ft/in, labels the first field, then recomputes. */
final class HeightSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final BMICalculator activity;

	HeightSpinnerListener(final BMICalculator activity) {
		this.activity = activity;
	}

	public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
		// The position is stored before refreshResult runs, so that call can read the new unit.
		activity.heightIndex = pos;
		final String unit = parent.getItemAtPosition(pos).toString();
		// The pick counts as ft/in only when its text matches the resource string, ignoring case.
		final boolean feetAndInches = activity.getString(R.string.BMI_height_ft_in).equalsIgnoreCase(unit);
		activity.heightFirstLabel.setText(feetAndInches ? activity.getString(R.string.BMI_height_ft) : unit);
		activity.heightInches.setVisibility(feetAndInches ? View.VISIBLE : View.GONE);
		activity.heightSecondLabel.setVisibility(feetAndInches ? View.VISIBLE : View.GONE);
		activity.refreshResult();
	}

	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
