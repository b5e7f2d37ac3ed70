/*
 * Forwards every click on the view it is set on to the calculator's refreshResult, and holds no
 * state of its own.
 */
package com.calbenia.unitconverter.plus.calculator;

import android.view.View;

final class ComputeClickListener implements View.OnClickListener {
	private final BMICalculator activity;

	ComputeClickListener(final BMICalculator activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.refreshResult();
	}
}
