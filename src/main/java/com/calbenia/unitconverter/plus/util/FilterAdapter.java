/*
 * Shows one check box per unit and keeps the box states in an array aligned with the unit list.
 * The array is read once from the preferences under "show_" plus the unit name. Clicks and setAll
 * change only that array, so the preferences change only when save commits it.
 */
package com.calbenia.unitconverter.plus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.calbenia.unitconverter.plus.R;

import java.util.Arrays;
import java.util.List;

/** A check box a unit, checked while the unit is shown; changes are kept here until saved. */
public final class FilterAdapter extends BaseAdapter {
	private final Context context;
	private final SharedPreferences preferences;
	private final List<String> units;
	private final boolean[] shown;

	public FilterAdapter(final Context context, final SharedPreferences preferences, final List<String> units) {
		this.context = context;
		this.preferences = preferences;
		this.units = units;
		shown = new boolean[units.size()];
		for (int i = 0; i < shown.length; i++) {
			// A unit with no saved entry counts as shown.
			shown[i] = preferences.getBoolean("show_" + units.get(i), true);
		}
	}

	public int getCount() {
		return units.size();
	}

	public Object getItem(final int position) {
		return units.get(position);
	}

	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// A recycled row keeps its old text, check state and listener, so all three are set again
		// below.
		final CheckBox box = (CheckBox) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.filter_row, parent, false));
		box.setText(units.get(position));
		box.setChecked(shown[position]);
		// A fresh listener on each bind replaces the old one, so a recycled box writes to the
		// position it now shows.
		box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shown[position] = box.isChecked();
			}
		});
		return box;
	}

	void setAll(final boolean show) {
		Arrays.fill(shown, show);
		// Redraws the visible boxes from the updated array.
		notifyDataSetChanged();
	}

	void save() {
		final SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < shown.length; i++) {
			editor.putBoolean("show_" + units.get(i), shown[i]);
		}
		editor.commit();
	}
}
