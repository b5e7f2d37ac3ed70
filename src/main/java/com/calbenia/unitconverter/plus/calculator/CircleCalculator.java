/*
 * Takes one measurement of a circle and derives the other three from it. The spinner position says
 * whether the typed number is the area, circumference, diameter or radius. calculateCircle turns
 * that number into a radius and writes all four result views. A calculation runs on the Done key,
 * the compute button, a spinner change and onStart, but only when the input is not empty. onPause
 * saves the spinner label and the input text, and onCreate restores them; the transfer buttons
 * hand one result's text back through setResult with code 80 and close the screen.
 */
package com.calbenia.unitconverter.plus.calculator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.calbenia.unitconverter.plus.R;
import com.calbenia.unitconverter.plus.base.ConverterActivity;
import com.calbenia.unitconverter.plus.core.Settings;
import com.calbenia.unitconverter.plus.core.Theme;
import com.calbenia.unitconverter.plus.core.ViewUtils;
import com.calbenia.unitconverter.plus.math.MathUtils;
import com.calbenia.unitconverter.plus.util.ClearableEditText;
import com.calbenia.unitconverter.plus.util.NumericKeyListener;
import com.calbenia.unitconverter.plus.util.UnitDialog;
import com.calbenia.unitconverter.plus.util.UnitSystem;

public final class CircleCalculator extends ConverterActivity {
	ClearableEditText input;
	TextView areaResult;
	TextView circumferenceResult;
	TextView diameterResult;
	TextView radiusResult;
	Button computeButton;
	/**
	 * calculateCircle reads this position as 0 area, 1 circumference, 2 diameter and 3 radius, so
	 * the entries of R.array.circle_unit must stay in that order.
	 */
	private Spinner unitSpinner;
	int defaultUnitPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_calculator_layout);

		// define views
		input = (ClearableEditText) findViewById(R.id.EditTxtCircle);
		input.setText("");
		// Only the Done action is consumed. It calculates when there is text, and it hides the
		// keyboard even when the field is empty; any other action returns false so the default
		// handling still runs.
		input.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (input.getText().length() > 0) {
						calculateCircle();
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		input.setSelectAllOnFocus(false);
		// The field acts as a normal text editor only when the custom keypad is off;
		// applyPreferences sets this again so that a changed setting takes effect.
		input.setIsTextEditor(!Settings.useCustomKeypad);
		// A tap on the field hides the soft keyboard, leaving entry to the custom keypad.
		input.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// keep the virtual keyboard hidden
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		areaResult = (TextView) findViewById(R.id.TxtResultCircArea);
		circumferenceResult = (TextView) findViewById(R.id.TxtResultCircCircum);
		diameterResult = (TextView) findViewById(R.id.TxtResultCircDiameter);
		radiusResult = (TextView) findViewById(R.id.TxtResultCircRadius);

		// set them all blank
		areaResult.setText("");
		circumferenceResult.setText("");
		diameterResult.setText("");
		radiusResult.setText("");

		// add to context for copy/clipboard
		registerForContextMenu(areaResult);
		registerForContextMenu(circumferenceResult);
		registerForContextMenu(diameterResult);
		registerForContextMenu(radiusResult);

		computeButton = (Button) findViewById(R.id.BtnCompute);
		// An empty field is ignored here instead of being passed to parseInput.
		computeButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					calculateCircle();
				}
			}
		});
		
		// Each transfer button sends the text now shown in its result view, which is the output of
		// the last calculation, not a fresh computation of the current input. It does nothing
		// while the input is empty.
		final ImageButton copyToCalcButton0 = (ImageButton) findViewById(R.id.Btn_xfer_calc_area);
		copyToCalcButton0.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					setResult(80, areaResult.getText().toString());
					finish();
				}
			}
		});
		// All four transfer buttons take the same themed icon, fetched from the current Theme each
		// time.
		copyToCalcButton0.setImageResource(Theme.getInstance().getIconResource(4));
		
		final ImageButton copyToCalcButton1 = (ImageButton) findViewById(R.id.Btn_xfer_calc_circum);
		copyToCalcButton1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					setResult(80, circumferenceResult.getText().toString());
					finish();
				}
			}
		});
		copyToCalcButton1.setImageResource(Theme.getInstance().getIconResource(4));
		
		final ImageButton copyToCalcButton2 = (ImageButton) findViewById(R.id.Btn_xfer_calc_diam);
		copyToCalcButton2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					setResult(80, diameterResult.getText().toString());
					finish();
				}
			}
		});
		copyToCalcButton2.setImageResource(Theme.getInstance().getIconResource(4));
		
		final ImageButton copyToCalcButton3 = (ImageButton) findViewById(R.id.Btn_xfer_calc_rad);
		copyToCalcButton3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					setResult(80, radiusResult.getText().toString());
					finish();
				}
			}
		});
		copyToCalcButton3.setImageResource(Theme.getInstance().getIconResource(4));

		/* Create an ArrayAdapter using the string array and a default
		 * spinner layout.
		 */		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.circle_unit, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		// Apply the adapter to the spinner
		unitSpinner = (Spinner) findViewById(R.id.SpinnerCircleUnit);
		unitSpinner.setAdapter(adapter);
		// Choosing another unit reads the same typed number as a different measurement and
		// recomputes straight away.
		unitSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {			
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
				if (input.getText().length() > 0) {
					calculateCircle();
				}
			}
		
			public void onNothingSelected(AdapterView<?> adapter) {}				
		});
		
		// A failure while styling only shows a toast, so onCreate still goes on to restore the
		// saved state.
		try {
			applyPreferences();
		} catch (Exception ex) {
			toaster(getString(R.string.Err_apply_prefs), "CirclCalculator.onCreate", ex);
		}
		
		// load latest state fetched from preferences
		final String lastUnit = app.getSetting(this.getClass(), "_circletype");
		final String lastVal = app.getSetting(this.getClass(), "_circleval");
		// ArrayAdapter.getPosition returns -1 when the stored label matches no entry, for example
		// when nothing has been saved yet, and that case falls through to the defaults below.
		final int spinIndex = adapter.getPosition(lastUnit);			
		// check index > -1 to see if we retrieved from settings			
		if (spinIndex > -1) {
			unitSpinner.setSelection(spinIndex);
			input.setText(lastVal);
		} else {
			// set to default
			unitSpinner.setSelection(0);
			// With no usable saved state the screen starts as an area of 1; the saved input text
			// is restored only together with a matching unit.
			input.setText("1");
		}			
	}

	@Override
	protected void onPause() {
		// save latest state
		final String selUnit = ViewUtils.getSelectedText(unitSpinner);
		app.putSetting(this.getClass(),selUnit,"_circletype");
		final String val = input.getText().toString();
		app.putSetting(this.getClass(),val,"_circleval");
		
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running this on every start rebuilds the results from the restored or kept input, or
		// blanks them when the input is empty.
		refreshResults();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Each result view adds the same item id 1000, and its order, 0 to 3, records which view
		// opened the menu; onContextItemSelected decodes that order.
		if (v == areaResult) {
			menu.add(0, 1000, 0, R.string.ctx_menu_copyall);
		} else if (v == circumferenceResult) {
			menu.add(0, 1000, 1, R.string.ctx_menu_copyall);
		} else if (v == diameterResult) {
			menu.add(0, 1000, 2, R.string.ctx_menu_copyall);
		} else if (v == radiusResult) {
			menu.add(0, 1000, 3, R.string.ctx_menu_copyall);
		}
		menu.setHeaderTitle(R.string.contextEditHeader);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// The order maps back to a view: 0 area, 1 circumference, 2 diameter, 3 radius.
		if (item.getItemId() == 1000) {
			if (item.getOrder() == 0) {
				copyToClipboard(areaResult.getText());
			} else if (item.getOrder() == 1) {
				copyToClipboard(circumferenceResult.getText());
			} else if (item.getOrder() == 2) {
				copyToClipboard(diameterResult.getText());
			}else if (item.getOrder() == 3) {
				copyToClipboard(radiusResult.getText());
			}
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	final void refreshResults() {
		if (input.getText().length() > 0) {
			calculateCircle();
		} else {
			areaResult.setText("");
			circumferenceResult.setText("");
			diameterResult.setText("");
			radiusResult.setText("");
		}
	}

	/**
	 * Returns false and shows a toast when parsing or formatting throws; the earlier result texts
	 * then stay on screen. Example: diameter 10 gives radius 5, area π·25 ≈ 78.54 and
	 * circumference 10π ≈ 31.42.
	 */
	private Boolean calculateCircle() {
		boolean ok = false;
		try {
			double radius = 0.0;
			double result1 = 0.0;
			double result2 = 0.0;
			double result3 = 0.0;
			
			double value = 0;

			// Use the selected item text to set unit of measure
			final int spinnerIndex = unitSpinner.getSelectedItemPosition();
						
			value = parseInput(input);
			
			// If the position is outside 0 to 3, for example -1 when nothing is selected, no
			// branch runs and all four results show 0.
			if(spinnerIndex == 0) {
				//area
				radius = Math.sqrt( (value / Math.PI) );
				result1 = value;
				result2 = 2 * Math.PI * radius;
				result3 = 2 * radius;				
			} else if(spinnerIndex == 1) {
				//circumference
				radius = (value / (2 * Math.PI));
				result1 = Math.PI * MathUtils.square(radius);
				result2 = value;
				result3 = 2 * radius;				
			} else if(spinnerIndex == 2) {
				//diameter
				radius = (value / 2);
				result1 = Math.PI * MathUtils.square(radius);
				result2 = 2 * Math.PI * radius;
				result3 = value;			
			} else if(spinnerIndex == 3) {
				//radius
				radius = value;
				result1 = Math.PI * MathUtils.square(value);
				result2 = 2 * Math.PI * value;
				result3 = 2 * value;				
			}

			// The radius view takes the radius directly, while the other three take the results in
			// the order area, circumference, diameter.
			areaResult.setText(formatResult(result1));
			circumferenceResult.setText(formatResult(result2));
			diameterResult.setText(formatResult(result3));
			radiusResult.setText(formatResult(radius));

			// The hook runs only after all four views are updated and no exception occurred.
			onCalculated();
			ok = true;
		} catch (Exception ex) {
			ok = false;
			toaster(getString(R.string.Err_calculating_result), "calculateCircle", ex);
		}
		return ok;
	}

	@Override
	protected void applyPreferences() {
		Theme.getInstance().applyActionBarTheme(getSupportActionBar(), 145L);

		// text sizes
		Settings.applyHeaderStyle((TextView) findViewById(R.id.TxtResHeadCircArea));
		Settings.applyHeaderStyle((TextView) findViewById(R.id.TxtResHeadCircCircum));
		Settings.applyHeaderStyle((TextView) findViewById(R.id.TxtResHeadCircDiameter));
		Settings.applyHeaderStyle((TextView) findViewById(R.id.TxtResHeadCircRadius));

		float sourceTextSize = Settings.getInputTextSize();
		input.setTextSize(sourceTextSize);
		Settings.applyResultStyle(areaResult);
		Settings.applyResultStyle(circumferenceResult);
		Settings.applyResultStyle(diameterResult);
		Settings.applyResultStyle(radiusResult);

		// buttons
		Settings.applyButtonStyle(computeButton);
		
		// entry fields
		if (Settings.allowExtendedInput) {
			input.setKeyListener(new NumericKeyListener(2048, true, true));
		} else {
			input.setKeyListener(new NumericKeyListener());
		}
		input.setIsTextEditor(!Settings.useCustomKeypad);
		
		// The transfer buttons are shown or removed from the layout together, following a single
		// setting.
		if (Settings.showTransferButtons) {
			findViewById(R.id.Btn_xfer_calc_area).setVisibility(View.VISIBLE);
			findViewById(R.id.Btn_xfer_calc_circum).setVisibility(View.VISIBLE);
			findViewById(R.id.Btn_xfer_calc_diam).setVisibility(View.VISIBLE);
			findViewById(R.id.Btn_xfer_calc_rad).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.Btn_xfer_calc_area).setVisibility(View.GONE);
			findViewById(R.id.Btn_xfer_calc_circum).setVisibility(View.GONE);
			findViewById(R.id.Btn_xfer_calc_diam).setVisibility(View.GONE);
			findViewById(R.id.Btn_xfer_calc_rad).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// A failure during cleanup is only logged, and finally makes sure super.onDestroy still
		// runs.
		try {
			ViewUtils.unbindDrawables(areaResult);
			ViewUtils.unbindDrawables(circumferenceResult);
			ViewUtils.unbindDrawables(diameterResult);
			ViewUtils.unbindDrawables(radiusResult);
			unregisterForContextMenu(areaResult);
			unregisterForContextMenu(circumferenceResult);
			unregisterForContextMenu(diameterResult);
			unregisterForContextMenu(radiusResult);
		} catch (Exception ex) {
			logError("CirclCalc.onDestroy",
					"error cleanup drawables", ex);
		} finally {
			super.onDestroy();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		// Dialog 8888 is the keypad dialog. It is tied to the field that has focus and to
		// computeButton, and onPrepareDialog refreshes it before each time it is shown.
		if (id == 8888) {
			final UnitDialog unitPickerDialog = new UnitDialog(this, focusedEditText, computeButton, app.getResources(),getUnitSystem(),getDecimalKeyAllowed(), getSignKeyAllowed());
			dialog = ViewUtils.prepareDialog(unitPickerDialog);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 8888) {
			final UnitDialog unitPickerDialog = (UnitDialog) dialog;
			// The key rules are read again at each showing, because focusedEditText may have
			// changed since the dialog was created.
			unitPickerDialog.update(getUnitSystem(), focusedEditText, getDecimalKeyAllowed(),getSignKeyAllowed(), Boolean.TRUE);
		}
		super.onPrepareDialog(id, dialog);
	}

	protected UnitSystem getUnitSystem() {
		return UnitSystem.STD;
	}

	protected Boolean getDecimalKeyAllowed() {
		// When no field has focus the decimal key is allowed; otherwise the focused field's key
		// listener decides.
		return focusedEditText == null ? Boolean.TRUE : ((NumericKeyListener) focusedEditText.getKeyListener()).isDecimalAllowed();
	}

	protected Boolean getSignKeyAllowed() {
		return focusedEditText == null ? Boolean.TRUE : ((NumericKeyListener) focusedEditText.getKeyListener()).isSignAllowed();
	}
}
