/*
 * Keeps the screens' settings in static fields. load fills them from the preferences; the app
 * calls it at start, and the tests call it after writing preferences. Screens read the flags
 * directly or hand their views to the apply methods for text sizes.
 */
package com.calbenia.unitconverter.plus.core;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

/** The settings that the screens read, loaded from the app's preferences at start. */
public final class Settings {
	public static boolean useCustomKeypad;
	public static boolean allowExtendedInput;
	public static boolean showTransferButtons;
	/** 0 orders the saved time zones by name, 1 by their current UTC offset. */
	public static int timeZoneSortOrder;
	private static float inputTextSize;
	private static float headerTextSize;
	private static float resultTextSize;

	private Settings() {
	}

	public static void load(final SharedPreferences preferences) {
		// Each missing key falls back to its default: the three flags off, and the input, header
		// and result sizes 20, 16 and 20.
		useCustomKeypad = preferences.getBoolean("useCustomKeypad", false);
		allowExtendedInput = preferences.getBoolean("allowExtendedInput", false);
		showTransferButtons = preferences.getBoolean("showTransferButtons", false);
		inputTextSize = preferences.getFloat("inputTextSize", 20f);
		headerTextSize = preferences.getFloat("headerTextSize", 16f);
		resultTextSize = preferences.getFloat("resultTextSize", 20f);
	}

	public static float getInputTextSize() {
		return inputTextSize;
	}

	public static void applyHeaderStyle(final TextView view) {
		view.setTextSize(headerTextSize);
	}

	public static void applyResultStyle(final TextView view) {
		view.setTextSize(resultTextSize);
	}

	public static void applyButtonStyle(final Button button) {
		// Buttons take the header text size, not a size of their own.
		button.setTextSize(headerTextSize);
	}
}
