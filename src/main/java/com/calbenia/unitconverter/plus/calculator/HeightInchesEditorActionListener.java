package com.calbenia.unitconverter.plus.calculator;

/** The Done key computes and hides the soft keyboard. */
final class HeightInchesEditorActionListener extends HeightEditorActionListener {
	HeightInchesEditorActionListener(final BMICalculator activity) {
		super(activity);
	}
}
