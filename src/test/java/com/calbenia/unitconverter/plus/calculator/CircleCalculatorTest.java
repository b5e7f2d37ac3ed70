/*
 * Checks the circle screen, where the unit spinner decides whether the one input is read as an
 * area, circumference, diameter or radius, and the other measures are derived from it. The tests
 * cover computing by button, by done key and by spinner change, copying a result by long press,
 * returning a result with code 80, restoring the last unit and value, and typing through the
 * custom keypad; clickKey is shared with BMICalculatorTest.
 */
package com.calbenia.unitconverter.plus.calculator;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.ScreenTestBase;
import com.calbenia.unitconverter.plus.util.UnitDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleCalculatorTest extends ScreenTestBase {
	@Test
	public void computesFromEachKindOfValueByButtonDoneKeyAndSpinner() {
		final CircleCalculator activity = start(CircleCalculator.class);
		final EditText input = (EditText) activity.findViewById(R.id.EditTxtCircle);
		// Position 3 reads 2 as a radius, so area and circumference are both 4π = 12.566371 and
		// the diameter is 4; position 2 reads it as a diameter (radius 1), position 1 as a
		// circumference (2 / 2π = 0.31831) and position 0 reads 10 as an area (√(10/π) =
		// 1.784124).
		select(activity, R.id.SpinnerCircleUnit, 3);
		input.setText("2");
		activity.findViewById(R.id.BtnCompute).performClick();
		assertEquals("12.566371", text(activity, R.id.TxtResultCircArea));
		assertEquals("12.566371", text(activity, R.id.TxtResultCircCircum));
		assertEquals("4", text(activity, R.id.TxtResultCircDiameter));
		select(activity, R.id.SpinnerCircleUnit, 2);
		assertEquals("1", text(activity, R.id.TxtResultCircRadius));
		select(activity, R.id.SpinnerCircleUnit, 1);
		assertEquals("0.31831", text(activity, R.id.TxtResultCircRadius));
		select(activity, R.id.SpinnerCircleUnit, 0);
		input.setText("10");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("1.784124", text(activity, R.id.TxtResultCircRadius));

		// An empty input keeps the previous results and shows no toast, whereas an unparsable "-"
		// raises the error toast.
		input.setText("");
		activity.findViewById(R.id.BtnCompute).performClick();
		assertEquals("1.784124", text(activity, R.id.TxtResultCircRadius));
		assertNull(ShadowToast.getLatestToast());
		input.setText("-");
		activity.findViewById(R.id.BtnCompute).performClick();
		assertEquals(activity.getString(R.string.Err_calculating_result), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressCopiesThatResult() {
		final CircleCalculator activity = start(CircleCalculator.class);
		// The starting input of 1 read as an area gives a diameter of 2√(1/π) = 1.128379, and item
		// 0 of the long-press dialog puts that text on the clipboard.
		activity.findViewById(R.id.TxtResultCircDiameter).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("1.128379", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void transferButtonReturnsTheResultWithCode80() {
		// The transfer buttons stay hidden unless showTransferButtons is passed; for an area of 1
		// the circumference is 2√π = 3.544908.
		assertEquals(View.GONE, start(CircleCalculator.class).findViewById(R.id.Btn_xfer_calc_circum).getVisibility());
		final CircleCalculator activity = start(CircleCalculator.class, "showTransferButtons");
		activity.findViewById(R.id.Btn_xfer_calc_circum).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(80, shadowOf(activity).getResultCode());
		assertEquals("3.544908", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void lastUnitAndValueComeBack() {
		CircleCalculator activity = start(CircleCalculator.class);
		// Position 2 reads 6 as a diameter, so the restored screen shows a radius of 3 without
		// another compute.
		select(activity, R.id.SpinnerCircleUnit, 2);
		((EditText) activity.findViewById(R.id.EditTxtCircle)).setText("6");
		started.remove(0).pause().stop().destroy();
		activity = start(CircleCalculator.class);
		assertEquals(2, ((Spinner) activity.findViewById(R.id.SpinnerCircleUnit)).getSelectedItemPosition());
		assertEquals("3", text(activity, R.id.TxtResultCircRadius));
	}

	@Test
	public void customKeypadTypesIntoTheTappedFieldAndComputes() {
		// Without useCustomKeypad a tap opens no dialog; with it, the field no longer acts as a
		// text editor and is filled only through the keypad.
		tap(start(CircleCalculator.class).findViewById(R.id.EditTxtCircle));
		assertNull(ShadowDialog.getLatestDialog());
		final CircleCalculator activity = start(CircleCalculator.class, "useCustomKeypad");
		final EditText input = (EditText) activity.findViewById(R.id.EditTxtCircle);
		assertFalse(input.onCheckIsTextEditor());
		select(activity, R.id.SpinnerCircleUnit, 3);
		tap(input);
		final UnitDialog keypad = (UnitDialog) ShadowDialog.getLatestDialog();
		// The sign key stays disabled unless allowExtendedInput is also passed; delete removes the
		// starting 1 before 1.5 is typed, and OK closes the keypad and computes, so a radius of
		// 1.5 gives a diameter of 3.
		assertFalse(keypad.findViewById(R.id.keySign).isEnabled());
		keypad.findViewById(R.id.keyDelete).performClick();
		for (String key : new String[] { "1", ".", "5" }) {
			clickKey(keypad, key);
		}
		assertEquals("1.5", input.getText().toString());
		keypad.findViewById(R.id.keyOk).performClick();
		assertFalse(keypad.isShowing());
		assertEquals("3", text(activity, R.id.TxtResultCircDiameter));
	}

	@Test
	public void withExtendedInputTheSignKeyTogglesTheSign() {
		final CircleCalculator activity = start(CircleCalculator.class, "useCustomKeypad", "allowExtendedInput");
		final EditText input = (EditText) activity.findViewById(R.id.EditTxtCircle);
		tap(input);
		final UnitDialog keypad = (UnitDialog) ShadowDialog.getLatestDialog();
		keypad.findViewById(R.id.keySign).performClick();
		assertEquals("-1", input.getText().toString());
		keypad.findViewById(R.id.keySign).performClick();
		assertEquals("1", input.getText().toString());
	}

	/** Clicks the keypad key that shows this text. */
	static void clickKey(UnitDialog keypad, String key) {
		// findViewsWithText matches any label that contains the text, ignoring case, so the exact
		// equals check stops a search for 1 from also clicking a label that merely contains 1.
		final ArrayList<View> found = new ArrayList<View>();
		keypad.findViewById(R.id.keys).findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
		for (View button : found) {
			if (((TextView) button).getText().toString().equals(key)) {
				button.performClick();
			}
		}
	}
}
