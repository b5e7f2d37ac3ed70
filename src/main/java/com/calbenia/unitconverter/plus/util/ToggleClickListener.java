package com.calbenia.unitconverter.plus.util;

import android.view.View;
import android.widget.CheckBox;

/** Checks or unchecks every unit as the toggle box is. */
final class ToggleClickListener implements View.OnClickListener {
	private final UnitFilterDialog activity;

	ToggleClickListener(final UnitFilterDialog activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.listAdapter.setAll(((CheckBox) v).isChecked());
	}
}
