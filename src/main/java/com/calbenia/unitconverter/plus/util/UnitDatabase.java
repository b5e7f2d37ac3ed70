package com.calbenia.unitconverter.plus.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The app's one database: the units of each category and the saved time zones. */
public final class UnitDatabase extends SQLiteOpenHelper {
	/** The seed: the units of categories 1 (length), 2 (weight) and 3 (temperature). */
	private static final String[][] UNITS = {
			{ "Metre", "Kilometre", "Inch", "Foot", "Mile" },
			{ "Kilogram", "Gram", "Pound", "Ounce" },
			{ "Celsius", "Fahrenheit", "Kelvin" } };

	private SQLiteDatabase database;

	public UnitDatabase(final Context context) {
		super(context, "units.db", null, 1);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE units (_id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, name TEXT NOT NULL)");
		db.execSQL("CREATE TABLE timezones (_id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE)");
		for (int category = 0; category < UNITS.length; category++) {
			for (final String unit : UNITS[category]) {
				db.execSQL("INSERT INTO units (category_id, name) VALUES (?, ?)", new Object[] { category + 1, unit });
			}
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}

	public void open() {
		database = getReadableDatabase();
	}

	/** The names of the category's units, in the order they were added. */
	public List<String> getUnitsForCategory(final long categoryId) {
		final List<String> units = new ArrayList<String>();
		final Cursor cursor = database.rawQuery("SELECT name FROM units WHERE category_id = ? ORDER BY _id",
				new String[] { String.valueOf(categoryId) });
		while (cursor.moveToNext()) {
			units.add(cursor.getString(0));
		}
		cursor.close();
		return units;
	}
}
