/*
 * Calls the adapter's save before finish, so the check states are committed to the preferences
 * before the filter screen closes.
 */
package com.calbenia.unitconverter.plus.util;

import android.view.View;

/** Saves the boxes and closes. */
final class OkClickListener implements View.OnClickListener {
	private final UnitFilterDialog activity;

	OkClickListener(final UnitFilterDialog activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.listAdapter.save();
		activity.finish();
	}
}
