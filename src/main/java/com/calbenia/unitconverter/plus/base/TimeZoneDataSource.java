package com.calbenia.unitconverter.plus.base;

import android.content.Context;

import java.util.Date;

/** What the time zone list reads its rows from. */
public interface TimeZoneDataSource {
	long getZoneId(String zoneName);

	Date getLastUpdated();

	Context getContext();

	String[] getZoneNames();
}
