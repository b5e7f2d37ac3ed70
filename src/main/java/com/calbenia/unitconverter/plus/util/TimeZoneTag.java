package com.calbenia.unitconverter.plus.util;

/** The tag of a time zone row: the id of the saved entry it shows. */
public final class TimeZoneTag {
	public final long timeZone;

	TimeZoneTag(final long timeZone) {
		this.timeZone = timeZone;
	}
}
