/*
 * A dialog whose only content is a ListView of the given zone names, titled from a string
 * resource. getListView gives callers the list.
 */
package com.calbenia.unitconverter.plus.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbenia.unitconverter.plus.R;

/** Lists the given zones; each row's timezoneDisplay view carries its zone id as its tag. */
public final class TimeZoneListDialog extends Dialog {
	private final ListView listView;

	public TimeZoneListDialog(final Context context, final String[] zones) {
		super(context);
		setTitle(R.string.ctx_menu_add_tz);
		listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.timezone_list_item, R.id.timezoneDisplay, zones) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final View row = super.getView(position, convertView, parent);
				// The tag is the zone string at this position. It is set on every bind because the
				// adapter may hand back a recycled row.
				row.findViewById(R.id.timezoneDisplay).setTag(getItem(position));
				return row;
			}
		});
		setContentView(listView);
	}

	public ListView getListView() {
		return listView;
	}
}
