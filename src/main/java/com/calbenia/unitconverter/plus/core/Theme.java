package com.calbenia.unitconverter.plus.core;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.app.ActionBar;
import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.UnitConverterApp;

/** The app's colours and images. */
public final class Theme {
	private static final Theme INSTANCE = new Theme();

	private Theme() {
	}

	public static Theme getInstance() {
		return INSTANCE;
	}

	private static Resources resources() {
		return UnitConverterApp.getInstance().getResources();
	}

	private static int drawableId(final String name) {
		return resources().getIdentifier(name, "drawable", UnitConverterApp.getInstance().getPackageName());
	}

	/** The drawable of that name. */
	public Drawable getDrawable(final String name) {
		return resources().getDrawable(drawableId(name));
	}

	/** The drawable resource icon_N, N being the icon's number (4: transfer). */
	public int getIconResource(final int icon) {
		return drawableId("icon_" + icon);
	}

	public void applyActionBarTheme(final ActionBar actionBar, final long screen) {
		actionBar.setBackgroundDrawable(new ColorDrawable(resources().getColor(R.color.action_bar)));
	}

	/** Header rows and the two row shades that alternate below them. */
	public int getHeaderBackground() {
		return R.color.header_row;
	}

	public int getEvenRowBackground() {
		return R.color.even_row;
	}

	public int getOddRowBackground() {
		return R.color.odd_row;
	}
}
