/*
 * Reads, adds and deletes saved time zone names in the timezones table, through one shared
 * instance. Each call opens its own UnitDatabase helper and closes it in a finally block, so no
 * connection outlives the call. loadTimeZones returns the names and their row ids as parallel
 * arrays in a TimeZoneData, matched up by name through a map.
 */
package com.calbenia.unitconverter.plus.core;

import android.content.Context;
import android.database.Cursor;

import com.calbenia.unitconverter.plus.util.UnitDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The saved time zones, kept in the app's database. */
public final class DataManager {
	private static final DataManager INSTANCE = new DataManager();

	private DataManager() {
	}

	public static DataManager getInstance() {
		return INSTANCE;
	}

	/** Every zone id that java.util.TimeZone knows. */
	public String[] getTimeZoneList() {
		return TimeZone.getAvailableIDs();
	}

	/** Order 0 sorts by name; order 1 by the current UTC offset, ties by name. */
	public TimeZoneData loadTimeZones(final Context context, final int order) {
		final List<String> names = new ArrayList<String>();
		final Map<String, Long> ids = new HashMap<String, Long>();
		final UnitDatabase database = new UnitDatabase(context);
		try {
			// The query already returns rows in name order. Order 0 keeps that order, and order 1
			// uses it to break ties.
			final Cursor cursor = database.getReadableDatabase().rawQuery("SELECT _id, name FROM timezones ORDER BY name", null);
			while (cursor.moveToNext()) {
				names.add(cursor.getString(1));
				// Names are UNIQUE in the table, so keying the ids by name loses no row.
				ids.put(cursor.getString(1), cursor.getLong(0));
			}
			cursor.close();
		} finally {
			database.close();
		}
		if (order == 1) {
			// Every comparison uses this one instant, so a zone's offset, which can shift with
			// daylight saving, stays the same for the whole sort.
			final long now = System.currentTimeMillis();
			// The sort is stable, so zones with the same offset stay in name order.
			Collections.sort(names, new Comparator<String>() {
				public int compare(String first, String second) {
					// Offsets are milliseconds below a day, so the difference fits in an int. For
					// example, UTC+1 against UTC gives 3600000, which places the UTC+1 zone after
					// UTC.
					return TimeZone.getTimeZone(first).getOffset(now) - TimeZone.getTimeZone(second).getOffset(now);
				}
			});
		}
		final Long[] sortedIds = new Long[names.size()];
		for (int i = 0; i < sortedIds.length; i++) {
			sortedIds[i] = ids.get(names.get(i));
		}
		return new TimeZoneData(names.toArray(new String[0]), sortedIds);
	}

	public void addTimeZone(final Context context, final String zoneName) {
		// OR IGNORE together with the UNIQUE name column means adding a zone that is already saved
		// changes nothing.
		execute(context, "INSERT OR IGNORE INTO timezones (name) VALUES (?)", zoneName);
	}

	public void deleteTimeZone(final Context context, final long id) {
		execute(context, "DELETE FROM timezones WHERE _id = ?", id);
	}

	public void deleteAllTimeZones(final Context context) {
		execute(context, "DELETE FROM timezones");
	}

	private static void execute(final Context context, final String sql, final Object... values) {
		final UnitDatabase database = new UnitDatabase(context);
		try {
			database.getWritableDatabase().execSQL(sql, values);
		} finally {
			database.close();
		}
	}
}
