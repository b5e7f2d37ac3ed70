package com.calbenia.unitconverter.plus.calculator;

/** Keeps the soft keyboard hidden when the field is tapped. */
final class HeightInchesClickListener extends HeightClickListener {
	HeightInchesClickListener(final BMICalculator activity) {
		super(activity);
	}
}
