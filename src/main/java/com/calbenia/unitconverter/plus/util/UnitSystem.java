package com.calbenia.unitconverter.plus.util;

/** The kinds of keypad; STD types plain decimal numbers. */
public enum UnitSystem {
	STD
}
