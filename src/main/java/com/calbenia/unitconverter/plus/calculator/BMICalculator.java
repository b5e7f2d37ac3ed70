/*
 * Computes body mass index from a height and a weight, each entered in a unit picked from a
 * spinner. onCreate wires three input fields, two unit spinners and their listener objects,
 * applies display preferences, then restores the last units and values from app settings or falls
 * back to defaults. onPause writes the same five values back under the same keys. refreshResult
 * runs the calculation only when every needed field has text, converting height to metres and
 * weight to kilograms before dividing. Dialog 8888 is a unit keypad tied to focusedEditText, whose
 * key listener decides whether decimals and signs may be typed.
 */
package com.calbenia.unitconverter.plus.calculator;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.base.ConverterActivity;
import com.calbenia.unitconverter.plus.core.Settings;
import com.calbenia.unitconverter.plus.core.Theme;
import com.calbenia.unitconverter.plus.core.ViewUtils;
import com.calbenia.unitconverter.plus.util.ClearableEditText;
import com.calbenia.unitconverter.plus.util.NumericKeyListener;
import com.calbenia.unitconverter.plus.util.UnitDialog;
import com.calbenia.unitconverter.plus.util.UnitSystem;

import java.text.DecimalFormat;

public final class BMICalculator extends ConverterActivity {
	/**
	 * Inches part of a feet-and-inches height; refreshResult treats it as required only while its
	 * visibility is not GONE.
	 */
	ClearableEditText heightInches;
	ClearableEditText weightValue;
	ClearableEditText heightValue;

	TextView heightFirstLabel;
	TextView heightSecondLabel;
	private TextView weightLabel;
	TextView bmiResult;
	Button computeButton;

	private Spinner heightUnitSpinner;
	private Spinner weightUnitSpinner;

	private DecimalFormat decimalFormat;

	int heightIndex = 0;
	int weightIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_layout);

		// Pattern "0.0" gives one decimal place, so a raw BMI of 22.857 is shown as "22.9".
		decimalFormat = new DecimalFormat("0.0");

		heightValue = (ClearableEditText) findViewById(R.id.EditTxtBMIHeightValue);
		heightValue.setText("");
		heightValue.setOnEditorActionListener(new HeightEditorActionListener(this));
		heightValue.setSelectAllOnFocus(false);
		// Inverse of Settings.useCustomKeypad; applyPreferences sets it again for all three fields
		// so a later settings change is picked up.
		heightValue.setIsTextEditor(!Settings.useCustomKeypad);
		heightValue.setOnClickListener(new HeightClickListener(this));

		heightInches = (ClearableEditText) findViewById(R.id.EditTxtBMIHeightVal2);
		heightInches.setText("");
		heightInches.setOnEditorActionListener(new HeightInchesEditorActionListener(this));
		heightInches.setSelectAllOnFocus(false);
		heightInches.setIsTextEditor(!Settings.useCustomKeypad);
		heightInches.setOnClickListener(new HeightInchesClickListener(this));

		weightValue = (ClearableEditText) findViewById(R.id.EditTxtBMIWeightValue);
		weightValue.setText("");
		weightValue.setOnEditorActionListener(new WeightEditorActionListener(this));
		weightValue.setSelectAllOnFocus(false);
		weightValue.setIsTextEditor(!Settings.useCustomKeypad);
		weightValue.setOnClickListener(new WeightClickListener(this));

		heightFirstLabel = (TextView) findViewById(R.id.TxtValueBMIHeightHdr1);
		heightSecondLabel = (TextView) findViewById(R.id.TxtValueBMIHeightHdr2);
		weightLabel = (TextView) findViewById(R.id.TxtValueBMIWeightHeader);
		bmiResult = (TextView) findViewById(R.id.TvResBMI);

		computeButton = (Button) findViewById(R.id.BtnCompute);
		computeButton.setOnClickListener(new ComputeClickListener(this));

		ImageButton transferBtn = (ImageButton) findViewById(R.id.Btn_xfer_calc);
		transferBtn.setOnClickListener(new TransferClickListener(this));
		transferBtn.setImageResource(Theme.getInstance().getIconResource(4));

		ArrayAdapter<CharSequence> heightAdapter = ArrayAdapter
				.createFromResource(this, R.array.bmi_height_unit,
						android.R.layout.simple_spinner_item);
		heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		heightUnitSpinner = (Spinner) findViewById(R.id.SpinnerBMIHeight);
		heightUnitSpinner.setAdapter(heightAdapter);
		heightUnitSpinner.setOnItemSelectedListener(new HeightSpinnerListener(this));

		ArrayAdapter<CharSequence> weightAdapter = ArrayAdapter
				.createFromResource(this, R.array.bmi_weight_unit,
						android.R.layout.simple_spinner_item);
		weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		weightUnitSpinner = (Spinner) findViewById(R.id.SpinnerBMIWeight);
		weightUnitSpinner.setAdapter(weightAdapter);
		weightUnitSpinner.setOnItemSelectedListener(new WeightSpinnerListener(this));

		// Runs only after all fields and the compute button are bound, because it sets their text
		// size, style and key listeners; a failure is shown as a toast and does not stop creation.
		try {
			// apply preferences
			applyPreferences();
		} catch (Exception ex) {
			toaster(getString(R.string.Err_apply_prefs),
					"BMICalculator.onCreate", ex);
		}

		// if we have previously saved settings restore them
		final String savedHeightType = app.getSetting(getClass(),
				"_heighttype");
		final String savedHeightValue = app.getSetting(getClass(),
				"_heightval1");
		final String savedHeightValue2 = app.getSetting(getClass(),
				"_heightval2");
		final String savedWeightType = app.getSetting(getClass(),
				"_weighttype");
		final String savedWeightValue = app.getSetting(getClass(),
				"_weightval");

		// getPosition gives -1 when the saved unit label is not among the adapter's entries, and
		// the defaults are used instead; saved numbers are only restored together with their unit,
		// so a value is never read in a unit it was not typed in.
		int heightIdx = heightAdapter.getPosition(savedHeightType);
		if (heightIdx > -1) {
			heightUnitSpinner.setSelection(heightIdx);
			heightValue.setText(savedHeightValue);
			heightInches.setText(savedHeightValue2);
		} else {
			// Defaults are the first unit in each list with a height of 1 and 0 and a weight of 1.
			heightUnitSpinner.setSelection(0);
			heightValue.setText("1");
			heightInches.setText("0");
		}

		int weightIdx = weightAdapter.getPosition(savedWeightType);
		if (weightIdx > -1) {
			weightUnitSpinner.setSelection(weightIdx);
			weightValue.setText(savedWeightValue);
		} else {
			weightUnitSpinner.setSelection(0);
			weightValue.setText("1");
		}
	}

	@Override
	protected void onPause() {
		// Units are saved by their displayed text, not their index, matching the getPosition
		// lookup in onCreate; if the labels differ on the next start the saved values are dropped
		// for the defaults.
		app.putSetting(getClass(),
				ViewUtils.getSelectedText(heightUnitSpinner),
				"_heighttype");
		app.putSetting(getClass(), heightValue.getText().toString(),
				"_heightval1");
		app.putSetting(getClass(), heightInches.getText().toString(),
				"_heightval2");
		app.putSetting(getClass(),
				ViewUtils.getSelectedText(weightUnitSpinner),
				"_weighttype");
		app.putSetting(getClass(), weightValue.getText().toString(),
				"_weightval");
		// Settings are written before super.onPause, while the fields still hold the user's input.
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Recomputes on every start, so values restored in onCreate show a result without pressing
		// compute.
		refreshResult();
	}

	/**
	 * Clears the result instead of calculating when weight or height is empty, or when the inches
	 * field is shown but empty.
	 */
	final void refreshResult() {
		if (weightValue.getText().length() > 0
				&& heightValue.getText().length() > 0
				&& (heightInches.getVisibility() == View.GONE || heightInches
						.getText().length() > 0)) {
			calculateBmi();
		} else {
			bmiResult.setText("");
		}
	}

	/**
	 * Any exception from reading or converting input is caught and shown as a toast, returning
	 * false with the previous result text left in place. A zero height does not throw, since
	 * double division yields Infinity. Example: 70 kg and 1.75 m give 70 / 3.0625 = 22.857, shown
	 * as "22.9".
	 */
	private Boolean calculateBmi() {
		try {
			double fBmiHeightInMeters = getHeightMeters();

			// BMI formula is Weight (kg) / Height (m) squared
			double dResult = getWeightKg()
					/ (fBmiHeightInMeters * fBmiHeightInMeters);

			bmiResult.setText(decimalFormat.format(dResult));
			// Called only after the result text is set, never on the failure path.
			onCalculated();
			return true;
		} catch (Exception ex) {
			toaster(getString(R.string.Err_calculating_result),
					"calculateBMI", ex);
			return false;
		}
	}

	/**
	 * Matches the spinner label against resource strings ignoring case; any label that matches
	 * neither is taken as metres. Example: 5 ft 9 in is 5 * 12 + 9 = 69 inches, and 69 / 39.37 is
	 * about 1.753 m; 180 cm is 180 / 100 = 1.8 m.
	 */
	private double getHeightMeters() {
		String heightUnit = ViewUtils.getSelectedText(heightUnitSpinner);
		if (getString(R.string.BMI_height_ft_in).equalsIgnoreCase(heightUnit)) {
			return ((parseInput(heightValue) * 12) + parseInput(heightInches)) / 39.37; // height is expressed in
			// ft then in, needs
			// conversion in meters
		} else if (getString(R.string.BMI_height_cm).equalsIgnoreCase(heightUnit)) {
			return parseInput(heightValue) / 100; // height is expressed in cm, needs
			// conversion in meters
		}
		// height is already expressed in meters
		return parseInput(heightValue);
	}

	/**
	 * Only the pounds label is converted; any other label is taken as kilograms. Example: 154 lbs
	 * / 2.2046 is about 69.85 kg.
	 */
	private double getWeightKg() {
		String weightUnit = ViewUtils.getSelectedText(weightUnitSpinner);
		if (getString(R.string.BMI_weight_lbs).equalsIgnoreCase(weightUnit)) {
			return parseInput(weightValue) / 2.2046; // weight is expressed in pounds, needs conversion
		}
		return parseInput(weightValue); // weight is expressed in kg
	}

	@Override
	protected void applyPreferences() {
		// set action bar theme
		Theme.getInstance().applyActionBarTheme(getSupportActionBar(), 146L);

		Settings.applyHeaderStyle((TextView) findViewById(R.id.TxtBMIHeightHeader));
		Settings.applyHeaderStyle(
				(TextView) findViewById(R.id.TxtValueBMIHeightHdr1));
		Settings.applyHeaderStyle(
				(TextView) findViewById(R.id.TxtValueBMIWeightHeader));
		Settings.applyHeaderStyle((TextView) findViewById(R.id.TxtBMIWeightHeader));
		final float valueSize = Settings.getInputTextSize();
		heightValue.setTextSize(valueSize);
		heightInches.setTextSize(valueSize);
		weightValue.setTextSize(valueSize);
		Settings.applyResultStyle(
				bmiResult);

		// apply compute button style
		Settings.applyButtonStyle(computeButton);

		// Table rows alternate between the even and odd row backgrounds from the theme, with
		// header rows on the header background.
		final int headerBackground = Theme.getInstance().getHeaderBackground();
		final int evenRowBackground = Theme.getInstance().getEvenRowBackground();
		final int oddRowBackground = Theme.getInstance().getOddRowBackground();

		findViewById(R.id.txtRowHeader1).setBackgroundResource(headerBackground);
		findViewById(R.id.txtRowHeader2).setBackgroundResource(headerBackground);
		findViewById(R.id.txtRow101).setBackgroundResource(evenRowBackground);
		findViewById(R.id.txtRow102).setBackgroundResource(evenRowBackground);
		findViewById(R.id.txtRow201).setBackgroundResource(oddRowBackground);
		findViewById(R.id.txtRow202).setBackgroundResource(oddRowBackground);
		findViewById(R.id.txtRow301).setBackgroundResource(evenRowBackground);
		findViewById(R.id.txtRow302).setBackgroundResource(evenRowBackground);
		findViewById(R.id.txtRow401).setBackgroundResource(oddRowBackground);
		findViewById(R.id.txtRow402).setBackgroundResource(oddRowBackground);

		// choose the key listener of the input text fields from the settings
		if (Settings.allowExtendedInput) {
			heightValue
					.setKeyListener(new NumericKeyListener(2048, true, true));

			heightInches
					.setKeyListener(new NumericKeyListener(2048, true, true));

			weightValue
					.setKeyListener(new NumericKeyListener(2048, true, true));

		} else {
			heightValue.setKeyListener(new NumericKeyListener());

			heightInches.setKeyListener(new NumericKeyListener());

			weightValue.setKeyListener(new NumericKeyListener());
		}

		heightValue.setIsTextEditor(!Settings.useCustomKeypad);
		heightInches.setIsTextEditor(!Settings.useCustomKeypad);
		weightValue.setIsTextEditor(
				!Settings.useCustomKeypad);
	}

	/**
	 * super.onDestroy sits in finally so the activity finishes its teardown even if unbinding the
	 * result's drawables throws.
	 */
	@Override
	protected void onDestroy() {
		try {
			// clean up drawables
			ViewUtils.unbindDrawables(bmiResult);
		} catch (Exception ex) {
			toaster("BMICalc.onDestroy",
					"error cleanup drawables", ex);
		} finally {
			super.onDestroy();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Built once with the field focused at that time; onPrepareDialog then refreshes it before
		// each showing, since the same dialog instance is reused.
		case 8888:
			return ViewUtils.prepareDialog(
					new UnitDialog(this, focusedEditText,
							computeButton, app.getResources(),
							getDialogMode(), isDecimalAllowed(), isSignAllowed()));
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Passes the current focused field and its decimal and sign rules so the keypad writes
		// into the right field with the right keys.
		case 8888:
			((UnitDialog) dialog).update(
					getDialogMode(), focusedEditText, isDecimalAllowed(),
							isSignAllowed(), true);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * The keypad always opens in the standard unit system here; subclasses may override.
	 */
	protected UnitSystem getDialogMode() {
		return UnitSystem.STD;
	}

	protected Boolean isDecimalAllowed() {
		// With no current field, decimals are allowed; otherwise the flag is read from the field's
		// key listener, which must be a NumericKeyListener as set in applyPreferences.
		return focusedEditText == null ? Boolean.TRUE : ((NumericKeyListener) focusedEditText
				.getKeyListener()).isDecimalAllowed();
	}

	/**
	 * Same rule as isDecimalAllowed, reading the sign flag instead; a null focused field allows
	 * signs.
	 */
	protected Boolean isSignAllowed() {
		return focusedEditText == null ? Boolean.TRUE : ((NumericKeyListener) focusedEditText
				.getKeyListener()).isSignAllowed();
	}
}
