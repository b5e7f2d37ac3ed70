package com.calbenia.unitconverter.plus.core;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;

/** Small helpers for the screens' views. */
public final class ViewUtils {
	private ViewUtils() {
	}

	/** The text of the spinner's selected item, null when none is selected. */
	public static String getSelectedText(final Spinner spinner) {
		final Object item = spinner.getSelectedItem();
		return item == null ? null : item.toString();
	}

	/** Lets go of the view's background so that it does not hold the screen. */
	public static void unbindDrawables(final View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
	}

	/** Keeps the soft keyboard hidden while the dialog shows. */
	public static Dialog prepareDialog(final Dialog dialog) {
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return dialog;
	}
}
