package com.calbenia.unitconverter.plus.calculator;

/** The Done key computes and hides the soft keyboard. */
final class WeightEditorActionListener extends HeightEditorActionListener {
	WeightEditorActionListener(final BMICalculator activity) {
		super(activity);
	}
}
