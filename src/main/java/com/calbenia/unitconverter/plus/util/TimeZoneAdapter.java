package com.calbenia.unitconverter.plus.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.base.TimeZoneDataSource;

import java.text.DateFormat;
import java.util.TimeZone;

/**
 * One row a saved time zone: its name and its local time at the source's last update. The names
 * are read from the source on every call, since the source replaces its arrays when it reloads.
 */
public final class TimeZoneAdapter extends BaseAdapter {
	private final Context context;
	private final TimeZoneDataSource source;

	public TimeZoneAdapter(final Context context, final TimeZoneDataSource source, final boolean filtered) {
		this.context = context;
		this.source = source;
	}

	public int getCount() {
		return source.getZoneNames().length;
	}

	public Object getItem(final int position) {
		return source.getZoneNames()[position];
	}

	public long getItemId(final int position) {
		return source.getZoneId(source.getZoneNames()[position]);
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.timezone_row, parent, false);
		final String name = source.getZoneNames()[position];
		final DateFormat format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		format.setTimeZone(TimeZone.getTimeZone(name));
		((TextView) row.findViewById(R.id.tzName)).setText(name);
		((TextView) row.findViewById(R.id.tzTime)).setText(format.format(source.getLastUpdated()));
		row.setTag(new TimeZoneTag(source.getZoneId(name)));
		return row;
	}
}
