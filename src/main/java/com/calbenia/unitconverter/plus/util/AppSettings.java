package com.calbenia.unitconverter.plus.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calbenia.unitconverter.plus.UnitConverterApp;

/** The app's one set of preferences: settings, saved screen values and the unit filter. */
public final class AppSettings {
	private AppSettings() {
	}

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(UnitConverterApp.getInstance());
	}
}
