package com.calbenia.unitconverter.plus.calculator;

import android.view.View;

/** Returns the BMI to the caller with result code 80 and closes; nothing while there is no result. */
final class TransferClickListener implements View.OnClickListener {
	private final BMICalculator activity;

	TransferClickListener(final BMICalculator activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		if (activity.bmiResult.getText().length() > 0) {
			activity.setResult(80, activity.bmiResult.getText().toString());
			activity.finish();
		}
	}
}
