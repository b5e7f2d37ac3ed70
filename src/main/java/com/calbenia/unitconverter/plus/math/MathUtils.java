/*
 * Static numeric helpers; the private constructor prevents any instance.
 */
package com.calbenia.unitconverter.plus.math;

public final class MathUtils {
	private MathUtils() {
	}

	public static double square(final double value) {
		return value * value;
	}
}
