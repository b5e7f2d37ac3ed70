/*
 * Tests the unit filter screen, which shows the units of the category named by the categoryId
 * extra as check boxes that start checked unless a saved state says otherwise. OK saves the
 * unchecked boxes and finishes, Cancel finishes without saving, and the toggle box checks or
 * unchecks every row; the assertions reopen the screen to read back what was stored.
 */
package com.calbenia.unitconverter.plus.util;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.ScreenTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UnitFilterDialogTest extends ScreenTestBase {
	private UnitFilterDialog open(long categoryId) {
		return launch(UnitFilterDialog.class, new Intent().putExtra("categoryId", categoryId)).get();
	}

	private static CheckBox row(UnitFilterDialog activity, int position) {
		// Idling lets the adapter lay out its rows; getChildAt reaches only rows on screen, which
		// covers these short lists.
		idle();
		return (CheckBox) ((ListView) activity.findViewById(R.id.mainlist)).getChildAt(position);
	}

	/** Each unit shown, with a + where its box is checked. */
	private static List<String> boxes(UnitFilterDialog activity) {
		final List<String> boxes = new ArrayList<String>();
		for (int i = 0; i < ((ListView) activity.findViewById(R.id.mainlist)).getCount(); i++) {
			boxes.add(row(activity, i).getText() + (row(activity, i).isChecked() ? "+" : ""));
		}
		return boxes;
	}

	@Test
	public void listsTheCategorysUnitsAndSavesUncheckedOnesOnOk() {
		UnitFilterDialog activity = open(3);
		assertEquals(Arrays.asList("Celsius+", "Fahrenheit+", "Kelvin+"), boxes(activity));
		// Unchecking Celsius and Kelvin and pressing OK saves just those two as unchecked, and
		// category 2 is left untouched.
		row(activity, 0).performClick();
		row(activity, 2).performClick();
		activity.findViewById(R.id.BtnOk).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("Celsius", "Fahrenheit+", "Kelvin"), boxes(open(3)));
		assertEquals(Arrays.asList("Kilogram+", "Gram+", "Pound+", "Ounce+"), boxes(open(2)));
	}

	@Test
	public void toggleChecksOrUnchecksAllAndCancelSavesNothing() {
		final UnitFilterDialog activity = open(2);
		// The first toggle unchecks all four units and the second checks them again.
		activity.findViewById(R.id.ckbToggle).performClick();
		assertEquals(Arrays.asList("Kilogram", "Gram", "Pound", "Ounce"), boxes(activity));
		activity.findViewById(R.id.ckbToggle).performClick();
		assertEquals(Arrays.asList("Kilogram+", "Gram+", "Pound+", "Ounce+"), boxes(activity));
		row(activity, 1).performClick();
		// Cancel drops the unchecked Gram, so reopening shows all four units checked.
		activity.findViewById(R.id.BtnCancel).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("Kilogram+", "Gram+", "Pound+", "Ounce+"), boxes(open(2)));
	}

	@Test
	public void emptyOrMissingCategoryShowsAnEmptyListAndRotationKeepsTheCategory() {
		// An unknown id such as 99 and an intent with no extra both give an empty list, while
		// recreate shows the category survives a restart with its five units.
		assertEquals(0, boxes(open(99)).size());
		assertEquals(0, boxes(launch(UnitFilterDialog.class, null).get()).size());
		final ActivityController<UnitFilterDialog> rotated = launch(UnitFilterDialog.class,
				new Intent().putExtra("categoryId", 1L)).recreate();
		assertEquals(5, boxes(rotated.get()).size());
	}
}
