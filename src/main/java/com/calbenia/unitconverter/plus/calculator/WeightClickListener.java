package com.calbenia.unitconverter.plus.calculator;

/** Keeps the soft keyboard hidden when the field is tapped. */
final class WeightClickListener extends HeightClickListener {
	WeightClickListener(final BMICalculator activity) {
		super(activity);
	}
}
