/*
 * Ends the filter screen without calling the adapter's save, so unsaved check changes are dropped.
 */
package com.calbenia.unitconverter.plus.util;

import android.view.View;

/** Closes without saving. */
final class CancelClickListener implements View.OnClickListener {
	private final UnitFilterDialog activity;

	CancelClickListener(final UnitFilterDialog activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
	}
}
