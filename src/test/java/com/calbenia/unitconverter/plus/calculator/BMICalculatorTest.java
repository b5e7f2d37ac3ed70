/*
 * Drives the BMI screen through its fields, unit spinners, compute button, done key, transfer
 * button and custom keypad, checking the shown result after each step. Each test gets a fresh
 * activity from start, and lastUnitsAndValuesComeBack destroys the first activity before starting
 * another, to show that units and inputs are restored.
 */
package com.calbenia.unitconverter.plus.calculator;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.ScreenTestBase;
import com.calbenia.unitconverter.plus.util.UnitDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BMICalculatorTest extends ScreenTestBase {
	private static void enter(BMICalculator activity, int field, String value) {
		((EditText) activity.findViewById(field)).setText(value);
	}

	@Test
	public void computesFromEachHeightAndWeightUnit() {
		final BMICalculator activity = start(BMICalculator.class);
		assertEquals(View.GONE, activity.findViewById(R.id.EditTxtBMIHeightVal2).getVisibility());
		enter(activity, R.id.EditTxtBMIHeightValue, "1.80");
		enter(activity, R.id.EditTxtBMIWeightValue, "80");
		activity.findViewById(R.id.BtnCompute).performClick();
		// 80 kg over 1.80 m squared is 80 / 3.24 = 24.69, shown to one decimal as 24.7; 180 in
		// height unit 1 gives the same figure, so that unit is centimetres, as its header
		// confirms.
		assertEquals("24.7", text(activity, R.id.TvResBMI));

		select(activity, R.id.SpinnerBMIHeight, 1);
		enter(activity, R.id.EditTxtBMIHeightValue, "180");
		activity.findViewById(R.id.BtnCompute).performClick();
		assertEquals("24.7", text(activity, R.id.TvResBMI));
		assertEquals("cm", text(activity, R.id.TxtValueBMIHeightHdr1));

		// Height unit 2 brings in a second height field, and with weight unit 1 the inputs 5, 10
		// and 154 match 5 ft 10 in = 70 in and 154 lb, giving 703 × 154 / 4900 = 22.09, shown as
		// 22.1.
		select(activity, R.id.SpinnerBMIHeight, 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.EditTxtBMIHeightVal2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.TxtValueBMIHeightHdr2).getVisibility());
		select(activity, R.id.SpinnerBMIWeight, 1);
		enter(activity, R.id.EditTxtBMIHeightValue, "5");
		enter(activity, R.id.EditTxtBMIHeightVal2, "10");
		enter(activity, R.id.EditTxtBMIWeightValue, "154");
		((EditText) activity.findViewById(R.id.EditTxtBMIWeightValue)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("22.1", text(activity, R.id.TvResBMI));

		// A blank weight clears the result rather than leaving the last value.
		enter(activity, R.id.EditTxtBMIWeightValue, "");
		activity.findViewById(R.id.BtnCompute).performClick();
		assertEquals("", text(activity, R.id.TvResBMI));
	}

	@Test
	public void transferReturnsTheBmiWithCode80() {
		final BMICalculator activity = start(BMICalculator.class);
		// While no result has been computed, transfer leaves the activity open; a weight of 2 with
		// the other fields at their starting values gives 2.0, which goes back as the string extra
		// result with result code 80.
		enter(activity, R.id.EditTxtBMIWeightValue, "");
		activity.findViewById(R.id.BtnCompute).performClick();
		activity.findViewById(R.id.Btn_xfer_calc).performClick();
		assertEquals(false, activity.isFinishing());
		enter(activity, R.id.EditTxtBMIWeightValue, "2");
		activity.findViewById(R.id.BtnCompute).performClick();
		activity.findViewById(R.id.Btn_xfer_calc).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(80, shadowOf(activity).getResultCode());
		assertEquals("2.0", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void lastUnitsAndValuesComeBack() {
		BMICalculator activity = start(BMICalculator.class);
		select(activity, R.id.SpinnerBMIHeight, 2);
		select(activity, R.id.SpinnerBMIWeight, 1);
		enter(activity, R.id.EditTxtBMIHeightValue, "5");
		enter(activity, R.id.EditTxtBMIHeightVal2, "10");
		enter(activity, R.id.EditTxtBMIWeightValue, "154");
		// The first activity is destroyed before the second one starts, so the second can read
		// back what the first saved, and its restored inputs recompute 22.1.
		started.remove(0).pause().stop().destroy();
		activity = start(BMICalculator.class);
		assertEquals("10", text(activity, R.id.EditTxtBMIHeightVal2));
		assertEquals("22.1", text(activity, R.id.TvResBMI));
	}

	@Test
	public void keypadOpensForEachFieldAndTypesIntoIt() {
		// Each tap opens the keypad, and a key press goes only to the field tapped last: the
		// weight field gets 7 appended while the height field keeps 1.
		final BMICalculator activity = start(BMICalculator.class, "useCustomKeypad");
		tap(activity.findViewById(R.id.EditTxtBMIHeightValue));
		tap(activity.findViewById(R.id.EditTxtBMIWeightValue));
		final UnitDialog keypad = (UnitDialog) ShadowDialog.getLatestDialog();
		assertTrue(keypad.isShowing());
		CircleCalculatorTest.clickKey(keypad, "7");
		assertEquals("1", text(activity, R.id.EditTxtBMIHeightValue));
		assertEquals("17", text(activity, R.id.EditTxtBMIWeightValue));
	}
}
