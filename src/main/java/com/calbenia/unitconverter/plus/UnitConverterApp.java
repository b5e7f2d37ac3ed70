package com.calbenia.unitconverter.plus;

import android.app.Application;

import com.calbenia.unitconverter.plus.core.Settings;
import com.calbenia.unitconverter.plus.util.AppSettings;

/**
 * Keeps its instance for the app's singletons, loads the settings at start and stores each
 * screen's last values in the app's preferences.
 */
public final class UnitConverterApp extends Application {
	private static UnitConverterApp instance;

	public static UnitConverterApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Settings.load(AppSettings.getPreferences());
	}

	/** Returns null when nothing was saved under this screen and key. */
	public String getSetting(final Class<?> screen, final String key) {
		return AppSettings.getPreferences().getString(screen.getName() + key, null);
	}

	public void putSetting(final Class<?> screen, final String value, final String key) {
		AppSettings.getPreferences().edit().putString(screen.getName() + key, value).commit();
	}
}
