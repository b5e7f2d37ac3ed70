package com.calbenia.unitconverter.plus.util;

import android.text.method.DigitsKeyListener;

/** Accepts digits, and the sign and the decimal point where allowed. */
public class NumericKeyListener extends DigitsKeyListener {
	private final boolean sign;
	private final boolean decimal;

	/** Digits and the decimal point, no sign. */
	public NumericKeyListener() {
		this(0, false, true);
	}

	public NumericKeyListener(final int flags, final boolean sign, final boolean decimal) {
		super(sign, decimal);
		this.sign = sign;
		this.decimal = decimal;
	}

	public boolean isDecimalAllowed() {
		return decimal;
	}

	public boolean isSignAllowed() {
		return sign;
	}
}
