package com.calbenia.unitconverter.plus.core;

/** The saved time zones in display order; ids[i] is the saved entry of names[i]. */
public final class TimeZoneData {
	public final String[] names;
	public final Long[] ids;

	TimeZoneData(final String[] names, final Long[] ids) {
		this.names = names;
		this.ids = ids;
	}
}
